// Stand-in for AndEngine (GLES2 branch): a camera kept inside bounds when they are enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	protected float mBoundsXMin;
	protected float mBoundsXMax;
	protected float mBoundsYMin;
	protected float mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		this.setBounds(pBoundMinX, pBoundMinY, pBoundMaxX, pBoundMaxY);
		this.mBoundsEnabled = true;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		if (pBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsYMax = pBoundsYMax;
		if (this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if (this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	/** A camera wider (higher) than its bounds is centred on them; otherwise pushed inside. */
	protected void ensureInBounds() {
		final float width = this.getWidth();
		final float height = this.getHeight();
		final float centerX;
		if (width >= this.mBoundsXMax - this.mBoundsXMin) {
			centerX = (this.mBoundsXMin + this.mBoundsXMax) * 0.5f;
		} else {
			centerX = Math.max(this.mBoundsXMin + width * 0.5f, Math.min(this.mBoundsXMax - width * 0.5f, this.getCenterX()));
		}
		final float centerY;
		if (height >= this.mBoundsYMax - this.mBoundsYMin) {
			centerY = (this.mBoundsYMin + this.mBoundsYMax) * 0.5f;
		} else {
			centerY = Math.max(this.mBoundsYMin + height * 0.5f, Math.min(this.mBoundsYMax - height * 0.5f, this.getCenterY()));
		}
		super.setCenter(centerX, centerY);
	}
}
