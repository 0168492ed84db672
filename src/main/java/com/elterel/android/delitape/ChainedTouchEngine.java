package com.elterel.android.delitape;

import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;

/**
 * Special version of the AndEngine that allows chaining a second TouchListener, so that the UI-elements can process the
 * raw touch events after the Engine processes them.
 * 
 */
public final class ChainedTouchEngine extends Engine {
	private View.OnTouchListener touchListener;
	
	public ChainedTouchEngine(final EngineOptions pEngineOptions, View.OnTouchListener touchListener) {
		super(pEngineOptions);
		this.touchListener = touchListener;
	}
		
	@Override
	public final boolean onTouch(final View pView, final MotionEvent pSurfaceMotionEvent) {
		// The engine always sees the event first; the chained listener runs even if the engine
		// handled it, and either one handling it counts as handled.
		boolean handled = super.onTouch(pView, pSurfaceMotionEvent);
		if (touchListener != null) {
			handled |= touchListener.onTouch(pView, pSurfaceMotionEvent);
		}
		return handled;
	}
}
