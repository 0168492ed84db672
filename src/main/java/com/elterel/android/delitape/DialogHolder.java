/*
 * A mutable box that lets a UI-thread runnable hand the dialog it creates back to other code.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;

public final class DialogHolder {

    /**
     * Stays null until ShowProgressRunnable has run and stored its dialog here.
     */
    public ProgressDialog progressDialog = null;
}
