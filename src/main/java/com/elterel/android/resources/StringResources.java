/*
 * Maps the names other code uses to string ids of R. Several names share one string, so editing
 * that string changes every message that uses it: nothingShared and tweetFailed both give
 * send_error, and shareFailed and SCREENSHOT_ERROR both give screenshot_error.
 */
package com.elterel.android.resources;

import com.elterel.android.delitape.R;

/**
 * String ids the code reads, by the names it uses.
 */
public final class StringResources {

	public static final int notification_title = R.string.app_name;
	public static final int loading = R.string.loading;
	/**
	 * LOADING differs from loading only by case yet resolves to creating_screenshot rather than
	 * loading, so the two are not interchangeable.
	 */
	public static final int LOADING = R.string.creating_screenshot;
	/**
	 * ERROR_TITLE and ERROR_MESSAGE are the title and body strings whose ids are
	 * no_songs_found_title and no_songs_found.
	 */
	public static final int ERROR_TITLE = R.string.no_songs_found_title;
	public static final int ERROR_MESSAGE = R.string.no_songs_found;
	public static final int audio_focus_denied = R.string.no_audiofocus;
	/**
	 * FALLBACK_TITLE resolves to the webradio string.
	 */
	public static final int FALLBACK_TITLE = R.string.webradio;
	public static final int STREAM_ERROR = R.string.error;

	// share texts, with @title, @artist, @appname and @apppage
	public static final int shareFull = R.string.sharesong;
	public static final int shareTitle = R.string.sharesong_no_ar;
	public static final int shareArtist = R.string.sharesong_noti;
	public static final int shareDefault = R.string.sharesong_noti_noar;

	public static final int shareChooserTitle = R.string.share_chooser;
	public static final int sharingInProgress = R.string.sending;
	public static final int shareSucceeded = R.string.message_sent;
	public static final int nothingShared = R.string.send_error;
	/**
	 * tweetFailed reuses send_error like nothingShared, and the next two names both use
	 * screenshot_error.
	 */
	public static final int tweetFailed = R.string.send_error;
	public static final int shareFailed = R.string.screenshot_error;
	public static final int SCREENSHOT_ERROR = R.string.screenshot_error;
	public static final int twitterLoginFailed = R.string.login_error;
	public static final int close = R.string.close;

	// media browser tabs
	public static final int albumTab = R.string.media_albums;
	/**
	 * The tab strings run in the same order as MediaViewPager's pagesPerTab. locationTab takes
	 * media_countries.
	 */
	public static final int artistTab = R.string.media_artists;
	public static final int titleTab = R.string.media_songs;
	public static final int playlistTab = R.string.media_playlists;
	public static final int folderTab = R.string.media_folder;
	public static final int highlightsTab = R.string.media_highlights;
	public static final int favoritesTab = R.string.media_favorites;
	public static final int historyTab = R.string.media_history;
	public static final int genreTab = R.string.media_genre;
	public static final int locationTab = R.string.media_countries;

	// media picker titles: artists, then albums, then titles
	public static final int artists_title = R.string.media_artists;
	/**
	 * The picker titles reuse the strings of artistTab, albumTab and titleTab, so a tab and the
	 * matching picker level show the same text.
	 */
	public static final int albums_title = R.string.media_albums;
	public static final int tracks_title = R.string.media_songs;
}
