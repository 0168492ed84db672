/*
 * Button handler for the alert built by ShowMessageRunnable; a click dismisses the dialog and does
 * nothing else.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final ShowMessageRunnable runnable;

    DismissClickListener(ShowMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
