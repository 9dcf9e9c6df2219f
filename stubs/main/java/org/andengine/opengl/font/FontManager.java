// Stand-in for AndEngine (GLES2 branch): keeps the loaded fonts.
package org.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Only tracks fonts; AndEngine's FontManager also updates them on the GL thread.
 */
public class FontManager {
	private final ArrayList<IFont> mFontsManaged = new ArrayList<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		if (pFont == null) {
			throw new IllegalArgumentException("pFont must not be null!");
		}
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}

	public synchronized void unloadFont(final IFont pFont) {
		this.mFontsManaged.remove(pFont);
	}

}
