/*
 * Runs a timed target-shooting minigame. A touch throws a ball from the left edge at the touched
 * height, and targets spawned by three repeating timers move up or down through three columns. The
 * phase field decides what both touch handling and the per-frame update do. The scene goes from an
 * info sheet (with an optional how-to overlay), through a shutter and start animation into play,
 * then through a finish animation to a result sheet. The result sheet pays coins and offers retry,
 * return or share. Scene children are told apart by tag: each frame, every ball is tested against
 * every target, and a special target triples the next hit.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class MGScene_matoate extends BaseScene {

	/**
	 * Collects this scene's assets into BaseScene's lists. Each TXS entry whose isLoad is true and
	 * whose path is non-empty goes into arTR as a TextureCode under its name. Each non-null TLTXS
	 * definition goes into arTTR. prepare looks sprites up by the same strings getName returns
	 * here.
	 */
	public MGScene_matoate(MultiSceneActivity multiSceneActivity) {
		super(multiSceneActivity);

		// Plain grey background, shown only until prepare replaces it with the parallax
		// background.
		setBackground(new Background(0.4f, 0.4f, 0.4f));

		boolean b;
		// テクスチャマネージャにテクスチャを登録する。
		for (int i = 0; i < TXS.values().length; i++) {
			b = TXS.values()[i].isLoad();
			if (b && !TXS.values()[i].getCode().isEmpty())
				arTR.add(new TextureCode(TXS.values()[i].getName(),
						TXS.values()[i].getCode()));
		}
		// アニメーションスプライト
		for (int i = 0; i < TLTXS.values().length; i++) {
			if (TLTXS.values()[i].getDas() != null)
				arTTR.add(TLTXS.values()[i].getDas());
		}
	}

	private PHASE phase;

	private ParallaxBackground plb;
	private int count_plb;

	private Rectangle sheet_howto, rect_infos;
	private Entity sheet_info, sheet_shutter, sheet_result;
	private BTTextSprite bt_start, bt_cancel, bt_howto, bt_howto_back,
			bt_result_retry, bt_result_back;
	private BTsprite bt_result_share;
	private Sprite sp_remilia_back, sp_baito, sp_mgname, sp_remilia_baito,
			sp_remilia_baitostart, sp_minigamefinish, sp_minigamestart,
			sp_minigameresult, sp_x3chance;
	private Text text_howto, text_result, text_score_info, text_time_info,
			text_score, text_timer, text_getScore, text_ballsLeft;
	private Rectangle[] rect_shutter = new Rectangle[2];
	private Sprite[] sp_shutter = new Sprite[2];

	@Override
	public void prepare() {

		// 広告非表示
		ma.Ad_stop();
		ma.ADmob_stop();

		// Starting in INFO means touches reach only the start, cancel and how-to buttons, and the
		// frame update skips all game logic.
		phase = PHASE.INFO;
		// back-----------------------------------------------------------------
		plb = new ParallaxBackground(1, 1, 1);
		// The back sprite is the only parallax layer. count_plb goes up once per frame in
		// onManagedUpdate and is used as the parallax value, so with factor -0.6 the layer scrolls
		// steadily.
		count_plb = 0;
		Sprite back = getSprite("back");
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f,
				back));
		setBackground(plb);

		sp_remilia_back = getSprite("sp_remilia_back");
		sp_remilia_back.setPosition(50, 100);
		sp_remilia_back.setZIndex(1);
		sp_remilia_back.setAlpha(0.7f);
		attachChild(sp_remilia_back);

		// Shutter panel at z 100, above play objects but below the info and result sheets at z
		// 110. It starts visible at y 0; setRetry slides it up to -600 and setFinish drops it back
		// to 0. Each loop pass adds a 1000x50 bar at y 0 or y 550 and a shutter sprite at x 0 or x
		// 500, y 50.
		sheet_shutter = new Entity();
		sheet_shutter.setVisible(true);
		sheet_shutter.setZIndex(100);
		attachChild(sheet_shutter);
		for (int i = 0; i < 2; i++) {
			rect_shutter[i] = getRectangle(1000, 50);
			rect_shutter[i].setPosition(0, i * 550);
			rect_shutter[i].setColor(0.3f, 0.3f, 0.3f);
			sheet_shutter.attachChild(rect_shutter[i]);
			sp_shutter[i] = getSprite("sp_shutter");
			sp_shutter[i].setPosition(i * 500, 50);
			sheet_shutter.attachChild(sp_shutter[i]);
		}

		// info-----------------------------------------------------------------
		sheet_info = new Entity();
		sheet_info.setZIndex(110);
		attachChild(sheet_info);
		// Centered on (500, 370) by subtracting half its size. z -1 keeps it behind the buttons
		// inside sheet_info.
		sp_remilia_baitostart = getSprite("sp_remilia_baitostart");
		sp_remilia_baitostart.setPosition(500 - sp_remilia_baitostart
				.getWidth() / 2, 370 - sp_remilia_baitostart.getHeight() / 2);
		sp_remilia_baitostart.setZIndex(-1);
		sheet_info.attachChild(sp_remilia_baitostart);

		// The three info buttons use tiles 0, 1 and 2 of "bt_middle_set" and are centered on x
		// 200, 500 and 800.
		bt_start = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
				.getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_start.setPosition(200 - bt_start.getWidth() / 2, 480);
		bt_start.setText("はじめる！");
		sheet_info.attachChild(bt_start);

		bt_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
				.getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_cancel.setPosition(500 - bt_cancel.getWidth() / 2, 480);
		bt_cancel.setText("バックレる");
		sheet_info.attachChild(bt_cancel);

		bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
				.getTextureRegion(2), gd.getFont(FONTS.FONT_M30), false);
		bt_howto.setPosition(800 - bt_howto.getWidth() / 2, 480);
		bt_howto.setText("あそびかた");
		sheet_info.attachChild(bt_howto);
		sp_baito = getSprite("sp_baito");
		sp_baito.setRotation(-10);
		sp_baito.setPosition(30, 30);
		sheet_info.attachChild(sp_baito);
		sp_mgname = getSprite("sp_mgname");
		sp_mgname.setPosition(990 - sp_mgname.getWidth(), 10);
		sheet_info.attachChild(sp_mgname);

		// howto----------------------------------------------------------------
		sheet_howto = getRectangle(1000, 600);
		// Translucent black overlay at z 120, above the info sheet, hidden until the how-to button
		// is released.
		sheet_howto.setColor(0, 0, 0, 0.8f);
		sheet_howto.setZIndex(120);
		sheet_howto.setVisible(false);
		attachChild(sheet_howto);
		text_howto = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		sheet_howto.attachChild(text_howto);
		text_howto
				.setText("的当てをします。\n画面をタッチすると、左側からボールが飛んでいきます。\n\n的にヒットするとその得点がもらえます。\n的は動いているので、ボールの速度も考えて\nしっかり狙いましょう。\n\n全部で6回投げられますが、制限時間もあります。\nじっくり得点の高い的を狙うのもいいですが\n時間切れに気を付けましょう。\n咲夜の的に当てると次の的スコアが3倍になります。\n\n制限時間を過ぎるか、ボールを投げ切ると終了です。\nスコア150点につき1コインをバイト代としてもらえます\n（160点なら1コイン、600点なら4コイン）。");
		// Centering needs the width of the text just set, so this must come after setText.
		text_howto.setPosition(500 - text_howto.getWidth() / 2, 60);
		bt_howto_back = getBTTextSprite_C(getTiledTextureRegion(
				"bt_default_set").getTextureRegion(0), gd
				.getFont(FONTS.FONT_M30), false);
		bt_howto_back
				.setPosition(500 - bt_howto_back.getWidth() / 2, 480);
		bt_howto_back.setText("もどる");
		sheet_howto.attachChild(bt_howto_back);

		// result---------------------------------------------------------------
		sheet_result = new Entity();
		// Hidden until setResult shows it; setRetry hides it again.
		sheet_result.setZIndex(110);
		sheet_result.setVisible(false);
		attachChild(sheet_result);
		sp_minigameresult = getSprite("sp_minigameresult");
		sp_minigameresult.setPosition(500 - sp_minigameresult.getWidth() / 2,
				10);
		sheet_result.attachChild(sp_minigameresult);
		// Placeholder text. setResult replaces it and recenters it from the new width.
		text_result = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		text_result.setText("テスト");
		sheet_result.attachChild(text_result);
		bt_result_retry = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(
				1), gd.getFont(FONTS.FONT_M30), false);
		bt_result_retry.setPosition(300 - bt_result_retry.getWidth() / 2, 480);
		bt_result_retry.setText("もっかい");
		sheet_result.attachChild(bt_result_retry);
		bt_result_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(
				0), gd.getFont(FONTS.FONT_M30), false);
		bt_result_back.setPosition(500 - bt_result_back.getWidth() / 2, 480);
		bt_result_back.setText("かえる");
		sheet_result.attachChild(bt_result_back);
		bt_result_share = getBTsprite("bt_share");
		bt_result_share.setPosition(800 - bt_result_share.getWidth() / 2, 480);
		sheet_result.attachChild(bt_result_share);
		sp_remilia_baito = getSprite("sp_remilia_baito");
		sp_remilia_baito.setPosition(540, 270);
		sheet_result.attachChild(sp_remilia_baito);

		// The finish and start banners sit at z 200 above everything, centered on (500, 300).
		// setFinish and setRetry animate them.
		sp_minigamefinish = getSprite("sp_minigamefinish");
		sp_minigamefinish.setPosition(500 - sp_minigamefinish.getWidth() / 2,
				300 - sp_minigamefinish.getHeight() / 2);
		sp_minigamefinish.setZIndex(200);
		sp_minigamefinish.setVisible(false);
		attachChild(sp_minigamefinish);

		sp_minigamestart = getSprite("sp_minigamestart");
		sp_minigamestart.setPosition(500 - sp_minigamestart.getWidth() / 2,
				300 - sp_minigamestart.getHeight() / 2);
		sp_minigamestart.setZIndex(200);
		sp_minigamestart.setVisible(false);
		attachChild(sp_minigamestart);

		// Box holding the time and score labels; those labels are placed relative to this
		// rectangle.
		rect_infos = getRectangle(250, 70);
		rect_infos.setColor(0, 0, 0, 0.7f);
		rect_infos.setZIndex(0);
		attachChild(rect_infos);

		// timer counts update calls, not seconds: TIME * 60 = 900 ticks, shown as seconds by
		// dividing by 60, so the label starts at 15.
		timer = TIME * 60;
		text_time_info = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_time_info.setText("制限時間");
		text_time_info.setPosition(5, 5);
		text_time_info.setZIndex(50);
		rect_infos.attachChild(text_time_info);

		text_timer = getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
		text_timer.setText("" + timer / 60);
		text_timer.setPosition(50 - text_timer.getWidth() / 2, 30);
		text_timer.setZIndex(50);
		rect_infos.attachChild(text_timer);

		score = 0;
		text_score_info = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_score_info.setText("スコア");
		text_score_info.setPosition(120, 5);
		text_score_info.setZIndex(50);
		rect_infos.attachChild(text_score_info);

		// Score text uses getTEXT_L. It is recentered around x 165 from its width here and in
		// setRetry, but not when the score changes during play.
		text_score = getTEXT_L(gd.getFont(FONTS.FONT_M30), 10);
		text_score.setText("" + score);
		text_score
				.setPosition(165 - text_score.getWidth() / 2, 30);
		text_score.setZIndex(50);
		rect_infos.attachChild(text_score);

		// A round has allBall (6) throws. The label is rebuilt on every throw.
		ballsLeft = allBall;
		text_ballsLeft = getTEXT_C(gd.getFont(FONTS.FONT_M30), 20);
		text_ballsLeft.setPosition(5, 540);
		text_ballsLeft.setText("あと" + ballsLeft + "きゅう");
		attachChild(text_ballsLeft);

		// Hitting a target with user data -1 sets x3chance, and the next scoring hit uses it up.
		// sp_x3chance is visible while the bonus is pending.
		x3chance = false;
		sp_x3chance = getSprite("sp_x3chance");
		sp_x3chance.setPosition(130, 150);
		sp_x3chance.setZIndex(1);
		sp_x3chance.setVisible(false);
		attachChild(sp_x3chance);

		// Red score popup, hidden at first. Each scoring hit moves it to the ball, resets its
		// scale and scales it to 2 with the getIML_vis_false listener.
		text_getScore = getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
		text_getScore.setText("");
		text_getScore.setColor(1, 0, 0);
		text_getScore.setZIndex(50);
		attachChild(text_getScore);
		text_getScore.setVisible(false);

		// Reorders the scene's children by the z indices set above so drawing follows them; myhud
		// is sorted as well.
		sortChildren();
		myhud.sortChildren();

		// BGM再生
		if (gd.bzm.getState() != 1) {
			// Runs only when gd.bzm's state is not 1, the same condition under which
			// plusLoadContents prepared the minigame track.
			gd.bzm.playStart();
		}

		// Spawning starts here, not when play begins. Targets therefore already move behind the
		// info sheet and during the start animation, and they keep coming in the finish and result
		// phases.
		createTarget();
	}

	@Override
	public void plusLoadContents() {
		// Prepares the minigame track only when gd.bzm's state is not 1; prepare starts playback
		// under the same test.
		if (gd.bzm.getState() != 1)
			gd.bzm.prepareBGM(R.raw.remikari_minigame);
	}

	@Override
	public void plusEndSceneRelease() {
		// Logs the teardown and stops the music.
		print("endscene");
		gd.bzm.stop();
	}

	// =======================================================================
	// Android---------------------------------------------------------------
	// =======================================================================

	@Override
	public boolean dispatchKeyEvent(KeyEvent pEvent) {
		// Only the back key on key-down is handled: it calls ma.GameFinish in any phase. false is
		// returned in every case.
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (pEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				ma.GameFinish();
				break;
			}
		}
		return false;
	}

	/**
	 * Round length in seconds, multiplied by 60 to get the number of ticks the timer counts down.
	 */
	private static final int TIME = 15; // 制限時間
	private int timer;
	/**
	 * prepare and setRetry reset both. ballsLeft drops on each throw; once it is 0 and no ball is
	 * on screen, the round ends.
	 */
	private int score, ballsLeft;
	private boolean x3chance;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Runs in every phase, so the background keeps scrolling on the info and result screens
		// too.
		count_plb++;
		plb.setParallaxValue(count_plb);

		// Game logic runs only in MAIN. WAIT covers the start and exit animations, and FINISH
		// covers the end animation, so the timer is frozen in both.
		if (phase == PHASE.MAIN) {
			// One tick per update. The label shows timer / 60 + 1, which rounds the remaining time
			// up: 899 ticks reads 15 and 59 reads 1. At 0 the branch below writes "0" instead.
			timer--;
			text_timer.setText("" + (timer / 60 + 1));

			if (timer <= 0) {
				text_timer.setText("0");
				// setFinish switches the phase to FINISH, so this branch fires once per round.
				setFinish();
			} else {
				// Every child tagged TAG_BALL is tested against every child tagged TAG_TARGET.
				// Both are found by index among all scene children, and each is cast to Sprite.
				for (int i1 = 0; i1 < getChildCount(); i1++) {
					if (getChildByIndex(i1).getTag() == TAG_BALL) {
						for (int i2 = 0; i2 < getChildCount(); i2++) {
							if (getChildByIndex(i2).getTag() == TAG_TARGET) {
								Sprite s1 = (Sprite) getChildByIndex(i1);
								Sprite s2 = (Sprite) getChildByIndex(i2);
								// Each sprite is treated as a circle at its center whose radius is
								// 0.9 times half its width. For a 40-pixel-wide sprite that radius
								// is 18.
								if (Col.chechHitCircle(
										s1.getX() + s1.getWidth() / 2,
										s1.getY() + s1.getHeight() / 2, s1
												.getWidth() / 2 * 0.9f,
										s2.getX() + s2.getWidth() / 2,
										s2.getY() + s2.getHeight() / 2, s2
												.getWidth() / 2 * 0.9f)) {

									// Clearing the tag takes the target out of later hit checks
									// while it grows to 1.5x and fades over 0.2 s. After that, the
									// getIML_delete listener runs.
									s2.setTag(0);
									s2.clearEntityModifiers();
									s2.registerEntityModifier(new ParallelEntityModifier(
											new ScaleModifier(0.2f, 1, 1.5f),
											new AlphaModifier(0.2f, 1, 0,
													getIML_delete())));

									// Detaching here would shift the child indices the loops are
									// walking. Instead the ball's flight is stopped and it is
									// added to delent.
									s1.clearEntityModifiers();
									delent.add(s1);

									gd.pse(SOUNDS.HARETSU);

									// The value comes from user data set when the target spawned:
									// 50, 75, 100 or 150. A value of -1 marks the special target,
									// which arms the triple bonus instead of scoring.
									int point = (Integer) s2.getUserData();
									if (point == -1) {
										x3chance = true;
										sp_x3chance.setVisible(true);
										gd.pse(SOUNDS.KIRARI);
									} else {
										// The bonus applies only to the next scoring hit. For
										// example, after a -1 hit, a 150 target adds 450 and
										// x3chance is cleared. Hitting another -1 target while the
										// bonus is armed leaves it armed.
										if (x3chance) {
											point *= 3;

											sp_x3chance.setVisible(false);
											x3chance = false;
										}

										score += point;
										text_score.setText("" + score);

										text_getScore.setText(""+point);
										text_getScore.setVisible(true);
										text_getScore.setScale(1f);
										// The popup starts at the ball's position with its old
										// animation cleared, so each hit restarts it from scale 1.
										text_getScore.setPosition(s1.getX(),s1.getY());
										text_getScore.clearEntityModifiers();
										text_getScore
												.registerEntityModifier(new ScaleModifier(
														0.3f, 1, 2,
														getIML_vis_false()));

										sortChildren();
									}
								}
							}
						}
					}
				}

				// With no balls left, the round ends only when no child still carries the ball
				// tag. That way the last ball in flight is still checked for hits.
				if (ballsLeft == 0) {
					boolean b = false;
					for (int i = 0; i < getChildCount(); i++) {
						if (getChildByIndex(i).getTag() == TAG_BALL) {
							b = true;
							break;
						}
					}
					if (!b)
						setFinish();
				}
			}
		}
		// Runs every frame in every phase, after the hit pass may have added balls to delent.
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// pos keeps the latest touch coordinates; a throw reads pos.y.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();

		// ダウン---------------------------------------------------------------
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// Each phase arms its buttons with checkTouch on touch-down; checkRelease on touch-up
			// then picks the action.
			if (phase == PHASE.INFO) {
				bt_start.checkTouch();
				bt_cancel.checkTouch();
				bt_howto.checkTouch();
			} else if (phase == PHASE.HOWTO) {
				bt_howto_back.checkTouch();
			} else if (phase == PHASE.RESULT) {
				bt_result_retry.checkTouch();
				bt_result_back.checkTouch();
				bt_result_share.checkTouch();
			} else if (phase == PHASE.MAIN) {
				// A ball is thrown only while balls remain and none is in flight, so at most one
				// thrown ball is on screen at a time.
				if (ballsLeft > 0) {
					boolean b = true;
					for (int i = 0; i < getChildCount(); i++) {
						if (getChildByIndex(i).getTag() == TAG_BALL) {
							b = false;
							break;
						}
					}
					if (b) {
						gd.pse(SOUNDS.SWING);
						Sprite s = getSprite("sp_ball");
						// The ball starts just off the left edge, centered vertically on the
						// touch, and moves to x 1000 in 0.7 s. The getIML_delete listener runs
						// when it arrives.
						s.setPosition(-s.getWidth(), pos.y - s.getHeight() / 2);
						s.setZIndex(10);
						s.setTag(TAG_BALL);
						s
								.registerEntityModifier(new MoveXModifier(
										0.7f, -s.getWidth(), 1000,
										getIML_delete()));
						attachChild(s);
						sortChildren();
						// The count drops when the ball is thrown. After allBall throws it reaches
						// 0, which lets the frame update end the round once the last ball is gone.
						ballsLeft -= 1;
						text_ballsLeft.setText("あと" + ballsLeft + "きゅう");
					}
					// In MAIN with balls left, the event ends here whether or not a ball was
					// thrown.
					return false;
				}
			}
		}
		// チェック-------------------------------------------------------------
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			// Up and cancel events carry out the button action for the current phase.
			if (phase == PHASE.INFO) {
				if (bt_start.checkRelease()) {
					// WAIT blocks touches and game logic while setRetry plays the shutter and
					// start animations; that animation's last listener sets MAIN.
					phase = PHASE.WAIT;
					sheet_info.setVisible(false);
					gd.pse(SOUNDS.DECIDE);
					setRetry();
				} else if (bt_cancel.checkRelease()) {
					// WAIT blocks input during the 0.4 s fade. When the fade finishes, the scene
					// releases itself and the minigame select scene is loaded.
					phase = PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
					});
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_howto.checkRelease()) {
					// The how-to overlay covers the info sheet, which stays visible beneath it. In
					// HOWTO only the overlay's back button responds.
					phase = PHASE.HOWTO;
					sheet_howto.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOWTO) {
				if (bt_howto_back.checkRelease()) {
					phase = PHASE.INFO;
					sheet_howto.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.RESULT) {
				if (bt_result_retry.checkRelease()) {
					// Retry skips the info sheet. setRetry resets score, timer, balls and bonus,
					// then reopens the shutter.
					setRetry();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_result_back.checkRelease()) {
					phase = PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
					});
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_result_share.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);

					// Share text is built from the final score and passed to sendTweet together
					// with a fixed hashtag line.
					String cevoice = "的当て代行のバイトで" + score + "点を稼ぎました。";

					sendTweet(cevoice
							+ "\nレミリアいじり仮住まいのお嬢様　http://link.example/app　#レミリア仮住まい");
				}

			}
			// lastbt is cleared after every up or cancel event, whatever the phase.
			lastbt = null;
		}
		return false;
	}

	// =======================================================================
	private int TAG_BALL = 10, TAG_TARGET = 20, allBall = 6;
	/**
	 * Score points per coin in setResult. With integer division, 600 points pay 4 coins and 149
	 * pay 0.
	 */
	private int coinRatio = 150;

	/**
	 * Ends play; FINISH stops the timer and hit checks. The finish banner shrinks from 2x to 1x
	 * over 0.4 s, waits 1.5 s and hides. Then the shutter drops from y -600 to 0 over 0.5 s, and
	 * its listener calls setResult.
	 */
	private void setFinish() {
		phase = PHASE.FINISH;
		gd.pse(SOUNDS.FUE);
		sp_minigamefinish.setVisible(true);
		sp_minigamefinish.setScale(2);
		sp_minigamefinish.clearEntityModifiers();
		sp_minigamefinish
				.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(0.4f, 2, 1),
						new DelayModifier(1.5f,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										pItem.setVisible(false);

										gd.pse(SOUNDS.SHUTTER);
										sheet_shutter.setVisible(true);
										sheet_shutter.clearEntityModifiers();
										sheet_shutter.setPosition(0, -600);
										sheet_shutter
												.registerEntityModifier(new MoveYModifier(
														0.5f, -600, 0,
														new IEntityModifier.IEntityModifierListener() {
															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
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
	 * Shows the result sheet, stores a new high score and pays coins. Coins are score / 150, minus
	 * one when at least 11 seconds were left (660 ticks or more), floored at 0. Two more are added
	 * when gd.RandomMinigame is set, and that flag is cleared. Example: 600 points with 700 ticks
	 * left gives 4 - 1 = 3 coins.
	 */
	private void setResult() {
		phase = PHASE.RESULT;
		sheet_result.setVisible(true);

		boolean highscoreUpdated = false;
		// Only a strictly higher score is stored, both in pd and through SPUtil under
		// "highscore_matoate".
		if (pd.highscore_matoate < score) {
			pd.highscore_matoate = score;
			SPUtil.getInstance(ma).save_common(pd.highscore_matoate,
					"highscore_matoate");
			highscoreUpdated = true;
		}
		int coin = score / coinRatio;
		// 残り時間が11秒以上なら1コイン減らす
		if (timer / 60 >= 11) {
			coin--;
		}
		// The floor stops a low score plus the early-finish penalty from paying a negative amount.
		// The random-minigame bonus is added after the floor, so it is always paid in full.
		if (coin <= 0) {
			coin = 0;
		}
		if (gd.RandomMinigame) {
			gd.RandomMinigame = false;
			coin += 2;
		}
		pd.coin.plus(coin, true);
		// The high score line already includes this round's score if it set a record. The total is
		// read after the payment above.
		text_result.setText("結果：" + score + "点\nハイスコア："
				+ pd.highscore_matoate
				+ "点\n"
				+ (highscoreUpdated ? "ハイスコア更新!!" + "\n" : "")
				+ "\n" + "バイト代：" + coin + "コイン" + "\n" + "所持総額："
				+ pd.coin.getVal() + "コイン");
		text_result.setPosition(500 - text_result.getWidth() / 2, 150);
	}

	/**
	 * Registers three repeating timer handlers, one per column. Each spawn picks a tile of
	 * "sp_matos", stores the point value in user data, moves the sprite across the screen and runs
	 * getIML_delete at the end. setRetry does not call this, so a retry adds no extra handlers.
	 */
	private void createTarget() {
		final int mattwo = 1, matshirt = 2;
		// Column at x 500: every 1.5 s a 50-point target (tile 0) rises from y 600 to above the
		// top in 3.5 s.
		registerUpdateHandler(new TimerHandler(1.5f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Sprite s = getSprite(getTiledTextureRegion("sp_matos").getTextureRegion(0));
						s.setTag(TAG_TARGET);
						s.setZIndex(10);
						s.setUserData(50);
						s.setPosition(500, 600);
						s.registerEntityModifier(new MoveYModifier(3.5f, 600,
								-s.getHeight(), getIML_delete()));
						attachChild(s);
						sortChildren();
					}
				}));
		
		// Column at x 700: every 1.2 s a target falls from above the top to y 600 in 2.7 s. It is
		// chosen at random: tile 1 worth 75 or tile 2 worth 100.
		registerUpdateHandler(new TimerHandler(1.2f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Sprite s;
						if (ra.nextBoolean()) {
							s = getSprite(getTiledTextureRegion("sp_matos").getTextureRegion(mattwo));
							s.setUserData(75);
						} else {
							s = getSprite(getTiledTextureRegion("sp_matos").getTextureRegion(matshirt));
							s.setUserData(100);
						}

						s.setTag(TAG_TARGET);
						s.setZIndex(10);
						s.setPosition(700, -s.getHeight());
						s.registerEntityModifier(new MoveYModifier(2.7f, - s.getHeight(), 600,
								getIML_delete()));
						attachChild(s);
						sortChildren();
					}
				}));
		
		final int matins = 3, matkaira = 4;
		// Column at x 850, the fastest: every 1.0 s a target rises from y 600 in 2.2 s. It is
		// chosen at random: tile 3, the -1 bonus target, or tile 4 worth 150.
		registerUpdateHandler(new TimerHandler(1.0f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Sprite s;
						if (ra.nextBoolean()) {
							s = getSprite(getTiledTextureRegion("sp_matos").getTextureRegion(matins));
							s.setUserData(-1);
						} else {
							s = getSprite(getTiledTextureRegion("sp_matos").getTextureRegion(matkaira));
							s.setUserData(150);
						}

						s.setTag(TAG_TARGET);
						s.setZIndex(10);
						s.setPosition(850, 600);
						s.registerEntityModifier(new MoveYModifier(2.2f, 600, -s.getHeight(),
								getIML_delete()));
						attachChild(s);
						sortChildren();
					}
				}));
	}

	/**
	 * Starts a round. The phase stays WAIT until the start banner has faded, so no throw or hit
	 * counts during the intro. The shutter slides from y 0 to -600 over 0.5 s. The banner then
	 * shrinks from 2x in 0.3 s, holds for 0.6 s and fades in 0.3 s, and only then is MAIN set.
	 */
	private void setRetry() {
		phase = PHASE.WAIT;
		sheet_result.setVisible(false);

		score = 0;
		text_score.setText("" + score);
		text_score.setPosition(165 - text_score.getWidth() / 2, 30);
		
		timer = TIME * 60;
		text_timer.setText("" + timer / 60);
		text_timer.setPosition(50 - text_timer.getWidth() / 2, 30);
		
		ballsLeft = allBall;
		text_ballsLeft.setText("あと" + ballsLeft + "きゅう");
		
		x3chance = false;
		sp_x3chance.setVisible(false);
		sheet_shutter.setVisible(true);
		sheet_shutter.clearEntityModifiers();
		// Putting the shutter at 0 makes the slide start closed whether it was called from the
		// info sheet or the result sheet.
		sheet_shutter.setPosition(0, 0);
		sheet_shutter.registerEntityModifier(new MoveYModifier(0.5f, 0, -600,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						pItem.setVisible(false);
						gd.pse(SOUNDS.FUESTART);
						sp_minigamestart.setVisible(true);
						sp_minigamestart.setScale(2);
						// Alpha must be reset because the previous start animation ended at alpha
						// 0.
						sp_minigamestart.setAlpha(1);
						sp_minigamestart.clearEntityModifiers();
						sp_minigamestart
								.registerEntityModifier(new SequenceEntityModifier(
										new ScaleModifier(0.3f, 2, 1),
										new DelayModifier(0.6f),
										new AlphaModifier(0.3f, 1, 0,
												new IEntityModifier.IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														pItem
																.setVisible(false);
														phase = PHASE.MAIN;
													}
												})));
					}
				}));
	}

	/**
	 * Phases the scene moves through: INFO and HOWTO on the start screen, WAIT during transitions,
	 * MAIN in play, FINISH during the end animation and RESULT on the result sheet.
	 */
	private enum PHASE {
		WAIT, INFO, HOWTO, READY, MAIN, FINISH, RESULT, CHECK, 
	}

	/**
	 * Single-image textures. getName is the key prepare passes to getSprite or getBTsprite,
	 * getCode is the asset path, and isLoad decides whether the constructor registers the entry.
	 */
	private enum TXS {
		/*
		 * 名前、パス 
		 */

		sp_shutter {
			@Override
			public String getCode() {
				return "minigame/sp_shutter";
			}

			@Override
			public String getName() {
				return "sp_shutter";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},

		sp_minigamefinish {
			@Override
			public String getCode() {
				return "minigame/sp_minigamefinish";
			}

			@Override
			public String getName() {
				return "sp_minigamefinish";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		
		sp_remilia_baito {
			@Override
			public String getCode() {
				return "minigame/sp_remilia_baito";
			}

			@Override
			public String getName() {
				return "sp_remilia_baito";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_minigameresult {
			@Override
			public String getCode() {
				return "minigame/sp_minigameresult";
			}

			@Override
			public String getName() {
				return "sp_minigameresult";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_minigamestart {
			@Override
			public String getCode() {
				return "minigame/sp_minigamestart";
			}

			@Override
			public String getName() {
				return "sp_minigamestart";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		bt_share {
			@Override
			public String getCode() {
				return "common/bt_share";
			}

			@Override
			public String getName() {
				return "bt_share";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		
		back {
			@Override
			public String getCode() {
				return "minigame/back_matoate";
			}

			@Override
			public String getName() {
				return "back";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_remilia_back {
			@Override
			public String getCode() {
				return "minigame/sp_remilia_matoate";
			}

			@Override
			public String getName() {
				return "sp_remilia_back";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_baito {
			@Override
			public String getCode() {
				return "minigame/sp_baito";
			}

			@Override
			public String getName() {
				return "sp_baito";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_mgname {
			@Override
			public String getCode() {
				return "minigame/sp_mgname_matoate";
			}

			@Override
			public String getName() {
				return "sp_mgname";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_remilia_baitostart {
			@Override
			public String getCode() {
				return "minigame/sp_remilia_baitostart";
			}

			@Override
			public String getName() {
				return "sp_remilia_baitostart";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_ball {
			@Override
			public String getCode() {
				return "minigame/sp_ball";
			}

			@Override
			public String getName() {
				return "sp_ball";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_x3chance {
			@Override
			public String getCode() {
				return "minigame/sp_x3chance";
			}

			@Override
			public String getName() {
				return "sp_x3chance";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		;

		public abstract String getCode();

		public abstract String getName();

		public abstract boolean isLoad();
	}

	/**
	 * Tiled textures registered by the constructor; prepare and createTarget take single tiles by
	 * index with getTextureRegion. The bt_long_set entry is registered under "bt_middle_set", the
	 * name the info buttons look up.
	 */
	private enum TLTXS {
		/*
		 * アニメーションスプライトシート 
		 */
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {

				return new DefineAnimatedSpriteBase("bt_default_set", "common/"
						+ "bt_default_set", new Intint(3, 2));
			}
		},bt_long_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {

				return new DefineAnimatedSpriteBase("bt_middle_set", "common/"
						+ "bt_middle_set", new Intint(2, 3));
			}
		},
		/**
		 * Target sheet; createTarget uses tiles 0 to 4.
		 */
		sp_matos {
			@Override
			public DefineAnimatedSpriteBase getDas() {

				return new DefineAnimatedSpriteBase("sp_matos", "minigame/"
						+ "sp_matos", new Intint(3, 2));
			}
		},
		
		;
		public abstract DefineAnimatedSpriteBase getDas();
	}
}
