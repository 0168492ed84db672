/*
 * License states read by AppSettings, where any non-null state except FAKE_FREE counts as
 * satisfied.
 */
package com.elterel.android.delitape;

public enum LicenseState {
	FAKE_PRO, FAKE_FREE, ALTERNATE
}
