package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.SOUNDS;
import miroTo.SPUtil;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * Options window on the scene's HUD: BGM volume, SE volume, talk speed and the finger position
 * used when placing items. Each value button steps to the next setting, which is applied and saved
 * at once under the key SPUtil reads; the close button ends the window.
 */
public class OptionClass {

	private BaseScene bs;
	private Rectangle rect_back;
	private Text text_title;
	private Text[] text_labels = new Text[4];
	private BTTextSprite[] bts_value = new BTTextSprite[4];
	private BTTextSprite bt_close;

	public OptionClass(BaseScene bs) {
		this.bs = bs;
		// Only queued here; the scene loads it with its own textures before prepare().
		this.bs.arTTR.add(new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2)));
	}

	public void prepare() {
		rect_back = bs.getRectangle(1000, 600);
		rect_back.setColor(0f, 0f, 0f, 0.8f);
		rect_back.setZIndex(300);
		rect_back.setVisible(false);
		bs.myhud.attachChild(rect_back);

		text_title = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_M30), 20);
		text_title.setText("オプション");
		text_title.setPosition(500 - text_title.getWidth() / 2, 30);
		rect_back.attachChild(text_title);

		String[] labels = {"BGMの音量", "効果音の音量", "セリフの速さ", "アイテム配置時の位置"};
		for (int i = 0; i < bts_value.length; i++) {
			bts_value[i] = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0), bs.gd.getFont(FONTS.FONT_R25), false);
			// Rows 100 apart from y=100, value buttons left-aligned at x=560.
			bts_value[i].setPosition(560, 100 + i * 100);
			rect_back.attachChild(bts_value[i]);

			text_labels[i] = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_R25), 20);
			text_labels[i].setText(labels[i]);
			text_labels[i].setColor(1, 1, 1);
			// Right edge 40 px left of the button, centred on its row.
			text_labels[i].setPosition(520 - text_labels[i].getWidth(), bts_value[i].getY() + bts_value[i].getHeight() / 2 - text_labels[i].getHeight() / 2);
			rect_back.attachChild(text_labels[i]);
		}

		bt_close = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(2), bs.gd.getFont(FONTS.FONT_R25), false);
		bt_close.setText("閉じる");
		bt_close.setPosition(500 - bt_close.getWidth() / 2, 500);
		rect_back.attachChild(bt_close);

		bs.myhud.sortChildren();
	}

	/** Opens the window with the current settings. */
	public void set() {
		updateTexts();
		rect_back.setVisible(true);
	}

	/**
	 * Takes every touch while the window is open. Returns true on the release that closes it.
	 */
	public boolean myTouchEvent(TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			for (int i = 0; i < bts_value.length; i++) bts_value[i].checkTouch(rect_back);
			bt_close.checkTouch(rect_back);
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			if (bt_close.checkRelease(rect_back)) {
				bs.gd.pse(SOUNDS.CANCEL);
				rect_back.setVisible(false);
				bs.lastbt = null;
				return true;
			}
			for (int i = 0; i < bts_value.length; i++) {
				if (bts_value[i].checkRelease(rect_back)) change(i);
			}
			bs.lastbt = null;
		}
		return false;
	}

	/** Steps setting i to its next value, applies it and saves it. */
	private void change(int i) {
		PlayerData pd = bs.pd;
		SPUtil sp = SPUtil.getInstance(bs.ma);
		if (i == 0) {
			pd.vol_bgm = (pd.vol_bgm + 1) % 4;
			sp.save_common(pd.vol_bgm, "vol_bgm");
			bs.gd.bzm.setVol_bgm();
		} else if (i == 1) {
			pd.vol_se = (pd.vol_se + 1) % 4;
			sp.save_common(pd.vol_se, "vol_se");
			bs.gd.setVol_se();
		} else if (i == 2) {
			pd.talkspd = (pd.talkspd + 1) % 3;
			sp.save_common(pd.talkspd, "talkspd");
		} else if (i == 3) {
			pd.setItemSetFingerPosition((pd.getItemSetFingerPosition() + 1) % 3, true);
		}
		// Played after the change, so a new SE volume is heard at once.
		bs.gd.pse(SOUNDS.PRESS);
		updateTexts();
	}

	private void updateTexts() {
		bts_value[0].setText(bs.pd.getst_bgm());
		bts_value[1].setText(bs.pd.getst_se());
		bts_value[2].setText(bs.pd.getst_talkspd());
		bts_value[3].setText(bs.pd.getst_FingerPos());
	}
}
