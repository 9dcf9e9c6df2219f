// Stand-in for AndEngine (GLES2 branch): how the lines of a Text are aligned within its width.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT;
}
