/*
 * Shows a coin counter on the scene's HUD as a case sprite with a number text attached to it. The
 * constructor queues the case texture, prepare builds the sprite and text hidden, set reveals
 * them, and update rewrites the number. prepare must run before set or update, because those
 * dereference the sprite and text it creates.
 */
package isy.remilia.karisumai.mld;

import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.MultiSceneActivity;
import miroTo.TextureCode;

import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class CoinClass {
	
	private BaseScene baseScene;
	private MultiSceneActivity malink;
	private Sprite sp_coincase;
	private Text text_coin;
	
	/**
	 * Queues the "sp_coincase" texture in the scene's arTR list under the same key that prepare
	 * later passes to getSprite.
	 */
	public CoinClass(BaseScene baseScene) {
		this.baseScene = baseScene;
		this.malink = this.baseScene.ma;
		this.baseScene.arTR.add(new TextureCode("sp_coincase", "common/sp_coincase"));
	}
	
	public void prepare() {
		sp_coincase = baseScene.getSprite("sp_coincase");
		// The y value is 600 minus the sprite's height, so the case's bottom edge lands at y 600;
		// a 150-pixel-tall case sits at y 450.
		sp_coincase.setPosition(0, 600-sp_coincase.getHeight());
		sp_coincase.setZIndex(200);
		sp_coincase.setVisible(false);
		baseScene.myhud.attachChild(sp_coincase);
		
		text_coin = baseScene.getTEXT_C(baseScene.gd.getFont(FONTS.FONT_M30), 10); 
		text_coin.setPosition(97,115);
		// "999" is placeholder text that set replaces through update.
		text_coin.setText("999");
		sp_coincase.attachChild(text_coin);
		baseScene.sortChildren();
	}
	
	public void set() {
		sp_coincase.setVisible(true);
		update(false);
	}
	
	//更新時
	public void update(boolean isjump) {
		if(isjump) {
			text_coin.clearEntityModifiers();
			// Clearing first keeps a new hop from stacking on one still running; the jump starts
			// and ends at (97,115), the position set in prepare, so the text always comes back to
			// rest there.
			text_coin.registerEntityModifier(new JumpModifier(0.3f, 97,97,115,115,10));
		}
		
		text_coin.setText(""+baseScene.pd.coin.getVal());
	}
}
