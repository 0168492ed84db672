// Stand-in for com.flurry.android.f, the Flurry agent's event calls: they are recorded with
// FlurryAgent's log and event list.
package com.flurry.android;

import java.util.Map;

public final class f {

	public static void a(String event) {
		FlurryAgent.record("f.a", event, null);
	}

	public static void a(String event, Map params) {
		FlurryAgent.record("f.a", event, params);
	}

	public static void b(String event, Map params) {
		FlurryAgent.record("f.b", event, params);
	}
}
