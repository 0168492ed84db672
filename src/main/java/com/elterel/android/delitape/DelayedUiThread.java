/*
 * Waits 300 ms on its own thread, then posts a DelayedUiRunnable to the activity's UI thread to
 * refresh the label, passing the delay mode along unchanged.
 */
package com.elterel.android.delitape;

final class DelayedUiThread extends Thread {

    final CassettePlayerBaseActivity activity;

    private final int delayMode;

    DelayedUiThread(CassettePlayerBaseActivity activity,
                    String name,
                    int delayMode) {
        super(name);
        this.activity = activity;
        this.delayMode = delayMode;
    }

    @Override
    public final void run() {
        // An interrupt only cuts the wait short; the label update is still posted afterwards.
        try {
            sleep(300L);
        } catch (InterruptedException e) {
            // Continue on
        }
        activity.runOnUiThread(new DelayedUiRunnable(this, delayMode));
    }
}
