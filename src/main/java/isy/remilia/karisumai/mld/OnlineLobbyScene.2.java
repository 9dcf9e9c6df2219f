package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.FONTS;
import android.provider.Settings;
import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * Online lobby scene. Every sheet (main menu, registration, reconnect, house, search and market
 * screens) is built once in prepare(), attached hidden, and ordered by z-index. Screens are
 * switched by changing visibility rather than by rebuilding them.
 */
public class OnlineLobbyScene extends BaseScene {

	/**
	 * The current screen state; lastPhase holds the previous one. Both start at VERSION_CHECK.
	 */
	private PHASE phase;
	private PHASE lastPhase;
	
	private ParallaxBackground plb;
	private int count_plb;
	
	private Entity sheet_main;
	private Text text_main;
	private BTTextSprite bt_back;
	private BTTextSprite bt_register;
	private BTTextSprite bt_reconnect;
	private BTTextSprite bt_visit;
	private BTTextSprite bt_houseSet;
	private BTTextSprite bt_market;
	
	private Connected_Status cs_connecting;
	
	private Entity sheet_register;
	private Sprite sp_nameplate;
	private BTTextSprite bt_register_input;
	private BTTextSprite bt_register_ok;
	private BTTextSprite bt_register_back;
	
	private Entity sheet_registerResult;
	private BTTextSprite bt_registerResult;
	
	private Entity sheet_reconnect;
	private BTTextSprite bt_reconnect_back;
	private BTTextSprite bt_reconnect_passcode;
	private BTTextSprite bt_reconnect_restore;
	
	private Entity sheet_reconnect_passcode;
	private Sprite sp_nameplate_passcode;
	private BTTextSprite bt_reconnect_passcode_input;
	private BTTextSprite bt_reconnect_passcode_ok;
	private BTTextSprite bt_reconnect_passcode_back;
	
	private Entity sheet_reconnect_passcodeResult;
	private BTTextSprite bt_reconnect_passcodeResult;
	
	private Entity sheet_reconnect_restore;
	private Sprite sp_nameplate_restore;
	private Sprite sp_passplate_restore;
	private BTTextSprite bt_reconnect_restore_inputname;
	private BTTextSprite bt_reconnect_restore_inputpass;
	private BTTextSprite bt_reconnect_restore_ok;
	private BTTextSprite bt_reconnect_restore_back;
	
	private Entity sheet_reconnect_restoreResult;
	private BTTextSprite bt_reconnect_restoreResult;
	
	private Entity sheet_myhouseset;
	private BTTextSprite bt_myhouseset_back;
	private BTTextSprite bt_myhouseset_houseRegist;
	private BTTextSprite bt_myhouseset_houseCheck;
	
	private Entity sheet_myhouseset_regist;
	private BTTextSprite bt_myhouseset_regist_back;
	
	private Rectangle sheet_myhouseRegist_check;
	private BTTextSprite bt_myhouseRegist_ok;
	private BTTextSprite bt_myhouseRegist_cancel;
	
	/**
	 * The index of the house chosen for registration; it is reset to 0 in prepare().
	 */
	private int selectRegistHouseName;
	private boolean isHouseOverride;
	
	private Rectangle sheet_myhouseDelete_check;
	private BTTextSprite bt_myhouseDelete_ok;
	private BTTextSprite bt_myhouseDelete_cancel;
	
	private int selectDeleteHouseName;
	
	private Entity sheet_listMyHouse;
	private BTTextSprite bt_listMyhouse_back;
	
	private Entity sheet_houseSearch;
	private Text text_houseSearch_main;
	private BTTextSprite bt_houseSearch_random;
	private BTTextSprite bt_houseSearch_name;
	private BTTextSprite bt_houseSearch_back;
	private boolean isRandomHouseSearch;
	
	private Entity sheet_houseSearchName;
	private Text text_hsn_main;
	private Sprite sp_hsn_nameplate;
	private Text text_hsn_Name;
	private String hsnname;
	private BTTextSprite bt_hsn_input;
	private BTTextSprite bt_hsn_ok;
	private BTTextSprite bt_hsn_back;
	
	private Entity sheet_anotherHouses;
	private Text text_anotherHouses;
	private BTTextSprite bt_anotherHouses_back;
	
	private CONNECTWAIT cw_houseSearch;
	
	private Entity sheet_market_sales;
	private BTTextSprite bt_market_sales_ok;
	
	private Entity sheet_market_main;
	private BTTextSprite bt_market_main_back;
	private BTTextSprite bt_market_main_regist;
	
	private Entity sheet_MarketList;
	private Text text_MarketList_main;
	private BTTextSprite bt_MarketList_back;
	
	private ItemListClass ilc;
	
	private Entity sheet_Market_price;
	private Text text_Market_price;
	
	private BTTextSprite bt_MarketPrice_ok;
	private BTTextSprite bt_MarketPrice_cancel;
	
	private Rectangle sheet_MarketFinalCheck;
	private Text text_MarketFinalCheck;
	private BTTextSprite bt_MarketFinalCheck_ok;
	private BTTextSprite bt_MarketFinalCheck_cancel;
	
	private Rectangle sheet_MarketDeleteCheck;
	private Text text_MarketDeleteCheck;
	private BTTextSprite bt_MarketDeleteCheck_ok;
	private BTTextSprite bt_MarketDeleteCheck_cancel;
	
	private CONNECTWAIT cw_marketDelete;
	private CONNECTWAIT cw_marketExhibit;
	
	private int selShelf;
	private int sellPrice;
	
	private CONNECTWAIT cw_market_get;
	private CONNECTWAIT cw_marketSales;
	
	private CONNECTWAIT cw_myhouse;
	
	private CONNECTWAIT cw_houseRegist;
	private CONNECTWAIT cw_houseDelete;
	private CONNECTWAIT cw_versionCheck;
	
	private TutorialClass ttc;
	
	@Override
	public void prepare() {
		// The device's ANDROID_ID is stored in gd.AndID before any server request in this scene;
		// the first request is the version check at the end of prepare().
		gd.AndID = Settings.Secure.getString(ma.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Ads are stopped while the online lobby is shown.
		ma.Ad_stop();
		ma.ADmob_stop();
		
		// phase and lastPhase both start at VERSION_CHECK, because the version request issued at
		// the end of this method is the first thing the scene waits on.
		phase = PHASE.VERSION_CHECK;
		lastPhase = PHASE.VERSION_CHECK;
	
		
		//---------------------------------背景設定------------------------------------
		plb = new ParallaxBackground(1.0f,1.0f,1.0f);
		count_plb = 0;
		
		Sprite sp;
		sp = getSprite("back");
		// Two copies of "back" share the same -0.6 parallax factor so they scroll together. The
		// second copy is offset 300 px down so the pair covers the screen height.
		plb.attachParallaxEntity(new ParallaxEntity(-0.6f,sp));
		
		sp = getSprite("back");
		sp.setY(300);
		plb.attachParallaxEntity(new ParallaxEntity(-0.6f,sp));
		
		setBackground(plb);
		//------------------------------------------------------------------------------
		
			
		//----------------------------------メインシート---------------------------------
		sheet_main = new Entity();
		// Z-index layers: 10 for the main, registration, passcode and restore sheets; 20 for
		// result, reconnect, house-set and search sheets; 30 for the lists and market sheets; 50
		// for the full-screen confirmation overlays.
		sheet_main.setZIndex(10);
		sheet_main.setVisible(false);
		attachChild(sheet_main);
		//------------------------------------------------------------------------------
		
		//------------------------------------メイン部分----------------------------------------
		//オンラインプレイ
		text_main = getTEXT_C(gd.getFont(FONTS.FONT_M30), 20);
		text_main.setText("オンラインプレイ");
		// Horizontal centring works as x = 500 - width/2 on the 1000 px wide layout. For example,
		// a width of 240 gives x = 380. Buttons at 300 and 700 form the left and right columns.
		text_main.setPosition(500 - text_main.getWidth()/2, 10);
		sheet_main.attachChild(text_main);
		
		//プレイヤーネーム
		text_playerName = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_playerName.setText("プレイヤーネーム：");
		text_playerName.setPosition(500 - text_playerName.getWidth()/2, 50);
		sheet_main.attachChild(text_playerName);
		
		bt_back = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_back.setText("もどる");
		// The bottom-left back button uses y = 590 - height to keep a 10 px margin on the 600 px
		// tall screen. For example, a height of 80 gives y = 510.
		bt_back.setPosition(10, 590-bt_back.getHeight());
		sheet_main.attachChild(bt_back);
		//---------------------------------------------------------------------------------
		
		//登録や再接続
		bt_register = getBTTextSprite_C(this.getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		// The "\n" splits the label into two lines so it fits the middle-size button.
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
		
		// The typed name starts empty each time the scene is prepared.
		tmpName = "";
		//---------------------------------------------------------------------------

		
		//PlayerNameの登録可否
		sheet_registerResult = new Entity();
		sheet_registerResult.setZIndex(20);
		sheet_registerResult.setVisible(false);
		attachChild(sheet_registerResult);
		
		text_registerResult = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_registerResult.setText("通信中…");
		// The result text is centred on the point (500, 250). For example, a text of size 300x60
		// sits at (350, 220).
		text_registerResult.setPosition(500-text_registerResult.getWidth()/2, 250-text_registerResult.getHeight()/2);
		sheet_registerResult.attachChild(text_registerResult);

		bt_registerResult = getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
		bt_registerResult.setPosition(500 - bt_registerResult.getWidth()/2,450);
		bt_registerResult.setText("OK");
		// The OK button starts hidden, so the result sheet first shows only the "通信中…" text.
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
		
		// The passcode buffer likewise starts empty. The 5-digit rule appears only in the prompt
		// text above.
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
		// The name plate sits in the left column (x centre 300) and the passcode plate in the
		// right column (700), each with its own input button below it at y = 300.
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
		
		// One button is created per slot in bt_myhouseset_regist_houses, and its label is read
		// from pd.getMyHouseData()[i]. getMyHouseData() must therefore hold at least as many
		// entries as there are buttons, or the loop throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<bt_myhouseset_regist_houses.length;i++){
			bt_myhouseset_regist_houses[i] = getBTTextSprite_C("bt_longer",gd.getFont(FONTS.FONT_R25),false);
			// Rows sit 100 px apart starting at y = 150, so the fourth row (i = 3) is at y = 450.
			bt_myhouseset_regist_houses[i].setPosition(500-bt_myhouseset_regist_houses[i].getWidth()/2,150+i*100);
			// Concatenating with "" turns whatever getHouseName() returns into a String for
			// setText.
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
		
		// The chosen house index and the override flag are reset, so no earlier choice carries
		// into a new registration.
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
		
		// The house index chosen for deletion is reset in the same way.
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
		
		// Each list row is 650x100 at x = 30. Row tops step by 120 px (a 20 px gap), so i = 2
		// starts at y = 340.
		for(int i=0;i<rect_listMyHouse.length;i++){
			rect_listMyHouse[i] = getRectangle(650, 100);
			rect_listMyHouse[i].setColor(0,0,1,0.5f);
			rect_listMyHouse[i].setPosition(30,100+i*120);
			sheet_listMyHouse.attachChild(rect_listMyHouse[i]);
			
			text_detailMyHouse[i] = getTEXT_L(gd.getFont(FONTS.FONT_R25), 150);
			rect_listMyHouse[i].attachChild(text_detailMyHouse[i]);
			bt_listMyHouse_check[i]	= getBTTextSprite_C(this.getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
			bt_listMyHouse_check[i].setText("確認");
			// The check and delete buttons are placed 20 px and 140 px past the row's
			// getRightEnd(), and vertically centred on the row, so they follow the row if its size
			// changes.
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
		
		// A house search defaults to random until the player-name option is chosen.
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
		
		// The searched player name starts empty.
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
		
		// These use the same 100 px row layout as the house registration buttons. Their labels are
		// left unset here.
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
		
		text_marker_main = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
		text_marker_main.setText(
				"自分の家に遊びに来た人にアイテムを販売できます。\n"+
				"余ってしまったアイテムや自分が使わなさそうなアイテムを\n"+
				"他のプレイヤーに譲ってあげましょう。\n"+
				"最大で5つまで出品できます。\n"+
				"出品は取り消せないので大事なアイテムを出品しないよう注意してください。\n"+
				"再度この画面に来るとアイテムが売れたかどうか自動で確認します。"
		);
		text_marker_main.setPosition(500-text_marker_main.getWidth()/2, 60);
		sheet_market_main.attachChild(text_marker_main);
		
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
		
		// Market rows are 650x80 and step by 100 px from y = 90, so i = 4 starts at y = 490. The
		// prompt text limits listings to 5.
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
		
		sellPrice = 1;
		// There are three digit columns at x = 400, 500 and 600, each starting at "0" with
		// onesnum[i] = 0.
		for(int i=0;i<3;i++){
			text_OnesPrice[i] = getTEXT_C(gd.getFont(FONTS.FONT_M30),10);
			text_OnesPrice[i].setText("0");
			text_OnesPrice[i].setPosition(400+i*100 - text_OnesPrice[i].getWidth()/2,250);
			sheet_Market_price.attachChild(text_OnesPrice[i]);
			
			cur_up_mp[i] = getBTsprite("cur_u");
			// The up arrow sits 10 px above its digit.
			cur_up_mp[i].setPosition(text_OnesPrice[i].getCenterW()-cur_up_mp[i].getWidth()/2,text_OnesPrice[i].getY()-10-cur_up_mp[i].getHeight());
			sheet_Market_price.attachChild(cur_up_mp[i]);
			
			cur_dw_mp[i] = getBTsprite("cur_u");
			// The down arrow reuses the "cur_u" texture flipped vertically and sits 10 px below
			// its digit.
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
		
		// This wait object is created together with its confirmation sheet. The deletion one below
		// and the rest at the end of prepare() must all exist before any request uses them.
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
		// The version-check wait is marked before the request goes out on the next line. This
		// matches the VERSION_CHECK phase set at the top of prepare().
		cw_versionCheck.set();
		
		// The request is sent only after every sheet and every CONNECTWAIT above exists, so
		// whatever later reacts to the reply finds them all built.
		phpAccess_getVersion();
		
		ttc.prepare();
		
		// The setZIndex values given to the sheets only take effect here. This sort must stay
		// after every attachChild in this method, or a sheet attached later is drawn in attach
		// order, whatever its z-index.
		sortChildren();
		// The HUD is re-sorted too, after ttc.prepare() has run, so its children are also drawn in
		// z-index order.
		myhud.sortChildren();
		
		// Playback starts only when the player state is not 1. This is the same test
		// plusLoadContents() uses before prepareBGM, so preparing and starting are skipped
		// together.
		if(gd.bzm.getState() != 1)
			gd.bzm.playStart();
	}

	@Override
	public void plusLoadContents() {
		ilc = new ItemListClass(this, null);
		
		ttc = new TutorialClass(this);
		//--------------------音楽の読み込み------------------------------
		if(gd.bzm.getState() != 1)
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		//------------------------------------------------------------------
	}

	@Override
	public void plusEndSceneRelease() {
		// Only logs; nothing is released here.
		print("endscene");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN)
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
				ma.GameFinish();
		return false;
	}
}
