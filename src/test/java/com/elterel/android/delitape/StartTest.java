package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** Job 1: the first start opens the deck, loads the stations and plays station 7420. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void firstStartPlaysTheDefaultStationOnTheDeck() {
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		CassettePlayerProActivity deck = Robolectric.buildActivity(CassettePlayerProActivity.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		MusicPlayerService service = device.service.get();
		assertTrue("it plays", Device.waitFor(() -> DeckStart.showsPlaying(deck)));

		assertFalse("the loading dialog is closed", loading.isShowing());
		assertEquals(StationType.Radio, AppSettings.getInstance().getMode());
		assertEquals("7420", service.getStation().getPlaylist().getId());
		assertEquals(DataSource.toDataSource("http://radio.example.com/bay-ambient.mp3"),
				shadowOf(service.mediaPlayer).getDataSource());

		int sprites = 0;
		for (int i = 0; i < deck.scene.getChildCount(); i++) {
			if (deck.scene.getChildByIndex(i) instanceof Sprite) {
				sprites++;
			}
		}
		assertEquals("cassette, two reels and two hubs", 5, sprites);
		StringBuilder label = new StringBuilder();
		for (Text text : DeckStart.labelTexts(deck)) {
			label.append(text.getText()).append('\n');
		}
		assertEquals("Chilled ambient beats and grooves\nBay Ambient - Ambient\n", label.toString());
		device.close();
	}
}
