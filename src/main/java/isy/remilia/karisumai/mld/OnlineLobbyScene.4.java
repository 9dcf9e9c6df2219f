/*
 * Declares the state of an online lobby scene built on BaseScene: phase markers, buttons, sheet
 * entities, result and check texts, rectangles, plate sprites, connection-wait fields and scratch
 * values for names, passcodes and selections. Apart from two arrays, no field gets a value where
 * it is declared, so references start null, ints at zero and booleans false.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.Connected_Status;
import miroTo.SOUNDS;
import miroTo.SPUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class OnlineLobbyScene extends BaseScene{

	/**
	 * Both phase fields start null until a value of PHASE is assigned.
	 */
	private PHASE phase, lastPhase;

	/**
	 * Only bt_myhouseset_regist_houses is initialized in this declaration: a four-slot array,
	 * indexes 0 to 3, whose elements stay null until each slot is filled.
	 */
	private BTTextSprite
	bt_back,
	bt_register, bt_reconnect, bt_visit, bt_houseSet, bt_market,
	bt_register_input, bt_register_ok, bt_register_back,
	bt_registerResult,
	bt_reconnect_back, bt_reconnect_passcode, bt_reconnect_restore,
	bt_reconnect_passcode_input, bt_reconnect_passcode_ok, bt_reconnect_passcode_back,
	bt_reconnect_passcodeResult,
	bt_reconnect_restore_inputname, bt_reconnect_restore_inputpass, bt_reconnect_restore_ok, bt_reconnect_restore_back,
	bt_reconnect_restoreResult,
	bt_myhouseset_back, bt_myhouseset_houseRegist, bt_myhouseset_houseCheck,
	bt_myhouseset_regist_back, bt_myhouseset_regist_houses[] = new BTTextSprite[4],
	bt_myhouseRegist_ok, bt_myhouseRegist_cancel,
	bt_listMyhouse_back,
	bt_myhouseDelete_ok, bt_myhouseDelete_cancel,
	bt_houseSearch_back, bt_houseSearch_random, bt_houseSearch_name,
	bt_hsn_back, bt_hsn_input, bt_hsn_ok,
	bt_anotherHouses_back,
	bt_market_main_back, bt_market_main_regist, bt_MarketList_back,
	bt_MarketPrice_ok,bt_MarketPrice_cancel,
	bt_MarketFinalCheck_ok,bt_MarketFinalCheck_cancel,
	bt_MarketDeleteCheck_ok,bt_MarketDeleteCheck_cancel,
	bt_market_sales_ok
	;
	
	/**
	 * Each sheet Entity is null until assigned, so anything attached to a sheet needs that sheet
	 * created first.
	 */
	private Entity 
	sheet_main,
	sheet_register, sheet_registerResult,
	sheet_reconnect, sheet_reconnect_passcode, sheet_reconnect_passcodeResult, sheet_reconnect_restore, sheet_reconnect_restoreResult,
	sheet_myhouseset, sheet_myhouseset_regist, sheet_listMyHouse,
	sheet_houseSearch, sheet_houseSearchName, sheet_anotherHouses,
	sheet_market_main, sheet_MarketList, sheet_Market_price, sheet_market_sales
	;
	
	private Text 
	text_registerResult,
	text_reconnect_passcodeResult,
	text_reconnect_restoreResult,
	text_myhouseRegist_check,
	text_myhouseDelete_check
	;
	
	private Rectangle
	sheet_myhouseRegist_check, sheet_myhouseDelete_check, sheet_MarketDeleteCheck, sheet_MarketFinalCheck
	;
	
	private Sprite
	sp_nameplate,
	sp_nameplate_passcode,
	sp_nameplate_restore, sp_passplate_restore,
	sp_hsn_nameplate
	;
	
	/**
	 * All eight CONNECTWAIT fields start null.
	 */
	private CONNECTWAIT
	cw_versionCheck,
	cw_myhouse, cw_houseRegist, cw_houseDelete, cw_houseSearch,
	cw_market_get, cw_marketExhibit, cw_marketDelete
	;
	
	private Connected_Status cs_connecting;
	private TutorialClass ttc;
	private int selectRegistHouseName;
	private String tmpName, hsnname, tmpPasscode;
	/**
	 * Both flags are false at construction.
	 */
	private boolean isHouseOverride, isRandomHouseSearch;
	/**
	 * Holds three ints, indexes 0 to 2, each zero at construction.
	 */
	private int[] onesnum = new int[3];
	/**
	 * Both selections start at zero, the same value as the first index.
	 */
	private int selShelf, selectDeleteHouseName;
	private ItemListClass ilc;
	
}
