// Stand-in for AndEngine (GLES2 branch): the screen orientation an engine asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED;
}
