// Stand-in for com.d.a.a.b, a Base64 helper: hands on to android.util.Base64.
package com.d.a.a;

import android.util.Base64;

public final class b {

	public static String a(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static byte[] a(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
