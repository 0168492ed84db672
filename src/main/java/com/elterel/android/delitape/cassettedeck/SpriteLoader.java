/*
 * Loads one drawable resource into an AndEngine texture and wraps it in a Sprite. createSprite
 * either makes an atlas exactly the image's size or places the image at the top-left corner of an
 * atlas the caller passes in, then loads that atlas into the activity's texture manager and
 * returns atlas, region and sprite as a SpriteBundle.
 */
package com.elterel.android.delitape.cassettedeck;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elterel.gamedev.ResourceTextureSource;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObject;
import org.andengine.ui.activity.BaseGameActivity;

public final class SpriteLoader {

    /**
     * Shared within the package; every image put here is placed at 0,0, so sources added without
     * clearing all occupy the same corner, and an image larger than 2048 on a side does not fit.
     */
    static BitmapTextureAtlas atlas = new BitmapTextureAtlas(2048, 2048);



    public static SpriteBundle createSprite(
            float x,
            float y,
            int resId,
            BaseGameActivity theActivity,
            BitmapTextureAtlas bigAtlas,
            TextureOptions textureOptions
    ) {
        SpriteBundle bundle;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wMan = (WindowManager) theActivity.getSystemService(Context.WINDOW_SERVICE);
        wMan.getDefaultDisplay().getMetrics(metrics);
        float pixelDensity = metrics.density;

        IBitmapTextureAtlasSource atlasSource = new ResourceTextureSource(theActivity, resId);

        BitmapTextureAtlas textureAtlas;
        // textureOptions applies only to a newly made atlas; a supplied atlas keeps the options it
        // was created with.
        if ( bigAtlas == null ) {
            textureAtlas = new BitmapTextureAtlas(
                    atlasSource.getWidth(),
                    atlasSource.getHeight(),
                    textureOptions
            );
        }
        else {
            textureAtlas = bigAtlas;
        }
        // The region spans the whole image from 0,0 and is not rotated.
        TextureRegion textureRegion = new TextureRegion(
                textureAtlas,
                0, 0,
                atlasSource.getWidth(),
                atlasSource.getHeight(),
                false
        );
        textureAtlas.addTextureAtlasSource(atlasSource, textureRegion.getX(), textureRegion.getY());
        // The atlas is loaded on every call, including when an existing atlas is passed in.
        textureAtlas.load(theActivity.getTextureManager());
        bundle = new SpriteBundle();
        bundle.atlas = textureAtlas;
        bundle.region = textureRegion;
        Sprite sprite = new Sprite(
                x, y,
                bundle.region,
                VertexBufferObject.DrawType.STATIC
        );
        sprite.setAlpha(1f);
        bundle.sprite = sprite;
        return bundle;
    }

}
