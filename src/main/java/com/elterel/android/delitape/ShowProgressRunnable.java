/*
 * Shows an indeterminate loading dialog that can be cancelled, and stores it in the shared
 * DialogHolder so that other code can dismiss it later.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;

import com.elterel.android.resources.StringResources;

final class ShowProgressRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    private final DialogHolder dialogHolder;

    ShowProgressRunnable(CassettePlayerBaseActivity activity,
                         DialogHolder dialogHolder) {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void run() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(StringResources.LOADING));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOwnerActivity(activity);
        progressDialog.show();
        // Stored only after show; until run has executed, the holder keeps its earlier value,
        // which starts as null.
        dialogHolder.progressDialog = progressDialog;
    }
}
