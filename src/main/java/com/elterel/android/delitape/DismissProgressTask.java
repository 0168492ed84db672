/*
 * Runnable that dismisses the given progress dialog only if it exists and is still showing, so a
 * second run does nothing.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;

final class DismissProgressTask implements Runnable {
	final ShareActivity activity;
	private final ProgressDialog dialog;

	DismissProgressTask(ShareActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
