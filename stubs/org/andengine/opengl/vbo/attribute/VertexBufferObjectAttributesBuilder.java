// Stand-in for AndEngine's VertexBufferObjectAttributesBuilder (a game engine): collects attributes by index.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {
	private final VertexBufferObjectAttribute[] mVertexBufferObjectAttributes;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
		this.mVertexBufferObjectAttributes = new VertexBufferObjectAttribute[pCount];
	}

	/**
	 * AndEngine's builder also sums byte offsets into a stride; this stub keeps neither.
	 */
	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		this.mVertexBufferObjectAttributes[pLocation] = new VertexBufferObjectAttribute(pLocation, pName, pSize, pType, pNormalized);
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes(this.mVertexBufferObjectAttributes);
	}
}
