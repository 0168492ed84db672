// Stand-in for AndEngine's PositionColorShaderProgram (a game engine): the shared program for vertices with a colour each.
package org.andengine.opengl.shader;

public class PositionColorShaderProgram extends ShaderProgram {
	private static PositionColorShaderProgram INSTANCE;

	private PositionColorShaderProgram() {
		super("uniform mat4 u_modelViewProjectionMatrix;\nattribute vec4 a_position;\nattribute vec4 a_color;\nvarying vec4 v_color;\n"
				+ "void main() {\n\tv_color = a_color;\n\tgl_Position = u_modelViewProjectionMatrix * a_position;\n}",
				"precision lowp float;\nvarying vec4 v_color;\nvoid main() {\n\tgl_FragColor = v_color;\n}");
	}

	public static PositionColorShaderProgram getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new PositionColorShaderProgram();
		}
		return INSTANCE;
	}
}
