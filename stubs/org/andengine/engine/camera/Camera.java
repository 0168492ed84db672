// Stand-in for AndEngine's Camera (a game engine): the scene rectangle shown on the surface; maps surface touches
// to scene coordinates.
package org.andengine.engine.camera;

import org.andengine.input.touch.TouchEvent;

public class Camera {
	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** A surface not laid out yet (size 0) is taken to match the camera. */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		final float relativeX = pSurfaceWidth > 0 ? pSurfaceTouchEvent.getX() / pSurfaceWidth : pSurfaceTouchEvent.getX() / this.mWidth;
		final float relativeY = pSurfaceHeight > 0 ? pSurfaceTouchEvent.getY() / pSurfaceHeight : pSurfaceTouchEvent.getY() / this.mHeight;
		pSurfaceTouchEvent.set(this.mXMin + relativeX * this.mWidth, this.mYMin + relativeY * this.mHeight);
	}
}
