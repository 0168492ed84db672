/*
 * Draws a filled shape from a flat array of x,y pairs as one OpenGL triangle strip, coloured by
 * the entity's single colour and blended. The constructor hands the array to a PolygonBuffer,
 * which interleaves positions and packed colour; the update hooks refill that buffer, and each
 * frame preDraw binds it, draw issues the strip and postDraw unbinds it.
 */
package com.elterel.gamedev.polygon;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.IVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObject.DrawType;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;

public class ColorPolygon extends RectangularShape {
	public static final VertexBufferObjectAttributes ATTRIBUTES = new VertexBufferObjectAttributesBuilder(2)
			.add( 0, "a_position", 2, GLES20.GL_FLOAT, false)
			.add( 1, "a_color", 4, GLES20.GL_UNSIGNED_BYTE, true)
			.build();

	/**
	 * Flat x,y pairs in the order a triangle strip needs; the buffer's size is taken from this
	 * array's length at construction.
	 */
	protected float[] vertices = null;

	protected final PolygonBuffer vertexBufferObject;

	@Override
	public IVertexBufferObject getVertexBufferObject() {
		return this.vertexBufferObject;
	}


	private ColorPolygon( float pX, float pY,
					    float[] pVertices,
					    float pWidth, float pHeight,
					    PolygonBuffer vbo ) {

		super( pX, pY, pWidth, pHeight, PositionColorShaderProgram.getInstance() );
		this.vertices = pVertices;
		this.vertexBufferObject = vbo;


		// Runs only after vertices and the buffer are assigned, since both hooks read them to fill
		// the buffer.
		this.updateVerticesAndColor();
		this.setBlendingEnabled( true );
	}

	public ColorPolygon( float pX, float pY,
					    float[] pVertices,
					    float pWidth, float pHeight ) {
		this( pX, pY, pVertices, pWidth, pHeight, DrawType.STATIC );
	}

	private ColorPolygon( float pX, float pY,
					    float[] pVertices,
					    float pWidth, float pHeight,
					    DrawType pDrawType ) {
		this( pX, pY, pVertices, pWidth, pHeight,
		new HighPerformancePolygonBuffer( pVertices.length * 3/2, pDrawType, Rectangle.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT ) );
	}



	public final void updateVerticesAndColor() {
		this.onUpdateVertices();
		this.onUpdateColor();
	}


	public final float[] getVertices() {
		return this.vertices;
	}


	@Override
	protected void preDraw( GLState pGLState, Camera pCamera ) {
		super.preDraw( pGLState, pCamera );
		this.vertexBufferObject.bind( pGLState, this.mShaderProgram );
	}

	@Override
	protected void draw( GLState pGLState, Camera pCamera ) {
		// Vertex count is half the float count, so 8 floats draw a 4-vertex strip, which is two
		// triangles.
		this.vertexBufferObject
		.draw( GLES20.GL_TRIANGLE_STRIP, this.vertices.length/2 );
	}

	@Override
	protected void postDraw( GLState pGLState, Camera pCamera ) {
		this.vertexBufferObject.unbind( pGLState, this.mShaderProgram );
		super.postDraw( pGLState, pCamera );
	}


	@Override
	public void onUpdateColor() {
		this.vertexBufferObject.updateColors( this );
	}

	@Override
	protected void onUpdateVertices() {
		this.vertexBufferObject.updateVertices( this );
	}
}
