/*
 * Dialog button handler that dismisses the dialog and then finishes the share activity held by its
 * ShowAlertAndFinish owner.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class AlertOkFinishListener implements DialogInterface.OnClickListener {
	final ShowAlertAndFinish owner;

	AlertOkFinishListener(ShowAlertAndFinish owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		owner.activity.finish();
	}
}
