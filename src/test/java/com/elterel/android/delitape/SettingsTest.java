/*
 * Tests AppSettings across simulated restarts. Each restart clears the singleton and calls
 * getInstance again over the same shared preferences, so only what was written to storage comes
 * back. The tests cover the saved station, the defaults on first start, session and track-length
 * figures, deleting cached tape images by file name, and the purchase flag stored for each pwd.
 * ANDROID_ID is set before the first start, and the static instance and license state are cleared
 * after each test so that no test sees another's settings.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import com.elterel.android.delitape.media.MediaCategory;

import java.io.File;

import org.andengine.util.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: what AppSettings keeps across starts, its usage figures, the screenshot clean-up and the purchase state. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private AppSettings settings;

	@Before
	public void install() {
		// The fixed ANDROID_ID is in place before the first AppSettings, so every restart within a
		// test reads the same value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
		settings = restart();
	}

	@After
	public void reset() {
		// The license state is static, so a FAKE_ value set in one test would otherwise decide
		// isSatisfied in later tests.
		AppSettings.state = null;
		AppSettings.instance = null;
	}

	/** The next start of the app: a new AppSettings over the same storage. */
	private AppSettings restart() {
		AppSettings.instance = null;
		return AppSettings.getInstance(app, "Tape Deck", "fbApp");
	}

	@Test
	public void theSavedRadioStationSurvivesARestart() {
		settings.setMode(StationType.Radio);
		RadioStation radio = settings.loadRadioStations().getStation("7420");
		settings.saveState(new Station(42L, 3, MediaCategory.webRadioGenre, MediaCategory.webRadioStations, "Ambient", radio,
				true, false, StationType.Radio));

		AppSettings later = restart();
		// The radio library is loaded before loadState, the order this test uses to get station
		// 7420 back from the saved id.
		later.loadRadioStations();
		Station station = later.loadState();
		assertEquals(42L, (long) station.getId());
		assertEquals(3, (int) station.getPosition());
		assertEquals(MediaCategory.webRadioGenre, station.getPrimaryList());
		assertEquals(MediaCategory.webRadioStations, station.getSecondaryList());
		assertEquals("Ambient", station.getTitle());
		assertEquals("7420", station.getRadioStation().getId());
		assertFalse("shuffle comes from the settings, not the saved station", station.isShuffle());
		assertEquals(StationType.Radio, station.getType());
	}

	@Test
	public void firstStartDefaultsThenAStationWithoutRadioReplacesOneWithIt() {
		Station first = settings.loadState();
		assertEquals(-1L, (long) first.getId());
		assertEquals(MediaCategory.title, first.getPrimaryList());
		assertNull(first.getRadioStation());
		assertEquals(StationType.Mp3, first.getType());

		RadioStation radio = settings.loadRadioStations().getStation("7420");
		settings.saveState(new Station(42L, 3, MediaCategory.webRadioGenre, MediaCategory.webRadioStations, "Ambient", radio,
				false, false, StationType.Radio));
		settings.setMode(StationType.Mp3);
		settings.setRepeat(true);
		// The MP3 station is saved last, while the mode is MP3 and repeat is on, so it replaces
		// the radio station saved just before.
		settings.saveState(new Station(2L, 1, MediaCategory.artist, MediaCategory.album, "Dust Riders", null, false, false,
				StationType.Mp3));

		Station station = restart().loadState();
		assertNull(station.getRadioStation());
		assertFalse(station.isShuffle());
		// Repeat is true although the station was saved with false, so the value comes from
		// setRepeat.
		assertTrue(station.isRepeat());
		assertEquals(StationType.Mp3, station.getType());
	}

	@Test
	public void sessionUsageAndDaysFigures() {
		assertEquals(0, settings.getSessionDuration());
		assertEquals(0, settings.getDaysSinceFirstSession());
		long now = System.currentTimeMillis();
		settings.setSessionStarted(now - 5000);
		long duration = settings.getSessionDuration();
		assertTrue(String.valueOf(duration), duration >= 5000 && duration < 60000);
		settings.setSessionStarted(now + 60000);
		// A start time 60 s in the future would give a negative duration, so it is reported as 0.
		assertEquals("a clock set back gives no negative time", 0, settings.getSessionDuration());
		settings.addTrackLength(61500);
		// The negative length is dropped, which leaves 61500 ms as the stored total.
		settings.addTrackLength(-4000);
		settings.setFirstSessionStarted(now - 36 * 3600 * 1000L);

		AppSettings later = restart();
		assertEquals(61, later.getTrackLengthSeconds(0));
		// The argument is added before conversion, and seconds are truncated: 61500 gives 61, and
		// 61500 + 1000 = 62500 gives 62.
		assertEquals(62, later.getTrackLengthSeconds(1000));
		// A negative extra such as -9000 is not subtracted, so the result stays at 61.
		assertEquals(61, later.getTrackLengthSeconds(-9000));
		// 36 hours back counts as one whole day.
		assertEquals(1, later.getDaysSinceFirstSession());
	}

	@Test
	public void deleteCachedImagesDeletesOnlyTheTapeImages() throws Exception {
		File dir = new File(FileUtils.getAbsolutePathOnExternalStorage(app, ""));
		dir.mkdirs();
		String[] names = { "Tape_1.png", "pre_Tape_1.jpg", "Tape_1.txt", "Photo.png", "myTape.jpg" };
		for (String name : names) {
			assertTrue(new File(dir, name).createNewFile());
		}
		assertTrue(new File(dir, "Tape_folder.png").mkdir());
		AppSettings.deleteCachedImages(app);
		StringBuilder left = new StringBuilder();
		for (String name : new String[] { "Tape_1.png", "pre_Tape_1.jpg", "Tape_1.txt", "Photo.png", "myTape.jpg", "Tape_folder.png" }) {
			left.append(new File(dir, name).exists() ? name + " " : "");
		}
		// pre_Tape_1.jpg is deleted too, so a name need not start with Tape_. myTape.jpg has no
		// Tape_, the .txt file has another extension, and a directory with a matching name is
		// kept.
		assertEquals("Tape_1.txt Photo.png myTape.jpg Tape_folder.png ", left.toString());
	}

	@Test
	public void purchaseStateIsStoredEncryptedForThisInstallAndLicenseStateDecidesWhenSet() {
		assertFalse(settings.isSatisfied("pwd"));
		settings.setSatisfied(true, "pwd");
		// The entry is stored in the preferences named after the package plus the app name passed
		// to getInstance, under the hash code of pwd written as a string.
		String stored = app.getSharedPreferences(app.getPackageName() + ".Tape Deck", 0)
				.getString(String.valueOf("pwd".hashCode()), "");
		assertTrue(stored.length() > 0);
		// Even after Base64 decoding, the stored value does not contain the word satisfied.
		assertFalse(new String(Base64.decode(stored, 0)).contains("satisfied"));

		AppSettings later = restart();
		assertTrue(later.isSatisfied("pwd"));
		assertFalse("another pwd has its own entry", later.isSatisfied("other"));
		later.setSatisfied(false, "pwd");
		assertFalse(later.isSatisfied("pwd"));
		later.setSatisfied(true, "pwd");
		// Passing null clears a true flag back to false.
		later.setSatisfied(null, "pwd");
		assertFalse(later.isSatisfied("pwd"));

		// Once a license state is set, it overrides the stored flag both ways: FAKE_PRO answers
		// true, and FAKE_FREE answers false right after setSatisfied(true).
		AppSettings.state = LicenseState.FAKE_PRO;
		assertTrue(later.isSatisfied("pwd"));
		later.setSatisfied(true, "pwd");
		AppSettings.state = LicenseState.FAKE_FREE;
		assertFalse(later.isSatisfied("pwd"));
	}
}
