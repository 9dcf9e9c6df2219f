package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Intint;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class HouseScene extends BaseScene {
	private GRIDVIEWMODE gridviewmode;
	private boolean fitflag;
	private FITMODE fitmode;
	private boolean isPadMode;
	private boolean isWindowRight;
	private boolean isOpenSetMenu;
	private boolean isContinuousSet;
	private int selectListCur,page_list;
	private int layerNumber;

	private enum EDITMODE {NEWSET,EDITING,REMILIA};

	private enum GRIDVIEWMODE {NONE,BIG,SMALL}

	private EDITMODE editmode;
	private SetObjectClass soc_preset;
	private Sprite EditSpriteLink;
	private Entity sheet_main,sheet_setobj;
	private Text text_setobj_layer;
	private BTsprite bt_windowshift;
	private AnalogStickClass alsc;
	private BuildHouseClass bhc;

	private Sprite sp_padCenter;
	private Sprite sp_grid_50,sp_grid_100;
	private Sprite[] bt_grids=new Sprite[3];

	private Sprite[] bt_fit=new Sprite[2];
	private Text text_fitmodeselect;
	private BTTextSprite bt_fitmodeselect;

	private Sprite[] bt_continuous=new Sprite[2];

	private BTTextSprite bt_setobj_simau,bt_setobj_menuopen;
	private BTTextSprite bt_main_set,bt_listobjUnder_decide;
	private BTsprite bt_share;

	private Text text_windowPos,text_operationMode;

	private Text[] text_listobjects=new Text[10];
	private ArrayList<SetObjectClass> ar_listobjs;
	private Text text_page_listobjects,text_listobjects_Allcount;
	private Text text_setMenu_objname;
	private Sprite window_setMenu;
	private BTTextSprite bt_tool_housename_ok;


	private void updateGrid(){
		sp_grid_100.setVisible(false);
		sp_grid_50.setVisible(false);
		for(int i=0;i<bt_grids.length;i++)bt_grids[i].setColor(0.3f,0.3f,0.3f);

		if(gridviewmode==GRIDVIEWMODE.NONE){
			bt_grids[0].setColor(1,1,1);
		}else if(gridviewmode==GRIDVIEWMODE.BIG){
			bt_grids[1].setColor(1,1,1);
			sp_grid_100.setVisible(true);
		}else if(gridviewmode==GRIDVIEWMODE.SMALL){
			bt_grids[2].setColor(1,1,1);
			sp_grid_50.setVisible(true);
		}
	}

	private void updateFit(){
		for(int i=0;i<bt_fit.length;i++)bt_fit[i].setColor(0.3f,0.3f,0.3f);

		text_fitmodeselect.setVisible(true);
		bt_fitmodeselect.setVisible(true);
		if(fitflag==false){
			bt_fit[0].setColor(1,1,1);
		}else{
			bt_fit[1].setColor(1,1,1);
			text_fitmodeselect.setVisible(true);
			bt_fitmodeselect.setVisible(true);
		}
		text_fitmodeselect.setText(fitmode.getName());
		// Must follow setText, because the centring uses the width of the new text.
		text_fitmodeselect.setX(bt_fitmodeselect.getX()+(float)bt_fitmodeselect.getWidth()/2-(float)text_fitmodeselect.getWidth()/2);
	}

	private void updateLayer(){
		//Zインデックスは10から始まり、3つごとに1レイヤー
		if(editmode==EDITMODE.EDITING){
			int zindex=EditSpriteLink.getZIndex();
			// Each layer spans three Z indices from 10, so Z 16 gives layer (16-10)/3 = 2. NEWSET
			// leaves layerNumber at its previous value.
			layerNumber=(zindex-10)/3;
		}else if(editmode==EDITMODE.REMILIA){
			int zindex=EditSpriteLink.getZIndex();
			layerNumber=(zindex-10)/3;
		}
		text_setobj_layer.setText("レイヤー\n"+layerNumber);
	}

	private void adjustObject(Intint ii){
		if(EditSpriteLink==null)return;

		if(gridviewmode==GRIDVIEWMODE.NONE || fitflag==false){	//グリッドそのものが表示されていない、もしくはグリッド合わせが無効な場合は、フリーで設置
			if(isPadMode==false){
				//タッチで制御
				if(pd.getItemSetFingerPosition()==0){
					EditSpriteLink.setPosition((int)(ii.x-EditSpriteLink.getWidth()/2),ii.y);
				}else if(pd.getItemSetFingerPosition()==1){
					EditSpriteLink.setPosition((int)(ii.x-EditSpriteLink.getWidth()/2),(int)(ii.y-EditSpriteLink.getHeight()/2));
				}else if(pd.getItemSetFingerPosition()==2){
					EditSpriteLink.setPosition((int)(ii.x-EditSpriteLink.getWidth()/2),(int)(ii.y-EditSpriteLink.getHeight()));
				}
			}else{
				//パッドで制御
				EditSpriteLink.setPosition((int)(ii.x-EditSpriteLink.getWidth()/2),(int)(ii.y-EditSpriteLink.getHeight()/2));
			}

		}else{	//グリッド表示中且つフィットモードON
			int gridsize=100;
			if(gridviewmode==GRIDVIEWMODE.SMALL)gridsize=50;	//小グリッドの場合サイズを変更

			int spx=0,spy=0;

			if(fitmode==FITMODE.LEFTUP){
				// ii.x is an int, so divide-then-multiply snaps down to the cell edge: x 237 on a
				// 100 grid gives 200, on a 50 grid gives 200 too (237/50=4).
				spx=ii.x/gridsize*gridsize;
				spy=ii.y/gridsize*gridsize;
			}
			if(fitmode==FITMODE.UP){
				spx=(int)(ii.x-EditSpriteLink.getWidth()/2);
				spy=ii.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.RIGHTUP){
				// Right edge of the cell minus the sprite width: x 237, grid 100, width 40 gives
				// 200+100-40 = 260.
				spx=(int)(ii.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				spy=ii.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.LEFT){
				spx=ii.x/gridsize*gridsize;
				spy=(int)(ii.y-EditSpriteLink.getHeight()/2);
			}
			if(fitmode==FITMODE.CENTER){
				spx=(int)(ii.x/gridsize*gridsize+gridsize/2-EditSpriteLink.getWidth()/2);
				spy=(int)(ii.y/gridsize*gridsize+gridsize/2-EditSpriteLink.getHeight()/2);
			}else if(fitmode==FITMODE.RIGHT){
				spx=(int)(ii.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				spy=(int)(ii.y-EditSpriteLink.getHeight()/2);
			}else if(fitmode==FITMODE.LEFTDOWN){
				spx=ii.x/gridsize*gridsize;
				spy=(int)(ii.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}
			if(fitmode==FITMODE.DOWN){
				spx=(int)(ii.x-EditSpriteLink.getWidth()/2);
				spy=(int)(ii.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}else if(fitmode==FITMODE.RIGHTDOWN){
				spx=(int)(ii.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				spy=(int)(ii.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}

			// A fitmode matched by none of the branches places the sprite at 0,0.
			EditSpriteLink.setPosition(spx,spy);
		}
	}

	private void set_listObjects(){
		ar_listobjs=new ArrayList<SetObjectClass>();
		for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
			SetObjectClass soc=pd.getNowHouseData().getSoc()[i];
			// Every slot gets its array index, empty ones included, so the list position and the
			// slot index can differ once an empty slot is skipped.
			soc.setDtbNum(i);
			if(soc.getID().isEmpty())continue;
			ar_listobjs.add(soc);
		}
	}
	private void update_listObjects(){
		for(int i=0;i<text_listobjects.length;i++){
			// selectListCur is a row on the current page, not a list index: page 1, row 3 is item
			// 13.
			int cur=page_list*text_listobjects.length+i;
			if(cur<ar_listobjs.size()){
				text_listobjects[i].setVisible(true);
				String id=ar_listobjs.get(cur).getID();
				text_listobjects[i].setText(gd.getItemNameInID(id));
				text_listobjects[i].setColor(1,1,1);
				if(i==selectListCur)text_listobjects[i].setColor(1,0,0);
			}else{
				text_listobjects[i].setVisible(false);
			}
		}
		text_page_listobjects.setText("ページ "+(page_list+1)+"/"+getListObjectsPageMax());
		text_listobjects_Allcount.setText("オブジェクト数："+getObjectAllNum());

		bt_listobjUnder_decide.setBindColor_Dark();
		if(selectListCur!=-1)bt_listobjUnder_decide.setBindColor_Reset();
	}
	private int getListObjectsPageMax(){
		// Rounds up to whole pages of 10: 10 items gives 1, 11 gives 2, and 0 items still gives 1.
		return (ar_listobjs.size()-1)/text_listobjects.length+1;
	}
	//タグ10：設置されたオブジェクト
	private int getObjectAllNum(){
		int r=0;
		// Counts children tagged 10 in the scene, which can differ from the size of ar_listobjs.
		for(int i=0;i<getChildCount();i++){
			if(getChildByIndex(i).getTag()==10)r++;
		}
		return r;
	}

	//何らかの理由でオブジェクトのアニメーションが残っている場合、全部消す
	private void stopAllObjectAnimation(){
		for(int i=0;i<getChildCount();i++){
			if(getChildByIndex(i).getTag()==10){
				// Assumes every child tagged 10 is a Sprite.
				Sprite sprite=(Sprite)getChildByIndex(i);
				if(sprite.getEntityModifierCount()>0){
					sprite.clearEntityModifiers();
					// The flash animation can stop anywhere between alpha 0.4 and 1, so alpha is
					// restored.
					sprite.setAlpha(1f);
				}
			}
		}
	}

	private IEntityModifier getFlashAnimation(){
		// One cycle is 0.8s down and 0.8s up, 1.6s in total, and it repeats until the modifiers
		// are cleared.
		IEntityModifier iem=new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(
								0.8f,	//片道の時間
								0.4f,	//最小α値
								1,//最大α値
								EaseSineInOut.getInstance()),
								new AlphaModifier(
										0.8f,	//片道の時間
										1,//最大α値
										0.4f,	//最小α値
										EaseSineInOut.getInstance())));

		return iem;
	}

	private void updateContinuous(){
		for(int i=0;i<bt_continuous.length;i++)bt_continuous[i].setColor(0.3f,0.3f,0.3f);

		if(isContinuousSet==false){
			bt_continuous[0].setColor(1,1,1);
		}else{
			bt_continuous[1].setColor(1,1,1);
		}
	}

	//パッドorタッチモードの変更に応じて色々チェンジ
	private void updateOperationMode(){
		if(isPadMode){
			//パッド操作モード
			text_operationMode.setText("パッド操作");
			// Positioned after setText so the new text width is used for centring on x 220.
			text_operationMode.setPosition(220-(float)text_operationMode.getWidth()/2,335);
			alsc.set();
			sp_padCenter.setVisible(true);
			// Needs EditSpriteLink to be non-null in pad mode.
			sp_padCenter.setPosition(EditSpriteLink.getX()+EditSpriteLink.getWidth()/2-sp_padCenter.getWidth()/2,EditSpriteLink.getY()+EditSpriteLink.getHeight()/2-sp_padCenter.getHeight()/2);
		}else{
			//タッチモード
			text_operationMode.setText("タッチ操作");
			text_operationMode.setPosition(220-(float)text_operationMode.getWidth()/2,335);
			alsc.close();
			sp_padCenter.setVisible(false);
		}
	}

	private void update_setObjWindowPos(){
		if(isWindowRight==false){
			// 左
			text_windowPos.setPosition(220-(float)text_windowPos.getWidth()/2,430);
			bt_windowshift.setPosition(220-(float)bt_windowshift.getWidth()/2,452);
			window_setMenu.setX(0);
		}else{
			// 右
			text_windowPos.setPosition(80-(float)text_windowPos.getWidth()/2,430);
			bt_windowshift.setPosition(80-(float)bt_windowshift.getWidth()/2,452);
			// Docks the menu window against the right edge of a 1000-wide area.
			window_setMenu.setX(1000-window_setMenu.getWidth());
		}
		bt_windowshift.setFlippedHorizontal(isWindowRight);
	}


	// MODEが変化した際もしくは更新が発生した場合に発動
	private void setSheet_setobj(){
		//サブシートがONになった場合。共通してOpen
		sheet_setobj.setVisible(true);

		// 以下、MODEに応じて変更 ////////////////
		//戻るボタン
		bt_setobj_simau.setY(10);
		if(editmode==EDITMODE.EDITING){
			bt_setobj_simau.setVisible(true);
			bt_setobj_simau.setText("しまう");
			bt_setobj_simau.setBindColor_Reset();
		}else if(editmode==EDITMODE.REMILIA){
			bt_setobj_simau.setVisible(true);
			bt_setobj_simau.setText("ポーズ\nかえる");
			bt_setobj_simau.setBindColor_Reset();
		}else if(editmode==EDITMODE.NEWSET){
			bt_setobj_simau.setVisible(false);
			if(isContinuousSet){
				bt_setobj_simau.setVisible(true);
				bt_setobj_simau.setText("1つ\n取り消し");
				// Undo is dimmed while there is no previously placed object to take back.
				if(soc_preset==null)bt_setobj_simau.setBindColor_Dark();
				else bt_setobj_simau.setBindColor_Reset();
			}
		}
		// 以下、共通設定変更
		updateGrid();
		updateFit();
		// In EDITING and REMILIA modes this reads EditSpriteLink, so it must be set before this
		// call.
		updateLayer();
		if(isPadMode){
			alsc.set();
		}else{
			alsc.close();
		}
		window_setMenu.setVisible(isOpenSetMenu);
		if(isOpenSetMenu==false)bt_setobj_menuopen.setText("設置メニュー\n開く");
		else bt_setobj_menuopen.setText("設置メニュー\n閉じる");

		if(EditSpriteLink!=null){
			UDClass ud=(UDClass)EditSpriteLink.getUserData();
			if(editmode==EDITMODE.REMILIA){
				text_setMenu_objname.setText("編集中：レミリア");
			}else{
				text_setMenu_objname.setText("編集中："+gd.getBoc_id(ud.ID).getName());
			}
			text_setMenu_objname.setPosition(window_setMenu.getWidth()/2-(float)text_setMenu_objname.getWidth()/2,35);
		}
	}

	//家の名前設定
	private String[] tmpTitleParts=new String[5];
	private Text[] text_title_name=new Text[5];
	private Text text_tool_housename_result;
	private void update_tool_housename(){
		String result="";
		for(int i=0;i<tmpTitleParts.length;i++){
			result+=tmpTitleParts[i];

			text_title_name[i].setText(tmpTitleParts[i]);
			// Parts must be non-null; an empty part still adds nothing to the joined name.
			if(tmpTitleParts[i].isEmpty())text_title_name[i].setText("(なし)");

			// Three per row, 300 apart, centred from x 200, rows 160 apart: part 4 centres on x
			// 500, y 280.
			text_title_name[i].setPosition(200+((int)(i%3)*300)-(float)text_title_name[i].getWidth()/2,120+((int)(i/3)*160));
		}

		text_tool_housename_result.setText("「"+result+"」");
		text_tool_housename_result.setPosition(500-(float)text_tool_housename_result.getWidth()/2,440);

		bt_tool_housename_ok.setBindColor_Reset();
		// OK stays dimmed while all five parts are empty.
		if(result.isEmpty())bt_tool_housename_ok.setBindColor_Dark();
	}

	//家MENU
	private void setSheet_main(){
		sheet_main.setVisible(true);

		int houseObjMaxNum=pd.getNowHouseData().getSoc().length;
		int housesetnum=0;
		for(int i=0;i<houseObjMaxNum;i++){
			if(pd.getNowHouseData().getSoc()[i].getID().isEmpty()==false)housesetnum++;
		}
		// Set is dimmed once every slot holds an object.
		if(housesetnum>=houseObjMaxNum){
			bt_main_set.setBindColor_Dark();
		}else{
			bt_main_set.setBindColor_Reset();
		}
		// Only dims here; nothing in this method brightens it again.
		if(gd.nowbuild==GameData.NOWBUILD.ALPHA)bt_share.setBindColor_Dark();
	}
}
