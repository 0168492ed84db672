/*
 * Dialog button handler that cancels rather than dismisses, so the dialog's cancel listener also
 * runs before it closes.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;
	
	ShareCancelListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		d.cancel();
	}
}
