// Stand-in for AndEngine (GLES2 branch): a region cut into columns x rows tiles of equal size,
// numbered row by row (index = row * columns + column). toString() gives the asset path.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final String mSource;
	private final int mTileColumns;
	private final int mTileRows;
	private final TextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final String pSource, final int pTextureX, final int pTextureY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		if (pTileColumns < 1 || pTileRows < 1) {
			throw new IllegalArgumentException("pTileColumns and pTileRows must be at least 1");
		}
		this.mTexture = pTexture;
		this.mSource = pSource;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		final int tileWidth = pWidth / pTileColumns;
		final int tileHeight = pHeight / pTileRows;
		this.mTextureRegions = new TextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				this.mTextureRegions[row * pTileColumns + column] = new TextureRegion(pTexture, pSource,
						pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	/** Tile pTileIndex as a region of its own (its toString() is the sheet's asset path). */
	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	/** Position of the first tile on the texture. */
	@Override
	public float getTextureX() {
		return this.mTextureRegions[0].getTextureX();
	}

	@Override
	public float getTextureY() {
		return this.mTextureRegions[0].getTextureY();
	}

	/** Size of one tile. */
	@Override
	public float getWidth() {
		return this.mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[0].getHeight();
	}

	@Override
	public String toString() {
		return this.mSource;
	}
}
