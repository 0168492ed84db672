/*
 * Shows a message in an OK-only alert on the share activity. Pressing OK dismisses the alert and
 * finishes the activity through AlertOkFinishListener, which reaches the activity via this
 * runnable.
 */
package com.elterel.android.delitape;

import android.app.AlertDialog;

final class ShowAlertAndFinish implements Runnable {
	final ShareActivity activity;
	private final String message;

	ShowAlertAndFinish(ShareActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				activity);

		alert.setMessage(message)
				.setPositiveButton("OK",
						new AlertOkFinishListener(this)).create().show();
	}
}
