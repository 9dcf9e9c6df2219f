// Stand-in for AndEngine (GLES2 branch): makes fonts from TTF assets. A missing asset throws.
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
		}
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		InputStream in = null;
		try {
			in = pAssetManager.open(path);
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found " + path, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					/* nothing left to do */
				}
			}
		}
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, path);
		return new Font(pFontManager, pTexture, typeface, pSize, pAntiAlias, pColor);
	}
}
