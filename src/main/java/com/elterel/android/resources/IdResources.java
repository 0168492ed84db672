/*
 * Maps the names other code uses to view ids of R, grouped by screen. Several names share one id:
 * albumName, album_name and albumText all give R.id.album_row_name. Any of them finds the same
 * view, and renaming the id in a layout breaks every alias at once.
 */
package com.elterel.android.resources;

import com.elterel.android.delitape.R;

/**
 * View ids the code reads, by the names it uses.
 */
public final class IdResources {

	// player (main)
	public static final int rootLayout = R.id.frame1;
	/**
	 * panelLayout, panelContent and buttonBar resolve to three different ids (buttons,
	 * button_row1, button_row2), so each finds a different view.
	 */
	public static final int panelLayout = R.id.buttons;
	public static final int panelContent = R.id.button_row1;
	public static final int buttonBar = R.id.button_row2;
	public static final int shuffleButton = R.id.shuffle_button;
	public static final int repeatButton = R.id.repeat_button;
	/**
	 * The transport names do not match their ids. rewindButton finds previous_button,
	 * forwardButton finds next_button, and sourceButton below finds eject_button.
	 */
	public static final int rewindButton = R.id.previous_button;
	public static final int playButton = R.id.play_button;
	public static final int forwardButton = R.id.next_button;
	public static final int sourceButton = R.id.eject_button;

	// media browser
	public static final int mp3Toggle = R.id.mp3_layout;
	/**
	 * mp3Toggle and radioToggle give mp3_layout and web_layout, not mp3_button or web_button, so
	 * lookups through them return the layout views.
	 */
	public static final int radioToggle = R.id.web_layout;
	public static final int mediaPager = R.id.pager;

	// media picker
	public static final int picker_title = R.id.media_label;
	/**
	 * The picker's title, flipper and three lists each have their own id, and the list names
	 * differ from the ids (artist_list finds artists_list, track_list finds songs_list).
	 */
	public static final int picker_flipper = R.id.media_picker_flipper;
	public static final int artist_list = R.id.artists_list;
	public static final int album_list = R.id.albums_list;
	public static final int track_list = R.id.songs_list;

	// list rows
	public static final int albumName = R.id.album_row_name;
	/**
	 * Album, artist and song rows each have three alias names for one id, and folder rows have two
	 * (folderPath, pathText).
	 */
	public static final int album_name = R.id.album_row_name;
	public static final int albumText = R.id.album_row_name;
	public static final int artistName = R.id.artist_row_name;
	public static final int artist_name = R.id.artist_row_name;
	public static final int artistText = R.id.artist_row_name;
	public static final int songTitle = R.id.song_row_name;
	public static final int track_title = R.id.song_row_name;
	public static final int titleText = R.id.song_row_name;
	public static final int playlistName = R.id.playlist_row_name;
	public static final int folderPath = R.id.folder_row_name;
	public static final int pathText = R.id.folder_row_name;
	public static final int genreName = R.id.genre_row_name;
	public static final int countryName = R.id.country_row_name;
	public static final int cityName = R.id.city_row_name;
	public static final int stationTitle = R.id.station_row_name;
	/**
	 * Station rows have three ids, for the name, the genre and the country, while every other row
	 * type has only one.
	 */
	public static final int stationGenre = R.id.station_row_genre;
	public static final int stationCountry = R.id.station_row_country;

	// share
	public static final int previewLayout = R.id.imageLayout;
	/**
	 * Each share option (facebook, twitter, more) has a button id and a separate layout id, so the
	 * button and its layout can be looked up independently.
	 */
	public static final int messageView = R.id.edit_share_text;
	public static final int previewImage = R.id.screenshot_image;
	public static final int facebookButton = R.id.fb_button;
	public static final int facebookContainer = R.id.fb_layout;
	public static final int twitterButton = R.id.twitter_button;
	public static final int twitterContainer = R.id.twitter_layout;
	public static final int moreButton = R.id.more_button;
	public static final int moreContainer = R.id.more_layout;
}
