/*
 * A translucent, untitled dialog loads the login URL that AuthSession.authorize builds and checks
 * every navigation for the redirect URI. When the redirect arrives, its parameters become Intent
 * extras, and AuthSession.authorizeCallback receives them as an OK result. A page-load failure
 * goes to the AuthListener as a DialogError instead. The inner client reads the package-visible
 * session and listener fields.
 */
package com.service.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the login page in a web view with a close image; the page's redirect carries the token to
 * AuthSession.authorizeCallback.
 */
final class AuthDialog extends Dialog {

	final AuthSession session;
	final AuthListener listener;
	private final String url;

	AuthDialog(Context context, AuthSession session, String url, AuthListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.session = session;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(getContext());
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient());
		webView.loadUrl(url);
		content.addView(webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView close = new ImageView(getContext());
		close.setImageResource(ResourceIds.closeIcon);
		close.setOnClickListener(new DialogClickListener(this));
		content.addView(close, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
	}

	private final class LoginWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any other URL returns false so the web view loads it normally; only the redirect is
			// intercepted and never loaded.
			if (!url.startsWith(AuthSession.REDIRECT_URI)) {
				return false;
			}
			// The values arrive in the fragment (token) or the query (error) of the redirect.
			Uri uri = Uri.parse(url.replace('#', url.indexOf('?') < 0 ? '?' : '&'));
			Intent data = new Intent();
			for (String key : uri.getQueryParameterNames()) {
				data.putExtra(key, uri.getQueryParameter(key));
			}
			// The dialog is closed before the callback. Because RESULT_OK is passed with non-null
			// data, authorizeCallback never takes its cancel branch from here.
			dismiss();
			session.authorizeCallback(AuthSession.AUTHORIZE_REQUEST, Activity.RESULT_OK, data);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This path reports straight to the listener without calling authorizeCallback, so
			// AuthSession's pending listener stays set after a load error.
			listener.onError(new DialogError(description));
			dismiss();
		}
	}
}
