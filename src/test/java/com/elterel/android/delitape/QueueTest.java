/*
 * Calls private static helpers of LoadMusicTask by name through reflection, with no Android
 * runtime, on a station that holds four songs. offsetPosition turns a position and a mode into a
 * new index. pickNextIndex moves the station to a chosen song, setting its position, id and last
 * source, and answers whether any song was chosen. The tests cover in-order play, the end of the
 * queue with and without repeat, and shuffle rounds in which each song plays once.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elterel.android.delitape.media.MediaCategory;

import java.lang.reflect.Method;

import org.junit.Test;

/** The queue rules of LoadMusicTask that skipping, shuffle and repeat rest on (jobs 3 and 4). */
public class QueueTest {

	/**
	 * The first declared method with a matching name is used, so overloads are not told apart. A
	 * null receiver only works because the helpers are static.
	 */
	private static Object call(String name, Object... args) throws Exception {
		for (Method method : LoadMusicTask.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				// Required because the helpers are not public.
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Station station(boolean shuffle, boolean repeat) {
		Station station = new Station(0L, 0, MediaCategory.title, MediaCategory.title, null, null, shuffle, repeat, StationType.Mp3);
		for (int i = 0; i < 4; i++) {
			// Songs get ids 10 to 13 and titles "Song 0" to "Song 3", so index i maps to id 10 +
			// i; index 2, for example, maps to id 12.
			station.getQueue().addEntry(new Song(10 + i, "Artist", "Song " + i, "Album", i + 1, 1000, 1000 * i));
		}
		return station;
	}

	/** Picks with the given mode and index hint; answers the chosen index, or null when none was chosen. */
	private static Integer pick(Station station, PlaybackMode mode, Integer hint) throws Exception {
		boolean picked = (Boolean) call("pickNextIndex", new PlaybackRequest(station, mode, false), hint);
		// pickNextIndex leaves the chosen index in the station's position, and that value is read
		// back here.
		return picked ? station.getPosition() : null;
	}

	@Test
	public void offsetPositionStepsAndStopsBelowTheFirstIndex() throws Exception {
		assertEquals(4, call("offsetPosition", 3, PlaybackMode.NEXT));
		assertEquals(2, call("offsetPosition", 3, PlaybackMode.PREV));
		assertEquals(3, call("offsetPosition", 3, PlaybackMode.CURRENT));
		// Stepping back from index 0 gives null rather than -1, and a null position stays null in
		// every mode.
		assertNull(call("offsetPosition", 0, PlaybackMode.PREV));
		assertNull(call("offsetPosition", null, PlaybackMode.NEXT));
	}

	@Test
	public void inOrderQueueTakesTheHintAndWrapsOnlyWhenRepeating() throws Exception {
		Station station = station(false, false);
		assertEquals(Integer.valueOf(2), pick(station, PlaybackMode.NEXT, 2));
		assertEquals("Song 2", station.getLastSource().getTitle());
		assertEquals(Long.valueOf(12), station.getId());
		// Hint 4 is one past the last index of the four songs.
		assertNull("end without repeat", pick(station, PlaybackMode.NEXT, 4));
		assertNull("before the start", pick(station, PlaybackMode.PREV, null));
		// After the two failed picks, CURRENT with the out-of-range hint 4 still answers index 0.
		assertEquals(Integer.valueOf(0), pick(station, PlaybackMode.CURRENT, 4));

		station = station(false, true);
		assertEquals("end with repeat", Integer.valueOf(0), pick(station, PlaybackMode.NEXT, 4));
	}

	@Test
	public void shufflePlaysEachSongOncePerRound() throws Exception {
		Station station = station(true, false);
		station.setPosition(2);
		// A dirty station with position 2 models a song the user just chose, which the shuffle
		// must play before the rest.
		station.setDirty(true);
		assertEquals("a picked song comes first", Integer.valueOf(2), pick(station, PlaybackMode.CURRENT, 2));
		// Three more picks use up the other three songs of the round.
		for (int i = 0; i < 3; i++) {
			pick(station, PlaybackMode.NEXT, 0);
		}
		assertNull("round over without repeat", pick(station, PlaybackMode.NEXT, 0));
		// Ending a round without repeat also empties the queue, not just the choice.
		assertEquals("the queue is emptied", 0, station.getQueue().size());

		station = station(true, false);
		station.setDirty(true);
		pick(station, PlaybackMode.CURRENT, 0);
		station.setPosition(3);
		station.setDirty(true);
		assertEquals("a song picked after another has played", Integer.valueOf(3), pick(station, PlaybackMode.CURRENT, 3));

		// The shuffle order is random, so the round check is run twenty times to give a repeated
		// song more chances to show up.
		for (int n = 0; n < 20; n++) {
			station = station(true, true);
			Integer last = null;
			for (int i = 0; i < 4; i++) {
				last = pick(station, PlaybackMode.NEXT, 0);
			}
			Integer next = pick(station, PlaybackMode.NEXT, 0);
			// The four earlier picks used up the round, so the fifth pick opens a new one whose
			// played list holds only that song.
			assertTrue("a new round with repeat", next != null && station.getQueue().getPlayed().size() == 1);
			assertNotEquals("not the song just played", last, next);
		}
	}
}
