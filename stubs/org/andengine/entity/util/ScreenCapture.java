// Stand-in for AndEngine's ScreenCapture (a game engine): an entity that, on its next update after capture(), writes
// a PNG of the given size filled with the scene's background colour and reports it on the update thread.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;

public class ScreenCapture extends Entity {
	private int mWidth;
	private int mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mScreenCaptureCallback;
	private volatile boolean mCapturePending;

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		this.mWidth = pCaptureWidth;
		this.mHeight = pCaptureHeight;
		this.mFilePath = pFilePath;
		this.mScreenCaptureCallback = pScreenCaptureCallback;
		this.mCapturePending = true;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(!this.mCapturePending) {
			return;
		}
		this.mCapturePending = false;
		Entity root = this;
		while(root.getParent() != null) {
			root = root.getParent();
		}
		try {
			final Bitmap bitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(((Scene) root).getBackground().getColor().getARGBPackedInt());
			final FileOutputStream out = new FileOutputStream(this.mFilePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			bitmap.recycle();
		} catch (final Exception e) {
			this.mScreenCaptureCallback.onScreenCaptureFailed(this.mFilePath, e);
			return;
		}
		this.mScreenCaptureCallback.onScreenCaptured(this.mFilePath);
	}

	public interface IScreenCaptureCallback {
		public void onScreenCaptured(final String pFilePath);

		public void onScreenCaptureFailed(final String pFilePath, final Exception pException);
	}
}
