/*
 * Builds a small media library in the fake content store and checks how the local queue moves
 * within and between albums, artists, titles, playlists and folders. device() adds two songs in a
 * folder whose name holds an apostrophe, and two playlists, all through MediaStore inserts;
 * install gives each test a fresh library and end closes it. One test runs the whole deck and
 * checks what plays. The others call step, which builds a Mp3 station at a given position and runs
 * LoadMusicTask.doInBackground on the test thread, then reads the station's media id and last
 * song.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.elterel.android.delitape.media.MediaCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 8: the local queue of album, artist, title, playlist and folder stations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LocalQueueTest {

	/**
	 * The device with Device.SONGS (ids 1 to 4) and a third album in a folder with a quote in its
	 * name (ids 5, 6); playlists 1 "Drive" (Night Drive, Long Road) and 2 "Shore" (Lighthouse,
	 * Low Tide).
	 */
	static Device device() {
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		// These two songs get ids 5 and 6 after the four of Device.SONGS, and their folder name
		// holds an apostrophe.
		device.addSong(new String[] { "Harbour Lights", "The Harbours", "Coastline", "3", "1", "1", "/sdcard/Music/Captain's Log/01 Harbour Lights.mp3" });
		device.addSong(new String[] { "Low Tide", "The Harbours", "Coastline", "3", "1", "2", "/sdcard/Music/Captain's Log/02 Low Tide.mp3" });
		// Members are listed by song id in play order: "Drive" gets 4 then 3, "Shore" gets 2 then
		// 6.
		playlist(device, "Drive", 4, 3);
		playlist(device, "Shore", 2, 6);
		return device;
	}

	static void playlist(Device device, String name, long... songs) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		// The insert answers the new playlist's uri; its last path segment is the playlist id that
		// the members uri needs.
		Uri playlist = device.app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		for (int i = 0; i < songs.length; i++) {
			values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs[i]);
			// PLAY_ORDER is the index in the argument list, so members play in the order given.
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
			device.app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external",
					Long.parseLong(playlist.getLastPathSegment())), values);
		}
	}

	Device device;
	ActivityController<CassettePlayerProActivity> controller;

	@Before
	public void install() {
		device = device();
	}

	@After
	public void end() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		device.close();
	}

	/** Waits until the deck plays this title of this album. */
	static void plays(CassettePlayerProActivity deck, String album, String title) {
		// The title is awaited first because playback starts on another thread; the detail line
		// must then name the album.
		assertTrue(title, Device.waitFor(() -> deck.playerController.isPlaying() && title.equals(deck.playerController.getTitle())));
		assertEquals(album, deck.playerController.getDetail());
	}

	@Test
	public void anAlbumPlaysInOrderAndMovesOnToTheNextAlbum() {
		controller = StartTest.startDeck();
		CassettePlayerProActivity deck = controller.get();
		DeckStart.pick(deck, 3L, 0, MediaCategory.album, MediaCategory.title, "2");
		plays(deck, "Highway", "Long Road");
		// Calling the completion listener stands in for the end of the song, so the album moves on
		// to its next title.
		shadowOf(device.service.get().mediaPlayer).invokeCompletionListener();
		plays(deck, "Highway", "Night Drive");
		// Next on Highway's last song moves to the first song of the following album, and previous
		// from there goes back to Highway.
		DeckTest.tap(deck, R.id.next_button);
		plays(deck, "Sea Songs", "Morning Tide");
		DeckTest.tap(deck, R.id.previous_button);
		plays(deck, "Highway", "Long Road");
	}

	/**
	 * Keeps the station of the most recent step, so a test can look at more than the answered
	 * text.
	 */
	Station last;

	/** One step of the queue from a song of a station; answers the station's media id and song. */
	String step(MediaCategory tab, String mediaId, int pos, PlaybackMode mode) {
		AppSettings.getInstance(device.app, "key", "fb");
		Station station = new Station(-1L, pos, tab, MediaCategory.title, mediaId, null, false, false, StationType.Mp3);
		PlaybackRequest request = new PlaybackRequest(station, mode, false);
		request.active = false;
		// doInBackground is called directly, so the load runs to the end on the test thread and
		// the station is updated when it returns.
		new LoadMusicTask(device.service.get()).doInBackground(request);
		last = station;
		// The answer is "media id: title"; on the title tab the media id is null, giving text such
		// as "null: Harbour Lights".
		return station.getTitle() + ": " + station.getLastSource().getTitle();
	}

	@Test
	public void albumsAndArtistsMoveToTheNeighbouringAlbumOrWrap() {
		// albums by name: Coastline (3), Highway (2), Sea Songs (1)
		assertEquals("3: Harbour Lights", step(MediaCategory.album, "1", 1, PlaybackMode.NEXT));
		assertEquals("1: Morning Tide", step(MediaCategory.album, "3", 0, PlaybackMode.PREV));
		// by artist, then name: Highway, Coastline, Sea Songs
		assertEquals("3: Harbour Lights", step(MediaCategory.artist, "2", 1, PlaybackMode.NEXT));
	}

	@Test
	public void titlesWrapAroundTheWholeList() {
		// The six titles sorted run Harbour Lights to Night Drive; NEXT from position 5 wraps to
		// the first and PREV from position 0 wraps to the last.
		assertEquals("null: Harbour Lights", step(MediaCategory.title, null, 5, PlaybackMode.NEXT));
		assertEquals("null: Night Drive", step(MediaCategory.title, null, 0, PlaybackMode.PREV));
	}

	@Test
	public void playlistsPlayTheirMembersAndMoveToTheNeighbouringPlaylistOrWrap() {
		// Position 0 in "Drive" is Night Drive (4), so NEXT plays its second member, Long Road
		// (3).
		assertEquals("1: Long Road", step(MediaCategory.playlist, "1", 0, PlaybackMode.NEXT));
		// The uri holds the song's id 3 from the audio media table rather than the id of the
		// playlist member row.
		assertEquals("the song, not the member row", "content://media/external/audio/media/3",
				last.getLastSource().getUri().toString());
		// NEXT from the last member of playlist 1 goes to playlist 2, and from the last of
		// playlist 2 back to playlist 1; PREV from playlist 1's first member lands on playlist 2's
		// first song, Lighthouse.
		assertEquals("2: Lighthouse", step(MediaCategory.playlist, "1", 1, PlaybackMode.NEXT));
		assertEquals("1: Night Drive", step(MediaCategory.playlist, "2", 1, PlaybackMode.NEXT));
		assertEquals("2: Lighthouse", step(MediaCategory.playlist, "1", 0, PlaybackMode.PREV));
	}

	@Test
	public void foldersMoveToTheNeighbouringFolderOrWrap() {
		// folders by path: Captain's Log, Highway, Sea Songs
		String log = "/sdcard/Music/Captain's Log", highway = "/sdcard/Music/Highway", sea = "/sdcard/Music/Sea Songs";
		// Folders sorted by path are Captain's Log, Highway, Sea Songs: NEXT inside a folder stays
		// in it, NEXT from a folder's last song goes to the next folder, and the ends wrap both
		// ways.
		assertEquals(log + ": Low Tide", step(MediaCategory.folder, log, 0, PlaybackMode.NEXT));
		assertEquals(highway + ": Long Road", step(MediaCategory.folder, log, 1, PlaybackMode.NEXT));
		assertEquals(log + ": Harbour Lights", step(MediaCategory.folder, sea, 1, PlaybackMode.NEXT));
		assertEquals(sea + ": Morning Tide", step(MediaCategory.folder, log, 0, PlaybackMode.PREV));
	}
}
