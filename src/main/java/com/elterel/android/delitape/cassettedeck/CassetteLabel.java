/*
 * Builds the two on-screen text lines of a cassette label in a handwriting font, sized and placed
 * by multiplying the CassetteType's fractional slot values by a scale. The constructor loads the
 * shared typeface, creates one AndEngine Font, then measures each string with an Android Paint set
 * to the same typeface and size. A string that fits its slot is centred in it; a longer one is cut
 * to the characters that fit and starts at the slot's left edge. hashCode and equals compare only
 * the constructor inputs (texts, scale, type, offset), never the built Text objects.
 */
package com.elterel.android.delitape.cassettedeck;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elterel.android.delitape.CassettePlayerBaseActivity;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.util.HorizontalAlign;

public final class CassetteLabel {
    /**
     * Shared by all instances and loaded from assets only on the first construction; later
     * instances reuse it whatever activity they are given.
     */
    private static Typeface typeface = null;

    private Text label1;
    private Text label2;
    private Font font;
    private float scale;
    private String text2;
    private CassetteType type;
    private String text1;
    private float offset;



    public CassetteLabel(
            CassettePlayerBaseActivity activity,
            float scale,
            CassetteType type,
            String label1,
            String label2,
            float offset
    ) {
        if ( typeface == null ) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Casino_Hand.otf");
        }

        this.scale = scale;
        this.offset = offset;
        this.type = type;

        // Null or empty labels become a single space, so the measuring and the Text built below
        // always get at least one character.
        this.text1 = label1 == null || label1.length() == 0 ? " " : label1;

        this.text2 = label2 == null || label2.length() == 0 ? " " : label2;

        Paint paint = new Paint();
        paint.setTypeface(typeface);

        // Pixel size of the text, e.g. textScale 1.0 and scale 800 give round(800 * 0.088) =
        // round(70.4) = 70; Math.round on a double yields a long, hence the int cast.
        int textSize = (int) Math.round(this.type.textScale * (this.scale * 0.088));
        // getTint returns the int tint as a double; 0 gives dark grey text, any other value light
        // grey (in CassetteTypes only the red-sticker design uses 1).
        int color = this.type.getTint() == 0 ? Color.rgb(25, 25, 25) : Color.rgb(225, 225, 225);

        // The font's texture is the full screen width by a quarter of the screen height.
        font = FontFactory.create(
                activity.getScreenSize().x,
                activity.getScreenSize().y / 4,
                typeface,
                textSize,
                color
        ).load(activity.getTextureManager(), activity.getFontManager());

        // The offset is added after rounding and only to the x values; y uses the scaled fraction
        // alone, e.g. scale 800 and labelX1 0.21 give 168 + offset.
        int x1 = (int) (Math.round(this.scale * this.type.labelX1) + this.offset);
        int y1 = (int) Math.round(this.scale * this.type.labelY1);
        int x2 = (int) (Math.round(this.scale * this.type.labelX2) + this.offset);
        int y2 = (int) Math.round(this.scale * this.type.labelY2);
        int lengthVal1 = (int) Math.round(this.scale * this.type.labelWidth1);
        // Clamped to at least 1 pixel so breakText always gets a positive width even when scale
        // times width rounds to 0.
        int w1 = Math.max(1, lengthVal1);
        int lengthVal2 = (int) Math.round(this.scale * this.type.labelWidth2);
        int w2 = Math.max(1, lengthVal2);
        // One-element array that breakText fills with the width of the characters it accepts;
        // reused for both labels.
        final float[] measuredWidth = new float[1];


        // The Paint must match the Font's typeface and size, or the measured widths would not
        // match what the Text draws.
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        // Counts how many leading characters of text1 fit within w1 pixels.
        int charsTaken = paint.breakText(this.text1, true, w1, measuredWidth);
        // Fits: x moves right by half the unused width, e.g. w1 300 and measured 200 give x1 + 50;
        // y is raised by three quarters of the text size in integer division, e.g. 70 * 3 / 4 =
        // 52.
        if ( charsTaken >= this.text1.length() ) {
            this.label1 = new Text(
                    (float)x1 + (float)(w1 - measuredWidth[0]) / (float)2.0,
                    (float)y1 - (float) (textSize * 3 / 4),
                    font,
                    this.text1,
                    HorizontalAlign.LEFT
            );
        }
        else {
            // Too long: only the prefix that fits is kept, starting at the slot's left edge.
            this.label1 = new Text(
                    (float)x1,
                    (float)y1 - (float) (textSize * 3 / 4),
                    font,
                    this.text1.substring(0, charsTaken),
                    HorizontalAlign.LEFT
            );
        }

        // Same measuring and placement for the second slot, reusing measuredWidth.
        charsTaken = paint.breakText(this.text2, true, w2, measuredWidth);
        if ( charsTaken >= this.text2.length() ) {
            this.label2 = new Text(
                    (float)x2 + (float)(w2 - measuredWidth[0]) / (float)2.0,
                    (float)y2 - (float) (textSize * 3 / 4),
                    font,
                    this.text2,
                    HorizontalAlign.LEFT
            );
        }
        else {
            this.label2 = new Text(
                    (float)x2,
                    (float)y2 - (float) (textSize * 3 / 4),
                    font,
                    this.text2.substring(0, charsTaken),
                    HorizontalAlign.LEFT
            );
        }
    }


    public final Text getLabel1() {
        return label1;
    }

    public final Text getLabel2() {
        return label2;
    }



    /**
     * Mixes the same five inputs that equals compares; floats go through floatToIntBits to agree
     * with equals' bitwise comparison.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((text2 == null) ? 0 : text2.hashCode());
        result = prime * result + Float.floatToIntBits(scale);
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((text1 == null) ? 0 : text1.hashCode());
        result = prime * result + Float.floatToIntBits(offset);
        return result;
    }


    // Default implementation
    @Override
    public final boolean equals(Object obj) {
        // Floats are compared by bit pattern, so NaN equals NaN but 0.0 and -0.0 differ; type is
        // compared with CassetteType.equals, which looks only at the front resource id.
        boolean result = true;

        if ( this == obj ) {
            result = true;
        }
        else if ( obj == null ) {
            result = false;
        }
        else if (getClass() != obj.getClass()) {
            result = false;
        }
        else {
            CassetteLabel other = (CassetteLabel) obj;

            if ( text2 == null ) {
                if ( other.text2 != null ) {
                    return false;
                }
            }
            else if ( !text2.equals(other.text2) ) {
                return false;
            }

            if (Float.floatToIntBits(scale) != Float.floatToIntBits(other.scale)) {
                result = false;
            }
            else {
                if ( type == null ) {
                    if ( other.type != null ) {
                        return false;
                    }
                }
                else if ( !type.equals(other.type) ) {
                    return false;
                }

                if ( text1 == null ) {
                    if ( other.text1 != null ) {
                        return false;
                    }
                }
                else if ( !text1.equals(other.text1) ) {
                    return false;
                }

                if (Float.floatToIntBits(offset) != Float.floatToIntBits(other.offset)) {
                    result = false;
                }

            }

        }

        return(result);
    }



}
