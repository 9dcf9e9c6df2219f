// Stand-in for AndEngine (GLES2 branch): texture filtering options (state only).
package org.andengine.opengl.texture;

public class TextureOptions {
	/** GLES20.GL_LINEAR and GLES20.GL_CLAMP_TO_EDGE. */
	public static final TextureOptions BILINEAR = new TextureOptions(0x2601, 0x2601, 0x812F, 0x812F, false);

	public final int mMinFilter;
	public final int mMagFilter;
	public final int mWrapT;
	public final int mWrapS;
	public final boolean mPreMultiplyAlpha;

	/**
	 * Only held; AndEngine applies these as GL texture parameters when a texture is loaded.
	 */
	public TextureOptions(final int pMinFilter, final int pMagFilter, final int pWrapT, final int pWrapS, final boolean pPreMultiplyAlpha) {
		this.mMinFilter = pMinFilter;
		this.mMagFilter = pMagFilter;
		this.mWrapT = pWrapT;
		this.mWrapS = pWrapS;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
