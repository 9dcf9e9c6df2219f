/*
 * Runs the house-decorating scene: items from the bag are placed, moved, flipped, layered or put
 * away over a scrolling background, along with the sp_remilia sprite, and each change is written
 * back into pd's current house data. The phase field sends each touch to one set of on-screen
 * sheets (main bar, placement bar, fit-mode picker, object list, tools). editmode says whether
 * EditSpriteLink is a new item, a saved object or sp_remilia. prepare builds every sheet once and
 * later code only toggles their visibility. Light sprites and wall shadows are rebuilt from saved
 * positions by deleteAllLights followed by setAllLights.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class HouseScene_backup extends BaseScene {
	/**
	 * Selects the input branch that onSceneTouchEvent takes. WAIT matches no branch, so touches
	 * are ignored during the exit fade. ITEMSELECT and LISTTITLES pass touches to ilc, which owns
	 * those lists. FITMODESELECT shows the 3x3 fit picker over the placement bar.
	 */
	private enum PHASE {
		WAIT, MAIN, SETOBJ, ITEMSELECT, FITMODESELECT, LISTOBJECTS, TOOL, LISTTITLES
	};

	private PHASE phase;

	// 背景画像
	private ParallaxBackground plb;
	/**
	 * One sprite per BACKGROUNDS entry, indexed by the house's background number and cut from the
	 * bg_set tile with the same index. setHouseBegin and the background tool hide all of them and
	 * then show one.
	 */
	private Sprite[] backgrounds = new Sprite[BACKGROUNDS.values().length];
	/**
	 * Frame counter fed to the parallax background. It rises by one per update no matter what
	 * pSecondsElapsed is, so the scroll speed follows the frame rate.
	 */
	private int count_plb;
	private Rectangle groundunder; // 床部分
	private Sprite sheet_under; // 、ベース画像

	// ゲーム内に必要な設定データ ///////////////////////////////////////////////////////////////////
	private Entity sheet_main; // メインシート
	private BTTextSprite bt_main_set, bt_main_list, bt_main_remilia, bt_main_tool, bt_main_return; // ボタン等
	private BTsprite bt_share;
	/**
	 * True after the tool's hide option. sheet_main then stays invisible, and only a tap with y of
	 * 520 or more brings it back.
	 */
	private boolean isMenuHide;

	private Entity sheet_setobj; // アイテムセットシート
	private BTTextSprite bt_setobj_ok, bt_setobj_cancel, bt_setobj_simau; // ボタン等
	private BTsprite bt_dirchange;
	/**
	 * When on, confirming a new item in NEWSET mode spawns another copy of the same item right
	 * away, as long as the bag still has one.
	 */
	private boolean isContinuousSet;
	private Text text_continuousSet;
	/**
	 * Depth layer from 0 to 9; the arrow buttons wrap it. Sprites use z-index layer*3+10, so layer
	 * 2 gives 16. Lights use +2 and wall shadows sit 2 below their block, which keeps both between
	 * neighbouring layers.
	 */
	private int layerNumber;

	/**
	 * Child tags that mark scene children as placed objects, light sprites or shadow rectangles.
	 * Counting, listing, resetting and light removal find them by walking getChildByIndex, with no
	 * separate lists.
	 */
	private final int TAG_OBJECT = 10;
	private final int TAG_LIGHT = 20;
	private final int TAG_SHADOW = 30;

	private Sprite[] bt_grids = new Sprite[3]; // グリッド：0なし,1 100x100,2 50x50
	private Text text_setobj_grid, text_setobj_fit; // グリッド,フィットコンフィグ（情報表示）
	private Text text_setobj_layer; // テキスト
	private BTsprite cur_setobj_deep_l, cur_setobj_deep_r; // カーソルsp
	/**
	 * Ordinal order matches the bt_grids indices, and the touch loop picks values()[i]: NONE is 0,
	 * BIG is 1 and shows the 100-pixel grid, SMALL is 2 and shows the 50-pixel grid.
	 */
	private enum GRIDVIEWMODE {NONE, BIG, SMALL};
	private GRIDVIEWMODE gridviewmode;
	private Text text_fitmodeselect;
	private Sprite[] bt_fit = new Sprite[2]; // フィットボタン：0NONE,1 ON

	private Rectangle sheet_fitmode;
	private Text[] text_fitmode_name=new Text[9];
	private Text text_fitmode_info;
	private BTTextSprite bt_fitmode_back;
	private BTsprite[] bt_fitmodes=new BTsprite[9];
	private BTTextSprite bt_fitmodeselect;
	
	/**
	 * Nine snap anchors that adjustObject uses when fitting to a grid cell. Declaration order runs
	 * row by row over the 3x3 picker and matches bt_fitmode tile i, because selection uses
	 * FITMODE.values()[i].
	 */
	private enum FITMODE {
		LEFTUP {
			@Override
			public String getName() {
				 return "左上フィット";
			}
		},UP {
			@Override
			public String getName() {
				return "上固定";
			}
		},RIGHTUP {
			@Override
			public String getName() {
				return "右上フィット";
			}
		},LEFT {
			@Override
			public String getName() {
				return "左固定";
			}
		},CENTER {
			@Override
			public String getName() {
				return "中央";
			}
		},RIGHT {
			@Override
			public String getName() {
				return "右固定";
			}
		},LEFTDOWN {
			@Override
			public String getName() {
				return "左下フィット";
			}
		},DOWN {
			@Override
			public String getName() {
				return "下固定";
			}
		},RIGHTDOWN {
			@Override
			public String getName() {
				return "右下フィット";
			}
		};
		public abstract String getName();
	};

	/**
	 * Current anchor. It applies only when fitflag is true and a grid is shown.
	 */
	private FITMODE fitmode;

	private Entity sheet_listobjUnder; // シート
	private BTTextSprite bt_listobjUnder_decide, bt_listobjUnder_move, bt_listobjUnder_cancel,
			bt_listobjUnder_changeMode; // ボタン等
	/**
	 * When false, objects are picked from the paged text list. When true, the list window is
	 * hidden and the object under the tap is picked directly.
	 */
	private boolean listmode_direct;
	private Text text_listmode;

	private Sprite window_listObjects;
	private Sprite sp_grid_50, sp_grid_100;
	private Text[] text_listobjects = new Text[10];
	private Text text_page_listobjects;
	private Text text_listobjects_Allcount;
	private BTsprite cur_listobjects_l, cur_listobjects_r; // カーソルsp
	/**
	 * Zero-based page of ar_listobjs shown in the list window, with ten rows per page.
	 */
	private int page_list;
	/**
	 * Row 0 to 9 on the current page, or -1 for none. The list entry is ar_listobjs[page_list*10 +
	 * selectListCur], so page 1, row 3 is entry 13.
	 */
	private int selectListCur;
	/**
	 * Non-empty placed-object slots of the current house, rebuilt by set_listObjects. Each entry
	 * keeps its slot index in dtbNum so that edits can be written back to the same slot.
	 */
	private ArrayList<SetObjectClass> ar_listobjs;
	private AnimatedSprite sp_remilia;

	/**
	 * Last touch in the house area during SETOBJ. The value (-1,-1) means none, so the next tap
	 * cannot count as a repeat.
	 */
	private Intint preTouchPoint;
	/**
	 * Whether placement snaps to the grid using fitmode. Button index 1 of bt_fit turns it on and
	 * index 0 turns it off.
	 */
	private boolean fitflag;
	/**
	 * Pulsing marker that onManagedUpdate keeps centred on EditSpriteLink while phase is SETOBJ.
	 */
	private Sprite sp_objcur;
	private ItemListClass ilc;
	/**
	 * Sprite being moved during SETOBJ, or null when nothing is being edited.
	 */
	private Sprite EditSpriteLink;
	private Rectangle rect_tools;// ツール画面の下地
	private int selTitleNumber;// 設定ツールでタイトルを創る時の保存
	/**
	 * NEWSET is a fresh sprite from the bag. EDITING is a saved object chosen from the list.
	 * REMILIA is sp_remilia, whose third button cycles pose tiles instead of putting anything
	 * away.
	 */
	private enum EDITMODE {NEWSET, EDITING, REMILIA};
	private EDITMODE editmode;

	// ツール
	private TOOLPHASE toolphase;
	/**
	 * Which tool sub-sheet is open inside rect_tools while phase is TOOL. Each sub-sheet's back,
	 * cancel or OK button returns to MAIN.
	 */
	private enum TOOLPHASE {
		MAIN, RESET, HOUSECHANGE, HOUSENAME, BACKGROUND, HIDE
	};
	private BTTextSprite bt_tool_back;
	private Text text_tool_main;
	private Entity sheet_tool_main;
	private BTTextSprite bt_tool_reset, bt_tool_housechange, bt_tool_housename, bt_tool_background, bt_tool_light,
			bt_tool_hide;
	private Entity sheet_tool_reset;// リセット配置OK? 画面
	private Text text_tool_reset_info;
	private BTTextSprite bt_tool_reset_ok, bt_tool_reset_cancel;
	private Entity sheet_tool_housechange;// 家の変更画面
	private Text text_tool_housechange_main;
	private BTTextSprite[] bt_tool_housechange_houses = new BTTextSprite[4];
	private BTTextSprite bt_tool_housechange_back;
	private Entity sheet_tool_background;// 背景変更画面
	private Text text_tool_background_main;
	private BTTextSprite[] bt_tool_background_backgrounds = new BTTextSprite[BACKGROUNDS.values().length];
	private BTTextSprite bt_tool_background_back;

	private Entity sheet_tool_housename;// 家の名前を付ける画面
	private Text text_tool_housename_main, text_tool_housename_result;
	/**
	 * Working copy of the five title parts for the naming tool. Only the OK button commits it to
	 * the house, so cancel discards any edits.
	 */
	private String[] tmpTitleParts = new String[5];
	private Text[] text_title_name = new Text[5];
	private BTTextSprite bt_tool_housename_ok, bt_tool_housename_cancel;
	private BTTextSprite[] bt_title_set = new BTTextSprite[5], bt_title_empty = new BTTextSprite[5];

	private Text text_tool_housename;// 現在編集している家

	private Entity sheet_tool_hide;
	private Text text_tool_hide_info;
	private BTTextSprite bt_tool_hide_ok, bt_tool_hide_cancel;

	/**
	 * Single textures that the constructor registers under getName with asset code getCode.
	 * Entries whose isLoad is false or whose code is empty are skipped.
	 */
	private enum TXS {
		sp_grid_100 {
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
		},
		sp_grid_50 {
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
		},
		cur_l {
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
		sp_light {
			@Override
			public String getName() {
				return "sp_light";
			}

			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getCode() {
				return "house/sp_light";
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
		};
		public abstract String getName();

		public abstract boolean isLoad();

		public abstract String getCode();
	}

	/**
	 * Tiled textures whose definitions the constructor registers. The Intint in each is passed to
	 * DefineAnimatedSpriteBase as given, and later code picks tiles by index, such as
	 * bt_default_set 0 to 5.
	 */
	private enum TLTXS {
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));
			}
		},
		bt_mini_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_mini_set", "common/bt_mini_set", new Intint(3, 2));
			}
		},
		bt_middle_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));
			}
		},
		bt_grids {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_grids", "house/bt_grids", new Intint(2, 2));
			}
		},
		bt_fit {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_fit", "house/bt_fit", new Intint(2, 1));
			}
		},
		bt_fitmode {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_fitmode", "house/bt_fitmode", new Intint(3, 3));
			}
		},
		sp_remilia {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_remilia", "house/sp_remilia", new Intint(4, 2));
			}
		},
		bg_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bg_set", "house/bg_set", new Intint(2, 2));
			}
		};
		public abstract DefineAnimatedSpriteBase getDas();
	}

	/**
	 * Background choices. The ordinal equals the stored background number, the bg_set tile and the
	 * backgrounds array index, and getName supplies the tool labels.
	 */
	private enum BACKGROUNDS {
		MORNING {
			@Override
			public String getName() {
				return "昼";
			}
		},
		EVENING {
			@Override
			public String getName() {
				return "夕方";
			}
		},
		NINGHT {
			@Override
			public String getName() {
				return "夜";
			}
		};
		public abstract String getName();
	};

	/**
	 * User data attached to each placed-object sprite. ID is the item ID, used to return the item
	 * to the bag and to fill house slots. Every object created in this scene sets isGrid to false.
	 */
	public class UDClass {
		public UDClass() {
			ID = "";
			isGrid = false;
		}

		public UDClass(String mID, boolean misGrid) {
			ID = mID;
			isGrid = misGrid;
		}

		public String ID; // グリッドの場合は画像番号
		public boolean isGrid;
	}

	/**
	 * Only queues texture requests in arTR and arTTR. Sprites are built later, in prepare, by
	 * looking up these names.
	 */
	public HouseScene_backup(MultiSceneActivity managingActivity) {
		super(managingActivity);
		setBackground(new Background(0.3f, 0.3f, 0.3f));
		int i;
		for (i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad()) {
				if (!TXS.values()[i].getCode().isEmpty()) {
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}
		for (i = 0; i < TLTXS.values().length; i++) {
			if (TLTXS.values()[i].getDas() != null) {
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}

	}

	/**
	 * Builds every sprite, sheet and button once and restores the current house. ilc is created in
	 * plusLoadContents, so that must run before ilc.prepare() here. sp_remilia must be attached
	 * before setHouseBegin, which positions it. The final sortChildren calls turn the z-indices
	 * set here into draw order.
	 */
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();
		phase = PHASE.MAIN;
		plb = new ParallaxBackground(1.0f, 1.0f, 1.0f);
		count_plb = 0;
		for (int i = 0; i < backgrounds.length; i++) {
			// Tile i of bg_set becomes background i, so the tile order must follow BACKGROUNDS.
			backgrounds[i] = getSprite(getTiledTextureRegion("bg_set").getTextureRegion(i));
			backgrounds[i].setZIndex(0);
			backgrounds[i].setVisible(false);
			plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.1f, backgrounds[i]));
		}

		setBackground(plb);
		groundunder = getRectangle(1000, 100);
		groundunder.setPosition(0, 500);
		groundunder.setColor(0.3f, 0.3f, 0);
		groundunder.setZIndex(1);
		attachChild(groundunder);
		// The bar image sits on the HUD at y 520, just behind the button sheets (z 50 against 51).
		// The touch handler splits the screen at this same y of 520.
		sheet_under = getSprite("sp_houseunder");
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

		sheet_main = new Entity();
		sheet_main.setZIndex(51);
		sheet_main.setPosition(0, 520);
		myhud.attachChild(sheet_main);

		bt_main_set = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_set.setText("アイテム\nセット");
		bt_main_set.setPosition(10, 12);
		sheet_main.attachChild(bt_main_set);

		bt_main_list = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_list.setText("設置物\n一覧");
		bt_main_list.setPosition(180, 12);
		sheet_main.attachChild(bt_main_list);

		bt_main_remilia = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_remilia.setText("レミリアを\n配置");
		bt_main_remilia.setPosition(350, 12);
		sheet_main.attachChild(bt_main_remilia);

		bt_main_tool = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_tool.setText("ツール");
		bt_main_tool.setPosition(520, 12);
		sheet_main.attachChild(bt_main_tool);

		bt_main_return = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_main_return.setText("メニューに\nもどる");
		bt_main_return.setPosition(690, 12);
		sheet_main.attachChild(bt_main_return);

		bt_share = getBTsprite("bt_share");
		bt_share.setPosition(995 - bt_share.getWidth(), 12);
		sheet_main.attachChild(bt_share);

		// Sets the initial look of the set and share buttons from the house's object count and the
		// build type.
		setSheet_main(); // 条件分岐

		sheet_setobj = new Entity();
		sheet_setobj.setZIndex(51);
		sheet_setobj.setPosition(0, 520);
		sheet_setobj.setVisible(false);
		myhud.attachChild(sheet_setobj);

		bt_setobj_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_M25), false);
		bt_setobj_ok.setPosition(5, 10);
		bt_setobj_ok.setText("ここに\nセット");
		sheet_setobj.attachChild(bt_setobj_ok);

		bt_setobj_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M25), false);
		bt_setobj_cancel.setPosition(120, 10);
		bt_setobj_cancel.setText("やめる");
		sheet_setobj.attachChild(bt_setobj_cancel);

		bt_setobj_simau = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_M25), false);
		bt_setobj_simau.setPosition(235, 10);
		bt_setobj_simau.setText("しまう");
		sheet_setobj.attachChild(bt_setobj_simau);

		isContinuousSet = false;

		text_continuousSet = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_continuousSet.setText("オフ");
		text_continuousSet.setPosition(bt_setobj_simau.getX() + bt_setobj_simau.getWidth() / 2 - text_continuousSet
				.getWidth() / 2, 1);
		sheet_setobj.attachChild(text_continuousSet);

		cur_setobj_deep_l = getBTsprite("cur_l");
		// The layer arrows sit at x 340 and 450, on either side of text_setobj_layer, which is
		// centred at x 425.
		cur_setobj_deep_l.setPosition(340, 40 - cur_setobj_deep_l.getHeight() / 2);
		sheet_setobj.attachChild(cur_setobj_deep_l);
		cur_setobj_deep_r = getBTsprite("cur_l");
		cur_setobj_deep_r.setPosition(450, 40 - cur_setobj_deep_r.getHeight() / 2);
		cur_setobj_deep_r.setFlippedHorizontal(true);
		sheet_setobj.attachChild(cur_setobj_deep_r);
		text_setobj_layer = getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_setobj_layer.setText("レイヤー\n" + 0);
		text_setobj_layer.setPosition(425 - text_setobj_layer.getWidth() / 2, 40 - text_setobj_layer.getHeight() / 2);
		sheet_setobj.attachChild(text_setobj_layer);

		for (int i = 0; i < bt_grids.length; i++) {
			bt_grids[i] = getSprite(getTiledTextureRegion("bt_grids").getTextureRegion(i));
			// Grid buttons start at x 600 and sit 45 pixels apart. Index i maps to
			// GRIDVIEWMODE.values()[i].
			bt_grids[i].setPosition(600 + 45 * i, 32);
			sheet_setobj.attachChild(bt_grids[i]);
		}

		text_setobj_grid = getTEXT_C(gd.getFont(FONTS.FONT_M25), 10);
		text_setobj_grid.setText("グリッド");
		text_setobj_grid.setPosition(bt_grids[1].getX() + bt_grids[1].getWidth() / 2 - text_setobj_grid.getWidth() / 2,
				3);
		sheet_setobj.attachChild(text_setobj_grid);
		// Starts with no grid. updateGrid hides both overlays and greys every button except NONE.
		gridviewmode = GRIDVIEWMODE.NONE;
		updateGrid();

		for (int i = 0; i < bt_fit.length; i++) {
			bt_fit[i] = getSprite(getTiledTextureRegion("bt_fit").getTextureRegion(i));
			bt_fit[i].setPosition(770 + 45 * i, 32);
			sheet_setobj.attachChild(bt_fit[i]);
		}

		text_setobj_fit = getTEXT_C(gd.getFont(FONTS.FONT_M25), 10);
		text_setobj_fit.setText("フィット");
		text_setobj_fit.setPosition(bt_fit[0].getX() + bt_fit[0].getWidth() - text_setobj_fit.getWidth() / 2, 3);
		sheet_setobj.attachChild(text_setobj_fit);
		fitflag = false;
		// Fitting starts off with the top-left anchor. updateFit below keeps the fit-mode label
		// and picker button hidden until fitting is turned on.
		fitmode=FITMODE.LEFTUP;
		
		text_fitmodeselect= getTEXT_C(gd.getFont(FONTS.FONT_R20), 20);
		text_fitmodeselect.setText("中央");
		text_fitmodeselect.setVisible(false);
		text_fitmodeselect.setPosition(940-text_fitmodeselect.getWidth()/2, 1);
		sheet_setobj.attachChild(text_fitmodeselect);
		
		bt_fitmodeselect= getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_M25), false);
		bt_fitmodeselect.setText("フィット\nモード");
		bt_fitmodeselect.setPosition(940-bt_fitmodeselect.getWidth()/2, 21);
		bt_fitmodeselect.setVisible(false);
		sheet_setobj.attachChild(bt_fitmodeselect);
		
		updateFit();

		bt_dirchange = getBTsprite("bt_dirchange");
		bt_dirchange.setPosition(520, 7);
		sheet_setobj.attachChild(bt_dirchange);
		
		//フィットモード選択シート
		sheet_fitmode= getRectangle(1000, 600);
		sheet_fitmode.setColor(0, 0, 0, 0.8f);
		sheet_fitmode.setZIndex(80);
		sheet_fitmode.setVisible(false);
		myhud.attachChild(sheet_fitmode);
		
		text_fitmode_info= getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_fitmode_info.setText("グリッドに対してアイテムを\nフィットさせる位置を選択してください");
		text_fitmode_info.setPosition(500-text_fitmode_info.getWidth()/2, 5);
		sheet_fitmode.attachChild(text_fitmode_info);
		
		bt_fitmode_back= getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_fitmode_back.setText("もどる");
		bt_fitmode_back.setPosition(500-bt_fitmode_back.getWidth()/2, 530);
		sheet_fitmode.attachChild(bt_fitmode_back);

		for(int i=0;i<text_fitmode_name.length;i++){
			text_fitmode_name[i]=getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
			text_fitmode_name[i].setText(FITMODE.values()[i].getName());
			// 3x3 layout: column i%3 is centred at x 200, 500 or 800, and row i/3 sits at y 70,
			// 220 or 370. For example, i=5 (RIGHT) is column 2, row 1, at x 800, y 220. The
			// matching bt_fitmode button goes 30 pixels below its name.
			text_fitmode_name[i].setPosition(i%3*300+200-text_fitmode_name[i].getWidth()/2, i/3*150+70);
			sheet_fitmode.attachChild(text_fitmode_name[i]);
			
			bt_fitmodes[i]= getBTsprite(getTiledTextureRegion("bt_fitmode").getTextureRegion(i));
			bt_fitmodes[i].setPosition(text_fitmode_name[i].getX()+text_fitmode_name[i].getWidth()/2-bt_fitmodes[i].getWidth()/2,text_fitmode_name[i].getY()+30);
			sheet_fitmode.attachChild(bt_fitmodes[i]);
		}
		
		
		window_listObjects = getSprite("window_300");
		window_listObjects.setPosition(700, 0);
		window_listObjects.setVisible(false);
		window_listObjects.setZIndex(80);
		myhud.attachChild(window_listObjects);

		// Ten reusable rows. Their count is the page size in every list index calculation below.
		for (int i = 0; i < text_listobjects.length; i++) {
			text_listobjects[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
			text_listobjects[i].setPosition(20, 20 + 40 * i);
			text_listobjects[i].setText("テスト");
			window_listObjects.attachChild(text_listobjects[i]);
		}

		page_list = 0;
		text_page_listobjects = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_page_listobjects.setText("ページ 1/1");
		text_page_listobjects.setPosition(window_listObjects.getWidth() / 2 - text_page_listobjects.getWidth() / 2,
				window_listObjects.getHeight() - 80);
		window_listObjects.attachChild(text_page_listobjects);

		cur_listobjects_l = getBTsprite("cur_mini_l");
		cur_listobjects_l.setPosition(10, text_page_listobjects.getY() + text_page_listobjects.getHeight() / 2
				- cur_listobjects_l.getHeight() / 2);
		window_listObjects.attachChild(cur_listobjects_l);
		cur_listobjects_r = getBTsprite("cur_mini_l");
		cur_listobjects_r.setFlippedHorizontal(true);
		cur_listobjects_r.setPosition(window_listObjects.getWidth() - 10 - cur_listobjects_r.getWidth(),
				text_page_listobjects.getY() + text_page_listobjects.getHeight() / 2 - cur_listobjects_r.getHeight()
						/ 2);
		window_listObjects.attachChild(cur_listobjects_r);

		text_listobjects_Allcount = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_listobjects_Allcount.setText("オブジェクト数：10");
		text_listobjects_Allcount.setPosition(window_listObjects.getWidth() / 2 - text_listobjects_Allcount.getWidth()
				/ 2, window_listObjects.getHeight() - 10 - text_listobjects_Allcount.getHeight());
		window_listObjects.attachChild(text_listobjects_Allcount);

		selectListCur = -1;
		ar_listobjs = new ArrayList<SetObjectClass>();

		sheet_listobjUnder = new Entity();
		sheet_listobjUnder.setZIndex(51);
		sheet_listobjUnder.setPosition(0, 520);
		sheet_listobjUnder.setVisible(false);
		myhud.attachChild(sheet_listobjUnder);

		bt_listobjUnder_decide = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_decide.setText("これを\n再配置する");
		bt_listobjUnder_decide.setPosition(10, 12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_decide);

		bt_listobjUnder_move = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_move.setText("リスト位置\n移動");
		bt_listobjUnder_move.setPosition(350, 12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_move);

		bt_listobjUnder_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_cancel.setText("とじる");
		bt_listobjUnder_cancel.setPosition(180, 12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_cancel);

		bt_listobjUnder_changeMode = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_R25), false);
		bt_listobjUnder_changeMode.setText("モード\n変更");
		bt_listobjUnder_changeMode.setPosition(520, 12);
		sheet_listobjUnder.attachChild(bt_listobjUnder_changeMode);
		listmode_direct = false;

		text_listmode = getTEXT_C(gd.getFont(FONTS.FONT_R25), 20);
		text_listmode.setText("モード：リスト選択");
		text_listmode.setPosition(700, 26);
		sheet_listobjUnder.attachChild(text_listmode);

		// New items start on layer 2, which is z-index 16.
		layerNumber = 2;
		EditSpriteLink = null;
		editmode = EDITMODE.NEWSET;
		ilc.prepare();

		sp_remilia = getAnimatedSprite("sp_remilia");
		attachChild(sp_remilia);

		// (-1,-1) means there was no previous tap, so the first tap in SETOBJ moves the sprite
		// rather than confirming.
		preTouchPoint = new Intint(-1, -1);

		// Creates sprites for every saved object, then positions sp_remilia and applies the lights
		// and background of the current house.
		setHouseBegin(); //初期について

		sp_objcur = getSprite("sp_objcur");
		sp_objcur.setZIndex(100);
		// The marker pulses without end: over one second its alpha falls from 1 to 0 while its
		// scale grows from 1 to 1.2, then it restarts.
		sp_objcur.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new AlphaModifier(1f, 1, 0),
				new ScaleModifier(1, 1, 1.2f))));

		sp_objcur.setVisible(false);
		attachChild(sp_objcur);

		toolphase = TOOLPHASE.MAIN;
		rect_tools = getRectangle(1000, 600);
		rect_tools.setColor(0, 0, 0, 0.8f);
		rect_tools.setVisible(false);
		rect_tools.setZIndex(80);
		myhud.attachChild(rect_tools);

		sheet_tool_main = new Entity();
		rect_tools.attachChild(sheet_tool_main);

		bt_tool_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_back.setText("とじる");
		bt_tool_back.setPosition(500 - bt_tool_back.getWidth() / 2, 520);
		sheet_tool_main.attachChild(bt_tool_back);

		text_tool_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		text_tool_main.setText("行う処理を選択してください");
		text_tool_main.setPosition(500 - text_tool_main.getWidth() / 2, 10);
		sheet_tool_main.attachChild(text_tool_main);

		text_tool_housename = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		String tstr = "オン";
		// The header shows the house name and whether lighting is on. The same text is rebuilt
		// after a light toggle, a house change and a rename.
		if (!pd.getNowHouseData().isAdmitLight()) {
			tstr = "オフ";
		}
		text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + tstr);
		text_tool_housename.setPosition(500 - text_tool_housename.getWidth() / 2, 40);
		sheet_tool_main.attachChild(text_tool_housename);

		bt_tool_reset = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_reset.setText("全てしまう");
		bt_tool_reset.setPosition(300 - bt_tool_reset.getWidth() / 2, 120);
		sheet_tool_main.attachChild(bt_tool_reset);

		bt_tool_housechange = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_housechange.setText("ハウスセットの\n変更");
		bt_tool_housechange.setPosition(700 - bt_tool_housechange.getWidth() / 2, 120);
		sheet_tool_main.attachChild(bt_tool_housechange);

		bt_tool_housename = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_housename.setText("家に名前を\n付ける");
		bt_tool_housename.setPosition(300 - bt_tool_housename.getWidth() / 2, 250);
		sheet_tool_main.attachChild(bt_tool_housename);

		bt_tool_background = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(3),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_background.setText("背景を\n変更する");
		bt_tool_background.setPosition(700 - bt_tool_background.getWidth() / 2, 250);
		sheet_tool_main.attachChild(bt_tool_background);

		bt_tool_light = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(4),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_light.setText("光源のオンオフ\n切り替え");
		bt_tool_light.setPosition(300 - bt_tool_light.getWidth() / 2, 380);
		sheet_tool_main.attachChild(bt_tool_light);

		bt_tool_hide = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(5),
				gd.getFont(FONTS.FONT_R25), false);
		bt_tool_hide.setText("メニューを一時\n非表示にする");
		bt_tool_hide.setPosition(700 - bt_tool_hide.getWidth() / 2, 380);
		sheet_tool_main.attachChild(bt_tool_hide);

		sheet_tool_reset = new Entity();
		sheet_tool_reset.setVisible(false);
		rect_tools.attachChild(sheet_tool_reset);

		text_tool_reset_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_reset_info.setText("現在セットされているすべてのオブジェクトをしまいます。\nよろしいですか？");
		text_tool_reset_info.setPosition(500 - text_tool_reset_info.getWidth() / 2, 60);
		sheet_tool_reset.attachChild(text_tool_reset_info);

		bt_tool_reset_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_reset_ok.setText("OK");
		bt_tool_reset_ok.setPosition(300 - bt_tool_reset_ok.getWidth() / 2, 300);
		sheet_tool_reset.attachChild(bt_tool_reset_ok);

		bt_tool_reset_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_reset_cancel.setText("やめとく");
		bt_tool_reset_cancel.setPosition(700 - bt_tool_reset_cancel.getWidth() / 2, 300);
		sheet_tool_reset.attachChild(bt_tool_reset_cancel);

		sheet_tool_housechange = new Entity();
		sheet_tool_housechange.setVisible(false);
		rect_tools.attachChild(sheet_tool_housechange);

		text_tool_housechange_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_housechange_main.setText("編集する家を変更できます。家は4つまで保存することができます（保存は自動です）\n"
				+ "現在編集中の家名：「" + pd.getNowHouseData().getHouseName() + "」");
		text_tool_housechange_main.setPosition(500 - text_tool_housechange_main.getWidth() / 2, 10);
		sheet_tool_housechange.attachChild(text_tool_housechange_main);

		for (int i = 0; i < bt_tool_housechange_houses.length; i++) {
			bt_tool_housechange_houses[i] = getBTTextSprite_C("bt_longer", gd.getFont(FONTS.FONT_R25), false);
			// One button per saved house slot, labelled with that house's name. The four buttons
			// index pd.getMyHouseData() from 0 to 3.
			bt_tool_housechange_houses[i].setText(pd.getMyHouseData()[i].getHouseName());
			bt_tool_housechange_houses[i].setPosition(500 - bt_tool_housechange_houses[i].getWidth() / 2, 90 + 90 * i);
			sheet_tool_housechange.attachChild(bt_tool_housechange_houses[i]);
		}
		bt_tool_housechange_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housechange_back.setText("とじる");
		bt_tool_housechange_back.setPosition(500 - bt_tool_housechange_back.getWidth() / 2, 500);
		sheet_tool_housechange.attachChild(bt_tool_housechange_back);

		sheet_tool_background = new Entity();
		sheet_tool_background.setVisible(false);
		rect_tools.attachChild(sheet_tool_background);

		text_tool_background_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
		// The label uses the stored background number as an index into BACKGROUNDS, so that number
		// must be 0 to 2.
		text_tool_background_main.setText("背景を変更できます。\n"
				+ "現在の背景："
				+ BACKGROUNDS.values()[pd.getNowHouseData().getBackgroundNumber()].getName());
		text_tool_background_main.setPosition(500 - text_tool_background_main.getWidth() / 2, 10);
		sheet_tool_background.attachChild(text_tool_background_main);

		for (int i = 0; i < bt_tool_background_backgrounds.length; i++) {
			bt_tool_background_backgrounds[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set")
					.getTextureRegion(i + 1), gd.getFont(FONTS.FONT_R25), false);
			bt_tool_background_backgrounds[i].setText(BACKGROUNDS.values()[i].getName());
			// Two columns centred at x 300 and 700, with rows 100 apart starting at y 150. Index 2
			// lands at x 300, y 250.
			bt_tool_background_backgrounds[i].setPosition(i % 2 * 400 + 300
					- bt_tool_background_backgrounds[i].getWidth() / 2, i / 2 * 100 + 150);
			sheet_tool_background.attachChild(bt_tool_background_backgrounds[i]);
		}

		bt_tool_background_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_background_back.setText("とじる");
		bt_tool_background_back.setPosition(500 - bt_tool_background_back.getWidth() / 2, 500);
		sheet_tool_background.attachChild(bt_tool_background_back);

		sheet_tool_housename = new Entity();
		sheet_tool_housename.setVisible(false);
		rect_tools.attachChild(sheet_tool_housename);

		text_tool_housename_main = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_housename_main.setText("称号を使って家に名前を付けられます。\n最大5つの称号を組み合わせオリジナルの名前を付けましょう。\n特定の個所を空白にすることも可能です。");
		text_tool_housename_main.setPosition(500 - text_tool_housename_main.getWidth() / 2, 10);
		sheet_tool_housename.attachChild(text_tool_housename_main);

		// Parts start empty. The saved parts are copied in each time the naming tool opens.
		for (int i = 0; i < tmpTitleParts.length; i++) {
			tmpTitleParts[i] = "";
		}

		text_tool_housename_result = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_tool_housename_result.setText("");
		text_tool_housename_result.setPosition(500 - text_tool_housename_result.getWidth() / 2, 430);
		sheet_tool_housename.attachChild(text_tool_housename_result);

		bt_tool_housename_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housename_ok.setText("OK");
		bt_tool_housename_ok.setPosition(300 - bt_tool_housename_ok.getWidth() / 2, 520);
		sheet_tool_housename.attachChild(bt_tool_housename_ok);

		bt_tool_housename_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_housename_cancel.setText("やめる");
		bt_tool_housename_cancel.setPosition(700 - bt_tool_housename_cancel.getWidth() / 2, 520);
		sheet_tool_housename.attachChild(bt_tool_housename_cancel);

		selTitleNumber = 0;

		for (int i = 0; i < text_title_name.length; i++) {
			text_title_name[i] = getTEXT_C(gd.getFont(FONTS.FONT_R25), 30);
			text_title_name[i].setText("テスト");
			// Three names per row, so index 3 is column 0, row 1, centred at x 200, y 280. Below
			// each name, a set button sits 60 pixels left of its centre and an empty button 60
			// pixels right.
			text_title_name[i].setPosition(i % 3 * 300 + 200 - text_title_name[i].getWidth() / 2, i / 3 * 160 + 120);
			sheet_tool_housename.attachChild(text_title_name[i]);

			bt_title_set[i] = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(2),
					gd.getFont(FONTS.FONT_M25), false);
			bt_title_set[i].setText("セット");
			bt_title_set[i].setPosition(text_title_name[i].getX() + text_title_name[i].getWidth() / 2 - 60
					- bt_title_set[i].getWidth() / 2, text_title_name[i].getY() + text_title_name[i].getHeight() + 20);
			sheet_tool_housename.attachChild(bt_title_set[i]);

			bt_title_empty[i] = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(0),
					gd.getFont(FONTS.FONT_M25), false);
			bt_title_empty[i].setText("なし");
			bt_title_empty[i].setPosition(text_title_name[i].getX() + text_title_name[i].getWidth() / 2 + 60
					- bt_title_empty[i].getWidth() / 2, text_title_name[i].getY() + text_title_name[i].getHeight() + 20);
			sheet_tool_housename.attachChild(bt_title_empty[i]);
		}
		sheet_tool_hide = new Entity();
		sheet_tool_hide.setVisible(false);
		rect_tools.attachChild(sheet_tool_hide);

		text_tool_hide_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
		text_tool_hide_info.setText("一時的に下部のメニューを非表示にします。\nスクリーンショットを取るときなどにご利用ください。\n"
				+ "下部の何もない場所をタッチすると\n再びメニューが表示され、操作できるようになります。");
		text_tool_hide_info.setPosition(500 - text_tool_hide_info.getWidth() / 2, 60);
		sheet_tool_hide.attachChild(text_tool_hide_info);

		bt_tool_hide_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_hide_ok.setText("OK");
		bt_tool_hide_ok.setPosition(300 - bt_tool_hide_ok.getWidth() / 2, 300);
		sheet_tool_hide.attachChild(bt_tool_hide_ok);

		bt_tool_hide_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30), false);
		bt_tool_hide_cancel.setText("やめとく");
		bt_tool_hide_cancel.setPosition(700 - bt_tool_hide_cancel.getWidth() / 2, 300);
		sheet_tool_hide.attachChild(bt_tool_hide_cancel);

		isMenuHide = false;

		// Turns all the z-indices assigned above into draw order, in both the scene and the HUD.
		this.sortChildren();
		myhud.sortChildren();
	}

	/**************************************************************************************************/
	@Override
	public void plusLoadContents() {
		// Created here so that prepare can call ilc.prepare(). The null argument is passed as
		// given.
		ilc = new ItemListClass(this, null);
	}

	@Override
	public void plusEndSceneRelease() {
		print("endscene");
	}

	/**
	 * On key-down, the back key calls ma.GameFinish() in any phase. The method returns false in
	 * every case.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (pKeyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				ma.GameFinish();
			}
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The background counter advances here once per frame.
		count_plb++;
		plb.setParallaxValue(count_plb);
		// The marker is shown only during placement and follows the centre of EditSpriteLink. When
		// EditSpriteLink is null, the marker stays where it was last placed.
		if (phase == PHASE.SETOBJ) {
			if (!sp_objcur.isVisible()) {
				sp_objcur.setVisible(true);
			}
			if (EditSpriteLink != null) {
				sp_objcur.setPosition(
						EditSpriteLink.getX() + EditSpriteLink.getWidth() / 2 - sp_objcur.getWidth() / 2,
						EditSpriteLink.getY() + EditSpriteLink.getHeight() / 2 - sp_objcur.getHeight() / 2);
			}
		} else {
			if (sp_objcur.isVisible()) {
				sp_objcur.setVisible(false);
			}
		}

		this.batchDetLoop();

	}

	/********************************************************/

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// Handles one touch according to phase. First, any action during ITEMSELECT or LISTTITLES
		// goes to ilc. Then buttons get checkTouch on ACTION_DOWN, drags in the house area move
		// EditSpriteLink on ACTION_MOVE, and most button actions run from checkRelease on
		// ACTION_UP or ACTION_CANCEL. A y of 520 splits the house area above from the control bar
		// below.
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();

		if (phase == PHASE.ITEMSELECT) {
			ItemListClass.BACKLISTBT temp = ilc.myTouchEvent(pSceneTouchEvent);
			// BACK returns to the main sheet. ONESSET means an item was chosen and gd holds its
			// ID, so a new sprite is created and placement begins.
			if (temp == ItemListClass.BACKLISTBT.BACK) {
				phase = PHASE.MAIN;
				setSheet_main();
			} else if (temp == ItemListClass.BACKLISTBT.ONESSET) {
				phase = PHASE.SETOBJ;
				editmode = EDITMODE.NEWSET;
				sheet_main.setVisible(false);

				String tstr = gd.getSetObjectID();

				Sprite tempsp = getSprite(gd.getItemtex().get(tstr));
				// The new sprite is centred at (500,250) on the current layer. For example, a
				// 100x60 item goes to (450,220).
				tempsp.setPosition(500 - tempsp.getWidth() / 2, 250 - tempsp.getHeight() / 2);
				tempsp.setZIndex(layerNumber * 3 + 10);
				tempsp.setUserData(new UDClass(gd.getSetObjectID(), false));
				// Lists, counts and resets find placed objects by TAG_OBJECT.
				tempsp.setTag(TAG_OBJECT);
				attachChild(tempsp);

				// Sorts now so the new sprite's z-index takes effect before placement starts.
				HouseScene_backup.this.sortChildren();
				EditSpriteLink = tempsp;

				EditSpriteLink.clearEntityModifiers();
				EditSpriteLink.setAlpha(1);
				EditSpriteLink.registerEntityModifier(getFlashAnimation());
				// EditSpriteLink must be assigned before this call, because in NEWSET mode
				// setSheet_setobj reads its UDClass to show the remaining count.
				setSheet_setobj();
				// Lights and shadows are derived from saved positions, so they are removed while
				// an object moves. Confirm or cancel rebuilds them.
				deleteAllLights();
			}
		} else if (phase == PHASE.LISTTITLES) {
			ItemListClass.BACKLISTBT temp = ilc.myTouchEvent(pSceneTouchEvent);
			if (temp == ItemListClass.BACKLISTBT.BACK) {
				phase = PHASE.TOOL;
			} else if (temp == ItemListClass.BACKLISTBT.ONESSET) {
				// The chosen title fills the slot whose set button opened the list. gd's name is
				// then cleared.
				tmpTitleParts[selTitleNumber] = gd.getSetTitleName();
				gd.setSetTitleName("");
				phase = PHASE.TOOL;

				update_tool_housename();
			}
		}

		// タッチ処理
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				if (!isMenuHide) {
					bt_main_set.checkTouch(sheet_main);
					bt_main_list.checkTouch(sheet_main);
					bt_main_remilia.checkTouch(sheet_main);
					bt_main_tool.checkTouch(sheet_main);
					bt_main_return.checkTouch(sheet_main);
					bt_share.checkTouch(sheet_main);
				} else {
					// While the menu is hidden, only a tap on the bar does anything, and that tap
					// restores the sheet.
					if (pos.y >= 520) {
						isMenuHide = false;
						setSheet_main();
					}
				}
			} else if (phase == PHASE.SETOBJ) {
				if (pos.y < 520) {
					Intint tmp = new Intint((int) pos.x, (int) pos.y);
					// A tap within 8 pixels of the previous tap on both axes confirms placement.
					// With a previous tap at (300,200), a tap at (305,193) confirms, while
					// (309,200) moves the sprite instead. The early return skips the rest of the
					// handler.
					if (tmp.x <= preTouchPoint.x + 8 && tmp.x >= preTouchPoint.x - 8 && tmp.y >= preTouchPoint.y - 8
							&& tmp.y <= preTouchPoint.y + 8) {// 同じ場所を2回連続タッチ
						setObjectConfirm();
						return false;
					} else {
						adjustObject(tmp);
					}
				} else {
					// Touching the bar breaks any double-tap sequence.
					preTouchPoint.set(-1, -1);
					bt_setobj_ok.checkTouch(sheet_setobj);
					bt_setobj_cancel.checkTouch(sheet_setobj);
					bt_setobj_simau.checkTouch(sheet_setobj);

					cur_setobj_deep_l.checkTouch(sheet_setobj);
					cur_setobj_deep_r.checkTouch(sheet_setobj);

					// Grid and fit buttons act on touch-down, not on release.
					for (int i = 0; i < bt_grids.length; i++) {
						if (Col.hitcheck_parent(this, bt_grids[i], sheet_setobj)) {
							gridviewmode = GRIDVIEWMODE.values()[i];
							updateGrid();
						}
					}
					for (int i = 0; i < bt_fit.length; i++) {
						if (Col.hitcheck_parent(this, bt_fit[i], sheet_setobj)) {
							fitflag = (i == 0) ? false : true;
							updateFit();
						}
					}
					bt_dirchange.checkTouch(sheet_setobj);
					
					bt_fitmodeselect.checkTouch(sheet_setobj);

				}
			} else if (phase == PHASE.FITMODESELECT){
				for(BTsprite b:bt_fitmodes){
					b.checkTouch();
				}
				bt_fitmode_back.checkTouch();
			}else if (phase == PHASE.LISTOBJECTS) {
				if (!listmode_direct) {
					cur_listobjects_l.checkTouch(window_listObjects);
					cur_listobjects_r.checkTouch(window_listObjects);
					for (int i = 0; i < text_listobjects.length; i++) {
						// Only visible rows count; rows past the last object are hidden. Selecting
						// a row stops flashing on every other object and flashes the object at
						// index page_list*10 + i.
						if (Col.hitcheck_parent(this, text_listobjects[i], window_listObjects) && text_listobjects[i].isVisible()) {
							selectListCur = i;
							update_listObjects();
							int temp = page_list * text_listobjects.length + i;
							stopAllObjectAnimation();
							Sprite tempsp = ar_listobjs.get(temp).getMysp();
							tempsp.clearEntityModifiers();
							tempsp.setAlpha(1);
							tempsp.registerEntityModifier(getFlashAnimation());
						}
					}
				} else {
					// In direct mode, collects every placed object that the touch hits.
					ArrayList<Sprite> tlist = new ArrayList<Sprite>();
					for (int i = 0; i < this.getChildCount(); i++) {
						if (this.getChildByIndex(i).getTag() == TAG_OBJECT) {
							Sprite tempsp = (Sprite) this.getChildByIndex(i);
							if (Col.hitcheck(this, tempsp)) {
								tlist.add(tempsp);
							}
						}
					}
					if (tlist.size() > 0) {

						// 手前（ZIndexが大きい）順に並べる
						try {
							// Sorts by descending z-index. With hits at z 16 and 25, the z 25
							// sprite comes first and is the one picked.
							Collections.sort(tlist, new Comparator<Sprite>() {
								@Override
								public int compare(Sprite s1, Sprite s2) {
									int d = s1.getZIndex() - s2.getZIndex();
									if (d > 0) {
										return -1;
									} else if (d < 0) {
										return 1;
									} else {
										return 0;
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

						Sprite setsp = tlist.get(0);

						stopAllObjectAnimation();
						setsp.clearEntityModifiers();
						setsp.setAlpha(1);
						setsp.registerEntityModifier(getFlashAnimation());
						// Turns the picked sprite's index in ar_listobjs into a page and a row.
						// Index 23 gives page 2, row 3, so later code rebuilds the same index as
						// page_list*10 + selectListCur. The match relies on ar_listobjs being
						// current and on each entry having mysp set.
						for (int i = 0; i < ar_listobjs.size(); i++) {
							if (ar_listobjs.get(i).getMysp() != null && ar_listobjs.get(i).getMysp().equals(setsp)) {
								selectListCur = i % text_listobjects.length;
								page_list = i / text_listobjects.length;
								break;
							}
						}
						print("TES:" + selectListCur + ":" + page_list);
						// A direct pick goes straight into editing, without using the decide
						// button.
						phase = PHASE.SETOBJ;
						editmode = EDITMODE.EDITING;
						window_listObjects.setVisible(false);
						sheet_listobjUnder.setVisible(false);
						EditSpriteLink = ar_listobjs.get(page_list * text_listobjects.length + selectListCur).getMysp();
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1);
						EditSpriteLink.registerEntityModifier(getFlashAnimation());
						setSheet_setobj();
						deleteAllLights();

					}
				}

				// The bar buttons are checked in both list modes.
				bt_listobjUnder_decide.checkTouch(sheet_listobjUnder);
				bt_listobjUnder_cancel.checkTouch(sheet_listobjUnder);
				bt_listobjUnder_move.checkTouch(sheet_listobjUnder);
				bt_listobjUnder_changeMode.checkTouch(sheet_listobjUnder);
			} else if (phase == PHASE.TOOL) {
				// 各処理
				if (toolphase == TOOLPHASE.MAIN) {
					bt_tool_back.checkTouch();
					bt_tool_reset.checkTouch();
					bt_tool_housechange.checkTouch();
					bt_tool_housename.checkTouch();
					bt_tool_background.checkTouch();
					bt_tool_light.checkTouch();
					bt_tool_hide.checkTouch();
				} else if (toolphase == TOOLPHASE.RESET) {
					bt_tool_reset_ok.checkTouch();
					bt_tool_reset_cancel.checkTouch();
				} else if (toolphase == TOOLPHASE.HOUSECHANGE) {
					for (int i = 0; i < bt_tool_housechange_houses.length; i++) {
						bt_tool_housechange_houses[i].checkTouch();
					}
					bt_tool_housechange_back.checkTouch();
				} else if (toolphase == TOOLPHASE.HOUSENAME) {
					bt_tool_housename_ok.checkTouch();
					bt_tool_housename_cancel.checkTouch();
					for (int i = 0; i < text_title_name.length; i++) {
						bt_title_set[i].checkTouch();
						bt_title_empty[i].checkTouch();
					}
				} else if (toolphase == TOOLPHASE.BACKGROUND) {
					for (int i = 0; i < bt_tool_background_backgrounds.length; i++) {
						bt_tool_background_backgrounds[i].checkTouch();
					}
					bt_tool_background_back.checkTouch();
				} else if (toolphase == TOOLPHASE.HIDE) {
					bt_tool_hide_ok.checkTouch();
					bt_tool_hide_cancel.checkTouch();
				}
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			// Dragging moves the sprite continuously. adjustObject also records each position in
			// preTouchPoint, so a tap near where a drag ended confirms placement.
			if (phase == PHASE.SETOBJ) {
				if (pos.y < 520) {
					adjustObject(new Intint((int) pos.x, (int) pos.y));
				}
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
				|| pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				// Each main button switches to its own phase on release. Only the first button in
				// the chain that reports a release acts.
				if (bt_main_set.checkRelease(sheet_main)) {
					phase = PHASE.ITEMSELECT;
					ilc.set(ItemListClass.LISTKIND.BAGSET);
				} else if (bt_main_list.checkRelease(sheet_main)) {
					phase = PHASE.LISTOBJECTS;
					selectListCur = -1;
					sheet_main.setVisible(false);
					// The list is rebuilt from house data each time it opens. In direct mode the
					// window stays hidden.
					sheet_listobjUnder.setVisible(true);
					set_listObjects();
					update_listObjects();
					if (listmode_direct) {
						window_listObjects.setVisible(false);
					} else {
						window_listObjects.setVisible(true);
					}
				} else if (bt_main_remilia.checkRelease(sheet_main)) {
					// レミリアを動かす
					phase = PHASE.SETOBJ;
					editmode = EDITMODE.REMILIA;
					// sp_remilia is edited in place. Cancel restores its saved values from house
					// data.
					EditSpriteLink = sp_remilia;
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					sheet_main.setVisible(false);
					setSheet_setobj();
				} else if (bt_main_tool.checkRelease(sheet_main)) {
					phase = PHASE.TOOL;
					toolphase = TOOLPHASE.MAIN;
					rect_tools.setVisible(true);
				} else if (bt_main_return.checkRelease(sheet_main)) {
					// Clears each saved slot's sprite link before leaving, so house data keeps no
					// sprites from this scene. WAIT then blocks input during the 0.4-second fade,
					// after which MainScene is loaded.
					for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
						pd.getNowHouseData().getSoc()[i].setMysp(null);
					}
					phase = PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
				} else if (bt_share.checkRelease(sheet_main)) {
					sendTweet("");
				}
			} else if (phase == PHASE.SETOBJ) {
				if (cur_setobj_deep_l.checkRelease(sheet_setobj)) {
					// The left arrow moves back one layer, wrapping from 0 to 9. The sprite's
					// z-index is reset to layer*3+10 (layer 9 gives 37), and updateLayer reads it
					// back.
					layerNumber--;
					if (layerNumber < 0) {
						layerNumber = 9;
					}
					if (EditSpriteLink != null) {
						EditSpriteLink.setZIndex(layerNumber * 3 + 10);
					}
					updateLayer();
					this.sortChildren();
				} else if (cur_setobj_deep_r.checkRelease(sheet_setobj)) {
					// The right arrow moves forward one layer, wrapping from 9 to 0.
					layerNumber++;
					if (layerNumber > 9) {
						layerNumber = 0;
					}
					if (EditSpriteLink != null) {
						EditSpriteLink.setZIndex(layerNumber * 3 + 10);
					}
					updateLayer();
					this.sortChildren();
				} else if (bt_dirchange.checkRelease(sheet_setobj)) {
					// setObjectConfirm saves this flip state as dirRight.
					EditSpriteLink.setFlippedHorizontal(!EditSpriteLink.isFlippedHorizontal());
				}else if (bt_fitmodeselect.checkRelease(sheet_setobj)){
					phase=PHASE.FITMODESELECT;
					sheet_fitmode.setVisible(true);
				} else if (bt_setobj_ok.checkRelease(sheet_setobj)) {

					setObjectConfirm();
				} else if (bt_setobj_cancel.checkRelease(sheet_setobj)) {
					// 各モードでの違いがあります
					if (editmode == EDITMODE.EDITING) { // もとの場所に戻す
						// Restores the sprite from the list entry it was opened from, so
						// selectListCur and page_list must still point at that entry. The saved
						// layer becomes z-index layer*3+10.
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1);
						SetObjectClass tSOC = ar_listobjs.get(page_list * text_listobjects.length + selectListCur);
						EditSpriteLink.setPosition(tSOC.getPos().x, tSOC.getPos().y);
						EditSpriteLink.setZIndex(tSOC.getLayer() * 3 + 10);
						EditSpriteLink.setFlippedHorizontal(tSOC.isDirRight());
						deleteAllLights();
						if(pd.getNowHouseData().isAdmitLight()){
							setAllLights();
						}
						phase = PHASE.LISTOBJECTS;
						sheet_setobj.setVisible(false);
						selectListCur = -1;
						sheet_listobjUnder.setVisible(true);
						set_listObjects();
						update_listObjects();
						if (listmode_direct) {
							window_listObjects.setVisible(false);
						} else {
							window_listObjects.setVisible(true);
						}
					} else if (editmode == EDITMODE.NEWSET) {// 何もしない状態にする
						// A sprite that was never confirmed is just queued for deletion. Nothing
						// was written to house data or taken from the bag.
						delent.add(EditSpriteLink);
						deleteAllLights();
						if(pd.getNowHouseData().isAdmitLight()){
							setAllLights();
						}
						
						phase = PHASE.MAIN;
						sheet_setobj.setVisible(false);
						setSheet_main();
					} else if (editmode == EDITMODE.REMILIA) {// 元に戻す
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1);
						EditSpriteLink.setPosition(pd.getNowHouseData().getRemilia_pos().x, pd.getNowHouseData()
								.getRemilia_pos().y);
						EditSpriteLink.setZIndex(pd.getNowHouseData().getRemilia_layer() * 3 + 10);
						// Remilia's pose, position, layer and direction come back from the saved house data.
						sp_remilia.setCurrentTileIndex(pd.getNowHouseData().getRemilia_animeNum());
						sp_remilia.setFlippedHorizontal(pd.getNowHouseData().isRemilia_dirRight());
						phase = PHASE.MAIN;
						sheet_setobj.setVisible(false);
						setSheet_main();
					}
					// Every cancel ends editing and hides both grid overlays. gridviewmode itself
					// is kept, so the next placement shows the same grid.
					EditSpriteLink = null;
					sp_grid_50.setVisible(false);
					sp_grid_100.setVisible(false);

				} else if (bt_setobj_simau.checkRelease(sheet_setobj)) {
					// しまう
					if (editmode == EDITMODE.NEWSET) {
						// In NEWSET mode this button toggles continuous placement and refreshes
						// its label.
						isContinuousSet = !isContinuousSet;
						setSheet_setobj();
					} else if (editmode == EDITMODE.EDITING) {
						// Putting an object away clears its house slot by dtbNum, returns one of
						// the item to the bag by its UDClass ID and queues the sprite for
						// deletion. It then rebuilds the lights and reopens the list.
						pd.getNowHouseData().setReset_soc(
								ar_listobjs.get(page_list * text_listobjects.length + selectListCur).getDtbNum(), true);
						set_listObjects();
						String id = ((UDClass) EditSpriteLink.getUserData()).ID;
						pd.plusBag(id, 1, true);
						delent.add(EditSpriteLink);
						EditSpriteLink = null;
						sp_grid_50.setVisible(false);
						sp_grid_100.setVisible(false);
						deleteAllLights();
						if(pd.getNowHouseData().isAdmitLight()){
							setAllLights();
						}
						
						phase = PHASE.LISTOBJECTS;
						sheet_setobj.setVisible(false);
						selectListCur = -1;
						sheet_listobjUnder.setVisible(true);
						set_listObjects();
						update_listObjects();
						if (listmode_direct) {
							window_listObjects.setVisible(false);
						} else {
							window_listObjects.setVisible(true);
						}
					} else if (editmode == EDITMODE.REMILIA) {// タイルを変更する
						// Cycles the pose through tiles 0, 1, 2, 3 and 4, then back to 0. The pose
						// is saved only on confirm.
						int temp = sp_remilia.getCurrentTileIndex();

						temp++;
						if (temp >= 5) {
							temp = 0;
						}
						sp_remilia.setCurrentTileIndex(temp);

					}
				}
			} else if(phase==PHASE.FITMODESELECT){
				// Choosing a mode sets fitmode from values()[i] and returns to placement. Back
				// returns without changing fitmode. updateFit refreshes the mode label in both
				// cases.
				for(int i=0;i<bt_fitmodes.length;i++){
					if(bt_fitmodes[i].checkRelease()){
						phase=PHASE.SETOBJ;
						sheet_fitmode.setVisible(false);
						fitmode=FITMODE.values()[i];
						updateFit();
						break;
					}
				}
				if (bt_fitmode_back.checkRelease()){
					phase=PHASE.SETOBJ;
					sheet_fitmode.setVisible(false);
					updateFit();
				}
			}else if (phase == PHASE.LISTOBJECTS) {
				if (cur_listobjects_l.checkRelease(window_listObjects)) {
					// Page arrows wrap: 25 objects make 3 pages, so left from page 0 goes to page
					// 2. Every page change clears the selection and the flashing.
					page_list--;
					if (page_list < 0) {
						page_list = getListObjectsPageMax() - 1;
					}
					selectListCur = -1;
					stopAllObjectAnimation();
					update_listObjects();
				} else if (cur_listobjects_r.checkRelease(window_listObjects)) {
					page_list++;
					if (page_list >= getListObjectsPageMax()) {
						page_list = 0;
					}
					selectListCur = -1;
					stopAllObjectAnimation();
					update_listObjects();
				} else if (bt_listobjUnder_decide.checkRelease(sheet_listobjUnder)) {
					// Opens the selected list entry for editing and removes lights until the edit
					// ends.
					phase = PHASE.SETOBJ;
					editmode = EDITMODE.EDITING;
					window_listObjects.setVisible(false);
					sheet_listobjUnder.setVisible(false);
					EditSpriteLink = ar_listobjs.get(page_list * text_listobjects.length + selectListCur).getMysp();
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					setSheet_setobj();
					deleteAllLights();
				} else if (bt_listobjUnder_cancel.checkRelease(sheet_listobjUnder)) {
					phase = PHASE.MAIN;
					stopAllObjectAnimation();
					selectListCur = -1;
					sheet_listobjUnder.setVisible(false);
					setSheet_main();
					window_listObjects.setVisible(false);
				} else if (bt_listobjUnder_move.checkRelease(sheet_listobjUnder)) {
					// Moves the list window between the right side (x 700) and the left edge (x
					// 0).
					if (window_listObjects.getX() >= 700) {
						window_listObjects.setX(0);
					} else {
						window_listObjects.setX(700);
					}
				} else if (bt_listobjUnder_changeMode.checkRelease(sheet_listobjUnder)) {
					// Switching mode also clears the selection and darkens the decide button.
					listmode_direct = !listmode_direct;
					if (listmode_direct) {
						text_listmode.setText("モード：直接指定");
						window_listObjects.setVisible(false);
					} else {
						text_listmode.setText("モード：リスト選択");
						window_listObjects.setVisible(true);
					}
					stopAllObjectAnimation();
					selectListCur = -1;
					bt_listobjUnder_decide.setBindColor_Dark();
				}
			} else if (phase == PHASE.TOOL) {
				if (toolphase == TOOLPHASE.MAIN) {
					if (bt_tool_back.checkRelease()) {
						phase = PHASE.MAIN;
						rect_tools.setVisible(false);
						// Closing the tools leaves the main sheet hidden if the hide option was
						// taken.
						if (!isMenuHide) {
							setSheet_main();
						}
					} else if (bt_tool_reset.checkRelease()) {
						toolphase = TOOLPHASE.RESET;
						sheet_tool_main.setVisible(false);
						sheet_tool_reset.setVisible(true);
					} else if (bt_tool_housechange.checkRelease()) {
						toolphase = TOOLPHASE.HOUSECHANGE;
						sheet_tool_main.setVisible(false);
						sheet_tool_housechange.setVisible(true);
					} else if (bt_tool_housename.checkRelease()) {
						toolphase = TOOLPHASE.HOUSENAME;
						sheet_tool_main.setVisible(false);
						sheet_tool_housename.setVisible(true);
						// Copies the house's saved parts into the working array. The house must
						// hold no more than five parts, the size of tmpTitleParts.
						for (int i = 0; i < pd.getNowHouseData().getTitleParts().length; i++) {
							tmpTitleParts[i] = pd.getNowHouseData().getTitleParts()[i];
						}
						update_tool_housename();
					} else if (bt_tool_background.checkRelease()) {
						toolphase = TOOLPHASE.BACKGROUND;
						sheet_tool_main.setVisible(false);
						sheet_tool_background.setVisible(true);
					} else if (bt_tool_light.checkRelease()) {
						// Toggles and saves lighting and refreshes the header. It then removes all
						// lights and rebuilds them only if lighting is now on.
						if (pd.getNowHouseData().isAdmitLight()) {
							pd.getNowHouseData().setAdmitLight(false, true);
						} else {
							pd.getNowHouseData().setAdmitLight(true, true);
						}
						String tstr = "オン";
						if (!pd.getNowHouseData().isAdmitLight()) {
							tstr = "オフ";
						}
						text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + tstr);
						text_tool_housename.setPosition(500 - text_tool_housename.getWidth() / 2, 40);
						
						deleteAllLights();
						if(pd.getNowHouseData().isAdmitLight()){
							setAllLights();
						}
						
					} else if (bt_tool_hide.checkRelease()) {
						toolphase = TOOLPHASE.HIDE;
						sheet_tool_main.setVisible(false);
						sheet_tool_hide.setVisible(true);
					}
				} else if (toolphase == TOOLPHASE.RESET) {
					if (bt_tool_reset_ok.checkRelease()) {
						sheet_tool_reset.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						// 設置物と光源をすべて片付ける
						for (int i = 0; i < this.getChildCount(); i++) {
							// Each placed object returns one of its item to the bag, using its
							// UDClass ID. Lights are queued as well, and deleteAllLights below
							// also covers shadows.
							if (this.getChildByIndex(i).getTag() == TAG_OBJECT) {
								delent.add(this.getChildByIndex(i));
								String id = ((UDClass) this.getChildByIndex(i).getUserData()).ID;
								pd.plusBag(id, 1, true);
							} else if (this.getChildByIndex(i).getTag() == TAG_LIGHT) {
								delent.add(this.getChildByIndex(i));
							}
						}
						// Every house slot is then reset to match the scene once the queued
						// sprites are gone.
						for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
							pd.getNowHouseData().setReset_soc(i, true);
						}
						deleteAllLights();
					} else if (bt_tool_reset_cancel.checkRelease()) {
						sheet_tool_reset.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
					}
				} else if (toolphase == TOOLPHASE.HOUSECHANGE) {
					if (bt_tool_housechange_back.checkRelease()) {
						sheet_tool_housechange.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
					}
					for (int i = 0; i < bt_tool_housechange_houses.length; i++) {
						if (bt_tool_housechange_houses[i].checkRelease()) {
							// Switches to house i and saves that choice, then queues every object
							// and light sprite of the old house. setHouseBegin rebuilds the scene
							// from the new house data, including its shadows and background.
							pd.setSelectHouseNumber(i, true);
							for (int j = 0; j < this.getChildCount(); j++) {
								if (this.getChildByIndex(j).getTag() == TAG_OBJECT) {
									delent.add(this.getChildByIndex(j));
								} else if (this.getChildByIndex(j).getTag() == TAG_LIGHT) {
									delent.add(this.getChildByIndex(j));
								}
							}
							setHouseBegin();

							text_tool_housechange_main.setText("編集する家を変更できます。家は4つまで保存することができます（保存は自動です）\n"
									+ "現在編集中の家名：「" + pd.getNowHouseData().getHouseName() + "」");
							text_tool_housechange_main.setPosition(500 - text_tool_housechange_main.getWidth() / 2, 10);
							String tstr = "オン";
							if (!pd.getNowHouseData().isAdmitLight()) {
								tstr = "オフ";
							}
							text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + tstr);
							text_tool_housename.setPosition(500 - text_tool_housename.getWidth() / 2, 40);

							// Refreshes the set button for the new house's object count. The break
							// stops after the first house button that reports a release.
							setSheet_main();
							break;

						}
					}

				} else if (toolphase == TOOLPHASE.HOUSENAME) {
					for (int i = 0; i < text_title_name.length; i++) {
						// The set button opens ilc's title list for slot i. The chosen title comes
						// back through the LISTTITLES branch at the top of this handler.
						if (bt_title_set[i].checkRelease()) {
							selTitleNumber = i;
							phase = PHASE.LISTTITLES;
							ilc.set(ItemListClass.LISTKIND.BAGTITLE);
						} else if (bt_title_empty[i].checkRelease()) {
							tmpTitleParts[i] = "";
							update_tool_housename();
						}
					}
					if (bt_tool_housename_ok.checkRelease()) {
						// Commits all five parts to the house, then refreshes the header with the
						// resulting name.
						for (int i = 0; i < tmpTitleParts.length; i++) {
							pd.getNowHouseData().setTitleParts(tmpTitleParts[i], i, true);
						}
						sheet_tool_housename.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						String tstr = "オン";
						if (!pd.getNowHouseData().isAdmitLight()) {
							tstr = "オフ";
						}
						text_tool_housename.setText("編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + tstr);
						text_tool_housename.setPosition(500 - text_tool_housename.getWidth() / 2, 40);
					} else if (bt_tool_housename_cancel.checkRelease()) {
						sheet_tool_housename.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
					}

				} else if (toolphase == TOOLPHASE.BACKGROUND) {
					if (bt_tool_background_back.checkRelease()) {
						sheet_tool_background.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
					}
					for (int i = 0; i < bt_tool_background_backgrounds.length; i++) {
						if (bt_tool_background_backgrounds[i].checkRelease()) {
							// Saves the chosen background, shows only that background and updates
							// the label.
							pd.getNowHouseData().setBackgroundNumber(i, true);
							for (int j = 0; j < backgrounds.length; j++) {
								backgrounds[j].setVisible(false);
							}
							backgrounds[pd.getNowHouseData().getBackgroundNumber()].setVisible(true);

							text_tool_background_main.setText("背景を変更できます。\n" + "現在の背景："
									+ BACKGROUNDS.values()[pd.getNowHouseData().getBackgroundNumber()].getName());
							text_tool_background_main.setPosition(500 - text_tool_background_main.getWidth() / 2, 10);
							break;
						}
					}
				} else if (toolphase == TOOLPHASE.HIDE) {
					if (bt_tool_hide_ok.checkRelease()) {
						sheet_tool_hide.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						// Hides the main sheet until a tap on the bar, at a y of 520 or more.
						isMenuHide = true;
						sheet_main.setVisible(false);
					} else if (bt_tool_hide_cancel.checkRelease()) {
						sheet_tool_hide.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
					}
				}
			}
			lastbt = null;
		}
		return false;

	}

	/**
	 * Greys all grid buttons, then highlights the current mode and shows only its overlay.
	 */
	private void updateGrid() {
		sp_grid_100.setVisible(false);
		sp_grid_50.setVisible(false);
		for (int i = 0; i < bt_grids.length; i++) {
			bt_grids[i].setColor(0.3f, 0.3f, 0.3f);
		}
		if (gridviewmode == GRIDVIEWMODE.NONE) {
			bt_grids[0].setColor(1, 1, 1);
		} else if (gridviewmode == GRIDVIEWMODE.BIG) {
			bt_grids[1].setColor(1, 1, 1);
			sp_grid_100.setVisible(true);
		} else if (gridviewmode == GRIDVIEWMODE.SMALL) {
			bt_grids[2].setColor(1, 1, 1);
			sp_grid_50.setVisible(true);
		}
	}

	/**
	 * Highlights the current fit state. The mode label and picker button appear only while fitting
	 * is on, and the label is re-centred over the button after its text changes.
	 */
	private void updateFit() {
		for (int i = 0; i < bt_fit.length; i++) {
			bt_fit[i].setColor(0.3f, 0.3f, 0.3f);
		}
		text_fitmodeselect.setVisible(false);
		bt_fitmodeselect.setVisible(false);
		
		if (fitflag == false) {
			bt_fit[0].setColor(1, 1, 1);
			
		} else {
			bt_fit[1].setColor(1, 1, 1);
			text_fitmodeselect.setVisible(true);
			bt_fitmodeselect.setVisible(true);
			text_fitmodeselect.setText(fitmode.getName());
			text_fitmodeselect.setX(bt_fitmodeselect.getX()+bt_fitmodeselect.getWidth()/2-text_fitmodeselect.getWidth()/2);
		}
	}

	/**
	 * For saved objects and sp_remilia, the layer is read back from the sprite: z-index 25 gives
	 * (25-10)/3 = 5. In NEWSET mode the sprite got its z-index from layerNumber, so layerNumber is
	 * left unchanged.
	 */
	private void updateLayer() {
		if (editmode == EDITMODE.EDITING) {
			layerNumber = (EditSpriteLink.getZIndex() - 10) / 3;
		} else if (editmode == EDITMODE.REMILIA) {
			layerNumber = (EditSpriteLink.getZIndex() - 10) / 3;
		}
		text_setobj_layer.setText("レイヤー\n" + layerNumber);
	}

	/**
	 * Moves EditSpriteLink for a touch at tmp. It records tmp for double-tap detection first, even
	 * when nothing is being edited.
	 */
	private void adjustObject(Intint tmp) {
		// 各設置モードでの設置処理を繰り返す
		preTouchPoint.set(tmp);
		if (EditSpriteLink == null) {
			return;
		}
		// Fitting needs a grid. The cell is found by integer division, then the sprite is aligned
		// to a cell edge, the cell centre or the touch, depending on fitmode. With a 100 grid, a
		// touch at (234,178) and a 60x40 sprite: LEFTUP gives (200,100), UP (204,100), CENTER
		// (220,130) and RIGHTDOWN (240,160).
		if (gridviewmode != GRIDVIEWMODE.NONE && fitflag == true) {// フィットモードのとき
			int gridsize = 100;
			if (gridviewmode == GRIDVIEWMODE.SMALL) {
				gridsize = 50;
			}
			//フィットモードに応じて設置の設計、座標サイズ
			int x=0;
			int y=0;
			// The tests below are split across separate if chains, but each one compares fitmode
			// with a different constant, so exactly one branch matches.
			if(fitmode==FITMODE.LEFTUP){
				x=tmp.x/gridsize*gridsize;
				y=tmp.y/gridsize*gridsize;
			}
			if(fitmode==FITMODE.UP){
				x=(int)(tmp.x-EditSpriteLink.getWidth()/2);
				y=tmp.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.RIGHTUP){
				x=(int)(tmp.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				y=tmp.y/gridsize*gridsize;
			}else if(fitmode==FITMODE.LEFT){
				x=tmp.x/gridsize*gridsize;
				y=(int)(tmp.y-EditSpriteLink.getHeight()/2);
			}
			if(fitmode==FITMODE.CENTER){
				x=(int)(tmp.x/gridsize*gridsize+gridsize/2-EditSpriteLink.getWidth()/2);
				y=(int)(tmp.y/gridsize*gridsize+gridsize/2-EditSpriteLink.getHeight()/2);
			}else if(fitmode==FITMODE.RIGHT){
				x=(int)(tmp.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				y=(int)(tmp.y-EditSpriteLink.getHeight()/2);
			}else if(fitmode==FITMODE.LEFTDOWN){
				x=tmp.x/gridsize*gridsize;
				y=(int)(tmp.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}
			if(fitmode==FITMODE.DOWN){
				x=(int)(tmp.x-EditSpriteLink.getWidth()/2);
				y=(int)(tmp.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}else if(fitmode==FITMODE.RIGHTDOWN){
				x=(int)(tmp.x/gridsize*gridsize+gridsize-EditSpriteLink.getWidth());
				y=(int)(tmp.y/gridsize*gridsize+gridsize-EditSpriteLink.getHeight());
			}
			
			
			EditSpriteLink.setPosition(x, y);

		} else {
			// Without fitting, the sprite is centred on the touch. A touch at (234,178) with a
			// 60x40 sprite gives (204,158).
			EditSpriteLink.setPosition((int) (tmp.x - EditSpriteLink.getWidth() / 2),
					(int) (tmp.y - EditSpriteLink.getHeight() / 2));
		}
	}

	/**
	 * Rebuilds ar_listobjs from the house slots, skipping empty IDs and stamping each slot's index
	 * into dtbNum. Slots [A, empty, B] give the list [A with 0, B with 2].
	 */
	private void set_listObjects() {
		ar_listobjs = new ArrayList<SetObjectClass>();
		for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
			SetObjectClass tSOC = pd.getNowHouseData().getSoc()[i];
			tSOC.setDtbNum(i);
			if (!tSOC.getID().isEmpty()) {
				ar_listobjs.add(tSOC);
			}

		}

	}

	/**
	 * Fills the ten rows for page_list. Rows past the end are hidden, the selected row is red, and
	 * decide is darkened unless a row is selected. On page 1 with 13 objects, entries 10 to 12 are
	 * shown and rows 3 to 9 are hidden.
	 */
	private void update_listObjects() {
		for (int i = 0; i < text_listobjects.length; i++) {
			int temp = page_list * text_listobjects.length + i;
			if (temp < ar_listobjs.size()) {
				text_listobjects[i].setVisible(true);
				String id = ar_listobjs.get(temp).getID();
				text_listobjects[i].setText(gd.getItemNameInID(id));
				text_listobjects[i].setColor(1, 1, 1);
				if (i == selectListCur) {
					text_listobjects[i].setColor(1, 0, 0);
				}
			} else {
				text_listobjects[i].setVisible(false);
			}
		}
		text_page_listobjects.setText("ページ " + (page_list + 1) + "/" + getListObjectsPageMax());
		text_listobjects_Allcount.setText("オブジェクト数：" + getObjectAllNum());
		bt_listobjUnder_decide.setBindColor_Dark();
		if (selectListCur != -1) {
			bt_listobjUnder_decide.setBindColor_Reset();
		}
	}

	/**
	 * Pages of ten, never fewer than one. With 0 objects the result is (-1)/10 + 1 = 1, because
	 * Java division truncates toward zero. 10 objects give 1 page and 11 give 2.
	 */
	private int getListObjectsPageMax() {
		return (ar_listobjs.size() - 1) / text_listobjects.length + 1;
	}

	// ハウス内オブジェクト、：10
	private int getObjectAllNum() {
		// Counts scene children tagged TAG_OBJECT, not house slots.
		int ret = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildByIndex(i).getTag() == TAG_OBJECT) {
				ret++;
			}
		}

		return ret;
	}

	/**
	 * Stops flashing on each placed object that has modifiers and resets its alpha to 1, so no
	 * object is left half transparent.
	 */
	private void stopAllObjectAnimation() {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildByIndex(i).getTag() == TAG_OBJECT) {
				Sprite tempsp = (Sprite) this.getChildByIndex(i);
				if (tempsp.getEntityModifierCount() > 0) {
					tempsp.clearEntityModifiers();
					tempsp.setAlpha(1);
				}
			}
		}
	}

	/**
	 * Looping flash: alpha eases from 0.4 to 1 and back to 0.4, 0.8 seconds each way, a 1.6-second
	 * cycle. Every caller clears modifiers and resets alpha first, so flashes do not stack on one
	 * sprite.
	 */
	private IEntityModifier getFlashAnimation() {
		return new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.8f, 0.4f, 1, EaseSineInOut
				.getInstance()), new AlphaModifier(0.8f, 1, 0.4f, EaseSineInOut.getInstance())));
	}

	/**
	 * Shows the placement bar and gives the third button its role for the current mode. In NEWSET
	 * mode it needs EditSpriteLink to carry UDClass user data, whose ID gives the remaining bag
	 * count. The button drops to y 21 there to make room for the count above it. Finally it
	 * refreshes the grid, fit and layer displays.
	 */
	private void setSheet_setobj() {
		sheet_setobj.setVisible(true);
		bt_setobj_simau.setY(10);
		text_continuousSet.setVisible(false);
		if (editmode == EDITMODE.EDITING) {
			bt_setobj_simau.setVisible(true);
			bt_setobj_simau.setText("しまう");
		} else if (editmode == EDITMODE.REMILIA) {
			bt_setobj_simau.setVisible(true);
			bt_setobj_simau.setText("ポーズ\nかえる");
		} else if (editmode == EDITMODE.NEWSET) {
			bt_setobj_simau.setY(21);
			bt_setobj_simau.setVisible(true);
			bt_setobj_simau.setText("れんぞく\nセット");
			text_continuousSet.setVisible(true);
			String id = ((UDClass) EditSpriteLink.getUserData()).ID;
			String tstr = "オン:あと" + pd.getBagOnes(id);
			if (isContinuousSet == false) {
				tstr = "オフ";
			}
			text_continuousSet.setText(tstr);
			text_continuousSet.setPosition(bt_setobj_simau.getX() + bt_setobj_simau.getWidth() / 2
					- text_continuousSet.getWidth() / 2, 1);

		}
		updateGrid();
		updateFit();
		updateLayer();
	}

	/**
	 * Creates one sprite per non-empty house slot and links it back with setMysp. It then places
	 * sp_remilia, rebuilds lights if enabled and shows the saved background. setAllLights reads
	 * each slot's sprite, so the sprites must exist before it runs.
	 */
	private void setHouseBegin() {
		for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
			SetObjectClass tSOC = pd.getNowHouseData().getSoc()[i];
			if (!tSOC.getID().isEmpty()) {
				tSOC.setMysp(null);
				Sprite tempsp = getSprite(gd.getItemtex().get(tSOC.getID()));
				tempsp.setUserData(new UDClass(tSOC.getID(), false));
				tempsp.setZIndex(tSOC.getLayer() * 3 + 10);
				tempsp.setPosition(tSOC.getPos().x, tSOC.getPos().y);
				tempsp.setTag(TAG_OBJECT);
				attachChild(tempsp);
				tSOC.setMysp(tempsp);
				tempsp.setFlippedHorizontal(tSOC.isDirRight());
			}
		}
		sp_remilia.setPosition(pd.getNowHouseData().getRemilia_pos().x, pd.getNowHouseData().getRemilia_pos().y);
		sp_remilia.setZIndex(pd.getNowHouseData().getRemilia_layer() * 3 + 10);
		sp_remilia.setCurrentTileIndex(pd.getNowHouseData().getRemilia_animeNum());
		sp_remilia.setFlippedHorizontal(pd.getNowHouseData().isRemilia_dirRight());
		
		deleteAllLights();//初期光を消す
		if (pd.getNowHouseData().isAdmitLight()){
			setAllLights();
		}
		
		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].setVisible(false);
		}
		backgrounds[pd.getNowHouseData().getBackgroundNumber()].setVisible(true);
		HouseScene_backup.this.sortChildren();
	}

	/**
	 * Shows each working part, or (なし) for an empty one, with their concatenation as the result;
	 * parts A, empty and B give 「AB」. OK is darkened when every part is empty.
	 */
	private void update_tool_housename() {
		String tstr = "";
		for (int i = 0; i < tmpTitleParts.length; i++) {
			tstr += tmpTitleParts[i];
			text_title_name[i].setText(tmpTitleParts[i]);
			if (tmpTitleParts[i].isEmpty()) {
				text_title_name[i].setText("(なし)");
			}
			text_title_name[i].setPosition(i % 3 * 300 + 200 - text_title_name[i].getWidth() / 2, i / 3 * 160 + 120);
		}
		text_tool_housename_result.setText("「" + tstr + "」");
		text_tool_housename_result.setPosition(500 - text_tool_housename_result.getWidth() / 2, 440);
		bt_tool_housename_ok.setBindColor_Reset();
		if (tstr.isEmpty()) {
			bt_tool_housename_ok.setBindColor_Dark();
		}

	}

	/**
	 * Adds light and shadow sprites for the current house from its saved slots and their linked
	 * sprites, so every non-empty slot needs mysp set.
	 */
	private void setAllLights() {
		Print.print("FAIJI");
		for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
			SetObjectClass tSOC = pd.getNowHouseData().getSoc()[i];// 判定
			if (!tSOC.getID().isEmpty()) {
				// 光源の設置
				BaseObjectClass tBOC = gd.getBoc_id(tSOC.getID());
				// A light object gets an additive-blended sp_light centred on the object plus its
				// light offset, scaled and coloured from its item data. It sits at z layer*3+12,
				// above its own layer (layer*3+10) and below the next layer (layer*3+13).
				if (tBOC.isLightObject()){
					Sprite tempsp = getSprite("sp_light");
					setSpriteBlend_KasanAlpha(tempsp);
					tempsp.setTag(TAG_LIGHT);
					tempsp.setPosition(tSOC.getMysp().getX() + tSOC.getMysp().getWidth()/2-tempsp.getWidth()/2 +tBOC.getLightOffset().x, tSOC.getMysp().getY() + tSOC.getMysp().getHeight()/2-tempsp.getHeight()/2+tBOC.getLightOffset().y);
					tempsp.setZIndex(tSOC.getLayer() * 3 + 10 + 2);
					tempsp.setScale(tBOC.getLightSize());
					tempsp.setColor(tBOC.getLightColor());

					attachChild(tempsp);
					this.sortChildren();
				}
				// ブロックの影の設置
				if (gd.getBoc_id(tSOC.getID()).getKind() == ENUM_ITEMKIND.KABEGAMI) { // 壁紙の場合

					// For a KABEGAMI object, each BLOCK on a higher layer casts a 10-pixel strip
					// of 20% black if its bottom edge sits exactly on the wallpaper's top edge and
					// the two overlap horizontally. Because the edges must be exactly equal, a
					// one-pixel gap means no shadow.
					for (int j = 0; j < pd.getNowHouseData().getSoc().length; j++) {// 判定
						if (!pd.getNowHouseData().getSoc()[j].getID().isEmpty()) {
							SetObjectClass tSOC2 = pd.getNowHouseData().getSoc()[j];
							if (gd.getBoc_id(tSOC2.getID()).getKind() == ENUM_ITEMKIND.BLOCK) {// 影が出るブロックだったら
								if (tSOC.getLayer() < tSOC2.getLayer()) {// 影が必要なレイヤー位置だったら
									if (tSOC.getMysp().getY() == tSOC2.getMysp().getY() + tSOC2.getMysp().getHeight()) { // ブロックの真下に接していれば影を作る
										if ((tSOC.getMysp().getX() == tSOC2.getMysp().getX() && tSOC.getMysp().getX()
												+ tSOC.getMysp().getWidth() == tSOC2.getMysp().getX()
												+ tSOC2.getMysp().getWidth())
												|| (tSOC.getMysp().getX() < tSOC2.getMysp().getX()
														+ tSOC2.getMysp().getWidth() && tSOC.getMysp().getX()
														+ tSOC.getMysp().getWidth() > tSOC2.getMysp().getX())) {
											// The strip width is the horizontal overlap. In case 0
											// the wallpaper extends past the block on both sides,
											// so the block width is used. In case 1 the wallpaper
											// starts to the left: wallpaper at x 0, width 100, and
											// a block at x 50 give width 50 at x 50. In case 2, a
											// wallpaper at x 60, width 100, and a block at x 0,
											// width 100, give width 40, flush with the block's
											// right edge at x 60.
											int owidth = 0, x = 0;
											if (tSOC.getMysp().getX() < tSOC2.getMysp().getX()
													&& tSOC.getMysp().getX() + tSOC.getMysp().getWidth() > tSOC2
															.getMysp().getX() + tSOC2.getMysp().getWidth()) {
												owidth = (int) tSOC2.getMysp().getWidth();
												x = 0;
											} else if (tSOC.getMysp().getX() < tSOC2.getMysp().getX()) {
												owidth = (int) (tSOC.getMysp().getWidth() - (tSOC2.getMysp().getX() - tSOC
														.getMysp().getX()));
												x = 1;
											} else {
												owidth = (int) (tSOC2.getMysp().getX() + tSOC2.getMysp().getWidth() - tSOC
														.getMysp().getX());
												x = 2;
											}
											Rectangle temprect = getRectangle(owidth, 10);
											temprect.setColor(0, 0, 0, 0.2f);
											if (x == 0) {
												temprect.setPosition(tSOC2.getMysp().getX(), tSOC2.getMysp().getY()
														+ tSOC2.getMysp().getHeight());
											} else if (x == 1) {
												temprect.setPosition(tSOC2.getMysp().getX(), tSOC2.getMysp().getY()
														+ tSOC2.getMysp().getHeight());
											} else {
												temprect.setPosition(tSOC2.getMysp().getX() + tSOC2.getMysp().getWidth()
														- temprect.getWidth(), tSOC2.getMysp().getY()
														+ tSOC2.getMysp().getHeight());
											}

											temprect.setTag(TAG_SHADOW);
											// The strip sits two z below its block, so it lies
											// under the block but above the lower-layer wallpaper.
											// A block on layer 4 has z 22, its shadow gets 20, and
											// the wallpaper is at most 19.
											temprect.setZIndex((tSOC2.getLayer() * 3 + 10) - 2);
											this.attachChild(temprect);
											this.sortChildren();
											Print.print("SHADOW");
										}
									}
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Queues every light and shadow child in delent rather than detaching them while the loop
	 * walks child indices.
	 */
	private void deleteAllLights() {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildByIndex(i).getTag() == TAG_LIGHT) {
				delent.add(this.getChildByIndex(i));
			} else if (this.getChildByIndex(i).getTag() == TAG_SHADOW) {
				delent.add(this.getChildByIndex(i));
			}

		}
	}

	/**
	 * Shows the main sheet and darkens the set button once the house holds 100 or more objects.
	 * The share button is darkened in ALPHA builds.
	 */
	private void setSheet_main() {
		sheet_main.setVisible(true);
		int all = 0;
		for (int i = 0; i < pd.getNowHouseData().getSoc().length; i++) {
			String tstr = pd.getNowHouseData().getSoc()[i].getID();
			if (!tstr.isEmpty()) {
				all++;
			}
		}
		if (all >= 100) {
			bt_main_set.setBindColor_Dark();
		} else {
			bt_main_set.setBindColor_Reset();
		}

		if (gd.nowbuild == GameData.NOWBUILD.ALPHA) {
			bt_share.setBindColor_Dark();
		}

	}

	/**
	 * Commits the edit according to mode. NEWSET adds a new slot built from the sprite and takes
	 * one item from the bag. EDITING overwrites slot dtbNum of the selected list entry. REMILIA
	 * saves position, layer, pose and flip. In each case the layer is recovered as (z-10)/3.
	 * Afterwards it spawns the next copy, returns to the list or goes back to the main sheet.
	 */
	private void setObjectConfirm() {
		// オブジェクトを置いたことを確定させる
		preTouchPoint.set(-1, -1);
		if (editmode == EDITMODE.NEWSET) {
			SetObjectClass tSOC = new SetObjectClass();
			String id = ((UDClass) EditSpriteLink.getUserData()).ID;
			tSOC.setID(id);
			tSOC.setLayer((EditSpriteLink.getZIndex() - 10) / 3);
			tSOC.setPos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()));
			tSOC.setMysp(EditSpriteLink);
			tSOC.setDirRight(EditSpriteLink.isFlippedHorizontal());
			EditSpriteLink.clearEntityModifiers();
			EditSpriteLink.setAlpha(1);

			pd.getNowHouseData().setSoc(tSOC, true);
			pd.minusBag(id, 1, true);
			
			deleteAllLights();//光再配置
			if (pd.getNowHouseData().isAdmitLight()){
				setAllLights();
			}
		} else if (editmode == EDITMODE.EDITING) {
			SetObjectClass tSOC = new SetObjectClass();
			// selectListCur and page_list must still name the entry being edited here.
			// selectListCur is cleared afterwards.
			tSOC.setID(ar_listobjs.get(selectListCur + page_list * text_listobjects.length).getID());
			tSOC.setLayer((EditSpriteLink.getZIndex() - 10) / 3);
			tSOC.setPos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()));
			tSOC.setMysp(EditSpriteLink);
			tSOC.setDirRight(EditSpriteLink.isFlippedHorizontal());
			EditSpriteLink.clearEntityModifiers();
			EditSpriteLink.setAlpha(1);

			pd.getNowHouseData().setSoc(tSOC, ar_listobjs.get(selectListCur + page_list * text_listobjects.length).getDtbNum(), true);
			selectListCur = -1;
			deleteAllLights();//光再配置
			if (pd.getNowHouseData().isAdmitLight()){
				setAllLights();
			}
			
		} else if (editmode == EDITMODE.REMILIA) {
			EditSpriteLink.clearEntityModifiers();
			EditSpriteLink.setAlpha(1);

			pd.getNowHouseData().setRemilia_pos(new Intint((int) EditSpriteLink.getX(), (int) EditSpriteLink.getY()), true);
			pd.getNowHouseData().setRemilia_layer((EditSpriteLink.getZIndex() - 10) / 3, true);
			pd.getNowHouseData().setRemilia_animeNum(sp_remilia.getCurrentTileIndex(), true);
			pd.getNowHouseData().setRemilia_dirRight(sp_remilia.isFlippedHorizontal(), true);
			selectListCur = -1;
		}
		// The ID is read only outside REMILIA mode, and a null user data passes the cast.
		UDClass tudc = (UDClass) EditSpriteLink.getUserData();
		String temp = "";
		if (editmode != EDITMODE.REMILIA) {
			temp = tudc.ID;
		}
		// Continuous placement repeats only while the bag still holds the item, checked after this
		// confirm's minusBag call.
		if (editmode == EDITMODE.NEWSET && isContinuousSet && pd.getBagOnes(temp) > 0) {
			deleteAllLights();
			// 連続セットの場合
			phase = PHASE.SETOBJ;
			editmode = EDITMODE.NEWSET;
			sheet_main.setVisible(false);
			// This call runs while EditSpriteLink still refers to the sprite just confirmed, whose
			// ID supplies the remaining count.
			setSheet_setobj();

			String tstr = gd.getSetObjectID();
			Sprite tempsp = getSprite(gd.getItemtex().get(tstr));
			tempsp.setPosition(500 - tempsp.getWidth() / 2, 250 - tempsp.getHeight() / 2);
			tempsp.setZIndex(layerNumber * 3 + 10);
			tempsp.setUserData(new UDClass(gd.getSetObjectID(), false));
			tempsp.setTag(TAG_OBJECT);
			attachChild(tempsp);
			this.sortChildren();
			EditSpriteLink = tempsp;
			EditSpriteLink.clearEntityModifiers();
			EditSpriteLink.setAlpha(1);
			EditSpriteLink.registerEntityModifier(getFlashAnimation());

		} else if (editmode == EDITMODE.EDITING) {
			// An edited object returns to the list view, which is rebuilt from house data.
			phase = PHASE.LISTOBJECTS;
			sheet_setobj.setVisible(false);
			sheet_listobjUnder.setVisible(true);
			set_listObjects();
			update_listObjects();
			if (listmode_direct) {
				window_listObjects.setVisible(false);
			} else {
				window_listObjects.setVisible(true);
			}
			EditSpriteLink = null;
			sp_grid_50.setVisible(false);
			sp_grid_100.setVisible(false);
		} else {
			phase = PHASE.MAIN;
			sheet_setobj.setVisible(false);
			EditSpriteLink = null;
			sp_grid_50.setVisible(false);
			sp_grid_100.setVisible(false);
			setSheet_main();
		}
	}
}
