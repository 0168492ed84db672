/*
 * Decides whether two closed polygons, given as flat x,y arrays, overlap. Any crossing between an
 * edge of one and an edge of the other is a hit. Otherwise, checking whether the first vertex of
 * either lies inside the other covers full containment. The count arguments are float counts, two
 * per vertex.
 */
package org.andengine.collision;

public class ShapeCollisionChecker extends BaseCollisionChecker {
    public static boolean checkCollision(final int pVertexCount1, final float[] pVertices1, final int pVertexCount2, final float[] pVertices2) {
        // With count 8 (a 4-vertex shape), i runs 4, 2, 0, testing edges 2-3, 1-2 and 0-1; the
        // closing edge 3-0 is tested below.
        for(int i = pVertexCount1 - (2 * 2) ; i >= 0; i -= 2) {
            if(checkCollisionSub(i, i + 2, pVertices1, pVertices2, pVertexCount2)) {
                return true;
            }
        }

        if(checkCollisionSub(pVertexCount1 - 2, 0, pVertices1, pVertices2, pVertexCount2)
                || checkContains(pVertices1, pVertexCount1, pVertices2[0], pVertices2[1])
                || checkContains(pVertices2, pVertexCount2, pVertices1[0], pVertices1[1])) {
            return true;
        }

        return false;
    }

    private static boolean checkCollisionSub(final int pIndex0, final int pIndex1, final float[] pVertices1, final float[] pVertices2, final int pVertexCount2) {
        final float x1 = pVertices1[pIndex0 + 0];
        final float y1 = pVertices1[pIndex0 + 1];
        final float x2 = pVertices1[pIndex1 + 0];
        final float y2 = pVertices1[pIndex1 + 1];

        for(int j = pVertexCount2 - (2 * 2); j >= 0; j -= 2) {
            if(LineCollisionChecker.checkLineCollision(x1, y1, x2, y2, pVertices2[j + 0], pVertices2[j + 1], pVertices2[j + 2 + 0], pVertices2[j + 2 + 1])) {
                return true;
            }
        }

        if(LineCollisionChecker.checkLineCollision(x1, y1, x2, y2, pVertices2[pVertexCount2 - 2], pVertices2[pVertexCount2 - 1], pVertices2[0], pVertices2[1])) {
            return true;
        }

        return false;
    }

    public static boolean checkContains(final float[] pVertices, final int pVertexCount, final float pX, final float pY){
        int wn1 = 0;
        for(int i = pVertexCount - (2 * 2) ; i >= 0; i -= 2) {
            final int r = BaseCollisionChecker.relativeCCW(pVertices[i], pVertices[i + 1], pVertices[i + 2], pVertices[i + 3], pX, pY);
            if(r == 0) {
                return true;
            }

            wn1 += r;
        }

        final int r = BaseCollisionChecker.relativeCCW(pVertices[pVertexCount - 2], pVertices[pVertexCount - 1], pVertices[0], pVertices[1], pX, pY);
        if(r == 0) {
            return true;
        }

        wn1 += r;

        // Taking each nonzero result as 1 or -1, the sum reaches plus or minus the vertex count
        // only when the point lies on the same side of every edge, as an interior point of a
        // convex polygon does. A square with count 8 needs 4 or -4.
        final int halfVertexCount = pVertexCount >> 1;
        return (wn1 == halfVertexCount || wn1 == -halfVertexCount);
    }
}
