/*
 * Implements an animated sprite button with a child Text whose placement depends on pattern.
 * Pattern 0 puts the text offset+10 from the left, 2 places it from the right edge, and 1 centres
 * it with offset as a vertical shift. setText always re-runs setTposition, so the text is
 * repositioned each time its width changes. Touch and release follow the lastbt handshake:
 * checkTouch records the button, checkRelease needs the same button, and setBindColor_Dark blocks
 * both.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

public class BTTextAnimatedSprite extends AnimatedSprite
{
	private BaseScene sc;
	private int pattern;
	private int offset;
	/**
	 * Attached as a child, so its position is in this sprite's local coordinates.
	 */
	public Text text;

	private Color defColor;
	private boolean scaling;
	private boolean cantTouch; //暗くした時などの使用不可

	public BTTextAnimatedSprite(float px, float py, ITiledTextureRegion ftr, BaseScene bs, int p, Font ff, int off, boolean sc)
	{
		super(px, py, ftr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;
		this.pattern = p;
		this.offset = off;

		// Patterns 0 and 2 take left-aligned text from getTEXT_L, pattern 1 takes centred text
		// from getTEXT_C, here with size 30.
		if (this.pattern == 0 || this.pattern == 2)
		{
			text = this.sc.getTEXT_L(ff, 30);
		}
		else if (this.pattern == 1)
		{
			text = this.sc.getTEXT_C(ff, 30);
		}
		this.attachChild(text);

		defColor = Color.WHITE;
		text.setColor(defColor);

		this.scaling = sc;
		cantTouch = false;
	}

	/**
	 * Same as the other constructor but with a caller-chosen text size; it sets neither the text
	 * colour nor cantTouch.
	 */
	public BTTextAnimatedSprite(float px, float py, ITiledTextureRegion ftr, BaseScene bs, int p, Font ff, int off, boolean sc, int size)
	{
		super(px, py, ftr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;
		this.pattern = p;
		this.offset = off;

		if (this.pattern == 0 || this.pattern == 2)
		{
			text = this.sc.getTEXT_L(ff, size);
		}
		else if (this.pattern == 1)
		{
			text = this.sc.getTEXT_C(ff, size);
		}
		this.attachChild(text);

		defColor = Color.WHITE;

		this.scaling = sc;
	}

	public void setText(String t)
	{
		text.setText(t);
		setTposition();
	}

	public String getText()
	{
		return((String)(text.getText()));
	}

	public void setTposition()
	{
		if (pattern == 0)
		{
			text.setPosition(offset + 10, this.getHeight() / 2 - text.getHeight() / 2);
		}
		else if (pattern == 1)
		{
			// The scale is reset to 1 before setScaling, so each call starts again from the
			// unshrunk text.
			text.setPosition(this.getWidth() / 2 - text.getWidth() / 2, (this.getHeight()) / 2 - text.getHeight() / 2 + offset);

			text.setScale(1f);
			setScaling();
		}
		else if (pattern == 2)
		{
			// x is width - 10 - offset, so the text begins that far from the left edge.
			text.setPosition(this.getWidth() - 10 - offset, this.getHeight() / 2 - text.getHeight() / 2);
		}
	}

	public void setScaling()
	{
		if (scaling)
		{
			// Shrinks only horizontally, to leave 30 pixels of margin, e.g. a 200-wide button with
			// 250-wide text gets scale 170/250 = 0.68.
			if (text.getWidth() > this.getWidth() - 30)
			{
				text.setScaleX((this.getWidth() - 30) / text.getWidth());
			}
		}
	}

	//強制スケーリング(左揃え)
	public void forceScalingX(int ofx)
	{
		if (pattern == 0)
		{
			// A scale centre of 0 makes the text shrink toward its left edge, so the left
			// alignment holds.
			text.setScaleCenterX(0);
			if (text.getWidth() > this.getWidth() - ofx)
			{
				text.setScaleX((this.getWidth() - ofx) / text.getWidth());
			}
			text.setX(offset + 10);
		}
	}

	public void forceScalingY(int ofy)
	{
		if (pattern == 1)
		{
			// Scales both axes uniformly so the text fits within height - ofy.
			if (text.getHeight() > this.getHeight() - ofy)
			{
				text.setScale((this.getHeight() - ofy) / text.getHeight());
			}
		}
	}

	public void forcereset()
	{
		// Undoes forceScalingX and forceScalingY; for pattern 0 it also puts x back at offset +
		// 10.
		text.setScale(1f);

		if (pattern == 0)
		{
			text.setX(offset + 10);
		}
	}

	public void touch()
	{
		clearEntityModifiers();
		registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1f));
	}

	public void scReset()
	{
		clearEntityModifiers();
		reset();

		// Re-applies the width fit after reset.
		setScaling();
	}

	public boolean checkTouch()
	{
		if (Col.hitcheck(sc, this))
		{
			if (this.isVisible() && this.hasParent())
			{
				if (cantTouch)
				{
				}
				else
				{
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return(true);
				}
			}
		}
		return(false);
	}

	public boolean checkTouch(IEntity pi)
	{
		if (Col.hitcheck_parent(sc, this, pi))
		{
			// Unlike the parentless checkTouch, this checks neither hasParent nor pi's visibility.
			if (this.isVisible())
			{
				if (cantTouch)
				{
				}
				else
				{
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return(true);
				}
			}
		}
		return(false);
	}

	public void setBindColor(float c1, float c2, float c3)
	{
		BTTextAnimatedSprite.super.setColor(c1, c2, c3);
		// Tints sprite and text alike but leaves cantTouch unchanged.
		text.setColor(c1, c2, c3);
	}

	public void setBindColor_Reset()
	{
		BTTextAnimatedSprite.super.setColor(1f, 1f, 1f);
		text.setColor(defColor);
		cantTouch = false;
	}

	public void setBindColor_Dark()
	{
		BTTextAnimatedSprite.super.setColor(0.3f, 0.3f, 0.3f);
		text.setColor(0.3f, 0.3f, 0.3f);
		cantTouch = true;
	}

	public boolean checkRelease()
	{
		if (Col.hitcheck(sc, this) && sc.lastbt == this)
		{
			if (cantTouch)
			{
			}
			else
			{
				return(true);
			}
		}
		return(false);
	}

	public boolean checkRelease(IEntity pi)
	{
		if (Col.hitcheck_parent(sc, this, pi) && sc.lastbt == this)
		{
			if (cantTouch)
			{
			}
			else
			{
				return(true);
			}
		}
		return(false);
	}
}
