package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.TextureCode;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class OnlineLobbyScene extends BaseScene{
	// Animated sprite sets; each call builds a fresh definition
	private enum TLTXS {
		  bt_middle_set {
			  @Override
			  public DefineAnimatedSpriteBase getDas(){
				  return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set",new Intint(2,3));
			  }
		  },
		  bt_mini_set {
			  @Override
			  public DefineAnimatedSpriteBase getDas(){
				  return new DefineAnimatedSpriteBase("bt_mini_set","common/bt_mini_set",new Intint(3,2));
			  }
		  }
		  ;
		  
		  /**
		   * Abstract, so every new TLTXS constant must supply its own definition.
		   */
		  public abstract DefineAnimatedSpriteBase getDas();
	}

	private Connected_Status cs_connecting;

    private PHASE phase,lastPhase;

	private boolean isHouseOverride, isRandomHouseSearch;
	
	/**
	 * These two button arrays and onesnum share a length of 3, the same as text_OnesPrice.
	 */
	private BTsprite[] cur_up_mp = new BTsprite[3], cur_dw_mp = new BTsprite[3];
	private int count_plb;
	private int[] onesnum = new int[3];
	
	private int selectRegistHouseName, selectDeleteHouseName, selShelf, sellPrice;
	
	private String hsnname, tmpName, tmpPasscode;
	
	private ParallaxBackground plb;
	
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

	private BTTextSprite[] bt_myhouseset_regist_houses = new BTTextSprite[4];
	
	private Entity
		sheet_main,
		sheet_myhouseset,sheet_myhouseset_regist,
		sheet_houseSearch, sheet_houseSearchName,
		sheet_reconnect, sheet_reconnect_passcode,sheet_reconnect_restore, sheet_reconnect_passcodeResult,sheet_reconnect_restoreResult,sheet_register,sheet_registerResult,sheet_anotherHouses,
		sheet_market_main,
		sheet_listMyHouse, sheet_MarketList,
		sheet_market_sales,sheet_Market_price
		;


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
		text_marker_main, text_MarketList_main, text_MarketFinalCheck, text_MarketDeleteCheck
		;
	
	private Sprite sp_nameplate_restore,sp_passplate_restore,sp_nameplate,sp_nameplate_passcode,sp_hsn_nameplate;

	
	private CONNECTWAIT cw_houseRegist,cw_houseDelete, cw_myhouse,cw_houseSearch,cw_versionCheck,cw_marketExhibit,cw_marketSales,cw_market_get;

	
	private ItemListClass ilc;

	private ReceiveMarketData[] rmd_sales = new ReceiveMarketData[5];
	
	private BTTextSprite
	bt_myhouseDelete_ok,bt_myhouseDelete_cancel,
	bt_myhouseRegist_ok,bt_myhouseRegist_cancel, 
	bt_listMyhouse_back,
	bt_market_sales_ok, bt_market_main_regist, bt_market_main_back,
	bt_MarketList_back,bt_MarketFinalCheck_ok,bt_MarketFinalCheck_cancel,bt_MarketDeleteCheck_cancel,bt_MarketDeleteCheck_ok,bt_MarketPrice_ok,bt_MarketPrice_cancel
	;
	
	/**
	 * The per-house arrays are all sized 4 and the market-list arrays 5, matching
	 * bt_myhouseset_regist_houses and rmd_sales; resizing one alone leaves the others with
	 * different bounds.
	 */
	private BTTextSprite[] bt_listMyHouse_check = new BTTextSprite[4], bt_listMyHouse_delete = new BTTextSprite[4],
		bt_MarketList_check = new BTTextSprite[5], bt_MarketList_delete = new BTTextSprite[5], bt_anotherHouses = new BTTextSprite[4];
	private Text[] text_detailMyHouse = new Text[4], text_MarketList_detail = new Text[5], text_OnesPrice = new Text[3];
	private Rectangle[] rect_listMyHouse = new Rectangle[4], rect_MarketList = new Rectangle[5];

	private TutorialClass ttc;
	
	private CONNECTWAIT cw_marketDelete;

	/**
	 * The constructor only queues texture and animated-sprite definitions in arTR and arTTR and
	 * sets a grey background; no sheets, buttons or texts are created here.
	 */
	public OnlineLobbyScene(final MultiSceneActivity baseGameActivity) {
		super(baseGameActivity);
        setBackground(new Background(0.3f,0.3f,0.3f));
    	// Only TXS entries that are flagged to load and have a non-empty code get a TextureCode in
    	// arTR; all other entries add nothing.
    	for(int i =0; i<TXS.values().length; i++){
    		if(TXS.values()[i].isLoad()){
    			if(!TXS.values()[i].getCode().isEmpty()){
    	    		arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
    			}
    		}
    	}
		// Each getDas call builds a new definition, so the object added to arTTR is a different
		// instance from the one checked against null.
		for(int i = 0; i<TLTXS.values().length; i++){
			if(TLTXS.values()[i].getDas() != null){
				arTTR.add(TLTXS.values()[i].getDas()); 
			}
		}
	}
}
