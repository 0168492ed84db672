/*
 * Lets the user drill from artists to albums to tracks of the device's music, using three lists
 * held in one view flipper and a MediaStore query at each step. onCreate fills the artist list,
 * and showAlbums and showTracks each take the _ID of a chosen row, look up its artist or album id,
 * and fill the next list. The shared level field records how deep the filled pages go.
 * onBackPressed reads level to flip back one page or to close the screen.
 */
package com.elterel.android.delitape;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elterel.android.delitape.adapters.ArtistViewBinder;
import com.elterel.android.delitape.adapters.IndexedCursorAdapter;
import com.elterel.android.delitape.adapters.TitleViewBinder;
import com.elterel.android.resources.AnimationResources;
import com.elterel.android.resources.IdResources;
import com.elterel.android.resources.LayoutResources;
import com.elterel.android.resources.StringResources;

public class MediaPickerActivity extends Activity {

	private ListView artistList;
	private ListView albumList;
	private ListView trackList;

	TextView titleView;

	ViewFlipper flipper;

	/**
	 * Starts at 0 and becomes 1 once artists load, then 2 after albums and 3 after tracks;
	 * onBackPressed steps it back down.
	 */
	int level;

	/**
	 * One listener instance, built with this activity, serves all three lists.
	 */
	public AdapterView.OnItemClickListener clickListener = new MediaPickerItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Requests fullscreen and drops any forced non-fullscreen flag before the content view is
		// set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.media_picker);

		titleView = (TextView)findViewById(IdResources.picker_title);

		artistList = (ListView)findViewById(IdResources.artist_list);
		albumList = (ListView)findViewById(IdResources.album_list);
		trackList = (ListView)findViewById(IdResources.track_list);

		artistList.setOnItemClickListener(clickListener);
		albumList.setOnItemClickListener(clickListener);
		trackList.setOnItemClickListener(clickListener);

		flipper = (ViewFlipper)findViewById(IdResources.picker_flipper);

		// The selection ends in ") GROUP BY (" so that, once the provider wraps the selection in
		// parentheses, rows are grouped by artist id and each artist comes back once, sorted by
		// name; _ID is included because cursor adapters need it.
		Cursor cursor = managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {
			        "DISTINCT " + android.provider.MediaStore.Audio.Media.ARTIST,
			        android.provider.MediaStore.Audio.Media.ARTIST_ID,
			        android.provider.MediaStore.MediaColumns._ID },
			        android.provider.MediaStore.Audio.Media.IS_MUSIC + " = 1) GROUP BY (" + android.provider.MediaStore.Audio.Media.ARTIST_ID,
			        null,
			        android.provider.MediaStore.Audio.Media.ARTIST + " ASC");

		// moveToFirst doubles as the empty check: with no music rows no adapter is set and level
		// stays 0.
		if (cursor != null && cursor.moveToFirst()) {
			IndexedCursorAdapter artists = new IndexedCursorAdapter(
					this,
					LayoutResources.artist_item,
					cursor,
					new String[] {
						android.provider.MediaStore.Audio.Media.ARTIST
					},
					new int[] {
						IdResources.artist_name
					});
			artists.setViewBinder(new ArtistViewBinder());
			artistList.setAdapter(artists);

			level = 1;
		}

	}

	/**
	 * id is a media row _ID taken from the artist list, not an artist id; the first query maps it
	 * to its ARTIST_ID and the second lists that artist's distinct albums.
	 */
	public final void showAlbums(long id) {

		Cursor tracks = managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {
					android.provider.MediaStore.Audio.AudioColumns.ARTIST_ID },
				android.provider.MediaStore.MediaColumns._ID + "=" + id,
				null,
				null);

		if (tracks != null && tracks.moveToFirst()) {

			String artistId = tracks.getString(0);

			// For artist id 7 this gives "is_music = 1 AND artist_id=7) GROUP BY (album"; a null
			// artist id drops the artist filter, so albums across all music are listed.
			String query = android.provider.MediaStore.Audio.Media.IS_MUSIC + " = 1"
					+ (artistId != null ? " AND " + android.provider.MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + artistId + ") GROUP BY (" + android.provider.MediaStore.Audio.AudioColumns.ALBUM : ") GROUP BY (" + android.provider.MediaStore.Audio.AudioColumns.ALBUM);

			tracks = managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {
							"DISTINCT " + android.provider.MediaStore.Audio.AudioColumns.ALBUM,
							android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID,
							android.provider.MediaStore.MediaColumns._ID },
					query,
					null,
					android.provider.MediaStore.Audio.AudioColumns.ALBUM + " ASC");

			// An empty album result is handled like a failed lookup, so the album list and level
			// are left unchanged.
			if (tracks != null && !tracks.moveToFirst()) {
				tracks = null;
			}

		} else {
			tracks = null;
		}

		if (tracks != null) {

			SimpleCursorAdapter albums = new SimpleCursorAdapter(
					this,
					LayoutResources.album_item,
					tracks,
					new String[] {
					    android.provider.MediaStore.Audio.AudioColumns.ALBUM
					},
					new int[] {
					    IdResources.album_name
					});

			albumList.setAdapter(albums);

			level = 2;

		}

	}

	/**
	 * id is the _ID of a row from the album list; it is mapped to its ALBUM_ID, whose tracks then
	 * fill the track list.
	 */
	public final void showTracks(long id) {

		Cursor items = managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {
					android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID },
				android.provider.MediaStore.MediaColumns._ID + "=" + id,
				null,
				null);

		if (items != null && items.moveToFirst()) {

			String album = items.getString(0);

			String query = android.provider.MediaStore.Audio.Media.IS_MUSIC + " = 1"
					+ " AND " + android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + album;

			items = managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {
							"DISTINCT " + android.provider.MediaStore.Audio.AudioColumns.TITLE,
						    android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID,
							android.provider.MediaStore.Audio.AudioColumns.TRACK,
							android.provider.MediaStore.MediaColumns._ID },
					query,
					null,
					android.provider.MediaStore.Audio.AudioColumns.TRACK + " , " + android.provider.MediaStore.Audio.AudioColumns.TITLE + " ASC");

			// The adapter and level 3 are set only when at least one track matches.
			if (items != null && items.moveToFirst()) {

				SimpleCursorAdapter tracks = new SimpleCursorAdapter(
						this,
						LayoutResources.track_item,
						items,
						new String[] {
						    android.provider.MediaStore.Audio.AudioColumns.TITLE
						},
						new int[] {
							IdResources.track_title
						});

				tracks.setViewBinder(new TitleViewBinder());

				trackList.setAdapter(tracks);

				level = 3;

			}

		}

	}

	@Override
	public void onBackPressed() {
		// Level 1, or 0 with no artists, closes the screen; deeper levels flip back one page and
		// relabel the title.
		switch (level) {
			case 0:
			case 1:
				super.onBackPressed();
				// Called right after super.onBackPressed so the closing animation applies to this
				// activity's exit.
				overridePendingTransition(AnimationResources.picker_close_enter, AnimationResources.picker_close_exit);
				break;
			case 2:
				// The in-animation is set before showPrevious so the earlier page slides back in.
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimationResources.slide_back_in));
				titleView.setText(StringResources.artists_title);
				flipper.showPrevious();
				level = 1;
				break;
			case 3:
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimationResources.slide_back_in));
				titleView.setText(StringResources.albums_title);
				flipper.showPrevious();
				level = 2;
				break;
		}
	}

	/**
	 * Sends this click through the same step-back logic as the back key.
	 */
	public void onTopClick(View view) {
		onBackPressed();
	}

}
