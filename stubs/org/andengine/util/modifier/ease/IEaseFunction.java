// Stand-in for AndEngine's IEaseFunction (a game engine): maps elapsed time to the fraction of a change done.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
