/*
 * Runs the title screen, which stays behind a server version check until the main buttons can be
 * used. The constructor queues this scene's textures and tiled sheets from the two settings enums.
 * plusLoadContents creates the option and house helpers, and prepare needs both of them, so
 * plusLoadContents must run first. prepare lays out the sprites and the update overlay, draws the
 * current house, starts the music and sends the version request. The phase field decides which
 * buttons receive touches, and the Volley callbacks and overlay buttons move it from UPDATECHECK
 * to MAIN. A start or how-to press sets MOVE, and the scene then fades out and loads the next
 * scene.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.GetPostAdr;
import miroTo.GetVersionClass;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class TitleScene extends BaseScene{

	/**
	 * Set to UPDATECHECK in prepare. It becomes MAIN through an up-to-date response or an overlay
	 * button, and MOVE once a scene change begins.
	 */
	private PHASE phase;
	private Sprite sp_logo;
	
	private OptionClass opc;
	private BTTextSprite bt_start,bt_howto;
	private BuildHouseClass bhc;
	private BTsprite bt_isy,bt_blog;

	/**
	 * Dims the screen from the HUD and holds the update text, the store and cancel buttons and the
	 * blog button, so hiding it hides all of them.
	 */
	private Rectangle rect_updates;
	private Text text_updates,text_ver;
	private BTTextSprite bt_update,bt_cancel;
	
	public TitleScene(MultiSceneActivity ma) {
		super(ma);
		
	    setBackground(new Background(0.3f,0.3f,0.3f));
	    
		// Queues only entries whose load flag is true and whose code is non-empty, each as a
		// name/path pair in arTR.
		for(int i = 0 ;i < TextureSetting.values().length;i++){
			if(TextureSetting.values()[i].isLoad() && !TextureSetting.values()[i].getCode().isEmpty()) arTR.add(new TextureCode(TextureSetting.values()[i].getName(),TextureSetting.values()[i].getCode()));
		}
		// Entries whose getDas returns null are skipped, so only real sprite-sheet definitions
		// reach arTTR.
		for(int i = 0 ;i < SpriteSetting.values().length;i++){
			if(SpriteSetting.values()[i].getDas() != null) arTTR.add(SpriteSetting.values()[i].getDas());
		}
	}

	@Override
	public void prepare() {
		// バナー広告隠す
		ma.Ad_stop();
		ma.ADmob_stop();
		
		// Until the version response arrives or the user dismisses the overlay, touches reach only
		// the overlay's buttons.
		phase = PHASE.UPDATECHECK;
		
		text_ver = getTEXT_L(gd.getFont(FONTS.FONT_R25), 20);
		text_ver.setText("ver:" + miroTo.GetVersionClass.getVersionName(ma));
		// Subtracting the text height puts the bottom edge of the version label at y=590, whatever
		// the font size.
		text_ver.setPosition(10, 590 - text_ver.getHeight());
		text_ver.setZIndex(40);
		attachChild(text_ver);
		
		sp_logo = getSprite("sp_logo");
		sp_logo.setPosition(950 - sp_logo.getWidth(),50);
		sp_logo.setZIndex(100);
		attachChild(sp_logo);
		
		bt_isy = getBTsprite("bt_isy");
		bt_isy.setPosition(990 - bt_isy.getWidth(),580 - bt_isy.getHeight());
		bt_isy.setZIndex(40);
		attachChild(bt_isy);
		bt_isy.setVisible(false);
		
		// opc is created in plusLoadContents, so this call relies on that method having run before
		// prepare.
		opc.prepare();
		
		rect_updates = getRectangle(1000,6000);
		rect_updates.setColor(0f,0f,0f,0.7f);
		rect_updates.setZIndex(100);
		// The overlay goes on the HUD rather than the scene, so it covers the title widgets.
		myhud.attachChild(rect_updates);
		
		text_updates = getTEXT_L(gd.getFont(FONTS.FONT_R25), 500);
		text_updates.setText("アップデート確認中...");
		// Centres the text on (500,300). For example, a 300 px wide label gets x = 500 - 150 =
		// 350.
		text_updates.setPosition(500 - text_updates.getWidth()/2, 300 - text_updates.getHeight()/2);
		rect_updates.attachChild(text_updates);
		
		// Uses region 1 of the bt_default_set sheet. This button and bt_cancel start hidden, and
		// only the version callbacks make them visible.
		bt_update = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_update.setText("ストアに移動");
		bt_update.setVisible(false);
		bt_update.setPosition(300 - bt_update.getWidth()/2, 420);
		rect_updates.attachChild(bt_update);
		
		
		bt_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25), false);
		bt_cancel.setText("このまま\nプレイ");
		bt_cancel.setVisible(false);
		bt_cancel.setPosition(700 - bt_cancel.getWidth()/2, 420);
		rect_updates.attachChild(bt_cancel);
		
		bt_blog = getBTsprite("bt_blog");
		bt_blog.setPosition(980 - bt_blog.getWidth(),580 - bt_blog.getHeight());
		// Attached to the overlay rather than the scene, so it disappears together with the update
		// prompt.
		rect_updates.attachChild(bt_blog);
		
		bt_start = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_start.setText("スタート");
		bt_start.setPosition(20, 250);
		bt_start.setZIndex(100);
		attachChild(bt_start);
		
		bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_howto.setText("あそびかた");
		bt_howto.setPosition(80,400);
		bt_howto.setZIndex(100);
		attachChild(bt_howto);
		
		bhc.prepare();
		
		bhc.draw_house(pd.getNowHouseData());
		
		// Sorting applies the z indices set above, so the logo and the buttons draw over the house
		// and the overlay draws over the rest of the HUD.
		sortChildren();
		myhud.sortChildren();
		
		// Playback starts only when the bgm state is not 1, the same check that guards prepareBGM
		// in plusLoadContents.
		if(gd.bzm.getState() != 1) gd.bzm.playStart();
		
		// Sent last, so its callbacks always find the overlay text and buttons already built.
		phpAccess_getServerStatus();
	}
	
	@Override
	public void plusLoadContents() {
		opc = new OptionClass(this);
		bhc = new BuildHouseClass(this);
		
		if(gd.bzm.getState() != 1) gd.bzm.prepareBGM(R.raw.remikari_theme);
	}

	@Override
	public void plusEndSceneRelease() {
		print("endscene");
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Only the down event of the back key ends the game. The method returns false in every
		// case.
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
			ma.GameFinish();
		}
		return false;
	}
	    

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);
		
		// Updates the house helper each frame before batchDetLoop runs.
		bhc.update();
		
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Stores the touch point in pos before any button check in this method.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();
		
		
		// A press is checked only against the buttons of the current phase, and the matching
		// release branch below checks the same set.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			
			if(phase == PHASE.UPDATECHECK){
				bt_update.checkTouch();
				bt_cancel.checkTouch();
				bt_blog.checkTouch();
			}else if(phase == PHASE.MAIN){
				bt_start.checkTouch();
				bt_isy.checkTouch();
				bt_howto.checkTouch();
			}
			

		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.UPDATECHECK){
				if(bt_update.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					rect_updates.setVisible(false);
					callURL("https://play.google.com/store/apps/details?id=com.example.karisumai.mld");
					// After sending the user to the store, the phase switches to MAIN so the title
					// buttons work on return.
					phase = PHASE.MAIN;
					
				}else if(bt_cancel.checkRelease()){
					gd.pse(SOUNDS.CANCEL);
					phase = PHASE.MAIN;
					rect_updates.setVisible(false);
					
				}else if(bt_blog.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					callURL("http://blog.example/");
				}
			}else if(phase == PHASE.MAIN){
				if(bt_start.checkRelease()){
					// Switching to MOVE first means no branch here reacts to touches during the
					// 0.4 s fade.
					phase = PHASE.MOVE;
					gd.pse(SOUNDS.DECIDE);
					
					pd.onGame = true;
					// The onGame flag is saved under the key "onGame" before the scene switch
					// begins.
					SPUtil.getInstance(ma).save_common(pd.onGame, "onGame");
					
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// The title scene is released before the loading scene is requested,
							// and this happens only when the fade has finished.
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma),true);
						}
					});
				}else if(bt_howto.checkRelease()){
					phase = PHASE.MOVE;
					gd.pse(SOUNDS.DECIDE);
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new HowToScene(ma),true);
						}
					});
				}else if(bt_isy.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					callURL("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
				}


			}
			// Cleared after every release or cancel, whatever the phase and whether or not a
			// button matched.
			lastbt = null;
		}
		return false;
	}
	
	
	
	/**
	 * Each constant gives the name used by getSprite, the asset path and a load flag that the
	 * constructor reads.
	 */
	private enum TextureSetting{
		bt_isy{
			@Override public String getName() { return "bt_isy"; }
			@Override public String getCode() { return "common/bt_isy"; }
			@Override public boolean isLoad() { return true; }
		},
		bt_blog{
			@Override public String getName() { return "bt_blog"; }
			@Override public String getCode() { return "common/bt_blog"; }
			@Override public boolean isLoad() { return true; }
		},
		sp_logo{
			@Override public String getName() { return "sp_logo"; }
			@Override public String getCode() { return "common/sp_logo"; }
			@Override public boolean isLoad() { return true; }
		};
		
		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();
	}
	/**
	 * Each constant builds a fresh tiled-sheet definition. prepare uses regions 1 and 2 of
	 * bt_default_set and regions 0 and 1 of bt_middle_set.
	 */
	private enum SpriteSetting{
		bt_default_set{
			@Override public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set",  new Intint(3,2)); }
		},
		bt_middle_set{
			@Override public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set",  new Intint(2,3)); }
		};

		public abstract DefineAnimatedSpriteBase getDas();
	}

	
	/**
	 * The touch handler acts only in UPDATECHECK and MAIN, so in any other value touches trigger
	 * no button.
	 */
	private enum PHASE{
		WAIT,
		UPDATECHECK,
		MAIN,
		MOVE,
		OPTION,
		EXTRA,
		INFOMATION;
		
	} 
	
	
	
	
	// Asks the server for the latest version and shows the update prompt if this build is older
	public void phpAccess_getServerStatus() {
		// The endpoint is looked up through GetPostAdr under the key "getVersion".
		String push_url = GetPostAdr.get(ma, "getVersion");
		StringRequest request = new StringRequest(
				Request.Method.POST, push_url,
				new Response.Listener<String>(){
					@Override
						public void onResponse(String response) {
							Log.d("serverStatus" , "success:" + response);
							
							// The raw response is kept in gd.latestVersion before the comparison,
							// so the prompt text can show it.
							gd.latestVersion = response;
							
							// Both strings are compared as floats. For example, local "1.2"
							// against server "1.3" gives 1.2 < 1.3, so the prompt is shown.
							// A version that cannot be read as numbers is treated as up to date.
							boolean upToDate;
							try{
								upToDate = Float.parseFloat(GetVersionClass.getVersionName(ma)) >= Float.parseFloat(gd.latestVersion);
							}catch(NumberFormatException e){
								upToDate = true;
							}
							// When the build is up to date, the overlay closes and the phase
							// becomes MAIN without input. Otherwise the overlay stays and both
							// choice buttons appear.
							if(upToDate){
								rect_updates.setVisible(false);
								phase = PHASE.MAIN;
							}else{
								text_updates.setText("新しいバージョン " + gd.latestVersion + " がリリースされています。\nアプリの更新をお願いいたします。\nストアに移行しても更新が反映されていない場合は\n少し時間をおいてから試してみてください。\n\n更新を行わなくてもこのままプレイすることが可能ですが\nオンライン機能がご利用いただけません。");
								// Centred again because the new, longer text changes the label's
								// size.
								text_updates.setPosition(500 - text_updates.getWidth()/2, 300 - text_updates.getHeight()/2);
								bt_update.setVisible(true);
								bt_cancel.setVisible(true);
							}
						
						}
				},
				new Response.ErrorListener(){
					@Override
						public void onErrorResponse(VolleyError param) {
							param.printStackTrace();
							Log.d("serverStatus", "failed");
							
							// On failure only the cancel button is shown, relabelled OK, and the
							// phase stays UPDATECHECK until it is released.
							text_updates.setText("接続がタイムアウトしました。\nネットワーク状況を確認してください。\nゲームが最新版でない場合は\nオンライン機能はご利用いただけません。");
							text_updates.setPosition(500 - text_updates.getWidth()/2, 300 - text_updates.getHeight()/2);
							bt_cancel.setVisible(true);
							bt_cancel.setText("OK");
						}
				}
		) {
			@Override
				protected Map<String, String> getParams() {
					// The POST carries no form fields, because the map is always empty.
					Map<String,String> params = new HashMap<String, String>();
					return params;
				}
		};
		// Uses a 2500 ms first timeout and one retry. With Volley's default backoff multiplier of
		// 1, the retry waits 2500 + 2500 = 5000 ms before the error listener fires.
		request.setRetryPolicy(new DefaultRetryPolicy(
							2500, 
							1, 
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
		ma.postQueue.add( request );
	}

}
