/*
 * Runs the house-editing screen. The constructor registers the textures listed in TXS and TLTXS.
 * prepare builds the HUD sheets, windows and overlays and draws the current house; after that,
 * onSceneTouchEvent drives a state machine keyed on phase, and onManagedUpdate repositions the
 * cursor, pad marker, remaining-count text and quick-set button every frame. New placement,
 * re-editing a placed item and moving Remilia all share the SETOBJ phase and the EditSpriteLink
 * sprite, and editmode decides how confirm, cancel and the simau button save or undo. Placed items
 * are scene children tagged bhc.TAG_OBJECT, and their z-index encodes a layer from 0 to 9 as
 * layer*3+10.
 */
package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.Print;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * 家のシーン
 */
public class HouseScene extends BaseScene {

    // 家建設
    private BuildHouseClass bhc;
    /**
     * Chooses what the shared SETOBJ phase is working on: a fresh sprite taken from the bag
     * (NEWSET), an item already placed and picked from the list (EDITING), or the Remilia sprite
     * (REMILIA). setObjectConfirm, the cancel handler, the simau handler, setSheet_setobj and
     * updateLayer all branch on this value, so it must be set before setSheet_setobj is called.
     */
    private EDITMODE editmode;

    /**
     * Set on a touch-down that moves the object in touch mode and cleared on any release while in
     * SETOBJ. ACTION_MOVE drags the object only while this is true, so a drag that starts on a
     * button or on the settings window does not pull the item along.
     */
    private boolean isObjectTouchLock;
    /**
     * Non-empty slots of the current house, rebuilt by set_listObjects. The list row under the
     * cursor maps to index page_list * text_listobjects.length + selectListCur, and several
     * handlers index this list that way, so it has to be rebuilt before that index is used.
     */
    private ArrayList<SetObjectClass> ar_listobjs;

    // フェーズ
    private PHASE phase;
    /**
     * Tutorial overlay. While phase is TUTORIAL every touch goes to it, and when its touch handler
     * returns true the scene switches back to lastPhase.
     */
    private TutorialClass ttc;
    /**
     * Phase to resume once a tutorial overlay closes. Each branch that opens a tutorial sets this
     * to the phase it had just entered, and prepare starts it at MAIN for the first tutorial.
     */
    private PHASE lastPhase;
    /**
     * Sub-screen shown inside the tool overlay while phase is TOOL. Each value has its own Entity
     * under rect_tools, and the touch handlers check only the buttons of the current sub-screen.
     */
    private TOOLPHASE toolphase;

    /**
     * When true, the bottom main sheet is hidden. In MAIN the only touch that does anything is a
     * touch-down at y >= 520, which brings the sheet back.
     */
    private boolean isMenuHide;
    /**
     * Touch mode when false: the touch point places the item. Pad mode when true: the analog stick
     * nudges sp_padCenter, and onManagedUpdate moves the item to follow it each frame.
     */
    private boolean isPadMode;
    private boolean isWindowRight;
    /**
     * Grid snapping switch. adjustObject snaps only when this is true and a grid is also visible;
     * with the grid set to NONE the item is placed freely even when this flag is on.
     */
    private boolean fitflag;
    private AnalogStickClass alsc;

    /**
     * Layer chosen with the arrow buttons, wrapping within 0..9 and starting at 2. New sprites get
     * z-index layerNumber * 3 + 10, so layer 2 gives z 16.
     */
    private int layerNumber;
    private GRIDVIEWMODE gridviewmode;
    private FITMODE fitmode;

    /**
     * The bottom sheets are placed at y = 520 on the HUD. This leaves a 1000x520 editing field
     * above them, which is why many touch checks compare pos.y against 520.
     */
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
    /**
     * Full-screen overlay at 80% black for choosing one of the nine fit positions. It is shown
     * while phase is FITMODESELECT.
     */
    private Rectangle sheet_fitmode;

    private Rectangle rect_tools;

    /**
     * Latest stick vector returned by alsc for touches in pad mode. onManagedUpdate adds seven
     * times each component to the pad marker's position on every frame, so a held stick keeps
     * moving the marker.
     */
    private POS padPower;
    /**
     * Set after the quick-set button is used, so the per-frame update stops re-showing it. The
     * next touch-down or move in the field clears it and shows the button again.
     */
    private boolean hideEaseSet;

    // メニュー動作
    private Sprite window_setMenu;
    private Sprite window_listObjects;

    // メインbt
    private BTTextSprite bt_main_set, bt_main_tool, bt_main_remilia, bt_main_list, bt_main_return, bt_easeset;

    private BTsprite bt_windowshift;

    // オブジェクト配置
    private BTTextSprite bt_setobj_ok, bt_setobj_cancel, bt_setobj_layout, bt_setobj_menuopen;
    /**
     * Left and right arrows that step layerNumber. Both use the cur_l texture; the right one is
     * flipped horizontally.
     */
    private BTsprite cur_setobj_deep_l, cur_setobj_deep_r;
    private Text text_setobj_layer;

    // リスト家具数
    private BTsprite cur_listobjects_l, cur_listobjects_r;
    /**
     * Highlighted row on the current page, 0..9, with -1 meaning nothing is selected.
     * update_listObjects colours that row red and enables the decide button only when this is not
     * -1.
     */
    private int selectListCur;

    // 家具名
    private Text text_setMenu_objname, text_setMenu_name, text_operationMode, text_windowPos;

    // 操作モード
    private BTTextSprite bt_operationMode;
    /**
     * Whether the settings window beside the item is open. setSheet_setobj and the menuopen button
     * use it to set the window's visibility and the button label.
     */
    private boolean isOpenSetMenu;

    // ズーム
    private BTsprite bt_dirchange;
    /**
     * Three tiles whose array index equals the GRIDVIEWMODE ordinal (NONE, BIG, SMALL). The touch
     * handler writes GRIDVIEWMODE.values()[i] straight from the tile index.
     */
    private Sprite[] bt_grids = new Sprite[3];
    private Sprite sp_grid_100, sp_grid_50;
    /**
     * When true, the list window stays hidden and a tap on the field picks the topmost tagged
     * sprite under the finger, instead of picking a row from the list.
     */
    private boolean listmode_direct;

    // フィット
    private BTTextSprite bt_setobj_simau;
    private BTTextSprite bt_fitmodeselect;
    private Text text_fitmodeselect;
    private BTTextSprite bt_fitmode_back;
    private Text text_fitmode_info, text_fitmode_name[] = new Text[9];
    private BTsprite bt_fitmodes[] = new BTsprite[9];
    /**
     * Slot record of the last item placed in continuous NEWSET mode. The simau button, relabelled
     * as a one-step undo, finds this item's sprite, puts it away and sets this field back to null.
     */
    private SetObjectClass soc_preset;

    // グリッド
    private Text text_setobj_grid;
    private Text text_setobj_fit;
    /**
     * Two-tile toggles: index 0 means off and index 1 means on. updateFit and updateContinuous dim
     * both tiles and then brighten the one that matches the flag.
     */
    private Sprite bt_fit[] = new Sprite[2];
    private Sprite bt_continuous[] = new Sprite[2];
    private Text text_continuousSet;

    // 続けて配置
    private boolean isContinuousSet;
    private Text text_leftcontinuous;
    private Sprite sp_padCenter;
    /**
     * False puts the set-object buttons on the left and the stick on the right; true mirrors them.
     * updateSetObjLayoutReverse applies the layout.
     */
    private boolean isReverseLayout_setObjMenu;

    // リスト
    private Text text_listobjects[] = new Text[10];
    /**
     * Zero-based page of the object list, ten rows per page. Both arrows wrap it within 0 ..
     * getListObjectsPageMax() - 1.
     */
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
    /**
     * Bulk tool state. The target layer wraps within 0..9; the operation is -1 for none, 0 for
     * simau (put away) and 1 for moving to the layer.
     */
    private int selectLayer_tool_reset, selectOparate_tool_reset;
    private Text text_tool_reset_layer, text_tool_reset_operate_layer, text_tool_reset_operate_simau,
            text_tool_reset_wo;
    /**
     * One flag per ENUM_ITEMKIND value plus one trailing "all items" flag, which is why the array
     * has values().length + 1 entries. text_tool_reset_kind uses the same indexing.
     */
    private boolean selectItemKind_tool_reset[] = new boolean[ENUM_ITEMKIND.values().length + 1];
    private Text text_tool_reset_kind[] = new Text[ENUM_ITEMKIND.values().length + 1];
    private BTsprite cur_tool_reset_layer_l, cur_tool_reset_layer_r;
    private Rectangle rect_tool_reset_kind, rect_tool_reset_operate;

    // 変更
    private BTTextSprite bt_tool_housechange_houses[] = new BTTextSprite[4];

    // 背景
    private BTTextSprite bt_tool_background_backgrounds[] = new BTTextSprite[BuildHouseClass.BACKGROUNDS.values().length];

    // 名前
    private BTsprite bt_share;

    // 長押し
    private ItemListClass ilc;

    /**
     * Top-level input state. WAIT matches no handler, so touches are ignored during the fade-out.
     * TUTORIAL hands every event to ttc.
     */
    private enum PHASE {
        WAIT, MAIN, SETOBJ, ITEMSELECT, FITMODESELECT, LISTOBJECTS, TOOL, LISTTITLES, TUTORIAL,
    }

    private enum EDITMODE {
        NEWSET, EDITING, REMILIA,
    }

    /**
     * Ordinal order matters: it equals the index of the bt_grids tile and of the grid texture
     * region.
     */
    private enum GRIDVIEWMODE {
        NONE, BIG, SMALL,
    }

    /**
     * Sub-screens of the tool overlay. Each one has its own sheet, and every path back to MAIN
     * re-shows sheet_tool_main.
     */
    private enum TOOLPHASE {
        MAIN, RESET, HOUSECHANGE, HOUSENAME, BACKGROUND, HIDE
    }

    // Text元配列
    private String[] tmpTitleParts = new String[5];
    private Text[] text_title_name = new Text[tmpTitleParts.length];
    private BTTextSprite[] bt_title_set = new BTTextSprite[text_title_name.length];
    private BTTextSprite[] bt_title_empty = new BTTextSprite[text_title_name.length];
    /**
     * Sprite currently being placed or edited, or null when nothing is. adjustObject returns early
     * on null, and the per-frame cursor update skips repositioning while it is null.
     */
    private Sprite EditSpriteLink;
    /**
     * Title slot 0..4 whose set button opened the title list. The LISTTITLES handler stores the
     * chosen title at this index.
     */
    private int selTitleNumber;

    // オブジェクトカーソル
    private Sprite sp_objcur;

    /**
     * The constructor only registers texture definitions. Sprites are built later in prepare,
     * after plusLoadContents has created the helper objects.
     */
    public HouseScene(MultiSceneActivity bmf) {
        super(bmf);
        setBackground(new Background(0.30f, 0.30f, 0.30f));

        // テクスチャ登録
        for (int i = 0; i < TXS.values().length; i++) {
            // An entry is queued in arTR only if isLoad is true and its code path is not empty.
            // Every TXS constant returns true and a non-empty path, so all thirteen are
            // registered.
            if (TXS.values()[i].isLoad()) {
                if (!TXS.values()[i].getCode().isEmpty()) {
                    arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
                }
            }
        }
        // Every TLTXS constant returns a new definition, so all seven tiled sheets are added to
        // arTTR.
        for (int i = 0; i < TLTXS.values().length; i++) {
            if (TLTXS.values()[i].getDas() != null) {
                arTTR.add(TLTXS.values()[i].getDas());
            }
        }
    }

	@Override
	public void prepare() {
		// prepare calls bhc, alsc, ilc and ttc, and all four are created in plusLoadContents, so
		// that method has to run first. The phase is set to MAIN here and may be switched to
		// TUTORIAL at the end.
		pd.setLastscene(PlayerData.LASTSCENE.HOUSE, true);
		ma.Ad_stop();
		ma.ADmob_stop();
		phase=PHASE.MAIN;
		bhc.prepare();

		//▼情報マストパート
		sheet_under=getSprite("sp_houseunder");
		// The bottom backdrop sits at y = 520 with z 50, just under the button sheets at z 51.
		sheet_under.setPosition(0, 520);
		sheet_under.setZIndex(50);
		myhud.attachChild(sheet_under);

		// Both grid sprites start hidden; updateGrid later shows the one that matches
		// gridviewmode.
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
		// The object cursor pulses forever: each one-second cycle fades alpha from 1 to 0 while
		// scaling from 1 to 1.2, then starts over.
		sp_objcur.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.0f),
				new ScaleModifier(1.0f, 1.0f, 1.2f))));
		sp_objcur.setVisible(false);
		myhud.attachChild(sp_objcur);

		// Remaining-count label. The capacity of 10 characters must fit the longest count string
		// set later.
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
		// The stick vector starts at a fresh POS and is overwritten on every pad-mode touch.
		padPower = new POS();

		//イージーセットボタン
		bt_easeset = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
		bt_easeset.setText("\u3053\u3053\u306b\u30bb\u30c3\u30c8\n\u30dc\u30bf\u30f3");
		bt_easeset.setZIndex(12);
		bt_easeset.setVisible(false);
		myhud.attachChild(bt_easeset);
		// Cleared so the per-frame update is free to show the quick-set button the first time
		// continuous placement is used.
		hideEaseSet = false;

		//▼メインボタンパート
		sheet_main = new Entity();
		sheet_main.setZIndex(51);
		sheet_main.setPosition(0,520);
		myhud.attachChild(sheet_main);

		// The five main buttons sit 170 px apart, starting at x = 10 inside the sheet at y = 520,
		// each using a different frame of the bt_default_set tile sheet.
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
		// Right-aligned so that the share button's right edge lands at x = 995.
		bt_share.setPosition(995-bt_share.getWidth(),12);
		sheet_main.attachChild(bt_share);

		// setSheet_main must run after bt_main_set and bt_share exist, because it darkens them
		// depending on how full the house is and on gd.nowbuild.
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

		// The stick starts at (820, 420), the same position updateSetObjLayoutReverse uses for the
		// non-reversed layout.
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
		text_setMenu_name.setPosition(window_setMenu.getWidth()/2-text_setMenu_name.getWidth()/2, 10);
		window_setMenu.attachChild(text_setMenu_name);
		text_setMenu_objname = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_setMenu_objname.setText("\u7de8\u96c6\u4e2d\uff1aTEST");
		text_setMenu_objname.setPosition(window_setMenu.getWidth()/2-text_setMenu_objname.getWidth()/2, 35);
		window_setMenu.attachChild(text_setMenu_objname);
		//レイヤー値変更パート
		cur_setobj_deep_l = getBTsprite("cur_l");
		// Both arrows and the layer label are vertically centred on y = 100 inside the window.
		cur_setobj_deep_l.setPosition(10,100 - cur_setobj_deep_l.getHeight()/2);
		window_setMenu.attachChild(cur_setobj_deep_l);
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
			// The tiles are 45 px apart starting at x = 120 and centred on y = 180: x = 120, 165,
			// 210.
			bt_grids[i].setPosition(120+(45*i), 180-(bt_grids[i].getHeight()/2));
			window_setMenu.attachChild(bt_grids[i]);
		}
		text_setobj_grid = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_setobj_grid.setText("\u30b0\u30ea\u30c3\u30c9");
		text_setobj_grid.setPosition(30,180-(text_setobj_grid.getHeight()/2));
		window_setMenu.attachChild(text_setobj_grid);

		// updateGrid needs both grid sprites and all three tiles to exist, which is why it runs
		// only after they are built.
		gridviewmode = GRIDVIEWMODE.NONE;
		updateGrid(); //モード更新を行う
		//▼フィットパート
		for(int i=0;i<bt_fit.length;i++){
			bt_fit[i] = getSprite(getTiledTextureRegion("bt_fit").getTextureRegion(i));
			bt_fit[i].setPosition(30+(45*i), 260);
			window_setMenu.attachChild(bt_fit[i]);
		}
		text_setobj_fit = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
		text_setobj_fit.setText("\u30d5\u30a3\u30c3\u30c8");
		text_setobj_fit.setPosition(bt_fit[0].getX()+bt_fit[0].getWidth()-text_setobj_fit.getWidth()/2, 230);
		window_setMenu.attachChild(text_setobj_fit);

		//fitmodeselect用
		fitflag = false;//falseで配置モード
		// Default snap position, used when fit is turned on before a mode is picked.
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
		// updateFit centres text_fitmodeselect on bt_fitmodeselect, so both must exist before this
		// call.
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
			text_fitmode_name[i].setText(FITMODE.values()[i].getName());
			// A 3x3 grid: column i % 3 gives x centres 200, 500, 800 and row i / 3 gives y 70,
			// 220, 370. For example i = 5 goes to column 2, row 1, so it is centred at x 800, y
			// 220. The index also picks the FITMODE value and the bt_fitmode frame.
			text_fitmode_name[i].setPosition(200+((i%3)*300)-(text_fitmode_name[i].getWidth()/2), 70+((i/3)*150));
			sheet_fitmode.attachChild(text_fitmode_name[i]);
			bt_fitmodes[i] = getBTsprite(getTiledTextureRegion("bt_fitmode").getTextureRegion(i));
			// Each tile is centred under its label and placed 30 px below the label's top.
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
		// Dims both continuous tiles and lights the "off" one, since isContinuousSet was just set
		// to false.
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
		// isPadMode is false at this point, so the touch branch runs. That branch does not read
		// EditSpriteLink, which is still null.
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
		// Applies the left-side layout because isWindowRight was just cleared.
		update_setObjWindowPos(); //ウィンドウ位置

		//-------------リストパートout▼
		window_listObjects = getSprite("window_300");
		// The list window starts at x = 700. The move button toggles it between x = 0 and x = 700.
		window_listObjects.setPosition(700,0);
		window_listObjects.setVisible(false);
		window_listObjects.setZIndex(80);
		myhud.attachChild(window_listObjects);

		for(int i=0;i<text_listobjects.length;i++){
			// Ten rows 40 px apart starting at y = 20. Each holds up to 30 characters of an item
			// name filled in by update_listObjects.
			text_listobjects[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30); //30文字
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
		// Both page arrows are vertically centred on the page label and sit 10 px inside the
		// window edges.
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
		selectListCur = -1; //未選択は-1
		ar_listobjs = new ArrayList<>();
		//-------------リストパートout▲

		//------------リストオブジェクトタップ後のアンダーウィンドウ
		sheet_listobjUnder = new Entity();
		sheet_listobjUnder.setZIndex(51);
		sheet_listobjUnder.setPosition(0, 520);
		sheet_listobjUnder.setVisible(false);
		myhud.attachChild(sheet_listobjUnder);

		// In this sheet the x order is decide at 10, close at 180, move at 350 and mode at 520,
		// with the mode label at 700.
		bt_listobjUnder_decide = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_decide.setText("\u3053\u308c\u3092\n\u518d\u914d\u7f6e\u3059\u308b");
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

		// Layer 2 means new items start at z 2 * 3 + 10 = 16.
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
		// Tool overlay at 80% black. Every tool sub-sheet is a child of it, so hiding this
		// rectangle hides them all.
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
		// The light label is built once here and rebuilt by the light, house-change and name
		// handlers whenever its inputs change.
		String toollightText = ((pd.getNowHouseData().isAdmitLight())?"\u30aa\u30f3":"\u30aa\u30d5");
		text_tool_housename.setText("\u7de8\u96c6\u4e2d\u306e\u5bb6\u540d\u300c"+pd.getNowHouseData().getHouseName()
				+"\u300d\n\u5149\u6e90\u8a2d\u5b9a\uff1a"+toollightText);
		text_tool_housename.setPosition(500-(text_tool_housename.getWidth()/2), 40);
		sheet_tool_main.attachChild(text_tool_housename);

		// The tool buttons form a two-column grid centred at x 300 and 700, with rows at y 120,
		// 250 and 380.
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

		// The loop runs one step past the ENUM_ITEMKIND values; that extra trailing entry gets the
		// "all items" label.
		for(int i=0;i<text_tool_reset_kind.length;i++){
			text_tool_reset_kind[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
			if(i<ENUM_ITEMKIND.values().length) {
				//種別ベースの処理
				text_tool_reset_kind[i].setText("\u5168\u3066\u306e"+ENUM_ITEMKIND.values()[i].getName());
			}else{
				//全種処理
				text_tool_reset_kind[i].setText("\u8a2d\u7f6e\u30a2\u30a4\u30c6\u30e0\u5168\u3066");
			}
			// Three per row: column i % 3 is centred at 200, 500 or 800, and row i / 3 sits at 150
			// + 45 * row. For example, index 4 is centred at x 500, y 195.
			text_tool_reset_kind[i].setPosition(200+((i%3)*300)-(text_tool_reset_kind[i].getWidth()/2), 150+((i/3)*45));
			sheet_tool_reset.attachChild(text_tool_reset_kind[i]);

		}
		text_tool_reset_wo = getTEXT_C(gd.getFont(FONTS.FONT_R25), 5);
		text_tool_reset_wo.setText("を");
		text_tool_reset_wo.setPosition(500-(text_tool_reset_wo.getWidth()/2), 300);
		sheet_tool_reset.attachChild(text_tool_reset_wo);

		rect_tool_reset_operate = getRectangle(900, 140);
		rect_tool_reset_operate.setColor(0, 1, 0, 0.4f);
		// The x position reads rect_tool_reset_kind's width. Both rectangles are 900 wide, so both
		// start at x = 50.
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
		// The layer arrows straddle the layer digit, centred at x 650 and 750 and aligned with the
		// digit's vertical centre.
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

		// Clears all kind flags, and then sets the operation to none and the layer to 0. The same
		// reset runs every time the bulk tool is opened.
		for(int i=0;i<selectItemKind_tool_reset.length;i++){
			selectItemKind_tool_reset[i] = false;//全てfalseで初期化
		}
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
			bt_tool_housechange_houses[i].setText(pd.getMyHouseData()[i].getHouseName());
			// Rows 90 px apart from y = 90, which gives 90, 180, 270 and 360.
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
			// Background buttons use frame i + 1 of bt_default_set and form two columns centred at
			// 300 and 700, with rows 100 px apart from y = 150.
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

		// Empty strings rather than nulls, so update_tool_housename can concatenate the parts and
		// call isEmpty on them.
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
			// Title slots sit three per row, centred at x 200, 500 and 800, with rows at y 120 and
			// 280. The set and empty buttons sit 60 px left and right of each label's centre, 20
			// px below it.
			text_title_name[i].setPosition(200+((i%3)*300)-(text_title_name[i].getWidth()/2), 120+((i/3)*160));
			sheet_tool_housename.attachChild(text_title_name[i]);
			bt_title_set[i] = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2),
					gd.getFont(FONTS.FONT_M25), false); //YES
			bt_title_set[i].setText("\u30bb\u30c3\u30c8");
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
		text_warn_detail.setScale(0.8f);
		// The warning texts are children of sp_warn, so they move and scale with it; setWarn lays
		// them out relative to it.
		sp_warn.attachChild(text_warn_detail);

		// Starting state: menu shown, no drag in progress, and tutorials return to MAIN.
		isMenuHide = false;//メニューの表示状態
		isObjectTouchLock = false;//ロックを制御
		lastPhase = PHASE.MAIN; //ツールからの戻り先phase

		// The tutorial object is reset before any set call, including the one just below.
		ttc.prepare(); //まずチュートリアルをリセットする

		ArrayList<String> sa_tutorial; //チュートリアルの内容を載っける
		//まだチュートリアルを終わらせてないならチュートリアルを通過させる
		if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSE_MAIN.getName())){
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

		// The counter is incremented on every entry to this scene and saved immediately through
		// SPUtil.
		pd.count_evaluation++;
		SPUtil.getInstance(ma).save_common(pd.count_evaluation,"count_evaluation");
		// Children were given z-indexes one by one, so both the scene and the HUD must be
		// re-sorted for the z order to take effect.
		sortChildren();
		myhud.sortChildren();
		if(gd.bzm.getState()!=1) gd.bzm.playStart(); //プレイ中じゃなかったら通常プレイ

	}

    @Override
    public void plusLoadContents() {
        // Helper objects are created here, before prepare, because prepare calls their prepare
        // methods.
        ilc = new ItemListClass(this,null);
        bhc = new BuildHouseClass(this);
        alsc = new AnalogStickClass(this);
        ttc = new TutorialClass(this);
        // The theme is loaded only under the same getState() != 1 test that prepare uses before
        // playStart.
        if(gd.bzm.getState() != 1)gd.bzm.prepareBGM(R.raw.remikari_theme);
    }
    @Override
    public void plusEndSceneRelease() {
        print("endscene");
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back-key press reacts, by calling ma.GameFinish(). The method returns false in
        // every case.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)ma.GameFinish();
        return false;
    }
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Each frame, bhc is updated first. In SETOBJ the pad marker and the helper overlays are
        // then moved; in every other phase they are hidden.
        super.onManagedUpdate(pSecondsElapsed);
        bhc.update();
        if(phase == PHASE.SETOBJ){
            if(isPadMode){
                // The marker moves by seven times the stick vector each frame. For example,
                // padPower.x = 0.5 moves it 3.5 px to the right per frame.
                sp_padCenter.setPosition(sp_padCenter.getX()+(padPower.x * 7),sp_padCenter.getY() + (padPower.y * 7));
                // keep the pad cursor's center inside the 1000x520 field
                if(((sp_padCenter.getX()+(sp_padCenter.getWidth()/2)< 0)))sp_padCenter.setX(-sp_padCenter.getWidth()/2);
                if(((sp_padCenter.getX()+(sp_padCenter.getWidth()/2) > 1000)))sp_padCenter.setX(1000-sp_padCenter.getWidth()/2);
                if((sp_padCenter.getY()+(sp_padCenter.getHeight()/2) < 0))sp_padCenter.setY(-sp_padCenter.getHeight()/2);
                if((sp_padCenter.getY()+(sp_padCenter.getHeight()/2) > 520))sp_padCenter.setY(520-sp_padCenter.getHeight()/2);
                // The clamped centre point is passed to adjustObject, which centres the item on
                // it, or snaps it when fit and a grid are both active.
                adjustObject(new Intint((int) (sp_padCenter.getX()+(sp_padCenter.getWidth()/2)),(int) (sp_padCenter.getY()+(sp_padCenter.getHeight()/2))));
                Print.print("PP:"+padPower.x+" "+padPower.y);
            }
            // While in SETOBJ the cursor and pad marker are switched back on. The remaining-count
            // text is shown only for continuous NEWSET and hidden in the other edit modes.
            if(!sp_objcur.isVisible())sp_objcur.setVisible(true);
            if(!text_leftcontinuous.isVisible() && isContinuousSet && editmode==EDITMODE.NEWSET )text_leftcontinuous.setVisible(true);
            if(editmode!=EDITMODE.NEWSET && text_leftcontinuous.isVisible())text_leftcontinuous.setVisible(false);
            if(isPadMode && !sp_padCenter.isVisible())sp_padCenter.setVisible(true);
            if(EditSpriteLink != null){
                // Centres the pulsing cursor on the edited sprite. The count text goes 60 px right
                // of it and 20 px up; if it would pass x = 1000 it moves to the cursor's left, and
                // it never goes above y = 0.
                sp_objcur.setPosition(EditSpriteLink.getX() + (EditSpriteLink.getWidth()/2) - (sp_objcur.getWidth()/2),EditSpriteLink.getY() + (EditSpriteLink.getHeight()/2) - (sp_objcur.getHeight()/2));
                text_leftcontinuous.setPosition(sp_objcur.getX()+60,sp_objcur.getY()-20);
                if(text_leftcontinuous.getX()+text_leftcontinuous.getWidth() >= 1000){
                    text_leftcontinuous.setX(sp_objcur.getX() - text_leftcontinuous.getWidth());
                }
                if(text_leftcontinuous.getY() < 0)text_leftcontinuous.setY(0);
                // The quick-set button follows the cursor only in touch mode, continuous NEWSET,
                // and while hideEaseSet is false. It is kept inside x < 1000 and y < 520; in any
                // other state it is hidden.
                if(!isPadMode&&isContinuousSet && editmode==EDITMODE.NEWSET && !hideEaseSet){
                    if(!bt_easeset.isVisible())bt_easeset.setVisible(true);
                    bt_easeset.setPosition(sp_objcur.getX()+50,sp_objcur.getY()+sp_objcur.getHeight()-10);
                    if(bt_easeset.getX()+bt_easeset.getWidth() >= 1000) {
                        bt_easeset.setX(sp_objcur.getX() - bt_easeset.getWidth());
                    }
                    if(bt_easeset.getY()+bt_easeset.getHeight() >= 520) {
                        bt_easeset.setY(520-bt_easeset.getHeight());
                    }
                }else if(bt_easeset.isVisible())bt_easeset.setVisible(false);
            }
        }else{
            // Outside SETOBJ all four overlays are hidden, so none of them lingers over the list
            // or tool screens.
            if(sp_objcur.isVisible())sp_objcur.setVisible(false);
            if(text_leftcontinuous.isVisible())text_leftcontinuous.setVisible(false);
            if(sp_padCenter.isVisible())sp_padCenter.setVisible(false);
            if(bt_easeset.isVisible())bt_easeset.setVisible(false);
        }
        // Runs on every frame whatever the phase.
        batchDetLoop();
    }

	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent event) {
		// pos holds the latest touch point; the y < 520 tests below read it.
		pos.x = event.getX();
		pos.y = event.getY();
		// A tutorial swallows every event and returns at once, so none of the handlers below run
		// while it is open.
		if(phase == PHASE.TUTORIAL){
			if(ttc.myTouchEvent(event))phase = lastPhase;
			return false;
		}else if(phase == PHASE.SETOBJ && isPadMode){
			// Pad mode sends every action (down, move and up) to the stick before the per-action
			// code, so releasing the stick updates padPower too.
			padPower.set(alsc.myTouchEvent(event));
		}
		// The item list handles every action type itself, before the down/move/up split. Its
		// result decides whether to go back or to start placing.
		if(phase == PHASE.ITEMSELECT){
			ItemListClass.BACKLISTBT btb = ilc.myTouchEvent(event);
			if(btb == ItemListClass.BACKLISTBT.BACK){
				//もどる
				phase = PHASE.MAIN;
				setSheet_main();
			}else if(btb == ItemListClass.BACKLISTBT.ONESSET){
				phase = PHASE.SETOBJ;
				editmode = EDITMODE.NEWSET;
				sheet_main.setVisible(false);
				soc_preset = null;
				
				String itemID = gd.getSetObjectID();
				ITextureRegion itemtex = gd.getItemtex().get(itemID);
				
				//スプライトを設置
				Sprite sp = getSprite(itemtex);
				// A new item is centred on (500, 250) in the field. Its z uses the current layer,
				// for example layer 2 gives z 16.
				sp.setPosition(500-sp.getWidth()/2,250-sp.getHeight()/2);
				sp.setZIndex(layerNumber * 3 + 10);

				//userData
				UDClass udc = new UDClass(gd.getSetObjectID(),false);
				sp.setUserData(udc);
				// TAG_OBJECT marks a placed item sprite. Direct selection and the bulk reset only look
				// at children carrying this tag, so a new item sprite must get it to be pickable
				// later.
				sp.setTag(bhc.TAG_OBJECT);
				
				// The sprite is attached to the scene, not the HUD, and re-sorted so its z takes
				// effect at once. It then becomes the edited sprite.
				attachChild(sp);
				sortChildren();
				EditSpriteLink = sp;
				
				EditSpriteLink.clearEntityModifiers();
				EditSpriteLink.setAlpha(1.0f);
				EditSpriteLink.registerEntityModifier(getFlashAnimation());

				// setSheet_setobj needs editmode and EditSpriteLink already set, because it reads
				// both to label the window and the simau button.
				setSheet_setobj();
				bhc.deleteAllLights();//点灯する前に消しておくわよ
				
				//残りの個数テキストを更新。
				String ID = udc.ID;
				// The count comes from the bag for this sprite's ID and is shown next to the
				// cursor while continuous placement is on.
				int left = pd.getBagOnes(ID);
				text_leftcontinuous.setText("あと" + left + "こ");

				//チュートリアル
				if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_SETOBJ.getName())){
					phase = PHASE.TUTORIAL;
					lastPhase = PHASE.SETOBJ;
					ArrayList<String> ar = new ArrayList<String>();
					ar.add("\u3055\u3066\u3001\u30a2\u30a4\u30c6\u30e0\u3092\n\u8a2d\u7f6e\u3059\u308b\u308f\u3088\u3002");
					ar.add("\u4eca\u5fae\u5999\u306b\u304b\u3076\u3063\u3066\u3066\n\u898b\u3048\u3065\u3089\u3044\u304b\u3082\u3057\u308c\u306a\u3044\u3051\u3069\n\u70b9\u6ec5\u3057\u3066\u308b\u306e\u304c\n\u3053\u308c\u304b\u3089\u7f6e\u304f\u4e88\u5b9a\u306e\n\u30a2\u30a4\u30c6\u30e0\u3088\u3002");
					ar.add("\u30bf\u30c3\u30c1\u3057\u305f\u7b87\u6240\u306b\n\u30a2\u30a4\u30c6\u30e0\u304c\u79fb\u52d5\u3059\u308b\u308f\u3002\n\u6307\u3092\u30b9\u30e9\u30a4\u30c9\u3055\u305b\u3066\u3082\n\u3064\u3044\u3066\u304f\u308b\u308f\u3088\u3002");
					ar.add("\u30a2\u30a4\u30c6\u30e0\u304c\u6307\u3068\u88ab\u3063\u3066\n\u898b\u3065\u3089\u3044\uff01\u3063\u3066\u6642\u306f\n\u30e1\u30a4\u30f3\u30e1\u30cb\u30e5\u30fc\u306e\n\u30aa\u30d7\u30b7\u30e7\u30f3\u304b\u3089\n\u8ffd\u5f93\u4f4d\u7f6e\u306e\u5909\u66f4\u304c\n\u3067\u304d\u308b\u308f\u3002");
					ar.add("\u3053\u3053\u306b\u7f6e\u304d\u305f\u3044\u3063\u3066\u7b87\u6240\u3067\n\u4e0b\u306e\u300c\u3053\u3053\u306b\u30bb\u30c3\u30c8\u300d\u3092\n\u62bc\u3059\u3068\u5b8c\u4e86\u3088\u3002");
					ar.add("\u5225\u306b\u91cd\u529b\u3068\u304b\u50cd\u3044\u3066\u306a\u3044\u304b\u3089\n\u67f1\u3068\u304b\u58c1\u3068\u304b\u3042\u3093\u307e\u308a\n\u6c17\u306b\u3057\u306a\u304f\u3066\u3044\u3044\u308f\u3002");	
					ar.add("\u6d6e\u304b\u305b\u3066\u3082\u3044\u3044\u3057\n\u5f8b\u5100\u306b\u57fa\u790e\u304b\u3089\n\u5efa\u8a2d\u3057\u3066\u3082\u3044\u3044\u304b\u3089\u306d\u3002");
					ar.add("\u753b\u9762\u5de6\u306b\u306f\u8a2d\u7f6e\u306e\n\u30e1\u30cb\u30e5\u30fc\u304c\u8868\u793a\u3055\u308c\u3066\u308b\u308f\u3002");
					ar.add("\u4eca\u304b\u3089\u5185\u5bb9\u3092\u8aac\u660e\u3059\u308b\u3051\u3069\n\u9577\u304f\u306a\u308b\u304b\u3089\u3061\u3083\u3093\u3068\u805e\u3044\u3066\u306d\u3002");
					ar.add("\u9762\u5012\u306a\u3089\u98db\u3070\u3057\u3066\u3082\u3044\u3044\u3051\u3069\n\u3042\u3068\u3067\u3061\u3083\u3093\u3068\u30bf\u30a4\u30c8\u30eb\u306e\n\u300c\u3042\u305d\u3073\u304b\u305f\u300d\u3092\n\u898b\u306a\u3055\u3044\u3088\u3002");
					ar.add("\u30e1\u30cb\u30e5\u30fc\u81ea\u4f53\u306f\u4e0b\u306e\n\u300c\u8a2d\u7f6e\u30e1\u30cb\u30e5\u30fc\u9589\u3058\u308b\u300d\u3067\n\u6d88\u3057\u305f\u308a\n\u300c\u30a6\u30a3\u30f3\u30c9\u30a6\u4f4d\u7f6e\u300d\u30dc\u30bf\u30f3\u3067\n\u53f3\u5074\u306b\u79fb\u52d5\u3057\u305f\u308a\n\u3067\u304d\u308b\u308f\u3002");
					ar.add("\u300c\u30ec\u30a4\u30e4\u30fc\u300d\u306b\u3064\u3044\u3066\u306e\n\u8aac\u660e\u3092\u3059\u308b\u308f\u306d\u3002\n\u7d75\u3092\u63cf\u304f\u4eba\u306a\u3089\n\u540d\u524d\u3067\u5206\u304b\u308b\u304b\u3057\u3089\u3002");
					ar.add("\u30a2\u30a4\u30c6\u30e0\u306e\u91cd\u306a\u308a\u9806\u3001\n\u5965\u884c\u304d\u3092\u6570\u5024\u3067\u6307\u5b9a\u3067\u304d\u308b\u308f\u3002");
					ar.add("0\u306a\u3089\u4e00\u756a\u5965\u3001\n9\u306a\u3089\u4e00\u756a\u624b\u524d\u306d\u3002");
					ar.add("\u58c1\u7d19\u304c\u5bb6\u5177\u3088\u308a\u624b\u524d\u306b\u6765\u305f\u3089\n\u304a\u304b\u3057\u3044\u3067\u3057\u3087\uff1f\n\u3066\u3044\u3046\u304b\u898b\u3048\u306a\u304f\u306a\u308b\u3057\u2026");
					ar.add("\u58c1\u7d19\u306f0\u3001\u30d6\u30ed\u30c3\u30af\u306f2\u3001\n\u5bb6\u5177\u306f5\u2026\u3068\u304b\u9069\u5f53\u306b\n\u6c7a\u3081\u3068\u304f\u3068\u3044\u3044\u3068\u601d\u3046\u308f\u3002");
					ar.add("\u3082\u3057\u9593\u9055\u3048\u3066\u3082\u3042\u3068\u3067\n\u5168\u58c1\u7d19\u3092\u30ec\u30a4\u30e4\u30fc0\u306b\uff01\u3068\u304b\n\u4e00\u62ec\u5909\u66f4\u3067\u304d\u308b\u304b\u3089\u306d\u3002");		
					ar.add("\u3061\u306a\u307f\u306b\u5730\u9762\u306f\n\u30ec\u30a4\u30e4\u30fc4\u306b\u306a\u3063\u3066\u308b\u308f\u3002");
					ar.add("\u666e\u901a\u306b\u5efa\u7bc9\u3057\u3066\u305f\u3089\n\u95a2\u4fc2\u306a\u3044\u3067\u3057\u3087\u3046\u3051\u3069\n\u3082\u3057\u898b\u305f\u76ee\u4e0a\u5730\u9762\u3088\u308a\n\u5965\u306b\u7f6e\u304d\u305f\u304b\u3063\u305f\u3089\n\u30ec\u30a4\u30e4\u30fc\u30923\u4ee5\u4e0b\u306b\u3057\u3066\u306d\u3002");
					ar.add("\u5de6\u53f3\u53cd\u8ee2\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068\n\u30a2\u30a4\u30c6\u30e0\u306e\u5de6\u53f3\u304c\u53cd\u8ee2\u3059\u308b\u308f\u3002");
					ar.add("\u30d6\u30ed\u30c3\u30af\u3068\u304b\u306f\u3042\u3093\u307e\u308a\n\u610f\u5473\u306a\u3044\u3051\u3069\n\u6905\u5b50\u3068\u304b\u306e\u5bb6\u5177\u306f\n\u5411\u304d\u3092\u8abf\u7bc0\u3059\u308b\u3068\u3044\u3044\u308f\u3002");					
					ar.add("\u300c\u30b0\u30ea\u30c3\u30c9\u300d\u3092\u30aa\u30f3\u306b\u3059\u308b\u3068\n\u753b\u9762\u306b\u67a0\u7dda\u304c\u7f6e\u304b\u308c\u308b\u308f\u3002\n\u5927\u304d\u3044\u306e\u3068\u5c0f\u3055\u3044\u306e\u306e\n\u4e8c\u7a2e\u985e\u306d\u3002");
					ar.add("\u7f6e\u304f\u3068\u304d\u306e\u76ee\u5b89\u306b\u3059\u308b\u3068\n\u3044\u3044\u304b\u3082\u3057\u308c\u306a\u3044\u308f\u306d\u3002");
					ar.add("\u300c\u30d5\u30a3\u30c3\u30c8\u300d\u3092\u30aa\u30f3\u306b\u3059\u308b\u3068\n\u30a2\u30a4\u30c6\u30e0\u304c\u30b0\u30ea\u30c3\u30c9\u306b\n\u6cbf\u3063\u3066\u7f6e\u304b\u308c\u308b\u308f\u3002");
					ar.add("\u7dba\u9e97\u306b\u4e26\u3079\u305f\u3044\u3068\u304d\n\u4f7f\u3046\u3068\u4fbf\u5229\u3060\u3068\u601d\u3046\u308f\u3002");
					ar.add("\u30b0\u30ea\u30c3\u30c9\u306e\u3069\u3053\u306b\n\u6cbf\u308f\u305b\u308b\u306e\u304b\u3082\n\u8a2d\u5b9a\u3067\u304d\u308b\u304b\u3089\u306d\u3002");
					ar.add("\u58c1\u7d19\u3084\u30d6\u30ed\u30c3\u30af\u3092\n\u9023\u7d9a\u3057\u3066\u7f6e\u304d\u305f\u3044\uff01\u3063\u3066\u6642\u306f\n\u9023\u7d9a\u30bb\u30c3\u30c8\u30e2\u30fc\u30c9\u3092\n\u30aa\u30f3\u306b\u3057\u3066\u306d\u3002");
					ar.add("\u5728\u5eab\u306e\u3042\u308b\u9650\u308a\n\u9023\u7d9a\u3057\u3066\u7f6e\u3051\u308b\u308f\u3088\u3002");
					ar.add("\u9023\u7d9a\u30bb\u30c3\u30c8\u6642\u306b\u9593\u9055\u3063\u3066\n\u7f6e\u3044\u3061\u3083\u3063\u305f\u6642\u306f\n\u300c1\u3064\u53d6\u308a\u6d88\u3057\u300d\u30dc\u30bf\u30f3\u304c\n\u51fa\u73fe\u3057\u3066\u308b\u304b\u3089\u2026");
					ar.add("\u305d\u308c\u3092\u62bc\u3059\u3068\n\u76f4\u524d\u306b\u7f6e\u3044\u305f\n\u30a2\u30a4\u30c6\u30e0\u3092\n\u56de\u53ce\u3057\u3066\u3084\u308a\u76f4\u305b\u308b\u308f\u3002");
					ar.add("\u6307\u3067\u64cd\u4f5c\u3057\u3065\u3089\u3044\u3063\u3066\u4eba\u306f\n\u30d1\u30c3\u30c9\u3067\u64cd\u4f5c\u3059\u308b\u3053\u3068\u3082\u3067\u304d\u308b\u308f\u3002");
					ar.add("\u64cd\u4f5c\u30e2\u30fc\u30c9\u3092\u30d1\u30c3\u30c9\u306b\u3059\u308b\u3068\n\u53f3\u4e0b\u306b\u30d1\u30c3\u30c9\u304c\n\u51fa\u3066\u304f\u308b\u304b\u3089\u2026");
					ar.add("\u307e\u3041\u3001\u9069\u5b9c\n\u4f7f\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u3002");
					ar.add("\u5de6\u304c\u3044\u3044\uff01\u3063\u3066\u5834\u5408\u306f\n\u30ec\u30a4\u30a2\u30a6\u30c8\u3092\u53cd\u8ee2\u3059\u308b\n\u30dc\u30bf\u30f3\u304c\u3042\u308b\u304b\u3089\n\u305d\u308c\u3092\u62bc\u3057\u3066\u306d\u3002");
					ar.add("\u3084\u3081\u305f\u3044\u5834\u5408\u306f\n\u300c\u3084\u3081\u308b\u300d\u3092\u62bc\u3059\u3068\n\u30a2\u30a4\u30c6\u30e0\u9078\u629e\u306b\n\u623b\u308b\u308f\u3002");
					ar.add("\u3055\u3066\u3001\u9577\u3005\u8aac\u660e\u3057\u305f\u3051\u3069\n\u3068\u308a\u3042\u3048\u305a\u306f\u3084\u3063\u3066\n\u6163\u308c\u3066\u307f\u308b\u306e\u304c\u3044\u3044\u308f\u306d\u3002");
					ar.add("\u9069\u5f53\u306b\u5bb6\u3092\u4f5c\u3063\u3066\u307f\u307e\u3057\u3087\u3002");
					ttc.set(ar,ENUM_TUTORIAL.HOUSER_SETOBJ,false);
				}
			}
		}else if(phase == PHASE.LISTTITLES){
			ItemListClass.BACKLISTBT btb = ilc.myTouchEvent(event);
			if(btb == ItemListClass.BACKLISTBT.BACK){
				//もどる
				phase = PHASE.TOOL;
			}else if(btb == ItemListClass.BACKLISTBT.ONESSET){
				// The chosen title goes into the working copy only and is not saved until OK.
				// setSetTitleName("") clears the pick so it does not carry over to the next slot.
				tmpTitleParts[selTitleNumber] = gd.getSetTitleName();
				gd.setSetTitleName("");
				phase = PHASE.TOOL;
				update_tool_housename();
			}
		}
		
		// Touch-down only arms buttons via checkTouch, and the matching checkRelease in the
		// ACTION_UP branch performs the action. The grid, fit, continuous, kind and operation
		// toggles are the exceptions: they act on touch-down.
		if(event.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN ){
				if(!isMenuHide){
					bt_main_set.checkTouch(sheet_main);
					bt_main_list.checkTouch(sheet_main);
					bt_main_remilia.checkTouch(sheet_main);
					bt_main_tool.checkTouch(sheet_main);
					bt_main_return.checkTouch(sheet_main);
					bt_share.checkTouch(sheet_main);
				}else if(pos.y >= 520){
					isMenuHide = false;
					setSheet_main();
					gd.pse(SOUNDS.PRESS);
				}
			}else if(phase == PHASE.SETOBJ){
				// In touch mode a touch-down moves the item only if it lands in the field above y
				// = 520 and, when the settings window is open, outside that window. Every other
				// touch falls through to the buttons.
				if(!isPadMode && 
						((!isOpenSetMenu && pos.y < 520) || (isOpenSetMenu && pos.y < 520 && !Col.hitcheck(this, window_setMenu)))
						){
					// In continuous NEWSET, a tap on the visible quick-set button confirms the
					// placement instead of moving the item there.
					if(!(isContinuousSet && editmode == EDITMODE.NEWSET && 
							bt_easeset.isVisible() && Col.hitcheck(this, bt_easeset))){
						adjustObject(new Intint((int)pos.x,(int)pos.y));
						isObjectTouchLock = true;
						if(isContinuousSet && editmode == EDITMODE.NEWSET && !bt_easeset.isVisible()){
							bt_easeset.setVisible(true);
							hideEaseSet = false;
						}
					}else{
						setObjectConfirm();
						bt_easeset.setVisible(false);
						// Hiding the button and setting hideEaseSet stops the per-frame update
						// from showing it again at the new item's position until the next touch.
						hideEaseSet = true;
					}

				}else{
					bt_setobj_ok.checkTouch(sheet_setobj);
					bt_setobj_cancel.checkTouch(sheet_setobj);
					bt_setobj_simau.checkTouch(sheet_setobj);
					bt_setobj_menuopen.checkTouch(sheet_setobj);	
					bt_setobj_layout.checkTouch(sheet_setobj);
					
					cur_setobj_deep_l.checkTouch(window_setMenu);
					cur_setobj_deep_r.checkTouch(window_setMenu);
					
					for(int i=0;i<bt_grids.length;i++){
						if(Col.hitcheck_parent(this, bt_grids[i], window_setMenu)){
							gridviewmode = GRIDVIEWMODE.values()[i];
							updateGrid();
							gd.pse(SOUNDS.PRESS);
						}
					}
					for(int i=0;i<bt_fit.length;i++){
						if(Col.hitcheck_parent(this, bt_fit[i], window_setMenu)){
							// Tile 0 turns fit off and tile 1 turns it on; the same index-to-flag
							// mapping is used for the continuous tiles below.
							fitflag = i != 0;
							updateFit();
							gd.pse(SOUNDS.PRESS);
						}
					}
					for(int i=0;i<bt_continuous.length;i++){
						if(Col.hitcheck_parent(this, bt_continuous[i], window_setMenu)){
							isContinuousSet = i != 0;
							updateContinuous();
							// Turning continuous on shows the bag count for the edited sprite's
							// ID; Remilia gets no count. setSheet_setobj then relabels the simau
							// button for the new state.
							if( isContinuousSet && editmode != EDITMODE.REMILIA){
								text_leftcontinuous.setVisible(true);
								String ID = ((UDClass)EditSpriteLink.getUserData()).ID;
								int left = pd.getBagOnes(ID);
								text_leftcontinuous.setText("あと" + left + "こ");
							}else{
								text_leftcontinuous.setVisible(false);
							}
							gd.pse(SOUNDS.PRESS);
							setSheet_setobj();
						}
					}
					bt_dirchange.checkTouch(window_setMenu);
					bt_fitmodeselect.checkTouch(window_setMenu);
					bt_operationMode.checkTouch(window_setMenu);
					bt_windowshift.checkTouch(window_setMenu);
				}
			}else if(phase == PHASE.FITMODESELECT){
				//繋ぎを決めるモード
				for(BTsprite btf : bt_fitmodes){
					btf.checkTouch();
				}
				bt_fitmode_back.checkTouch();
			}else if(phase == PHASE.LISTOBJECTS){
				if(!listmode_direct){
					
				cur_listobjects_l.checkTouch(window_listObjects);
				cur_listobjects_r.checkTouch(window_listObjects);
				// Only visible rows can be picked. The row plus the page gives the list index; any
				// other flashing item is stopped so that only the picked one blinks.
				for(int i=0;i<text_listobjects.length;i++){
					if(Col.hitcheck_parent(this, text_listobjects[i], window_listObjects) && text_listobjects[i].isVisible()){
						gd.pse(SOUNDS.PRESS);
						selectListCur = i;
						update_listObjects();
						int tmp = page_list * text_listobjects.length + i;
						stopAllObjectAnimation();
						Sprite s = ar_listobjs.get(tmp).getMysp();
						s.clearEntityModifiers();
						s.setAlpha(1.0f);
						s.registerEntityModifier(getFlashAnimation());
					}
				}
				
				}else{
					//直接操作モード
					ArrayList<Sprite> ar = new ArrayList<Sprite>();
					for(int i=0;i<getChildCount();i++){
						if(getChildByIndex(i).getTag() == bhc.TAG_OBJECT){
							Sprite s = (Sprite)getChildByIndex(i);
							if(Col.hitcheck(this, s)){
								ar.add(s);
							}
						}
					}
					
					if(ar.size() > 0){
						try{
						// Sorts by descending z-index so that get(0) is the visually topmost
						// sprite. For example, z 22 against z 16 gives a difference of 6 and
						// returns -1, so the z 22 sprite comes first.
						Collections.sort(ar, new Comparator<Sprite>(){	
							@Override
							public int compare(Sprite s1, Sprite s2) {
								int i = s1.getZIndex() - s2.getZIndex();
								if(i>0)return -1;
								if(i<0)return 1;
								return 0;
							}
						});
						}catch(Exception e){
							e.printStackTrace();
						}
						gd.pse(SOUNDS.PRESS);
						Sprite sp = ar.get(0);
						
						//フラッシュアニメーション
						stopAllObjectAnimation();
						sp.clearEntityModifiers();
						sp.setAlpha(1.0f);
						sp.registerEntityModifier(getFlashAnimation());
						
						
						// Converts the sprite's position in ar_listobjs into a page and row. For
						// example, index 23 becomes row 3 on page 2. The EditSpriteLink lookup
						// below depends on this mapping.
						for(int i=0;i<ar_listobjs.size();i++){
							if(ar_listobjs.get(i).getMysp()!=null && ar_listobjs.get(i).getMysp().equals(sp)){
								selectListCur = i % text_listobjects.length;
								page_list = i / text_listobjects.length;
								break;
							}
						}
						
						print("TES:" + selectListCur + ":" + page_list);
						
						// A direct pick skips the decide button and enters EDITING at once, taking
						// the same steps as the decide release handler.
						phase = PHASE.SETOBJ;
						editmode = EDITMODE.EDITING;
						window_listObjects.setVisible(false);
						sheet_listobjUnder.setVisible(false);
						
						EditSpriteLink = ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getMysp();
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1.0f);
						EditSpriteLink.registerEntityModifier(getFlashAnimation());
						
						setSheet_setobj();
						bhc.deleteAllLights();
						
						//チュートリアル
						if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_EDITOBJ.getName())){
							phase = PHASE.TUTORIAL;
							lastPhase = PHASE.SETOBJ;
							ArrayList<String> ar2 = new ArrayList<String>();
							ar2.add("\u518d\u7de8\u96c6\u30e2\u30fc\u30c9\u3088\u3002\n\u3084\u308b\u3053\u3068\u306f\u30a2\u30a4\u30c6\u30e0\u306e\n\u8a2d\u7f6e\u306e\u6642\u3068\n\u540c\u3058\u306d\u3002");
							ar2.add("\u3053\u3063\u3061\u306e\u8aac\u660e\u3092\u5148\u306b\n\u898b\u3061\u3083\u3063\u305f\u306e\u306a\u3089\n\u30a2\u30a4\u30c6\u30e0\u306e\u30bb\u30c3\u30c8\u306e\n\u65b9\u3092\u898b\u3066\u304d\u306a\u3055\u3044\u3002");
							ar2.add("\u300c\u3057\u307e\u3046\u300d\u30dc\u30bf\u30f3\u304c\n\u8ffd\u52a0\u3055\u308c\u3066\u308b\u308f\u3002");
							ar2.add("\u540d\u524d\u306e\u901a\u308a\u3001\n\u305d\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u56de\u53ce\u3057\u3066\n\u624b\u5143\u306b\u623b\u3059\u308f\u3002");
							ar2.add("\u9593\u9055\u3063\u3066\u7f6e\u3044\u305f\u3082\u306e\u3092\n\u56de\u53ce\u3057\u305f\u308a\u8981\u3089\u306a\u3044\u3082\u306e\u3092\n\u623b\u3059\u3068\u304d\u4f7f\u3063\u3066\u306d\u3002");
							ar2.add("\u3055\u3001\u81ea\u7531\u306b\n\u3084\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u3002");	
							ttc.set(ar2,ENUM_TUTORIAL.HOUSER_EDITOBJ,false);
						}
					}
				}
				
				// The under-sheet buttons are armed in both list modes, so move, close and mode
				// change work even while the list window is hidden.
				bt_listobjUnder_decide.checkTouch(sheet_listobjUnder);
				bt_listobjUnder_cancel.checkTouch(sheet_listobjUnder);
				bt_listobjUnder_move.checkTouch(sheet_listobjUnder);

				bt_listobjUnder_changeMode.checkTouch(sheet_listobjUnder);
			}else if(phase == PHASE.TOOL){
				//その他ツール
				if(toolphase==TOOLPHASE.MAIN){
					bt_tool_back.checkTouch();
					bt_tool_reset.checkTouch();
					bt_tool_housechange.checkTouch();
					bt_tool_housename.checkTouch();
					bt_tool_background.checkTouch();
					bt_tool_light.checkTouch();
					bt_tool_hide.checkTouch();
				}else if(toolphase==TOOLPHASE.RESET){
					for(int i=0;i<text_tool_reset_kind.length;i++){
						if(Col.hitcheck(this, text_tool_reset_kind[i])){
							// Each tap toggles one kind flag; update_sheet_tool_reset recolours
							// the labels and re-checks whether OK is enabled.
							selectItemKind_tool_reset[i] = !selectItemKind_tool_reset[i];
							update_sheet_tool_reset();
							gd.pse(SOUNDS.PRESS);
						}
					}
					if(Col.hitcheck(this, text_tool_reset_operate_simau)){
						// The two operations act like radio buttons that can also be cleared:
						// tapping the one already selected sets the choice back to -1.
						if(selectOparate_tool_reset != 0)selectOparate_tool_reset = 0;
						else selectOparate_tool_reset = -1;
						update_sheet_tool_reset();
						gd.pse(SOUNDS.PRESS);
					}else if(Col.hitcheck(this, text_tool_reset_operate_layer)){
						if(selectOparate_tool_reset != 1)selectOparate_tool_reset = 1;
						else selectOparate_tool_reset = -1;
						update_sheet_tool_reset();
						gd.pse(SOUNDS.PRESS);
					}
					cur_tool_reset_layer_l.checkTouch();
					cur_tool_reset_layer_r.checkTouch();
					bt_tool_reset_ok.checkTouch();
					bt_tool_reset_cancel.checkTouch();
				}else if(toolphase==TOOLPHASE.HOUSECHANGE){
					for(int i=0;i<bt_tool_housechange_houses.length;i++){
						bt_tool_housechange_houses[i].checkTouch();
					}
					bt_tool_housechange_back.checkTouch();
				}else if(toolphase==TOOLPHASE.HOUSENAME){
					bt_tool_housename_ok.checkTouch();
					bt_tool_housename_cancel.checkTouch();
					for(int i=0;i<text_title_name.length;i++){
						bt_title_set[i].checkTouch();
						bt_title_empty[i].checkTouch();
					}
				}else if(toolphase==TOOLPHASE.BACKGROUND){
					for(int i=0;i<bt_tool_background_backgrounds.length;i++){
						bt_tool_background_backgrounds[i].checkTouch();
					}
					bt_tool_background_back.checkTouch();
				}else if(toolphase==TOOLPHASE.HIDE){
					bt_tool_hide_ok.checkTouch();
					bt_tool_hide_cancel.checkTouch();
				}
			}
		}else if(event.getAction() == TouchEvent.ACTION_MOVE){
			if(phase == PHASE.SETOBJ){
				// Dragging follows the finger only in touch mode, inside the field, and only when
				// the drag began with a touch-down that moved the item.
				if(!isPadMode && pos.y < 520 && isObjectTouchLock){
					adjustObject(new Intint((int)pos.x,(int)pos.y));
				}
				
				// Any move in continuous NEWSET brings the quick-set button back, even after it
				// was hidden by a quick confirm.
				if(isContinuousSet && editmode == EDITMODE.NEWSET && !bt_easeset.isVisible()){
					bt_easeset.setVisible(true);
					hideEaseSet = false;
				}
			}
		}else if(event.getAction() == TouchEvent.ACTION_UP || event.getAction() == TouchEvent.ACTION_CANCEL ){
			if(phase == PHASE.MAIN){
				// The checkRelease calls form one else-if chain, so at most one main button acts
				// per release.
				if(bt_main_set.checkRelease(sheet_main)){
					phase = PHASE.ITEMSELECT;
					ilc.set(ItemListClass.LISTKIND.BAGSET);
					gd.pse(SOUNDS.DECIDE);
					if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSE_ITEMS.getName())){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.ITEMSELECT;
						ArrayList<String> ar = new ArrayList<String>();
						ar.add("\u4f55\u3092\u8a2d\u7f6e\u3059\u308b\u304b\u3092\n\u9078\u3093\u3067\u3061\u3087\u3046\u3060\u3044\u3002");
						ar.add("\u3053\u3063\u3061\u304b\u3089\u306f\u898b\u3048\u306a\u3044\u3051\u3069\n\u4f55\u3082\u6301\u3063\u3066\u306a\u3044\u306a\u3089\n\u5e30\u3063\u3066\u5e97\u306b\u884c\u304f\u308f\u3088\u3002");
						ttc.set(ar,ENUM_TUTORIAL.HOUSE_ITEMS,true);
					}
				}else if(bt_main_list.checkRelease(sheet_main)){
					// Opening the list rebuilds ar_listobjs from the house slots and clears the
					// selection before the rows are redrawn. Whether the window shows depends on
					// the list mode.
					phase = PHASE.LISTOBJECTS;
					selectListCur = -1;
					sheet_main.setVisible(false);
					sheet_listobjUnder.setVisible(true);
					set_listObjects();
					update_listObjects();
					if(listmode_direct){
						window_listObjects.setVisible(false);
					}else{
						window_listObjects.setVisible(true);
					}
					gd.pse(SOUNDS.DECIDE);
					//チュートリアル
					if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_LISTOBJ.getName())){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.LISTOBJECTS;
						ArrayList<String> ar = new ArrayList<String>();
						ar.add("\u3059\u3067\u306b\u7f6e\u3044\u305f\u30a2\u30a4\u30c6\u30e0\u306e\n\u4f4d\u7f6e\u3092\u5909\u3048\u305f\u308a\n\u56de\u53ce\u3057\u305f\u308a\u3057\u305f\u3044\u6642\n\u3053\u306e\u6a5f\u80fd\u3092\u4f7f\u3046\u308f\u3002");
						ar.add("\u30ea\u30b9\u30c8\u306b\u7f6e\u3044\u3066\u3042\u308b\u30a2\u30a4\u30c6\u30e0\u306e\n\u4e00\u89a7\u304c\u8868\u793a\u3055\u308c\u308b\u304b\u3089\n\u9078\u3093\u3067\u3061\u3087\u3046\u3060\u3044\u3002");
						ar.add("\u9078\u3070\u308c\u305f\u30a2\u30a4\u30c6\u30e0\u306f\n\u70b9\u6ec5\u3059\u308b\u304b\u3089\n\u305d\u308c\u3067OK\u306a\u3089\n\u3057\u305f\u306e\u300c\u3053\u308c\u3092\u518d\u914d\u7f6e\u3059\u308b\u300d\n\u30dc\u30bf\u30f3\u3092\u62bc\u3057\u3066\u306d\u3002");
						ar.add("\u30ea\u30b9\u30c8\u304b\u3089\u63a2\u3057\u3065\u3089\u3044\u3001\n\u76f4\u63a5\u9078\u3073\u305f\u3044\u3063\u3066\n\u5834\u5408\u306f\u2026");
						ar.add("\u53f3\u4e0b\u306e\u300c\u30e2\u30fc\u30c9\u5909\u66f4\u300d\n\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068\n\u76f4\u63a5\u9078\u629e\u30e2\u30fc\u30c9\u306b\n\u5909\u66f4\u3055\u308c\u308b\u308f\u3002");
						ar.add("\u30bf\u30c3\u30c1\u3057\u305f\u30a2\u30a4\u30c6\u30e0\u3092\n\u76f4\u63a5\u7de8\u96c6\u3067\u304d\u308b\n\u3088\u3046\u306b\u306a\u308b\u304b\u3089\u306d\u3002");
						ar.add("\u307e\u3001\u3068\u308a\u3042\u3048\u305a\n\u3084\u3063\u3066\u307f\u307e\u3057\u3087\u3002");
						ttc.set(ar,ENUM_TUTORIAL.HOUSER_LISTOBJ,false);
					}
				}else if(bt_main_remilia.checkRelease(sheet_main)){
					phase = PHASE.SETOBJ;
					editmode = EDITMODE.REMILIA;
					// Remilia is edited through the same SETOBJ flow as items, but its sprite
					// comes from bhc rather than from a slot.
					EditSpriteLink = bhc.getRemilia();
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1.0f);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					
					sheet_main.setVisible(false);
					setSheet_setobj();
					gd.pse(SOUNDS.DECIDE);
					//チュートリアル
					if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_REMILIA.getName())){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.SETOBJ;
						ArrayList<String> ar = new ArrayList<String>();
						ar.add("\u79c1\u306e\u5834\u6240\u3092\u6c7a\u3081\u308b\u308f\u3088\u3002");
						ar.add("\u65e5\u5149\u306e\u4e0b\u3060\u3068\u30a2\u30ec\u3060\u304b\u3089\n\u305b\u3081\u3066\u5bb6\u306e\u4e2d\u306b\n\u5165\u308c\u3066\u3061\u3087\u3046\u3060\u3044\u306d\u3002");
						ar.add("\u307e\u3041\u5225\u306b\u5165\u308c\u306a\u3044\u304b\u3089\u3063\u3066\n\u306a\u3093\u306b\u3082\u306a\u3044\u3051\u3069\u3082\u2026");
						ar.add("\u30a2\u30a4\u30c6\u30e0\u914d\u7f6e\u3068\u540c\u3058\u3088\u3046\u306b\n\u6307\u306e\u4f4d\u7f6e\u306b\u8ffd\u5f93\u3059\u308b\u308f\u3002");
						ar.add("\u79c1\u306f\u30a2\u30a4\u30c6\u30e0\u3068\u9055\u3063\u3066\n\u30dd\u30fc\u30ba\u3092\u5909\u66f4\u3067\u304d\u308b\u308f\u3002");
						ar.add("\u8868\u60c5\u3092\u5909\u3048\u305f\u308a\n\u4f53\u52e2\u3092\u5909\u3048\u305f\u308a\u3067\u304d\u308b\u304b\u3089\n\u3044\u3044\u611f\u3058\u306b\u3057\u3066\u306d\u3002");
						ar.add("\u3068\u308a\u3042\u3048\u305a\u3069\u3063\u304b\u306b\n\u914d\u7f6e\u3057\u3066\u3061\u3087\u3046\u3060\u3044\u3002");
						ttc.set(ar,ENUM_TUTORIAL.HOUSER_REMILIA,false);
					}
				}else if(bt_main_tool.checkRelease(sheet_main)){
					phase = PHASE.TOOL;
					toolphase = TOOLPHASE.MAIN;
					rect_tools.setVisible(true);
					gd.pse(SOUNDS.DECIDE);
					//チュートリアル
					if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL.getName())){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.TOOL;
						ArrayList<String> ar = new ArrayList<String>();
						ar.add("\u3044\u308d\u3044\u308d\u3068\u4fbf\u5229\u306a\u6a5f\u80fd\u3092\n\u307e\u3068\u3081\u3066\u304a\u3044\u305f\u308f\u3002");
						ar.add("\u8a73\u3057\u3044\u3053\u3068\u306f\u305d\u308c\u305e\u308c\u306e\n\u30bf\u30c3\u30c1\u5148\u3067\u8aac\u660e\u3059\u308b\u308f\u306d\u3002");
						ttc.set(ar,ENUM_TUTORIAL.HOUSER_TOOL,true);
					}
				}else if(bt_main_return.checkRelease(sheet_main)){
					//終了
					//配置済みアイテムのスプライト参照を外す
					for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
						SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
						soc.setMysp(null);
					}
					gd.callingIntAD = true;
					// WAIT matches no handler, so touches during the 0.4 s fade do nothing. When
					// the fade finishes, the scene is released and MainScene is loaded.
					phase = PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma),true);
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
							
						}});
					gd.pse(SOUNDS.CANCEL);
				}else if(bt_share.checkRelease(sheet_main)){
					gd.pse(SOUNDS.DECIDE);
					// The share message is built from the current house name and passed to
					// sendTweet together with a fixed suffix.
					String str = "部屋を失ったレミリアのために【" + pd.getNowHouseData().getHouseName() + "】を建設中です。";
					String url = "\nレミリアいじり仮住まいのお嬢様　http://link.example/app　#レミリア仮住まい";
					sendTweet(str + url);
				}
			}else if(phase == PHASE.SETOBJ){
				// Any release in SETOBJ ends a drag, whichever button it lands on.
				isObjectTouchLock = false;
				if(cur_setobj_deep_l.checkRelease(window_setMenu)){
					//奥行き操作
					layerNumber--;
					if(layerNumber < 0){
						layerNumber = 9;
					}
					if(EditSpriteLink != null)EditSpriteLink.setZIndex(layerNumber * 3 + 10);
					updateLayer();
					sortChildren();
					gd.pse(SOUNDS.CUR);
					
				}else if(cur_setobj_deep_r.checkRelease(window_setMenu)){
					//奥行き操作
					layerNumber++;
					if(layerNumber > 9){
						layerNumber = 0;
					}
					if(EditSpriteLink != null)EditSpriteLink.setZIndex(layerNumber * 3 + 10);
					updateLayer();
					sortChildren();
					gd.pse(SOUNDS.CUR);
					
				}else if(bt_dirchange.checkRelease(window_setMenu)){
					// Flips the edited sprite. setObjectConfirm later saves isFlippedHorizontal as
					// the slot's dirRight value.
					EditSpriteLink.setFlippedHorizontal(! EditSpriteLink.isFlippedHorizontal());
					gd.pse(SOUNDS.PRESS);
				}else if(bt_fitmodeselect.checkRelease(window_setMenu)){
					phase = PHASE.FITMODESELECT;
					sheet_fitmode.setVisible(true);
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_operationMode.checkRelease(window_setMenu)){
					// Switching mode shows or closes the stick. Entering pad mode also puts the
					// marker at the centre of the edited sprite.
					isPadMode = !isPadMode;
					updateOperationMode();
					gd.pse(SOUNDS.PRESS);
				}else if(bt_windowshift.checkRelease(window_setMenu)){
					isWindowRight = !isWindowRight;
					update_setObjWindowPos();
					gd.pse(SOUNDS.PRESS);
				}else if(bt_setobj_ok.checkRelease(sheet_setobj)){
					setObjectConfirm();
				}else if(bt_setobj_cancel.checkRelease(sheet_setobj)){
					gd.pse(SOUNDS.CANCEL);
					// Cancelling an edit restores the sprite's saved position, z and flip from its
					// list entry. Lights are rebuilt and the list is rebuilt and shown again.
					if(editmode == EDITMODE.EDITING){
						//CANCEL
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1.0f);
						
						SetObjectClass soc = ar_listobjs.get(selectListCur + page_list*text_listobjects.length);
						
						EditSpriteLink.setPosition(soc.getPos().x, soc.getPos().y);
						EditSpriteLink.setZIndex(soc.getLayer() * 3 + 10);
						EditSpriteLink.setFlippedHorizontal(soc.isDirRight());
						bhc.deleteAllLights();
						bhc.setAllLights();
						phase = PHASE.LISTOBJECTS;
						close_sheet_setObj();
						selectListCur = -1;
						sheet_listobjUnder.setVisible(true);
						set_listObjects();
						update_listObjects();
						if(listmode_direct){
							window_listObjects.setVisible(false);
						}else{
							window_listObjects.setVisible(true);
						}
					}else if(editmode == EDITMODE.NEWSET){
						//CANCEL
						delent.add(EditSpriteLink);
						bhc.deleteAllLights();
						bhc.setAllLights();
						phase = PHASE.MAIN;
						close_sheet_setObj();
						setSheet_main();
					}else if(editmode == EDITMODE.REMILIA){
						//CANCEL
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1.0f);
						
						// A cancelled Remilia edit restores the saved position, layer, pose and direction.
						EditSpriteLink.setPosition(
								pd.getNowHouseData().getRemilia_pos().x, 
								pd.getNowHouseData().getRemilia_pos().y);
						EditSpriteLink.setZIndex( 
								pd.getNowHouseData().getRemilia_layer() * 3 + 10);
						bhc.getRemilia().setCurrentTileIndex(pd.getNowHouseData().getRemilia_animeNum());
						bhc.getRemilia().setFlippedHorizontal(pd.getNowHouseData().isRemilia_dirRight());
						phase = PHASE.MAIN;
						close_sheet_setObj();
						setSheet_main();
					}
					// Every cancel path drops the edited sprite and hides both grids. gridviewmode
					// is kept, so setSheet_setobj shows the same grid again on the next edit.
					EditSpriteLink = null;
					sp_grid_50.setVisible(false);
					sp_grid_100.setVisible(false);
					window_setMenu.setVisible(false);
					
				}else if(bt_setobj_menuopen.checkRelease(sheet_setobj)){
					// XOR-ing with true flips the flag; the window visibility and the button label
					// follow it.
					isOpenSetMenu ^= true;
					window_setMenu.setVisible(isOpenSetMenu);
					if(!isOpenSetMenu)bt_setobj_menuopen.setText("設置メニュー\n開く");
					else bt_setobj_menuopen.setText("設置メニュー\n閉じる");
					gd.pse(SOUNDS.PRESS);
				}else if(bt_setobj_layout.checkRelease(sheet_setobj)){
					isReverseLayout_setObjMenu ^= true;
					updateSetObjLayoutReverse();
					gd.pse(SOUNDS.PRESS);
				}else if(bt_setobj_simau.checkRelease(sheet_setobj)){
					gd.pse(SOUNDS.PRESS);
					if(editmode == EDITMODE.NEWSET){
						
						// Undo in continuous NEWSET. The list is rebuilt so indices are current,
						// and soc_preset's sprite is located in it. That slot is reset through its
						// dtbNum, one item is returned to the bag with plusBag, and the sprite is
						// queued for removal.
						set_listObjects();
						for(int i=0;i<ar_listobjs.size();i++){
							if(ar_listobjs.get(i).getMysp() != null && 
									ar_listobjs.get(i).getMysp().equals(soc_preset.getMysp())){
								selectListCur = i % text_listobjects.length;
								page_list = i / text_listobjects.length;
								break;
							}
						}
						pd.getNowHouseData().setReset_soc(
								ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getDtbNum(),true);

						set_listObjects();
						
						String ID = soc_preset.getID();
						pd.plusBag(ID, 1, true);
						delent.add(soc_preset.getMysp());
						// With soc_preset null, setSheet_setobj darkens the undo button until
						// another item is placed.
						soc_preset = null;
						setSheet_setobj();
						text_leftcontinuous.setText("あと" + pd.getBagOnes(ID) + "こ");
					}else if(editmode == EDITMODE.EDITING){
						
						// Putting away an edited item resets its slot and returns one to the bag
						// with plusBag. The sprite is then queued for removal and the scene
						// returns to the list.
						pd.getNowHouseData().setReset_soc(
								ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getDtbNum(),true);
						set_listObjects();
						String ID = ((UDClass)EditSpriteLink.getUserData()).ID;
						pd.plusBag(ID, 1, true);
						delent.add(EditSpriteLink);
						EditSpriteLink = null;
						sp_grid_50.setVisible(false);
						sp_grid_100.setVisible(false);
						bhc.deleteAllLights();
						bhc.setAllLights();
						phase = PHASE.LISTOBJECTS;
						close_sheet_setObj();
						selectListCur = -1;
						sheet_listobjUnder.setVisible(true);
						set_listObjects();
						update_listObjects();
						if(listmode_direct){
							window_listObjects.setVisible(false);
						}else{
							window_listObjects.setVisible(true);
						}
					}else if(editmode == EDITMODE.REMILIA){
						// Remilia's pose cycles through tiles 0..7: from tile 7, adding 1 gives 8,
						// which wraps to 0.
						int c = bhc.getRemilia().getCurrentTileIndex() + 1;
						if(c>=8)c=0;
						bhc.getRemilia().setCurrentTileIndex(c);
					}
				}
			}else if(phase == PHASE.FITMODESELECT){
				for(int i=0;i<bt_fitmodes.length;i++){
					if(bt_fitmodes[i].checkRelease()){
						phase = PHASE.SETOBJ;
						sheet_fitmode.setVisible(false);
						// The tile index is also the FITMODE ordinal, which updateFit then shows
						// on the label.
						fitmode = FITMODE.values()[i];
						updateFit();
						gd.pse(SOUNDS.PRESS);
						break;
					}
				}
				// Back returns to SETOBJ and keeps the previous fit mode.
				if(bt_fitmode_back.checkRelease()){
					phase = PHASE.SETOBJ;
					sheet_fitmode.setVisible(false);
					updateFit();
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase ==PHASE.LISTOBJECTS){
				if(cur_listobjects_l.checkRelease(window_listObjects)){
					//左
					page_list--;
					// The page wraps at both ends. For example, with three pages, going left from
					// page 0 lands on page 2. The selection and any flashing are cleared because
					// the rows now show other items.
					if(page_list < 0)page_list = getListObjectsPageMax() - 1;
					selectListCur = -1;
					stopAllObjectAnimation();
					update_listObjects();
					gd.pse(SOUNDS.CUR);
				}else if(cur_listobjects_r.checkRelease(window_listObjects)){
					//右
					page_list++;
					if(page_list >= getListObjectsPageMax())page_list = 0;
					selectListCur = -1;
					stopAllObjectAnimation();
					update_listObjects();
					gd.pse(SOUNDS.CUR);
				}else if(bt_listobjUnder_decide.checkRelease(sheet_listobjUnder)){
					phase = PHASE.SETOBJ;
					editmode = EDITMODE.EDITING;
					window_listObjects.setVisible(false);
					sheet_listobjUnder.setVisible(false);
					// The decide button acts on the highlighted row: its list index (row plus page
					// times ten) picks the sprite to edit.
					EditSpriteLink = ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getMysp();
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1.0f);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					
					setSheet_setobj();
					bhc.deleteAllLights();
					if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_EDITOBJ.getName())){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.SETOBJ;
						ArrayList<String> ar2 = new ArrayList<String>();
						ar2.add("\u518d\u7de8\u96c6\u30e2\u30fc\u30c9\u3088\u3002\n\u3084\u308b\u3053\u3068\u306f\u30a2\u30a4\u30c6\u30e0\u306e\n\u8a2d\u7f6e\u306e\u6642\u3068\n\u540c\u3058\u306d\u3002");
						ar2.add("\u3053\u3063\u3061\u306e\u8aac\u660e\u3092\u5148\u306b\n\u898b\u3061\u3083\u3063\u305f\u306e\u306a\u3089\n\u30a2\u30a4\u30c6\u30e0\u306e\u30bb\u30c3\u30c8\u306e\n\u65b9\u3092\u898b\u3066\u304d\u306a\u3055\u3044\u3002");
						ar2.add("\u300c\u3057\u307e\u3046\u300d\u30dc\u30bf\u30f3\u304c\n\u8ffd\u52a0\u3055\u308c\u3066\u308b\u308f\u3002");
						ar2.add("\u540d\u524d\u306e\u901a\u308a\u3001\n\u305d\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u56de\u53ce\u3057\u3066\n\u624b\u5143\u306b\u623b\u3059\u308f\u3002");
						ar2.add("\u9593\u9055\u3063\u3066\u7f6e\u3044\u305f\u3082\u306e\u3092\n\u56de\u53ce\u3057\u305f\u308a\u8981\u3089\u306a\u3044\u3082\u306e\u3092\n\u623b\u3059\u3068\u304d\u4f7f\u3063\u3066\u306d\u3002");
						ar2.add("\u3055\u3001\u81ea\u7531\u306b\n\u3084\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u3002");	
						ttc.set(ar2,ENUM_TUTORIAL.HOUSER_EDITOBJ,false);
					}
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_listobjUnder_cancel.checkRelease(sheet_listobjUnder)){
					phase = PHASE.MAIN;
					stopAllObjectAnimation();
					selectListCur = -1;
					sheet_listobjUnder.setVisible(false);
					setSheet_main();
					
					window_listObjects.setVisible(false);
					gd.pse(SOUNDS.CANCEL);
				}else if(bt_listobjUnder_move.checkRelease(sheet_listobjUnder)){
					// The window jumps between the right side (x 700) and the left edge (x 0), so
					// it can be moved off the items the user wants to see.
					if(window_listObjects.getX() >= 700){
						window_listObjects.setX(0f);
					}else{
						window_listObjects.setX(700f);
					}
					gd.pse(SOUNDS.PRESS);
				}else if(bt_listobjUnder_changeMode.checkRelease(sheet_listobjUnder)){
					// Changing mode clears the selection and any flashing and darkens decide, so
					// no stale pick carries over.
					listmode_direct ^= true;
					if(listmode_direct){
						text_listmode.setText("モード：直接指定");
						window_listObjects.setVisible(false);
					}else{
						text_listmode.setText("モード：リスト選択");
						window_listObjects.setVisible(true);
					}
					stopAllObjectAnimation();
					selectListCur = -1;
					bt_listobjUnder_decide.setBindColor_Dark();
					gd.pse(SOUNDS.PRESS);
				}
				
			}else if(phase == PHASE.TOOL){
				if(toolphase == TOOLPHASE.MAIN){
					if(bt_tool_back.checkRelease()){
						phase = PHASE.MAIN;
						rect_tools.setVisible(false);
						// Closing the tools restores the main sheet only if the hide option has
						// not been turned on.
						if(!isMenuHide){
							setSheet_main();
						}
						gd.pse(SOUNDS.CANCEL);
					}else if(bt_tool_reset.checkRelease()){
						toolphase = TOOLPHASE.RESET;
						sheet_tool_main.setVisible(false);
						// The bulk tool opens with no kinds, no operation and layer 0 selected, so
						// OK starts darkened.
						for(int i=0;i<selectItemKind_tool_reset.length;i++){
							selectItemKind_tool_reset[i] = false;
						}
						selectOparate_tool_reset = -1;
						selectLayer_tool_reset = 0;
						update_sheet_tool_reset();
						
						if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_RESET.getName())){
							phase = PHASE.TUTORIAL;
							lastPhase = PHASE.TOOL;
							ArrayList<String> ar = new ArrayList<String>();
							ar.add("\u30a2\u30a4\u30c6\u30e0\u3092\u7a2e\u985e\u3054\u3068\u306b\n\u4e00\u62ec\u3067\u64cd\u4f5c\u3067\u304d\u308b\u308f\u3002");
							ar.add("\u4f8b\u3048\u3070\u3001\u5185\u88c5\u3092\u5909\u3048\u305f\u3044\u304b\u3089\n\u5bb6\u5177\u3068\u5bb6\u96fb\u3060\u3051\u3092\n\u4e00\u6c17\u306b\u3057\u307e\u3044\u305f\u3044\u3068\u304b\u2026");
							ar.add("\u58c1\u7d19\u3060\u3051\u5168\u90e8\n\u4e00\u756a\u5f8c\u308d\u306e\u30ec\u30a4\u30e4\u30fc\u306b\n\u79fb\u52d5\u3055\u305b\u305f\u3044\u3068\u304b\u2026");
							ar.add("\u30a2\u30a4\u30c6\u30e0\u7a2e\u985e\u3092\u6307\u5b9a\u3057\u3066\n\u305d\u308c\u3089\u3092\u4e00\u6c17\u306b\u51e6\u7406\u3067\u304d\u308b\u6a5f\u80fd\u306d\u3002");					
							ar.add("\u5fc5\u8981\u306b\u5fdc\u3058\u3066\u4f7f\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u3002");
							ttc.set(ar,ENUM_TUTORIAL.HOUSER_TOOL_RESET,true);
						}
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_housechange.checkRelease()){
						toolphase = TOOLPHASE.HOUSECHANGE;
						sheet_tool_main.setVisible(false);
						sheet_tool_housechange.setVisible(true);
						
						if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_HOUSECHANGE.getName())){
							phase = PHASE.TUTORIAL;
							lastPhase = PHASE.TOOL;
							ArrayList<String> ar = new ArrayList<String>();
							ar.add("\u5bb6\u3092\u5efa\u3066\u308c\u305d\u3046\u306a\u571f\u5730\u306f\n4\u3064\u4f59\u3063\u3066\u308b\u304b\u3089\u2026");
							ar.add("\u5bb6\u30924\u3064\u307e\u3067\n\u5207\u308a\u66ff\u3048\u3089\u308c\u308b\u308f\u3002");
							ar.add("\u7f6e\u3044\u305f\u3082\u306e\u3092\u5168\u90e8\u6d88\u3057\u3066\n\u3084\u308a\u76f4\u3059\u306e\u3082\n\u3082\u3063\u305f\u3044\u306a\u3044\u3057\u2026");
							ar.add("\u5225\u306e\u5bb6\u3068\u3057\u3066\u65b0\u3057\u304f\n\u5efa\u3066\u305f\u3044\u3068\u304d\u4f7f\u3063\u3066\u306d\u3002\n\u3044\u3064\u3067\u3082\n\u5207\u308a\u66ff\u3048\u3089\u308c\u308b\u304b\u3089\u306d\u3002");
							ttc.set(ar,ENUM_TUTORIAL.HOUSER_TOOL_HOUSECHANGE,true);
						}
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_housename.checkRelease()){
						toolphase = TOOLPHASE.HOUSENAME;
						sheet_tool_main.setVisible(false);
						sheet_tool_housename.setVisible(true);
						// Copies the saved title parts into the working copy. The loop bound is
						// the saved array's length, so that array must not be longer than
						// tmpTitleParts.
						for(int i=0;i<pd.getNowHouseData().getTitleParts().length;i++){
							tmpTitleParts[i] = pd.getNowHouseData().getTitleParts()[i];
						}
						update_tool_housename();

						if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_HOUSENAME.getName())){
							phase = PHASE.TUTORIAL;
							lastPhase = PHASE.TOOL;
							ArrayList<String> ar = new ArrayList<String>();
							ar.add("\u5bb6\u306b\u540d\u524d\u3092\u4ed8\u3051\u3089\u308c\u308b\u308f\u3002");
							ar.add("\u79f0\u53f7\u30925\u3064\u307e\u3067\u7d44\u307f\u5408\u308f\u305b\u3066\n\u540d\u524d\u3092\u4ed8\u3051\u3089\u308c\u308b\u304b\u3089\u2026");
							ar.add("\u79f0\u53f7\u3092\u305f\u304f\u3055\u3093\u96c6\u3081\u3066\n\u30bb\u30f3\u30b9\u306e\u3042\u308b\u540d\u524d\u3092\n\u4ed8\u3051\u307e\u3057\u3087\u3046\u306d\u3002");
							ar.add("\u5bb6\u306e\u540d\u524d\u3092\u6b8b\u308a\u306e3\u3064\u3068\n\u540c\u3058\u306b\u3057\u3066\u3082\u3044\u3044\u3051\u3069\n\u6df7\u4e71\u3057\u305d\u3046\u3060\u3057\u2026");
							ar.add("\u30aa\u30f3\u30e9\u30a4\u30f3\u306b\u7247\u65b9\u3057\u304b\n\u767b\u9332\u3067\u304d\u306a\u304f\u306a\u308b\u304b\u3089\n\u6c17\u3092\u4ed8\u3051\u3066\u306d\u3002");
							ttc.set(ar,ENUM_TUTORIAL.HOUSER_TOOL_HOUSENAME,true);
						}
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_background.checkRelease()){
						toolphase = TOOLPHASE.BACKGROUND;
						sheet_tool_main.setVisible(false);
						sheet_tool_background.setVisible(true);

						if(!pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_BACKGROUND.getName())){
							phase = PHASE.TUTORIAL;
							lastPhase = PHASE.TOOL;
							ArrayList<String> ar = new ArrayList<String>();
							ar.add("\u80cc\u666f\u3092\u5909\u3048\u3089\u308c\u308b\u308f\u3002");
							ar.add("\u65e5\u5149\u30b5\u30f3\u30b5\u30f3\u3060\u3068\n\u3057\u3093\u3069\u3044\u304b\u3089\u2026");
							ar.add("\u591c\u306b\u3057\u3061\u3083\u3046\u306e\u3082\u30a2\u30ea\u306d\u3002\n\u307e\u3041\u6c17\u5206\u3067\u5909\u3048\u3066\u3061\u3087\u3046\u3060\u3044\u3002");
							ttc.set(ar,ENUM_TUTORIAL.HOUSER_TOOL_BACKGROUND,true);
						}
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_light.checkRelease()){
						// The light flag toggles and is saved; the label is rebuilt and all lights
						// are cleared and set again so the change shows at once.
						if(pd.getNowHouseData().isAdmitLight())pd.getNowHouseData().setAdmitLight(false,true);
						else pd.getNowHouseData().setAdmitLight(true,true);

						String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
						text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s);
						text_tool_housename.setPosition(500-text_tool_housename.getWidth()/2,40);
						
						bhc.deleteAllLights();
						bhc.setAllLights();
						
						gd.pse(SOUNDS.PRESS);
					}else if(bt_tool_hide.checkRelease()){
						// Only the confirmation sub-sheet opens here; the menu is hidden when its
						// OK is pressed.
						toolphase = TOOLPHASE.HIDE;
						sheet_tool_main.setVisible(false);
						sheet_tool_hide.setVisible(true);
						gd.pse(SOUNDS.DECIDE);
					}
				}else if(toolphase == TOOLPHASE.RESET){
					if(cur_tool_reset_layer_l.checkRelease()){
						// The target layer wraps within 0..9 in both directions.
						selectLayer_tool_reset--;
						if(selectLayer_tool_reset < 0)selectLayer_tool_reset = 9;
						update_sheet_tool_reset();
						gd.pse(SOUNDS.CUR);
					}else if(cur_tool_reset_layer_r.checkRelease()){
						selectLayer_tool_reset++;
						if(selectLayer_tool_reset > 9)selectLayer_tool_reset = 0;
						update_sheet_tool_reset();
						gd.pse(SOUNDS.CUR);
					}else if(bt_tool_reset_ok.checkRelease()){
						sheet_tool_reset.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.DECIDE);
						//リセットを実施する
						if(selectOparate_tool_reset == 0){
							// simau applies to every slot that has an ID and a sprite tagged
							// TAG_OBJECT. The inner loop breaks on the first kind that matches, so
							// each item is handled at most once.
							for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
								SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
								if(soc.getID().isEmpty() || soc.getMysp() == null)continue;
								Sprite sp = soc.getMysp();
								if(sp.getTag() != bhc.TAG_OBJECT)continue;
								// The trailing "all kinds" flag sits after one flag per
								// ENUM_ITEMKIND value. When it is set, every tagged item matches
								// regardless of its kind.
								boolean allkind = selectItemKind_tool_reset[ENUM_ITEMKIND.values().length];
								for(int j=0;j<ENUM_ITEMKIND.values().length;j++){
									if(!allkind && !selectItemKind_tool_reset[j]) continue;
									if(!allkind && gd.getBoc_id(soc.getID()).getKind() != ENUM_ITEMKIND.values()[j] ) continue;
									//削除処理
									delent.add(sp);
									pd.plusBag(soc.getID(), 1, true);
									pd.getNowHouseData().setReset_soc(i, true);
									break;
								}
							}
						}else if(selectOparate_tool_reset == 1){
							for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
								SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
								if(soc.getID().isEmpty() || soc.getMysp() == null)continue;
								Sprite sp = soc.getMysp();
								if(sp.getTag() != bhc.TAG_OBJECT)continue;
								boolean allkind = selectItemKind_tool_reset[ENUM_ITEMKIND.values().length];
								for(int j=0;j<ENUM_ITEMKIND.values().length;j++){
									// Moving sets the z for the target layer (layer * 3 + 10),
									// records the layer in the slot and saves the slot at its
									// index. Children are sorted once after the loop.
									if(allkind || selectItemKind_tool_reset[j]){
										if(allkind || gd.getBoc_id(soc.getID()).getKind() == ENUM_ITEMKIND.values()[j] ){
											sp.setZIndex(selectLayer_tool_reset * 3 + 10);
											
											//設定変更
											soc.setLayer(selectLayer_tool_reset);
											pd.getNowHouseData().setSoc(soc, i, true);
											break;
										}
									}
								}
							}
							sortChildren();
						}
						// Lights are cleared and rebuilt after OK whichever operation ran, since
						// items may have been removed or moved to another layer.
						bhc.deleteAllLights();
						bhc.setAllLights();
					}else if(bt_tool_reset_cancel.checkRelease()){
						sheet_tool_reset.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.CANCEL);
					}
				}else if(toolphase == TOOLPHASE.HOUSECHANGE){
					if(bt_tool_housechange_back.checkRelease()){
						sheet_tool_housechange.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.CANCEL);
					}
					for(int i=0;i<bt_tool_housechange_houses.length;i++){
						if(bt_tool_housechange_houses[i].checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							// Switching house saves the new index, removes every drawn object and
							// draws the chosen house. The labels and the main sheet's state are
							// then refreshed from the new house data.
							pd.setSelectHouseNumber(i, true);
							bhc.delete_allObjects();
							bhc.draw_house(pd.getNowHouseData());
							

							text_tool_housechange_main.setText(
									"編集する家を変更できます。家は4つまで保存することができます（保存は自動です）\n" +
									"現在編集中の家名：「" + pd.getNowHouseData().getHouseName() + "」");
							text_tool_housechange_main.setPosition(500-text_tool_housechange_main.getWidth()/2,10);
							//ラベル変更
							String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
							text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s);
							text_tool_housename.setPosition(500-text_tool_housename.getWidth()/2,40);
							
							for(int j=0;j<bt_tool_housechange_houses.length;j++){
								bt_tool_housechange_houses[j].setText(pd.getMyHouseData()[j].getHouseName());
							}
							setSheet_main();
							break;
						}
					}
				}else if(toolphase == TOOLPHASE.HOUSENAME){
					for(int i=0;i<text_title_name.length;i++){
						// A set button opens the title list for that slot; the empty button clears
						// the slot in the working copy only.
						if(bt_title_set[i].checkRelease()){
							selTitleNumber = i;
							phase = PHASE.LISTTITLES;
							ilc.set(ItemListClass.LISTKIND.BAGTITLE);
							gd.pse(SOUNDS.PRESS);
						}else if(bt_title_empty[i].checkRelease()){
							tmpTitleParts[i] = "";
							update_tool_housename();
							gd.pse(SOUNDS.CANCEL);
						}
					}
					if(bt_tool_housename_ok.checkRelease()){
						// OK writes all five working parts into the house. The main and
						// house-change labels then read the house name again so they match.
						for(int i=0;i<tmpTitleParts.length;i++){
							pd.getNowHouseData().setTitleParts(tmpTitleParts[i], i, true);
						}
						sheet_tool_housename.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
						text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s);
						text_tool_housename.setPosition(500-text_tool_housename.getWidth()/2,40);
						

						text_tool_housechange_main.setText(
								"編集する家を変更できます。家は4つまで保存することができます（保存は自動です）\n" +
								"現在編集中の家名：「" + pd.getNowHouseData().getHouseName() + "」");
						text_tool_housechange_main.setPosition(500-text_tool_housechange_main.getWidth()/2,10);
						
						for(int i=0;i<bt_tool_housechange_houses.length;i++){
							bt_tool_housechange_houses[i].setText(pd.getMyHouseData()[i].getHouseName());
						}
						
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_housename_cancel.checkRelease()){
						sheet_tool_housename.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.CANCEL);
					}
				}else if(toolphase == TOOLPHASE.BACKGROUND){
					if(bt_tool_background_back.checkRelease()){
						sheet_tool_background.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.CANCEL);
					}
					for(int i=0;i<bt_tool_background_backgrounds.length;i++){
						if(bt_tool_background_backgrounds[i].checkRelease()){
							// Saves the chosen background index, redraws it through bhc and
							// updates the label. The break stops after the first released button.
							pd.getNowHouseData().setBackgroundNumber(i,true);
							bhc.update_BackGround();
							
							text_tool_background_main.setText(
									"背景を変更できます。\n" +
									"現在の背景：" + bhc.getBACKGROUNDname(pd.getNowHouseData().getBackgroundNumber()));
							text_tool_background_main.setPosition(500-text_tool_background_main.getWidth()/2,10);
							gd.pse(SOUNDS.PRESS);
							break;
						}
					}
				}else if(toolphase == TOOLPHASE.HIDE){
					if(bt_tool_hide_ok.checkRelease()){
						sheet_tool_hide.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						// OK hides the main sheet and sets isMenuHide. The tool overlay stays
						// open; its back button then leaves the main sheet hidden until a touch in
						// the bottom strip.
						isMenuHide = true;
						sheet_main.setVisible(false);
						gd.pse(SOUNDS.DECIDE);
					}else if(bt_tool_hide_cancel.checkRelease()){
						sheet_tool_hide.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						gd.pse(SOUNDS.CANCEL);
					}
				}
			}
			// Any release or cancel clears lastbt, whatever the phase.
			lastbt = null;
		}

		return false;
	}

	private void updateGrid(){
		// Hides both grids and dims all three tiles, then shows the grid and lights the tile that
		// match gridviewmode.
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

		// With fit off, the mode button and its label are hidden. The label text is always
		// refreshed and centred on the button, so it is correct the next time fit is turned on.
		text_fitmodeselect.setVisible(false);
		bt_fitmodeselect.setVisible(false);
		if(fitflag==false){
			bt_fit[0].setColor(1,1,1);
		}else{
			bt_fit[1].setColor(1,1,1);
			text_fitmodeselect.setVisible(true);
			bt_fitmodeselect.setVisible(true);
		}
		text_fitmodeselect.setText(fitmode.getName());
		text_fitmodeselect.setX(bt_fitmodeselect.getX()+bt_fitmodeselect.getWidth()/2-text_fitmodeselect.getWidth()/2);
	}

	private void updateLayer(){
		//Zインデックスは10から始まり、3つごとに1レイヤー
		if(editmode==EDITMODE.EDITING){
			layerNumber=(EditSpriteLink.getZIndex()-10)/3;
		}else if(editmode==EDITMODE.REMILIA){
			layerNumber=(EditSpriteLink.getZIndex()-10)/3;
		}
		text_setobj_layer.setText("レイヤー\n"+layerNumber);
	}

	private void adjustObject(Intint ii){
		// Does nothing when no sprite is being edited, so touches and per-frame pad updates are
		// harmless between edits.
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
			// The cell size matches the visible grid: 100 for BIG and 50 for SMALL.
			int gridsize=100;
			if(gridviewmode==GRIDVIEWMODE.SMALL)gridsize=50;	//小グリッドの場合サイズを変更

			int spx=0,spy=0;

			if(fitmode==FITMODE.LEFTUP){
				// Integer division floors to the cell origin. For example, x 237 with cell 100
				// gives 237 / 100 * 100 = 200.
				spx=ii.x/gridsize*gridsize;
				spy=ii.y/gridsize*gridsize;
			}
			if(fitmode==FITMODE.UP){
				// The fixed modes (UP, LEFT, RIGHT, DOWN) snap one axis to a cell edge and centre
				// the other axis on the touch point.
				spx=(int)(ii.x-EditSpriteLink.getWidth()/2);
				spy=ii.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.RIGHTUP){
				// Right alignment puts the sprite's right edge on the cell's right edge. For
				// example, with cell 100, x 237 and width 60: 200 + 100 - 60 = 240.
				spx=(int)(ii.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				spy=ii.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.LEFT){
				spx=ii.x/gridsize*gridsize;
				spy=(int)(ii.y-EditSpriteLink.getHeight()/2);
			}
			if(fitmode==FITMODE.CENTER){
				// Centres the sprite in its cell. For example, with cell 100, x 237 and width 40:
				// 200 + 50 - 20 = 230.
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
				// Bottom alignment puts the sprite's bottom edge on the cell's bottom edge: cell
				// top + cell size - height.
				spy=(int)(ii.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}else if(fitmode==FITMODE.RIGHTDOWN){
				spx=(int)(ii.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				spy=(int)(ii.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}

			EditSpriteLink.setPosition(spx,spy);
		}
	}

	private void set_listObjects(){
		// Rebuilds the list from the current house. Every slot, including empty ones, gets its
		// array index as dtbNum, so each list entry can write back to its own slot.
		ar_listobjs=new ArrayList<SetObjectClass>();
		for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
			SetObjectClass soc=pd.getNowHouseData().getSoc()[i];
			soc.setDtbNum(i);
			if(soc.getID().isEmpty())continue;
			ar_listobjs.add(soc);
		}
	}
	private void update_listObjects(){
		for(int i=0;i<text_listobjects.length;i++){
			// Fills the ten rows for the current page, hides rows past the end of the list and
			// colours the selected row red.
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

		// Decide starts darkened and is re-enabled only when a row is selected.
		bt_listobjUnder_decide.setBindColor_Dark();
		if(selectListCur!=-1)bt_listobjUnder_decide.setBindColor_Reset();
	}
	private int getListObjectsPageMax(){
		// An empty list still reports one page: (0 - 1) / 10 truncates to 0, plus 1. With 25 items
		// it is 24 / 10 + 1 = 3.
		return (ar_listobjs.size()-1)/text_listobjects.length+1;
	}
	//タグ10：設置されたオブジェクト
	private int getObjectAllNum(){
		// Counts tagged children of the scene rather than house slots, so it reflects the sprites
		// currently drawn.
		int r=0;
		for(int i=0;i<getChildCount();i++){
			if(getChildByIndex(i).getTag()==bhc.TAG_OBJECT)r++;
		}
		return r;
	}

	//何らかの理由でオブジェクトのアニメーションが残っている場合、全部消す
	private void stopAllObjectAnimation(){
		// Only sprites that still have modifiers are touched: the flash is removed and alpha set
		// back to fully opaque.
		for(int i=0;i<getChildCount();i++){
			if(getChildByIndex(i).getTag()==bhc.TAG_OBJECT){
				// Assumes every child tagged TAG_OBJECT is a Sprite.
				Sprite sprite=(Sprite)getChildByIndex(i);
				if(sprite.getEntityModifierCount()>0){
					sprite.clearEntityModifiers();
					sprite.setAlpha(1f);
				}
			}
		}
	}

	private IEntityModifier getFlashAnimation(){
		// Returns a new endless blink each call: alpha goes from 0.4 to 1 over 0.8 s and back over
		// 0.8 s with sine easing, a 1.6 s cycle.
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
		// Dims both tiles and lights tile 0 for off or tile 1 for on.
		for(int i=0;i<bt_continuous.length;i++)bt_continuous[i].setColor(0.3f,0.3f,0.3f);

		if(isContinuousSet==false){
			bt_continuous[0].setColor(1,1,1);
		}else{
			bt_continuous[1].setColor(1,1,1);
		}
	}

	//パッドorタッチモードの変更に応じて色々チェンジ
	private void updateOperationMode(){
		// Pad mode opens the stick and puts the marker at the centre of the edited sprite. This
		// reads EditSpriteLink, so it must not be null when pad mode is switched on. Touch mode
		// closes the stick and hides the marker.
		if(isPadMode){
			//パッド操作モード
			text_operationMode.setText("パッド操作");
			text_operationMode.setPosition(220-text_operationMode.getWidth()/2,335);
			alsc.set();
			sp_padCenter.setVisible(true);
			sp_padCenter.setPosition(EditSpriteLink.getX()+EditSpriteLink.getWidth()/2-sp_padCenter.getWidth()/2,EditSpriteLink.getY()+EditSpriteLink.getHeight()/2-sp_padCenter.getHeight()/2);
		}else{
			//タッチモード
			text_operationMode.setText("タッチ操作");
			text_operationMode.setPosition(220-text_operationMode.getWidth()/2,335);
			alsc.close();
			sp_padCenter.setVisible(false);
		}
	}

	private void update_setObjWindowPos(){
		// Left side: window at x 0 with the shift button centred at 220. Right side: window flush
		// with x 1000 and the button at 80. The button is flipped to match the side.
		if(isWindowRight==false){
			// 左
			text_windowPos.setPosition(220-text_windowPos.getWidth()/2,430);
			bt_windowshift.setPosition(220-bt_windowshift.getWidth()/2,452);
			window_setMenu.setX(0);
		}else{
			// 右
			text_windowPos.setPosition(80-text_windowPos.getWidth()/2,430);
			bt_windowshift.setPosition(80-bt_windowshift.getWidth()/2,452);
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
		// The simau button's role depends on the mode: put away when editing, next pose for
		// Remilia, and one-step undo for continuous new placement, darkened until there is
		// something to undo. For a single new placement it is hidden.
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
				if(soc_preset==null)bt_setobj_simau.setBindColor_Dark();
				else bt_setobj_simau.setBindColor_Reset();
			}
		}
		// 以下、共通設定変更
		updateGrid();
		// Shared refresh on every entry: the grid, fit and layer displays, the stick state and the
		// window visibility are all re-derived from the current fields.
		updateFit();
		updateLayer();
		if(isPadMode){
			alsc.set();
		}else{
			alsc.close();
		}
		window_setMenu.setVisible(isOpenSetMenu);
		if(isOpenSetMenu==false)bt_setobj_menuopen.setText("設置メニュー\n開く");
		else bt_setobj_menuopen.setText("設置メニュー\n閉じる");

		// The window title shows Remilia for REMILIA; otherwise it shows the item name looked up
		// from the sprite's user-data ID. The title is then re-centred.
		if(EditSpriteLink!=null){
			UDClass ud=(UDClass)EditSpriteLink.getUserData();
			if(editmode==EDITMODE.REMILIA){
				text_setMenu_objname.setText("編集中：レミリア");
			}else{
				text_setMenu_objname.setText("編集中："+gd.getBoc_id(ud.ID).getName());
			}
			text_setMenu_objname.setPosition(window_setMenu.getWidth()/2-text_setMenu_objname.getWidth()/2,35);
		}
	}

	//家の名前設定
	private void update_tool_housename(){
		String result="";
		// Joins the five parts in order and shows a placeholder label for empty slots. For
		// example, parts "A", "", "B", "", "" give the result "AB". OK is darkened when every part
		// is empty.
		for(int i=0;i<tmpTitleParts.length;i++){
			result+=tmpTitleParts[i];

			text_title_name[i].setText(tmpTitleParts[i]);
			if(tmpTitleParts[i].isEmpty())text_title_name[i].setText("(なし)");

			text_title_name[i].setPosition(200+(i%3*300)-text_title_name[i].getWidth()/2,120+(i/3*160));
		}

		text_tool_housename_result.setText("「"+result+"」");
		text_tool_housename_result.setPosition(500-text_tool_housename_result.getWidth()/2,440);

		bt_tool_housename_ok.setBindColor_Reset();
		if(result.isEmpty())bt_tool_housename_ok.setBindColor_Dark();
	}

	//家MENU
	private void setSheet_main(){
		sheet_main.setVisible(true);

		// Counts the house's non-empty slots. When every slot is used, the set button is darkened;
		// the share button is darkened when nowbuild is ALPHA.
		int houseObjMaxNum=pd.getNowHouseData().getSoc().length;
		int housesetnum=0;
		for(int i=0;i<houseObjMaxNum;i++){
			if(pd.getNowHouseData().getSoc()[i].getID().isEmpty()==false)housesetnum++;
		}
		if(housesetnum>=houseObjMaxNum){
			bt_main_set.setBindColor_Dark();
		}else{
			bt_main_set.setBindColor_Reset();
		}
		if(gd.nowbuild==GameData.NOWBUILD.ALPHA)bt_share.setBindColor_Dark();
	}

    private void setObjectConfirm() {
        // A new placement is refused when any other tagged sprite has the same z and the same
        // integer x and y. A warning then appears just below the item and nothing is saved.
        if (editmode == EDITMODE.NEWSET) {

            //できるかゲンチェック、すでにアイテムが置いてある場所には置けない
            for (int c = 0; c < this.getChildCount(); c++) {
                // TAG_OBJECT marks placed objects
                if (this.getChildByIndex(c).getTag() == bhc.TAG_OBJECT) {
                    if (EditSpriteLink != this.getChildByIndex(c)) {
                        if (((Sprite) this.getChildByIndex(c)).getZIndex() == EditSpriteLink.getZIndex()
                                && (int) ((Sprite) this.getChildByIndex(c)).getX() == (int) EditSpriteLink.getX()
                                && (int) ((Sprite) this.getChildByIndex(c)).getY() == (int) EditSpriteLink.getY()) {
                            setWarn(0, new POS(EditSpriteLink.getX() + EditSpriteLink.getWidth() / 2, EditSpriteLink.getY() + EditSpriteLink.getHeight() + 10));
                            return;
                        }
                    }
                }
            }

            // The slot record takes its layer from z, its position as integers and dirRight from
            // the flip. setSoc without an index adds it, and minusBag takes one of the ID from the
            // bag.
            SetObjectClass soc = new SetObjectClass();

            String ID = ((UDClass) EditSpriteLink.getUserData()).ID;
            soc.setID(ID);
            soc.setLayer((EditSpriteLink.getZIndex() - 10) / 3);
            soc.setPos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()));
            soc.setMysp(EditSpriteLink);
            soc.setDirRight(EditSpriteLink.isFlippedHorizontal());
            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);

            pd.getNowHouseData().setSoc(soc, true);
            pd.minusBag(ID, 1, true);
            bhc.deleteAllLights();
            bhc.setAllLights();
            gd.pse(SOUNDS.PUT);
            // Continuous mode remembers this slot so the undo button can take it back.
            if (isContinuousSet) {
                soc_preset = soc;
            }
        } else if (editmode == EDITMODE.EDITING) {
            SetObjectClass soc = new SetObjectClass();

            // An edit keeps the list entry's ID and writes over that entry's own slot through its
            // dtbNum.
            soc.setID(ar_listobjs.get(selectListCur + page_list * text_listobjects.length).getID());
            soc.setLayer((EditSpriteLink.getZIndex() - 10) / 3);
            soc.setPos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()));
            soc.setMysp(EditSpriteLink);
            soc.setDirRight(EditSpriteLink.isFlippedHorizontal());
            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);

            pd.getNowHouseData().setSoc(soc, ar_listobjs.get(selectListCur + page_list * text_listobjects.length).getDtbNum(), true);
            selectListCur = -1;
            bhc.deleteAllLights();
            bhc.setAllLights();
            gd.pse(SOUNDS.PUT);
        } else if (editmode == EDITMODE.REMILIA) {

            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);

            // Remilia's position, layer, current tile and flip are each saved separately with the
            // save flag.
            pd.getNowHouseData().setRemilia_pos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()), true);
            pd.getNowHouseData().setRemilia_layer((EditSpriteLink.getZIndex() - 10) / 3, true);
            pd.getNowHouseData().setRemilia_animeNum(bhc.getRemilia().getCurrentTileIndex(), true);
            pd.getNowHouseData().setRemilia_dirRight(bhc.getRemilia().isFlippedHorizontal(), true);

            selectListCur = -1;

            gd.pse(SOUNDS.PRESS);
        }


        UDClass ud = (UDClass) EditSpriteLink.getUserData();
        String ID = "";
        // Remilia has no item ID, so the ID stays empty and is used only in the NEWSET branches
        // below.
        if (editmode != EDITMODE.REMILIA) {
            ID = ud.ID;
        }

        // Continuous placement with stock left spawns a fresh sprite for the same selected ID at
        // the field centre and stays in SETOBJ. With an empty bag it falls through to the final
        // branch and returns to MAIN.
        if (editmode == EDITMODE.NEWSET && isContinuousSet && pd.getBagOnes(ID) > 0) {
            bhc.deleteAllLights();

            phase = PHASE.SETOBJ;
            editmode = EDITMODE.NEWSET;
            sheet_main.setVisible(false);
            setSheet_setobj();

            Sprite sp = getSprite(gd.getItemtex().get(gd.getSetObjectID()));
            sp.setPosition(500 - sp.getWidth() / 2, 250 - sp.getHeight() / 2);
            sp.setZIndex(10 + layerNumber * 3);
            sp.setUserData(new UDClass(gd.getSetObjectID(), false));
            sp.setTag(bhc.TAG_OBJECT);
            this.attachChild(sp);
            this.sortChildren();
            EditSpriteLink = sp;
            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);
            EditSpriteLink.registerEntityModifier(getFlashAnimation());

            text_leftcontinuous.setText("あと" + pd.getBagOnes(ID) + "こ");
        } else if (editmode == EDITMODE.EDITING) {
            // After an edit is confirmed, the list is rebuilt and shown again in the current list
            // mode, and the edited sprite and grids are released.
            phase = PHASE.LISTOBJECTS;

            close_sheet_setObj();

            sheet_listobjUnder.setVisible(true);

            set_listObjects();
            update_listObjects();

            if (listmode_direct) {
                window_listObjects.setVisible(false);
            } else {
                window_listObjects.setVisible(true);
            }

            EditSpriteLink = null;

            sp_grid_100.setVisible(false);
            sp_grid_50.setVisible(false);
        } else {
            // A single new placement, or a continuous one that ran out of stock, and a Remilia
            // confirm return to MAIN with the main sheet refreshed.
            phase = PHASE.MAIN;

            close_sheet_setObj();

            EditSpriteLink = null;
            sp_grid_100.setVisible(false);
            sp_grid_50.setVisible(false);

            setSheet_main();
        }

    }

    private void close_sheet_setObj(){
        // Hides both set-object panels and closes the stick. The flags (menu open, pad mode) are
        // kept for the next edit.
        sheet_setobj.setVisible(false);
        window_setMenu.setVisible(false);
        alsc.close();
    }

    private void updateSetObjLayoutReverse() {

        // The mirrored layout right-aligns the buttons at 990, 830, 710, 570 and 390 and moves the
        // stick from (820, 420) to (20, 420).
        if (!isReverseLayout_setObjMenu) {
            bt_setobj_ok.setPosition(10, 10);
            bt_setobj_cancel.setPosition(170, 10);
            bt_setobj_simau.setPosition(290, 10);
            bt_setobj_menuopen.setPosition(430, 10);
            bt_setobj_layout.setPosition(610, 10);

            alsc.setPosition(new POS(820, 420));
        } else {
            bt_setobj_ok.setPosition(990 - bt_setobj_ok.getWidth(), 10);
            bt_setobj_cancel.setPosition(830 - bt_setobj_cancel.getWidth(), 10);
            bt_setobj_simau.setPosition(710 - bt_setobj_simau.getWidth(), 10);
            bt_setobj_menuopen.setPosition(570 - bt_setobj_menuopen.getWidth(), 10);
            bt_setobj_layout.setPosition(390 - bt_setobj_layout.getWidth(), 10);

            alsc.setPosition(new POS(20, 420));
        }
    }

    private void update_sheet_tool_reset() {

        // Redraws the bulk tool: selected kinds and the chosen operation in red, everything else
        // white, and the layer digit.
        sheet_tool_reset.setVisible(true);

        for (int c = 0; c < text_tool_reset_kind.length; c++) {
            if (selectItemKind_tool_reset[c]) {
                text_tool_reset_kind[c].setColor(1, 0, 0);
            } else {
                text_tool_reset_kind[c].setColor(1, 1, 1);
            }
        }

        text_tool_reset_operate_simau.setColor(1, 1, 1);
        text_tool_reset_operate_layer.setColor(1, 1, 1);
        if (selectOparate_tool_reset == 0) {
            text_tool_reset_operate_simau.setColor(1, 0, 0);
        } else if (selectOparate_tool_reset == 1) {
            text_tool_reset_operate_layer.setColor(1, 0, 0);
        }

        text_tool_reset_layer.setText("" + selectLayer_tool_reset);

        //ok判定
        bt_tool_reset_ok.setBindColor_Dark();
        for (int c = 0; c < selectItemKind_tool_reset.length; c++) {
            if (selectItemKind_tool_reset[c] == true && selectOparate_tool_reset != -1) {
                bt_tool_reset_ok.setBindColor_Reset();
                break;
            }
        }

    }

    private void setWarn(int warnKinds, POS pos) {
        gd.pse(SOUNDS.BUZZER);
        sp_warn.clearEntityModifiers();
        sp_warn.setVisible(true);
        sp_warn.setScale(0);
        // Pops the warning in over 0.3 s with a back-out ease, holds it for 1 s, then shrinks it
        // over 0.3 s with a listener from getIML_vis_false.
        sp_warn.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.3f, 0, 1, EaseBackOut.getInstance()), new DelayModifier(1), new ScaleModifier(0.3f, 1, 0, getIML_vis_false(), EaseBackIn.getInstance())));

        // Centred on pos.x at pos.y, then clamped to stay within x 0..1000 and above y 600.
        sp_warn.setPosition(pos.x - sp_warn.getWidth() / 2, pos.y);

        if (sp_warn.getX() < 0) {
            sp_warn.setX(0);
        }

        if (sp_warn.getX() + sp_warn.getWidth() > 1000) {
            sp_warn.setX(1000 - sp_warn.getWidth());
        }

        if (sp_warn.getY() + sp_warn.getHeight() > 600) {
            sp_warn.setY(600 - sp_warn.getHeight());
        }

        // Kind 0 is the only kind with texts here: placement refused because another item has the
        // same layer and position.
        if (warnKinds == 0) {
            text_warn_main.setText("ここには置けないわ！");
            String str;
            str = "【レイヤーと座標が同じアイテムがある】";
            text_warn_detail.setText(str);
        }

        text_warn_main.setPosition(170 - text_warn_main.getWidth() / 2, 30);
        text_warn_detail.setPosition(170 - text_warn_detail.getWidth() / 2, 63);
    }

    /**
     * The nine constants are in row-major order of a 3x3 grid, so the ordinal matches the
     * bt_fitmode frame and the label position used in prepare. getName supplies the label text.
     */
    private enum FITMODE {

        /**
         * Each constant overrides getName with its own label; updateFit shows the one for the
         * current mode.
         */
        LEFTUP() {
            @Override
            public String getName() {
                return "左上フィット";
            }
        }, UP() {
            @Override
            public String getName() {
                return "上固定";
            }
        }, RIGHTUP() {
            @Override
            public String getName() {
                return "右上フィット";
            }
        }, LEFT() {
            @Override
            public String getName() {
                return "左固定";
            }
        }, CENTER() {
            @Override
            public String getName() {
                return "中央";
            }
        }, RIGHT() {
            @Override
            public String getName() {
                return "右固定";
            }
        }, LEFTDOWN() {
            @Override
            public String getName() {
                return "左下フィット";
            }
        }, DOWN() {
            @Override
            public String getName() {
                return "下固定";
            }
        }, RIGHTDOWN() {
            @Override
            public String getName() {
                return "右下フィット";
            }
        };

        /**
         * Every constant implements this, so FITMODE.values()[i].getName() is valid for all nine
         * indices.
         */
        abstract public String getName();
    }

    /**
     * Tiled sheets registered in the constructor under the first constructor string. Frames used
     * in prepare (up to 5 of bt_default_set, up to 8 of bt_fitmode) must exist in these sheets.
     */
    private enum TLTXS {

        bt_default_set() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));
            }
        }, bt_mini_set() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_mini_set", "common/bt_mini_set", new Intint(3, 2));
            }
        }, bt_middle_set() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));
            }
        }, bt_grids() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_grids", "house/bt_grids", new Intint(2, 2));
            }
        }, bt_fit() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_fit", "house/bt_fit", new Intint(2, 1));
            }
        }, bt_fitmode() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                // Sized to supply the nine frames indexed 0..8 for the fit-mode buttons.
                return new DefineAnimatedSpriteBase("bt_fitmode", "house/bt_fitmode", new Intint(3, 3));
            }
        }, bt_continuous() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_continuous", "house/bt_continuous", new Intint(2, 1));
            }
        };

        /**
         * Every constant returns a non-null definition, so the constructor adds all of them.
         */
        abstract public DefineAnimatedSpriteBase getDas();
    }

    /**
     * Single textures registered by the constructor. getName is the key later passed to getSprite
     * or getBTsprite, and getCode is the asset path.
     */
    private enum TXS {
        sp_grid_100() {

            @Override
            public String getName() {
                return "sp_grid_100";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_grid_100";
            }
        }, sp_grid_50() {

            @Override
            public String getName() {
                return "sp_grid_50";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_grid_50";
            }
        }, cur_l() {

            @Override
            public String getName() {
                return "cur_l";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "common/cur_l";
            }
        },
        /**
         * cur_mini_l is reused, flipped, for the right arrows of the list pages and the bulk layer
         * picker.
         */
        cur_mini_l {
            @Override
            public String getName() {
                return "cur_mini_l";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "common/cur_mini_l";
            }
        },
        bt_longer {
            @Override
            public String getName() {
                return "bt_longer";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "common/bt_longer";
            }
        },
        sp_houseunder {
            @Override
            public String getName() {
                return "sp_houseunder";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_houseunder";
            }
        },
        bt_share {
            @Override
            public String getName() {
                return "bt_share";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "common/bt_share";
            }
        },
        /**
         * window_300 backs both the settings window and the list window; each gets its own sprite
         * from getSprite.
         */
        window_300 {
            @Override
            public String getName() {
                return "window_300";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "common/window_300";
            }
        },
        bt_dirchange {
            @Override
            public String getName() {
                return "bt_dirchange";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/bt_dirchange";
            }
        },
        sp_objcur {
            @Override
            public String getName() {
                return "sp_objcur";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_objcur";
            }
        },
        sp_padCenter {
            @Override
            public String getName() {
                return "sp_padCenter";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_padCenter";
            }
        },
        bt_windowshift {
            @Override
            public String getName() {
                return "bt_windowshift";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/bt_windowshift";
            }
        }, sp_warn {
            @Override
            public String getName() {
                return "sp_warn";
            }

            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getCode() {
                return "house/sp_warn";
            }
        };

        /**
         * Keys looked up in prepare must match these names exactly.
         */
        abstract public String getName();

        /**
         * The constructor skips any entry for which this returns false.
         */
        abstract public boolean isLoad();

        /**
         * The constructor also skips entries whose path is empty.
         */
        abstract public String getCode();
    }
}
