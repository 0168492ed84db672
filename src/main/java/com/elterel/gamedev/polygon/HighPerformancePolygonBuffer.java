/*
 * Fills an interleaved float buffer with three slots per vertex from a ColorPolygon's vertex
 * array: x and y at offsets 0 and 1, and the packed colour at offset 2. Each update writes only
 * its own slots and then flags the data for re-upload to the GPU.
 */
package com.elterel.gamedev.polygon;

import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObject.DrawType;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public final class HighPerformancePolygonBuffer
extends HighPerformanceVertexBufferObject
implements PolygonBuffer {

	public HighPerformancePolygonBuffer(
					    int pVertexCount,
					    DrawType pDrawType,
					    VertexBufferObjectAttributes pVertexBufferObjectAttributes ) {

		super( pVertexCount, pDrawType, true, pVertexBufferObjectAttributes );
	}


	@Override
	public final void updateColors( ColorPolygon poly ) {
		final float[] buffer = this.mBufferData;
		// The same packed colour goes to every vertex, so the shape is flat-coloured.
		final float packedColor = poly.getColor().getPacked();
		final float[] points = poly.getVertices();

		if( null != points ) {
			final int vertexCount = points.length/2;

			for( int i = 0; i < vertexCount; ++i )
				buffer[i*3 + 2] = packedColor;
		}

		// Flagged even when there are no points.
		this.setDirtyOnHardware();
	}

	@Override
	public final void updateVertices( ColorPolygon poly ) {
		final float[] buffer = this.mBufferData;
		final float[] vertices = poly.getVertices();

		if( null != vertices ) {			
			final int vertexCount = vertices.length/2;

			for( int i = 0; i < vertexCount; ++i ) {
				buffer[i*3] = vertices[i*2];
				buffer[i*3 + 1] = vertices[i*2 + 1];
			}
		}

		this.setDirtyOnHardware();
	}
}
