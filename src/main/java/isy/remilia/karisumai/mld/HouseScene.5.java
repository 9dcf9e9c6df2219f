/*
 * Holds the state of a scene built on BaseScene: mode flags, two enums with their current values,
 * list paging counters, and references to sprites, texts and buttons. Every field is private and
 * declared without an initial value, except the fixed-size arrays, which are created when the
 * object is built.
 */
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
	/**
	 * Both counters are declared on one line and start at zero.
	 */
	private int selectListCur,page_list;
	private int layerNumber;

	private enum EDITMODE {NEWSET,EDITING,REMILIA};

	/**
	 * GRIDVIEWMODE has three constants, and bt_grids below also has three slots.
	 */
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
	/**
	 * Each slot starts as null until a Sprite is stored in it.
	 */
	private Sprite[] bt_grids=new Sprite[3];

	/**
	 * Two slots here and two in bt_continuous.
	 */
	private Sprite[] bt_fit=new Sprite[2];
	private Text text_fitmodeselect;
	private BTTextSprite bt_fitmodeselect;

	private Sprite[] bt_continuous=new Sprite[2];

	private BTTextSprite bt_setobj_simau,bt_setobj_menuopen;
	private BTTextSprite bt_main_set,bt_listobjUnder_decide;
	private BTsprite bt_share;

	private Text text_windowPos,text_operationMode;

	/**
	 * Ten Text slots, while ar_listobjs has no size and stays null until a list is assigned.
	 */
	private Text[] text_listobjects=new Text[10];
	private ArrayList<SetObjectClass> ar_listobjs;
	private Text text_page_listobjects,text_listobjects_Allcount;
	private Text text_setMenu_objname;
	private Sprite window_setMenu;
	private BTTextSprite bt_tool_housename_ok;


	/**
	 * Both title arrays hold five entries, and the strings start as null.
	 */
	private String[] tmpTitleParts=new String[5];
	private Text[] text_title_name=new Text[5];
	private Text text_tool_housename_result;

}
