package com.elterel.android.delitape;

/**
 * Calls updateLabel on the UI thread; delayMode is stored but does not affect what runs.
 */
final class DelayedUiRunnable implements Runnable {

    final DelayedUiThread thread;

    private final int delayMode;

    DelayedUiRunnable(DelayedUiThread thread,
                      int delayMode) {
        this.thread = thread;
        this.delayMode = delayMode;
    }

    @Override
    public final void run() {
        thread.activity.updateLabel();
    }
}
