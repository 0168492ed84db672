// Stand-in for AndEngine's FontFactory (a game engine): makes a font with a glyph texture of the given size.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	public static Font create(final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final int pColor) {
		return new Font(new BitmapTextureAtlas(pTextureWidth, pTextureHeight), pTypeface, pSize, pColor);
	}
}
