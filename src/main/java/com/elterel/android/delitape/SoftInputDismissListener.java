/*
 * Dialog dismiss listener that hides the soft keyboard using the window token of the given text
 * field, so the keyboard closes whenever the dialog goes away.
 */
package com.elterel.android.delitape;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputDismissListener implements DialogInterface.OnDismissListener {
	final ShareActivity activity;
	private final EditText input;

	SoftInputDismissListener(ShareActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onDismiss(DialogInterface d) {		
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
}
