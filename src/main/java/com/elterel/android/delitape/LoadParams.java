package com.elterel.android.delitape;

import android.app.ProgressDialog;

/**
 * Carries the service and loading dialog from the activity into LoadTask. The station and
 * metadata start as null.
 */
public final class LoadParams {

    final CassettePlayerBaseActivity activity;

    private MusicPlayerService service;
    private Station station;
    private ProgressDialog dialog;
    private TapeMetadata metadata;

    public LoadParams(CassettePlayerBaseActivity activity,
                      MusicPlayerService service,
                      ProgressDialog dialog) {
        this.activity = activity;
        this.service = service;
        this.station = null;
        this.dialog = dialog;
        this.metadata = null;
    }

    public final MusicPlayerService getService() {
        return service;
    }

    public final ProgressDialog getDialog() {
        return dialog;
    }
}
