/*
 * Builds and runs the game's main menu: a scrolling two-row background, a sheet of six menu
 * buttons, a sheet of three shop buttons that slides in over it, a speech-balloon tutorial and a
 * store-rating prompt. The constructor queues textures, plusLoadContents creates the coin and
 * option helpers, and prepare then builds every entity using them. A single PHASE value decides
 * which buttons react to touch. Slides and fades set it to WAIT so taps are ignored until the
 * animation ends. Leaving for another scene always fades out for 0.4 s, calls EndSceneRelease,
 * then hands the new scene to the activity's loading call.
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

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class MainScene extends BaseScene {

    /**
     * Plain textures to load, each giving a lookup name used by getSprite/getBTsprite and a
     * resource code; entries whose isLoad is false or whose code is empty are skipped by the
     * constructor.
     */
    private enum TextureLoadList {
        bt_big { @Override public String getName() { return "bt_big"; } @Override public String getCode() { return "common/bt_big"; } @Override public boolean isLoad() { return true; } },
        back_menu { @Override public String getName() { return "back_menu"; } @Override public String getCode() { return "mainmenu/back_menu"; } @Override public boolean isLoad() { return true; } },
        bt_back { @Override public String getName() { return "bt_back"; } @Override public String getCode() { return "mainmenu/bt_back"; } @Override public boolean isLoad() { return true; } },
        sp_menuRemilia { @Override public String getName() { return "sp_menuRemilia"; } @Override public String getCode() { return "mainmenu/sp_menuRemilia"; } @Override public boolean isLoad() { return true; } },
        sp_balloon { @Override public String getName() { return "sp_balloon"; } @Override public String getCode() { return "common/sp_balloon"; } @Override public boolean isLoad() { return true; } },
        sp_remistore { @Override public String getName() { return "sp_remistore"; } @Override public String getCode() { return "common/sp_remistore"; } @Override public boolean isLoad() { return true; } };

        public abstract String getCode();

        public abstract String getName();

        public abstract boolean isLoad();
    }

    /**
     * Tiled textures whose frames are picked by index: frame i of bt_mains feeds main button i,
     * frame i of bt_shops feeds shop button i, and frames 0 and 1 of bt_default_set skin the text
     * buttons.
     */
    private enum TiledTextureDefs {
        bt_mains { @Override public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("bt_mains", "mainmenu/bt_mains", new Intint(2, 3)); } },
        bt_shops { @Override public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("bt_shops", "mainmenu/bt_shops", new Intint(1, 3)); } },
        bt_default_set { @Override public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2)); } };

        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * WAIT blocks all input during animations and scene changes; MAIN and SHOPS enable their
     * sheet's buttons; OPTION routes touches to OptionClass; TUTO advances the talk; EVALUATION
     * enables only the rating prompt.
     */
    private enum PHASE { WAIT, MAIN, SHOPS, OPTION, TUTO, EVALUATION }

    private ParallaxBackground plb;
    /**
     * Frame counter fed to the parallax background; it only grows, one per update.
     */
    private int count_plb;

    private Entity sheet_main;
    private BTsprite[] bts_main = new BTsprite[6];
    private BTTextSprite bt_backTitle;
    private Sprite sp_menuRemilia;

    private Sprite sp_balloon;
    private Text text_talk;
    /**
     * tnum is the index of the tutorial line now shown, and talkWaitFrames counts frames spent in
     * TUTO since the last accepted tap.
     */
    private int tnum, talkWaitFrames;

    private Entity sheet_shops;
    private BTsprite[] bts_shops = new BTsprite[3];
    private BTsprite bt_shops_back;

    private PHASE phase;

    private CoinClass ccl;
    private OptionClass opc;

    private Rectangle rect_evaluation;
    private Sprite sp_evaluation;
    private BTTextSprite bt_eva_next, bt_eva_store;

    public MainScene(MultiSceneActivity ma) {
        super(ma);
        setBackground(new Background(0.0f, 0.3f, 0.0f));
        int i;
        // Registers each enabled plain texture by name and code in the inherited arTR list.
        for(i = 0;i < TextureLoadList.values().length;i++) if(TextureLoadList.values()[i].isLoad() && !TextureLoadList.values()[i].getCode().isEmpty())arTR.add(new TextureCode(TextureLoadList.values()[i].getName(), TextureLoadList.values()[i].getCode()));
        // getDas builds a new definition on every call, so the instance added is the one from the
        // second call, not the one checked against null.
        for(i = 0;i < TiledTextureDefs.values().length;i++) if(TiledTextureDefs.values()[i].getDas() != null)arTTR.add(TiledTextureDefs.values()[i].getDas());
    }

    @Override
    public void prepare() {
        // Clears the stored last scene before anything else happens on this menu.
        pd.setLastscene(PlayerData.LASTSCENE.NONE, true);
        // ALPHA builds force the coin count to 50 each time the menu opens.
        if (gd.nowbuild == GameData.NOWBUILD.ALPHA){
            pd.coin.set(50,false);
        }
        ma.Ad_stop();
        ma.ADmob_call();

        phase = PHASE.MAIN;

        // Two copies of back_menu, the second shifted down 300, share the same -0.6 factor so they
        // scroll together as one tall strip.
        plb  = new ParallaxBackground(1.0f, 1.0f, 1.0f);
        count_plb = 0;
        Sprite sp_mback = getSprite("back_menu");
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sp_mback));
        sp_mback = getSprite("back_menu");
        sp_mback.setY(300);
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, sp_mback));
        setBackground(plb);

        // ccl exists only because plusLoadContents ran first; prepare relies on that call order.
        ccl.prepare();
        ccl.set();

        sheet_main = new Entity();
        sheet_main.setZIndex(10);
        attachChild(sheet_main);
        // Lays the six buttons out in two columns and three rows: x = i % 2 * 300 + 50, y = i / 2
        // * 160 + 30, so button 3 lands at (350, 190) and button 5 at (350, 350).
        for (int i = 0; i < bts_main.length; i++) {
            bts_main[i] = getBTsprite(getTiledTextureRegion("bt_mains").getTextureRegion(i));
            bts_main[i].setPosition(i % 2 * 300 + 50, i / 2 * 160 + 30);
            bts_main[i].setZIndex(10);
            sheet_main.attachChild(bts_main[i]);
        }

        bt_backTitle = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25), false);
        // Right-aligns the back-to-title button so its right edge sits 10 px inside the 1000-wide
        // screen.
        bt_backTitle.setPosition(990 - bt_backTitle.getWidth(), 10);
        bt_backTitle.setText("タイトルに\n戻る");
        bt_backTitle.text.setColor(1, 1, 1);
        bt_backTitle.setZIndex(10);
        sheet_main.attachChild(bt_backTitle);

        sp_menuRemilia = getSprite("sp_menuRemilia");
        // Anchors the character sprite to the bottom-right, 20 px from the right edge and flush
        // with the 600-high bottom; z 0 keeps it behind both button sheets.
        sp_menuRemilia.setPosition(980 - sp_menuRemilia.getWidth(), 600 - sp_menuRemilia.getHeight());
        sp_menuRemilia.setZIndex(0);
        attachChild(sp_menuRemilia);

        sp_balloon = getSprite("sp_balloon");
        sp_balloon.setPosition(100, 100);
        sp_balloon.setZIndex(10);
        // The balloon starts hidden and is only shown by the tutorial branch below.
        sp_balloon.setVisible(false);
        attachChild(sp_balloon);
        // The talk text is a child of the balloon, so it scales and moves with it and setTalk
        // positions it in balloon coordinates.
        text_talk = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
        sp_balloon.attachChild(text_talk);

        tnum = 0;
        talkWaitFrames = 0;

        // Needed because the buttons were attached before their z-index was set; sorting applies
        // those z values to draw order.
        sheet_main.sortChildren();

        sheet_shops = new Entity();
        attachChild(sheet_shops);
        sheet_shops.setZIndex(11);
        // The shop sheet waits off-screen at x = -1000 and hidden; set_shops slides it in from
        // there.
        sheet_shops.setPosition(-1000, 0);
        sheet_shops.setVisible(false);
        for (int i = 0; i < bts_shops.length; i++) {
            bts_shops[i] = getBTsprite(getTiledTextureRegion("bt_shops").getTextureRegion(i));
            bts_shops[i].setPosition(120, 70 + i * 150);
            sheet_shops.attachChild(bts_shops[i]);
        }

        bt_shops_back = getBTsprite("bt_back");
        bt_shops_back.setPosition(10, 10);
        sheet_shops.attachChild(bt_shops_back);

        opc.prepare();

        // A tutorial that has not been recorded as seen replaces the main sheet with the balloon
        // and its first line; tnum is 0 here and each tap raises it.
        if (!pd.getTutos().get(ENUM_TUTORIAL.MAIN.getName())){
            phase = PHASE.TUTO;
            sheet_main.setVisible(false);
            sp_balloon.setVisible(true);
            setTalk("はぁ…やれやれね。");
            gd.pse(SOUNDS.PON);
        }

        // 評価Window
        rect_evaluation = getRectangle(1000, 600);
        // Semi-transparent full-screen overlay on the HUD with z 200, so the rating prompt draws
        // above the menu and its buttons are tested relative to this rectangle.
        rect_evaluation.setColor(0,0,0, 0.7f);
        rect_evaluation.setZIndex(200);
        rect_evaluation.setVisible(false);
        myhud.attachChild(rect_evaluation);
        sp_evaluation = getSprite("sp_remistore");
        // Centres the store image on the 1000 x 600 overlay, e.g. a 400 x 200 image is placed at
        // (300, 200).
        sp_evaluation.setPosition(500 - sp_evaluation.getWidth()/2, 300 - sp_evaluation.getHeight()/2);
        rect_evaluation.attachChild(sp_evaluation);

        bt_eva_next = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_R25),false);
        bt_eva_next.setText("また今度");
        bt_eva_next.setPosition(600-bt_eva_next.getWidth()/2, 450);
        rect_evaluation.attachChild(bt_eva_next);

        bt_eva_store = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_R25),false);
        bt_eva_store.setText("評価しに\nストアへ行く");
        bt_eva_store.setPosition(400-bt_eva_next.getWidth()/2, 450);
        rect_evaluation.attachChild(bt_eva_store);

        // 評価をまだしていない場合
        if (!pd.gotEvaluation && pd.count_evaluation >= 15){
            // Checked after the tutorial test, so when both hold the phase ends as EVALUATION and
            // the tutorial taps are not handled.
            phase = PHASE.EVALUATION;
            rect_evaluation.setVisible(true);
        }

        // Starts the music only when the player state is not 1, the same test that guards
        // prepareBGM in plusLoadContents.
        if(gd.bzm.getState() != 1)gd.bzm.playStart();

        // Sorts the scene's own children so sp_menuRemilia (0), sheet_main (10), sp_balloon (10)
        // and sheet_shops (11) draw in z order.
        sortChildren();
    }

    @Override
    public void plusLoadContents() {
        // Runs before prepare, which calls prepare and set on these helpers.
        ccl = new CoinClass(this);
        opc = new OptionClass(this);
        if(gd.bzm.getState() != 1)gd.bzm.prepareBGM(R.raw.remikari_theme);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        // Any back-key press finishes the game whatever the phase; returning false leaves the
        // event unconsumed.
        if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ma.GameFinish();
            }
        }
        return false;
    }

    //毎回Update
    @Override
    protected void onManagedUpdate(float p) {
        // Per frame: scroll the background, count tutorial wait frames and run the inherited batch
        // loop.
        super.onManagedUpdate(p);
        // 移動背景
        count_plb++;
        plb.setParallaxValue(count_plb);
        // Counting only in TUTO means the tap delay measures time since the last line appeared,
        // not since the scene began.
        if(phase == PHASE.TUTO)talkWaitFrames++;
        batchDetLoop();
    }

    //Listener
    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        // Stores the touch point in the inherited pos before any button test reads it.
        pos.x = pSceneTouchEvent.getX();
        pos.y = pSceneTouchEvent.getY();

        // In OPTION every action, not only down and up, is passed to OptionClass; a true result
        // means the options closed, so the menu and ad resume.
        if(phase == PHASE.OPTION){
            // optionに任せる
            if(opc.myTouchEvent(pSceneTouchEvent)){
                phase = PHASE.MAIN;
                ma.ADmob_call();
            }
        }else {
            // Buttons use a two-step press: ACTION_DOWN arms them with checkTouch and ACTION_UP or
            // CANCEL fires the one that checkRelease reports.
            if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                if (phase == PHASE.MAIN) {
                    for (int i = 0; i < bts_main.length; i++) bts_main[i].checkTouch();
                    bt_backTitle.checkTouch();
                } else if (phase == PHASE.SHOPS) {
                    for (int i = 0; i < bts_shops.length; i++) bts_shops[i].checkTouch();
                    bt_shops_back.checkTouch();
                } else if (phase == PHASE.TUTO) {

                    // A tap is accepted only after more than 10 frames in TUTO, so a line shows
                    // for at least 11 frames before the next one.
                    if (talkWaitFrames > 10) {
                        ma.gd.pse(SOUNDS.PON);
                        talkWaitFrames = 0;
                        tnum++;

                        if (tnum == 1) {
                            setTalk("パチェが魔法の実験に失敗して\n爆発が起きたのは\nまぁまだいいんだけど…");
                        } else if (tnum == 2) {
                            setTalk("ピンポイントで\n私の部屋だけ\n吹っ飛んでしまったわ。");
                        } else if (tnum == 3) {
                            setTalk("なんでこうなるのかしら？");
                        } else if (tnum == 4) {
                            setTalk("住むとこはないし\nみんなは館の修繕で\n忙しそうだし…");
                        } else if (tnum == 5) {
                            setTalk("一人で仮の住まいを\n立てるしかないわね。");
                        } else if (tnum == 6) {
                            setTalk("はぁ、面倒だけど\n仕方ないわ。\n頑張っていきましょう。");
                        } else if (tnum == 7) {
                            setTalk("家を建てたり飾るための\nアイテムを買って\n住処を充実させましょう。");
                        } else if (tnum == 8) {
                            setTalk("ちょっとだけお小遣いも\n持ってきたけどこれじゃ\n明らかに足りなさそうね…");
                        } else if (tnum == 9) {
                            setTalk("バイトでもしてお金を\n稼ぐほかないかもしれないわ。");
                        } else if (tnum == 10) {
                            setTalk("とりあえず、いろいろと\nやるだけやってみましょう。");
                        } else if (tnum == 11) {
                            setTalk("何かやるときは\nこうやって私が説明をするわ。");
                        } else if (tnum == 12) {
                            setTalk("聞き逃したり、詳しいことを\n知りたかったら\nタイトル画面の「あそびかた」\nから色々見れるからね。");
                        } else if (tnum == 13) {
                            setTalk("それじゃ、\n頑張っていきましょうか。");
                        } else if (tnum == 14) {
                            // WAIT blocks taps until set_mains finishes its slide and sets MAIN;
                            // onTuto records the tutorial so prepare skips it next time.
                            phase = PHASE.WAIT;
                            set_mains();
                            sp_balloon.setVisible(false);
                            pd.onTuto(ENUM_TUTORIAL.MAIN);
                        }
                    }
                } else if (phase == PHASE.EVALUATION) {
                    // Both prompt buttons are tested against the overlay rectangle, matching the
                    // release tests below.
                    bt_eva_next.checkTouch(rect_evaluation);
                    bt_eva_store.checkTouch(rect_evaluation);
                }
            } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
                // On release, each active button is asked whether it was pressed and released; the
                // first branch to match acts.
                if (phase == PHASE.MAIN) {

                    for (int i = 0; i < bts_main.length; i++) {
                        if (bts_main[i].checkRelease()) {
                            // Button 0 opens the shop sheet in place: the shops slide in from the
                            // left while the main sheet slides out the same way, both over 0.4 s.
                            if (i == 0) {
                                //買い物へ
                                gd.pse(SOUNDS.PRESS);
                                set_shops();
                                hide_mains();
                            } else if (i == 1) {
                                gd.pse(SOUNDS.DECIDE);
                                // Setting WAIT before the fade stops further taps from starting a
                                // second scene change during the 0.4 s fade.
                                phase = PHASE.WAIT;

                                setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        // Releases this scene's resources only once the fade has
                                        // finished, then asks the activity to load the next scene.
                                        EndSceneRelease();
                                        ma.CallLoadingScene(new RemiliaPhoneScene(ma), true);
                                    }
                                });
                            } else if (i == 2){
                                // 家へ
                                gd.pse(SOUNDS.DECIDE);
                                phase = PHASE.WAIT;

                                setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        EndSceneRelease();
                                        ma.CallLoadingScene(new HouseScene(ma), true);
                                    }
                                });

                            } else if (i == 3){
                                // ミニゲームへ
                                gd.pse(SOUNDS.DECIDE);
                                phase = PHASE.WAIT;

                                setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        EndSceneRelease();
                                        ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
                                    }
                                });

                            } else if (i == 4) {
                                // オンラインへ
                                gd.pse(SOUNDS.DECIDE);
                                phase = PHASE.WAIT;

                                setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        EndSceneRelease();
                                        ma.CallLoadingScene(new OnlineLobbyScene(ma), true);
                                    }
                                });

                            } else if (i == 5) {
                                // オプション
                                gd.pse(SOUNDS.PRESS);
                                // Options open over the menu without a scene change; the ad is
                                // stopped here and called again when OptionClass reports it
                                // closed.
                                phase = PHASE.OPTION;
                                opc.set();
                                ma.ADmob_stop();
                            }
                        }
                    }

                    if (bt_backTitle.checkRelease()) {
                        // Same fade-and-load path as the menu buttons, going back to the title
                        // scene.
                        phase = PHASE.WAIT;

                        setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                EndSceneRelease();
                                ma.CallLoadingScene(new TitleScene(ma), true);
                            }
                        });
                        gd.pse(SOUNDS.CANCEL);
                    }
                } else if (phase == PHASE.SHOPS) {
                    // The back button is tested first, so a release over it never reaches the shop
                    // buttons in the same event.
                    if (bt_shops_back.checkRelease()) {
                        gd.pse(SOUNDS.CANCEL);
                        set_mains();
                        hide_shops();
                    } else {
                        // Each shop button leads to its own shop scene through the same WAIT,
                        // fade, release and load sequence.
                        for (int i = 0; i < bts_shops.length; i++) {
                            if (bts_shops[i].checkRelease()) {
                                if (i == 0) {
                                    // 萃香のショップへ
                                    gd.pse(SOUNDS.DECIDE);
                                    phase = PHASE.WAIT;
                                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            EndSceneRelease();
                                            ma.CallLoadingScene(new SuikaShopScene(ma), true);
                                        }
                                    });
                                } else if (i == 1) {
                                    // にとりのショップへ
                                    gd.pse(SOUNDS.DECIDE);
                                    phase = PHASE.WAIT;
                                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            EndSceneRelease();
                                            ma.CallLoadingScene(new NitoriShopScene(ma), true);
                                        }
                                    });
                                } else if (i == 2) {
                                    // 雛のショップへ
                                    gd.pse(SOUNDS.DECIDE);
                                    phase = PHASE.WAIT;
                                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            EndSceneRelease();
                                            ma.CallLoadingScene(new HinaShopScene(ma), true);
                                        }
                                    });

                                }
                            }
                        }
                    }
                } else if (phase == PHASE.EVALUATION) {
                    if (bt_eva_next.checkRelease(rect_evaluation)) {
                        // Resetting the saved counter to 0 means the count >= 15 test in prepare
                        // fails until the counter reaches 15 again.
                        pd.count_evaluation = 0;
                        SPUtil.getInstance(ma).save_common(pd.count_evaluation, "count_evaluation");
                        rect_evaluation.setVisible(false);
                        phase = PHASE.MAIN;
                        gd.pse(SOUNDS.CANCEL);
                    } else if (bt_eva_store.checkRelease(rect_evaluation)) {
                        // Store
                        gd.pse(SOUNDS.DECIDE);
                        pd.count_evaluation = 0;
                        SPUtil.getInstance(ma).save_common(pd.count_evaluation, "count_evaluation");
                        // Saving gotEvaluation as true keeps the prepare test false, so the prompt
                        // does not come back while the flag stays set.
                        pd.gotEvaluation = true;
                        SPUtil.getInstance(ma).save_common(pd.gotEvaluation, "gotEvaluation");
                        // Opens the app's store page through the inherited callURL before hiding
                        // the overlay.
                        callURL("https://play.google.com/store/apps/details?id=isy.remilia.karisumai.mld");
                        rect_evaluation.setVisible(false);
                        phase = PHASE.MAIN;
                    }
                }
                // Cleared after every release in every non-option phase so no armed button carries
                // over to the next touch.
                lastbt = null;
            }
        }
        return false;
    }

    /**
     * Slides the main sheet in from x = -1000 to 0 over 0.4 s with sine-out easing; phase stays
     * WAIT until the move finishes and then becomes MAIN.
     */
    private void set_mains(){
        phase = PHASE.WAIT;
        sheet_main.setVisible(true);
        sheet_main.setPosition(-1000, 0);
        // Clearing first stops a leftover slide from fighting the new one over the sheet's
        // position.
        sheet_main.clearEntityModifiers();
        sheet_main.registerEntityModifier(new MoveXModifier(0.4f, -1000, 0, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                phase = PHASE.MAIN;
            }
        }, EaseSineOut.getInstance()));

        // In ALPHA builds buttons 3, 4 and 5 are darkened each time the sheet is brought back.
        if(gd.nowbuild == GameData.NOWBUILD.ALPHA){
            bts_main[3].setBindColor_Dark();
            bts_main[4].setBindColor_Dark();
            bts_main[5].setBindColor_Dark();
        }
    }

    /**
     * Moves the main sheet from 0 to -1000 and hands the finish to getIML_vis_false; phase is left
     * to the caller, here set_shops.
     */
    private void hide_mains(){
        sheet_main.setVisible(true);
        sheet_main.setPosition(0, 0);
        sheet_main.clearEntityModifiers();
        sheet_main.registerEntityModifier(new MoveXModifier(0.4f, 0, -1000, getIML_vis_false(), EaseSineOut.getInstance()));
    }

    /**
     * Mirror of set_mains for the shop sheet: WAIT during the 0.4 s slide from -1000, then SHOPS
     * when it ends.
     */
    private void set_shops(){
        phase = PHASE.WAIT;
        sheet_shops.setVisible(true);
        sheet_shops.setPosition(-1000, 0);
        sheet_shops.clearEntityModifiers();
        sheet_shops.registerEntityModifier(new MoveXModifier(0.4f, -1000, 0, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                phase = PHASE.SHOPS;
            }
        }, EaseSineOut.getInstance()));
    }

    /**
     * Slides the shop sheet back out to -1000, leaving the phase to set_mains, which is always
     * called with it.
     */
    private void hide_shops(){
        sheet_shops.setVisible(true);
        sheet_shops.setPosition(0, 0);
        sheet_shops.clearEntityModifiers();
        sheet_shops.registerEntityModifier(new MoveXModifier(0.4f, 0, -1000, getIML_vis_false(), EaseSineOut.getInstance()));
    }

    /**
     * Pops the balloon by restarting a 0.3 s back-out scale from 0 to 1, then swaps the text.
     */
    private void setTalk(String text){
        sp_balloon.setScale(0);
        sp_balloon.clearEntityModifiers();
        sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 0, 1, EaseBackOut.getInstance()));
        text_talk.setText(text);
        // Centres the text inside the balloon using unscaled sizes, so the scale of 0 does not
        // affect it: a 400-wide balloon and a 200-wide text give x = 100.
        text_talk.setPosition(sp_balloon.getWidth() / 2 - text_talk.getWidth() / 2, sp_balloon.getHeight() / 2 - text_talk.getHeight() / 2);
    }

    @Override
    public void plusEndSceneRelease() {

    }
}
