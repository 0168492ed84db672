// Stand-in for AndEngine's IUpdateHandler (a game engine): called on every engine update with the seconds since the last.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
