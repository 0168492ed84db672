/*
 * On click, builds an OtherShareRunnable for the stored file path and calls its run directly on
 * the clicking thread instead of posting it.
 */
package com.elterel.android.delitape;

import android.view.View;

final class OtherShareClickListener implements View.OnClickListener {
  final ShareActivity activity;
  private final String path;

  OtherShareClickListener(ShareActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public final void onClick(View v) {
    OtherShareRunnable runner = new OtherShareRunnable(this,
        this.path);
    runner.run();
  }
}
