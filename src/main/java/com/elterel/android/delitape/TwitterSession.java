/*
 * Holds a Twitter access token and secret; AppSettings.getTwitterSession builds one only when both
 * stored values are non-empty.
 */
package com.elterel.android.delitape;

public final class TwitterSession {
	private String token;
	private String tokenSecret;
	
	final AppSettings settings;

	public TwitterSession(AppSettings settings, String tok, String secret) {
		this.settings = settings;
		this.token = tok;
		this.tokenSecret = secret;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getTokenSecret() {
		return tokenSecret;
	}
	
}
