/*
 * Tests MusicPlayerService directly, without the deck. Before each test it starts the first title
 * of the device's songs and keeps the shadow of the service's MediaPlayer to read seeks and state.
 * One test checks that seeks move 5 s, are clamped to the track, and are ignored while paused. The
 * other drives the audio focus listener that the service registered with AudioManager.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.elterel.android.delitape.media.MediaCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The playback service's rules under the deck (jobs 3 and 10): seek bounds and audio focus. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private Device device;
	private MusicPlayerService service;
	private ShadowMediaPlayer player;

	@Before
	public void playTheFirstTitle() {
		Application app = RuntimeEnvironment.getApplication();
		device = new Device(app, Device.SONGS);
		AppSettings.getInstance(app, "test", "test");
		service = device.service.get();
		service.setController(new PlaybackController());
		service.playStation(new Station(-1L, 0, MediaCategory.title, MediaCategory.title, null, null, false, false, StationType.Mp3));
		// The test polls until the service reports playing before it reads the player's shadow.
		assertTrue(Device.waitFor(() -> DeckTest.playing(service)));
		player = shadowOf(service.mediaPlayer);
	}

	@After
	public void end() {
		device.close();
	}

	@Test
	public void seeksStayWithinTheTrackAndOnlyWhilePlaying() {
		service.pause();
		service.seekForward();
		service.seekBackward();
		// -1 means no seek is pending, so both calls made while paused did nothing.
		assertEquals("no seek while paused", -1, player.getPendingSeek());
		service.play();

		player.setCurrentPosition(6000);
		service.seekBackward();
		// Seeking back subtracts 5000 ms, so 6000 becomes 1000.
		assertEquals(1000, player.getPendingSeek());
		player.setCurrentPosition(5500);
		service.seekBackward();
		// From 5500 the 5 s step would land at -500, so it is clamped to 0.
		assertEquals(0, player.getPendingSeek());
		player.setCurrentPosition(174000);
		service.seekForward();
		// 174000 + 5000 = 179000, which is still inside the track.
		assertEquals(179000, player.getPendingSeek());
		player.setCurrentPosition(174500);
		service.seekForward();
		// 174500 + 5000 would pass the end of the track, so the seek stops at Device.DURATION.
		assertEquals(Device.DURATION, player.getPendingSeek());
	}

	@Test
	public void duckingPausesAndLossesWhileNotPlayingAreIgnored() {
		AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A duck request pauses playback instead of lowering the volume, and the track stays
		// loaded.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertTrue("still the playing track", service.isAvailable());

		service.pause();
		// A full loss while already paused leaves the service paused and changes nothing.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertTrue(service.isPaused());
	}
}
