/*
 * Supplies a drawable resource to an AndEngine texture atlas. The public constructor reads only
 * the image bounds to learn its width and height, without decoding the pixels. onLoadBitmap
 * decodes the pixels later, with the bitmap config the atlas asks for. deepCopy builds a new
 * instance from the stored resource id, atlas position and size, so a copy never measures the
 * resource again.
 */
package com.elterel.gamedev;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/**
 * An AndEngine atlas source that loads a drawable resource at its own pixel size, unscaled.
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
		// The byte argument has no use beyond choosing the measuring constructor.
		this(context, pDrawableResourceID, (byte) 0);
	}

	// Measures the drawable's bounds, unscaled as onLoadBitmap decodes it
	private ResourceTextureSource(final Context context, final int pDrawableResourceID, byte unused) {
		// The atlas position starts at 0, 0.
		super(0, 0);
		this.context = context;
		resourceId = pDrawableResourceID;
		final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource returns no bitmap and only fills outWidth
		// and outHeight.
		boundsOptions.inJustDecodeBounds = true;
		boundsOptions.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), pDrawableResourceID, boundsOptions);
		width = boundsOptions.outWidth;
		height = boundsOptions.outHeight;
	}

	private ResourceTextureSource(final Context context, final int pDrawableResourceID, int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight) {
		super(pTexturePositionX, pTexturePositionY);
		this.context = context;
		resourceId = pDrawableResourceID;
		width = pWidth;
		height = pHeight;
	}

	private ResourceTextureSource copy() {
		// The copy keeps the current atlas position and the measured size.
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
		decodeOptions.inScaled = false;

		// Decodes the full bitmap each time it is called.
		return BitmapFactory.decodeResource(context.getResources(), this.resourceId, decodeOptions);
	}

	@Override
	public String toString() {
		// Gives the class name with the resource id in parentheses.
		return this.getClass().getSimpleName() + "(" + this.resourceId + ")";
	}
}
