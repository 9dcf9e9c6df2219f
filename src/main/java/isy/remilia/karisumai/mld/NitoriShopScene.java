/*
 * Runs the shop scene: a scrolling background, a menu of three shop buttons, a random-prize
 * purchase sheet with a result overlay, and a first-visit tutorial told in speech balloons. The
 * constructor registers textures and sends a POST request whose reply sets gd.shopShuffleNumber
 * asynchronously. plusLoadContents creates the coin and item-list helpers, and prepare then builds
 * every entity. After that, onSceneTouchEvent drives a state machine on the phase field. Slide
 * animations put the phase in WAIT, and their finish listeners set the next phase, so input is
 * ignored while anything is moving.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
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

/**
 * Extends BaseScene and keeps all per-visit state in fields that prepare resets. The phase field
 * alone decides which controls react to a touch.
 */
public class NitoriShopScene extends BaseScene {

    /**
     * Current input state. WAIT blocks every button. The finish callbacks of the slide modifiers
     * move it on to MAIN or HIZO.
     */
    private PHASE phase;

    /**
     * Rebuilt in prepare with two copies of the shop background.
     */
    private ParallaxBackground plb;
    /**
     * Grows by one on every update frame and is fed to the parallax, so the scroll speed depends
     * on the frame rate rather than on elapsed seconds.
     */
    private int count_plb;

    private Sprite sp_face;
    private Entity sheet_MainList;
    /**
     * Index 0 opens the regular list, 1 opens the time-sale list and 2 opens the prize sheet.
     * onSceneTouchEvent relies on these positions.
     */
    private BTsprite[] bt_MainList = new BTsprite[3];
    private BTTextSprite bt_back;
    private Sprite sheet_hizo;
    private BTTextSprite bt_hizo_ok, bt_hizo_cancel;
    private Text text_hizo_info;

    private Sprite sp_balloon, sp_balloon_mini;
    private Text text_balloon, text_balloon_mini;
    private boolean canstep; //吹き出しの表示が終わるまでステップを進めないためのフラグ
    private int tcount;
    /**
     * Counted in update frames, and only during SHOPMENU. A purchase from the list resets it, so
     * the idle remark waits a full period again.
     */
    private int waitcount;//一定時間後にメッセージ
    /**
     * Set by a list purchase or a prize purchase. When leaving, it picks which of the two farewell
     * lines is shown.
     */
    private boolean bought;//商品を購入したか

    private Rectangle sheet_result, white;
    private Text text_result_get, text_result_info, text_result_name, text_result_chicket;
    private BTTextSprite bt_result_ok;

    private CoinClass ccl;
    private ItemListClass ilc;

    /**
     * Marks each prize sprite attached to sheet_result, so that updateHizo can find them later and
     * queue them in delent.
     */
    private final int TAG_HIZO = 30;//秘蔵の一品の結果表示用スプライトのタグ


    /**
     * Each constant supplies the lookup name that getSprite uses and a texture path. The
     * constructor registers only entries whose isLoad is true and whose code is non-empty, and
     * every entry here returns true.
     */
    private enum TXS{
        back_shop {
            @Override
            public String getName(){return "back_shop";}
            @Override
            public String getCode(){return"common/back_nitorishop";}
            @Override
            public boolean isLoad(){return true;}
        },
        bt_back{
            @Override
            public String getName(){return "bt_back";}
            @Override
            public String getCode(){return"mainmenu/bt_back";}
            @Override
            public boolean isLoad(){return true;}
        },
        sp_face {
            @Override
            public String getName(){return "sp_face";}
            @Override
            public String getCode(){return"common/sp_nitori";}
            @Override
            public boolean isLoad(){return true;}
        },
        sp_balloon {
            @Override
            public String getName(){return "sp_balloon";}
            @Override
            public String getCode(){return"common/sp_balloon";}
            @Override
            public boolean isLoad(){return true;}
        },
        sp_balloon_mini {
            @Override
            public String getName(){return "sp_balloon_mini";}
            @Override
            public String getCode(){return"common/sp_balloon_mini";}
            @Override
            public boolean isLoad(){return true;}
        },
        window_500 {
            @Override
            public String getName(){return "window_500";}
            @Override
            public String getCode(){return"common/window_500";}
            @Override
            public boolean isLoad(){return true;}
        };

        public abstract String getCode();
        public abstract String getName();
        public abstract boolean isLoad();
    }

    /**
     * Tiled textures, each built with an Intint pair. Their names are the keys that
     * getTiledTextureRegion uses in prepare.
     */
    private enum TLTXS{
        bt_default_set{
            @Override
            public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set",new Intint(3,2));}
        }
        ,bt_mains{
            @Override
            public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_mains", "mainmenu/bt_mains",new Intint(2,3));}
        }
        ,bt_shopkind{
            @Override
            public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_shopkind", "common/bt_shopkind",new Intint(1,3));}
        }
        ;
        /**
         * Each call builds a new DefineAnimatedSpriteBase, so the constructor creates two objects
         * per constant: one for the null check and one that is stored.
         */
        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * WAIT: animating, no input. MAIN: shop buttons. SHOPMENU: the item list handles touches.
     * HIZO: prize sheet. RESULT: prize overlay. FIRST: tutorial dialogue.
     */
    private enum PHASE{
        WAIT,
        MAIN,
        SHOPMENU,
        HIZO,
        RESULT,
        FIRST
    }


    /**
     * Only registers resources and starts the date request. Entities are built later, in prepare.
     */
    public NitoriShopScene(MultiSceneActivity mA) {
        super(mA);


        // Plain colour until prepare replaces it with the parallax background.
        this.setBackground(new Background(0, 0.3f, 0f));

        for(int i = 0 ; i < TXS.values().length ; i++){
            if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty())arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
        }
        for(int i = 0 ; i < TLTXS.values().length ; i++){
            if(TLTXS.values()[i].getDas() != null)arTTR.add(TLTXS.values()[i].getDas());
        }

        // The reply arrives on a later callback, so gd.shopShuffleNumber is not set yet when the
        // constructor returns.
        phpAccess_GetDateTime();//シャッフルナンバーの用意

    }


    @Override
    public void plusLoadContents() {
        // ccl must exist before ilc, because ItemListClass takes it as an argument.
        ccl = new CoinClass(this);
        ilc = new ItemListClass(this, ccl);

        // Uses the same gd.bzm state test as the end of prepare, so the music is prepared and
        // started under the same condition.
        if(gd.bzm.getState() != 1){
            gd.bzm.prepareBGM(R.raw.remikari_theme);
        }
    }

    @Override
    public void plusEndSceneRelease() {

    }


    /**
     * Depends on ccl and ilc from plusLoadContents. It builds every sprite, text and button, then
     * picks the starting phase from the first-visit flag.
     */
    @Override
    public void prepare() {
        ma.Ad_stop();
        ma.ADmob_stop();

        // Starting phase; it changes to FIRST further down if the tutorial has not been seen.
        phase = PHASE.MAIN;

        plb = new ParallaxBackground(1f, 1f, 1f);
        count_plb = 0;
        Sprite back_shop = getSprite("back_shop");
        // Both copies scroll at factor -0.6. The second sits at y 300, so together they cover two
        // stacked bands.
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back_shop));
        Sprite back_shop1 = getSprite("back_shop");
        back_shop1.setY(300f);
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back_shop1));

        this.setBackground(plb);


        ilc.prepare();
        ccl.prepare();
        // ccl is prepared before set is called, matching the order ilc uses just above.
        ccl.set();

        
        sheet_MainList = new Entity();
        this.attachChild(sheet_MainList);

        for(int i = 0 ;i < bt_MainList.length ; i++){
            bt_MainList[i] = getBTsprite(getTiledTextureRegion("bt_shopkind").getTextureRegion(i));
            // Each button is centred on x = 300 and stacked 150 apart, at y 100, 250 and 400.
            bt_MainList[i].setPosition(300f - bt_MainList[i].getWidth() / 2,100 + i * 150);
            sheet_MainList.attachChild(bt_MainList[i]);
        }

        // The same dimming is applied again in set_MainList each time the list slides back in.
        if(gd.nowbuild == GameData.NOWBUILD.ALPHA){
            bt_MainList[1].setBindColor_Dark();
            bt_MainList[2].setBindColor_Dark();
        }
        
        bt_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
        bt_back.setText("店を出る");
        bt_back.setPosition(10f,10f);
        sheet_MainList.attachChild(bt_back);


        // The prize sheet rests at (50, 50) when open. It stays hidden until button 2 slides it in
        // from off-screen left.
        sheet_hizo = getSprite("window_500");
        sheet_hizo.setVisible(false);
        sheet_hizo.setColor(0f,0f,1f,0.7f);
        sheet_hizo.setPosition(50f,50f);
        sheet_hizo.setZIndex(10);
        this.attachChild(sheet_hizo);

        text_hizo_info = getTEXT_C(gd.getFont(FONTS.FONT_R25), 100);
        text_hizo_info.setText(gd.hizoPrice + "コインを消費して" +
                "\nタイムセールで買えるものや" +
                "\n非売品のものをランダムで一つ" +
                "\n入手することができます。" +
                "\nチケットがあるものは" +
                "\n同時に入手できます。");
        // Centres the description horizontally inside the sheet.
        text_hizo_info.setPosition(sheet_hizo.getWidth() / 2 - text_hizo_info.getWidth() / 2,50f);
        sheet_hizo.attachChild(text_hizo_info);

        bt_hizo_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_M30),false);
        bt_hizo_ok.setText("かう");
        // The buy and cancel buttons are centred 100 to the left and 100 to the right of the
        // sheet's middle, both at y 350.
        bt_hizo_ok.setPosition(sheet_hizo.getWidth()/2 - 100f -  bt_hizo_ok.getWidth() / 2,350f);
        sheet_hizo.attachChild(bt_hizo_ok);

        bt_hizo_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),gd.getFont(FONTS.FONT_M30),false);
        bt_hizo_cancel.setText("やめる");
        bt_hizo_cancel.setPosition(sheet_hizo.getWidth()/2 + 100f -  bt_hizo_cancel.getWidth() / 2,350f);
        sheet_hizo.attachChild(bt_hizo_cancel);

        // A full-screen overlay on the HUD. Its z index of 600 puts it above scene content, and
        // the white flash at 610 covers it.
        sheet_result = getRectangle(1000,600);
        sheet_result.setColor(0f,0f,0f,0.8f);
        sheet_result.setZIndex(600);
        sheet_result.setVisible(false);
        myhud.attachChild(sheet_result);

        text_result_get = getTEXT_C(gd.getFont(FONTS.FONT_M30),20);
        text_result_get.setText("ゲット！！");
        text_result_get.setPosition(500f - text_result_get.getWidth() / 2,20f);
        sheet_result.attachChild(text_result_get);

        text_result_name = getTEXT_C(gd.getFont(FONTS.FONT_R25),50);
        sheet_result.attachChild(text_result_name);

        text_result_info = getTEXT_C(gd.getFont(FONTS.FONT_R25),100);
        sheet_result.attachChild(text_result_info);

        text_result_chicket = getTEXT_C(gd.getFont(FONTS.FONT_R25),50);
        sheet_result.attachChild(text_result_chicket);

        bt_result_ok = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_M30),false);
        bt_result_ok.setText("OK");
        bt_result_ok.setPosition(500f - bt_result_ok.getWidth() / 2, 500f);
        sheet_result.attachChild(bt_result_ok);

        white = getRectangle(1000,600);
        white.setColor(1f, 1f, 1f);
        white.setZIndex(610);
        white.setVisible(false);
        myhud.attachChild(white);

        sp_face = getSprite("sp_face");
        sp_face.setZIndex(0);
        // Anchors the face so that its right edge is at x 950 and its bottom edge is at y 600.
        sp_face.setPosition(950f - sp_face.getWidth(), 600f - sp_face.getHeight());
        this.attachChild(sp_face);

        sp_balloon = getSprite("sp_balloon");
        sp_balloon.setZIndex(10);
        sp_balloon.setPosition(70f, 130f);
        sp_balloon.setVisible(false);
        this.attachChild(sp_balloon);
        text_balloon = getTEXT_C(gd.getFont(FONTS.FONT_R25), 150);
        text_balloon.setText("テキストテスト");
        // Centres the text in the balloon, shifted 30 to the left.
        text_balloon.setPosition(sp_balloon.getWidth() / 2 - 30f - text_balloon.getWidth() / 2, sp_balloon.getHeight() / 2 - text_balloon.getHeight() / 2);
        sp_balloon.attachChild(text_balloon);
        tcount = 0;
        canstep = false;

        sp_balloon_mini = getSprite("sp_balloon_mini");
        sp_balloon_mini.setZIndex(10);
        sp_balloon_mini.setPosition(980f - sp_balloon_mini.getWidth(), 20f);
        sp_balloon_mini.setVisible(false);
        this.attachChild(sp_balloon_mini);
        text_balloon_mini = getTEXT_C(gd.getFont(FONTS.FONT_R25), 50);
        text_balloon_mini.setText("テキストテスト");
        // The vertical centre uses the balloon height minus 15, keeping the text out of the bottom
        // 15 units.
        text_balloon_mini.setPosition(sp_balloon_mini.getWidth() / 2  - text_balloon_mini.getWidth() / 2, (sp_balloon_mini.getHeight() - 15f) / 2 - text_balloon_mini.getHeight() / 2);
        sp_balloon_mini.attachChild(text_balloon_mini);

        if(!pd.already_nitorishop.getVal()){
            phase = PHASE.FIRST;
            sheet_MainList.setVisible(false);
            stepEvent();
        }else{
            updateText_mini("いらっしゃーい！");
        }

        // Reset on every prepare, so idle remarks and the farewell choice start fresh for each
        // visit.
        waitcount = 0;
        bought = false;


        // Z indexes set above take effect only when the children are sorted, for both the scene
        // and the HUD.
        sortChildren();
        myhud.sortChildren();

        if(gd.bzm.getState() != 1)gd.bzm.playStart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ke) {

        // Back key on press finishes the game. The method still returns false.
        if(ke.getAction() == KeyEvent.ACTION_DOWN && ke.getKeyCode() == KeyEvent.KEYCODE_BACK){
            ma.GameFinish();
        }

        return false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Advances the background scroll one step per frame.
        count_plb++;
        plb.setParallaxValue(count_plb);

        if(phase == PHASE.SHOPMENU) {

            waitcount++;
            // 720 frames, which is twelve seconds only at 60 updates per second. The three
            // branches cover rand equal to 0, equal to 1, and anything else.
            if (waitcount >= 60 * 12) {
                waitcount = 0;
                int rand = ra.nextInt(3);
                if (rand == 0) {
                    updateText_mini("どうすんだい？");
                } else if (rand == 1) {
                    updateText_mini("色々あるよ～");
                } else {
                    updateText_mini("棚卸を\nしとかないと…");
                }
            }
        }
        
        this.batchDetLoop();//死亡したsprite管理
    }

    /**
     * Every touch is first offered to the item list during SHOPMENU, whatever its action. After
     * that, presses call checkTouch and releases call checkRelease for the current phase.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        pos.x = pSceneTouchEvent.getX();
        pos.y = pSceneTouchEvent.getY();

        if(phase == PHASE.SHOPMENU){
            // BACK slides the menu back in, via set_MainList setting WAIT and then MAIN. BOUGHT
            // restarts the idle timer and records a purchase.
            ItemListClass.BACKLISTBT backlistbt = ilc.myTouchEvent(pSceneTouchEvent);
            if(backlistbt == ItemListClass.BACKLISTBT.BACK){
                set_MainList();
            }else if(backlistbt == ItemListClass.BACKLISTBT.BOUGHT){

                updateText_mini("まいどあり～");
                waitcount = 0;
                bought = true;

            }
        }


        if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){

            if(phase == PHASE.MAIN) {
                for(int i = 0 ; i < bt_MainList.length ; i++) {
                    bt_MainList[i].checkTouch();
                }
                bt_back.checkTouch();
            }else if(phase == PHASE.HIZO){
                bt_hizo_ok.checkTouch(sheet_hizo);
                bt_hizo_cancel.checkTouch(sheet_hizo);
            }else if(phase == PHASE.RESULT){
                bt_result_ok.checkTouch();
            }else if(phase == PHASE.FIRST){
                // Taps during the 0.2 s balloon pop-in are ignored, because canstep becomes true
                // only when that animation finishes.
                if(canstep) {
                    if (!stepEvent()) {
                        sp_balloon.clearEntityModifiers();
                        sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 1, 0, getIML_vis_false(), EaseBackIn.getInstance()));
                        // set_MainList immediately puts the phase back to WAIT, so the MAIN set
                        // here lasts only until that call.
                        phase = PHASE.MAIN;
                        set_MainList();
                        pd.already_nitorishop.set(true,true);
                    }
                }
            }

        }else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL){

            // Only the released button whose checkRelease returns true acts, and each branch moves
            // the phase out of MAIN.
            if(phase == PHASE.MAIN) {
                for(int i = 0 ; i < bt_MainList.length ; i++) {
                    if(bt_MainList[i].checkRelease()){
                        if(i == 0){
                            phase = PHASE.SHOPMENU;
                            close_MainList();
                            ilc.set(ItemListClass.LISTKIND.KAGU);
                            gd.pse(SOUNDS.DECIDE);

                        }else if(i == 1){
                            phase = PHASE.SHOPMENU;
                            close_MainList();
                            ilc.set(ItemListClass.LISTKIND.KAGU_HIGAWARI);
                            gd.pse(SOUNDS.DECIDE);

                        }else if(i == 2){
                            // WAIT lasts until the sheet finishes sliding from -width to 50. Only
                            // then does the listener enable HIZO input.
                            phase = PHASE.WAIT;
                            close_MainList();
                            sheet_hizo.setVisible(true);
                            sheet_hizo.setPosition(-sheet_hizo.getWidth(),50f);
                            sheet_hizo.clearEntityModifiers();
                            sheet_hizo.registerEntityModifier(new MoveXModifier(0.3f,-sheet_hizo.getWidth(),50f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    phase = PHASE.HIZO;
                                }
                            },EaseSineOut.getInstance()));

                            // Called before the sheet becomes interactive, so the buy button
                            // already shows whether enough coins remain.
                            updateHizo();

                            gd.pse(SOUNDS.DECIDE);
                        }
                    }
                }
                if(bt_back.checkRelease()){
                    // WAIT blocks input during the 0.6 s fade. When the fade finishes, the scene
                    // is released and MainScene is loaded. The farewell balloon plays during the
                    // fade.
                    phase = PHASE.WAIT;

                    this.setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new MainScene(ma), true);
                        }
                    });
                    if (bought){
                        updateText_mini("またのご来店を～！");
                    }else {
                        updateText_mini("おーい\n冷やかしかい？");
                    }
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if(phase == PHASE.HIZO){
                if(bt_hizo_ok.checkRelease(sheet_hizo)){
                    // The hizoPrice coins are taken before the pool is built and the prize is
                    // chosen.
                    pd.coin.minus(gd.hizoPrice,true);
                    ccl.update(true);

                    // The pool is rebuilt on every purchase. Furniture, appliance and interior
                    // items with sell category 1 or 2 are always included.
                    ArrayList<BaseObjectClass> taimu = new ArrayList<BaseObjectClass>();
                    for (BaseObjectClass t : gd.getItems()) {
                        if(
                                (t.getKind() == ENUM_ITEMKIND.KAGU || t.getKind() == ENUM_ITEMKIND.KADEN || t.getKind() == ENUM_ITEMKIND.INTERIOR) && (t.getSellCategory() == 1 || t.getSellCategory() == 2)
                        ){
                            taimu.add(t);
                        }
                        // ra.nextInt(10) is the first operand and && evaluates left to right, so
                        // ra is drawn once for every item. Only category-3 items of the three
                        // kinds benefit when the draw is 0.
                        if(
                                ra.nextInt(10) == 0 && (t.getKind() == ENUM_ITEMKIND.KAGU || t.getKind() == ENUM_ITEMKIND.KADEN || t.getKind() == ENUM_ITEMKIND.INTERIOR) && (t.getSellCategory() == 3)
                        ){
                            taimu.add(t);
                        }
                    }
                    // Picks one pool entry by index from ra.nextInt(taimu.size()).
                    BaseObjectClass get = taimu.get(ra.nextInt(taimu.size()));
                    // The prize goes straight into the bag before the overlay is shown.
                    pd.plusBag(get.getID(),1,true);

                    phase = PHASE.RESULT;

                    sheet_result.setVisible(true);

                    // The name is centred at y 80 and the description at y 300. Z indexes 1, 10
                    // and 30 order the sprite under the texts once sheet_result is sorted below.
                    text_result_name.setText(get.getName() + "　【" + get.getKind().getName()+ "】");
                    text_result_name.setPosition(500f - text_result_name.getWidth() / 2,80f);
                    text_result_name.setZIndex(10);

                    text_result_info.setText(get.getInfo());
                    text_result_info.setPosition(500f - text_result_info.getWidth() / 2, 300f);
                    text_result_info.setZIndex(30);

                    // Ticket items also add one ticket, and the overlay shows the new count.
                    // Otherwise the ticket line from an earlier prize is hidden.
                    if(get.isChicket()){
                        pd.plusTicket(get.getID(), 1, true);
                        text_result_chicket.setText("チケットを入手！所持枚数：" +  pd.getTicketOnes(get.getID()));
                        text_result_chicket.setPosition(500f - text_result_chicket.getWidth() / 2, 400f);
                        text_result_chicket.setZIndex(30);
                        text_result_chicket.setVisible(true);
                    }else{
                        text_result_chicket.setVisible(false);
                    }


                    // The texture is looked up by item ID and centred at (500, 200). The tag lets
                    // updateHizo queue it when the overlay is dismissed.
                    Sprite sp = getSprite(gd.getItemtex().get(get.getID()));
                    sp.setPosition(500f - sp.getWidth() / 2, 200f - sp.getHeight() / 2);
                    sp.setZIndex(1);
                    sp.setTag(TAG_HIZO);
                    sheet_result.attachChild(sp);

                    // A white flash at full opacity fades to zero over 0.2 s above the result
                    // overlay.
                    white.setVisible(true);
                    white.setAlpha(1f);
                    white.clearEntityModifiers();
                    white.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f, getIML_vis_false()));

                    // Applies the z indexes just set, including the newly attached prize sprite.
                    sheet_result.sortChildren();



                    gd.pse(SOUNDS.OTAKARA);

                    bought = true;
                }else if(bt_hizo_cancel.checkRelease(sheet_hizo)){
                    // Slides the sheet from 50 back to off-screen left, while set_MainList brings
                    // the menu in and handles the phase.
                    sheet_hizo.setVisible(true);
                    sheet_hizo.setPosition(50f,50f);
                    sheet_hizo.clearEntityModifiers();
                    sheet_hizo.registerEntityModifier(new MoveXModifier(0.3f,50f,-sheet_hizo.getWidth(), getIML_vis_false(), EaseSineOut.getInstance()));

                    set_MainList();
                    gd.pse(SOUNDS.CANCEL);
                }
            }else if(phase == PHASE.RESULT){
                // Returns to the prize sheet. updateHizo re-checks the coin total after this
                // purchase and queues the shown prize sprite.
                if (bt_result_ok.checkRelease()){
                    phase = PHASE.HIZO;

                    sheet_result.setVisible(false);

                    updateHizo();

                    gd.pse(SOUNDS.DECIDE);
                }
            }

            // Cleared after every release or cancel, whatever the phase.
            lastbt = null;
        }

        return false;
    }

    /**
     * Slides the menu from x -1000 to 0 over 0.3 s. The phase stays WAIT until the slide's finish
     * listener sets MAIN.
     */
    private void set_MainList(){

        phase = PHASE.WAIT;
        sheet_MainList.setVisible(true);
        sheet_MainList.setX(-1000f);
        sheet_MainList.clearEntityModifiers();
        sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f,-1000f,0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                phase = PHASE.MAIN;
            }
        }, EaseSineOut.getInstance()));

        if(gd.nowbuild == GameData.NOWBUILD.ALPHA){
            bt_MainList[1].setBindColor_Dark();
            bt_MainList[2].setBindColor_Dark();
        }
    }

    /**
     * Slides the menu from 0 to -1000 over 0.3 s. It leaves the phase alone, so each caller sets
     * the phase it needs.
     */
    private void close_MainList(){
        sheet_MainList.setVisible(true);
        sheet_MainList.setX(0f);
        sheet_MainList.clearEntityModifiers();
        sheet_MainList.registerEntityModifier(new MoveXModifier(0.3f,0f,-1000f, getIML_vis_false(), EaseSineOut.getInstance()));

    }


    /**
     * Refreshes the hizo sheet whenever it is shown. The buy button is dimmed when fewer than hizoPrice
     * coins remain, and the previous prize sprite is cleared.
     */
    private void updateHizo(){

        if(pd.coin.getVal() >= gd.hizoPrice){
            bt_hizo_ok.setBindColor_Reset();
        }else{
            bt_hizo_ok.setBindColor_Dark();
        }

        // Matches are collected into delent instead of being detached here, so the child indexes
        // stay valid while the loop runs.
        for(int i = 0 ; i < sheet_result.getChildCount() ; i++){
            if(sheet_result.getChildByIndex(i).getTag() == TAG_HIZO){
                delent.add(sheet_result.getChildByIndex(i));
            }
        }




    }


    /**
     * Restarts the large balloon from scale 0. canstep stays false until the 0.2 s grow finishes,
     * so stepEvent cannot run over a balloon that is still opening.
     */
    private void updateText(String t) {
        sp_balloon.setVisible(true);
        canstep = false;
        sp_balloon.clearEntityModifiers();
        sp_balloon.setScale(0f);
        sp_balloon.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                canstep = true;
            }
        }, EaseBackOut.getInstance()));

        text_balloon.setText(t);
        // Re-centres the text after setText, because its width depends on the new string.
        text_balloon.setPosition(sp_balloon.getWidth() / 2 - 30f - text_balloon.getWidth() / 2, sp_balloon.getHeight() / 2 - text_balloon.getHeight() / 2);

    }

    /**
     * Shows the line at tcount and advances it, returning true. At 10 it shows nothing and returns
     * false, which ends the tutorial. The sound plays in both cases.
     */
    private boolean stepEvent(){
        gd.pse(SOUNDS.PON);

        if (tcount >= 10){
            return false;
        }

        String txt = "";
        if (tcount == 0){
            txt = "いらっしゃーい\n家具から家電、\nインテリアまで揃う\nホームセンターにとりへ\nようこそ～";
        }else if(tcount == 1){
            txt = "もー色々やってたら\nまた研究開発費が\n底を付いちゃって…";
        }else if(tcount == 2){
            txt = "どんどんお金を\n落としていっておくれよ。\nお値段以上の品質を\nお約束するからさ。";
        }else if(tcount == 3){
            txt = "一部の商品は買ってくれたら\nチケットもサービスでつけるよ。";
        }else if(tcount == 4){
            txt = "チケットを使えば\n配送サービスとして\nレミリアをいじれるよ。";
        }else if(tcount == 5){
            txt = "タイムセールでは\n限定の品を売ってるよ。\n基本的にここでしか\n手に入らないからお見逃しなく。\n6時間ごとに商品が変わるからね。";
        }else if(tcount == 6){
            txt = "秘蔵の一品では\nうちにあるレア商品を\nランダムで一つゲットできるよ。";
        }else if(tcount == 7){
            txt = "値はちょっぴり張るけど\nお金が余ってたら是非どうぞ。";
        }else if(tcount == 8){
            txt = "今は品数がいまいちだけど\nアップデートで\n追加されてくと思うよ。\nたぶん。";
        }else if(tcount == 9){
            txt = "さーて、商売商売。\nいらっしゃいませー！";
        }

        updateText(txt);
        tcount++;
        return true;
    }

    /**
     * A new call clears any running sequence, so the newest message replaces the old one. Each
     * message grows for 0.2 s, holds for 1 s and shrinks for 0.2 s, 1.4 s in all.
     */
    private void updateText_mini(String t){
        sp_balloon_mini.setVisible(true);
        sp_balloon_mini.clearEntityModifiers();
        sp_balloon_mini.setScale(0f);
        sp_balloon_mini.registerEntityModifier(new SequenceEntityModifier(
                new ScaleModifier(0.2f, 0f, 1f,EaseBackOut.getInstance()),
                new DelayModifier(1f),
                new ScaleModifier(0.2f, 1f, 0f, getIML_vis_false(), EaseBackIn.getInstance())
        ));

        text_balloon_mini.setText(t);
        text_balloon_mini.setPosition(sp_balloon_mini.getWidth() / 2  - text_balloon_mini.getWidth() / 2, (sp_balloon_mini.getHeight() - 15f) / 2 - text_balloon_mini.getHeight() / 2);

    }


    /**
     * Posts the request to ma.postQueue from the UI thread. The URL comes from GetPostAdr under
     * the key GetDateTime.
     */
    public void phpAccess_GetDateTime(){
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String url = GetPostAdr.get(ma,"GetDateTime");
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("GetDateTime","end:" + response);

                        // The response must be four slash-separated integers in the order year,
                        // month, day, hour. Anything after the fourth token is ignored, and a
                        // reply that is not such a date falls back to 1, as a request error does.
                        try {
                            StringTokenizer s = new StringTokenizer(response,"/");

                            int y = Integer.parseInt(s.nextToken()); //年
                            int m = Integer.parseInt(s.nextToken());//月
                            int d = Integer.parseInt(s.nextToken());//日
                            int h = Integer.parseInt(s.nextToken());//時


                            // The hour adds h/6 by integer division: hours 0 to 5 add 0, 6 to 11
                            // add 1, 12 to 17 add 2 and 18 to 23 add 3. For example, h = 13 adds
                            // 2, so the number changes at each six-hour boundary.
                            gd.shopShuffleNumber = y + m + d + h/6;

                            print("Got Time");
                        } catch (NumberFormatException | NoSuchElementException e) {
                            Log.d("GetDateTime", "Error");
                            gd.shopShuffleNumber = 1;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("GetDateTime", "Error");
                        // A failed request leaves the same value as an unparsable reply, so the
                        // shop sees 1 in both cases.
                        gd.shopShuffleNumber = 1;
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        // The POST carries no parameters; the map is always empty.
                        Map<String, String> params = new HashMap<String, String>();

                        return params;
                    }
                };

                ma.postQueue.add(request);
            }
        });

    }
}
