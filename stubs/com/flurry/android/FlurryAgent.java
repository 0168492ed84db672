// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent): no analytics service is
// reached; each call is written to the log and kept in `events` so that tests can read what was sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/**
	 * One call that reached the agent: the call's name, the event (or session key) and its
	 * parameters (null when the call has none).
	 */
	public static final class Entry {
		public final String call;
		public final String event;
		public final Map params;

		Entry(String call, String event, Map params) {
			this.call = call;
			this.event = event;
			this.params = params;
		}

		@Override
		public String toString() {
			return call + " " + event + (params != null ? " " + params : "");
		}
	}

	/**
	 * Every call so far, oldest first.
	 */
	public static final List<Entry> events = Collections.synchronizedList(new ArrayList<Entry>());

	static void record(String call, String event, Map params) {
		Entry entry = new Entry(call, event, params);
		Log.i("FlurryAgent", entry.toString());
		events.add(entry);
	}

	public static void a() {
		record("a", null, null);
	}

	public static void b() {
		record("b", null, null);
	}

	public static void a(String event) {
		record("a", event, null);
	}

	public static void a(String event, Map params) {
		record("a", event, params);
	}

	public static void logEvent(String event, Map params) {
		record("logEvent", event, params);
	}

	/**
	 * The context is ignored and nothing is sent; the real agent uses the context and key to start
	 * a session that reports to Flurry's servers.
	 */
	public static void onStartSession(Context context, String key) {
		record("onStartSession", key, null);
	}

	public static void onEndSession(Context context) {
		record("onEndSession", null, null);
	}
}
