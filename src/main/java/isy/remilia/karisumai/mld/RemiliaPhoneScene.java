/*
 * Runs a phone-call minigame: from a menu the player picks an item ticket, the scene loads a
 * per-ticket CSV script and plays it as a dialogue with Remilia and Sakuya, then shows an animated
 * rating screen. The phase field gates everything; onSceneTouchEvent and onManagedUpdate both
 * branch on it, and animation listeners move it on (PHONE to MAIN after the pop-in, WAIT to RESULT
 * after the walls close, back to MENU after they open). readEvent fills the event list, drawUpdate
 * interprets the entry at evnum, and setstep with the onstep flag chains entries that need no tap,
 * one per frame. prepare builds every entity once, and reset_main plus the result exit restore
 * them for the next call.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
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
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class RemiliaPhoneScene extends BaseScene{

	/**
	 * Tiled texture definitions handed to the base scene in the constructor; each constant
	 * supplies its own path and tile layout, and prepare looks them up again by name().
	 */
	private enum TLTXS{
		bt_default_set{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));}
		},
		bt_middle_set{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));}
		},
		bt_longer_set{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_longer_set", "common/bt_longer_set", new Intint(1, 3));}
		},
		sp_talkballoon{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_talkballoon", "common/sp_talkballoon", new Intint(1, 4));}
		},
		sp_remiliaface{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_remiliaface", "common/sp_remiliaface", new Intint(3, 3));}
		},
		sp_sakuya{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_sakuya", "common/sp_sakuya", new Intint(3, 2));}
		},
		sp_resultremi{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_resultremi", "common/sp_resultremi", new Intint(3, 2));}
		},
		sp_resultserifu{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("sp_resultserifu", "common/sp_remiserifu", new Intint(2, 3));}
		},
		;
		public abstract DefineAnimatedSpriteBase getDas();
	}

	/**
	 * Single-image textures; the constructor registers each constant whose isLoad is true and
	 * whose code is non-empty, and prepare fetches the sprites by getName().
	 */
	private enum TXS{
	    back{
		    public String getName(){return "back";}
		    public String getCode(){return "common/back_phone";}
			public boolean isLoad(){return true;}
	    },
	    sp_upper{
		    public String getName(){return "sp_upper";}
		    public String getCode(){return "common/sp_upper";}
	    	public boolean isLoad(){return true;}
	    },
	    sp_phonewall{
		    public String getName(){return "sp_phonewall";}
		    public String getCode(){return "common/sp_phonewall";}
	    	public boolean isLoad(){return true;}
	    },
	    sp_hyoka{
		    public String getName(){return "sp_hyoka";}
		    public String getCode(){return "common/sp_hyoka";}
	    	public boolean isLoad(){return true;}
	    },
	    sp_kan{
		    public String getName(){return "sp_kan";}
		    public String getCode(){return "common/sp_kan";}
	    	public boolean isLoad(){return true;}
	    },
	    bt_share{
		    public String getName(){return "bt_share";}
		    public String getCode(){return "common/bt_share";}
	    	public boolean isLoad(){return true;}
	    },
	    ;
		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad();
	}

	/**
	 * Maps the tstr text of the script's END entry to the result screen: getRemilia is the tile
	 * shown on sp_resultremi and getSerifu the tile on sp_resultserifu, so KOMARU shows face tile
	 * 2 with line tile 4. The share message also matches result_remiliaTalk against getSerifu.
	 */
	private enum RESULT_REMILIA{
		ARIGATO{//0
			public String getName(){return "ありがとう";}
			public int getRemilia(){return 0;}
			public int getSerifu(){return 0;}
		},
		TASUKARU{//1
		    public String getName(){return "助かる";}
		    public int getRemilia(){return 0;}
		    public int getSerifu(){return 1;}
		},
		URESHI{//2
		    public String getName(){return "嬉しい";}
		    public int getRemilia(){return 1;}
		    public int getSerifu(){return 2;}
		},
		TORIAEZU{//3
		    public String getName(){return "とりあえず";}
		    public int getRemilia(){return 2;}
		    public int getSerifu(){return 3;}
		},
		KOMARU{//4
		    public String getName(){return "困る";}
		    public int getRemilia(){return 2;}
		    public int getSerifu(){return 4;}
		},
		DOUSUNNNO{//5
		    public String getName(){return "どうすんの";}
		    public int getRemilia(){return 3;}
		    public int getSerifu(){return 5;}
		},
	    ;
	    /**
	     * Linear search by display name that returns null for an unknown name; callers dereference
	     * the result directly, so each script name must match a getName exactly.
	     */
	    public static RESULT_REMILIA get(String str){
	    	for(int i=0; i<RESULT_REMILIA.values().length; i++){
	    		if(str.equals(RESULT_REMILIA.values()[i].getName())){
	    			return RESULT_REMILIA.values()[i];
	    		}
	    	}
	    	return null;
	    }
		public abstract String getName();
		public abstract int getRemilia();
		public abstract int getSerifu();
	}

	/**
	 * Remilia's faces; the ordinal of the constant found by name is used as the tile index of the
	 * remilia sprite, so declaration order must follow tile order (NORMAL is tile 0, JOY tile 8).
	 */
	private enum FACE_REMILIA{
		NORMAL{
			public String getName(){return "通常";}
		},
		ASERI{
			public String getName(){return "焦り";}
		},
		NAKI{
			public String getName(){return "泣き";}
		},
		JITOME{
			public String getName(){return "ジト目";}
		},
		HATENA{
			public String getName(){return "はてな";}
		},
		AKIRE{
			public String getName(){return "呆れ";}
		},
		SMILE{
			public String getName(){return "笑顔";}
		},
		ODOROKI{
			public String getName(){return "驚き";}
		},
		JOY{
			public String getName(){return "喜び";}
		},
	    ;
	    /**
	     * Same name lookup as RESULT_REMILIA.get, returning null when nothing matches.
	     */
	    public static FACE_REMILIA get(String str){
	    	for(int i=0; i<FACE_REMILIA.values().length; i++){
	    		if(str.equals(FACE_REMILIA.values()[i].getName())){
	    			return FACE_REMILIA.values()[i];
	    		}
	    	}
	    	return null;
	    }
		public abstract String getName();
	}

	/**
	 * Sakuya's faces, used the same way: drawUpdate takes the ordinal as the sakuya tile index.
	 */
	private enum FACE_SAKUYA{
		NORMAL{
			public String getName(){return "通常";}
		},
		HATENA{
			public String getName(){return "はてな";}
		},
		SMILE{
			public String getName(){return "笑顔";}
		},
		ODOROKI{
			public String getName(){return "驚き";}
		},
		FUMAN{
			public String getName(){return "不満";}
		},
		IKARI{
			public String getName(){return "怒り";}
		},
	    ;
	    public static FACE_SAKUYA get(String str){
	    	for(int i=0; i<FACE_SAKUYA.values().length; i++){
	    		if(str.equals(FACE_SAKUYA.values()[i].getName())){
	    			return FACE_SAKUYA.values()[i];
	    		}
	    	}
	    	return null;
	    }
		public abstract String getName();
	}

	/**
	 * MENU, SELECT (ticket list open), INFO, PHONE (ringing), MAIN (script running) and RESULT
	 * each own a touch branch; WAIT matches none of them, so input is ignored while a transition
	 * animation runs.
	 */
	private enum PHASE{
		WAIT,
		MENU,
		SELECT,
		MAIN,
		INFO,
		PHONE,
		RESULT,
	}
	private PHASE phase;

    private ParallaxBackground plb;
    /**
     * Frame counter fed to the parallax background on each update, so the scroll speed follows the
     * frame rate.
     */
    private int count_plb;

    private Entity sheet_menu;
	private BTTextSprite bt_back;
	private BTTextSprite bt_list;
	private BTTextSprite bt_info;

	private ItemListClass ilc;

	private AnimatedSprite window_talk;
	private Text text_talk;
	/**
	 * Up to three answer buttons for a CHOOSE entry; empty choice text leaves the matching button
	 * hidden.
	 */
	private BTTextSprite[] bt_choices = new BTTextSprite[3];
	private Text text_itemname;
	private AnimatedSprite remilia;
	private AnimatedSprite sakuya;
	/**
	 * Set once all three choice slots are settled (slid in or skipped) and cleared after an
	 * answer, so taps during the slide-in are ignored.
	 */
	private boolean okTouch;

	private Entity sheet_main;
	private Sprite sp_upper;

    /**
     * Script for the current call, one entry per CSV line; evnum indexes the entry drawUpdate is
     * showing.
     */
    private ArrayList<EventOne> event;
	private int evnum;
	private int resultNum;
	private int tcount;
	private int pcount;
	/**
	 * Counts choice slots that finished sliding in or were empty; okTouch is set when it reaches
	 * 3.
	 */
	private int count_choose;
	/**
	 * Index of the answer picked, used to decide which button hops while the others slide away.
	 */
	private int chooseNum;
	/**
	 * Request for drawUpdate on the next MAIN frame, set by setstep and by JUMP.
	 */
	private boolean onstep;

	private Entity sheet_result;
	private Rectangle rect_phonewall_l;
	private Sprite sp_phonewall_l;
	private Rectangle rect_phonewall_r;
	private Sprite sp_phonewall_r;

	private Sprite sp_hyoka;
	private Sprite sp_kan;
	private BTTextSprite bt_result_end;
	private BTsprite bt_share;
	private AnimatedSprite sp_resultremi;
	private AnimatedSprite sp_resultserifu;
	/**
	 * Tile indices taken from RESULT_REMILIA at frame 80; result_remiliaTalk also picks the share
	 * message.
	 */
	private int result_remiliaFace;
	private int result_remiliaTalk;
	/**
	 * Frames since the result screen became active, capped at 220 so each reveal step in
	 * onManagedUpdate fires exactly once.
	 */
	private int rcount;

	private Rectangle sheet_info;
	private Text text_info;
	private BTTextSprite bt_info_back;

	/**
	 * Tag marking the item picture added for a call, so the result exit can find and remove it.
	 */
	private final int TAG_OBJ = 10;

	/**
	 * Only declares textures into the inherited arTR and arTTR lists; the entities themselves are
	 * built in prepare.
	 */
	public RemiliaPhoneScene(MultiSceneActivity ma) {
		super(ma);

		setBackground(new Background(0,0.3f,0));

		for(int i=0; i<TXS.values().length; i++){//テクスチャコードを取得
			if(TXS.values()[i].isLoad()){
				// Constants whose code is an empty string are skipped.
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}

		for(int i=0; i<TLTXS.values().length; i++){//テクスチャライブラリを取得
			if(TLTXS.values()[i].getDas() != null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}
	}

	/**
	 * Builds the whole scene graph once: menu, info sheet, script sheet and result sheet, each an
	 * Entity or Rectangle switched by visibility. Marks this scene as the last one in player data
	 * and stops both ad kinds before building.
	 */
	@Override
	public void prepare() {
		pd.setLastscene(PlayerData.LASTSCENE.PHONE, true);
		ma.Ad_stop();
		ma.ADmob_stop();

		phase = PHASE.MENU;

		// Two copies of the back image, the second 300 pixels lower, scroll together at factor
		// -0.6; onManagedUpdate advances the value.
		plb = new ParallaxBackground(1f, 1f, 1f);
		count_plb = 0;

		Sprite back = getSprite(TXS.back.getName());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back));
		Sprite back2 = getSprite(TXS.back.getName());
		back2.setY(300);
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back2));
		setBackground(plb);

		sheet_menu = new Entity();
		// Z indices order the sheets: menu 10, info 20, result 50, so the result walls cover
		// everything else.
		sheet_menu.setZIndex(10);
		attachChild(sheet_menu);

		bt_back = getBTTextSprite_C(
				getTiledTextureRegion(TLTXS.bt_default_set.name()).getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30),
				false);
		bt_back.setText("もどる");
		bt_back.setPosition(10, 10);
		sheet_menu.attachChild(bt_back);
		bt_list = getBTTextSprite_C(
				getTiledTextureRegion(TLTXS.bt_middle_set.name()).getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30),
				false);
		bt_list.setText("チケットえらぶ");
		// Buttons are centred on x=500 by subtracting half their width.
		bt_list.setPosition(500-bt_list.getWidth()/2, 200);
		sheet_menu.attachChild(bt_list);
		bt_info = getBTTextSprite_C(
				getTiledTextureRegion(TLTXS.bt_middle_set.name()).getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30),
				false);
		bt_info.setText("せつめい");
		bt_info.setPosition(500-bt_info.getWidth()/2, 350);
		sheet_menu.attachChild(bt_info);

		// ilc is only created in plusLoadContents, so that must have run before this call.
		ilc.prepare();

		// Translucent black overlay across the menu, hidden until bt_info is released.
		sheet_info = getRectangle(1000, 600);
		sheet_info.setColor(0,0,0, 0.8f);
		sheet_info.setZIndex(20);
		sheet_info.setVisible(false);
		attachChild(sheet_info);
		text_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_info.setText(
				 "アイテムのチケットを消費して\n"
				+"レミリアに電話をかけます。\n"
				+"その商品がレミリアの元に届いたときの状況を再現し\n"
				+"プレイヤーは咲夜の立場となって\n"
				+"レミリアにお褒めの言葉をいただいたり\n"
				+"なじられたりします。\n"
				+"\n"
				+"何か聞かれたときは好きな受け答えをして\n"
				+"うまいこと立ち回ってください。\n"
				+"\n"
				+"チケットは消費されますが、アイテムは無くなりません。");
		text_info.setPosition(500-text_info.getWidth()/2, 50);
		sheet_info.attachChild(text_info);
		bt_info_back = getBTTextSprite_C(
				getTiledTextureRegion(TLTXS.bt_default_set.name()).getTextureRegion(1),
				gd.getFont(FONTS.FONT_M30),
				false);
		bt_info_back.setText("OK");
		bt_info_back.setPosition(500-bt_info_back.getWidth()/2, 450);
		sheet_info.attachChild(bt_info_back);

		// The script sheet stays hidden until a ticket is chosen; its children are sorted by z
		// index, so the item picture (0) sits under the portraits (10) and the balloon and buttons
		// (20).
		sheet_main = new Entity();
		sheet_main.setVisible(false);
		attachChild(sheet_main);
		sp_upper = getSprite(TXS.sp_upper.getName());
		sp_upper.setZIndex(1);
		sheet_main.attachChild(sp_upper);

		text_itemname = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_itemname.setPosition(5, 5);
		text_itemname.setZIndex(10);
		sheet_main.attachChild(text_itemname);

		// Each choice button takes a different tile of bt_longer_set and sits 90 pixels below the
		// previous one; the placeholder text is replaced in drawUpdate before it is shown.
		for(int i=0; i<bt_choices.length; i++){
			bt_choices[i] = getBTTextSprite_C(
					getTiledTextureRegion(TLTXS.bt_longer_set.name()).getTextureRegion(i),
					gd.getFont(FONTS.FONT_R25),
					false);
			bt_choices[i].setText("テスト用");
			bt_choices[i].setZIndex(20);
			bt_choices[i].setPosition(390-bt_choices[i].getWidth()/2, 300+i*90);
			bt_choices[i].setVisible(false);
			sheet_main.attachChild(bt_choices[i]);
		}

		window_talk = getAnimatedSprite(TLTXS.sp_talkballoon.name());
		window_talk.setZIndex(20);
		window_talk.setPosition(390-window_talk.getWidth()/2, 80);
		window_talk.setVisible(false);
		sheet_main.attachChild(window_talk);
		// The talk text is a child of the balloon, so drawUpdate centres it in balloon
		// coordinates.
		text_talk = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
		text_talk.setColor(1f, 1f, 1f);
		window_talk.attachChild(text_talk);

		remilia = getAnimatedSprite(TLTXS.sp_remiliaface.name());
		remilia.setPosition(650, 150);
		remilia.setZIndex(10);
		remilia.setVisible(false);
		sheet_main.attachChild(remilia);

		sakuya = getAnimatedSprite(TLTXS.sp_sakuya.name());
		sakuya.setPosition(10, 400);
		sakuya.setZIndex(10);
		sheet_main.attachChild(sakuya);

		sheet_main.sortChildren();

		// The event list starts empty; readEvent replaces it when a ticket is used.
		event = new ArrayList<EventOne>();
		evnum = 0;
		resultNum = 0;
		tcount = 0;//テキスト送りの待ちカウント変数
		pcount = 0;//電話をかけるときのカウント変数

		sheet_result = new Entity();
		sheet_result.setZIndex(50);
		sheet_result.setVisible(false);
		attachChild(sheet_result);
		// The two 500x700 wall panels start just off screen on each side, centred on y=300
		// (300-350 = -50); setResult slides them to meet at x=500.
		rect_phonewall_l = getRectangle(500, 700);
		rect_phonewall_l.setPosition(-rect_phonewall_l.getWidth(), 300-rect_phonewall_l.getHeight()/2);
		rect_phonewall_l.setColor(0.2f, 0.2f, 0.2f);
		sheet_result.attachChild(rect_phonewall_l);
		sp_phonewall_l = getSprite(TXS.sp_phonewall.getName());
		sp_phonewall_l.setPosition(0, rect_phonewall_l.getHeight()/2 - sp_phonewall_l.getHeight()/2);
		rect_phonewall_l.attachChild(sp_phonewall_l);
		rect_phonewall_r = getRectangle(500, 700);
		rect_phonewall_r.setColor(0.2f, 0.2f, 0.2f);
		rect_phonewall_r.setPosition(1000, 300-rect_phonewall_r.getHeight()/2);
		sheet_result.attachChild(rect_phonewall_r);
		sp_phonewall_r = getSprite(TXS.sp_phonewall.getName());
		sp_phonewall_r.setPosition(0, rect_phonewall_r.getHeight()/2 - sp_phonewall_r.getHeight()/2);
		// The right wall reuses the same image, mirrored.
		sp_phonewall_r.setFlippedHorizontal(true);
		rect_phonewall_r.attachChild(sp_phonewall_r);
		rcount = 0;

		sp_hyoka = getSprite(TXS.sp_hyoka.getName());
		sp_hyoka.setPosition(75, 35);
		sp_hyoka.setVisible(false);
		sheet_result.attachChild(sp_hyoka);
		sp_kan = getSprite(TXS.sp_kan.getName());
		sp_kan.setPosition(20, 320);
		sp_kan.setVisible(false);
		sheet_result.attachChild(sp_kan);
		bt_result_end = getBTTextSprite_C(
				getTiledTextureRegion(TLTXS.bt_default_set.name()).getTextureRegion(0),
				gd.getFont(FONTS.FONT_M30),
				false);
		bt_result_end.setText("おわる");
		bt_result_end.setPosition(360-bt_result_end.getWidth()/2, 450);
		bt_result_end.setVisible(false);
		sheet_result.attachChild(bt_result_end);
		bt_share = getBTsprite(TXS.bt_share.getName());
		bt_share.setPosition(360-bt_share.getWidth()/2, 520);
		bt_share.setVisible(false);
		sheet_result.attachChild(bt_share);

		sp_resultremi = getAnimatedSprite(TLTXS.sp_resultremi.name());
		sp_resultremi.setPosition(640, 120);
		sp_resultremi.setZIndex(5);
		sp_resultremi.setVisible(false);
		sheet_result.attachChild(sp_resultremi);
		sp_resultserifu = getAnimatedSprite(TLTXS.sp_resultserifu.name());
		// The speech line is a child of the result portrait, so it moves and hides with it.
		sp_resultserifu.setPosition(-150, -20);
		sp_resultremi.attachChild(sp_resultserifu);
		result_remiliaFace = 0;
		result_remiliaTalk = 0;

		// Sorting happens after every z index is set; the HUD is sorted as well.
		sortChildren();
		myhud.sortChildren();


		// BGM再生
		if(gd.bzm.getState()!=1){
			// Playback starts only when the BGM state is not 1, the same check plusLoadContents
			// uses before preparing the track.
			gd.bzm.playStart();
		}
	}

	/**
	 * Creates the item list helper that prepare relies on, and prepares the theme track under the
	 * same state check as prepare.
	 */
	@Override
	public void plusLoadContents() {
		ilc = new ItemListClass(this, null);

		// -----BGM-----
		if(gd.bzm.getState()!=1){
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		}
	}

	@Override
	public void plusEndSceneRelease() {
	}

	/**
	 * The back key ends the game through the activity instead of returning to MainScene; returning
	 * false leaves the event unconsumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				ma.GameFinish(); break;
			}
		}
		return false;
	}

    /**
     * Per-frame driver: scrolls the background, then advances whichever timer the current phase
     * owns. PHONE rings for 80 frames, MAIN counts the tap delay and runs chained entries, RESULT
     * reveals the rating screen step by step. batchDetLoop runs last on every frame in any phase.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
    	super.onManagedUpdate(pSecondsElapsed);

    	count_plb++;
    	plb.setParallaxValue(count_plb);

    	if(phase==PHASE.PHONE){
    		pcount++;
    		// After 80 frames of ringing the portrait pops in: width shrinks from 3 to 0 while
    		// height grows from 0 to 3, then width grows to 1 while height falls to 1, 0.2 s in
    		// all. WAIT holds input until the listener switches to MAIN and draws entry evnum.
    		if(pcount>=80){
        		gd.pse(SOUNDS.PHONERECEIVE);
    			pcount=0;
    			phase=PHASE.WAIT;
    			remilia.setVisible(true);
    			// The start scale matches the first modifier's from-values, so the first drawn
    			// frame already uses them.
    			remilia.setScale(3,0);
    			remilia.clearEntityModifiers();
    			remilia.registerEntityModifier(
    					new SequenceEntityModifier(
    							new ScaleModifier(0.1f, 3,0, 0,3),
    							new ScaleModifier(0.1f, 0,1, 3,1, new IEntityModifierListener() {
        							@Override
        							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        								phase = PHASE.MAIN;
        								drawUpdate();
        							}
        							@Override
        							public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1) {
        							}}
    							)
    					)
    			);
    		}
    	}else if(phase==PHASE.MAIN){
    		// tcount stops at 10, and a tap in MAIN is accepted only once it has reached 10, so
    		// each new entry needs 10 frames before the next tap counts.
    		if(tcount<10){
    			tcount++;
    		}

    		// Consumes one onstep request per frame; drawUpdate may set it again, so a run of
    		// REMILIA, SAKUYA, DELTALK, EXTRA, LABEL or JUMP entries advances one per frame until
    		// an entry that waits for input.
    		if(onstep){
    			onstep=false;
    			drawUpdate();
    		}
    	}else if(phase==PHASE.RESULT){
    		if(rcount<220){
    			rcount++;
    		}
    		// Reveal timeline in frames: rating stamp at 30 (shrinking from 2x to 1x in 0.2 s),
    		// portrait and line at 80, the second stamp at 120, buttons at 150.
    		if(rcount==30){
    			sp_hyoka.setVisible(true);
    			sp_hyoka.setScale(2f);
    			sp_hyoka.clearEntityModifiers();
    			sp_hyoka.registerEntityModifier(
    					new ScaleModifier(0.2f, 2f,1f)
    			);
    		}else if(rcount==80){
    			sp_resultremi.setVisible(true);
    			// evnum still points at the END entry here, so its tstr names the RESULT_REMILIA
    			// constant.
    			result_remiliaFace = RESULT_REMILIA.get(event.get(evnum).tstr).getRemilia();
    			result_remiliaTalk = RESULT_REMILIA.get(event.get(evnum).tstr).getSerifu();
    			sp_resultremi.setCurrentTileIndex(result_remiliaFace);
    			sp_resultserifu.setCurrentTileIndex(result_remiliaTalk);
    		}else if(rcount==120){
    			sp_kan.setVisible(true);
    		}else if(rcount==150){
    			bt_result_end.setVisible(true);
    			bt_share.setVisible(true);
    			// The share button stays hidden in the ALPHA build.
    			if(gd.nowbuild==GameData.NOWBUILD.ALPHA){
    				bt_share.setVisible(false);
    			}
    		}
    	}
    	batchDetLoop();
    }

	/**
	 * SELECT forwards every touch to the item list; in the other phases buttons are armed with
	 * checkTouch on ACTION_DOWN and acted on with checkRelease on ACTION_UP or ACTION_CANCEL.
	 * Returns false in all cases.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		pos.x = pSceneTouchEvent.getX();
		pos.y = pSceneTouchEvent.getY();

		//ここでリストをタッチする場合（back,onはセレクトにする,bt押し）
		if(phase==PHASE.SELECT){
			// On ONESSET the chosen ticket is read back through gd.getSetTicketID(), which picks
			// the script file, the item name and picture, and the ticket to spend.
			ItemListClass.BACKLISTBT ret = ilc.myTouchEvent(pSceneTouchEvent);
			if(ret==ItemListClass.BACKLISTBT.ONESSET){
				closeMenu();
				// readEvent runs before the phase switch so the script, and Remilia's first face,
				// are ready when the ringing ends.
				readEvent();

				phase = PHASE.PHONE;
				sheet_main.setVisible(true);
				text_itemname.setText("送ったアイテム："+gd.getItemNameInID(gd.getSetTicketID()));
				try{
					// Any exception while fetching the item picture only skips the picture; the
					// call still goes ahead.
					Sprite sp = getSprite(gd.getItemtex().get(gd.getSetTicketID()));
					sp.setPosition(150-sp.getWidth()/2, 150-sp.getHeight()/2);
					// Tagged so the result exit can find and remove this sprite.
					sp.setTag(TAG_OBJ);
					sp.setZIndex(0);
					sheet_main.attachChild(sp);
					sheet_main.sortChildren();
				}catch(Exception e){
					e.printStackTrace();
				}

				// One ticket is spent per call.
				pd.minusTicket(gd.getSetTicketID(), 1, true);
				gd.pse(SOUNDS.PHONECALL);
			}else if(ret==ItemListClass.BACKLISTBT.BACK){
				phase = PHASE.MENU;
			}
		}

		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MENU){
				bt_back.checkTouch();
				bt_list.checkTouch();
				bt_info.checkTouch();
			}else if(phase==PHASE.INFO){
				bt_info_back.checkTouch();
			}else if(phase==PHASE.MAIN){
				// TALK and WAIT entries advance on any tap once the delay has passed; CHOOSE only
				// arms its buttons, and only after okTouch is set.
				if(tcount>=10){
					ENUM_EVENTKIND ev = event.get(evnum).kind;
					if(ev==ENUM_EVENTKIND.TALK){
						tcount=0;
						evnum++;
						drawUpdate();
					}else if(ev==ENUM_EVENTKIND.CHOOSE){
						if(okTouch){
							for(BTTextSprite bt :bt_choices){
								bt.checkTouch();
							}
						}
					}else if(ev==ENUM_EVENTKIND.WAIT){
						// drawUpdate has no WAIT case, so a WAIT entry only holds the script until
						// this tap.
						tcount=0;
						evnum++;
						drawUpdate();
					}
				}
			}else if(phase==PHASE.RESULT){
				bt_result_end.checkTouch();
				bt_share.checkTouch();
			}
		}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP || pSceneTouchEvent.getAction()==TouchEvent.ACTION_CANCEL){

			if(phase==PHASE.MENU){
				if(bt_back.checkRelease()){
					gd.pse(SOUNDS.CANCEL);
					// WAIT blocks further input while the fade runs; the listener releases the
					// scene and loads MainScene.
					phase=PHASE.WAIT;
					setFadeOut(0.4f, new IEntityModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}});
					gd.callingIntAD=true;
				}else if(bt_list.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.SELECT;
					// Opens the ticket list; touches then go to ilc until it returns ONESSET or
					// BACK.
					ilc.set(ItemListClass.LISTKIND.TICKET);
				}else if(bt_info.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.INFO;
					sheet_info.setVisible(true);
				}
			}else if(phase==PHASE.INFO){
				if(bt_info_back.checkTouch()){
					gd.pse(SOUNDS.CANCEL);
					phase=PHASE.MENU;
					sheet_info.setVisible(false);
				}
			}else if(phase==PHASE.MAIN){
				// Only a CHOOSE entry reacts to a release; the first released button wins and the
				// loop breaks.
				if(event.get(evnum).kind==ENUM_EVENTKIND.CHOOSE){
					for(int i=0; i<bt_choices.length; i++){
						if(bt_choices[i].checkRelease()){
							gd.pse(SOUNDS.CHOOSE);
							tcount = 0;
							// evnum jumps to the LABEL entry named by the chosen answer;
							// drawUpdate runs only when the fade-out finishes, and that LABEL
							// entry then steps to the line after it.
							evnum = getLabelNum(event.get(evnum).choices_jump[i]);
							okTouch=false;
							chooseNum=i;
							for(int ii=0; ii<bt_choices.length; ii++){
								if(ii!=chooseNum){
									bt_choices[ii].clearEntityModifiers();
									// Buttons that were not chosen slide off to the left in 0.3 s.
									bt_choices[ii].registerEntityModifier(
											new MoveXModifier(0.3f, bt_choices[ii].getX(),-bt_choices[ii].getWidth(),EaseBackIn.getInstance())
									);
								}else{
									bt_choices[ii].clearEntityModifiers();
									bt_choices[ii].setScale(1);
									float xx = bt_choices[ii].getX();
									float yy = bt_choices[ii].getY();
									// The chosen button hops 30 pixels in place over 0.3 s, pauses
									// 0.1 s and fades out over 0.2 s, so the next entry appears
									// about 0.6 s after the tap.
									bt_choices[ii].registerEntityModifier(
											new SequenceEntityModifier(
													new JumpModifier(0.3f, xx, xx, yy,yy, 30),
													new DelayModifier(0.1f),
													new AlphaModifier(0.2f, 1,0, new IEntityModifierListener() {
														@Override
														public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
															// tcount is reset again so the tap delay counts from
															// when the next entry appears.
															pItem.setVisible(false);
															tcount = 0;
															drawUpdate();
														}
														@Override
														public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
														}
													})
											)
									);
								}
							}
							break;
						}
					}
				}
			}else if(phase==PHASE.RESULT){
				if(bt_result_end.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					// Tears down the result screen: hides every reveal element, queues the item
					// picture for removal, restores the menu and slides both walls back out; the
					// phase returns to MENU only when the right wall's slide ends.
					phase=PHASE.WAIT;
					sp_kan.setVisible(false);
					sp_hyoka.setVisible(false);
					bt_result_end.setVisible(false);
					bt_share.setVisible(false);
					sp_resultremi.setVisible(false);
					// Matching children are collected into the inherited delent list instead of
					// being detached during this index-based loop.
					for(int i=0; i<sheet_main.getChildCount(); i++){
						if(sheet_main.getChildByIndex(i).getTag()==TAG_OBJ){
							delent.add(sheet_main.getChildByIndex(i));
						}
					}

					sheet_menu.setVisible(true);
					// Undoes closeMenu, which had moved the sheet to y=600.
					sheet_menu.setPosition(0, 0);

					rect_phonewall_l.clearEntityModifiers();
					rect_phonewall_l.registerEntityModifier(
							new MoveXModifier(0.4f, 0,-rect_phonewall_l.getWidth(),EaseSineOut.getInstance())
					);

					// The right wall moves from 500, its closed position in setResult, back to
					// 1000.
					rect_phonewall_r.clearEntityModifiers();
					rect_phonewall_r.registerEntityModifier(
							new MoveXModifier(0.4f, 500,1000,
									new IEntityModifierListener(){
										@Override
										public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1) {
											sheet_result.setVisible(false);
											phase=PHASE.MENU;
										}
										@Override
										public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1) {
										}
									},
									EaseSineOut.getInstance())
					);

					// Clears script state so the next call starts at entry 0.
					reset_main();
					rcount=0;
					ma.ADmob_stop();
				}else if(bt_share.checkRelease()){
					gd.pse(SOUNDS.DECIDE);

					// The share text names the item and adds a sentence chosen by the same line
					// tile that is on screen; an unmatched value adds nothing.
					String str = "レミリアに"+gd.getItemNameInID(gd.getSetTicketID())+"を送りました。\n";
					if(result_remiliaTalk==RESULT_REMILIA.ARIGATO.getSerifu()){
						str+="快く受け取ってもらえました。";
					}else if(result_remiliaTalk==RESULT_REMILIA.TASUKARU.getSerifu()){
						str+="必要なものだったようです。";
					}else if(result_remiliaTalk==RESULT_REMILIA.URESHI.getSerifu()){
						str+="とても喜んでくれました。";
					}else if(result_remiliaTalk==RESULT_REMILIA.TORIAEZU.getSerifu()){
						str+="反応はいまひとつです。";
					}else if(result_remiliaTalk==RESULT_REMILIA.KOMARU.getSerifu()){
						str+="どうしたらいいものか困っています。";
					}else if(result_remiliaTalk==RESULT_REMILIA.DOUSUNNNO.getSerifu()){
						str+="ものすごい拒絶されてます。";
					}

					sendTweet(str+"\nレミリアいじり仮住まいのお嬢様　https://share.example/app　#レミリア仮住まい");
				}
			}
			// Clears the inherited lastbt reference after every release or cancel, in every phase.
			lastbt=null;
		}
		return false;
	}

	/**
	 * Slides the menu down 600 pixels in 0.3 s with the listener from getIML_vis_false; it is
	 * first made visible and put at 0,0 so the slide always starts from the top.
	 */
	private void closeMenu(){
		sheet_menu.setVisible(true);
		sheet_menu.setPosition(0, 0);
		sheet_menu.clearEntityModifiers();
		sheet_menu.registerEntityModifier(
				new MoveYModifier(0.3f, 0, 600,getIML_vis_false(),EaseSineOut.getInstance())
		);
	}

	private void readEvent(){
		event = new ArrayList<EventOne>();

		EventOne one;
		AssetManager as = ma.getResources().getAssets();
		try{
			InputStream is = as.open("data/event/event_"+gd.getSetTicketID()+".csv");
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			boolean first=true;
			while((line = br.readLine())!=null){
				// StringTokenizer skips empty fields, so two commas in a row count as one
				// separator and a field can never be blank.
				StringTokenizer st = new StringTokenizer(line, ",");
				one = new EventOne();
				one.kind = ENUM_EVENTKIND.get(st.nextToken());
				if(one.kind==ENUM_EVENTKIND.TALK){
					one.talks = st.nextToken();
					one.talks = one.talks.replaceAll("@n", "\n");
					if(st.hasMoreTokens()){
						one.balloon = st.nextToken();
					}else{
						one.balloon="";
					}
					// Each line's glyphs are prepared on the talk font while the script loads.
					gd.getFont(FONTS.FONT_R25).prepareLetters(one.talks.toCharArray());
				}else if(one.kind==ENUM_EVENTKIND.REMILIA){
					one.tstr = st.nextToken();
					// Only the first REMILIA entry sets the face now, so Remilia shows the right
					// expression when she first appears.
					if(first){
						remilia.setCurrentTileIndex(FACE_REMILIA.get(one.tstr).ordinal());
						first=false;
					}
				}else if(one.kind==ENUM_EVENTKIND.SAKUYA){
					one.tstr = st.nextToken();
				}else if(one.kind==ENUM_EVENTKIND.CHOOSE){
					// Missing pairs become empty strings, which drawUpdate treats as hidden
					// buttons.
					for(int i=0; i<3; i++){
						if(st.hasMoreTokens()){
							one.choices_text[i] = st.nextToken();
							one.choices_text[i] = one.choices_text[i].replaceAll("@n", "\n");
							one.choices_jump[i] = st.nextToken();
						}else{
							one.choices_text[i] = "";
							one.choices_jump[i] = "";
						}
					}
				}else if(one.kind==ENUM_EVENTKIND.END){
					one.tstr = st.nextToken();
				}else if(one.kind==ENUM_EVENTKIND.JUMP){
					one.tstr = st.nextToken();
				}else if(one.kind==ENUM_EVENTKIND.EXTRA){
					one.tstr = st.nextToken();
				}else if(one.kind==ENUM_EVENTKIND.LABEL){
					one.label = st.nextToken();
				}
				event.add(one);
			}
			br.close();
		}catch (IOException e){
			Log.d("Event", "read error");
			e.printStackTrace();
		}
	}


	/**
	 * Shows the script entry at evnum. The choice buttons are reset and hidden first, then the
	 * kind decides: TALK shows a balloon and waits for a tap, CHOOSE slides in the answers, END
	 * opens the result, JUMP moves evnum to a label, and the other handled kinds apply their
	 * change and call setstep so the next entry runs on the following frame.
	 */
	public void drawUpdate() {
		//当該のイベント
		ENUM_EVENTKIND kind = event.get(evnum).kind;
		EventOne o = event.get(evnum);
		for(int i=0; i<3; i++){
			bt_choices[i].setAlpha(1f);
			bt_choices[i].setScale(1f);
			bt_choices[i].setVisible(false);
		}
		switch(kind){
		// TALK never steps on, so the script waits here until the tap handler advances evnum.
		case TALK:
			gd.pse(SOUNDS.PON);
			window_talk.setVisible(true);
			window_talk.clearEntityModifiers();
			window_talk.setY(60);
			window_talk.setScale(1);
			window_talk.setAlpha(1);
			// Balloon style picks the tile and entrance: empty is tile 0 fading in while dropping
			// from y=50 to 60; とげ is tile 1 bouncing up from scale 0; 波 is tile 2 rising from 70
			// with an elastic ease; 考え is tile 3 rising from 70. Any other style keeps the last
			// tile and appears at y=60 with no animation.
			if(o.balloon.isEmpty()){
				window_talk.setAlpha(0);
				window_talk.setY(50);
				window_talk.setCurrentTileIndex(0);
				window_talk.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveYModifier(0.2f, 50,60),
								new AlphaModifier(0.2f,0,1)
						)
				);
			}else if(o.balloon.equals("とげ")){
				window_talk.setScale(0);
				window_talk.registerEntityModifier(
						new ScaleModifier(0.2f, 0f,1f,EaseBounceOut.getInstance())
				);
				window_talk.setCurrentTileIndex(1);
			}else if(o.balloon.equals("波")){
				window_talk.setAlpha(0);
				window_talk.setY(70);
				window_talk.setCurrentTileIndex(2);
				window_talk.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveYModifier(0.3f, 70,60,EaseElasticOut.getInstance()),
								new AlphaModifier(0.3f,0,1)
						)
				);
			}else if(o.balloon.equals("考え")){
				window_talk.setCurrentTileIndex(3);
				window_talk.setAlpha(0);
				float y = 70;
				window_talk.setY(y);
				window_talk.registerEntityModifier(
						new ParallelEntityModifier(
								new MoveYModifier(0.3f, y,60),
								new AlphaModifier(0.3f,0,1)
						)
				);
			}
			// The text is centred after setText, since its size depends on the new text.
			text_talk.setText(o.talks);
			text_talk.setPosition(window_talk.getWidth()/2-text_talk.getWidth()/2, window_talk.getHeight()/2-text_talk.getHeight()/2);
			break;
		case REMILIA:
			// The face name becomes a tile index through the enum ordinal.
			remilia.setCurrentTileIndex(FACE_REMILIA.get(event.get(evnum).tstr).ordinal());
			setstep();
			break;
		case SAKUYA:
			sakuya.setCurrentTileIndex(FACE_SAKUYA.get(event.get(evnum).tstr).ordinal());
			sakuya.clearEntityModifiers();
			// Sakuya is put back at her base spot before the 20-pixel hop, so repeated changes do
			// not drift.
			sakuya.setPosition(10, 400);
			sakuya.registerEntityModifier(
					new JumpModifier(0.3f, sakuya.getX(), sakuya.getX(), sakuya.getY(), sakuya.getY(), 20)
			);
			setstep();
			break;
		case CHOOSE:
			gd.pse(SOUNDS.SWING);
			// Each slot either slides in or, when its text is empty, is counted at once, so
			// count_choose reaches 3 once every shown button has arrived. Slot i starts further
			// left (its width plus 30 i) and takes 0.3 + 0.1 i seconds, so slot 2 arrives last
			// after 0.5 s.
			count_choose = 0;
			for(int i=0; i<3; i++){
				if(!o.choices_text[i].isEmpty()){
					bt_choices[i].setVisible(true);
					bt_choices[i].clearEntityModifiers();
					bt_choices[i].setX(-bt_choices[i].getWidth()-i*30);
					bt_choices[i].registerEntityModifier(
							new MoveXModifier(0.3f + i*0.1f, bt_choices[i].getX(), 390-bt_choices[i].getWidth()/2,
									new IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								count_choose++;
								if(count_choose>=3){
									okTouch=true;
								}
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
							}
						},EaseBackOut.getInstance())
					);
					bt_choices[i].setText(o.choices_text[i]);
				}else{
					bt_choices[i].setVisible(false);
					count_choose++;
				}
			}
			break;
		case END:
			// resultNum comes from the entry's tval; the result screen itself reads tstr later in
			// onManagedUpdate.
			resultNum=o.tval;
			gd.pse(SOUNDS.PHONEPUT);
			setResult();
			break;
		case DELTALK:
			window_talk.setVisible(false);
			setstep();
			break;
		case JUMP:
			// JUMP lands on the LABEL entry, which runs on the next frame and steps past itself.
			evnum = getLabelNum(event.get(evnum).tstr);
			onstep=true;
			break;
		case EXTRA:
			setstep();
			break;
		case LABEL:
			setstep();
			break;
		}
	}

	/**
	 * Moves to the next entry and asks onManagedUpdate to draw it on the next MAIN frame instead
	 * of recursing into drawUpdate.
	 */
	private void setstep(){
		evnum++;
		onstep=true;
	}

	/**
	 * Returns the index of the first entry whose label equals the name, or -1 when none does.
	 */
	private int getLabelNum(String label){
		for(int i=0; i<event.size(); i++){
			if(label.equals(event.get(i).label)){
				return i;
			}
		}
		return -1;
	}


	/**
	 * WAIT blocks input, the reveal elements are hidden and the two walls close from the sides in
	 * 0.4 s. When the right wall lands the phase becomes RESULT, which starts the rcount timeline,
	 * the sheet shakes and the script sheet is hidden behind it. The evaluation counter is
	 * incremented and saved at once, before the animation ends.
	 */
	private void setResult(){
		phase=PHASE.WAIT;
		sheet_result.setVisible(true);
		sp_hyoka.setVisible(false);
		sp_kan.setVisible(false);
		bt_result_end.setVisible(false);
		bt_share.setVisible(false);
		sp_resultremi.setVisible(false);

		// Positions are reset before each slide so the walls always start off screen.
		rect_phonewall_l.setPosition(-rect_phonewall_l.getWidth(), 300-rect_phonewall_l.getHeight()/2);
		rect_phonewall_l.clearEntityModifiers();
		rect_phonewall_l.registerEntityModifier(
				new MoveXModifier(0.4f, -500,0,EaseSineIn.getInstance())
		);

		rect_phonewall_r.setPosition(1000, 300-rect_phonewall_r.getHeight()/2);
		rect_phonewall_r.clearEntityModifiers();
		rect_phonewall_r.registerEntityModifier(
				new MoveXModifier(0.4f, 1000,500,
						new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1) {
								phase=PHASE.RESULT;
								setVibration();
								sheet_main.setVisible(false);
								gd.pse(SOUNDS.PHONEEND);
								ma.ADmob_call();
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1) {
							}
						},
						EaseSineIn.getInstance())
		);

		pd.count_evaluation++;
		SPUtil.getInstance(ma).save_common(pd.count_evaluation, "count_evaluation");
	}

	/**
	 * Shakes the result sheet vertically: each group of three moves goes up, down twice as far and
	 * up again, netting zero, with the amplitude shrinking 20, 16, 12, 8, then a final -4 and +4;
	 * 14 steps of 0.02 s take 0.28 s. The closing delay puts the sheet back at 0,0 to clear any
	 * leftover offset.
	 */
	private void setVibration(){
		sheet_result.setPosition(0,0);
		sheet_result.clearEntityModifiers();
		sheet_result.setScale(1);
		sheet_result.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveByModifier(0.02f,0,-20),
						new MoveByModifier(0.02f,0, 40),
						new MoveByModifier(0.02f,0,-20),
						new MoveByModifier(0.02f,0,-16),
						new MoveByModifier(0.02f,0, 32),
						new MoveByModifier(0.02f,0,-16),
						new MoveByModifier(0.02f,0,-12),
						new MoveByModifier(0.02f,0, 24),
						new MoveByModifier(0.02f,0,-12),
						new MoveByModifier(0.02f,0,-8),
						new MoveByModifier(0.02f,0, 16),
						new MoveByModifier(0.02f,0,-8),
						new MoveByModifier(0.02f,0,-4),
						new MoveByModifier(0.02f,0, 4),
						new DelayModifier(0.1f, new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> arg0,IEntity arg1) {
								sheet_result.setPosition(0,0);
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0,IEntity arg1) {
							}})
				)
		);
	}

	/**
	 * Returns Remilia, Sakuya and the balloon to their first tile and hides Remilia and the
	 * balloon; evnum goes back to 0, and the event list itself is replaced by the next readEvent.
	 */
	private void reset_main(){
		remilia.clearEntityModifiers();
		remilia.setVisible(false);
		remilia.setCurrentTileIndex(0);
		window_talk.clearEntityModifiers();
		window_talk.setVisible(false);
		window_talk.setCurrentTileIndex(0);
		sakuya.setCurrentTileIndex(0);
		evnum=0;
	}

}
