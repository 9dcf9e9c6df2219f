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

/**
 * Online lobby scene driven by the PHASE state machine. Each phase arms and fires only its own
 * buttons, and connection phases wait on a CONNECTWAIT panel.
 */
public class OnlineLobbyScene extends BaseScene{

	/**
	 * lastPhase is the phase restored when the tutorial overlay finishes.
	 */
	private PHASE phase, lastPhase;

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
	 * Each CONNECTWAIT is shown with set() and hidden with det(), and owns the bt_ok used on its
	 * result phases.
	 */
	private CONNECTWAIT
	cw_versionCheck,
	cw_myhouse, cw_houseRegist, cw_houseDelete, cw_houseSearch,
	cw_market_get, cw_marketExhibit, cw_marketDelete
	;
	
	private Connected_Status cs_connecting;
	private TutorialClass ttc;
	/**
	 * Index 0..3 into pd.getMyHouseData() for the house chosen for upload.
	 */
	private int selectRegistHouseName;
	private String tmpName, hsnname, tmpPasscode;
	private boolean isHouseOverride, isRandomHouseSearch;
	/**
	 * Three price digits, each kept in 0..9 by the wrap below.
	 */
	private int[] onesnum = new int[3];
	private int selShelf, selectDeleteHouseName;
	private ItemListClass ilc;
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The touch point is stored before any branch so the later hit checks see this event's
		// position.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();
		// The tutorial overlay takes every touch. Once it reports finished, the phase saved in
		// lastPhase is restored.
		if (phase == PHASE.TUTORIAL){
			if (ttc.myTouchEvent(pSceneTouchEvent)){
				phase = lastPhase;
			}
			return false;
		} else if (phase == PHASE.MARKET_ITEMLIST){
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
		// A down event only arms the current phase's buttons. Actions fire on up or cancel through
		// checkRelease, so a cancelled touch is treated like a release.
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
				// Unlike the buttons, tapping the name plate opens input on the down event itself.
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
				// The check and delete arrays are walked with one index, so the delete array must
				// be at least as long as the check array.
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
				// Same paired indexing as the house list: the delete array must cover every check
				// index.
				for (int i = 0 ; i < bt_MarketList_check.length ; i++){
					bt_MarketList_check[i].checkTouch();
					bt_MarketList_delete[i].checkTouch();
				}
			} else if (phase == PHASE.MARKET_PRICEDECIDE) {
				bt_MarketPrice_ok.checkTouch();
				bt_MarketPrice_cancel.checkTouch();
				// Three digit cursors, one per onesnum entry.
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
			} else if (phase == PHASE.VERSION_RESULT) {
				cw_versionCheck.bt_ok.checkTouch();
			}
			
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
				|| pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.VERSION_RESULT){
				if (cw_versionCheck.bt_ok.checkRelease()){
					// MOVE has no branch in either the down or the up handling, so setting it
					// before the fade ignores all touches until the next scene is loaded.
					phase = PHASE.MOVE;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							// The scene is released before the loading scene is requested, inside
							// the fade's finish callback so the fade can complete first.
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MAIN) {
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
					detSheet_main();
					setSheet_houseSearch();
					// The visit path stores false and persists it here, because the house-result
					// branch does not set this flag itself.
					gd.isWatchingMyHouse = false;
					SPUtil.getInstance(ma).save_common(gd.isWatchingMyHouse, "isWatchingMyHouse");
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_houseSet.checkRelease()){
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					gd.pse(SOUNDS.DECIDE);
					// The main sheet is hidden and the wait panel shown before the request is
					// sent.
					phpAccess_GetMyHouseData();
				} else if (bt_market.checkRelease()){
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
					// The CONNECTING phases have no touch branch, so input is dropped until the
					// request's outcome moves the phase on. The result button stays hidden until
					// then, and cs_connecting is reset to WAIT so a stale outcome is not read.
					phase = PHASE.REGISTER_CONNECTING;
					sheet_register.setVisible(false);
					sheet_registerResult.setVisible(true);
					bt_registerResult.setVisible(false);
					text_registerResult.setText("通信中…");
					// Centres the text on (500, 250). Example: a 200-wide, 40-high text is placed
					// at (400, 230).
					text_registerResult.setPosition(500 - text_registerResult.getWidth() / 2, 250 - text_registerResult.getHeight() / 2);
					cs_connecting = Connected_Status.WAIT;
					gd.pse(SOUNDS.DECIDE);
					phpAccess_NameRagist();
				} else if (bt_register_back.checkRelease()){
					// Backing out discards the typed name.
					tmpName = "";
					phase = PHASE.MAIN;
					update_sheet_main();
					sheet_register.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.REGISTER_RESULT) {
				if (bt_registerResult.checkRelease()){
					// Only SUCCESS returns to the main sheet. Any other status goes back to the
					// input sheet with the entered value cleared.
					if (cs_connecting == Connected_Status.SUCCESS) {
						tmpName = "";
						phase = PHASE.MAIN;
						sheet_registerResult.setVisible(false);
						update_sheet_main();
						gd.pse(SOUNDS.DECIDE);
					} else {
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
					tmpPasscode = "";
					tmpName = "";
					phase = PHASE.RECONNECT_MAIN;
					update_sheet_reconnect();
					sheet_reconnect_restore.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.RECONNECT_RESTORE_RESULT){
				if (bt_reconnect_restoreResult.checkRelease()){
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
					setSheet_main();
					detSheet_myhouseset();
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_myhouseset_houseRegist.checkRelease()){
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					sheet_myhouseset.setVisible(false);
					gd.pse(SOUNDS.DECIDE);
					sheet_myhouseset_regist.setVisible(true);
					boolean ishouseAll = true;
					for (int i = 0 ; i < 4 ; i++){
						// An empty HouseName marks a free online slot, so a single empty entry
						// among the four means a new house can still be uploaded.
						if (gd.rhd_myHouse[i].HouseName.isEmpty()){
							ishouseAll = false;
							break;
						}
					}
					// When all four online slots are taken, every button is dimmed and only the
					// local houses whose name matches an online house are re-enabled, so only
					// overwrites stay selectable. Example: online names A,B,C,D and local names
					// A,X,C,Y leave buttons 0 and 2 bright.
					if (ishouseAll){
						for (BTTextSprite buff:bt_myhouseset_regist_houses){
							buff.setBindColor_Dark();
						}
						for (int i = 0 ; i < 4 ; i++){
							for (int j = 0 ; j < 4 ; j++){
								if (pd.getMyHouseData()[i].getHouseName().equals(gd.rhd_myHouse[j].HouseName)){
									bt_myhouseset_regist_houses[i].setBindColor_Reset();
								}
							}
						}
					} else {
						for (BTTextSprite buff:bt_myhouseset_regist_houses){
							buff.setBindColor_Reset();
						}
					}
				} else if (bt_myhouseset_houseCheck.checkRelease()){
					phase = PHASE.MYHOUSE_LIST_MAIN;
					sheet_myhouseset.setVisible(false);
					sheet_listMyHouse.setVisible(true);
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
						// The check matches by house name only. A match sets isHouseOverride, and
						// the dialog text then says the upload will update the existing house.
						String myname = pd.getMyHouseData()[selectRegistHouseName].getHouseName();
						for (ReceiveHouseData buff:gd.rhd_myHouse){
							if (myname.equals(buff.HouseName)){
								isOnlineHouse = true;
								break;
							}
						}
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
					phase = PHASE.MYHOUSEREGIST_CONNECT;
					sheet_myhouseset_regist.setVisible(false);
					sheet_myhouseRegist_check.setVisible(false);
					cw_houseRegist.set();
					gd.pse(SOUNDS.DECIDE);
					// The argument is true for a new upload and false when an online house of the
					// same name will be updated.
					phpAccess_MyHouseRegist(!isHouseOverride);
				} else if(bt_myhouseRegist_cancel.checkRelease()){
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					// Cancelling drops the selection and the overwrite flag.
					selectRegistHouseName = 0;
					isHouseOverride = false;
					sheet_myhouseRegist_check.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MYHOUSE_FAIL){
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
				for (int i = 0 ; i < bt_listMyHouse_check.length ; i++){
					if (bt_listMyHouse_check[i].checkRelease()){
						// Marks that the house about to be browsed is the player's own, and
						// persists it before the copy and scene change.
						gd.isWatchingMyHouse = true;
						SPUtil.getInstance(ma).save_common(gd.isWatchingMyHouse, "isWatchingMyHouse");
						// Reset first so the copy starts from an empty record.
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
						selectDeleteHouseName = i;
						phase = PHASE.MYHOUSE_LIST_DELETCHECK;
						sheet_myhouseDelete_check.setVisible(true);
						text_myhouseDelete_check.setText("【" + gd.rhd_myHouse[selectDeleteHouseName].HouseName
								+ "】\nをオンラインデータ上から削除します。\nアプリ内での編集データは消えませんのでご安心ください。\n削除してもよろしいですか？");
						text_myhouseDelete_check.setPosition(500 - text_myhouseDelete_check.getWidth() / 2, 100);
						gd.pse(SOUNDS.DECIDE);
						// Only one delete dialog is opened per release.
						break;
					}
				}
			} else if (phase == PHASE.MYHOUSEREGIST_OK){
				// A successful upload or delete goes back through MYHOUSE_CONNECT to fetch the
				// house list again. A failure returns to the sheet the user came from without
				// fetching.
				if (cw_houseRegist.bt_ok.checkRelease()){
					cw_houseRegist.det();
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					phpAccess_GetMyHouseData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MYHOUSEREGIST_FAIL){
				if (cw_houseRegist.bt_ok.checkRelease()){
					cw_houseRegist.det();
					phase = PHASE.MYHOUSESET_REGIST_MAIN;
					sheet_myhouseset_regist.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MYHOUSE_LIST_DELETCHECK){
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
				if (cw_houseDelete.bt_ok.checkRelease()){
					cw_houseDelete.det();
					phase = PHASE.MYHOUSE_CONNECT;
					sheet_main.setVisible(false);
					cw_myhouse.set();
					gd.pse(SOUNDS.PRESS);
					phpAccess_GetMyHouseData();
				}
			} else if (phase == PHASE.MYHOUSEDELETE_FAIL){
				if (cw_houseDelete.bt_ok.checkRelease()){
					cw_houseDelete.det();
					phase = PHASE.MYHOUSE_LIST_MAIN;
					sheet_listMyHouse.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_MAIN){
				if (bt_houseSearch_back.checkRelease()){
					detSheet_houseSearch();
					setSheet_main();
					gd.pse(SOUNDS.CANCEL);
				} else if (bt_houseSearch_random.checkRelease()){
					phase = PHASE.HOUSESEARCH_CONNECT;
					sheet_houseSearch.setVisible(false);
					cw_houseSearch.set();
					// The mode flag must be set before the request, which runs for both random and
					// by-name search.
					isRandomHouseSearch = true;
					phpAccess_GetSomeOnesHouseData();
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_houseSearch_name.checkRelease()){
					phase = PHASE.HOUSESEARCH_NAME;
					sheet_houseSearch.setVisible(false);
					// Clears any earlier search name before the input sheet is redrawn.
					hsnname = "";
					update_sheet_HSN();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.HOUSESEARCH_NAME){
				if (bt_hsn_input.checkRelease()){
					input_AnotherPlayerName();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_hsn_ok.checkRelease()){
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
				if (cw_houseSearch.bt_ok.checkRelease()){
					cw_houseSearch.det();
					phase = PHASE.HOUSESEARCH_MAIN;
					sheet_houseSearch.setVisible(true);
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_EMPTY){
				// An empty result returns to the name input and keeps hsnname. An error returns to
				// the search menu instead.
				if (cw_houseSearch.bt_ok.checkRelease()){
					cw_houseSearch.det();
					phase = PHASE.HOUSESEARCH_NAME;
					update_sheet_HSN();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.HOUSESEARCH_RESULT){
				if (bt_anotherHouses_back.checkRelease()){
					// Leaving the results clears both the search name and all four result slots.
					hsnname = "";
					for (int i = 0 ; i < 4 ; i++){
						gd.rhd_anotherHouses[i].reset();
					}
					phase = PHASE.HOUSESEARCH_NAME;
					sheet_anotherHouses.setVisible(false);
					update_sheet_HSN();
					gd.pse(SOUNDS.CANCEL);
				}
				for (int i = 0 ; i < bt_anotherHouses.length ; i++){
					if (bt_anotherHouses[i].checkRelease()){
						// Reset comes before copy so no field of a previously viewed house
						// survives. The copy is saved before the fade starts.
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
						// Only the first released result opens, since the fade has already begun.
						break;
					}
				}
			} else if (phase == PHASE.MARKET_GET_RESULT){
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
					phase = PHASE.MARKET_LIST;
					sheet_market_main.setVisible(false);
					update_MarketList();
					gd.pse(SOUNDS.DECIDE);
				}
			} else if (phase == PHASE.MARKET_LIST){
				if (bt_MarketList_back.checkRelease()){
					// WAIT is set before returning to the main sheet.
					phase = PHASE.WAIT;
					sheet_MarketList.setVisible(false);
					setSheet_main();
					gd.pse(SOUNDS.CANCEL);
				}
				for (int i = 0 ; i < bt_MarketList_check.length ; i++){
					if (bt_MarketList_check[i].checkRelease()){
						// selShelf records which shelf the item list, price and delete steps act
						// on.
						phase = PHASE.MARKET_ITEMLIST;
						ilc.set(ItemListClass.LISTKIND.MARKET);
						selShelf = i;
						gd.pse(SOUNDS.DECIDE);
					} else if (bt_MarketList_delete[i].checkRelease()){
						phase = PHASE.MARKET_DELETE_CHECK;
						selShelf = i;
						setSheet_MarketDeleteCheck();
						gd.pse(SOUNDS.DECIDE);
					}
				}
			} else if (phase == PHASE.MARKET_PRICEDECIDE){
				if (bt_MarketPrice_ok.checkRelease()){
					phase = PHASE.MARKET_FINALCHECK;
					setSheet_MarketFinalCheck();
					gd.pse(SOUNDS.PRESS);
				} else if (bt_MarketPrice_cancel.checkRelease()){
					phase = PHASE.MARKET_LIST;
					sheet_Market_price.setVisible(false);
					sheet_MarketList.setVisible(true);
					gd.pse(SOUNDS.CANCEL);
				}
				// Each of the three price digits wraps within 0..9: up from 9 gives 0 and down
				// from 0 gives 9. Example: {1,9,0} with up on index 1 becomes {1,0,0}.
				for (int i = 0 ; i < 3 ; i++){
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
				if (bt_MarketFinalCheck_ok.checkRelease()){
					phase = PHASE.MARKET_EXHIBIT_CONNECT;
					sheet_MarketFinalCheck.setVisible(false);
					sheet_Market_price.setVisible(false);
					cw_marketExhibit.set();
					// true exhibits the selected shelf, and false (the delete path below) removes
					// it. The same call serves both.
					phpAccess_SetMyMarketData(true);
					gd.pse(SOUNDS.DECIDE);
				} else if (bt_MarketFinalCheck_cancel.checkRelease()){
					phase = PHASE.MARKET_PRICEDECIDE;
					sheet_MarketFinalCheck.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}
			} else if (phase == PHASE.MARKET_EXHIBIT_RESULT){
				// After an exhibit, a delete or the sales notice, the market data is fetched again
				// with the main sheet kept hidden.
				if (cw_marketExhibit.bt_ok.checkRelease()){
					cw_marketExhibit.det();
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_DELETE_CHECK){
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
				if (cw_marketDelete.bt_ok.checkRelease()){
					cw_marketDelete.det();
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			} else if (phase == PHASE.MARKET_SALES){
				if (bt_market_sales_ok.checkRelease()){
					sheet_market_sales.setVisible(false);
					phase = PHASE.MARKET_GET_CONNECT;
					sheet_main.setVisible(false);
					cw_market_get.set();
					phpAccess_GetMyMarketData();
					gd.pse(SOUNDS.PRESS);
				}
			}
			// The armed button is cleared on every up or cancel, whether or not any button fired.
			lastbt = null;
		}
		return false;
	}

}
