/*
 * Holds the state of an AndEngine scene, built on BaseScene, for editing a house. Sprites, button
 * sprites, texts and entity sheets are grouped by screen area: the main menu, the object-placement
 * window, the fit and grid modes, the paged item list, and the tool windows for reset, house
 * change, background, naming and hiding the menu. Enum fields such as EDITMODE, FITMODE,
 * GRIDVIEWMODE, PHASE and TOOLPHASE record the mode of each area. The same instance also keeps
 * references to ItemListClass, BuildHouseClass, TutorialClass and SetObjectClass helpers, so every
 * window shares one set of fields.
 */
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

/**
 * Every field is private and per-instance, so each scene object keeps its own menu, list and tool
 * state.
 */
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
	/**
	 * A single SetObjectClass held apart from the ar_listobjs list, so one object can be kept
	 * while the displayed list changes.
	 */
	private SetObjectClass soc_preset;
	/**
	 * lastPhase has the same type as phase, so the previous phase can be stored beside the current
	 * one and compared with it or restored.
	 */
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
	/**
	 * Plain ints such as this, page_list and layerNumber are not bounded by their type, so
	 * negative or out-of-range values have to be checked wherever they are used.
	 */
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
	/**
	 * Kept separate from selectOparate_tool_reset, so a chosen layer can stay set while the
	 * operation is still -1 (unset) or 0.
	 */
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

	/**
	 * The warning display uses two texts, a main line and a detail line, with sp_warn as its
	 * sprite.
	 */
	private Text text_warn_main,text_warn_detail;
	private Sprite sp_warn;

}
