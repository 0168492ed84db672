// Stand-in for AndEngine's IVertexBufferObject (a game engine): vertex data bound and drawn by a shape.
package org.andengine.opengl.vbo;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

public interface IVertexBufferObject {
	public void bind(final GLState pGLState, final ShaderProgram pShaderProgram);

	public void unbind(final GLState pGLState, final ShaderProgram pShaderProgram);

	public void draw(final int pPrimitiveType, final int pCount);
}
