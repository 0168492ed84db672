/*
 * Checks the media store queries that MediaListFragment builds for each tab and page pair, and the
 * folder cursor from Mp3FolderLoader, against the songs that LocalQueueTest.device() puts behind
 * the content resolver. The helpers turn a cursor into one column's values joined by "|", so each
 * assertion compares a single string in the cursor's order. addAudio inserts extra rows before the
 * queries run, so a test can check that podcasts are kept and other sounds are dropped.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.Mp3FolderLoader;

import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.MediaListFragment;
import com.elterel.android.delitape.media.MediaQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media lists' queries against the media store: their selections and the folder loader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MediaQueryTest {

	/** One column of every row, joined with "|". */
	static String rows(Cursor cursor, String column) {
		// The separator goes before every value except the first, so one row gives no "|" and an
		// empty cursor gives an empty string.
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(rows.length() > 0 ? "|" : "").append(cursor.getString(cursor.getColumnIndex(column)));
		}
		// The cursor is closed here, so each call needs a fresh cursor and the caller must not
		// read it afterwards.
		cursor.close();
		return rows.toString();
	}

	static String rows(Device device, MediaCategory tab, MediaCategory page, String filter, String column) {
		// The filter narrows the page to the tab's chosen item: an artist id such as "3", an album
		// id such as "4" or a folder path. With null the whole category is listed.
		MediaQuery q = MediaListFragment.createQuery(tab, page, filter, null);
		// getExtraColumns fills the selection-arguments slot of ContentResolver.query, between the
		// selection and the sort order.
		return rows(device.app.getContentResolver().query(q.getUri(), q.getProjection(), q.getSelection(),
				q.getExtraColumns(), q.getSortOrder()), column);
	}

	/**
	 * Every row gets artist "Host" with artist id 3. music and podcast set the IS_MUSIC and
	 * IS_PODCAST flags to 1 or 0, and these flags decide whether the lists keep the row.
	 */
	static void addAudio(Device device, String title, String album, long albumId, String path, int music, int podcast) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, "Host");
		values.put(MediaStore.Audio.Media.ARTIST_ID, 3);
		values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.IS_MUSIC, music);
		values.put(MediaStore.Audio.Media.IS_PODCAST, podcast);
		device.app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void everyListHoldsMusicAndPodcastsButNoOtherSounds() {
		Device device = LocalQueueTest.device();
		addAudio(device, "Episode 1", "Talk", 4, "/sdcard/Podcasts/Episode 1.mp3", 0, 1);
		// The ringtone has neither flag set, so none of the lists below may show it, not even
		// under its own folder.
		addAudio(device, "Bell", "Tones", 5, "/sdcard/Ringtones/Bell.ogg", 0, 0);
		// Talk is the podcast's album and sorts last. Tones, the ringtone's album, is absent.
		assertEquals("Coastline|Highway|Sea Songs|Talk", rows(device, MediaCategory.album, MediaCategory.album, null, "album"));
		assertEquals("Dust Riders|Host|The Harbours", rows(device, MediaCategory.artist, MediaCategory.artist, null, "artist"));
		// Both added rows have artist id 3, but only the podcast's album comes back.
		assertEquals("Talk", rows(device, MediaCategory.artist, MediaCategory.album, "3", "album"));
		assertEquals("Episode 1", rows(device, MediaCategory.album, MediaCategory.title, "4", "title"));
		assertEquals("Episode 1|Harbour Lights|Lighthouse|Long Road|Low Tide|Morning Tide|Night Drive",
				rows(device, MediaCategory.title, MediaCategory.title, null, "title"));
		assertEquals("", rows(device, MediaCategory.folder, MediaCategory.title, "/sdcard/Ringtones", "title"));
		// Folder paths come back without their leading slash, and the ringtone's folder is not
		// among them.
		assertEquals("sdcard/Music/Captain's Log|sdcard/Music/Highway|sdcard/Music/Sea Songs|sdcard/Podcasts",
				rows(Mp3FolderLoader.load(device.app, null, null), "_data"));
	}

	@Test
	public void theFolderLoaderListsEachFolderOnce() {
		Device device = LocalQueueTest.device();
		// Each folder appears once, and here the ids come back as 5, 3, 1.
		assertEquals("5|3|1", rows(Mp3FolderLoader.load(device.app, null, null), "_id"));
		// With 1 as the second argument, only the folder with id 3 is returned, which is the
		// second of the three.
		assertEquals("an offset counts folders", "3", rows(Mp3FolderLoader.load(device.app, 1, null), "_id"));
	}
}
