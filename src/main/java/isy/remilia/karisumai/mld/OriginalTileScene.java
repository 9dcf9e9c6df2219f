/*
 * Runs an editor for a 32×32 grid tile built from up to 100 rectangular blocks, each with a start
 * cell, width, height, layer and one of eight palette colors. prepare reads the current house's
 * block and color codes into obs and colors_block and builds every sheet, button and label.
 * RedrawBlocks and the Update helpers then copy that state into rectangles and texts.
 * onSceneTouchEvent switches on phase: a press arms buttons, grabs sliders or moves the cursor,
 * and a release acts and changes phase. Edits stay in this scene until the confirm button on the
 * complete sheet writes them back as slash-separated codes, and copy and paste pass a house index
 * through gd.tileCopyHouseNumber.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.Locale;
import java.util.StringTokenizer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * The integer-division warning is silenced because expressions such as bsize / 2 and csize * 32 /
 * 2 divide ints before being used as float positions, so bsize / 2 gives 7, not 7.5.
 */
@SuppressWarnings({"SpellCheckingInspection", "IntegerDivisionInFloatingPointContext"})
public class OriginalTileScene extends BaseScene {
    //Arrays
    private final int bsize = 15;
    // One rectangle per block slot, with the same index as obs, attached to sp_origmas so
    // positions are grid pixels: cell (sx, sy) sits at (sx * bsize, sy * bsize) with bsize = 15,
    // and 32 cells span 480 pixels.
    private Rectangle[] rect_blocks = new Rectangle[100];
    // Red marker on each visible block's start cell, at the same index as obs, drawn at z 11 so it
    // stays above block layers 0 to 9.
    private Rectangle[] rect_startpos = new Rectangle[100];
    // The eight palette swatches touched to edit a color; index i shows colors_block[i].
    private Rectangle[] rect_color = new Rectangle[8];
    // Two digit labels per swatch: entries 0 to 7 are black at (2, 2) and entries 8 to 15 are
    // white, both showing ptr % 8 on rect_color[ptr % 8].
    private Text[] text_color_num = new Text[16];
    // Working palette; a block's colornum indexes it, so the valid range is 0 to 7. Changing an
    // entry recolors every block that uses it on the next RedrawBlocks.
    private Color[] colors_block = new Color[8];
    // Slider tracks and knobs for R, G, B and A in that order; index i edits tmpBetaRGBA[i].
    private Rectangle[] rectslider_color_line = new Rectangle[4];
    private Rectangle[] rectslider_color_bt = new Rectangle[4];
    private Text[] textslider_color_num = new Text[4];
    // Scratch RGBA values in 0..1 being edited on the color sheet; they reach colors_block or
    // color_back only when OK is released.
    private float[] tmpBetaRGBA = new float[4];
    // Rectangles for the full-size preview on sheet_complete, one per obs slot, scaled by csize
    // instead of bsize.
    private Rectangle[] block_complete = new Rectangle[100];
    // The 100 block slots that hold the tile's real state; a slot with vis false is free and
    // counts toward the remaining number.
    private OneBlock[] obs = new OneBlock[100];

    //Variables
    private PHASE phase;
    // Full-screen backdrop at z -10 whose color, color_back, the background color editor changes
    // and the complete sheet reuses.
    private Rectangle rect_back;
    // Overlay sheets; only one group is meant to take input at a time, chosen by phase.
    private Rectangle sheet_color, sheet_colorchange, sheet_mainBts, sheet_Set, sheet_warn, sheet_complete, sheet_howto;
    private Color color_back;
    private Sprite sp_origmas, sp_gnum_hor, sp_gnum_ver;
    private Text text_main_color, text_cc_main, text_color_sample, text_startflash, text_blocknum, text_setMain, text_set_spx;
    private Text text_set_spy, text_set_spw, text_set_sph, text_set_layer, text_set_color, text_directmode, text_tileOnOff;
    private Text text_dcurpos, text_warn, text_complete_main, text_complete_size_main, text_complete_size_num, text_howto;
    private BTTextSprite bt_backcolorchange, bt_startflash, bt_set, bt_set_ok, bt_set_cancel, bt_search, bt_cc_ok, bt_cc_cancel;
    private BTTextSprite bt_directpos, bt_dcurpos, bt_complete, bt_back, bt_tileOnOff, bt_warn_ok, bt_warn_cancel, bt_complete_ok;
    private BTTextSprite bt_complete_cancle, bt_alldelete, bt_howto, bt_howto_ok, bt_copy, bt_paste;
    private Rectangle rect_setcolor_sample, rect_cursor, rect_color_sample;
    // Arrow sprites: curl_ steps a value down and curr_ steps it up, named after the value they
    // change (spx, spy, spw, sph, sly, scl, csize).
    private Sprite curl_spx, curr_spx, curl_spy, curr_spy, curl_spw, curr_spw, curl_sph, curr_sph, curl_sly, curr_sly, curr_scl, curl_scl, sp_dcur, curr_csize, curl_csize;
    private boolean isStartFlash, directmode;
    // holdRGBSlider is the grabbed knob or -1; cc_num is the palette entry being edited or -1 for
    // the background; SelectBlockNum is the obs slot the set sheet writes; spx and spy are 0..31,
    // spw and sph are 1..32, sly is 0..9, scl is 0..7; num_dcurpos is 0..3; csize is 1..15.
    private int holdRGBSlider, cc_num, SelectBlockNum, spx, spy, spw, sph, sly, scl, num_dcurpos, csize;

    // Registers this scene's textures before loading: each TXS entry whose isLoad is true and
    // whose path is not empty goes into arTR, and each TLTXS tiled definition goes into arTTR, so
    // that prepare can fetch them by name.
    public OriginalTileScene(MultiSceneActivity mva) {
        super(mva);
        setBackground(new Background(0.0f, 0.0f, 0.0f));

        int ptr;
        for (ptr = 0; ptr < TXS.values().length; ++ptr) {
            // Every TXS constant shown returns true and a non-empty path, so all seven are added.
            if (!TXS.values()[ptr].isLoad()) continue;
            if (TXS.values()[ptr].getCode().isEmpty()) continue;
            arTR.add(new TextureCode(TXS.values()[ptr].getName(), TXS.values()[ptr].getCode()));
        }

        for (ptr = 0; ptr < TLTXS.values().length; ++ptr) {
            // A null definition is skipped; both shown TLTXS entries build a new
            // DefineAnimatedSpriteBase on every getDas call.
            if (TLTXS.values()[ptr].getDas() == null) continue;
            arTTR.add(TLTXS.values()[ptr].getDas());
        }

    }

    //Overrides
    public void prepare() {
        //Advertise
        ma.Ad_stop();
        ma.ADmob_stop();

        //Preparation
        phase = PHASE.MAIN;
        // The rest of prepare builds the scene in dependency order: data first, then the grid
        // children, the palette, the sheets and their labels. The final Update calls need every
        // object they touch to exist already.
        int ptr;

        // Drawn at z -10 and sorted at the end, so it stays behind all other scene children.
        rect_back = getRectangle(1000, 600);
        color_back = new Color(0.5f, 0.5f, 0.5f, 1.0f);
        rect_back.setZIndex(-10);
        rect_back.setColor(color_back);
        attachChild(rect_back);

        // The grid sprite is right-aligned 20 pixels inside x = 980 at y = 60. Blocks, markers,
        // the cursor and sp_dcur are its children, so they move with it.
        sp_origmas = getSprite("sp_origmas");
        sp_origmas.setZIndex(10);
        sp_origmas.setPosition(980 - sp_origmas.getWidth(), 60);
        attachChild(sp_origmas);

        sp_gnum_hor = getSprite("sp_gnum_hor");
        sp_gnum_hor.setZIndex(9);
        sp_gnum_hor.setPosition(sp_origmas.getDefX(), sp_origmas.getDefY() - sp_gnum_hor.getHeight());
        attachChild(sp_gnum_hor);
        sp_gnum_ver = getSprite("sp_gnum_ver");
        sp_gnum_ver.setZIndex(9);
        sp_gnum_ver.setPosition(sp_origmas.getDefX() - sp_gnum_ver.getWidth(), sp_origmas.getDefY());
        attachChild(sp_gnum_ver);

        // Each stored code has the form sx/sy/bw/bh/layer/colornum/vis, for example
        // "3/4/2/1/0/5/1" is a visible 2×1 block at cell (3,4) on layer 0 in color 5. Fewer than
        // seven tokens makes nextToken throw NoSuchElementException, and a non-number makes
        // parseInt throw NumberFormatException.
        for (ptr = 0; ptr < obs.length; ++ptr) {
            obs[ptr] = new OneBlock();
            String scode = pd.getNowHouseData().GetOrigtile_code()[ptr];
            StringTokenizer st = new StringTokenizer(scode, "/");
            obs[ptr].sx = Integer.parseInt(st.nextToken());
            obs[ptr].sy = Integer.parseInt(st.nextToken());
            obs[ptr].bw = Integer.parseInt(st.nextToken());
            obs[ptr].bh = Integer.parseInt(st.nextToken());
            obs[ptr].layer = Integer.parseInt(st.nextToken());
            obs[ptr].colornum = Integer.parseInt(st.nextToken());
            // Only the value 1 marks a slot as used; any other number leaves it free.
            if (Integer.parseInt(st.nextToken()) == 1) {
                obs[ptr].vis = true;
            } else {
                obs[ptr].vis = false;
            }
        }

        // All block rectangles are created hidden at bsize size; RedrawBlocks later gives each its
        // size, position, color and z.
        for (ptr = 0; ptr < rect_blocks.length; ++ptr) {
            rect_blocks[ptr] = getRectangle(bsize, bsize, bsize, bsize);
            rect_blocks[ptr].setVisible(false);
            rect_blocks[ptr].setZIndex(8);
            sp_origmas.attachChild(rect_blocks[ptr]);
        }

        for (ptr = 0; ptr < rect_startpos.length; ++ptr) {
            rect_startpos[ptr] = getRectangle(bsize, bsize);
            // The alpha starts at 0.7; the flashing modifiers in RedrawBlocks fade it between 0.7
            // and 0, and turning flashing off sets it to 0.
            rect_startpos[ptr].setColor(1.0f, 0.0f, 0.0f, 0.7f);
            rect_startpos[ptr].setVisible(false);
            rect_startpos[ptr].setZIndex(11);
            sp_origmas.attachChild(rect_startpos[ptr]);
        }

        rect_cursor = getRectangle(bsize, bsize);
        rect_cursor.setColor(Color.YELLOW);
        // The cursor loops alpha 1 to 0 to 1 over one second. UpdateSetSheet sizes it to the
        // pending block, and it is visible only while the set sheet is open.
        rect_cursor.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new AlphaModifier(0.5f, 1.0f, 0.0f),
                new AlphaModifier(0.5f, 0.0f, 1.0f))));
        rect_cursor.setZIndex(100);
        rect_cursor.setVisible(false);
        sp_origmas.attachChild(rect_cursor);

        sheet_color = getRectangle(440, 280);
        sheet_color.setColor(0.4f, 0.4f, 0.4f);
        sheet_color.setZIndex(10);
        sheet_color.setPosition(0, 0);
        attachChild(sheet_color);

        text_main_color = getTEXT_C(gd.getFont(FONTS.FONT_R20), 100);
        text_main_color.setZIndex(50);
        text_main_color.setText("使用カラー\nタッチで色変更");
        text_main_color.setPosition(sheet_color.getWidth() / 2 - text_main_color.getWidth() / 2, 10);
        sheet_color.attachChild(text_main_color);

        // Color codes have the form r/g/b/a with floats in 0..1. Swatches fill two rows of four:
        // entry 5 has column 5 % 4 = 1 and row 5 / 4 = 1, so it sits at (120, 160) on sheet_color
        // with size 80.
        for (ptr = 0; ptr < rect_color.length; ++ptr) {
            String scode = pd.getNowHouseData().GetOrigColor_code()[ptr];
            StringTokenizer st = new StringTokenizer(scode, "/");
            colors_block[ptr] = new Color(Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()));
            int shiftx = ptr % 4;
            int shifty = ptr / 4;
            rect_color[ptr] = getRectangle(shiftx * 100 + 20, shifty * 100 + 60, 80, 80);
            rect_color[ptr].setZIndex(20);
            rect_color[ptr].setColor(colors_block[ptr]);
            sheet_color.attachChild(rect_color[ptr]);
        }

        for (ptr = 0; ptr < text_color_num.length; ++ptr) {
            text_color_num[ptr] = getTEXT_L(gd.getFont(FONTS.FONT_M25), 10);
            text_color_num[ptr].setText("" + ptr % 8);
            // Both labels of a swatch show the same digit; the black one sits at (2, 2) on z 0 and
            // the white one is left at its default position on z 1.
            if (ptr < 8) {
                text_color_num[ptr].setColor(0, 0, 0);
                text_color_num[ptr].setZIndex(0);
                text_color_num[ptr].setPosition(2, 2);
            } else {
                text_color_num[ptr].setColor(1, 1, 1);
                text_color_num[ptr].setZIndex(1);
            }
            rect_color[ptr % 8].attachChild(text_color_num[ptr]);
        }

        cc_num = 0;

        // The color and set sheets are attached to myhud rather than the scene, so they are laid
        // out in HUD coordinates above the scene.
        sheet_colorchange = getRectangle(400, 500);
        sheet_colorchange.setZIndex(60);
        sheet_colorchange.setVisible(false);
        sheet_colorchange.setColor(0.3f, 0.6f, 0.3f);
        myhud.attachChild(sheet_colorchange);
        text_cc_main = getTEXT_C(gd.getFont(FONTS.FONT_R20), 50);
        text_cc_main.setText("カラー0の変更");
        text_cc_main.setPosition(sheet_colorchange.getWidth() / 2 - text_cc_main.getWidth() / 2, 10);
        sheet_colorchange.attachChild(text_cc_main);
        rect_color_sample = getRectangle(50, 50);
        rect_color_sample.setPosition(sheet_colorchange.getWidth() / 2 - rect_color_sample.getWidth() / 2, 60);
        sheet_colorchange.attachChild(rect_color_sample);
        text_color_sample = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        text_color_sample.setText("色サンプル");
        text_color_sample.setPosition(sheet_colorchange.getWidth() / 2 - text_color_sample.getWidth() / 2, 130);
        sheet_colorchange.attachChild(text_color_sample);

        // The scratch color starts as opaque black so the first UpdateRGBStatus and
        // RGBSliderAdjust have values to show; touching a swatch or the background button replaces
        // them.
        tmpBetaRGBA = new float[]{0, 0, 0, 1};
        for (ptr = 0; ptr < rectslider_color_bt.length; ++ptr) {
            rectslider_color_line[ptr] = getRectangle(200, 5);
            // Tracks are 200 by 5 at x 20, spaced 50 apart from y 180. The knob is first centred
            // on the track's right end, and RGBSliderAdjust moves it to the value.
            rectslider_color_line[ptr].setPosition(20, ptr * 50 + 180);
            rectslider_color_line[ptr].setZIndex(10);
            sheet_colorchange.attachChild(rectslider_color_line[ptr]);
            rectslider_color_bt[ptr] = getRectangle(30, 30);
            rectslider_color_bt[ptr].setPosition(
                    rectslider_color_line[ptr].getDefX() + rectslider_color_line[ptr].getWidth() - rectslider_color_bt[ptr].getWidth() / 2,
                    rectslider_color_line[ptr].getDefY() + rectslider_color_line[ptr].getHeight() - rectslider_color_bt[ptr].getHeight() / 2);
            rectslider_color_bt[ptr].setZIndex(11);
            sheet_colorchange.attachChild(rectslider_color_bt[ptr]);
            textslider_color_num[ptr] = getTEXT_L(gd.getFont(FONTS.FONT_R25), 20);
            textslider_color_num[ptr].setPosition(
                    rectslider_color_line[ptr].getDefX() + rectslider_color_line[ptr].getWidth() + 40,
                    rectslider_color_line[ptr].getDefY() + rectslider_color_line[ptr].getHeight() - textslider_color_num[ptr].getHeight() / 2);
            textslider_color_num[ptr].setZIndex(12);
            // The placeholder label text is replaced at once by UpdateRGBStatus below.
            textslider_color_num[ptr].setText("テスト");
            sheet_colorchange.attachChild(textslider_color_num[ptr]);
        }
        // -1 means no knob is held, so drag events ignore the sliders until a press lands on a
        // knob.
        holdRGBSlider = -1;
        UpdateRGBStatus();
        RGBSliderAdjust();

        // The argument to getTextureRegion selects a frame of the tiled bt_mini_set texture and so
        // sets the look of the button.
        bt_cc_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
        bt_cc_ok.setPosition(sheet_colorchange.getWidth() / 2 - 100 - bt_cc_ok.getWidth() / 2, 420);
        bt_cc_ok.setText("OK");
        sheet_colorchange.attachChild(bt_cc_ok);
        bt_cc_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_cc_cancel.setPosition(sheet_colorchange.getWidth() / 2 + 100 - bt_cc_cancel.getWidth() / 2, 420);
        bt_cc_cancel.setText("やめる");
        sheet_colorchange.attachChild(bt_cc_cancel);

        sheet_mainBts = getRectangle(440, 320);
        sheet_mainBts.setPosition(0, 280);
        sheet_mainBts.setColor(0.3f, 0.3f, 0.3f);
        sheet_mainBts.setZIndex(10);
        attachChild(sheet_mainBts);

        bt_backcolorchange = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R20), false);
        bt_backcolorchange.setPosition(10, 100);
        bt_backcolorchange.setText("背景色変更");
        bt_backcolorchange.setZIndex(50);
        sheet_mainBts.attachChild(bt_backcolorchange);

        // Start markers flash by default; UpdateStartFlashInfo shows the matching state label
        // above the button.
        isStartFlash = true;
        bt_startflash = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R20), false);
        bt_startflash.setPosition(290, 30);
        bt_startflash.setText("始点の点滅");
        bt_startflash.setZIndex(50);
        sheet_mainBts.attachChild(bt_startflash);
        text_startflash = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        text_startflash.setText("現在:オン");
        text_startflash.setZIndex(50);
        sheet_mainBts.attachChild(text_startflash);
        UpdateStartFlashInfo();

        //SetSheet
        spx = 0;
        // Default values for the set sheet: the top-left cell, a 1×1 block, layer 0 and palette
        // color 0.
        spy = 0;
        spw = 1;
        sph = 1;
        sly = 0;
        scl = 0;
        SelectBlockNum = 0;
        bt_set = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(4), gd.getFont(FONTS.FONT_R20), false);
        bt_set.setPosition(10, 30);
        bt_set.setText("ブロックの\nセット");
        bt_set.setZIndex(50);
        sheet_mainBts.attachChild(bt_set);
        text_blocknum = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        // The placeholder count is replaced by UpdateBlockNum, which counts the free slots in obs.
        text_blocknum.setText("残り：100");
        sheet_mainBts.attachChild(text_blocknum);
        UpdateBlockNum();

        // One sheet serves both phases: OpenSetSheet shows all controls for placing a block, and
        // OpenEditSelect hides everything except the X and Y steppers to pick an existing block.
        sheet_Set = getRectangle(400, 500);
        sheet_Set.setZIndex(60);
        sheet_Set.setVisible(false);
        sheet_Set.setColor(0.3f, 0.6f, 0.3f);
        myhud.attachChild(sheet_Set);
        text_setMain = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        text_setMain.setText("ブロックのセット");
        text_setMain.setPosition(sheet_Set.getWidth() / 2 - text_setMain.getWidth() / 2, 10);
        sheet_Set.attachChild(text_setMain);
        text_set_spx = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_spx);
        text_set_spy = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_spy);
        text_set_spw = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_spw);
        text_set_sph = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_sph);
        text_set_layer = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_layer);
        text_set_color = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        sheet_Set.attachChild(text_set_color);

        bt_set_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
        bt_set_ok.setPosition(sheet_Set.getWidth() / 2 - 100 - bt_set_ok.getWidth() / 2, 420);
        bt_set_ok.setText("ここに\nセット");
        bt_set_ok.setZIndex(50);
        sheet_Set.attachChild(bt_set_ok);
        bt_set_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_set_cancel.setPosition(sheet_Set.getWidth() / 2 + 100 - bt_set_ok.getWidth() / 2, 420);
        bt_set_cancel.setText("やめる");
        bt_set_cancel.setZIndex(50);
        sheet_Set.attachChild(bt_set_cancel);

        // The arrow sprites are attached without positions; UpdateSetSheet places each 60 pixels
        // to either side of its value label every time the text changes.
        curl_spx = getSprite("cur_minus");
        sheet_Set.attachChild(curl_spx);
        curr_spx = getSprite("cur_plus");
        sheet_Set.attachChild(curr_spx);
        curl_spy = getSprite("cur_minus");
        sheet_Set.attachChild(curl_spy);
        curr_spy = getSprite("cur_plus");
        sheet_Set.attachChild(curr_spy);
        curl_spw = getSprite("cur_minus");
        sheet_Set.attachChild(curl_spw);
        curr_spw = getSprite("cur_plus");
        sheet_Set.attachChild(curr_spw);
        curl_sph = getSprite("cur_minus");
        sheet_Set.attachChild(curl_sph);
        curr_sph = getSprite("cur_plus");
        sheet_Set.attachChild(curr_sph);
        curl_sly = getSprite("cur_minus");
        sheet_Set.attachChild(curl_sly);
        curr_sly = getSprite("cur_plus");
        sheet_Set.attachChild(curr_sly);
        curl_scl = getSprite("cur_minus");
        sheet_Set.attachChild(curl_scl);
        curr_scl = getSprite("cur_plus");
        sheet_Set.attachChild(curr_scl);
        rect_setcolor_sample = getRectangle(100, 20);
        sheet_Set.attachChild(rect_setcolor_sample);

        // Direct mode is on by default, so touches and drags on the grid in the set or search
        // phase move the start cell.
        directmode = true;
        bt_directpos = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R20), false);
        bt_directpos.setPosition(sheet_Set.getWidth() / 2 - 100 - bt_directpos.getWidth() / 2, 150);
        bt_directpos.setText("直接指定");
        bt_directpos.setZIndex(50);
        sheet_Set.attachChild(bt_directpos);
        text_directmode = getTEXT_C(gd.getFont(FONTS.FONT_R20), 30);
        text_directmode.setZIndex(50);
        sheet_Set.attachChild(text_directmode);
        // Cursor offset mode: 0 puts the pointer up-left of the finger, 1 up-right, 2 down-left
        // and 3 down-right.
        num_dcurpos = 0;
        bt_dcurpos = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
        bt_dcurpos.setPosition(sheet_Set.getWidth() / 2 + 100 - bt_dcurpos.getWidth() / 2, 150);
        bt_dcurpos.setText("カーソル\n位置変更");
        bt_dcurpos.setZIndex(50);
        sheet_Set.attachChild(bt_dcurpos);
        text_dcurpos = getTEXT_C(gd.getFont(FONTS.FONT_R20), 30);
        text_dcurpos.setZIndex(50);
        sheet_Set.attachChild(text_dcurpos);

        // Finger cursor for direct mode, at z 200 above every other grid child, hidden until a set
        // or search sheet opens.
        sp_dcur = getSprite("sp_dcur");
        sp_dcur.setZIndex(200);
        sp_dcur.setVisible(false);
        sp_origmas.attachChild(sp_dcur);

        bt_search = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
        bt_search.setPosition(150, 30);
        bt_search.setText("ブロック\n再編集");
        bt_search.setZIndex(50);
        sheet_mainBts.attachChild(bt_search);

        bt_tileOnOff = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(4), gd.getFont(FONTS.FONT_R20), false);
        bt_tileOnOff.setPosition(10, 190);
        bt_tileOnOff.setText("タイル機能\nオンにする");
        bt_tileOnOff.setZIndex(50);
        sheet_mainBts.attachChild(bt_tileOnOff);
        text_tileOnOff = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        sheet_mainBts.attachChild(text_tileOnOff);
        UpdateTileOnOff();

        bt_complete = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(5), gd.getFont(FONTS.FONT_R20), false);
        bt_complete.setPosition(150, 190);
        bt_complete.setText("これで\n完成");
        bt_complete.setZIndex(50);
        sheet_mainBts.attachChild(bt_complete);
        bt_back = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_back.setPosition(290, 190);
        bt_back.setText("家に戻る");
        bt_back.setZIndex(50);
        sheet_mainBts.attachChild(bt_back);

        bt_alldelete = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_alldelete.setPosition(150, 100);
        bt_alldelete.setText("全部消す");
        bt_alldelete.setZIndex(50);
        sheet_mainBts.attachChild(bt_alldelete);

        bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_howto.setPosition(290, 100);
        bt_howto.setText("解説");
        bt_howto.setZIndex(50);
        sheet_mainBts.attachChild(bt_howto);

        // A single confirmation overlay at z 500 is reused by the back, tile-on, delete-all,
        // result, copy and paste phases; each caller rewrites the message, the OK label and
        // whether cancel shows.
        sheet_warn = getRectangle(1000, 600);
        sheet_warn.setColor(0.0f, 0.0f, 0.0f, 0.9f);
        sheet_warn.setZIndex(500);
        sheet_warn.setVisible(false);
        attachChild(sheet_warn);
        text_warn = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
        sheet_warn.attachChild(text_warn);
        bt_warn_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R20), false);
        bt_warn_ok.setPosition(400 - bt_warn_ok.getWidth() / 2, 300);
        bt_warn_ok.setText("OK");
        bt_warn_ok.setZIndex(50);
        sheet_warn.attachChild(bt_warn_ok);
        bt_warn_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_warn_cancel.setPosition(600 - bt_warn_ok.getWidth() / 2, 300);
        bt_warn_cancel.setText("やめる");
        bt_warn_cancel.setZIndex(50);
        sheet_warn.attachChild(bt_warn_cancel);

        // Full-screen preview sheet; UpdateCompleteSize paints it with color_back so the preview
        // matches the chosen background.
        sheet_complete = getRectangle(1000, 600);
        sheet_complete.setColor(0.2f, 0.2f, 0.2f);
        sheet_complete.setZIndex(400);
        sheet_complete.setVisible(false);
        attachChild(sheet_complete);
        text_complete_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
        text_complete_main.setText("完成図確認（原寸サイズ）");
        text_complete_main.setPosition(sheet_complete.getWidth() / 2 - text_complete_main.getWidth() / 2, 10);
        text_complete_main.setZIndex(100);
        sheet_complete.attachChild(text_complete_main);
        // The stored preview size is loaded here and kept in 1..15 by the arrow wrap on the
        // complete sheet.
        csize = pd.getNowHouseData().getOrigSize();
        text_complete_size_main = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
        text_complete_size_main.setText("ブロックサイズ");
        text_complete_size_main.setPosition(10, 500);
        text_complete_size_main.setZIndex(100);
        sheet_complete.attachChild(text_complete_size_main);
        text_complete_size_num = getTEXT_C(gd.getFont(FONTS.FONT_R25), 10);
        // The initial text is overwritten by UpdateCompleteSize, which prints csize.
        text_complete_size_num.setText("" + 5);
        text_complete_size_num.setPosition(10, 500);
        text_complete_size_num.setZIndex(100);
        sheet_complete.attachChild(text_complete_size_num);
        curl_csize = getSprite("cur_minus");
        curl_csize.setZIndex(100);
        sheet_complete.attachChild(curl_csize);
        curr_csize = getSprite("cur_plus");
        curr_csize.setZIndex(100);
        sheet_complete.attachChild(curr_csize);
        bt_complete_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R20), false);
        bt_complete_ok.setPosition(400, 520);
        bt_complete_ok.setText("確定！");
        bt_complete_ok.setZIndex(50);
        sheet_complete.attachChild(bt_complete_ok);
        bt_complete_cancle = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R20), false);
        bt_complete_cancle.setPosition(520, 520);
        bt_complete_cancle.setText("やめる");
        bt_complete_cancle.setZIndex(50);
        sheet_complete.attachChild(bt_complete_cancle);
        // Preview rectangles mirror obs one to one, like rect_blocks, but sit on sheet_complete at
        // csize pixels per cell.
        for (ptr = 0; ptr < block_complete.length; ++ptr) {
            block_complete[ptr] = getRectangle(bsize, bsize, bsize, bsize);
            block_complete[ptr].setVisible(false);
            block_complete[ptr].setZIndex(10);
            sheet_complete.attachChild(block_complete[ptr]);
        }

        sheet_howto = getRectangle(1000, 600);
        sheet_howto.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        sheet_howto.setZIndex(500);
        sheet_howto.setVisible(false);
        attachChild(sheet_howto);
        // The help text is centred horizontally from its measured width, so the layout follows
        // whatever the text is.
        text_howto = getTEXT_L(gd.getFont(FONTS.FONT_R20), 500);
        text_howto.setText("32×32マスにブロックを配置して\n" +
                "ドット絵のようなオリジナルのタイルを作ることができます。\n" +
                "長方形のブロックを100個まで設置することが可能です。\n\n" +
                "始点を選び、幅と高さやレイヤー、色を決定し配置します。\n" +
                "視点はボタンだけでなくタッチでも指定できます。\n\n" +
                "色は最大8つまで選択できます。色は自由に変更できます。\n" +
                "α値（透明度）を指定することも可能です。\n\n" +
                "一度設置したものを再編集する場合は\n" +
                "再編集ボタンからそのブロックの始点を選択してください。\n\n" +
                "完成したら「これで完成」ボタンを押し確認するとともに\n" +
                "実際に置いたときの実寸サイズを決定し、確定してください。\n\n" +
                "家でオリジナルタイルを使用するには\n" +
                "タイル機能をオンにする必要があります。\n" +
                "オンにすると「オリジナルタイル」がもらえ、家に配置できます。\n" +
                "置けるのは一家に一個までです。\n" +
                "タイルの柄は家ごとに保存されます。\n" +
                "オリジナルのアイテムを作ったり、エンブレムなどにご活用ください。");
        text_howto.setPosition(sheet_howto.getWidth() / 2 - text_howto.getWidth() / 2, 20);
        sheet_howto.attachChild(text_howto);
        bt_howto_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2), gd.getFont(FONTS.FONT_R20), false);
        bt_howto_ok.setPosition(sheet_howto.getWidth() / 2 - bt_howto_ok.getWidth() / 2, 520);
        bt_howto_ok.setText("OK");
        bt_howto_ok.setZIndex(50);
        sheet_howto.attachChild(bt_howto_ok);

        bt_copy = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R20), false);
        bt_copy.setPosition(90, 255);
        bt_copy.setText("タイルを\nコピー");
        bt_copy.setZIndex(50);
        sheet_mainBts.attachChild(bt_copy);
        bt_paste = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(3), gd.getFont(FONTS.FONT_R20), false);
        bt_paste.setPosition(230, 255);
        bt_paste.setText("タイルを\n貼り付け");
        bt_paste.setZIndex(50);
        sheet_mainBts.attachChild(bt_paste);

        // These calls must come after every object they touch exists: UpdateSetSheet reads
        // colors_block[scl], and RedrawBlocks needs the parsed obs and palette together with the
        // marker rectangles.
        UpdateCompleteSize();

        RedrawBlocks();
        UpdateBlockNum();
        UpdateDirectMode();
        UpdateDcurpos();
        UpdateSetSheet();

        // z indexes are set throughout prepare but take effect only once each parent sorts its
        // children.
        sortChildren();
        myhud.sortChildren();

        // The music started here is the one plusLoadContents prepares, and both skip when gd.bzm
        // reports state 1.
        if (gd.bzm.getState() != 1) {
            gd.bzm.playStart();
        }
    }

    // Prepares the scene's theme music during loading unless gd.bzm is in state 1, the same check
    // prepare uses before playStart.
    public void plusLoadContents() {
        if (gd.bzm.getState() != 1) {
            gd.bzm.prepareBGM(R.raw.remikari_theme);
        }
    }

    @Override
    public void plusEndSceneRelease() {
        print("endscene");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Reads the key code on key-down but takes no action; returning false leaves the event
        // unconsumed.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            e.getKeyCode();
        }
        return false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Runs the engine update first and then the inherited batchDetLoop, once per frame.
        super.onManagedUpdate(pSecondsElapsed);
        batchDetLoop();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // SetPos runs first on every action, so pos, which the slider and direct-cursor code read
        // directly, holds this event's point.
        SetPos(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

        // A press only arms buttons through checkTouch, grabs a knob or moves the cursor, and the
        // matching checkRelease on ACTION_UP performs the action. Phases without a branch here,
        // such as WAIT, ignore input.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

            if (phase == PHASE.MAIN) {
                // Touching a swatch opens the color editor on the press itself, loading that entry
                // into the scratch color and moving the knobs to match.
                for (int ptr = 0; ptr < rect_color.length; ++ptr) {
                    if (Col.hitcheck(this, rect_color[ptr])) {
                        phase = PHASE.COLORCHANGE;
                        cc_num = ptr;
                        sheet_colorchange.setVisible(true);

                        tmpBetaRGBA[0] = colors_block[ptr].getRed();
                        tmpBetaRGBA[1] = colors_block[ptr].getGreen();
                        tmpBetaRGBA[2] = colors_block[ptr].getBlue();
                        tmpBetaRGBA[3] = colors_block[ptr].getAlpha();
                        UpdateRGBStatus();
                        RGBSliderAdjust();
                    }
                }
                bt_backcolorchange.checkTouch();
                bt_startflash.checkTouch();
                bt_set.checkTouch();
                bt_search.checkTouch();
                bt_tileOnOff.checkTouch();
                bt_complete.checkTouch();
                bt_back.checkTouch();
                bt_alldelete.checkTouch();
                bt_howto.checkTouch();
                bt_copy.checkTouch();
                bt_paste.checkTouch();
            } else if (phase == PHASE.COLORCHANGE) {
                for (int ptr = 0; ptr < rectslider_color_bt.length; ++ptr) {
                    // Only the first knob under the finger is held; the drag branch then moves it
                    // until release clears holdRGBSlider.
                    if (Col.hitcheck_pos(pos, rectslider_color_bt[ptr])) {
                        holdRGBSlider = ptr;
                        break;
                    }
                }
                bt_cc_ok.checkTouch();
                bt_cc_cancel.checkTouch();
            } else if (phase == PHASE.SET) {
                bt_set_ok.checkTouch();
                bt_set_cancel.checkTouch();
                bt_directpos.checkTouch();
                bt_dcurpos.checkTouch();
                // In direct mode a touch on the grid moves the start cell straight away;
                // UpdateDirectCursor converts the finger position and UpdateSetSheet moves the
                // yellow cursor.
                if (directmode) {
                    if (Col.hitcheck(this, sp_origmas)) {
                        UpdateDirectCursor();
                        UpdateSetSheet();
                    }
                }

                // Each arrow wraps at both ends, for example X goes from 0 down to 31 and from 31
                // up to 0. Only the X and Y arrows call UpdateDirectMode, because only they move
                // the finger cursor's cell.
                if (Col.hitcheck(this, curl_spx)) {
                    --spx;
                    if (spx < 0) spx = 31;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_spx)) {
                    ++spx;
                    if (spx > 31) spx = 0;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_spy)) {
                    --spy;
                    if (spy < 0) spy = 31;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_spy)) {
                    ++spy;
                    if (spy > 31) spy = 0;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_spw)) {
                    // Width and height cycle through 1..32, so a block is never 0 cells wide.
                    --spw;
                    if (spw < 1) spw = 32;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_spw)) {
                    ++spw;
                    if (spw > 32) spw = 1;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_sph)) {
                    --sph;
                    if (sph < 1) sph = 32;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_sph)) {
                    ++sph;
                    if (sph > 32) sph = 1;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_sly)) {
                    // Layer cycles through 0..9 and becomes the block's z index inside the grid.
                    --sly;
                    if (sly < 0) sly = 9;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_sly)) {
                    ++sly;
                    if (sly > 9) sly = 0;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_scl)) {
                    // Color number cycles through 0..7, the size of colors_block.
                    --scl;
                    if (scl < 0) scl = 7;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_scl)) {
                    ++scl;
                    if (scl > 7) scl = 0;
                    UpdateSetSheet();
                    gd.pse(SOUNDS.CUR);
                }
            } else if (phase == PHASE.SEARCH) {
                // Search shares the set sheet but only moves the start cell: the size, layer and
                // color steppers are hidden and their hit tests are not checked here.
                bt_set_ok.checkTouch();
                bt_set_cancel.checkTouch();
                bt_directpos.checkTouch();
                bt_dcurpos.checkTouch();
                if (directmode) {
                    if (Col.hitcheck(this, sp_origmas)) {
                        UpdateDirectCursor();
                        UpdateSetSheet();
                    }
                }

                if (Col.hitcheck(this, curl_spx)) {
                    --spx;
                    if (spx < 0) spx = 31;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_spx)) {
                    ++spx;
                    if (spx > 31) spx = 0;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curl_spy)) {
                    --spy;
                    if (spy < 0) spy = 31;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_spy)) {
                    ++spy;
                    if (spy > 31) spy = 0;
                    UpdateSetSheet();
                    UpdateDirectMode();
                    gd.pse(SOUNDS.CUR);
                }
            } else if (phase == PHASE.BACKCHECK) {
                bt_warn_ok.checkTouch();
                bt_warn_cancel.checkTouch();
            } else if (phase == PHASE.TILEONOFFCHECK) {
                bt_warn_ok.checkTouch();
                bt_warn_cancel.checkTouch();
            } else if (phase == PHASE.COMPELETECHECK) {
                bt_complete_ok.checkTouch();
                bt_complete_cancle.checkTouch();
            } else if (phase == PHASE.RESULT) {
                // The result notice hides cancel, so only OK is armed.
                bt_warn_ok.checkTouch();
            } else if (phase == PHASE.ALLDELETE) {
                bt_warn_ok.checkTouch();
                bt_warn_cancel.checkTouch();
            } else if (phase == PHASE.HOWTO) {
                bt_howto_ok.checkTouch();
            } else if (phase == PHASE.COPYCHECK) {
                bt_warn_ok.checkTouch();
                bt_warn_cancel.checkTouch();
            } else if (phase == PHASE.PASTECHECK) {
                bt_warn_ok.checkTouch();
                bt_warn_cancel.checkTouch();
            }
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            if (phase == PHASE.COLORCHANGE) {
                // Dragging moves the held knob horizontally, clamped so its centre stays on the
                // track. The value is the knob centre's fraction of the track: with the track at x
                // 20, width 200 and a 30 wide knob, pos.x 120 gives newposx 105 and (105 - 20 +
                // 15) / 200 = 0.5.
                if (holdRGBSlider != -1) {
                    int id = holdRGBSlider;
                    float newposx = pos.x - rectslider_color_bt[id].getWidth() / 2;
                    if (newposx <= rectslider_color_line[id].getDefX() - rectslider_color_bt[id].getWidth() / 2) {
                        newposx = rectslider_color_line[id].getDefX() - rectslider_color_bt[id].getWidth() / 2;
                    }
                    if (newposx >= rectslider_color_line[id].getDefX() + rectslider_color_line[id].getWidth() - rectslider_color_bt[id].getWidth() / 2) {
                        newposx = rectslider_color_line[id].getDefX() + rectslider_color_line[id].getWidth() - rectslider_color_bt[id].getWidth() / 2;
                    }
                    rectslider_color_bt[id].setX(newposx);
                    float changeval = (newposx - rectslider_color_line[id].getDefX() + rectslider_color_bt[id].getWidth() / 2) / rectslider_color_line[id].getWidth();
                    tmpBetaRGBA[id] = changeval;
                    UpdateRGBStatus();
                }
            } else if (phase == PHASE.SET) {
                // Dragging on the grid in direct mode keeps moving the start cell, so the block
                // can be placed by sliding a finger.
                if (directmode) {
                    if (Col.hitcheck(this, sp_origmas)) {
                        UpdateDirectCursor();
                        UpdateSetSheet();
                    }
                }
            } else if (phase == PHASE.SEARCH) {
                if (directmode) {
                    if (Col.hitcheck(this, sp_origmas)) {
                        UpdateDirectCursor();
                        UpdateSetSheet();
                    }
                }
            }

        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ||
                pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {

            // Releases perform the actions; each checkRelease is assumed true only for the button
            // that was armed on the press.
            if (phase == PHASE.MAIN) {
                // cc_num -1 marks the background as the color being edited, so OK writes to
                // color_back instead of a palette entry.
                if (bt_backcolorchange.checkRelease()) {
                    phase = PHASE.COLORCHANGE;
                    cc_num = -1;
                    sheet_colorchange.setVisible(true);

                    tmpBetaRGBA[0] = color_back.getRed();
                    tmpBetaRGBA[1] = color_back.getGreen();
                    tmpBetaRGBA[2] = color_back.getBlue();
                    tmpBetaRGBA[3] = color_back.getAlpha();
                    UpdateRGBStatus();
                    RGBSliderAdjust();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_startflash.checkRelease()) {
                    // XOR with true flips the flag. Turning it on adds the fade loop to visible
                    // markers, and turning it off removes modifiers and sets alpha 0, so markers
                    // stay visible but can't be seen.
                    isStartFlash ^= true;
                    UpdateStartFlashInfo();
                    if (isStartFlash) {
                        for (Rectangle ptr : rect_startpos) {
                            if (ptr.isVisible()) {
                                ptr.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                                        new AlphaModifier(1.0f, 0.7f, 0.0f),
                                        new AlphaModifier(1.0f, 0.0f, 0.7f))));
                            }
                        }
                    } else {
                        for (Rectangle ptr : rect_startpos) {
                            if (ptr.isVisible()) {
                                ptr.clearEntityModifiers();
                                ptr.setColor(1, 0, 0, 0);
                            }

                        }
                    }

                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_set.checkRelease()) {
                    //SelectBlockNumをセット
                    for (int ptr = 0; ptr < obs.length; ++ptr) {
                        if (obs[ptr].vis == false) {
                            SelectBlockNum = ptr;
                            break;
                        }
                    }
                    OpenSetSheet(true);
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_search.checkRelease()) {
                    OpenEditSelect();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_tileOnOff.checkRelease()) {
                    // Turning the tile on goes through the shared warning sheet; the OK label is
                    // reset to "OK" because other phases change it.
                    phase = PHASE.TILEONOFFCHECK;
                    sheet_warn.setVisible(true);
                    text_warn.setText("この家でオリジナルタイルを使用します。\n若干家の読み込みが遅くなったり\n" +
                            "表示が重くなったりする可能性があります。\n" +
                            "一度オンにするとオフにすることはできません。\n" +
                            "機能をオンにするとアイテム「オリジナルタイル」が1枚入手できます。\n" +
                            "タイル機能をオンにしてよろしいですか？");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    bt_warn_ok.setText("OK");
                    bt_warn_ok.setBindColor_Reset();
                    bt_warn_cancel.setVisible(true);
                    bt_warn_cancel.setText("やめる");
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_complete.checkRelease()) {
                    // Hides the editing panels and grid so only the preview sheet shows, then lays
                    // out the size controls and draws the blocks at csize.
                    sheet_mainBts.setVisible(false);
                    sheet_color.setVisible(false);
                    sp_origmas.setVisible(false);
                    phase = PHASE.COMPELETECHECK;
                    sheet_complete.setVisible(true);
                    UpdateCompleteSize();
                    UpdateDrawCompleteBlocks();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_back.checkRelease()) {
                    // Leaving asks for confirmation through the shared sheet because unconfirmed
                    // edits in obs and colors_block are not written to the house data.
                    phase = PHASE.BACKCHECK;
                    sheet_warn.setVisible(true);
                    text_warn.setText("家に帰りますか？\n「これで完成」を押して\n確認をしないとタイルデータが保存されません。");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    bt_warn_ok.setText("帰る");
                    bt_warn_ok.setBindColor_Reset();
                    bt_warn_cancel.setVisible(true);
                    bt_warn_cancel.setText("やめる");
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_alldelete.checkRelease()) {
                    phase = PHASE.ALLDELETE;
                    sheet_warn.setVisible(true);
                    text_warn.setText("全てのブロックを初期状態に戻しますか？\n" +
                            "万一間違って実行してしまった場合でも\n" +
                            "確定せずに家に戻ればセーブされません。");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    bt_warn_ok.setText("実行");
                    bt_warn_ok.setBindColor_Reset();
                    bt_warn_cancel.setVisible(true);
                    bt_warn_cancel.setText("やめる");
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_howto.checkRelease()) {
                    phase = PHASE.HOWTO;
                    sheet_howto.setVisible(true);
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_copy.checkRelease()) {
                    // Copy keeps only a house index, so what is pasted later is that house's saved
                    // data, not this scene's unconfirmed edits.
                    phase = PHASE.COPYCHECK;
                    sheet_warn.setVisible(true);
                    text_warn.setText("この家のオリジナルタイルをコピーし、一時的に保持します。\n" +
                            "コピーしたタイルを他の家のタイルに張り付けることができます。\n" +
                            "確定してからでないと現在の状態がコピーされませんのでご注意ください。\n" +
                            "コピーを実行しますか？");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    bt_warn_ok.setText("実行");
                    bt_warn_ok.setBindColor_Reset();
                    bt_warn_cancel.setVisible(true);
                    bt_warn_cancel.setText("やめる");
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_paste.checkRelease()) {
                    phase = PHASE.PASTECHECK;
                    sheet_warn.setVisible(true);
                    bt_warn_cancel.setVisible(true);
                    // -1 means nothing has been copied; the OK button is then darkened and cancel
                    // is relabelled as a back button.
                    if (gd.tileCopyHouseNumber != -1) {
                        text_warn.setText(
                                "「" + pd.getMyHouseData()[gd.tileCopyHouseNumber].getHouseName() + "」のタイルを貼り付け、複製します。\n" +
                                        "現在編集中のタイルは破棄されます。\n" +
                                        "確定を押すまでは、セーブされませんので\n" +
                                        "間違って張り付けてしまった場合は確定せず家に戻るを押すと\n" +
                                        "元の状態に戻せます。\n" +
                                        "貼り付けてよろしいですか？");
                        bt_warn_ok.setBindColor_Reset();
                        bt_warn_cancel.setText("やめる");
                    } else {
                        text_warn.setText(
                                "コピーしているタイルデータがありません。"
                        );
                        bt_warn_ok.setBindColor_Dark();
                        bt_warn_cancel.setText("もどる");
                    }
                    bt_warn_ok.setText("実行");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    gd.pse(SOUNDS.DECIDE);
                }
            } else if (phase == PHASE.COLORCHANGE) {
                if (bt_cc_ok.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_colorchange.setVisible(false);
                    // Background edits go to color_back and rect_back. A palette edit updates the
                    // shared Color object, so RedrawBlocks recolors every block with that
                    // colornum.
                    if (cc_num == -1) {
                        color_back.set(tmpBetaRGBA[0], tmpBetaRGBA[1], tmpBetaRGBA[2], tmpBetaRGBA[3]);
                        rect_back.setColor(color_back);
                    } else {
                        colors_block[cc_num].set(tmpBetaRGBA[0], tmpBetaRGBA[1], tmpBetaRGBA[2], tmpBetaRGBA[3]);
                        rect_color[cc_num].setColor(colors_block[cc_num]);
                        RedrawBlocks();
                    }
                    // The target is reset to -1 after OK. Cancel leaves colors_block and
                    // color_back untouched because only tmpBetaRGBA changed.
                    cc_num = -1;
                    UpdateBlockNum();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_cc_cancel.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_colorchange.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
                // Any release in this phase lets go of the knob, whether or not a button fired.
                holdRGBSlider = -1;
            } else if (phase == PHASE.SET) {
                // Writes the pending values into the chosen slot and marks it used; for a re-edit
                // SelectBlockNum is the existing slot, which is overwritten in place.
                if (bt_set_ok.checkRelease()) {
                    int ptr;
                    ptr = SelectBlockNum;
                    obs[ptr].vis = true;
                    obs[ptr].sx = spx;
                    obs[ptr].sy = spy;
                    obs[ptr].bw = spw;
                    obs[ptr].bh = sph;
                    obs[ptr].colornum = scl;
                    obs[ptr].layer = sly;
                    RedrawBlocks();
                    CloseSetSheet();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_set_cancel.checkRelease()) {
                    // Cancel also redraws, because a re-edit hid the chosen block's rectangles on
                    // entry and RedrawBlocks shows them again from the unchanged obs.
                    RedrawBlocks();
                    CloseSetSheet();
                    gd.pse(SOUNDS.CANCEL);
                } else if (bt_directpos.checkRelease()) {
                    directmode ^= true;
                    UpdateDirectMode();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_dcurpos.checkRelease()) {
                    // Cycles the cursor offset mode through 0, 1, 2, 3 and back to 0.
                    ++num_dcurpos;
                    if (num_dcurpos > 3) {
                        num_dcurpos = 0;
                    }
                    UpdateDcurpos();
                    gd.pse(SOUNDS.DECIDE);
                }
            } else if (phase == PHASE.SEARCH) {
                if (bt_set_ok.checkRelease()) {
                    // Among visible blocks whose start cell equals (spx, spy) it picks the highest
                    // layer, and because of <= a tie goes to the later slot. With no match nothing
                    // changes and the previous SelectBlockNum is loaded; UpdateSetSheet darkens OK
                    // then.
                    int ptr, memlayer = 0;
                    for (ptr = 0; ptr < obs.length; ++ptr) {
                        if (obs[ptr].vis == false) continue;
                        if (obs[ptr].sx != spx) continue;
                        if (obs[ptr].sy != spy) continue;
                        if (memlayer <= obs[ptr].layer) {
                            memlayer = obs[ptr].layer;
                            SelectBlockNum = ptr;
                        }
                    }
                    // The chosen block's values become the pending values, so OpenSetSheet(false)
                    // opens already filled and keeps its width and height.
                    spx = obs[SelectBlockNum].sx;
                    spy = obs[SelectBlockNum].sy;
                    spw = obs[SelectBlockNum].bw;
                    sph = obs[SelectBlockNum].bh;
                    sly = obs[SelectBlockNum].layer;
                    scl = obs[SelectBlockNum].colornum;
                    // The block and its marker are hidden while it is edited so the yellow cursor
                    // shows its new shape alone; set OK or cancel redraw it.
                    rect_blocks[SelectBlockNum].setVisible(false);
                    rect_startpos[SelectBlockNum].clearEntityModifiers();
                    rect_startpos[SelectBlockNum].setVisible(false);
                    OpenSetSheet(false);
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_set_cancel.checkRelease()) {
                    CloseSetSheet();
                    gd.pse(SOUNDS.CANCEL);
                } else if (bt_directpos.checkRelease()) {
                    directmode ^= true;
                    UpdateDirectMode();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_dcurpos.checkRelease()) {
                    ++num_dcurpos;
                    if (num_dcurpos > 3) {
                        num_dcurpos = 0;
                    }
                    UpdateDcurpos();
                    gd.pse(SOUNDS.DECIDE);
                }
            } else if (phase == PHASE.BACKCHECK) {
                if (bt_warn_ok.checkRelease()) {
                    // WAIT has no touch branch, so input is ignored while the 0.4 second fade runs
                    // before the house scene loads.
                    phase = PHASE.WAIT;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new HouseScene(ma), true);
                        }
                    });
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_warn_cancel.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if (phase == PHASE.TILEONOFFCHECK) {
                if (bt_warn_ok.checkRelease()) {
                    // Turns the original-tile feature on for the current house, refreshes the
                    // button state and adds one "originaltile" item to the bag.
                    pd.getNowHouseData().setActOrig(true, true);
                    UpdateTileOnOff();
                    pd.plusBag("originaltile", 1, true);
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    UpdateBlockNum();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_warn_cancel.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if (phase == PHASE.COMPELETECHECK) {
                if (bt_complete_ok.checkRelease()) {
                    //タイルの保存
                    for (int ptr = 0; ptr < obs.length; ++ptr) {
                        // Each slot is saved in the same sx/sy/bw/bh/layer/colornum/vis form that
                        // prepare and paste parse, with vis written as 1 or 0, so all 100 slots
                        // round-trip.
                        String code = "" + obs[ptr].sx +
                                "/" + obs[ptr].sy +
                                "/" + obs[ptr].bw +
                                "/" + obs[ptr].bh +
                                "/" + obs[ptr].layer +
                                "/" + obs[ptr].colornum + "/";
                        if (obs[ptr].vis) {
                            code = code + "1";
                        } else {
                            code = code + "0";
                        }
                        pd.getNowHouseData().SetOrigtile_code(code, ptr, true);
                    }
                    for (int ptr = 0; ptr < colors_block.length; ++ptr) {
                        // Palette entries are saved as r/g/b/a float strings, the form prepare
                        // reads back with Float.parseFloat.
                        String c = "" + colors_block[ptr].getRed() +
                                "/" + colors_block[ptr].getGreen() +
                                "/" + colors_block[ptr].getBlue() +
                                "/" + colors_block[ptr].getAlpha();
                        pd.getNowHouseData().SetOrigColor_code(c, ptr, true);
                        // The preview size chosen on this sheet is stored as the house's tile
                        // size.
                        pd.getNowHouseData().setOrigSize(csize, true);
                    }
                    //お知らせシート展開
                    phase = PHASE.RESULT;
                    // The result notice reuses the warning sheet with cancel hidden; its OK
                    // returns to the preview rather than the main screen.
                    sheet_warn.setVisible(true);
                    bt_warn_cancel.setVisible(false);
                    text_warn.setText("確定しました。\n" +
                            "この柄のオリジナルタイルを使用できるようになります。\n" +
                            "既に家に配置されている場合は柄がこれに変更されます。");
                    text_warn.setPosition(sheet_warn.getWidth() / 2 - text_warn.getWidth() / 2, 100);
                    bt_warn_ok.setText("OK");
                    gd.pse(SOUNDS.OTAKARA);
                } else if (bt_complete_cancle.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_complete.setVisible(false);
                    sheet_mainBts.setVisible(true);
                    sheet_color.setVisible(true);
                    sp_origmas.setVisible(true);
                    gd.pse(SOUNDS.CANCEL);
                }
                // The size arrows are tested on release, the same as the buttons; csize wraps
                // between 1 and 15, and the preview is rescaled at once.
                if (Col.hitcheck(this, curl_csize)) {
                    --csize;
                    if (csize < 1) csize = 15;
                    UpdateCompleteSize();
                    UpdateDrawCompleteBlocks();
                    gd.pse(SOUNDS.CUR);
                } else if (Col.hitcheck(this, curr_csize)) {
                    ++csize;
                    if (csize > 15) csize = 1;
                    UpdateCompleteSize();
                    UpdateDrawCompleteBlocks();
                    gd.pse(SOUNDS.CUR);
                }

            } else if (phase == PHASE.RESULT) {
                if (bt_warn_ok.checkRelease()) {
                    // Closing the notice keeps the preview open, and its cancel button returns to
                    // the editor.
                    phase = PHASE.COMPELETECHECK;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.DECIDE);
                }
            } else if (phase == PHASE.ALLDELETE) {
                if (bt_warn_ok.checkRelease()) {
                    // Resets every slot to a hidden 1×1 block at cell (0,0); the palette and
                    // background are kept.
                    for (int ptr = 0; ptr < obs.length; ++ptr) {
                        obs[ptr].reset();
                    }
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    RedrawBlocks();
                    UpdateBlockNum();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_warn_cancel.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if (phase == PHASE.HOWTO) {
                if (bt_howto_ok.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_howto.setVisible(false);
                    gd.pse(SOUNDS.DECIDE);
                }
            } else if (phase == PHASE.COPYCHECK) {
                if (bt_warn_ok.checkRelease()) {
                    // Stores the selected house's index as the copy source; paste later reads that
                    // house's stored codes.
                    gd.tileCopyHouseNumber = pd.getSelectHouseNumber();
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    ma.callToast("タイルデータをコピーしました。");
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_warn_cancel.checkRelease()) {
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if (phase == PHASE.PASTECHECK) {
                if (bt_warn_ok.checkRelease()) {
                    // Paste parses the source house's saved block codes, palette and size in the
                    // same formats prepare reads, replacing the current edits. They are saved only
                    // if confirmed later.
                    MyHouseSetClass mhsc= pd.getMyHouseData()[gd.tileCopyHouseNumber];
                    for(int ptr=0;ptr<obs.length;++ptr){
                        obs[ptr].reset();
                        String scode = mhsc.GetOrigtile_code()[ptr];
                        StringTokenizer st = new StringTokenizer(scode, "/");
                        obs[ptr].sx = Integer.parseInt(st.nextToken());
                        obs[ptr].sy = Integer.parseInt(st.nextToken());
                        obs[ptr].bw = Integer.parseInt(st.nextToken());
                        obs[ptr].bh = Integer.parseInt(st.nextToken());
                        obs[ptr].layer = Integer.parseInt(st.nextToken());
                        obs[ptr].colornum = Integer.parseInt(st.nextToken());
                        if (Integer.parseInt(st.nextToken()) == 1) {
                            obs[ptr].vis = true;
                        } else {
                            obs[ptr].vis = false;
                        }
                    }
                    for(int ptr=0;ptr<rect_color.length;++ptr){
                        String scode = mhsc.GetOrigColor_code()[ptr];
                        StringTokenizer st = new StringTokenizer(scode, "/");
                        // Fresh Color objects replace the palette entries and the swatches are
                        // repainted to match before RedrawBlocks uses them.
                        colors_block[ptr] = new Color(Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()));
                        rect_color[ptr].setColor(colors_block[ptr]);
                    }
                    csize=mhsc.getOrigSize();
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    RedrawBlocks();
                    UpdateBlockNum();
                    gd.pse(SOUNDS.DECIDE);
                }else if (bt_warn_cancel.checkRelease()){
                    phase = PHASE.MAIN;
                    sheet_warn.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            }
            // lastbt is cleared after every release or cancel, so a press armed in one gesture
            // does not carry into the next.
            lastbt = null;
        }
        // Returning false leaves the event unconsumed by this handler.
        return false;
    }

    // Shows each scratch channel with three decimals, for example 0.5 as "R:0.500", and paints the
    // sample square with the scratch color including alpha.
    private void UpdateRGBStatus() {
        textslider_color_num[0].setText("R:" + String.format(Locale.JAPAN, "%.3f", tmpBetaRGBA[0]));
        textslider_color_num[1].setText("G:" + String.format(Locale.JAPAN, "%.3f", tmpBetaRGBA[1]));
        textslider_color_num[2].setText("B:" + String.format(Locale.JAPAN, "%.3f", tmpBetaRGBA[2]));
        textslider_color_num[3].setText("A:" + String.format(Locale.JAPAN, "%.3f", tmpBetaRGBA[3]));
        rect_color_sample.setColor(tmpBetaRGBA[0], tmpBetaRGBA[1], tmpBetaRGBA[2], tmpBetaRGBA[3]);
    }

    // Places each knob from its value: x = 200 × value + 20 - 15, so 0 puts the knob centre on the
    // track's left end (x 5) and 1 on its right end (x 205).
    private void RGBSliderAdjust() {
        for (int ptr = 0; ptr < rectslider_color_bt.length; ++ptr) {
            float newposx = rectslider_color_line[ptr].getWidth() * tmpBetaRGBA[ptr] + rectslider_color_line[ptr].getDefX() - rectslider_color_bt[ptr].getWidth() / 2;
            rectslider_color_bt[ptr].setX(newposx);
        }
    }

    // Sets the on/off label and centres it 4 pixels above the flash button, re-measuring after the
    // text changes.
    private void UpdateStartFlashInfo() {
        if (isStartFlash) {
            text_startflash.setText("現在:オン");
        } else {
            text_startflash.setText("現在:オフ");
        }
        text_startflash.setZIndex(50);
        text_startflash.setPosition(bt_startflash.getDefX() + bt_startflash.getWidth() / 2 - text_startflash.getWidth() / 2,
                bt_startflash.getDefY() - 4 - text_startflash.getHeight());
    }

    // Rewrites the six value labels and re-centres each one from its new width. It then places the
    // arrows 60 pixels either side of each label centre, puts the color sample under the color
    // label, and fits the yellow cursor to the pending block.
    private void UpdateSetSheet() {
        text_set_spx.setText("X\n" + spx);
        float adjustx = 50;
        text_set_spx.setPosition(sheet_Set.getWidth() / 2 - 100 - text_set_spx.getWidth() / 2, adjustx);
        text_set_spy.setText("Y\n" + spy);
        text_set_spy.setPosition(sheet_Set.getWidth() / 2 + 100 - text_set_spy.getWidth() / 2, adjustx);
        text_set_spw.setText("幅\n" + spw);
        float adjusty = 250;
        text_set_spw.setPosition(sheet_Set.getWidth() / 2 - 100 - text_set_spw.getWidth() / 2, adjusty);
        text_set_sph.setText("高さ\n" + sph);
        text_set_sph.setPosition(sheet_Set.getWidth() / 2 + 100 - text_set_sph.getWidth() / 2, adjusty);
        text_set_layer.setText("レイヤー\n" + sly);
        float adjust2y = 320;
        text_set_layer.setPosition(sheet_Set.getWidth() / 2 - 100 - text_set_layer.getWidth() / 2, adjust2y);
        text_set_color.setText("色番号\n" + scl);
        text_set_color.setPosition(sheet_Set.getWidth() / 2 + 100 - text_set_color.getWidth() / 2, adjust2y);
        // The sample reads colors_block[scl], so scl must stay within 0..7.
        rect_setcolor_sample.setColor(colors_block[scl]);
        float adjustcur = 60;
        curl_spx.setPosition(text_set_spx.getDefX() + text_set_spx.getWidth() / 2 - adjustcur - curl_spx.getWidth() / 2,
                text_set_spx.getDefY() + text_set_spx.getHeight() / 2 - curl_spx.getHeight() / 2);
        curr_spx.setPosition(text_set_spx.getDefX() + text_set_spx.getWidth() / 2 + adjustcur - curr_spx.getWidth() / 2,
                text_set_spx.getDefY() + text_set_spx.getHeight() / 2 - curr_spx.getHeight() / 2);
        curl_spy.setPosition(text_set_spy.getDefX() + text_set_spy.getWidth() / 2 - adjustcur - curl_spy.getWidth() / 2,
                text_set_spy.getDefY() + text_set_spy.getHeight() / 2 - curl_spy.getHeight() / 2);
        curr_spy.setPosition(text_set_spy.getDefX() + text_set_spy.getWidth() / 2 + adjustcur - curr_spy.getWidth() / 2,
                text_set_spy.getDefY() + text_set_spy.getHeight() / 2 - curr_spy.getHeight() / 2);
        curl_spw.setPosition(text_set_spw.getDefX() + text_set_spw.getWidth() / 2 - adjustcur - curl_spw.getWidth() / 2,
                text_set_spw.getDefY() + text_set_spw.getHeight() / 2 - curl_spw.getHeight() / 2);
        curr_spw.setPosition(text_set_spw.getDefX() + text_set_spw.getWidth() / 2 + adjustcur - curr_spw.getWidth() / 2,
                text_set_spw.getDefY() + text_set_spw.getHeight() / 2 - curr_spw.getHeight() / 2);
        curl_sph.setPosition(text_set_sph.getDefX() + text_set_sph.getWidth() / 2 - adjustcur - curl_sph.getWidth() / 2,
                text_set_sph.getDefY() + text_set_sph.getHeight() / 2 - curl_sph.getHeight() / 2);
        curr_sph.setPosition(text_set_sph.getDefX() + text_set_sph.getWidth() / 2 + adjustcur - curr_sph.getWidth() / 2,
                text_set_sph.getDefY() + text_set_sph.getHeight() / 2 - curr_sph.getHeight() / 2);
        curl_sly.setPosition(text_set_layer.getDefX() + text_set_layer.getWidth() / 2 - adjustcur - curl_sly.getWidth() / 2,
                text_set_layer.getDefY() + text_set_layer.getHeight() / 2 - curl_sly.getHeight() / 2);
        curr_sly.setPosition(text_set_layer.getDefX() + text_set_layer.getWidth() / 2 + adjustcur - curr_sly.getWidth() / 2,
                text_set_layer.getDefY() + text_set_layer.getHeight() / 2 - curr_sly.getHeight() / 2);
        curl_scl.setPosition(text_set_color.getDefX() + text_set_color.getWidth() / 2 - adjustcur - curl_scl.getWidth() / 2,
                text_set_color.getDefY() + text_set_color.getHeight() / 2 - curl_scl.getHeight() / 2);
        curr_scl.setPosition(text_set_color.getDefX() + text_set_color.getWidth() / 2 + adjustcur - curr_scl.getWidth() / 2,
                text_set_color.getDefY() + text_set_color.getHeight() / 2 - curr_scl.getHeight() / 2);
        rect_setcolor_sample.setPosition(text_set_color.getDefX() + text_set_color.getWidth() / 2 - rect_setcolor_sample.getWidth() / 2,
                text_set_color.getDefY() + text_set_color.getHeight() + 6);
        // For example spx 2, spy 3, spw 4, sph 1 gives a 60×15 cursor at grid pixel (30, 45).
        rect_cursor.setSize(spw * bsize, sph * bsize);
        rect_cursor.setPosition(spx * bsize, spy * bsize);

        // In search mode OK is darkened unless a visible block starts exactly at the cursor cell.
        if (phase == PHASE.SEARCH) {
            bt_set_ok.setBindColor_Dark();
            if (!isMasuEmpty(spx, spy)) {
                bt_set_ok.setBindColor_Reset();
            }
        }
    }

    // Updates the direct-mode label and, outside the main phase, shows the finger cursor at the
    // start cell's centre, for example cell (2,3) gives (37, 52) because bsize / 2 is 7.
    private void UpdateDirectMode() {
        String ans = "オフ";
        if (directmode) {
            ans = "オン";
            if (phase != PHASE.MAIN) {
                sp_dcur.setVisible(true);
                sp_dcur.setPosition(spx * bsize + bsize / 2, spy * bsize + bsize / 2);
            }
        } else {
            sp_dcur.setVisible(false);
        }
        text_directmode.setText("直接指定：" + ans);
        text_directmode.setPosition(bt_directpos.getDefX() + bt_directpos.getWidth() / 2 - text_directmode.getWidth() / 2, bt_directpos.getDefY() - text_directmode.getHeight() - 2);
    }

    // Maps mode 0 to 3 to a corner label (upper left, upper right, lower left, lower right) shown
    // above the cursor-position button.
    private void UpdateDcurpos() {
        String ansd = "左上";
        if (num_dcurpos == 1) {
            ansd = "右上";
        } else if (num_dcurpos == 2) {
            ansd = "左下";
        } else if (num_dcurpos == 3) {
            ansd = "右下";
        }
        text_dcurpos.setText("カーソル位置\n指の" + ansd);
        text_dcurpos.setPosition(bt_dcurpos.getDefX() + bt_dcurpos.getWidth() / 2 - text_dcurpos.getWidth() / 2,
                bt_dcurpos.getDefY() + -text_dcurpos.getHeight() - 2);
    }

    // Turns the finger position into a start cell. An offset of 60 pixels per axis puts the
    // pointing point away from the finger, and the sprite is flipped to face it.
    private void UpdateDirectCursor() {
        float cx, cy;
        // offset of the cursor from the finger
        float px = -60, py = -60;

        // Mode 0 keeps the default (-60, -60), mode 1 uses (60, -60), mode 2 (-60, 60) and mode 3
        // (60, 60).
        if (num_dcurpos == 0) {
            py = -60;
            sp_dcur.setFlipped(false, false);
        } else if (num_dcurpos == 1) {
            px = 60;
            py = -60;
            sp_dcur.setFlipped(true, false);
        } else if (num_dcurpos == 2) {
            py = 60;
            sp_dcur.setFlipped(false, true);
        } else if (num_dcurpos == 3) {
            px = 60;
            py = 60;
            sp_dcur.setFlipped(true, true);
        }

        // Converts the scene point to grid pixels relative to sp_origmas and adds the offset.
        px = pos.x - sp_origmas.getDefX() + px;
        py = pos.y - sp_origmas.getDefY() + py;
        cx = px;
        cy = py;

        // Shifts the sprite so the pointing point is its top-left corner in mode 0, top-right in
        // mode 1, bottom-left in mode 2 and bottom-right in mode 3.
        if (num_dcurpos == 1) {
            cx -= sp_dcur.getWidth();
        } else if (num_dcurpos == 2) {
            cy -= sp_dcur.getHeight();
        } else if (num_dcurpos == 3) {
            cx -= sp_dcur.getWidth();
            cy -= sp_dcur.getHeight();
        }

        sp_dcur.setPosition(cx, cy);
        // Truncates to a cell and clamps to 0..31; for example a finger at grid pixel (200, 200)
        // in mode 0 gives (140, 140) and cell (9, 9).
        spx = (int) (px / bsize);
        spy = (int) (py / bsize);
        if (spx < 0) spx = 0;
        if (spx > 31) spx = 31;
        if (spy < 0) spy = 0;
        if (spy > 31) spy = 31;
    }

    // Switches to SET and shows the full set sheet over the grid. A new block starts as 1×1 but
    // keeps the last start cell, layer and color; a re-edit passes false to keep the loaded size.
    private void OpenSetSheet(boolean isNewSet) {
        phase = PHASE.SET;
        sheet_color.setVisible(false);
        sheet_mainBts.setVisible(false);
        sheet_Set.setVisible(true);
        sheet_Set.setColor(0.3f, 0.6f, 0.3f);
        rect_cursor.setVisible(true);

        if (isNewSet) {
            //最初から
            spw = 1;
            sph = 1;
        }
        text_setMain.setText("ブロックのセット");
        text_setMain.setPosition(sheet_Set.getWidth() / 2 - text_setMain.getWidth() / 2, 10);

        text_set_spw.setVisible(true);
        curl_spw.setVisible(true);
        curr_spw.setVisible(true);
        text_set_sph.setVisible(true);
        curl_sph.setVisible(true);
        curr_sph.setVisible(true);
        text_set_color.setVisible(true);
        curl_scl.setVisible(true);
        curr_scl.setVisible(true);
        text_set_layer.setVisible(true);
        curl_sly.setVisible(true);
        curr_sly.setVisible(true);
        rect_setcolor_sample.setVisible(true);
        bt_set_ok.setText("ここに\nセット");
        // OK is re-enabled because search mode may have left it darkened.
        bt_set_ok.setBindColor_Reset();

        if (directmode) {
            sp_dcur.setVisible(true);
        }

        UpdateSetSheet();
    }

    // Returns to the main phase, hides the set sheet, cursor and finger cursor, and recounts free
    // slots so the set button's state is current.
    private void CloseSetSheet() {
        phase = PHASE.MAIN;
        sheet_Set.setVisible(false);
        rect_cursor.setVisible(false);
        UpdateBlockNum();
        sheet_color.setVisible(true);
        sheet_mainBts.setVisible(true);
        sp_dcur.setVisible(false);
    }

    // Enters search mode on the set sheet with a blue tint. Only X and Y stay visible, and OK
    // starts darkened until UpdateSetSheet finds a block starting at the cursor.
    private void OpenEditSelect() {
        phase = PHASE.SEARCH;
        sheet_color.setVisible(false);
        sheet_mainBts.setVisible(false);
        sheet_Set.setVisible(true);
        sheet_Set.setColor(0.3f, 0.3f, 0.6f);
        text_setMain.setText("再編集するブロック選択");
        text_setMain.setPosition(sheet_Set.getWidth() / 2 - text_setMain.getWidth() / 2, 10);
        rect_cursor.setVisible(true);
        spw = 1;
        sph = 1;

        text_set_spw.setVisible(false);
        curl_spw.setVisible(false);
        curr_spw.setVisible(false);
        text_set_sph.setVisible(false);
        curl_sph.setVisible(false);
        curr_sph.setVisible(false);
        text_set_color.setVisible(false);
        curl_scl.setVisible(false);
        curr_scl.setVisible(false);
        text_set_layer.setVisible(false);
        curl_sly.setVisible(false);
        curr_sly.setVisible(false);
        rect_setcolor_sample.setVisible(false);

        if (directmode) {
            sp_dcur.setVisible(true);
        }

        bt_set_ok.setText("これを\n再編集");
        bt_set_ok.setBindColor_Dark();

        UpdateSetSheet();
    }

    // Returns false only when a visible block starts at (px, py); a cell covered by a block that
    // starts elsewhere still counts as empty.
    public boolean isMasuEmpty(int px, int py) {
        for (OneBlock ptr : obs) {
            if (ptr.vis == false) continue;
            if (ptr.sx != px) continue;
            if (ptr.sy != py) continue;

            return false;
        }
        return true;
    }

    // Copies every slot into its rectangle and start marker: used slots get size, position, layer
    // z and palette color, and free ones are shrunk, hidden and stop flashing.
    public void RedrawBlocks() {
        for (int ptr = 0; ptr < obs.length; ++ptr) {
            if (obs[ptr].vis) {
                rect_blocks[ptr].setVisible(true);
                // The block's layer becomes its z index, so higher layers draw on top after
                // sortChildren at the end.
                rect_blocks[ptr].setZIndex(obs[ptr].layer);
                rect_blocks[ptr].setColor(colors_block[obs[ptr].colornum]);
                rect_blocks[ptr].setWidth(obs[ptr].bw * bsize);
                rect_blocks[ptr].setHeight(obs[ptr].bh * bsize);
                rect_blocks[ptr].setPosition(obs[ptr].sx * bsize, obs[ptr].sy * bsize);
                rect_startpos[ptr].setPosition(obs[ptr].sx * bsize, obs[ptr].sy * bsize);
                rect_startpos[ptr].setVisible(true);
                // With flashing on, another fade loop is registered on each call; with it off the
                // marker is left visible at alpha 0.
                if (isStartFlash) {
                    rect_startpos[ptr].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                            new AlphaModifier(1.0f, 0.7f, 0.0f),
                            new AlphaModifier(1.0f, 0.0f, 0.7f))));
                } else {
                    rect_startpos[ptr].setColor(1, 0, 0, 0);
                }
            } else {
                rect_blocks[ptr].setSize(1, 1);
                rect_blocks[ptr].setVisible(false);
                rect_startpos[ptr].clearEntityModifiers();
                rect_startpos[ptr].setVisible(false);
            }
        }

        // Applies the new layer z indexes among the grid's children.
        sp_origmas.sortChildren();

    }

    // Reads the current house's tile flag; when it is on, the label shows on and the button is
    // darkened, otherwise the button is reset.
    private void UpdateTileOnOff() {
        String tot = "オフ";
        bt_tileOnOff.setBindColor_Reset();
        if (pd.getNowHouseData().isActOrig()) {
            tot = "オン";
            bt_tileOnOff.setBindColor_Dark();
        }
        text_tileOnOff.setText("タイル：" + tot);
        text_tileOnOff.setPosition(bt_tileOnOff.getDefX() + bt_tileOnOff.getWidth() / 2 - text_tileOnOff.getWidth() / 2,
                bt_tileOnOff.getDefY() - 2 - text_tileOnOff.getHeight());
    }

    // Paints the preview sheet with the background color and centres the size label, the csize
    // value and its arrows, 70 pixels either side, around x 100.
    private void UpdateCompleteSize() {
        sheet_complete.setColor(color_back);
        text_complete_size_main.setPosition(100 - text_complete_size_main.getWidth() / 2, 480);
        text_complete_size_num.setText("" + csize);
        text_complete_size_num.setPosition(100 - text_complete_size_num.getWidth() / 2, 520);
        curl_csize.setPosition(text_complete_size_num.getDefX() + text_complete_size_num.getWidth() / 2 - 70 - curl_csize.getWidth() / 2,
                text_complete_size_num.getDefY() + text_complete_size_num.getHeight() / 2 - curl_csize.getHeight() / 2);
        curr_csize.setPosition(text_complete_size_num.getDefX() + text_complete_size_num.getWidth() / 2 + 70 - curr_csize.getWidth() / 2,
                text_complete_size_num.getDefY() + text_complete_size_num.getHeight() / 2 - curr_csize.getHeight() / 2);
    }

    // Draws the preview at csize pixels per cell, centred on (500, 300). With csize 5 the 160
    // pixel grid starts at (420, 220), so a block at column 3 is at x 435.
    public void UpdateDrawCompleteBlocks() {
        for (int ptr = 0; ptr < obs.length; ++ptr) {
            if (obs[ptr].vis) {
                block_complete[ptr].setVisible(true);
                block_complete[ptr].setZIndex(obs[ptr].layer);
                block_complete[ptr].setColor(colors_block[obs[ptr].colornum]);
                block_complete[ptr].setWidth(obs[ptr].bw * csize);
                block_complete[ptr].setHeight(obs[ptr].bh * csize);
                block_complete[ptr].setPosition(500 - csize * 32 / 2 + obs[ptr].sx * csize,
                        300 - csize * 32 / 2 + obs[ptr].sy * csize);
            } else {
                block_complete[ptr].setSize(1, 1);
                block_complete[ptr].setVisible(false);
            }
        }

        sheet_complete.sortChildren();
    }

    // Counts free slots and shows the count above the set button, darkening the button when no
    // slot is free.
    private void UpdateBlockNum() {
        int counter = 0;
        for (OneBlock ob : obs) {
            if (ob.vis == false) ++counter;
        }
        text_blocknum.setText("残り" + counter);
        text_blocknum.setPosition(bt_set.getDefX() + bt_set.getWidth() / 2 - text_blocknum.getWidth() / 2, bt_set.getDefY() - 2 - text_blocknum.getHeight());
        bt_set.setBindColor_Dark();
        if (counter > 0) {
            bt_set.setBindColor_Reset();
        }
    }

    // Each phase selects which controls onSceneTouchEvent checks on press and release.
    private enum PHASE {
        WAIT, MAIN, MOVE, COLORCHANGE, SET, SEARCH,
        TILEONOFFCHECK, BACKCHECK, COMPELETECHECK, RESULT, ALLDELETE, HOWTO, COPYCHECK, PASTECHECK
    }

    // Each constant gives the name used with getSprite, the asset path and whether it is loaded;
    // the constructor registers the ones that load.
    private enum TXS {
        bt_twitter {
            @Override
            public String getCode() {
                return "common/bt_remikari_twitter";
            }

            @Override
            public String getName() {
                return "bt_twitter";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        sp_origmas {
            @Override
            public String getCode() {
                return "origtile/sp_origmas";
            }

            @Override
            public String getName() {
                return "sp_origmas";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        sp_gnum_ver {
            @Override
            public String getCode() {
                return "origtile/sp_gnum_ver";
            }

            @Override
            public String getName() {
                return "sp_gnum_ver";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        sp_gnum_hor {
            @Override
            public String getCode() {
                return "origtile/sp_gnum_hor";
            }

            @Override
            public String getName() {
                return "sp_gnum_hor";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        sp_dcur {
            @Override
            public String getCode() {
                return "origtile/sp_dcur";
            }

            @Override
            public String getName() {
                return "sp_dcur";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        cur_minus {
            @Override
            public String getCode() {
                return "origtile/cur_minus";
            }

            @Override
            public String getName() {
                return "cur_minus";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },
        cur_plus {
            @Override
            public String getCode() {
                return "origtile/cur_plus";
            }

            @Override
            public String getName() {
                return "cur_plus";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        };

        abstract public String getCode();

        abstract public String getName();

        abstract public boolean isLoad();
    }

    // Tiled button textures registered in the constructor; prepare looks up "bt_mini_set", the
    // name that bt_middle_set registers.
    private enum TLTXS {
        bt_default_set {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_default_set","common/bt_default_set", new Intint(3,2));
            }
        },
        bt_middle_set {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_mini_set","common/bt_mini_set", new Intint(3,2));
            }
        };
        abstract public DefineAnimatedSpriteBase getDas();
    }

    // One block slot: start cell, size in cells, layer, palette index and whether it is in use.
    private class OneBlock {
        public int sx, sy;
        public int bw, bh;
        public int layer;
        public int colornum;
        public boolean vis;

        public OneBlock() {
            reset();
        }

        /**
         * Free-slot state: hidden, 1×1 at cell (0,0), layer 0 and color 0, the same values that
         * delete-all and paste start from.
         */
        public void reset() {
            sx = 0;
            sy = 0;
            bw = 1;
            bh = 1;
            layer = 0;
            colornum = 0;
            vis = false;
        }
    }
}
