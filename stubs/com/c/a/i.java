// Stand-in for com.c.a.i, a Twitter sign-in client: it holds a twitter4j Twitter set up with the
// app's consumer key and secret (twitter4j's own twitter4j.* system properties say which server it
// talks to). authorize signs in as that server's account through the OAuth token calls, with no
// web dialog, and reports to the listener on the activity's UI thread.
package com.c.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.service.auth.AuthException;
import com.service.auth.AuthListener;

import java.io.IOException;
import java.net.MalformedURLException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class i {
	private final String key;
	private final String secret;
	private final String callback;
	private Twitter twitter;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnCancelListener cancelListener;

	public i(int icon, String key, String secret, String callback) {
		this.key = key;
		this.secret = secret;
		this.callback = callback;
		this.twitter = create();
	}

	/**
	 * A Twitter with the consumer set and no access token; the "/" configuration is read afresh,
	 * so twitter4j.* system properties set since the last one apply.
	 */
	private Twitter create() {
		Twitter result = new TwitterFactory("/").getInstance();
		result.setOAuthConsumer(key, secret);
		return result;
	}

	public Twitter b() {
		return twitter;
	}

	public void a(String token, String tokenSecret) {
		Twitter result = create();
		result.setOAuthAccessToken(new AccessToken(token, tokenSecret));
		twitter = result;
	}

	/**
	 * Signs out: the access token is dropped.
	 */
	public void a() throws MalformedURLException, IOException {
		twitter = create();
	}

	public void a(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	public void a(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	/**
	 * Gets a request token and trades it for the account's access token on a background thread;
	 * onComplete gets access_token, secret, user_id and screen_name, a failure goes to onAuthError.
	 */
	public void authorize(final Activity activity, final AuthListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Twitter signIn = create();
				try {
					AccessToken token = signIn.getOAuthAccessToken(signIn.getOAuthRequestToken(callback));
					twitter = signIn;
					final Bundle values = new Bundle();
					values.putString("access_token", token.getToken());
					values.putString("secret", token.getTokenSecret());
					values.putLong("user_id", token.getUserId());
					values.putString("screen_name", token.getScreenName());
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(values);
						}
					});
				} catch (final TwitterException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onAuthError(new AuthException(e.getMessage(), e.getStatusCode()));
						}
					});
				}
			}
		}, "twitter-sign-in").start();
	}
}
