// The device's part for runs inside Robolectric (the app's host): the media store stand-in filled with
// songs, Robolectric's media player told about every data source, and the playback service bound to
// whoever binds it, as the system would. Used by the start (DeckStart) and by the tests.
package com.elterel.android.delitape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.stubs.MediaStoreProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Device {

	/** Each song: title, artist, album, album id, artist id, track, path. */
	public static final String[][] SONGS = {
		{ "Morning Tide", "The Harbours", "Sea Songs", "1", "1", "1", "/sdcard/Music/Sea Songs/01 Morning Tide.mp3" },
		{ "Lighthouse", "The Harbours", "Sea Songs", "1", "1", "2", "/sdcard/Music/Sea Songs/02 Lighthouse.mp3" },
		{ "Long Road", "Dust Riders", "Highway", "2", "2", "1", "/sdcard/Music/Highway/01 Long Road.mp3" },
		{ "Night Drive", "Dust Riders", "Highway", "2", "2", "2", "/sdcard/Music/Highway/02 Night Drive.mp3" },
	};

	/**
	 * In milliseconds: 180000 ms is 3 minutes, used both by the media store rows and by the
	 * player.
	 */
	public static final int DURATION = 180000;

	public final Application app;
	public final MediaStoreProvider mediaStore;
	public final ServiceController<MusicPlayerServicePro> service;

	public Device(Application app, String[][] songs) {
		this.app = app;
		// Drops the settings singleton so this run builds its settings afresh, as a new process
		// would.
		AppSettings.instance = null;
		// A fixed ANDROID_ID, so that whatever the app derives from it is the same on every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
		// Robolectric's media player rejects data sources it has no info for; here every source
		// reports DURATION and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (String[] song : songs) {
			addSong(song);
		}
		// One service instance is created here; every bindService for this component gets its
		// binder, so all clients share it.
		service = Robolectric.buildService(MusicPlayerServicePro.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicPlayerServicePro.class), service.get().onBind(new Intent()));
	}

	public Uri addSong(String[] song) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, song[0]);
		values.put(MediaStore.Audio.Media.ARTIST, song[1]);
		values.put(MediaStore.Audio.Media.ALBUM, song[2]);
		values.put(MediaStore.Audio.Media.ALBUM_ID, Long.parseLong(song[3]));
		values.put(MediaStore.Audio.Media.ARTIST_ID, Long.parseLong(song[4]));
		values.put(MediaStore.Audio.Media.TRACK, Integer.parseInt(song[5]));
		values.put(MediaStore.Audio.Media.DATA, song[6]);
		values.put(MediaStore.Audio.Media.DURATION, DURATION);
		return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Stops the service and its timers and forgets the settings, as a new process would. */
	public void close() {
		service.get().stop();
		service.destroy();
		AppSettings.instance = null;
	}

	/** Idles the main looper until done holds, for 20 s at most; says whether it holds. */
	public static boolean waitFor(BooleanSupplier done) {
		// The condition is checked once more after the loop, so one that comes true in the last
		// slice still counts.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			idle(20);
		}
		return done.getAsBoolean();
	}

	/** Lets background threads (engine, tasks, loaders) post to the main looper for a while. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives the background threads time to post before the next idle; an
				// interrupt ends the wait early, skipping the final idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// Runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
