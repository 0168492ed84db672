/*
 * Callback for a Facebook session-extension request: success and both failure kinds are only
 * logged, under ShareActivity's tag or "Facebook", and no activity state changes.
 */
package com.elterel.android.delitape;

import android.util.Log;

final class FacebookRequestListener implements com.service.auth.ServiceListener {
	final ShareActivity activity;

	FacebookRequestListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAuthFailure(com.service.auth.AuthException e) {
		Log.e("Facebook", "FacebookError: " + e.getMessage());
	}

	@Override
	public final void onServiceError(Error e) {
		Log.e("Facebook", "Error: " + e.getMessage());
	}

	@Override
	public final void onSuccess() {
		Log.i(ShareActivity.TAG, "Facebook session extended.");
	}
}
