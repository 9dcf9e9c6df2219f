/*
 * Runs a timed minigame scene in which the player judges whether a kanji, or a reading paired with
 * a kanji, shown on a paper card is correct. Question rows are loaded once from a CSV asset into
 * lists in which index 0 holds the correct form, so a question counts as correct exactly when qVal
 * is 0. The phase field decides which buttons the touch handler tests. Modifier callbacks move the
 * game forward: setRetry opens the shutter and starts MAIN, the per-frame timer or a first mistake
 * calls setFinish, and the closing shutter leads to setResult. The fields score, timer, qnum, qVal
 * and isKanji are shared by the update loop, the touch handler and these callbacks.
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

import android.content.res.AssetManager;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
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
import org.andengine.util.modifier.ease.EaseSineOut;

/**漢字試験答案の採点ミニゲーム(漢字・読みが合っているかどうかを判断する)*/

public class MGScene_saiten extends BaseScene {

	//テクスチャ指定用列挙型のセット(必須のメソッドがある)
	private enum TXS {
		/**
		 * Each constant supplies the key later passed to getSprite, the asset path it is loaded
		 * from, and an isLoad flag the constructor checks; every constant here returns true.
		 */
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

		/**
		 * The key "back" differs from the asset path; prepare looks the sprite up by the key, so
		 * renaming only the key breaks that lookup.
		 */
		back {
			@Override
			public String getName() {
				return "back";
			}

			@Override
			public String getCode() {
				return "minigame/back_saiten";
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
				return "minigame/sp_remilia_saiten";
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
				return "minigame/sp_mgname_saiten";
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

		/**
		 * The lone semicolon ends the constant list so the abstract methods below can be declared.
		 */
		;

		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();
	}

	//タイルドテクスチャ列挙型のセット、必須のメソッドがある
	private enum TLTXS {
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				// prepare uses texture regions 0 and 1 of this set for the howto, retry, back and
				// answer buttons.
				return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));
			}
		},

		/**
		 * Registers under the name "bt_middle_set", which is the key prepare uses for the three
		 * info-sheet buttons, not the constant's own name.
		 */
		bt_long_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));
			}
		},

		;

		public abstract DefineAnimatedSpriteBase getDas();
	}

	//sp
	private Sprite sp_maru, sp_batsu, sp_remilia_back, sp_baito, sp_mgname, sp_remilia_baitostart,
	sp_minigamestart, sp_minigamefinish, sp_minigameresult, sp_remilia_baito;
	/**
	 * Two grey bands and two shutter sprites together form the shutter; both arrays are filled by
	 * the loop in prepare.
	 */
	private Rectangle[] rect_shutter = new Rectangle[2];
	private Sprite[] sp_shutter = new Sprite[2];;
	/**
	 * The shutter parts move as one unit through this entity: y 0 covers the screen and y -600 is
	 * fully off the top.
	 */
	private Entity sheet_shutter;

	//entity
	private Entity sheet_info, sheet_result;

	//rectangle
	private Rectangle sheet_howto, rect_infos, rect_paper;

	//text
	private Text text_score_info, text_score, text_timer, text_time_info, text_result, text_howto,
	text_kanji, text_yomi, text_answer;

	///ParallaxBackGround////////////////////////////
	private ParallaxBackground plb;
	/**
	 * Incremented once per update and passed as the parallax value, so the background scrolls at a
	 * steady per-frame rate.
	 */
	private int count_plb;

	///bt
	private BTTextSprite bt_start, bt_cancel, bt_howto, bt_howto_back, bt_result_retry, bt_result_back,
	bt_correct, bt_wrong;
	private BTsprite bt_result_share;

	///その他
	private PHASE phase;
	/**
	 * score counts correct judgments in the current run; qnum indexes questions; qVal indexes the
	 * shown variant, and 0 means the shown form is the correct one.
	 */
	private int score, qnum, qVal;
	/**
	 * True when only a kanji is shown. It decides which list qVal indexes and which correct form
	 * is shown after a miss.
	 */
	private boolean isKanji;
	/**
	 * Counts update frames, not seconds: it drops by one per onManagedUpdate in MAIN, so TIME * 60
	 * = 1800 frames is 30 seconds only at 60 updates per second.
	 */
	private int timer;		///制限時間は1800(30秒)だ
	private final int TIME = 30;		///表記用

	/**
	 * WAIT is set while animations run; no branch in the touch handler matches it, so input is
	 * ignored then, and FINISH is ignored the same way.
	 */
	private enum PHASE { WAIT, INFO, HOWTO, READY, MAIN, FINISH, RESULT, CHECK }


	//問題データ
	private ArrayList<QUESTION> questions;

	//constructor
	public MGScene_saiten(MultiSceneActivity pma) {
		super(pma);
		// A plain grey background shows until prepare replaces it with the parallax background.
		setBackground(new Background(.4f, .4f, .4f));

		//テクスチャ追加
		for(int i = 0; i < TXS.values().length; i++) {
			// Only entries that are flagged for loading and have a non-empty path are added to the
			// inherited arTR list.
			if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty())
			arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
		}

		//tiledテクスチャ追加
		for(int i = 0; i < TLTXS.values().length; i++) {
			// getDas builds a new object on each call, so the object checked for null is not the
			// same one that gets added.
			if(TLTXS.values()[i].getDas() != null) arTTR.add(TLTXS.values()[i].getDas());
		}
	}


	//準備
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();
		// Starting in INFO sends the first touches to the start, cancel and howto buttons.
		phase = PHASE.INFO;

		///背景///////////////////////////////////////////////////////////////////////////////////////////
		plb = new ParallaxBackground(1f, 1f, 1f);
		count_plb = 0;

		Sprite sp_back = getSprite("back");
		// A factor of -0.6 combined with the per-frame count_plb makes the background scroll
		// continuously.
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sp_back));

		setBackground(plb);

		//背景キャラ
		sp_remilia_back = getSprite("sp_remilia_back");
		sp_remilia_back.setPosition(980 - sp_remilia_back.getWidth(), 100);
		sp_remilia_back.setZIndex(1);
		sp_remilia_back.setAlpha(0.7f);
		attachChild(sp_remilia_back);

		//シャッター用スプライト
		sheet_shutter = new Entity();
		// The shutter starts visible at y 0 with z 100, so it covers the game area, while the info
		// sheet at z 110 is drawn over it; setRetry later slides it away.
		sheet_shutter.setVisible(true);
		sheet_shutter.setZIndex(100);
		attachChild(sheet_shutter);

		for(int i = 0; i < 2; i++) {
			rect_shutter[i] = getRectangle(1000, 50);
			// The bands sit at y 0 and y 550, each 50 tall; the two sprites sit side by side at x
			// 0 and x 500 between them, at y 50.
			rect_shutter[i].setPosition(0, i* (500+50));
			rect_shutter[i].setColor(0.3f, 0.3f, 0.3f);
			sheet_shutter.attachChild(rect_shutter[i]);

			sp_shutter[i] = getSprite("sp_shutter");
			sp_shutter[i].setPosition(i * 500, 50);
			sheet_shutter.attachChild(sp_shutter[i]);
		}


		///ルール説明シート/////////////////////////////////////////////////////////////////////////////////
		sheet_info = new Entity();
		sheet_info.setZIndex(110);
		attachChild(sheet_info);

		//立ち絵
		sp_remilia_baitostart = getSprite("sp_remilia_baitostart");
		// Centred on the point (500, 370) by subtracting half of the sprite's own size.
		sp_remilia_baitostart.setPosition(500 - (sp_remilia_baitostart.getWidth() / 2),
				370 - (sp_remilia_baitostart.getHeight() / 2));
		sp_remilia_baitostart.setZIndex(-1);
		sheet_info.attachChild(sp_remilia_baitostart);

		//ボタン
		bt_start = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		// The three info buttons are centred at x 200, 500 and 800 on the row at y 480.
		bt_start.setPosition(200 - (bt_start.getWidth() / 2), 480);
		bt_start.setText("はじめる！");
		sheet_info.attachChild(bt_start);

		bt_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_cancel.setPosition(500 - (bt_cancel.getWidth() / 2), 480);
		bt_cancel.setText("バックレる");
		sheet_info.attachChild(bt_cancel);

		bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2), gd.getFont(FONTS.FONT_M30), false);
		bt_howto.setPosition(800 - (bt_howto.getWidth() / 2), 480);
		bt_howto.setText("あそびかた");
		sheet_info.attachChild(bt_howto);

		//「バイト」文字
		sp_baito= getSprite("sp_baito");
		sp_baito.setRotation(-10);
		sp_baito.setPosition(30, 30);
		sheet_info.attachChild(sp_baito);

		//ミニゲーム名スプライト
		sp_mgname = getSprite("sp_mgname");
		sp_mgname.setPosition(990 - sp_mgname.getWidth(), 10);
		sheet_info.attachChild(sp_mgname);


		///「あそびかた」選択時に表示を行うシート ///////////////////////////////////////////////////////////
		sheet_howto = getRectangle(1000, 600);
		sheet_howto.setColor(0f, 0f, 0f, 0.8f);
		sheet_howto.setZIndex(120);
		sheet_howto.setVisible(false);
		attachChild(sheet_howto);

		text_howto = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		sheet_howto.attachChild(text_howto);
		text_howto.setText(	"漢字試験答案の採点をします。\n"
													+ "東方キャラの名前や、東方にまつわる漢字が出てきます。\n\n"
													+ "漢字のみが出てきた場合、その漢字が\n"
													+ "合っているかどうかを判断します。\n"
													+ "漢字と読みが出てきた場合、その読み方が\n"
													+ "あっているかどうかを判断します。\n\n"
													+ "制限時間以内に何枚採点できるか頑張ってみましょう。\n"
													+ "間違えた場合は答えが出ますので次回の参考にしてください。\n\n"
													+ "制限時間を過ぎるか、1度失敗すると終了です。\n"
													+ "2枚採点するごとに1コインをバイト代としてもらえます。");
		// Centred only after setText, because the text's width depends on its contents.
		text_howto.setPosition(500 - (text_howto.getWidth() / 2), 60);

		bt_howto_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_howto_back.setPosition(500 - (bt_howto_back.getWidth() / 2), 480);
		bt_howto_back.setText("もどる");
		sheet_howto.attachChild(bt_howto_back);


		///結果表示シート/////////////////////////////////////////////////////////////////////////////////////
		sheet_result = new Entity();
		sheet_result.setZIndex(110);
		// Hidden until setResult shows it, and hidden again by setRetry.
		sheet_result.setVisible(false);
		attachChild(sheet_result);

		//「結果」スプライト
		sp_minigameresult = getSprite("sp_minigameresult");
		sp_minigameresult.setPosition(500 - (sp_minigameresult.getWidth() / 2), 10);
		sheet_result.attachChild(sp_minigameresult);

		text_result = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		// This initial text is replaced in setResult before the sheet is made visible.
		text_result.setText("テスト");
		sheet_result.attachChild(text_result);

		bt_result_retry = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_result_retry.setPosition(300 - (bt_result_retry.getWidth() / 2), 480);
		bt_result_retry.setText("もっかい");
		sheet_result.attachChild(bt_result_retry);

		bt_result_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_result_back.setPosition(500 - (bt_result_back.getWidth() / 2), 480);
		bt_result_back.setText("かえる");
		sheet_result.attachChild(bt_result_back);

		bt_result_share = getBTsprite("bt_share");
		bt_result_share.setPosition(800 - (bt_result_share.getWidth() / 2), 480);
		sheet_result.attachChild(bt_result_share);

		sp_remilia_baito = getSprite("sp_remilia_baito");
		sp_remilia_baito.setPosition(540, 270);
		sheet_result.attachChild(sp_remilia_baito);


		///その他///////////////////////////////////////////////////////////////////////////////////////////
		//Finish!
		sp_minigamefinish = getSprite("sp_minigamefinish");
		sp_minigamefinish.setPosition(500 - (sp_minigamefinish.getWidth() / 2),
				200 - (sp_minigamefinish.getHeight() / 2));
		// At z 200 the finish and start banners draw above the shutter and every sheet.
		sp_minigamefinish.setZIndex(200);
		sp_minigamefinish.setVisible(false);
		attachChild(sp_minigamefinish);

		//Start!
		sp_minigamestart = getSprite("sp_minigamestart");
		sp_minigamestart.setPosition(500 - (sp_minigamestart.getWidth() / 2),
				300 - (sp_minigamestart.getHeight() / 2));
		sp_minigamestart.setZIndex(200);
		sp_minigamestart.setVisible(false);
		attachChild(sp_minigamestart);

		//内容表示
		rect_infos = getRectangle(210, 70);
		rect_infos.setColor(0f, 0f, 0f, 0.7f);
		rect_infos.setZIndex(0);
		attachChild(rect_infos);

		// 30 * 60 = 1800 frames.
		timer = TIME * 60;

		text_time_info = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_time_info.setText("制限時間");
		text_time_info.setPosition(5, 5);
		text_time_info.setZIndex(50);
		rect_infos.attachChild(text_time_info);

		text_timer = getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
		// Shows 30 at rest; during MAIN the update loop shows (timer / 60) + 1, so the display
		// rounds up.
		text_timer.setText("" + (timer / 60));
		text_timer.setPosition(50 - text_timer.getWidth() / 2, 30);
		text_timer.setZIndex(50);
		rect_infos.attachChild(text_timer);

		score = 0;

		text_score_info = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_score_info.setText("枚数");
		text_score_info.setPosition(140 - 20, 5);
		text_score_info.setZIndex(50);
		rect_infos.attachChild(text_score_info);

		text_score = getTEXT_L(gd.getFont(FONTS.FONT_M30), 10);
		text_score.setText("" + score);
		// Re-centred around x 165 every time the score changes, because the text width changes
		// with the number of digits.
		text_score.setPosition(165 - text_score.getWidth() / 2, 30);
		text_score.setZIndex(50);
		rect_infos.attachChild(text_score);

		//正誤表示スプライト
		sp_maru = getSprite("sp_maru");
		// Placed 100 px right of the screen centre and 250 px from the top; sp_batsu uses the same
		// spot so the two marks overlap.
		sp_maru.setPosition(500 - (sp_maru.getWidth() / 2) + 100,
				250 - (sp_maru.getHeight() / 2));
		sp_maru.setVisible(false);
		sp_maru.setZIndex(150);
		attachChild(sp_maru);

		sp_batsu = getSprite("sp_batsu");
		sp_batsu.setPosition(500 - (sp_batsu.getWidth() / 2) + 100,
				250 - (sp_batsu.getHeight() / 2));
		sp_batsu.setVisible(false);
		sp_batsu.setZIndex(150);
		attachChild(sp_batsu);

		///ボタン
		bt_correct = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_correct.setZIndex(10);
		bt_correct.setText("あってる！");
		bt_correct.setPosition(400 - (bt_correct.getWidth() / 2), 500);
		// Both answer buttons start in the Dark bind colour, and only setQuestion resets them, so
		// they look inactive outside a live question.
		bt_correct.setBindColor_Dark();
		attachChild(bt_correct);

		bt_wrong = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_wrong.setZIndex(10);
		bt_wrong.setText("まちがい！");
		bt_wrong.setPosition(600 - (bt_wrong.getWidth() / 2), 500);
		bt_wrong.setBindColor_Dark();
		attachChild(bt_wrong);

		//問題を表示する紙
		rect_paper = getRectangle(400, 400);
		rect_paper.setColor(1f, 1f, 1f);
		rect_paper.setX(40);
		rect_paper.setVisible(false);
		rect_paper.setZIndex(5);
		attachChild(rect_paper);

		text_kanji = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_kanji.setColor(0, 0, 0);
		rect_paper.attachChild(text_kanji);

		text_yomi = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_yomi.setColor(0, 0, 0);
		rect_paper.attachChild(text_yomi);

		text_answer = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_answer.setColor(1f, 0f, 0f);
		text_answer.setVisible(false);
		rect_paper.attachChild(text_answer);

		// Sorting applies the z indices set above to the scene and the HUD.
		sortChildren();
		myhud.sortChildren();

		// Uses the same state check as plusLoadContents, so playback starts only when the music
		// was prepared there.
		if(gd.bzm.getState() != 1) gd.bzm.playStart();

		///問題用の変数//////////////////////////////////////////////////////////////////////////////

		qnum = 0;
		isKanji = true;
		qVal = 0;

		// Besides filling the questions list, this preloads the font glyphs of every kanji and
		// reading token.
		prepareQuestions();

		/////////////////////////////////////////////////////////////////////////////////////////////////////////

		//テキストを用意//////////////////////////////////////

		gd.getFont(FONTS.FONT_R25).prepareLetters("合正".toCharArray());
	}


	@Override
	public void plusLoadContents() {
		// Prepares the minigame music only when bzm is not already in state 1.
		if(gd.bzm.getState() != 1) gd.bzm.prepareBGM(R.raw.remikari_minigame);
	}

	@Override
	public void plusEndSceneRelease() {
		print("endscene");
		// Stops the music when the scene ends, which is reached through EndSceneRelease in the
		// fade-out callbacks.
		gd.bzm.stop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if(pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// The back key finishes the game through the activity in every phase; the method
				// always returns false.
				ma.GameFinish();
			}
		}
		return false;
	}


	///UPDATE/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		//ParallaxBackground
		count_plb ++;
		plb.setParallaxValue(count_plb);

		if(phase == PHASE.MAIN) {
			// Example: at 1800 the timer drops to 1799 and 1799 / 60 + 1 shows 30; at 59 it shows
			// 1. When it reaches 0, setFinish switches the phase to FINISH, so this block stops
			// running.
			timer --;
			text_timer.setText("" + ((timer / 60) + 1));

			if(timer <= 0) {
				text_timer.setText("0");
				setFinish();
			}
		}

		batchDetLoop();
	}


	///TOUCH//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Stores the touch point in the inherited pos field before any button is checked.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();

		// Down events call checkTouch and up or cancel events call checkRelease; the phase decides
		// which buttons are tested.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase == PHASE.INFO) {
				bt_start.checkTouch();
				bt_cancel.checkTouch();
				bt_howto.checkTouch();
			} else if(phase == PHASE.HOWTO) {

				bt_howto_back.checkTouch();

			} else if(phase == PHASE.RESULT) {
				bt_result_retry.checkTouch();
				bt_result_back.checkTouch();
				bt_result_share.checkTouch();

			} else if(phase == PHASE.MAIN) {
				// Because of the else-if, only one answer button is handled per touch, and
				// bt_correct wins if both would match.
				if(bt_correct.checkTouch()) {	/// 選択肢1・・・正解
					// qVal 0 means the shown form is the list head, so the correct form is on the
					// card and the correct button is the right choice.
					if(qVal == 0) {		//正解
						sp_maru.setVisible(true);
						sp_maru.setScale(2);
						sp_maru.clearEntityModifiers();
						// The mark shrinks from 2x to 1x over 0.2 s, waits 0.1 s, then hides
						// itself and calls setQuestion; the phase stays MAIN throughout.
						sp_maru.registerEntityModifier(new SequenceEntityModifier(
																				new ScaleModifier(0.2f, 2f, 1),
																				new DelayModifier(0.1f, new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						pItem.setVisible(false);
																						setQuestion();
																					}
																				})));
						// The score rises at once, before the next question appears.
						score ++;
						text_score.setText("" + score);
						text_score.setPosition(165 - (text_score.getWidth() / 2), 30);

						bt_correct.setBindColor_Dark();
						bt_wrong.setBindColor_Dark();

						gd.pse(SOUNDS.SEIKAI);

					} else {		//間違い
						// The cross shows for 0.3 s plus 0.4 s, then setFinish ends the run; the
						// first mistake ends the game.
						sp_batsu.setVisible(true);
						sp_batsu.setScale(2);
						sp_batsu.clearEntityModifiers();
						sp_batsu.registerEntityModifier(new SequenceEntityModifier(
																				new ScaleModifier(0.3f, 2f, 1),
																				new DelayModifier(0.4f, new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						setFinish();
																					}
																				})));
						bt_correct.setBindColor_Dark();
						bt_wrong.setBindColor_Dark();

						// Shows index 0 of whichever list was being tested, which is the correct
						// kanji or the correct reading.
						String bufqstr = isKanji ? "正しくは「" + questions.get(qnum).kanji.get(0) +"」" :
																"正しくは「" + questions.get(qnum).yomi.get(0) +"」";
						text_answer.setText(bufqstr);
						text_answer.setVisible(true);
						// Centred horizontally on the card and placed 50 px below the kanji's
						// vertical centre.
						text_answer.setPosition(	(rect_paper.getWidth() / 2) - (text_answer.getWidth() / 2),
																	(rect_paper.getHeight() / 2) - (text_kanji.getHeight() / 2) + 50);

						gd.pse(SOUNDS.BUZZER);
					}

				} else if(bt_wrong.checkTouch()) {	/// 選択肢２・・・不正解
					// A non-zero qVal means the card shows a wrong variant, so choosing the wrong
					// button is the correct judgment.
					if(qVal != 0) {		//正解
						sp_maru.setVisible(true);
						sp_maru.setScale(2);
						sp_maru.clearEntityModifiers();
						sp_maru.registerEntityModifier(new SequenceEntityModifier(
																				new ScaleModifier(0.2f, 2f, 1),
																				new DelayModifier(0.1f, new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						pItem.setVisible(false);
																						setQuestion();
																					}
																				})));
						score ++;
						text_score.setText("" + score);
						text_score.setPosition(165 - (text_score.getWidth() / 2), 30);

						bt_correct.setBindColor_Dark();
						bt_wrong.setBindColor_Dark();

						gd.pse(SOUNDS.SEIKAI);

					} else {		//間違い
						sp_batsu.setVisible(true);
						sp_batsu.setScale(2);
						sp_batsu.clearEntityModifiers();
						sp_batsu.registerEntityModifier(new SequenceEntityModifier(
																				new ScaleModifier(0.3f, 2f, 1),
																				new DelayModifier(0.4f, new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																					@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						setFinish();
																					}
																				})));
						bt_correct.setBindColor_Dark();
						bt_wrong.setBindColor_Dark();

						// Reached when the player rejected a form that was actually correct (qVal
						// 0), so the card says the shown form is right.
						text_answer.setText("これで合ってるよ！");
						text_answer.setVisible(true);
						text_answer.setPosition(	(rect_paper.getWidth() / 2) - (text_answer.getWidth() / 2),
																	(rect_paper.getHeight() / 2) - (text_kanji.getHeight() / 2) + 50);

						gd.pse(SOUNDS.BUZZER);
					}
				}
			}

		} else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {

			if(phase == PHASE.INFO) {
				// WAIT blocks input while setRetry opens the shutter; the phase becomes MAIN only
				// after the start banner finishes.
				if(bt_start.checkRelease()) {
					phase = PHASE.WAIT;
					sheet_info.setVisible(false);
					setRetry();
					gd.pse(SOUNDS.DECIDE);

				} else if(bt_cancel.checkRelease()) {
					// WAIT keeps further taps from acting during the 0.4 s fade; after the fade,
					// the scene is released and the selection scene is loaded.
					phase = PHASE.WAIT;
					setFadeOut(0.4f,
								new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										EndSceneRelease();
										ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
									}
								});
					gd.pse(SOUNDS.CANCEL);

				} else if(bt_howto.checkRelease()) {
					phase = PHASE.HOWTO;

					sheet_howto.setVisible(true);

					gd.pse(SOUNDS.PRESS);
				}

			} else if(phase == PHASE.HOWTO) {
				if(bt_howto_back.checkRelease()) {
					phase = PHASE.INFO;

					sheet_howto.setVisible(false);

					gd.pse(SOUNDS.CANCEL);
				}

			} else if(phase == PHASE.RESULT) {
				if(bt_result_retry.checkRelease()) {

					// setRetry resets the score and the timer and hides the result sheet; the
					// shutter is still at y 0 from setFinish, so it opens from there.
					setRetry();
					gd.pse(SOUNDS.DECIDE);

				} else if(bt_result_back.checkRelease()) {

					phase = PHASE.WAIT;
					setFadeOut(0.4f,
							new IEntityModifierListener() {
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									EndSceneRelease();
									ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
								}
							});
					gd.pse(SOUNDS.CANCEL);

				} else if(bt_result_share.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);
					// The shared text includes the final score of the run.
					String tweet = "答案採点のバイトで" + score + "問正解しました。";
					sendTweet(tweet + "\nレミリアいじり仮住まいのお嬢様　http://shortlink.example/app　#レミリア仮住まい");
				}
			}
			// Cleared on every up or cancel event, whatever the phase and whether or not a release
			// matched.
			lastbt = null;
		}
		return false;
	}


	//終了演出	やたら大げさに
	private void setFinish() {
		// FINISH stops the timer and has no touch branch, so the run is frozen during the closing
		// animation.
		phase = PHASE.FINISH;
		gd.pse(SOUNDS.FUE);
		sp_minigamefinish.setVisible(true);
		sp_minigamefinish.setScale(2);
		sp_minigamefinish.clearEntityModifiers();
		// Sequence: the banner scales for 0.4 s and holds for 2 s, then hides. The shutter then
		// drops from -600 to 0 over 0.5 s, and setResult runs about 2.9 s after this call.
		sp_minigamefinish.registerEntityModifier(new SequenceEntityModifier(
																new ScaleModifier(0.4f, 2f, 1),
																new DelayModifier(2.0f, new IEntityModifierListener() {
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		pItem.setVisible(false);
																		// Hides the cross as well, in case the run ended on
																		// a mistake.
																		sp_batsu.setVisible(false);

																		//シャッター閉鎖！
																		gd.pse(SOUNDS.SHUTTER);
																		sheet_shutter.setVisible(true);
																		sheet_shutter.clearEntityModifiers();
																		sheet_shutter.setPosition(0, -600);
																		sheet_shutter.registerEntityModifier(
																			new MoveYModifier(0.5f, -600, 0,
																			new IEntityModifierListener() {
																				@Override
																				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}

																				@Override
																				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																					setResult();
																				}
																			}));
																	}
																})));
	}

	private void setResult() {
		phase = PHASE.RESULT;

		sheet_result.setVisible(true);

		int finalscore = score;

		boolean more_hiscore = false;
		// A strict comparison, so equalling the high score does not count as a new record; a new
		// record is saved under the key highscore_saiten.
		if(pd.highscore_saiten < finalscore) {
			more_hiscore = true;
			pd.highscore_saiten = finalscore;
			SPUtil.getInstance(ma).save_common(pd.highscore_saiten, "highscore_saiten");
		}

		// Integer division pays one coin per two cards: a score of 7 gives 3 coins, or 5 if the
		// RandomMinigame flag was set. The flag is cleared, so the bonus is paid once.
		int coin = finalscore / 2;
		if(gd.RandomMinigame) {
			gd.RandomMinigame = false;
			coin += 2;			//2個追加
		}
		pd.coin.plus(coin, true);
		// The total line reads the coin balance after this run's coins have been added.
		String res =
							"結果：" + finalscore + "枚\n"
							+ "ハイスコア：" + pd.highscore_saiten + "枚\n"
							+ (more_hiscore ? "ハイスコア更新!!\n" : "")
							+ "\n"
							+ "バイト代：" + coin + "コイン\n"
							+ "所持総額：" + pd.coin.getVal() + "コイン";
		text_result.setText(res);
		text_result.setPosition(500 - (text_result.getWidth() / 2), 150);
	}

	//リトライ
	private void setRetry() {
		phase = PHASE.WAIT;
		sheet_result.setVisible(false);
		score = 0;
		text_score.setText("" + score);
		text_score.setPosition(165 - (text_score.getWidth() / 2), 30);
		timer = TIME * 60;
		text_timer.setText("" + (timer / 60));
		text_timer.setPosition(50 - (text_timer.getWidth() / 2), 30);

		// Hides the card so the previous question is not visible while the shutter opens.
		rect_paper.setVisible(false);

		//シャッター開放
		sheet_shutter.setVisible(true);
		sheet_shutter.clearEntityModifiers();
		// The shutter snaps to y 0 and rises to -600 over 0.5 s. The start banner then scales for
		// 0.3 s, holds for 0.6 s and fades for 0.3 s before play begins, about 1.7 s in all.
		sheet_shutter.setPosition(0, 0);
		sheet_shutter.registerEntityModifier(
		new MoveYModifier(0.5f, 0, -600,
		new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
				gd.pse(SOUNDS.FUESTART);

				//スタートモーション
				sp_minigamestart.setVisible(true);
				sp_minigamestart.setScale(2);
				// Alpha is reset here because the previous start motion faded it to 0.
				sp_minigamestart.setAlpha(1);
				sp_minigamestart.clearEntityModifiers();
				sp_minigamestart.registerEntityModifier(new SequenceEntityModifier(
																		new ScaleModifier(0.3f, 2.0f, 1),
																		new DelayModifier(0.6f),
																		new AlphaModifier(0.3f, 1, 0, new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				pItem.setVisible(false);
																				// MAIN is set only here, so the timer starts
																				// counting only after the start banner has gone.
																				phase = PHASE.MAIN;
																				setQuestion();
																			}
																		})));
			}
			}));
	}



	//問題データを配列にして用意
	private void prepareQuestions() {
		questions = new ArrayList<>();

		AssetManager mgr = ma.getResources().getAssets();
		// Try-with-resources closes the stream. Any exception is printed, and the list keeps the
		// rows read before the failure, or stays empty if the asset can't be opened.
		try (InputStream is = mgr.open("data/questiondata.csv")) {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;

			while((line = br.readLine()) != null) {
				// StringTokenizer skips empty tokens, so doubled commas add no empty entries.
				StringTokenizer st = new StringTokenizer(line, ",");
				boolean yomi = false;
				QUESTION q = new QUESTION();

				while(st.hasMoreTokens()) {
					String s = st.nextToken();
					// Any token containing "@" is a separator that is dropped and switches later
					// tokens to readings. Example: a row "A,B,@,c,d" gives kanji [A, B] and yomi
					// [c, d], and index 0 of each list is treated as the correct form.
					if(s.contains("@")) {
						yomi = true;
					} else {
						if(!yomi) {
							q.kanji.add(s);
						} else {
							q.yomi.add(s);
						}
						// Preloads this token's glyphs so the card text can render them.
						gd.getFont(FONTS.FONT_R25).prepareLetters(s.toCharArray());
					}
				}
				// Every line is added, so a blank line still adds a QUESTION with both lists
				// empty.
				questions.add(q);
			}

		} catch(Exception e) {e.printStackTrace();}
	}


	//問題をセット
	private void setQuestion() {
		//getクエスション///////////////////////////////////////////////////////////////////////////
		qnum = ra.nextInt(questions.size());
		// The row index drawn just above needs a non-empty questions list; then a coin flip picks
		// kanji mode or reading mode with equal chance.
		isKanji = true;
		if(ra.nextBoolean()) isKanji = false;

		String kanji = "", yomi = "";
		if(isKanji) {
			// Picks a variant uniformly, so a row with kanji [A, B] shows the correct A half the
			// time. The chosen row needs at least one kanji.
			qVal = ra.nextInt(questions.get(qnum).kanji.size());
			kanji = questions.get(qnum).kanji.get(qVal);
		} else {
			qVal = ra.nextInt(questions.get(qnum).yomi.size());
			// Reading mode always shows the correct kanji (index 0) with a random reading, so only
			// the reading is judged; the row needs at least one token after "@".
			kanji = questions.get(qnum).kanji.get(0);
			yomi = questions.get(qnum).yomi.get(qVal);
		}
		////////////////////////////////////////////////////////////////////////////////////////////

		//動きの付いたロード
		rect_paper.setVisible(true);
		// The card starts off-screen at y 600 and eases up to y 80 over 0.2 s.
		rect_paper.setY(600);
		rect_paper.clearEntityModifiers();
		rect_paper.registerEntityModifier(new MoveYModifier(0.2f, 600, 80, EaseSineOut.getInstance()));

		text_kanji.setText(kanji);
		// The kanji is centred on the card and the reading is placed 40 px above it; in kanji mode
		// the reading is empty, so that line stays blank.
		text_kanji.setPosition(	(rect_paper.getWidth() / 2) - (text_kanji.getWidth() / 2),
														(rect_paper.getHeight() / 2) - (text_kanji.getHeight() / 2));

		text_yomi.setText(yomi);
		text_yomi.setPosition(	(rect_paper.getWidth() / 2) - (text_yomi.getWidth() / 2),
														(rect_paper.getHeight() / 2) - (text_yomi.getHeight() / 2) - 40);

		// Restores the answer buttons that every judgment darkened.
		bt_correct.setBindColor_Reset();
		bt_wrong.setBindColor_Reset();

		// Hides the correct-form text left from an earlier miss.
		text_answer.setVisible(false);
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//問題データクラス
	private class QUESTION {
		/**
		 * Index 0 holds the correct form, and any further entries are wrong variants; yomi follows
		 * the same rule and is empty when a row has no "@".
		 */
		public ArrayList<String>	kanji;
		public ArrayList<String>	yomi;

		/**
		 * Both lists start empty so prepareQuestions can add tokens directly.
		 */
		public QUESTION() {
			kanji = new ArrayList<>();
			yomi = new ArrayList<>();
		}
	}
}
