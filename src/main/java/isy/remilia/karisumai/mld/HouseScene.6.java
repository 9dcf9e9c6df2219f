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
     * Ten rows per list page. The length is also the page size in the list index.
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
     * One entry per ENUM_ITEMKIND value plus one extra. The selection flags array below uses the
     * same length.
     */
    private Text[] text_tool_reset_kind = new Text[ENUM_ITEMKIND.values().length + 1];
    private boolean[] selectItemKind_tool_reset = new boolean[text_tool_reset_kind.length];
    private ArrayList<SetObjectClass> ar_listobjs;

    /**
     * Commits the sprite being edited. NEWSET stores a new object, EDITING overwrites the listed
     * one and REMILIA saves her position. The code after the mode branch then decides which screen
     * comes next.
     */
    private void setObjectConfirm() {
        if (editmode == EDITMODE.NEWSET) {

            //できるかゲンチェック、すでにアイテムが置いてある場所には置けない
            for (int c = 0; c < this.getChildCount(); c++) {
                // tag 10 marks placed objects
                if (this.getChildByIndex(c).getTag() == 10) {
                    if (EditSpriteLink != this.getChildByIndex(c)) {
                        if (((Sprite) this.getChildByIndex(c)).getZIndex() == EditSpriteLink.getZIndex()
                                && (int) ((Sprite) this.getChildByIndex(c)).getX() == (int) EditSpriteLink.getX()
                                && (int) ((Sprite) this.getChildByIndex(c)).getY() == (int) EditSpriteLink.getY()) {
                            // The warning is centred under the sprite, 10px below its bottom edge.
                            setWarn(0, new POS(EditSpriteLink.getX() + EditSpriteLink.getWidth() / 2, EditSpriteLink.getY() + EditSpriteLink.getHeight() + 10));
                            return;
                        }
                    }
                }
            }

            SetObjectClass soc = new SetObjectClass();

            String ID = ((UDClass) EditSpriteLink.getUserData()).ID;
            soc.setID(ID);
            // Inverts the layer-to-zIndex rule used when sprites are created (zIndex = 10 + layer
            // * 3). For example, zIndex 16 gives (16 - 10) / 3 = layer 2.
            soc.setLayer((int) (EditSpriteLink.getZIndex() - 10) / 3);
            soc.setPos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()));
            soc.setMysp(EditSpriteLink);
            soc.setDirRight(EditSpriteLink.isFlippedHorizontal());
            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);

            // The placed object goes into the house data before one is taken from the bag, so the
            // count checked below already excludes it.
            pd.getNowHouseData().setSoc(soc, true);
            pd.minusBag(ID, 1, true);
            // The lights are rebuilt after every placement so that they include the object just
            // set.
            bhc.deleteAllLights();
            bhc.setAllLights();
            gd.pse(SOUNDS.PUT);
            if (isContinuousSet) {
                // In continuous mode the last placed object is kept in soc_preset.
                soc_preset = soc;
            }
        } else if (editmode == EDITMODE.EDITING) {
            SetObjectClass soc = new SetObjectClass();

            // The list index is cursor + page * 10 (the list row count). For example, page 2, row
            // 3 gives 23. It must be read before selectListCur is reset below.
            soc.setID(ar_listobjs.get(selectListCur + page_list * text_listobjects.length).getID());
            soc.setLayer((int) (EditSpriteLink.getZIndex() - 10) / 3);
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

            pd.getNowHouseData().setRemilia_pos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()), true);
            // Uses the same zIndex-to-layer rule as objects, so Remilia's layer follows the same
            // numbering.
            pd.getNowHouseData().setRemilia_layer((int) (EditSpriteLink.getZIndex() - 10) / 3, true);
            pd.getNowHouseData().setRemilia_animeNum(bhc.getRemilia().getCurrentTileIndex(), true);
            pd.getNowHouseData().setRemilia_dirRight(bhc.getRemilia().isFlippedHorizontal(), true);

            selectListCur = -1;

            gd.pse(SOUNDS.PRESS);
        }


        // In REMILIA mode ID stays empty. It is only used by the NEWSET continuous check below.
        UDClass ud = (UDClass) EditSpriteLink.getUserData();
        String ID = "";
        if (editmode != EDITMODE.REMILIA) {
            ID = ud.ID;
        }

        // Continuous placement carries on only while the bag still holds more of this item.
        // Otherwise NEWSET falls through to the main screen.
        if (editmode == EDITMODE.NEWSET && isContinuousSet && pd.getBagOnes(ID) > 0) {
            // The lights stay removed while the next copy is being positioned.
            bhc.deleteAllLights();

            phase = PHASE.SETOBJ;
            editmode = EDITMODE.NEWSET;
            sheet_main.setVisible(false);
            setSheet_setobj();

            Sprite sp = getSprite((ITextureRegion) gd.getItemtex().get(gd.getSetObjectID()));
            // A new copy starts centred on (500, 250) at the current layerNumber's zIndex.
            sp.setPosition(500 - sp.getWidth() / 2, 250 - sp.getHeight() / 2);
            sp.setZIndex(10 + layerNumber * 3);
            sp.setUserData(new UDClass(gd.getSetObjectID(), false));
            sp.setTag(10);
            this.attachChild(sp);
            // The new zIndex only affects draw order after sortChildren.
            this.sortChildren();
            EditSpriteLink = sp;
            EditSpriteLink.clearEntityModifiers();
            EditSpriteLink.setAlpha(1);
            EditSpriteLink.registerEntityModifier(getFlashAnimation());

            // Shows the remaining count. For example, 3 left gives "あと3こ".
            String str = "あと" + pd.getBagOnes(ID) + "こ";
            text_leftcontinuous.setText(str);
        } else if (editmode == EDITMODE.EDITING) {
            // After editing, the screen returns to the object list rather than the main screen.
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

            // Clears the link so no sprite counts as being edited while the list is shown.
            EditSpriteLink = null;

            sp_grid_100.setVisible(false);
            sp_grid_50.setVisible(false);
        } else {
            phase = PHASE.MAIN;

            close_sheet_setObj();

            EditSpriteLink = null;
            sp_grid_100.setVisible(false);
            sp_grid_50.setVisible(false);

            setSheet_main();
        }

    }

    /**
     * Hides the placement sheet and menu window and closes the analog stick together.
     */
    private void close_sheet_setObj(){
        sheet_setobj.setVisible(false);
        window_setMenu.setVisible(false);
        alsc.close();
    }

    /**
     * The reversed layout mirrors every button across the 1000px width: x becomes 1000 - x -
     * width. For example, ok at 10 becomes 990 - width and layout at 610 becomes 390 - width. The
     * stick moves to the opposite corner.
     */
    private void updateSetObjLayoutReverse() {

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

    /**
     * Redraws the reset tool. Selected item kinds and the selected operation are red and the rest
     * are white.
     */
    private void update_sheet_tool_reset() {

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
        // selectOparate_tool_reset is 0 for the simau operation and 1 for the layer operation. Any
        // other value, such as -1, leaves both white.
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

    /**
     * Pops the warning: scale 0 to 1 over 0.3s with a back-out ease, hold 1s, then shrink over
     * 0.3s with getIML_vis_false attached.
     */
    private void setWarn(int warnKinds, POS pos) {
        gd.pse(SOUNDS.BUZZER);
        // Clearing first lets a repeated warning restart its animation instead of stacking on the
        // running one.
        sp_warn.clearEntityModifiers();
        sp_warn.setVisible(true);
        sp_warn.setScale(0);
        sp_warn.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.3f, 0, 1, EaseBackOut.getInstance()), new DelayModifier(1), new ScaleModifier(0.3f, 1, 0, getIML_vis_false(), EaseBackIn.getInstance())));

        sp_warn.setPosition(pos.x - sp_warn.getWidth() / 2, pos.y);

        // Clamps the sprite inside the 1000x600 screen on the left, right and bottom; the top is
        // not clamped. For example, pos.x 20 with width 340 gives x = -150, which is moved to 0.
        if (sp_warn.getX() < 0) {
            sp_warn.setX(0);
        }

        if (sp_warn.getX() + sp_warn.getWidth() > 1000) {
            sp_warn.setX(1000 - sp_warn.getWidth());
        }

        if (sp_warn.getY() + sp_warn.getHeight() > 600) {
            sp_warn.setY(600 - sp_warn.getHeight());
        }

        // Only kind 0 sets text. Any other kind shows whatever text was set last.
        if (warnKinds == 0) {
            text_warn_main.setText("ここには置けないわ！");
            String str;
            str = "【レイヤーと座標が同じアイテムがある】";
            text_warn_detail.setText(str);
        }

        // Both lines are recentred on x = 170 after their text changes, because their width
        // depends on the text.
        text_warn_main.setPosition(170 - text_warn_main.getWidth() / 2, 30);
        text_warn_detail.setPosition(170 - text_warn_detail.getWidth() / 2, 63);
    }

    /**
     * The nine fit modes are listed row by row from top-left to bottom-right. getName gives the
     * label shown for each.
     */
    private enum FITMODE {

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

        abstract public String getName();
    }

    /**
     * Screen state of the scene. setObjectConfirm leaves it at SETOBJ, LISTOBJECTS or MAIN.
     */
    private enum PHASE {
        WAIT, MAIN, SETOBJ, ITEMSELECT, FITMODESELECT, LISTOBJECTS, TOOL, LISTTITLES, TUTORIAL
    }

    /**
     * NEWSET places an item from the bag, EDITING moves an already listed object, and REMILIA
     * moves Remilia.
     */
    private enum EDITMODE {
        NEWSET, EDITING, REMILIA
    }


    private enum TOOLPHASE {
        MAIN, RESET, HOUSECHANGE, HOUSENAME, BACKGROUND, HIDE
    }

    /**
     * Animated button textures. Each gives its key, asset path and Intint tile layout.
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
                return new DefineAnimatedSpriteBase("bt_fitmode", "house/bt_fitmode", new Intint(3, 3));
            }
        }, bt_continuous() {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_continuous", "house/bt_continuous", new Intint(2, 1));
            }
        };

        abstract public DefineAnimatedSpriteBase getDas();
    }

    private enum GRIDVIEWMODE {
        NONE, BIG, SMALL
    }

    /**
     * Static textures. getName matches the constant name and getCode is the asset path; every
     * entry has isLoad true.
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

        abstract public String getName();

        abstract public boolean isLoad();

        abstract public String getCode();
    }
}
