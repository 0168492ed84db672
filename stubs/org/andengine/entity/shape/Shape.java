// Stand-in for AndEngine's Shape (a game engine): an entity with a shader program and a blending flag; draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.IVertexBufferObject;

public abstract class Shape extends Entity {
	protected final ShaderProgram mShaderProgram;
	protected boolean mBlendingEnabled;

	public Shape(final float pX, final float pY, final ShaderProgram pShaderProgram) {
		super(pX, pY);
		this.mShaderProgram = pShaderProgram;
	}

	public void setBlendingEnabled(final boolean pBlendingEnabled) {
		this.mBlendingEnabled = pBlendingEnabled;
	}

	/** Shapes that fill a buffer of their own (ColorPolygon) return it; the others draw nothing and have none. */
	public IVertexBufferObject getVertexBufferObject() {
		return null;
	}

	protected void onUpdateVertices() {
	}
}
