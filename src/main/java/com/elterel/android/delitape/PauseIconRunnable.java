package com.elterel.android.delitape;

import com.elterel.android.resources.DrawableResources;

/**
 * Sets the play button to the pause icon once music plays; it must be posted to the UI thread.
 */
final class PauseIconRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    PauseIconRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // PAUSE_ICON and pauseButton hold the same drawable id, so either name sets this icon.
        activity.playButton.setImageResource(DrawableResources.PAUSE_ICON);
    }
}
