/*
 * Holds the state of an online lobby scene built on BaseScene, with no methods of its own. Each
 * group of fields, an Entity or Rectangle container with its texts, sprites and buttons, forms one
 * sheet of the lobby UI. Fields shared across sheets keep the current and previous PHASE, the text
 * being entered, and the selected shelf and price.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

public class OnlineLobbyScene extends BaseScene{
	private TutorialClass ttc;

	/**
	 * Two PHASE fields let the scene keep the prior phase alongside the current one.
	 */
	private PHASE lastPhase;
	private PHASE phase;

	private String tmpName;
	private String tmpPasscode;
	private Entity sheet_main;
	private BTTextSprite bt_register,bt_houseSet,bt_visit,bt_market;
	private Text text_playerName;

	private Entity sheet_register;
	private Sprite sp_nameplate;
	private Text text_tmpName;
	private BTTextSprite bt_register_ok;

	private Entity sheet_reconnect;
	private BTTextSprite bt_reconnect_passcode,bt_reconnect_restore;
	private Entity sheet_reconnect_passcode;
	private Sprite sp_nameplate_passcode;
	private Text text_tmpPasscode;
	private BTTextSprite bt_reconnect_passcode_ok;
	private Entity sheet_reconnect_restore;
	private Sprite sp_nameplate_restore,sp_passplate_restore;
	private BTTextSprite bt_reconnect_restore_ok;
	private Text text_restore_name,text_restore_pass;

	private Entity sheet_myhouseset;
	/**
	 * These four arrays all have length 4 and share an index, so each slot makes one row of a
	 * rectangle, a detail text and two buttons; changing the row count means resizing all four
	 * together.
	 */
	private Rectangle[] rect_listMyHouse = new Rectangle[4];
	private Text[] text_detailMyHouse = new Text[4];
	private BTTextSprite[] bt_listMyHouse_check = new BTTextSprite[4];
	private BTTextSprite[] bt_listMyHouse_delete = new BTTextSprite[4];

	private Entity sheet_houseSearch,sheet_houseSearchName;
	private Text text_hsn_Name;
	private Sprite sp_hsn_nameplate;
	private String hsnname;
	private BTTextSprite bt_hsn_ok;

	private Entity sheet_MarketList;
	/**
	 * The same parallel-row layout with five slots; rmd_sales below also has five entries.
	 */
	private Rectangle[] rect_MarketList = new Rectangle[5];
	private Text[] text_MarketList_detail = new Text[5];
	private BTTextSprite[] bt_MarketList_check = new BTTextSprite[5];
	private BTTextSprite[] bt_MarketList_delete = new BTTextSprite[5];
	private int selShelf;

	private Entity sheet_Market_price;
	private Text text_Market_price;
	/**
	 * text_OnesPrice, cur_up_mp, cur_dw_mp and onesnum all have three entries that share an index.
	 */
	private Text[] text_OnesPrice = new Text[3];
	private BTTextSprite bt_MarketPrice_ok;
	private BTsprite[] cur_up_mp = new BTsprite[3];
	private BTsprite[] cur_dw_mp = new BTsprite[3];
	/**
	 * Java zero-fills int arrays, so every entry starts at 0.
	 */
	private int[] onesnum = new int[3];
	private int sellPrice;
	private Rectangle sheet_MarketFinalCheck;
	private Text text_MarketFinalCheck;

	private Rectangle sheet_MarketDeleteCheck;
	private Text text_MarketDeleteCheck;

	private Entity sheet_market_sales;
	/**
	 * Elements start as null until assigned.
	 */
	private ReceiveMarketData[] rmd_sales=new ReceiveMarketData[5];
	private Text text_market_sales;

}
