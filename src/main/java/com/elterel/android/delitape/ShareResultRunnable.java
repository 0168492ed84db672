/*
 * Reports the outcome of a share. It closes the progress dialog and builds a message: success or
 * nothing-shared text, followed by each distinct error. It sends a Flurry event for the network
 * that posted and shows the message in an OK-only alert.
 */
package com.elterel.android.delitape;

import android.app.AlertDialog;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.resources.StringResources;

import java.util.List;

final class ShareResultRunnable implements Runnable {
	final ShareActivity activity;
	private final SharePost result;

	ShareResultRunnable(ShareActivity activity, SharePost result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
	
		// line counts the entries already in message, so each error after the first entry gets a
		// newline before it.
		int line = 1;
		result.progressDialog.dismiss();
		StringBuffer message = new StringBuffer();
		// When both networks posted, Facebook wins and only its event is sent. It logs the design
		// name, while the Twitter branch logs the numeric design id.
		if (result.facebookPosted) {
			message.append(activity.getResources().getString(StringResources.shareSucceeded));
			com.flurry.android.f.a(Event.facebookShareFinished.toString(), new EventParams()
				.put(ParamKey.tapeId, String.valueOf(AppSettings.getInstance().getDesignName()))
				.put(ParamKey.loggedIn, "true")
				.put(ParamKey.shared, "true")
				.put(ParamKey.cancelled, "false")
				.getParams());
		} else if (result.twitterPosted) {
			message.append(activity.getResources().getString(StringResources.shareSucceeded));
			com.flurry.android.f.a(Event.twitterShareFinished.toString(), new EventParams()
				.put(ParamKey.tapeId, String.valueOf(AppSettings.getInstance().getDesign()))
				.put(ParamKey.loggedIn, "true")
				.put(ParamKey.shared, "true")
				.put(ParamKey.cancelled, "false")
				.getParams());
		} else if (message.length() == 0) {
			message.append(activity.getResources().getString(StringResources.nothingShared));
		} else {
			line = 0;
		}
		for (final String s : (List<String>) result.errors) {
			// Errors whose text already appears in the message are skipped; for example errors X,
			// X after nothing-shared text give two lines in total.
			if (message.indexOf(s) == -1) {
				if (line > 0) {
					message.append("\n");	
				}
				message.append(s);
				line++;
			}
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(message.toString()).setPositiveButton("OK", new ResultOkListener(this)).create().show();
	}
}
