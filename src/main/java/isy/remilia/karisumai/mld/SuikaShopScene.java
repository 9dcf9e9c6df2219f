/*
 * Runs a shop scene. The constructor queues textures and tile sets and starts a server time
 * request. prepare builds a scrolling background, a two-button menu, a leave button and two speech
 * balloons. The phase field decides which input is acted on: MAIN handles the menu buttons,
 * SHOPMENU forwards touches to the item list, FIRST steps through an introduction shown until a
 * saved flag is set, and WAIT reacts to no buttons while slides or fades run. prepare calls the
 * item list and coin objects, so plusLoadContents must have created them first.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.GetPostAdr;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class SuikaShopScene extends BaseScene
{
	private enum PHASE
	{
		WAIT,
		MAIN,
		SHOPMENU,
		FIRST
	}

	private PHASE phase;

	private ParallaxBackground plb;

	private BTsprite bt_MainList[];
	private BTTextSprite bt_back;
	private Entity sheet_MainList;

	private ItemListClass ilc;

	private CoinClass ccl;

	private Sprite sp_face;

	private Sprite sp_balloon;
	private Text text_balloon;
	/**
	 * Index of the next introduction line stepEvent will show, from 0 up to 5.
	 */
	private int tcount;
	/**
	 * True only after the large balloon has finished growing, so taps during the animation do not
	 * skip a line.
	 */
	private boolean canstep;

	private Sprite sp_balloon_mini;
	private Text text_balloon_mini;

	/**
	 * Counts updates and is used directly as the parallax value, so the background moves one unit
	 * per frame.
	 */
	private int count_plb;
	/**
	 * Counts updates spent in SHOPMENU; at 720 an idle remark is shown and it restarts from 0.
	 */
	private int waitcount;

	/**
	 * Set once something is bought, to choose the farewell line when leaving.
	 */
	private boolean bought;


	public SuikaShopScene(MultiSceneActivity mac)
	{
		super(mac);
		//----初期化----
		bt_MainList = new BTsprite[2];

		setBackground(new Background(0f, 0.3f, 0f));

		// Only entries flagged for loading that have a non-empty path are queued in arTR.
		for(int i = 0; i < ShopTextureSet.values().length; ++i)
		if(ShopTextureSet.values()[i].isLoad())
		if(!ShopTextureSet.values()[i].getCode().isEmpty())
			arTR.add(new TextureCode(ShopTextureSet.values()[i].getName(), ShopTextureSet.values()[i].getCode()));

		for(int i = 0; i < ShopAnimationSet.values().length; ++i)
		if(ShopAnimationSet.values()[i].getDas() != null)
			arTTR.add(ShopAnimationSet.values()[i].getDas());

		// Started here so shopShuffleNumber is filled in asynchronously while the scene loads.
		phpAccess_GetDateTime();
	}

	//----画像・音の登録・整理----
	private enum ShopTextureSet
	{
		back_shop("back_shop","common/back_suikashop", true),
		bt_back("bt_back", "mainmenu/bt_back", true),
		sp_face("sp_face","common/sp_suika" , true),
		sp_balloon("sp_balloon","common/sp_balloon" , true),
		sp_balloon_mini("sp_balloon_mini","common/sp_balloon_mini" , true),
		;

		private ShopTextureSet(String na, String com, boolean lo) {name = na;code = com;load = lo;}
		public String getName(){return name;}
		public String getCode(){return code;}
		public boolean isLoad(){return load;}
		private String name;
		private String code;
		private boolean load;
	}

	private enum ShopAnimationSet
	{
		bt_mains("bt_mains", "mainmenu/bt_mains", new Intint(2,3)),
		bt_shopkind("bt_shopkind", "common/bt_shopkind", new Intint(1,3)),
		bt_default_set("bt_default_set", "common/bt_default_set", new Intint(3,2)),
		;

		private ShopAnimationSet(String na, String co, Intint ti) {name = na;code = co;tile = ti;}
		/**
		 * Builds a new DefineAnimatedSpriteBase on each call from the name, path and tile value.
		 */
		public DefineAnimatedSpriteBase getDas() {return new DefineAnimatedSpriteBase(name, code, tile);}
		private String name;
		private String code;
		private Intint tile;
	}

	@Override
	public void prepare()
	{
		ma.Ad_stop();
		ma.ADmob_stop();

		phase = PHASE.MAIN;

		//--▽背景
		plb = new ParallaxBackground(1.0f, 1.0f, 1.0f);
		count_plb = 0;
		Sprite sbg1 = getSprite("back_shop");
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sbg1));
		Sprite sbg2 = getSprite("back_shop");
		// A second copy of the same background sits 300 px lower, and both scroll at the same -0.6
		// factor.
		sbg2.setY(300);
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sbg2));
		setBackground(plb);
		//--▲背景

		ilc.prepare();
		ccl.prepare();
		ccl.set();

		sheet_MainList = new Entity();
		attachChild(sheet_MainList);
		//--▽メインメニュー
		for(int i = 0; i < bt_MainList.length; ++i)
		{
			// Button i uses tile i of bt_shopkind; the release handler maps index 0 to KENZAI and
			// index 1 to KENZAI_HIGAWARI.
			bt_MainList[i] = getBTsprite(getTiledTextureRegion("bt_shopkind").getTextureRegion(i));
			// Centres each button on x = 300, with rows at y = 100 and 250.
			bt_MainList[i].setPosition(300 - bt_MainList[i].getWidth() / 2, 100+i*150 );
			sheet_MainList.attachChild(bt_MainList[i]);
		}

		// In the ALPHA build the second button is darkened; set_MainList applies this again each
		// time the menu returns.
		if(gd.nowbuild == GameData.NOWBUILD.ALPHA)
			bt_MainList[1].setBindColor_Dark();

		bt_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), this.gd.getFont(FONTS.FONT_R25), false);
		bt_back.setText("店を出る");
		bt_back.setPosition(10,10);
		sheet_MainList.attachChild(bt_back);
		//--▲メインメニュー

		//--▽吹き出し
		sp_face = getSprite("sp_face");
		sp_face.setZIndex(0);
		// Places the face so that its bottom-right corner sits at (950, 600).
		sp_face.setPosition(950-sp_face.getWidth(), 600-sp_face.getHeight());
		attachChild(sp_face);

		sp_balloon = getSprite("sp_balloon");
		sp_balloon.setZIndex(10);
		sp_balloon.setPosition(70, 130);
		sp_balloon.setVisible(false);
		attachChild(sp_balloon);

		text_balloon = getTEXT_C(gd.getFont(FONTS.FONT_R25), 150);
		text_balloon.setText("テキストテスト");
		// Centres the text in the balloon, shifted 30 px to the left.
		text_balloon.setPosition(sp_balloon.getWidth()/2-30-text_balloon.getWidth()/2, sp_balloon.getHeight()/2-text_balloon.getHeight()/2);
		sp_balloon.attachChild(text_balloon);
		tcount = 0;
		canstep = false;

		sp_balloon_mini = getSprite("sp_balloon_mini");
		sp_balloon_mini.setZIndex(10);
		sp_balloon_mini.setPosition(980-sp_balloon_mini.getWidth(), 20);
		sp_balloon_mini.setVisible(false);
		attachChild(sp_balloon_mini);

		text_balloon_mini = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
		text_balloon_mini.setText("テキストテスト");
		text_balloon_mini.setPosition(sp_balloon_mini.getWidth()/2-text_balloon_mini.getWidth()/2, (sp_balloon_mini.getHeight()-15)/2-text_balloon_mini.getHeight()/2);
		sp_balloon_mini.attachChild(text_balloon_mini);

		// On the first visit the menu stays hidden and stepEvent shows the first introduction
		// line; later visits get only a short greeting.
		if (!pd.already_suikashop.getVal())
		{
			phase = PHASE.FIRST;
			sheet_MainList.setVisible(false);
			stepEvent();
		}
		else
		{
			updateText_mini("らっしゃーせー");
		}
		//--▲吹き出し

		waitcount = 0;
		bought = false;

		sortChildren();
		myhud.sortChildren();

		// The BGM is started only when its state is not 1, the same condition under which
		// plusLoadContents prepared it.
		if (gd.bzm.getState() != 1)
		{
			gd.bzm.playStart();
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		count_plb++;
		plb.setParallaxValue(count_plb);

		if(phase == PHASE.SHOPMENU)
		{
			waitcount++;
			// Counted in updates, not seconds: 60*12 = 720 updates, about 12 s at 60 updates per
			// second. Values 0 and 1 pick the first two remarks, and anything else picks the
			// third.
			if(waitcount >= 60*12)
			{
				waitcount = 0;
				int remark = ra.nextInt(3);
				if(remark == 0)
					updateText_mini("迷ってるねえ…");
				else if(remark == 1)
					updateText_mini("どれに\nするんだい？");
				else
					updateText_mini("会計は\nまだかな？");
			}
		}

		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent me)
	{
		pos.x = me.getX(); pos.y = me.getY();

		// In SHOPMENU every touch action goes to the item list. BACK slides the menu back in.
		// BOUGHT thanks the player, resets the idle timer and records the purchase.
		if(phase == PHASE.SHOPMENU)
		{
			ItemListClass.BACKLISTBT par = ilc.myTouchEvent(me);
			if(par == ItemListClass.BACKLISTBT.BACK) set_MainList();
			else if(par == ItemListClass.BACKLISTBT.BOUGHT)
			{
				updateText_mini("まいどあり！");
				waitcount = 0;
				bought = true;
			}
		}

		if(me.getAction() == TouchEvent.ACTION_DOWN)
		{
			if(phase == PHASE.MAIN)
			{
				for(int i = 0; i < bt_MainList.length; ++i)
					bt_MainList[i].checkTouch();
				bt_back.checkTouch();
			}
			else if(phase == PHASE.FIRST)
			{
				// Taps count only once the balloon has finished growing. When stepEvent returns
				// false, all five lines have been shown: the balloon shrinks, the menu slides in
				// and the saved flag stops the introduction from repeating. set_MainList then
				// moves phase to WAIT, and back to MAIN when the slide ends.
				if(canstep)
				{
					if(!stepEvent())
					{
						sp_balloon.clearEntityModifiers();
						sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 1f, 0f, getIML_vis_false(), EaseBackIn.getInstance()));
						phase = PHASE.MAIN;
						set_MainList();
						pd.already_suikashop.set(true, true);
					}
				}
			}
		}
        else if (me.getAction() == TouchEvent.ACTION_MOVE){}
        else if (me.getAction() == TouchEvent.ACTION_UP || me.getAction() == TouchEvent.ACTION_CANCEL)
        {
			if(phase == PHASE.MAIN)
			{
				// Buttons are pressed on ACTION_DOWN and act only when checkRelease confirms the
				// release.
				for (int i = 0; i < bt_MainList.length; ++i)
				{
					if (bt_MainList[i].checkRelease())
					{
						if(i == 0)
						{
							phase = PHASE.SHOPMENU;
							close_MainList();
							ilc.set(ItemListClass.LISTKIND.KENZAI);
						}
						else if(i == 1)
						{
							phase = PHASE.SHOPMENU;
							close_MainList();
							ilc.set(ItemListClass.LISTKIND.KENZAI_HIGAWARI);
						}

						gd.pse(SOUNDS.DECIDE);
					}
				}
				if (bt_back.checkRelease())
				{
					// WAIT blocks further input during the 0.6 s fade; when it ends, the scene is
					// released and a loading scene for MainScene is called.
					phase = PHASE.WAIT;
					setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener()
					{
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
						{
							EndSceneRelease();
							ma.CallLoadingScene(new MainScene(ma), true);
						}
					});
					if(bought)
						updateText_mini("また来なよ～！");
					else
						updateText_mini("次は\n買ってよ！");
					gd.pse(SOUNDS.CANCEL);
				}
			}
			// Cleared on every ACTION_UP or ACTION_CANCEL, whatever the phase.
			lastbt = null;
        }
		return false;
	}

	/**
	 * Slides the menu from x = -1000 to 0 over 0.3 s. It stays in WAIT during the slide and
	 * reaches MAIN in the listener. Clearing modifiers first stops a running close slide from
	 * fighting this one.
	 */
	private void set_MainList()
	{
		phase = PHASE.WAIT;
		sheet_MainList.setVisible(true);
		sheet_MainList.setX(-1000);
		sheet_MainList.clearEntityModifiers();
		sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f, -1000, 0, new IEntityModifier.IEntityModifierListener()
		{
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				phase = PHASE.MAIN;
			}
		}, EaseSineOut.getInstance()));
		waitcount = 0;
		if(gd.nowbuild == GameData.NOWBUILD.ALPHA)
			bt_MainList[1].setBindColor_Dark();
	}
	/**
	 * The reverse slide, from 0 to -1000, with the getIML_vis_false listener attached. It leaves
	 * phase alone, so callers set SHOPMENU before calling it.
	 */
	private void close_MainList()
	{
		sheet_MainList.setVisible(true);
		sheet_MainList.setX(0);
		sheet_MainList.clearEntityModifiers();
		sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f, 0, -1000, getIML_vis_false(), EaseSineOut.getInstance()));
	}

	/**
	 * Resets the balloon to scale 0 and grows it to 1 over 0.2 s, with canstep false until that
	 * finishes. The position is worked out again after setText because the text width changes.
	 */
	private void updateText(final String t)
	{
		sp_balloon.setVisible(true);
		canstep = false;
		sp_balloon.clearEntityModifiers();
		sp_balloon.setScale(0f);
		sp_balloon.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f, new IEntityModifier.IEntityModifierListener()
		{
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){canstep = true;}
		}, EaseBackOut.getInstance()));
		text_balloon.setText(t);
		text_balloon.setPosition(sp_balloon.getWidth()/2-30-text_balloon.getWidth()/2, sp_balloon.getHeight()/2-text_balloon.getHeight()/2);
	}

	private boolean stepEvent()
	{
		gd.pse(SOUNDS.PON);
		if(tcount >= 5)
			return false;

		String s = "";
		if(tcount == 0) s = "よう、いらっしゃい。\n伊吹萃香様の店だよ。";
		else if(tcount == 1) s = "どうにも暇なんでね、\n持ち前の力を活かして\nしばらく建設業を\nやることにしたよ。";
		else if(tcount == 2) s = "色々建材を売ってるから\n見てっておくれ。\nついでに買ってってくれな。";
		else if(tcount == 3) s = "タイムセールは限定の品を\n売ってるからこっちもよろしくね。\n6時間ごとに商品が変わるよ。";
		else if(tcount == 4) s = "おほん。それじゃ\n色々見ていってくれ。";

		updateText(s);
		tcount++;


		return true;
	}

	/**
	 * Grows over 0.2 s, holds for 1 s and shrinks over 0.2 s, about 1.4 s in all. Clearing
	 * modifiers first lets a new remark replace one still showing.
	 */
	private void updateText_mini(final String t)
	{
		sp_balloon_mini.setVisible(true);
		sp_balloon_mini.clearEntityModifiers();
		sp_balloon_mini.setScale(0f);
		sp_balloon_mini.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 0f, 1f, EaseBackOut.getInstance()), new DelayModifier(1),
				new ScaleModifier(0.2f, 1f, 0f, getIML_vis_false(), EaseBackIn.getInstance())));
		text_balloon_mini.setText(t);
		text_balloon_mini.setPosition(sp_balloon_mini.getWidth()/2-text_balloon_mini.getWidth()/2, (sp_balloon_mini.getHeight()-15)/2-text_balloon_mini.getHeight()/2);
	}

	/**
	 * The back key calls GameFinish in any phase; false is always returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				ma.GameFinish();
			}
		}
		return false;
	}

	/**
	 * Builds the request on the UI thread and adds it to ma.postQueue with an empty parameter map.
	 * The response must be four slash-separated integers: year, month, day and hour.
	 */
	public void phpAccess_GetDateTime()
	{
		ma.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String url = GetPostAdr.get(ma, "GetDateTime");

				StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.d("GetDateTime", "end:" + response);
						try
						{
							StringTokenizer st = new StringTokenizer(response,"/");
							int year = Integer.parseInt(st.nextToken());
							int month = Integer.parseInt(st.nextToken());
							int day = Integer.parseInt(st.nextToken());
							// Integer division puts hours into 6-hour blocks: 0–5 give 0, 6–11
							// give 1, 12–17 give 2 and 18–23 give 3.
							int hour = Integer.parseInt(st.nextToken())/6;
							// Sums the parts, so tokens 10/4/7/13 give 10 + 4 + 7 + 2 = 23.
							// Different times can give the same sum, and any tokens after the
							// fourth are ignored.
							gd.shopShuffleNumber = year + month + day + hour;
							print("Got Time");
						}
						catch (NumberFormatException | NoSuchElementException e)
						{
							Log.d("GetDateTime", "Error");
							// A missing token or non-numeric text falls back to 1, the same value
							// used on a network error.
							gd.shopShuffleNumber = 1;
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.d("GetDateTime", "Error");
						gd.shopShuffleNumber = 1;
					}
				})
				{
					@Override
					protected Map<String, String> getParams()
					{
						Map<String, String> param = new HashMap<>();
						return param;
					}
				};
				ma.postQueue.add(postRequest);
			}
		});
	}

	/**
	 * The coin object is created before the item list because the item list receives it.
	 */
	@Override
	public void plusLoadContents()
	{
		//コイン
		ccl = new CoinClass(this);
		//アイテムリスト
		ilc = new ItemListClass(this, ccl);

		if (gd.bzm.getState() != 1)
		{
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		}
	}

	@Override
	public void plusEndSceneRelease()
	{

	}
}
