/*
 * On a successful session callback, copies the access token and its expiry from the shared
 * AuthSession into the private "facebook-session" preferences. commit writes synchronously, so
 * both values are saved when onSuccess returns.
 */
package com.elterel.android.delitape;

import android.content.Context;
import android.content.SharedPreferences;

import com.service.auth.AuthSession;
import com.elterel.android.delitape.social.SessionCallback;

final class FacebookSessionListener implements SessionCallback {
	final ShareActivity activity;

	FacebookSessionListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		AuthSession f = activity.sessionManager.getFacebook();
		SharedPreferences.Editor editor = activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
		editor.putString("access_token", f.getAccessToken());
		editor.putLong("expires_in", f.getAccessExpires());
		editor.commit();
	}
}
