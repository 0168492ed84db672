/*
 * Holds one request to play a station in a given mode, with a repeat flag. A new request starts
 * active and not done. markDone only sets done, and nothing here clears it again.
 */
package com.elterel.android.delitape;

public final class PlaybackRequest {
	/**
	 * Null, so a request built with it carries no mode at all.
	 */
	public static final PlaybackMode DEFAULT_MODE = null;
	private boolean repeat = false, done = false;
	PlaybackMode mode;
	boolean active;
	// station that should be played
	private Station station;
	
	public PlaybackRequest(final Station station, final PlaybackMode mode, final boolean repeat) {
		this.station = station;
		this.mode = mode;
		this.active = true;
		this.repeat = repeat;
	}

	public final Station getStation() {
		return station;
	}

	public final PlaybackMode getMode() {
		return mode;
	}
	
	public final boolean isRepeat() {
		return repeat;
	}
	
	public final void markDone() {
		done = true;
	}
	
	public final boolean isDone() {
		return done;
	}
}
