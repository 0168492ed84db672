/*
 * Dialog cancel listener that hides the soft keyboard using the window token of the given text
 * field, so the keyboard does not stay open once the dialog is cancelled.
 */
package com.elterel.android.delitape;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputCancelListener implements DialogInterface.OnCancelListener {
	final ShareActivity activity;
	private final EditText input;

	SoftInputCancelListener(ShareActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onCancel(DialogInterface d) {		
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
}
