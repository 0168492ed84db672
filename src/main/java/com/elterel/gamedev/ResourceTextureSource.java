package com.elterel.gamedev;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/**
 * An AndEngine atlas source that loads a drawable resource, with a size scaled by display density.
 */
public final class ResourceTextureSource extends
		BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Context context;
	private final int resourceId;
	private final int width;
	private final int height;

	@Override
	public IBitmapTextureAtlasSource deepCopy(){
		return this.copy();
	}

	public ResourceTextureSource(final Context context, final int pDrawableResourceID) {
		// The unused byte keeps this constructor signature apart from the copy constructor.
		this(context, pDrawableResourceID, (byte) 0);
	}

	// Measures the drawable's bounds and scales them by the display density
	private ResourceTextureSource(final Context context, final int pDrawableResourceID, byte unused) {
		super(0, 0);
		this.context = context;
		resourceId = pDrawableResourceID;
		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		final float density = metrics.density;
		final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated while measuring.
		boundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), pDrawableResourceID, boundsOptions);
		// Example: a 100 px wide bitmap at density 1.5 reports width 150, and the cast truncates.
		width = (int) (boundsOptions.outWidth * density);
		height = (int) (density * boundsOptions.outHeight);
	}

	private ResourceTextureSource(final Context context, final int pDrawableResourceID, int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight) {
		super(pTexturePositionX, pTexturePositionY);
		this.context = context;
		resourceId = pDrawableResourceID;
		width = pWidth;
		height = pHeight;
	}

	private ResourceTextureSource copy() {
		return new ResourceTextureSource(context, resourceId, mTexturePositionX, mTexturePositionY, width, height);
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = pBitmapConfig;

		// Decodes the full bitmap each time it is called, with no scaling to match the width and
		// height reported above.
		return BitmapFactory.decodeResource(context.getResources(), this.resourceId, decodeOptions);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.resourceId + ")";
	}
}
