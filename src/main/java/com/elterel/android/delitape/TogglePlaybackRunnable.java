/*
 * Switches between play and pause according to the controller's state, changes the button icon to
 * match and restarts the idle timer.
 */
package com.elterel.android.delitape;

import com.elterel.android.resources.DrawableResources;

final class TogglePlaybackRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    TogglePlaybackRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Toggle playback
        if (activity.playerController != null) {
            // isPlaying reflects the service's availability; the service and the icon change only
            // when the service is bound, so an unbound service leaves both as they are.
            if (activity.playerController.isPlaying()) {
                if (activity.serviceBound) {
                    activity.musicService.pause();
                    activity.playButton.setImageResource(DrawableResources.PLAY_ICON);
                }
            } else {
                if (activity.serviceBound) {
                    activity.musicService.play();
                    activity.playButton.setImageResource(DrawableResources.PAUSE_ICON);
                }
            }
        }
        // Runs even when no controller is set, so every call restarts the timer.
        activity.restartIdleTimer();
    }
}
