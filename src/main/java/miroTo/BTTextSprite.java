/*
 * Implements a static sprite button carrying a child Text whose layout pattern can change at
 * runtime. Pattern 0 places the text offset+10 from the left, 2 places it from the right edge, and
 * 1 centres it with offset as a vertical shift. setText and ChangePattern both end in
 * setTposition, so the layout follows every text or pattern change. A press sets sc.lastbt through
 * checkTouch, and checkRelease fires only for that same button. The dark colour methods block both
 * checks until setBindColor_Reset clears cantTouch.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class BTTextSprite extends Sprite{
	private BaseScene sc;
	private int pattern;
	private int offset;
	public Text text;

	private Color defColor;
	private boolean scaling;
	private boolean cantTouch; //暗くした時などの使用不可

	public BTTextSprite(float px, float py, ITextureRegion tr, BaseScene bs, int p, Font ff, int off, boolean sc){
		super(px, py, tr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;
		this.pattern = p;
		this.offset = off;

		// Patterns 0 and 2 start from getTEXT_L, pattern 1 from getTEXT_C; default size here is
		// 50.
		if(this.pattern == 0 || this.pattern == 2){
			text = this.sc.getTEXT_L(ff, 50);
		}else if(this.pattern == 1){
			text = this.sc.getTEXT_C(ff, 50);
		}
		this.attachChild(text);

		defColor = Color.WHITE;
		text.setColor(defColor);

		this.scaling = sc;
		cantTouch = false;
	}

	/**
	 * Takes an explicit text size; leaves the text colour and cantTouch at their defaults.
	 */
	public BTTextSprite(float px, float py, ITextureRegion tr, BaseScene bs, int p, Font ff, int off, boolean sc, int size){
		super(px, py, tr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;
		this.pattern = p;
		this.offset = off;

		if(this.pattern == 0 || this.pattern == 2){
			text = this.sc.getTEXT_L(ff, size);
		}else if(this.pattern == 1){
			text = this.sc.getTEXT_C(ff, size);
		}
		this.attachChild(text);

		defColor = Color.WHITE;

		this.scaling = sc;
	}

	public void ChangePattern(int p){
		// Only patterns 0 and 1 change the text's alignment options; 2 keeps the current options
		// but is still stored and laid out.
		if(p == 0){
			text.setTextOptions(new TextOptions(AutoWrap.NONE, 0f, HorizontalAlign.LEFT));
		}else if(p == 1){
			text.setTextOptions(new TextOptions(AutoWrap.NONE, 0f, HorizontalAlign.CENTER));
		}
		this.pattern = p;
		setTposition();
	}

	public void setText(String t){
		text.setText(t);
		setTposition();
	}

	public String getText(){
		return((String)(text.getText()));
	}

	public void setTposition(){
		if(pattern == 0){
			text.setPosition(offset + 10, this.getHeight()/2 - text.getHeight()/2);
		}else if(pattern == 1){
			// Centre placement, e.g. a 300-wide sprite with 100-wide text puts the text at x 100;
			// scale returns to 1 before refitting so shrinks do not compound.
			text.setPosition(this.getWidth()/2 - text.getWidth()/2, (this.getHeight())/2 - text.getHeight()/2 + offset);

			text.setScale(1f);
			setScaling();
		}else if(pattern == 2){
			// The text's left edge lands width - 10 - offset from the sprite's left.
			text.setPosition(this.getWidth() - 10-  offset, this.getHeight()/2 - text.getHeight()/2);
		}
	}

	public void setScaling(){
		if(scaling){
			// Keeps 30 pixels of margin by narrowing only x, e.g. width 200 and text 250 give
			// scaleX 0.68.
			if(text.getWidth() > this.getWidth() - 30){
				text.setScaleX((this.getWidth()-30)/text.getWidth());
			}
		}
	}

	//強制スケーリング(左揃え)
	public void forceScalingX(int ofx){
		if(pattern == 0){
			// Scaling about x 0 keeps the text anchored at its left position.
			text.setScaleCenterX(0);
			if(text.getWidth() > this.getWidth() - ofx){
				text.setScaleX((this.getWidth() - ofx)/text.getWidth());
			}
			text.setX(offset + 10);
		}
	}

	public void forceScalingY(int ofy){
		if(pattern == 1){
			if(text.getHeight() > this.getHeight() - ofy){
				// Uniform scale to fit the height minus ofy; only centred text is affected.
				text.setScale((this.getHeight() - ofy)/text.getHeight());
			}
		}
	}

	public void forcereset(){
		// Reverses the forced scalings.
		text.setScale(1f);

		if(pattern == 0){
			text.setX(offset + 10);
		}
	}

	public void touch(){
		clearEntityModifiers();
		registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1f));
	}

	public void scReset(){
		clearEntityModifiers();
		reset();

		// The width fit is re-applied once reset has run.
		setScaling();
	}

	public boolean checkTouch(){
		if(Col.hitcheck(sc, this)){
			if(this.isVisible() && this.hasParent()){
				if(cantTouch){
				}else{
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return(true);
				}
			}
		}
		return(false);
	}

	public boolean checkTouch(IEntity pi){
		if(Col.hitcheck_parent(sc, this, pi)){
			// Only this button's visibility is checked, not pi's and not hasParent.
			if(this.isVisible()){
				if(cantTouch){
				}else{
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return(true);
				}
			}
		}
		return(false);
	}

	/**
	 * Does not change cantTouch, so the button keeps its current enabled state.
	 */
	public void setBindColor(float R, float G, float B){
		BTTextSprite.super.setColor(R, G, B);
		text.setColor(R, G, B);
	}

	public void setBindColor_Reset(){
		BTTextSprite.super.setColor(1f, 1f, 1f);
		text.setColor(defColor);
		cantTouch = false;
	}

	public void setBindColor_Dark(){
		BTTextSprite.super.setColor(0.3f, 0.3f, 0.3f);
		text.setColor(0.3f, 0.3f, 0.3f);
		cantTouch = true;
	}

	public void setBindColor_Dark_extra(){
		BTTextSprite.super.setColor(0.3f, 0.3f, 0.3f);
		// Dims the sprite but keeps the text brighter at 0.8, while still disabling touches.
		text.setColor(0.8f,0.8f,0.8f);
		cantTouch = true;
	}

	public boolean checkRelease(){
		if(Col.hitcheck(sc, this) && sc.lastbt == this){
			if(cantTouch){
			}else{
				return(true);
			}
		}
		return(false);
	}

	public boolean checkRelease(IEntity pi){
		if(Col.hitcheck_parent(sc, this, pi) && sc.lastbt == this){
			if(cantTouch){
			}else{
				return(true);
			}
		}
		return(false);
	}
}
