package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.TextureCode;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * 家のシーン
 */
public class HouseScene extends BaseScene {

    // 家建設
    private BuildHouseClass bhc;
    private EDITMODE editmode;

    private boolean isObjectTouchLock;
    private ArrayList<SetObjectClass> ar_listobjs;

    // フェーズ
    private PHASE phase;
    private TutorialClass ttc;
    private PHASE lastPhase;
    private TOOLPHASE toolphase;

    private boolean isMenuHide;
    private boolean isPadMode;
    private boolean isWindowRight;
    private boolean fitflag;
    private AnalogStickClass alsc;

    private int layerNumber;
    private GRIDVIEWMODE gridviewmode;
    private FITMODE fitmode;

    private Sprite sheet_under;
    private Entity sheet_main;
    private Entity sheet_setobj;
    private Entity sheet_listobjUnder;
    private Entity sheet_tool_main;
    private Entity sheet_tool_background;
    private Entity sheet_tool_housechange;
    private Entity sheet_tool_reset;
    private Entity sheet_tool_housename;
    private Entity sheet_tool_hide;
    private Rectangle sheet_fitmode;

    private Rectangle rect_tools;

    private POS padPower;
    private boolean hideEaseSet;

    // メニュー動作
    private Sprite window_setMenu;
    private Sprite window_listObjects;

    // メインbt
    private BTTextSprite bt_main_set, bt_main_tool, bt_main_remilia, bt_main_list, bt_main_return, bt_easeset;

    private BTsprite bt_windowshift;

    // オブジェクト配置
    private BTTextSprite bt_setobj_ok, bt_setobj_cancel, bt_setobj_layout, bt_setobj_menuopen;
    private BTsprite cur_setobj_deep_l, cur_setobj_deep_r;
    private Text text_setobj_layer;

    // リスト家具数
    private BTsprite cur_listobjects_l, cur_listobjects_r;
    private int selectListCur;

    // 家具名
    private Text text_setMenu_objname, text_setMenu_name, text_operationMode, text_windowPos;

    // 操作モード
    private BTTextSprite bt_operationMode;
    private boolean isOpenSetMenu;

    // ズーム
    private BTsprite bt_dirchange;
    private Sprite[] bt_grids = new Sprite[3];
    private Sprite sp_grid_100, sp_grid_50;
    private boolean listmode_direct;

    // フィット
    private BTTextSprite bt_setobj_simau;
    private BTTextSprite bt_fitmodeselect;
    private Text text_fitmodeselect;
    private BTTextSprite bt_fitmode_back;
    /**
     * text_fitmode_name and bt_fitmodes both hold 9 entries, so one index addresses the label and
     * button of the same slot.
     */
    private Text text_fitmode_info, text_fitmode_name[] = new Text[9];
    private BTsprite bt_fitmodes[] = new BTsprite[9];
    private SetObjectClass soc_preset;

    // グリッド
    private Text text_setobj_grid;
    private Text text_setobj_fit;
    private Sprite bt_fit[] = new Sprite[2];
    private Sprite bt_continuous[] = new Sprite[2];
    private Text text_continuousSet;

    // 続けて配置
    private boolean isContinuousSet;
    private Text text_leftcontinuous;
    private Sprite sp_padCenter;
    private boolean isReverseLayout_setObjMenu;

    // リスト
    private Text text_listobjects[] = new Text[10];
    private int page_list;
    private Text text_page_listobjects, text_listobjects_Allcount, text_listmode;

    // リストUnder汎用
    private BTTextSprite bt_listobjUnder_changeMode, bt_listobjUnder_move, bt_listobjUnder_decide,
            bt_listobjUnder_cancel;

    // Tool
    private BTTextSprite bt_tool_reset, bt_tool_housechange, bt_tool_background,
            bt_tool_housename, bt_tool_hide, bt_tool_back, bt_tool_light, bt_tool_reset_ok, bt_tool_reset_cancel,
            bt_tool_housechange_back, bt_tool_background_back, bt_tool_housename_ok, bt_tool_housename_cancel;
    private Text text_tool_main, text_tool_housename_main, text_tool_housename, text_tool_housename_result,
            text_tool_housechange_main,
            text_warn_main, text_tool_reset_info, text_tool_hide_info, text_tool_background_main,
            text_warn_detail;
    private Sprite sp_warn;

    // リセット
    private BTTextSprite bt_tool_hide_ok, bt_tool_hide_cancel;
    private int selectLayer_tool_reset, selectOparate_tool_reset;
    private Text text_tool_reset_layer, text_tool_reset_operate_layer, text_tool_reset_operate_simau,
            text_tool_reset_wo;
    /**
     * Sized one larger than ENUM_ITEMKIND, so the valid indexes run from 0 to values().length
     * inclusive. With five kinds, for example, indexes 0 to 5 are usable. This array must stay
     * parallel to text_tool_reset_kind.
     */
    private boolean selectItemKind_tool_reset[] = new boolean[ENUM_ITEMKIND.values().length + 1];
    /**
     * Must keep the same length as selectItemKind_tool_reset so one index addresses both the flag
     * and its label.
     */
    private Text text_tool_reset_kind[] = new Text[ENUM_ITEMKIND.values().length + 1];
    private BTsprite cur_tool_reset_layer_l, cur_tool_reset_layer_r;
    private Rectangle rect_tool_reset_kind, rect_tool_reset_operate;

    // 変更
    private BTTextSprite bt_tool_housechange_houses[] = new BTTextSprite[4];

    // 背景
    private BTTextSprite bt_tool_background_backgrounds[] = new BTTextSprite[3];

    // 名前
    private BTsprite bt_share;

    // 長押し
    private ItemListClass ilc;

    private enum PHASE {
        WAIT, MAIN, SETOBJ, ITEMSELECT, FITMODESELECT, LISTOBJECTS, TOOL, LISTTITLES, TUTORIAL,
    }

    private enum EDITMODE {
        NEWSET, EDITING, REMILIA,
    }

    private enum GRIDVIEWMODE {
        NONE, BIG, SMALL,
    }

    private enum TOOLPHASE {
        MAIN, RESET, HOUSECHANGE, HOUSENAME, BACKGROUND, HIDE
    }

    // Text元配列
    private String[] tmpTitleParts = new String[5];
    /**
     * Field initializers run in declaration order, so tmpTitleParts must stay declared above this
     * line. Resizing tmpTitleParts resizes all three title arrays together, since each takes its
     * length from the one before.
     */
    private Text[] text_title_name = new Text[tmpTitleParts.length];
    private BTTextSprite[] bt_title_set = new BTTextSprite[text_title_name.length];
    private BTTextSprite[] bt_title_empty = new BTTextSprite[text_title_name.length];
    private Sprite EditSpriteLink;
    private int selTitleNumber;

    // オブジェクトカーソル
    private Sprite sp_objcur;

    /**
     * Builds only the background and the texture lists. Every sprite, text and entity field above
     * stays null after this constructor.
     */
    public HouseScene(MultiSceneActivity bmf) {
        super(bmf);
        // The three values are equal red, green and blue components, so the background is a
        // neutral grey.
        setBackground(new Background(0.30f, 0.30f, 0.30f));

        // テクスチャ登録
        for (int i = 0; i < TXS.values().length; i++) {
            // Only entries whose isLoad() is true and whose code is non-empty are added to arTR;
            // an entry with an empty code is skipped even when isLoad() is true.
            if (TXS.values()[i].isLoad()) {
                if (!TXS.values()[i].getCode().isEmpty()) {
                    arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
                }
            }
        }
        // Unlike the TXS loop above, this one has no isLoad() check and filters only on null.
        for (int i = 0; i < TLTXS.values().length; i++) {
            // Entries whose getDas() returns null are skipped, so arTTR never receives a null from
            // this loop.
            if (TLTXS.values()[i].getDas() != null) {
                arTTR.add(TLTXS.values()[i].getDas());
            }
        }
    }
}
