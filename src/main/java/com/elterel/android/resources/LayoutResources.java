/*
 * Maps the names other code uses to layout ids of R. albumItem and album_item, artistItem and
 * artist_item, and songItem and track_item are alias pairs that inflate the same row layout.
 */
package com.elterel.android.resources;

import com.elterel.android.delitape.R;

/**
 * Layout ids the code reads, by the names it uses.
 */
public final class LayoutResources {

	/**
	 * The screen names differ from their resources: player gives R.layout.main and mediaActivity
	 * gives R.layout.media.
	 */
	public static final int player = R.layout.main;
	public static final int mediaActivity = R.layout.media;
	public static final int media_picker = R.layout.media_picker;
	public static final int share = R.layout.share;

	public static final int albumItem = R.layout.album_row;
	public static final int album_item = R.layout.album_row;
	public static final int artistItem = R.layout.artist_row;
	public static final int artist_item = R.layout.artist_row;
	public static final int songItem = R.layout.song_row;
	public static final int track_item = R.layout.song_row;
	public static final int playlistItem = R.layout.playlist_row;
	public static final int folderItem = R.layout.folder_row;
	public static final int genreItem = R.layout.genre_row;
	public static final int countryItem = R.layout.country_row;
	public static final int cityItem = R.layout.city_row;
	public static final int stationItem = R.layout.station_row;
}
