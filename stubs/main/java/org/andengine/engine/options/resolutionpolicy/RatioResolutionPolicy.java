// Stand-in for AndEngine (GLES2 branch): sizes the render view to the largest rectangle of the
// given aspect ratio that fits the space offered (letterboxing).
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pRatio) {
		this.mRatio = pRatio;
	}

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// The measure-spec modes are ignored here, and a zero size is passed through; AndEngine's
		// policy first throws unless both specs are EXACTLY.
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if (specWidth == 0 || specHeight == 0) {
			pRenderSurfaceView.setMeasuredDimensionProxy(specWidth, specHeight);
			return;
		}
		final float realRatio = (float) specWidth / specHeight;
		final int width;
		final int height;
		if (realRatio < this.mRatio) {
			width = specWidth;
			height = Math.round(width / this.mRatio);
		} else {
			height = specHeight;
			width = Math.round(height * this.mRatio);
		}
		pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
	}
}
