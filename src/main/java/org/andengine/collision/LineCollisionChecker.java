/*
 * Tests whether two line segments cross, and turns a Line entity into its two end points in scene
 * coordinates.
 */
package org.andengine.collision;

import org.andengine.entity.primitive.Line;

public class LineCollisionChecker extends ShapeCollisionChecker {
    public static final int LINE_VERTEX_COUNT = 2;

    public static boolean checkLineCollision(
            final float pX1, final float pY1,
            final float pX2, final float pY2,
            final float pX3, final float pY3,
            final float pX4, final float pY4) {
        final int relCW123 = BaseCollisionChecker.relativeCCW(pX1, pY1, pX2, pY2, pX3, pY3);
        final int relCW124 = BaseCollisionChecker.relativeCCW(pX1, pY1, pX2, pY2, pX4, pY4);

        // A product at or below zero means points 3 and 4 are not strictly on one side of the
        // first segment. The same test then runs the other way, so touching or collinear contact
        // counts as a hit.
        if(relCW123 * relCW124 <= 0) {
            final int relCW341 = BaseCollisionChecker.relativeCCW(pX3, pY3, pX4, pY4, pX1, pY1);
            final int relCW342 = BaseCollisionChecker.relativeCCW(pX3, pY3, pX4, pY4, pX2, pY2);

            if(relCW341 * relCW342 <= 0) {
                return true;
            }
        }

        return false;
    }

    public static void fillVertices(final Line pLine, final float[] pVertices) {
        pVertices[0] = 0.0f;
        pVertices[1] = 0.0f;

        // The end point is taken relative to the start at the local origin. The transform then
        // maps both points into scene space in place, so the array needs at least four floats.
        pVertices[2] = pLine.getX2() - pLine.getX1();
        pVertices[3] = pLine.getY2() - pLine.getY1();

        pLine.getLocalToSceneTransformation().transform(pVertices);
    }
}
