/*
 * Startup loading. The worker thread loads the radio station list if it is still missing and
 * passes the LoadParams straight through. Back on the UI thread, the saved station is restored, a
 * default radio station may replace it on first startup, the service is told to play it and the
 * loading dialog is closed. Returning the LoadParams from doInBackground is what lets
 * onPostExecute reach the service and the dialog.
 */
package com.elterel.android.delitape;

import android.os.AsyncTask;
import android.os.Build;

import com.elterel.android.delitape.media.MediaCategory;

public final class LoadTask extends AsyncTask {

    final CassettePlayerBaseActivity activity;

    public LoadTask(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // This casts the varargs array itself, so execute must be given an actual LoadParams
        // array; any other array type throws ClassCastException here.
        LoadParams loadParams = ((LoadParams[]) params)[0];

        // Check to see if we need to load the internet radio stations
        if (AppSettings.getInstance().getRadioStations() == null) {
            AppSettings.getInstance().loadRadioStations();
        }
        return loadParams;
    }

    @Override
    protected final void onProgressUpdate(Object... item) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        LoadParams params = (LoadParams) result;

        // Restore deck state
        Station station = AppSettings.getInstance().loadState();

        // Perform onFirstStartup configuration, if needed
        if (AppSettings.getInstance().isFirstStartup()) {
            // The flag is cleared before the default station is set up, so this branch runs once
            // per flag.
            AppSettings.getInstance().clearFirstStartup();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                // Set the starting mode to radio
                AppSettings.getInstance().setMode(StationType.Radio);

                // Add the first web radio station
                RadioStation radio = AppSettings.getInstance().getRadioStations().getStation("7420");
                // If the station list has no entry for this id, the restored station from
                // loadState is kept.
                if (radio != null) {
                    station = new Station(646L, 646,
                            MediaCategory.webRadioGenre, MediaCategory.webRadioStations,
                            " >> All >>", radio,
                            activity.settings.isShuffle(),
                            activity.settings.isRepeat(),
                            StationType.Radio);
                    station.setDirty(true);
                }
            }
        }

        // This can pass null when loadState returned null and no default was built; the service
        // receives that value as it is.
        params.getService().playStation(station);
        params.getDialog().dismiss();
    }
}
