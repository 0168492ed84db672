// Stand-in for AndEngine's BaseCollisionChecker (a game engine): which side of the segment 1-2 a point lies on.
package org.andengine.collision;

public class BaseCollisionChecker {
	/**
	 * 1 or -1 for the two sides of the line through 1 and 2; for a point on that line, 0 when it lies on the segment,
	 * else -1 before point 1 and 1 past point 2.
	 */
	public static int relativeCCW(final float pX1, final float pY1, final float pX2, final float pY2, final float pPX, final float pPY) {
		final float dX = pX2 - pX1;
		final float dY = pY2 - pY1;
		final float pX = pPX - pX1;
		final float pY = pPY - pY1;
		float ccw = pX * dY - pY * dX;
		if(ccw == 0.0f) {
			ccw = pX * dX + pY * dY;
			if(ccw > 0.0f) {
				ccw = (pX - dX) * dX + (pY - dY) * dY;
				if(ccw < 0.0f) {
					ccw = 0.0f;
				}
			}
		}
		return (ccw < 0.0f) ? -1 : ((ccw > 0.0f) ? 1 : 0);
	}
}
