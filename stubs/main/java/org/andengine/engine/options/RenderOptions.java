// Stand-in for AndEngine (GLES2 branch): rendering options (state only; nothing is drawn).
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mDithering;

	public void setDithering(final boolean pDithering) {
		this.mDithering = pDithering;
	}
}
