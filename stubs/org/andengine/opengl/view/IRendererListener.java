// Stand-in for AndEngine's IRendererListener (a game engine): told when the render surface is there.
package org.andengine.opengl.view;

public interface IRendererListener {
	public void onSurfaceCreated();
}
