package com.service.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Client session for the Graph API: keeps the access token and its expiry, signs in through
 * AuthDialog and sends requests over HTTP.
 */
public class AuthSession {

	/**
	 * Base URL of the Graph API; the system property auth.graphBaseUrl (or an assignment) points it
	 * at another server, e.g. http://127.0.0.1:8080/.
	 */
	public static String graphBaseUrl = System.getProperty("auth.graphBaseUrl", "https://graph.facebook.com/");

	static final String LOGIN_URL = "https://m.facebook.com/dialog/oauth";
	static final String REDIRECT_URI = "fbconnect://success";
	static final int AUTHORIZE_REQUEST = 0;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
	 */
	private static final long EXTEND_AFTER_MILLIS = 24L * 60 * 60 * 1000;

	private final String appId;
	String accessToken = null;
	/**
	 * accessExpires 0 means no expiry. lastAccessUpdate 0 means never set, so any valid token then
	 * counts as more than a day old.
	 */
	private long accessExpires = 0;
	private long lastAccessUpdate = 0;
	private AuthListener authListener = null;

	public AuthSession(String appId) {
		this.appId = appId;
	}

	/**
	 * A session is valid with a token whose expiry is 0 (never) or still ahead.
	 */
	public boolean isSessionValid() {
		// Uses the wall clock, so a changed device clock moves the expiry check.
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Opens the login dialog on the activity's UI thread; the outcome reaches listener.
	 */
	public void authorize(final Activity activity, String[] permissions, final AuthListener listener) {
		// Only the latest listener is kept: a second authorize before the first finishes replaces
		// it, and the first hears nothing.
		authListener = listener;
		final String url = Uri.parse(LOGIN_URL).buildUpon()
				.appendQueryParameter("client_id", appId)
				.appendQueryParameter("scope", TextUtils.join(",", permissions))
				.appendQueryParameter("type", "user_agent")
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("display", "touch").toString();
		// Posted to the UI thread because the dialog must be built there, so authorize may be
		// called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AuthDialog(activity, AuthSession.this, url, listener).show();
			}
		});
	}

	/**
	 * Takes a login result (access_token, expires_in in seconds, or error) for the pending
	 * authorize call.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		AuthListener listener = authListener;
		if (requestCode != AUTHORIZE_REQUEST || listener == null) {
			return;
		}
		// Cleared before answering, so a repeated callback for the same login is ignored.
		authListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return;
		}
		String error = data.getStringExtra("error");
		if (error != null) {
			listener.onAuthError(new AuthException(error));
			return;
		}
		setAccessToken(data.getStringExtra("access_token"));
		String expiresIn = data.getStringExtra("expires_in");
		// expires_in is in seconds, so 3600 becomes 3,600,000 ms. A missing value or 0 means no
		// expiry, and a non-numeric value throws NumberFormatException.
		setAccessExpiresIn(expiresIn != null ? Long.parseLong(expiresIn) * 1000L : 0);
		// A missing access_token leaves the token null and the session invalid, so this reports an
		// error rather than completing.
		if (isSessionValid()) {
			listener.onComplete(data.getExtras());
		} else {
			listener.onAuthError(new AuthException("No access token received"));
		}
	}

	/**
	 * Binds the token refresh service when the token is more than a day old; returns whether a
	 * refresh was started.
	 */
	public boolean extendAccessTokenIfNeeded(Context context, ServiceListener listener) {
		// Example: a token set 25 hours ago is refreshed, while one set 23 hours ago is not.
		if (!isSessionValid() || System.currentTimeMillis() - lastAccessUpdate < EXTEND_AFTER_MILLIS) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName("com.facebook.katana", "com.facebook.katana.platform.TokenRefreshService");
		// When the service cannot be resolved, nothing is bound and false is returned.
		return context.getPackageManager().resolveService(intent, 0) != null
				&& context.bindService(intent, new ServiceConnector(this, context, listener),
						Context.BIND_AUTO_CREATE);
	}

	/**
	 * Sends path with parameters to the Graph API and returns the response body. GET puts the
	 * parameters in the query; POST sends them as multipart form data, byte arrays as files.
	 */
	public String request(String path, Bundle parameters, String method)
			throws FileNotFoundException, MalformedURLException, IOException {
		// The caller's bundle is changed: format and, for a valid session, access_token are added
		// and remain in it.
		parameters.putString("format", "json");
		if (isSessionValid()) {
			parameters.putString("access_token", accessToken);
		}
		boolean post = "POST".equals(method);
		// path is appended with no separator, so it must not start with a slash, e.g. me/feed.
		Uri.Builder url = Uri.parse(graphBaseUrl + path).buildUpon();
		if (!post) {
			for (String key : parameters.keySet()) {
				// Values go through String.valueOf, so byte arrays are sent as file content only
				// by POST.
				url.appendQueryParameter(key, String.valueOf(parameters.get(key)));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		// Any method other than exactly POST, DELETE included, is sent as a plain GET.
		if (post) {
			// The boundary must not occur in any value, since keys and values are written without
			// quoting or escaping.
			String boundary = "AuthSessionFormBoundary";
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = new BufferedOutputStream(connection.getOutputStream());
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"").getBytes("UTF-8"));
				if (value instanceof byte[]) {
					out.write(("; filename=\"" + key + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					out.write((byte[]) value);
				} else {
					out.write(("\r\n\r\n" + value).getBytes("UTF-8"));
				}
				// Each part ends with CRLF before the next boundary; the closing boundary adds two
				// dashes.
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		}
		// An error status makes getInputStream throw an IOException (FileNotFoundException for
		// 404), so error bodies are never returned.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			response.write(buffer, 0, n);
		}
		in.close();
		return response.toString("UTF-8");
	}

	public void setAccessToken(String token) {
		accessToken = token;
		// Any new token, even null, restarts the one-day refresh clock.
		lastAccessUpdate = System.currentTimeMillis();
	}

	public void setAccessExpires(long time) {
		// Absolute time in epoch milliseconds; 0 means the token never expires.
		accessExpires = time;
	}

	/**
	 * Sets the expiry to expiresIn milliseconds from now; 0 means the token does not expire.
	 */
	public void setAccessExpiresIn(long expiresIn) {
		setAccessExpires(expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}
}
