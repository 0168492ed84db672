/*
 * OK-button handler for ErrorHandler's error dialog; it finishes the activity that the handler was
 * built for, reaching it through the handler's field.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

    final ErrorHandler handler;

    FinishClickListener(ErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
