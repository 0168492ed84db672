/*
 * Starts CassettePlayerProActivity under Robolectric with a Device holding the test songs, and
 * checks what the deck plays. startDeck, which other tests also use, builds the activity through
 * setup() and waits until DeckStart.showsPlaying is true. The tests cover the first start's radio
 * station, media player source and scene sprites; a restart that must resume the song picked
 * before it; and a pick handed to the activity between create and start.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elterel.android.delitape.media.MediaCategory;

import java.time.Duration;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** Job 1: the first start opens the deck, loads the stations and plays station 7420; a later start plays the saved station. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	/** Opens the deck and waits until it plays what its label names. */
	static ActivityController<CassettePlayerProActivity> startDeck() {
		ActivityController<CassettePlayerProActivity> controller = Robolectric.buildActivity(CassettePlayerProActivity.class).setup();
		// If waitFor gives up, the message "the deck plays" fails the test here instead of in a
		// later, less clear check.
		assertTrue("the deck plays", Device.waitFor(() -> DeckStart.showsPlaying(controller.get())));
		return controller;
	}

	@Test
	public void firstStartPlaysTheDefaultStationOnTheDeck() {
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		ActivityController<CassettePlayerProActivity> controller = startDeck();
		CassettePlayerProActivity deck = controller.get();
		// Right after startup, the latest dialog is the loading dialog, which must already be
		// closed.
		Dialog loading = ShadowDialog.getLatestDialog();
		MusicPlayerService service = device.service.get();

		assertFalse("the loading dialog is closed", loading.isShowing());
		assertEquals(StationType.Radio, AppSettings.getInstance().getMode());
		assertEquals("7420", service.getStation().getRadioStation().getId());
		assertEquals(DataSource.toDataSource("http://radio.example.com/bay-ambient.mp3"),
				shadowOf(service.mediaPlayer).getDataSource());

		// Only the scene's direct children are counted; sprites nested inside other entities would
		// not be.
		int sprites = 0;
		for (int i = 0; i < deck.scene.getChildCount(); i++) {
			if (deck.scene.getChildByIndex(i) instanceof Sprite) {
				sprites++;
			}
		}
		assertEquals("cassette, two reels and two hubs", 5, sprites);
		assertEquals("Chilled ambient beats and grooves\nBay Ambient - Ambient\n", DeckTest.label(deck));
		controller.pause().stop().destroy();
		device.close();
	}

	@Test
	public void aLaterStartPlaysTheSavedStation() {
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		ActivityController<CassettePlayerProActivity> controller = startDeck();
		// Picking index 0 switches the deck to the song list. The wait makes sure the switch has
		// taken effect before the deck is destroyed, so the next start sees it.
		DeckStart.pick(controller.get(), 0L, 0, MediaCategory.title, MediaCategory.title, null);
		assertTrue(Device.waitFor(() -> DeckStart.showsPlaying(controller.get()) && "Lighthouse".equals(controller.get().playerController.getTitle())));
		controller.pause().stop().destroy();
		device.close();

		// The new Device is built on the same application. The mode check below shows that the
		// restart also kept Mp3 mode.
		device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS); // the same prefs
		ActivityController<CassettePlayerProActivity> later = startDeck();
		assertEquals("Lighthouse", later.get().playerController.getTitle());
		assertEquals(StationType.Mp3, AppSettings.getInstance().getMode());
		later.pause().stop().destroy();
		device.close();
	}

	@Test
	public void aPickHandedBackBeforeTheServiceIsBoundPlays() {
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		// Only create() runs before the pick, so the pick reaches the deck before the later
		// lifecycle steps. The test then checks that song 1, "Long Road", still plays.
		ActivityController<CassettePlayerProActivity> controller = Robolectric.buildActivity(CassettePlayerProActivity.class).create();
		DeckStart.pick(controller.get(), 0L, 1, MediaCategory.title, MediaCategory.title, null);
		controller.start().postCreate(null).resume().visible();
		assertTrue(Device.waitFor(() -> {
			// Each poll advances the main looper by 100 ms so that posted and delayed work can run
			// between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return DeckStart.showsPlaying(controller.get()) && "Long Road".equals(controller.get().playerController.getTitle());
		}));
		controller.pause().stop().destroy();
		device.close();
	}
}
