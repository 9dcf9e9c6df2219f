// Stand-in for AndEngine (GLES2 branch): makes texture regions from PNG assets. A region's size is
// the image's pixel size, read from the asset with BitmapFactory (bounds only); a missing or
// unreadable asset throws.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
		}
	}

	public static void reset() {
		sAssetBasePath = "";
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readSize(pContext, path);
		pBitmapTextureAtlas.addTextureAtlasSource(path, pTextureX, pTextureY, size[0], size[1]);
		return new TextureRegion(pBitmapTextureAtlas, path, pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readSize(pContext, path);
		pBitmapTextureAtlas.addTextureAtlasSource(path, pTextureX, pTextureY, size[0], size[1]);
		return new TiledTextureRegion(pBitmapTextureAtlas, path, pTextureX, pTextureY, size[0], size[1], pTileColumns, pTileRows);
	}

	private static int[] readSize(final Context pContext, final String pPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// Throws in this stub; AndEngine's asset source only logs a failed read and goes on
			// with whatever size the decoder left.
			throw new IllegalArgumentException("Failed loading Bitmap asset: " + pPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					/* nothing left to do */
				}
			}
		}
		// Also thrown only by this stub; AndEngine makes the region with whatever size the decoder
		// reported.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Failed decoding Bitmap asset: " + pPath);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
