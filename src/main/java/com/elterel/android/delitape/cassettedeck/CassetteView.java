/*
 * Creates the sprite for a design's front image, scales it to the full screen height, centres it
 * on screen and records its top-left position. With reuseAtlas the shared SpriteLoader atlas has
 * its existing sources cleared before the new image is added; otherwise SpriteLoader makes a new
 * atlas sized to the image, with premultiplied-alpha filtering.
 */
package com.elterel.android.delitape.cassettedeck;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elterel.android.delitape.CassettePlayerBaseActivity;

import org.andengine.opengl.texture.TextureOptions;

public final class CassetteView {

    CassettePlayerBaseActivity activity;

    CassetteType type;

    private Point position = new Point();

    SpriteBundle sprite;

    private boolean reuseAtlas;


    public CassetteView(
            CassetteType type,
            CassettePlayerBaseActivity theActivity,
            boolean reuseAtlas
    ) {
        activity = theActivity;
        this.type = type;
        this.reuseAtlas = reuseAtlas;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wMan = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wMan.getDefaultDisplay().getMetrics(metrics);

        if ( this.reuseAtlas ) {
            SpriteLoader.atlas.clearTextureAtlasSources();
            sprite = SpriteLoader.createSprite(0, 0, this.type.getFrontResId(), activity, SpriteLoader.atlas, TextureOptions.BILINEAR);
        }
        else {
            sprite = SpriteLoader.createSprite(0, 0, type.getFrontResId(), activity, null, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        // Cassette scale has to be calculated depending on screen height
        float scale = activity.getScreenSize().y / sprite.sprite.getHeight();
        // Scaling about the top-left corner makes the sprite grow right and down from its
        // position, which the centring below relies on; e.g. screen height 1080 and image height
        // 540 give scale 2.0.
        sprite.sprite.setScaleCenter(0, 0);
        sprite.sprite.setScale(scale);

        // Cassette is being displayed at the center of the screen, position has to be calculated depending on cassette dimensions
        // - if the image is off center, then that has to be accounted for
        position.x = (activity.getScreenSize().x - (int)sprite.sprite.getWidthScaled()) / 2;
        // Shifts right by 0.2% of the scaled width, e.g. 1000 px wide gives 2 px.
        position.x += (int)(sprite.sprite.getWidthScaled() * 0.2F / 100.0F);

        // The scaled height equals the screen height up to float truncation, so this is normally
        // 0.
        position.y = (activity.getScreenSize().y - (int)sprite.sprite.getHeightScaled()) / 2;
        sprite.sprite.setPosition(position.x, position.y);
        // Tags the sprite with cassetteTag so other code can recognise it by its user data.
        sprite.sprite.setUserData(CassettePlayerBaseActivity.cassetteTag);
    }


    public final CassetteType getType() {
        return type;
    }



    public final SpriteBundle getSprite() {
        return sprite;
    }



    public final Point getPosition() {
        // Returns the stored Point itself, so a caller changing it changes this view's position
        // value but not the sprite.
        return position;
    }

}
