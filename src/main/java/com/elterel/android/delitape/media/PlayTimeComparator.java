/*
 * Orders stations by accumulated play time, largest first: for play times 90000 and 20000 it
 * returns -1, so the 90000 station sorts ahead. A null station sorts before any non-null one, and
 * two nulls compare equal.
 */
package com.elterel.android.delitape.media;

import com.elterel.android.delitape.RadioStation;

import java.util.Comparator;

public final class PlayTimeComparator implements Comparator {
	
	public final int compare(Object a, Object b) {
		int result = 0;
		RadioStation ra = (RadioStation)a;
		RadioStation rb = (RadioStation)b;
		
		boolean doCompare = true;
		
		// The null checks run first so that getPlayTime is never called on a null station.
		if (null == ra && null == rb) {
			doCompare = false;
		} else if (null == ra) {
			result = -1;
			doCompare = false;
		} else if (null == rb) {
			result = 1;
			doCompare = false;
		}
		
		if (!doCompare) {
			// nothing to do
		} else if (ra.getPlayTime() == rb.getPlayTime()) {
			result = 0;
		} else if (ra.getPlayTime() > rb.getPlayTime()) {
			result = -1;
		} else {
			result = 1;
		}
		
		return result;
	}

}
