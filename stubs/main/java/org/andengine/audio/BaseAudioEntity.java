// Stand-in for AndEngine (GLES2 branch): a sound or a piece of music. Nothing is heard; the
// entity keeps its play, volume and looping state. Using it after release() throws.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	protected float mLeftVolume = 1;
	protected float mRightVolume = 1;
	protected boolean mLooping;
	protected boolean mPlaying;
	private boolean mReleased;

	public boolean isReleased() {
		return this.mReleased;
	}

	protected void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException(this.getClass().getSimpleName() + " already released");
		}
	}

	public float getVolume() {
		return (this.mLeftVolume + this.mRightVolume) * 0.5f;
	}

	public float getLeftVolume() {
		return this.mLeftVolume;
	}

	public void setVolume(final float pVolume) {
		this.setVolume(pVolume, pVolume);
	}

	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		this.assertNotReleased();
		this.mLeftVolume = pLeftVolume;
		this.mRightVolume = pRightVolume;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void release() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mReleased = true;
	}
}
