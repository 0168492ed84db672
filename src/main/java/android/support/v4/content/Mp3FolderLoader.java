package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists each distinct folder that holds music or podcast audio, one row per folder, in ascending
 * path order; with an offset, only the folder at that index.
 */
public class Mp3FolderLoader extends CursorLoader {
    private static String TAG = "FolderLoader";
    private Integer optOffset;

    public Mp3FolderLoader(Context context, Integer optOffset) {
        super(context);
        this.optOffset = optOffset;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        Log.e(TAG, "oncanceled");
        super.onCanceled(cursor);
    }

    @Override
    public Cursor loadInBackground() {
        return load(getContext(), optOffset, this);
    }

    @Override
    public boolean cancelLoad() {
        return false;
    }

    /**
     * loader may be null for a direct call; then no observer is registered on the result.
     */
    public static Cursor load(Context context, Integer optOffset, Mp3FolderLoader loader) {
        Cursor prevCursor = null;
        MatrixCursor cursor = null;
        // Many files share one folder, so folders are de-duplicated below with a set.
        String[] projection = new String[] { "DISTINCT " + MediaStore.Audio.Media.DATA, BaseColumns._ID };

        // Query all music and podcast files
        prevCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, "is_music = 1 OR is_podcast = 1", null,
                MediaStore.Audio.Media.DATA + " ASC ");

        if (prevCursor != null) {
            cursor = new MatrixCursor(new String[]{ MediaStore.Audio.Media.DATA,
                                                    BaseColumns._ID,
                                                    "orig_data"});

            // Copy the distinct folders into a MatrixCursor
            if (prevCursor.moveToFirst()) {
                // Holds folders already added; only the first file seen per folder supplies the
                // row's _ID.
                Set<String> tracked = new HashSet<String>();

                do {
                    // Cut the file name off the path to get its folder
                    String data = prevCursor.getString(0);
                    String origData = null;
                    int pos = data.lastIndexOf("/");
                    if (pos != -1) {
                        data = data.substring(0, pos);
                        // origData keeps the leading separator, e.g. "/sdcard/Music/a.mp3" gives
                        // data "sdcard/Music" and origData "/sdcard/Music".
                        origData = new String(data);

                        // But strip leading separator
                        if (data.length() > 1) {
                            // A file at the root, such as "/a.mp3", leaves an empty data string,
                            // which is kept.
                            data = data.substring(1);
                        }
                    } else {
                        // With no separator, the whole path serves as both the display folder and
                        // origData.
                        origData = new String(data);
                    }

                    if (!tracked.contains(data)) {
                        Long dataId = prevCursor.getLong(1);

                        tracked.add(data);

                        // the offset counts folders, so it is applied here rather than in the query
                        if (optOffset == null || tracked.size() == optOffset + 1) {
                            cursor.addRow(new Object[] { data, dataId, origData } );
                        }
                    }
                } while (prevCursor.moveToNext());
            }

            prevCursor.close();
        }

        // cursor stays null when the query returned null, and that null is returned.
        if (loader != null && cursor != null) {
            cursor.getCount();  // fill window
            loader.registerContentObserver(cursor, loader.mObserver);
        }

        return cursor;
    }
}
