// Stand-in for AndEngine (GLES2 branch): a typeface at a size. Glyphs are not rendered; the font
// measures text with android.graphics.Paint at its typeface and size.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;
	final Paint mPaint;
	private final float mLineHeight;
	private boolean mLoaded;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mColor = pColor;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setColor(pColor);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (float) Math.ceil(Math.abs(metrics.ascent) + Math.abs(metrics.descent));
	}

	public float getSize() {
		return this.mSize;
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	/** Loads the font's texture and registers the font with its manager. */
	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
		this.mLoaded = true;
	}

	@Override
	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
		this.mLoaded = false;
	}

	/** Would put the glyphs on the texture ahead of use; nothing is rendered here. */
	public void prepareLetters(final char... pCharacters) {
	}

	/** Advance width of one line of text, in pixels. */
	synchronized float measureLine(final String pLine) {
		return this.mPaint.measureText(pLine);
	}
}
