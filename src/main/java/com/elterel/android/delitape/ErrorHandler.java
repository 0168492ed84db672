/*
 * Handles messages whose what is -1 by showing an error dialog that cannot be cancelled, whose OK
 * button finishes the activity; it ignores all other messages.
 */
package com.elterel.android.delitape;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.elterel.android.resources.StringResources;

final class ErrorHandler extends Handler {

    final CassettePlayerBaseActivity activity;

    ErrorHandler(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == -1) {
            // Set up the dialog
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            // The dialog cannot be cancelled, so back or an outside touch cannot close it; the OK
            // button, which ends the activity, is the only way out.
            dialog.setCancelable(false);
            dialog.setTitle(activity.getString(StringResources.ERROR_TITLE));
            dialog.setMessage(activity.getString(StringResources.ERROR_MESSAGE));
            dialog.setButton("OK", new FinishClickListener(this));
            dialog.show();
        }
    }
}
