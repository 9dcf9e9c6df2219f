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
    private Sprite[] 
    		bt_grids = new Sprite[3],
    		bt_fit = new Sprite[2],
    		bt_continuous = new Sprite[2];//連続設置
    
    private BTsprite[] bt_fitmodes = new BTsprite[9];//フィットモード選択
	
	private Sprite window_listObjects;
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
	private Text[] text_tool_reset_kind = new Text[ENUM_ITEMKIND.values().length + 1];//末尾は全種類指定
	private Text text_tool_reset_operate_simau, text_tool_reset_operate_layer, text_tool_background_main;
	private BTTextSprite[] bt_tool_housechange_houses = new BTTextSprite[4];
	private BTTextSprite bt_tool_housename_ok,bt_tool_housename_cancel,
	bt_tool_reset_ok,bt_tool_reset_cancel,
	bt_tool_housechange_back,bt_tool_background_back,
	bt_tool_hide_ok,bt_tool_hide_cancel;
	private BTTextSprite[] bt_tool_background_backgrounds = new BTTextSprite[3];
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

	private int selectOparate_tool_reset;
	private int selectListCur;
	private int selectLayer_tool_reset;//奥行までつけられる

	//選択モードのtrue,falseを交互に拾う
	private boolean listmode_direct;
	
	private ArrayList<SetObjectClass> ar_listobjs;
	
	private boolean isObjectTouchLock,isWindowRight,isMenuHide,isPadMode;
	
	private PHASE phase;
	private PHASE lastPhase;
	private TOOLPHASE toolphase;
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent event) {
		pos.x = event.getX();
		pos.y = event.getY();
		// While a tutorial is shown it takes every touch and nothing else reacts. When it reports
		// finished, the phase saved in lastPhase is restored.
		if(phase == PHASE.TUTORIAL){
			if(ttc.myTouchEvent(event))phase = lastPhase;
			return false;
		}else if(phase == PHASE.SETOBJ && isPadMode){
			// In pad mode the stick output drives the object, and the touch-to-position path below
			// is skipped because it requires !isPadMode.
			padPower.set(alsc.myTouchEvent(event));
		}
		// A phase changed in this block already applies to the ACTION_DOWN, MOVE and UP dispatch
		// further down in the same event.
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
				ITextureRegion itemtex = (ITextureRegion) gd.getItemtex().get(itemID);
				
				//スプライトを設置
				Sprite sp = getSprite(itemtex);
				// Centres the new item on point (500, 250). A 100 by 60 sprite ends up at (450,
				// 220).
				sp.setPosition(500-sp.getWidth()/2,250-sp.getHeight()/2);
				// Layer n maps to z-index n * 3 + 10, so layers 0 to 9 give z 10 to 37 (layer 4
				// gives 22). Every place that sets a layer uses this same formula, so sortChildren
				// keeps item stacking consistent with the layer numbers.
				sp.setZIndex(layerNumber * 3 + 10);

				//userData
				UDClass udc = new UDClass(gd.getSetObjectID(),false);
				sp.setUserData(udc);
				// Tag 10 marks a placed item sprite. Direct selection and the bulk reset only look
				// at children carrying this tag, so a new item sprite must get it to be pickable
				// later.
				sp.setTag(10);
				
				attachChild(sp);
				sortChildren();
				EditSpriteLink = sp;
				
				EditSpriteLink.clearEntityModifiers();
				EditSpriteLink.setAlpha(1.0f);
				EditSpriteLink.registerEntityModifier(getFlashAnimation());

				setSheet_setobj();
				// Lights stay removed while an object is being edited. The cancel and confirm
				// paths rebuild them with setAllLights.
				bhc.deleteAllLights();//点灯する前に消しておくわよ
				
				//残りの個数テキストを更新。
				String ID = udc.ID;
				// Shows how many of this item are still in the bag, which is the number continuous
				// placement can still use.
				int left = pd.getBagOnes(ID);
				String tmp = ("あと" + left + "こ");
				text_leftcontinuous.setText(tmp);

				//チュートリアル
				final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_SETOBJ.getName());
				if(!b){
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
				tmpTitleParts[selTitleNumber] = gd.getSetTitleName();
				// Clears the picked title after it is copied, so the next pick starts empty.
				gd.setSetTitleName("");
				phase = PHASE.TOOL;
				update_tool_housename();
			}
		}
		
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
				// Touches above y 520 move the object, except where they land on the open settings
				// window. Everything else goes to the set-object buttons.
				if(!isPadMode && 
						((!isOpenSetMenu && pos.y < 520) || (isOpenSetMenu && pos.y < 520 && !Col.hitcheck(this, window_setMenu)))
						){
					// During continuous new placement, a tap on the visible bt_easeset confirms
					// the current spot instead of moving the object there, and then hides that
					// button until the object is moved again.
					if(!(isContinuousSet && editmode == EDITMODE.NEWSET && 
							bt_easeset.isVisible() && Col.hitcheck(this, bt_easeset))){
						adjustObject(new Intint((int)pos.x,(int)pos.y));
						// Dragging is only followed after a press in the movable area. ACTION_MOVE
						// checks this lock and ACTION_UP clears it.
						isObjectTouchLock = true;
						// The quick-confirm button appears only after the object has been moved at
						// least once in continuous mode.
						if(isContinuousSet && editmode == EDITMODE.NEWSET && !bt_easeset.isVisible()){
							bt_easeset.setVisible(true);
							hideEaseSet = false;
						}
					}else{
						setObjectConfirm();
						bt_easeset.setVisible(false);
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
							// Button i selects GRIDVIEWMODE.values()[i], so the order of bt_grids
							// must match the enum order.
							gridviewmode = GRIDVIEWMODE.values()[i];
							updateGrid();
							gd.pse(SOUNDS.PRESS);
						}
					}
					for(int i=0;i<bt_fit.length;i++){
						if(Col.hitcheck_parent(this, bt_fit[i], window_setMenu)){
							// bt_fit[0] turns fitting off and bt_fit[1] turns it on.
							fitflag = i != 0;
							updateFit();
							gd.pse(SOUNDS.PRESS);
						}
					}
					for(int i=0;i<bt_continuous.length;i++){
						if(Col.hitcheck_parent(this, bt_continuous[i], window_setMenu)){
							// Same layout: index 0 means off and 1 means on. The remaining-count
							// label is not shown in Remilia mode.
							isContinuousSet = i != 0;
							updateContinuous();
							if( isContinuousSet && editmode != EDITMODE.REMILIA){
								text_leftcontinuous.setVisible(true);
								String ID = ((UDClass)EditSpriteLink.getUserData()).ID;
								int left = pd.getBagOnes(ID);
								String tmp = ("あと" + left + "こ");
								text_leftcontinuous.setText(tmp);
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
				// List mode picks by row. Direct mode, in the else branch, picks by touching the
				// sprite in the scene.
				if(!listmode_direct){
					
				cur_listobjects_l.checkTouch(window_listObjects);
				cur_listobjects_r.checkTouch(window_listObjects);
				for(int i=0;i<text_listobjects.length;i++){
					if(Col.hitcheck_parent(this, text_listobjects[i], window_listObjects) && text_listobjects[i].isVisible()){
						gd.pse(SOUNDS.PRESS);
						selectListCur = i;
						update_listObjects();
						// Flat index of the tapped row: a tap on row 4 of page 1 gives 1 * 10 + 4
						// = 14.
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
						// Only tag-10 children count here, so item sprites are hit-tested and
						// other children are ignored.
						if(getChildByIndex(i).getTag() == 10){
							Sprite s = (Sprite)getChildByIndex(i);
							if(Col.hitcheck(this, s)){
								ar.add(s);
							}
						}
					}
					
					if(ar.size() > 0){
						try{
						Collections.sort(ar, new Comparator<Sprite>(){	
							@Override
							public int compare(Sprite s1, Sprite s2) {
								// Sorts by descending z-index so that ar.get(0) is the frontmost
								// sprite under the finger. Equal z-indices compare as 0, so their
								// relative order is left to the sort.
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
						
						
						// Turns the flat list index back into page and cursor, with 10 rows per
						// page. Index 23 gives page 2, cursor 3. The same pair is later recombined
						// as selectListCur + page_list * 10 to fetch the entry.
						for(int i=0;i<ar_listobjs.size();i++){
							if(ar_listobjs.get(i).getMysp()!=null && ar_listobjs.get(i).getMysp().equals(sp)){
								selectListCur = i % text_listobjects.length;
								page_list = i / text_listobjects.length;
								break;
							}
						}
						
						print("TES:" + selectListCur + ":" + page_list);
						
						phase = PHASE.SETOBJ;
						editmode = EDITMODE.EDITING;
						window_listObjects.setVisible(false);
						sheet_listobjUnder.setVisible(false);
						
						// Recombines cursor and page into the flat index found just above.
						// Example: cursor 3 on page 2 gives 3 + 2 * 10 = 23.
						EditSpriteLink = ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getMysp();
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1.0f);
						EditSpriteLink.registerEntityModifier(getFlashAnimation());
						
						setSheet_setobj();
						bhc.deleteAllLights();
						
						//チュートリアル
						final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_EDITOBJ.getName());
						if(!b){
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
							selectItemKind_tool_reset[i] = !selectItemKind_tool_reset[i];
							update_sheet_tool_reset();
							gd.pse(SOUNDS.PRESS);
						}
					}
					// selectOparate_tool_reset is -1 for no operation, 0 for "simau" and 1 for the
					// layer change. Tapping the already selected operation returns it to -1, so at
					// most one operation is ever active.
					if(Col.hitcheck(this, text_tool_reset_operate_simau)){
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
				if(!isPadMode && pos.y < 520 && isObjectTouchLock){
					adjustObject(new Intint((int)pos.x,(int)pos.y));
				}
				
				if(isContinuousSet && editmode == EDITMODE.NEWSET && !bt_easeset.isVisible()){
					bt_easeset.setVisible(true);
					hideEaseSet = false;
				}
			}
		}else if(event.getAction() == TouchEvent.ACTION_UP || event.getAction() == TouchEvent.ACTION_CANCEL ){
			if(phase == PHASE.MAIN){
				if(bt_main_set.checkRelease(sheet_main)){
					phase = PHASE.ITEMSELECT;
					ilc.set(ItemListClass.LISTKIND.BAGSET);
					gd.pse(SOUNDS.DECIDE);
					final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSE_ITEMS.getName());
					if(!b){
						phase = PHASE.TUTORIAL;
						lastPhase = PHASE.ITEMSELECT;
						ArrayList<String> ar = new ArrayList<String>();
						ar.add("\u4f55\u3092\u8a2d\u7f6e\u3059\u308b\u304b\u3092\n\u9078\u3093\u3067\u3061\u3087\u3046\u3060\u3044\u3002");
						ar.add("\u3053\u3063\u3061\u304b\u3089\u306f\u898b\u3048\u306a\u3044\u3051\u3069\n\u4f55\u3082\u6301\u3063\u3066\u306a\u3044\u306a\u3089\n\u5e30\u3063\u3066\u5e97\u306b\u884c\u304f\u308f\u3088\u3002");
						ttc.set(ar,ENUM_TUTORIAL.HOUSE_ITEMS,true);
					}
				}else if(bt_main_list.checkRelease(sheet_main)){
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
					final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_LISTOBJ.getName());
					if(!b){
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
					EditSpriteLink = bhc.getRemilia();
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1.0f);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					
					sheet_main.setVisible(false);
					setSheet_setobj();
					gd.pse(SOUNDS.DECIDE);
					//チュートリアル
					final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_REMILIA.getName());
					if(!b){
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
					final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL.getName());
					if(!b){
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
						// Clears each stored sprite reference before leaving, so the house data
						// holds none of this scene's sprites. The WAIT phase below blocks input
						// during the 0.4 s fade.
						SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
						soc.setMysp(null);
					}
					gd.callingIntAD = true;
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
					String str = "部屋を失ったレミリアのために【" + pd.getNowHouseData().getHouseName() + "】を建設中です。";
					String url = "\nレミリアいじり仮住まいのお嬢様　http://link.example/app　#レミリア仮住まい";
					sendTweet(str + url);
				}
			}else if(phase == PHASE.SETOBJ){
				isObjectTouchLock = false;
				if(cur_setobj_deep_l.checkRelease(window_setMenu)){
					//奥行き操作
					layerNumber--;
					// The layer wraps around within 0 to 9, going from 0 down to 9 and from 9 up
					// to 0.
					if(layerNumber < 0){
						layerNumber = 9;
					}
					// The z-index changes take effect only after sortChildren, which reorders the
					// drawing.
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
					EditSpriteLink.setFlippedHorizontal(! EditSpriteLink.isFlippedHorizontal());
					gd.pse(SOUNDS.PRESS);
				}else if(bt_fitmodeselect.checkRelease(window_setMenu)){
					phase = PHASE.FITMODESELECT;
					sheet_fitmode.setVisible(true);
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_operationMode.checkRelease(window_setMenu)){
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
					if(editmode == EDITMODE.EDITING){
						//CANCEL
						EditSpriteLink.clearEntityModifiers();
						EditSpriteLink.setAlpha(1.0f);
						
						// A cancelled edit restores position, layer and direction from the stored
						// entry at the current page and cursor. That pair must still point at the
						// edited item.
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
						
						// A cancelled Remilia edit restores the saved position, layer and pose.
						EditSpriteLink.setPosition(
								pd.getNowHouseData().getRemilia_pos().x, 
								pd.getNowHouseData().getRemilia_pos().y);
						EditSpriteLink.setZIndex( 
								pd.getNowHouseData().getRemilia_layer() * 3 + 10);
						bhc.getRemilia().setCurrentTileIndex(pd.getNowHouseData().getRemilia_animeNum());
						phase = PHASE.MAIN;
						close_sheet_setObj();
						setSheet_main();
					}
					EditSpriteLink = null;
					sp_grid_50.setVisible(false);
					sp_grid_100.setVisible(false);
					window_setMenu.setVisible(false);
					
				}else if(bt_setobj_menuopen.checkRelease(sheet_setobj)){
					// Toggles the settings window and keeps the button label in step with its
					// visibility.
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
						
						// In continuous new-set mode, "simau" takes back soc_preset, which is the
						// item placed most recently. The list is rebuilt first so that its index
						// can be located.
						set_listObjects();
						for(int i=0;i<ar_listobjs.size();i++){
							if(ar_listobjs.get(i).getMysp() != null && 
									ar_listobjs.get(i).getMysp().equals(soc_preset.getMysp())){
								selectListCur = i % text_listobjects.length;
								page_list = i / text_listobjects.length;
								break;
							}
						}
						// Marks that stored slot as reset, returns one item to the bag and drops
						// the sprite. soc_preset is cleared, so each placement can be taken back
						// only once.
						pd.getNowHouseData().setReset_soc(
								ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getDtbNum(),true);

						set_listObjects();
						
						String ID = soc_preset.getID();
						pd.plusBag(ID, 1, true);
						delent.add(soc_preset.getMysp());
						soc_preset = null;
						setSheet_setobj();
						String text = "あと" + pd.getBagOnes(ID) + "こ";
						text_leftcontinuous.setText(text);
					}else if(editmode == EDITMODE.EDITING){
						
						// Putting away an edited item frees its slot, returns it to the bag and
						// goes back to the object list with no selection.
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
						// "simau" cycles Remilia through poses 0 to 7, going from 7 back to 0.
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
						// The nine fit buttons map by index to FITMODE.values()[i], so the button
						// order must follow the enum order.
						fitmode = FITMODE.values()[i];
						updateFit();
						gd.pse(SOUNDS.PRESS);
						break;
					}
				}
				// Going back keeps the previous fitmode and only refreshes the display.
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
					// The page wraps at both ends using the page count from getListObjectsPageMax.
					// Changing the page clears the selection and stops the flashing.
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
					// Uses the row chosen in list mode. The flat index is page * 10 + cursor.
					EditSpriteLink = ar_listobjs.get(selectListCur + page_list*text_listobjects.length).getMysp();
					EditSpriteLink.clearEntityModifiers();
					EditSpriteLink.setAlpha(1.0f);
					EditSpriteLink.registerEntityModifier(getFlashAnimation());
					
					setSheet_setobj();
					bhc.deleteAllLights();
					final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_EDITOBJ.getName());
					if(!b){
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
					// The list window flips between x 0 and x 700.
					if(window_listObjects.getX() >= 700){
						window_listObjects.setX(0f);
					}else{
						window_listObjects.setX(700f);
					}
					gd.pse(SOUNDS.PRESS);
				}else if(bt_listobjUnder_changeMode.checkRelease(sheet_listobjUnder)){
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
					// Switching modes clears the selection, so the decide button is dimmed until a
					// new pick is made.
					bt_listobjUnder_decide.setBindColor_Dark();
					gd.pse(SOUNDS.PRESS);
				}
				
			}else if(phase == PHASE.TOOL){
				if(toolphase == TOOLPHASE.MAIN){
					if(bt_tool_back.checkRelease()){
						phase = PHASE.MAIN;
						rect_tools.setVisible(false);
						// Returning from the tools restores the main menu unless the user has
						// hidden it.
						if(!isMenuHide){
							setSheet_main();
						}
						gd.pse(SOUNDS.CANCEL);
					}else if(bt_tool_reset.checkRelease()){
						toolphase = TOOLPHASE.RESET;
						sheet_tool_main.setVisible(false);
						// Every visit to the reset sheet starts with no kinds selected, no
						// operation chosen and layer 0.
						for(int i=0;i<selectItemKind_tool_reset.length;i++){
							selectItemKind_tool_reset[i] = false;
						}
						selectOparate_tool_reset = -1;
						selectLayer_tool_reset = 0;
						update_sheet_tool_reset();
						
						final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_RESET.getName());
						if(!b){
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
						
						final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_HOUSECHANGE.getName());
						if(!b){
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
						for(int i=0;i<pd.getNowHouseData().getTitleParts().length;i++){
							tmpTitleParts[i] = pd.getNowHouseData().getTitleParts()[i];
						}
						update_tool_housename();

						final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_HOUSENAME.getName());
						if(!b){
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

						final Boolean b = (Boolean) pd.getTutos().get(ENUM_TUTORIAL.HOUSER_TOOL_BACKGROUND.getName());
						if(!b){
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
						// Flipping the light setting refreshes the label and rebuilds all lights,
						// so the change shows at once.
						if(pd.getNowHouseData().isAdmitLight())pd.getNowHouseData().setAdmitLight(false,true);
						else pd.getNowHouseData().setAdmitLight(true,true);

						String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
						String tmpName = "編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s;
						text_tool_housename.setText(tmpName);
						text_tool_housename.setPosition(500-text_tool_housename.getWidth()/2,40);
						
						bhc.deleteAllLights();
						bhc.setAllLights();
						
						gd.pse(SOUNDS.PRESS);
					}else if(bt_tool_hide.checkRelease()){
						toolphase = TOOLPHASE.HIDE;
						sheet_tool_main.setVisible(false);
						sheet_tool_hide.setVisible(true);
						gd.pse(SOUNDS.DECIDE);
					}
				}else if(toolphase == TOOLPHASE.RESET){
					if(cur_tool_reset_layer_l.checkRelease()){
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
							for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
								SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
								// Skipped entries are empty slots (blank ID) and entries with no
								// sprite in this scene. The tag check below further limits the
								// work to placed item sprites.
								if(soc.getID().isEmpty() || soc.getMysp() == null)continue;
								Sprite sp = soc.getMysp();
								if(sp.getTag() != 10)continue;
								// Index 6 is the trailing "all kinds" flag only while
								// ENUM_ITEMKIND has six values, because the array length is
								// values().length + 1. When this flag is set, every tagged item
								// matches regardless of its kind.
								boolean allkind = selectItemKind_tool_reset[6];
								for(int j=0;j<ENUM_ITEMKIND.values().length;j++){
									if(!allkind && !selectItemKind_tool_reset[j]) continue;
									if(!allkind && gd.getBoc_id(soc.getID()).getKind() != ENUM_ITEMKIND.values()[j] ) continue;
									//削除処理
									delent.add(sp);
									String id = soc.getID();
									pd.plusBag(id, 1, true);
									pd.getNowHouseData().setReset_soc(i, true);
									break;
								}
							}
						}else if(selectOparate_tool_reset == 1){
							for(int i=0;i<pd.getNowHouseData().getSoc().length;i++){
								SetObjectClass soc = pd.getNowHouseData().getSoc()[i];
								if(soc.getID().isEmpty() || soc.getMysp() == null)continue;
								Sprite sp = soc.getMysp();
								if(sp.getTag() != 10)continue;
								boolean allkind = selectItemKind_tool_reset[6];
								for(int j=0;j<ENUM_ITEMKIND.values().length;j++){
									if(allkind || selectItemKind_tool_reset[j]){
										if(allkind || gd.getBoc_id(soc.getID()).getKind() == ENUM_ITEMKIND.values()[j] ){
											// Both the sprite z-index and the stored layer are
											// updated, so the change is visible now and also saved
											// with the house data. The break stops a second write
											// for the same item.
											sp.setZIndex(selectLayer_tool_reset * 3 + 10);
											
											//設定変更
											soc.setLayer(selectLayer_tool_reset);
											pd.getNowHouseData().setSoc(soc, i, true);
											break;
										}
									}
								}
							}
							// A single sort after the loop applies all the new z-indices at once.
							sortChildren();
						}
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
							// Switching house saves the choice, clears every placed object and
							// draws the chosen house. The labels and all four house-name buttons
							// are then refreshed.
							pd.setSelectHouseNumber(i, true);
							bhc.delete_allObjects();
							bhc.draw_house(pd.getNowHouseData());
							

							text_tool_housechange_main.setText(
									"編集する家を変更できます。家は4つまで保存することができます（保存は自動です）\n" +
									"現在編集中の家名：「" + pd.getNowHouseData().getHouseName() + "」");
							text_tool_housechange_main.setPosition(500-text_tool_housechange_main.getWidth()/2,10);
							//ラベル変更
							String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
							String tmpName = "編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s;
							text_tool_housename.setText(tmpName);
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
						if(bt_title_set[i].checkRelease()){
							selTitleNumber = i;
							phase = PHASE.LISTTITLES;
							// Title selection runs in PHASE.LISTTITLES. Its result fills slot
							// selTitleNumber in the ONESSET branch near the top.
							ilc.set(ItemListClass.LISTKIND.BAGTITLE);
							gd.pse(SOUNDS.PRESS);
						}else if(bt_title_empty[i].checkRelease()){
							tmpTitleParts[i] = "";
							update_tool_housename();
							gd.pse(SOUNDS.CANCEL);
						}
					}
					if(bt_tool_housename_ok.checkRelease()){
						// The title slots are edited in tmpTitleParts and written to the house
						// data only here. Cancel leaves the saved title unchanged.
						for(int i=0;i<tmpTitleParts.length;i++){
							pd.getNowHouseData().setTitleParts(tmpTitleParts[i], i, true);
						}
						sheet_tool_housename.setVisible(false);
						sheet_tool_main.setVisible(true);
						toolphase = TOOLPHASE.MAIN;
						String s = !pd.getNowHouseData().isAdmitLight() ? "オフ" : "オン";
						String tmpName = "編集中の家名「" + pd.getNowHouseData().getHouseName() + "」\n光源設定：" + s;
						text_tool_housename.setText(tmpName);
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
							// Button index i is the stored background number, which
							// bhc.getBACKGROUNDname then turns into the label.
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
						// Hiding leaves the tool sheet on its main page while the main menu stays
						// hidden, and a press in the bottom band brings it back.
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
			// Clears the pressed-button state after every release, whatever the phase.
			lastbt = null;
		}

		// Always reports the touch as unhandled.
		return false;
	}
	


}
