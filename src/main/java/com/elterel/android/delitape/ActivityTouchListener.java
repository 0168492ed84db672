/*
 * Opens the activity's text-editing dialog on every touch event and returns true, so the view
 * reports each touch as consumed.
 */
package com.elterel.android.delitape;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {
  final ShareActivity activity;

  ActivityTouchListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    activity.showEditTextDialog();
    return true;
  }
}
