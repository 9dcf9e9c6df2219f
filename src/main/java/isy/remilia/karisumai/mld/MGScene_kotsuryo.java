/*
 * Runs a timed game where car sprites cross the screen at random and the player taps three counter
 * buttons to count them by type; the counts are then compared with what was actually spawned. The
 * constructor registers textures from the TXS and TLTXS tables, and prepare builds every sheet,
 * button and text once. After that, the PHASE field decides what touches do and whether
 * onManagedUpdate runs the timer and spawns cars. Phases move INFO → WAIT (setRetry animation) →
 * MAIN → FINISH (setFinish animation) → RESULT, and from RESULT back to WAIT on retry. setResult
 * turns the difference between realcar and count_car into coins, and keepGetCoin carries that
 * total to the share message.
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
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

/**
 * Scene for the car-counting game; every layout coordinate assumes a 1000 by 600 design area.
 */
public class MGScene_kotsuryo extends BaseScene {

	
	//画面構成パーツ
	private Rectangle[] rect_shutter = new Rectangle[2];//シャッターブラインド
	private Sprite[] sp_shutter = new Sprite[2];
	private ParallaxBackground plb;//背景
	private int count_plb;
	private Sprite sp_back_top;
	private Entity sheet_info;//説明情報
	private Entity sheet_result;//結果画面
	private Rectangle sheet_howto;//やりかた
	private Sprite sp_remilia_baitostart;//レミリアアルバイト
	private Sprite sp_baito;//アルバイトの文字
	private Sprite sp_mgname;//ミニゲーム名
	private Sprite sp_minigamefinish;//アルバイト終了
	private Sprite sp_minigamestart;//アルバイト開始
	private Sprite sp_minigameresult;//結果表示
	private Sprite sp_remilia_baito;//レミリアアルバイト
	private Entity sheet_shutter;
	
	private BTTextSprite bt_start;
	private BTTextSprite bt_cancel;
	private BTTextSprite bt_howto;
	private BTTextSprite bt_howto_back;
	private BTTextSprite bt_result_back;
	private BTTextSprite bt_result_retry;
	private BTsprite bt_result_share;
	
	private Text text_timer;
	private Text text_result;
	private Text text_howto;
	private Text text_time_info;
	
	/**
	 * One counter button per car type; its index matches the tile index of the same type in
	 * sp_cars, and both arrays use indices 0 to 2.
	 */
	private BTsprite bt_cars[]=new BTsprite[3];
	private Text text_cars[]=new Text[3];
	/**
	 * Taps by the player per type, reset to 0 by prepare and setRetry.
	 */
	private int count_car[]=new int[3];
	/**
	 * Cars actually spawned per type, incremented only by createCar; setResult compares it with
	 * count_car.
	 */
	private int realcar[]=new int[3];
	
	private int score;
	/**
	 * Remaining time counted in update ticks, not seconds; it starts at TIME*60 and drops by one
	 * in every onManagedUpdate while in MAIN.
	 */
	private int timer;
	
	private PHASE phase;
	
	/**
	 * Time limit in displayed units; the timer holds 25*60 = 1500 ticks.
	 */
	private final int TIME=25;
	
	/**
	 * Tag set on every spawned car so that setRetry can find the cars among the scene's children
	 * and remove them.
	 */
	private final int TAG_CAR=10;
	
	/**
	 * Ticks since the last spawn; reaching 40 forces a spawn, so the gap between cars never
	 * exceeds 40 ticks while spawning is allowed.
	 */
	private int cinterval;
	/**
	 * Also counts ticks since the last spawn; no spawn happens until it exceeds 6, which keeps
	 * cars at least 7 ticks apart.
	 */
	private int preinterval;

	/**
	 * Coins from the last round, kept so the share button can quote them after setResult has
	 * finished.
	 */
	private int keepGetCoin;
	
	
	
	/**
	 * Only collects texture definitions here; sprites are built later in prepare from the names
	 * registered in arTR and arTTR.
	 */
	public MGScene_kotsuryo(MultiSceneActivity ma){
		super(ma);
		
		this.setBackground(new Background(0.4f,0.4f,0.4f));
		
		// A TXS entry is queued only if isLoad is true and its asset path is non-empty; getName
		// becomes the key that getSprite looks up.
		for(int i=0; i<TXS.values().length; i++){
			if(TXS.values()[i].isLoad()){
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode( TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}
		
		// Entries whose getDas returns null are skipped; the first string in each
		// DefineAnimatedSpriteBase is the key used by getTiledTextureRegion.
		for(int i=0; i<TLTXS.values().length; i++){
			if(TLTXS.values()[i].getDas()!=null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}
		
		
		
		
	}
	
	
	
	/**
	 * Builds the whole scene and starts in INFO with the shutter already visible. The shutter at z
	 * 100 covers the play field, and the info sheet at z 110 sits above it. The start button then
	 * lifts the shutter through setRetry.
	 */
	@Override
	public void prepare(){
		
		ma.Ad_stop();
		ma.ADmob_stop();
		
		phase=PHASE.INFO;
		
		//背景をセット
		plb=new ParallaxBackground(1.0f,1.0f,1.0f);
		// The parallax offset is advanced once per update in onManagedUpdate, so the background
		// scrolls steadily from 0.
		count_plb=0;
		Sprite tmpsp=getSprite("back");
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f,tmpsp ));
		this.setBackground(plb);
		
		sp_back_top=getSprite("back_top");
		// Anchors the foreground strip to the bottom edge: a 100-pixel-high image lands at y 500.
		sp_back_top.setPosition(0, 600-sp_back_top.getHeight());
		sp_back_top.setZIndex(1);
		this.attachChild(sp_back_top);
		
		//シャッターを生成
		sheet_shutter=new Entity();
		sheet_shutter.setVisible(true);
		sheet_shutter.setZIndex(100);
		this.attachChild(sheet_shutter);
		
		// Two 1000x50 bars at y 0 and y 550 frame the top and bottom, and the two shutter sprites
		// sit side by side at x 0 and x 500 under the top bar.
		for(int i=0; i<2; i++){
			rect_shutter[i]=getRectangle(1000, 50);
			rect_shutter[i].setPosition(0, 550*i);
			rect_shutter[i].setColor(0.3f, 0.3f, 0.3f);
			sheet_shutter.attachChild(rect_shutter[i]);
			
			sp_shutter[i]=getSprite("sp_shutter");
			sp_shutter[i].setPosition(500*i,50);
			sheet_shutter.attachChild(sp_shutter[i]);
		}
		
		//レミリアのバイト内容を表示するシートを生成
		sheet_info=new Entity();
		sheet_info.setZIndex(110);
		this.attachChild(sheet_info);
		
		//レミリアのアルバイト内容
		sp_remilia_baitostart=getSprite("sp_remilia_baitostart");
		sp_remilia_baitostart.setPosition(500-sp_remilia_baitostart.getWidth()/2,370-sp_remilia_baitostart.getHeight()/2);
		sp_remilia_baitostart.setZIndex(-1);
		sheet_info.attachChild(sp_remilia_baitostart);
		
		//おしごとはじめるボタン
		bt_start=getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_start.setPosition(200-bt_start.getWidth()/2,480);
		bt_start.setText("はじめる！");
		sheet_info.attachChild(bt_start);
		//ばっくれるボタン
		bt_cancel=getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		bt_cancel.setPosition(500-bt_cancel.getWidth()/2,480);
		bt_cancel.setText("バックレる");
		sheet_info.attachChild(bt_cancel);
		//やり方ボタン
		bt_howto=getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_M30), false);
		bt_howto.setPosition(800-bt_howto.getWidth()/2,480);
		bt_howto.setText("あそびかた");
		sheet_info.attachChild(bt_howto);
		
		//アルバイトのアイコン
		sp_baito=getSprite("sp_baito");
		sp_baito.setRotation(-10);
		sp_baito.setPosition(30, 30);
		sheet_info.attachChild(sp_baito);
		
		//ミニゲームアイコン
		sp_mgname=getSprite("sp_mgname");
		sp_mgname.setPosition(990-sp_mgname.getWidth(), 10);
		sheet_info.attachChild(sp_mgname);
		
		//説明シートを生成
		sheet_howto=getRectangle(1000, 600);
		sheet_howto.setColor(0,0,0,0.8f);
		sheet_howto.setZIndex(120);
		sheet_howto.setVisible(false);
		this.attachChild(sheet_howto);
		
		//テキストを生成
		text_howto=getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		sheet_howto.attachChild(text_howto);
		text_howto.setText("道路を通過する車種をカウントします。\n「Carぎやま」「Carわしろ」「すいCar」がそれぞれ\n道路を通過していくので\n下部の計測器ををタッチしてカウントしましょう。\n\n車は左右から登場するのでしっかり確認しましょう。\n追い抜きや追い越しも発生しますが\n一回カウントしていれば問題ありません。\n\nそれぞれの誤差が少ないほどコインがもらえます。\n全てパーフェクトだとボーナスがもらえます。\n\n制限時間が来たら終了です。");
		text_howto.setPosition(500-text_howto.getWidth()/2, 60);
		
		//説明シートを閉じるボタンを生成
		bt_howto_back=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_howto_back.setPosition(500-bt_howto_back.getWidth()/2, 480);
		bt_howto_back.setText("もどる");
		sheet_howto.attachChild(bt_howto_back);
		
		
		//結果発表シートを生成
		sheet_result=new Entity();
		sheet_result.setZIndex(110);
		sheet_result.setVisible(false);
		this.attachChild(sheet_result);
		
		sp_minigameresult=getSprite("sp_minigameresult");
		sp_minigameresult.setPosition(500-sp_minigameresult.getWidth()/2, 10);
		sheet_result.attachChild(sp_minigameresult);
		
		//リザルトテキスト
		text_result=getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		text_result.setText("テスト");
		sheet_result.attachChild(text_result);
		
		//リトライボタン
		bt_result_retry=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		bt_result_retry.setPosition(300-bt_result_retry.getWidth()/2, 480);
		bt_result_retry.setText("もっかい");
		sheet_result.attachChild(bt_result_retry);
		
		//かえるぼたん
		bt_result_back=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_result_back.setPosition(500-bt_result_back.getWidth()/2, 480);
		bt_result_back.setText("かえる");
		sheet_result.attachChild(bt_result_back);
		
		//しぇあぼたん
		bt_result_share=getBTsprite("bt_share");
		bt_result_share.setPosition(800-bt_result_share.getWidth()/2, 480);
		sheet_result.attachChild(bt_result_share);
		
		//実際にバイトしているレミリア
		sp_remilia_baito=getSprite("sp_remilia_baito");
		sp_remilia_baito.setPosition(540,270);
		sheet_result.attachChild(sp_remilia_baito);
		//おしごと 終了！
		sp_minigamefinish=getSprite("sp_minigamefinish");
		sp_minigamefinish.setPosition(500-sp_minigamefinish.getWidth()/2,300-sp_minigamefinish.getHeight()/2);
		sp_minigamefinish.setZIndex(200);
		sp_minigamefinish.setVisible(false);
		this.attachChild(sp_minigamefinish);
		
		//ミニゲーム スタート
		sp_minigamestart=getSprite("sp_minigamestart");
		sp_minigamestart.setPosition(500-sp_minigamestart.getWidth()/2,300-sp_minigamestart.getHeight()/2);
		sp_minigamestart.setZIndex(200);
		sp_minigamestart.setVisible(false);
		this.attachChild(sp_minigamestart);
		
		
		//タイマーテキストを生成
		timer=TIME*60;
		text_time_info=getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_time_info.setText("制限時間");
		text_time_info.setPosition(5,5);
		text_time_info.setZIndex(50);
		this.attachChild(text_time_info);
		text_timer=getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
		text_timer.setText(""+(timer/60));
		text_timer.setPosition(50-text_timer.getWidth()/2, 30);
		text_timer.setZIndex(50);
		this.attachChild(text_timer);
		
		//カウントボタン
		for(int i=0; i<bt_cars.length; i++){
			bt_cars[i]=getBTsprite(getTiledTextureRegion("bt_cars").getTextureRegion(i));
			bt_cars[i].setPosition(40+320*i, 600-bt_cars[i].getHeight());
			bt_cars[i].setZIndex(40);
			this.attachChild(bt_cars[i]);
			
			text_cars[i]=getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
			text_cars[i].setText("0");
			// Centres the count text on the point (200, 86) inside its button; the same
			// recentering is repeated whenever the text changes width.
			text_cars[i].setPosition(200-text_cars[i].getWidth()/2, 86-text_cars[i].getHeight()/2);
			bt_cars[i].attachChild( text_cars[i]);
			
			count_car[i]=0;
			realcar[i]=0;
		}
		
		score=0;
		cinterval=0;
		preinterval=0;
		
		// Sorting is needed because z indices only take effect once the children are re-sorted.
		this.sortChildren();
		myhud.sortChildren();
		
		//bgm
		if(gd.bzm.getState()!=1){
			gd.bzm.playStart();
		}
		
	}
	
	
	/**
	 * Prepares the music track while contents load, but only in the same state in which prepare
	 * will start it.
	 */
	@Override
	public void plusLoadContents(){
		if(gd.bzm.getState()!=1){
			gd.bzm.prepareBGM(R.raw.remikari_minigame);
		}
	}
	
	
	/**
	 * Stops the music when the scene is released, which happens on both exits to the minigame
	 * selection scene.
	 */
	@Override
	public void plusEndSceneRelease(){
		print("endscene");
		gd.bzm.stop();
	}
	
	/**
	 * Back key down hands control to ma.GameFinish in any phase; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if(pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
				ma.GameFinish();				
			}
		}
		return false;
	}

	/**
	 * Runs once per frame: it scrolls the background in every phase, but counts down and spawns
	 * cars only in MAIN.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		
		count_plb++;
		plb.setParallaxValue(count_plb);
		
		
		if(phase==PHASE.MAIN){
			//タイマー減少処理
			timer--;
			// Rounds up so the display never shows 0 early: timer 1499 shows 24+1 = 25, timer 60
			// shows 2, and timer 1 shows 1.
			text_timer.setText(""+(timer/60+1));
			if(timer<=0){
				text_timer.setText("0");
				setFinish();
			}else{
				// A draw of 0 from ra.nextInt(50) allows an early spawn, and cinterval at 40
				// forces one; both need more than 6 ticks since the last car.
				int rand=ra.nextInt(50);
				cinterval++;
				preinterval++;
				// timer>60 stops new cars during the last 60 ticks, so the last car has time to
				// drive off before the shutter closes.
				if(preinterval>6 && (rand==0 || cinterval>=40) && timer>60){
					cinterval=0;
					preinterval=0;
					createCar();
				}
			}
			
		}

		batchDetLoop();
	}
	
	/**
	 * Buttons are armed with checkTouch on ACTION_DOWN and fire with checkRelease on ACTION_UP or
	 * CANCEL, and only the buttons of the current phase are checked.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent){

			pos.x=pSceneTouchEvent.getX();
			pos.y=pSceneTouchEvent.getY();

			if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
				if(phase==PHASE.INFO){
					bt_start.checkTouch();
					bt_cancel.checkTouch();
					bt_howto.checkTouch();
				}else if(phase==PHASE.HOWTO){
					bt_howto_back.checkTouch();
				}else if(phase==PHASE.RESULT){
					bt_result_retry.checkTouch();
					bt_result_back.checkTouch();
					bt_result_share.checkTouch();
				}else if(phase==PHASE.MAIN){
					//画面タップ時
					for(int i=0; i<bt_cars.length; i++){
						if(bt_cars[i].checkTouch()){
							count_car[i]++;
							text_cars[i].setText(""+count_car[i]);
							text_cars[i].setPosition(200-text_cars[i].getWidth()/2, 86-text_cars[i].getHeight()/2);
							gd.pse(SOUNDS.CUR);
						}
					}
				}
			}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP || pSceneTouchEvent.getAction()==TouchEvent.ACTION_CANCEL){
				if(phase==PHASE.INFO){
					// Setting WAIT before setRetry blocks further input until the start animation
					// sets MAIN.
					if(bt_start.checkRelease()){
						phase=PHASE.WAIT;
						sheet_info.setVisible(false);
						setRetry();

						gd.pse(SOUNDS.DECIDE);
					}else if(bt_cancel.checkRelease()){
						phase=PHASE.WAIT;
						// WAIT during the 0.4 second fade stops a second tap from starting another
						// scene change.
						setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener(){
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
								MGScene_kotsuryo.this.EndSceneRelease();
								ma.CallLoadingScene(new MiniGameSelectScene(ma),true);
							}
							public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem){}
						});
						gd.pse(SOUNDS.CANCEL);
					}else if(bt_howto.checkRelease()){
						phase=PHASE.HOWTO;
						sheet_howto.setVisible(true);
						gd.pse(SOUNDS.PRESS);
					}
				}else if(phase==PHASE.HOWTO){
					if(bt_howto_back.checkRelease()){
						phase=PHASE.INFO;
						sheet_howto.setVisible(false);
						gd.pse(SOUNDS.CANCEL);
					}
				}else if(phase==PHASE.RESULT){
					// setRetry hides the results and lifts the shutter that setFinish left closed
					// at y 0.
					if(bt_result_retry.checkRelease()){
						setRetry();
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_result_back.checkRelease()){
						phase=PHASE.WAIT;
						setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener(){
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
								MGScene_kotsuryo.this.EndSceneRelease();
								ma.CallLoadingScene(new MiniGameSelectScene(ma),true);
							}
							public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem){}
						});
						gd.pse(SOUNDS.CANCEL);
					}else if(bt_result_share.checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						String mes="交通量調査のバイトで"+keepGetCoin+"コインを稼ぎました。";
						sendTweet( mes+"\nレミリアいじり仮住まいのお嬢様　http://short.example/game　#レミリア仮住まい");
					}
				}
				
				// Cleared after every release so no button stays armed into the next gesture.
				lastbt=null;
			}
		return false;
	}
	
	/**
	 * Entering FINISH stops the countdown and spawning in onManagedUpdate and makes touches do
	 * nothing until RESULT.
	 */
	private void setFinish(){
		phase=PHASE.FINISH;
		gd.pse(SOUNDS.FUE);
		sp_minigamefinish.setVisible(true);
		sp_minigamefinish.setScale(2f);
		sp_minigamefinish.clearEntityModifiers();
		// The sign shrinks from 2x to 1x over 0.4 s and holds for 1.5 s; the shutter then falls
		// from -600 to 0 over 0.5 s, so results appear about 2.4 s after time runs out.
		sp_minigamefinish.registerEntityModifier(
			new SequenceEntityModifier(
				new ScaleModifier(0.4f,2f,1f),
				new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener(){
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(false);
						
						gd.pse(SOUNDS.SHUTTER);
						sheet_shutter.setVisible(true);
						sheet_shutter.clearEntityModifiers();
						sheet_shutter.setPosition(0,-600);
						sheet_shutter.registerEntityModifier(
							new MoveYModifier(0.5f,-600,0, new IEntityModifier.IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									setResult();
								}			
							})
						);								
					}
				})
			)
		);
	}
	
	/**
	 * Scores each type separately: 3 coins for an exact count, 2 within ±10%, and 1 within ±20%.
	 * There is 1 bonus coin if all three are exact, and 2 more if gd.RandomMinigame was set, so
	 * the most is 3*3+1+2 = 12.
	 */
	private void setResult(){
		phase=PHASE.RESULT;
		sheet_result.setVisible(true);
		int getCoin=0;
		for(int i=0; i<realcar.length; i++){
			//ぴったり
			if(realcar[i]==count_car[i]){
				getCoin+=3;
			}
			//1割以内
			else if(realcar[i]*0.9<=count_car[i] && realcar[i]*1.1>=count_car[i]){
				getCoin+=2;
			}
			//2割以内
			else if(realcar[i]*0.8<=count_car[i] && realcar[i]*1.2>=count_car[i]){
				getCoin+=1;
			}
		}
		//パーフェクトで加算
		if(realcar[0]==count_car[0] &&
				realcar[1]==count_car[1] &&
				realcar[2]==count_car[2]){
			getCoin+=1;			
		}
		//ランダムミニゲームのボーナス
		if(gd.RandomMinigame){
			// Clearing the flag means a retry in the same scene no longer earns the 2-coin bonus.
			gd.RandomMinigame=false;
			getCoin+=2;
		}
		// Coins are added once per round, when the shutter has fully closed, before the total is
		// read back for the text below.
		pd.coin.plus(getCoin, true);
		keepGetCoin=getCoin;//ツイートで使う
		
		String mes="Carぎやま："+realcar[0]+"台　計測："+count_car[0]+"台\n";
		mes+="Carわしろ："+realcar[1]+"台　計測："+count_car[1]+"台\n";
		mes+="すいCar："+realcar[2]+"台　計測："+count_car[2]+"台\n";
		
		if(realcar[0]==count_car[0] &&
				realcar[1]==count_car[1] &&
				realcar[2]==count_car[2]){			
			// The same all-exact test as the bonus adds the perfect line, so the text and the coin
			// bonus always agree.
			mes+="パーフェクト！！\n\n";
		}
		
		mes+="\nバイト代："+getCoin+"コイン\n";
		mes+="所持総額："+pd.coin.getVal()+"コイン";
		
		text_result.setText(mes);
		text_result.setPosition(500-text_result.getWidth()/2,150);
	}
	
	/**
	 * Resets a round and plays the start animation; both the start button and the retry button use
	 * it. The phase stays WAIT until the start sign has faded, so no ticks or taps count before
	 * MAIN.
	 */
	private void setRetry(){
		phase=PHASE.WAIT;
		sheet_result.setVisible(false);
		//リトライ処理に必要なパラメータのリセット
		score=0;
		// Shows 25 again right away, matching the reset timer.
		timer=TIME*60;
		text_timer.setText(""+(timer/60));
		text_timer.setPosition(50-text_timer.getWidth()/2, 30);
		
		for(int i=0; i<bt_cars.length; i++){
			count_car[i]=0;
			text_cars[i].setText(""+count_car[i]);
			text_cars[i].setPosition(200-text_cars[i].getWidth()/2, 86-text_cars[i].getHeight()/2);
			realcar[i]=0;
		}
		
		cinterval=0;
		preinterval=0;
		
		//生成済みエンティティの削除
		for(int i=0; i<getChildCount(); i++){
			// Cars are queued in delent instead of being detached inside the loop, so
			// getChildCount and the child indices stay stable while iterating.
			if(getChildByIndex(i).getTag()==TAG_CAR){
				delent.add(getChildByIndex(i));
			}
		}
		
		//既に生成されているシャッターを動かす

		sheet_shutter.setVisible(true);
		sheet_shutter.clearEntityModifiers();
		// The shutter is assumed to be closed at y 0, as prepare and setFinish leave it, and it
		// slides up to -600 over 0.5 s.
		sheet_shutter.setPosition(0,0);
		sheet_shutter.registerEntityModifier(
			new MoveYModifier(0.5f,0,-600, new IEntityModifier.IEntityModifierListener(){
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					pItem.setVisible(false);
					
					gd.pse(SOUNDS.FUESTART);
					
					sp_minigamestart.setVisible(true);
					sp_minigamestart.setScale(2f);
					sp_minigamestart.setAlpha(1);
					sp_minigamestart.clearEntityModifiers();
					// The start sign shrinks from 2x over 0.3 s, holds 0.6 s and fades over 0.3 s;
					// MAIN begins 1.7 s after setRetry is called.
					sp_minigamestart.registerEntityModifier(
						new SequenceEntityModifier(
							new ScaleModifier(0.3f,2f,1f),
							new DelayModifier(0.6f),
							new AlphaModifier(0.3f,1,0,new IEntityModifier.IEntityModifierListener(){
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
									pItem.setVisible(false);
									// Only this listener enters MAIN, so the countdown starts
									// after the start sign has faded.
									phase=PHASE.MAIN;
								}
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
							})
						)
					);
				}

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			})
		);
	}
	
	/**
	 * Spawns one car of a random type and records it in realcar at the moment it appears, so a car
	 * still on screen at the end is already counted.
	 */
	private void createCar(){
		//車種決めて生成
		int rand=ra.nextInt(3);
		// The tile index doubles as the type index shared with bt_cars, count_car and realcar.
		Sprite sp=getSprite(getTiledTextureRegion("sp_cars").getTextureRegion(rand));
		realcar[rand]++;
			
		// ra.nextInt(20) gives 0 to 19, so the crossing takes between 3.0 and 1.1 seconds; faster
		// cars can overtake slower ones in the same lane.
		float time =3-0.1f*ra.nextInt(20);
		
		//左右どちらから走行するかをランダムに決め、向きを合わせる
		if(ra.nextBoolean()){
			// Left-to-right cars use the flipped image in the upper lane at y 220 and start fully
			// off-screen at 10 minus their width.
			sp.setFlippedHorizontal(true);
			sp.setZIndex(10);
			sp.setY(220);
			sp.setX(10-sp.getWidth());
			sp.registerEntityModifier(
				new MoveXModifier(time,10-sp.getWidth(),1000, getIML_delete())//左から右
			);
		}else{
			sp.setFlippedHorizontal(false);
			// Right-to-left cars run in the lower lane at y 300 with z 12, so they are drawn over
			// the upper lane at z 10 and end fully off-screen at minus their width.
			sp.setZIndex(12);
			sp.setY(300);
			sp.setX(990);
			sp.registerEntityModifier(
				new MoveXModifier(time,990,-sp.getWidth(), getIML_delete())//右から左
			);
		}
		
		//車出現音ランダムで流す
		if(ra.nextBoolean()){
			gd.pse(SOUNDS.CARA);
		}else{
			gd.pse(SOUNDS.CARB);
		}
		
		// The tag is what setRetry uses to find and remove cars left over from a round.
		sp.setTag(TAG_CAR);
		this.attachChild(sp);
		// Re-sorting applies the lane z index to the new child; without it the car would stay at
		// its attach position in the draw order.
		this.sortChildren();
	}
	
	
	
	private enum RAMENS{
		MEN  {public String getName(){return "めん";} },
		AJI  {public String getName(){return "あじ";} },
		ABURA  {public String getName(){return "あぶら";} },
		SOUP  {public String getName(){return "スープ";} };
		
		public abstract String getName();
	};
	
	//オブジェクト生成情報
	private enum TXS{
		/**
		 * getName is the key passed to getSprite in prepare, and getCode is the asset path passed
		 * to TextureCode.
		 */
		sp_shutter {
			public String getCode(){return "minigame/sp_shutter";};
			public String getName(){return "sp_shutter";}
			public boolean isLoad(){return true;}
		},
		
		sp_minigamefinish{
			public String getCode(){return "minigame/sp_minigamefinish";};
			public String getName(){return "sp_minigamefinish";}
			public boolean isLoad(){return true;}
		},
		sp_remilia_baito{
			public String getCode(){return "minigame/sp_remilia_baito";};
			public String getName(){return "sp_remilia_baito";}
			public boolean isLoad(){return true;}
		},
		sp_minigameresult{
			public String getCode(){return "minigame/sp_minigameresult";};
			public String getName(){return "sp_minigameresult";}
			public boolean isLoad(){return true;}
		},
		
		sp_minigamestart{
			public String getCode(){return "minigame/sp_minigamestart";};
			public String getName(){return "sp_minigamestart";}
			public boolean isLoad(){return true;}
		},
		bt_share{
			public String getCode(){return "common/bt_share";};
			public String getName(){return "bt_share";}
			public boolean isLoad(){return true;}
		},
		
		sp_maru {
			public String getCode(){return "minigame/sp_maru";};
			public String getName(){return "sp_maru";}
			public boolean isLoad(){return true;}
		},
		sp_batsu {
			public String getCode(){return "minigame/sp_batsu";};
			public String getName(){return "sp_batsu";}
			public boolean isLoad(){return true;}
		},
		back {
			public String getCode(){return "minigame/back_kotsuryo";};
			public String getName(){return "back";}
			public boolean isLoad(){return true;}
		},
		back_top {
			public String getCode(){return "minigame/back_kotsuryo_top";};
			public String getName(){return "back_top";}
			public boolean isLoad(){return true;}
		},
		sp_baito {
			public String getCode(){return "minigame/sp_baito";};
			public String getName(){return "sp_baito";}
			public boolean isLoad(){return true;}
		},
		sp_mgname {
			public String getCode(){return "minigame/sp_mgname_kotsuryo";};
			public String getName(){return "sp_mgname";}
			public boolean isLoad(){return true;}
		},
		sp_remilia_baitostart {
			public String getCode(){return "minigame/sp_remilia_baitostart";};
			public String getName(){return "sp_remilia_baitostart";}
			public boolean isLoad(){return true;}
		};
		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad();
	};
	
	//TiledTextureオブジェクト生成情報
	private enum TLTXS{
		/**
		 * Each entry supplies a DefineAnimatedSpriteBase built from a lookup key, an asset path
		 * and an Intint; the tile indices used in prepare and createCar must exist in these
		 * textures.
		 */
		bt_default_set {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase( "bt_default_set", "common/bt_default_set", new Intint(3, 2) );}
		},
		/**
		 * Registered under the key bt_middle_set, which is the name the info buttons look up, not
		 * the name of this constant.
		 */
		bt_long_set {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase( "bt_middle_set", "common/bt_middle_set", new Intint(2, 3) );}
		},
		sp_cars {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase( "sp_cars", "minigame/sp_cars", new Intint(2, 2) );}
		},
		bt_cars {
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase( "bt_cars", "minigame/bt_cars", new Intint(1, 3) );}
		}
		;
		
		public abstract DefineAnimatedSpriteBase getDas();
	};
	
	/**
	 * Current screen state; onSceneTouchEvent and onManagedUpdate branch on it, and WAIT and
	 * FINISH ignore all buttons.
	 */
	private enum PHASE{
		WAIT,
		INFO,
		HOWTO,
		READY,
		MAIN,
		FINISH,
		RESULT,
		CHECK
	}

}
