/*
 * Runs a shop scene with a scrolling two-layer background, a sliding main sheet holding a shop
 * button and a leave button, a character face, and two speech balloons. The phase field decides
 * what each touch does. FIRST steps through an intro dialogue on the first visit. MAIN presses and
 * releases the two buttons. SHOPMENU hands touches to the item list and shows a random
 * mini-balloon line every 720 updates. WAIT ignores the buttons while a slide or the fade-out
 * runs. plusLoadContents must run before prepare, because prepare uses the ilc and ccl objects
 * that plusLoadContents creates.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class HinaShopScene extends BaseScene {
	/**
	 * Picks the touch branch in onSceneTouchEvent; WAIT matches no branch, so taps are dropped
	 * until an animation's listener sets another phase.
	 */
	private PHASE phase;

	private BTsprite bt_Main;
	private BTTextSprite bt_back;
	private Sprite sp_face, sp_balloon, sp_balloon_mini;
	private Text text_balloon, text_balloon_mini;
	/**
	 * Set true only when the big balloon finishes popping in, so taps during the 0.2 s scale-up
	 * cannot skip an intro line.
	 */
	private boolean canstep;

	private ParallaxBackground plb;
	/**
	 * count_plb is the per-update counter fed to the parallax as its value; tcount is the index of
	 * the next intro line, running from 0 to 6.
	 */
	private int count_plb, tcount;

	private Entity sheet_MainList;
	private ItemListClass ilc;
	private CoinClass ccl;

	/**
	 * waitcount counts updates spent in SHOPMENU, and bought chooses the farewell line when
	 * leaving.
	 */
	private int waitcount;
	private boolean bought;

	public HinaShopScene(MultiSceneActivity pMainActivity) {
		super(pMainActivity);
		/** 背景色 */
		setBackground(new Background(0, 0.3f, 0));
		/** 使うテクスチャの名前とコードを登録 */
		for (int trIndex = 0; trIndex < TextureEntry.values().length; trIndex++) {
			// Only entries flagged for loading and having a non-empty asset path are registered,
			// under the name that getSprite later looks up.
			if (TextureEntry.values()[trIndex].isLoad() && !TextureEntry.values()[trIndex].getCode().isEmpty()) {
				arTR.add(new TextureCode(TextureEntry.values()[trIndex].getName(), TextureEntry.values()[trIndex].getCode()));
			}
		}
		/** 使うボタンスプライトのタイルド型を記述 */
		for (int ttrIndex = 0; ttrIndex < ButtonSpriteDef.values().length; ttrIndex++) {
			// Entries whose getDas returns null are skipped.
			if (ButtonSpriteDef.values()[ttrIndex].getDas() != null) {
				arTTR.add(ButtonSpriteDef.values()[ttrIndex].getDas());
			}
		}
	}

	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();

		phase = PHASE.MAIN;

		/** 背景を作成 */
		plb = new ParallaxBackground(1, 1, 1);
		count_plb = 0;
		final Sprite sp = getSprite("back_shop");
		// Both layers use the same texture and factor -0.6, and the second sits 300 lower, so the
		// two scroll together as one taller strip.
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sp));
		final Sprite sp2 = getSprite("back_shop");
		sp2.setY(300);
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sp2));

		setBackground(plb);

		// ccl is built before ilc in plusLoadContents because ilc's constructor takes it.
		ilc.prepare();
		ccl.prepare();
		ccl.set();

		/** メインリスト画面 */
		sheet_MainList = new Entity();
		attachChild(sheet_MainList);

		bt_Main = getBTsprite(getTiledTextureRegion("bt_shopkind").getTextureRegion(0));
		// Centres the button on x = 300; a 200-wide button lands at x = 200.
		bt_Main.setPosition(300f - bt_Main.getWidth() / 2f, 100f);
		sheet_MainList.attachChild(bt_Main);

		bt_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),
				false);
		bt_back.setText("店を出る");
		bt_back.setPosition(10, 10);
		sheet_MainList.attachChild(bt_back);

		sp_face = getSprite("sp_face");
		sp_face.setZIndex(0);
		// Pins the face to the bottom-right of a 1000 by 600 area; a 250 by 400 face sits at (750,
		// 200).
		sp_face.setPosition(1000f - sp_face.getWidth(),
				600f - sp_face.getHeight());
		attachChild(sp_face);

		sp_balloon = getSprite("sp_balloon"); // ふきだし
		sp_balloon.setZIndex(10);
		sp_balloon.setPosition(70f, 130f);
		sp_balloon.setVisible(false);
		attachChild(sp_balloon);

		text_balloon = getTEXT_C(gd.getFont(FONTS.FONT_R25), 150);
		text_balloon.setText("テキストテスト");
		// Centres the text in the balloon, then shifts it 30 left.
		text_balloon.setPosition(sp_balloon.getWidth() / 2 - 30 - text_balloon.getWidth() / 2,
				sp_balloon.getHeight() / 2 - text_balloon.getHeight() / 2);
		sp_balloon.attachChild(text_balloon);

		tcount = 0;
		canstep = false; // タッチで会話を進められるかのフラグ

		sp_balloon_mini = getSprite("sp_balloon_mini"); // ふきだし
		sp_balloon_mini.setZIndex(10);
		sp_balloon_mini.setPosition(980f - sp_balloon_mini.getWidth(), 20f);
		sp_balloon_mini.setVisible(false);
		attachChild(sp_balloon_mini);

		text_balloon_mini = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_balloon_mini.setText("テキストテスト");
		text_balloon_mini.setPosition(sp_balloon_mini.getWidth() / 2 - text_balloon_mini.getWidth() / 2,
				(sp_balloon_mini.getHeight() - 15) / 2 - text_balloon_mini.getHeight() / 2);
		sp_balloon_mini.attachChild(text_balloon_mini);

		if (!pd.already_hinashop.getVal()) {
			phase = PHASE.FIRST;
			sheet_MainList.setVisible(false);
			stepEvent();
		} else {
			updateText_mini("よく来たわね！");
		}

		waitcount = 0;
		bought = false;

		// Sorting applies the z-indexes, so the face at 0 draws under the balloons at 10.
		sortChildren();
		myhud.sortChildren();

		if (gd.bzm.getState() != 1) gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents() {
		ccl = new CoinClass(this);
		ilc = new ItemListClass(this, ccl);

		/** BGM事前ロード */
		if (gd.bzm.getState() != 1) gd.bzm.prepareBGM(R.raw.remikari_theme);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pEvent) {
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN
				&& pEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ma.GameFinish();
		}
		/* ボタンなどを実装したければtrueにする */
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The counter grows once per update, not by elapsed seconds, so the scroll speed follows
		// the update rate.
		count_plb++;
		plb.setParallaxValue(count_plb);

		if (phase == PHASE.SHOPMENU) {
			waitcount++;
			// At 60 updates per second, 720 is about 12 seconds between idle lines.
			if (waitcount >= 720) {
				waitcount = 0;
				// nextInt(3) yields 0, 1 or 2, choosing one of the three lines.
				final int dice = ra.nextInt(3);
				if (dice == 0) {
					updateText_mini("何買うの？");
				} else if (dice == 1) {
					updateText_mini("買ってって～");
				} else {
					updateText_mini("これなんか\nどうかしら？");
				}
			}
		}

		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		/** 最終タッチ位置更新 */
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();

		if (phase == PHASE.SHOPMENU) {
			// Every touch action in SHOPMENU goes to the item list, which reports BACK, BOUGHT or
			// something else.
			final ItemListClass.BACKLISTBT t1 = ilc.myTouchEvent(pSceneTouchEvent);
			if (t1 == ItemListClass.BACKLISTBT.BACK) {
				set_MainList();
			} else if (t1 == ItemListClass.BACKLISTBT.BOUGHT) {
				updateText_mini("はい、まいど～！");
				// Resetting the counter keeps an idle line from covering the thank-you line right
				// away.
				waitcount = 0;
				bought = true;
			}
		}

		// A press only arms the buttons; the UP or CANCEL branch below decides whether they act.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				bt_Main.checkTouch();
				bt_back.checkTouch();
			} else if (phase == PHASE.FIRST) {
				if (canstep) {
					// stepEvent returns false once all six lines are shown, which closes the
					// balloon, brings back the main sheet and sets the visited flag.
					if (!stepEvent()) {
						sp_balloon.clearEntityModifiers();
						sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 1f, 0, getIML_vis_false(),
								EaseBackIn.getInstance()));
						// set_MainList overrides this with WAIT at once, and MAIN returns only
						// when the slide ends.
						phase = PHASE.MAIN;
						set_MainList();
						pd.already_hinashop.set(true, true);
					}
				}
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
				|| pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				if (bt_Main.checkRelease()) {
					phase = PHASE.SHOPMENU;
					close_MainList();
					ilc.set(ItemListClass.LISTKIND.SHOP_TITLE);
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_back.checkRelease()) {
					// WAIT blocks more taps during the 0.6 s fade, and the listener then releases
					// this scene and loads MainScene.
					phase = PHASE.WAIT;
					setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
					if (bought) {
						updateText_mini("また来てね～！");
					} else {
						updateText_mini("そんな～");
					}
					gd.pse(SOUNDS.CANCEL);
				}
			}
			// lastbt is cleared on every release or cancel, whatever the phase.
			lastbt = null;
		}
		return false;
	}

	private void set_MainList() {
		phase = PHASE.WAIT;
		sheet_MainList.setVisible(true);
		// Starts offscreen at -1000 and slides to 0 over 0.3 s.
		sheet_MainList.setX(-1000);
		sheet_MainList.clearEntityModifiers();
		sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f, -1000, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
						phase = PHASE.MAIN;
					}

				}, EaseSineOut.getInstance()));
	}

	private void close_MainList() {
		sheet_MainList.setVisible(true);
		sheet_MainList.setX(0);
		sheet_MainList.clearEntityModifiers();
		// Slides the sheet from 0 to -1000 over 0.3 s, and the getIML_vis_false listener runs when
		// the slide ends.
		sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f, 0, -1000, getIML_vis_false(),
				EaseSineOut.getInstance()));
	}

	private void updateText(final String text) {
		sp_balloon.setVisible(true);
		canstep = false;
		sp_balloon.clearEntityModifiers();
		// Resetting the scale and clearing modifiers makes each new line pop from zero, even if
		// the previous pop was cut short.
		sp_balloon.setScale(0);
		sp_balloon.registerEntityModifier(new ScaleModifier(0.2f, 0, 1f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				canstep = true;
			}

		}, EaseBackOut.getInstance()));
		text_balloon.setText(text);
		// Repositioning after setText keeps the new text centred, since its width changes with the
		// content.
		text_balloon.setPosition(sp_balloon.getWidth() / 2 - 30 - text_balloon.getWidth() / 2,
				sp_balloon.getHeight() / 2 - text_balloon.getHeight() / 2);
	}

	private boolean stepEvent() {
		// The sound plays before the bound check, so the final tap that ends the dialogue still
		// makes it.
		gd.pse(SOUNDS.PON);
		if (tcount >= 6) {
			return false;
		}

		String s = "";
		if (tcount == 0) {
			s = "あっ、お客さんだわ！\nいらっしゃい！";
		} else if (tcount == 1) {
			s = "もー、厄神の薄給じゃ\n全然食ってけないわ！";
		} else if (tcount == 2) {
			s = "最近全然原作への出番もないし\n副業でもしないと\nやってらんないわよ！";
		} else if (tcount == 3) {
			s = "というわけで\n店を開いてみたわ。\n家に付けられる称号を\n販売してるわよ。";
		} else if (tcount == 4) {
			s = "ほれ！全部" + gd.SyogoPrice + "コインの\n激安価格だから\n気に入ったのを\nどんどん買ってってよ！";
		} else if (tcount == 5) {
			s = "さぁさぁ！\n何を買うのかしら？";
		}
		updateText(s);
		tcount++;
		return true;
	}

	private void updateText_mini(final String text) {
		sp_balloon_mini.setVisible(true);
		sp_balloon_mini.clearEntityModifiers();
		sp_balloon_mini.setScale(0);
		// The mini balloon grows for 0.2 s, holds for 1 s and shrinks for 0.2 s, about 1.4 s in
		// all; a new call restarts this sequence.
		sp_balloon_mini.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 0, 1f,
				EaseBackOut.getInstance()), new DelayModifier(1f), new ScaleModifier(0.2f, 1f, 0, getIML_vis_false(),
				EaseBackIn.getInstance())));
		text_balloon_mini.setText(text);
		text_balloon_mini.setPosition(sp_balloon_mini.getWidth() / 2 - text_balloon_mini.getWidth() / 2,
				(sp_balloon_mini.getHeight() - 15) / 2 - text_balloon_mini.getHeight() / 2);
	}

	/**
	 * No scene-specific objects are released here.
	 */
	@Override
	public void plusEndSceneRelease() {

	}

	/**
	 * Maps each lookup name used with getSprite to its asset path; isLoad controls whether the
	 * constructor registers the entry.
	 */
	private enum TextureEntry {
		back_shop {
			@Override
			public String getName() {
				return "back_shop";
			}

			@Override
			public String getCode() {
				return "common/back_hinashop";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		bt_back {
			@Override
			public String getName() {
				return "bt_back";
			}

			@Override
			public String getCode() {
				return "mainmenu/bt_back";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_face {
			@Override
			public String getName() {
				return "sp_face";
			}

			@Override
			public String getCode() {
				return "common/sp_hina";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_balloon {
			@Override
			public String getName() {
				return "sp_balloon";
			}

			@Override
			public String getCode() {
				return "common/sp_balloon";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_balloon_mini {
			@Override
			public String getName() {
				return "sp_balloon_mini";
			}

			@Override
			public String getCode() {
				return "common/sp_balloon_mini";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		;

		public abstract String getName();

		public abstract String getCode();

		public abstract boolean isLoad();
	}

	/**
	 * Tiled button textures registered by the constructor; prepare takes frame 0 of bt_shopkind
	 * and bt_default_set.
	 */
	private enum ButtonSpriteDef {
		bt_mains {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						"bt_mains",
						"mainmenu/bt_mains",
						new Intint(2, 3)
						);
			}
		},
		bt_shopkind {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						"bt_shopkind",
						"common/bt_shopkind",
						new Intint(1, 3)
						);
			}
		},
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						"bt_default_set",
						"common/bt_default_set",
						new Intint(3, 2)
						);
			}
		},
		;

		public abstract DefineAnimatedSpriteBase getDas();
	}

	/**
	 * MAIN is the resting state, SHOPMENU shows the item list, FIRST plays the intro, and WAIT
	 * covers transitions.
	 */
	private enum PHASE {
		WAIT,
		MAIN,
		SHOPMENU,
		FIRST,
	}
}
