package com.elterel.android.delitape.playback;

/**
 * Playback events that PlaybackController passes on to the cassette deck.
 */
public interface PlaybackListener {

	/**
	 * Implementers must provide every event; there are no default methods.
	 */
	public void onRelease();

	public void onPlaybackStarted();

	public void onPlaybackStopped();

	public void onFastForward();

	public void onRewind();

	public void onSkipForward();

	public void onSkipBack();
}
