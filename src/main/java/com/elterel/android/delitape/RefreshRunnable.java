package com.elterel.android.delitape;

/**
 * Moves to the next item and then restarts the idle timer, so the panel stays visible after the
 * action.
 */
final class RefreshRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    RefreshRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateNext();
        activity.restartIdleTimer();
    }
}
