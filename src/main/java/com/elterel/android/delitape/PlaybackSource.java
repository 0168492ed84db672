package com.elterel.android.delitape;

/**
 * Defines the available operations when dealing with a specific type of station (Radio or MP3).
 */
public interface PlaybackSource {
	/**
	 * Returns the station currently playing
	 */
	public Station getStation();
	
	/**
	 * True if a track has been prepared and is ready to be played, and false otherwise
	 */
	public boolean isAvailable();
}
