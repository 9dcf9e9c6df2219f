/*
 * Runs a timed tap-the-bug minigame as a scene that moves through PHASE values: a menu sheet
 * (INFO) with an optional instructions sheet (HOWTO), a shutter and start-banner animation (WAIT),
 * a frame-counted play phase (MAIN), a finish animation (FINISH) and a results sheet (RESULT).
 * prepare builds every sprite and sheet once; later phase switches only toggle visibility, reset
 * counters and start modifier chains whose completion listeners advance the phase. onManagedUpdate
 * counts the timer down only in MAIN, and onSceneTouchEvent routes presses and releases by phase,
 * either to buttons or to hit tests against bug sprites tagged 10. Each bug carries a MUSHI as
 * user data and keeps hopping through setMoveIML's self-registering JumpModifier chain, while
 * setResult turns the final score into high-score and coin values.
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
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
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

public class MGScene_mahochu extends BaseScene {

	//===========================================
	// フィールド
	//===========================================
	//背景用plb
	private ParallaxBackground plb;
	/**
	 * Parallax offset counter, reset to 0 in prepare and incremented once per update in every
	 * phase.
	 */
	private int count_plb;

	/**
	 * Seconds of play, multiplied by 60 to seed the update-counted timer, so 20 gives 1200
	 * updates.
	 */
	private static final int TIME = 20; //minigame制限時間
	/**
	 * Divisor for the coin award in setResult under integer division: 170 points gives 4 coins and
	 * 39 gives 0.
	 */
	private static final int coinRatio = 40; //minigameスコア/40で1コイン

	//現在のフェーズ
	private enum PHASE{
		WAIT,
		INFO,
		HOWTO,
		READY,
		MAIN,
		FINISH, //sp_minigamefinish表示中
		RESULT,
		CHECK,
	}
	/**
	 * Set to INFO by prepare, then changed by the touch handlers, setFinish, setResult, setRetry
	 * and the start-banner listener; only MAIN lets the timer run and lets a press hit-test bugs,
	 * and touches in WAIT or FINISH reach no branch.
	 */
	private PHASE phase;


	//***************************************
	//メインフェーズ
	//***************************************
	private int timer; //残り時間=timer/60で秒
	/**
	 * Sum of myscore over hit bugs minus 3 per missed press, never below 0; reset by prepare and
	 * setRetry.
	 */
	private int score; //スコア

	//残り時間,スコア等のやつ
	private Rectangle rect_infos;
	private Text text_time_info;
	private Text text_timer;
	private Text text_score_info;
	private Text text_score;


	/**
	 * Unlike the other result buttons this is a plain BTsprite built from the bt_share texture,
	 * with no text.
	 */
	private BTsprite bt_result_share;

	//***************************************
	// フェーズ：リザルト
	//***************************************
	private Entity sheet_result;
	private BTTextSprite bt_result_retry;
	private BTTextSprite bt_result_back;
	private Text text_result;



	//***************************************
	// フェーズ：メニュー
	//***************************************
	private Entity sheet_info;
	private BTTextSprite bt_start;
	private BTTextSprite bt_cancel;
	private BTTextSprite bt_howto;




	//***************************************
	// すべてのフェーズで共通
	//***************************************
	//シャッター用
	private Entity sheet_shutter;
	/**
	 * Two 1000x50 bars at y 0 and 550 plus two shutter sprites at x 0 and 500, all children of
	 * sheet_shutter so the whole shutter slides as one entity.
	 */
	private Rectangle[] rect_shutter = new Rectangle[2];
	private Sprite[] sp_shutter = new Sprite[2];

	//スプライト
	private Sprite sp_remilia_back;
	private Sprite sp_baito;
	private Sprite sp_mgname;
	private Sprite sp_minigameresult;
	private Sprite sp_remilia_baito;
	private Sprite sp_remilia_baitostart;
	private Sprite sp_minigamefinish;
	private Sprite sp_minigamestart;

	private Text text_getScore;


	//遊び方
	private Rectangle sheet_howto;
	private Text text_howto;
	private BTTextSprite bt_howto_back;


	//===========================================
	// コンストラクタ
	//===========================================
	public MGScene_mahochu(MultiSceneActivity GameActivity) {
		super(GameActivity);
		// Flat grey background, used until prepare replaces it with the parallax background.
		setBackground(new Background(0.4f, 0.4f, 0.4f));

		//使用textureをまとめる
		for(int i = 0; i < TXS.values().length; ++i){
			// Entries with isLoad false or an empty path are skipped; every TXS entry shown passes
			// both checks, so each is registered in arTR as a name/path pair.
			if( ! TXS.values()[i].isLoad() ) continue;
			if( TXS.values()[i].getCode().isEmpty() ) continue;
			arTR.add(new TextureCode( TXS.values()[i].getName(),TXS.values()[i].getCode() ) );
		}

		//使用tiledtextureをまとめる
		for(int i = 0; i < TLTXS.values().length; ++i){
			// getDas builds a new definition on each call; a null result would skip the entry,
			// though all three entries return one.
			if( TLTXS.values()[i].getDas() == null ) continue;
			arTTR.add( TLTXS.values()[i].getDas() );
		}
	}


	//===========================================
	// オーバーライド
	//===========================================
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();
		// The scene begins in INFO with the closed shutter and the menu sheet visible, while the
		// result, howto, start and finish layers are created hidden.
		this.phase=PHASE.INFO;

		//plbの設定
		plb = new ParallaxBackground(1,1,1);
		{
			count_plb=0;
			Sprite back = getSprite("back");
			// Factor -0.6 with the value that onManagedUpdate raises each update makes the back
			// texture scroll steadily, menus included.
			plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f,back));
			this.setBackground(plb);
		}

		//背景のれみちゃん
		sp_remilia_back=getSprite("sp_remilia_back");
		// Centred on (500,350); placements throughout assume a 1000x600 area with x 500 as the
		// horizontal centre.
		sp_remilia_back.setPosition(500-sp_remilia_back.getWidth()/2,350-sp_remilia_back.getHeight()/2);
		sp_remilia_back.setZIndex(1);
		sp_remilia_back.setAlpha(0.6f);
		this.attachChild(sp_remilia_back);

		//シャッター
		sheet_shutter = new Entity();
		// Starts visible and closed at position (0,0) with z 100, below the menu sheet at 110, so
		// the menu sits over the closed shutter until setRetry slides it up.
		sheet_shutter.setVisible(true);
		sheet_shutter.setZIndex(100);
		this.attachChild(sheet_shutter);
		for(int i = 0; i < 2; ++i){
			{
				// Bars at y 0 and 550 form the top and bottom edges of the 600-high area.
				rect_shutter[i]=getRectangle(1000,50);
				rect_shutter[i].setPosition(0, i*550);
				rect_shutter[i].setColor(0.3f,0.3f,0.3f);
				sheet_shutter.attachChild(rect_shutter[i]);
			}
			{
				sp_shutter[i]=getSprite("sp_shutter");
				sp_shutter[i].setPosition(i*500, 50);
				sheet_shutter.attachChild(sp_shutter[i]);
			}
		}

		//最初の情報表示
		{
			sheet_info = new Entity();
			sheet_info.setZIndex(110);
			this.attachChild(sheet_info);
		}

		//メニュー：れみちゃん
		{
			sp_remilia_baitostart = getSprite("sp_remilia_baitostart");
			sp_remilia_baitostart.setPosition(500-sp_remilia_baitostart.getWidth()/2, 370-sp_remilia_baitostart.getHeight()/2);
			sp_remilia_baitostart.setZIndex( -1 );
			sheet_info.attachChild(sp_remilia_baitostart);

		}

		//メニュー：選択肢1
		{
			// All three menu buttons use frames 0, 1 and 2 of the region named bt_middle_set,
			// which TLTXS defines under the constant bt_long_set; they sit on y 480 centred at x
			// 200, 500 and 800.
			bt_start = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
			bt_start.setPosition(200-bt_start.getWidth()/2, 480);
			bt_start.setText("はじめる！");
			sheet_info.attachChild(bt_start);
		}

		//メニュー：選択肢2
		{
			bt_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
					.getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
			bt_cancel.setPosition(500-bt_cancel.getWidth()/2, 480);
			bt_cancel.setText("バックれる");
			sheet_info.attachChild(bt_cancel);
		}

		//メニュー：選択肢3
		{
			bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set")
					.getTextureRegion(2), gd.getFont(FONTS.FONT_M30), false);
			bt_howto.setPosition(800-bt_howto.getWidth()/2, 480);
			bt_howto.setText("あそびかた");
			sheet_info.attachChild(bt_howto);
		}

		//メニュー：れみちゃん・バイト
		{
			sp_baito = getSprite("sp_baito");
			sp_baito.setRotation(-10);
			sp_baito.setPosition(30, 30);
			sheet_info.attachChild(sp_baito);
		}

		//バイト名
		{
			sp_mgname = getSprite("sp_mgname");
			// Right-aligned with a 10-pixel margin inside x 1000.
			sp_mgname.setPosition(1000-10-sp_mgname.getWidth(), 10);
			sheet_info.attachChild(sp_mgname);
		}

		//遊び方説明シート
		{
			// Full-area translucent black sheet at z 120, so it covers the menu sheet (110) while
			// HOWTO is active.
			sheet_howto = getRectangle(1000,600);
			sheet_howto.setColor(0, 0, 0,0.8f);
			sheet_howto.setZIndex(120);
			sheet_howto.setVisible(false);
			this.attachChild(sheet_howto);
		}

		//遊び方説明のテキスト
		{
			text_howto=getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
			sheet_howto.attachChild(text_howto);
			text_howto.setText(
					  "画面を飛び交う魔法虫を駆除しましょう。\n"
					+ "タッチすると駆除できます。\n\n"
					+ "魔法虫は常に動き回り、突然移動方向を変えたりするので\n"
					+ "かわされないよう注意しながら狙っていきましょう。\n"
					+ "小さくすばしっこい魔法虫は高得点です。\n"
					+ "ミスするとスコアがちょっぴり減るので\n"
					+ "連打には気を付けましょう。\n\n"
					+ "制限時間を過ぎると終了です。\n"
					+ "スコア40点につき1コインをバイト代としてもらえます\n"
					+ "（170点なら4コイン、320点なら8コイン）。"

			);
			// Centred only after setText because the width depends on the text just set.
			text_howto.setPosition(500-text_howto.getWidth()/2, 60);
		}

		//遊び方説明につけるボタン
		{
			bt_howto_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
			bt_howto_back.setPosition(500-bt_howto_back.getWidth()/2, 480);
			bt_howto_back.setText("もどる");
			sheet_howto.attachChild(bt_howto_back);
		}

		//リザルト
		{
			sheet_result = new Entity();
			// Shares z 110 with the menu sheet; the two are never visible together, since starting
			// play hides the menu for good and only setResult shows this sheet.
			sheet_result.setZIndex(110);
			sheet_result.setVisible(false);
			this.attachChild(sheet_result);
		}
		{
			sp_minigameresult = getSprite("sp_minigameresult");
			sp_minigameresult.setPosition(500-sp_minigameresult.getWidth()/2, 10);
			sheet_result.attachChild(sp_minigameresult);
		}
		{
			text_result=getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
			sheet_result.attachChild(text_result);
			// Placeholder; setResult overwrites and recentres it before the sheet is shown.
			text_result.setText("テスト");
		}
		{
			bt_result_retry = getBTTextSprite_C(getTiledTextureRegion("bt_default_set")
					.getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
			// Retry, back and share buttons sit on y 480 centred at x 300, 500 and 800.
			bt_result_retry.setPosition(300-bt_result_retry.getWidth()/2, 480);
			bt_result_retry.setText("もっかい");
			sheet_result.attachChild(bt_result_retry);
		}
		{
			bt_result_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set")
					.getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
			bt_result_back.setPosition(500-bt_result_back.getWidth()/2, 480);
			bt_result_back.setText("かえる");
			sheet_result.attachChild(bt_result_back);
		}

		{
			bt_result_share = getBTsprite("bt_share");
			bt_result_share.setPosition(800-bt_result_share.getWidth()/2, 480);
			sheet_result.attachChild(bt_result_share);
		}

		{
			sp_remilia_baito = getSprite("sp_remilia_baito");
			sp_remilia_baito.setPosition(540, 270);
			sheet_result.attachChild(sp_remilia_baito);
		}

		//れみちゃんフィニッシュ
		{
			sp_minigamefinish = getSprite("sp_minigamefinish");
			sp_minigamefinish.setPosition(500-sp_minigamefinish.getWidth()/2, 300-sp_minigamefinish.getHeight()/2);
			// z 200 keeps both the finish and start banners above the shutter (100) and every
			// sheet.
			sp_minigamefinish.setZIndex(200);
			sp_minigamefinish.setVisible(false);
			this.attachChild(sp_minigamefinish);
		}

		//れみちゃんスタート
		{
			sp_minigamestart = getSprite("sp_minigamestart");
			sp_minigamestart.setPosition(500-sp_minigamestart.getWidth()/2, 300-sp_minigamestart.getHeight()/2);
			sp_minigamestart.setZIndex(200);
			sp_minigamestart.setVisible(false);
			this.attachChild(sp_minigamestart);
		}
		{
			// Time and score panel at z 60: above bugs (30) and tap effects (50), below the
			// shutter (100).
			rect_infos = getRectangle(250, 70);
			rect_infos.setColor(0, 0, 0,0.7f);
			rect_infos.setZIndex(60);
			attachChild(rect_infos);
		}

		{
			// Timer and score are set here so the panel has text; setRetry resets both again
			// before every round.
			this.timer=TIME*60; //20秒
			text_time_info=getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
			text_time_info.setText("制限時間");
			text_time_info.setPosition(5, 5);
			text_time_info.setZIndex(50);
			rect_infos.attachChild(text_time_info);
		}

		{
			text_timer=getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
			text_timer.setText(""+( this.timer/60 ) );
			// Centred at x 50 inside the panel; setRetry recentres it after changing the text.
			text_timer.setPosition(50-text_timer.getWidth()/2, 30);
			text_timer.setZIndex(50);
			rect_infos.attachChild(text_timer);
		}

		{
			this.score=0;
			text_score_info=getTEXT_L(gd.getFont(FONTS.FONT_R20), 10);
			text_score_info.setText("スコア");
			text_score_info.setPosition(120, 5);
			text_score_info.setZIndex(50);
			rect_infos.attachChild(text_score_info);
		}

		{
			text_score=getTEXT_L(gd.getFont(FONTS.FONT_M30), 10);
			text_score.setText(""+score);
			text_score.setPosition( 165-text_score.getWidth()/2, 30);
			text_score.setZIndex(50);
			rect_infos.attachChild(text_score);

		}

		//得点表示
		{
			text_getScore=getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
			text_getScore.setText("");
			text_getScore.setColor(1, 0, 0);
			text_getScore.setZIndex(50);
			this.attachChild(text_getScore);
			text_getScore.setVisible(false);
		}

		// zIndex values only take effect when the parent sorts its children, so the scene is
		// sorted once all layers are attached, and myhud is sorted too.
		this.sortChildren();
		myhud.sortChildren();

		//セットされている場合
		if( gd.bzm.getState() != 1 ) gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents() {
		if( gd.bzm.getState() != 1 ) gd.bzm.prepareBGM(R.raw.remikari_minigame);
	}

	@Override
	public void plusEndSceneRelease() {
		print("endscene");
		gd.bzm.stop();
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Only the back key on press leads to ma.GameFinish, in any phase; the method returns
		// false for every key.
		if( pKeyEvent.getAction() == KeyEvent.ACTION_DOWN){
			if( pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK ){
				ma.GameFinish();
			}
		}
		return false;
	}


	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		count_plb++;
		plb.setParallaxValue(count_plb);

		if( phase==PHASE.MAIN ){
			// Counts updates rather than using pSecondsElapsed, so a round lasts TIME*60 updates.
			timer--;
			// Shows remaining seconds rounded up: timer 1199 shows 20, 60 shows 2 and 1 shows 1.
			text_timer.setText(""+((timer/60)+1));
			// At 0 the text is forced to 0 and setFinish switches the phase to FINISH, so this
			// block stops running and the timer stays at 0.
			if(timer<=0){
				text_timer.setText("0");
				setFinish();
			}
		}

		batchDetLoop();

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// pos is updated on every touch action, so the hit test and effect placement below use the
		// latest coordinates.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();
		//***************************************
		// メイン処理
		//***************************************
		if( pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN ){

			//***************************************
			// INFO
			//***************************************
			if( phase == PHASE.INFO ){
				// Buttons get checkTouch on press and checkRelease on release or cancel; only a
				// true checkRelease in the release branch triggers an action.
				bt_start.checkTouch();
				bt_cancel.checkTouch();
				bt_howto.checkTouch();
			}
			else if ( phase == PHASE.HOWTO ){
				bt_howto_back.checkTouch();
			}
			//***************************************
			// RESULT
			//***************************************
			else if ( phase == PHASE.RESULT ){
				bt_result_retry.checkTouch();
				bt_result_back.checkTouch();
				bt_result_share.checkTouch();
			}
			else if ( phase == PHASE.MAIN ){

				// Every press in MAIN spawns an effect that grows from scale 1 to 1.5 and fades
				// out over 0.2 seconds, whether or not a bug is hit; getIML_delete's listener is
				// attached to the fade.
				Sprite sp = getSprite("sp_effect_hit");
				sp.setZIndex(50);
				sp.setPosition(pos.x-sp.getWidth()/2, pos.y-sp.getHeight()/2);
				sp.registerEntityModifier(
						new ParallelEntityModifier(
								new ScaleModifier(0.2f, 1, 1.5f),
								new AlphaModifier(0.2f,1,0,getIML_delete())
						)
				);
				this.attachChild( sp );
				// Sorting after attach places the z 50 effect above bugs at z 30.
				this.sortChildren();

				gd.pse(SOUNDS.HARETSU);

				//当たり判定
				boolean hitflg=false;
				// Scans all scene children for tag 10; one press can hit several overlapping bugs,
				// and each adds its own score and spawns its own replacement.
				for(int i = 0 ; i <  this.getChildCount(); ++i ){
					if ( this.getChildByIndex(i).getTag() == 10 ){

						// createMusi is the only place here that sets tag 10, and it sets it on
						// Sprites whose user data is a MUSHI, which both casts rely on.
						Sprite imagemodel = (Sprite)this.getChildByIndex(i);

						// Passes the press as a radius-1 circle and the bug as a circle at its
						// sprite centre with radius half its width to Col.chechHitCircle; a false
						// result moves on to the next child.
						if( !Col.chechHitCircle(
								pos.x, pos.y, 1,
								imagemodel.getX()+imagemodel.getWidth()/2, imagemodel.getY()+imagemodel.getHeight()/2, imagemodel.getWidth()/2
								) ){
							continue;
						}
						//当たった場合

						//myscoreを加算
						MUSHI mushi = (MUSHI)(imagemodel.getUserData());
						{
							// myscore is 10 for red bugs and 50 for blue ones, as set in
							// createMusi.
							score+=mushi.myscore;
							text_score.setText(""+score);
						}

						// Clearing modifiers stops the JumpModifier chain, whose listener would
						// otherwise register another hop on this sprite.
						imagemodel.clearEntityModifiers();
						// Queued in delent instead of being detached inside this index-based loop
						// over children.
						delent.add(imagemodel);
						gd.pse(SOUNDS.MUSI);

						// goodmusi true, so the replacement enters centred on a corner and may be
						// a blue bug.
						createMusi(true);

						//ロストエフェクト
						{
							Sprite sp2 = getSprite("sp_effect_musibreak");
							sp2.setZIndex(30);
							sp2.setPosition(imagemodel.getX()+imagemodel.getWidth()/2-sp2.getWidth()/2, imagemodel.getY()+imagemodel.getHeight()/2-sp2.getHeight()/2);
							setSpriteBlend_KasanAlpha(sp2);
							sp2.registerEntityModifier(
									new ParallelEntityModifier(
											new ScaleModifier(0.2f, 1, 2f),
											new AlphaModifier(0.2f,1,0,getIML_delete())
									)
							);
							this.attachChild( sp2 );
							this.sortChildren();
						}

						hitflg=true;
					}
				}

				// A press that hits nothing costs 3 points, clamped at 0: a score of 25 becomes
				// 22, and a score of 2 becomes 0.
				if( !hitflg ){
					score-=3;
					if( score<0 ) score=0;
					text_score.setText(""+score);
				}

			}

		}
		//***************************************
		// 指離れ処理
		//***************************************
		else if( pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP
				||
				pSceneTouchEvent.getAction() == MotionEvent.ACTION_CANCEL ){
			//***************************************
			// INFO
			//***************************************
			if( phase == PHASE.INFO ){
				//最初のボタン
				if( bt_start.checkRelease() ){
					// WAIT blocks further menu input while setRetry opens the shutter; the
					// start-banner listener later switches to MAIN.
					phase=PHASE.WAIT;
					sheet_info.setVisible(false);
					setRetry();
					gd.pse(SOUNDS.DECIDE);
				}
				//やっぱ帰るボタン
				else if( bt_cancel.checkRelease() ){
					phase=PHASE.WAIT;
					// After a 0.4-second fade the scene calls EndSceneRelease and hands over to
					// MiniGameSelectScene; WAIT meanwhile keeps any button from reacting again.
					setFadeOut(0.4f, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							MGScene_mahochu.this.EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma),true);
						}
					});
					gd.pse(SOUNDS.DECIDE);
				}
				//遊び方ボタン
				else if( bt_howto.checkRelease() ){
					// HOWTO limits input to the howto back button, which restores INFO and hides
					// the sheet.
					phase = PHASE.HOWTO;
					sheet_howto.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				}
			}
			//***************************************
			// HOWTO
			//***************************************
			else if ( phase == PHASE.HOWTO ){
				if( bt_howto_back.checkRelease() ){
					phase = PHASE.INFO;
					sheet_howto.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			}
			//***************************************
			// RESULT
			//***************************************
			else if ( phase == PHASE.RESULT ){
				// Retry goes straight to setRetry from RESULT, reusing the same entities; setRetry
				// sets WAIT and hides the results sheet.
				if( bt_result_retry.checkRelease() ){
					setRetry();
					gd.pse(SOUNDS.DECIDE);
				}
				else if( bt_result_back.checkRelease() ){
					phase=PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							MGScene_mahochu.this.EndSceneRelease();
							ma.CallLoadingScene(new MiniGameSelectScene(ma),true);
						}
					});
					gd.pse(SOUNDS.CANCEL);
				}
				else if( bt_result_share.checkRelease() ){
					gd.pse(SOUNDS.DECIDE);

					// score still holds the finished round's value here, because only prepare and
					// setRetry reset it.
					String tweettext = "魔法虫駆除のバイトで"+score+"点を達成しました。";

					sendTweet(
							tweettext
							+"\n"
							+ "レミリアいじり仮住まいのお屋敷　"
							+ "http://game.example/"
							+"　#レミリア仮住まい"
					);
				}
			}


			// lastbt is set to null on every release or cancel, in every phase.
			this.lastbt=null;
		}


		return false;
	}
	//===========================================
	// 定義クラス
	//===========================================

	//動的テクスチャーの場合
	private enum TXS{
		/**
		 * Each constant supplies a lookup name and an asset path; the constructor registers these
		 * pairs, and prepare, onSceneTouchEvent and createMusi fetch sprites by the names.
		 */
		sp_shutter{
			@Override public String getCode() {return "minigame/sp_shutter";	}
			@Override public String getName() {return "sp_shutter";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_minigamefinish{
			@Override public String getCode() {return "minigame/sp_minigamefinish";	}
			@Override public String getName() {return "sp_minigamefinish";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_remilia_baito{
			@Override public String getCode() {return "minigame/sp_remilia_baito";	}
			@Override public String getName() {return "sp_remilia_baito";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_minigameresult{
			@Override public String getCode() {return "minigame/sp_minigameresult";	}
			@Override public String getName() {return "sp_minigameresult";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_minigamestart{
			@Override public String getCode() {return "minigame/sp_minigamestart";	}
			@Override public String getName() {return "sp_minigamestart";	}
			@Override public boolean isLoad() {return true;	}
		},
		bt_share{
			@Override public String getCode() {return "common/bt_share";	}
			@Override public String getName() {return "bt_share";	}
			@Override public boolean isLoad() {return true;	}
		},
		/*
		 * 総合的な
		 */
		back{
			// Registered under the name back, which prepare uses for the parallax layer.
			@Override public String getCode() {return "minigame/back_mahochu";	}
			@Override public String getName() {return "back";	}
			@Override public boolean isLoad() {return true;	}
		},

		sp_remilia_back{
			@Override public String getCode() {return "minigame/sp_remilia_mahochu";	}
			@Override public String getName() {return "sp_remilia_back";	}
			@Override public boolean isLoad() {return true;	}
		},

		sp_baito{
			@Override public String getCode() {return "minigame/sp_baito";	}
			@Override public String getName() {return "sp_baito";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_mgname{
			@Override public String getCode() {return "minigame/sp_mgname_mahochu";	}
			@Override public String getName() {return "sp_mgname";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_remilia_baitostart{
			@Override public String getCode() {return "minigame/sp_remilia_baitostart";	}
			@Override public String getName() {return "sp_remilia_baitostart";	}
			@Override public boolean isLoad() {return true;	}
		},
		/*
		 * めいんげーむ
		 */
		sp_effect_hit{
			@Override public String getCode() {return "minigame/sp_effect_hit";	}
			@Override public String getName() {return "sp_effect_hit";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_effect_musibreak{
			@Override public String getCode() {return "minigame/sp_effect_musibreak";	}
			@Override public String getName() {return "sp_effect_musibreak";	}
			@Override public boolean isLoad() {return true;	}
		},
		/**
		 * The red and blue bug textures that createMusi chooses between for each spawn.
		 */
		sp_musi_red{
			@Override public String getCode() {return "minigame/sp_musi_red";	}
			@Override public String getName() {return "sp_musi_red";	}
			@Override public boolean isLoad() {return true;	}
		},
		sp_musi_blue{
			@Override public String getCode() {return "minigame/sp_musi_blue";	}
			@Override public String getName() {return "sp_musi_blue";	}
			@Override public boolean isLoad() {return true;	}
		},
		
		
		;

		public abstract String getCode();
		public abstract String getName() ;
		public abstract boolean isLoad();
	}

	/**
	 * Per-bug data kept as sprite user data: myscore is added on a hit and hopSeconds is the
	 * length of every JumpModifier hop. The defaults match a red bug, though createMusi sets both
	 * fields explicitly.
	 */
	private class MUSHI{
		public int myscore;
		public float hopSeconds;

		public MUSHI() {
			super();
			myscore=10;
			hopSeconds=0.4f;
		}
	}

	/**
	 * Definitions the constructor adds to arTTR; bt_default_set serves the howto and result
	 * buttons, and the bt_long_set constant supplies the region named bt_middle_set used by the
	 * menu buttons.
	 */
	private enum TLTXS{
		bt_default_set{
			@Override public DefineAnimatedSpriteBase getDas() {return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));}
		},
		bt_long_set{
			@Override public DefineAnimatedSpriteBase getDas() {return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));}
		},
		sp_matos{
			@Override public DefineAnimatedSpriteBase getDas() {return new DefineAnimatedSpriteBase("sp_matos", "minigame/sp_matos", new Intint(3, 2));}
		},
		;
		public abstract DefineAnimatedSpriteBase getDas() ;
	}


	//===========================================
	// メソッド
	//===========================================


	//---------------------------
	// フェーズ切り替え
	//---------------------------
	private void setFinish(){
		// FINISH stops the timer and makes presses do nothing. The banner then shrinks from scale
		// 2 to 1 in 0.4 s, holds for 1.5 s and hides, and the shutter drops from y -600 to 0 in
		// 0.5 s before setResult runs; clearing modifiers first drops any animation still running
		// on either entity.
		this.phase=PHASE.FINISH;
		gd.pse(SOUNDS.FUE);
		sp_minigamefinish.setVisible(true);
		sp_minigamefinish.setScale(2);
		sp_minigamefinish.clearEntityModifiers();
		sp_minigamefinish.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.4f,2,1),
						new DelayModifier(1.5f,new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(false);
								gd.pse(SOUNDS.SHUTTER);
								sheet_shutter.setVisible(true);
								sheet_shutter.clearEntityModifiers();
								// The explicit start at -600 matches the modifier's from value;
								// setRetry leaves the shutter at -600 after opening it.
								sheet_shutter.setPosition(0, -600);
								sheet_shutter.registerEntityModifier(
										new MoveYModifier(0.5f,-600,0,new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// Results are computed only once the shutter has
												// fully closed.
												setResult();
											}
										})
								);
							}
						})
				)
		);
	}


	private void setResult(){
		this.phase=PHASE.RESULT;
		sheet_result.setVisible(true);
		boolean isNew=false;

		int myscore = this.score;

		// A strictly greater score is needed, so tying the stored best is not flagged as new; a
		// new best goes into pd.highscore_mahochu and is passed to SPUtil save_common under the
		// key highscore_mahochu.
		if( pd.highscore_mahochu < myscore ){
				pd.highscore_mahochu = myscore;
				SPUtil.getInstance(ma).save_common(pd.highscore_mahochu, "highscore_mahochu");
			isNew=true;
		}

		// Integer division: 170/40 gives 4 and 320/40 gives 8.
		int newcoin = myscore / coinRatio;

		// The flag is cleared when it is used, so the extra 2 coins apply to one result only: 170
		// points then gives 6.
		if( gd.RandomMinigame ){
			gd.RandomMinigame=false;
			newcoin+=2;
		}

		// The total line below reads pd.coin.getVal() after this call.
		pd.coin.plus(newcoin, true);

		int hiscore = pd.highscore_mahochu;
		String msg = "";

		msg+="結果："+score+"点\n";
		msg+="ハイスコア："+hiscore+"点\n";
		
		if( isNew ) msg+="ハイスコア更新!!\n";

		msg+="\n";

		msg+="バイト代："+newcoin+"コイン\n";
		msg+="所持総額："+pd.coin.getVal()+"コイン";


		text_result.setText(msg);
		// Recentred after setText because the width depends on the message.
		text_result.setPosition( 500-text_result.getWidth()/2, 150);
	}

	private void setRetry(){
		// Starts a round from the menu or the results: resets score and timer, then opens the
		// shutter. MAIN is set only after the start banner finishes, so the timer and hit tests
		// wait 0.5 + 0.3 + 0.6 + 0.3 = 1.7 seconds.
		this.phase=PHASE.WAIT;
		sheet_result.setVisible(false);

		//リトライ用のリセット
		this.score=0;
		text_score.setText(""+score);
		// Recentred because the score text width changes with its digit count.
		text_score.setPosition( 165-text_score.getWidth()/2, 30);

		this.timer=TIME*60; //20秒
		text_timer.setText(""+( this.timer/60 ) );
		text_timer.setPosition(50-text_timer.getWidth()/2, 30);

		//シャッターを開けてからスタート表示
		sheet_shutter.setVisible(true);
		sheet_shutter.clearEntityModifiers();
		// Starting from y 0 makes the shutter open from fully closed, whatever its last position.
		sheet_shutter.setPosition(0, 0);
		sheet_shutter.registerEntityModifier(
				new MoveYModifier(0.5f,0,-600,new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(false);

						gd.pse(SOUNDS.FUESTART);
						sp_minigamestart.setVisible(true);
						sp_minigamestart.setScale(2);
						// Alpha is reset to 1 because the previous run's AlphaModifier left the
						// banner fully transparent.
						sp_minigamestart.setAlpha(1);
						sp_minigamestart.clearEntityModifiers();
						sp_minigamestart.registerEntityModifier(
								new SequenceEntityModifier(
										new ScaleModifier(0.3f,2,1),
										new DelayModifier(0.6f),
										new AlphaModifier(0.3f,1,0,new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												pItem.setVisible(false);
												// The only place a round enters MAIN.
												MGScene_mahochu.this.phase=PHASE.MAIN;
											}
										})
								)
						);

					}
				})
		);

		//虫の入れ替え
		for(int i = 0 ; i < this.getChildCount() ; ++i ){
			// Old bugs are queued in delent, then 8 new ones are created; their hop chains start
			// at once, while the shutter is still opening.
			if( this.getChildByIndex(i).getTag()==10  ){
				delent.add( this.getChildByIndex(i) );
			}
		}

		// goodmusi false yields red bugs only, each at a random point in the 1000x600 area.
		for(int i = 0 ; i < 8 ; ++i ) createMusi(false);

	}



	//---------------------------
	// 虫
	//---------------------------
	private void setMoveIML(final boolean isUP, final boolean isLEFT,final boolean arcup, final IEntity musi){

		// Registers one hop that moves the bug 80 px left or right and 80 px up or down over its
		// MUSHI's hopSeconds, with jump height +24 or -24 chosen by arcup. The listener registers
		// the next hop when this one ends, so a bug keeps moving until its modifiers are cleared.
		print("UP:"+isUP+" LEFT:"+isLEFT+" ARCUP:"+arcup);

		float sx = musi.getX() ;
		float sy = musi.getY() ;

		// Example: a bug at (400,300) with isUP true and isLEFT false hops to (480,220).
		float ex = musi.getX() + (isLEFT?-80:80);
		float ey = musi.getY() + (isUP?-80:80);

		float jump = arcup?24:-24;

		float hopSeconds = ((MUSHI)musi.getUserData()).hopSeconds;

		musi.registerEntityModifier(
				new JumpModifier(
						hopSeconds,
						sx,
						ex,
						sy,
						ey,
						jump,
						new IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {

								//upright
								if( isUP && !isLEFT ){
									// Every branch turns away from an edge it has passed: below y
									// 100 or above 500, or left of x 200 or right of 800, it takes
									// a fixed turn away, and between the bounds ra.nextBoolean
									// picks one of two turns. Up moves check y when arcup is true
									// and x otherwise, while down moves do the reverse; for
									// example, an up-right arcup hop landing at y 80 is followed
									// by a down-right arcup hop.
									if( arcup ){
										if( pItem.getY() < 100 ) setMoveIML(false, false, true, pItem);
										else if( pItem.getY() > 500 ) setMoveIML(true,false,false, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false, false, true, pItem);
											else setMoveIML(true,false,false, pItem);
										}
									}
									else{
										if( pItem.getX() > 800 ) setMoveIML(true,true,true, pItem);
										else if (pItem.getX() < 200 ) setMoveIML(true,false,true, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(true,true,true, pItem);
											else setMoveIML(true,false,true, pItem);
										}
									}								}
								//upleft
								else if( isUP && isLEFT ){
									if( arcup ){
										if( pItem.getY() < 100 ) setMoveIML(false,true, true, pItem);
										else if( pItem.getY() > 500 ) setMoveIML(true, true,false, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false,true, true, pItem);
											else setMoveIML(true, true,false, pItem);
										}
									}
									else{
										if( pItem.getX() < 200 ) setMoveIML(true,false, true, pItem);
										else if( pItem.getX() > 800 ) setMoveIML(true, true, true, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(true,true, true, pItem);
											else setMoveIML(true, false,true, pItem);
										}
									}
								}
								//downright
								else if( !isUP && !isLEFT ){
									if( arcup ){
										if( pItem.getX() > 800 ) setMoveIML(false,true, false, pItem);
										else if( pItem.getX() < 200 ) setMoveIML(false,false, false, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false,true, false, pItem);
											else setMoveIML(false,false, false, pItem);
										}
									}
									else{
										if( pItem.getY() > 500 ) setMoveIML(true,false, false, pItem);
										else if( pItem.getY() < 100 ) setMoveIML(false,false, true, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false,false, true, pItem);
											else setMoveIML(true,false, false, pItem);
										}
									}
								}
								//downleft
								else if( !isUP && isLEFT ){
									if( arcup ){
										if( pItem.getX() > 800 ) setMoveIML(false,true, false, pItem);
										else if( pItem.getX() < 200 ) setMoveIML(false,false, false, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false,true, false, pItem);
											else setMoveIML(false,false, false, pItem);
										}
									}
									else{
										if( pItem.getY() > 500 ) setMoveIML(true,true, false, pItem);
										else if( pItem.getY() < 100 ) setMoveIML(false,true, true, pItem);
										else{
											if( ra.nextBoolean() ) setMoveIML(false,true, true, pItem);
											else setMoveIML(true,true, false, pItem);
										}
									}
								}


							}
						}
				)
		);
	}

	/**
	 * Creates one bug, tags it 10, stores its MUSHI, attaches it at z 30 and starts its hop chain.
	 * goodmusi false always gives a red bug (10 points, 0.4 s hops) at a random point; goodmusi
	 * true gives a blue bug (50 points, 0.25 s hops) when ra.nextInt(5) returns 0, otherwise a red
	 * one, centred on one of the four corners.
	 */
	private void createMusi(boolean goodmusi){
		Sprite ims;

		if( goodmusi && ra.nextInt(5)==0 ){
			ims = getSprite("sp_musi_blue");
			MUSHI mu = new MUSHI();
			mu.hopSeconds=0.25f;
			mu.myscore=50;
			// The user data must be set before setMoveIML, which reads hopSeconds from it and assumes
			// it is a MUSHI.
			ims.setUserData(mu);
		}
		else{
			ims = getSprite("sp_musi_red");
			MUSHI mu = new MUSHI();
			mu.hopSeconds=0.4f;
			mu.myscore=10;
			ims.setUserData(mu);
		}

		ims.setZIndex(30);
		ims.setTag(10);
		this.attachChild( ims );
		setSpriteBlend_KasanAlpha(ims);
		// Sorting places the z 30 bug below the tap effects (50) and the panel (60).
		this.sortChildren();

		//場所設定
		int startx = goodmusi?(ra.nextBoolean()?0:1000):0;
		int starty = goodmusi?(ra.nextBoolean()?0:600):0;

		// Half the sprite size is subtracted, so the random values give the bug's centre point.
		if( !goodmusi ){
			ims.setPosition(ra.nextInt(1000)-ims.getWidth()/2, ra.nextInt(600)-ims.getHeight()/2);
		}
		else ims.setPosition(startx-ims.getWidth()/2, starty-ims.getHeight()/2);

		//アニメパターン決定
		boolean isUP = ims.getY() < 100?false:true;
		// The first hop heads inward: a top-left y below 100 starts the bug moving down, otherwise
		// up, and an x below 100 starts it moving right, otherwise left. A bug centred on (0,0)
		// therefore starts down-right, and one centred on (1000,600) starts up-left.
		boolean isLEFT = ims.getX() < 100?false:true;

		setMoveIML(isUP, isLEFT, ra.nextBoolean(), ims);

	}



}
