// Stand-in for AndEngine's RenderSurfaceView (a game engine): the view the engine would render to; it draws nothing,
// passes its touches to the engine and reports the surface once it has a renderer and is attached to a window.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.setOnTouchListener(pEngine);
		this.mRendererListener = pRendererListener;
		if(this.isAttachedToWindow()) {
			pRendererListener.onSurfaceCreated();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(this.mRendererListener != null) {
			this.mRendererListener.onSurfaceCreated();
		}
	}
}
