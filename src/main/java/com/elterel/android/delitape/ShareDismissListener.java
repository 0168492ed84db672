/*
 * Dialog button handler that dismisses without cancelling, so dismiss listeners run but cancel
 * listeners do not.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;
	ShareDismissListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {		
		d.dismiss();	
	}
}
