package com.elterel.android.delitape.events;

import com.elterel.android.delitape.social.SessionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Login events: a login success reaches every registered SessionCallback.
 */
public final class EventBus {

	/**
	 * Listeners are never removed, and one registered twice is called twice per login.
	 */
	private static final List<SessionCallback> sessionCallbacks = new ArrayList<SessionCallback>();

	/**
	 * Only SessionCallback listeners receive events; others are accepted and not called.
	 */
	public static synchronized void register(Object listener) {
		if (listener instanceof SessionCallback) {
			sessionCallbacks.add((SessionCallback) listener);
		}
	}

	public static synchronized void onLoginSuccess() {
		// Callbacks run in registration order while the class lock is held.
		for (SessionCallback callback : sessionCallbacks) {
			callback.onSuccess();
		}
	}

	/**
	 * No registered listener takes failures, so nothing is called.
	 */
	public static synchronized void onLoginError() {
	}
}
