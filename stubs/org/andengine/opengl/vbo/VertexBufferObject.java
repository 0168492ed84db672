// Stand-in for AndEngine's VertexBufferObject (a game engine): keeps capacity, draw type, attributes and whether the
// data changed since it was last bound; draws nothing.
package org.andengine.opengl.vbo;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class VertexBufferObject implements IVertexBufferObject {
	protected final int mCapacity;
	protected final DrawType mDrawType;
	protected final boolean mAutoDispose;
	protected final VertexBufferObjectAttributes mVertexBufferObjectAttributes;
	protected boolean mDirtyOnHardware = true;

	public VertexBufferObject(final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mCapacity = pCapacity;
		this.mDrawType = pDrawType;
		this.mAutoDispose = pAutoDispose;
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	public void setDirtyOnHardware() {
		this.mDirtyOnHardware = true;
	}

	/** Binding is where the data would go to the GPU. */
	@Override
	public void bind(final GLState pGLState, final ShaderProgram pShaderProgram) {
		this.mDirtyOnHardware = false;
	}

	@Override
	public void unbind(final GLState pGLState, final ShaderProgram pShaderProgram) {
	}

	@Override
	public void draw(final int pPrimitiveType, final int pCount) {
	}

	public enum DrawType {
		STATIC
	}
}
