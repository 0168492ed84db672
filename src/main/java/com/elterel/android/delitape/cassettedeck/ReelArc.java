/*
 * Draws one curved band of a reel as a ColorPolygon placed at a centre point: a strip spanning
 * _arc radians either side of a fixed angle, between an inner and an outer radius. create builds
 * it with both radii equal to outerR, a band of zero width. setProgress rebuilds the vertices so
 * the inner edge moves from outerR (progress 0) to startVal (progress 1) while the outer edge
 * stays at outerR + 5.
 */
package com.elterel.android.delitape.cassettedeck;

import android.graphics.PointF;

import com.elterel.gamedev.polygon.ColorPolygon;

public final class ReelArc extends ColorPolygon {
    /**
     * Half of the band's angular span in radians; the strip covers twice this value.
     */
    private static final float _arc = 0.62831855F;
    private float _arc2 = _arc;
    private float _angle;
    private float _startVal;
    private float _outerR;


    public static ReelArc create(PointF center, float angle, float startVal, float outerR) {
        // 60 floats hold 30 points, i.e. 15 inner/outer pairs.
        float[] vertices = new float[60];
        fillCurve(vertices, _arc, angle, outerR, outerR);
        return new ReelArc(center, angle, startVal, outerR, vertices);
    }



    // Fills the vertex array with alternating inner/outer points along an arc of +-arc around angle
    private static void fillCurve(
            float[] vertices,
            float arc,
            float angle,
            float innerR,
            float outerR
    ) {
        // For 60 floats maxindex is 29 and the step is 2 * arc / 29; i runs 0, 2 and so on up to
        // 28, 15 passes, each writing four floats starting at i * 2, so indices 0 to 59 are all
        // filled.
        int maxindex = vertices.length / 2 - 1;
        float inc = 2.0f * arc / maxindex;

        for ( int i = 0; i <= maxindex; i += 2 ) {
            vertices[i*2] = (float) Math.cos(-arc + angle + i * inc) * innerR;
            // The sine is negated, so larger angles move toward smaller y values.
            vertices[i*2+1] = (float) -Math.sin(-arc + angle + i * inc) * innerR;
            vertices[i*2+2] = (float) Math.cos(-arc + angle + i * inc) * outerR;
            vertices[i*2+3] = (float) -Math.sin(-arc + angle + i * inc) * outerR;
        }
    }



    private ReelArc(PointF center, float angle, float startVal, float outerR, float[] vertices) {
        super(center.x, center.y, vertices, outerR, 2.0f * outerR);
        _angle = angle;
        _startVal = startVal;
        _outerR = outerR;
    }



    /**
     * E.g. startVal 40, outerR 100, progress 0.5: the inner edge is 40 + 0.5 * 60 = 70 and the
     * outer edge 105.
     */
    public final void setProgress(float progress) {
        float innerR = _startVal;
        float outerR = innerR + (1.0f - progress) * (_outerR - _startVal);
        // Rewrites the inherited vertex array in place, and updateVerticesAndColor is then called
        // on it; _arc2 holds the same value as _arc.
        fillCurve(vertices, _arc2, _angle, outerR, _outerR + 5.0f);
        updateVerticesAndColor();
    }

}
