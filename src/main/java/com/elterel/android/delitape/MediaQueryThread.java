package com.elterel.android.delitape;

import android.database.Cursor;

import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.MediaListFragment;
import com.elterel.android.delitape.media.MediaQuery;

/**
 * Runs the song-title media query in the background. The no-music dialog is shown only when there
 * is no result.
 */
final class MediaQueryThread extends Thread {

    final CassettePlayerBaseActivity activity;

    MediaQueryThread(CassettePlayerBaseActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Check for music
        MediaQuery mediaQuery = MediaListFragment.createQuery(MediaCategory.title, MediaCategory.title, null, null);
        // A null query means the query could not be built, and then nothing is shown.
        if (mediaQuery != null) {

            // Query the media store
            Cursor mediaCursor = activity.getContentResolver().query(
                    mediaQuery.getUri(),
                    mediaQuery.getProjection(),
                    mediaQuery.getSelection(),
                    mediaQuery.getExtraColumns(),
                    mediaQuery.getSortOrder());

            // Check to see if the media list is still empty
            if (mediaCursor == null || !mediaCursor.moveToFirst()) {
                if (mediaCursor != null) {
                    mediaCursor.close();
                }
                activity.reportNoMusic();
            } else {
                mediaCursor.close();
            }
        }
    }
}
