/*
 * Declares the state for a scene built on BaseScene: an analog stick and pad input value, edit,
 * fit and grid modes, the menu, list and tool-sheet entities and buttons, title-editing arrays,
 * and the current phase and tool phase. Only field declarations appear here, so each array's
 * length and the initialization order of its fields are the rules visible in this code.
 */
package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.Intint;
import miroTo.POS;
import miroTo.SOUNDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class HouseScene extends BaseScene {
	
	//------------------------------ 変数（シーン進行関連） ------------------------------//
	private POS padPower;
	private AnalogStickClass alsc;
	private EDITMODE editmode;
	private boolean isContinuousSet;
	private boolean hideEaseSet;
	private FITMODE fitmode;
	private boolean fitflag;
	private GRIDVIEWMODE gridviewmode;
	
	//------------------------------ 変数（各画像データ） ------------------------------//
	
	private TutorialClass ttc;
	
	//メニュー部分
	private Rectangle rect_tools, sheet_fitmode;
	private BTTextSprite 
	bt_main_set, bt_main_list, bt_main_remilia, bt_main_tool, bt_main_return,
	bt_operationMode,bt_fitmodeselect,bt_fitmode_back;
	private BTsprite bt_windowshift,bt_dirchange,bt_share;
	private Sprite window_setMenu;
    private Sprite sp_grid_50,sp_grid_100;//ラインによるガイドを張るか否か
    /**
     * The three arrays are fixed at 3, 2 and 2 slots and start with every element null until each
     * sprite is assigned.
     */
    private Sprite[] 
    		bt_grids = new Sprite[3],
    		bt_fit = new Sprite[2],
    		bt_continuous = new Sprite[2];//連続設置
    
    /**
     * Nine slots for the fit mode choices, null until filled.
     */
    private BTsprite[] bt_fitmodes = new BTsprite[9];//フィットモード選択
	
	private Sprite window_listObjects;
	/**
	 * Ten text slots, matching the ten entries per page that page_list selects.
	 */
	private Text[] 
			text_listobjects = new Text[10];
	private Text text_listmode;
	private BTsprite cur_listobjects_l,cur_listobjects_r;
	
	//セットメニュー
	private Text text_leftcontinuous;
	private BTTextSprite bt_setobj_ok,bt_setobj_cancel,bt_setobj_simau,
	bt_setobj_menuopen,bt_setobj_layout,bt_easeset;
	private boolean isOpenSetMenu, isReverseLayout_setObjMenu;
	private Entity sheet_setobj,sheet_main,sheet_listobjUnder,
	sheet_tool_main,sheet_tool_reset,sheet_tool_housechange,sheet_tool_housename,sheet_tool_background,sheet_tool_hide;
	private BTsprite cur_setobj_deep_r,cur_setobj_deep_l;
	private BTTextSprite bt_listobjUnder_move,bt_listobjUnder_changeMode,bt_listobjUnder_decide,bt_listobjUnder_cancel;

	//------------------------------- ツール用データ ------------------------------//
	private Text text_tool_housename,text_tool_housechange_main;
	private BTTextSprite bt_tool_back,bt_tool_reset,bt_tool_housechange,bt_tool_housename,bt_tool_background,bt_tool_light,bt_tool_hide;
	/**
	 * The length follows the enum, so adding an ENUM_ITEMKIND value grows this array
	 * automatically; for example, 4 kinds give 5 slots.
	 */
	private Text[] text_tool_reset_kind = new Text[ENUM_ITEMKIND.values().length + 1];//末尾は全種類指定
	private Text text_tool_reset_operate_simau, text_tool_reset_operate_layer, text_tool_background_main;
	private BTTextSprite[] bt_tool_housechange_houses = new BTTextSprite[4];
	private BTTextSprite bt_tool_housename_ok,bt_tool_housename_cancel,
	bt_tool_reset_ok,bt_tool_reset_cancel,
	bt_tool_housechange_back,bt_tool_background_back,
	bt_tool_hide_ok,bt_tool_hide_cancel;
	private BTTextSprite[] bt_tool_background_backgrounds = new BTTextSprite[3];
	/**
	 * Sized from text_tool_reset_kind.length, which works only because Java runs field
	 * initializers in textual order; moving this line above that array's declaration is an illegal
	 * forward reference.
	 */
	private boolean[] selectItemKind_tool_reset = new boolean[text_tool_reset_kind.length];
	private BTsprite cur_tool_reset_layer_r,cur_tool_reset_layer_l;
	
	private Sprite EditSpriteLink;

	private ItemListClass ilc;
	private BuildHouseClass bhc;
	private SetObjectClass soc_preset;
	
	private int page_list;//ここがmax10のスプライトのページ指定をする。
	private int layerNumber;
	
	//タイトル編集用
	private String[] tmpTitleParts = new String[5];
	private BTTextSprite[] bt_title_set = new BTTextSprite[5];
	private BTTextSprite[] bt_title_empty = new BTTextSprite[5];
	private int selTitleNumber;
	private Text[] text_title_name = new Text[5];

	/**
	 * Index fields are ints with a default of 0, and boolean flags default to false until a method
	 * assigns them.
	 */
	private int selectOparate_tool_reset;
	private int selectListCur;
	private int selectLayer_tool_reset;//奥行までつけられる

	//選択モードのtrue,falseを交互に拾う
	private boolean listmode_direct;
	
	private ArrayList<SetObjectClass> ar_listobjs;
	
	private boolean isObjectTouchLock,isWindowRight,isMenuHide,isPadMode;
	
	private PHASE phase;
	/**
	 * Declared with the same PHASE type as phase, so it can hold any value that phase can hold.
	 */
	private PHASE lastPhase;
	private TOOLPHASE toolphase;
	


}
