// Stand-in for AndEngine (GLES2 branch): a texture of a fixed size holding placed sources.
package org.andengine.opengl.texture.atlas;

import java.util.ArrayList;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public abstract class TextureAtlas extends Texture {
	protected final int mWidth;
	protected final int mHeight;
	/** Asset paths placed on this atlas. */
	protected final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();

	public TextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pTextureOptions);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	/** Places a source of the given size at x, y; it must lie within the atlas. */
	public void addTextureAtlasSource(final String pSource, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture: " + pSource
					+ " (" + pWidth + "x" + pHeight + " at " + pX + "," + pY + " on " + this.mWidth + "x" + this.mHeight + ")");
		}
		this.mTextureAtlasSources.add(pSource);
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}
}
