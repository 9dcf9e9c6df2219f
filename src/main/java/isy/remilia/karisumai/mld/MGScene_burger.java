/*
 * Runs a memory mini-game in which three customers each show one ordered item and the player then
 * taps the same three items in the same order. prepare builds every sprite once, with the info
 * sheet showing and the shutter closed. The info and result buttons lead to setRetry, which opens
 * the shutter and, after the start animation, calls setRequest. onManagedUpdate then paces each
 * round frame by frame: it shows the three order bubbles, unlocks the item buttons and checks the
 * taps that onSceneTouchEvent records in answer. A mismatch leads to setFinish and then setResult,
 * which pays coins and shows the result sheet.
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
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

public class MGScene_burger extends BaseScene {

	/**
	 * Gates both the per-frame game logic and which buttons respond to touch; WAIT is set whenever
	 * input and round logic must pause during an animation.
	 */
	private PHASE phase;

	private enum PHASE {
		WAIT, INFO, HOWTO, READY, MAIN, FINISH, RESULT, CHECK
	}

	/**
	 * Background that scrolls continuously; count_plb is its ever-increasing parallax value,
	 * bumped once per frame in onManagedUpdate.
	 */
	private ParallaxBackground plb;
	private int count_plb;

	/**
	 * Two-part cover that setRetry slides up to reveal the game and setFinish slides back down
	 * before the result sheet appears.
	 */
	private Entity sheet_shutter;
	private Sprite[] sp_shutter = new Sprite[2];
	private Rectangle[] rect_shutter = new Rectangle[2];

	private BTTextSprite bt_start, bt_cancel, bt_howto;
	private Sprite sp_remilia_back, sp_remilia_baito, sp_baito, sp_mgname,
			sp_remilia_baitostart;
	private Entity sheet_info;

	private Rectangle sheet_howto;
	private BTTextSprite bt_howto_back;
	private Text text_howto;

	private Entity sheet_result;
	private Sprite sp_minigameresult, sp_minigamefinish;
	private Text text_result;
	private BTTextSprite bt_result_retry, bt_result_back;
	private BTsprite bt_result_share;

	private Sprite sp_minigamestart, sp_maru, sp_batsu;

	private Entity sheet_cook, sheet_request;
	/**
	 * Eight item buttons; a button's index is stored directly as the player's answer, so it must
	 * line up with the BURGERS ordinals and the sp_burgers tile indices.
	 */
	private BTsprite[] bt_burgers = new BTsprite[8];

	/**
	 * One slot per customer, in order: the face, its speech bubble, the order text inside the
	 * bubble, and the item sprite that appears when the player fills that slot.
	 */
	private Sprite[] sp_customer = new Sprite[3];
	private Sprite[] talk_burger = new Sprite[3];
	private Text[] text_request = new Text[3];
	private AnimatedSprite[] sp_burgers = new AnimatedSprite[3];

	/**
	 * BURGERS ordinals (0 to 7) picked for the current round, one per customer.
	 */
	private int[] request = new int[3];
	/**
	 * Button indices the player tapped this round; setRequest resets each to -1, which never
	 * equals a request value, so an untapped slot fails the check.
	 */
	private int[] answer = new int[3];

	/**
	 * False while customers are showing their orders, true while the player may tap items.
	 */
	private boolean onCooking;

	/**
	 * score counts successful rounds, count is the frame counter that paces both halves of a
	 * round, and tprogress is how many of the three answer slots are filled.
	 */
	private int score, count, tprogress;

	/**
	 * Orderable items; the ordinal doubles as button index and tile index, and getName supplies
	 * the text shown in the order bubble.
	 */
	private enum BURGERS {
		HAMBURGER {
			public String getName() {
				return "ハンバーガー";
			}
		},
		BIGBURGER {
			public String getName() {
				return "ビッグバーガー";
			}
		},
		CHEEZEBURGER {
			public String getName() {
				return "チーズバーガー";
			}
		},
		URTRABURGER {
			public String getName() {
				return "特大バーガー";
			}
		},
		POTATO {
			public String getName() {
				return "ポテト";
			}
		},
		COLA {
			public String getName() {
				return "コーラ";
			}
		},
		VANILLA {
			public String getName() {
				return "バニラシェイク";
			}
		},
		NUGGET {
			public String getName() {
				return "ナゲット";
			}
		};

		public abstract String getName();
	}

	/**
	 * Registers textures before loading: each TXS entry flagged for loading with a non-empty path
	 * goes into arTR, and each TLTXS definition that is not null goes into arTTR.
	 */
	public MGScene_burger(MultiSceneActivity ma) {
		super(ma);
		this.setBackground(new Background(0.4f, 0.4f, 0.4f));
		for (int i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad()
					&& !TXS.values()[i].getCode().isEmpty()) {
				this.arTR.add(new TextureCode(TXS.values()[i].getName(),
						TXS.values()[i].getCode()));
			}
		}
		for (int i = 0; i < TLTXS.values().length; i++) {
			if (TLTXS.values()[i].getDas() != null) {
				this.arTTR.add(TLTXS.values()[i].getDas());
			}
		}
	}

	@Override
	public void plusLoadContents() {
		// The minigame BGM is only prepared when bzm's state is not 1, the same condition prepare
		// uses before starting playback.
		if (this.gd.bzm.getState() != 1) {
			this.gd.bzm.prepareBGM(R.raw.remikari_minigame);
		}
	}

	/**
	 * Builds the whole scene in one pass; every sheet except the info sheet and the shutter starts
	 * hidden, and visibility is then toggled by the phase methods rather than by creating entities
	 * again.
	 */
	@Override
	public void prepare() {
		this.ma.Ad_stop();
		this.ma.ADmob_stop();

		// The scene opens on the start, cancel and how-to buttons, which only respond in INFO.
		phase = PHASE.INFO;
		this.plb = new ParallaxBackground(1f, 1f, 1f);
		this.count_plb = 0;
		Sprite sp_pa;
		sp_pa = getSprite("back");
		this.plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(
				-0.6f, sp_pa));
		this.setBackground(this.plb);
		this.sp_remilia_back = getSprite("sp_remilia_back");
		this.sp_remilia_back.setPosition(
				980 - sp_remilia_back.getWidth(), 60);
		this.sp_remilia_back.setZIndex(1);
		this.sp_remilia_back.setAlpha(0.7f);
		this.attachChild(this.sp_remilia_back);

		this.sheet_shutter = new Entity();
		this.sheet_shutter.setVisible(true);
		this.sheet_shutter.setZIndex(100);
		this.attachChild(this.sheet_shutter);
		float color_modify = 0.3f;
		// Shutter layout on the 1000x600 scene: bars of 50 px at y 0 and 550 and two shutter
		// sprites at x 0 and 500, starting at y 50, so the closed shutter covers the screen at
		// position 0.
		for (int i = 0; i < 2; i++) {
			this.rect_shutter[i] = this.getRectangle(1000, 50);
			this.rect_shutter[i]
					.setPosition(0, i * 550);
			this.rect_shutter[i].setColor(color_modify, color_modify,
					color_modify);
			this.sheet_shutter.attachChild(this.rect_shutter[i]);
			this.sp_shutter[i] = getSprite("sp_shutter");
			this.sp_shutter[i].setPosition(i * 500, 50);
			this.sheet_shutter.attachChild(this.sp_shutter[i]);
		}

		// Title sheet (z 110) sits above the shutter (z 100) so it is visible while the shutter is
		// still closed.
		this.sheet_info = new Entity();
		this.sheet_info.setZIndex(110);
		this.attachChild(this.sheet_info);
		this.sp_remilia_baitostart = getSprite("sp_remilia_baitostart");
		this.sp_remilia_baitostart.setPosition(500
				- sp_remilia_baitostart.getWidth() / 2, 370
				- this.sp_remilia_baitostart.getHeight() / 2);
		this.sp_remilia_baitostart.setZIndex(-1);
		this.sheet_info.attachChild(this.sp_remilia_baitostart);
		this.bt_start = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0),
				this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_start.setPosition(200 - bt_start.getWidth() / 2, 480);
		this.bt_start.setText("はじめる！");
		this.sheet_info.attachChild(this.bt_start);
		this.bt_cancel = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1),
				this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_cancel.setPosition(500 - bt_cancel.getWidth() / 2, 480);
		this.bt_cancel.setText("バックレる");
		this.sheet_info.attachChild(this.bt_cancel);
		this.bt_howto = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_middle_set").getTextureRegion(2),
				this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_howto.setPosition(800 - bt_howto.getWidth() / 2, 480);
		this.bt_howto.setText("あそびかた");
		this.sheet_info.attachChild(this.bt_howto);
		this.sp_baito = getSprite("sp_baito");
		this.sp_baito.setRotation(-10);
		this.sp_baito.setPosition(30, 30);
		this.sheet_info.attachChild(this.sp_baito);
		this.sp_mgname = getSprite("sp_mgname");
		this.sp_mgname.setPosition(
				990 - sp_mgname.getWidth(), 10);
		this.sheet_info.attachChild(this.sp_mgname);

		// Semi-transparent full-screen rectangle at z 120, above the info sheet, so it hides the
		// title buttons while the rules are open.
		this.sheet_howto = this.getRectangle(1000, 600);
		this.sheet_howto.setColor(0f, 0f, 0f, 0.8f);
		this.sheet_howto.setZIndex(120);
		this.sheet_howto.setVisible(false);
		this.attachChild(this.sheet_howto);
		this.text_howto = getTEXT_C(this.gd.getFont(FONTS.FONT_R25), 300);
		this.sheet_howto.attachChild(this.text_howto);
		this.text_howto
				.setText("ハンバーガー屋でバイトです。\n"
						+ "客がそれぞれ商品を注文してきますので\n"
						+ "順番をしっかり覚えてその通りに提供しましょう。\n\n"
						+ "三人の客が注文を言い終わると商品を選択できます。\n"
						+ "次の注文が入る前に急いで選択しましょう。\n"
						+ "選んだ三つの商品と順番が合っていれば成功です。\n\n"
						+ "注文は再確認できないのでしっかり見ておきましょう。\n"
						+ "テンポよく表示されますが、プレイヤーはリズムに乗る必要はありません。\n\n"
						+ "失敗するまで続けることができます。。\n" + "成功回数×1コインをバイト代としてもらえます。");
		this.text_howto.setPosition(500 - text_howto.getWidth() / 2, 60);
		this.bt_howto_back = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_default_set").getTextureRegion(
						0), this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_howto_back.setPosition(500 - bt_howto_back.getWidth() / 2, 480);
		this.bt_howto_back.setText("もどる");
		this.sheet_howto.attachChild(this.bt_howto_back);

		// Result sheet shares z 110 with the info sheet and stays hidden until setResult.
		this.sheet_result = new Entity();
		this.sheet_result.setZIndex(110);
		this.sheet_result.setVisible(false);
		this.attachChild(this.sheet_result);
		this.sp_minigameresult = getSprite("sp_minigameresult");
		this.sp_minigameresult.setPosition(500
				- sp_minigameresult.getWidth() / 2, 10);
		this.sheet_result.attachChild(this.sp_minigameresult);
		this.text_result = getTEXT_C(this.gd.getFont(FONTS.FONT_R25), 300);
		this.text_result.setText("テスト");
		this.sheet_result.attachChild(text_result);
		this.bt_result_retry = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_default_set").getTextureRegion(
						1), this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_result_retry.setPosition(300
				- bt_result_retry.getWidth() / 2, 480);
		this.bt_result_retry.setText("もっかい");
		this.sheet_result.attachChild(this.bt_result_retry);
		this.bt_result_back = getBTTextSprite_C(
				this.getTiledTextureRegion("bt_default_set").getTextureRegion(
						0), this.gd.getFont(FONTS.FONT_M30), false);
		this.bt_result_back.setPosition(500
				- bt_result_back.getWidth() / 2, 480);
		this.bt_result_back.setText("かえる");
		this.sheet_result.attachChild(this.bt_result_back);
		this.bt_result_share = getBTsprite("bt_share");
		this.bt_result_share.setPosition(
				800 - bt_result_share.getWidth() / 2, 480);
		this.sheet_result.attachChild(this.bt_result_share);
		this.sp_remilia_baito = getSprite("sp_remilia_baito");
		this.sp_remilia_baito.setPosition(540, 270);
		this.sheet_result.attachChild(this.sp_remilia_baito);
		this.sp_minigamefinish = getSprite("sp_minigamefinish");
		this.sp_minigamefinish.setPosition(500 - sp_minigamefinish.getWidth()
				/ 2, 300 - sp_minigamefinish.getHeight() / 2);
		this.sp_minigamefinish.setZIndex(200);
		this.sp_minigamefinish.setVisible(false);
		this.attachChild(sp_minigamefinish);

		// Start and finish banners use z 200, above everything else, and are shown only during
		// their animations.
		this.sp_minigamestart = getSprite("sp_minigamestart");
		this.sp_minigamestart.setPosition(500 - sp_minigamestart.getWidth() / 2,
				300 - sp_minigamestart.getHeight() / 2);
		this.sp_minigamestart.setZIndex(200);
		this.sp_minigamestart.setVisible(false);
		this.attachChild(sp_minigamestart);

		// ----------------------------------------------------------------------------
		this.sheet_cook = new Entity();
		this.sheet_cook.setZIndex(10);
		this.sheet_cook.setVisible(false);
		this.attachChild(this.sheet_cook);
		for (int i = 0; i < this.bt_burgers.length; i++) {
			this.bt_burgers[i] = getBTsprite(this.getTiledTextureRegion(
					"bt_burgers").getTextureRegion(i));
			// Grid of four columns 250 px apart and two rows 150 px apart; for example i = 5 gives
			// column 1 and row 1, so the button is centred at x 375 with its top at y 210.
			this.bt_burgers[i].setPosition(i % 4 * 250 + 125
					- this.bt_burgers[i].getWidth() / 2, i / 4 * 150 + 60);
			// Buttons start darkened; setCook brightens them only while taps are accepted, and
			// detCook darkens them again.
			this.bt_burgers[i].setBindColor_Dark();
			this.sheet_cook.attachChild(this.bt_burgers[i]);
		}
		this.onCooking = false;// false:お客さん注文中

		this.sheet_request = new Entity();
		this.sheet_request.setZIndex(11);
		this.sheet_request.setVisible(false);
		this.attachChild(this.sheet_request);
		for (int i = 0; i < this.sp_customer.length; i++) {
			this.sp_customer[i] = this.getSprite(this
					.getTiledTextureRegion("sp_ramenface").getTextureRegion(i));
			// Customer centres fall at x 150, 500 and 850 and each face is bottom-aligned to y
			// 600; face i uses tile i of sp_ramenface.
			this.sp_customer[i].setPosition(i * 350 + 150
					- this.sp_customer[i].getWidth() / 2,
					600 - this.sp_customer[i].getHeight());
			this.sheet_request.attachChild(this.sp_customer[i]);
			this.talk_burger[i] = this.getSprite("talk_burger");
			// The bubble is a child of the face, so its coordinates are local: centred
			// horizontally and placed 10 px above the face's top edge.
			this.talk_burger[i].setPosition(
					this.sp_customer[i].getWidth() / 2
							- this.talk_burger[i].getWidth() / 2, -10
							- this.talk_burger[i].getHeight());
			this.talk_burger[i].setVisible(false);
			this.sp_customer[i].attachChild(this.talk_burger[i]);
			this.text_request[i] = this.getTEXT_C(this.gd.getFont(FONTS.FONT_R25), 50);
			this.talk_burger[i].attachChild(this.text_request[i]);
			this.sp_burgers[i] = this.getAnimatedSprite("sp_burgers");
			// Item sprite is also a child of the face, sitting just above its top edge; its tile
			// is set later to the tapped button index.
			this.sp_burgers[i].setPosition(this.sp_customer[i].getWidth() / 2
					- this.sp_burgers[i].getWidth() / 2,
					-this.sp_burgers[i].getHeight());
			this.sp_burgers[i].setVisible(false);
			this.sp_customer[i].attachChild(this.sp_burgers[i]);
		}
		this.score = 0;
		this.count = 0;
		this.tprogress = 0;

		// Success and failure marks at z 150 sit above the cook and request sheets but below the
		// start and finish banners.
		this.sp_maru = getSprite("sp_maru");
		this.sp_maru.setPosition(500 - this.sp_maru.getWidth() / 2, 250
				- this.sp_maru.getHeight() / 2);
		this.sp_maru.setVisible(false);
		this.sp_maru.setZIndex(150);
		this.attachChild(this.sp_maru);
		this.sp_batsu = getSprite("sp_batsu");
		this.sp_batsu.setPosition(500 - this.sp_batsu.getWidth() / 2, 250
				- this.sp_batsu.getHeight() / 2);
		this.sp_batsu.setVisible(false);
		this.sp_batsu.setZIndex(150);
		this.attachChild(this.sp_batsu);
		// ----------------------------------------------------------------------------
		this.sortChildren();
		this.myhud.sortChildren();
		if (this.gd.bzm.getState() != 1) {
			this.gd.bzm.playStart();
		}
	}

	@Override
	public void plusEndSceneRelease() {
		this.print("endscene");
		this.gd.bzm.stop();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent pKeyEvent) {
		// Any back-key press ends the game through ma.GameFinish regardless of phase; returning
		// false leaves the event unconsumed.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN
				&& pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.ma.GameFinish();
		}
		return false;
	}

	/**
	 * Drives the round timing; all game logic runs only in MAIN, so setting phase to WAIT freezes
	 * a round while an animation plays.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Incremented every frame whatever the phase, so the background keeps scrolling on the
		// title and result screens.
		this.count_plb++;
		this.plb.setParallaxValue(this.count_plb);
		if (this.phase == PHASE.MAIN) {
			if (!this.onCooking) {
				this.count++;
				// frames per step, shrinking with the score
				int sp = 36 - this.score * 2;
				// Floor of 16 frames per step; score 0 gives 36, score 5 gives 26, and any score
				// of 10 or more gives 16.
				if (sp <= 16) {
					sp = 16;
				}
				if (this.count % sp == 0) {
					// Step number: with sp = 36, count 36 gives 0, 72 gives 1, 108 gives 2 and 144
					// gives 3.
					int n = this.count / sp - 1;
					// Steps 0 to 2 reveal one bubble each in customer order, so the player sees
					// the orders one at a time.
					if (n < 3) {
						this.talk_burger[n].setVisible(true);
						this.gd.pse(SOUNDS.PRESS);
					} else {
						// Step 3 hides all bubbles and unlocks the buttons; count restarts at 0 so
						// the tapping window is measured from this frame.
						this.onCooking = true;
						for (int i = 0; i < 3; i++) {
							this.talk_burger[i].setVisible(false);
						}
						this.setCook();
						this.count = 0;
						this.gd.pse(SOUNDS.DECIDE);
					}
				}
			} else {
				this.count++;
				int sp = 36 - this.score * 2;
				if (sp <= 16) {
					sp = 16;
				}
				// The tapping window lasts 4 * sp frames, for example 144 frames at score 0; steps
				// 0 to 2 do nothing, and the answers are only judged at step 3 no matter how early
				// all three taps arrive.
				if (this.count % sp == 0) {
					int n = this.count / sp - 1;
					if (n >= 3) {
						boolean correct = true;
						// The order matters: each slot is compared position by position, so the
						// right items in a different order still fail.
						for (int i = 0; i < this.request.length; i++) {
							if (this.request[i] != this.answer[i]) {
								correct = false;
								break;
							}
						}
						// Success resets the counters and starts a new round at once; score rises
						// first, so the next round already uses the shorter step.
						if (correct) {// せいかーい
							this.sp_maru.setVisible(true);
							this.sp_maru.setScale(2f);
							this.sp_maru.clearEntityModifiers();
							this.sp_maru
									.registerEntityModifier(new SequenceEntityModifier(
											new ScaleModifier(0.2f, 2f, 1f),
											new DelayModifier(0.1f,
													this.getIML_vis_false())));
							this.score += 1;
							this.count = 0;
							this.tprogress = 0;
							this.onCooking = false;
							this.detCook();
							this.setRequest();
							this.gd.pse(SOUNDS.SEIKAI);
						} else {// はずれ
							// WAIT stops this check from running again on later frames and blocks
							// taps while the failure mark animates.
							this.phase = PHASE.WAIT;
							this.sp_batsu.setVisible(true);
							this.sp_batsu.setScale(2f);
							this.sp_batsu.clearEntityModifiers();
							this.sp_batsu
									.registerEntityModifier(new SequenceEntityModifier(
											new ScaleModifier(0.3f, 2f, 1f),
											new DelayModifier(
													0.2f,
													new IEntityModifier.IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> arg0,
																IEntity arg1) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> arg0,
																IEntity arg1) {
															// Runs after the 0.3 s scale plus the 0.2 s delay;
															// the counters are cleared here so a later retry
															// starts from a clean round.
															count = 0;
															tprogress = 0;
															onCooking = false;
															setFinish();
														}
													})));
							this.gd.pse(SOUNDS.BUZZER);
						}

					}
				}
			}
		}
		// Called every frame in all phases, after the game logic.
		this.batchDetLoop();
	}

	/**
	 * Buttons are checked with checkTouch on press and acted on with checkRelease on release;
	 * which buttons are checked depends on phase. During play, a press alone records an answer.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pSuper,
			final TouchEvent pEvent) {
		this.pos.x = pEvent.getX();
		this.pos.y = pEvent.getY();

		if (pEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (this.phase == PHASE.INFO) {
				this.bt_start.checkTouch();
				this.bt_cancel.checkTouch();
				this.bt_howto.checkTouch();
			} else if (this.phase == PHASE.HOWTO) {
				this.bt_howto_back.checkTouch();
			} else if (this.phase == PHASE.RESULT) {
				this.bt_result_retry.checkTouch();
				this.bt_result_back.checkTouch();
				this.bt_result_share.checkTouch();
			} else if (this.phase == PHASE.MAIN) {
				if (this.onCooking) {
					// Once three slots are filled, further presses are ignored until the next
					// round resets tprogress.
					if (this.tprogress < 3) {
						for (int i = 0; i < this.bt_burgers.length; i++) {
							if (this.bt_burgers[i].checkTouch()) {
								// The first button whose checkTouch returns true fills the next
								// slot; its sprite pops in from scale 0 to 1 and shows the tile
								// with the same index as the button.
								this.answer[this.tprogress] = i;
								this.sp_burgers[this.tprogress]
										.setVisible(true);
								this.sp_burgers[this.tprogress].setScale(0);
								this.sp_burgers[this.tprogress]
										.clearEntityModifiers();
								this.sp_burgers[this.tprogress]
										.registerEntityModifier(new ScaleModifier(
												0.3f, 0f, 1f,
												EaseBackOut.getInstance()));
								this.sp_burgers[this.tprogress]
										.setCurrentTileIndex(this.answer[this.tprogress]);
								this.tprogress += 1;
								this.gd.pse(SOUNDS.PRESS);
								// Returning here stops the loop, so one press fills at most one
								// slot even if several buttons report a touch.
								return false;
							}
						}
					}
				}
			}

		} else if (pEvent.getAction() == TouchEvent.ACTION_UP
				|| pEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			if (this.phase == PHASE.INFO) {
				// Start goes through setRetry, the same path used by the result screen's retry, so
				// the first round and a replay begin identically.
				if (this.bt_start.checkRelease()) {
					this.phase = PHASE.WAIT;
					this.sheet_info.setVisible(false);
					this.gd.pse(SOUNDS.DECIDE);
					this.setRetry();
				} else if (this.bt_cancel.checkRelease()) {
					this.phase = PHASE.WAIT;
					// Cancel fades out for 0.4 s, releases the scene and only then loads the
					// selection scene; WAIT blocks further button input during the fade.
					this.setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> arg0,
								IEntity arg1) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier, IEntity entity) {
							EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma),
									true);
						}
					});
					this.gd.pse(SOUNDS.CANCEL);
				} else if (this.bt_howto.checkRelease()) {
					// HOWTO leaves only the back button active until it returns to INFO.
					this.phase = PHASE.HOWTO;
					this.sheet_howto.setVisible(true);
					this.gd.pse(SOUNDS.PRESS);
				}
			} else if (this.phase == PHASE.HOWTO) {
				if (this.bt_howto_back.checkRelease()) {
					this.phase = PHASE.INFO;
					this.sheet_howto.setVisible(false);
					this.gd.pse(SOUNDS.CANCEL);
				}
			} else if (this.phase == PHASE.RESULT) {
				if (this.bt_result_retry.checkRelease()) {
					// setRetry itself hides the result sheet and resets the score, so nothing else
					// needs clearing here.
					this.setRetry();
					this.gd.pse(SOUNDS.DECIDE);
				} else if (this.bt_result_back.checkRelease()) {
					this.phase = PHASE.WAIT;
					this.setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> arg0,
								IEntity arg1) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier, IEntity entity) {
							EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma),
									true);
						}
					});
					this.gd.pse(SOUNDS.CANCEL);
				} else if (this.bt_result_share.checkRelease()) {
					this.gd.pse(SOUNDS.DECIDE);
					// The share text embeds the current score, which stays valid on the result
					// screen because only setRetry resets it.
					String text = "ハンバーガー屋のバイトで" + this.score
							+ "回注文をさばきました。";
					sendTweet(text
							+ "\nレミリアいじり仮住まいのお嬢様　http://link.example/app　#レミリア仮住まい");
				}
			}
			// Cleared on every release or cancel in any phase, after the button checks above have
			// used it.
			this.lastbt = null;
		}

		return false;
	}

	/**
	 * Failure sequence: the finish banner scales in for 0.4 s and holds for 1.5 s, then hides
	 * along with the failure mark; the shutter drops from -600 to 0 over 0.5 s, and setResult runs
	 * only once it is closed.
	 */
	private void setFinish() {
		this.phase = PHASE.FINISH;
		this.gd.pse(SOUNDS.FUE);
		this.sp_minigamefinish.setVisible(true);
		this.sp_minigamefinish.setScale(2f);
		this.sp_minigamefinish.clearEntityModifiers();
		this.sp_minigamefinish.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f, 2f, 1f),
				new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
							IEntity arg1) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
							IEntity arg1) {
						arg1.setVisible(false);
						gd.pse(SOUNDS.SHUTTER);
						sp_batsu.setVisible(false);
						sheet_shutter.setVisible(true);
						sheet_shutter.clearEntityModifiers();
						sheet_shutter.setPosition(0, -600);
						sheet_shutter.registerEntityModifier(new MoveYModifier(
								0.5f, -600, 0,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> arg0,
											IEntity arg1) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										setResult();
									}
								}));
					}
				})));
	}

	/**
	 * Records a new high score when the score beats the stored one and adds this run's coins. It
	 * builds the result text from these values and centres it horizontally.
	 */
	private void setResult() {
		this.phase = PHASE.RESULT;
		this.sheet_result.setVisible(true);
		int have = pd.highscore_burger;
		boolean newrecord = false;
		// Strictly greater, so tying the stored high score neither saves nor shows the new-record
		// line.
		if (have < this.score) {
			pd.highscore_burger = this.score;
			SPUtil.getInstance(ma).save_common(pd.highscore_burger,
					"highscore_burger");
			newrecord = true;
		}
		int coin;
		// The flag is cleared as it is consumed, so the bonus of two coins applies to one result
		// only; for example, score 5 pays 7 coins with the flag set and 5 without it.
		if (gd.RandomMinigame) {// コイン加算もランゲ
			gd.RandomMinigame = false;
			coin = this.score + 2;
		} else {
			coin = this.score;
		}
		// The total shown next is read after this addition, so it includes this run's pay.
		pd.coin.plus(coin, true);
		String result = "結果：" + this.score + "回成功" + "\n" + "ハイスコア："
				+ pd.highscore_burger + "回成功" + "\n";
		if (newrecord) {
			result += "ハイスコア更新!!\n";
		}
		result += "\n" + "バイト代：" + (coin) + "コイン" + "\n" + "所持総額："
				+ (pd.coin.getVal()) + "コイン";
		this.text_result.setText(result);
		this.text_result.setPosition(
				500 - text_result.getWidth() / 2, 150);
	}

	/**
	 * Starts a fresh order round. It hides last round's items and bubbles, empties the answer
	 * slots until the player taps, and picks three random items.
	 */
	private void setRequest() {
		this.phase = PHASE.MAIN;
		this.onCooking = false;
		for (int i = 0; i < this.sp_burgers.length; i++) {
			this.sp_burgers[i].setVisible(false);
			this.talk_burger[i].setVisible(false);
			// -1 marks an empty slot; a slot still at -1 at check time can never match a request.
			this.answer[i] = -1;
		}
		this.sheet_request.setVisible(true);
		this.sheet_request.setPosition(0, 0);
		for (int i = 0; i < 3; i++) {
			// Each customer picks independently from all eight items, so the same item can be
			// ordered more than once in a round.
			this.request[i] = this.ra.nextInt(BURGERS.values().length);

			this.text_request[i].setText(BURGERS.values()[this.request[i]]
					.getName());
			this.text_request[i].setPosition(this.talk_burger[i].getWidth() / 2
					- this.text_request[i].getWidth() / 2,
					this.talk_burger[i].getHeight() / 2
							- this.text_request[i].getHeight() / 2);
		}
	}

	/**
	 * Brightens the buttons at the start of the tapping window; sheet_cook is already visible by
	 * then, because detCook also sets it visible.
	 */
	private void setCook() {
		this.sheet_cook.setVisible(true);
		for (int i = 0; i < this.bt_burgers.length; i++) {
			this.bt_burgers[i].setBindColor_Reset();
		}
	}

	/**
	 * Darkens the buttons while customers are ordering but keeps the sheet shown; touches are
	 * refused by the onCooking check, not by this colour.
	 */
	private void detCook() {
		this.sheet_cook.setVisible(true);
		for (int i = 0; i < this.bt_burgers.length; i++) {
			this.bt_burgers[i].setBindColor_Dark();
		}
	}

	/**
	 * Starts or restarts a game: it resets the score and counters, hides the play sheets at once
	 * and slides the shutter up from 0 to -600 over 0.5 s. The start banner then scales in for 0.3
	 * s, holds for 0.6 s and fades out for 0.3 s, and only after that fade does play begin in
	 * MAIN.
	 */
	private void setRetry() {
		this.phase = PHASE.WAIT;
		this.sheet_result.setVisible(false);
		this.score = 0;
		this.count = 0;
		this.tprogress = 0;
		this.sheet_shutter.setVisible(true);
		this.sheet_shutter.clearEntityModifiers();
		this.sheet_shutter.setPosition(0, 0);
		this.sheet_shutter.registerEntityModifier(new MoveYModifier(0.5f, 0,
				-600, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
							IEntity arg1) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(false);
						gd.pse(SOUNDS.FUESTART);
						sp_minigamestart.setVisible(true);
						sp_minigamestart.setScale(2f);
						sp_minigamestart.setAlpha(1f);
						sp_minigamestart.clearEntityModifiers();
						sp_minigamestart.registerEntityModifier(
								new SequenceEntityModifier(new ScaleModifier(
										0.3f, 2f, 1f), new DelayModifier(
										0.6f),
										new AlphaModifier(
												0.3f,
												1f,
												0f,
												new IEntityModifier.IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> arg0,
															IEntity arg1) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														pItem.setVisible(false);
														// The phase turns to MAIN only here, so the game
														// loop and item taps stay inactive through the whole
														// opening animation.
														phase = PHASE.MAIN;
														setRequest();
														detCook();
													}
												})));
					}
				}));
		// These run synchronously when setRetry is called, before any of the animation callbacks
		// above.
		this.sheet_cook.setVisible(false);
		this.sheet_request.setVisible(false);
	}

	/**
	 * Single textures: getName is the key that getSprite looks up, getCode is the asset path, and
	 * isLoad must return true for the constructor to register the texture.
	 */
	private enum TXS {
		sp_shutter {
			@Override
			public String getName() {
				return "sp_shutter";
			}

			@Override
			public String getCode() {
				return "minigame/sp_shutter";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_minigamefinish {
			@Override
			public String getName() {
				return "sp_minigamefinish";
			}

			@Override
			public String getCode() {
				return "minigame/sp_minigamefinish";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_remilia_baito {
			@Override
			public String getName() {
				return "sp_remilia_baito";
			}

			@Override
			public String getCode() {
				return "minigame/sp_remilia_baito";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_minigameresult {
			@Override
			public String getName() {
				return "sp_minigameresult";
			}

			@Override
			public String getCode() {
				return "minigame/sp_minigameresult";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_minigamestart {
			@Override
			public String getName() {
				return "sp_minigamestart";
			}

			@Override
			public String getCode() {
				return "minigame/sp_minigamestart";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		bt_share {
			@Override
			public String getName() {
				return "bt_share";
			}

			@Override
			public String getCode() {
				return "common/bt_share";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_maru {
			@Override
			public String getName() {
				return "sp_maru";
			}

			@Override
			public String getCode() {
				return "minigame/sp_maru";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_batsu {
			@Override
			public String getName() {
				return "sp_batsu";
			}

			@Override
			public String getCode() {
				return "minigame/sp_batsu";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		back {
			@Override
			public String getName() {
				return "back";
			}

			@Override
			public String getCode() {
				return "minigame/back_burger";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_remilia_back {
			@Override
			public String getName() {
				return "sp_remilia_back";
			}

			@Override
			public String getCode() {
				return "minigame/sp_remilia_burger";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_baito {
			@Override
			public String getName() {
				return "sp_baito";
			}

			@Override
			public String getCode() {
				return "minigame/sp_baito";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_mgname {
			@Override
			public String getName() {
				return "sp_mgname";
			}

			@Override
			public String getCode() {
				return "minigame/sp_mgname_burger";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_remilia_baitostart {
			@Override
			public String getName() {
				return "sp_remilia_baitostart";
			}

			@Override
			public String getCode() {
				return "minigame/sp_remilia_baitostart";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		talk_burger {
			@Override
			public String getName() {
				return "talk_burger";
			}

			@Override
			public String getCode() {
				return "minigame/talk_burger";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		};

		public abstract String getName();

		public abstract String getCode();

		public abstract boolean isLoad();
	};

	/**
	 * Tiled texture definitions registered by the constructor; each gives the lookup name, the
	 * asset path and an Intint passed to DefineAnimatedSpriteBase.
	 */
	private enum TLTXS {
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_default_set",
						"common/bt_default_set", new Intint(3, 2));
			}
		},
		bt_long_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				// Registered under "bt_middle_set", the name prepare looks up for the title
				// buttons, not under this constant's own name.
				return new DefineAnimatedSpriteBase("bt_middle_set",
						"common/bt_middle_set", new Intint(2, 3));
			}
		},
		sp_ramenface {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_ramenface",
						"minigame/sp_ramenface", new Intint(2, 2));
			}
		},
		bt_burgers {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_burgers",
						"minigame/bt_burgers", new Intint(2, 4));
			}
		},
		sp_burgers {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				// Tile index i must show the item of BURGERS ordinal i, because a tapped button's
				// index becomes this sprite's current tile.
				return new DefineAnimatedSpriteBase("sp_burgers",
						"minigame/sp_burgers", new Intint(4, 2));
			}
		};

		public abstract DefineAnimatedSpriteBase getDas();
	}

}
