// Stand-in for AndEngine (GLES2 branch): a short sound loaded from an asset; play() is counted,
// nothing is heard.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private int mPlayCount;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	@Override
	public void play() {
		super.play();
		this.mPlayCount++;
	}

	@Override
	public void release() {
		super.release();
		this.mSoundManager.remove(this);
	}

	/** The asset path it was loaded from, with the base path. */
	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
