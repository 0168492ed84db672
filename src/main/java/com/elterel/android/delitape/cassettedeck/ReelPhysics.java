/*
 * Models the cassette reels for CassetteController. Each update reads the player's state and
 * position, turns elapsed time into reel rotation, and derives a tilt and a shake for each reel
 * from its angle and the tape progress. In normal play each reel turns at a speed set by how much
 * tape that side holds. A nonzero spinSteps count runs both reels six times as fast, forward or
 * backward, using one step per update. While the player streams, the spin is held at 20 steps in
 * the direction of the last skip. Callers read the results through the getters after update.
 */
package com.elterel.android.delitape.cassettedeck;

import com.elterel.android.delitape.playback.PlaybackControls;

public final class ReelPhysics {

	private float angleLeft = 0.0f;
	private float angleRight = 0.0f;
	private float leftSpeed;
	private float rightSpeed;
	private float timeStep;
	private float deltaLeft;
	private float deltaRight;
	private long now;

	private boolean playing;
	private long lastTime = 0;
	private boolean stepped = false;
	private long pausedAt = 0;
	private CassetteTypes tapes = new CassetteTypes();
	private PlaybackControls player;
	private CassetteType selectedTape;
	private double progress = 0.0d;
	private int frameCount = 0;
	private int spinSteps = 0;
	private float leftTilt;
	private float rightTilt;
	private float leftShake;
	private float rightShake;

	public ReelPhysics(final PlaybackControls player) {
		this.player = player;
	}

	public final void update() {
		if (player != null) {
			now = System.currentTimeMillis();
			playing = player.isPlaying();
			// While paused and not streaming, lastTime tracks now, so the first update after
			// resuming has zero elapsed time and the reels don't jump.
			if (!playing) {
				pausedAt = now;
				if (!player.isStreaming()) {
					lastTime = now;
				}
			} else {
				// pausedAt is nonzero only on the first playing update after a pause. That update
				// clears any spin and forces the position read below, and pausedAt is reset at the
				// end.
				if (pausedAt != 0) {
					spinSteps = 0;
				}
			}
			// The position is read again on resume, right after a spin ends, and every 49 updates.
			if ((playing && pausedAt != 0) || stepped || frameCount % 49 == 0) {
				stepped = false;
				progress = player.getPosition(selectedTape) / 1000.0;
				// Each reel turns slower the more tape is wound on it.
				leftSpeed = (float) (428.625 / (2.0 * Math.PI * (10.9 + 11.4
						* (1.0d - progress))));
				// Here progress is a fraction, and the right reel uses it as a whole percent. At
				// progress 0.5, (int) 50 / 8.772 is about 5.7, so both hubs have a radius near
				// 16.6 and turn at the same speed.
				rightSpeed = (float) (428.625 / (2.0 * Math.PI * (10.9 + ((int) (progress * 100.0d))
						/ 8.772)));
				if (progress >= 100.0)
					progress = 0.0;
				if (progress < 0.0)
					progress = 0.0;
			}
			// Elapsed milliseconds are scaled by 0.04, so 25 ms makes one step.
			timeStep = (now - lastTime) * 0.04f;
			if (spinSteps == 0 && !player.isStreaming()) {
				if (playing) {
					if (lastTime == 0) {
						lastTime = now;
					}
					deltaLeft = leftSpeed * timeStep;
					deltaRight = rightSpeed * timeStep;
				}
			} else {
				// Streaming re-arms the spin to 20 on every update, so the reels keep spinning
				// fast for as long as it lasts.
				if (player.isStreaming()) {
					if (player.isLastSkipForward()) {
						spinSteps = 20;
					} else {
						spinSteps = -20;
					}
				}
				if (spinSteps > 0) {
					deltaLeft = (6.0f * leftSpeed) * timeStep;
					deltaRight = (6.0f * rightSpeed) * timeStep;
					spinSteps--;
					if (spinSteps == 0)
						stepped = true;
				} else {
					deltaLeft = (-6.0f * leftSpeed) * timeStep;
					deltaRight = (-6.0f * rightSpeed) * timeStep;
					spinSteps++;
					if (spinSteps == 0)
						stepped = true;
				}
			}

			if (playing || player.isStreaming()) {
				angleLeft = (angleLeft + deltaLeft) % 360.0f;
				// Modulo leaves a value between -360 and 360, and these loops bring it into 0 to
				// 360, so -30 becomes 330.
				while (angleLeft > 360.0f) {
					angleLeft = angleLeft - 360.0f;
				}
				while (angleLeft < 0) {
					angleLeft = angleLeft + 360.0f;
				}

				angleRight = (angleRight + deltaRight) % 360.0f;
				while (angleRight > 360.0f) {
					angleRight = angleRight - 360.0f;
				}
				while (angleRight < 0) {
					angleRight = angleRight + 360.0f;
				}
			}

			float delta;

			delta = angleLeft - 180.0f;
			if (delta < 0.0f)
				delta *= -1.0f;
			// Tilt grows with distance from 180 degrees and is scaled by the share of tape on that
			// side. An angle of 0 at progress 0 gives -0.025 × 180 = -4.5 and a shake of -2.25.
			leftTilt = (float) (-0.025d * delta * (1.0d - progress));
			leftShake = 0.5f * leftTilt;

			delta = angleRight - 180.0f;
			if (delta < 0.0f)
				delta *= -1.0f;
			rightTilt = (float) (-0.025d * delta * progress);
			rightShake = 0.5f * rightTilt;

			if (playing)
				pausedAt = 0;
			lastTime = now;

			frameCount++;
		}
	}

	public final double getProgress() {
		return progress;
	}

	public final CassetteType selectTape(final int type) {
		selectedTape = tapes.getType(type);
		return selectedTape;
	}

	public final CassetteTypes getTapes() {
		return tapes;
	}

	public final void fastForward() {
		// Sets twenty fast steps forward; CassetteController trims the count to two when scrubbing
		// stops.
		spinSteps = 20;
	}

	public final void rewind() {
		spinSteps = -20;
	}

	public final boolean isPlaying() {
		return playing;
	}

	public final int getSpinSteps() {
		return spinSteps;
	}

	public final void setSpinSteps(final int spinSteps) {
		this.spinSteps = spinSteps;
	}

	public final CassetteType getSelectedTape() {
		return selectedTape;
	}

	public final float getAngleLeft() {
		return angleLeft;
	}

	public final float getAngleRight() {
		return angleRight;
	}

	public final float getLeftShake() {
		return leftShake;
	}

	public final float getRightShake() {
		return rightShake;
	}

	public final float getLeftTilt() {
		return leftTilt;
	}

	public final float getRightTilt() {
		return rightTilt;
	}

}
