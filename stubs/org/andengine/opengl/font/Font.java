// Stand-in for AndEngine's Font (a game engine): a typeface at a size and colour with the texture its glyphs go to;
// loading registers both with their managers and draws nothing.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final BitmapTextureAtlas mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final int pColor) {
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mColor = pColor;
	}

	public Font load(final TextureManager pTextureManager, final FontManager pFontManager) {
		pTextureManager.loadTexture(this.mTexture);
		pFontManager.loadFont(this);
		return this;
	}
}
