// Stand-in for AndEngine's HorizontalAlign (a game engine): how a Text lines up.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT
}
