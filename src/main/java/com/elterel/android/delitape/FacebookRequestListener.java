package com.elterel.android.delitape;

import android.util.Log;

/**
 * Logs Facebook request errors; success only logs that the session was extended.
 */
final class FacebookRequestListener implements com.b.a.h {
	final ShareActivity activity;

	FacebookRequestListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.b.a.k e) {
		Log.e("Facebook", "FacebookError: " + e.getMessage());
	}

	@Override
	public final void a(Error e) {
		Log.e("Facebook", "Error: " + e.getMessage());
	}

	@Override
	public final void a() {
		Log.i(ShareActivity.TAG, "Facebook session extended.");
	}
}
