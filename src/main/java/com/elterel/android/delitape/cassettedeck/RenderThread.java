/*
 * Runs the panel's draw loop on its own thread until setRunning(false) is called. Each pass
 * updates the ReelAnimator if one exists yet, then locks the surface canvas, has Panel draw into
 * it and posts the result.
 */
package com.elterel.android.delitape.cassettedeck;

import android.graphics.Canvas;
import android.os.Process;
import android.view.SurfaceHolder;

public final class RenderThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private Panel panel;
	/**
	 * The field is volatile, so a call from another thread ends the loop at its next check.
	 */
	private volatile boolean running = false;
	
	public RenderThread(final SurfaceHolder surfaceHolder, final Panel panel) {
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}

	public final void setRunning(final boolean running) {
		this.running = running;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
		while (running) {
			try {
				ReelAnimator reelAnimator = panel.getAnimator();
				// Panel creates the animator only after this thread object exists, so the animator
				// can still be null here.
				if (reelAnimator != null) {
					reelAnimator.update();
				}
				canvas = surfaceHolder.lockCanvas(null);
				if (canvas != null) {
					synchronized (surfaceHolder) {
						if (panel != null) {
							panel.onDraw(canvas);
						}
					}
				}
			} finally {
				// Posting in finally releases the canvas even when drawing throws.
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
