/*
 * Implements a plain sprite button built on the scene's lastbt handshake. checkTouch on a press
 * plays a 0.2-second scale-in from 0.8 to 1.0 and stores this button in sc.lastbt. checkRelease
 * later confirms the release only for that same button, while the touch still hits it. Overloads
 * take a padding value for Col.hitcheck or test against a parent entity through
 * Col.hitcheck_parent. setBindColor_Dark dims the button and sets cantTouch, making every check
 * return false until setBindColor_Reset.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class BTsprite extends Sprite {
	private BaseScene sc;

	private Color defColor;
	/**
	 * When true, every checkTouch and checkRelease overload returns false even on a hit.
	 */
	private boolean cantTouch; //暗くした時などの使用不可

	public BTsprite(float px, float py, ITextureRegion ptr, BaseScene bs) {
		super(px, py, ptr, bs.ma.getVertexBufferObjectManager());
		this.sc = bs;

		defColor = Color.WHITE;
		cantTouch = false;
	}

	public void touch() {
		// Removing running modifiers first lets a quick second press restart the scale-in cleanly.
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
			// Only a visible button that is attached to a parent can be pressed.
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

	/**
	 * Same as checkTouch(), with padding passed through to Col.hitcheck.
	 */
	public boolean checkTouch(int padding) {
		//ボタンをタッチしているかをチェックするメソッド
		if (Col.hitcheck(sc, this, padding)) {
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
			// The parent-relative check also requires pi itself to be visible.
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
		// A release counts only for the button that recorded itself in sc.lastbt on the press.
		if (Col.hitcheck(sc, this) && sc.lastbt == this) {
			if (cantTouch) {
			} else {
				return (true);
			}
		}
		return (false);
	}

	public boolean checkRelease(int padding) {
		// Should use the same padding as the checkTouch call, so press and release test the same
		// area.
		if (Col.hitcheck(sc, this, padding) && sc.lastbt == this) {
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
		// Restores white and re-enables touches.
		super.setColor(defColor);
		cantTouch = false;
	}

	public void setBindColor_Dark() {
		super.setColor(0.3f, 0.3f, 0.3f);
		cantTouch = true;
	}
}
