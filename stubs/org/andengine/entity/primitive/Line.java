// Stand-in for AndEngine's Line (a game engine): a segment from its position (x1, y1) to (x2, y2), turned and scaled
// about its middle; org.andengine.collision maps it to scene coordinates.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2;
	private float mY2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1, null);
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.setRotationCenter((pX2 - pX1) * 0.5f, (pY2 - pY1) * 0.5f);
		this.setScaleCenter((pX2 - pX1) * 0.5f, (pY2 - pY1) * 0.5f);
	}

	public float getX1() {
		return this.mX;
	}

	public float getY1() {
		return this.mY;
	}

	public float getX2() {
		return this.mX2;
	}

	public float getY2() {
		return this.mY2;
	}
}
