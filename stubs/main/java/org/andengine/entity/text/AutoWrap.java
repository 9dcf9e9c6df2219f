// Stand-in for AndEngine (GLES2 branch): how a Text wraps its lines (the game never wraps).
package org.andengine.entity.text;

public enum AutoWrap {
	NONE;
}
