package com.elterel.android.delitape;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A song of the device's media store in a station's queue; its start position is where it begins
 * within the queue, the sum of the durations before it.
 */
public final class Song {
	private final long id, duration, startPosition;
	private final String artist, title, album;

	/**
	 * track is accepted and not kept.
	 */
	public Song(final long id, final String artist, final String title, final String album, final long track,
			final long duration, final long startPosition) {
		this.id = id;
		this.artist = artist;
		this.title = title;
		this.album = album;
		this.duration = duration;
		// Example: for durations 180000 and 240000, the third song's start position is 420000, in
		// the durations' unit.
		this.startPosition = startPosition;
	}

	public final long getId() {
		return id;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getTitle() {
		return title;
	}

	public final String getAlbum() {
		return album;
	}

	public final long getDuration() {
		return duration;
	}

	public final long getStartPosition() {
		return startPosition;
	}

	// content URI of the song in the media store
	public final Uri getUri() {
		// The id is appended as the last path segment of the external audio table's URI.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}
}
