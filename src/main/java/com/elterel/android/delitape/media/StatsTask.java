/*
 * Runs on each timer tick while a station plays. It credits play time to the station only if the
 * source is still playing the station the tracker started with. On each counted tick it records
 * the station in history. After more than a minute of play it also adds the station to favorites,
 * then saves the library. For each newly reached whole minute it logs one analytics event for the
 * station that the saved state reports.
 */
package com.elterel.android.delitape.media;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.PlaybackSource;
import com.elterel.android.delitape.RadioStation;
import com.elterel.android.delitape.Station;
import com.elterel.android.delitape.StationType;
import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;

import java.util.TimerTask;

final class StatsTask extends TimerTask {
	final StationStatsTracker tracker;
	private final PlaybackSource source;

	StatsTask(StationStatsTracker tracker, PlaybackSource source) {
		this.tracker = tracker;
		this.source = source;
	}

	@Override
	public final void run() {
		try {
			if (source.isAvailable()){
				Station sta = source.getStation();
				if (null != sta){		
					RadioStation s = sta.getRadioStation();
					// Stations are compared by id, so a station change that happens without a call
					// to start stops the counting.
					if (null != s && null != tracker.currentStation && s.getId().equals(tracker.currentStation.getId())){
						long now = System.currentTimeMillis();
						tracker.elapsedMs = now - tracker.startTime;
						// Adds the fixed ten-second interval rather than the measured time since
						// the last tick.
						s.setPlayTime(s.getPlayTime() + tracker.intervalMs);//inaccurate over time
						s.setLastPlayed(now);

						AppSettings settings = AppSettings.getInstance();
						StationLibrary stations = settings.getRadioStations();

						stations.addHistory(s);
						stations.sortHistory();

						// elapsedMs first passes 60000 at about the sixth tick, after which every
						// tick re-adds and re-sorts favorites.
						if (tracker.elapsedMs > 60L * 1000) { // first minute
							stations.addFavorite(s);
							stations.sortFavorites();
						}
						AppSettings.getInstance().saveRadioStations();
					
						// Report each newly completed minute of streaming
						long minute = tracker.elapsedMs / 60L / 1000;
						if (minute > tracker.lastMinute) {
							tracker.lastMinute = minute;
							settings = AppSettings.getInstance();
							if(settings != null) {
								Station station = settings.loadState();
								if (null != station){
									if (station.getType() == StationType.Radio) {
										RadioStation r = station.getRadioStation();
										if(r != null) {
											FlurryAgent.logEvent(Event.streamedStationFor1min.toString(), new EventParams()
															.put(ParamKey.stationId, r.getId())
															.put(ParamKey.stationName, r.getTitle()).getParams());
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e){
			Log.e("StationsTimer", e.getMessage(), e);
		}
	}
}
