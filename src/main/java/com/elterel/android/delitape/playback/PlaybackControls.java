package com.elterel.android.delitape.playback;

import com.elterel.android.delitape.cassettedeck.CassetteType;

/**
 * What the cassette deck reads from and asks of the player (PlaybackController).
 */
public interface PlaybackControls {

	public boolean isPlaying();

	public boolean isStreaming();

	public String getTitle();

	public String getSubtitle();

	public String getDetail();

	/**
	 * The position is asked for one cassette type at a time.
	 */
	public long getPosition(CassetteType cassetteType);

	public void seekForward();

	public void seekBackward();

	public boolean isLastSkipForward();

	public void nextTrack();

	public void previousTrack();

	public void play();

	public void pause();
}
