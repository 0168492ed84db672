/*
 * Keeps together the atlas, region and sprite that SpriteLoader.createSprite builds for one image;
 * outside the package only the sprite is reachable, through its getter.
 */
package com.elterel.android.delitape.cassettedeck;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

public final class SpriteBundle {

        BitmapTextureAtlas atlas;
        TextureRegion region;
        Sprite sprite;


        public final Sprite getSprite() {
            return sprite;
        }

}
