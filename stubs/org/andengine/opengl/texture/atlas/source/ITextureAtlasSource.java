// Stand-in for AndEngine's ITextureAtlasSource (a game engine): an image of a size placed at a position in an atlas.
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {

	public void setTexturePositionX(final int pTexturePositionX);

	public void setTexturePositionY(final int pTexturePositionY);

	public int getWidth();

	public int getHeight();
}
