/*
 * Drives the cassette reel model from playback state and turns held scrubbing into repeated seeks.
 * A caller is expected to call tick() regularly. Each call first advances ReelPhysics, then, while
 * a scrub direction is set, issues one seek per 333 ms window. setScrubbing starts a scrub and
 * applySpinSteps ends it. Playback listener callbacks set the reels spinning fast, and selecting a
 * tape updates ReelPhysics and reports the choice through an analytics library.
 */
package com.elterel.android.delitape.cassettedeck;

import android.util.Log;

import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.delitape.playback.PlaybackListener;
import com.elterel.android.delitape.playback.PlaybackControls;

public class CassetteController implements PlaybackListener {

	public static String TAG = CassetteController.class.getSimpleName();
	private PlaybackControls player;
	private long tickMillis = 333;

	/**
	 * Null means not scrubbing; true means scrubbing forward and false backward.
	 */
	private Boolean scrubForward = null;
	private long lastChange = 0;
	private long lastTick = -1;

	private ReelPhysics reelPhysics;

	public CassetteController(final PlaybackControls player) {
		this.player = player;
		this.reelPhysics = new ReelPhysics(this.player);
		this.reportTapeSelected(AppSettings.getInstance().getDesign(), true);
	}

	public final void tick() {
		reelPhysics.update();

		if (this.scrubForward != null) {
			// ticks counts whole 333 ms windows since the scrub began, so 700 ms gives 2. A seek
			// fires only when that count changes, and a lastTick of -1 makes the first tick seek
			// at once.
			long ticks = (System.currentTimeMillis() - lastChange) / tickMillis;
			if (ticks != lastTick) {
				if (this.scrubForward) {
					this.player.seekForward();
					reelPhysics.fastForward();
				} else {
					this.player.seekBackward();
					reelPhysics.rewind();
				}
				lastTick = ticks;
			}
		}
	}

	public final void setScrubbing(final boolean forward) {
		// isPlaying reflects the last update(), so scrubbing is ignored while the reels are
		// paused.
		if (reelPhysics.isPlaying()) {
			applySpinSteps();
			if (forward) {
				this.scrubForward = true;
			} else {
				this.scrubForward = false;
			}
			this.lastChange = System.currentTimeMillis();
			this.lastTick = -1;
		}
	}

	public final void applySpinSteps() {
		if (this.scrubForward != null) {
			// Cuts any leftover 20-step spin from the last seek to at most two steps either way,
			// so 17 becomes 2. This lets the reels slow within two updates once scrubbing ends.
			reelPhysics.setSpinSteps(Math.max(-2, Math.min(2, reelPhysics.getSpinSteps())));
		}
		this.scrubForward = null;
	}

	public final void playOrPause() {
		if (reelPhysics.isPlaying()) {
			this.player.pause();
		} else {
			this.player.play();
		}
	}

	public final void rewindTape() {
		this.player.previousTrack();
		reelPhysics.rewind();
	}

	public final void skipTape() {
		this.player.nextTrack();
	}

	public final ReelPhysics getReelPhysics() {
		return this.reelPhysics;
	}

	public final void reportTapeSelected(final int tapeIndex, final boolean firstSelection) {

		// The tape is selected before any reporting, so a failure in the reporting calls, which
		// the catch only logs, never leaves it unselected.
		CassetteType tape = reelPhysics.selectTape(tapeIndex);

		// Log to flurry ------------------------------
		try {

			// This extra call is skipped for the selection made by the constructor.
			if (!firstSelection) {
				com.flurry.android.f.a(Event.visibleTape.toString());
			}
			com.flurry.android.f.b(Event.visibleTape.toString(),
					new EventParams().put(ParamKey.tapeId, tape.getName())
							.put(ParamKey.musicSource, AppSettings.getInstance().getFileExtension()).getParams());

		} catch (Exception e) {
			Log.e(TAG, "Flurry error - visibleTape: " + e.getMessage(), e);
		}
	}

	@Override
	public final void onRelease() {
	}

	@Override
	public final void onPlaybackStarted() {
	}

	@Override
	public final void onPlaybackStopped() {
	}

	/**
	 * Fast-forward and skip-forward both set the same forward spin; rewind and skip-back both set
	 * the backward one.
	 */
	@Override
	public final void onFastForward() {
		reelPhysics.fastForward();
	}

	@Override
	public final void onRewind() {
		reelPhysics.rewind();
	}

	@Override
	public final void onSkipForward() {
		reelPhysics.fastForward();
	}

	@Override
	public final void onSkipBack() {
		reelPhysics.rewind();
	}

}
