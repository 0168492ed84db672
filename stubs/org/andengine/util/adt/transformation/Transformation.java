// Stand-in for AndEngine's Transformation (a game engine): a 2D affine matrix that maps x,y pairs in place.
package org.andengine.util.adt.transformation;

public class Transformation {
	private float a = 1, b = 0, c = 0, d = 1, tx = 0, ty = 0;

	public Transformation postTranslate(final float pX, final float pY) {
		this.tx += pX;
		this.ty += pY;
		return this;
	}

	public Transformation postScale(final float pScaleX, final float pScaleY) {
		this.a *= pScaleX;
		this.c *= pScaleX;
		this.tx *= pScaleX;
		this.b *= pScaleY;
		this.d *= pScaleY;
		this.ty *= pScaleY;
		return this;
	}

	/** Degrees, clockwise on a screen whose y axis points down. */
	public Transformation postRotate(final float pDegrees) {
		final double rad = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		return this.postConcat(cos, sin, -sin, cos, 0, 0);
	}

	public Transformation postConcat(final Transformation pT) {
		return this.postConcat(pT.a, pT.b, pT.c, pT.d, pT.tx, pT.ty);
	}

	private Transformation postConcat(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		final float a = this.a * pA + this.b * pC;
		final float b = this.a * pB + this.b * pD;
		final float c = this.c * pA + this.d * pC;
		final float d = this.c * pB + this.d * pD;
		final float tx = this.tx * pA + this.ty * pC + pTX;
		this.ty = this.tx * pB + this.ty * pD + pTY;
		this.tx = tx;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		return this;
	}

	/** Maps each x,y pair of pVertices in place. */
	public void transform(final float[] pVertices) {
		for(int i = 0; i + 1 < pVertices.length; i += 2) {
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = x * this.a + y * this.c + this.tx;
			pVertices[i + 1] = x * this.b + y * this.d + this.ty;
		}
	}
}
