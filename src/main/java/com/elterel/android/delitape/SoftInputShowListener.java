/*
 * When the dialog appears, this requests the soft keyboard for the text field. It then calls
 * toggleSoftInput with HIDE_NOT_ALWAYS as the first flag and 0 as the second; the toggle flips
 * whatever state the first call left.
 */
package com.elterel.android.delitape;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputShowListener implements DialogInterface.OnShowListener {
	final ShareActivity activity;
	private final EditText input;

	SoftInputShowListener(ShareActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onShow(DialogInterface d) {		
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
	}
}
