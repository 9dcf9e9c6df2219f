// Stand-in for AndEngine (GLES2 branch): keeps the set of loaded textures.
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesManaged = new HashSet<ITexture>();

	/** Returns false when the texture was already loaded. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (pTexture == null) {
			throw new IllegalArgumentException("pTexture must not be null!");
		}
		final boolean added = this.mTexturesManaged.add(pTexture);
		if (pTexture instanceof Texture) {
			((Texture) pTexture).setLoadedToHardware(true);
		}
		return added;
	}

	/** Returns false when the texture was not loaded. */
	public synchronized boolean unloadTexture(final ITexture pTexture) {
		if (pTexture == null) {
			throw new IllegalArgumentException("pTexture must not be null!");
		}
		final boolean removed = this.mTexturesManaged.remove(pTexture);
		if (pTexture instanceof Texture) {
			((Texture) pTexture).setLoadedToHardware(false);
		}
		return removed;
	}

}
