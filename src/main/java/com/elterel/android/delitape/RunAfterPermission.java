package com.elterel.android.delitape;

/**
 * Authorizes Twitter and passes the success and failure actions on to the login callback.
 */
final class RunAfterPermission implements Runnable {
	final ShareActivity activity;
	private final Runnable onSuccess;
	private final Runnable onFailure;

	RunAfterPermission(ShareActivity activity, Runnable onSuccess,
			Runnable onFailure) {
		this.activity = activity;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public final void run() {
		activity.twitterClient.authorize(activity, new TwitterLoginCallback(this,
				onSuccess, onFailure));
	}
}
