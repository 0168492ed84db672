/*
 * Tests radio-station data in AppSettings and the media package. A temporary zip serves a custom
 * CSV through an AssetManager to check row parsing and the error a short row raises. The bundled
 * stations feed WebRadioLoader cursors to check paging and filters. StatsTask ticks, driven by
 * reflection on StationStatsTracker, add play time to history and favorites, and a reload must
 * read it back. AppSettings' static instance is cleared before and after each test so each one
 * builds its own.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.support.v4.content.WebRadioLoader;

import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.StationLibrary;
import com.elterel.android.delitape.media.StationStatsTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station library: CSV rows, WebRadioLoader pages and filters, play time into history and favorites. */
@RunWith(RobolectricTestRunner.class)
public class StationLibraryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void forgetSettings() {
		AppSettings.instance = null;
	}

	/**
	 * Each element is cast to RadioStation, so a collection holding anything else throws
	 * ClassCastException.
	 */
	private static List<String> ids(Collection<?> stations) {
		List<String> ids = new ArrayList<String>();
		for (Object s : stations) {
			ids.add(((RadioStation) s).getId());
		}
		return ids;
	}

	/**
	 * Each row becomes "column0:text". Column 0 restarts at 0 in every result, as the expected
	 * lists show. The text comes from column 2 when the cursor has more than three columns,
	 * otherwise from its last column.
	 */
	private List<String> rows(MediaCategory tab, MediaCategory page, String filter, Integer offset, Integer limit) {
		Cursor c = WebRadioLoader.load(app, tab, page, filter, offset, limit, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getLong(0) + ":" + c.getString(c.getColumnCount() > 3 ? 2 : c.getColumnCount() - 1));
		}
		return rows;
	}

	@Test
	public void malformedRowStopsTheLoadNamingItsStationNumber() throws Exception {
		// The zip is named .apk and its entry placed under assets/ because addAssetPath takes an
		// APK-style archive and serves that folder as assets.
		File zip = File.createTempFile("stations", ".apk");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("assets/filtered-stations-v13.csv"));
			// The comment line and the blank line are not rows. The third row has only 7 of the 14
			// values, so the load must fail and name that count and the row's station number "3".
			out.write(("# test stations\n"
					+ "\"1\",\"Texas Pop\",\"http://a/1\",\"TX\",\"d\",\"Pop\",\"h\",\"English\",\"\",\"128\",\"MP3\",\"1\",\"2\",\"x\"\n"
					+ "\"2\",\"No Genre\",\"http://a/2\",\"France\",\"d\",\"\",\"h\",\"French\",\"Paris\",\"128\",\"MP3\",\"1\",\"2\",\"x\"\n"
					+ "\n"
					+ "\"3\",\"Broken\",\"http://a/3\",\"France\",\"d\",\"Rock\",\"h\"\n").getBytes());
		}
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(zip.getPath());
		// The ContextWrapper overrides only getAssets, so AppSettings reads this zip's CSV while
		// everything else comes from the application.
		AppSettings settings = AppSettings.getInstance(new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, "csv", "fb");
		try {
			settings.loadRadioStations();
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("no 14 values in line 2: 7 ->\"3\""));
		}
		// Rows read before the bad one stay in the library after the failed load.
		StationLibrary library = settings.getRadioStations();
		RadioStation pop = library.getStation("1");
		// The state "TX" becomes "USA - TX", the empty city becomes "Other", and the stream URL
		// ends up as the stream's artist.
		assertEquals("USA - TX", pop.getCountry());
		assertEquals("Other", pop.getCity());
		assertEquals("http://a/1", pop.getStreams().get(0).getArtist());
		assertNull("rows without a genre are skipped", library.getStation("2"));
	}

	@Test
	public void loaderPagesByOffsetAndFiltersByCountryAndCity() {
		AppSettings.getInstance(app, "loader", "fb").loadRadioStations();
		MediaCategory genre = MediaCategory.webRadioGenre, stations = MediaCategory.webRadioStations;
		MediaCategory countries = MediaCategory.webRadioCountries;
		// Rows are numbered from 0 in each result whatever the offset, so the names show which
		// stations the page returned.
		assertEquals("[0:Bay Ambient, 1:Drone Harbour, 2:Elbe Beats]", rows(genre, stations, " >> All >>", 2, 3).toString());
		assertEquals("[0:Ambient, 1:Classical]", rows(genre, genre, null, 1, 2).toString());
		assertEquals("[0:Rain City Rock, 1:Seine Rock]", rows(genre, stations, "Rock", null, null).toString());
		assertEquals("[0:Radio Seine, 1:Seine Rock]", rows(countries, stations, "France::: >> All >>", null, null).toString());
		assertEquals("[]", rows(countries, stations, "France:::", null, null).toString());
	}

	/**
	 * Writes a private field through reflection; the names passed in must match
	 * StationStatsTracker's fields.
	 */
	private static void set(StationStatsTracker tracker, String field, Object value) throws Exception {
		Field f = StationStatsTracker.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(tracker, value);
	}

	/** One StatsTask tick, elapsedMs after the tracker started on station. */
	private static void tick(StationStatsTracker tracker, PlaybackSource source, RadioStation station, long elapsedMs)
			throws Exception {
		set(tracker, "currentStation", station);
		set(tracker, "startTime", System.currentTimeMillis() - elapsedMs);
		// StatsTask is looked up by name and made accessible because this test can't name it
		// directly; its constructor must keep the (StationStatsTracker, PlaybackSource) signature.
		Constructor<?> task = Class.forName("com.elterel.android.delitape.media.StatsTask")
				.getDeclaredConstructor(StationStatsTracker.class, PlaybackSource.class);
		task.setAccessible(true);
		((Runnable) task.newInstance(tracker, source)).run();
	}

	@Test
	public void playTimeGoesToHistoryThenFavoritesAndIsReadBack() throws Exception {
		AppSettings settings = AppSettings.getInstance(app, "stats", "fb");
		StationLibrary library = settings.loadRadioStations();
		final RadioStation bay = library.getStation("7420"), seine = library.getStation("195");
		final Station[] playing = { null };
		PlaybackSource source = new PlaybackSource() {
			public Station getStation() {
				return playing[0];
			}

			public boolean isAvailable() {
				return true;
			}
		};
		StationStatsTracker tracker = new StationStatsTracker();
		playing[0] = new Station(0L, 0, MediaCategory.webRadioHighlights, MediaCategory.webRadioHighlights, null, bay,
				false, false, StationType.Radio);
		// A tick 10 s after the start puts the station into history but not into favorites.
		tick(tracker, source, bay, 10000);
		assertEquals("[7420]", ids(library.getHistory()).toString());
		assertEquals("[]", ids(library.getFavorites()).toString());
		tick(tracker, source, bay, 61000);
		tick(tracker, source, seine, 70000);
		// Each counted tick added 10000 ms, whatever its elapsed time: two ticks on bay give
		// 20000. The tick for seine while bay plays adds nothing. The 61 s tick, not the 10 s one,
		// made bay a favorite, though bay's total was only 20000.
		assertEquals("another station playing adds nothing", 20000, bay.getPlayTime());
		assertEquals("[7420]", ids(library.getFavorites()).toString());

		playing[0] = new Station(0L, 0, MediaCategory.webRadioHighlights, MediaCategory.webRadioHighlights, null, seine,
				false, false, StationType.Radio);
		// The 5 ms pause gives seine a later last-played time than bay, so history lists the most
		// recent station first as [195, 7420] without a tie.
		Thread.sleep(5);
		tick(tracker, source, seine, 61000);
		assertEquals("[7420, 195]", ids(library.getFavorites()).toString());
		assertEquals("[195, 7420]", ids(library.getHistory()).toString());
		long bayPlayed = bay.getLastPlayed();

		// A second load reads back from storage; favorites, history order, play times and
		// last-played times must match what the ticks wrote.
		StationLibrary reloaded = settings.loadRadioStations();
		assertEquals("[7420, 195]", ids(reloaded.getFavorites()).toString());
		assertEquals("[195, 7420]", ids(reloaded.getHistory()).toString());
		assertEquals(20000, reloaded.getStation("7420").getPlayTime());
		assertEquals(10000, reloaded.getStation("195").getPlayTime());
		assertEquals(bayPlayed, reloaded.getStation("7420").getLastPlayed());
	}
}
