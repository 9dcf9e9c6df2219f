/*
 * Runs the online lobby of the game: a version check, player-name registration, setting a
 * reconnect passcode and reconnecting with it, publishing up to four of the player's houses,
 * visiting other players' houses, and listing items for sale. prepare builds every screen once as
 * a hidden sheet or overlay. After that the phase field decides which sheet is shown and which
 * buttons react in onSceneTouchEvent; buttons are pressed on touch down and act on release. phase
 * also decides which server answer onManagedUpdate waits for. Each server call is a Volley POST
 * whose listeners store any received data and write the shared cs_connecting status, which
 * onManagedUpdate polls every frame to move on to a result or next phase. CONNECTWAIT panels show
 * the waiting text and then the result with an OK button, and their set call has to put the status
 * back to WAIT before each request is sent.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.Connected_Status;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.GetPostAdr;
import miroTo.GetVersionClass;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.StringCustomInputBuilder;
import miroTo.TextureCode;

import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineLobbyScene extends BaseScene{
	// Animated sprite sets; each call builds a fresh definition
	private enum TLTXS {
		  /**
		   * Tiled set for the larger two-line buttons; prepare takes tiles 0 to 4 from it through
		   * getTiledTextureRegion("bt_middle_set"), so the tiling (2,3) given here has to supply
		   * at least five tiles.
		   */
		  bt_middle_set {
			  @Override
			  public DefineAnimatedSpriteBase getDas(){
				  return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set",new Intint(2,3));
			  }
		  },
		  /**
		   * Tiled set for the small buttons such as OK, もどる and the input buttons; tiles 0 to 3
		   * are taken from it, so the tiling (3,2) has to supply at least four tiles.
		   */
		  bt_mini_set {
			  @Override
			  public DefineAnimatedSpriteBase getDas(){
				  return new DefineAnimatedSpriteBase("bt_mini_set","common/bt_mini_set",new Intint(3,2));
			  }
		  }
		  ;
		  
		  /**
		   * The constructor calls getDas twice for each constant, once for the null test and once
		   * for the value it adds, so the first definition built on each pass is thrown away.
		   */
		  public abstract DefineAnimatedSpriteBase getDas();
	}

	/**
	 * Single outcome slot shared by every request of the scene: response and error listeners write
	 * SUCCESS, FAILED, ANOTHERFAILED, EXBNE or ERROR, and onManagedUpdate reads it for whichever
	 * connecting phase is current. Because one field serves all requests, it has to be back at
	 * WAIT before a new request goes out, or the answer left by the previous request would be
	 * taken as the new one.
	 */
	private Connected_Status cs_connecting;

    /**
     * phase selects the branch of both the touch handler and the per-frame status check; lastPhase
     * holds the phase to return to when a tutorial opened over a screen has finished.
     */
    private PHASE phase,lastPhase;

	/**
	 * isHouseOverride records that a house of the chosen name already exists online, which sends
	 * registration to the update endpoint; isRandomHouseSearch chooses both the search endpoint
	 * and the way its JSON answer is read.
	 */
	private boolean isHouseOverride, isRandomHouseSearch;
	
	/**
	 * Up and down arrows for the three price digits; index 0 is hundreds, 1 tens and 2 ones,
	 * matching onesnum and text_OnesPrice.
	 */
	private BTsprite[] cur_up_mp = new BTsprite[3], cur_dw_mp = new BTsprite[3];
	/**
	 * Frame counter fed to the parallax background; it grows by one per update call, so the
	 * scrolling speed follows the frame rate rather than elapsed seconds.
	 */
	private int count_plb;
	/**
	 * Digits of the listing price; the release handler keeps each one in 0–9 by wrapping around.
	 */
	private int[] onesnum = new int[3];
	
	/**
	 * selectRegistHouseName indexes pd.getMyHouseData() (0–3), selectDeleteHouseName indexes
	 * gd.rhd_myHouse, selShelf is the market slot (0–4) that is posted as Shelf, and sellPrice is
	 * the price built from the three digits.
	 */
	private int selectRegistHouseName, selectDeleteHouseName, selShelf, sellPrice;
	
	/**
	 * Text from the input dialogs: hsnname is the player to search for, tmpName the name for
	 * registration or reconnect, tmpPasscode the passcode; each is set to empty when the last
	 * entry was rejected or cancelled.
	 */
	private String hsnname, tmpName, tmpPasscode;
	
	/**
	 * Background of two scrolling copies of the lobby image; onManagedUpdate advances its parallax
	 * value every frame.
	 */
	private ParallaxBackground plb;
	
	/**
	 * Buttons of the fixed screens; each is attached to one sheet in prepare, and checkTouch and
	 * checkRelease are called on it only in the phase of that screen.
	 */
	private BTTextSprite
		bt_back, bt_houseSet, bt_visit, bt_market, 
		bt_registerResult, bt_reconnect_passcodeResult, bt_reconnect_restoreResult,
		bt_reconnect, bt_reconnect_back, bt_reconnect_passcode,bt_reconnect_passcode_ok,bt_reconnect_passcode_back,bt_reconnect_passcode_input, bt_reconnect_restore,
		bt_reconnect_restore_ok,bt_reconnect_restore_back,bt_reconnect_restore_inputpass, bt_reconnect_restore_inputname,
		bt_register, bt_register_ok, bt_register_back,bt_register_input,
		bt_myhouseset_back,bt_houseSearch_name,bt_houseSearch_random,bt_houseSearch_back,
		bt_hsn_input,bt_hsn_ok,bt_hsn_back,
		bt_anotherHouses_back,
		bt_myhouseset_houseCheck,bt_myhouseset_houseRegist,bt_myhouseset_regist_back
		;

	/**
	 * One button per local house slot; prepare labels them with the names in
	 * pd.getMyHouseData()[0..3], so that data has to hold at least four entries.
	 */
	private BTTextSprite[] bt_myhouseset_regist_houses = new BTTextSprite[4];
	
	/**
	 * Each Entity groups the parts of one screen; prepare attaches them hidden, and their z index
	 * (10 to 30) keeps sub screens and result screens above the main ones when more than one is
	 * visible.
	 */
	private Entity
		sheet_main,
		sheet_myhouseset,sheet_myhouseset_regist,
		sheet_houseSearch, sheet_houseSearchName,
		sheet_reconnect, sheet_reconnect_passcode,sheet_reconnect_restore, sheet_reconnect_passcodeResult,sheet_reconnect_restoreResult,sheet_register,sheet_registerResult,sheet_anotherHouses,
		sheet_market_main,
		sheet_listMyHouse, sheet_MarketList,
		sheet_market_sales,sheet_Market_price
		;


	/**
	 * Full-screen 1000×600 rectangles at 70 % black with z index 50, drawn over the sheet beneath
	 * them to ask for a confirmation.
	 */
	private Rectangle sheet_myhouseRegist_check,sheet_myhouseDelete_check,
	sheet_MarketFinalCheck,sheet_MarketDeleteCheck
	;
	private Text
		text_main, text_playerName,text_registerResult,text_reconnect_passcodeResult,text_reconnect_restoreResult,
		text_reconnect_main,text_reconnect_passcode_main,text_reconnect_restore_main,text_register_main,
		text_myhouseset, text_myhouseset_regist, text_myhouseRegist_check,text_myhouseDelete_check,
		text_houseSearch_main,text_hsn_main,text_hsn_Name,
		text_anotherHouses,
		text_listMyHouse_main,
		text_market_sales, text_tmpName, text_tmpPasscode,text_restore_pass,text_restore_name,
		text_Market_price,
		text_market_main, text_MarketList_main, text_MarketFinalCheck, text_MarketDeleteCheck
		;
	
	/**
	 * Plates for typed text; a touch down on a plate opens the same input dialog as the input
	 * button beside it, and the entered text is attached to the plate and centred in it.
	 */
	private Sprite sp_nameplate_restore,sp_passplate_restore,sp_nameplate,sp_nameplate_passcode,sp_hsn_nameplate;

	
	/**
	 * Each CONNECTWAIT is its own waiting and result panel, so a failed request can show its
	 * message without touching the sheet behind it.
	 */
	private CONNECTWAIT cw_houseRegist,cw_houseDelete, cw_myhouse,cw_houseSearch,cw_versionCheck,cw_marketExhibit,cw_marketSales,cw_market_get;

	
	/**
	 * Created in plusLoadContents and prepared inside prepare, so plusLoadContents has to run
	 * first; while phase is MARKET_ITEMLIST it receives every touch and reports BACK or SELL.
	 */
	private ItemListClass ilc;

	/**
	 * Holds the listings found sold, each at the same shelf index it had in gd.rmd_base, from
	 * actSales until setSheet_market_sales credits their coins and clears them.
	 */
	private ReceiveMarketData[] rmd_sales = new ReceiveMarketData[5];
	
	private BTTextSprite
	bt_myhouseDelete_ok,bt_myhouseDelete_cancel,
	bt_myhouseRegist_ok,bt_myhouseRegist_cancel, 
	bt_listMyhouse_back,
	bt_market_sales_ok, bt_market_main_regist, bt_market_main_back,
	bt_MarketList_back,bt_MarketFinalCheck_ok,bt_MarketFinalCheck_cancel,bt_MarketDeleteCheck_cancel,bt_MarketDeleteCheck_ok,bt_MarketPrice_ok,bt_MarketPrice_cancel
	;
	
	/**
	 * Per-row buttons of the house list (four rows), the market list (five shelves) and the search
	 * result list (four houses); index i belongs to row i in every loop that uses them.
	 */
	private BTTextSprite[] bt_listMyHouse_check = new BTTextSprite[4], bt_listMyHouse_delete = new BTTextSprite[4],
		bt_MarketList_check = new BTTextSprite[5], bt_MarketList_delete = new BTTextSprite[5], bt_anotherHouses = new BTTextSprite[4];
	/**
	 * text_detailMyHouse and text_MarketList_detail are children of their row rectangles;
	 * text_OnesPrice shows the three digits held in onesnum.
	 */
	private Text[] text_detailMyHouse = new Text[4], text_MarketList_detail = new Text[5], text_OnesPrice = new Text[3];
	/**
	 * Row backgrounds, four for the own-house list and five for the market shelves.
	 */
	private Rectangle[] rect_listMyHouse = new Rectangle[4], rect_MarketList = new Rectangle[5];

	/**
	 * Tutorial helper; while phase is TUTORIAL it receives every touch until its myTouchEvent
	 * returns true.
	 */
	private TutorialClass ttc;
	
	private CONNECTWAIT cw_marketDelete;

	/**
	 * Collects the resources to load before the scene starts; the textures listed here are what
	 * prepare later fetches by name through getSprite, getBTsprite, getBTTextSprite_C and
	 * getTiledTextureRegion.
	 */
	public OnlineLobbyScene(final MultiSceneActivity baseGameActivity) {
		super(baseGameActivity);
        setBackground(new Background(0.3f,0.3f,0.3f));
    	// Registers every TXS texture marked for loading that has a non-empty asset path, keyed by
    	// its getName value.
    	for(int i =0; i<TXS.values().length; i++){
    		if(TXS.values()[i].isLoad()){
    			if(!TXS.values()[i].getCode().isEmpty()){
    	    		arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
    			}
    		}
    	}
		// Adds the tiled button sets, which prepare fetches under the same names through
		// getTiledTextureRegion.
		for(int i = 0; i<TLTXS.values().length; i++){
			if(TLTXS.values()[i].getDas() != null){
				arTTR.add(TLTXS.values()[i].getDas()); 
			}
		}
	}

	/**
	 * Builds every sheet, overlay and panel once, then starts the version check and the music.
	 * Nothing can be touched until the version check succeeds and setSheet_main slides the main
	 * sheet in.
	 */
	@Override
	public void prepare() {
		// Read before any request is built, because phpAccess_NameRagist sends this value as
		// andid.
		gd.AndID = Settings.Secure.getString(ma.getContentResolver(), Settings.Secure.ANDROID_ID);
		ma.Ad_stop();
		ma.ADmob_stop();
		
		// VERSION_CHECK has no touch branch, so the screen ignores input until the version answer
		// arrives.
		phase = PHASE.VERSION_CHECK;
		lastPhase = PHASE.VERSION_CHECK;
	
		
		//---------------------------------背景設定------------------------------------
		plb = new ParallaxBackground(1.0f,1.0f,1.0f);
		count_plb = 0;
		
		Sprite sp;
		sp = getSprite("back");
		plb.attachParallaxEntity(new ParallaxEntity(-0.6f,sp));
		
		// A second copy of the same image at y 300 with the same -0.6 factor, stacked below the
		// first so both move together.
		sp = getSprite("back");
		sp.setY(300);
		plb.attachParallaxEntity(new ParallaxEntity(-0.6f,sp));
		
		setBackground(plb);
		//------------------------------------------------------------------------------
		
			
		//----------------------------------メインシート---------------------------------
		sheet_main = new Entity();
		sheet_main.setZIndex(10);
		sheet_main.setVisible(false);
		attachChild(sheet_main);
		//------------------------------------------------------------------------------
		
		//------------------------------------メイン部分----------------------------------------
		//オンラインプレイ
		text_main = getTEXT_C(gd.getFont(FONTS.FONT_M30), 20);
		// Centred on x 500 because the layout is 1000 units wide, the width of the overlay
		// rectangles: a text w wide goes to x = 500 − w/2, so a width of 240 gives x 380. The
		// centring of every other part below follows the same rule.
		text_main.setText("オンラインプレイ");
		text_main.setPosition(500 - text_main.getWidth()/2, 10);
		sheet_main.attachChild(text_main);
		
		//プレイヤーネーム
		text_playerName = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_playerName.setText("プレイヤーネーム：");
		text_playerName.setPosition(500 - text_playerName.getWidth()/2, 50);
		sheet_main.attachChild(text_playerName);
		
		bt_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_back.setText("もどる");
		// Anchored bottom-left: y = 590 − height puts the button's lower edge 10 units above the
		// bottom of the 600-unit screen.
		bt_back.setPosition(10, 590-bt_back.getHeight());
		sheet_main.attachChild(bt_back);
		//---------------------------------------------------------------------------------
		
		//登録や再接続
		bt_register = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_register.setText("プレイヤー\nネーム登録");
		bt_register.setPosition(300 - bt_register.getWidth()/2, 130);
		sheet_main.attachChild(bt_register);
		
		bt_reconnect = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_reconnect.setText("プレイヤー\n再接続");
		bt_reconnect.setPosition(300 - bt_register.getWidth()/2,270);
		sheet_main.attachChild(bt_reconnect);
			
		//ネットプレイ
		//人の家に遊びに行く
		bt_visit = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25), false);
		bt_visit.setText("人の家に\n遊びに行く");
		bt_visit.setPosition(700 - bt_visit.getWidth()/2, 130);
		sheet_main.attachChild(bt_visit);
		
		//自分の家登録
		bt_houseSet = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R25), false);
		bt_houseSet.setText("自分の家を\n登録する");
		bt_houseSet.setPosition(700 - bt_houseSet.getWidth()/2, 270);
		sheet_main.attachChild(bt_houseSet);
		
		//アイテム販売
		bt_market = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(4), gd.getFont(FONTS.FONT_R25), false);
		bt_market.setText("アイテムを\n販売する");
		bt_market.setPosition(700 - bt_market.getWidth()/2, 410);
		sheet_main.attachChild(bt_market);
		
		//---------------------------------------接続関係の管理--------------------------------------------
		cs_connecting = Connected_Status.WAIT;
		//-----------------------------------------------------------------------------------------------
		
		//--------------------------------------------------------------------------
		//プレイヤーネーム登録スプライト
		sheet_register = new Entity();
		sheet_register.setZIndex(10);
		sheet_register.setVisible(false);
		attachChild(sheet_register);
		
		text_register_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_register_main.setText(
			"プレイヤーネームを登録します。\n" +
			"既に登録されている名前は登録できません。\n" +
			"他の人と違う名前を登録してください。\n" +
			"侮辱的、性的、個人情報など公序良俗に反する\n" +
			"プレイヤーネームのユーザーデータは\n" +
			"予告なく削除する場合があります、ご注意ください。"
		);
		text_register_main.setPosition(500 - text_register_main.getWidth()/2, 20);
		sheet_register.attachChild(text_register_main);
		
		sp_nameplate = getSprite("sp_nameplate");
		sp_nameplate.setPosition(500-sp_nameplate.getWidth()/2,210);
		sheet_register.attachChild(sp_nameplate);
		
		text_tmpName = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		// The typed name is a child of the plate, so update_sheet_register positions it in the
		// plate's own coordinates.
		sp_nameplate.attachChild(text_tmpName);

		bt_register_input = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(2),gd.getFont(FONTS.FONT_R25),false);
		bt_register_input.setPosition(500 - bt_register_input.getWidth()/2,300);
		bt_register_input.setText("入力する");
		sheet_register.attachChild(bt_register_input);
		
		bt_register_ok = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_register_ok.setPosition(300 - bt_register_ok.getWidth()/2,450);
		bt_register_ok.setText("登録する");
		sheet_register.attachChild(bt_register_ok);
		
		bt_register_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_register_back.setPosition(700 - bt_register_back.getWidth()/2,450);
		bt_register_back.setText("もどる");
		sheet_register.attachChild(bt_register_back);
		
		// While the name is empty, update_sheet_register darkens the register OK button.
		tmpName = "";
		//---------------------------------------------------------------------------

		
		//PlayerNameの登録可否
		sheet_registerResult = new Entity();
		// Result sheets use z 20 so they sit above the entry sheets at z 10 if both are visible.
		sheet_registerResult.setZIndex(20);
		sheet_registerResult.setVisible(false);
		attachChild(sheet_registerResult);
		
		text_registerResult = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_registerResult.setText("通信中…");
		text_registerResult.setPosition(500-text_registerResult.getWidth()/2, 250-text_registerResult.getHeight()/2);
		sheet_registerResult.attachChild(text_registerResult);

		bt_registerResult = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_registerResult.setPosition(500 - bt_registerResult.getWidth()/2,450);
		bt_registerResult.setText("OK");
		// Hidden until onManagedUpdate has an answer; the REGISTER_CONNECTING phase has no touch
		// branch, so nothing can be pressed meanwhile.
		bt_registerResult.setVisible(false);
		sheet_registerResult.attachChild(bt_registerResult);
		
		//------------------------------------------------------------------------------------
		
		
		
		//-------------------------------再接続メイン画面-----------------------------------------
		sheet_reconnect = new Entity();
		sheet_reconnect.setZIndex(20);
		sheet_reconnect.setVisible(false);
		attachChild(sheet_reconnect);
		
		text_reconnect_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_reconnect_main.setText(
			"再接続用のパスコードを制定することで、\n"+
			"データが消えてしまった/機種変更を行った等の時に\n"+
			"以前のユーザデータに再接続できます。\n"+
			"パスコードを制定するか、パスコードを利用して再接続するか選んでください。\n"+
			"なお、データの復旧ができるわけではなく\n"+
			"データベース上のユーザーデータに再接続する機能ですので\n"+
			"あらかじめご了承ください。"
		);
		text_reconnect_main.setPosition(500-text_reconnect_main.getWidth()/2, 20);
		sheet_reconnect.attachChild(text_reconnect_main);
		
		bt_reconnect_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_back.setPosition(500-bt_reconnect_back.getWidth()/2,450);
		bt_reconnect_back.setText("もどる");
		sheet_reconnect.attachChild(bt_reconnect_back);
		
		bt_reconnect_passcode = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_passcode.setPosition(300-bt_reconnect_passcode.getWidth()/2,250);
		bt_reconnect_passcode.setText("パスコードを\n制定する");
		sheet_reconnect.attachChild(bt_reconnect_passcode);
		
		bt_reconnect_restore = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restore.setPosition(700-bt_reconnect_restore.getWidth()/2,250);
		bt_reconnect_restore.setText("再接続を行う");
		sheet_reconnect.attachChild(bt_reconnect_restore);
		
		//パスコード制定シート
		sheet_reconnect_passcode = new Entity();
		sheet_reconnect_passcode.setZIndex(10);
		sheet_reconnect_passcode.setVisible(false);
		attachChild(sheet_reconnect_passcode);
		
		text_reconnect_passcode_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		// The five-digit rule stated here is enforced by input_passcode, which clears any entry
		// that does not read as a five-character number.
		text_reconnect_passcode_main.setText(
			"再接続用のパスコードを制定します。\n5桁の数字を入力してください。"
		);
		text_reconnect_passcode_main.setPosition(500-text_reconnect_passcode_main.getWidth()/2, 20);
		sheet_reconnect_passcode.attachChild(text_reconnect_passcode_main);
		
		sp_nameplate_passcode = getSprite("sp_nameplate");
		sp_nameplate_passcode.setPosition(500-sp_nameplate_passcode.getWidth()/2,210);
		sheet_reconnect_passcode.attachChild(sp_nameplate_passcode);
		
		text_tmpPasscode = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		sp_nameplate_passcode.attachChild(text_tmpPasscode);

		bt_reconnect_passcode_input = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_passcode_input.setPosition(500-bt_reconnect_passcode_input.getWidth()/2,300);
		bt_reconnect_passcode_input.setText("入力する");
		sheet_reconnect_passcode.attachChild(bt_reconnect_passcode_input);
		
		bt_reconnect_passcode_ok = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_passcode_ok.setPosition(300-bt_reconnect_passcode_ok.getWidth()/2,450);
		bt_reconnect_passcode_ok.setText("登録する");
		sheet_reconnect_passcode.attachChild(bt_reconnect_passcode_ok);
		
		bt_reconnect_passcode_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_passcode_back.setPosition(700-bt_reconnect_passcode_back.getWidth()/2,450);
		bt_reconnect_passcode_back.setText("もどる");
		sheet_reconnect_passcode.attachChild(bt_reconnect_passcode_back);
		
		tmpPasscode = "";
		
		//パスコード登録の是非
		sheet_reconnect_passcodeResult = new Entity();
		sheet_reconnect_passcodeResult.setZIndex(20);
		sheet_reconnect_passcodeResult.setVisible(false);
		attachChild(sheet_reconnect_passcodeResult);
		
		text_reconnect_passcodeResult = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_reconnect_passcodeResult.setText("通信中…");
		text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2, 250-text_reconnect_passcodeResult.getHeight()/2);
		sheet_reconnect_passcodeResult.attachChild(text_reconnect_passcodeResult);

		bt_reconnect_passcodeResult = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_passcodeResult.setPosition(500 - bt_reconnect_passcodeResult.getWidth()/2,450);
		bt_reconnect_passcodeResult.setText("OK");
		bt_reconnect_passcodeResult.setVisible(false);
		sheet_reconnect_passcodeResult.attachChild(bt_reconnect_passcodeResult);
		//------------------------------------------------------------------------------------------------
		
		//データ復元シート
		sheet_reconnect_restore = new Entity();
		sheet_reconnect_restore.setZIndex(10);
		sheet_reconnect_restore.setVisible(false);
		attachChild(sheet_reconnect_restore);
		
		text_reconnect_restore_main= getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_reconnect_restore_main.setText(
			"使用していたプレイヤーネームと制定した再接続パスコードを使用して\n"+
			"ユーザデータに再接続を試みます。"	
		);
		text_reconnect_restore_main.setPosition(500-text_reconnect_restore_main.getWidth()/2, 20);
		sheet_reconnect_restore.attachChild(text_reconnect_restore_main);
		
		sp_nameplate_restore = getSprite("sp_nameplate");
		// The restore sheet carries two plates, the name at x 300 and the passcode at x 700;
		// update_sheet_reconnect_restore fills and centres both.
		sp_nameplate_restore.setPosition(300-sp_nameplate_restore.getWidth()/2,210);
		sheet_reconnect_restore.attachChild(sp_nameplate_restore);
		
		text_restore_name = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		sp_nameplate_restore.attachChild(text_restore_name);
		
		sp_passplate_restore = getSprite("sp_nameplate");
		sp_passplate_restore.setPosition(700-sp_passplate_restore.getWidth()/2,210);
		sheet_reconnect_restore.attachChild(sp_passplate_restore);
		
		text_restore_pass = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		sp_passplate_restore.attachChild(text_restore_pass);
		
		bt_reconnect_restore_inputname = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restore_inputname.setPosition(300-bt_reconnect_restore_inputname.getWidth()/2,300);
		bt_reconnect_restore_inputname.setText("名前入力");
		sheet_reconnect_restore.attachChild(bt_reconnect_restore_inputname);
		
		bt_reconnect_restore_inputpass = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restore_inputpass.setPosition(700-bt_reconnect_restore_inputpass.getWidth()/2,300);
		bt_reconnect_restore_inputpass.setText("パス入力");
		sheet_reconnect_restore.attachChild(bt_reconnect_restore_inputpass);
		
		bt_reconnect_restore_ok = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restore_ok.setPosition(300-bt_reconnect_restore_ok.getWidth()/2,450);
		bt_reconnect_restore_ok.setText("再接続する");
		sheet_reconnect_restore.attachChild(bt_reconnect_restore_ok);
		
		bt_reconnect_restore_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restore_back.setPosition(700-bt_reconnect_restore_back.getWidth()/2,450);
		bt_reconnect_restore_back.setText("もどる");
		sheet_reconnect_restore.attachChild(bt_reconnect_restore_back);
		
		//接続確認シート
		sheet_reconnect_restoreResult = new Entity();
		sheet_reconnect_restoreResult.setZIndex(20);
		sheet_reconnect_restoreResult.setVisible(false);
		attachChild(sheet_reconnect_restoreResult);
		
		text_reconnect_restoreResult = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_reconnect_restoreResult.setText("通信中…");
		text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2, 250-text_reconnect_restoreResult.getHeight()/2);
		sheet_reconnect_restoreResult.attachChild(text_reconnect_restoreResult);

		bt_reconnect_restoreResult = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_reconnect_restoreResult.setPosition(500 - bt_reconnect_restoreResult.getWidth()/2,450);
		bt_reconnect_restoreResult.setText("OK");
		bt_reconnect_restoreResult.setVisible(false);
		sheet_reconnect_restoreResult.attachChild(bt_reconnect_restoreResult);
		//-----------------------------------------------------------------------------------
		

		
		
		//-------------------------自分の家設定----------------------------------
		sheet_myhouseset = new Entity();
		sheet_myhouseset.setZIndex(20);
		sheet_myhouseset.setVisible(false);
		attachChild(sheet_myhouseset);
		
		text_myhouseset = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
		text_myhouseset.setText(
			"自分の作ったレミリアの家を登録して公開できます。\n"+
			"最大で4つまで登録可能です。\n"+
			"登録したい家のみを登録し、公開できます。\n"+
			"4つ登録済みの場合は更新か削除を行って新たに登録してください。\n"+
			"登録後リアルタイムで反映されるわけではないので\n"+
			"家を発展させたりした場合は更新を行ってください。\n"+
			"詳細確認から評価数の確認などができます。"
		);
		text_myhouseset.setPosition(500-text_myhouseset.getWidth()/2, 20);
		sheet_myhouseset.attachChild(text_myhouseset);
		
		bt_myhouseset_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseset_back.setText("もどる");
		bt_myhouseset_back.setPosition(10, 590-bt_myhouseset_back.getHeight());
		sheet_myhouseset.attachChild(bt_myhouseset_back);
		
		bt_myhouseset_houseRegist = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseset_houseRegist.setText("家を登録する");
		bt_myhouseset_houseRegist.setPosition(300-bt_myhouseset_houseRegist.getWidth()/2,240);
		sheet_myhouseset.attachChild(bt_myhouseset_houseRegist);
		
		bt_myhouseset_houseCheck = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseset_houseCheck.setText("登録中の家の\n詳細確認");
		bt_myhouseset_houseCheck.setPosition(700-bt_myhouseset_houseCheck.getWidth()/2,240);
		sheet_myhouseset.attachChild(bt_myhouseset_houseCheck);
		
		// The house picker sits at z 30, above the house menu at z 20.
		sheet_myhouseset_regist = new Entity();
		sheet_myhouseset_regist.setZIndex(30);
		sheet_myhouseset_regist.setVisible(false);
		attachChild(sheet_myhouseset_regist);
		
		text_myhouseset_regist = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_myhouseset_regist.setText(
			"公開したい家を選択し、登録します。\n"+
			"既に4つ登録済みの場合は登録できません。\n"+
			"登録されているものを一つ削除してください。\n"+
			"同名の家が既に自分名義で登録されている場合家データの更新が行われます。"
		);
		text_myhouseset_regist.setPosition(500-text_myhouseset_regist.getWidth()/2, 20);
		sheet_myhouseset_regist.attachChild(text_myhouseset_regist);
		
		// Labels come from the local house names when the scene is built; button i is placed at y
		// 150 + 100·i, that is 150, 250, 350 and 450.
		for(int i=0;i<bt_myhouseset_regist_houses.length;i++){
			bt_myhouseset_regist_houses[i] = getBTTextSprite_C("bt_longer",gd.getFont(FONTS.FONT_R25),false);
			bt_myhouseset_regist_houses[i].setPosition(500-bt_myhouseset_regist_houses[i].getWidth()/2,150+i*100);
			bt_myhouseset_regist_houses[i].setText(""+pd.getMyHouseData()[i].getHouseName());
			sheet_myhouseset_regist.attachChild(bt_myhouseset_regist_houses[i]);
		}
		
		bt_myhouseset_regist_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseset_regist_back.setText("もどる");
		bt_myhouseset_regist_back.setPosition(10, 10);
		sheet_myhouseset_regist.attachChild(bt_myhouseset_regist_back);
		
		//家登録チェックシート
		sheet_myhouseRegist_check = getRectangle(1000, 600);
		sheet_myhouseRegist_check.setColor(0, 0, 0, 0.7f);
		sheet_myhouseRegist_check.setZIndex(50);
		sheet_myhouseRegist_check.setVisible(false);
		attachChild(sheet_myhouseRegist_check);
		
		text_myhouseRegist_check = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		sheet_myhouseRegist_check.attachChild(text_myhouseRegist_check);
		
		bt_myhouseRegist_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseRegist_ok.setText("登録する");
		bt_myhouseRegist_ok.setPosition(300-bt_myhouseRegist_ok.getWidth()/2,300);
		sheet_myhouseRegist_check.attachChild(bt_myhouseRegist_ok);
		
		bt_myhouseRegist_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseRegist_cancel.setText("やめる");
		bt_myhouseRegist_cancel.setPosition(700-bt_myhouseRegist_cancel.getWidth()/2,300);
		sheet_myhouseRegist_check.attachChild(bt_myhouseRegist_cancel);
		
		// Cleared at build time and again on cancel so each confirmation starts without a previous
		// choice.
		selectRegistHouseName = 0;
		isHouseOverride = false;
		
		//家削除チェックシート
		sheet_myhouseDelete_check = getRectangle(1000, 600);
		sheet_myhouseDelete_check.setColor(0, 0, 0, 0.7f);
		sheet_myhouseDelete_check.setZIndex(50);
		sheet_myhouseDelete_check.setVisible(false);
		attachChild(sheet_myhouseDelete_check);
		
		text_myhouseDelete_check = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		sheet_myhouseDelete_check.attachChild(text_myhouseDelete_check);
		
		bt_myhouseDelete_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseDelete_ok.setText("削除する");
		bt_myhouseDelete_ok.setPosition(300-bt_myhouseDelete_ok.getWidth()/2,300);
		sheet_myhouseDelete_check.attachChild(bt_myhouseDelete_ok);
		
		bt_myhouseDelete_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_myhouseDelete_cancel.setText("やめる");
		bt_myhouseDelete_cancel.setPosition(700-bt_myhouseDelete_cancel.getWidth()/2,300);
		sheet_myhouseDelete_check.attachChild(bt_myhouseDelete_cancel);
		
		selectDeleteHouseName = 0;
		//--------------------------------------------------------------------
		
		
		
		sheet_listMyHouse = new Entity();
		sheet_listMyHouse.setVisible(false);
		sheet_listMyHouse.setZIndex(30);
		attachChild(sheet_listMyHouse);
		
		text_listMyHouse_main = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_listMyHouse_main.setText(
			"現在オンラインに登録されている自分の家の一覧です。\n"+
			"確認や削除が行えます。"
		);
		text_listMyHouse_main.setPosition(500-text_listMyHouse_main.getWidth()/2, 20);
		sheet_listMyHouse.attachChild(text_listMyHouse_main);
		
		bt_listMyhouse_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_listMyhouse_back.setText("もどる");
		bt_listMyhouse_back.setPosition(10, 10);
		sheet_listMyHouse.attachChild(bt_listMyhouse_back);
		
		// Four rows, row i at y 100 + 120·i (100, 220, 340, 460); the check and delete buttons of
		// each row sit to the right of its rectangle, vertically centred on it.
		for(int i=0;i<rect_listMyHouse.length;i++){
			rect_listMyHouse[i] = getRectangle(650, 100);
			rect_listMyHouse[i].setColor(0,0,1,0.5f);
			rect_listMyHouse[i].setPosition(30,100+i*120);
			sheet_listMyHouse.attachChild(rect_listMyHouse[i]);
			
			// Left-aligned detail text inside the row rectangle; update_listMyhouse positions it
			// in row coordinates.
			text_detailMyHouse[i] = getTEXT_L(gd.getFont(FONTS.FONT_R25), 150);
			rect_listMyHouse[i].attachChild(text_detailMyHouse[i]);
			bt_listMyHouse_check[i]	= getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
			bt_listMyHouse_check[i].setText("確認");
			bt_listMyHouse_check[i].setPosition(rect_listMyHouse[i].getRightEnd()+20,rect_listMyHouse[i].getCenterH()-bt_listMyHouse_check[i].getHeight()/2);
			sheet_listMyHouse.attachChild(bt_listMyHouse_check[i]);
			
			bt_listMyHouse_delete[i] = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R25), false);
			bt_listMyHouse_delete[i].setText("削除");
			bt_listMyHouse_delete[i].setPosition(rect_listMyHouse[i].getRightEnd()+140,rect_listMyHouse[i].getCenterH()-bt_listMyHouse_delete[i].getHeight()/2);
			sheet_listMyHouse.attachChild(bt_listMyHouse_delete[i]);
		}
		
		//---------------------------その他のプレイヤーの家をみるシート-----------------------------
		
		sheet_houseSearch = new Entity();
		sheet_houseSearch.setZIndex(20);
		sheet_houseSearch.setVisible(false);
		attachChild(sheet_houseSearch);
		
		text_houseSearch_main = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_houseSearch_main.setText(
			"他のプレイヤーが建てて登録した家を見に行けます。\n"+
			"ランダムを選ぶと、完全にランダムな誰かの家に行きます。\n"+
			"プレイヤー名を指定するとその人が建てた家を見に行けます。"
		);
		text_houseSearch_main.setPosition(500-text_houseSearch_main.getWidth()/2,20);
		sheet_houseSearch.attachChild(text_houseSearch_main);
		
		bt_houseSearch_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_houseSearch_back.setText("もどる");
		bt_houseSearch_back.setPosition(10, 10);
		sheet_houseSearch.attachChild(bt_houseSearch_back);
		
		bt_houseSearch_random = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_houseSearch_random.setText("ランダムな家を\n見に行く");
		bt_houseSearch_random.setPosition(300-bt_houseSearch_random.getWidth()/2,240);
		sheet_houseSearch.attachChild(bt_houseSearch_random);
		
		bt_houseSearch_name = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_houseSearch_name.setText("プレイヤー名を\n指定する");
		bt_houseSearch_name.setPosition(700-bt_houseSearch_name.getWidth()/2,240);
		sheet_houseSearch.attachChild(bt_houseSearch_name);
		
		// Random search is the default until a search by name is started.
		isRandomHouseSearch = true;
		
		sheet_houseSearchName = new Entity();
		sheet_houseSearchName.setZIndex(20);
		sheet_houseSearchName.setVisible(false);
		attachChild(sheet_houseSearchName);
		
		text_hsn_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_hsn_main.setText(
			"プレイヤーネームを指定してその人の家を見に行けます。\n"+
			"そのプレイヤーが複数の家を登録している場合、\n"+
			"その家の中から選択することができます。\n"+
			"知り合いの家を見たいときなどにご利用ください。"
		);
		text_hsn_main.setPosition(500-text_hsn_main.getWidth()/2,20);
		sheet_houseSearchName.attachChild(text_hsn_main);
		
		sp_hsn_nameplate = getSprite("sp_nameplate");
		sp_hsn_nameplate.setPosition(500-sp_hsn_nameplate.getWidth()/2,210);
		sheet_houseSearchName.attachChild(sp_hsn_nameplate);
		
		text_hsn_Name = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		sp_hsn_nameplate.attachChild(text_hsn_Name);
		
		bt_hsn_input = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25), false);
		bt_hsn_input.setPosition(500 - bt_hsn_input.getWidth()/2,300);
		bt_hsn_input.setText("入力する");
		sheet_houseSearchName.attachChild(bt_hsn_input);
		
		bt_hsn_ok = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_hsn_ok.setPosition(300-bt_hsn_ok.getWidth()/2,450);
		bt_hsn_ok.setText("遊びに行く");
		sheet_houseSearchName.attachChild(bt_hsn_ok);
		
		bt_hsn_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_hsn_back.setPosition(700-bt_hsn_back.getWidth()/2,450);
		bt_hsn_back.setText("もどる");
		sheet_houseSearchName.attachChild(bt_hsn_back);
		
		hsnname = "";
		
		sheet_anotherHouses = new Entity();
		sheet_anotherHouses.setZIndex(30);
		sheet_anotherHouses.setVisible(false);
		attachChild(sheet_anotherHouses);
		
		text_anotherHouses = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_anotherHouses.setText(
			"複数の家が見つかりました。\n"+
			"どの家を見に行きますか？"
		);
		text_anotherHouses.setPosition(500-text_anotherHouses.getWidth()/2,20);
		sheet_anotherHouses.attachChild(text_anotherHouses);
		
		// Up to four houses of one player; onManagedUpdate labels them when a search by name finds
		// more than one.
		for(int i=0;i<bt_anotherHouses.length;i++){
			bt_anotherHouses[i] = getBTTextSprite_C("bt_longer",gd.getFont(FONTS.FONT_R25),false);
			bt_anotherHouses[i].setPosition(500-bt_anotherHouses[i].getWidth()/2,150+i*100);
			sheet_anotherHouses.attachChild(bt_anotherHouses[i]);
		}
		
		bt_anotherHouses_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_anotherHouses_back.setText("もどる");
		bt_anotherHouses_back.setPosition(10, 10);
		sheet_anotherHouses.attachChild(bt_anotherHouses_back);
		//-------------------------------------------------------------------------------------------------------
		
		//----------------------------------------販売確認シート--------------------------------------------------
		
		sheet_market_sales = new Entity();
		sheet_market_sales.setZIndex(30);
		sheet_market_sales.setVisible(false);
		attachChild(sheet_market_sales);
		
		text_market_sales = getTEXT_C(gd.getFont(FONTS.FONT_R25),300);
		sheet_market_sales.attachChild(text_market_sales);
		
		bt_market_sales_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_market_sales_ok.setText("OK");
		bt_market_sales_ok.setPosition(500-bt_market_sales_ok.getWidth()/2,500);
		sheet_market_sales.attachChild(bt_market_sales_ok);
		
		//------------------------------------------------------------------------------------------------------
		
		//--------------------------------------------販売メイン-----------------------------------------------
		
		sheet_market_main = new Entity();
		sheet_market_main.setZIndex(30);
		sheet_market_main.setVisible(false);
		attachChild(sheet_market_main);
		
		text_market_main = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_market_main.setText(
				"自分の家に遊びに来た人にアイテムを販売できます。\n"+
				"余ってしまったアイテムや自分が使わなさそうなアイテムを\n"+
				"他のプレイヤーに譲ってあげましょう。\n"+
				"最大で5つまで出品できます。\n"+
				"出品は取り消せないので大事なアイテムを出品しないよう注意してください。\n"+
				"再度この画面に来るとアイテムが売れたかどうか自動で確認します。"
		);
		text_market_main.setPosition(500-text_market_main.getWidth()/2, 60);
		sheet_market_main.attachChild(text_market_main);
		
		bt_market_main_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_market_main_back.setText("もどる");
		bt_market_main_back.setPosition(10, 10);
		sheet_market_main.attachChild(bt_market_main_back);
		
		bt_market_main_regist = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_market_main_regist.setText("販売アイテムを\n出品する");
		bt_market_main_regist.setPosition(500-bt_market_main_regist.getWidth()/2, 300);
		sheet_market_main.attachChild(bt_market_main_regist);
		
		//------------------------------------------------------------------------------------------------------
		
		//---------------------------------------マーケットリストシート-------------------------------------------
		
		sheet_MarketList = new Entity();
		sheet_MarketList.setVisible(false);
		sheet_MarketList.setZIndex(30);
		attachChild(sheet_MarketList);
		
		text_MarketList_main = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_MarketList_main.setText(
				"現在出品しているアイテムのリストです。\n"+
				"新規出品と削除ができます。"
		);
		text_MarketList_main.setPosition(500-text_MarketList_main.getWidth()/2, 20);
		sheet_MarketList.attachChild(text_MarketList_main);
		
		bt_MarketList_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_MarketList_back.setText("もどる");
		bt_MarketList_back.setPosition(10, 10);
		sheet_MarketList.attachChild(bt_MarketList_back);
		
		// Five shelves, row i at y 90 + 100·i (90 to 490) and 80 units tall, each with its list
		// button and its delete button to the right.
		for(int i=0;i<rect_MarketList.length;i++){
			rect_MarketList[i] = getRectangle(650, 80);
			rect_MarketList[i].setColor(0,0,1,0.5f);
			rect_MarketList[i].setPosition(30,90+i*100);
			sheet_MarketList.attachChild(rect_MarketList[i]);
			
			text_MarketList_detail[i] = getTEXT_L(gd.getFont(FONTS.FONT_R25), 150);
			rect_MarketList[i].attachChild(text_MarketList_detail[i]);
			bt_MarketList_check[i]	= getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
			bt_MarketList_check[i].setText("出品");
			bt_MarketList_check[i].setPosition(rect_MarketList[i].getRightEnd()+20,rect_MarketList[i].getCenterH()-bt_MarketList_check[i].getHeight()/2);
			sheet_MarketList.attachChild(bt_MarketList_check[i]);
			
			bt_MarketList_delete[i] = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R25), false);
			bt_MarketList_delete[i].setText("削除");
			bt_MarketList_delete[i].setPosition(rect_MarketList[i].getRightEnd()+140,rect_MarketList[i].getCenterH()-bt_MarketList_delete[i].getHeight()/2);
			sheet_MarketList.attachChild(bt_MarketList_delete[i]);
		}
		
		//----------------------------------------ItemListClassの準備---------------------------------------------------
		
		ilc.prepare();
		selShelf = 0;
		
		//------------------------------------------------------------------------------------------------------------
		//------------------------------------------------------------------------------------------------------------
		
		//--------------------------------------値段設定シート------------------------------------------------------
		
		sheet_Market_price = new Entity();
		sheet_Market_price.setZIndex(30);
		sheet_Market_price.setVisible(false);
		attachChild(sheet_Market_price);
		
		text_Market_price = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_Market_price.setPosition(500-text_Market_price.getWidth()/2,60);
		sheet_Market_price.attachChild(text_Market_price);
		
		// Starting price of 1; set_MarketPrice resets the digits to 0, 0, 1 each time the price
		// sheet is opened.
		sellPrice = 1;
		for(int i=0;i<3;i++){
			text_OnesPrice[i] = getTEXT_C(gd.getFont(FONTS.FONT_M30),10);
			text_OnesPrice[i].setText("0");
			text_OnesPrice[i].setPosition(400+i*100 - text_OnesPrice[i].getWidth()/2,250);
			sheet_Market_price.attachChild(text_OnesPrice[i]);
			
			// Arrow above digit i; update_MarketPrice moves the arrows whenever a digit's text,
			// and so its width, changes.
			cur_up_mp[i] = getBTsprite("cur_u");
			cur_up_mp[i].setPosition(text_OnesPrice[i].getCenterW()-cur_up_mp[i].getWidth()/2,text_OnesPrice[i].getY()-10-cur_up_mp[i].getHeight());
			sheet_Market_price.attachChild(cur_up_mp[i]);
			
			// The down arrow reuses the same image, flipped vertically.
			cur_dw_mp[i] = getBTsprite("cur_u");
			cur_dw_mp[i].setFlippedVertical(true);
			cur_dw_mp[i].setPosition(text_OnesPrice[i].getCenterW()-cur_dw_mp[i].getWidth()/2,text_OnesPrice[i].getY()+text_OnesPrice[i].getHeight()+10);
			sheet_Market_price.attachChild(cur_dw_mp[i]);
			
			onesnum[i] = 0;
		}
		
		
		bt_MarketPrice_ok	= getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_MarketPrice_ok.setText("OK");
		bt_MarketPrice_ok.setPosition(400-bt_MarketPrice_ok.getWidth()/2,350);
		sheet_Market_price.attachChild(bt_MarketPrice_ok);
		
		bt_MarketPrice_cancel	= getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_MarketPrice_cancel.setText("やめる");
		bt_MarketPrice_cancel.setPosition(600-bt_MarketPrice_cancel.getWidth()/2,350);
		sheet_Market_price.attachChild(bt_MarketPrice_cancel);

		//----------------------------------------------------------------------------------------------------------------
		
		
		//-----------------------------------------------出品チェック----------------------------------------------------
		
		sheet_MarketFinalCheck = getRectangle(1000, 600);
		sheet_MarketFinalCheck.setColor(0, 0, 0, 0.7f);
		sheet_MarketFinalCheck.setZIndex(50);
		sheet_MarketFinalCheck.setVisible(false);
		attachChild(sheet_MarketFinalCheck);
		
		text_MarketFinalCheck = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		sheet_MarketFinalCheck.attachChild(text_MarketFinalCheck);
		
		bt_MarketFinalCheck_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_MarketFinalCheck_ok.setText("出品する");
		bt_MarketFinalCheck_ok.setPosition(300-bt_MarketFinalCheck_ok.getWidth()/2,300);
		sheet_MarketFinalCheck.attachChild(bt_MarketFinalCheck_ok);
		
		bt_MarketFinalCheck_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_MarketFinalCheck_cancel.setText("やめる");
		bt_MarketFinalCheck_cancel.setPosition(700-bt_MarketFinalCheck_cancel.getWidth()/2,300);
		sheet_MarketFinalCheck.attachChild(bt_MarketFinalCheck_cancel);
		
		// Constructing a CONNECTWAIT attaches its panel to the scene straight away, hidden.
		cw_marketExhibit = new CONNECTWAIT();
		//----------------------------------------------------------------------------------------------------------------------
		
		//--------------------------------------------------------削除チェック--------------------------------------------------
		sheet_MarketDeleteCheck = getRectangle(1000, 600);
		sheet_MarketDeleteCheck.setColor(0, 0, 0, 0.7f);
		sheet_MarketDeleteCheck.setZIndex(50);
		sheet_MarketDeleteCheck.setVisible(false);
		attachChild(sheet_MarketDeleteCheck);
		
		text_MarketDeleteCheck = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		sheet_MarketDeleteCheck.attachChild(text_MarketDeleteCheck);
		
		bt_MarketDeleteCheck_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
		bt_MarketDeleteCheck_ok.setText("削除する");
		bt_MarketDeleteCheck_ok.setPosition(300-bt_MarketDeleteCheck_ok.getWidth()/2,300);
		sheet_MarketDeleteCheck.attachChild(bt_MarketDeleteCheck_ok);
		
		bt_MarketDeleteCheck_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_MarketDeleteCheck_cancel.setText("やめる");
		bt_MarketDeleteCheck_cancel.setPosition(700-bt_MarketDeleteCheck_cancel.getWidth()/2,300);
		sheet_MarketDeleteCheck.attachChild(bt_MarketDeleteCheck_cancel);
		
		cw_marketDelete = new CONNECTWAIT();
		//-----------------------------------------------------------------------------------------------------------------------
		
		//-----------------------------------------------------------------------------------------------------------------------
		
		for(int i=0;i<rmd_sales.length;i++){
			rmd_sales[i] = new ReceiveMarketData();
		}
		
		//-----------------------cw-----------------------
		
		cw_myhouse = new CONNECTWAIT();
		cw_houseRegist = new CONNECTWAIT();
		cw_houseDelete = new CONNECTWAIT();
		cw_houseSearch = new CONNECTWAIT();
		cw_market_get = new CONNECTWAIT();
		cw_marketSales = new CONNECTWAIT();
		cw_versionCheck = new CONNECTWAIT();
		// set shows the waiting text and puts cs_connecting back to WAIT right before the version
		// request, so onManagedUpdate stays in VERSION_CHECK until this answer arrives.
		cw_versionCheck.set();
		
		phpAccess_getVersion();
		
		// Prepared here, before the end of setSheet_main's slide can call ttc.set.
		ttc.prepare();
		
		// The z indices were set after the children were attached; sortChildren reorders the
		// scene's children by z index so overlays at 50 draw above sheets at 10–30, and the HUD is
		// sorted the same way.
		sortChildren();
		myhud.sortChildren();
		
		// The music starts only when bzm's state is not 1; plusLoadContents prepares the track
		// under the same test.
		if(gd.bzm.getState() != 1)
			gd.bzm.playStart();
	}

	/**
	 * Creates the helpers that prepare depends on: ilc and ttc have to exist before prepare calls
	 * their prepare methods.
	 */
	@Override
	public void plusLoadContents() {
		// Item list bound to this scene, with null as its second argument.
		ilc = new ItemListClass(this, null);
		
		ttc = new TutorialClass(this);
		//--------------------音楽の読み込み------------------------------
		if(gd.bzm.getState() != 1)
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		//------------------------------------------------------------------
	}

	@Override
	public void plusEndSceneRelease() {
		print("endscene");
	}
	
	/**
	 * A back-key press ends the game through ma.GameFinish from any phase; the method returns
	 * false in every case.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN)
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
				ma.GameFinish();
		return false;
	}

    /**
     * Per-frame poll of cs_connecting. Each block matches one connecting or check phase; while the
     * status is still WAIT no branch fires and the block runs again next frame. Moving phase away
     * from the connecting value is what keeps an answer from being handled twice.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        count_plb++;
        plb.setParallaxValue(count_plb);
        // Registration answer: every outcome moves to REGISTER_RESULT and shows OK. The text is
        // set first and centred afterwards, because its width changes with the text.
        if(phase==PHASE.REGISTER_CONNECTING){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                // The name is stored only after the server accepted it; tmpName still holds the
                // submitted text here and is cleared when OK is released.
                pd.setPlayerName(tmpName,true);
                gd.pse(SOUNDS.SEIKAI);
                text_registerResult.setText("プレイヤーネーム登録に成功しました。\nこのままオンライン機能をご利用いただけます。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\n既に同名のプレイヤーがいるようです。\n別の名前でお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ANOTHERFAILED){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\n端末に問題があるようです。\n製作者への連絡をお願いします。\nエラーコード：F0SA-1US");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.EXBNE){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\nこのプレイヤー名は使用できません。\n他の名前での登録をお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.RECONNECT_PASSCODE_CONNECTING){
            // Passcode answer; its listener produces only SUCCESS, FAILED and ERROR, and all three
            // are handled here.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.SEIKAI);
                text_reconnect_passcodeResult.setText("再接続パスコードの制定に成功しました。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_passcodeResult.setText("再接続パスコードの制定に失敗しました。\n何度か試しても成功しない場合製作者に問い合わせてみてください。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_passcodeResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.RECONNECT_RESTORE_CONNECTING){
            // Reconnect answer; on SUCCESS the listener has already stored the player name and ID,
            // so only the message is left to show.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.SEIKAI);
                text_reconnect_restoreResult.setText("再接続に成功しました。\nプレイヤー名を確かめてみてください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("再接続に失敗しました。\nプレイヤー名および再接続パスコードが正しいか確かめてみてください。\n何度やっても上手くいかない場合は製作者に問い合わせてください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ANOTHERFAILED){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("再接続に失敗しました。\nこのプレイヤーはすでに再接続を行っているため、再接続ロックがかけられています。\n諸事情でまた接続を行いたい場合は制作者まで連絡をお願いします。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.MYHOUSE_CONNECT){
            // EXBNE, a reply that is not valid JSON but contains "null", counts as success with an
            // empty house list, because the listener cleared every slot before parsing.
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE) {
                // setSheet_myhouseset at once replaces this value with WAIT and sets
                // MYHOUSESET_MAIN again when its 0.3 s slide ends, so taps during the slide are
                // ignored.
                phase = PHASE.MYHOUSESET_MAIN;
                setSheet_myhouseset();
                cw_myhouse.det();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                // Any status other than WAIT and the two success values lands here: FAILED,
                // ANOTHERFAILED or ERROR.
                phase = PHASE.MYHOUSE_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_myhouse.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MYHOUSEREGIST_CONNECT){
            // Registration answer; the OK button of the success panel then fetches the house list
            // again.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MYHOUSEREGIST_OK;
                gd.pse(SOUNDS.SEIKAI);
                cw_houseRegist.setResult("登録/更新に成功しました。\n登録されている自宅一覧を確認してみてください。");
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                phase = PHASE.MYHOUSEREGIST_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_houseRegist.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MYHOUSEDELETE_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MYHOUSEDELETE_OK;
                gd.pse(SOUNDS.SEIKAI);
                cw_houseDelete.setResult("削除に成功しました。\n登録されている自宅一覧を確認してみてください。");
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                phase = PHASE.MYHOUSEDELETE_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_houseDelete.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.HOUSESEARCH_CONNECT){
            // Search answer; EXBNE is handled like success and leaves the house slots empty, so
            // the empty-data checks below report that nothing was found.
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE){
                // Random search: the listener already filled and saved rhd_onesHouse, and an empty
                // PlayerName means the answer held no house.
                if(isRandomHouseSearch && gd.rhd_onesHouse.PlayerName.isEmpty()){
                    phase = PHASE.HOUSESEARCH_ERROR;
                    gd.pse(SOUNDS.BUZZER);
                    cw_houseSearch.setResult("家が見つかりませんでした。\n少し時間をおいてまたお試しください。");
                }
                else if(isRandomHouseSearch){
                    // MOVE matches no touch branch during the 0.4 s fade; BrowsHouseScene is
                    // loaded only when the fade has finished and this scene has been released.
                    phase = PHASE.MOVE;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new BrowsHouseScene(ma), true);
                        }
                    });
                }
                else {
                    // Search by name: an empty slot 0 means no house, an empty slot 1 means
                    // exactly one house, which is visited directly, and otherwise the player picks
                    // from up to four.
                    if (gd.rhd_anotherHouses[0].PlayerName.isEmpty()) {
                        phase = PHASE.HOUSESEARCH_EMPTY;
                        gd.pse(SOUNDS.BUZZER);
                        cw_houseSearch.setResult("該当プレイヤーの家が見つかりませんでした。\nプレイヤー名が間違っているか\nまだそのプレイヤーが家を登録していないかもしれません。");
                    } else {
                        if (gd.rhd_anotherHouses[1].PlayerName.isEmpty()) {
                            // Reset, copy and save into rhd_onesHouse, the same sequence used
                            // wherever a house is chosen before loading BrowsHouseScene.
                            gd.rhd_onesHouse.reset();
                            gd.rhd_onesHouse.copy(gd.rhd_anotherHouses[0]);
                            gd.rhd_onesHouse.save(ma);
                            phase = PHASE.MOVE;
                            setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    EndSceneRelease();
                                    ma.CallLoadingScene(new BrowsHouseScene(ma), true);
                                }
                            });
                        } else {
                            // Several houses: the choice list opens and the search panel is
                            // hidden; slots without a player read 未登録 and are darkened.
                            phase = PHASE.HOUSESEARCH_RESULT;
                            cw_houseSearch.det();
                            sheet_anotherHouses.setVisible(true);
                            for (int i = 0; i < bt_anotherHouses.length; i++) {
                                if (!gd.rhd_anotherHouses[i].PlayerName.isEmpty()) {
                                    bt_anotherHouses[i].setText(gd.rhd_anotherHouses[i].HouseName);
                                    bt_anotherHouses[i].setBindColor_Reset();
                                } else {
                                    bt_anotherHouses[i].setText("未登録");
                                    bt_anotherHouses[i].setBindColor_Dark();
                                }
                            }
                        }
                    }
                }
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                // On failure, OK leads back to where the search started: the method menu after a
                // random search, the name entry after a search by name.
                if(isRandomHouseSearch)
                    phase = PHASE.HOUSESEARCH_ERROR;
                else
                    phase = PHASE.HOUSESEARCH_EMPTY;
                gd.pse(SOUNDS.BUZZER);
                cw_houseSearch.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_GET_CONNECT){
            // Market fetch answer: a sold listing on any shelf sends the flow through actSales
            // first; otherwise the market menu opens.
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE){
                boolean result = false;
                // Stops at the first shelf that has an item ID and is marked sold.
                for(int i=0;i<gd.rmd_base.length;i++){
                    if(!gd.rmd_base[i].itemID.isEmpty()&&gd.rmd_base[i].sold){
                        result=true;
                        break;
                    }
                }
                if(!result){
                    phase = PHASE.MARKET_MAIN;
                    sheet_market_main.setVisible(true);
                }
                else{
                    // Example: shelves 1 and 3 sold → actSales copies them to rmd_sales[1] and
                    // rmd_sales[3], clears them in gd.rmd_base, and asks the server to delete
                    // DEL_1 and DEL_3.
                    phase = PHASE.MARKET_SALES_CONNECT;
                    // set puts the status back to WAIT; without it, the SUCCESS of this fetch
                    // would be read on the next frame as the answer to the delete.
                    cw_marketSales.set();
                    actSales();
                }
                // The fetch panel is hidden in both branches; when sales were found,
                // cw_marketSales has taken its place.
                cw_market_get.det();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_GET_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_market_get.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_EXHIBIT_CONNECT){
            // Listing answer: on success the listed items are taken from the bag using the same ID
            // and count that were sent, and the sale selection and price return to their defaults.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MARKET_EXHIBIT_RESULT;
                gd.pse(SOUNDS.SEIKAI);
                cw_marketExhibit.setResult("正常に出品できました。");
                // The bag changes only after the server confirmed the listing; any failure leaves
                // the items in the bag.
                pd.minusBag(gd.getSetSellItemID(),gd.getSellItemNum(),true);
                gd.setSetSellItemID("");
                gd.setSellItemNum(1);
                sellPrice = 1;
                selShelf = 0;
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_EXHIBIT_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketExhibit.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_DELETE_CONNECT){
            // Delete answer; nothing is added back to the bag here.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MARKET_DELETE_RESULT;
                gd.pse(SOUNDS.SEIKAI);
                cw_marketDelete.setResult("正常に削除できました。");
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_DELETE_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketDelete.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_SALES_CONNECT){
            // Answer to deleting the sold shelves: setSheet_market_sales sets phase to
            // MARKET_SALES itself, which ends this branch.
            if(cs_connecting==Connected_Status.SUCCESS){
                cw_marketSales.det();
                setSheet_market_sales();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_SALES_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketSales.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.VERSION_CHECK){
            // Version answer: setSheet_main sets phase to WAIT, so this branch runs once, and the
            // end of its slide then sets MAIN.
            if(cs_connecting==Connected_Status.SUCCESS){
                cw_versionCheck.det();
                setSheet_main();
            }
            else if(cs_connecting==Connected_Status.FAILED){
                // FAILED (local version below the server's) and ERROR both lead to VERSION_RESULT,
                // whose OK returns to MainScene.
                phase = PHASE.VERSION_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_versionCheck.setResult("ゲームのバージョンが古いようです。\nオンライン機能はご利用いただけません。\nオンライン機能を利用したい場合は更新をお願いいたします。");
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.VERSION_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_versionCheck.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        batchDetLoop();
    }

	/**
	 * Touch routing. TUTORIAL and MARKET_ITEMLIST take every touch first; otherwise a touch down
	 * presses the buttons of the current phase, and an up or cancel acts on whichever of them
	 * reports a release. Phases with no branch, such as WAIT, MOVE and every connecting or input
	 * phase, ignore touches.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The touch point is stored in pos before any hit test below.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();
		if (phase == PHASE.TUTORIAL){
			// true means the tutorial has finished, and the phase saved in lastPhase takes effect
			// again.
			if (ttc.myTouchEvent(pSceneTouchEvent)){
				phase = lastPhase;
			}
			return false;
		} else if (phase == PHASE.MARKET_ITEMLIST){
			// The item list sees every touch; BACK returns to the shelf list, which was left
			// visible, and SELL opens the price sheet for the item chosen there.
			ItemListClass.BACKLISTBT llbt = ilc.myTouchEvent(pSceneTouchEvent);
			if (llbt == ItemListClass.BACKLISTBT.BACK){
				phase = PHASE.MARKET_LIST;
			} else if (llbt == ItemListClass.BACKLISTBT.SELL){
				phase = PHASE.MARKET_PRICEDECIDE;
				sheet_MarketList.setVisible(false);
				set_MarketPrice();
			}
			return false;
		}
		// Press stage: every active button of the phase is offered the touch, and actions happen
		// only at release further down.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				bt_back.checkTouch();
				bt_register.checkTouch();
				bt_reconnect.checkTouch();
				bt_visit.checkTouch();
				bt_houseSet.checkTouch();
				bt_market.checkTouch();
			} else if (phase == PHASE.REGISTER) {
				bt_register_input.checkTouch();
				bt_register_ok.checkTouch();
				bt_register_back.checkTouch();
				// Touching the plate opens the input dialog right away on touch down, unlike the
				// buttons, which act on release.
				if (Col.hitcheck(this, sp_nameplate)){
					input_playerName();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.REGISTER_RESULT){
				bt_registerResult.checkTouch();
			} else if (phase == PHASE.RECONNECT_MAIN) {
				bt_reconnect_back.checkTouch();
				bt_reconnect_passcode.checkTouch();
				bt_reconnect_restore.checkTouch();
			} else if (phase == PHASE.RECONNECT_PASSCODE) {
				bt_reconnect_passcode_input.checkTouch();
				bt_reconnect_passcode_ok.checkTouch();
				bt_reconnect_passcode_back.checkTouch();
				if (Col.hitcheck(this, sp_nameplate_passcode)){
					input_passcode();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.RECONNECT_PASSCODE_RESULT){
				bt_reconnect_passcodeResult.checkTouch();
			} else if (phase == PHASE.RECONNECT_RESTORE) {
				bt_reconnect_restore_inputname.checkTouch();
				bt_reconnect_restore_inputpass.checkTouch();
				bt_reconnect_restore_ok.checkTouch();
				bt_reconnect_restore_back.checkTouch();
				// Both plates are tested, and each opens its own dialog, one for the name and one
				// for the passcode.
				if (Col.hitcheck(this, sp_nameplate_restore)){
					input_playerName();
					gd.pse(SOUNDS.PRESS);
				}
				if (Col.hitcheck(this, sp_passplate_restore)){
					input_passcode();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.RECONNECT_RESTORE_RESULT){
				bt_reconnect_restoreResult.checkTouch();
			} else if (phase == PHASE.MYHOUSESET_MAIN) {
				bt_myhouseset_back.checkTouch();
				bt_myhouseset_houseRegist.checkTouch();
				bt_myhouseset_houseCheck.checkTouch();
			} else if (phase == PHASE.MYHOUSESET_REGIST_MAIN) {
				bt_myhouseset_regist_back.checkTouch();
				for (BTTextSprite buff:bt_myhouseset_regist_houses){
					buff.checkTouch();
				}
			} else if (phase == PHASE.MYHOUSESET_REGIST_CHECK){
				bt_myhouseRegist_ok.checkTouch();
				bt_myhouseRegist_cancel.checkTouch();
			} else if (phase == PHASE.MYHOUSE_FAIL){
				cw_myhouse.bt_ok.checkTouch();
			} else if (phase == PHASE.MYHOUSE_LIST_MAIN){
				bt_listMyhouse_back.checkTouch();
				// Check and delete of all four rows are offered the touch; update_listMyhouse has
				// darkened the rows with no house.
				for (int i = 0 ; i < bt_listMyHouse_check.length ; i++){
					bt_listMyHouse_check[i].checkTouch();
					bt_listMyHouse_delete[i].checkTouch();
				}
			} else if (phase == PHASE.MYHOUSEREGIST_OK || phase == PHASE.MYHOUSEREGIST_FAIL){
				cw_houseRegist.bt_ok.checkTouch();
			} else if (phase == PHASE.MYHOUSE_LIST_DELETCHECK){
				bt_myhouseDelete_ok.checkTouch();
				bt_myhouseDelete_cancel.checkTouch();
			} else if (phase == PHASE.MYHOUSEDELETE_OK || phase == PHASE.MYHOUSEDELETE_FAIL){
				cw_houseDelete.bt_ok.checkTouch();
			} else if (phase == PHASE.HOUSESEARCH_MAIN){
				bt_houseSearch_back.checkTouch();
				bt_houseSearch_random.checkTouch();
				bt_houseSearch_name.checkTouch();
			} else if (phase == PHASE.HOUSESEARCH_NAME){
				bt_hsn_input.checkTouch();
				bt_hsn_ok.checkTouch();
				bt_hsn_back.checkTouch();
				if (Col.hitcheck(this, sp_hsn_nameplate)){
					input_AnotherPlayerName();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_ERROR || phase == PHASE.HOUSESEARCH_EMPTY){
				cw_houseSearch.bt_ok.checkTouch();
			} else if (phase == PHASE.HOUSESEARCH_RESULT){
				bt_anotherHouses_back.checkTouch();
				for (BTTextSprite buff:bt_anotherHouses){
					buff.checkTouch();
				}
			} else if (phase == PHASE.MARKET_GET_RESULT){
				cw_market_get.bt_ok.checkTouch();
			} else if (phase == PHASE.MARKET_MAIN){
				bt_market_main_back.checkTouch();
				bt_market_main_regist.checkTouch();
			} else if (phase == PHASE.MARKET_LIST){
				bt_MarketList_back.checkTouch();
				for (int i = 0 ; i < bt_MarketList_check.length ; i++){
					bt_MarketList_check[i].checkTouch();
					bt_MarketList_delete[i].checkTouch();
				}
			} else if (phase == PHASE.MARKET_PRICEDECIDE) {
				bt_MarketPrice_ok.checkTouch();
				bt_MarketPrice_cancel.checkTouch();
				// All six arrows are offered the touch; the digit changes only at release.
				for (int i = 0 ; i < 3 ; i++){
					cur_up_mp[i].checkTouch();
					cur_dw_mp[i].checkTouch();
				}
			} else if (phase == PHASE.MARKET_FINALCHECK){
				bt_MarketFinalCheck_ok.checkTouch();
				bt_MarketFinalCheck_cancel.checkTouch();
			} else if (phase == PHASE.MARKET_EXHIBIT_RESULT) {
				cw_marketExhibit.bt_ok.checkTouch();
			} else if (phase == PHASE.MARKET_DELETE_CHECK) {
				bt_MarketDeleteCheck_ok.checkTouch();
				bt_MarketDeleteCheck_cancel.checkTouch();
			} else if (phase == PHASE.MARKET_DELETE_RESULT) {
				cw_marketDelete.bt_ok.checkTouch();
			} else if (phase == PHASE.MARKET_SALES) {
				bt_market_sales_ok.checkTouch();
			} else if (phase == PHASE.MARKET_SALES_RESULT) {
				cw_marketSales.bt_ok.checkTouch();
			} else if (phase == PHASE.VERSION_RESULT) {
				cw_versionCheck.bt_ok.checkTouch();
			}
			
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
				|| pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			// Release stage. Most branches use if/else chains so one release triggers one action;
			// a few test a back button and then loop over a row of buttons.
			if (phase == PHASE.VERSION_RESULT){
				// After a failed version check, OK fades out to MainScene.
				if (cw_versionCheck.bt_ok.checkRelease()){
					phase = PHASE.MOVE;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MAIN) {
				// Back leaves the lobby for MainScene after a 0.4 s fade, and MOVE ignores taps in
				// the meantime.
				if (bt_back.checkRelease()) {
					phase = PHASE.MOVE;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_register.checkRelease()) {
					// Opens name entry; update_sheet_register shows tmpName and darkens OK while
					// it is empty.
					phase = PHASE.REGISTER;
					sheet_main.setVisible(false);
					update_sheet_register();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_reconnect.checkRelease()){
					phase = PHASE.RECONNECT_MAIN;
					sheet_main.setVisible(false);
					update_sheet_reconnect();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_visit.checkRelease()){
					// Slides the main sheet out to the left while the search menu slides in from
					// the left, both over 0.3 s.
					detSheet_main();
					setSheet_houseSearch();
					// Stored with SPUtil under isWatchingMyHouse; the check button of the
					// own-house list stores true before loading BrowsHouseScene.
					gd.isWatchingMyHouse = false;
					SPUtil.getInstance(ma).save_common(gd.isWatchingMyHouse, "isWatchingMyHouse");
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_houseSet.checkRelease()){
					// phase is set before the request, and cw_myhouse.set puts the status back to
					// WAIT, so a result left by an earlier request, such as the version check's
					// SUCCESS, can't be taken as this answer.
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					gd.pse(SOUNDS.DECIDE);
					phpAccess_GetMyHouseData();
				} else if (bt_market.checkRelease()){
					// Same order for the market fetch: phase, then the panel's set (status WAIT),
					// then the request.
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					gd.pse(SOUNDS.DECIDE);
					phpAccess_GetMyMarketData();
				}
			} else if (phase == PHASE.REGISTER){
				if (bt_register_input.checkRelease()){
					input_playerName();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_register_ok.checkRelease()){
					// Submits tmpName: the result sheet replaces the entry sheet with its OK
					// hidden, and the status is reset to WAIT by hand, since this flow has no
					// CONNECTWAIT.
					phase = PHASE.REGISTER_CONNECTING;
					sheet_register.setVisible(false);
					sheet_registerResult.setVisible(true);
					bt_registerResult.setVisible(false);
					text_registerResult.setText("通信中…");
					text_registerResult.setPosition(500 - text_registerResult.getWidth() / 2, 250 - text_registerResult.getHeight() / 2);
					cs_connecting = Connected_Status.WAIT;
					gd.pse(SOUNDS.DECIDE);
					phpAccess_NameRagist();
				} else if (bt_register_back.checkRelease()){
					// Back discards the typed name.
					tmpName = "";
					phase = PHASE.MAIN;
					update_sheet_main();
					sheet_register.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.REGISTER_RESULT) {
				if (bt_registerResult.checkRelease()){
					// cs_connecting still holds the registration answer here, since nothing resets
					// it between the answer and this release.
					if (cs_connecting == Connected_Status.SUCCESS) {
						tmpName = "";
						phase = PHASE.MAIN;
						sheet_registerResult.setVisible(false);
						update_sheet_main();
						gd.pse(SOUNDS.DECIDE);
					} else {
						// A failure returns to name entry with the name cleared.
						phase = PHASE.REGISTER;
						tmpName = "";
						sheet_registerResult.setVisible(false);
						gd.pse(SOUNDS.PRESS);
						update_sheet_register();
					}
				}
			} else if (phase == PHASE.RECONNECT_MAIN){
				if (bt_reconnect_back.checkRelease()){
					phase = PHASE.MAIN;
					sheet_reconnect.setVisible(false);
					update_sheet_main();
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_reconnect_passcode.checkRelease()){
					phase = PHASE.RECONNECT_PASSCODE;
					sheet_reconnect.setVisible(false);
					update_sheet_reconnect_passcode();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_reconnect_restore.checkRelease()){
					phase = PHASE.RECONNECT_RESTORE;
					sheet_reconnect.setVisible(false);
					update_sheet_reconnect_restore();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.RECONNECT_PASSCODE){
				if (bt_reconnect_passcode_input.checkRelease()){
					input_passcode();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_reconnect_passcode_ok.checkRelease()){
					// Same pattern as registration: result sheet with OK hidden, status WAIT, then
					// the request.
					phase = PHASE.RECONNECT_PASSCODE_CONNECTING;
					sheet_reconnect_passcode.setVisible(false);
					sheet_reconnect_passcodeResult.setVisible(true);
					bt_reconnect_passcodeResult.setVisible(false);
					text_reconnect_passcodeResult.setText("通信中…");
					text_reconnect_passcodeResult.setPosition(500 - text_reconnect_passcodeResult.getWidth() / 2, 250 - text_reconnect_passcodeResult.getHeight() / 2);
					cs_connecting = Connected_Status.WAIT;
					gd.pse(SOUNDS.DECIDE);
					phpAccess_SetPassCode();
				} else if (bt_reconnect_passcode_back.checkRelease()){
					tmpPasscode = "";
					phase = PHASE.RECONNECT_MAIN;
					update_sheet_reconnect();
					sheet_reconnect_passcode.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.RECONNECT_PASSCODE_RESULT){
				if (bt_reconnect_passcodeResult.checkRelease()){
					// Success returns to the main sheet; any failure returns to the passcode sheet
					// with the entry cleared.
					if (cs_connecting == Connected_Status.SUCCESS){
						tmpPasscode = "";
						phase = PHASE.MAIN;
						sheet_reconnect_passcodeResult.setVisible(false);
						update_sheet_main();
						gd.pse(SOUNDS.DECIDE);
					} else {
						phase = PHASE.RECONNECT_PASSCODE;
						tmpPasscode = "";
						sheet_reconnect_passcodeResult.setVisible(false);
						update_sheet_reconnect_passcode();
						gd.pse(SOUNDS.PRESS);
					}
				}
			} else if (phase == PHASE.RECONNECT_RESTORE){
				if (bt_reconnect_restore_inputname.checkRelease()){
					input_playerName();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_reconnect_restore_inputpass.checkRelease()){
					input_passcode();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_reconnect_restore_ok.checkRelease()){
					// Reconnect sends tmpName and tmpPasscode as entered on the restore sheet.
					phase = PHASE.RECONNECT_RESTORE_CONNECTING;
					sheet_reconnect_restore.setVisible(false);
					sheet_reconnect_restoreResult.setVisible(true);
					bt_reconnect_restoreResult.setVisible(false);
					text_reconnect_restoreResult.setText("通信中…");
					text_reconnect_restoreResult.setPosition(500 - text_reconnect_restoreResult.getWidth() / 2, 250 - text_reconnect_restoreResult.getHeight() / 2);
					cs_connecting = Connected_Status.WAIT;
					gd.pse(SOUNDS.DECIDE);
					phpAccess_Reconnect();
				} else if (bt_reconnect_restore_back.checkRelease()){
					// Back clears both entries, so the restore sheet starts empty next time.
					tmpPasscode = "";
					tmpName = "";
					phase = PHASE.RECONNECT_MAIN;
					update_sheet_reconnect();
					sheet_reconnect_restore.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.RECONNECT_RESTORE_RESULT){
				if (bt_reconnect_restoreResult.checkRelease()){
					// Both entries are cleared either way; on success the main sheet then shows
					// the name received from the server.
					if (cs_connecting == Connected_Status.SUCCESS){
						tmpPasscode = "";
						tmpName = "";
						phase = PHASE.MAIN;
						sheet_reconnect_restoreResult.setVisible(false);
						update_sheet_main();
						gd.pse(SOUNDS.DECIDE);
					} else {
						phase = PHASE.RECONNECT_RESTORE;
						tmpPasscode = "";
						tmpName = "";
						sheet_reconnect_restoreResult.setVisible(false);
						update_sheet_reconnect_restore();
						gd.pse(SOUNDS.PRESS);
					}
				}
			} else if (phase == PHASE.MYHOUSESET_MAIN){
				if (bt_myhouseset_back.checkRelease()){
					// setSheet_main slides the main sheet in from the left while
					// detSheet_myhouseset slides the house menu out to the right.
					setSheet_main();
					detSheet_myhouseset();
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_myhouseset_houseRegist.checkRelease()){
					// Opens the house picker; its buttons are darkened or reset depending on
					// whether all four online slots are taken.
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					sheet_myhouseset.setVisible(false);
					gd.pse(SOUNDS.DECIDE);
					sheet_myhouseset_regist.setVisible(true);
					// Stays true only if every one of the four online slots holds a house name.
					boolean ishouseAll = true;
					for (int i = 0 ; i < 4 ; i++){
						if (gd.rhd_myHouse[i].HouseName.isEmpty()){
							ishouseAll = false;
							break;
						}
					}
					// All four slots taken: only local houses whose names match an online one stay
					// normal, because registering those updates an existing entry. Example: online
					// A, B, C, D and local A, E, F, G leave only button 0 normal.
					if (ishouseAll){
						for (BTTextSprite buff:bt_myhouseset_regist_houses){
							buff.setBindColor_Dark();
						}
						for (int i = 0 ; i < 4 ; i++){
							for (int j = 0 ; j < 4 ; j++){
								// Compares every local slot with every online slot, 16
								// comparisons.
								if (pd.getMyHouseData()[i].getHouseName().equals(gd.rhd_myHouse[j].HouseName)){
									bt_myhouseset_regist_houses[i].setBindColor_Reset();
								}
							}
						}
					} else {
						// A free online slot exists, so every local house can be registered.
						for (BTTextSprite buff:bt_myhouseset_regist_houses){
							buff.setBindColor_Reset();
						}
					}
				} else if (bt_myhouseset_houseCheck.checkRelease()){
					phase = PHASE.MYHOUSE_LIST_MAIN;
					sheet_myhouseset.setVisible(false);
					sheet_listMyHouse.setVisible(true);
					// Fills the four rows from gd.rhd_myHouse as fetched when the house menu was
					// opened.
					update_listMyhouse();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.MYHOUSESET_REGIST_MAIN){
				if (bt_myhouseset_regist_back.checkRelease()){
					phase = PHASE.MYHOUSESET_MAIN;
					sheet_myhouseset.setVisible(true);
					sheet_myhouseset_regist.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				} for (int i = 0 ; i < bt_myhouseset_regist_houses.length ; i++){
					if (bt_myhouseset_regist_houses[i].checkRelease()){
						selectRegistHouseName = i;
						phase = PHASE.MYHOUSESET_REGIST_CHECK;
						sheet_myhouseRegist_check.setVisible(true);
						
						// オンライン上に同名の家が存在するかを検索
						boolean isOnlineHouse = false;
						String myname = pd.getMyHouseData()[selectRegistHouseName].getHouseName();
						for (ReceiveHouseData buff:gd.rhd_myHouse){
							if (myname.equals(buff.HouseName)){
								isOnlineHouse = true;
								break;
							}
						}
						// The confirmation text differs depending on whether the name already
						// exists online, and isHouseOverride keeps that answer for the OK button.
						if (isOnlineHouse){
							text_myhouseRegist_check.setText("【" + myname + "】\nをオンライン上に登録します。\n既に同名の家が存在しているので、更新となります。\nよろしいですか？");
							isHouseOverride = true;
						} else {
							text_myhouseRegist_check.setText("【" + myname + "】\nをオンライン上に登録します。\nよろしいですか？");
							isHouseOverride = false;
						}
						text_myhouseRegist_check.setPosition(500 - text_myhouseRegist_check.getWidth() / 2, 100);
						gd.pse(SOUNDS.DECIDE);
						break;
					}
				}
			} else if (phase == PHASE.MYHOUSESET_REGIST_CHECK){
				if (bt_myhouseRegist_ok.checkRelease()){
					// The picker and the overlay are both hidden, and cw_houseRegist shows the
					// progress.
					phase = PHASE.MYHOUSEREGIST_CONNECT;
					sheet_myhouseset_regist.setVisible(false);
					sheet_myhouseRegist_check.setVisible(false);
					cw_houseRegist.set();
					gd.pse(SOUNDS.DECIDE);
					// Passes true when the name is new (MyHouseRegist endpoint) and false when it
					// already exists online (MyHouseUpdate endpoint).
					phpAccess_MyHouseRegist(!isHouseOverride);
				} else if(bt_myhouseRegist_cancel.checkRelease()){
					// Cancel clears the selection and the override flag and stays on the picker.
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					selectRegistHouseName = 0;
					isHouseOverride = false;
					sheet_myhouseRegist_check.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MYHOUSE_FAIL){
				// After a failed house fetch, OK returns to the main sheet through its slide.
				if (cw_myhouse.bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					setSheet_main();
					cw_myhouse.det();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MYHOUSE_LIST_MAIN){
				if (bt_listMyhouse_back.checkRelease()){
					phase = PHASE.MYHOUSESET_MAIN;
					sheet_listMyHouse.setVisible(false);
					sheet_myhouseset.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				}
				// Check opens the chosen online house in BrowsHouseScene: isWatchingMyHouse is
				// stored as true, and the house is copied into rhd_onesHouse and saved before the
				// fade.
				for (int i = 0 ; i < bt_listMyHouse_check.length ; i++){
					if (bt_listMyHouse_check[i].checkRelease()){
						gd.isWatchingMyHouse = true;
						SPUtil.getInstance(ma).save_common(gd.isWatchingMyHouse, "isWatchingMyHouse");
						gd.rhd_onesHouse.reset();
						gd.rhd_onesHouse.copy(gd.rhd_myHouse[i]);
						gd.rhd_onesHouse.save(ma);
						phase = PHASE.MOVE;
						setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new BrowsHouseScene(ma), true);
							}
						});
						gd.pse(SOUNDS.DECIDE);
					} else if (bt_listMyHouse_delete[i].checkRelease()){
						// Delete asks for a confirmation; selectDeleteHouseName tells
						// phpAccess_MyHouseDelete which online house name to send.
						selectDeleteHouseName = i;
						phase = PHASE.MYHOUSE_LIST_DELETCHECK;
						sheet_myhouseDelete_check.setVisible(true);
						text_myhouseDelete_check.setText("【" + gd.rhd_myHouse[selectDeleteHouseName].HouseName
								+ "】\nをオンラインデータ上から削除します。\nアプリ内での編集データは消えませんのでご安心ください。\n削除してもよろしいですか？");
						text_myhouseDelete_check.setPosition(500 - text_myhouseDelete_check.getWidth() / 2, 100);
						gd.pse(SOUNDS.DECIDE);
						break;
					}
				}
			} else if (phase == PHASE.MYHOUSEREGIST_OK){
				// After a successful registration the house list is fetched again, so
				// MYHOUSE_CONNECT ends in setSheet_myhouseset with fresh data.
				if (cw_houseRegist.bt_ok.checkRelease()){
					cw_houseRegist.det();
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					phpAccess_GetMyHouseData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MYHOUSEREGIST_FAIL){
				// After a failure the picker is shown again with its previous colouring.
				if (cw_houseRegist.bt_ok.checkRelease()){
					cw_houseRegist.det();
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					sheet_myhouseset_regist.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MYHOUSE_LIST_DELETCHECK){
				// Hides the list and the overlay, resets the status through set, then sends the
				// delete.
				if (bt_myhouseDelete_ok.checkRelease()){
					phase = PHASE.MYHOUSEDELETE_CONNECT;
					sheet_listMyHouse.setVisible(false);
					sheet_myhouseDelete_check.setVisible(false);
					cw_houseDelete.set();
					phpAccess_MyHouseDelete();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_myhouseDelete_cancel.checkRelease()){
					phase = PHASE.MYHOUSE_LIST_MAIN;
					selectDeleteHouseName = 0;
					sheet_myhouseDelete_check.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MYHOUSEDELETE_OK){
				// After a deletion, the same fetch as after a registration refreshes the house
				// list.
				if (cw_houseDelete.bt_ok.checkRelease()){
					cw_houseDelete.det();
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					gd.pse(SOUNDS.PRESS);
					phpAccess_GetMyHouseData();
				}
			} else if (phase == PHASE.MYHOUSEDELETE_FAIL){
				// A failed deletion returns to the list unchanged.
				if (cw_houseDelete.bt_ok.checkRelease()){
					cw_houseDelete.det();
					phase = PHASE.MYHOUSE_LIST_MAIN;
					sheet_listMyHouse.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_MAIN){
				// Back slides the search menu out to the left and the main sheet in.
				if (bt_houseSearch_back.checkRelease()){
					detSheet_houseSearch();
					setSheet_main();
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_houseSearch_random.checkRelease()){
					// isRandomHouseSearch has to be set before the request, because both the
					// endpoint choice and the parsing read it.
					phase = PHASE.HOUSESEARCH_CONNECT;
					sheet_houseSearch.setVisible(false);
					cw_houseSearch.set();
					isRandomHouseSearch = true;
					phpAccess_GetSomeOnesHouseData();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_houseSearch_name.checkRelease()){
					phase = PHASE.HOUSESEARCH_NAME;
					sheet_houseSearch.setVisible(false);
					// The name field starts empty each time a search by name is chosen.
					hsnname = "";
					update_sheet_HSN();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.HOUSESEARCH_NAME){
				if (bt_hsn_input.checkRelease()){
					input_AnotherPlayerName();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_hsn_ok.checkRelease()){
					// Sends hsnname; update_sheet_HSN has already refused an empty name and the
					// player's own name.
					phase = PHASE.HOUSESEARCH_CONNECT;
					sheet_houseSearchName.setVisible(false);
					cw_houseSearch.set();
					isRandomHouseSearch = false;
					phpAccess_GetSomeOnesHouseData();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_hsn_back.checkRelease()){
					phase = PHASE.HOUSESEARCH_MAIN;
					sheet_houseSearchName.setVisible(false);
					sheet_houseSearch.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.HOUSESEARCH_ERROR){
				// HOUSESEARCH_ERROR returns to the method menu.
				if (cw_houseSearch.bt_ok.checkRelease()){
					cw_houseSearch.det();
					phase = PHASE.HOUSESEARCH_MAIN;
					sheet_houseSearch.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_EMPTY){
				// HOUSESEARCH_EMPTY returns to name entry with the last name still shown.
				if (cw_houseSearch.bt_ok.checkRelease()){
					cw_houseSearch.det();
					phase = PHASE.HOUSESEARCH_NAME;
					update_sheet_HSN();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_RESULT){
				if (bt_anotherHouses_back.checkRelease()){
					// Back from the choice list clears the name and all four found houses.
					hsnname = "";
					for (int i = 0 ; i < 4 ; i++){
						gd.rhd_anotherHouses[i].reset();
					}
					phase = PHASE.HOUSESEARCH_NAME;
					sheet_anotherHouses.setVisible(false);
					update_sheet_HSN();
					gd.pse(SOUNDS.CANCEL);
				}
				// The chosen house is copied into rhd_onesHouse and saved before the 0.4 s fade to
				// BrowsHouseScene.
				for (int i = 0 ; i < bt_anotherHouses.length ; i++){
					if (bt_anotherHouses[i].checkRelease()){
						gd.rhd_onesHouse.reset();
						gd.rhd_onesHouse.copy(gd.rhd_anotherHouses[i]);
						gd.pse(SOUNDS.DECIDE);
						gd.rhd_onesHouse.save(ma);
						phase = PHASE.MOVE;
						setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new BrowsHouseScene(ma), true);
							}
						});
						break;
					}
				}
			} else if (phase == PHASE.MARKET_GET_RESULT){
				// After a failed market fetch, OK shows the main sheet again without a slide.
				if (cw_market_get.bt_ok.checkRelease()){
					cw_market_get.det();
					phase = PHASE.MAIN;
					sheet_main.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_MAIN){
				if (bt_market_main_back.checkRelease()){
					phase = PHASE.MAIN;
					sheet_market_main.setVisible(false);
					sheet_main.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_market_main_regist.checkRelease()){
					// Opens the shelf list built from gd.rmd_base.
					phase = PHASE.MARKET_LIST;
					sheet_market_main.setVisible(false);
					update_MarketList();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.MARKET_LIST){
				if (bt_MarketList_back.checkRelease()){
					// WAIT holds during the slide; setSheet_main sets MAIN when it ends.
					phase = PHASE.WAIT;
					sheet_MarketList.setVisible(false);
					setSheet_main();
					gd.pse(SOUNDS.CANCEL);
				}
				for (int i = 0 ; i < bt_MarketList_check.length ; i++){
					// A shelf's list button opens the item list in MARKET mode and remembers the
					// shelf; the chosen item and count are later read through gd.getSetSellItemID
					// and gd.getSellItemNum.
					if (bt_MarketList_check[i].checkRelease()){
						phase = PHASE.MARKET_ITEMLIST;
						ilc.set(ItemListClass.LISTKIND.MARKET);
						selShelf = i;
						gd.pse(SOUNDS.DECIDE);
					} else if (bt_MarketList_delete[i].checkRelease()){
						// Delete asks for a confirmation naming the listing on selShelf.
						phase = PHASE.MARKET_DELETE_CHECK;
						selShelf = i;
						setSheet_MarketDeleteCheck();
						gd.pse(SOUNDS.DECIDE);
					}
				}
			} else if (phase == PHASE.MARKET_PRICEDECIDE){
				if (bt_MarketPrice_ok.checkRelease()){
					// Moves to the confirmation overlay, which is drawn over the price sheet left
					// visible beneath.
					phase = PHASE.MARKET_FINALCHECK;
					setSheet_MarketFinalCheck();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_MarketPrice_cancel.checkRelease()){
					// Cancel returns to the shelf list and keeps the digits for the next price
					// sheet until set_MarketPrice resets them.
					phase = PHASE.MARKET_LIST;
					sheet_Market_price.setVisible(false);
					sheet_MarketList.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				}
				for (int i = 0 ; i < 3 ; i++){
					// Up wraps 9 → 0 and down wraps 0 → 9, each digit on its own with no carry;
					// ones at 9 pressed up become 0 while tens stays the same.
					if (cur_up_mp[i].checkRelease()){
						onesnum[i]++;
						if (onesnum[i] > 9) { onesnum[i] = 0; }
						update_MarketPrice();
						gd.pse(SOUNDS.CUR);
					} else if (cur_dw_mp[i].checkRelease()) {
						onesnum[i]--;
						if (onesnum[i] < 0) { onesnum[i] = 9; }
						update_MarketPrice();
						gd.pse(SOUNDS.CUR);
					}
				}
			} else if (phase == PHASE.MARKET_FINALCHECK){
				// Confirmed listing: the overlay and the price sheet both close, set puts the
				// status to WAIT, and exhibit = true sends the item string.
				if (bt_MarketFinalCheck_ok.checkRelease()){
					phase = PHASE.MARKET_EXHIBIT_CONNECT;
					sheet_MarketFinalCheck.setVisible(false);
					sheet_Market_price.setVisible(false);
					cw_marketExhibit.set();
					phpAccess_SetMyMarketData(true);
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_MarketFinalCheck_cancel.checkRelease()){
					// Cancel returns to the price sheet with the digits unchanged.
					phase = PHASE.MARKET_PRICEDECIDE;
					sheet_MarketFinalCheck.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MARKET_EXHIBIT_RESULT){
				// After a listing the market data is fetched again, and that fetch also checks for
				// sold items.
				if (cw_marketExhibit.bt_ok.checkRelease()){
					cw_marketExhibit.det();
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_DELETE_CHECK){
				// Deleting posts an empty ItemData for selShelf.
				if (bt_MarketDeleteCheck_ok.checkRelease()){
					phase = PHASE.MARKET_DELETE_CONNECT;
					sheet_MarketDeleteCheck.setVisible(false);
					sheet_MarketList.setVisible(false);
					cw_marketDelete.set();
					phpAccess_SetMyMarketData(false);
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_MarketDeleteCheck_cancel.checkRelease()){
					phase = PHASE.MARKET_LIST;
					sheet_MarketDeleteCheck.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MARKET_DELETE_RESULT){
				// After a deletion the market data is fetched again in the same way.
				if (cw_marketDelete.bt_ok.checkRelease()){
					cw_marketDelete.det();
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_SALES){
				// After the sale summary the market data is fetched again through the normal fetch
				// path.
				if (bt_market_sales_ok.checkRelease()){
					sheet_market_sales.setVisible(false);
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_SALES_RESULT){
				// After a failed deletion of sold shelves, OK returns to the main sheet; the
				// entries stay in rmd_sales until the next actSales resets each slot.
				if (cw_marketSales.bt_ok.checkRelease()){
					cw_marketSales.det();
					phase = PHASE.MAIN;
					sheet_main.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			}
			// Cleared after every up or cancel event that reaches this point, in any phase.
			lastbt = null;
		}
		return false;
	}

	/**
	 * Slides the main sheet in from x −1000 to 0 over 0.3 s with a sine ease-out. phase is WAIT
	 * during the slide so half-moved buttons can't be pressed, and it becomes MAIN at the end, or
	 * TUTORIAL the first time.
	 */
	public void setSheet_main(){
		phase = PHASE.WAIT;
		update_sheet_main();
		sheet_main.setVisible(true);
		// The start point is set before the modifier so the slide begins off-screen even if an
		// earlier slide was cut short by clearEntityModifiers.
		sheet_main.setX(-1000.f);
		sheet_main.clearEntityModifiers();
		sheet_main.registerEntityModifier(
			new MoveXModifier(0.3f,-1000.f,0.f,
				new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
						phase = PHASE.MAIN;

						// The ONLINE entry of pd.getTutos() decides whether the intro runs;
						// ttc.set receives its seven lines together with the ONLINE key.
						if(!pd.getTutos().get(ENUM_TUTORIAL.ONLINE.getName())){
							phase = PHASE.TUTORIAL;
							// lastPhase is MAIN so that the touch handler returns to the main
							// sheet when the tutorial ends.
							lastPhase = PHASE.MAIN;
							ArrayList<String> txt = new ArrayList<>();
							txt.add("並行世界の私の家に\n遊びに行くわよ。");
							txt.add("私よりセンスのある\n私がどこかにいるかも\nしれないわ。");
							txt.add("建築の参考にさせて\nもらいましょ。");
							txt.add("私の家を登録して\n他の人に見てもらったり\nできるわ。");
							txt.add("あと、余ってて\n要らないアイテムを\n他の人に売ったりも\nできるわ。");
							txt.add("ま、各機能を\n使ってみてちょうだい。");
							txt.add("最初にユーザー登録が\n必要よ。\n名前を入れるだけで\nいいから楽なもんね。");
							ttc.set(txt, ENUM_TUTORIAL.ONLINE, true);
						}
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){}
				},
				EaseSineOut.getInstance())
			);
	}

	/**
	 * Slides the main sheet out to −1000 over 0.3 s, with the listener from getIML_vis_false run
	 * at the end; phase is left to the caller.
	 */
	private void detSheet_main(){
		sheet_main.setVisible(true);
		sheet_main.setX(0.f);
		sheet_main.clearEntityModifiers();
		sheet_main.registerEntityModifier(
			new MoveXModifier(0.3f,0.f,-1000.f,
				getIML_vis_false(),
				EaseSineOut.getInstance())
			);
	}

	/**
	 * Refreshes the name line and button colours: with no name, register stands out and visit,
	 * house and market are darkened; with a name it is the other way round.
	 */
	public void update_sheet_main(){
		sheet_main.setVisible(true);
		if(pd.getPlayerName().isEmpty()){
			text_playerName.setText("プレイヤーネームが未登録です");
			bt_register.setBindColor_Reset();
			bt_visit.setBindColor_Dark();
			bt_houseSet.setBindColor_Dark();
			bt_market.setBindColor_Dark();
		}else{
			text_playerName.setText("プレイヤーネーム："+pd.getPlayerName());
			bt_register.setBindColor_Dark();
			bt_visit.setBindColor_Reset();
			bt_houseSet.setBindColor_Reset();
			bt_market.setBindColor_Reset();
		}
		// Recentred because the width changed with the new text.
		text_playerName.setPosition(500.f-text_playerName.getWidth()/2,50);
	}

	/**
	 * Shows the entry sheet; OK is darkened while tmpName is empty.
	 */
	public void update_sheet_register(){
		sheet_register.setVisible(true);
		if(tmpName.isEmpty()){
			bt_register_ok.setBindColor_Dark();
			text_tmpName.setText("");
		}else{
			bt_register_ok.setBindColor_Reset();
			text_tmpName.setText(tmpName);
			// Centred in the plate's own coordinates: a plate 300 wide and a text 120 wide give x
			// = 150 − 60 = 90.
			text_tmpName.setPosition(
				sp_nameplate.getWidth()/2-text_tmpName.getWidth()/2,
				sp_nameplate.getHeight()/2-text_tmpName.getHeight()/2
				);
		}
	}

	/**
	 * Without a name only restore is highlighted (reconnecting to an existing account); with a
	 * name only passcode setting is.
	 */
	public void update_sheet_reconnect(){
		sheet_reconnect.setVisible(true);
		if(pd.getPlayerName().isEmpty()){
			bt_reconnect_restore.setBindColor_Reset();
			bt_reconnect_passcode.setBindColor_Dark();
		}else{
			bt_reconnect_restore.setBindColor_Dark();
			bt_reconnect_passcode.setBindColor_Reset();
		}
	}

	/**
	 * Same rule as the name entry sheet: OK is darkened while tmpPasscode is empty, otherwise the
	 * code is centred on its plate.
	 */
	public void update_sheet_reconnect_passcode(){
		sheet_reconnect_passcode.setVisible(true);
		if(tmpPasscode.isEmpty()){
			bt_reconnect_passcode_ok.setBindColor_Dark();
			text_tmpPasscode.setText("");
		}else{
			bt_reconnect_passcode_ok.setBindColor_Reset();
			text_tmpPasscode.setText(tmpPasscode);
			text_tmpPasscode.setPosition(
				sp_nameplate_passcode.getWidth()/2-text_tmpPasscode.getWidth()/2,
				sp_nameplate_passcode.getHeight()/2-text_tmpPasscode.getHeight()/2
				);
		}
	}

	/**
	 * OK is normal only when both name and passcode are filled; both plates show their current
	 * text and are recentred.
	 */
	public void update_sheet_reconnect_restore(){
		sheet_reconnect_restore.setVisible(true);
		if((!tmpPasscode.isEmpty())&&
			(!tmpName.isEmpty()))
			bt_reconnect_restore_ok.setBindColor_Reset();
		else
			bt_reconnect_restore_ok.setBindColor_Dark();

		text_restore_pass.setText(tmpPasscode);
		text_restore_name.setText(tmpName);

		if(tmpPasscode.isEmpty())text_tmpPasscode.setText("");
		if(tmpName.isEmpty())text_tmpName.setText("");

		text_restore_pass.setPosition(
			sp_passplate_restore.getWidth()/2-text_restore_pass.getWidth()/2,
			sp_passplate_restore.getHeight()/2-text_restore_pass.getHeight()/2
			);
		text_restore_name.setPosition(
			sp_nameplate_restore.getWidth()/2-text_restore_name.getWidth()/2,
			sp_nameplate_restore.getHeight()/2-text_restore_name.getHeight()/2
			);
	}


	/**
	 * Slides the house menu in from the right (x 1000 → 0) over 0.3 s; phase stays WAIT until
	 * MYHOUSESET_MAIN is set at the end.
	 */
	private void setSheet_myhouseset(){
		phase = PHASE.WAIT;
		sheet_myhouseset.setVisible(true);
		sheet_myhouseset.setX(1000.f);
		sheet_myhouseset.clearEntityModifiers();
		sheet_myhouseset.registerEntityModifier(
			new MoveXModifier(0.3f,1000.f,0.f,
				new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
						phase = PHASE.MYHOUSESET_MAIN;
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){}
				},
				EaseSineOut.getInstance())
			);
	}

	/**
	 * Slides the house menu out to the right over 0.3 s; phase is left to the caller.
	 */
	private void detSheet_myhouseset(){
		sheet_myhouseset.setVisible(true);
		sheet_myhouseset.setX(0.f);
		sheet_myhouseset.clearEntityModifiers();
		sheet_myhouseset.registerEntityModifier(
			new MoveXModifier(0.3f,0.f,1000.f,
				getIML_vis_false(),
				EaseSineOut.getInstance())
			);
	}

	/**
	 * One row per online slot: an empty name shows 未登録 centred, with both buttons darkened;
	 * otherwise name, version, date and praise count are shown left-aligned at x 10 and vertically
	 * centred.
	 */
	private void update_listMyhouse(){
		for(int i=0;i<gd.rhd_myHouse.length;i++){
			if(gd.rhd_myHouse[i].HouseName.isEmpty()){
				text_detailMyHouse[i].setText("未登録");
				text_detailMyHouse[i].setPosition(
					rect_listMyHouse[i].getWidth()/2-text_detailMyHouse[i].getWidth()/2,
					rect_listMyHouse[i].getHeight()/2-text_detailMyHouse[i].getHeight()/2
					);
				bt_listMyHouse_check[i].setBindColor_Dark();
				bt_listMyHouse_delete[i].setBindColor_Dark();
			}else{
				// Three lines: the name in brackets, then version and date, then the praise count.
				String s = "【"+gd.rhd_myHouse[i].HouseName+"】 \n";
				s += "更新ver:"+gd.rhd_myHouse[i].LastVersion;
				s += "　最終更新日:"+gd.rhd_myHouse[i].LastDate;
				s += "\n";
				s += "評価："+gd.rhd_myHouse[i].PraiseCount+" ";
				text_detailMyHouse[i].setText(s);
				text_detailMyHouse[i].setPosition(
					10,
					rect_listMyHouse[i].getHeight()/2-text_detailMyHouse[i].getHeight()/2
					);
				bt_listMyHouse_check[i].setBindColor_Reset();
				bt_listMyHouse_delete[i].setBindColor_Reset();
			}
		}
	}

	/**
	 * Slides the search menu in from the left over 0.3 s; phase becomes HOUSESEARCH_MAIN at the
	 * end.
	 */
	public void setSheet_houseSearch(){
		phase = PHASE.WAIT;
		sheet_houseSearch.setVisible(true);
		sheet_houseSearch.setX(-1000.f);
		sheet_houseSearch.clearEntityModifiers();
		sheet_houseSearch.registerEntityModifier(
			new MoveXModifier(0.3f,-1000.f,0.f,
				new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
						phase = PHASE.HOUSESEARCH_MAIN;
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1){}
				},
				EaseSineOut.getInstance())
			);
	}

	/**
	 * Slides the search menu out to the left over 0.3 s; phase is left to the caller.
	 */
	private void detSheet_houseSearch(){
		sheet_houseSearch.setVisible(true);
		sheet_houseSearch.setX(0.f);
		sheet_houseSearch.clearEntityModifiers();
		sheet_houseSearch.registerEntityModifier(
			new MoveXModifier(0.3f,0.f,-1000.f,
				getIML_vis_false(),
				EaseSineOut.getInstance())
			);
	}

	/**
	 * OK is normal only for a non-empty name that differs from the player's own; the own name is
	 * cleared here, so it can't be searched for.
	 */
	public void update_sheet_HSN(){
		sheet_houseSearchName.setVisible(true);
		if(hsnname.isEmpty()){
			bt_hsn_ok.setBindColor_Dark();
			text_hsn_Name.setText("");
		}else if(hsnname.equals(pd.getPlayerName())){
			bt_hsn_ok.setBindColor_Dark();
			text_hsn_Name.setText("");
			hsnname="";
		}else{
			bt_hsn_ok.setBindColor_Reset();
			text_hsn_Name.setText(hsnname);
			text_hsn_Name.setPosition(
				sp_hsn_nameplate.getWidth()/2-text_hsn_Name.getWidth()/2,
				sp_hsn_nameplate.getHeight()/2-text_hsn_Name.getHeight()/2
				);
		}
	}

	/**
	 * Five shelf rows from gd.rmd_base: an empty shelf enables listing and darkens delete; a
	 * listed shelf shows item, count and price, darkens listing and enables delete.
	 */
	public void update_MarketList(){
		sheet_MarketList.setVisible(true);
		for(int i=0;i<5;i++){
			if(gd.rmd_base[i].itemID.isEmpty()){//アイテム未出品の場合
				text_MarketList_detail[i].setText("出品されていません");
				text_MarketList_detail[i].setPosition(
					rect_MarketList[i].getWidth()/2-text_MarketList_detail[i].getWidth()/2,
					rect_MarketList[i].getHeight()/2-text_MarketList_detail[i].getHeight()/2
					);
				bt_MarketList_check[i].setBindColor_Reset();
				bt_MarketList_delete[i].setBindColor_Dark();

			}else{//アイテムが出品されてる場合
				// Item name looked up from its ID, then the count and the price; the price is the
				// one sent for the whole listing.
				String s = "【"+gd.getItemNameInID(gd.rmd_base[i].itemID)+"】　";
				s += gd.rmd_base[i].kosu + "個";
				s += "\n販売価格："+gd.rmd_base[i].price+"コイン";
				text_MarketList_detail[i].setText(s);
				text_MarketList_detail[i].setPosition(
					60,
					rect_MarketList[i].getHeight()/2-text_MarketList_detail[i].getHeight()/2
					);
				bt_MarketList_check[i].setBindColor_Dark();
				bt_MarketList_delete[i].setBindColor_Reset();
			}//end アイテム出品チェック
		}//end i loop
	}

	/**
	 * Opens the price sheet for the item chosen in the item list; the digits are reset to 0, 0, 1
	 * so the price starts at 1.
	 */
	private void set_MarketPrice(){
		sheet_Market_price.setVisible(true);
		onesnum[0]=0;
		onesnum[1]=0;
		onesnum[2]=1;
		text_Market_price.setText(
			gd.getItemNameInID(gd.getSetSellItemID())
			+"を"+gd.getSellItemNum()
			+"個出品します。\n"
			+"販売価格を決定してください（1～999コイン）"
			);
		text_Market_price.setPosition(500-text_Market_price.getWidth()/2,60);

		text_OnesPrice[0].setText("0");
		text_OnesPrice[1].setText("0");
		text_OnesPrice[2].setText("1");

		update_MarketPrice();
	}

	/**
	 * Redraws the digits and arrows and recomputes the price. Digits are centred on x 420, 500 and
	 * 580 (420 + 80·i), and each arrow is centred on its digit, 10 units above or below it.
	 */
	private void update_MarketPrice(){
		for(int i=0;i<text_OnesPrice.length;i++){
			text_OnesPrice[i].setText(onesnum[i]+"");
			text_OnesPrice[i].setPosition(
				420+i*80-text_OnesPrice[i].getWidth()/2,
				250
				);
			cur_up_mp[i].setPosition(
				text_OnesPrice[i].getCenterW()-cur_up_mp[i].getWidth()/2,
				text_OnesPrice[i].getY()-10-cur_up_mp[i].getHeight()
				);
			cur_dw_mp[i].setPosition(
				text_OnesPrice[i].getCenterW()-cur_dw_mp[i].getWidth()/2,
				text_OnesPrice[i].getY()+text_OnesPrice[i].getHeight()+10
				);
		}

		sellPrice = 0;
		// Example: digits 0, 4, 5 give 0·100 + 4·10 + 5 = 45; the possible range is 0–999.
		sellPrice += onesnum[0]*100+onesnum[1]*10+onesnum[2];
		// A price of 0, all three digits at 0, darkens OK.
		if(sellPrice<=0)bt_MarketPrice_ok.setBindColor_Dark();
		else bt_MarketPrice_ok.setBindColor_Reset();
	}

	/**
	 * Final confirmation showing item, count and the price in sellPrice.
	 */
	private void setSheet_MarketFinalCheck(){
		sheet_MarketFinalCheck.setVisible(true);
		text_MarketFinalCheck.setText(
			gd.getItemNameInID(gd.getSetSellItemID())+" "
			+gd.getSellItemNum()+"個を\n"
			+sellPrice+"コインで出品します。\n"
			+"一度出品したアイテムは削除することはできますが戻ってきません。\n"
			+"本当によろしいですか？"
			);
		text_MarketFinalCheck.setPosition(500-text_MarketFinalCheck.getWidth()/2,100);
	}

	/**
	 * The text is built from the listing on selShelf.
	 */
	private void setSheet_MarketDeleteCheck(){
		sheet_MarketDeleteCheck.setVisible(true);
		text_MarketDeleteCheck.setText(
			gd.getItemNameInID(gd.rmd_base[selShelf].itemID)+" "
			+gd.rmd_base[selShelf].kosu+"個\n"
			+gd.rmd_base[selShelf].price+"コインでの出品を削除します。\n"
			+"削除してもアイテムは戻ってきませんのでご注意ください。\n"
			+"削除してもよろしいですか？"
			);
		text_MarketDeleteCheck.setPosition(500-text_MarketDeleteCheck.getWidth()/2,100);
	}

	/**
	 * Shows the sale summary and credits the coins. Each sold listing adds its price once, not
	 * multiplied by its count, and its slot is reset after being read. Example: listings priced 30
	 * and 120 give 150 coins, added with pd.coin.plus, and the new total is shown.
	 */
	private void setSheet_market_sales(){
		phase = PHASE.MARKET_SALES;
		sheet_market_sales.setVisible(true);
		String s="";
		int coins=0;
		for(int i=0;i<rmd_sales.length;i++){
			// Shelves that actSales left empty are skipped.
			if(rmd_sales[i].itemID.isEmpty())continue;
			s += gd.getItemNameInID(rmd_sales[i].itemID)+" "+rmd_sales[i].kosu+"個\n";
			coins+=rmd_sales[i].price;
			rmd_sales[i].reset();
		}
		// The credit happens when the summary is built, which is after the server confirmed
		// deleting the sold listings.
		pd.coin.plus(coins, true);
		s += "が計"+coins+"コインで売れました。\n所持コイン数："+pd.coin.getVal();
		text_market_sales.setText(s);
		text_market_sales.setPosition(500-text_market_sales.getWidth()/2,100);
	}

	/**
	 * Moves each sold listing from gd.rmd_base into rmd_sales at the same index and clears it in
	 * gd.rmd_base, then asks the server to delete those shelves.
	 */
	private void actSales(){
		//売れたものをrmd_salesに入れる
		for(int i=0;i<gd.rmd_base.length;i++){
			// Every slot is reset first so entries from an earlier run can't be reported again.
			rmd_sales[i].reset();
			if(gd.rmd_base[i].itemID.isEmpty())continue;
			if(gd.rmd_base[i].sold){
				rmd_sales[i].copy(gd.rmd_base[i]);
				// Cleared locally so the sold listing no longer counts as on sale.
				gd.rmd_base[i].reset();
			}
		}

		//売れたものを消す
		phpAccess_MultiDeleteMarketData();
	}

    /**
     * Posts the name in tmpName, with pd.getMyID() as key and the device's ANDROID_ID as andid.
     * The reply maps exactly to a status: "ok", "failed", "anotherfailed" and "exbne"; anything
     * else and any network error give ERROR.
     */
    private void phpAccess_NameRagist()
    {
        // The request is built and queued inside ma.runOnUiThread; the answer arrives later
        // through the listeners.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"NameRegist");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("NameRagist","end:"+response);
                                // Compared with equals, so trailing whitespace or any other text
                                // counts as ERROR.
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else if ( response.equals("exbne") ){
                                    cs_connecting = Connected_Status.EXBNE;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("NameRagist","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    // Volley calls getParams when it writes the request body, so tmpName is read
                    // at that moment.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", tmpName);
                        map.put("key", pd.getMyID());
                        map.put("andid", gd.AndID);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    /**
     * Sets a reconnect passcode for the current account, sending the stored name and ID with
     * tmpPasscode as pcode; "ok" and "failed" map to statuses and all else to ERROR.
     */
    private void phpAccess_SetPassCode()
    {
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"SetPassCode");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("SetPassCode","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("SetPassCode","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", pd.getPlayerName());
                        map.put("key", pd.getMyID());
                        map.put("pcode", tmpPasscode);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    //ＩＤ再取得
    private void phpAccess_Reconnect()
    {
        // Reconnects by name and passcode; no ID is sent. "failed" and "anotherfailed" map
        // directly, and any other reply must be JSON with a "toJSON" array whose objects hold
        // PlayerName and IDcode, passed to setPlayerName and setMyID with true.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"Reconnect");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("Reconnect","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        // If the array holds several objects, the last one's name
                                        // and ID remain; an empty array still gives SUCCESS with
                                        // nothing stored.
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            pd.setPlayerName(jo.getString("PlayerName"),true);
                                            pd.setMyID(jo.getString("IDcode"),true);
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("Reconnect","JSON FAILED");
                                        // An unreadable reply counts as FAILED, which shows the
                                        // wrong name or passcode message, not ERROR.
                                        cs_connecting = Connected_Status.FAILED;
                                    }
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Reconnect","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", tmpName);
                        map.put("pcode", tmpPasscode);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
//ハウス関係
    //自分の部屋の情報を取得
    private void phpAccess_GetMyHouseData()
    {
        // Fetches the player's online houses by name and ID. Object i of "toJSON" fills slot i
        // from keys ending in i, such as HouseName_0 and PraiseCount_0 for the first.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"GetMyHouseData");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetMyHouseData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    // Clearing first means slots beyond the returned count stay
                                    // empty and are listed as 未登録.
                                    for ( int i=0; i<gd.rhd_myHouse.length; i++ ){
                                        gd.rhd_myHouse[i].reset();
                                    }
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Print.print("DATA:"+jo);
                                            gd.rhd_myHouse[i].HouseName = jo.getString("HouseName_"+i);
                                            gd.rhd_myHouse[i].PraiseCount = jo.getInt("PraiseCount_"+i);
                                            gd.rhd_myHouse[i].LastDate = jo.getString("LastDate_"+i);
                                            gd.rhd_myHouse[i].LastVersion = jo.getString("LastVersion_"+i);
                                            gd.rhd_myHouse[i].BackGround = jo.getInt("BackGround_"+i);
                                            // 0 means no lighting; any other number means
                                            // lighting.
                                            if ( jo.getInt("IsLighting_"+i) == 0 ){
                                                gd.rhd_myHouse[i].IsLighting = false;
                                            }
                                            else {
                                                gd.rhd_myHouse[i].IsLighting = true;
                                            }
                                            gd.rhd_myHouse[i].RemiliaData = jo.getString("RemiliaData_"+i);
                                            gd.rhd_myHouse[i].HouseData = jo.getString("HouseData_"+i);
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not valid JSON but contains "null" gives
                                        // EXBNE, which onManagedUpdate treats as an empty list;
                                        // other unreadable replies give FAILED.
                                        if ( response.contains("null") ) {
                                            Log.d("GetMyHouseData", "JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetMyHouseData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyHouseData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //部屋登録
    private void phpAccess_MyHouseRegist(boolean regist)
    {
        // Posts one local house; regist picks MyHouseRegist for a new name and MyHouseUpdate for a
        // name already online. "ok" and "failed" map to statuses, all else to ERROR.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                final String urlstr;
                if(regist)
                    urlstr = GetPostAdr.get(ma, "MyHouseRegist");
                else
                    urlstr = GetPostAdr.get(ma, "MyHouseUpdate");

                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlstr,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MyHouseRegist","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MyHouseRegist","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        // Every house field is read from local slot selectRegistHouseName when the
                        // body is built.
                        map.put("HouseName", pd.getMyHouseData()[selectRegistHouseName].getHouseName());
                        // The app's version name is sent as LastVersion and later shown after
                        // 更新ver in the house list.
                        map.put("LastVersion", GetVersionClass.getVersionName(ma));
                        map.put("BackGround", ""+pd.getMyHouseData()[selectRegistHouseName].getBackgroundNumber());
                        // The lighting flag is sent as "1" or "0".
                        if ( pd.getMyHouseData()[selectRegistHouseName].isAdmitLight() )
                            map.put("IsLighting", "1");
                        else
                            map.put("IsLighting", "0");
                        // Placement strings built by EncodeRemiliaData and EncodeHouseData for the
                        // same slot.
                        map.put("RemiliaData", EncodeRemiliaData(selectRegistHouseName));
                        map.put("HouseData", EncodeHouseData(selectRegistHouseName));
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //部屋削除
    private void phpAccess_MyHouseDelete()
    {
        // Deletes the online house named gd.rhd_myHouse[selectDeleteHouseName].HouseName for the
        // current name and ID; replies map the same way as for registration.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"MyHouseDelete");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MyHouseDelete","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MyHouseDelete","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        map.put("HouseName", gd.rhd_myHouse[selectDeleteHouseName].HouseName);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    //他人の部屋を取得・ランダムの部屋取得
    private void phpAccess_GetSomeOnesHouseData()
    {
        // Finds other players' houses. Random mode posts the own name as name and reads one house
        // with plain keys into rhd_onesHouse, saving it at once. Name mode posts hsnname and reads
        // object i into rhd_anotherHouses[i] from keys ending in i. Both modes also send
        // PlayerName and IDcode.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                final String urlstr;
                if ( isRandomHouseSearch ){
                    urlstr = GetPostAdr.get(ma,"GetRandomHouseData");
                }
                else{
                    urlstr = GetPostAdr.get(ma,"GetAnotherPlayerHouseData");
                    // Name mode clears all four found-house slots before sending, so slots with no
                    // answer stay empty for the checks in onManagedUpdate.
                    for ( int i=0; i<gd.rhd_anotherHouses.length; i++ ){
                        gd.rhd_anotherHouses[i].reset();
                    }
                }
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlstr,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetSomeOnesHouseData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    // rhd_onesHouse is cleared on every parsed reply in both
                                    // modes, so an empty random answer leaves PlayerName empty.
                                    gd.rhd_onesHouse.reset();
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Print.print("DATA:" + jo);
                                            if (isRandomHouseSearch) {
                                                gd.rhd_onesHouse.PlayerName = jo.getString("PlayerName");
                                                gd.rhd_onesHouse.HouseName = jo.getString("HouseName");
                                                gd.rhd_onesHouse.PraiseCount = jo.getInt("PraiseCount");
                                                gd.rhd_onesHouse.LastDate = jo.getString("LastDate");
                                                gd.rhd_onesHouse.LastVersion = jo.getString("LastVersion");
                                                gd.rhd_onesHouse.BackGround = jo.getInt("BackGround");
                                                if (jo.getInt("IsLighting") == 0) {
                                                    gd.rhd_onesHouse.IsLighting = false;
                                                } else {
                                                    gd.rhd_onesHouse.IsLighting = true;
                                                }
                                                gd.rhd_onesHouse.RemiliaData = jo.getString("RemiliaData");
                                                gd.rhd_onesHouse.HouseData = jo.getString("HouseData");

                                                // Saved per object; with several objects the last
                                                // one saved is what remains.
                                                gd.rhd_onesHouse.save(ma);
                                            } else {
                                                gd.rhd_anotherHouses[i].PlayerName = jo.getString("PlayerName_" + i);
                                                gd.rhd_anotherHouses[i].HouseName = jo.getString("HouseName_" + i);
                                                gd.rhd_anotherHouses[i].PraiseCount = jo.getInt("PraiseCount_" + i);
                                                gd.rhd_anotherHouses[i].LastDate = jo.getString("LastDate_" + i);
                                                gd.rhd_anotherHouses[i].LastVersion = jo.getString("LastVersion_" + i);
                                                gd.rhd_anotherHouses[i].BackGround = jo.getInt("BackGround_" + i);
                                                if (jo.getInt("IsLighting_" + i) == 0) {
                                                    gd.rhd_anotherHouses[i].IsLighting = false;
                                                } else {
                                                    gd.rhd_anotherHouses[i].IsLighting = true;
                                                }
                                                gd.rhd_anotherHouses[i].RemiliaData = jo.getString("RemiliaData_" + i);
                                                gd.rhd_anotherHouses[i].HouseData = jo.getString("HouseData_" + i);
                                            }
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Same rule as the own-house fetch: "null" in an
                                        // unreadable reply gives EXBNE, anything else FAILED.
                                        if ( response.contains("null") ){
                                            Log.d("GetSomeOnesHouseData","JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetSomeOnesHouseData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyHouseData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        if ( isRandomHouseSearch ){
                            map.put("name", pd.getPlayerName());
                        }
                        else {
                            map.put("name", hsnname);
                        }
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //マーケットのデータを取得
    public void phpAccess_GetMyMarketData()
    {
        // Fetches the player's market shelves by name only. gd.rmd_base is cleared when the
        // request is queued and again on a readable reply; each object's non-empty ITEM_0 to
        // ITEM_4 strings go to the shelf of the same number through setData.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"GetMarketData");
                for ( ReceiveMarketData rmd : gd.rmd_base){
                    rmd.reset();
                }
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetMyMarketData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    for ( int j=0; j<gd.rmd_base.length; j++ ){
                                        gd.rmd_base[j].reset();
                                    }
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            // The five shelves are addressed by m = 0..4,
                                            // independent of the array index i.
                                            for ( int m=0; m<5; m++){
                                                String str = jo.getString("ITEM_"+m);

                                                if ( !str.isEmpty() )
                                                    gd.rmd_base[m].setData(str);
                                            }
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if ( response.contains("null") ){
                                            Log.d("GetMyMarketData","JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetMyMarketData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyMarketData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　自分のマーケットデータセット　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void phpAccess_SetMyMarketData(final boolean exhibit){
        // Lists an item on shelf selShelf or clears it. With exhibit, ItemData is item ID, count,
        // price and 0 joined by '$', so an item with ID abc, 3 pieces at 45 coins gives
        // "abc$3$45$0"; without exhibit ItemData is empty, which deletes the listing.
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = GetPostAdr.get(ma, "SetMarketData");

                // Shelves are cleared locally when the request is queued; the market fetch that
                // follows OK fills them again.
                for(ReceiveMarketData rmd:gd.rmd_base){
                    rmd.reset();
                }

                StringRequest sr = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("SetMyMarketData", "end:"+response);
                                if(response.equals("ok")){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }else if(response.equals("failed")){
                                    cs_connecting = Connected_Status.FAILED;
                                }else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("SetMyMarketData", "Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("PlayerName", pd.getPlayerName());
                        params.put("IDcode", pd.getMyID());
                        // selShelf is read when the body is built, as a decimal string.
                        params.put("Shelf",""+selShelf);
                        String data = "";
                        if(exhibit){   //--出品する場合
                            data = gd.getSetSellItemID() +"$"
                                    +gd.getSellItemNum()+"$"
                                    +sellPrice+"$"+"0";
                        }else{
                            data = "";
                        }

                        params.put("ItemData",data);

                        return params;
                    }
                };
                ma.postQueue.add(sr);
            }});
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　複数離脱のためのデータセット　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void phpAccess_MultiDeleteMarketData(){
        // Removes several sold shelves in one request: each non-empty rmd_sales slot i adds DEL_i
        // = i, so slots 1 and 3 give DEL_1=1 and DEL_3=3. rmd_sales is reset only in
        // setSheet_market_sales after this answer, so the slots are still filled when the body is
        // built.
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = GetPostAdr.get(ma, "MultiDeleteMarketData");

                // Shelves are cleared locally when the request is queued, like the other market
                // requests.
                for(ReceiveMarketData rmd:gd.rmd_base){
                    rmd.reset();
                }

                StringRequest sr = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MultiDeleteMarketData", "end:"+response);
                                if(response.equals("ok")){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }else if(response.equals("failed")){
                                    cs_connecting = Connected_Status.FAILED;
                                }else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MultiDeleteMarketData", "Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("PlayerName", pd.getPlayerName());
                        params.put("IDcode", pd.getMyID());
                        for(int i=0;i<rmd_sales.length;i++){
                            if(!rmd_sales[i].itemID.isEmpty()){
                                params.put("DEL_"+i,""+i);
                            }
                        }

                        return params;
                    }
                };
                ma.postQueue.add(sr);
            }});
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　キー入力共通処理　　　　　　　　　　　　////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void input_playerName(){
        // Name dialog shared by registration and restore. While it is open, phase is an input
        // value that has no touch branch, so the sheet behind ignores taps until the dialog
        // answers and the matching sheet is refreshed.
        if(phase == PHASE.REGISTER){
            phase = PHASE.REGISTER_INPUT;
        }
        if(phase == PHASE.RECONNECT_RESTORE){
            phase = PHASE.RECONNECT_RESTORE_INPUTNAME;
        }

        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"プレイヤーネーム入力","最大10文字","エラー",R.mipmap.ic_launcher,tmpName,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                if(str.length() != 0){
                                    tmpName = str;
                                }else{
                                    tmpName = "";
                                }

                                // Newlines are removed before the length rules are applied.
                                tmpName = tmpName.replaceAll("\n","");       //--- 改行なんていらねぇ

                                // Names of 10 or more characters are cut to the first 10, and
                                // names under 2 characters are cleared. Example: "abcdefghijkl"
                                // becomes "abcdefghij", and "a" becomes "".
                                if(tmpName.length() >= 10){
                                    tmpName = tmpName.substring(0,10);
                                }else if(tmpName.length() < 2){
                                    tmpName = "";
                                }

                                if(phase==PHASE.REGISTER_INPUT){
                                    phase = PHASE.REGISTER;
                                    update_sheet_register();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTNAME){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancel clears the name and returns to the sheet it came from.
                                tmpName = "";
                                if(phase==PHASE.REGISTER_INPUT){
                                    phase = PHASE.REGISTER;
                                    update_sheet_register();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTNAME){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        });
                ad.create().show();
            }
        });


    }

    /**
     * Passcode dialog for the passcode and restore sheets, with the same input-phase handling as
     * the name dialog.
     */
    private void input_passcode(){
        if(phase == PHASE.RECONNECT_PASSCODE){
            phase = PHASE.RECONNECT_PASSCODE_INPUT;
        }
        if(phase == PHASE.RECONNECT_RESTORE){
            phase = PHASE.RECONNECT_RESTORE_INPUTPASSCODE;
        }

        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"パスコード入力","5桁の数字","エラー",R.mipmap.ic_launcher,tmpPasscode,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                tmpPasscode = str;
                                tmpPasscode = tmpPasscode.replaceAll("\n","");       //--- 改行なんていらねぇ

                                try{
                                    // Accepts only text that Integer.parseInt reads and whose
                                    // decimal form has five characters. Example: "12345" stays;
                                    // "01234" becomes "1234" and is cleared, so a code starting
                                    // with 0 can't be entered; "12a45" throws and is cleared.
                                    int num = Integer.parseInt(tmpPasscode);
                                    tmpPasscode = ""+num;
                                    if(tmpPasscode.length()!=5){
                                        tmpPasscode = "";
                                    }

                                }catch(Exception ev){
                                    tmpPasscode = "";
                                }

                                // Returns to the sheet the dialog was opened from and refreshes it
                                // with the checked code.
                                if(phase==PHASE.RECONNECT_PASSCODE_INPUT){
                                    phase = PHASE.RECONNECT_PASSCODE;
                                    update_sheet_reconnect_passcode();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTPASSCODE){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                tmpPasscode = "";
                                if(phase==PHASE.RECONNECT_PASSCODE_INPUT){
                                    phase = PHASE.RECONNECT_PASSCODE;
                                    update_sheet_reconnect_passcode();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTPASSCODE){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        });

                ad.create().show();
            }
        });
    }

    /**
     * Dialog for the player to visit; the phase is set without a test because this dialog is
     * opened only from HOUSESEARCH_NAME.
     */
    private void input_AnotherPlayerName(){
        phase = PHASE.HOUSESEARCH_NAME_INPUT;

        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"訪問先プレイヤー名を入力","最大10文字","エラー",R.mipmap.ic_launcher,hsnname,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                if(str.length() != 0){
                                    hsnname = str;
                                }else{
                                    hsnname = "";
                                }

                                hsnname = hsnname.replaceAll("\n","");       //--- 改行なんていらねぇ

                                // Same trimming as player names: cut to 10 characters, cleared
                                // below 2.
                                if(hsnname.length() >= 10){
                                    hsnname = hsnname.substring(0,10);
                                }else if(hsnname.length() < 2){
                                    hsnname = "";
                                }

                                // update_sheet_HSN then also clears the name if it is the player's
                                // own.
                                phase = PHASE.HOUSESEARCH_NAME;
                                update_sheet_HSN();
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                hsnname = "";
                                phase = PHASE.HOUSESEARCH_NAME;
                                update_sheet_HSN();
                            }
                        });
                ad.create().show();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　データセットマーシャリング処理　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private String EncodeRemiliaData(int i){
        // Encodes the Remilia placement of local house i as five '$'-separated fields: animation
        // number, layer, facing (1 right, 0 left), x and y. Example: animation 2, layer 1, facing
        // right at x 100 and y 250 gives "2$1$1$100$250", with the position values in their Java
        // string form.
        String data = "";
        MyHouseSetClass mhsc = pd.getMyHouseData()[i];
        data = data+mhsc.getRemilia_animeNum()+"$";
        data = data+mhsc.getRemilia_layer()+"$";
        if(mhsc.isRemilia_dirRight()){
            data = data+"1"+"$";
        }else{
            data = data+"0"+"$";
        }
        data = data+mhsc.getRemilia_pos().x+"$";
        data = data+mhsc.getRemilia_pos().y;

        return data;

    }

    /**
     * Encodes every furniture slot of local house i; each record ends with '@'. An empty slot is
     * "none@", and a filled one is ID, layer, facing (1/0), x and y separated by '$'. Example: an
     * empty slot then ID desk, layer 2, facing left at 10, 20 gives "none@desk$2$0$10$20@".
     */
    private String EncodeHouseData(int i){
        String data = "";

        for(int j=0;j<pd.getMyHouseData()[i].getSoc().length;j++){
            SetObjectClass soc = pd.getMyHouseData()[i].getSoc()[j];
            if(soc.getID().isEmpty()){
                data = data+"none"+"@";
            }else{
                data = data+soc.getID()+"$";          //--家具ID
                data = data+soc.getLayer()+"$";       //--レイヤー
                if(soc.isDirRight()){
                    data = data+"1"+"$";
                }else{
                    data = data+"0"+"$";
                }
                data = data+soc.getPos().x+"$";
                data = data+soc.getPos().y+"@";
            }
        }

        return data;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　バージョンチェック　　　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void phpAccess_getVersion(){
        // Asks for the latest version and stores the reply in gd.latestVersion. Unlike the other
        // requests it is built and queued directly, not inside runOnUiThread, and it posts no
        // parameters.
        String url = GetPostAdr.get(ma, "getVersion");

        StringRequest sr = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("getVersion", "success:"+response);
                        gd.latestVersion = response;

                        // Versions are compared as decimal numbers. A local version equal to or
                        // above the server's is SUCCESS, and a lower one is FAILED. For example,
                        // local "1.5" against server "1.4" is SUCCESS. Unreadable versions give ERROR.
                        try{
                            if(Float.parseFloat(GetVersionClass.getVersionName(ma)) >= Float.parseFloat(gd.latestVersion)){
                                cs_connecting = Connected_Status.SUCCESS;
                            }else{
                                cs_connecting = Connected_Status.FAILED;
                            }
                        }catch(NumberFormatException e){
                            cs_connecting = Connected_Status.ERROR;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors give ERROR, which shows the connection message and leads
                        // to MainScene.
                        error.printStackTrace();
                        Log.d("getVersion", "failed");
                        cs_connecting = Connected_Status.ERROR;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        //ここでtimeout設定
        sr.setRetryPolicy(new DefaultRetryPolicy(
                2500,  //タイムアウト時間を指定(ミリ秒)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, //最大リトライ回数を指定
                1.0f));

        // Volley adds timeout × multiplier on each retry, so with 1.0 the timeout doubles: 2500,
        // then 5000 ms for Volley's one default retry. Only after that retry does the
        // error listener set ERROR.
        ma.postQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////        リソースロード        ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private enum TXS{
        /**
         * Single textures for this scene: getName is the key used with getSprite, getBTsprite and
         * getBTTextSprite_C, getCode is the asset path, and the constructor registers only
         * constants with isLoad true and a non-empty path.
         */
        back{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "back";
            }

            @Override
            public String getCode() {
                return "common/back_lobby";
            }
        },
        sp_nameplate{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "sp_nameplate";
            }

            @Override
            public String getCode() {
                return "common/sp_nameplate";
            }
        },
        bt_longer{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "bt_longer";
            }

            @Override
            public String getCode() {
                return "common/bt_longer";
            }
        },

        /**
         * cur_u's key differs from its asset path; prepare looks it up as "cur_u".
         */
        cur_u{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "cur_u";
            }

            @Override
            public String getCode() {
                return "common/cur_mini_u";
            }
        };

        public abstract boolean isLoad();
        public abstract String getName();            //--マネージャー用タグ
        public abstract String getCode();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////    UIパーツクラスまとめ　　　　　　　　　　　　　　　　　　　　/////////////////////////////
    //////////////////////////////////////////////////////　　　　               　　　   //////////////////////////////////////////////////////
    //////////////////  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class CONNECTWAIT{
        /**
         * Waiting and result panel for one request type. As an inner class, its constructor
         * attaches the panel to the scene and builds its text and OK button with the scene's
         * helpers, so it has to be constructed in prepare. Call order: set before sending, then
         * setResult on failure, or det on success or after OK.
         */
        public Entity sheet = new Entity();
        public Text text_notice;
        public BTTextSprite bt_ok;


        public boolean waiting;

        public CONNECTWAIT(){
            sheet.setZIndex(30);
            sheet.setVisible(false);
            attachChild(sheet);

            text_notice = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
            sheet.attachChild(text_notice);

            bt_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
            bt_ok.setText("OK");
            bt_ok.setPosition(500 - bt_ok.getWidth()/2,400);
            sheet.attachChild(bt_ok);

            waiting = true;
        }

        /**
         * Shows 通信中… with OK hidden and puts cs_connecting back to WAIT; it has to be called
         * before the request it waits for.
         */
        public void set(){
            text_notice.setText("通信中…");
            text_notice.setPosition(500-text_notice.getWidth()/2,250-text_notice.getHeight()/2);
            sheet.setVisible(true);
            bt_ok.setVisible(false);

            cs_connecting = Connected_Status.WAIT;
        }

        /**
         * Hides the panel only; the status keeps its value.
         */
        public void det(){
            sheet.setVisible(false);
        }

        /**
         * Shows the result text centred at y 250 and reveals OK, which the touch handler then
         * tests in this panel's result phase.
         */
        public void setResult(String text){
            text_notice.setText(text);
            text_notice.setPosition(500-text_notice.getWidth()/2,250-text_notice.getHeight()/2);
            bt_ok.setVisible(true);
        }

        public void update(){
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////        絶対必要定義系        ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private enum PHASE{
        /////////////メイン起動時///////////////////
        WAIT,          //--待機
        /**
         * MOVE marks a fade-out to another scene; no touch branch matches it, so taps are ignored
         * until the scene changes.
         */
        MOVE,          //--移動中
        /**
         * MAIN is set at the end of setSheet_main's slide or directly when returning from several
         * result screens.
         */
        MAIN,          //--新規or再接続

        //////////////新規接続時/////////////////////
        REGISTER,  //--新規接続
        /**
         * Connecting phases like this one are polled by onManagedUpdate and have no touch branch.
         */
        REGISTER_CONNECTING,
        REGISTER_RESULT,
        /**
         * Set while the name dialog is open for registration.
         */
        REGISTER_INPUT,         //--名前入力中

        //////////////再接続時//////////////////////
        RECONNECT_MAIN,                       //--ID/パスコードか引き継ぎかを選ぶ
        RECONNECT_PASSCODE,                   //--ID/パスコードでの接続画面
        RECONNECT_PASSCODE_INPUT,             //--パスコードでのコード入力時
        RECONNECT_PASSCODE_CONNECTING,        //--通信中
        RECONNECT_PASSCODE_RESULT,            //--通信結果
        RECONNECT_RESTORE,                    //--引き継ぎコードでの接続画面
        RECONNECT_RESTORE_INPUTNAME,          //--引き継ぎコードで入力中(名前)
        RECONNECT_RESTORE_INPUTPASSCODE,      //--引き継ぎコードで入力中(パスコード)
        RECONNECT_RESTORE_CONNECTING,         //--引き継ぎコード中通信中
        RECONNECT_RESTORE_RESULT,             //--引き継ぎコード中通信結果

        ///////////////マイハウス接続時///////////////
        MYHOUSE_CONNECT,        //--マイハウス初回接続時接続中
        MYHOUSE_FAIL,           //--接続失敗

        MYHOUSESET_MAIN,           //--保存先選択
        MYHOUSESET_REGIST_MAIN,    //--メイン
        MYHOUSESET_REGIST_CHECK,   //--最終確認画面

        MYHOUSEREGIST_CONNECT,     //--接続中画面
        MYHOUSEREGIST_FAIL,        //--失敗画面
        MYHOUSEREGIST_OK,          //--成功画面

        MYHOUSE_LIST_MAIN,             //--リスト一覧表示
        MYHOUSE_LIST_DELETCHECK,       //--削除最終確認

        MYHOUSEDELETE_CONNECT,         //--通信中
        MYHOUSEDELETE_FAIL,            //--失敗
        MYHOUSEDELETE_OK,              //--成功

        //////////////訪問先検索時////////////////////
        HOUSESEARCH_MAIN,        //--方式選択画面
        HOUSESEARCH_CONNECT,     //--接続中画面
        HOUSESEARCH_ERROR,       //--接続失敗
        HOUSESEARCH_NAME,        //--名前を入力
        HOUSESEARCH_NAME_INPUT,  //--名前入力中
        HOUSESEARCH_RESULT,      //--接続成功
        HOUSESEARCH_EMPTY,       //--存在しない

        ///////////////マーケット時///////////////////
        MARKET_GET_CONNECT,          //--マイデータ取得中
        MARKET_GET_RESULT,           //--結果

        MARKET_MAIN,                 //--初期状態(出品or購入)
        MARKET_LIST,                 //--一覧表示
        /**
         * While set, ilc receives every touch.
         */
        MARKET_ITEMLIST,             //--アイテムの一覧表示
        MARKET_PRICEDECIDE,          //--出品価格を入力
        MARKET_FINALCHECK,           //--最終確認
        MARKET_EXHIBIT_CONNECT,      //--出品に伴う接続
        MARKET_EXHIBIT_RESULT,       //--出品に伴う結果

        MARKET_DELETE_CHECK,         //--販売リストから見た状態(まだゲームデータはいじくってない)
        MARKET_DELETE_CONNECT,
        MARKET_DELETE_RESULT,

        /**
         * Shows the sale summary after the sold listings were deleted on the server.
         */
        MARKET_SALES,                //--売り切れリストから見た状態
        MARKET_SALES_CONNECT,
        MARKET_SALES_RESULT,

        ///////////ゲームバージョン取得////////////////////
        VERSION_CHECK,
        /**
         * Waits for OK and then returns to MainScene.
         */
        VERSION_RESULT,
        /**
         * Hands every touch to ttc until it finishes, then lastPhase takes over.
         */
        TUTORIAL
    }
}
