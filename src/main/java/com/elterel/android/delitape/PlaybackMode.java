/*
 * Modes a PlaybackRequest can carry; a request may also hold null through DEFAULT_MODE.
 */
package com.elterel.android.delitape;

public enum PlaybackMode {
	CURRENT, NEXT, PREV, STATION_TEST
}
