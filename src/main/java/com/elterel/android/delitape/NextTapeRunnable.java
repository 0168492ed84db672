/*
 * Moves to the next tape, then restarts the idle timer so that its countdown starts over after
 * this action.
 */
package com.elterel.android.delitape;

final class NextTapeRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    NextTapeRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateNext();
        activity.restartIdleTimer();
    }
}
