/*
 * Tests CassetteDeckView's Panel with a fake PlaybackControls that reports fixed texts, takes its
 * playing state from a volatile flag and logs each control call into calls. Drawing is driven by
 * calling onDraw on a bitmap's canvas and reading what the ShadowCanvas recorded. Touches are
 * MotionEvents dispatched to the view at y 222, and await waits for the animator to take up the
 * flag. After each test, release stops the render thread and clears AppSettings' static instance,
 * even when an assertion failed.
 */
package com.elterel.android.delitape.cassettedeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.elterel.android.R;
import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.Device;
import com.elterel.android.delitape.playback.PlaybackControls;
import com.elterel.gamedev.ResourceTextureSource;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** Job 15: the deck view's panel draws the saved tape and the player's texts, turns its reels and takes reel touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DeckViewTest {

	/**
	 * Calls are logged in order, each followed by a space, which the expected strings include.
	 */
	final StringBuilder calls = new StringBuilder();
	/**
	 * volatile because the render thread reads it through isPlaying while the test thread changes
	 * it.
	 */
	volatile boolean playing = true;
	CassetteDeckView view;

	final PlaybackControls player = new PlaybackControls() {
		public boolean isPlaying() { return playing; }
		public boolean isStreaming() { return false; }
		public String getTitle() { return "Lighthouse"; }
		public String getSubtitle() { return "The Harbours"; }
		public String getDetail() { return "Sea Songs"; }
		public long getPosition(CassetteType type) { return 25; }
		public void seekForward() { calls.append("seekForward "); }
		public void seekBackward() { calls.append("seekBackward "); }
		public boolean isLastSkipForward() { return playing; }
		public void nextTrack() { calls.append("nextTrack "); }
		public void previousTrack() { calls.append("previousTrack "); }
		public void play() { calls.append("play "); }
		public void pause() { calls.append("pause "); }
	};

	/** SpriteLoader sizes a texture region by what ResourceTextureSource reports; it must match the bitmap it loads. */
	@Test
	@Config(qualifiers = "hdpi")
	public void aTextureSourceReportsTheSizeOfTheBitmapItLoads() {
		// The hdpi qualifier makes the resource decode at a scaled size, so the size the texture
		// source reports must come from the loaded bitmap.
		ResourceTextureSource wheel = new ResourceTextureSource(RuntimeEnvironment.getApplication(), R.drawable.wheel);
		Bitmap loaded = wheel.onLoadBitmap(Bitmap.Config.ARGB_8888);
		assertEquals(loaded.getWidth(), wheel.getWidth());
		assertEquals(loaded.getHeight(), wheel.getHeight());
	}

	@Test
	public void panelDrawsTheSavedTapeTurnsItsReelsAndTakesTouches() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Design 6 is stored before the view is created; the text colour check below depends on
		// it.
		AppSettings.getInstance(host, "x", "y").setDesign(6);
		view = new CassetteDeckView(host, null);
		host.setContentView(view, new ViewGroup.LayoutParams(800, 480));
		// Idling the main looper lets layout run, so the view gets its 800 x 480 size before the
		// panel is used.
		shadowOf(Looper.getMainLooper()).idle();
		Panel panel = (Panel) view.findViewById(R.id.cassette_panel);
		panel.setPlayer(player);
		// surfaceCreated is called by hand because Robolectric's surface doesn't call it; this
		// starts the render thread.
		panel.surfaceCreated(panel.getHolder());

		// Robolectric's surface gives the render thread no canvas: draw as it would, on a bitmap's.
		ShadowCanvas canvas = draw(panel);
		assertTrue(canvas.getDescription(), canvas.getDescription().contains("drawable/mc7 scaled to 758 x 480"));
		assertEquals(2, canvas.getTextHistoryCount());
		assertEquals("Sea Songs", canvas.getDrawnTextEvent(0).text);
		assertEquals("The Harbours - Lighthouse", canvas.getDrawnTextEvent(1).text);
		assertEquals("light text on the dark design 6", Color.rgb(225, 225, 225), canvas.getDrawnTextEvent(1).paint.getColor());
		// Keeps redrawing until the left reel has turned more than 0.01 from its first angle,
		// which shows the reels turn while playing.
		float turned = panel.leftReelRotation;
		assertTrue("the reels turn", Device.waitFor(() -> {
			draw(panel);
			return Math.abs(panel.leftReelRotation - turned) > 0.01f;
		}));

		// The 800x480 panel puts the reels' touch squares at x 155..261 and 549..655, y 169..275.
		touch(view, 208, MotionEvent.ACTION_DOWN);
		touch(view, 208, MotionEvent.ACTION_UP);
		touch(view, 602, MotionEvent.ACTION_DOWN);
		touch(view, 602, MotionEvent.ACTION_UP);
		touch(view, 405, MotionEvent.ACTION_DOWN);
		// The first middle tap comes while the flag is true and gives pause. After the flag flips
		// and the animator takes it up, the second tap gives play.
		playing = false;
		await(panel);
		touch(view, 405, MotionEvent.ACTION_DOWN);
		assertEquals("taps: left skips back, right forward, the middle toggles", "previousTrack nextTrack pause play ",
				calls.toString());
		playing = true;
		await(panel);
		calls.setLength(0);
		// Holding for about 1.8 s gives three seekBackward calls, and the release after the hold
		// adds no previousTrack.
		touch(view, 208, MotionEvent.ACTION_DOWN);
		Device.idle(600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		touch(view, 208, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("held: a step back every half second, no skip", "seekBackward seekBackward seekBackward ", calls.toString());

		// After onRelease, two draws 200 ms apart must show the same angle, since nothing turns
		// the reels any more.
		view.onRelease();
		draw(panel);
		float angle = panel.leftReelRotation;
		Device.idle(200);
		draw(panel);
		assertEquals("released: the render thread has stopped", angle, panel.leftReelRotation, 0f);
		view.onFastForward();
		// onFastForward and onSkipBack set the animator's seek steps to +2 and -2.
		assertEquals(2, panel.getAnimator().getSeekSteps());
		view.onSkipBack();
		assertEquals(-2, panel.getAnimator().getSeekSteps());
	}

	@After
	public void release() throws Exception {
		// Stops the render thread even when an assertion failed, and leaves no settings (a static
		// the next test would find) behind.
		if (view != null) {
			view.onRelease();
		}
		// Reflection reaches the field from this package, where the tests in AppSettings' own
		// package assign it directly.
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static ShadowCanvas draw(Panel panel) {
		// The bitmap matches the panel's 800 x 480 size, so drawn sizes such as the scaled tape
		// compare as on the real surface.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		panel.onDraw(canvas);
		return shadowOf(canvas);
	}

	/** Waits for the render thread to pass the player's state to the animator. */
	private void await(Panel panel) {
		assertTrue(Device.waitFor(() -> panel.getAnimator().isPlaying() == playing));
	}

	private static void touch(CassetteDeckView view, float x, int action) {
		// y 222 lies within the 169..275 band of both reel squares; down time and event time are
		// 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 222, 0));
	}
}
