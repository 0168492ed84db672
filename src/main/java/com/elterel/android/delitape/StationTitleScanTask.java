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
				Station mediaSelection = AppSettings.getInstance().loadState();
				// Only radio stations, or a missing saved state, are scanned.
				if (mediaSelection == null || mediaSelection.getType() == StationType.Radio) {
					Station station = service.getStation();
					if (station != null) {						
						RadioStation playlist = station.getPlaylist();
						if (playlist != null) {
							String playlistKey = playlist.getId();
							
							// fetch the stream title
							StreamTitleFetcher streamTitleFetcher = new StreamTitleFetcher();
							// The first track's artist field is passed in as what the fetcher
							// reads.
							TapeMetadata song = playlist.getStreams().iterator().next();
							String streamTitle = streamTitleFetcher.fetchStreamTitle(song.getArtist());

							// if the playlist is still currently playing, update the track information
							if (station.getPlaylist() != null && playlistKey.equals(station.getPlaylist().getId())) {
								MusicPlayerService.onStreamTitle(service, streamTitle, playlist);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("MusicPlayerService", "Erro on station title scan: " + e.getMessage());
		}
	}
}
