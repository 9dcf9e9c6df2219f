/*
 * Runs the mini-game selection screen: it builds six game buttons plus back, random-play and video
 * buttons over a scrolling two-layer background. One overlay sheet is reused for three dialogs: a
 * chosen game's details, random play, and the reward video. plusLoadContents must run before
 * prepare, because prepare dereferences ccl and ttc, which only plusLoadContents assigns. The
 * phase field routes every touch. Down events arm the buttons of the current phase, and up or
 * cancel events act on them. Leaving always fades out for 0.4 seconds in WAIT before the next
 * scene loads.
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

import java.util.ArrayList;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * ミニゲームセレクトシーン
 * 6つのミニゲームから選べる。
 *
 * セレクトボタンを押すと詳細フレームが表示
 * プレイするかしないか選べる
 *
 * ミニゲーム以外に
 * ランダムプレイと
 * 広告を見てコインをもらう機能(Adfurikun)
 * をつける
 *
 * ミニゲーム番号は
 * ０：ラーメン
 * １：ハンバーガー
 * ２：的当て代行
 * ３：魔法虫駆除
 * ４：交通量調査
 * ５：採点バイト
 * **/

public class MiniGameSelectScene extends BaseScene {
    /**
     * Input state: MAIN, DETAIL, RANDOM and MOVIE each arm their own buttons, TUTO sends every
     * touch to the tutorial, and WAIT and END ignore touches.
     */
    private PHASE phase;
    private ParallaxBackground plb;
    /**
     * Frame counter used directly as the parallax value; it grows by one on every update and is
     * reset only in prepare.
     */
    private int count_plb;

    private BTTextSprite bt_back,bt_random,bt_movie;
    /**
     * Indexed the same way as the MINIGAME enum and the tiles of the bt_minigames texture, so
     * button i starts game MINIGAME.values()[i].
     */
    private BTsprite[] bt_minigames = new BTsprite[6];
    /**
     * Overlay shared by the detail, random and movie dialogs; its text and two buttons are
     * children, so hiding the sheet hides them all.
     */
    private Rectangle sheet_detail;
    private Text text_detail_name,text_detail_info;
    private BTTextSprite bt_detail_play,bt_detail_cancel;
    /**
     * Index of the last game button released, read when the fade-out of the DETAIL play button
     * finishes.
     */
    private int selGame;

    private CoinClass ccl;
    private TutorialClass ttc;

    public MiniGameSelectScene(MultiSceneActivity base) {
        super(base);
        setBackground(new Background(0,0.3f,0));
        // Queues a texture for each TXS entry that is marked for loading and has a non-empty path;
        // the name becomes the key that getSprite("back") looks up in prepare.
        for (int i = 0; i < TXS.values().length; i++) if(TXS.values()[i].isLoad()&&!TXS.values()[i].getCode().isEmpty()) arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
        // Queues the tiled button textures; entries whose definition is null are skipped.
        for (int i = 0; i < TLTXS.values().length; i++) if(TLTXS.values()[i].getDas()!=null) arTTR.add(TLTXS.values()[i].getDas());
    }

    @Override
    public void prepare() {
        // Clears both ad calls before building the screen; the interstitial flag is set again only
        // when leaving through the back button.
        pd.setLastscene(PlayerData.LASTSCENE.MINIGAME,true);
        ma.Ad_stop();
        ma.ADmob_stop();
        phase = PHASE.MAIN;
        // Two copies of the same back sprite, the second shifted down by 300, move at factor -0.6
        // as count_plb grows, so together they form one continuous scrolling strip.
        plb = new ParallaxBackground(1,1,1);
        count_plb = 0;
        Sprite s = getSprite("back");
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, s));
        s = getSprite("back");
        s.setY(300);
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, s));
        setBackground(plb);

        // ccl was created in plusLoadContents; prepare and set are called here in that order
        // before the buttons are attached.
        ccl.prepare();
        ccl.set();
        bt_back =getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),gd.getFont(FONTS.FONT_M30),false);
        bt_back.setText("もどる");
        bt_back.setPosition(10,10);
        attachChild(bt_back);
        // Lays the six buttons out in two columns and three rows; for i = 3 the x is 100 + 1*430 =
        // 530 and the y is 100 + 1*110 = 210.
        for (int i = 0; i < bt_minigames.length; i++) {
            bt_minigames[i] = getBTsprite(getTiledTextureRegion("bt_minigames").getTextureRegion(i));
            bt_minigames[i].setPosition(100+(i%2)*430,100+(i/2)*110);
            attachChild(bt_minigames[i]);
        }
        bt_random = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2),gd.getFont(FONTS.FONT_R25),false);
        bt_random.setText("ランダムプレイ");
        bt_random.setPosition(300,450);
        attachChild(bt_random);
        bt_movie = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(3),gd.getFont(FONTS.FONT_R25),false);
        bt_movie.setText("動画を見る");
        bt_movie.setPosition(600,450);
        attachChild(bt_movie);

        // The sheet is built hidden with z-index 100, so the sortChildren call at the end of
        // prepare draws it over the main buttons.
        sheet_detail = getRectangle(1000,600);
        sheet_detail.setColor(0,0,0,0.8f);
        sheet_detail.setZIndex(100);
        sheet_detail.setVisible(false);
        attachChild(sheet_detail);

        text_detail_name = getTEXT_C(gd.getFont(FONTS.FONT_R25),30);
        sheet_detail.attachChild(text_detail_name);
        text_detail_info = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
        sheet_detail.attachChild(text_detail_info);

        // The play and cancel buttons are centred on x 300 and x 700 inside the 1000-wide sheet by
        // subtracting half of each button's width.
        bt_detail_play = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
        bt_detail_play.setText("プレイ！");
        bt_detail_play.setPosition(300-bt_detail_play.getWidth()/2,400);
        sheet_detail.attachChild(bt_detail_play);
        bt_detail_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0),gd.getFont(FONTS.FONT_R25),false);
        bt_detail_cancel.setText("やめとく");
        bt_detail_cancel.setPosition(700-bt_detail_cancel.getWidth()/2,400);
        sheet_detail.attachChild(bt_detail_cancel);

        // Reset so that a reused scene starts from the first game; it is only read after a game
        // button has set it.
        selGame = 0;

        ttc.prepare();
        // The tutorial runs only while the MINIGAME entry in the saved tutorial map is false;
        // phase becomes TUTO, so no main button can be pressed until ttc reports it is done.
        if(!pd.getTutos().get(ENUM_TUTORIAL.MINIGAME.getName())){
            phase = PHASE.TUTO;
            ArrayList<String> texts = new ArrayList<>();
            texts.add("よーしお金もないし\nバイトするわよ！");
            texts.add("好きなバイトを一つ選んで\nミニゲームを\nプレイするのよ。");
            texts.add("いい仕事っぷりを見せつければ\nたくさんコインが\nもらえるわ！");
            texts.add("無理そうならバックレて\n戻ってきましょう。");
            texts.add("ランダムプレイをすると\n適当なのが選ばれるかわりに\nもらえるコインが\nちょっぴり増えるわ。");
            texts.add("難しいとか時間ないとかなら\n動画機能を利用してもいいけど\nなるべくならちゃんと\nバイトで稼ぎたいわね。");
            texts.add("そんじゃいっちょう\nやりましょうか！");
            ttc.set(texts, ENUM_TUTORIAL.MINIGAME,true);
        }

        sortChildren();
        myhud.sortChildren();
        // Playback starts only when bzm does not report state 1; the same check in
        // plusLoadContents decides whether the theme is prepared at all.
        if(gd.bzm.getState()!= 1) gd.bzm.playStart();
    }

    @Override
    public void plusLoadContents() {
        ccl = new CoinClass(this);
        ttc = new TutorialClass(this);
        if(gd.bzm.getState()!= 1) gd.bzm.prepareBGM(R.raw.remikari_theme);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key on key-down acts, and it ends the whole game rather than returning to
        // the main scene; false is returned for every event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ma.GameFinish();
            }
        }
        return false;
    }

    @Override
    public void plusEndSceneRelease() {

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // The counter is advanced once per frame, not per second, so the scroll speed depends on
        // the frame rate.
        count_plb += 1;
        plb.setParallaxValue(count_plb);
        // A finished reward video is credited here on the update thread: ccl.update runs once, and
        // the flag is cleared so the next frame does not add the reward again.
        if(gd.gotReward){
            ccl.update(false);
            gd.gotReward = false;
        }
        batchDetLoop();
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
        // Stores the touch point in the shared pos before any phase check, presumably so
        // checkTouch and checkRelease can use it.
        pos.x = pSceneTouchEvent.getX();
        pos.y = pSceneTouchEvent.getY();
        // In TUTO every action goes to the tutorial, and the method returns before any button is
        // checked; phase returns to MAIN once myTouchEvent returns true.
        if(phase==PHASE.TUTO){
            if(ttc.myTouchEvent(pSceneTouchEvent)){
                phase = PHASE.MAIN;
            }
            return false;
        }
        // On touch-down only the buttons of the current phase are armed; in WAIT and END nothing
        // is armed, so a later release there has no effect.
        if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
            if(phase==PHASE.MAIN){
                bt_back.checkTouch();
                for (BTsprite b: bt_minigames) b.checkTouch();
                bt_random.checkTouch();
                bt_movie.checkTouch();
            } else if(phase==PHASE.DETAIL){
                bt_detail_play.checkTouch();
                bt_detail_cancel.checkTouch();
            } else if(phase==PHASE.RANDOM){
                bt_detail_play.checkTouch();
                bt_detail_cancel.checkTouch();
            } else if(phase==PHASE.MOVIE){
                bt_detail_play.checkTouch();
                bt_detail_cancel.checkTouch();
            }
        } else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE){
        } else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP || pSceneTouchEvent.getAction()==TouchEvent.ACTION_CANCEL){
            // Releases are tested in a fixed order, and the game-button loop runs after the back,
            // random and movie checks whatever their result.
            if(phase==PHASE.MAIN){
                if(bt_back.checkRelease()){
                    // Phase switches to WAIT before the 0.4-second fade so that no button can
                    // start a second transition; the scene is released and MainScene is loaded
                    // only after the fade ends.
                    gd.callingIntAD = true;
                    phase = PHASE.WAIT;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new MainScene(ma),true);
                        }
                    });
                    gd.pse(SOUNDS.CANCEL);
                } else if(bt_random.checkRelease()){
                    set_randomMiniGame();
                    gd.pse(SOUNDS.PRESS);
                } else if(bt_movie.checkRelease()){
                    set_Movie();
                    gd.pse(SOUNDS.PRESS);
                }
                // More than one game button could match only if several were armed; each match
                // overwrites selGame and reopens the detail sheet.
                for (int i = 0; i < bt_minigames.length; i++) if(bt_minigames[i].checkRelease()){
                    selGame = i;
                    setSheet_detail();
                    gd.pse(SOUNDS.PRESS);
                }
            } else if(phase==PHASE.DETAIL){
                if(bt_detail_play.checkRelease()){
                    phase = PHASE.WAIT;
                    // Cleared here so a chosen game does not inherit the random-play flag from an
                    // earlier random start.
                    gd.RandomMinigame = false;
                    gd.pse(SOUNDS.DECIDE);
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            gd.bzm.stop();
                            // selGame indexes the enum, so the declaration order of MINIGAME must
                            // match the button order.
                            ma.CallLoadingScene(MINIGAME.values()[selGame].getScene(ma),true);
                        }
                    });
                } else if(bt_detail_cancel.checkRelease()){
                    // Cancel only hides the sheet; its text stays until the next dialog rewrites
                    // it.
                    phase = PHASE.MAIN;
                    sheet_detail.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if(phase==PHASE.RANDOM){
                if(bt_detail_play.checkRelease()){
                    phase = PHASE.WAIT;
                    gd.pse(SOUNDS.DECIDE);
                    gd.RandomMinigame = true;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            gd.bzm.stop();
                            // The game is drawn when the fade ends, not when play is pressed,
                            // using an index from ra.nextInt over all MINIGAME values.
                            ma.CallLoadingScene(MINIGAME.values()[ra.nextInt(MINIGAME.values().length)].getScene(ma),true);
                        }
                    });
                } else if(bt_detail_cancel.checkRelease()){
                    phase = PHASE.MAIN;
                    sheet_detail.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if(phase==PHASE.MOVIE){
                if(bt_detail_play.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    // With video enabled, play tries the ad through the reward ID. The coins are
                    // not added here; the update loop adds them once gd.gotReward becomes true.
                    if(pd.useReward){
                        gd.pse(SOUNDS.PRESS);
                        if(AdfurikunSdk.isPrepared(ma.getString(R.string.RewardID))){
                            print("動画再生開始");
                            AdfurikunSdk.play(ma.getString(R.string.RewardID));
                        } else {
                            print("動画準備できてません");
                            ma.callToast("動画再生に失敗しました\n少し待つか再起動してみてください\n機種や環境により再生できないこともあります");
                        }
                    } else {
                        // The first press only turns the feature on and saves it. Phase END hides
                        // both buttons and leaves the restart message showing, so this screen
                        // takes no more touches until it is left by the back key.
                        pd.useReward = true;
                        SPUtil.getInstance(ma).save_common(pd.useReward,"useReward");
                        phase = PHASE.END;
                        bt_detail_play.setVisible(false);
                        bt_detail_cancel.setVisible(false);
                        text_detail_info.setText("動画機能を有効化しました。\n一度アプリを終了し再起動してください。");
                        text_detail_info.setPosition(500-text_detail_info.getWidth()/2,120);
                    }
                } else if(bt_detail_cancel.checkRelease()){
                    phase = PHASE.MAIN;
                    sheet_detail.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            }
            // Cleared after every release so that a press armed in one gesture is not carried over
            // to the next.
            lastbt = null;
        }
        return false;
    }

    /**
     * Fills the sheet for the game in selGame: its name, then difficulty and coin range, a blank
     * line and the description; for RAMEN the body begins with the easy difficulty line and then
     * the 2～5 coin line.
     */
    private void setSheet_detail() {
        phase = PHASE.DETAIL;
        sheet_detail.setVisible(true);

        MINIGAME m = MINIGAME.values()[selGame];
        // Set back to visible because the random and movie dialogs hide the name line.
        text_detail_name.setVisible(true);
        text_detail_name.setText("【"+m.getName()+"】");
        // Both texts are centred on x 500, half of the sheet's 1000 width, by subtracting half of
        // their rendered width after setText.
        text_detail_name.setPosition(500-text_detail_name.getWidth()/2,60);
        String str = "";
        str += "難易度："+m.getDif()+"\n";
        str += "報酬コイン："+m.getCoin()+"\n";
        str += "\n";
        str += m.getInfo();
        text_detail_info.setText(str);
        text_detail_info.setPosition(500-text_detail_info.getWidth()/2,120);
        // Button labels are rewritten on every open because set_Movie replaces them with the video
        // and enable labels.
        bt_detail_play.setText("プレイ！");
        bt_detail_cancel.setText("やめとく");
    }

    /**
     * Opens the shared sheet in RANDOM phase with only the explanation text; the game itself is
     * picked only when the play fade finishes.
     */
    private void set_randomMiniGame() {
        phase = PHASE.RANDOM;
        sheet_detail.setVisible(true);

        text_detail_name.setVisible(false);
        String str = "";
        str += "ミニゲームのいずれかがランダムで決定されます。\n";
        str += "代わりに、最初の一回だけもらえるコインが2増えます\n（リトライすると無効化）。";
        text_detail_info.setText(str);
        text_detail_info.setPosition(500-text_detail_info.getWidth()/2,120);
        bt_detail_play.setText("プレイ！");
        bt_detail_cancel.setText("やめとく");
    }

    /**
     * The dialog depends on the saved useReward flag: when it is on, play shows the video; when it
     * is off, play turns the feature on. The reward amount is read from gd each time the dialog
     * opens.
     */
    private void set_Movie() {
        phase = PHASE.MOVIE;
        sheet_detail.setVisible(true);

        text_detail_name.setVisible(false);
        String str = "";
        if(pd.useReward) {
            str += "動画を見ることで" + gd.getRewardPoint + "コインもらえます。\n";
            str += "端末環境によっては利用できなかったり\n";
            str += "エラーが発生することがあるのでご了承ください。\n";
            str += "動画を見ますか？";
            text_detail_info.setText(str);
            text_detail_info.setPosition(500 - text_detail_info.getWidth() / 2, 120);

            bt_detail_play.setText("動画を見る");
            bt_detail_cancel.setText("やめとく");
        } else {
            str += "動画を見ることで" + gd.getRewardPoint + "コインもらえます。\n";
            str += "端末環境によっては利用できなかったり\n";
            str += "エラーが発生することがあるのでご了承ください。\n";
            str += "また、機能を有効化すると\nゲームのデータ量が大きくなります。ご注意ください。\n\n";
            str += "動画機能を有効化しますか？";
            text_detail_info.setText(str);
            text_detail_info.setPosition(500 - text_detail_info.getWidth() / 2, 120);

            bt_detail_play.setText("有効化する");
            bt_detail_cancel.setText("やめとく");
        }
    }

    /**
     * Each entry holds the display strings for one game and builds its scene. getCoin returns a
     * text range for display only, not a number the code uses, and declaration order fixes both
     * the button index and the tile index.
     */
    private enum MINIGAME {
        RAMEN{
            @Override
            public String getName() {
                return "ラーメン屋";
            }
            @Override
            public String getDif() {
                return "かんたん";
            }
            @Override
            public String getCoin() {
                return "2～5くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "ラーメン屋でバイトするわ！\n";
                str += "注文通りのラーメンを作って\n";
                str += "客に出せばいいのね！楽勝よ！\n";
                str += "ニンニクは入れるんじゃないわよ！！";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_ramen(ma);
            }
        },BURGER{
            @Override
            public String getName() {
                return "ハンバーガー屋";
            }
            @Override
            public String getDif() {
                return "ふつう";
            }
            @Override
            public String getCoin() {
                return "1～7くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "バイトって言ったらバーガー屋ね！\n";
                str += "回転率が命よ！\n";
                str += "客の注文をぱっぱと出していくわ！";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_burger(ma);
            }
        },MATOATE{
            @Override
            public String getName() {
                return "的当て代行";
            }
            @Override
            public String getDif() {
                return "かんたん";
            }
            @Override
            public String getCoin() {
                return "1～4くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "弾幕ごっこの腕を信用されて\n";
                str += "的当ての代行の話が来たわ！\n";
                str += "なんか不正行為っぽいけど";
                str += "この私に任せておきなさい！";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_matoate(ma);
            }
        },MAHOCHU{
            @Override
            public String getName() {
                return "魔法虫駆除";
            }
            @Override
            public String getDif() {
                return "むずかしい";
            }
            @Override
            public String getCoin() {
                return "6～10くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "どこぞの魔法使いが実験に失敗して\n";
                str += "近隣住民に被害が出てるらしいわ！\n";
                str += "まるでうちみたいね！！";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_mahochu(ma);
            }
        },KOTSURYO{
            @Override
            public String getName() {
                return "交通量調査";
            }
            @Override
            public String getDif() {
                return "ふつう";
            }
            @Override
            public String getCoin() {
                return "4～10くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "道路を通過してく車の車種をチェックするわよ！\n";
                str += "ん？道路？車？とか今更言わないでしょうね？";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_kotsuryo(ma);
            }
        },SAITEN{
            @Override
            public String getName() {
                return "答案採点";
            }
            @Override
            public String getDif() {
                return "むずかしい";
            }
            @Override
            public String getCoin() {
                return "5～15くらい";
            }
            @Override
            public String getInfo() {
                String str = "";
                str += "漢字テストの採点ね！任せなさい！\n";
                str += "…ってしまった、私あんまり漢字得意じゃなかったわ…";
                return str;
            }
            @Override
            public BaseScene getScene(MultiSceneActivity ma) {
                return new MGScene_saiten(ma);
            }
        }
        ;
        public abstract String getName();
        public abstract String getDif();
        public abstract String getCoin();
        public abstract String getInfo();
        public abstract BaseScene getScene(MultiSceneActivity ma);
    }

    /**
     * Single-texture assets; getName is the lookup key used by getSprite, getCode is the asset
     * path, and isLoad decides whether the constructor queues the entry.
     */
    private enum TXS {
        back{
            @Override
            public String getName() {
                return "back";
            }
            @Override
            public String getCode() {
                return "common/back_minigameselect";
            }
            @Override
            public boolean isLoad(){
                return true;
            }
        }
        ;
        public abstract String getName();
        public abstract String getCode();
        public abstract boolean isLoad();
    }

    /**
     * Tiled button textures. prepare reads tiles 0 to 5 of bt_minigames, 0 and 1 of
     * bt_default_set, and 2 and 3 of bt_middle_set, so each definition must supply at least those
     * tiles.
     */
    private enum TLTXS {
        bt_default_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_default_set","common/bt_default_set",new Intint(3,2));
            }
        },bt_middle_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set",new Intint(2,3));
            }
        },bt_minigames{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_minigames","common/bt_minigames",new Intint(1,6));
            }
        }
        ;
        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * WAIT covers the fade-out before a scene change, END the state after the video feature is
     * enabled, and TUTO the time while the first-visit tutorial is showing.
     */
    private enum PHASE {
        WAIT,MAIN,DETAIL,RANDOM,MOVIE,END,TUTO
    }
}
