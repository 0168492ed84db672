/*
 * Click handler that tells the dialog's listener the user cancelled, and only then dismisses the
 * dialog.
 */
package com.service.auth;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
	
	final AuthDialog dialog;
	
	DialogClickListener(AuthDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public final void onClick(View v) {
        dialog.listener.onCancel();
        dialog.dismiss();
    }
}
