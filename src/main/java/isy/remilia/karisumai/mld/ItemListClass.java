/*
 * Runs a paged, modal list overlay on the scene's HUD that lists shop stock, bag contents, titles,
 * tickets or market items and acts on the chosen entry. The constructor only registers texture
 * keys, and prepare() must run before set(), because prepare() looks those keys up to build every
 * entity. set() picks a list kind, fills tmpboc or tmptdc from the game and player data, and
 * slides in a two-column grid of sixteen buttons. myTouchEvent then routes presses by phase
 * between that grid, a detail window for one entry and a sort sheet, and returns a BACKLISTBT
 * result to the caller. The slide animations hold the phase at WAIT until they finish, so touches
 * that arrive mid-animation are ignored.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.ReturnShuffleNumber;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Every UI field below is assigned only in prepare(), so no public method except the constructor
 * may run before prepare() has been called once.
 */
public class ItemListClass {
	//親
	private BaseScene bs;
	/**
	 * The activity, player data and game data are copied from the scene in the constructor and
	 * shared with it; coins, bag counts and the chosen IDs are read and written through them.
	 */
	private MultiSceneActivity malink;
	private PlayerData pd;
	private GameData gd;
	//コインクラスの取得（あるとき限定）
	private CoinClass mycc;

	//背景
	private Rectangle rect_background;
	//箱
	private Entity sheet_main;
	/**
	 * Sixteen item slots make up one page, and the array length is the page size used in every
	 * index calculation: global index = page * 16 + slot.
	 */
	private BTTextSprite[] bt_itemOnes;
	/**
	 * One count label per slot, attached as a child of its button so it moves with it; it is shown
	 * only for BAGSET and MARKET lists.
	 */
	private Text[] text_onesNum;
	private Rectangle rect_page;
	private Text text_page;
	private BTsprite cur_main_l, cur_main_r;
	/**
	 * Zero-based page number. It is reset when the list kind changes or after a sort, and the
	 * detail cursors recompute it from selNum.
	 */
	private int page;
	private BTTextSprite bt_back, bt_sort;
	//詳細
	private Entity sheet_detail;
	private Sprite window_detail;
	private BTTextSprite bt_detail_back, bt_detail_buy;
	/**
	 * These detail labels are children of window_detail, so their positions are relative to the
	 * window and not to the HUD.
	 */
	private Text text_detail_name, text_detail_kind, text_detail_have, text_detail_price, text_detail_info,
			text_detail_light, text_detail_chicket;
	private BTsprite cur_detail_l, cur_detail_r;
	/**
	 * Holds the item picture currently shown in the detail window. The old one is queued in
	 * bs.delent before a new one replaces it, and titles show no picture.
	 */
	private Sprite detailSpriteLink;
	private Text text_sellnotice, text_sell_num;
	private BTsprite cur_sell_l, cur_sell_r;
	/**
	 * Number of units to sell in MARKET mode. The sell cursors keep it within 1 to the bag count
	 * by wrapping, and it is reset to 1 by set(), setDetail() and the detail cursors.
	 */
	private int sellnum;
	//選択中の番号
	private int selNum;
	//ソート
	private Rectangle sheet_sort;
	/**
	 * Prompt text centred at the top of the sort sheet.
	 */
	private Text text_sort;
	private BTTextSprite bt_sort_cancel;
	/**
	 * One button per SORTKIND, where the array index equals the constant's ordinal, so a released
	 * button maps straight back to SORTKIND.values()[i].
	 */
	private BTTextSprite[] bts_sorts;
	//フェーズ
	private PHASE phase;
	//表示対象
	private ArrayList<BaseObjectClass> tmpboc;
	/**
	 * Title lists (SHOP_TITLE, BAGTITLE) use tmptdc, and every other kind uses tmpboc. selNum and
	 * the page count always read the list that matches listkind.
	 */
	private ArrayList<TitleDataClass> tmptdc;
	//リストのタイプ
	private LISTKIND listkind;

	/**
	 * Builds the arrays and queues the textures and the tiled button set under keys that prepare()
	 * later fetches by name. No entity is created here.
	 */
	public ItemListClass(BaseScene bs, CoinClass mycc) {
		//parts
		this.bt_itemOnes = new BTTextSprite[16];
		this.text_onesNum = new Text[bt_itemOnes.length];
		// The array size follows the number of SORTKIND constants, so adding a constant adds a
		// sort button and moves the grid layout in prepare().
		this.bts_sorts = new BTTextSprite[SORTKIND.values().length];
		this.phase = PHASE.WAIT;
		this.bs = bs;
		malink = this.bs.ma;
		pd = this.bs.pd;
		gd = this.bs.gd;
		this.mycc = mycc;
		tmpboc = new ArrayList<BaseObjectClass>();
		tmptdc = new ArrayList<TitleDataClass>();
		// Starting at KENZAI means a first set(KENZAI) does not count as a kind change; page is
		// still 0 because prepare() sets it.
		listkind = LISTKIND.KENZAI;
		//画像の取得
		this.bs.arTR.add(new TextureCode("cur_l", "common/cur_l"));
		this.bs.arTR.add(new TextureCode("bt_minilong", "common/bt_minilong"));
		this.bs.arTR.add(new TextureCode("window_500", "common/window_500"));
		this.bs.arTR.add(new TextureCode("bt_middle", "common/bt_middle"));
		// Frames 0, 1 and 3 of this tiled set serve as the faces of the back and cancel buttons,
		// the buy button and the sort button.
		this.bs.arTTR.add(new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2)));
	}

	//準備
	public void prepare() {
		//背景
		rect_background = bs.getRectangle(1000, 600);
		// The dimming layer covers the whole 1000x600 area at 80% black. It starts hidden and is
		// faded in only for some list kinds.
		rect_background.setColor(0, 0, 0, 0.8f);
		// Z order: background 99, main and detail sheets 100, sort sheet 110. The
		// bs.sortChildren() call at the end of prepare() applies these values.
		rect_background.setZIndex(99);
		rect_background.setVisible(false);
		bs.myhud.attachChild(rect_background);

		//メイン部分
		sheet_main = new Entity();
		sheet_main.setVisible(false);
		sheet_main.setZIndex(100);
		bs.myhud.attachChild(sheet_main);

		page = 0;
		for (int i = 0; i < bt_itemOnes.length; i++) {
			bt_itemOnes[i] = bs.getBTTextSprite_C("bt_minilong", gd.getFont(FONTS.FONT_R20), false);
			// Column is i % 2 and row is i / 2. For example, slot 5 gives x = 1 * 270 + 80 = 350
			// and y = 2 * 50 + 80 = 180, so slots fill left then right, row by row.
			bt_itemOnes[i].setPosition(i % 2 * 270 + 80, i / 2 * 50 + 80);

			sheet_main.attachChild(bt_itemOnes[i]);

			//所持数表示
			text_onesNum[i] = bs.getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
			text_onesNum[i].setText("0");
			// Right-aligns the count 10 px inside the button and centres it vertically. updateMain
			// repeats this because the width changes with each number.
			text_onesNum[i].setPosition(bt_itemOnes[i].getWidth() - 10.0f - text_onesNum[i].getWidth(),
					bt_itemOnes[i].getHeight() / 2.0f - text_onesNum[i].getHeight() / 2.0f);
			text_onesNum[i].setVisible(false);
			bt_itemOnes[i].attachChild(text_onesNum[i]);
		}

		//ページ表示
		rect_page = bs.getRectangle(150, 40);
		rect_page.setColor(1, 0, 0, 0.5f);
		// Centres the page box under both columns: the midpoint between the left edge of slot 0
		// and the right edge of slot 1, minus half the box width, at y = 500.
		rect_page.setPosition(
				(bt_itemOnes[1].getX() + bt_itemOnes[1].getWidth() - bt_itemOnes[0].getX()) / 2.0f
						+ bt_itemOnes[0].getX() - rect_page.getWidth() / 2.0f,
				500);
		sheet_main.attachChild(rect_page);
		text_page = bs.getTEXT_L(gd.getFont(FONTS.FONT_R20), 20);
		text_page.setText("ページ 1/1");
		text_page.setPosition(20.0f, rect_page.getHeight() / 2.0f - text_page.getHeight() / 2.0f);
		rect_page.attachChild(text_page);

		//移動カーソルの配置
		cur_main_l = bs.getBTsprite("cur_l");
		// The page cursors sit 60 px outside each side of the page box, vertically centred on it.
		// The right one is the same texture flipped.
		cur_main_l.setPosition(rect_page.getX() - 60.0f - cur_main_l.getWidth() / 2.0f,
				rect_page.getY() + rect_page.getHeight() / 2.0f - cur_main_l.getHeight() / 2.0f);
		sheet_main.attachChild(cur_main_l);
		cur_main_r = bs.getBTsprite("cur_l");
		cur_main_r.setFlippedHorizontal(true);
		cur_main_r.setPosition(rect_page.getX() + rect_page.getWidth() + 60.0f - cur_main_r.getWidth() / 2.0f,
				rect_page.getY() + rect_page.getHeight() / 2.0f - cur_main_r.getHeight() / 2.0f);
		sheet_main.attachChild(cur_main_r);

		//戻るボタン
		bt_back = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_back.setText("もどる");
		bt_back.setPosition(10.0f, 10.0f);
		// The back button returns BACKLISTBT.BACK from myTouchEvent after closing the overlay.
		sheet_main.attachChild(bt_back);

		//ソートボタン
		bt_sort = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_M30), false);
		bt_sort.setText("ソート");
		bt_sort.setPosition(200.0f, 10.0f);
		// Pressing sort switches the phase to SORT and shows sheet_sort on top.
		sheet_main.attachChild(bt_sort);

		//詳細部分
		sheet_detail = new Entity();
		sheet_detail.setVisible(false);
		sheet_detail.setZIndex(100);
		bs.myhud.attachChild(sheet_detail);

		// -1 means no entry has been chosen yet. It is set from the grid before the detail window
		// is first shown.
		selNum = -1;

		window_detail = bs.getSprite("window_500");
		// The detail window is centred on the same vertical axis as the page box, 10 px from the
		// top of its sheet.
		window_detail.setPosition(
				rect_page.getX() + rect_page.getWidth() / 2.0f - window_detail.getWidth() / 2.0f, 10);
		sheet_detail.attachChild(window_detail);

		//詳細文字

		//名前
		text_detail_name = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_detail_name.setZIndex(10);
		// Z index 10 keeps the texts above the item picture once window_detail.sortChildren()
		// runs.
		window_detail.attachChild(text_detail_name);
		//カテゴリー名
		text_detail_kind = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_detail_kind.setZIndex(10);
		window_detail.attachChild(text_detail_kind);
		//所有数
		text_detail_have = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_detail_have.setZIndex(10);
		window_detail.attachChild(text_detail_have);
		//値段
		text_detail_price = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_detail_price.setZIndex(10);
		window_detail.attachChild(text_detail_price);
		//infomation
		text_detail_info = bs.getTEXT_L(gd.getFont(FONTS.FONT_R25), 100);
		text_detail_info.setZIndex(10);
		window_detail.attachChild(text_detail_info);
		//光源情報
		text_detail_light = bs.getTEXT_L(gd.getFont(FONTS.FONT_R25), 50);
		text_detail_light.setZIndex(10);
		window_detail.attachChild(text_detail_light);
		//ティケット情報
		text_detail_chicket = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_detail_chicket.setZIndex(10);
		window_detail.attachChild(text_detail_chicket);

		//戻るボタン
		bt_detail_back = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_detail_back.setText("やめる");
		bt_detail_back.setZIndex(10);
		// The cancel button sits 60 px from the right and 16 px from the bottom edge of the
		// window. The action button mirrors it on the left.
		bt_detail_back.setPosition(window_detail.getWidth() - 60.0f - bt_detail_back.getWidth(),
				window_detail.getHeight() - 16.0f - bt_detail_back.getHeight());
		window_detail.attachChild(bt_detail_back);
		//購入ボタン
		bt_detail_buy = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		// The action button's label and enabled look are rewritten by updateDetail for each list
		// kind ("かう", "セット", "えらぶ", "うる").
		bt_detail_buy.setText("かう");
		bt_detail_buy.setZIndex(10);
		bt_detail_buy.setPosition(60.0f, window_detail.getHeight() - 16.0f - bt_detail_buy.getHeight());
		window_detail.attachChild(bt_detail_buy);

		//移動カーソルの配置
		cur_detail_l = bs.getBTsprite("cur_l");
		// The detail cursors sit 10 px outside the window and are attached to sheet_detail, so
		// they are checked without the window as a reference.
		cur_detail_l.setPosition(window_detail.getX() - 10.0f - cur_detail_l.getWidth(),
				window_detail.getY() + window_detail.getHeight() / 2.0f - cur_detail_l.getHeight() / 2.0f);
		sheet_detail.attachChild(cur_detail_l);
		cur_detail_l.setZIndex(10);
		cur_detail_r = bs.getBTsprite("cur_l");
		cur_detail_r.setFlippedHorizontal(true);
		cur_detail_r.setPosition(window_detail.getX() + window_detail.getWidth() + 10.0f,
				window_detail.getY() + window_detail.getHeight() / 2.0f - cur_detail_r.getHeight() / 2.0f);
		sheet_detail.attachChild(cur_detail_r);
		cur_detail_r.setZIndex(10);

		//商品表示sp
		detailSpriteLink = null;

		//売却関連
		text_sellnotice = bs.getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_sellnotice.setText("いくつ売りますか？");
		// This is only the initial layout; updateDetail re-centres the notice each time its text
		// changes.
		text_sellnotice.setPosition(window_detail.getWidth() / 2.0f - text_sellnotice.getWidth() / 2.0f, 300);
		text_sellnotice.setVisible(false);
		window_detail.attachChild(text_sellnotice);
		text_sell_num = bs.getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
		text_sell_num.setText("1");
		text_sell_num.setPosition(window_detail.getWidth() / 2.0f - text_sell_num.getWidth() / 2.0f, 350);
		text_sell_num.setVisible(false);
		window_detail.attachChild(text_sell_num);
		//売却カーソル
		cur_sell_l = bs.getBTsprite("cur_l");
		// The sell cursors are placed 80 px either side of the count label's centre and stay
		// hidden until a MARKET item that can be sold in bulk is shown.
		cur_sell_l.setPosition(text_sell_num.getCenterW() - 80.0f - cur_sell_l.getWidth() / 2.0f,
				text_sell_num.getCenterH() - cur_sell_l.getHeight() / 2.0f);
		window_detail.attachChild(cur_sell_l);
		cur_sell_l.setVisible(false);
		cur_sell_l.setZIndex(10);
		cur_sell_r = bs.getBTsprite("cur_l");
		cur_sell_r.setFlippedHorizontal(true);
		cur_sell_r.setPosition(text_sell_num.getCenterW() + 80.0f - cur_sell_r.getWidth() / 2.0f,
				text_sell_num.getCenterH() - cur_sell_r.getHeight() / 2.0f);
		window_detail.attachChild(cur_sell_r);
		cur_sell_r.setVisible(false);
		cur_sell_r.setZIndex(10);

		//ソート
		sheet_sort = bs.getRectangle(1000, 600);
		// The sort sheet is a full-screen 80% black rectangle above everything else, so only its
		// own buttons are visible while it is open.
		sheet_sort.setColor(0, 0, 0, 0.8f);
		sheet_sort.setVisible(false);
		sheet_sort.setZIndex(110);
		bs.myhud.attachChild(sheet_sort);

		//ソート表示
		text_sort = bs.getTEXT_C(gd.getFont(FONTS.FONT_M30), 30);
		text_sort.setText("どのようにソートしますか？");
		// 500 is half of the 1000 px sheet width, which centres the prompt.
		text_sort.setPosition(500.0f - text_sort.getWidth() / 2.0f, 50);
		sheet_sort.attachChild(text_sort);

		//もどる
		bt_sort_cancel = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_sort_cancel.setText("やめる");
		// The cancel button returns to the grid without changing the list order.
		bt_sort_cancel.setPosition(500.0f - bt_sort_cancel.getWidth() / 2.0f, 500.0f);
		sheet_sort.attachChild(bt_sort_cancel);

		//ソートボタン
		for (int i = 0; i < bts_sorts.length; i++) {
			bts_sorts[i] = bs.getBTTextSprite_C("bt_middle", gd.getFont(FONTS.FONT_R25), false);
			bts_sorts[i].setText(SORTKIND.values()[i].getName());
			// Three buttons per row, centred on x = 250, 500 and 750. For example, i = 4 gives
			// column 1 and row 1, so x = 500 - w/2 and y = 300.
			bts_sorts[i].setPosition(i % 3 * 250 + 250 - bts_sorts[i].getWidth() / 2.0f, i / 3 * 100 + 200);
			sheet_sort.attachChild(bts_sorts[i]);
		}

		//必ず最後に
		bs.sortChildren();
	}

	//listkind：リストのタイプ
	public void set(LISTKIND listkind) {
		//ページリセット
		if (this.listkind != listkind) {
			// Page resets only when the kind changes, so reopening the same list keeps the page
			// the user left on.
			page = 0;
		}
		this.listkind = listkind;
		// Only the bag, title-bag, ticket and market lists fade in the dim background; the four
		// shop kinds and SHOP_TITLE do not.
		if (this.listkind == LISTKIND.BAGSET || this.listkind == LISTKIND.BAGTITLE || this.listkind == LISTKIND.TICKET ||
				this.listkind == LISTKIND.MARKET) {
			rect_background.setVisible(true);
			rect_background.clearEntityModifiers();
			// The alpha is set to 1 first, then the modifier animates it from 0 to 0.8 over 0.3 s,
			// so the layer starts fully transparent.
			rect_background.setAlpha(1.0f);
			rect_background.registerEntityModifier(new AlphaModifier(0.3f, 0.0f, 0.8f));
		}
		// setMain() immediately overrides this with WAIT until its slide finishes, at which point
		// its listener sets MAIN again.
		phase = PHASE.MAIN;
		setMain();
		//売却数初期化
		sellnum = 1;
		// setMain() already ran updateMain on the previous lists, so the lists are rebuilt here
		// and the grid is redrawn from them.
		setDefaultBOC();
		updateMain();
	}

	//閉じる処理
	public void close() {
		// WAIT blocks all touch handling. Each visible sheet slides or fades out, and the listener
		// from bs.getIML_vis_false() is attached to the modifier.
		phase = PHASE.WAIT;
		if (sheet_main.isVisible()) {
			sheet_main.setVisible(true);
			sheet_main.setPosition(0, 0);
			sheet_main.clearEntityModifiers();
			// The main sheet slides from x = 0 to -1000 over 0.4 s.
			sheet_main.registerEntityModifier(new MoveXModifier(0.4f, 0.0f, -1000.0f, bs.getIML_vis_false(),
					EaseSineOut.getInstance()));
		}
		if (rect_background.isVisible()) {
			rect_background.setVisible(true);
			rect_background.clearEntityModifiers();
			rect_background.setAlpha(1.0f);
			// Fades from 0.8 back to 0 over 0.4 s, mirroring the fade-in in set().
			rect_background.registerEntityModifier(new AlphaModifier(0.4f, 0.8f, 0.0f, bs.getIML_vis_false()));
		}
		if (sheet_detail.isVisible()) {
			// closeDetail does not touch the phase, so the WAIT set above stays in force.
			closeDetail();
		}
	}

	//タッチイベント
	//押されたボタンの結果を返す(反応なしはNONE）
	public BACKLISTBT myTouchEvent(TouchEvent event) {
		// ACTION_DOWN arms the buttons of the current phase through checkTouch, and ACTION_UP or
		// ACTION_CANCEL fires the one that checkRelease reports. Only a release can return
		// something other than NONE.
		if (event.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				cur_main_l.checkTouch();
				cur_main_r.checkTouch();
				bt_back.checkTouch();
				bt_sort.checkTouch();
				for (int i = 0; i < bt_itemOnes.length; i++) {
					bt_itemOnes[i].checkTouch();
				}
			} else if (phase == PHASE.DETAIL) {
				// Buttons that are children of window_detail are checked with the window as a
				// reference; the cursors attached to the sheet are checked without it.
				bt_detail_back.checkTouch(window_detail);
				bt_detail_buy.checkTouch(window_detail);
				cur_detail_l.checkTouch();
				cur_detail_r.checkTouch();
				// The sell-count cursors are armed only for MARKET, matching the only list that
				// can show them.
				if (listkind == LISTKIND.MARKET) {
					cur_sell_l.checkTouch(window_detail);
					cur_sell_r.checkTouch(window_detail);
				}
			} else if (phase == PHASE.SORT) {
				bt_sort_cancel.checkTouch();
				for (int i = 0; i < bts_sorts.length; i++) {
					bts_sorts[i].checkTouch();
				}
			}
		} else if (event.getAction() == TouchEvent.ACTION_MOVE) {

		} else if (event.getAction() == TouchEvent.ACTION_UP || event.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				if (cur_main_l.checkRelease()) {
					gd.pse(SOUNDS.CUR);
					page--;
					if (page < 0) {
						// Wraps backward. With 20 entries getNowPageMax() is 2, so leaving page 0
						// lands on page 1.
						page = getNowPageMax() - 1;
					}
					updateMain();
				} else if (cur_main_r.checkRelease()) {
					gd.pse(SOUNDS.CUR);
					page++;
					// Wraps forward past the last page back to page 0.
					if (page >= getNowPageMax()) {
						page = 0;
					}
					updateMain();
				} else if (bt_back.checkRelease()) {
					gd.pse(SOUNDS.CANCEL);
					//閉じる
					close();
					// Returns right away, which also skips the bs.lastbt reset at the end of this
					// branch.
					return BACKLISTBT.BACK;
				} else if (bt_sort.checkRelease()) {
					gd.pse(SOUNDS.PRESS);
					//ソートボタンを表示
					phase = PHASE.SORT;
					sheet_sort.setVisible(true);
				} else {
					//各アイテムボタン
					for (int i = 0; i < bt_itemOnes.length; i++) {
						if (bt_itemOnes[i].checkRelease()) {
							gd.pse(SOUNDS.PRESS);
							// Converts the slot into an index into the active list. For example,
							// page 1 and slot 3 give 1 * 16 + 3 = 19.
							selNum = page * bt_itemOnes.length + i;
							// Slides the grid out and drops the detail window in; setDetail sets
							// WAIT until its slide completes.
							closeMain();
							setDetail();
						}
					}
				}
			} else if (phase == PHASE.DETAIL) {
				if (bt_detail_back.checkRelease(window_detail)) {
					gd.pse(SOUNDS.CANCEL);
					//各アイテムボタン表示
					setMain();
					//詳細画面を閉じる
					closeDetail();
				} else if (bt_detail_buy.checkRelease(window_detail)) {
					//購入
					if (listkind == LISTKIND.KAGU || listkind == LISTKIND.KAGU_HIGAWARI ||
							listkind == LISTKIND.KENZAI || listkind == LISTKIND.KENZAI_HIGAWARI) {
						// All four shop item kinds buy one unit and stay in the detail window, so
						// the user can buy again right away.
						gd.pse(SOUNDS.BUY);
						//buy process
						BaseObjectClass boc = tmpboc.get(selNum);

						//コインを消費
						pd.coin.minus(boc.getPrice(), true);
						// The coin display object is optional and is refreshed only when the
						// caller passed one.
						if (mycc != null) {
							mycc.update(true);
						}

						pd.plusBag(boc.getID(), 1, true);
						// Items flagged as chicket add one ticket as well as the bag unit.
						if (boc.isChicket()) {
							//所持枚数に加算
							pd.plusTicket(boc.getID(), 1, true);
						}

						//モーダルウィンドウのリフレッシュ
						updateDetail();

						// updateDetail has refreshed the count and the buy colour, so a new coin
						// balance or a count of 999 shows at once.
						return BACKLISTBT.BOUGHT;
					} else if (listkind == LISTKIND.SHOP_TITLE) {
						gd.pse(SOUNDS.BUY);

						//buy process

						//コインを消費（タイトルの価格）
						pd.coin.minus(gd.SyogoPrice, true);
						// Title purchases charge the single shared price gd.SyogoPrice, not a
						// per-title price.
						if (mycc != null) {
							mycc.update(true);
						}

						// selNum indexes tmptdc for title lists.
						TitleDataClass tdc = tmptdc.get(selNum);

						//所有タイトルに加える
						pd.setHavetitle(tdc.getTitlename(), true, true);

						//買い終わったのでメインウィンドウに戻る
						setMain();

						//詳細を閉じる
						closeDetail();

						// Unlike item purchases, a bought title returns to the grid, where
						// updateMain now dims it as owned.
						return BACKLISTBT.BOUGHT;
					} else if (listkind == LISTKIND.BAGSET) {
						gd.pse(SOUNDS.DECIDE);
						// The chosen ID is handed to gd for the caller, which learns about it
						// through the ONESSET result.
						gd.setSetObjectID(tmpboc.get(selNum).getID());

						//戻る
						close();

						return BACKLISTBT.ONESSET;
					} else if (listkind == LISTKIND.BAGTITLE) {
						gd.pse(SOUNDS.DECIDE);
						gd.setSetTitleName(tmptdc.get(selNum).getTitlename());

						//戻る
						close();

						return BACKLISTBT.ONESSET;
					} else if (listkind == LISTKIND.TICKET) {
						// The ticket choice plays no sound, unlike the other selection branches.
						gd.setSetTicketID(tmpboc.get(selNum).getID());
						//戻る
						close();

						return BACKLISTBT.ONESSET;
					} else if (listkind == LISTKIND.MARKET) {
						gd.pse(SOUNDS.DECIDE);
						gd.setSetSellItemID(tmpboc.get(selNum).getID());
						// The count to sell goes to gd together with the item ID, and the caller
						// receives SELL.
						gd.setSellItemNum(sellnum);

						//戻る
						close();

						return BACKLISTBT.SELL;
					}
				} else if (cur_detail_l.checkRelease()) {
					// Steps to the previous entry and wraps to the last one of whichever list is
					// active.
					selNum--;
					gd.pse(SOUNDS.CUR);
					if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
						if (selNum < 0) {
							selNum = tmptdc.size() - 1;
						}
					} else {
						if (selNum < 0) {
							selNum = tmpboc.size() - 1;
						}
					}
					if (listkind == LISTKIND.MARKET) {
						// A new item starts again at a sell count of 1, because the previous count
						// may exceed this item's bag count.
						sellnum = 1;
					}
					// Keeps the grid page in step with the detail cursor. For example, selNum 17
					// gives page 1, so closing the detail shows the right page.
					page = selNum / bt_itemOnes.length;
					updateDetail();
				} else if (cur_detail_r.checkRelease()) {
					// Steps to the next entry and wraps to 0 past the end of the active list.
					selNum++;
					gd.pse(SOUNDS.CUR);
					if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
						if (selNum >= tmptdc.size()) {
							selNum = 0;
						}
					} else {
						if (selNum >= tmpboc.size()) {
							selNum = 0;
						}
					}
					if (listkind == LISTKIND.MARKET) {
						sellnum = 1;
					}
					page = selNum / bt_itemOnes.length;
					updateDetail();
				}
				// Checked after the chain above, not as part of it, so a sell-cursor release is
				// handled even when a detail button release was processed in the same event.
				if (listkind == LISTKIND.MARKET) {
					if (cur_sell_l.checkRelease(window_detail)) {
						gd.pse(SOUNDS.CUR);
						sellnum--;
						if (sellnum <= 0) {
							// Going below 1 wraps to the full bag count. For example, with 5
							// owned, 1 goes to 5.
							sellnum = pd.getBagOnes(tmpboc.get(selNum).getID());
						}
						updateDetail();
					} else if (cur_sell_r.checkRelease(window_detail)) {
						gd.pse(SOUNDS.CUR);
						sellnum++;
						// Going above the bag count wraps back to 1.
						if (sellnum > pd.getBagOnes(tmpboc.get(selNum).getID())) {
							sellnum = 1;
						}
						updateDetail();
					}
				}
			} else if (phase == PHASE.SORT) {
				if (bt_sort_cancel.checkRelease()) {
					gd.pse(SOUNDS.CANCEL);
					//ソート中止
					phase = PHASE.MAIN;
					// Cancelling only hides the sheet, so the list order and page stay as they
					// were.
					sheet_sort.setVisible(false);
				} else {
					for (int i = 0; i < bts_sorts.length; i++) {
						if (bts_sorts[i].checkRelease()) {
							gd.pse(SOUNDS.DECIDE);
							//ソートの実行
							sortMain(SORTKIND.values()[i]);
							//第1ページ∧更新
							page = 0;
							phase = PHASE.MAIN;
							sheet_sort.setVisible(false);
							updateMain();
						}
					}
				}
			}
			// Clears the scene's record of the last pressed button after every handled release
			// that reaches this point.
			bs.lastbt = null;
		}

		return BACKLISTBT.NONE;
	}

	//ページ数の最大値を返す
	private int getNowPageMax() {
		if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
			// Ceiling division with a minimum of 1: 16 entries give 1 page, 17 give 2, and 0
			// entries give (-1)/16 + 1 = 1, since Java truncates toward zero.
			return (tmptdc.size() - 1) / bt_itemOnes.length + 1;
		} else {
			return (tmpboc.size() - 1) / bt_itemOnes.length + 1;
		}
	}

	//Main画面の更新を行う
	private void updateMain() {
		for (int i = 0; i < bt_itemOnes.length; i++) {
			// The global index for this slot on the current page, compared against the size of the
			// active list.
			int indexNum = page * bt_itemOnes.length + i;
			if (indexNum < (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE ?
					tmptdc.size() : tmpboc.size())) {
				bt_itemOnes[i].setVisible(true);
				// The colour is reset first so a slot reused on another page does not keep the
				// dark tint of an owned title.
				bt_itemOnes[i].setBindColor_Reset();

				if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
					bt_itemOnes[i].setText(tmptdc.get(indexNum).getTitlename());
					if (listkind == LISTKIND.SHOP_TITLE) {
						if (pd.getHaveTitleOnes(tmptdc.get(indexNum).getTitlename())) {
							// In the title shop, titles the player already owns are drawn darker.
							bt_itemOnes[i].setBindColor_Dark_extra();
						}
					}
				} else {
					bt_itemOnes[i].setText(tmpboc.get(indexNum).getName());
				}

				//所持数を表示するリスト
				if (listkind == LISTKIND.BAGSET || listkind == LISTKIND.MARKET) {
					// Counting lists use pattern 0 and show the bag count; the other lists use
					// pattern 1 and hide the label.
					bt_itemOnes[i].ChangePattern(0);
					text_onesNum[i].setVisible(true);
					text_onesNum[i].setText("" + pd.getBagOnes(tmpboc.get(indexNum).getID()));
					// Re-aligned to the right after setText, because the label width changes with
					// the number of digits.
					text_onesNum[i].setPosition(bt_itemOnes[i].getWidth() - 10.0f - text_onesNum[i].getWidth(),
							bt_itemOnes[i].getHeight() / 2.0f - text_onesNum[i].getHeight() / 2.0f);
				} else {
					bt_itemOnes[i].ChangePattern(1);
					text_onesNum[i].setVisible(false);
				}
			} else {
				// Slots past the end of the list are hidden, so the last page can show fewer than
				// sixteen buttons.
				bt_itemOnes[i].setVisible(false);
			}
		}
		// The page label is 1-based for display. For example, page 0 of 2 reads "ページ 1/2".
		text_page.setText("ページ " + (page + 1) + "/" + getNowPageMax());
	}

	//各アイテムボタンのセット
	private void setMain() {
		// Input stays blocked while the grid slides in from x = -1000 to 0 over 0.3 s. The
		// listener sets MAIN once the slide ends.
		phase = PHASE.WAIT;
		sheet_main.setVisible(true);
		sheet_main.setX(-1000);
		sheet_main.clearEntityModifiers();
		sheet_main.registerEntityModifier(
				new MoveXModifier(0.3f, -1000, 0.0f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Only here does the grid become interactive again after setMain.
						phase = PHASE.MAIN;
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
				}, EaseSineOut.getInstance()));
		updateMain();
	}

	/**
	 * The phase is not changed here; setDetail, called right after in myTouchEvent, sets WAIT.
	 */
	private void closeMain() {
		sheet_main.setVisible(true);
		sheet_main.setX(0);
		sheet_main.clearEntityModifiers();
		sheet_main.registerEntityModifier(
				new MoveXModifier(0.3f, 0.0f, -1000, bs.getIML_vis_false(), EaseSineOut.getInstance()));
	}

	//詳細のセット
	private void setDetail() {
		// Drops the detail sheet from y = -600 to 0 over 0.3 s and accepts detail input only after
		// the listener sets DETAIL.
		phase = PHASE.WAIT;
		sheet_detail.setVisible(true);
		sheet_detail.setY(-600);
		sheet_detail.clearEntityModifiers();
		sheet_detail.registerEntityModifier(
				new MoveYModifier(0.3f, -600, 0.0f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						phase = PHASE.DETAIL;
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
				}, EaseSineOut.getInstance()));
		//売却個数の初期化
		sellnum = 1;

		// updateDetail reads selNum, so selNum must already index the active list when setDetail
		// is called.
		updateDetail();
	}

	private void closeDetail() {
		// Slides the sheet back up to -600. The phase is left to the caller: setMain or close.
		sheet_detail.setVisible(true);
		sheet_detail.setY(0);
		sheet_detail.clearEntityModifiers();
		sheet_detail.registerEntityModifier(
				new MoveYModifier(0.3f, 0.0f, -600, bs.getIML_vis_false(), EaseSineOut.getInstance()));
	}

	//詳細部分の更新
	private void updateDetail() {
		//売却関連を使っていた場合（暫定）
		text_sellnotice.setVisible(false);
		// All sell controls are hidden first; only the MARKET branch shows the ones that apply to
		// the current item.
		text_sell_num.setVisible(false);
		cur_sell_l.setVisible(false);
		cur_sell_r.setVisible(false);

		// Title entries have no count, info or picture; only the name, kind and the shared title
		// price are shown.
		if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
			//タイトルの詳細を表示
			TitleDataClass tdc = tmptdc.get(selNum);

			text_detail_name.setText(tdc.getTitlename());
			text_detail_name.setPosition(window_detail.getWidth() / 2.0f - text_detail_name.getWidth() / 2.0f, 100);

			text_detail_kind.setText("【" + tdc.getKind().getName() + "】");
			// The kind label is right-aligned 20 px from the window's right edge in both branches.
			text_detail_kind.setPosition(window_detail.getWidth() - 20.0f - text_detail_kind.getWidth(), 20);

			text_detail_have.setVisible(false);

			text_detail_price.setVisible(true);
			text_detail_price.setText("価格:" + gd.SyogoPrice + "コイン");
			text_detail_price.setPosition(window_detail.getWidth() / 2.0f - text_detail_price.getWidth() / 2.0f, 200);

			text_detail_info.setVisible(false);
			text_detail_light.setVisible(false);
			text_detail_chicket.setVisible(false);

			//ボタン購入可否
			if (listkind == LISTKIND.SHOP_TITLE) {
				bt_detail_buy.setText("かう");
				// The buy button is dimmed when the coin balance is below the shared title price.
				// It is only recoloured here and still fires on release.
				if (pd.coin.getVal() >= gd.SyogoPrice) {
					bt_detail_buy.setBindColor_Reset();
				} else {
					bt_detail_buy.setBindColor_Dark();
				}
			}
			// In the title bag the action button becomes "set" and the price is hidden.
			if (listkind == LISTKIND.BAGTITLE) {
				bt_detail_buy.setText("セット");
				text_detail_price.setVisible(false);
			}

			//アイテム絵の廃棄
			try {
				// Any picture left from a previous item is queued for removal through bs.delent
				// instead of being detached here.
				if (detailSpriteLink != null) {
					//アイテムのテクスチャの廃棄
					bs.delent.add(detailSpriteLink);
					detailSpriteLink = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//アイテムの詳細を表示
			BaseObjectClass boc = tmpboc.get(selNum);

			// For items, the name is placed at the top left, unlike titles, whose name is centred
			// lower down.
			text_detail_name.setText(boc.getName());
			text_detail_name.setPosition(20.0f, 20);

			text_detail_kind.setText("【" + boc.getKind().getName() + "】");
			text_detail_kind.setPosition(window_detail.getWidth() - 20.0f - text_detail_kind.getWidth(), 20);

			text_detail_have.setText("所持数:" + pd.getBagOnes(boc.getID()));
			text_detail_have.setPosition(20.0f, 200);
			text_detail_have.setVisible(true);

			text_detail_price.setVisible(true);
			text_detail_price.setText("価格:" + boc.getPrice() + "コイン");
			text_detail_price.setPosition(window_detail.getWidth() - 20.0f - text_detail_price.getWidth(), 200);

			text_detail_info.setText(boc.getInfo());
			text_detail_info.setPosition(window_detail.getWidth() / 2.0f - text_detail_info.getWidth() / 2.0f, 240);
			text_detail_info.setVisible(true);

			text_detail_light.setVisible(false);
			text_detail_chicket.setVisible(false);
			// The light and ticket notes appear only for items with those flags and sit at y = 310
			// and 340 below the info text.
			if (boc.isLightObject()) {
				text_detail_light.setVisible(true);
				text_detail_light.setText("このアイテムは光源になります");
				text_detail_light.setColor(1, 1, 0);
				text_detail_light.setPosition(window_detail.getWidth() / 2.0f - text_detail_light.getWidth() / 2.0f, 310);
			}
			if (boc.isChicket()) {
				text_detail_chicket.setVisible(true);
				text_detail_chicket
						.setText("このアイテムはチケットを入手できます\n現在のチケット所持枚数：" + pd.getTicketOnes(boc.getID()));
				text_detail_chicket.setColor(1, 0.7f, 1);
				text_detail_chicket.setPosition(
						window_detail.getWidth() / 2.0f - text_detail_chicket.getWidth() / 2.0f, 340);
			}

			// Only shop lists get the buy label and the affordability check; BAGSET, TICKET and
			// MARKET relabel the button below.
			if (listkind != LISTKIND.BAGSET && listkind != LISTKIND.TICKET && listkind != LISTKIND.MARKET) {
				bt_detail_buy.setText("かう");

				//ボタン購入可否
				if (pd.coin.getVal() >= boc.getPrice()) {
					bt_detail_buy.setBindColor_Reset();

					//所持数が上限なら購入不可(999)
					if (pd.getBagOnes(boc.getID()) >= 999) {
						if (boc.isChicket()) {
							if (pd.getTicketOnes(boc.getID()) >= 999) {
								bt_detail_buy.setBindColor_Dark();
							}
						} else {
							bt_detail_buy.setBindColor_Dark();
						}
					}
				} else {
					bt_detail_buy.setBindColor_Dark();
				}
			}

			// BAGSET shows "set" and drops the price and ticket note, since nothing is bought.
			if (listkind == LISTKIND.BAGSET) {
				bt_detail_buy.setText("セット");
				text_detail_chicket.setVisible(false);
				text_detail_price.setVisible(false);
			}
			if (listkind == LISTKIND.TICKET) {
				bt_detail_buy.setText("えらぶ");
				text_detail_chicket.setVisible(false);
				text_detail_price.setVisible(false);
				text_detail_light.setVisible(false);

				//チケットの所持枚数
				text_detail_have.setText("所持枚数:" + pd.getTicketOnes(boc.getID()));
				text_detail_have.setPosition(20.0f, 200);
			}

			if (listkind == LISTKIND.MARKET) {
				bt_detail_buy.setText("うる");
				// The sell button starts enabled; a sell category of 3 or more dims it again
				// further down.
				bt_detail_buy.setBindColor_Reset();
				text_detail_light.setVisible(false);
				text_detail_chicket.setVisible(false);
				text_detail_price.setVisible(false);
				//ブロック・建材・壁紙は複数売れる
				if (boc.getKind() == ENUM_ITEMKIND.BLOCK || boc.getKind() == ENUM_ITEMKIND.KABEGAMI
						|| boc.getKind() == ENUM_ITEMKIND.KENZAI) {
					//売却数設定
					text_sellnotice.setVisible(true);
					text_sellnotice.setText("いくつ売りますか？");
					text_sellnotice.setPosition(window_detail.getWidth() / 2.0f - text_sellnotice.getWidth() / 2.0f,
							300);

					// BLOCK, KABEGAMI and KENZAI items can be sold in any count, so the count
					// label and its cursors are shown with the current sellnum.
					text_sell_num.setVisible(true);
					cur_sell_l.setVisible(true);
					cur_sell_r.setVisible(true);
					text_sell_num.setText("" + sellnum);
					text_sell_num.setPosition(window_detail.getWidth() / 2.0f - text_sell_num.getWidth() / 2.0f, 350);
				} else {
					text_sellnotice.setVisible(true);
					// Every other kind is listed one at a time, so the count controls are hidden,
					// while sellnum stays at whatever it was.
					text_sellnotice.setText("このアイテムは\n単品でのみ出品できます");
					text_sellnotice.setPosition(window_detail.getWidth() / 2.0f - text_sellnotice.getWidth() / 2.0f,
							300);

					text_sell_num.setVisible(false);
					cur_sell_l.setVisible(false);
					cur_sell_r.setVisible(false);
					text_sell_num.setText("");
				}

				//出品できないアイテム
				if (boc.getSellCategory() >= 3) {
					// This overrides both notices above, hides the count controls and dims the
					// button.
					text_sellnotice.setVisible(true);
					text_sellnotice.setText("このアイテムは出品できません");
					text_sellnotice.setPosition(window_detail.getWidth() / 2.0f - text_sellnotice.getWidth() / 2.0f,
							300);

					text_sell_num.setVisible(false);
					cur_sell_l.setVisible(false);
					cur_sell_r.setVisible(false);

					bt_detail_buy.setBindColor_Dark();
					text_sell_num.setText("");
				}
			}

			//アイテム絵再表示
			try {
				if (detailSpriteLink != null) {
					//アイテムのテクスチャの廃棄
					bs.delent.add(detailSpriteLink);
					detailSpriteLink = null;
				}
				//アイテム用のスプライトを取ってくる
				Sprite spr = bs.getSprite(gd.getItemtex().get(boc.getID()));
				// Centres the picture horizontally, with its vertical centre at y = 130 in the
				// window.
				spr.setPosition(window_detail.getWidth() / 2 - spr.getWidth() / 2,
						130 - spr.getHeight() / 2);
				window_detail.attachChild(spr);
				detailSpriteLink = spr;
				// Re-sorting applies z-order, so the texts at z = 10 draw over the newly attached
				// picture.
				window_detail.sortChildren();
			} catch (Exception e) {
				// A failure to load or attach the picture is only printed, so the detail text
				// still updates.
				e.printStackTrace();
			}
		}
	}

	private void setDefaultBOC() {
		// Fresh lists on each call, so every sort starts from this default order and DEFAULT just
		// restores it.
		tmpboc = new ArrayList<BaseObjectClass>();
		tmptdc = new ArrayList<TitleDataClass>();

		// Sell category 0 marks permanent stock of BLOCK, KENZAI and KABEGAMI items.
		if (listkind == LISTKIND.KENZAI) {
			for (BaseObjectClass boc : gd.getItems()) {
				if (boc.getKind() == ENUM_ITEMKIND.BLOCK || boc.getKind() == ENUM_ITEMKIND.KENZAI
						|| boc.getKind() == ENUM_ITEMKIND.KABEGAMI) {
					if (boc.getSellCategory() == 0) {
						tmpboc.add(boc);
					}
				}
			}
		} else if (listkind == LISTKIND.KENZAI_HIGAWARI) {
			// Seed = player ID parsed as an int plus gd.shopShuffleNumber, so a player sees the
			// same picks until that number changes. The ID must be a decimal integer string, or
			// parseInt throws.
			int sValue = Integer.parseInt(pd.getMyID()) + gd.shopShuffleNumber;
			Random rand = new Random(sValue);

			ArrayList<BaseObjectClass> candidates = new ArrayList<BaseObjectClass>();
			for (BaseObjectClass boc : gd.getItems()) {
				if (boc.getKind() == ENUM_ITEMKIND.BLOCK || boc.getKind() == ENUM_ITEMKIND.KENZAI
						|| boc.getKind() == ENUM_ITEMKIND.KABEGAMI) {
					if (boc.getSellCategory() == 1) {
						// Category 1 items are always candidates; category 2 items join only when
						// rand.nextInt(4) is 0, a one-in-four chance drawn in item order.
						candidates.add(boc);
					} else if (boc.getSellCategory() == 2) {
						//25%の確率で
						if (rand.nextInt(4) == 0) {
							candidates.add(boc);
						}
					}
				}
			}

			//候補の個数分のシャッフル値を取得
			int[] shuffleInt = ReturnShuffleNumber.get(candidates.size(), sValue);
			//ランダムな4つを
			for (int i = 0; i < 4; i++) {
				Print.print(shuffleInt[i]);
				// The first four entries of the index array from ReturnShuffleNumber, built from
				// the same seed, pick four candidates for the rotating stock.
				tmpboc.add(candidates.get(shuffleInt[i]));
			}
		} else if (listkind == LISTKIND.KAGU) {
			for (BaseObjectClass boc : gd.getItems()) {
				if (boc.getKind() == ENUM_ITEMKIND.KAGU || boc.getKind() == ENUM_ITEMKIND.KADEN
						|| boc.getKind() == ENUM_ITEMKIND.INTERIOR) {
					if (boc.getSellCategory() == 0) {
						tmpboc.add(boc);
					}
				}
			}
		} else if (listkind == LISTKIND.KAGU_HIGAWARI) {
			int sValue = Integer.parseInt(pd.getMyID()) + gd.shopShuffleNumber;
			Random rand = new Random(sValue);

			ArrayList<BaseObjectClass> candidates = new ArrayList<BaseObjectClass>();
			for (BaseObjectClass boc : gd.getItems()) {
				// Prints every item's name, kind and sell category before filtering.
				Print.print("TBOC:" + boc.getName() + " " + boc.getKind() + " " + boc.getSellCategory());
				if (boc.getKind() == ENUM_ITEMKIND.KAGU || boc.getKind() == ENUM_ITEMKIND.KADEN
						|| boc.getKind() == ENUM_ITEMKIND.INTERIOR) {
					if (boc.getSellCategory() == 1) {
						candidates.add(boc);
					} else if (boc.getSellCategory() == 2) {
						//25%の確率で
						if (rand.nextInt(4) == 0) {
							candidates.add(boc);
						}
					}
				}
			}

			//候補の個数分のシャッフル値を取得
			int[] shuffleInt = ReturnShuffleNumber.get(candidates.size(), sValue);
			//ランダムな4つを
			for (int i = 0; i < 4; i++) {
				// Same four-pick rule as the KENZAI rotation, applied to KAGU, KADEN and INTERIOR
				// candidates.
				tmpboc.add(candidates.get(shuffleInt[i]));
			}
		} else if (this.listkind == LISTKIND.BAGSET) {
			for (String s : pd.getBag().keySet()) {
				// Only bag entries with a positive count are listed. The order follows the bag
				// map's key iteration until the user sorts.
				if (pd.getBag().get(s) > 0) {
					tmpboc.add(gd.getBoc_id(s));
				}
			}
		} else if (this.listkind == LISTKIND.SHOP_TITLE) {
			for (TitleDataClass tdc : gd.getTdc()) {
				// The title shop lists every title, owned or not; updateMain dims the owned ones.
				tmptdc.add(tdc);
			}
		} else if (this.listkind == LISTKIND.BAGTITLE) {
			for (String s : pd.getHavetitle().keySet()) {
				if (pd.getHavetitle().get(s)) {
					// Only names mapped to true in the owned-title map are resolved to title data.
					tmptdc.add(gd.getTdc_name(s));
				}
			}
		} else if (this.listkind == LISTKIND.TICKET) {
			for (BaseObjectClass boc : gd.getItems()) {
				if (boc.getKind() == ENUM_ITEMKIND.KAGU || boc.getKind() == ENUM_ITEMKIND.KADEN
						|| boc.getKind() == ENUM_ITEMKIND.INTERIOR) {
					// The ticket list holds furniture-type items for which the player has at least
					// one ticket.
					if (pd.getTicketOnes(boc.getID()) > 0) {
						tmpboc.add(boc);
					}
				}
			}
		} else if (this.listkind == LISTKIND.MARKET) {
			for (String s : pd.getBag().keySet()) {
				if (pd.getBag().get(s) > 0) {
					// MARKET lists the same bag contents as BAGSET; sellability is decided per
					// item in updateDetail.
					tmpboc.add(gd.getBoc_id(s));
				}
			}
		}
	}

	private void sortMain(SORTKIND sk) {
		try {
			// Rebuilds the default list first, so DEFAULT needs no comparator and every sort
			// starts from the same base order.
			setDefaultBOC();

			// Title lists allow only the name and kind sorts; the price sorts leave them in
			// default order.
			if (listkind == LISTKIND.SHOP_TITLE || listkind == LISTKIND.BAGTITLE) {
				//五十音順(昇順)
				if (sk == SORTKIND.AIUEO_UP) {
					Collections.sort(tmptdc, new Comparator<TitleDataClass>() {
						@Override
						public int compare(TitleDataClass o1, TitleDataClass o2) {
							// Compares the getAiueo() strings with String.compareTo, which orders
							// by UTF-16 code unit.
							return o1.getAiueo().compareTo(o2.getAiueo());
						}
					});
				} else if (sk == SORTKIND.AIUEO_DOWN) {
					Collections.sort(tmptdc, new Comparator<TitleDataClass>() {
						@Override
						public int compare(TitleDataClass o1, TitleDataClass o2) {
							return o2.getAiueo().compareTo(o1.getAiueo());
						}
					});
				} else if (sk == SORTKIND.KIND) {
					Collections.sort(tmptdc, new Comparator<TitleDataClass>() {
						@Override
						public int compare(TitleDataClass o1, TitleDataClass o2) {
							// Orders by the declaration order of the kind enum, giving -1, 0 or 1.
							int val = o1.getKind().ordinal() - o2.getKind().ordinal();
							if (val < 0) {
								return -1;
							} else if (val > 0) {
								return 1;
							} else {
								return 0;
							}
						}
					});
				}
			} else {

				//五十音順(昇順)
				if (sk == SORTKIND.AIUEO_UP) {
					Collections.sort(tmpboc, new Comparator<BaseObjectClass>() {
						@Override
						public int compare(BaseObjectClass o1, BaseObjectClass o2) {
							// Item name sorts use getName_jp() rather than the displayed
							// getName().
							return o1.getName_jp().compareTo(o2.getName_jp());
						}
					});
				} else if (sk == SORTKIND.AIUEO_DOWN) {
					Collections.sort(tmpboc, new Comparator<BaseObjectClass>() {
						@Override
						public int compare(BaseObjectClass o1, BaseObjectClass o2) {
							return o2.getName_jp().compareTo(o1.getName_jp());
						}
					});
				} else if (sk == SORTKIND.KIND) {
					Collections.sort(tmpboc, new Comparator<BaseObjectClass>() {
						@Override
						public int compare(BaseObjectClass o1, BaseObjectClass o2) {
							int val = o1.getKind().ordinal() - o2.getKind().ordinal();
							if (val < 0) {
								return -1;
							} else if (val > 0) {
								return 1;
							} else {
								return 0;
							}
						}
					});
				} else if (sk == SORTKIND.PRICE_UP) {
					Collections.sort(tmpboc, new Comparator<BaseObjectClass>() {
						@Override
						public int compare(BaseObjectClass o1, BaseObjectClass o2) {
							// Ascending price; Collections.sort is stable, so equal prices keep
							// their default relative order.
							int val = o1.getPrice() - o2.getPrice();
							if (val < 0) {
								return -1;
							} else if (val > 0) {
								return 1;
							} else {
								return 0;
							}
						}
					});
				} else if (sk == SORTKIND.PRICE_DOWN) {
					Collections.sort(tmpboc, new Comparator<BaseObjectClass>() {
						@Override
						public int compare(BaseObjectClass o1, BaseObjectClass o2) {
							// Same difference with the signs swapped, giving descending price.
							int val = o1.getPrice() - o2.getPrice();
							if (val < 0) {
								return 1;
							} else if (val > 0) {
								return -1;
							} else {
								return 0;
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during rebuilding or sorting is printed and reported to the user as a
			// toast.
			malink.callToast("お使いのOSバージョンでは\nソート機能をご利用いただけません");
		}
	}

	//ソート形式
	private enum SORTKIND {
		/**
		 * The declaration order sets each sort button's grid position and its index in bts_sorts.
		 */
		DEFAULT {
			@Override
			public String getName() {
				return "デフォルト";
			}
		}, AIUEO_UP {
			@Override
			public String getName() {
				return "あいうえお\n昇順";
			}
		}, AIUEO_DOWN {
			@Override
			public String getName() {
				return "あいうえお\n降順";
			}
		}, KIND {
			@Override
			public String getName() {
				return "種類";
			}
		}, PRICE_UP {
			@Override
			public String getName() {
				return "価格\n安い順";
			}
		}, PRICE_DOWN {
			@Override
			public String getName() {
				return "価格\n高い順";
			}
		};

		/**
		 * Each constant supplies its button label; embedded newlines split it over two lines.
		 */
		public abstract String getName();
	}

	public enum LISTKIND {
		/**
		 * Chooses the source list, the action button label and which counts are shown.
		 */
		KENZAI, KENZAI_HIGAWARI, KAGU, KAGU_HIGAWARI, BAGSET, SHOP_TITLE, BAGTITLE, TICKET, MARKET
	}

	public enum BACKLISTBT {
		/**
		 * The result of myTouchEvent: NONE for no action, BACK when closed, ONESSET when an entry
		 * is chosen, BOUGHT after a purchase, SELL with a count stored in gd.
		 */
		NONE, BACK, ONESSET, BOUGHT, SELL
	}

	//リストクラスのフェーズ
	private enum PHASE {
		/**
		 * WAIT ignores all input, and each other phase enables only the buttons of its own sheet.
		 */
		WAIT, MAIN, DETAIL, SORT;
	}
}
