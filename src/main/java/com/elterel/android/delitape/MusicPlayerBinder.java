/*
 * Wraps a MusicPlayerService so that code holding this binder can reach the instance through
 * getService.
 */
package com.elterel.android.delitape;

import android.os.Binder;

public final class MusicPlayerBinder extends Binder {
	final MusicPlayerService service;
	
	public MusicPlayerBinder(final MusicPlayerService service) {
		super();
		this.service = service;
	}

	final MusicPlayerService getService() {
		return service;
	}
}
