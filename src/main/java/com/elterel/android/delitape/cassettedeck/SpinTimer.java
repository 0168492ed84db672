/*
 * Repeats a seek and a reel spin every 500 ms while a reel on the Panel is held, for at most 100
 * seconds.
 */
package com.elterel.android.delitape.cassettedeck;

import android.os.CountDownTimer;

public final class SpinTimer extends CountDownTimer {
	private Panel panel;
	private int direction;

	public SpinTimer(final int direction, final Panel panel) {
		super(100000L, 500L);
		this.direction = direction;
		this.panel = panel;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onTick(final long tick) {
		// A direction of 1 seeks forward and -1 seeks backward; any other value does nothing.
		if (direction == 1) {
			panel.seekForward();
			panel.reelAnimator.fastForward();
		} else if (direction == -1) {
			panel.seekBackward();
			panel.reelAnimator.rewind();
		}
	}
}
