/*
 * Abstract bound service that plays tracks of a Station through one MediaPlayer, keeps a
 * PlayerState machine and mirrors it to a PlaybackController and an ongoing notification.
 * Transport calls pick a PlaybackMode and hand a PlaybackRequest to LoadMusicTask through
 * requestSkip. onPrepared then takes audio focus, restores a saved pause position and starts
 * playback on a PlaybackThread. Static helpers let other package classes clear error fields,
 * create the player and push stream titles. The controller is used without null checks, so
 * setController has to run before the transport methods change state.
 */
package com.elterel.android.delitape;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.elterel.android.delitape.media.StationStatsTracker;
import com.elterel.android.delitape.metadata.StreamTitleFetcher;
import com.elterel.android.resources.DrawableResources;
import com.elterel.android.resources.StringResources;

import java.util.Timer;

public abstract class MusicPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, PlaybackSource {

	static void clearError(MusicPlayerService service) {
		service.error = false;
	}

	static void clearErrorTime(MusicPlayerService service) {
		service.errorTime = null;
	}

	/**
	 * Creates the media player if there is none yet, and (re)starts the timer
	 * that periodically scans the stream title.
	 */
	static void createMediaPlayerIfNeeded(MusicPlayerService service) {

		// Does nothing when a player exists, so the title-scan timer is restarted only together
		// with a new player.
		if (service.mediaPlayer == null) {

			service.mediaPlayer = new MediaPlayer();
			// A partial wake lock keeps the CPU running for playback while the screen is off.
			service.mediaPlayer.setWakeMode(service.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setOnErrorListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);

			// The old timer is cancelled first so two scan schedules never run at once.
			if (service.scanTimer != null) {
				service.scanTimer.cancel();
				service.scanTimer.purge();
			}

			service.scanTimer = new Timer("title-scan");
			// First scan 20 seconds after the player is created, then every 20 seconds.
			service.scanTimer.schedule(new StationTitleScanTask(service), 20000L, 20000L);

		}

	}

	@Override
	public void onCreate() {

		prefs = getSharedPreferences("servicePrefs", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		if (audioManager == null) {
			audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		}

	}

	@Override
	public void onDestroy() {

		// Cancels the scan timer so its thread and tasks do not outlive the service.
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer.purge();
		}

		releasePlayer();

		super.onDestroy();

	}

	/**
	 * Asks for audio focus from the operating system. If it wasn't possible to get it,
	 * this method will return false. In any other situation, it will return true.
	 */
	private boolean requestAudioFocus() {

		int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			// Tells the user why nothing starts when focus is refused.
			Toast.makeText(this, StringResources.audio_focus_denied, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;

	}

	/**
	 * Null until createMediaPlayerIfNeeded runs, and null again after releasePlayer.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Set by onError and cleared when a track is prepared; errorTime holds the millisecond clock
	 * time of the last error.
	 */
	boolean error = false;
	Long errorTime = null;

	/**
	 * Set true by next and previous from Paused or Stopped, and cleared by pause.
	 */
	boolean autoPlay;

	PlaybackController controller;

	private AudioManager audioManager;

	private final IBinder binder = new MusicPlayerBinder(this);
	int currentIndex = 0;

	private Station station;
	StationStatsTracker statsTracker = new StationStatsTracker();
	String nowPlaying;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Starts as Retrieving, a state in which play does nothing.
	 */
	PlayerState state = PlayerState.Retrieving;

	private String placeholder = "";
	private String title = "";
	private String album = "";

	StreamTitleFetcher titleFetcher = null;
	private SharedPreferences prefs;
	Timer scanTimer = null;

	Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished track asks for the next one with autoAdvance set.
		requestSkip(PlaybackMode.NEXT, true);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Without audio focus the prepared player is not started and state is left unchanged.
		if(requestAudioFocus()) {

			error = false;
			errorTime = null;
			state = PlayerState.Playing;

			updateNotification(nowPlaying);

			if (prefs != null) {

				// -1 means nothing saved, and a saved 0 is ignored; a value such as 90000 seeks to
				// 90 s and is reset to -1 so it is used only once.
				long atPause = prefs.getLong("pausePosition", -1);
				if (atPause > 0) {
					savePausePosition(-1);
					mp.seekTo((int)atPause);
				}

			}

			(new PlaybackThread(this, "mediaplayer-play", mp)).start();

		}

	}

	/**
	 * Does nothing for null content; the id passed to startForeground is the same one
	 * updateNotification reuses, so updates replace this notification.
	 */
	final void showForegroundNotification(String content) {

		Class<?> target = getPlayerActivity();

		if (content != null) {

			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					new Intent(getApplicationContext(), target),
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notif = new Notification();
			notif.tickerText = content;
			notif.icon = DrawableResources.notification_icon;
			notif.flags |= Notification.FLAG_ONGOING_EVENT;
			notif.setLatestEventInfo(getApplicationContext(), getString(StringResources.notification_title), content, pendingIntent);

			startForeground(14051958, notif);

			this.notification = notif;


		}

	}

	/**
	 * Works only after showForegroundNotification has created the notification, and posts under
	 * the same id to replace it.
	 */
	private void updateNotification(String content) {

		if (content != null && notification != null && notificationManager != null) {

			Class<?> target = getPlayerActivity();

			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					new Intent(getApplicationContext(), target),
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(getApplicationContext(), getString(StringResources.notification_title), content, pendingIntent);
			notificationManager.notify(14051958, notification);

		}

	}

	public final void play() {

		// Requests made while a track is still being retrieved are ignored; a focus refusal shows
		// the controller as not playing.
		if (state != PlayerState.Retrieving) {

			if (requestAudioFocus()) {

				// Paused resumes in place; Stopped or FullStopped reload the current track; other
				// states only update the controller's shown state.
				if (state != PlayerState.Stopped && state != PlayerState.FullStopped) {
					if (state == PlayerState.Paused) {
						state = PlayerState.Playing;
						showForegroundNotification(nowPlaying);
						mediaPlayer.start();
						controller.onShown();
					}
				} else {
					requestSkip(PlaybackMode.CURRENT, false);
					controller.onShown();
				}

				controller.setVisibleState(true);

			} else {
				controller.setVisibleState(false);
			}

		}

	}

	public static void refresh() {
	}

	public final void stop() {

		// Only Playing, Paused or FullStopped move to Stopped and release the player; other states
		// are ignored.
		if (state == PlayerState.Playing || state == PlayerState.Paused || state == PlayerState.FullStopped) {
			state = PlayerState.Stopped;
			controller.onHidden();
			releasePlayer();
		}

	}

	public final void pause() {

		if (state == PlayerState.Playing) {
			state = PlayerState.Paused;
			mediaPlayer.pause();
			controller.setVisibleState(false);
		}

		// Cleared even when nothing was playing.
		autoPlay = false;

	}

	public final void previous() {

		// Stops any running stream-title fetch before the track changes.
		cancelTitleFetch();

		if (state == PlayerState.Playing) {
			controller.onPrevious();
			// Past the first two seconds, restart the current track instead (not for radio)
			if (mediaPlayer.getCurrentPosition() > 2000 && AppSettings.getInstance().getMode() != StationType.Radio) {
				mediaPlayer.seekTo(0);
			} else {
				requestSkip(PlaybackMode.PREV, false);
				updateNotification(nowPlaying);
			}
		} else if (state == PlayerState.Paused) {
			controller.onPrevious();
			autoPlay = true;
			requestSkip(PlaybackMode.PREV, false);
			updateNotification(nowPlaying);
		} else if (state == PlayerState.Stopped) {
			autoPlay = true;
			requestSkip(PlaybackMode.PREV, false);
			updateNotification(nowPlaying);
		} else if (state == PlayerState.Preparing || state == PlayerState.Retrieving) {
			controller.onPrevious();
			requestSkip(PlaybackMode.PREV, false);
			updateNotification(nowPlaying);
		}

	}

	public final void next() {

		cancelTitleFetch();

		// Playing, Preparing and Retrieving fall through to the shared skip below; FullStopped
		// returns without doing anything.
		if (state != PlayerState.Playing) {

			if (state == PlayerState.Paused) {
				controller.onNext();
				autoPlay = true;
				requestSkip(PlaybackMode.NEXT, false);
				updateNotification(nowPlaying);
				return;
			}

			if (state == PlayerState.Stopped) {
				autoPlay = true;
				requestSkip(PlaybackMode.NEXT, false);
				updateNotification(nowPlaying);
				return;
			}

			if (state != PlayerState.Preparing && state != PlayerState.Retrieving) {
				return;
			}

		}

		controller.onNext();
		requestSkip(PlaybackMode.NEXT, false);
		updateNotification(nowPlaying);

	}

	public final void playStation(Station station) {

		// State becomes Stopped and the station is kept even if focus is then refused, in which
		// case nothing loads.
		state = PlayerState.Stopped;
		this.station = station;

		if (requestAudioFocus()) {
			requestSkip(PlaybackMode.CURRENT, true);
		}

	}

	static void onStreamTitle(MusicPlayerService service, String streamTitle, RadioStation track) {
		service.setTitle(streamTitle, track);
	}

	/**
	 * Uses the stream title if it has at least three characters and contains a letter,
	 * otherwise builds the text from the track info.
	 */
	private synchronized void setTitle(String streamTitle, RadioStation track) {

		// For example "123" has no letter and falls back to track info, while "Intro" is used as
		// is.
		if (streamTitle != null && streamTitle.length() >= 3) {

			boolean hasLetter = false;

			for (char ch : streamTitle.toCharArray()) {
				if (Character.isLetter(ch)) {
					hasLetter = true;
					break;
				}
			}

			if (hasLetter) {
				title = streamTitle;
				album = "";
				nowPlaying = streamTitle;
				updateNotification(streamTitle);
				return;
			}

		}

		// The station title and genre stand for artist and album; String.valueOf prints a missing
		// title as "null".
		String text = String.valueOf(track.getTitle()) + " - " + track.getGenre();
		title = track.getTitle() != null ? track.getTitle() : "";
		album = track.getGenre() != null ? track.getGenre() : "";
		nowPlaying = text;
		updateNotification(text);

	}

	final void cancelTitleFetch() {

		// Reads the field once into a local, so a concurrent change between the null check and the
		// call cannot cause a null dereference.
		StreamTitleFetcher fetcher = titleFetcher;

		if (fetcher != null) {
			fetcher.stop();
		}

	}

	/**
	 * With no station set this does nothing; otherwise loading runs asynchronously in
	 * LoadMusicTask.
	 */
	private void requestSkip(PlaybackMode mode, boolean autoAdvance) {

		Station station = this.station;

		if (station != null) {
			new LoadMusicTask(this).execute(new PlaybackRequest[] { new PlaybackRequest(station, mode, autoAdvance) });
		}

	}

	private void releasePlayer() {

		// stopForeground(true) also removes the notification; the player is reset and released,
		// and the field is nulled so the next player is built fresh.
		stopForeground(true);
		audioManager.abandonAudioFocus(this);

		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	public final long getPosition() {
		// Returns 0 outside Playing and Paused, so the player, which may be null, is not queried.
		return state != PlayerState.Playing && state != PlayerState.Paused ? 0L : mediaPlayer.getCurrentPosition();
	}

	public final void setController(PlaybackController controller) {

		this.controller = controller;
		this.controller.setService(this);

		if (!isAvailable()) {
			this.controller.setVisibleState(false);
		} else {
			this.controller.setVisibleState(true);
		}

	}

	@Override
	public final boolean isAvailable() {
		return state == PlayerState.Playing;
	}

	public final boolean isPaused() {
		return state == PlayerState.Paused;
	}

	public final boolean isPreparing() {
		return state == PlayerState.Preparing;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		// Acts only while Playing; a transient loss pauses the player but leaves state as Playing,
		// so a later gain resumes it, while a permanent loss stops it and sets Stopped without
		// releasing it.
		if (isAvailable()) {

			if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					mediaPlayer.start();
				} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					audioManager.abandonAudioFocus(this);
					mediaPlayer.stop();
					state = PlayerState.Stopped;
				}
			} else {
				mediaPlayer.pause();
			}

		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// An extra of Integer.MIN_VALUE is not recorded; returning true marks the error handled,
		// so MediaPlayer does not also call onCompletion.
		if (extra != Integer.MIN_VALUE) {
			error = true;
			errorTime = System.currentTimeMillis();
		}

		return true;

	}

	public final void seekForward() {

		if (state == PlayerState.Playing) {
			// With duration 60000 at 50000, 60000 > 55500 so it seeks to 55000; at 55000 the check
			// fails and it jumps to the end.
			if (mediaPlayer.getDuration() > mediaPlayer.getCurrentPosition() + 5500) {
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
			} else {
				mediaPlayer.seekTo(mediaPlayer.getDuration());
			}
		}

	}

	public final void seekBackward() {

		if (state == PlayerState.Playing) {
			// At 6000 it seeks to 1000; at 5000 it goes to 0.
			if (mediaPlayer.getCurrentPosition() - 5500 > 0) {
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
			} else {
				mediaPlayer.seekTo(0);
			}
		}

	}

	public final void savePausePosition(long position) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("pausePosition", position);
		// commit writes synchronously, so onPrepared sees the value at once.
		editor.commit();

	}

	@Override
	public final Station getStation() {
		return station;
	}

	public final String getTitle() {
		return title;
	}

	public final String getAlbum() {
		return album;
	}

	public final boolean hasError() {
		return error;
	}

	/**
	 * The activity that the notification's pending intent opens.
	 */
	public abstract Class<?> getPlayerActivity();

}
