package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 13: the media picker lists artists, albums, tracks; back steps up; a track is returned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PickerTest {

	/** The heading and the rows of the list the flipper shows. */
	static String shows(MediaPickerActivity picker) {
		ListView list = (ListView) ((ViewFlipper) picker.findViewById(R.id.media_picker_flipper)).getCurrentView();
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
		}
		return ((TextView) picker.findViewById(R.id.media_label)).getText() + " " + rows;
	}

	static void pick(MediaPickerActivity picker, int row) {
		ListView list = (ListView) ((ViewFlipper) picker.findViewById(R.id.media_picker_flipper)).getCurrentView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	@Test
	public void pickingATrackReturnsItsRowAndPosition() {
		LocalQueueTest.device();
		MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
		assertEquals("Artists [Dust Riders, The Harbours]", shows(picker));
		pick(picker, 1);
		assertEquals("Albums [Coastline, Sea Songs]", shows(picker));
		pick(picker, 0);
		assertEquals("Titles [Harbour Lights, Low Tide]", shows(picker));
		picker.onBackPressed();
		assertEquals("Albums [Coastline, Sea Songs]", shows(picker));
		picker.onBackPressed();
		assertEquals("Artists [Dust Riders, The Harbours]", shows(picker));
		pick(picker, 1);
		pick(picker, 1);
		assertEquals("Titles [Morning Tide, Lighthouse]", shows(picker));
		pick(picker, 1);

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(2L, result.getLongExtra("row_id", -1));
		assertEquals(1, result.getIntExtra("pos", -1));

		MediaPickerActivity closing = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
		closing.onBackPressed();
		assertTrue("back on the artists closes the picker", closing.isFinishing());
	}
}
