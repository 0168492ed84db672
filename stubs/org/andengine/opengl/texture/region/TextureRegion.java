// Stand-in for AndEngine's TextureRegion (a game engine): a rectangle of a texture atlas.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	private final BitmapTextureAtlas mTexture;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;
	private final boolean mRotated;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final boolean pRotated) {
		this.mTexture = pTexture;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotated = pRotated;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	/**
	 * Ignores mRotated, while AndEngine's region swaps width and height when rotated.
	 */
	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
