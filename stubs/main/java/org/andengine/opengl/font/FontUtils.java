// Stand-in for AndEngine (GLES2 branch): text measuring helpers.
package org.andengine.opengl.font;

public class FontUtils {
	/** Width of one line of text drawn with pFont. */
	public static float measureText(final IFont pFont, final CharSequence pText) {
		if (pText.length() == 0) {
			return 0;
		}
		return ((Font) pFont).measureLine(pText.toString());
	}
}
