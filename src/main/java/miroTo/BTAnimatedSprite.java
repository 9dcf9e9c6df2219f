/*
 * Implements an animated sprite button that uses a press-then-release check. checkTouch on a press
 * plays a 0.8→1.0 scale-in over 0.2 seconds and records this button in sc.lastbt. checkRelease
 * then reports true only if the touch still hits and this button is the recorded one.
 * setBindColor_Dark dims the button and blocks both checks until setBindColor_Reset restores
 * white.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

public class BTAnimatedSprite extends AnimatedSprite {
	private BaseScene sc;

	private Color defColor;
	private boolean cantTouch; //暗くした時などの使用不可

	public BTAnimatedSprite(float px, float py, ITiledTextureRegion ftr, BaseScene bs) {
		super(px, py, ftr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;

		defColor = Color.WHITE;
		cantTouch = false;
	}

	public void touch() {
		// Clearing first makes a repeated press restart the animation rather than stack a second
		// modifier.
		clearEntityModifiers();
		registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1.0f));
	}

	public void scReset() {
		clearEntityModifiers();
		reset();
	}

	public boolean checkTouch() {
		//ボタンをタッチしているかをチェックするメソッド
		if (Col.hitcheck(sc, this)) {
			// Hidden buttons and buttons detached from the scene graph never count as pressed.
			if (this.isVisible() && this.hasParent()) {
				if (cantTouch) {
				} else {
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return (true);
				}
			}
		}
		return (false);
	}

	public boolean checkTouch(IEntity pi) {
		//ボタンをタッチしているかをチェックするメソッド
		if (Col.hitcheck_parent(sc, this, pi)) {
			// This variant tests against the parent pi, and both the button and pi must be
			// visible.
			if (this.isVisible() && pi.isVisible()) {
				if (cantTouch) {
				} else {
					touch(); //タッチ時のアニメーション動作
					sc.lastbt = this;
					return (true);
				}
			}
		}
		return (false);
	}

	public boolean checkRelease() {
		//ボタンを離したかをチェックするメソッド
		if (Col.hitcheck(sc, this) && sc.lastbt == this) {
			if (cantTouch) {
			} else {
				return (true);
			}
		}
		return (false);
	}

	public boolean checkRelease(IEntity pi) {
		//ボタンを離したかをチェックするメソッド
		if (Col.hitcheck_parent(sc, this, pi) && sc.lastbt == this) {
			if (cantTouch) {
			} else {
				return (true);
			}
		}
		return (false);
	}

	public void setBindColor_Reset() {
		BTAnimatedSprite.super.setColor(defColor);
		cantTouch = false;
	}

	public void setBindColor_Dark() {
		BTAnimatedSprite.super.setColor(0.3f, 0.3f, 0.3f);
		cantTouch = true;
	}
}
