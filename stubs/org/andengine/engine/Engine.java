// Stand-in for AndEngine's Engine (a game engine): runs an update thread that updates the scene about 30 times a
// second; as the surface's touch listener it queues touches, which that thread hit-tests against the scene.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final long UPDATE_INTERVAL_MILLISECONDS = 33;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Queue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private volatile Scene mScene;
	private volatile Thread mUpdateThread;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public boolean isRunning() {
		return this.mUpdateThread != null;
	}

	public synchronized void start() {
		if(this.mUpdateThread == null) {
			final Thread updateThread = new Thread(this::runUpdateLoop, "UpdateThread");
			updateThread.setDaemon(true);
			this.mUpdateThread = updateThread;
			updateThread.start();
		}
	}

	/** Ends the update thread and waits a moment for its last update to finish. */
	public void stop() {
		final Thread updateThread;
		synchronized(this) {
			// Unlike AndEngine, whose stop only pauses an update thread that lives as long as the
			// engine, this ends the thread, and start makes a new one.
			updateThread = this.mUpdateThread;
			this.mUpdateThread = null;
		}
		if(updateThread != null && updateThread != Thread.currentThread()) {
			updateThread.interrupt();
			try {
				updateThread.join(1000);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void runUpdateLoop() {
		long lastNanos = System.nanoTime();
		while(this.mUpdateThread == Thread.currentThread()) {
			final long nowNanos = System.nanoTime();
			this.onUpdate((nowNanos - lastNanos) / 1e9f);
			lastNanos = nowNanos;
			try {
				Thread.sleep(UPDATE_INTERVAL_MILLISECONDS);
			} catch (final InterruptedException e) {
				// stop() interrupts; the loop condition decides.
			}
		}
	}

	/** On the update thread: the queued touches first, then the scene. */
	protected void onUpdate(final float pSecondsElapsed) {
		final Scene scene = this.mScene;
		if(scene != null) {
			TouchEvent touchEvent;
			while((touchEvent = this.mTouchEvents.poll()) != null) {
				scene.onSceneTouchEvent(touchEvent);
			}
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** On the UI thread: while running, queues the touch in scene coordinates for the update thread and consumes it. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pSurfaceMotionEvent) {
		if(!this.isRunning()) {
			return false;
		}
		final TouchEvent touchEvent = new TouchEvent(pSurfaceMotionEvent.getX(), pSurfaceMotionEvent.getY(), pSurfaceMotionEvent.getActionMasked());
		this.mEngineOptions.getCamera().convertSurfaceToSceneTouchEvent(touchEvent, pView.getWidth(), pView.getHeight());
		this.mTouchEvents.add(touchEvent);
		return true;
	}
}
