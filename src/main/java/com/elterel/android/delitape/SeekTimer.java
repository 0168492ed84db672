/*
 * Repeats a seek while it runs: every 500 ms for up to 100 s, if the first activity's controller
 * reports playing, it seeks the target's controller forward or back and fires the matching
 * listener event.
 */
package com.elterel.android.delitape;

import android.os.CountDownTimer;

public final class SeekTimer extends CountDownTimer {

    final CassettePlayerBaseActivity activity;

    private int direction;
    private CassettePlayerBaseActivity target;

    public SeekTimer(CassettePlayerBaseActivity activity,
                     int direction,
                     CassettePlayerBaseActivity target) {
        // 100000 ms at 500 ms per tick gives up to 200 ticks before onFinish, which does nothing.
        super(100000L, 500L);
        this.activity = activity;
        this.direction = direction;
        this.target = target;
    }

    @Override
    public final void onFinish() {
        // Unused
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Check for playback state
        if (activity.playerController != null && activity.playerController.isPlaying()) {

            // Direction 1 seeks forward and -1 seeks back; any other value only runs the playing
            // check.
            if (direction == 1) {
                target.playerController.seekForward();
                // onNext reaches the listener's onSkipForward, and onRewind below reaches its
                // onRewind.
                target.playerController.onNext();
            } else if (direction == -1) {
                target.playerController.seekBackward();
                target.playerController.onRewind();
            }
        }
    }
}
