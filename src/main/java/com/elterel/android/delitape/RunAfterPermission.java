package com.elterel.android.delitape;

/**
 * Authorizes Twitter and passes the failure and success actions on to the login callback.
 */
final class RunAfterPermission implements Runnable {
	final ShareActivity activity;
	private final Runnable onFailure;
	private final Runnable onSuccess;

	RunAfterPermission(ShareActivity activity, Runnable onFailure,
			Runnable onSuccess) {
		this.activity = activity;
		this.onFailure = onFailure;
		this.onSuccess = onSuccess;
	}

	@Override
	public final void run() {
		activity.twitterClient.authorize(activity, new TwitterLoginCallback(this,
				onFailure, onSuccess));
	}
}
