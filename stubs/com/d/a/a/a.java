// Stand-in for com.d.a.a.a, the key/value storage AppSettings is built on: a SharedPreferences file
// named from the two constructor arguments.
package com.d.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
	private final Context context;
	private final SharedPreferences preferences;

	public a(Context context, String name, String key) {
		this.context = context;
		this.preferences = context.getSharedPreferences(name + "." + key, Context.MODE_PRIVATE);
	}

	public final Context z() {
		return context;
	}

	public final void a(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public final void a(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public final void a(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public final String b(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public final int b(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * The stored long, 0 when there is none.
	 */
	public final long e(String key) {
		return preferences.getLong(key, 0);
	}

	/**
	 * Clears the flag: g(key) answers false from now on.
	 */
	public final void f(String key) {
		preferences.edit().putBoolean(key, false).commit();
	}

	/**
	 * A flag that is true until f(key) clears it.
	 */
	public final boolean g(String key) {
		return preferences.getBoolean(key, true);
	}
}
