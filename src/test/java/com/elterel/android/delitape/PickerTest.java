/*
 * Drives MediaPickerActivity under Robolectric from the artist list down to a single track, then
 * checks the result the activity hands back. The helpers read the heading and the rows of
 * whichever ListView the ViewFlipper currently shows, and pick rows through MediaBrowserTest. Each
 * assertion therefore sees the page the flipper has just moved to, and back presses are checked at
 * the artists, at the titles and on an empty library.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 13: the media picker lists artists, albums, tracks; back steps up; a track is returned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PickerTest {

	/** The heading and the rows of the list the flipper shows. */
	static String shows(MediaPickerActivity picker) {
		// The string is the label, a space, and then the rows as MediaBrowserTest renders them,
		// for example "Artists [Dust Riders, The Harbours]".
		return ((TextView) picker.findViewById(R.id.media_label)).getText() + " " + MediaBrowserTest.rows(list(picker));
	}

	static ListView list(MediaPickerActivity picker) {
		// Every flipper child is cast to ListView, so a child of any other kind would throw
		// ClassCastException.
		return (ListView) ((ViewFlipper) picker.findViewById(R.id.media_picker_flipper)).getCurrentView();
	}

	static void pick(MediaPickerActivity picker, int row) {
		MediaBrowserTest.pick(list(picker), row);
	}

	@Test
	public void pickingATrackReturnsItsRowAndPosition() {
		// A device with no songs, so the picker opens on an empty artist list.
		new Device(RuntimeEnvironment.getApplication(), new String[0][]);
		MediaPickerActivity empty = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
		empty.onBackPressed();
		assertTrue("back with no artists closes the picker", empty.isFinishing());

		// Replaces the empty device with the shared song set before the next picker is built.
		LocalQueueTest.device();
		MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
		assertEquals("Artists [Dust Riders, The Harbours]", shows(picker));
		// Row 1 is The Harbours, so the picker moves on to that artist's albums.
		pick(picker, 1);
		assertEquals("Albums [Coastline, Sea Songs]", shows(picker));
		pick(picker, 0);
		assertEquals("Titles [Harbour Lights, Low Tide]", shows(picker));
		// Back goes up one page from the titles to the same album list, not all the way to the
		// artists.
		picker.onBackPressed();
		assertEquals("Albums [Coastline, Sea Songs]", shows(picker));
		pick(picker, 1);
		assertEquals("Titles [Morning Tide, Lighthouse]", shows(picker));
		// Row 1 of Sea Songs is Lighthouse. Picking it finishes the picker with row id 2 and queue
		// position 1.
		pick(picker, 1);

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(2L, result.getLongExtra("row_id", -1));
		assertEquals(1, result.getIntExtra("pos", -1));

		// A new picker opens on the artists again, and there back finishes it.
		MediaPickerActivity closing = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
		closing.onBackPressed();
		assertTrue("back on the artists closes the picker", closing.isFinishing());
	}
}
