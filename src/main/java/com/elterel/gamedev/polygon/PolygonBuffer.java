/*
 * Vertex buffer that ColorPolygon refills from its own positions and colour on demand.
 */
package com.elterel.gamedev.polygon;

import org.andengine.opengl.vbo.IVertexBufferObject;

public interface PolygonBuffer extends IVertexBufferObject {
	public void updateColors( ColorPolygon shape );
	public void updateVertices( ColorPolygon shape );
}
