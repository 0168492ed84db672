// Stand-in for AndEngine's GLState (a game engine): the OpenGL state handed to drawing calls; nothing is drawn here.
package org.andengine.opengl.util;

public class GLState {
}
