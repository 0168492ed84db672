// Stand-in for AndEngine's Rectangle (a game engine): only its default vertex layout (position, packed colour) is used.
package org.andengine.entity.primitive;

import android.opengl.GLES20;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;

public class Rectangle {
	public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributesBuilder(2)
			.add(0, "a_position", 2, GLES20.GL_FLOAT, false)
			.add(1, "a_color", 4, GLES20.GL_UNSIGNED_BYTE, true)
			.build();
}
