// Stand-in for AndEngine's ShaderProgram (a game engine): keeps its vertex and fragment shader sources; nothing is compiled.
package org.andengine.opengl.shader;

public class ShaderProgram {
	protected final String mVertexShaderSource;
	protected final String mFragmentShaderSource;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		this.mVertexShaderSource = pVertexShaderSource;
		this.mFragmentShaderSource = pFragmentShaderSource;
	}
}
