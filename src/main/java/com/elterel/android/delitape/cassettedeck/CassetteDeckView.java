/*
 * Inflates the cassette layout into this LinearLayout and forwards playback listener callbacks to
 * the Panel inside it. Start and stop call the animator's idle hooks. Fast-forward and
 * skip-forward both start a forward spin, while rewind and skip-back start a backward one. Release
 * stops the panel's render thread.
 */
package com.elterel.android.delitape.cassettedeck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elterel.android.R;
import com.elterel.android.delitape.playback.PlaybackListener;
import com.elterel.android.delitape.playback.PlaybackControls;

public class CassetteDeckView extends LinearLayout implements PlaybackListener {

	private Panel panel;
	private PlaybackControls controller;

	public CassetteDeckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cassette, this);

		// The cast assumes the view with this id in the layout is a Panel.
		panel = (Panel) findViewById(R.id.cassette_panel);
		panel.setPlayer(controller);
	}

	@Override
	public final void onRelease() {
		// Joins the render thread before the controller reference is dropped.
		panel.pauseRendering();
		controller = null;
	}

	@Override
	public final void onPlaybackStarted() {
		panel.startIdle();
	}

	@Override
	public final void onPlaybackStopped() {
		panel.stopIdle();
	}

	@Override
	public final void onFastForward() {
		panel.fastForward();
	}

	@Override
	public final void onRewind() {
		panel.rewind();
	}

	@Override
	public final void onSkipForward() {
		panel.fastForward();
	}

	@Override
	public final void onSkipBack() {
		panel.rewind();
	}

}
