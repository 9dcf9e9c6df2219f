package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.POS;
import miroTo.SPUtil;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class HouseScene extends BaseScene
{
	private EDITMODE editmode;
	private boolean isMenuHide,isObjectTouchLock;//メニュー非表示処理、オブジェクトドラッグ処理を個別に制御する
	private Sprite sheet_under,sp_objcur,sp_grid_100,sp_grid_50;
	//------------メインメニュー▼
	private Sprite sp_padCenter;
	private POS padPower;
	private Entity sheet_main;
	private BTTextSprite bt_main_set,bt_main_list,bt_main_remilia,bt_main_tool,bt_main_return;
	private BTsprite bt_share;
	private BTTextSprite bt_easeset; //イージーセットボタン
	private boolean hideEaseSet; //イージーセットボタンを一時的にオンオフするための処理
	//------------メインメニュー▲

	//------------UI関連▼
	private BTsprite bt_dirchange;

	//イージーセットUIレイアウト
	private boolean isReverseLayout_setObjMenu,isPadMode;
	//アナログパッド処理
	private AnalogStickClass alsc;

	//------レイヤー座標まわり
	private BTsprite cur_setobj_deep_l,cur_setobj_deep_r;
	private boolean isOpenSetMenu; //セットメニューオープン
	//------ウィンドウ位置調整
	private boolean isWindowRight;//ウィンドウ位置 falseなら左 trueなら右
	private BTsprite bt_windowshift;
	private BTTextSprite bt_setobj_ok,bt_setobj_cancel,bt_setobj_simau,bt_setobj_menuopen,bt_setobj_layout;
	private Entity sheet_setobj;
	private Text text_leftcontinuous,text_continuousSet,text_operationMode
	,text_windowPos
	,text_setobj_grid
	,text_setobj_fit
	,text_setobj_layer;
	private BTTextSprite bt_operationMode;

	private Sprite window_setMenu; //セットメニューウィンドウ
	private Text text_setMenu_name
	,text_setMenu_objname
	;
	//フィットモード
	private BTTextSprite bt_fitmodeselect,bt_fitmode_back;
	private Text text_fitmode_info;
	private FITMODE fitmode;
	private Text text_fitmodeselect; //フィットモード名称描画用
	private Rectangle sheet_fitmode;
	private boolean fitflag; //フィットモード実行時前提条件を満たしているかどうか falseなら配置、trueならフィットモード

	//グリッド設定
	private GRIDVIEWMODE gridviewmode;
	//連続セット
	private boolean isContinuousSet;
	//------------UI関連▲

	private ItemListClass ilc;
	private BuildHouseClass bhc;
	private TutorialClass ttc; //チュートリアル用クラス
	private SetObjectClass soc_preset;
	private PHASE phase,lastPhase;
	private boolean listmode_direct;

	//---------セット前処理用
	private Sprite EditSpriteLink; //編集中のObjをここにひもづける
	//---------------下部リストオブジェクト関連---------------
	private Entity sheet_listobjUnder; //リストオブジェクトタップでオブジェクト選択した時のウィンドウ
	private BTTextSprite bt_listobjUnder_decide, bt_listobjUnder_move, bt_listobjUnder_cancel,
	bt_listobjUnder_changeMode;//アイテムリスト表示タイプの確定ボタン、移動ボタン、キャンセルボタン、表示方法変更ボタン
	private int layerNumber;
	private Text text_listmode;//リスト表示の現在のモード
	//-------------リストオブジェクト関連▼
	private Sprite window_listObjects;
	private int selectListCur;
	private Text text_page_listobjects,text_listobjects_Allcount;
	private int page_list;//アイテム表示ページ　0スタート
	private BTsprite cur_listobjects_l,cur_listobjects_r;
	private ArrayList<SetObjectClass> ar_listobjs; //現在表示しているリストのオブジェクトデータ
	//-------------リストオブジェクト関連▲

	//------ツールウィンドウ
	private TOOLPHASE toolphase; //ツール用フェイズ
	private Rectangle rect_tools; //ツール用ウィンドウ

	//家をリセット 一括選択で選べるように
	private Entity sheet_tool_reset;
	private Text text_tool_reset_info,text_tool_reset_wo,
	text_tool_reset_operate_simau,text_tool_reset_operate_layer,text_tool_reset_layer;
	private Rectangle rect_tool_reset_kind,rect_tool_reset_operate;
	private BTTextSprite bt_tool_reset_ok,bt_tool_reset_cancel;
	private BTsprite cur_tool_reset_layer_l,cur_tool_reset_layer_r;
	private int selectOparate_tool_reset; //0でしまう、1でレイヤー移動 -1は未設定
	private int selectLayer_tool_reset;
	//家を変更
	private Entity sheet_tool_housechange;
	private Text text_tool_housechange_main;
	private BTTextSprite bt_tool_housechange_back;
	//背景を変更
	private Entity sheet_tool_background;
	private Text text_tool_background_main;
	private BTTextSprite bt_tool_background_back;
	//家に名前付け
	private Entity sheet_tool_housename;
	private Text text_tool_housename_main, text_tool_housename_result;
	private BTTextSprite bt_tool_housename_ok,bt_tool_housename_cancel;
	private int selTitleNumber; //選択している称号パート種別
	private Text text_tool_housename;
	private Entity sheet_tool_main;
	private Text text_tool_main;
	private BTTextSprite bt_tool_reset,bt_tool_housechange,bt_tool_housename,bt_tool_background,bt_tool_light,bt_tool_hide,
	bt_tool_back;
	//メニューを一時的に非表示にする

	private Entity sheet_tool_hide;
	private BTTextSprite bt_tool_hide_ok,bt_tool_hide_cancel;
	private Text text_tool_hide_info;

	private Text text_warn_main,text_warn_detail;
	private Sprite sp_warn;

	@Override
	public void prepare() {
		// This scene is recorded as the last scene before any HUD element is built.
		pd.setLastscene(PlayerData.LASTSCENE.HOUSE, true);
		ma.Ad_stop();
		ma.ADmob_stop();
		phase=PHASE.MAIN;
		// bhc is prepared before anything else so that getBACKGROUNDname and draw_house, used
		// further down, run on a prepared instance.
		bhc.prepare();

		//▼情報マストパート
		sheet_under=getSprite("sp_houseunder");
		// The bottom strip, sheet_main, sheet_setobj and sheet_listobjUnder all sit at y 520 on
		// the 600-high screen, sharing one 80 px band. Of the three bars, only sheet_main starts
		// visible.
		sheet_under.setPosition(0, 520);
		sheet_under.setZIndex(50);
		myhud.attachChild(sheet_under);

		sp_grid_100 = getSprite("sp_grid_100");
		sp_grid_100.setPosition(0, 0);
		sp_grid_100.setVisible(false);
		sp_grid_100.setZIndex(10);
		myhud.attachChild(sp_grid_100);
		sp_grid_50 = getSprite("sp_grid_50");
		sp_grid_50.setPosition(0, 0);
		sp_grid_50.setVisible(false);
		sp_grid_50.setZIndex(10);
		myhud.attachChild(sp_grid_50);

		sp_objcur = getSprite("sp_objcur");
		sp_objcur.setZIndex(11);
		// The loop has no count, so the cursor pulses forever. Each 1-second pass fades alpha from
		// 1 to 0 while scaling from 1 to 1.2, then both jump back.
		sp_objcur.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.0f),
				new ScaleModifier(1.0f, 1.0f, 1.2f))));
		sp_objcur.setVisible(false);
		myhud.attachChild(sp_objcur);

		text_leftcontinuous = getTEXT_C(gd.getFont(FONTS.FONT_R25), 10);
		text_leftcontinuous.setText("\u3042\u30680\u3053"); //初期は非表示
		text_leftcontinuous.setZIndex(12);
		text_leftcontinuous.setVisible(false);
		myhud.attachChild(text_leftcontinuous);

		//-----タッチパッドの中心オブジェクト
		sp_padCenter = getSprite("sp_padCenter");
		sp_padCenter.setZIndex(12);
		sp_padCenter.setVisible(false);
		myhud.attachChild(sp_padCenter);
		padPower = new POS();

		//イージーセットボタン
		bt_easeset = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
		bt_easeset.setText("\u3053\u3053\u306b\u30bb\u30c3\u30c8\n\u30dc\u30bf\u30f3");
		bt_easeset.setZIndex(12);
		bt_easeset.setVisible(false);
		myhud.attachChild(bt_easeset);
		// The easy-set button starts hidden and is not suppressed.
		hideEaseSet = false;

		//▼メインボタンパート
		sheet_main = new Entity();
		sheet_main.setZIndex(51);
		sheet_main.setPosition(0,520);
		myhud.attachChild(sheet_main);

		bt_main_set = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25), false);
		bt_main_set.setText("\u30a2\u30a4\u30c6\u30e0\n\u30bb\u30c3\u30c8");
		bt_main_set.setPosition(10,12);
		sheet_main.attachChild(bt_main_set);
		bt_main_list = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),gd.getFont(FONTS.FONT_R25), false);
		bt_main_list.setText("\u8a2d\u7f6e\u7269\n\u4e00\u89a7");
		bt_main_list.setPosition(180,12);
		sheet_main.attachChild(bt_main_list);
		bt_main_remilia = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(3),gd.getFont(FONTS.FONT_R25), false);
		bt_main_remilia.setText("\u30ec\u30df\u30ea\u30a2\u3092\n\u914d\u7f6e");
		bt_main_remilia.setPosition(350,12);
		sheet_main.attachChild(bt_main_remilia);
		bt_main_tool = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(5), gd.getFont(FONTS.FONT_R25), false);
		bt_main_tool.setText("\u30c4\u30fc\u30eb");
		bt_main_tool.setPosition(520,12);
		sheet_main.attachChild(bt_main_tool);
		bt_main_return = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25), false);
		bt_main_return.setText("\u30e1\u30cb\u30e5\u30fc\u306b\n\u3082\u3069\u308b");
		bt_main_return.setPosition(690,12);
		sheet_main.attachChild(bt_main_return);

		//シェアボタン
		bt_share = getBTsprite("bt_share");
		// The share button is right-aligned so that its right edge is at x 995 whatever its width.
		bt_share.setPosition(995-bt_share.getWidth(),12);
		sheet_main.attachChild(bt_share);

		// This runs only after all five main buttons and the share button are attached to
		// sheet_main, since it works on them.
		setSheet_main(); //再設定を行う

		//▼セットオブジェクトパート
		sheet_setobj = new Entity();
		sheet_setobj.setZIndex(51);
		sheet_setobj.setPosition(0, 520);
		sheet_setobj.setVisible(false);
		myhud.attachChild(sheet_setobj);

		bt_setobj_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(3),gd.getFont(FONTS.FONT_R25), false);
		bt_setobj_ok.setPosition(10,10);
		bt_setobj_ok.setText("\u3053\u3053\u306b\u30bb\u30c3\u30c8");
		sheet_setobj.attachChild(bt_setobj_ok);
		bt_setobj_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25), false);
		bt_setobj_cancel.setPosition(170,10);
		bt_setobj_cancel.setText("\u3084\u3081\u308b");
		sheet_setobj.attachChild(bt_setobj_cancel);
		bt_setobj_simau = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(5),gd.getFont(FONTS.FONT_R25), false);
		bt_setobj_simau.setPosition(290,10);
		bt_setobj_simau.setText("\u3057\u307e\u3046");
		sheet_setobj.attachChild(bt_setobj_simau);
		bt_setobj_menuopen = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(4),gd.getFont(FONTS.FONT_R25), false);
		bt_setobj_menuopen.setPosition(430,10);
		bt_setobj_menuopen.setText("\u30e1\u30cb\u30e5\u30fc\u958b\u304f");
		sheet_setobj.attachChild(bt_setobj_menuopen);
		bt_setobj_layout = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),gd.getFont(FONTS.FONT_R25), false);
		bt_setobj_layout.setPosition(610,10);
		bt_setobj_layout.setText("UI\u30ec\u30a4\u30a2\u30a6\u30c8\n\u5de6\u53f3\u53cd\u8ee2");
		sheet_setobj.attachChild(bt_setobj_layout);
		isReverseLayout_setObjMenu = false; //これは左なのでdefault
		isPadMode = false; //defaultでパッドは表示しない

		// The pad is prepared and placed at (820, 420), but pad mode is off by default.
		alsc.prepare(60);
		alsc.setPosition(new POS(820, 420));
		//---------------セットメニューウィンドウ
		isOpenSetMenu = true;//デフは開いてる
		window_setMenu = getSprite("window_300");
		window_setMenu.setPosition(0,0);
		window_setMenu.setVisible(false);//情報が代入されるまでは非表示
		window_setMenu.setZIndex(52);
		myhud.attachChild(window_setMenu);
		text_setMenu_name = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_setMenu_name.setText("\u30a2\u30a4\u30c6\u30e0\u8a2d\u7f6e\u30e1\u30cb\u30e5\u30fc");
		// Centring uses the width of the placeholder text set here. A later setText with a
		// different length does not re-centre it.
		text_setMenu_name.setPosition(window_setMenu.getWidth()/2-text_setMenu_name.getWidth()/2, 10);
		window_setMenu.attachChild(text_setMenu_name);
		text_setMenu_objname = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_setMenu_objname.setText("\u7de8\u96c6\u4e2d\uff1aTEST");
		text_setMenu_objname.setPosition(window_setMenu.getWidth()/2-text_setMenu_objname.getWidth()/2, 35);
		window_setMenu.attachChild(text_setMenu_objname);
		//レイヤー値変更パート
		cur_setobj_deep_l = getBTsprite("cur_l");
		// The layer cursors and layer label share a vertical centre of y 100. The left cursor is
		// at x 10, the label centred on x 95, and the right cursor at x 120.
		cur_setobj_deep_l.setPosition(10,100 - cur_setobj_deep_l.getHeight()/2);
		window_setMenu.attachChild(cur_setobj_deep_l);
		// The right cursor reuses the cur_l region and is only flipped, so both arrows come from
		// one texture.
		cur_setobj_deep_r = getBTsprite("cur_l");
		cur_setobj_deep_r.setPosition(120,100 - cur_setobj_deep_r.getHeight()/2);
		cur_setobj_deep_r.setFlippedHorizontal(true);
		window_setMenu.attachChild(cur_setobj_deep_r);
		text_setobj_layer = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_setobj_layer.setText("\u30ec\u30a4\u30e4\u30fc\n0");
		text_setobj_layer.setPosition(95 - text_setobj_layer.getWidth()/2,
				100 - text_setobj_layer.getHeight()/2);
		window_setMenu.attachChild(text_setobj_layer);
		//方向変更パート
		bt_dirchange = getBTsprite("bt_dirchange");
		bt_dirchange.setPosition(200,100 - bt_dirchange.getHeight()/2);
		window_setMenu.attachChild(bt_dirchange);
		//グリッド設定
		for(int i=0;i<bt_grids.length;i++){
			bt_grids[i] = getSprite(getTiledTextureRegion("bt_grids").getTextureRegion(i));
			// Grid buttons sit 45 px apart from x 120 and are vertically centred on y 180, the
			// same line as the grid label.
			bt_grids[i].setPosition(120+(45*i), 180-(bt_grids[i].getHeight()/2));
			window_setMenu.attachChild(bt_grids[i]);
		}
		text_setobj_grid = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_setobj_grid.setText("\u30b0\u30ea\u30c3\u30c9");
		text_setobj_grid.setPosition(30,180-(text_setobj_grid.getHeight()/2));
		window_setMenu.attachChild(text_setobj_grid);

		gridviewmode = GRIDVIEWMODE.NONE;
		// gridviewmode must be assigned and every bt_grids slot filled before this call.
		updateGrid(); //モード更新を行う
		//▼フィットパート
		for(int i=0;i<bt_fit.length;i++){
			bt_fit[i] = getSprite(getTiledTextureRegion("bt_fit").getTextureRegion(i));
			bt_fit[i].setPosition(30+(45*i), 260);
			window_setMenu.attachChild(bt_fit[i]);
		}
		text_setobj_fit = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_setobj_fit.setText("\u30d5\u30a3\u30c3\u30c8");
		// The label is centred on the right edge of bt_fit[0]. With bt_fit[0] at x 30 and 40 px
		// wide, a 60 px label starts at x 40.
		text_setobj_fit.setPosition(bt_fit[0].getX()+bt_fit[0].getWidth()-text_setobj_fit.getWidth()/2, 230);
		window_setMenu.attachChild(text_setobj_fit);

		//fitmodeselect用
		fitflag = false;//falseで配置モード
		fitmode = FITMODE.LEFTUP;
		text_fitmodeselect = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_fitmodeselect.setText("\u4e2d\u592e");
		text_fitmodeselect.setVisible(false); //初期は非表示
		text_fitmodeselect.setPosition(220-text_fitmodeselect.getWidth()/2,  230);
		window_setMenu.attachChild(text_fitmodeselect);
		//フィットモードボタン
		bt_fitmodeselect = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(3),gd.getFont(FONTS.FONT_R20), false);
		bt_fitmodeselect.setText("\u30d5\u30a3\u30c3\u30c8\n\u30e2\u30fc\u30c9\u9078\u629e");
		bt_fitmodeselect.setPosition(220-(bt_fitmodeselect.getWidth()/2), 255);
		window_setMenu.attachChild(bt_fitmodeselect);
		// This needs fitmode, text_fitmodeselect and all bt_fit entries to exist already, so it
		// stays after them.
		updateFit();
		//------------------フィットモード関連▼
		sheet_fitmode = getRectangle(1000, 600);
		sheet_fitmode.setColor(0, 0, 0, 0.8f);
		sheet_fitmode.setZIndex(80);
		sheet_fitmode.setVisible(false);
		myhud.attachChild(sheet_fitmode);
		text_fitmode_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_fitmode_info.setText("\u30b0\u30ea\u30c3\u30c9\u306b\u5bfe\u3057\u3066\u30a2\u30a4\u30c6\u30e0\u3092\n\u30d5\u30a3\u30c3\u30c8\u3055\u305b\u308b\u4f4d\u7f6e\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044");
		text_fitmode_info.setPosition(500-(text_fitmode_info.getWidth()/2), 5);
		sheet_fitmode.attachChild(text_fitmode_info);
		bt_fitmode_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_fitmode_back.setText("\u3082\u3069\u308b");
		bt_fitmode_back.setPosition(500-(bt_fitmode_back.getWidth()/2), 530);
		sheet_fitmode.attachChild(bt_fitmode_back);
		//fitmode一覧表示
		for(int i=0;i<text_fitmode_name.length;i++){
			text_fitmode_name[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
			// FITMODE.values() is indexed by i, so text_fitmode_name must not be longer than the
			// FITMODE count. bt_fitmodes must be at least as long, and the bt_fitmode texture
			// needs one tile per index.
			text_fitmode_name[i].setText(FITMODE.values()[i].getName());
			// The grid has three columns centred at x 200/500/800, with rows 150 apart starting at
			// y 70. For example, i=4 is centred at x 500, y 220. Each button is centred under its
			// name, 30 px below the name's top.
			text_fitmode_name[i].setPosition(200+((i%3)*300)-(text_fitmode_name[i].getWidth()/2), 70+((i/3)*150));
			sheet_fitmode.attachChild(text_fitmode_name[i]);
			bt_fitmodes[i] = getBTsprite(getTiledTextureRegion("bt_fitmode").getTextureRegion(i));
			bt_fitmodes[i].setPosition(text_fitmode_name[i].getX()+(text_fitmode_name[i].getWidth()/2)-(bt_fitmodes[i].getWidth()/2),
					text_fitmode_name[i].getY()+30);
			sheet_fitmode.attachChild(bt_fitmodes[i]);
		}

		//フィットモード関連▲

		//連続セット
		isContinuousSet = false;
		text_continuousSet = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_continuousSet.setText("\u9023\u7d9a\u30bb\u30c3\u30c8");
		text_continuousSet.setPosition(30,335);
		window_setMenu.attachChild(text_continuousSet);
		for(int i=0;i<bt_continuous.length;i++){
			bt_continuous[i] = getSprite(getTiledTextureRegion("bt_continuous").getTextureRegion(i));
			bt_continuous[i].setPosition(30+(45*i), 365);
			window_setMenu.attachChild(bt_continuous[i]);
		}
		// isContinuousSet and every bt_continuous slot must be set before this runs.
		updateContinuous(); //連続にするかしないかを初期化
		//操作モード
		text_operationMode = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_operationMode.setText("\u30bf\u30c3\u30c1\u64cd\u4f5c");
		text_operationMode.setPosition(220-text_operationMode.getWidth()/2, 335);
		window_setMenu.attachChild(text_operationMode);
		bt_operationMode = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R20), false);
		bt_operationMode.setText("\u64cd\u4f5c\u30e2\u30fc\u30c9\n\u5207\u308a\u66ff\u3048");
		bt_operationMode.setPosition(220-bt_operationMode.getWidth()/2, 360);
		window_setMenu.attachChild(bt_operationMode);
		// isPadMode was set to false earlier in prepare, so the first update shows the non-pad
		// mode.
		updateOperationMode();

		//ウィンドウ位置変更ボタン
		text_windowPos = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_windowPos.setText("\u30a6\u30a3\u30f3\u30c9\u30a6\u4f4d\u7f6e");
		text_windowPos.setPosition(220-text_windowPos.getWidth()/2, 430);
		window_setMenu.attachChild(text_windowPos);
		bt_windowshift = getBTsprite("bt_windowshift");
		bt_windowshift.setPosition(220-bt_windowshift.getWidth()/2, 452);
		window_setMenu.attachChild(bt_windowshift);
		isWindowRight = false;
		// isWindowRight must be set and all set-menu children attached first, because the whole
		// window is positioned from that flag.
		update_setObjWindowPos(); //ウィンドウ位置

		//-------------リストパートout▼
		window_listObjects = getSprite("window_300");
		window_listObjects.setPosition(700,0);
		window_listObjects.setVisible(false);
		window_listObjects.setZIndex(80);
		myhud.attachChild(window_listObjects);

		for(int i=0;i<text_listobjects.length;i++){
			text_listobjects[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30); //30文字
			// List rows are 40 px apart starting at y 20, with up to 30 characters each.
			text_listobjects[i].setPosition(20,20+(i*40));
			text_listobjects[i].setText("テスト");
			window_listObjects.attachChild(text_listobjects[i]);
		}
		page_list = 0;//0ページ目から
		text_page_listobjects = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_page_listobjects.setText("\u30da\u30fc\u30b8 1/1");
		text_page_listobjects.setPosition(window_listObjects.getWidth()/2-text_page_listobjects.getWidth()/2,
				window_listObjects.getHeight()-80);
		window_listObjects.attachChild(text_page_listobjects);
		cur_listobjects_l = getBTsprite("cur_mini_l");
		cur_listobjects_l.setPosition(10, text_page_listobjects.getY()+(text_page_listobjects.getHeight()/2)-
				(cur_listobjects_l.getHeight()/2));
		window_listObjects.attachChild(cur_listobjects_l);
		cur_listobjects_r = getBTsprite("cur_mini_l");
		cur_listobjects_r.setFlippedHorizontal(true);
		cur_listobjects_r.setPosition(window_listObjects.getWidth()-10-cur_listobjects_r.getWidth(), text_page_listobjects.getY()+(text_page_listobjects.getHeight()/2)-
				(cur_listobjects_r.getHeight()/2));
		window_listObjects.attachChild(cur_listobjects_r);
		text_listobjects_Allcount = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_listobjects_Allcount.setText("\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u6570\uff1a10");
		text_listobjects_Allcount.setPosition(window_listObjects.getWidth()/2-text_listobjects_Allcount.getWidth()/2,
				window_listObjects.getHeight()-10-text_listobjects_Allcount.getHeight());
		window_listObjects.attachChild(text_listobjects_Allcount);
		// -1 means no list row is selected, and page_list counts from 0.
		selectListCur = -1; //未選択は-1
		ar_listobjs = new ArrayList<>();
		//-------------リストパートout▲

		//------------リストオブジェクトタップ後のアンダーウィンドウ
		sheet_listobjUnder = new Entity();
		sheet_listobjUnder.setZIndex(51);
		sheet_listobjUnder.setPosition(0, 520);
		sheet_listobjUnder.setVisible(false);
		myhud.attachChild(sheet_listobjUnder);

		bt_listobjUnder_decide = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_decide.setText("\u3053\u308c\u3092\n\u518d\u914d\u7f6e\u3059\u308b");
		// The visible order is decide at x 10, close at 180, move at 350 and mode at 520, with the
		// mode label at 700. This matches the 170 px spacing of the main bar.
		bt_listobjUnder_decide.setPosition(10,12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_decide);
		bt_listobjUnder_move = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(5),gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_move.setText("\u30ea\u30b9\u30c8\u4f4d\u7f6e\n\u79fb\u52d5");
		bt_listobjUnder_move.setPosition(350,12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_move);
		bt_listobjUnder_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_cancel.setText("\u3068\u3058\u308b");
		bt_listobjUnder_cancel.setPosition(180,12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_cancel);
		//表示モード固定ボタン
		bt_listobjUnder_changeMode = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_changeMode.setText("\u30e2\u30fc\u30c9\n\u5909\u66f4"); //表示モード固定化
		bt_listobjUnder_changeMode.setPosition(520,12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_changeMode);
		listmode_direct = false;//固定化モードオフ

		text_listmode = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_listmode.setText("\u30e2\u30fc\u30c9\uff1a\u30ea\u30b9\u30c8\u9078\u629e");
		text_listmode.setPosition(700,26);
		sheet_listobjUnder.attachChild(text_listmode);

		layerNumber=2;//デフォルトのレイヤー値は2

		//SetObjectClassの初期化処理

		EditSpriteLink=null; //編集中のObjectは無い前提になる
		editmode = EDITMODE.NEWSET;
		soc_preset = null;   //配置候補アイテムがまず無い はず
		//アイテムリスト初期化
		ilc.prepare();
		/*家の書き出し開始▼*/
		bhc.draw_house(pd.getNowHouseData());

		//ツールウィンドウ初期化
		toolphase = TOOLPHASE.MAIN;
		rect_tools = getRectangle(1000, 600);
		rect_tools.setColor(0, 0, 0, 0.8f);
		rect_tools.setVisible(false);
		rect_tools.setZIndex(80);
		myhud.attachChild(rect_tools);
		//---------------メインパート初期化▼
		sheet_tool_main = new Entity();
		rect_tools.attachChild(sheet_tool_main);

		bt_tool_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_back.setText("\u3068\u3058\u308b");
		bt_tool_back.setPosition(500-(bt_tool_back.getWidth()/2), 520);
		sheet_tool_main.attachChild(bt_tool_back);

		text_tool_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_tool_main.setText("\u884c\u3046\u51e6\u7406\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044");
		text_tool_main.setPosition(500-(text_tool_main.getWidth()/2), 10);
		sheet_tool_main.attachChild(text_tool_main);
		//現在編集中の家名表示
		text_tool_housename = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		// The light and house-name text is built once from the current house data during prepare.
		String toollightText = ((pd.getNowHouseData().isAdmitLight())?"\u30aa\u30f3":"\u30aa\u30d5");
		text_tool_housename.setText("\u7de8\u96c6\u4e2d\u306e\u5bb6\u540d\u300c"+pd.getNowHouseData().getHouseName()
				+"\u300d\n\u5149\u6e90\u8a2d\u5b9a\uff1a"+toollightText);
		text_tool_housename.setPosition(500-(text_tool_housename.getWidth()/2), 40);
		sheet_tool_main.attachChild(text_tool_housename);

		bt_tool_reset = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
		bt_tool_reset.setText("\u4e00\u62ec\u9078\u629e\u3067\n\u3057\u307e\u3046/\u30ec\u30a4\u30e4\u30fc\u5909\u66f4");
		bt_tool_reset.setPosition(300-(bt_tool_reset.getWidth()/2), 120);
		sheet_tool_main.attachChild(bt_tool_reset);
		bt_tool_housechange = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_housechange.setText("\u30cf\u30a6\u30b9\u30bb\u30c3\u30c8\u306e\n\u5909\u66f4");
		bt_tool_housechange.setPosition(700-(bt_tool_housechange.getWidth()/2), 120);
		sheet_tool_main.attachChild(bt_tool_housechange);
		bt_tool_housename = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_housename.setText("\u5bb6\u306b\u540d\u524d\u3092\n\u4ed8\u3051\u308b");
		bt_tool_housename.setPosition(300-(bt_tool_housename.getWidth()/2), 250);
		sheet_tool_main.attachChild(bt_tool_housename);
		bt_tool_background = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_background.setText("\u80cc\u666f\u3092\n\u5909\u66f4\u3059\u308b");
		bt_tool_background.setPosition(700-(bt_tool_background.getWidth()/2), 250);
		sheet_tool_main.attachChild(bt_tool_background);
		bt_tool_light = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(4),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_light.setText("\u5149\u6e90\u306e\u30aa\u30f3\u30aa\u30d5\n\u5207\u308a\u66ff\u3048");
		bt_tool_light.setPosition(300-(bt_tool_light.getWidth()/2), 380);
		sheet_tool_main.attachChild(bt_tool_light);
		bt_tool_hide = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_hide.setText("\u30e1\u30cb\u30e5\u30fc\u3092\u4e00\u6642\n\u975e\u8868\u793a\u306b\u3059\u308b");
		bt_tool_hide.setPosition(700-(bt_tool_hide.getWidth()/2), 380);
		sheet_tool_main.attachChild(bt_tool_hide);

		//--------------リセットパート▼
		sheet_tool_reset = new Entity();
		sheet_tool_reset.setVisible(false);
		rect_tools.attachChild(sheet_tool_reset);
		text_tool_reset_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_reset_info.setText("\u30a2\u30a4\u30c6\u30e0\u7a2e\u3092\u6307\u5b9a\u3057\u3066\u3001\u300c\u3057\u307e\u3046\u300d\u300c\u30ec\u30a4\u30e4\u30fc\u3092\u5236\u5b9a\u300d\u306e\u4e00\u62ec\u64cd\u4f5c\u304c\u3067\u304d\u307e\u3059\u3002\n\u30bf\u30c3\u30c1\u3067\u9078\u629e\u3057\u3001\u8d64\u5b57\u306b\u306a\u3063\u3066\u3044\u308b\u3082\u306e\u304c\u9069\u7528\u3055\u308c\u307e\u3059\u3002\n\u8d64\u5b57\u306b\u306a\u3063\u3066\u3044\u308b\u3082\u306e\u3092\u3082\u3046\u4e00\u5ea6\u30bf\u30c3\u30c1\u3059\u308b\u3068\u89e3\u9664\u3067\u304d\u307e\u3059\u3002");
		text_tool_reset_info.setPosition(500-(text_tool_reset_info.getWidth()/2), 10);
		sheet_tool_reset.attachChild(text_tool_reset_info);
		bt_tool_reset_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_reset_ok.setText("\u3053\u308c\u3067OK");
		bt_tool_reset_ok.setPosition(300-(bt_tool_reset_ok.getWidth()/2), 530);
		sheet_tool_reset.attachChild(bt_tool_reset_ok);
		bt_tool_reset_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_reset_cancel.setText("\u3084\u3081\u308b");
		bt_tool_reset_cancel.setPosition(700-(bt_tool_reset_cancel.getWidth()/2), 530);
		sheet_tool_reset.attachChild(bt_tool_reset_cancel);

		rect_tool_reset_kind = getRectangle(900, 150);
		rect_tool_reset_kind.setColor(0, 0, 1, 0.4f);
		rect_tool_reset_kind.setPosition(500-(rect_tool_reset_kind.getWidth()/2), 130);
		sheet_tool_reset.attachChild(rect_tool_reset_kind);

		for(int i=0;i<text_tool_reset_kind.length;i++){
			text_tool_reset_kind[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
			// The array holds one entry per ENUM_ITEMKIND, and any index at or past that count
			// gets the all-items label instead. The layout uses three columns at x 200/500/800
			// with rows 45 apart from y 150. For example, i=5 lands at x 800, y 195.
			if(i<ENUM_ITEMKIND.values().length) {
				//種別ベースの処理
				text_tool_reset_kind[i].setText("\u5168\u3066\u306e"+ENUM_ITEMKIND.values()[i].getName());
			}else{
				//全種処理
				text_tool_reset_kind[i].setText("\u8a2d\u7f6e\u30a2\u30a4\u30c6\u30e0\u5168\u3066");
			}
			text_tool_reset_kind[i].setPosition(200+((i%3)*300)-(text_tool_reset_kind[i].getWidth()/2), 150+((i/3)*45));
			sheet_tool_reset.attachChild(text_tool_reset_kind[i]);

		}
		text_tool_reset_wo = getTEXT_C(gd.getFont(FONTS.FONT_R25), 5);
		text_tool_reset_wo.setText("を");
		text_tool_reset_wo.setPosition(500-(text_tool_reset_wo.getWidth()/2), 300);
		sheet_tool_reset.attachChild(text_tool_reset_wo);

		rect_tool_reset_operate = getRectangle(900, 140);
		rect_tool_reset_operate.setColor(0, 1, 0, 0.4f);
		// The x offset is taken from rect_tool_reset_kind's width. Both rectangles are 900 wide,
		// so both start at x 50.
		rect_tool_reset_operate.setPosition(500-(rect_tool_reset_kind.getWidth()/2), 340);
		sheet_tool_reset.attachChild(rect_tool_reset_operate);

		text_tool_reset_operate_simau = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_tool_reset_operate_simau.setText("\u3057\u307e\u3046");
		text_tool_reset_operate_simau.setPosition(300-(text_tool_reset_operate_simau.getWidth()/2), 400);
		sheet_tool_reset.attachChild(text_tool_reset_operate_simau);
		text_tool_reset_operate_layer = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_tool_reset_operate_layer.setText("\u4e0b\u8a18\u30ec\u30a4\u30e4\u30fc\u306b\u79fb\u52d5");
		text_tool_reset_operate_layer.setPosition(700-(text_tool_reset_operate_layer.getWidth()/2), 380);
		sheet_tool_reset.attachChild(text_tool_reset_operate_layer);
		text_tool_reset_layer = getTEXT_C(gd.getFont(FONTS.FONT_R25), 5);
		text_tool_reset_layer.setText("0");
		text_tool_reset_layer.setPosition(700-(text_tool_reset_layer.getWidth()/2), 430);
		sheet_tool_reset.attachChild(text_tool_reset_layer);
		cur_tool_reset_layer_l = getBTsprite("cur_mini_l");
		cur_tool_reset_layer_l.setPosition(650-(cur_tool_reset_layer_l.getWidth()/2),
				text_tool_reset_layer.getY()+(text_tool_reset_layer.getHeight()/2)-
				(cur_tool_reset_layer_l.getHeight()/2));
		sheet_tool_reset.attachChild(cur_tool_reset_layer_l);
		cur_tool_reset_layer_r = getBTsprite("cur_mini_l");
		cur_tool_reset_layer_r.setFlippedHorizontal(true);
		cur_tool_reset_layer_r.setPosition(750-(cur_tool_reset_layer_r.getWidth()/2),
				text_tool_reset_layer.getY()+(text_tool_reset_layer.getHeight()/2)-
				(cur_tool_reset_layer_r.getHeight()/2));
		sheet_tool_reset.attachChild(cur_tool_reset_layer_r);

		for(int i=0;i<selectItemKind_tool_reset.length;i++){
			selectItemKind_tool_reset[i] = false;//全てfalseで初期化
		}
		// -1 means no bulk operation is chosen yet. 0 would mean put away and 1 would mean move
		// layer. All kind flags start unselected.
		selectOparate_tool_reset = -1;
		selectLayer_tool_reset = 0;
		//--------------リセットパートEND▲

		//--------------家を変更パート▼
		sheet_tool_housechange = new Entity();
		sheet_tool_housechange.setVisible(false);
		rect_tools.attachChild(sheet_tool_housechange);
		//説明
		text_tool_housechange_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_housechange_main.setText("\u7de8\u96c6\u3059\u308b\u5bb6\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\u3002\u5bb6\u306f4\u3064\u307e\u3067\u4fdd\u5b58\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff08\u4fdd\u5b58\u306f\u81ea\u52d5\u3067\u3059\uff09\n\u73fe\u5728\u7de8\u96c6\u4e2d\u306e\u5bb6\u540d\uff1a\u300c"
				+pd.getNowHouseData().getHouseName()+"\u300d");
		text_tool_housechange_main.setPosition(500-(text_tool_housechange_main.getWidth()/2), 10);
		sheet_tool_housechange.attachChild(text_tool_housechange_main);
		for(int i=0;i<bt_tool_housechange_houses.length;i++){
			bt_tool_housechange_houses[i] = getBTTextSprite_C("bt_longer", gd.getFont(FONTS.FONT_R25), false);
			// pd.getMyHouseData() must have at least as many entries as
			// bt_tool_housechange_houses. Rows are 90 apart starting at y 90.
			bt_tool_housechange_houses[i].setText(pd.getMyHouseData()[i].getHouseName());
			bt_tool_housechange_houses[i].setPosition(500-(bt_tool_housechange_houses[i].getWidth()/2), 90+((i*90)));
			sheet_tool_housechange.attachChild(bt_tool_housechange_houses[i]);
		}
		bt_tool_housechange_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housechange_back.setText("\u3068\u3058\u308b");
		bt_tool_housechange_back.setPosition(500-(bt_tool_housechange_back.getWidth()/2), 500);
		sheet_tool_housechange.attachChild(bt_tool_housechange_back);
		//--------------家を変更パートEND▲
		//--------------背景を変更パート▼
		sheet_tool_background = new Entity();
		sheet_tool_background.setVisible(false);
		rect_tools.attachChild(sheet_tool_background);
		//説明
		text_tool_background_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_tool_background_main.setText("\u80cc\u666f\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\u3002\n\u73fe\u5728\u306e\u80cc\u666f\uff1a"
				+bhc.getBACKGROUNDname(pd.getNowHouseData().getBackgroundNumber()));
		text_tool_background_main.setPosition(500-(text_tool_background_main.getWidth()/2), 10);
		sheet_tool_background.attachChild(text_tool_background_main);
		for(int i=0;i<bt_tool_background_backgrounds.length;i++){
			// Tile i+1 is used, so bt_default_set needs one more tile than there are background
			// buttons. Tile 0 is the one the close and cancel buttons use. Layout is two columns
			// at x 300/700 with rows 100 apart from y 150. For example, i=3 is at x 700, y 250.
			bt_tool_background_backgrounds[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(i+1), gd.getFont(FONTS.FONT_R25), false);
			bt_tool_background_backgrounds[i].setText(bhc.getBACKGROUNDname(i));
			bt_tool_background_backgrounds[i].setPosition(300+(400*(i%2))-(bt_tool_background_backgrounds[i].getWidth()/2), 150+((i/2)*100));
			sheet_tool_background.attachChild(bt_tool_background_backgrounds[i]);
		}

		bt_tool_background_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_background_back.setText("\u3068\u3058\u308b");
		bt_tool_background_back.setPosition(500-(bt_tool_background_back.getWidth()/2), 500);
		sheet_tool_background.attachChild(bt_tool_background_back);
		//--------------背景を変更パートEND▲
		//--------------家に名前パート▼
		sheet_tool_housename = new Entity();
		sheet_tool_housename.setVisible(false);
		rect_tools.attachChild(sheet_tool_housename);
		//説明
		text_tool_housename_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_housename_main.setText("\u79f0\u53f7\u3092\u4f7f\u3063\u3066\u5bb6\u306b\u540d\u524d\u3092\u4ed8\u3051\u3089\u308c\u307e\u3059\u3002\n\u6700\u59275\u3064\u306e\u79f0\u53f7\u3092\u7d44\u307f\u5408\u308f\u305b\u30aa\u30ea\u30b8\u30ca\u30eb\u306e\u540d\u524d\u3092\u4ed8\u3051\u307e\u3057\u3087\u3046\u3002\n\u7279\u5b9a\u306e\u500b\u6240\u3092\u7a7a\u767d\u306b\u3059\u308b\u3053\u3068\u3082\u53ef\u80fd\u3067\u3059\u3002");
		text_tool_housename_main.setPosition(500-(text_tool_housename_main.getWidth()/2), 10);
		sheet_tool_housename.attachChild(text_tool_housename_main);

		// Every title part starts as an empty string rather than null.
		for(int i=0;i<tmpTitleParts.length;i++) tmpTitleParts[i] = ""; //空白称号で初期化
		//合成結果表記用テキスト
		text_tool_housename_result = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_tool_housename_result.setText("");
		text_tool_housename_result.setPosition(500-(text_tool_housename_result.getWidth()/2), 430);
		sheet_tool_housename.attachChild(text_tool_housename_result);
		bt_tool_housename_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housename_ok.setText("OK");
		bt_tool_housename_ok.setPosition(300-(bt_tool_housename_ok.getWidth()/2), 520);
		sheet_tool_housename.attachChild(bt_tool_housename_ok);
		bt_tool_housename_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housename_cancel.setText("\u3084\u3081\u308b");
		bt_tool_housename_cancel.setPosition(700-(bt_tool_housename_cancel.getWidth()/2), 520);
		sheet_tool_housename.attachChild(bt_tool_housename_cancel);

		selTitleNumber = 0;
		for(int i=0;i<text_title_name.length;i++){
			text_title_name[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
			text_title_name[i].setText("テスト");
			text_title_name[i].setPosition(200+((i%3)*300)-(text_title_name[i].getWidth()/2), 120+((i/3)*160));
			sheet_tool_housename.attachChild(text_title_name[i]);
			bt_title_set[i] = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2),
					gd.getFont(FONTS.FONT_M25), false); //YES
			bt_title_set[i].setText("\u30bb\u30c3\u30c8");
			// The set button is centred 60 px left of the title name's centre and the empty button
			// 60 px right, both 20 px below the name. Title names use three columns at x
			// 200/500/800 with rows 160 apart from y 120.
			bt_title_set[i].setPosition((text_title_name[i].getX()+(text_title_name[i].getWidth()/2))-60-(bt_title_set[i].getWidth()/2),
					text_title_name[i].getY()+text_title_name[i].getHeight()+20);
			sheet_tool_housename.attachChild(bt_title_set[i]);
			bt_title_empty[i] = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),
					gd.getFont(FONTS.FONT_M25), false); //NO
			bt_title_empty[i].setText("\u306a\u3057");
			bt_title_empty[i].setPosition((text_title_name[i].getX()+(text_title_name[i].getWidth()/2))+60-(bt_title_empty[i].getWidth()/2),
					text_title_name[i].getY()+text_title_name[i].getHeight()+20);
			sheet_tool_housename.attachChild(bt_title_empty[i]);
		}

		//▲家に名前関連
		sheet_tool_hide = new Entity();
		sheet_tool_hide.setVisible(false);
		rect_tools.attachChild(sheet_tool_hide);
		text_tool_hide_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_hide_info.setText("\u4e00\u6642\u7684\u306b\u4e0b\u90e8\u306e\u30e1\u30cb\u30e5\u30fc\u3092\u975e\u8868\u793a\u306b\u3057\u307e\u3059\u3002\n\u30b9\u30af\u30ea\u30fc\u30f3\u30b7\u30e7\u30c3\u30c8\u3092\u53d6\u308b\u3068\u304d\u306a\u3069\u306b\u3054\u5229\u7528\u304f\u3060\u3055\u3044\u3002\n\u4e0b\u90e8\u306e\u4f55\u3082\u306a\u3044\u5834\u6240\u3092\u30bf\u30c3\u30c1\u3059\u308b\u3068\n\u518d\u3073\u30e1\u30cb\u30e5\u30fc\u304c\u8868\u793a\u3055\u308c\u3001\u64cd\u4f5c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002");
		text_tool_hide_info.setPosition(500-(text_tool_hide_info.getWidth()/2), 60);
		sheet_tool_hide.attachChild(text_tool_hide_info);
		bt_tool_hide_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_hide_ok.setText("OK");
		bt_tool_hide_ok.setPosition(300-(bt_tool_hide_ok.getWidth()/2), 300);
		sheet_tool_hide.attachChild(bt_tool_hide_ok);
		bt_tool_hide_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
		bt_tool_hide_cancel.setText("\u3084\u3081\u3068\u304f");
		bt_tool_hide_cancel.setPosition(700-(bt_tool_hide_cancel.getWidth()/2), 300);
		sheet_tool_hide.attachChild(bt_tool_hide_cancel);
		//------ツールウィンドウEND▲

		//▲情報マストEND


		updateSetObjLayoutReverse(); //イージーセットモードUIの位置変更時処理を実行する（左右切り替え）
		//警告用スプライト
		sp_warn = getSprite("sp_warn");
		sp_warn.setZIndex(70);
		sp_warn.setVisible(false);
		myhud.attachChild(sp_warn);
		text_warn_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		sp_warn.attachChild(text_warn_main);
		text_warn_detail = getTEXT_C(gd.getFont(FONTS.FONT_R20), 50);
		// The detail line is drawn at 0.8 scale. Neither warning text is positioned here.
		text_warn_detail.setScale(0.8f);
		sp_warn.attachChild(text_warn_detail);

		isMenuHide = false;//メニューの表示状態
		// The menu starts shown and object dragging starts unlocked. The two are controlled
		// separately.
		isObjectTouchLock = false;//ロックを制御
		// This is the phase to return to when the tool window closes.
		lastPhase = PHASE.MAIN; //ツールからの戻り先phase

		// ttc is reset before the tutorial flag is checked, so a later ttc.set starts from a
		// cleared state.
		ttc.prepare(); //まずチュートリアルをリセットする

		ArrayList<String> sa_tutorial; //チュートリアルの内容を載っける
		//まだチュートリアルを終わらせてないならチュートリアルを通過させる
		if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSE_MAIN.getName())){
			// This overrides the MAIN phase set at the top of prepare, so the scene opens in
			// TUTORIAL while lastPhase stays MAIN.
			phase=PHASE.TUTORIAL;
			sa_tutorial = new ArrayList<>();
			sa_tutorial.add("\u3055\u3066\u2026\n\u79c1\u306e\u4eee\u4f4f\u307e\u3044\u3092\n\u5efa\u3066\u306a\u3044\u3068\u306d\u3002");
			sa_tutorial.add("\u6301\u3063\u3066\u308b\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u3063\u3066\n\u5bb6\u3092\u5efa\u3066\u3066\u3044\u304f\u308f\u3088\u3002");
			sa_tutorial.add("\u307e\u3060\u4f55\u3082\u6301\u3063\u3066\u306a\u3044\u3093\u306a\u3089\n\u30b7\u30e7\u30c3\u30d7\u306b\u884c\u3063\u3066\u5efa\u6750\u3068\u304b\u3092\n\u8cb7\u3063\u3066\u3053\u306a\u3044\u3068\u306d\u3002");
			sa_tutorial.add("\u300c\u30a2\u30a4\u30c6\u30e0\u30bb\u30c3\u30c8\u300d\u3092\n\u30bf\u30c3\u30c1\u3067\u8a2d\u7f6e\u3092\n\u958b\u59cb\u3059\u308b\u308f\u3002");
			sa_tutorial.add("\u3044\u3044\u5bb6\u304c\u3067\u304d\u305f\u3089SNS\u3068\u304b\u306b\n\u30a2\u30c3\u30d7\u3059\u308b\u306e\u3082\u60aa\u304f\u306a\u3044\u308f\u306d\u3002\n\u53f3\u4e0b\u306b\u30b7\u30a7\u30a2\u30dc\u30bf\u30f3\u3082\n\u7528\u610f\u3057\u305f\u308f\u3002");
			sa_tutorial.add("\u305d\u3093\u6642\u306f\n#\u30ec\u30df\u30ea\u30a2\u4eee\u4f4f\u307e\u3044\n\u3068\u304b\u4f7f\u3063\u3066\u306d\u3002\n\u307f\u3093\u306a\u3067\u898b\u306b\u884c\u304f\u308f\u3002");
			sa_tutorial.add("\u4ed6\u306e\u8a73\u3057\u3044\u3053\u3068\u306f\n\u305d\u308c\u305e\u308c\u306e\u30dc\u30bf\u30f3\u3092\n\u62bc\u3057\u305f\u5148\u3067\n\u8aac\u660e\u3059\u308b\u304b\u3089\u2026");
			sa_tutorial.add("\u307e\u3041\u3068\u308a\u3042\u3048\u305a\n\u3084\u3063\u3066\u307f\u307e\u3057\u3087\u3063\u304b\u3002");
			ttc.set(sa_tutorial, ENUM_TUTORIAL.HOUSE_MAIN,true); //チュートリアルオーバーレイ
		}

		// The counter is bumped on every prepare of this scene and saved right away under the key
		// count_evaluation.
		pd.count_evaluation++;
		SPUtil.getInstance(ma).save_common(pd.count_evaluation,"count_evaluation");
		// Each HUD element gets a z-index as it is built, but AndEngine only reorders children
		// when sortChildren() is called. Both sorts must stay after the last attachChild, or draw
		// order falls back to attach order. The resulting layers are: grids 10, object cursor 11,
		// pad and easy-set 12, bottom strip 50, bottom bars 51, set menu 52, warning 70, and the
		// full-screen overlays 80.
		sortChildren();
		myhud.sortChildren();
		// If the state is already 1, playback is left running instead of being restarted.
		if(gd.bzm.getState()!=1) gd.bzm.playStart(); //プレイ中じゃなかったら通常プレイ

	}

}
