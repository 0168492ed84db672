/*
 * Implements ActivityListener with no methods of its own and keeps only a reference to the share
 * activity.
 */
package com.elterel.android.delitape;

import com.elterel.android.delitape.facebook.ActivityListener;

final class ShareActivityListener implements ActivityListener {
  final ShareActivity activity;

  ShareActivityListener(ShareActivity activity) {
    this.activity = activity;
  }
}
