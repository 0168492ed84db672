// Stand-in for AndEngine's RectangularShape (a game engine): a shape of a width and height, scaled and rotated about
// its centre unless told otherwise, that is hit by points inside its transformed bounds.
package org.andengine.entity.shape;

import org.andengine.collision.ShapeCollisionChecker;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.opengl.shader.ShaderProgram;

public abstract class RectangularShape extends Shape implements ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final ShaderProgram pShaderProgram) {
		super(pX, pY, pShaderProgram);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	/** Scene coordinates; the corners are mapped with position, scale, rotation and the parents'. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] vertices = { 0, 0, this.mWidth, 0, this.mWidth, this.mHeight, 0, this.mHeight };
		this.getLocalToSceneTransformation().transform(vertices);
		return ShapeCollisionChecker.checkContains(vertices, vertices.length, pX, pY);
	}
}
