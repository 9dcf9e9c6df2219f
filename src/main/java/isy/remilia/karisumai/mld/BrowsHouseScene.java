/*
 * Shows a saved house, either another player's or the player's own, rebuilt from the text fields
 * of gd.rhd_onesHouse, with a bottom button bar and full-screen overlays for praising, item
 * lookup, buying from the owner's market and sending a violation report. A single phase value
 * drives everything. The touch handler checks the current phase's buttons on press, acts on
 * release and moves to the next phase. Each network method queues a Volley POST whose callbacks
 * only write the shared cs_market status, and onManagedUpdate polls that status every frame to
 * turn a CONNECT phase into its RESULT phase. plusLoadContents must run before prepare, because
 * prepare uses the bhc and ttc objects it creates.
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
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texture lists are registered in the constructor; the UI and house sprites are built in prepare;
 * all later work happens in the per-frame update and touch callbacks.
 */
public class BrowsHouseScene extends BaseScene {
	
	/**
	 * Each value selects which buttons the touch handler tests and, for the CONNECT values, which
	 * network result the update loop waits for. No touch branch handles MOVE, so once it is set
	 * every touch is ignored until the scene changes.
	 */
	private enum PHASE{WAIT,MOVE,MAIN,
		MARKET_CONNECT,MARKET_CONNECT_RESULT,		//マーケットデータ参照
		MARKET_MAIN,MARKET_BUY_CHECK,MARKET_BUY_CONNECT,MARKET_BUY_RESULT,	//購入段階
		ITEMSEARCH,				//アイテム探し
		HOMERU_MAIN,			//褒めるメイン
		HOMERU_IIWANEPLUS,		//いいわね補充
		HOMERU_IP_DAY_CONNNECT,	//日付取得
		HOMERU_IP_DAY_RESULT,
		REPORT_MAIN,			//違反報告
		REPORT_CHECK,		
		REPORT_CONNECT,		
		REPORT_RESULT,
		
		TUTORIAL
	}
	/**
	 * lastPhase is the phase restored when the tutorial reports that it has finished; prepare sets
	 * it to MAIN.
	 */
	private PHASE phase,lastPhase;
	/**
	 * Counted only in MARKET_CONNECT. After 600 frames (ten seconds, if updates run at 60 per
	 * second) the status is forced to FAILED, and the error branch shows the message on the next
	 * frame.
	 */
	private int count_timeout;	//通信失敗したら回線が途切れているので１０秒後に閉じる
	
	
	/**
	 * Draws the house and is updated every frame. The house item sprites it tags with TAG_OBJECT
	 * are the ones item search looks for among the scene's children.
	 */
	private BuildHouseClass bhc;
	/**
	 * Plays the tutorial dialogue. While phase is TUTORIAL, every touch goes to it.
	 */
	private TutorialClass ttc;
	
	private Rectangle rect_names,rect_market;
	private BTsprite bt_share;
	
	/**
	 * Its z-index of 50 keeps it, and the button sheets at 51, below the z-200 overlays, which
	 * cover them when shown.
	 */
	private Sprite sheet_under;	//シーンメイン、ボタン類,ウインドウ擦り避け用
	
	//メイン画面ボタン
	private BTTextSprite bt_main_homeru,bt_main_search,bt_main_market,bt_main_report,bt_main_return;
	
	private Entity sheet_main;
	
	private Text text_names;	//左上辺りのプレイヤーネーム
	private Text text_sitemname;	//アイテム選択時に表示される
	
	private Entity sheet_search;	//アイテム探し
	private Text text_search;		//説明文
	private BTTextSprite bt_search_back;	//やめるボタン
	
	/**
	 * Modal "connecting" notice with an OK button, attached to the HUD at z-index 200. set()
	 * starts a wait and resets the shared status, setResult() shows the outcome and the OK button,
	 * and det() hides the notice. One instance exists per network flow, but all four read the same
	 * cs_market.
	 */
	private class CONNECTWAIT{
		
		public Entity sheet;
		public Text text_notice;
		public BTTextSprite bt_ok;
		
		/**
		 * Builds the notice hidden. The text and the button are positioned for real when set or
		 * setResult is called.
		 */
		public CONNECTWAIT(){
			
			sheet = new Entity();
			
			sheet.setZIndex(200);
			sheet.setVisible(false);
			
			myhud.attachChild(sheet);
			
			text_notice = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
			sheet.attachChild(text_notice);
			
			bt_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
			bt_ok.setText("OK");
			// Centres the button horizontally on x=500, the middle of the 1000-wide layout used
			// throughout the scene.
			bt_ok.setPosition(500-bt_ok.getWidth()/2, 400);
			sheet.attachChild(bt_ok);
			
		}
		
		/**
		 * Must be called before the request is queued: it puts cs_market back to WAIT, so a status
		 * left over from an earlier flow cannot be mistaken for this request's result. The OK
		 * button stays hidden so the player cannot dismiss the notice while waiting.
		 */
		public void set(){
			text_notice.setText("通信中…");
			text_notice.setPosition(500-text_notice.getWidth()/2, 250-text_notice.getHeight()/2);
			sheet.setVisible(true);
			
			bt_ok.setVisible(false);
			
			cs_market=Connected_Status.WAIT;
			count_timeout=0;
		}
		/**
		 * Clears the timeout counter, so a later wait starts from zero even if this one ended
		 * early.
		 */
		public void det(){
			
			sheet.setVisible(false);
			count_timeout=0;
			
		}
		/**
		 * Only changes what is shown. The caller sets the RESULT phase, so that the touch handler
		 * starts listening to this instance's OK button.
		 */
		public void setResult(String _text){
			text_notice.setText(_text);
			text_notice.setPosition(500-text_notice.getWidth()/2, 250-text_notice.getHeight()/2);
			
			bt_ok.setVisible(true);
		}
		
	}
	/**
	 * One notice each for fetching the market, buying, the daily refill and the report.
	 */
	private CONNECTWAIT cw_market,cw_market_buy,cw_ipd,cw_report;	//マーケット更新通信待ち。
	//マーケットウィンドウ
	private Entity sheet_market,sheet_marketCheck;
	private Text text_market_main,text_marketCheck;
	/**
	 * Index of the market slot the player chose. It indexes gd.rmd_base and is read again when
	 * posting the purchase and when applying a successful purchase locally.
	 */
	private int selMnum;	//選択しているマーケットアイテムNo
	
	/**
	 * Five display columns that line up with the gd.rmd_base slots. update_market_main indexes
	 * these arrays with gd.rmd_base indices, so gd.rmd_base must not hold more than five slots.
	 */
	private Text[] text_market_ones=new Text[5];
	private BTTextSprite bt_market_back;
	private BTTextSprite[] bt_market_buy=new BTTextSprite[5];
	private BTTextSprite bt_marketCheck_ok,bt_marketCheck_cancel;
	
	/**
	 * Written only by the Volley callbacks and the timeout, and read each frame by
	 * onManagedUpdate. It is shared by the market fetch, buy, daily refill and report flows.
	 */
	private Connected_Status cs_market;
	
	//褒めるウィンドウ
	private Rectangle rect_homeru;
	private Entity sheet_homeru,sheet_iiwaneplus;
	private Text text_homeru_main,text_homeru_last,text_homeru_praise;
	private BTTextSprite bt_homeru_back,bt_homeru_iiwane,bt_homeru_plus;
	
	//いいわね
	private BTTextSprite bt_iiwaneplus_back,bt_ip_day,bt_ip_buy;
	private Text text_ip_main,text_ip_day,text_ip_buy,text_ip_movie;
	
	//違反報告
	private Rectangle rect_report;
	private Entity sheet_report_main,sheet_report_check;
	private Text text_report_main,text_report_check;
	/*
	 * ０はプレイヤー名不適切
	 * １は家の名前
	 * ２は家の造形だよ
	 * ３はアイテム不正販売だよ
	 */
	private final int TAG_MARKETITEM=500;

	/**
	 * Parallel arrays indexed by report reason. Index i is the tick box, the label and the flag
	 * for the same reason, and SendReport sends the flags in this same order.
	 */
	private AnimatedSprite[] bts_rcheck=new AnimatedSprite[5];
	private Text[] text_rcheck=new Text[5];
	private BTTextSprite bt_report_back,bt_report_ok,bt_report_check_ok,bt_report_check_cancel;
	/**
	 * Tick state per reason. Cleared each time the report window is opened.
	 */
	private boolean[] isRcheck=new boolean[5];
	
	/**
	 * Registers the textures this scene needs before loading. A TXS entry is added only when
	 * isLoad() is true and its code is non-empty. A TLTXS entry is added only when its definition
	 * is non-null.
	 */
	public BrowsHouseScene(MultiSceneActivity _ma) {
		super(_ma);
		
		setBackground(new Background(0.3f, 0.3f, 0.3f));
		
		// The names registered here are the keys later passed to getSprite, getBTsprite and
		// getTiledTextureRegion, so a new asset must be listed in the enums before prepare can use
		// it.
		for(int i=0;i<TXS.values().length;i++){
			if(TXS.values()[i].isLoad()&&!TXS.values()[i].getCode().isEmpty()){
				arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
			}
		}
		for(int i=0;i<TLTXS.values().length;i++){
			if(TLTXS.values()[i].getDas()!=null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}
		
	}
	/**
	 * Builds the whole UI hidden except the bottom bar, rebuilds the house from its text encoding,
	 * then decides whether to start the tutorial. The last steps sort the entities so the
	 * z-indexes set here take effect.
	 */
	@Override
	public void prepare() {
		// Records this scene as the last one visited.
		pd.setLastscene(PlayerData.LASTSCENE.BROWSHOUSE, true);
		
		ma.Ad_stop();
		ma.ADmob_stop();
		
		this.phase=PHASE.MAIN;
		lastPhase=PHASE.MAIN;
		count_timeout=0;

		// The house builder is prepared here, before draw_house is called further down.
		bhc.prepare();
		
		sheet_under=getSprite("sp_houseunder");
		sheet_under.setPosition(0, 520);
		sheet_under.setZIndex(50);		//ウインドウの影響を受けるように
		myhud.attachChild(sheet_under);
		
		sheet_main=new Entity();
		sheet_main.setZIndex(51);
		sheet_main.setPosition(0,520);
		myhud.attachChild(sheet_main);
		
		bt_main_homeru=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_homeru.setText("ほめる");
		bt_main_homeru.setPosition(10,12);
		sheet_main.attachChild(bt_main_homeru);
		
		bt_main_search=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_search.setText("アイテムを\n調べる");
		bt_main_search.setPosition(180,12);
		sheet_main.attachChild(bt_main_search);
		
		bt_main_market=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_market.setText("お買い物");
		bt_main_market.setPosition(350,12);
		sheet_main.attachChild(bt_main_market);
		
		bt_main_report=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_report.setText("違反報告");
		bt_main_report.setPosition(520,12);
		sheet_main.attachChild(bt_main_report);
		
		bt_main_return=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_return.setText("かえる");
		bt_main_return.setPosition(690,12);
		sheet_main.attachChild(bt_main_return);
		
		bt_share=getBTsprite("bt_share");
		bt_share.setPosition(995-bt_share.getWidth(), 12);
		sheet_main.attachChild(bt_share);
		
		// Only the main button bar starts visible; every overlay sheet below is created hidden.
		setSheet_main();
		
		sheet_search=new Entity();
		sheet_search.setZIndex(51);
		sheet_search.setVisible(false);
		sheet_search.setPosition(0, 520);
		myhud.attachChild(sheet_search);
		
		bt_search_back=getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_search_back.setText("やめる");
		bt_search_back.setPosition(10,12);
		sheet_search.attachChild(bt_search_back);
		
		text_search=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_search.setText("タッチしたアイテム名を表示できます");
		text_search.setPosition(200, 40-text_search.getHeight()/2);
		sheet_search.attachChild(text_search);
		
		text_sitemname=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_sitemname.setPosition(990-text_sitemname.getWidth(), 40-text_sitemname.getHeight()/2);
		text_sitemname.setVisible(false);
		sheet_search.attachChild(text_sitemname);
		
		//マーケット関連
		rect_market=getRectangle(1000, 600);
		// Full-screen backdrop at 80% black. At z-index 200 it sits above the bottom bar, and the
		// market sheets are children of it, so hiding it hides them all.
		rect_market.setColor(0, 0, 0, 0.8f);
		rect_market.setZIndex(200);
		rect_market.setVisible(false);
		myhud.attachChild(rect_market);
		
		cw_market=new CONNECTWAIT();
		
		sheet_market=new Entity();
		sheet_market.setVisible(false);
		rect_market.attachChild(sheet_market);
		
		text_market_main=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);	//仮置き
		text_market_main.setZIndex(15);
		sheet_market.attachChild(text_market_main);
		
		bt_market_back=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_market_back.setText("もどる");
		bt_market_back.setPosition(500-bt_market_back.getWidth()/2, 520);
		sheet_market.attachChild(bt_market_back);
		
		// Columns are 200 wide with centres at i*200+100. For example, slot 0 is centred at x=100
		// and slot 4 at x=900. The placeholder text is replaced whenever the market is shown.
		for(int i=0;i<bt_market_buy.length;i++){
			text_market_ones[i]=getTEXT_C(gd.getFont(FONTS.FONT_R20), 100);
			text_market_ones[i].setText("テスト\n個数\n価格");
			text_market_ones[i].setPosition(i*200+100-text_market_ones[i].getWidth()/2, 300);
			text_market_ones[i].setZIndex(20);
			sheet_market.attachChild(text_market_ones[i]);
			
			bt_market_buy[i]=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
			bt_market_buy[i].setText("買う");
			// Each buy button is centred under its column text, using the text's centre after
			// layout.
			bt_market_buy[i].setPosition(text_market_ones[i].getCenterW()-bt_market_buy[i].getWidth()/2, 400);
			sheet_market.attachChild(bt_market_buy[i]);
			
		}
		// Defaults to slot 0 until a buy button is released.
		selMnum=0;
		
		sheet_marketCheck=new Entity();
		sheet_marketCheck.setVisible(false);
		rect_market.attachChild(sheet_marketCheck);
		
		text_marketCheck=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		sheet_marketCheck.attachChild(text_marketCheck);
		
		bt_marketCheck_ok=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_marketCheck_ok.setText("はい");
		bt_marketCheck_ok.setPosition(400-bt_marketCheck_ok.getWidth()/2, 300);
		sheet_marketCheck.attachChild(bt_marketCheck_ok);
		
		bt_marketCheck_cancel=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_marketCheck_cancel.setText("やめる");
		bt_marketCheck_cancel.setPosition(600-bt_marketCheck_cancel.getWidth()/2, 300);
		sheet_marketCheck.attachChild(bt_marketCheck_cancel);
		
		cw_market_buy=new CONNECTWAIT();
		
		//ほめる関連
		rect_homeru=getRectangle(1000, 600);
		// Same backdrop as the market. Both the praise sheet and the refill sheet live under it,
		// and only one of them is visible at a time.
		rect_homeru.setColor(0, 0, 0, 0.8f);
		rect_homeru.setZIndex(200);
		rect_homeru.setVisible(false);
		myhud.attachChild(rect_homeru);
		
		sheet_homeru=new Entity();
		sheet_homeru.setVisible(false);
		rect_homeru.attachChild(sheet_homeru);
		
		text_homeru_main=getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_homeru_main.setText(
				"よその家を評価することができます。\n"
				+"よくできた家、面白い家などを見かけたら「いいわね！」を押してあげましょう。\n"
				+"ものすごくいいと思ったら何度も褒めることも可能です。\n"
				+"褒める回数には上限があるので、無くなったら補充しましょう。");
		text_homeru_main.setPosition(500-text_homeru_main.getWidth()/2, 20);
		sheet_homeru.attachChild(text_homeru_main);
		
		text_homeru_last=getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		sheet_homeru.attachChild(text_homeru_last);
		
		text_homeru_praise=getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_homeru_praise.setColor(1, 1, 0);
		sheet_homeru.attachChild(text_homeru_praise);
		
		// This button uses a single named texture rather than a tile of a set, so its label comes
		// from the image.
		bt_homeru_iiwane=getBTTextSprite_C("bt_iiwane", gd.getFont(FONTS.FONT_R25), false);
		bt_homeru_iiwane.setPosition(500-bt_homeru_iiwane.getWidth()/2, 220);
		sheet_homeru.attachChild(bt_homeru_iiwane);
		
		bt_homeru_plus=getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_homeru_plus.setPosition(500-bt_homeru_plus.getWidth()/2, 350);
		bt_homeru_plus.setText("いいわね回数を\n補充する");
		sheet_homeru.attachChild(bt_homeru_plus);
		
		bt_homeru_back=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_homeru_back.setText("やめる");
		bt_homeru_back.setPosition(500-bt_homeru_back.getWidth()/2, 500);
		sheet_homeru.attachChild(bt_homeru_back);
		
		sheet_iiwaneplus=new Entity();
		sheet_iiwaneplus.setVisible(false);
		rect_homeru.attachChild(sheet_iiwaneplus);
		
		bt_iiwaneplus_back=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_iiwaneplus_back.setText("やめる");
		bt_iiwaneplus_back.setPosition(500-bt_iiwaneplus_back.getWidth()/2, 520);
		sheet_iiwaneplus.attachChild(bt_iiwaneplus_back);
		
		text_ip_main=getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_ip_main.setText(
				"いいわねボタンを押せる回数を補充します。\n"
				+"以下のいずれかの方法で補充が可能です。\n"
				+"最大で10回まで保持できます。");
		text_ip_main.setPosition(500-text_ip_main.getWidth()/2, 20);
		sheet_iiwaneplus.attachChild(text_ip_main);
		
		text_ip_day=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_ip_day.setText("一日に一度、いいわね回数を10まで補充できます。\n"
				+"日付が変わるとまた利用できます。");
		text_ip_day.setPosition(500-text_ip_day.getWidth()/2, 150);
		sheet_iiwaneplus.attachChild(text_ip_day);
		
		bt_ip_day=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25), false);
		bt_ip_day.setText("補充");
		bt_ip_day.setPosition(500-bt_ip_day.getWidth()/2, 210);
		sheet_iiwaneplus.attachChild(bt_ip_day);
		
		text_ip_buy=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_ip_buy.setText("20コインでいいわね回数を1購入できます。");
		text_ip_buy.setPosition(500-text_ip_buy.getWidth()/2, 290);
		sheet_iiwaneplus.attachChild(text_ip_buy);
		
		bt_ip_buy=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R25), false);
		bt_ip_buy.setText("購入");
		bt_ip_buy.setPosition(500-bt_ip_buy.getWidth()/2, 350);
		sheet_iiwaneplus.attachChild(bt_ip_buy);
		
		text_ip_movie=getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		// The refill amount shown here is read from gd.getRewartIIwane when prepare runs.
		text_ip_movie.setText("動画を見ることでコインと同時にいいわね回数を"+gd.getRewartIIwane+"補充できます。\n"
				+"動画機能はミニゲームシーンから利用できます。");
		text_ip_movie.setPosition(500-text_ip_movie.getWidth()/2, 430);
		sheet_iiwaneplus.attachChild(text_ip_movie);
		
		cw_ipd=new CONNECTWAIT();
		
		//違反報告関連
		rect_report=getRectangle(1000, 600);
		rect_report.setColor(0, 0, 0, 0.8f);
		rect_report.setZIndex(200);
		rect_report.setVisible(false);
		myhud.attachChild(rect_report);
		
		sheet_report_main=new Entity();
		sheet_report_main.setVisible(false);
		rect_report.attachChild(sheet_report_main);
		
		text_report_main=getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_report_main.setText("不適切なプレイヤー、家を違反報告できます。\n"
				+"なるべくなら使用したくない機能ですが、\n"
				+"万が一不快な思いをされたらご利用ください。\n"
				+"いたずらでの報告を抑制するため、\n"
				+"報告したプレイヤーの名前も同時に送信されます。ご了承ください。\n"
				+"\n"
				+"該当項目にチェックを入れ、報告をお願いします。\n"
				+"家の造形などは明らかな悪意を持ったものでなければ\n"
				+"なるべく笑って見逃してあげてください。");
		text_report_main.setPosition(500-text_report_main.getWidth()/2, 5);
		sheet_report_main.attachChild(text_report_main);
		
		// The five tick rows are 50 apart, from y=240 to y=440. Each label is vertically centred
		// on its box.
		for(int i=0;i<text_rcheck.length;i++){
			bts_rcheck[i]=getAnimatedSprite("bt_rcheck");
			bts_rcheck[i].setPosition(350,  240+50*i);
			sheet_report_main.attachChild(bts_rcheck[i]);
			
			text_rcheck[i]=getTEXT_L(gd.getFont(FONTS.FONT_R25), 50);
			text_rcheck[i].setText("テスト文");
			text_rcheck[i].setPosition(400, bts_rcheck[i].getCenterH()-text_rcheck[i].getHeight()/2);
			sheet_report_main.attachChild(text_rcheck[i]);
			
			isRcheck[i]=false;
		}
		// Label order must match the reason indices that update_sheet_report_check and the Reason
		// string in SendReport rely on.
		text_rcheck[0].setText("プレイヤー名が不適切");
		text_rcheck[1].setText("家の名前が不適切");
		text_rcheck[2].setText("家の造形が不適切");
		text_rcheck[3].setText("アイテム不正販売（レア物を安価で大量販売など）");
		text_rcheck[4].setText("いいわね数が異常値");
		
		bt_report_ok=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), 
				gd.getFont(FONTS.FONT_R25), false);
		bt_report_ok.setText("報告");
		bt_report_ok.setPosition(300-bt_report_ok.getWidth()/2, 500);
		sheet_report_main.attachChild(bt_report_ok);
		
		bt_report_back=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_report_back.setText("もどる");
		bt_report_back.setPosition(700-bt_report_back.getWidth()/2, 500);
		sheet_report_main.attachChild(bt_report_back);
		
		sheet_report_check=new Entity();
		sheet_report_check.setVisible(false);
		rect_report.attachChild(sheet_report_check);
		
		text_report_check=getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_report_check.setText("");
		sheet_report_check.attachChild(text_report_check);
		
		bt_report_check_ok=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), 
				gd.getFont(FONTS.FONT_R25), false);
		bt_report_check_ok.setText("OK");
		bt_report_check_ok.setPosition(400-bt_report_check_ok.getWidth()/2, 450);
		sheet_report_check.attachChild(bt_report_check_ok);
		
		bt_report_check_cancel=getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_report_check_cancel.setText("やめる");
		bt_report_check_cancel.setPosition(600-bt_report_check_cancel.getWidth()/2, 450);
		sheet_report_check.attachChild(bt_report_check_cancel);
		
		cw_report=new CONNECTWAIT();
		
		//褒めるか自分の家かを判定
		if(gd.isWatchingMyHouse){
			gd.rhd_onesHouse.PlayerName=pd.getPlayerName();
			bt_main_homeru.setBindColor_Dark();
			bt_main_search.setBindColor_Dark();
			bt_main_market.setBindColor_Dark();
			bt_main_report.setBindColor_Dark();
		}
		
		//家情報を得て構築
		MyHouseSetClass mhsc=new MyHouseSetClass(ma, -1);
		ReceiveHouseData rhd=gd.rhd_onesHouse;
		String tmp=rhd.RemiliaData;
		// RemiliaData holds five "$"-separated integers: animation number, layer, a direction flag
		// (0 means facing left, anything else right), then x and y. For example, "3$2$0$100$200"
		// gives animation 3, layer 2, facing left, at (100,200). A missing or non-numeric field
		// throws here, with no catch.
		StringTokenizer stk0=new StringTokenizer(tmp,"$");
		mhsc.setRemilia_animeNum(Integer.parseInt(stk0.nextToken()), false);
		mhsc.setRemilia_layer(Integer.parseInt(stk0.nextToken()), false);
		if(Integer.parseInt(stk0.nextToken())==0){
			mhsc.setRemilia_dirRight(false, false);
		}else{
			mhsc.setRemilia_dirRight(true, false);
		}
		mhsc.setRemilia_pos(new Intint(Integer.parseInt(stk0.nextToken()),Integer.parseInt(stk0.nextToken())), false);
		
		tmp=rhd.HouseData;
		// HouseData is one "@"-separated record per object slot, filled into getSoc() in order.
		// StringTokenizer skips empty tokens, so "a@@b" fills only two slots, and the record count
		// must not exceed the getSoc() array length.
		StringTokenizer stk1=new StringTokenizer(tmp,"@");
		
		int count=0;
		while(stk1.hasMoreTokens()){
			tmp=stk1.nextToken();
			StringTokenizer stk2=new StringTokenizer(tmp,"$");
			String id=stk2.nextToken();
			// Every slot read is reset first, so a "none" record leaves an empty slot rather than
			// stale data.
			mhsc.getSoc()[count].reset();
			if(!id.equals("none")){
				// A malformed record is only logged. Its slot keeps the fields set before the
				// failure: for example, if the direction field is not a number, the ID and layer
				// stay set but the position does not.
				try{
				mhsc.getSoc()[count].setID(id);
				mhsc.getSoc()[count].setLayer(Integer.parseInt(stk2.nextToken()));
				
				if(Integer.parseInt(stk2.nextToken())==0){
					mhsc.getSoc()[count].setDirRight(false);
				}else{
					mhsc.getSoc()[count].setDirRight(true);
				}
				mhsc.getSoc()[count].setPos(new Intint(Integer.parseInt(stk2.nextToken()),Integer.parseInt(stk2.nextToken())));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			count++;
		}
		// Background and lighting come straight from the received fields rather than from the
		// token strings.
		mhsc.setBackgroundNumber(rhd.BackGround, false);
		mhsc.setAdmitLight(rhd.IsLighting, false);
		
		bhc.draw_house(mhsc);
		
		//プレイヤー名、家名
		rect_names=getRectangle(200, 50);
		rect_names.setZIndex(100);
		rect_names.setColor(0, 0, 0, 0.7f);
		myhud.attachChild(rect_names);
		
		text_names=getTEXT_L(gd.getFont(FONTS.FONT_R20), 100);
		text_names.setText("建築者:"+gd.rhd_onesHouse.PlayerName+"\n"+"【"+(gd.rhd_onesHouse.HouseName)+"】");
		text_names.setPosition(5, 5);
		rect_names.attachChild(text_names);
		
		// The text sits at (5,5), so adding 15 leaves a 5-pixel margin on the left and top and 10
		// on the right and bottom.
		rect_names.setWidth(text_names.getWidth()+15);
		rect_names.setHeight(text_names.getHeight()+15);
		
		
		ttc.prepare();
		
		//チュートリアル
		if(!pd.getTutos().get(ENUM_TUTORIAL.BROWS.getName())
				&&!gd.isWatchingMyHouse){
			// The tutorial starts only if the browse tutorial has not been seen and the house is
			// not the player's own. lastPhase is MAIN, so finishing it lands on the main bar.
			phase=PHASE.TUTORIAL;
			lastPhase=PHASE.MAIN;
			ArrayList<String> arS=new ArrayList<String>();
			arS.add("遊びにやってきたわ。\nここで出来ることを\n説明するわね。");	//1
			arS.add("「ほめる」で家を\n褒めることができるわ。");		//2
			arS.add("いいわね！と思ったら\nガンガン褒めてあげましょうね。");		//3
			arS.add("見事な家だとか…\n面白い家だとか…\n感銘の受け方は\n色々あるわよね。");	//4
			arS.add("一つの家に対して\n何度でもいいわね！\nできるわ。");				//5
			arS.add("ただし、いいわね！できる\n回数には限りがあるわ。");		//6
			arS.add("無くなったら\n何らかの方法で\n補充してね。");				//7
			arS.add("私も他の人に\nいいわね！してもらえる\nような立派な家を\n建てないと…");				//8
			arS.add("たくさんいいわね！\nされるといずれ\nいいことがあるかも\nしれないわ。");				//9
			arS.add("家の素材に何が\n使われてるのかを\n調べることもできるわ。");				//10
			arS.add("下の「アイテムを調べる」\nボタンを押した後\n気になる箇所を\nタッチしてみましょ。");	//11
			arS.add("右下にアイテムの\n名前が表示されるわ。\n勉強しないとね。");				//12
			arS.add("「お買い物」でこの家の\n持ち主が出品してる\nアイテムを見て\n買うことができるわ。");		//13
			arS.add("何かいいものや\nまだ持ってないもの、\nお得なものがないか\nチェックすると\nいいかもね。");			//14
			arS.add("もしかしたら家に\n使われてるレアアイテムを\n出品してるかも\nしれないわ。");			//15
			arS.add("家がそのまま\n広告塔になるってわけね。");			//16
			arS.add("もし明らかに\nおかしい家を発見したら\n「違反報告」をしてね。");			//17
			arS.add("なるべく使いたくない\n機能だけど…\nま、一応ね。");			//18
			arS.add("こんなとこかしら。\nゆっくり見てきましょ。");			//19
			// Hands the 19 lines to the tutorial helper. It consumes touches until myTouchEvent
			// reports the end.
			ttc.set(arS, ENUM_TUTORIAL.BROWS,true);
		
		}
		
		// Needed because z-indexes were assigned after the entities were attached.
		sortChildren();
		myhud.sortChildren();
		
		// The theme is started only when the player is not already in state 1, matching the guard
		// around prepareBGM in plusLoadContents.
		if(gd.bzm.getState()!=1){
			gd.bzm.playStart();
		}
		
	}
	/**
	 * Runs before prepare. It creates the helpers that prepare calls and loads the theme only if
	 * music is not already in state 1.
	 */
	@Override
	public void plusLoadContents() {
		bhc=new BuildHouseClass(this);
		ttc=new TutorialClass(this);
		
		//BGM関連
		if(gd.bzm.getState()!=1){
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		}
	}
	@Override
	public void plusEndSceneRelease() {
		print("endscene");
	}
	/**
	 * The back key ends the game in every phase, including during network waits. The method always
	 * returns false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent _keyEvent) {
		if(_keyEvent.getAction()==KeyEvent.ACTION_DOWN){
			switch(_keyEvent.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				//終了メソッド呼ぶ
				ma.GameFinish();
				break;
			}
		}
		return false;
	}

	/**
	 * Each frame it updates the house, then polls cs_market for whichever CONNECT phase is active.
	 * The other phases do nothing here.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		bhc.update();
		
		// Success shows the list (set_market_main switches to MARKET_MAIN). Any other settled
		// status (FAILED, ANOTHERFAILED, EXBNE, ERROR, or FAILED forced by the timeout) shows the
		// generic error. WAIT keeps waiting.
		if(phase==PHASE.MARKET_CONNECT){	//マーケットデータを参照中
			
			if(cs_market==Connected_Status.SUCCESS){	//成功
				cw_market.det();
				set_market_main();
			}else if(cs_market!=Connected_Status.WAIT){	//その他→タイムアウトしてない場合はエラーにカウント
				phase=PHASE.MARKET_CONNECT_RESULT;
				cw_market.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
			}
			count_timeout++;
			if(count_timeout>=60*10){	//10秒以上たったらエラーに
				cs_market=Connected_Status.FAILED;
				count_timeout=0;
			}
			
		}else if(phase==PHASE.MARKET_BUY_CONNECT){	//マーケットから購入を試みた場合。
			if(cs_market==Connected_Status.SUCCESS){
				phase=PHASE.MARKET_BUY_RESULT;
				cw_market_buy.setResult("購入に成功しました。");
				
				gd.pse(SOUNDS.BUY);
				
				// The purchase is applied locally only after the server answers ok. selMnum still
				// points at the chosen slot, because gd.rmd_base is not refetched until OK is
				// pressed.
				pd.plusBag(gd.rmd_base[selMnum].itemID, gd.rmd_base[selMnum].kosu, true);
				pd.coin.minus(gd.rmd_base[selMnum].price, true);
				
				// Ticket items grant both the bag item and a ticket of the same ID and count.
				if(gd.getBoc_id(gd.rmd_base[selMnum].itemID).isChicket()){	//チケットなら
					pd.plusTicket(gd.rmd_base[selMnum].itemID, gd.rmd_base[selMnum].kosu, true);
				}
				
			}else if(cs_market==Connected_Status.FAILED){
				phase=PHASE.MARKET_BUY_RESULT;
				cw_market_buy.setResult("購入に失敗しました。\nアイテムが見つかりません。\n出品者がアイテムを削除したかもしれません。");
			}else if(cs_market==Connected_Status.ANOTHERFAILED){
				phase=PHASE.MARKET_BUY_RESULT;
				cw_market_buy.setResult("購入に失敗しました。\nアイテムが見つかりません。\n他の誰かが先に購入してしまったようです。");
			}else if(cs_market==Connected_Status.ERROR){
				phase=PHASE.MARKET_BUY_RESULT;
				cw_market_buy.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
			}
			
		}else if(phase==PHASE.HOMERU_IP_DAY_CONNNECT){	//いいわね日補充通信開始
			if(cs_market==Connected_Status.SUCCESS){
				phase=PHASE.HOMERU_IP_DAY_RESULT;
				pd.setIiwane(10, true);	//10に設定
				cw_ipd.setResult("10いいわね分の回数が加算されました。\nまた明日以降ご利用ください。");
				
			}else if(cs_market==Connected_Status.FAILED){
				phase=PHASE.HOMERU_IP_DAY_RESULT;
				cw_ipd.setResult("取得に失敗しました。\nまだ日付が変わっていないようです。");
				
			}else if(cs_market==Connected_Status.ANOTHERFAILED){
				phase=PHASE.HOMERU_IP_DAY_RESULT;
				pd.plusIiwane(5, true);
				cw_ipd.setResult("日付データが壊れているようです。\n日付データをリセットしましたので、また明日以降にご利用ください。\nお見舞いに5いいわね分の回数を加算しておきます。");
				
			}else if(cs_market==Connected_Status.ERROR){
				phase=PHASE.HOMERU_IP_DAY_RESULT;
				cw_ipd.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
				
			}
			
		}else if(phase==PHASE.REPORT_CONNECT){	//違反報告
			if(cs_market==Connected_Status.SUCCESS){
				phase=PHASE.REPORT_RESULT;
				cw_report.setResult("報告が完了しました。ご協力ありがとうございます。\n精査の結果あまりにひどいものであった場合対処いたします。");
				
			}else if(cs_market!=Connected_Status.WAIT){	//その他→タイムアウトしてない場合はエラーにカウント
				phase=PHASE.REPORT_RESULT;
				cw_report.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
				
			}
			
		}
		
		
		// Called on every frame, after the phase checks.
		batchDetLoop();
		
	}

	/**
	 * Touches are handled in two steps. A press marks which visible button was hit, and the
	 * release or cancel performs the action for that button and changes the phase.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		// The coordinates are stored in pos before any branch runs.
		pos.x=pSceneTouchEvent.getX();
		pos.y=pSceneTouchEvent.getY();
		
		// During the tutorial, no scene button responds. When the helper reports the end, control
		// returns to the saved phase.
		if(phase==PHASE.TUTORIAL){
			if(ttc.myTouchEvent(pSceneTouchEvent)){	//終わったら戻る
				phase=lastPhase;
			}
			return false;
		}
		
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
			
			if(phase==PHASE.MAIN){
				bt_main_homeru.checkTouch(sheet_main);
				bt_main_search.checkTouch(sheet_main);
				bt_main_market.checkTouch(sheet_main);
				bt_main_report.checkTouch(sheet_main);
				bt_main_return.checkTouch(sheet_main);
				
				bt_share.checkTouch(sheet_main);
				
			}else if(phase==PHASE.MARKET_CONNECT_RESULT){	//マーケットエラー
				
				// Overlay buttons are tested without a parent entity, while the bottom bar and
				// search sheet pass theirs.
				cw_market.bt_ok.checkTouch();
				
			}else if(phase==PHASE.MARKET_MAIN){	//マーケットメイン(品ぞろえのみ)
				for(int i=0;i<bt_market_buy.length;i++){
					bt_market_buy[i].checkTouch();
				}
				
				bt_market_back.checkTouch();
				
			}else if(phase==PHASE.MARKET_BUY_CHECK){	//マーケットチェック
				bt_marketCheck_ok.checkTouch();
				bt_marketCheck_cancel.checkTouch();
				
			}else if(phase==PHASE.MARKET_BUY_RESULT){	//購入段階結果
				cw_market_buy.bt_ok.checkTouch();
				
			}else if(phase==PHASE.ITEMSEARCH){	//アイテム探し
				
				// Any press that is not on the back button is a lookup. Every scene child tagged
				// as a house object under the touch point is collected, then sorted by z-index,
				// highest first, so index 0 is the topmost item. For example, overlapping items at
				// z 3 and z 7 resolve to the z-7 item.
				if(!bt_search_back.checkTouch(sheet_search)){
					ArrayList<Sprite> arItem=new ArrayList<Sprite>();	//やめるボタンでないなら
					for(int i=0;i<getChildCount();i++){
						if(getChildByIndex(i).getTag()==bhc.TAG_OBJECT){	//家に置かれたアイテムのタグ
							Sprite spr=(Sprite)getChildByIndex(i);
							if(Col.hitcheck(this,spr)){
								arItem.add(spr);
							}
						}
					}
					if(arItem.size()>0){	//z-indexで並び替え
						
						// The comparator returns -1 when the first sprite has the higher z-index,
						// which gives descending order.
						try{
							Collections.sort(arItem,
									new Comparator<Sprite>(){	//付け替え
									@Override
									public int compare(Sprite tsb1,Sprite tsb2){
										int lastz=tsb1.getZIndex()-tsb2.getZIndex();
										if(lastz>0)return -1;
										else if(lastz<0)return 1;
										else return 0;
									}
								}
							);
						}catch(Exception e){e.printStackTrace();}
					
						// House object sprites must carry a UDClass as user data. Its ID is turned
						// into the display name.
						UDClass tudc=(UDClass)arItem.get(0).getUserData();
						String itemid=tudc.ID;
						
						text_sitemname.setVisible(true);
						text_sitemname.setText("【"+gd.getItemNameInID(itemid)+"】");
						// Right-aligned at x=990 each time, because the width changes with the
						// name.
						text_sitemname.setPosition(990-text_sitemname.getWidth(), 40-text_sitemname.getHeight()/2);
						gd.pse(SOUNDS.PRESS);
					}else{
						// A touch on empty space hides the previous name.
						text_sitemname.setVisible(false);
					}
				}
				
			}else if(phase==PHASE.HOMERU_MAIN){
				
				bt_homeru_back.checkTouch();
				bt_homeru_iiwane.checkTouch();
				bt_homeru_plus.checkTouch();
				
			}else if(phase==PHASE.HOMERU_IIWANEPLUS){
				
				bt_iiwaneplus_back.checkTouch();
				bt_ip_day.checkTouch();
				bt_ip_buy.checkTouch();
				
			}else if(phase==PHASE.HOMERU_IP_DAY_RESULT){
				
				cw_ipd.bt_ok.checkTouch();
				
			}else if(phase==PHASE.REPORT_MAIN){	//違反報告設定
				bt_report_ok.checkTouch();
				bt_report_back.checkTouch();
				
				// Every tick box under the touch toggles, and the display and report button are
				// refreshed after each toggle.
				for(int i=0;i<bts_rcheck.length;i++){
					if(Col.hitcheck(this,bts_rcheck[i])){
						isRcheck[i]=!isRcheck[i];
						update_sheet_report();
					}
				}
				
			}else if(phase==PHASE.REPORT_CHECK){
				
				bt_report_check_ok.checkTouch();
				bt_report_check_cancel.checkTouch();
				
			}else if(phase==PHASE.REPORT_RESULT){
				
				cw_report.bt_ok.checkTouch();
				
			}
			
		}else if(pSceneTouchEvent.getAction()!=TouchEvent.ACTION_MOVE){
			if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP || pSceneTouchEvent.getAction()==TouchEvent.ACTION_CANCEL){
				if(phase==PHASE.MAIN){
					if(bt_main_homeru.checkRelease(sheet_main)){
						// Opening the praise window refreshes the remaining count and the house's
						// total first, so the numbers are current.
						phase=PHASE.HOMERU_MAIN;
						rect_homeru.setVisible(true);
						sheet_homeru.setVisible(true);
						
						update_sheet_homeru();
						
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_main_search.checkRelease(sheet_main)){
						phase=PHASE.ITEMSEARCH;
						sheet_main.setVisible(false);
						sheet_search.setVisible(true);
						
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_main_market.checkRelease(sheet_main)){
						// The order matters: the phase and the waiting notice are set, and
						// cs_market is reset, before the request is queued.
						phase=PHASE.MARKET_CONNECT;	//切り替え
						rect_market.setVisible(true);
						cw_market.set();
						
						gd.pse(SOUNDS.DECIDE);
						
						phpAccess_GetMarketData();
					}else if(bt_main_report.checkRelease(sheet_main)){
						phase=PHASE.REPORT_MAIN;
						rect_report.setVisible(true);
						sheet_report_main.setVisible(true);
						
						// Each opening starts with no reasons ticked, so the report button starts
						// dark.
						for(int i=0;i<isRcheck.length;i++){
							isRcheck[i]=false;
						}
						update_sheet_report();

						gd.pse(SOUNDS.DECIDE);
						
					}else if(bt_main_return.checkRelease(sheet_main)){
						// MOVE blocks further touches during the 0.4-second fade. When the fade
						// finishes, the scene is released and the lobby is loaded.
						phase=PHASE.MOVE;	//移動段階設定
						setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new OnlineLobbyScene(ma),true);
							}
						});
						
						gd.pse(SOUNDS.CANCEL);
						
					}else if(bt_share.checkRelease(sheet_main)){
						
						gd.pse(SOUNDS.DECIDE);
						
						// The shared message names the house owner and the house.
						String str=gd.rhd_onesHouse.PlayerName+"さんの"+"【"+gd.rhd_onesHouse.HouseName+"】"+"に遊びに来ています。";
						sendTweet(str +"\nレミリアいじり仮住まいのお嬢様"
								+"　http://bit.ly/2SyWUU2"+"　#レミリア仮住まい");
						
					}
				}else if(phase==PHASE.MARKET_CONNECT_RESULT){	//マーケットエラー
					
					// Dismissing the error closes the whole market backdrop and returns to the
					// main bar.
					if(cw_market.bt_ok.checkRelease()){
						cw_market.det();
						
						rect_market.setVisible(false);
						
						phase=PHASE.MAIN;
						
						gd.pse(SOUNDS.CANCEL);
					}
					
				}else if(phase==PHASE.MARKET_MAIN){	//マーケットメイン(品ぞろえのみ)
					if(bt_market_back.checkRelease()){
						
						phase=PHASE.MAIN;
						rect_market.setVisible(false);
						sheet_market.setVisible(false);

						gd.pse(SOUNDS.CANCEL);
					}
					// Releasing slot i records it in selMnum and builds the confirmation from that
					// slot's item name, count and price. A line is added when the item also grants
					// a ticket.
					for(int i=0;i<bt_market_buy.length;i++){
						if(bt_market_buy[i].checkRelease()){
							phase=PHASE.MARKET_BUY_CHECK;
							
							sheet_market.setVisible(false);
							sheet_marketCheck.setVisible(true);
							
							selMnum=i;
							String str=gd.rhd_onesHouse.PlayerName+"さんから\n"
									+gd.getItemNameInID(gd.rmd_base[selMnum].itemID)+" "+gd.rmd_base[selMnum].kosu+"個を\n"
									+gd.rmd_base[selMnum].price+"コインで購入します。";
							if(gd.getBoc_id(gd.rmd_base[selMnum].itemID).isChicket()){
								str+="\nこのアイテムを購入すると同時にチケットも入手できます。";
							}
							str+="\nよろしいですか？";
							text_marketCheck.setText(str);
							text_marketCheck.setPosition(500-text_marketCheck.getWidth()/2, 60);

							gd.pse(SOUNDS.PRESS);
						}
					}
					
				}else if(phase==PHASE.MARKET_BUY_CHECK){	//マーケットチェック
					
					// Hides both market sheets before the wait. cw_market_buy.set() resets
					// cs_market before the purchase request is queued.
					if(bt_marketCheck_ok.checkRelease()){
						phase=PHASE.MARKET_BUY_CONNECT;
						sheet_marketCheck.setVisible(false);
						sheet_market.setVisible(false);
						cw_market_buy.set();
						
						gd.pse(SOUNDS.DECIDE);
						
						phpAccess_MarketBuyCheck();
					}else if(bt_marketCheck_cancel.checkRelease()){
						sheet_marketCheck.setVisible(false);
						phase=PHASE.MARKET_CONNECT;
						cw_market.set();
						gd.pse(SOUNDS.CANCEL);
						
						phpAccess_GetMarketData();
					}
					
				}else if(phase==PHASE.MARKET_BUY_RESULT){	//購入段階結果
					// After any purchase result, the market is fetched again, so the list reflects
					// the server's current stock.
					if(cw_market_buy.bt_ok.checkRelease()){
						cw_market_buy.det();
						
						phase=PHASE.MARKET_CONNECT;
						cw_market.set();
						
						phpAccess_GetMarketData();
						
						gd.pse(SOUNDS.PRESS);
					}
					
				}else if(phase==PHASE.ITEMSEARCH){
					
					if(bt_search_back.checkRelease(sheet_search)){
						
						phase=PHASE.MAIN;
						sheet_search.setVisible(false);
						sheet_main.setVisible(true);
						text_sitemname.setVisible(false);
						gd.pse(SOUNDS.CANCEL);
						
					}
					
				}else if(phase==PHASE.HOMERU_MAIN){
					
					if(bt_homeru_back.checkRelease()){	//戻る
						phase=PHASE.MAIN;
						rect_homeru.setVisible(false);
						sheet_homeru.setVisible(false);
						gd.pse(SOUNDS.CANCEL);
					}else if(bt_homeru_iiwane.checkRelease()){
						// Each release spends one praise, bumps the local total and posts the
						// praise. The local total is updated without waiting for the server, since
						// PlusPraiseHouse ignores the response.
						pd.minusIiwane(1, true);
						gd.rhd_onesHouse.PraiseCount++;
						update_sheet_homeru();
						
						phpAccess_PlusPraiseHouse();
						
						gd.pse(SOUNDS.HOMERU);
						
					}else if(bt_homeru_plus.checkRelease()){
						// Switches sheets inside the same backdrop, so rect_homeru stays visible.
						phase=PHASE.HOMERU_IIWANEPLUS;
						sheet_homeru.setVisible(false);
						sheet_iiwaneplus.setVisible(true);
						
						update_sheet_ip();
						
						gd.pse(SOUNDS.PRESS);
					}
					
				}else if(phase==PHASE.HOMERU_IIWANEPLUS){
					
					if(bt_iiwaneplus_back.checkRelease()){
						phase=PHASE.HOMERU_MAIN;
						sheet_iiwaneplus.setVisible(false);
						sheet_homeru.setVisible(true);
						// The praise sheet is refreshed on return, because the refill screen may
						// have changed the remaining count.
						update_sheet_homeru();
						
						gd.pse(SOUNDS.CANCEL);
						
					}else if(bt_ip_day.checkRelease()){
						// Only the refill sheet is hidden. The waiting notice appears over the
						// still-visible backdrop, and cs_market is reset before the date check is
						// sent.
						phase=PHASE.HOMERU_IP_DAY_CONNNECT;
						sheet_iiwaneplus.setVisible(false);
						cw_ipd.set();
						
						phpAccess_CompareTime();
						
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_ip_buy.checkRelease()){
						// Spends 20 coins for one praise, then refreshes the coin and count
						// labels.
						pd.coin.minus(20, true);
						pd.plusIiwane(1, true);
						update_sheet_ip();
						
						gd.pse(SOUNDS.BUY);
					}
					
				}else if(phase==PHASE.HOMERU_IP_DAY_RESULT){	//いいわね日補充結果
					
					// Returns to the refill sheet, not the praise sheet, with refreshed counts.
					if(cw_ipd.bt_ok.checkRelease()){
						phase=PHASE.HOMERU_IIWANEPLUS;
						cw_ipd.det();
						sheet_iiwaneplus.setVisible(true);
						update_sheet_ip();
						
						gd.pse(SOUNDS.PRESS);
					}
					
				}else if(phase==PHASE.REPORT_MAIN){	//違反報告設定
					
					if(bt_report_ok.checkRelease()){
						phase=PHASE.REPORT_CHECK;
						sheet_report_main.setVisible(false);
						sheet_report_check.setVisible(true);
						// The confirmation text is built from the current ticks before it is
						// shown.
						update_sheet_report_check();
						
						gd.pse(SOUNDS.PRESS);
					}else if(bt_report_back.checkRelease()){
						phase=PHASE.MAIN;
						rect_report.setVisible(false);
						sheet_report_main.setVisible(false);
						
						gd.pse(SOUNDS.CANCEL);
					}
					
				}else if(phase==PHASE.REPORT_CHECK){	//違反報告確認
					
					if(bt_report_check_ok.checkRelease()){
						phase=PHASE.REPORT_CONNECT;
						sheet_report_check.setVisible(false);
						
						// The notice resets cs_market before the report is queued. The tick flags
						// are read when the request body is built.
						cw_report.set();
						
						phpAccess_SendReport();
						
						gd.pse(SOUNDS.DECIDE);
						
						
					}else if(bt_report_check_cancel.checkRelease()){
						phase=PHASE.REPORT_MAIN;
						sheet_report_check.setVisible(false);
						sheet_report_main.setVisible(true);
						
						gd.pse(SOUNDS.CANCEL);
					}
					
				}else if(phase==PHASE.REPORT_RESULT){	//違反報告通信終了
					
					if(cw_report.bt_ok.checkRelease()){
						
						phase=PHASE.MAIN;
						rect_report.setVisible(false);
						cw_report.det();
						
						gd.pse(SOUNDS.PRESS);
					}
					
				}
				// Cleared after every release or cancel, whichever phase handled it.
				lastbt=null;
			}
		}
		return false;
	}

	private void setSheet_main(){
		sheet_main.setVisible(true);
	}
	/**
	 * Called from the update loop once the fetch succeeds, so the slots are already filled when
	 * the list is drawn.
	 */
	private void set_market_main(){
		phase=PHASE.MARKET_MAIN;
		sheet_market.setVisible(true);
		
		update_market_main();
	}
	/**
	 * Queues the previous item images (tagged TAG_MARKETITEM) in delent, then decides for each
	 * slot whether to show it. A slot is hidden if it has no item, is sold, has an unknown item,
	 * has a sell category of 3 or more, or has category 1 or 2 with more than one piece. So a
	 * category-1 item is shown for a single piece and hidden as a 2-piece set, while a category-0
	 * item with count 5 shows as a 5-piece set.
	 */
	private void update_market_main(){	//ウィンドウで表示されている部分のアップデート
		
		//子エンティティ入れ替え(アイテム)
		for(int i=0;i<sheet_market.getChildCount();i++){
			// Old images are only queued here. The new images are attached in the same pass, so
			// both exist until delent is processed.
			if(sheet_market.getChildByIndex(i).getTag()==TAG_MARKETITEM){
				delent.add(sheet_market.getChildByIndex(i));
			}
		}
		// Stays true only if no slot was shown, which selects the "nothing listed or all sold"
		// message.
		boolean flg=true;
		
		//アイテム購入画面描き換え
		for(int i=0;i<gd.rmd_base.length;i++){	//5
			if(gd.rmd_base[i].itemID.isEmpty()||gd.rmd_base[i].sold){
				
				text_market_ones[i].setVisible(false);
				bt_market_buy[i].setVisible(false);
				
			}else{
				
				if(gd.getBoc_id(gd.rmd_base[i].itemID)==null){
					text_market_ones[i].setVisible(false);
					bt_market_buy[i].setVisible(false);
					
				}else if(gd.getBoc_id(gd.rmd_base[i].itemID).getSellCategory()>=3){	//3以上の出品の場合は(販売しない)
					text_market_ones[i].setVisible(false);
					bt_market_buy[i].setVisible(false);
					
				}else if(gd.getBoc_id(gd.rmd_base[i].itemID).getSellCategory()>=1&&gd.rmd_base[i].kosu>1){	//他に出品してるかつ複数個の場合
					text_market_ones[i].setVisible(false);
					bt_market_buy[i].setVisible(false);
					
				}else{
					
					text_market_ones[i].setVisible(true);	//表示
					bt_market_buy[i].setVisible(true);		
					
					String str=gd.getItemNameInID(gd.rmd_base[i].itemID)+"\n";
					if(gd.rmd_base[i].kosu>=2){str+=gd.rmd_base[i].kosu+"個セット\n";}
					else{str+="1個\n";}
					str+=gd.rmd_base[i].price+"コイン";
					if(gd.getBoc_id(gd.rmd_base[i].itemID).isChicket()){
						str+="\nチケットあり";
					}
					text_market_ones[i].setText(str);
					//再設定
					text_market_ones[i].setPosition(i*200+100-text_market_ones[i].getWidth()/2, 300);
					
					//イメージ表示
					Sprite sp=getSprite(gd.getItemtex().get(gd.rmd_base[i].itemID));
					sp.setPosition(i*200+100-sp.getWidth()/2, 200-sp.getHeight()/2);
					sp.setZIndex(10);
					sp.setTag(TAG_MARKETITEM);
					sheet_market.attachChild(sp);
					
					// The image's z-index of 10 keeps it under the column text (20) and the header
					// text (15).
					sheet_market.sortChildren();
					
					// The buy button is shown dark when coins are below the price. For example, 50
					// coins against a price of 80 darkens it.
					if(pd.coin.getVal()>=gd.rmd_base[i].price){
						bt_market_buy[i].setBindColor_Reset();
					}else{
						bt_market_buy[i].setBindColor_Dark();
					}
					
					flg=false;	//なにかしらの商品がある場合
				}
				
			}
		}
		
		if(flg){
			text_market_main.setText(gd.rhd_onesHouse.PlayerName+"さんはアイテムを出品していないか\nすべて売り切れているようです。");
			text_market_main.setPosition(500-text_market_main.getWidth()/2, 300);
		}else{
			text_market_main.setText(gd.rhd_onesHouse.PlayerName+"さんの出品物一覧です。\n現在の所持コイン："+pd.coin.getVal());
			text_market_main.setPosition(500-text_market_main.getWidth()/2, 20);
		}
		
	}
	/**
	 * The praise button is shown dark once the remaining count is 0 or less, and reset otherwise.
	 */
	private void update_sheet_homeru(){
		
		text_homeru_last.setText("残りいいわね！回数："+pd.getIiwane());
		text_homeru_last.setPosition(500-text_homeru_last.getWidth()/2, 180);
		text_homeru_praise.setText("この家の総合いいわね！数："+gd.rhd_onesHouse.PraiseCount);
		text_homeru_praise.setPosition(500-text_homeru_praise.getWidth()/2, 150);
		
		if(pd.getIiwane()<=0){
			bt_homeru_iiwane.setBindColor_Dark();
		}else{
			bt_homeru_iiwane.setBindColor_Reset();
		}
	}
	/**
	 * Both refill buttons are dark at 10 or more praises. The buy button is also dark below 20
	 * coins. For example, 7 praises and 15 coins leaves the daily button normal and the buy button
	 * dark.
	 */
	private void update_sheet_ip(){	//いいわね補充
		
		text_ip_main.setText(
				"いいわねボタンを押せる回数を補充します。\n"
				+"以下のいずれかの方法で補充が可能です。\n"
				+"最大で10回まで保持できます。\n"
				+"現在のいいわね可能回数："+pd.getIiwane());
		text_ip_main.setPosition(500-text_ip_main.getWidth()/2, 20);
		text_ip_buy.setText("20コインでいいわね回数を1購入できます。\n所持コイン："+pd.coin.getVal());
		// Only x is recentred. The label keeps its y of 290, and its second line grows downward.
		text_ip_buy.setX(500-text_ip_buy.getWidth()/2);
		
		if(pd.getIiwane()<10){	//最大値以下
			bt_ip_day.setBindColor_Reset();
			bt_ip_buy.setBindColor_Reset();
		}else{
			bt_ip_day.setBindColor_Dark();
			bt_ip_buy.setBindColor_Dark();
		}
		
		if(pd.coin.getVal()<20){
			bt_ip_buy.setBindColor_Dark();
		}
		
	}
	
	/**
	 * Tile 1 is the ticked image and tile 0 the unticked one. The report button is reset only when
	 * at least one reason is ticked.
	 */
	private void update_sheet_report(){
		boolean flg=false;
		for(int i=0;i<bts_rcheck.length;i++){
			if(isRcheck[i]){bts_rcheck[i].setCurrentTileIndex(1);}
			else{bts_rcheck[i].setCurrentTileIndex(0);}
			if(isRcheck[i]){flg=true;}
		}
		if(flg){
			bt_report_ok.setBindColor_Reset();
		}else{
			bt_report_ok.setBindColor_Dark();
		}
	}
	/**
	 * Lists each ticked reason in index order under the owner's name, followed by the confirmation
	 * question.
	 */
	private void update_sheet_report_check(){
		String str="プレイヤー「"+gd.rhd_onesHouse.PlayerName+"」を";
		if(isRcheck[0]){str+="\n【プレイヤー名が不適切】";}
		if(isRcheck[1]){str+="\n【家の名前が不適切】";}
		if(isRcheck[2]){str+="\n【家の造形が不適切】";}
		if(isRcheck[3]){str+="\n【アイテム不正販売】";}
		if(isRcheck[4]){str+="\n【いいわね数が異常値】";}
		str+="\nで報告します。\n報告者の名前も同時に記録されます。ご了承ください。\n本当に違反報告を行いますか？";
		
		text_report_check.setText(str);
		text_report_check.setPosition(500-text_report_check.getWidth()/2, 100);
		
	}
	
	/**
	 * Fetches the owner's market listing. Runs on the UI thread and clears every slot before
	 * queuing, so a failed fetch leaves empty slots rather than the previous list.
	 */
	public void phpAccess_GetMarketData(){
		ma.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final String PHP_NAME="GetMarketData";
				final String MY_ADRESS=GetPostAdr.get(ma,PHP_NAME);
				
				//クリア
				for(ReceiveMarketData rmd:gd.rmd_base){
					rmd.reset();
				}
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						MY_ADRESS,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								//通信成功したとき(Success)
								
								Log.d(PHP_NAME,"end:"+response);
								
								// The plain-text answers "failed" and "anotherfailed" are mapped
								// before any JSON parsing is attempted.
								if(response.equals("failed")){	//アイテムが見つからなかった
									cs_market=Connected_Status.FAILED;
								}else if(response.equals("anotherfailed")){
									cs_market=Connected_Status.ANOTHERFAILED;
								}else{
									for(int i=0;i<gd.rmd_base.length;i++){
										gd.rmd_base[i].reset();	//クリア
									}
									try {
										// The expected body is an object whose "toJSON" array
										// holds objects with ITEM_0 to ITEM_4. Each non-empty
										// string is handed to setData for that slot, and a later
										// array element overwrites an earlier one for the same
										// slot.
										JSONObject object = new JSONObject(response);
										JSONArray jArray = object.getJSONArray("toJSON");
										for(int i=0;i<jArray.length();i++){
											JSONObject data = jArray.getJSONObject(i);
											
											// The fixed count of 5 means every key from ITEM_0 to
											// ITEM_4 must be present. A missing key throws
											// JSONException and lands in the catch below.
											for(int j=0;j<5;j++){
												String test=data.getString("ITEM_"+j);
												if(!test.isEmpty()){
													gd.rmd_base[j].setData(test);
												}
											}
											
										}
										
										cs_market=Connected_Status.SUCCESS;
										
									} catch (JSONException e) {
										e.printStackTrace();
										// A body that cannot be parsed but contains "null" is
										// reported as EXBNE. Any other parse failure is FAILED,
										// and the update loop shows the error text for both.
										if(response.contains("null")){
											Log.d(PHP_NAME,"JSON NULL");	//値がnull
											cs_market=Connected_Status.EXBNE;
										}else{
											Log.d(PHP_NAME,"JSON FAILED");
											cs_market=Connected_Status.FAILED;
										}
									}
									  
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//通信エラーが発生したとき(Error)
								Log.d(PHP_NAME,"Error");
								cs_market=Connected_Status.ERROR;
							}
						}
						){
							@Override
							protected Map<String, String> getParams() {
								//Postデータ設定
								Map<String, String> param = new HashMap<String, String>();
								// The market is looked up by the house owner's name.
								param.put("PlayerName", gd.rhd_onesHouse.PlayerName);
								return param;
								
							}
						};
				ma.postQueue.add(stringRequest);	//処理
			}
		});
	}
	
	/**
	 * Asks the server to sell the chosen slot. "ok" maps to SUCCESS, "failed" to FAILED,
	 * "anotherfailed" to ANOTHERFAILED, and anything else, including network errors, to ERROR.
	 */
	public void phpAccess_MarketBuyCheck(){			//購入通信
		ma.runOnUiThread(new Runnable(){ 
			@Override
			public void run() {
				final String PHP_NAME="MarketBuyCheck";
				final String MY_ADRESS=GetPostAdr.get(ma, PHP_NAME);
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						MY_ADRESS,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								//通信成功したとき(Success)
								
								Log.d(PHP_NAME,"end:"+response);
								
								if(response.equals("failed")){	//アイテムが見つからなかった
									cs_market=Connected_Status.FAILED;
								}else if(response.equals("anotherfailed")){	//他の誰かが先に購入した
									cs_market=Connected_Status.ANOTHERFAILED;
								}else if(response.equals("ok")){
									cs_market=Connected_Status.SUCCESS;
								}else{
									cs_market=Connected_Status.ERROR;
								}
								
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//通信エラーが発生したとき(Error)
								Log.d(PHP_NAME,"Error");
								cs_market=Connected_Status.ERROR;
							}
						}
						){
							@Override
							protected Map<String, String> getParams() {
								//Postデータ設定
								Map<String, String> param = new HashMap<String, String>();
								param.put("PlayerName",gd.rhd_onesHouse.PlayerName);
								// The slot index is sent as a decimal string, for example "2" for
								// the third column.
								param.put("Shelf", selMnum+"");
								return param;
								
							}
						};
				ma.postQueue.add(stringRequest);	//処理
			}
		});
	}
	
	/**
	 * Posts one praise for the owner and house name. Neither listener writes cs_market, so the
	 * call never disturbs another flow's status and its result is only logged.
	 */
	public void phpAccess_PlusPraiseHouse(){			//褒める
		ma.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final String PHP_NAME="PlusPraiseHouse";
				final String MY_ADRESS=GetPostAdr.get(ma, PHP_NAME);
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						MY_ADRESS,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								//通信成功したとき(Success)
								Log.d(PHP_NAME,"end:"+response);
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//通信エラーが発生したとき(Error)
								Log.d(PHP_NAME,"Error");
							}
						}
						){
							@Override
							protected Map<String, String> getParams() {
								//Postデータ設定
								Map<String, String> param = new HashMap<String, String>();
								param.put("PlayerName", gd.rhd_onesHouse.PlayerName);
								param.put("HouseName",gd.rhd_onesHouse.HouseName);
								return param;
								
							}
						};
				ma.postQueue.add(stringRequest);	//処理
						
			}
		});
	}
	
	/**
	 * Asks the server whether the daily refill is available. Unlike the other requests, it
	 * identifies the local player by name and ID, not the house owner.
	 */
	public void phpAccess_CompareTime(){
		ma.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final String PHP_NAME="CompareTime";
				final String MY_ADRESS=GetPostAdr.get(ma, PHP_NAME);
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						MY_ADRESS,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								//通信成功したとき(Success)
								Log.d(PHP_NAME,"end:"+response);
								// The comments on each branch give the server's meaning. The
								// update loop turns each status into its own message.
								if(response.equals("failed")){		//最後に接続した日付と現在の日付が同じ
									cs_market=Connected_Status.FAILED;
								}else if(response.equals("anotherfailed")){	//記録されている日付が壊れている
									cs_market=Connected_Status.ANOTHERFAILED;
								}else if(response.equals("ok")){	//補充可能
									cs_market=Connected_Status.SUCCESS;
								}else{
									cs_market=Connected_Status.ERROR;
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//通信エラーが発生したとき(Error)
								Log.d(PHP_NAME,"Error");
								cs_market=Connected_Status.ERROR;
							}
						}
						){
							@Override
							protected Map<String, String> getParams() {
								//Postデータ設定
								Map<String, String> param = new HashMap<String, String>();
								param.put("PlayerName", pd.getPlayerName());
								param.put("IDcode",pd.getMyID());
								return param;
								
							}
						};
				ma.postQueue.add(stringRequest);	//処理
			}
		});
	}
	
	/**
	 * Sends the report, naming the owner, the house and the reporting player. Only "ok" is
	 * SUCCESS. Any other body is FAILED, and a network error is ERROR.
	 */
	public void phpAccess_SendReport(){
		ma.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final String PHP_NAME="SendReport";
				final String MY_ADRESS=GetPostAdr.get(ma, PHP_NAME);
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						MY_ADRESS,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								//通信成功したとき(Success)
								Log.d(PHP_NAME,"end:"+response);
								if(response.equals("ok")){
									cs_market=Connected_Status.SUCCESS;
								}else{
									cs_market=Connected_Status.FAILED;
								}
								
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								//通信エラーが発生したとき(Error)
								Log.d(PHP_NAME,"Error");
								cs_market=Connected_Status.ERROR;
							}
						}
						){
							@Override
							protected Map<String, String> getParams() {
								//Postデータ設定
								Map<String, String> param = new HashMap<String, String>();
								param.put("PlayerName", gd.rhd_onesHouse.PlayerName);
								param.put("HouseName", gd.rhd_onesHouse.HouseName);
								param.put("ReporterName", pd.getPlayerName());
								
								// Reason holds one character per tick box in index order. For
								// example, ticking boxes 0 and 2 sends "10100". Volley reads it
								// when it builds the request body.
								String str="";
								for(int i=0;i<isRcheck.length;i++){
									if(isRcheck[i]){str+="1";}
									else{str+="0";}
								}
								param.put("Reason",str);
								
								// Market is every slot of gd.rmd_base written as
								// itemID$count$price with "@" after each, so five slots give five
								// "@"-terminated records. The values are whatever the last market
								// fetch, if any, left in the slots.
								str="";
								for(int i=0;i<gd.rmd_base.length;i++){
									str+=gd.rmd_base[i].itemID+"$"+gd.rmd_base[i].kosu+"$"+gd.rmd_base[i].price;
									str+="@";
								}
								param.put("Market", str);
								
								return param;
								
							}
						};
				ma.postQueue.add(stringRequest);	//処理
			}
		});
	}
	
	/**
	 * Each constant supplies the lookup name, the asset path and whether to load it. The
	 * constructor registers only entries with isLoad true and a non-empty path.
	 */
	private enum TXS{	//テクスチャ
		cur_l{
			public String getName(){return "cur_l";}
			public String getCode(){return "common/cur_l";}
			public boolean isLoad(){return true;}
		},
		cur_mini_l{
			public String getName(){return "cur_mini_l";}
			public String getCode(){return "common/cur_mini_l";}
			public boolean isLoad(){return true;}
		},
		bt_longer{
			public String getName(){return "bt_longer";}
			public String getCode(){return "common/bt_longer";}
			public boolean isLoad(){return true;}
		},
		sp_houseunder{
			public String getName(){return "sp_houseunder";}
			public String getCode(){return "house/sp_houseunder";}
			public boolean isLoad(){return true;}
		},
		bt_share{
			public String getName(){return "bt_share";}
			public String getCode(){return "common/bt_share";}
			public boolean isLoad(){return true;}
		},
		window_300{
			public String getName(){return "window_300";}
			public String getCode(){return "common/window_300";}
			public boolean isLoad(){return true;}
		},
		bt_windowshift{
			public String getName(){return "bt_windowshift";}
			public String getCode(){return "house/bt_windowshift";}
			public boolean isLoad(){return true;}
		},
		sp_warn{
			public String getName(){return "sp_warn";}
			public String getCode(){return "house/sp_warn";}
			public boolean isLoad(){return true;}
		},
		bt_iiwane{
			public String getName(){return "bt_iiwane";}
			public String getCode(){return "common/bt_iiwane";}
			public boolean isLoad(){return true;}
		}
		;
		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad();//ロードするか否か
	}
	/**
	 * Each constant builds a definition with the lookup name, the asset path and a grid whose two
	 * numbers multiply to the tile count. For example, bt_default_set's 3 by 2 gives the six
	 * regions 0 to 5 used by the bar buttons, and bt_rcheck's 2 by 1 gives the ticked and unticked
	 * tiles.
	 */
	private enum TLTXS{	//Tiledテクスチャ
		bt_default_set{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3,2));
			}
		},
		bt_mini_set{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_mini_set", "common/bt_mini_set", new Intint(3,2));
			}
		},
		bt_middle_set{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set", new Intint(2,3));
			}
		},
		bt_rcheck{
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase("bt_rcheck", "common/bt_rcheck", new Intint(2,1));
			}
		}
		;
		public abstract DefineAnimatedSpriteBase getDas();
	}
	
	
}
