// Stand-in for AndEngine's VertexBufferObjectAttribute (a game engine): one shader attribute of a vertex.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttribute {
	final int mLocation;
	final String mName;
	final int mSize;
	final int mType;
	final boolean mNormalized;

	VertexBufferObjectAttribute(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		this.mLocation = pLocation;
		this.mName = pName;
		this.mSize = pSize;
		this.mType = pType;
		this.mNormalized = pNormalized;
	}
}
