/*
 * Runs the deck and the media browser in radio mode under Robolectric, on a Device that supplies
 * songs and the playback service. The first test opens the browser from the source button and
 * filters the station library by genre, then by country and city. It hands the picked station back
 * to the deck, checks what the service plays, and checks that previous wraps around within a genre
 * list. The second test serves an ICY stream from a local server and checks the stream title on
 * the deck's label, the fallback text, and the play time kept in the station library. After each
 * test the deck is torn down and the device closed.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.elterel.android.delitape.media.MediaActivity;
import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.StationLibrary;
import com.elterel.android.resources.IdResources;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

/** Jobs 9 and the radio half of 7: the radio tabs of the media browser, a stream's title on the label, play time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RadioTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Device device;
	private ActivityController<CassettePlayerProActivity> controller;

	@Before
	public void device() {
		device = new Device(app, Device.SONGS);
	}

	@After
	public void end() {
		if (controller != null) {
			// The controller is only set once a test has built the deck, so a test that fails
			// before that skips the activity teardown.
			controller.pause().stop().destroy();
		}
		// The device is closed even without a deck, because @Before always creates one.
		device.close();
	}

	/** Waits for the browser's current page to list row, then picks it. */
	private static void pick(MediaActivity media, String row) {
		// Browser pages fill in asynchronously, so this polls until the list exists and contains
		// the row. The row text doubles as the failure message.
		assertTrue(row, Device.waitFor(() -> MediaBrowserTest.list(media) != null
				&& MediaBrowserTest.rows(MediaBrowserTest.list(media)).contains(row)));
		ListView list = MediaBrowserTest.list(media);
		// The position comes from the same rendered rows that were waited for, so row has to match
		// one of them exactly for indexOf to find it.
		MediaBrowserTest.pick(list, MediaBrowserTest.rows(list).indexOf(row));
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
	public void browserListsTheStationLibraryAndThePickedStationPlays() {
		controller = StartTest.startDeck();
		CassettePlayerProActivity deck = controller.get();
		deck.findViewById(IdResources.sourceButton).performClick();
		Device.idle(200);
		// Robolectric only records the started activity, so the test builds the browser itself
		// from the recorded intent and later returns its result by hand.
		ShadowActivity.IntentForResult open = shadowOf(deck).getNextStartedActivityForResult();
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, open.intent).setup().get();

		// radio mode opens on the highlights
		MediaBrowserTest.shows(media, "Drone Harbour|Ambient|USA - CA", "Lounge Agent|Lounge|USA - NY", "Rain City Rock|Rock|USA - WA",
				"Freeform Garden|Eclectic|USA - NJ", "Radio Seine|Eclectic|France", "Seine Rock|Rock|France",
				"Alpine Jazz|Jazz|Switzerland", "Alpine Classic|Classical|Switzerland");
		// Tab 8 lists the genres, and picking Rock narrows the stations to that genre.
		MediaBrowserTest.tab(media, 8);
		pick(media, "Rock");
		MediaBrowserTest.shows(media, "Rain City Rock|Rock|USA - WA", "Seine Rock|Rock|France");
		MediaBrowserTest.tab(media, 9);
		// The " >> All >>" row sits above the countries, which are sorted by name.
		MediaBrowserTest.shows(media, " >> All >>", "France", "Germany", "Switzerland", "USA - CA", "USA - NJ", "USA - NY",
				"USA - WA", "United Kingdom");
		pick(media, "France");
		MediaBrowserTest.shows(media, " >> All >>", "Lyon", "Paris");
		// Lyon narrows France down to its one station.
		pick(media, "Lyon");
		MediaBrowserTest.shows(media, "Seine Rock|Rock|France");
		pick(media, "Seine Rock|Rock|France");
		assertTrue(media.isFinishing());

		// The browser's result code and intent are passed to the deck, as Android would do once
		// the browser finishes.
		deck.onActivityResult(open.requestCode, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
		// Waits for playback and for the first line of the label to show the picked station's
		// text.
		assertTrue(Device.waitFor(() -> DeckStart.showsPlaying(deck)
				&& "Rock from yesterday and today".equals(DeckStart.labelTexts(deck).get(0).getText().toString())));
		MusicPlayerService service = device.service.get();
		// Id 222 is the Seine Rock station picked above.
		assertEquals("222", service.getStation().getRadioStation().getId());
		assertTrue(service.isAvailable());
		// The media player is expected to have been given Seine Rock's stream URL.
		assertEquals(DataSource.toDataSource("http://radio.example.com/seine-rock.mp3"),
				shadowOf(service.mediaPlayer).getDataSource());

		// previous on a list's first station wraps to its last
		service.playStation(new Station(0L, 0, MediaCategory.webRadioGenre, MediaCategory.webRadioStations, "Rock",
				AppSettings.getInstance().getRadioStations().getStation("8227"), false, false, StationType.Radio));
		assertTrue(Device.waitFor(() -> DeckTest.playing(service)));
		DeckTest.tap(deck, R.id.previous_button);
		assertTrue(Device.waitFor(() -> "222".equals(service.getStation().getRadioStation().getId()) && DeckTest.playing(service)));
		// The Rock list holds two stations, so stepping back from position 0 wraps to position 1,
		// which is station 222.
		assertEquals(Integer.valueOf(1), service.getStation().getPosition());
	}

	/** Whether the label's second line reads line. */
	private static boolean labelReads(CassettePlayerBaseActivity deck, String line) {
		List<Text> texts = DeckStart.labelTexts(deck);
		// Exactly two lines are required, so a label that still shows only the station line does
		// not match.
		return texts.size() == 2 && line.equals(texts.get(1).getText().toString());
	}

	@Test
	public void streamTitleShowsOnTheLabelAndPlayTimeIsSaved() throws Exception {
		StreamTitleFetcherTest.Icy icy = new StreamTitleFetcherTest.Icy(2000, "StreamTitle='Harbour Lights - Night Swim';");
		try {
			AppSettings settings = AppSettings.getInstance(app, app.getString(R.string.app_name), "YOUR_APP_ID");
			// the first-start station 7420 gets the test's local stream ahead of its own
			settings.loadRadioStations().getStation("7420").getStreams()
					.add(0, new TapeMetadata("7420", icy.url(), "128", "MP3"));
			// With no saved state the deck starts on station 7420, whose first stream is now the
			// local server.
			controller = Robolectric.buildActivity(CassettePlayerProActivity.class).setup();
			CassettePlayerProActivity deck = controller.get();
			assertTrue("title fetched on play", Device.waitFor(() -> labelReads(deck, "Harbour Lights - Night Swim")));
			// The player was pointed at the local server's URL, the stream inserted at index 0
			// above.
			assertEquals(DataSource.toDataSource(icy.url()), shadowOf(device.service.get().mediaPlayer).getDataSource());

			// a title without letters gives the station's own text, at the next scan (20 s after the first)
			icy.blocks = new String[] { "StreamTitle='0800 - 555 123';" };
			Device.idle(10000);
			assertTrue(Device.waitFor(() -> labelReads(deck, "Bay Ambient - Ambient")));

			// by now the 10 s ticks have counted play time into the history, not yet into favorites
			StationLibrary playing = settings.getRadioStations();
			// Only station 7420 has played, so the history holds one entry.
			assertEquals(1, playing.getHistory().size());
			// At least one 10 s tick has been added to the station's play time.
			assertTrue(playing.getStation("7420").getPlayTime() >= 10000);
			assertTrue(playing.getFavorites().isEmpty());
			// The last-played time has been set away from its initial zero.
			assertFalse(playing.getStation("7420").getLastPlayed() == 0);
		} finally {
			// Stopped in finally so that a failing assertion does not leave the local server
			// running.
			icy.server.stop(0);
		}
	}
}
