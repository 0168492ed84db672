/*
 * Builds and shows a plain alert with the given message and an OK button that dismisses it; it
 * creates a dialog, so it must run on the UI thread.
 */
package com.elterel.android.delitape;

import android.app.AlertDialog;

final class ShowMessageRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    private final String message;

    ShowMessageRunnable(CassettePlayerBaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The builder's default leaves this dialog cancelable, unlike ErrorHandler's dialog.
        builder.setMessage(message)
                .setPositiveButton("OK", new DismissClickListener(this))
                .create()
                .show();
    }
}
