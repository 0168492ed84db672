/*
 * OK button handler for the share result alert; it only dismisses the dialog and reads nothing
 * from its owner.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class ResultOkListener implements DialogInterface.OnClickListener {
	final ShareResultRunnable owner;

	ResultOkListener(ShareResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
