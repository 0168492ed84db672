/*
 * Opens the activity's text-editing dialog whenever the view this listener is attached to is
 * clicked.
 */
package com.elterel.android.delitape;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
  final ShareActivity activity;

  ActivityClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.showEditTextDialog();
  }
}
