/*
 * Shows one page as a list, built either from MediaStore (albums, artists, songs, playlists,
 * folders) or from the web-radio loader (stations, genres, countries, cities). onCreate reads a
 * primary and a secondary category from the arguments, records a loader id, starts that loader and
 * installs a SimpleCursorAdapter with a matching layout. onCreateLoader rebuilds the request from
 * the same fields plus filter, and onLoadFinished swaps the result into the adapter. A click on an
 * album, artist, playlist, folder, genre, country or city hands a key to
 * MediaActivity.applyFilter; a click on a track or station hands the row to MediaActivity.
 */
package com.elterel.android.delitape.media;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.Mp3FolderLoader;
import android.support.v4.content.WebRadioLoader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elterel.android.delitape.adapters.AlbumViewBinder;
import com.elterel.android.delitape.adapters.PathViewBinder;
import com.elterel.android.resources.IdResources;
import com.elterel.android.resources.LayoutResources;

/**
 * Uses the raw LoaderCallbacks type, so results arrive as Object; onLoadFinished casts them to
 * Cursor, which CursorLoader, Mp3FolderLoader and WebRadioLoader must all deliver.
 */
public class MediaListFragment extends ListFragment implements LoaderManager.LoaderCallbacks
{
  private static final String TAG = MediaListFragment.class.getSimpleName();
  /**
   * Adapter of the current page, built in onCreate. It stays null when onCreate returns early, and
   * it receives cursors in onLoadFinished and onLoaderReset.
   */
  private SimpleCursorAdapter adapter;
  /**
   * Random id that MediaPage stores in the arguments under pageUuid, read back in onCreate.
   */
  private String pageUuid;
  /**
   * Loader ids, grouped by tens per category. The first id of a group loads the category's own
   * list and the next ones load what a pick in it opens: ALBUM_LOADER_ID 0 lists albums,
   * ALBUM_TRACK_LOADER_ID 1 lists one album's tracks. onCreateLoader ignores the id, so it only
   * keys the loader inside the LoaderManager.
   */
  private static int ALBUM_LOADER_ID = 0,
          ALBUM_TRACK_LOADER_ID = 1,
          ARTIST_LOADER_ID = 10,
          ARTIST_ALBUM_LOADER_ID = 11,
          ARTIST_TRACK_LOADER_ID = 12,
          TITLE_LOADER_ID = 20,
          PLAYLIST_LOADER_ID = 30,
          PLAYLIST_TRACK_LOADER_ID = 31,
          FOLDER_LOADER_ID = 40,
          FOLDER_FILE_LOADER_ID = 41,
          WEB_RADIO_HIGHLIGHTS_LOADER_ID = 100,
          WEB_RADIO_FAVORITES_LOADER_ID = 110,
          WEB_RADIO_HISTORY_LOADER_ID = 120,
          WEB_RADIO_GENRE_LOADER_ID = 130,
          WEB_RADIO_GENRE_STATIONS_LOADER_ID = 131,
          WEB_RADIO_COUNTRY_LOADER_ID = 140,
          WEB_RADIO_CITY_LOADER_ID = 141,
          WEB_RADIO_STATION_LOADER_ID = 142;
  /**
   * Primary is the tab category and secondary the page type, both read from the arguments. For
   * most categories equal values mean the category's own list, and different values mean a
   * drill-down into the entry named by filter.
   */
  private MediaCategory primaryType,
          secondaryType;
  /**
   * Key of the entry a page drills into. Its meaning follows the categories: album, artist or
   * playlist id, folder path, genre, country, or country:::city.
   */
  private String filter;
  /**
   * Id passed to initLoader in onCreate and looked up again in onStart; it stays 0 until a branch
   * sets it.
   */
  private int loaderId = 0;
  /**
   * True between onStop and the next onStart, so a restart does not hide a list that already holds
   * data.
   */
  private boolean stopped = false;


  //*************** CALLBACKS IMPLEMENTATION ***************************************************


  @Override
  public Loader onCreateLoader(int id, Bundle args)
  {
    // The id argument is not consulted: the loader is built from primaryType, secondaryType and
    // filter, so these must be set before initLoader runs. The null limit means no LIMIT clause.
    final MediaQuery query;

    query = createQuery(primaryType, secondaryType, filter, null);

    // createQuery returns null for every web-radio category, because its switch covers only the
    // five library categories; those categories therefore go to WebRadioLoader.
    if (query != null)
    {
      // A folder listing goes to Mp3FolderLoader rather than MediaStore.
      if (query.isFolder())
      {
        return new Mp3FolderLoader(getActivity(), null);
      }
      else
      {
        // extraColumns fills CursorLoader's selectionArgs slot. The public MediaQuery constructor
        // always sets it to null, so every value sits inline in the selection.
        return new CursorLoader(getActivity(),
                                query.getUri(),
                                query.getProjection(),
                                query.getSelection(),
                                query.getExtraColumns(),
                                query.getSortOrder());
      }
    }
    else
    {
      return new WebRadioLoader(getActivity(), primaryType, secondaryType, filter, null);
    }
  }

  /**
   * Maps a category pair to a MediaStore query. Equal types list the category's entries; otherwise
   * filter names the picked entry and the query lists its tracks, or an artist's albums. Example:
   * primary album, any other secondary and filter 42 give the songs with album_id = 42, ordered by
   * track then title. Web-radio categories match no case and return null. A null primaryType makes
   * the switch throw NullPointerException.
   */
  public static MediaQuery createQuery(MediaCategory primaryType, MediaCategory secondaryType, String filter, Integer limit)
  {
    MediaQuery query = null;

    switch (primaryType)
    {
      case album:
        if (secondaryType == MediaCategory.album)
        {
          query = createAlbumQuery(null, limit, false);
        }
        else
        {
          // Here filter is the album id.
          query = createSongQuery(filter, null, null, limit);
        }
        break;
      case artist:
        if (secondaryType == MediaCategory.artist)
        {
          // The selection holds an unmatched ) and (. It relies on the provider wrapping the
          // selection in parentheses, so the SQL reads WHERE (is_music = 1 OR is_podcast = 1 )
          // GROUP BY (artist_id), giving one row per artist ordered by name. Column 1 is
          // artist_id.
          query = new MediaQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                 new String[]{"DISTINCT artist", Media.ARTIST_ID, Media._ID},
                                 Media.IS_MUSIC + " = 1 OR " + Media.IS_PODCAST + " = 1 " +
                                 ") GROUP BY (" + Media.ARTIST_ID, /* selection */
                                 Media.ARTIST + " ASC " + limitClause(limit));
        }
        else if (secondaryType == MediaCategory.album)
        {
          // Here filter is the artist id.
          query = createAlbumQuery(filter, limit, false);
        }
        else
        {
          // Here filter is an album id, the one picked on the artist's album page.
          query = createSongQuery(filter, null, null, limit);
        }
        break;
      case title:
        // All songs; filter is not used.
        query = createSongQuery((String) null, (String) null, (String) null, limit);
        break;
      case playlist:
        if (secondaryType == MediaCategory.playlist)
        {
          query = createPlaylistQuery(limit);
        }
        else
        {
          // Here filter is the playlist id.
          query = createSongQuery(null, filter, null, limit);
        }
        break;
      case folder:
        if (secondaryType == MediaCategory.folder)
        {
          // Carries no URI; only its folder flag matters to onCreateLoader.
          query = MediaQuery.createFolderQuery();
        }
        else
        {
          // Here filter is a folder path, used as a path prefix.
          query = createSongQuery((String) null, (String) null, filter, limit);
        }
        break;
    }

    return query;
  }

  /**
   * Lists albums with one row per album_id, using the same parenthesis trick. With artistId 7 the
   * SQL reads WHERE (is_music = 1 OR is_podcast = 1 ) AND artist_id = 7 GROUP BY (album_id);
   * without it the artist clause is empty. Column 1 is album_id, which a click passes on.
   * Media._ID supplies the _id column that CursorAdapter needs. sortByArtist orders by artist then
   * album instead of by album alone.
   */
  public static MediaQuery createAlbumQuery(String artistId, Integer limit, boolean sortByArtist)
  {
    final String artistClause = artistId != null ? "AND " + Media.ARTIST_ID + " = " + artistId : "";

    return new MediaQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                          new String[]{"DISTINCT album",
                                  "album_id",
                                  Media._ID,
                                  Media.ARTIST},
                          Media.IS_MUSIC + " = 1 OR " + Media.IS_PODCAST + " = 1 ) " + artistClause + " GROUP BY (album_id", /* selection */
                          (!sortByArtist ?
                           Media.ALBUM + " ASC " :
                           Media.ARTIST + " , " + Media.ALBUM + " ASC ") +
                          limitClause(limit));
  }

  /**
   * Builds a track query in one of three modes, checked in order: path prefix, then playlist id,
   * then album id or all songs. In every mode column 3 is Media._ID.
   */
  private static MediaQuery createSongQuery(String albumId, String playlistId, String pathPrefix, Integer limit)
  {
    // Path mode closes the music/podcast group and opens a second group for the provider's closing
    // parenthesis. For example, prefix /music/rock gives (... ) AND (_data LIKE '/music/rock%'),
    // which matches every path starting with that prefix, ordered by path.
    if (pathPrefix != null)
    {
      // single quotes in the path are doubled so they stay inside the SQL literal
      return new MediaQuery(Media.EXTERNAL_CONTENT_URI,
                            new String[]{"DISTINCT " + Media.TITLE, Media.TITLE_KEY, Media.ARTIST, Media._ID, Media.ALBUM, Media.DURATION, Media.TRACK, Media.ALBUM_ID},/* to populate list */
                            Media.IS_MUSIC + " = 1 OR " + Media.IS_PODCAST + " = 1)" + " AND (" + Media.DATA + " LIKE '" + pathPrefix.replace("'", "''") + "%'", /* selection */
                            Media.DATA + " ASC " + limitClause(limit));
    }
    else if (playlistId != null)
    {
      // Reads the playlist's members URI. Long.valueOf throws NumberFormatException on a
      // non-numeric id. Rows come in play order, with ties broken by title.
      return new MediaQuery(Playlists.Members.getContentUri("external", Long.valueOf(playlistId)),
                            new String[]{Media.TITLE, Media.TITLE_KEY, Media.ARTIST, Media._ID, Media.ALBUM, Media.DURATION, Media.TRACK, Playlists.Members.AUDIO_ID},/* to populate list */
                            Media.IS_MUSIC + " = 1 OR " + Media.IS_PODCAST + " = 1)" + " AND (" + Playlists.Members.PLAYLIST_ID + " = " + playlistId + " ", /* selection */
                            Playlists.Members.PLAY_ORDER + " , " + Media.TITLE + " ASC"+ limitClause(limit));
    }
    else
    {
      // With albumId 42, the provider's wrapping turns this into (is_music = 1 OR is_podcast = 1)
      // AND (album_id = 42). Without an album id the selection is one balanced group and all songs
      // match.
      final String albumClause = albumId != null ? Media.IS_MUSIC + " = 1  OR " + Media.IS_PODCAST + " = 1)  AND (" + Media.ALBUM_ID + " = " + albumId : Media.IS_MUSIC + " = 1 OR " + Media.IS_PODCAST + " = 1 ";

      // One album sorts by track number then title; all songs sort by title alone.
      return new MediaQuery(Media.EXTERNAL_CONTENT_URI,
                            new String[]{"DISTINCT " + Media.TITLE, Media.TITLE_KEY, Media.ARTIST, Media._ID, Media.ALBUM, Media.DURATION, Media.TRACK},/* to populate list */
                            albumClause, /* selection */
                            (albumId == null ? Media.TITLE + " ASC" : Media.TRACK + " , " + Media.TITLE + " ASC") + limitClause(limit));
    }
  }

  /**
   * Lists every playlist by name. _ID appears twice, so column 1, read on click, is the playlist
   * id while CursorAdapter still finds _id.
   */
  public static MediaQuery createPlaylistQuery(Integer limit)
  {
    return new MediaQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                          new String[]{MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists._ID}, /* to populate list */
                          null, /* selection */
                          MediaStore.Audio.Playlists.NAME + " ASC\t " + limitClause(limit));
  }

  /**
   * Appended to the sort order, so it follows ORDER BY. It selects a single row: limit 5 gives
   * LIMIT 1 OFFSET 5, the sixth row. Null gives an empty string and no limit; onCreateLoader
   * always passes null.
   */
  public static String limitClause(Integer limit)
  {
    if (limit != null)
    {
      return " LIMIT 1 OFFSET " + limit;
    }
    return "";
  }

  @Override
  public void onLoaderReset(Loader loader)
  {
    // swapCursor does not close the old cursor; the loader owns it, and the adapter only drops its
    // reference.
    adapter.swapCursor(null);
  }

  @Override
  public void onLoadFinished(Loader loader, Object data)
  {
    Cursor cursor = (Cursor) data;
    adapter.swapCursor(cursor);

    /* The list should now be shown. */
    if (getView() != null)
    {
      // setListShown needs the list view, so it is skipped when no view exists at the time the
      // load finishes.
      setListShown(true);
    }
  }


  //*************** LIFE CYCLE CALLBACKS ******************************************************


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Hides the list behind the progress indicator until onLoadFinished shows it. The check is
    // needed because setListShown requires a created view.
    if (getView() != null)
    {
      setListShown(false);
    }

    // Arguments must be set: tabKey and pageTypeKey hold the two categories, and pageUuid holds
    // the value MediaPage stored.
    Bundle args = getArguments();
    primaryType = (MediaCategory) args.getSerializable(MediaActivity.tabKey);
    secondaryType = (MediaCategory) args.getSerializable(MediaActivity.pageTypeKey);
    pageUuid = args.getString("pageUuid");

    // Without both categories no loader starts and adapter stays null; onListItemClick checks the
    // same condition.
    if ((primaryType == null) ||
        (secondaryType == null))
    {
      return;
    }

    // Each branch records loaderId, starts the loader and installs an adapter whose cursor stays
    // null until onLoadFinished swaps one in.
    switch (primaryType)
    {
      case album:
        if (secondaryType == MediaCategory.album)
        {
          showAlbums(ALBUM_LOADER_ID);
        }
        else
        {
          // Tracks of the album whose id is in filter.
          showSongs(ALBUM_TRACK_LOADER_ID);
        }
        break;
      case artist:
        if (secondaryType == MediaCategory.artist)
        {
          // Artist list with one row per artist_id, showing Media.ARTIST.
          loaderId = ARTIST_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.artistItem,
                                            null,
                                            new String[]{Media.ARTIST},
                                            new int[]{IdResources.artistName},
                                            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
          setListAdapter(adapter);
        }
        else if (secondaryType == MediaCategory.album)
        {
          // Albums of the artist whose id is in filter.
          showAlbums(ARTIST_ALBUM_LOADER_ID);
        }
        else
        {
          // Tracks of the album picked on the artist's album page.
          showSongs(ARTIST_TRACK_LOADER_ID);
        }
        break;
      case title:
        showSongs(TITLE_LOADER_ID);
        break;
      case playlist:
        if (secondaryType == MediaCategory.playlist)
        {
          // Playlist names; a pick passes the playlist id on as filter.
          loaderId = PLAYLIST_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.playlistItem,
                                            null,
                                            new String[]{MediaStore.Audio.Playlists.NAME},
                                            new int[]{IdResources.playlistName},
                                            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
          setListAdapter(adapter);
        }
        else
        {
          // Members of the playlist whose id is in filter.
          showSongs(PLAYLIST_TRACK_LOADER_ID);
        }
        break;
      case folder:
        if (secondaryType == MediaCategory.folder)
        {
          // Folder list from Mp3FolderLoader, showing Media.DATA through PathViewBinder. Flag 0
          // means that, unlike the other lists, this adapter registers no content observer.
          loaderId = FOLDER_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.folderItem,
                                            null,
                                            new String[]{Media.DATA},
                                            new int[]{IdResources.folderPath},
                                            0);

          adapter.setViewBinder(new PathViewBinder());

          setListAdapter(adapter);
        }
        else
        {
          // Tracks whose path starts with the folder in filter.
          showSongs(FOLDER_FILE_LOADER_ID);
        }
        break;
      // These three sections list stations whatever the secondary type.
      case webRadioHighlights:
        showWebRadioStations(WEB_RADIO_HIGHLIGHTS_LOADER_ID);
        break;
      case webRadioFavorites:
        showWebRadioStations(WEB_RADIO_FAVORITES_LOADER_ID);
        break;
      case webRadioHistory:
        showWebRadioStations(WEB_RADIO_HISTORY_LOADER_ID);
        break;
      case webRadioGenre:
        if (secondaryType == MediaCategory.webRadioGenre)
        {
          // Genre names; a pick passes the genre on as filter.
          loaderId = WEB_RADIO_GENRE_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.genreItem,
                                            null,
                                            new String[]{WebRadioLoader.COL_GENRE},
                                            new int[]{IdResources.genreName},
                                            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
          setListAdapter(adapter);
        }
        else
        {
          // Stations of the genre in filter.
          showWebRadioStations(WEB_RADIO_GENRE_STATIONS_LOADER_ID);
        }
        break;
      case webRadioCountries:
        if (secondaryType == MediaCategory.webRadioCountries)
        {
          // Country names. The cities page also sits under the countries tab, with secondary type
          // webRadioCities.
          loaderId = WEB_RADIO_COUNTRY_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.countryItem,
                                            null,
                                            new String[]{WebRadioLoader.COL_COUNTRY},
                                            new int[]{IdResources.countryName},
                                            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
          setListAdapter(adapter);
        }
        else if (secondaryType == MediaCategory.webRadioCities)
        {
          // Cities of the country in filter.
          loaderId = WEB_RADIO_CITY_LOADER_ID;
          getLoaderManager().initLoader(loaderId, null, this);
          adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                            LayoutResources.cityItem,
                                            null,
                                            new String[]{WebRadioLoader.COL_CITY},
                                            new int[]{IdResources.cityName},
                                            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
          setListAdapter(adapter);
        }
        else
        {
          // Any other secondary type lists stations for the current filter.
          showWebRadioStations(WEB_RADIO_STATION_LOADER_ID);
        }
    }
  }

  //*************** METHODS ********************************************************************


  public final void setFilter(String value)
  {
    // onCreateLoader reads filter when initLoader in onCreate creates the loader, so a value set
    // later does not reach an existing loader.
    filter = value;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // On a first start with its loader running, the list is hidden until onLoadFinished shows it.
    // After onStop the flag is true, the adapter keeps its data and the list stays visible. In
    // both cases the flag is then cleared for the next cycle.
    Loader loader = getLoaderManager().getLoader(loaderId);
    if ((getView() != null) &&
        (loader != null) &&
        loader.isStarted() &&
        !stopped)
    {
      setListShown(false);
    }
    stopped = false;
  }

  @Override
  public void onStop()
  {
    // Marks the stop so the next onStart leaves the list shown.
    stopped = true;
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    stopped = false;
    super.onDestroy();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  private void showAlbums(int loaderType)
  {
    // Shared by the album tab and an artist's albums. It binds Media.ALBUM to albumName, with
    // AlbumViewBinder set as view binder.
    loaderId = loaderType;
    getLoaderManager().initLoader(loaderType, null, this);
    adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                      LayoutResources.albumItem,
                                      null,
                                      new String[]{Media.ALBUM},
                                      new int[]{IdResources.albumName},
                                      CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

    adapter.setViewBinder(new AlbumViewBinder());

    setListAdapter(adapter);
  }

  private void showSongs(int loaderType)
  {
    // Binds only the title column, which every song projection includes.
    loaderId = loaderType;
    getLoaderManager().initLoader(loaderType, null, this);
    adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                      LayoutResources.songItem,
                                      null,
                                      new String[]{android.provider.MediaStore.Audio.Media.TITLE},
                                      new int[]{IdResources.songTitle},
                                      CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    setListAdapter(adapter);
  }

  private void showWebRadioStations(int loaderType)
  {
    // Station rows bind the title, genre and country columns of the WebRadioLoader cursor to three
    // views.
    loaderId = loaderType;
    getLoaderManager().initLoader(loaderType, null, this);
    adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(),
                                      LayoutResources.stationItem,
                                      null,
                                      new String[]{WebRadioLoader.COL_TITLE,
                                              WebRadioLoader.COL_GENRE,
                                              WebRadioLoader.COL_COUNTRY},
                                      new int[]{IdResources.stationTitle,
                                              IdResources.stationGenre,
                                              IdResources.stationCountry},
                                      CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    setListAdapter(adapter);
  }

  @Override
  public void onListItemClick(ListView list, View v, int position, long id)
  {
    // Any failure here, such as a missing column, a null cursor or a host that is not
    // MediaActivity, is logged instead of thrown.
    try
    {
      if ((primaryType == null) ||
          (secondaryType == null))
      {
        return;
      }

      SimpleCursorAdapter adapter = (SimpleCursorAdapter) list.getAdapter();
      Cursor cursor = adapter.getCursor();
      // The cursor must sit on the clicked row before any column is read.
      cursor.moveToPosition(position);
      // The host must be MediaActivity; otherwise the cast throws and the catch logs it.
      MediaActivity activity = (MediaActivity) getActivity();

      switch (primaryType)
      {
        case album:
          if (secondaryType == MediaCategory.album)
          {
            // Column 1 is album_id from createAlbumQuery and is passed as a string, e.g. "42".
            // createQuery then uses it as the album id of a song page.
            activity.applyFilter(String.valueOf(cursor.getLong(1)));
          }
          else
          {
            // Column 3 is Media._ID in every song projection; finishWithItem receives the row id
            // and position.
            cursor.getLong(3);
            activity.finishWithItem(this, id, position);
          }
          break;
        case artist:
          if (secondaryType == MediaCategory.artist)
          {
            // Column 1 is artist_id, which createAlbumQuery then uses as artistId.
            activity.applyFilter(String.valueOf(cursor.getLong(1)));
          }
          else if (secondaryType == MediaCategory.album)
          {
            // Column 1 is album_id; under the artist tab, createQuery then lists that album's
            // tracks.
            activity.applyFilter(String.valueOf(cursor.getLong(1)));
          }
          else
          {
            cursor.getLong(3);
            activity.finishWithItem(this, id, position);
          }
          break;
        case title:
          cursor.getLong(3);
          activity.finishWithItem(this, id, position);
          break;
        case playlist:
          if (secondaryType == MediaCategory.playlist)
          {
            // Column 1 is the playlist _ID, which createSongQuery uses as playlistId.
            activity.applyFilter(String.valueOf(cursor.getLong(1)));
          }
          else
          {
            cursor.getLong(3);
            activity.finishWithItem(this, id, position);
          }
          break;
        case folder:
          if (secondaryType == MediaCategory.folder)
          {
            // Column 2 of the folder cursor is taken as the path and becomes the prefix of the
            // folder's track query.
            final String folder = cursor.getString(2);
            activity.applyFilter(folder);
          }
          else
          {
            cursor.getLong(3);
            activity.finishWithItem(this, id, position);
          }
          break;
        case webRadioHighlights:
        case webRadioFavorites:
        case webRadioHistory:
          // getColumnIndex returns -1 for a missing column and getString(-1) throws; the catch
          // logs it.
          String stationId = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_USDID));
          activity.finishWithItemAndUsdId(this, stationId, id, position);
          break;
        case webRadioGenre:
          if (secondaryType == MediaCategory.webRadioGenre)
          {
            // The genre name itself is the filter.
            activity.applyFilter(String.valueOf(cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_GENRE))));
          }
          else
          {
            String usdId = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_USDID));
            activity.finishWithItemAndUsdId(this, usdId, id, position);
          }
          break;
        case webRadioCountries:
          if (secondaryType == MediaCategory.webRadioCountries)
          {
            activity.applyFilter(String.valueOf(cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_COUNTRY))));
          }
          else if (secondaryType == MediaCategory.webRadioCities)
          {
            String city = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_CITY));
            String country = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_COUNTRY));
            // Country and city are joined by :::, so country A and city B give A:::B and one
            // string carries both.
            activity.applyFilter(String.valueOf(country + ":::" + city));
          }
          else
          {
            String usdId = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_USDID));
            activity.finishWithItemAndUsdId(this, usdId, id, position);
          }
          break;
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, "onListItemClick(): " + e.getMessage(), e);
    }
  }

  //*************** GETTERS AND SETTERS ********************************************************


  public final int getLoaderId()
  {
    // Id of the loader started in onCreate. It is 0 when no branch ran, which equals
    // ALBUM_LOADER_ID.
    return loaderId;
  }

  public final MediaCategory getPrimaryType()
  {
    return primaryType;
  }

  public final MediaCategory getSecondaryType()
  {
    return secondaryType;
  }

  public final String getFilter()
  {
    return filter;
  }
}
