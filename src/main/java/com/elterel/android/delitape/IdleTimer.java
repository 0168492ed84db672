/*
 * A one-shot countdown whose action on finishing depends on the constructor used: the first waits
 * 5 s and then calls hidePanel, the second waits 8 s and then calls resetViewState.
 */
package com.elterel.android.delitape;

import android.os.CountDownTimer;

public final class IdleTimer extends CountDownTimer {

    final CassettePlayerBaseActivity activity;

    /**
     * Set to 1 or 2 by the constructors; onFinish calls hidePanel for 1 and resetViewState for any
     * other value.
     */
    private int timeoutMode;

    public IdleTimer(CassettePlayerBaseActivity activity) {
        // The tick interval equals the total time, so the timer gives no useful intermediate
        // ticks.
        super(5000L, 5000L);
        this.activity = activity;
        timeoutMode = 1;
    }

    /**
     * The marker value is never read; it only selects this overload and its 8 s timing.
     */
    public IdleTimer(CassettePlayerBaseActivity activity, byte marker) {

        // Construct the counter
        super(8000L, 8000L);
        this.activity = activity;
        timeoutMode = 2;
    }

    @Override
    public final void onFinish() {
        if (timeoutMode == 1) {
            activity.hidePanel();
        } else {
            activity.resetViewState();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Unused
    }
}
