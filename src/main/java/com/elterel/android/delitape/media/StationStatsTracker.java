/*
 * Starts a repeating ten-second StatsTask for the station being played. Any timer that is already
 * running is cancelled before a new one starts. Its package-visible fields are set here and then
 * read and updated by StatsTask on each tick.
 */
package com.elterel.android.delitape.media;

import com.elterel.android.delitape.PlaybackSource;
import com.elterel.android.delitape.RadioStation;

import java.util.Timer;

public final class StationStatsTracker {

	private Timer timer;
	long intervalMs;
	long elapsedMs;
	long startTime;
	long lastMinute;
	RadioStation currentStation;

	public StationStatsTracker(){
		intervalMs = 10000L;//ten seconds
		currentStation = null;
	}

	public void start(RadioStation station, PlaybackSource source){
		// A null station leaves any running timer and the current state as they are.
		if (null == station) return;
		synchronized (this){
			// Cancelling the old timer stops its task, so play time is no longer counted for the
			// previous station.
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			timer = new Timer("station-stats");

			currentStation = station;
			startTime = System.currentTimeMillis();
			elapsedMs = 0;
			lastMinute = 0L;
			timer.schedule(new StatsTask(this, source), intervalMs, intervalMs);
		}
	}
}
