/*
 * Holds the state for a house-editing scene built on BaseScene: the current phase and edit mode,
 * list-paging cursors, warning and button widgets, and selections for a reset tool. Phase and edit
 * mode are kept in private enums, so only this class can switch between its steps.
 */
package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.POS;
import miroTo.SOUNDS;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class HouseScene extends BaseScene {

    private BuildHouseClass bhc;

    private int layerNumber = 0;
    private Sprite EditSpriteLink;
    private Entity sheet_setobj, sheet_tool_reset, sheet_main, sheet_listobjUnder;
    private Sprite sp_grid_50, sp_grid_100;
    private boolean isReverseLayout_setObjMenu;

    private int selectListCur, page_list;
    /**
     * Fixed at ten Text slots, one per visible list row.
     */
    private Text[] text_listobjects = new Text[10];
    private Text text_warn_main, text_warn_detail, text_leftcontinuous;
    private BTTextSprite bt_setobj_ok, bt_setobj_cancel, bt_setobj_simau, bt_setobj_menuopen, bt_setobj_layout, bt_tool_reset_ok;
    private Text text_tool_reset_operate_simau, text_tool_reset_operate_layer, text_tool_reset_layer;
    private Sprite window_setMenu, window_listObjects;
    private Sprite sp_warn;
    private AnalogStickClass alsc;
    private PHASE phase;
    private EDITMODE editmode;
    private boolean listmode_direct;
    private boolean isContinuousSet;
    private SetObjectClass soc_preset;
    private int selectLayer_tool_reset, selectOparate_tool_reset;
    /**
     * Sized to the number of ENUM_ITEMKIND values plus one, leaving one extra slot beyond the
     * kinds.
     */
    private Text[] text_tool_reset_kind = new Text[ENUM_ITEMKIND.values().length + 1];
    /**
     * Sized from text_tool_reset_kind so each label index has its own flag; this works only
     * because field initializers run in declaration order, after that array exists.
     */
    private boolean[] selectItemKind_tool_reset = new boolean[text_tool_reset_kind.length];
    private ArrayList<SetObjectClass> ar_listobjs;

    private enum PHASE {
        WAIT, MAIN, SETOBJ, ITEMSELECT, FITMODESELECT, LISTOBJECTS, TOOL, LISTTITLES, TUTORIAL
    }

    private enum EDITMODE {
        NEWSET, EDITING, REMILIA
    }


    private enum TOOLPHASE {
        MAIN, RESET, HOUSECHANGE, HOUSENAME, BACKGROUND, HIDE
    }

    /**
     * NONE turns the grid off, and the other two states match the two grid sprites declared above.
     */
    private enum GRIDVIEWMODE {
        NONE, BIG, SMALL
    }

}
