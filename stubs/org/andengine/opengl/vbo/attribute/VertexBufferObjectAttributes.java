// Stand-in for AndEngine's VertexBufferObjectAttributes (a game engine): the attributes that make up one vertex.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	private final VertexBufferObjectAttribute[] mVertexBufferObjectAttributes;

	VertexBufferObjectAttributes(final VertexBufferObjectAttribute[] pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}
}
