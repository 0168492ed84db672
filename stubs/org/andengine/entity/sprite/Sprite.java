// Stand-in for AndEngine's Sprite (a game engine): a rectangle the size of its texture region; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObject.DrawType;

public class Sprite extends RectangularShape {
	private final TextureRegion mTextureRegion;
	private final DrawType mDrawType;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final DrawType pDrawType) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), null);
		this.mTextureRegion = pTextureRegion;
		this.mDrawType = pDrawType;
	}
}
