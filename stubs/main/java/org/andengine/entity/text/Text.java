// Stand-in for AndEngine (GLES2 branch): a text; x, y is its top-left corner. setText measures at
// once: width = widest line, height = lines x the font's line height (lines split at '\n').
// More characters (line breaks not counted) than the maximum given at construction throw.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	protected final IFont mFont;
	protected final int mCharactersMaximum;
	protected TextOptions mTextOptions;
	protected CharSequence mText;
	protected final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();
	protected final ArrayList<Float> mLineWidths = new ArrayList<Float>();
	protected float mLineWidthMaximum;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.mTextOptions = pTextOptions;
		this.setText(pText);
	}

	public IFont getFont() {
		return this.mFont;
	}

	/** The very CharSequence last given to setText. */
	public CharSequence getText() {
		return this.mText;
	}

	/** Takes effect at the next setText. */
	public void setTextOptions(final TextOptions pTextOptions) {
		this.mTextOptions = pTextOptions;
	}

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		if (pText == null) {
			throw new IllegalArgumentException("pText must not be null");
		}
		final String text = pText.toString();
		int characters = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != '\n') {
				characters++;
			}
		}
		if (characters > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
		}
		this.mText = pText;

		this.mLines.clear();
		this.mLineWidths.clear();
		float widest = 0;
		for (final String line : text.split("\n", -1)) {
			final float width = FontUtils.measureText(this.mFont, line);
			this.mLines.add(line);
			this.mLineWidths.add(width);
			if (width > widest) {
				widest = width;
			}
		}
		this.mLineWidthMaximum = widest;

		final int lineCount = this.mLines.size();
		final float height = lineCount * this.mFont.getLineHeight() + (lineCount - 1) * this.mTextOptions.getLeading();
		this.setSize(widest, height);
		this.resetCenters();
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + " [\"" + this.mText + "\", x=" + this.mX + ", y=" + this.mY + ", w=" + this.mWidth + ", h=" + this.mHeight + "]";
	}
}
