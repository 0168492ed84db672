// Stand-in for AndEngine's Color (a game engine): red, green, blue, alpha from 0 to 1, and their packed forms.
package org.andengine.util.color;

public class Color {
	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	/** ABGR bytes as one float, as vertex buffers hold colours; the mask keeps the value off NaN. */
	public float getPacked() {
		final int abgr = ((int) (255 * this.mAlpha) << 24) | ((int) (255 * this.mBlue) << 16) | ((int) (255 * this.mGreen) << 8) | (int) (255 * this.mRed);
		return Float.intBitsToFloat(abgr & 0xFEFFFFFF);
	}

	public int getARGBPackedInt() {
		return android.graphics.Color.argb((int) (255 * this.mAlpha), (int) (255 * this.mRed), (int) (255 * this.mGreen), (int) (255 * this.mBlue));
	}
}
