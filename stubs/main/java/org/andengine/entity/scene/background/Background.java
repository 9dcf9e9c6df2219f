// Stand-in for AndEngine (GLES2 branch): a plain colour background (state only).
package org.andengine.entity.scene.background;

/**
 * Colour is only stored here; AndEngine's Background clears the screen with it when drawn.
 */
public class Background implements IBackground {
	private float mRed;
	private float mGreen;
	private float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
