/*
 * Dialog button handler that trims the edited text, saves it as the activity's share text, shows
 * it in the message view and dismisses the dialog.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;
import android.widget.EditText;

final class TitleDialogClickListener implements
    DialogInterface.OnClickListener {
  final ShareActivity activity;
  private final EditText editText;

  private final Runnable onDone;

  TitleDialogClickListener(ShareActivity activity, EditText editText) {
    this.activity = activity;
    this.editText = editText;
    this.onDone = null;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.shareText = editText.getText().toString()
        .trim();
    activity.messageView.setText(activity.shareText);
    // postInvalidate requests a redraw and can be called from any thread.
    activity.messageView.postInvalidate();
    dialog.dismiss();
    if (this.onDone != null)
      this.onDone.run();
  }
}
