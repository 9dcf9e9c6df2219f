// Stand-in for AndEngine (GLES2 branch): a shape with a size; x, y is its top-left corner. Also
// holds the non-stock helpers the game calls on its shapes (getCenterW, getCenterH, getRightEnd).
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Shape implements IAreaShape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.resetCenters();
	}

	/** Unscaled width. */
	@Override
	public float getWidth() {
		return this.mWidth;
	}

	/** Unscaled height. */
	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	@Override
	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Scale and rotation pivot back to the middle of the shape. */
	protected void resetCenters() {
		this.mRotationCenterX = this.mWidth * 0.5f;
		this.mRotationCenterY = this.mHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	/** Non-stock: horizontal centre in the parent's coordinates, x + width / 2. */
	public float getCenterW() {
		return this.mX + this.mWidth / 2;
	}

	/** Non-stock: vertical centre in the parent's coordinates, y + height / 2. */
	public float getCenterH() {
		return this.mY + this.mHeight / 2;
	}

	/** Non-stock: right edge in the parent's coordinates, x + width. */
	public float getRightEnd() {
		return this.mX + this.mWidth;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + " [x=" + this.mX + ", y=" + this.mY + ", w=" + this.mWidth + ", h=" + this.mHeight + "]";
	}
}
