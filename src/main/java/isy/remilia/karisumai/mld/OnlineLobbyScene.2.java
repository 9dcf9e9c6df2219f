/*
 * Holds the state of a lobby scene that extends BaseScene: a current and a previous PHASE value, a
 * ParallaxBackground with an int counter, and many AndEngine Entity and Rectangle containers, each
 * followed by the BTTextSprite buttons, Sprites and Text declared with it. Beside these sit
 * selection indices, a price, search flags, a name string, nine CONNECTWAIT fields, and one
 * ItemListClass and one TutorialClass reference. Every field is private, so only this class reads
 * or writes them.
 */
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

public class OnlineLobbyScene extends BaseScene {

	/**
	 * Both phase and lastPhase are PHASE values and start as null, so code reading either one
	 * before it is assigned gets null.
	 */
	private PHASE phase;
	private PHASE lastPhase;
	
	private ParallaxBackground plb;
	/**
	 * As an int field it starts at 0 when the scene object is constructed.
	 */
	private int count_plb;
	
	/**
	 * Each sheet here is a plain Entity used as a container, and it and its buttons stay null
	 * until they are assigned.
	 */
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
	
	/**
	 * Unlike most sheets this one is a Rectangle, an AndEngine shape with its own size and color,
	 * so it can draw a filled area rather than only group children.
	 */
	private Rectangle sheet_myhouseRegist_check;
	private BTTextSprite bt_myhouseRegist_ok;
	private BTTextSprite bt_myhouseRegist_cancel;
	
	/**
	 * Starts at 0 and isHouseOverride starts false, so a read before either is set sees index 0
	 * and no override.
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
	/**
	 * A boolean field, false until set.
	 */
	private boolean isRandomHouseSearch;
	
	private Entity sheet_houseSearchName;
	private Text text_hsn_main;
	private Sprite sp_hsn_nameplate;
	private Text text_hsn_Name;
	/**
	 * Starts as null rather than an empty string, so code must assign it before calling String
	 * methods on it.
	 */
	private String hsnname;
	private BTTextSprite bt_hsn_input;
	private BTTextSprite bt_hsn_ok;
	private BTTextSprite bt_hsn_back;
	
	private Entity sheet_anotherHouses;
	private Text text_anotherHouses;
	private BTTextSprite bt_anotherHouses_back;
	
	/**
	 * One of nine CONNECTWAIT fields in this class, each null until assigned.
	 */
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
	
	/**
	 * Both selShelf and sellPrice are ints that start at 0.
	 */
	private int selShelf;
	private int sellPrice;
	
	private CONNECTWAIT cw_market_get;
	private CONNECTWAIT cw_marketSales;
	
	private CONNECTWAIT cw_myhouse;
	
	private CONNECTWAIT cw_houseRegist;
	private CONNECTWAIT cw_houseDelete;
	private CONNECTWAIT cw_versionCheck;
	
	/**
	 * Null until assigned, like every other object field here.
	 */
	private TutorialClass ttc;
	
}
