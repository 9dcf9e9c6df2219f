// Stand-in for AndEngine (GLES2 branch): a piece of music loaded from an asset. Nothing is heard;
// it keeps playing/paused/stopped, position, looping and volume state.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private int mPositionMillis;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		return this.mPlaying;
	}

	@Override
	public void stop() {
		super.stop();
		this.mPositionMillis = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPositionMillis = pMilliseconds;
	}

	@Override
	public void release() {
		super.release();
		this.mMusicManager.remove(this);
	}

	/** The asset path it was loaded from, with the base path. */
	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
