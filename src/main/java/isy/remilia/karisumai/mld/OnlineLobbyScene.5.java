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

/**
 * Online lobby scene. Each sheet slides 1000 px in or out over 0.3 s, and `phase` stays WAIT until
 * a slide-in finishes.
 */
public class OnlineLobbyScene extends BaseScene{
	private TutorialClass ttc;

	/**
	 * Phase to return to once a tutorial ends; set to MAIN when the online tutorial opens from the
	 * main sheet.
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
	private Rectangle[] rect_MarketList = new Rectangle[5];
	private Text[] text_MarketList_detail = new Text[5];
	private BTTextSprite[] bt_MarketList_check = new BTTextSprite[5];
	private BTTextSprite[] bt_MarketList_delete = new BTTextSprite[5];
	/**
	 * Shelf index into gd.rmd_base (0 to 4) that the delete check reads.
	 */
	private int selShelf;

	private Entity sheet_Market_price;
	private Text text_Market_price;
	private Text[] text_OnesPrice = new Text[3];
	private BTTextSprite bt_MarketPrice_ok;
	private BTsprite[] cur_up_mp = new BTsprite[3];
	private BTsprite[] cur_dw_mp = new BTsprite[3];
	/**
	 * Price digits: hundreds, tens and ones.
	 */
	private int[] onesnum = new int[3];
	private int sellPrice;
	private Rectangle sheet_MarketFinalCheck;
	private Text text_MarketFinalCheck;

	private Rectangle sheet_MarketDeleteCheck;
	private Text text_MarketDeleteCheck;

	private Entity sheet_market_sales;
	/**
	 * Sold listings held here until setSheet_market_sales credits them and resets each entry.
	 */
	private ReceiveMarketData[] rmd_sales=new ReceiveMarketData[5];
	private Text text_market_sales;

	public void setSheet_main(){
		// Stays WAIT during the slide; only the finish listener moves it to MAIN or TUTORIAL.
		phase = PHASE.WAIT;
		update_sheet_main();
		sheet_main.setVisible(true);
		sheet_main.setX(-1000.f);
		// Clearing first stops an earlier slide from still moving the sheet or later overwriting
		// `phase` from its own listener.
		sheet_main.clearEntityModifiers();
		sheet_main.registerEntityModifier(
			new MoveXModifier(0.3f,-1000.f,0.f,
				new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1){
						phase = PHASE.MAIN;

						// The tutorial runs only while the ONLINE flag is false, and it replaces
						// MAIN with TUTORIAL.
						if(!pd.getTutos().get(ENUM_TUTORIAL.ONLINE.getName())){
							phase = PHASE.TUTORIAL;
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
	 * Slides off to the left and leaves `phase` unchanged; the caller sets the next phase.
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

	public void update_sheet_main(){
		sheet_main.setVisible(true);
		// With no registered name only Register stays active, because the other features need a
		// player name.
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
		// Placed after setText because the width depends on the new text, so the label stays
		// centred on x=500.
		text_playerName.setPosition(500.f-text_playerName.getWidth()/2,50);
	}

	public void update_sheet_register(){
		sheet_register.setVisible(true);
		// tmpName must not be null. When it is empty, OK is darkened and the label is not
		// repositioned.
		if(tmpName.isEmpty()){
			bt_register_ok.setBindColor_Dark();
			text_tmpName.setText("");
		}else{
			bt_register_ok.setBindColor_Reset();
			text_tmpName.setText(tmpName);
			text_tmpName.setPosition(
				sp_nameplate.getWidth()/2-text_tmpName.getWidth()/2,
				sp_nameplate.getHeight()/2-text_tmpName.getHeight()/2
				);
		}
	}

	public void update_sheet_reconnect(){
		sheet_reconnect.setVisible(true);
		// Restore is offered only when no name is stored, and a passcode only when one is.
		if(pd.getPlayerName().isEmpty()){
			bt_reconnect_restore.setBindColor_Reset();
			bt_reconnect_passcode.setBindColor_Dark();
		}else{
			bt_reconnect_restore.setBindColor_Dark();
			bt_reconnect_passcode.setBindColor_Reset();
		}
	}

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

	public void update_sheet_reconnect_restore(){
		sheet_reconnect_restore.setVisible(true);
		// OK is enabled only when both the passcode and the name are non-empty.
		if((!tmpPasscode.isEmpty())&&
			(!tmpName.isEmpty()))
			bt_reconnect_restore_ok.setBindColor_Reset();
		else
			bt_reconnect_restore_ok.setBindColor_Dark();

		text_restore_pass.setText(tmpPasscode);
		text_restore_name.setText(tmpName);

		// These clear the register and passcode sheets' labels, not the restore labels set above.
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
	 * Assumes gd.rhd_myHouse has at most 4 entries, the size of the row arrays. An empty HouseName
	 * marks an unused slot.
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
				String s = "【"+gd.rhd_myHouse[i].HouseName+"】 \n";
				s += "更新ver:"+gd.rhd_myHouse[i].LastVersion;
				s += "　最終更新日:"+gd.rhd_myHouse[i].LastDate;
				s += "\n";
				s += "評価："+gd.rhd_myHouse[i].PraiseCount+" ";
				text_detailMyHouse[i].setText(s);
				// Filled rows are left-aligned at x=10 because they hold two lines; empty rows are
				// centred.
				text_detailMyHouse[i].setPosition(
					10,
					rect_listMyHouse[i].getHeight()/2-text_detailMyHouse[i].getHeight()/2
					);
				bt_listMyHouse_check[i].setBindColor_Reset();
				bt_listMyHouse_delete[i].setBindColor_Reset();
			}
		}
	}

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

	public void update_MarketList(){
		sheet_MarketList.setVisible(true);
		// Fixed at 5 rows, so gd.rmd_base must have at least 5 entries.
		for(int i=0;i<5;i++){
			if(gd.rmd_base[i].itemID.isEmpty()){//アイテム未出品の場合
				text_MarketList_detail[i].setText("出品されていません");
				text_MarketList_detail[i].setPosition(
					rect_MarketList[i].getWidth()/2-text_MarketList_detail[i].getWidth()/2,
					rect_MarketList[i].getHeight()/2-text_MarketList_detail[i].getHeight()/2
					);
				// An empty shelf can take a new listing but has nothing to delete; a filled shelf
				// is the reverse.
				bt_MarketList_check[i].setBindColor_Reset();
				bt_MarketList_delete[i].setBindColor_Dark();

			}else{//アイテムが出品されてる場合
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

	private void set_MarketPrice(){
		sheet_Market_price.setVisible(true);
		// Digits start at 0,0,1, so the initial price is 1 coin, the lowest the prompt allows.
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

	private void update_MarketPrice(){
		for(int i=0;i<text_OnesPrice.length;i++){
			text_OnesPrice[i].setText(onesnum[i]+"");
			// Digit columns are centred at x=420, 500 and 580, with arrows 10 px above and below
			// each digit.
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
		// Digits 2,4,5 give 2*100+4*10+5 = 245. With single digits the most is 999. A price of 0
		// darkens OK.
		sellPrice += onesnum[0]*100+onesnum[1]*10+onesnum[2];
		if(sellPrice<=0)bt_MarketPrice_ok.setBindColor_Dark();
		else bt_MarketPrice_ok.setBindColor_Reset();
	}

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

	private void setSheet_MarketDeleteCheck(){
		sheet_MarketDeleteCheck.setVisible(true);
		// selShelf must point at a filled shelf, or the item name lookup gets an empty ID.
		text_MarketDeleteCheck.setText(
			gd.getItemNameInID(gd.rmd_base[selShelf].itemID)+" "
			+gd.rmd_base[selShelf].kosu+"個\n"
			+gd.rmd_base[selShelf].price+"コインでの出品を削除します。\n"
			+"削除してもアイテムは戻ってきませんのでご注意ください。\n"
			+"削除してもよろしいですか？"
			);
		text_MarketDeleteCheck.setPosition(500-text_MarketDeleteCheck.getWidth()/2,100);
	}

	private void setSheet_market_sales(){
		phase = PHASE.MARKET_SALES;
		sheet_market_sales.setVisible(true);
		String s="";
		int coins=0;
		for(int i=0;i<rmd_sales.length;i++){
			if(rmd_sales[i].itemID.isEmpty())continue;
			s += gd.getItemNameInID(rmd_sales[i].itemID)+" "+rmd_sales[i].kosu+"個\n";
			// Adds `price` once per listing, not price times kosu. For example, two sold shelves
			// at 30 and 120 give 150 coins.
			coins+=rmd_sales[i].price;
			// Reset after reading so a later call cannot credit the same sale again.
			rmd_sales[i].reset();
		}
		pd.coin.plus(coins, true);
		// Built even when nothing sold, which reports a total of 0 coins.
		s += "が計"+coins+"コインで売れました。\n所持コイン数："+pd.coin.getVal();
		text_market_sales.setText(s);
		text_market_sales.setPosition(500-text_market_sales.getWidth()/2,100);
	}

	/**
	 * Moves sold listings into rmd_sales, then removes them from the market. rmd_sales must be at
	 * least as long as gd.rmd_base.
	 */
	private void actSales(){
		//売れたものをrmd_salesに入れる
		for(int i=0;i<gd.rmd_base.length;i++){
			// Every slot is reset first so a listing from an earlier call cannot carry over.
			rmd_sales[i].reset();
			if(gd.rmd_base[i].itemID.isEmpty())continue;
			if(gd.rmd_base[i].sold){
				rmd_sales[i].copy(gd.rmd_base[i]);
				// The shelf is emptied locally before phpAccess_MultiDeleteMarketData runs. The
				// sale survives only in rmd_sales.
				gd.rmd_base[i].reset();
			}
		}

		//売れたものを消す
		phpAccess_MultiDeleteMarketData();
	}

}
