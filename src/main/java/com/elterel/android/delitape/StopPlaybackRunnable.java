/*
 * Stops the music service if it is bound, sets the play button back to the play icon and restarts
 * the idle timer.
 */
package com.elterel.android.delitape;

import com.elterel.android.resources.DrawableResources;

final class StopPlaybackRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    StopPlaybackRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Without a bound service, the icon and the timer are still reset.
        if (activity.serviceBound) {
            activity.musicService.stop();
        }

        // Change the icon back
        activity.playButton.setImageResource(DrawableResources.PLAY_ICON);
        activity.restartIdleTimer();
    }
}
