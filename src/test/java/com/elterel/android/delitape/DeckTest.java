/*
 * Runs the deck activity and its MusicPlayerService under Robolectric and checks playback,
 * skipping and seeking, shuffle and repeat, tape designs, the button panel, the notification,
 * audio focus and the no-music dialog. Each test calls start or startMp3, which builds a Device
 * with songs, starts the deck and keeps the activity and service in fields; end() pauses, stops
 * and destroys the controller and closes the device. Input goes through view clicks, touch events
 * made by press and key events. The player starts on a thread of its own, so results are polled
 * with waitFor, and holds and elapsed time are made by moving the clocks forward by hand.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elterel.android.delitape.cassettedeck.ReelPhysics;
import com.elterel.android.delitape.media.MediaCategory;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 2-6, 10 and 11: the player's controls, run from the deck as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DeckTest {

	private Device device;
	private ActivityController<CassettePlayerProActivity> controller;
	private CassettePlayerProActivity deck;
	private MusicPlayerService service;

	@After
	public void end() {
		if (controller != null) {
			// The controller is taken down in lifecycle order, pause then stop then destroy; it is
			// null if start never ran or failed.
			controller.pause().stop().destroy();
		}
		device.close();
	}

	/** Opens the player (first start: radio). */
	private void start(String[][] songs) {
		// Each test builds its own device from the given rows; an empty array leaves the library
		// empty.
		device = new Device(RuntimeEnvironment.getApplication(), songs);
		controller = StartTest.startDeck();
		deck = controller.get();
		service = device.service.get();
	}

	/** Opens the player and, as the media browser hands it back, picks the first title (MP3 mode). */
	private void startMp3() {
		start(Device.SONGS);
		DeckStart.pick(deck, 0L, 0, MediaCategory.title, MediaCategory.title, null);
		// Both the title and the player's started state are awaited, because the media player is
		// started on its own thread.
		waitFor("the first title plays", () -> playing(service) && "Lighthouse".equals(title()));
	}

	private static void waitFor(String what, BooleanSupplier condition) {
		// Device.waitFor answers false on timeout; fail turns that into a message naming what was
		// awaited.
		if (!Device.waitFor(condition)) {
			fail("timed out: " + what);
		}
	}

	/** The service plays and its player has started (that happens on a thread of its own). */
	static boolean playing(MusicPlayerService service) {
		// isAvailable and the null check come before shadowOf, so the check answers false rather
		// than throwing before a player exists.
		return service.isAvailable() && service.mediaPlayer != null
				&& shadowOf(service.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED;
	}

	private String title() {
		// Before anything plays, the station or its last source can be null and the title is null;
		// callers put the literal first in equals so that case gives false.
		Song song = service.getStation() == null ? null : service.getStation().getLastSource();
		return song == null ? null : song.getTitle();
	}

	static String label(CassettePlayerBaseActivity deck) {
		StringBuilder label = new StringBuilder();
		// Each label text ends with a newline, so "Highway\nDust Riders - Long Road\n" is two
		// texts.
		for (Text text : DeckStart.labelTexts(deck)) {
			label.append(text.getText()).append('\n');
		}
		return label.toString();
	}

	private int icon(int buttonId) {
		// getCreatedFromResId gives the resource id the button's drawable was made from, so it can
		// be compared with R.drawable constants.
		return shadowOf(((ImageButton) deck.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	private ReelPhysics reels() {
		return deck.deck.getReelPhysics();
	}

	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** Presses a view at (x, y), holds it for holdMillis (the looper clock runs along), releases at (x2, y2). */
	private static void press(View view, float x, float y, long holdMillis, float x2, float y2) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		// A hold moves both the device's clock and the main looper's clock forward by holdMillis,
		// so repeating actions scheduled while the finger is down get to run before the release.
		if (holdMillis > 0) {
			Device.idle(holdMillis);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		}
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x2, y2));
		// The idle after the release lets the click and its effects run before the caller checks
		// them.
		Device.idle(200);
	}

	static void tap(Activity deck, int buttonId) {
		// (5, 5) lies inside the button, and press and release fall on the same point with no
		// hold, so it is a plain tap.
		press(deck.findViewById(buttonId), 5, 5, 0, 5, 5);
	}

	/** Touches the render surface (800x480, the engine's scene has the same size). */
	private void touch(float x, float y, long holdMillis, float x2, float y2) {
		// Child 0 of frame1 is the render surface; coordinates are in its 800x480 space.
		press(((ViewGroup) deck.findViewById(R.id.frame1)).getChildAt(0), x, y, holdMillis, x2, y2);
	}

	private void assertReelsTurn(boolean turning) {
		// The left reel's angle is sampled; turning reels must move it away from this value.
		float angle = reels().getAngleLeft();
		if (turning) {
			waitFor("the reels turn", () -> angle != reels().getAngleLeft());
		} else {
			// Stopped reels must give the same angle in two samples 300 ms apart, with no
			// tolerance.
			Device.idle(300); // they come to a stop
			float stopped = reels().getAngleLeft();
			Device.idle(300);
			assertEquals(stopped, reels().getAngleLeft(), 0f);
		}
	}

	@Test
	public void playButtonAndMiddleTapTogglePlaybackAndTheReels() {
		startMp3();
		// While a song plays, the play button shows the pause icon.
		assertEquals(R.drawable.pause, icon(R.id.play_button));
		assertReelsTurn(true);

		deck.findViewById(R.id.play_button).performClick();
		waitFor("paused", () -> service.isPaused());
		assertEquals(R.drawable.play, icon(R.id.play_button));
		assertReelsTurn(false);

		// (400, 240) is the middle of the 800x480 scene.
		touch(400, 240, 0, 400, 240); // a short tap in the middle of the cassette
		waitFor("playing again", () -> playing(service) && icon(R.id.play_button) == R.drawable.pause);
		assertReelsTurn(true);
	}

	@Test
	public void skipButtonsAndReelsChangeTrackAndSeek() {
		startMp3();
		tap(deck, R.id.next_button);
		waitFor("next track", () -> "Long Road".equals(title()) && playing(service));
		waitFor("its label", () -> label(deck).equals("Highway\nDust Riders - Long Road\n"));

		long before = service.getPosition();
		// A 1200 ms hold on the next button seeks instead of skipping, and the position check
		// below expects three 5000 ms seeks plus the 1200 ms played while held.
		press(deck.findViewById(R.id.next_button), 5, 5, 1200, 5, 5); // holding seeks 5 s each 0.5 s
		assertEquals("Long Road", title());
		assertEquals(before + 1200 + 3 * 5000, service.getPosition());

		// The position is past 2 s after the seeks, so the first previous tap goes back to 0 in
		// the same track; the second, at 0, goes to the track before.
		tap(deck, R.id.previous_button); // past 2 s: back to the start of the track
		assertEquals("Long Road", title());
		assertEquals(0, service.getPosition());
		tap(deck, R.id.previous_button);
		waitFor("previous track", () -> "Lighthouse".equals(title()) && playing(service));

		// x 634 is over the right reel and x 240 over the left; a short tap on one skips a track
		// forward or back.
		touch(634, 216, 0, 634, 216); // right reel
		waitFor("reel skips forward", () -> "Long Road".equals(title()) && playing(service));
		touch(240, 216, 0, 240, 216); // left reel
		waitFor("reel skips back", () -> "Lighthouse".equals(title()) && playing(service));
		waitFor("its label, reels turning", () -> label(deck).equals("Sea Songs\nThe Harbours - Lighthouse\n") && reels().isPlaying());

		// Held for 1200 ms, the right reel scrubs through the same song, so the title stays and
		// the position reaches at least 10000 ms.
		touch(634, 216, 1200, 634, 216); // holding the right reel scrubs forward
		assertEquals("Lighthouse", title());
		assertTrue(service.getPosition() >= 2 * 5000);
	}

	@Test
	public void shuffleAndRepeatToggleTheirIconsSettingsAndQueue() {
		startMp3();
		// The orange icon and the stored setting both show shuffle on.
		deck.findViewById(R.id.shuffle_button).performClick();
		assertEquals(R.drawable.shuffle_orange_v3, icon(R.id.shuffle_button));
		assertTrue(AppSettings.getInstance().isShuffle());

		// Four plays with four different titles mean no song came up twice in the shuffled round.
		Set<String> heard = new HashSet<String>();
		heard.add(title());
		for (int i = 0; i < 3; i++) {
			String last = title();
			tap(deck, R.id.next_button);
			// last is taken anew each round, so the lambda waits for a title different from the
			// one before this tap.
			waitFor("a shuffled next", () -> !last.equals(title()) && playing(service));
			heard.add(title());
		}
		assertEquals("each song once", 4, heard.size());

		deck.findViewById(R.id.repeat_button).performClick();
		assertEquals(R.drawable.repeat_orange_v3, icon(R.id.repeat_button));
		assertTrue(AppSettings.getInstance().isRepeat());
		// Moving the main looper forward by the song's full length lets the song end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Device.DURATION)); // the song ends
		// With repeat on, the queue starts a new round, so its played list holds only the song now
		// playing.
		waitFor("a new round", () -> playing(service) && service.getStation().getQueue().getPlayed().size() == 1);

		// A second click turns each toggle off; icons, stored settings and the station must all
		// agree.
		deck.findViewById(R.id.shuffle_button).performClick();
		deck.findViewById(R.id.repeat_button).performClick();
		assertEquals(R.drawable.shuffle_v1, icon(R.id.shuffle_button));
		assertEquals(R.drawable.repeat_v1, icon(R.id.repeat_button));
		assertFalse(AppSettings.getInstance().isShuffle() || AppSettings.getInstance().isRepeat());
		assertFalse(service.getStation().isShuffle() || service.getStation().isRepeat());
	}

	@Test
	public void nextTapeButtonAndSwipesChangeTheDesign() {
		// Only start is used here, so the deck stays in its first-start radio mode.
		start(Device.SONGS);
		waitFor("a label", () -> !label(deck).isEmpty());
		// The label's x is kept so a rebuilt label can be told apart by its new position.
		float labelX = DeckStart.labelTexts(deck).get(0).getX();

		deck.findViewById(R.id.next_tape_button).performClick();
		// From design 0 the next tape button moves to design 7, which the assertion below pins.
		waitFor("another design", () -> AppSettings.getInstance().getDesign() != 0);
		assertEquals(7, AppSettings.getInstance().getDesign());
		// The scene slides aside while the design changes and is back when its x is 0 again.
		waitFor("slid back", () -> deck.scene.getX() == 0);
		assertEquals(R.drawable.mc8, deck.cassetteView.getType().getFrontResId());
		waitFor("label rebuilt", () -> DeckStart.labelTexts(deck).get(0).getX() != labelX);
		assertEquals("Chilled ambient beats and grooves\nBay Ambient - Ambient\n", label(deck));

		// A swipe right from x 150 to x 650 moves from design 7 to design 0, and the swipe left
		// after it moves back to 7.
		touch(150, 60, 0, 650, 60); // swipe right
		waitFor("next design", () -> AppSettings.getInstance().getDesign() == 0 && deck.scene.getX() == 0);
		assertEquals(R.drawable.mc1, deck.cassetteView.getType().getFrontResId());
		waitFor("label rebuilt", () -> DeckStart.labelTexts(deck).get(0).getX() == labelX);
		touch(650, 60, 0, 150, 60); // swipe left
		waitFor("previous design", () -> AppSettings.getInstance().getDesign() == 7);
	}

	@Test
	public void panelShowsAndHidesOnTouchesIdleAndMenu() {
		start(Device.SONGS);
		View panel = deck.findViewById(R.id.buttons);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// At y 100 a short tap toggles the panel: the first hides it and the second shows it.
		touch(400, 100, 0, 400, 100);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		touch(400, 100, 0, 400, 100);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A swipe down from y 100 to y 420 hides the panel and a swipe up shows it; five idle
		// seconds then hide it on their own.
		touch(400, 100, 0, 400, 420); // swipe down to the bottom
		assertEquals(View.INVISIBLE, panel.getVisibility());
		touch(400, 420, 0, 400, 100); // swipe up
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.INVISIBLE, panel.getVisibility());

		touch(400, 420, 0, 400, 100);
		// The swipe up shows the panel and the menu key then opens the menu, so the next swipe up
		// closes both.
		menuKey();
		touch(400, 420, 0, 400, 100); // in the menu state a swipe up closes menu and panel
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// Two menu presses leave the menu closed again, so the swipe up that follows only shows
		// the panel.
		menuKey();
		menuKey();
		touch(400, 420, 0, 400, 100);
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	private void menuKey() {
		// Down and up are both sent, so the activity sees one whole press of the menu key.
		deck.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		deck.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	@Test
	public void serviceNotifiesWhatPlaysAndYieldsAudioFocus() {
		startMp3();
		// The foreground notification's ticker carries the title of the song now playing.
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertEquals("Lighthouse", shown.tickerText.toString());
		tap(deck, R.id.next_button);
		waitFor("next track", () -> "Long Road".equals(title()) && playing(service));
		assertEquals("Long Road", shadowOf(service).getLastForegroundNotification().tickerText.toString());

		AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		// The listener from the service's last focus request is called directly, standing in for
		// the system's focus changes.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A transient loss pauses the player and a gain starts it again; a full loss stops it and
		// the service reports itself unavailable.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mediaPlayer).getState());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(service.mediaPlayer).getState());
		assertFalse(service.isAvailable());
	}

	@Test
	public void noMusicOnTheDeviceIsReportedAndOkCloses() {
		// An empty song list leaves the device with no music, which the deck reports in a dialog.
		start(new String[0][]);
		waitFor("the no-music dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& deck.getString(R.string.no_songs_found).equals(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(deck.getString(R.string.no_songs_found_title), shadowOf(dialog).getTitle().toString());
		// The dialog's OK button finishes the deck once the main thread has had time to run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle(100);
		assertTrue(deck.isFinishing());
	}
}
