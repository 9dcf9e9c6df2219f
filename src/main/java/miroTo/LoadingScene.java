/*
 * Shows a black loading screen with an optional sprite and a random caption, and loads the next
 * scene's resources on a background thread. setLoadingProcess clears old state, fires a pending
 * interstitial ad, refreshes the display and registers a repeating 0.2 s timer. The first tick
 * starts a worker thread. On the first run of the activity, that thread loads base data and save
 * data and seeds first-launch defaults, then it loads the target scene's resources. Later ticks
 * poll the thread: once it has ended without failure, the timer unregisters itself and the engine
 * switches to the fallback held in tbs or to the scene passed in. The shutdown flag, written by
 * the worker and read by the timer, stops that handoff.
 */
package miroTo;

import android.util.Log;
import android.view.KeyEvent;

import isy.remilia.karisumai.mld.BrowsHouseScene;
import isy.remilia.karisumai.mld.HouseScene;
import isy.remilia.karisumai.mld.MiniGameSelectScene;
import isy.remilia.karisumai.mld.PlayerData;
import isy.remilia.karisumai.mld.RemiliaPhoneScene;
import isy.remilia.karisumai.mld.TitleScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class LoadingScene extends BaseScene{

	private Sprite sp_load;
	private Text text_load;
	/**
	 * Copied from setLoadingProcess's argument; reset reads it to show or hide the sprite.
	 */
	private boolean doAnimation;

	/**
	 * Set by the worker thread when any loading step throws; the timer then drops its state and
	 * unregisters without switching scenes.
	 */
	private boolean shutdown;

	BaseScene tbs;		//切り替え先を指定したい場合、ここにnewを入れてください。指定しなければ現在ロード中のシーンに戻ります。

	public LoadingScene(MultiSceneActivity ma){
		super(ma);

		gd.preLoad_Exception();		//必要な事先に済ませる

		//背景の色設定
		this.setBackground(new Background( 0,0,0));

		//スプライト読み込み
		sp_load = getSprite(LoadTextureRegion("load/sp_load"));
		// Centres the sprite on the point (500, 240).
		sp_load.setPosition(500-sp_load.getWidth()/2, 240-sp_load.getHeight()/2);
		this.attachChild(sp_load);

		//テキスト読み込み
		text_load = getTEXT_L(gd.getFont(FONTS.FONT_M30), 50);
		text_load.setColor(1, 1, 1);
		text_load.setPosition(500-text_load.getWidth()/2, 400);
		// Attached to the sprite rather than the scene, so its position is sprite-relative and
		// hiding the sprite also hides the caption.
		sp_load.attachChild(text_load);
	}

	//リセット
	@Override
	public void reset(){
		// Four characters from the first set, a separator, then four from the second set with two
		// fixed characters between them, giving an eleven-character caption that changes on every
		// load.
		String loadText = getRandStr_first()+getRandStr_first()+getRandStr_first()+getRandStr_first()+
				"・"+
				getRandStr_second()+getRandStr_second()+"ー"+getRandStr_second()+"ッ"+getRandStr_second();

		text_load.setText(loadText);
		// Recentres the caption under the sprite, 50 px below its bottom edge, because the width
		// of the new text varies.
		text_load.setPosition(sp_load.getWidth()/2 - text_load.getWidth()/2, sp_load.getHeight() + 50);
		if(doAnimation==false){
			this.setAnimationNotVisibled();
		}else{
			this.setAnimationVisibled();
		}
	}

	//ローディングアニメーションの不可視化
	public void setAnimationNotVisibled(){
		sp_load.setVisible(false);
	}

	//ローディングアニメーションの可視化
	public void setAnimationVisibled(){
		sp_load.setVisible(true);
	}
	//戻るボタン
	@Override
	public boolean dispatchKeyEvent( KeyEvent event ) {
		// Only a Back key press ends the game; other keys and Back releases fall through, and both
		// paths return false.
		if(!(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK))return false;
        ma.GameFinish();

		return false;
	}

	//ロードプロセス
	public void setLoadingProcess(final BaseScene scene, boolean doAnimation){
		// Clears results of a previous load, since the activity reuses one instance of this scene
		// for every switch.
		shutdown = false;
		tbs = null;

		//広告を呼びだすフラグがたっていれば、呼び出します。
		if(gd.callingIntAD==true){
			gd.callingIntAD = false;
			ma.intAd_call();
		}

		this.doAnimation = doAnimation;

		reset();
		// The first tick spawns the worker and returns; every later tick only polls it.
		this.registerUpdateHandler(new TimerHandler(0.2f, true,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler handler) {
				// Skips the tick when the engine is not available or this timer has already
				// finished its load.
				if(ma.getEngine() == null) return;
				if(mLoadingProcess==null) return;

				if (mLoadingThread == null) {
					mLoadingThread = new Thread(){
						@Override
						public void run(){
							// Runs once per activity: baseDataLoaded is set only after data and
							// saves are read, so later loads skip straight to scene resources.
							if(!ma.baseDataLoaded){
								try{
									gd.LoadData();
									gd.extraLoading(ma,LoadingScene.this);

									//playerData初期設定
									pd.prepare();

									//セーブデータ読み込み
									SPUtil.getInstance(ma).load_all(ma.pd, ma.gd);
									//必ずタイミング気にして
									gd.setVol_se();

									ma.baseDataLoaded = true;

									// First launch: the cleared flag is saved at once, then six
									// starting title parts are granted and the player gets a
									// random ID.
									if(pd.firsttime ){
										pd.firsttime = false;
										SPUtil.getInstance(ma).save_common(pd.firsttime, "firsttime");
										//最初のタイトルセット
										pd.setHavetitle("レミリア",true,true);
										pd.setHavetitle("の",true,true);
										pd.setHavetitle("仮住まい",true,true);
										pd.setHavetitle("おうち",true,true);
										pd.setHavetitle("館",true,true);
										pd.setHavetitle("別荘",true,true);

										//最初の部屋名セット
										for(int i=0;i<pd.getMyHouseData().length;i++){
											pd.getMyHouseData()[i].setTitleParts("レミリア",0,true);
											pd.getMyHouseData()[i].setTitleParts("の",1,true);
										}
										// The third title part differs for each of the first four
										// houses, so getMyHouseData() must hold at least four
										// entries.
										pd.getMyHouseData()[0].setTitleParts("おうち",2,true);
										pd.getMyHouseData()[1].setTitleParts("仮住まい",2,true);
										pd.getMyHouseData()[2].setTitleParts("館",2,true);
										pd.getMyHouseData()[3].setTitleParts("別荘",2,true);

										//idを設定
										String text ="";
										// Eight random decimal digits appended as text, so leading
										// zeros survive, e.g. 0,4,1,... gives "041...".
										for(int i=0;i<8;i++){
											text += ra.nextInt(10);
										}
										pd.setMyID(text,true);
									}
									ma.setDebug();
									Log.d("ae", "///LoadScene:gd LoadData success");
								}catch(Exception e){
									e.printStackTrace();
									// A base-data failure still lets the thread go on to load
									// scene resources below, but the timer will then stop without
									// switching.
									shutdown = true;
									Log.d("ae", "///LoadScene:gd LoadData failed");
								}
							}

							// A null scene means returning to where the player was: with onGame
							// set, the recorded last scene picks a fresh instance; otherwise the
							// title scene is used.
							if(scene==null){
								Log.d("ae", "///NULLだよ！！！！！！！！！！！！！！！！！！！");
								if(pd.onGame==true){
									//本番ですなんてありえないけどいちおう
									if(pd.getLastscene() == PlayerData.LASTSCENE.NONE){
										tbs = new TitleScene(ma);
									}else if(pd.getLastscene() == PlayerData.LASTSCENE.MINIGAME){
										tbs = new MiniGameSelectScene(ma);
									}else if(pd.getLastscene() == PlayerData.LASTSCENE.HOUSE){
										tbs = new HouseScene(ma);
									}else if(pd.getLastscene() == PlayerData.LASTSCENE.PHONE){
										tbs = new RemiliaPhoneScene(ma);
									}else if(pd.getLastscene() == PlayerData.LASTSCENE.BROWSHOUSE){
										tbs = new BrowsHouseScene(ma);
									}
								}else{
									Log.d("ae", "///ONGAME FALSEだよ！！！！！！！！！！！！！！！！！！！");
									tbs = new TitleScene(ma);
								}
								try {
									// Resources load on this worker thread; prepare and setScene
									// run later on a timer tick.
									tbs.LoadResource();
									Log.d("ae", "///LoadScene:success");
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("ae", "///LoadScene:failed");
									shutdown = true;		//終了させましょうね。
								}
							}else{
								try {
									//リソースの読み込み
									scene.LoadResource();
									Log.d("ae", "///LoadScene:success");
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("ae", "///LoadScene:failed");
									shutdown = true;		//終了させましょうね。
								}
							}

							Log.d("ae", "LoadScene:start");
						}
					};
					mLoadingThread.start();
					return;
				}

				// Handoff happens only after the worker has ended with no failure; onLoadFinish
				// runs before the switch and the handler unregisters itself.
				if (mLoadingThread.isAlive() == false && shutdown == false) {
					mLoadingProcess.onLoadFinish(ma);
					mLoadingProcess = null;
					mLoadingThread = null;
					LoadingScene.this.unregisterUpdateHandler(handler);
					Log.d("ae", "///LoadScene:threadStop");
					//何かしら切り替え先が指定されていれば、そのシーンをSetScene
					if(tbs!=null){
						// tbs is set only when the caller passed null, so it takes precedence over
						// the argument.
						tbs.prepare();
						ma.getEngine().setScene(tbs);

						//引数のシーンをSetScene
					}else{
						scene.prepare();
						ma.getEngine().setScene(scene);
					}
				}

				// On failure the timer stops with no scene switch, leaving the loading screen
				// shown.
				if (shutdown == true) {
					mLoadingProcess = null;
					mLoadingThread = null;
					LoadingScene.this.unregisterUpdateHandler(handler);
					Log.d("ae", "///LoadScene:Dead End");
				}
			}
			// Belongs to this timer callback, so each setLoadingProcess call gets its own worker.
			private Thread mLoadingThread;

			private ILoadingProcess mLoadingProcess ;
			{
				// Default process only logs when loading finishes.
				mLoadingProcess = new ILoadingProcess() {
					@Override
					public void loadingProcess(MultiSceneActivity ma) {
					}
					@Override
					public void onLoadFinish(MultiSceneActivity ma) {
						Log.d("ae", "LoadScene:end");
					}
				};
			}

			// Replaces the process and returns this callback so the call can be chained.
			private ITimerCallback setLoadingProcess(ILoadingProcess mLoadingProcess) {
				this.mLoadingProcess = mLoadingProcess;
				return this;
			}
		}));
	}

	//ランダムな文字列を返す
	private String getRandStr_first(){
		// Each of the four characters is picked with equal chance.
		int ran = ra.nextInt(4);
		String str="";
		if(ran==0){
			str = "レ";
		}else if(ran==1){
			str = "ミ";
		}else if(ran==2){
			str = "リ";
		}else{
			str = "ア";
		}
		return str;
	}
	private String getRandStr_second(){
		// Same scheme as the first set, with its own four characters.
		int ran = ra.nextInt(4);
		String str="";
		if(ran==0){
			str = "ス";
		}else if(ran==1){
			str = "カ";
		}else if(ran==2){
			str = "レ";
		}else{
			str = "ト";
		}
		return str;
	}
	//ロードシーンでなくても一時しのぎのシーンとしてこいつを使えばいいのです。
	@Override
	public void LoadResource() {}

	/**
	 * Touches are ignored while loading.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {return false;}

	@Override
	public void prepare() {}

	@Override
	public void plusLoadContents() {}

	@Override
	public void plusEndSceneRelease() {}


}
