// Stand-in for AndEngine's Background (a game engine): the colour a scene is cleared to.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new Color(pRed, pGreen, pBlue, 1);
	}

	public Color getColor() {
		return this.mColor;
	}
}
