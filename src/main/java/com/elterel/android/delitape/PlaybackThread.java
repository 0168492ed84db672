package com.elterel.android.delitape;

import android.media.MediaPlayer;

final class PlaybackThread extends Thread {
	private final MediaPlayer player;
	final MusicPlayerService service;
	
	PlaybackThread(final MusicPlayerService musicPlayerService, final String name, final MediaPlayer player) {
		super(name);
		this.service = musicPlayerService;
		this.player = player;
	}

	@Override
	public final void run() {
		// With autoPlay set the player is started and then paused at once, so the tape opens ready
		// but paused.
		player.start();
		if (service.autoPlay) {
			// autoplay, tape starts paused
			service.pause();
		} else {
			StationType type = AppSettings.getInstance().getMode();
            Station station = service.getStation();
            // In radio mode, a started station starts counting its play time; MP3 mode needs nothing
            // more here.
            if (type == StationType.Radio) {
				// radio station mode
            	RadioStation radio = station.getRadioStation();
            	if (radio != null) {
            		service.statsTracker.start(radio, service);
            	}
            }
		}
	}
}
