// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (a game engine): keeps the asset folder textures load from.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Stored unchecked; AndEngine throws unless the path ends with a slash or is empty.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}
}
