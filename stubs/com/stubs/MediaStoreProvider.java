// Stand-in for the device's media store: a ContentProvider for authority "media" over an in-memory
// SQLite database with the audio media, playlists and playlist members tables under the MediaStore
// column names the app reads. Queries are built with SQLiteQueryBuilder, which wraps the selection in
// parentheses as the platform's provider does. A run registers it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and fills it with insert on
// MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI and
// MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId).
package com.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	private static final int MEDIA = 1, PLAYLISTS = 2, MEMBERS = 3;
	private static final UriMatcher uris = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uris.addURI("media", "external/audio/media", MEDIA);
		uris.addURI("media", "external/audio/playlists", PLAYLISTS);
		uris.addURI("media", "external/audio/playlists/#/members", MEMBERS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, "
						+ "title_key TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, "
						+ "track INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, "
						+ "is_podcast INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, name TEXT)");
				db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "audio_id INTEGER, playlist_id INTEGER, play_order INTEGER DEFAULT 0)");
				// a member row: its own _id, the song's columns and audio_id, as the platform answers
				db.execSQL("CREATE VIEW audio_playlists_members AS SELECT audio_playlists_map._id AS _id, audio_id, "
						+ "playlist_id, play_order, _data, title, title_key, artist, artist_id, album, album_id, "
						+ "track, duration, is_music, is_podcast FROM audio_playlists_map JOIN audio ON audio._id = audio_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	/**
	 * A builder on the URI's table (the members view for a playlist's members), limited to the
	 * URI's playlist; the value for that limit is added to args.
	 */
	private static SQLiteQueryBuilder builder(Uri uri, List<String> args) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (uris.match(uri)) {
		case MEDIA:
			builder.setTables("audio");
			break;
		case PLAYLISTS:
			builder.setTables("audio_playlists");
			break;
		case MEMBERS:
			builder.setTables("audio_playlists_members");
			builder.appendWhere("playlist_id = ?");
			args.add(uri.getPathSegments().get(3));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return builder;
	}

	private static String[] join(List<String> args, String[] selectionArgs) {
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[args.size()]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<String>();
		SQLiteQueryBuilder builder = builder(uri, args);
		Cursor cursor = builder.query(db, projection, selection, join(args, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Inserts into a table URI; a member gets the playlist id of its URI. Answers the new row's URI.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table;
		switch (uris.match(uri)) {
		case MEDIA:
			table = "audio";
			break;
		case PLAYLISTS:
			table = "audio_playlists";
			break;
		case MEMBERS:
			table = "audio_playlists_map";
			values = new ContentValues(values);
			values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
			break;
		default:
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		long id = db.insertOrThrow(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Update throws here, unlike the platform's media provider, which updates rows.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Delete throws here, unlike the platform's media provider, which deletes rows.
		throw new UnsupportedOperationException();
	}

	/**
	 * No caller asks for types.
	 */
	@Override
	public String getType(Uri uri) {
		// Null for every URI in this stub; the platform's media provider answers a MIME type for
		// its audio URIs.
		return null;
	}
}
