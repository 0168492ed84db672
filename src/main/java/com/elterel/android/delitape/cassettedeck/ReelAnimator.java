/*
 * Advances the reel angles shown by Panel from the player's position and the elapsed time, and
 * pushes the angles and progress into the panel. RenderThread calls update every frame, or run
 * calls it when the task is scheduled as a TimerTask. fastForward and rewind set a short burst of
 * fast spin that update counts down. The spin setters are synchronized with update.
 */
package com.elterel.android.delitape.cassettedeck;

import android.os.Process;

import com.elterel.android.delitape.playback.PlaybackControls;

import java.util.TimerTask;

public final class ReelAnimator extends TimerTask {

	private Panel panel;
	private float leftAngle;
	private float rightAngle;
	private boolean playing;
	private PlaybackControls tapePlayer;
	private long progress;
	/**
	 * Counts updates; the position is read again every 49 of them.
	 */
	private int tickCount;
	/**
	 * Remaining fast-spin updates: positive means forward and negative backward.
	 */
	private int seekSteps;

	private float leftSpeed;
	private float rightSpeed;
	private float speedFactor;

	private float timeStep;
	private float leftStep;
	private float rightStep;
	private long lastTick = 0;
	private long now;
	private boolean reloadNeeded = false;

	public ReelAnimator(final Panel panel, final float leftAngle, final float rightAngle) {
		this.panel = panel;
		this.leftAngle = leftAngle;
		this.rightAngle = rightAngle;
		this.progress = 0L;
		this.tickCount = 0;
		this.seekSteps = 0;
		this.speedFactor = 0.3f;
	}

	public final void setPlayerSource(final PlaybackControls tapePlayer) {
		this.tapePlayer = tapePlayer;
	}

	public static void startPlayback() {
	}

	public static void stopPlayback() {
	}

	public final synchronized void update() {
		if (tapePlayer != null) {
			playing = tapePlayer.isPlaying();
			// reloadNeeded forces a fresh read right after a seek burst ends, because the position
			// has moved.
			if (reloadNeeded || tickCount % 49 == 0) {
				reloadNeeded = false;
				progress = tapePlayer.getPosition(null);
				panel.setProgress(progress / 100.0d);
				// Each reel turns slower the more tape is wound on it.
				leftSpeed = (float) (428.625 / (2.0d * Math.PI * (10.9 + 11.4
						* (1.0d - progress / 100.0d))));
				// At progress 0 the left reel turns about 3.06 degrees per step and the right
				// about 6.26; at progress 100 the two values swap.
				rightSpeed = (float) (428.625 / (2.0d * Math.PI * (10.9 + progress
						/ 8.772)));
				if (progress >= 100)
					progress = 0;
			}
			now = System.currentTimeMillis();
			// Scales elapsed milliseconds to steps, e.g. a 25 ms gap gives 1.0; the first update has none.
			timeStep = (lastTick == 0 ? 0 : now - lastTick) * 0.04f;
			if (seekSteps != 0) {
				if (seekSteps > 0) {
					// A seek turns the reels six times as fast and uses one step of the burst per
					// update, so fastForward's count of 2 lasts two updates.
					leftStep = (leftSpeed * 6.0f) * timeStep;
					rightStep = (rightSpeed * 6.0f) * timeStep;
					seekSteps--;
					if (seekSteps == 0)
						reloadNeeded = true;
				} else {
					leftStep = (leftSpeed * -6.0f) * timeStep;
					rightStep = (rightSpeed * -6.0f) * timeStep;
					seekSteps++;
					if (seekSteps == 0)
						reloadNeeded = true;
				}
			} else if (playing) {
				now = System.currentTimeMillis();
				if (lastTick == 0) {
					lastTick = now;
				}
				leftStep = leftSpeed * timeStep;
				rightStep = rightSpeed * timeStep;
			}
			// Angles change only while playing, so a seek while paused leaves the reels still.
			// Float % keeps the sign, so rewinding can leave an angle negative.
			if (playing) {
				leftAngle = (leftAngle + leftStep) % 360.f;
				if (leftAngle > 360) {
					leftAngle = leftAngle - 360.0f;
				}
				rightAngle = (rightAngle + rightStep) % 360.f;
				if (rightAngle > 360) {
					rightAngle = rightAngle - 360.0f;
				}
				panel.setAngles(leftAngle, rightAngle);
			}
			lastTick = now;
			tickCount++;
		}
	}

	public final synchronized void fastForward() {
		seekSteps = 2;
	}

	public final synchronized void rewind() {
		seekSteps = -2;

	}

	public final boolean isPlaying() {
		return playing;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_LESS_FAVORABLE);
		update();
	}

	public final int getSeekSteps() {
		return seekSteps;
	}

}
