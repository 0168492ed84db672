package com.elterel.android.delitape.social;

/**
 * Told when a social login has succeeded.
 */
public interface SessionCallback {

	/**
	 * Only success is reported; EventBus.onLoginError calls no callback.
	 */
	public void onSuccess();
}
