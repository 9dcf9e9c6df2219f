// Stand-in for AndEngine (GLES2 branch): loads music from assets under a base path. A missing
// asset throws IOException.
package org.andengine.audio.music;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalStateException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(path);
		in.close();
		final Music music = new Music(pMusicManager, path);
		pMusicManager.add(music);
		return music;
	}
}
