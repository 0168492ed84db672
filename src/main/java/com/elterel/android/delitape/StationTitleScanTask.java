/*
 * Timer task that reads the stream title of the radio station now playing and passes it to the
 * service. It acts only while the service reports a prepared track and the saved state is radio or
 * absent. After the fetch it checks that the same radio is still playing, so a stale title is
 * dropped if the station changed meanwhile. Every exception is logged and swallowed so that one
 * failed scan does not end the timer's thread.
 */
package com.elterel.android.delitape;

import android.util.Log;

import com.elterel.android.delitape.metadata.StreamTitleFetcher;

import java.util.TimerTask;

final class StationTitleScanTask extends TimerTask {
	final MusicPlayerService service;
	
	// scan SHOUTcast stream-title to detect song/artist change
	StationTitleScanTask(final MusicPlayerService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			if (service.isAvailable()) {
				// A null saved state is treated like radio mode, so scanning still happens before
				// any state was saved.
				Station mediaSelection = AppSettings.getInstance().loadState();
				if (mediaSelection == null || mediaSelection.getType() == StationType.Radio) {
					Station station = service.getStation();
					if (station != null) {						
						RadioStation radio = station.getRadioStation();
						if (radio != null) {
							// The id is taken before the fetch so that it can be compared with the
							// station's radio after the fetch returns.
							String radioId = radio.getId();
							
							// fetch the stream title
							StreamTitleFetcher streamTitleFetcher = new StreamTitleFetcher();
							// Only the first stream is used, and its getArtist value is what the
							// fetcher receives. An empty stream list throws and ends up in the
							// catch below.
							TapeMetadata stream = radio.getStreams().iterator().next();
							String streamTitle = streamTitleFetcher.fetchStreamTitle(stream.getArtist());

							// if the station is still currently playing, update the track information
							if (station.getRadioStation() != null && radioId.equals(station.getRadioStation().getId())) {
								MusicPlayerService.onStreamTitle(service, streamTitle, radio);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Catching everything keeps the Timer alive, since an exception escaping a TimerTask
			// ends the Timer's thread.
			Log.e("MusicPlayerService", "Erro on station title scan: " + e.getMessage());
		}
	}
}
