/*
 * Runs a timed memory minigame in a ramen shop on the AndEngine scene framework. A customer's
 * order of four options is shown, the player closes it, then rebuilds it from a grid of twelve
 * buttons before the clock runs out. The phase field decides which touches count and whether the
 * frame countdown runs, and animation listeners move it through INFO, WAIT, MAIN, CHECK, FINISH
 * and RESULT. prepare builds every sprite once, and later steps only show, hide, move or retext
 * them. setRetry, setRequest, setCook, setFinish and setResult chain through modifier callbacks,
 * and one wrong dish or a zero timer ends the round, after which the score becomes coins and a
 * stored high score.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.ReturnShuffleNumber;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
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
import org.andengine.util.modifier.ease.EaseBackOut;

/**
 * The shared state (score, timer, request, answer, onCooking) is reset by setRetry, setRequest and
 * setCook, not by building a new scene, so a retry reuses the same sprites and sheets.
 */
public class MGScene_ramen extends BaseScene {
    /**
     * Only INFO, HOWTO, RESULT and MAIN have touch handling below; WAIT, CHECK and FINISH fall
     * through every branch, and MAIN is the only phase in which the timer counts down.
     */
    private static enum PHASE {WAIT, INFO, HOWTO, READY, MAIN, FINISH, RESULT, CHECK,}

    /**
     * The number of constants sets the number of order categories and sizes bt_ramens, cur_ramen
     * and text_choose, while request, answer and the label loop in prepare hard-code four, so the
     * two counts must stay equal.
     */
    private static enum RAMENS {
        MEN {@Override public String getName() {return "めん";}}, AJI {@Override public String getName() {return "あじ";}}, ABURA {@Override public String getName() {return "あぶら";}}, SOUP {@Override public String getName() {return "スープ";}},;
        public abstract String getName();
    }

    /**
     * Each constant's getName is the key later passed to getSprite and its getCode is the asset
     * path; the constructor registers a constant only when isLoad is true and the code string is
     * not empty.
     */
    private static enum TXS {
        sp_shutter {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_shutter";} @Override public String getCode() {return "minigame/sp_shutter";}},
        sp_minigamefinish {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_minigamefinish";} @Override public String getCode() {return "minigame/sp_minigamefinish";}},
        sp_remilia_baito {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_remilia_baito";} @Override public String getCode() {return "minigame/sp_remilia_baito";}},
        sp_minigameresult {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_minigameresult";} @Override public String getCode() {return "minigame/sp_minigameresult";}},
        sp_minigamestart {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_minigamestart";} @Override public String getCode() {return "minigame/sp_minigamestart";}},
        bt_share {@Override public boolean isLoad() {return true;} @Override public String getName() {return "bt_share";} @Override public String getCode() {return "common/bt_share";}},
        cur_ramen {@Override public boolean isLoad() {return true;} @Override public String getName() {return "cur_ramen";} @Override public String getCode() {return "minigame/cur_ramen";}},
        talk_ramen {@Override public boolean isLoad() {return true;} @Override public String getName() {return "talk_ramen";} @Override public String getCode() {return "minigame/talk_ramen";}},
        sp_maru {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_maru";} @Override public String getCode() {return "minigame/sp_maru";}},
        sp_batsu {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_batsu";} @Override public String getCode() {return "minigame/sp_batsu";}},
        back {@Override public boolean isLoad() {return true;} @Override public String getName() {return "back";} @Override public String getCode() {return "minigame/back_ramen";}},
        sp_remilia_back {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_remilia_back";} @Override public String getCode() {return "minigame/sp_remilia_ramen";}},
        sp_baito {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_baito";} @Override public String getCode() {return "minigame/sp_baito";}},
        sp_mgname {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_mgname";} @Override public String getCode() {return "minigame/sp_mgname_ramen";}},
        sp_remilia_baitostart {@Override public boolean isLoad() {return true;} @Override public String getName() {return "sp_remilia_baitostart";} @Override public String getCode() {return "minigame/sp_remilia_baitostart";}},;
        public abstract String getName();
        public abstract boolean isLoad();
        public abstract String getCode();

    }

    /**
     * Tiled entries are looked up later by the first string given to DefineAnimatedSpriteBase, not
     * by the constant name, so bt_long_set is fetched in prepare as "bt_middle_set".
     */
    private static enum TLTXS {
        bt_default_set {
            @Override public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(3, 2));
            }
        }, bt_long_set {
        @Override public DefineAnimatedSpriteBase getDas() {
            return new DefineAnimatedSpriteBase("bt_middle_set", "common/bt_middle_set", new Intint(2, 3));
        }
    }, bt_ramen {
        @Override public DefineAnimatedSpriteBase getDas() {
            return new DefineAnimatedSpriteBase("bt_ramen", "minigame/bt_ramen", new Intint(1, 4));
        }
    }, sp_ramenface {
        @Override public DefineAnimatedSpriteBase getDas() {
            return new DefineAnimatedSpriteBase("sp_ramenface", "minigame/sp_ramenface", new Intint(2, 2));
        }
    }, sp_ramens {
        @Override public DefineAnimatedSpriteBase getDas() {
            return new DefineAnimatedSpriteBase("sp_ramens", "minigame/sp_ramens", new Intint(2, 2));
        }
    },;
        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * Seconds of play; prepare and setRetry multiply it by 60 into a frame count because the
     * countdown drops by one on each onManagedUpdate call.
     */
    private final int TIME = 30;//制限時間（秒）

    private PHASE phase;
    private ParallaxBackground plb;
    /**
     * Incremented every frame and fed straight in as the parallax value, so the scroll speed
     * follows the frame rate rather than elapsed seconds.
     */
    private int count_plb;
    private Sprite sp_remilia_back, sp_baito, sp_mgname, sp_maru, sp_batsu, sp_remilia_baito, sp_remilia_baitostart, sp_minigamefinish, sp_minigamestart, sp_minigameresult;
    private Rectangle[] rect_shutter = new Rectangle[2];
    private Sprite[] sp_shutter = new Sprite[2];
    private Entity sheet_info, sheet_result, sheet_cook, sheet_shutter, sheet_request;
    private BTTextSprite bt_start, bt_cancel, bt_howto, bt_howto_back;
    private Rectangle sheet_howto;
    private Text text_howto, text_time_info, text_timer, text_result;
    private BTsprite bt_result_share;

    private BTTextSprite bt_result_back, bt_result_retry;
    /**
     * Rows follow the RAMENS order and the three columns match the request encoding 0, 1, 2, so
     * pressing column j in row i stores j in answer[i], which is compared directly with
     * request[i].
     */
    private BTTextSprite[][] bt_ramens = new BTTextSprite[RAMENS.values().length][3];
    /**
     * timer is in frames; score counts dishes served correctly in the current round and is both
     * the coin base and the high-score candidate.
     */
    private int score, timer;
    /**
     * request holds the customer's choice per category as 0 to 2; answer holds the player's
     * choice, with -1 meaning nothing is picked yet.
     */
    private int[] request = new int[4], answer = new int[4];
    private Sprite[] cur_ramen = new Sprite[RAMENS.values().length];
    private AnimatedSprite face;
    private AnimatedSprite sp_ramens;
    private Text[] text_choose = new Text[RAMENS.values().length];
    private BTTextSprite bt_ramen_complete;
    /**
     * False while the order bubble is showing and the next press should close it; true once the
     * cooking grid is open and presses select options.
     */
    private boolean onCooking;
    private Text text_request;
    private Sprite talk_ramen;

    public MGScene_ramen(MultiSceneActivity ma) {
        super(ma);
        setBackground(new Background(0.4f,0.4f,0.4f));

        //使うテクスチャの追加
        for(int i=0; i< TXS.values().length; i++){
            // Adds the texture to the inherited arTR list as a TextureCode pairing the lookup name
            // with its asset path.
            if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty()) arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
        }

        //タイルドスプライトの追加
        for(int i=0; i< TLTXS.values().length;i++){
            // Collects the tiled definitions into arTTR; each getDas shown returns a new object,
            // so the null check skips none of them here.
            if(TLTXS.values()[i].getDas() != null) arTTR.add(TLTXS.values()[i].getDas());
        }
    }

    //--------------------------------------------------
    //コンテンツのロード
    //--------------------------------------------------

    @Override public void prepare() {
        ma.Ad_stop();
        ma.ADmob_stop();

        // The scene opens on the info sheet, so only the start, cancel and how-to buttons react
        // until one of them is released.
        phase = PHASE.INFO;
        //背景
        plb = new ParallaxBackground(1.0f,1.0f,1.0f);
        count_plb=0;
        Sprite back = getSprite("back");
        // The factor scales count_plb into this image's scroll offset; its negative sign sets the
        // direction of travel.
        plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back));
        setBackground(plb);

        //ミニレミリア
        sp_remilia_back = getSprite("sp_remilia_back");
        // Placed so its right edge sits at x 980, 60 units down, drawn semi-transparent over the
        // background.
        sp_remilia_back.setPosition(980 - sp_remilia_back.getWidth(), 60);
        sp_remilia_back.setZIndex(1);
        sp_remilia_back.setAlpha(0.7f);
        attachChild(sp_remilia_back);

        //シャッター
        sheet_shutter = new Entity();
        sheet_shutter.setVisible(true);
        // At z 100 the shutter draws above the cook sheet (10), the request sheet (11) and the
        // dish sprite (50), but below the info and result sheets (110) and the how-to sheet (120),
        // so those menus appear over the closed shutter.
        sheet_shutter.setZIndex(100);
        attachChild(sheet_shutter);
        // Two bars, one at y 0 and one at y 550, each with a shutter sprite at x 0 or 500 placed
        // just below the top bar; the sheet starts visible at (0, 0), so it covers play until
        // setRetry lifts it by 600.
        for (int i = 0; i < 2; i++) {
            rect_shutter[i] = getRectangle(1000,50);
            rect_shutter[i].setPosition(0, i*550);
            rect_shutter[i].setColor(0.3f, 0.3f, 0.3f);
            sheet_shutter.attachChild(rect_shutter[i]);
            sp_shutter[i] = getSprite("sp_shutter");
            sp_shutter[i].setPosition(i*500, 50);
            sheet_shutter.attachChild(sp_shutter[i]);
        }

        //------------------------INFO------------------------
        sheet_info = new Entity();
        sheet_info.setZIndex(110);
        attachChild(sheet_info);

        //待機中のミニレミリア
        sp_remilia_baitostart = getSprite("sp_remilia_baitostart");
        // Centred on the point (500, 370); the z index of -1 draws it behind the buttons on the
        // same sheet.
        sp_remilia_baitostart.setPosition(500- sp_remilia_baitostart.getWidth()/2, 370- sp_remilia_baitostart.getHeight()/2);
        sp_remilia_baitostart.setZIndex(-1);
        sheet_info.attachChild(sp_remilia_baitostart);

        //ボタン
        bt_start = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
        bt_start.setPosition(200- bt_start.getWidth()/2, 480);
        bt_start.setText("はじめる！");
        sheet_info.attachChild(bt_start);

        bt_cancel = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
        bt_cancel.setPosition(500- bt_cancel.getWidth()/2, 480);
        bt_cancel.setText("バックレる");
        sheet_info.attachChild(bt_cancel);

        bt_howto = getBTTextSprite_C(getTiledTextureRegion("bt_middle_set").getTextureRegion(2), gd.getFont(FONTS.FONT_M30), false);
        bt_howto.setPosition(800- bt_howto.getWidth()/2, 480);
        bt_howto.setText("あそびかた");
        sheet_info.attachChild(bt_howto);

        //バイト表示
        sp_baito = getSprite("sp_baito");
        sp_baito.setRotation(-10);
        sp_baito.setPosition(30, 30);
        sheet_info.attachChild(sp_baito);

        //ミニゲーム名
        sp_mgname = getSprite("sp_mgname");
        sp_mgname.setPosition(990- sp_mgname.getWidth(), 10);
        sheet_info.attachChild(sp_mgname);

        //あそびかたをおいておくシート
        sheet_howto = getRectangle(1000, 600);
        sheet_howto.setColor(0,0,0,0.8f);
        sheet_howto.setZIndex(120);
        sheet_howto.setVisible(false);
        attachChild(sheet_howto);

        //あそびかた
        text_howto = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
        sheet_howto.attachChild(text_howto);
        text_howto.setText("ラーメン屋でバイトです。\n" +
                "注文されたラーメンの内容を覚え、ちゃんとそれを組み合わせて\n" +
                "客に提供しましょう。\n\n" +

                "例えば客が「麺やわらかめ、味濃いめ、あぶら少なめの塩ラーメン」\n" +
                "を注文してきたら、画面上ボタンの\n" +
                "「やわらかめ」「濃いめ」「少なめ」「塩」を選択したのち\n" +
                "完成ボタンを押しましょう。\n\n" +

                "注文はタッチで閉じられますが再度確認することはできません。\n" +
                "ちゃんと覚えてから閉じましょう。\n\n" +

                "制限時間を過ぎるか、1度失敗すると終了です。\n" +
                "成功回数×1コインをバイト代としてもらえます。");
        // The centring reads the width after setText, so the text has to be set before this
        // position call.
        text_howto.setPosition(500- text_howto.getWidth()/2, 60);

        //もどる
        bt_howto_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
        bt_howto_back.setPosition(500- bt_howto_back.getWidth()/2, 480);
        bt_howto_back.setText("もどる");
        sheet_howto.attachChild(bt_howto_back);

        //------------------------RESULT------------------------
        sheet_result = new Entity();
        sheet_result.setZIndex(110);
        sheet_result.setVisible(false);
        attachChild(sheet_result);

        //結果
        sp_minigameresult = getSprite("sp_minigameresult");
        sp_minigameresult.setPosition(500- sp_minigameresult.getWidth()/2, 10);
        sheet_result.attachChild(sp_minigameresult);

        text_result = getTEXT_C(gd.getFont(FONTS.FONT_R25), 300);
        text_result.setText("テスト");
        sheet_result.attachChild(text_result);

        //もっかい
        bt_result_retry = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(1), gd.getFont(FONTS.FONT_M30), false);
        bt_result_retry.setPosition(300- bt_result_retry.getWidth()/2, 480);
        bt_result_retry.setText("もっかい");
        sheet_result.attachChild(bt_result_retry);

        //かえる
        bt_result_back = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
        bt_result_back.setPosition(500- bt_result_back.getWidth()/2, 480);
        bt_result_back.setText("かえる");
        sheet_result.attachChild(bt_result_back);

        //シェアボタン
        bt_result_share = getBTsprite("bt_share");
        bt_result_share.setPosition(800-bt_result_share.getWidth()/2, 480);
        sheet_result.attachChild(bt_result_share);

        //バイト中のレミリア
        sp_remilia_baito = getSprite("sp_remilia_baito");
        sp_remilia_baito.setPosition(540, 270);
        sheet_result.attachChild(sp_remilia_baito);

        //------------------------共通------------------------
        //ミニゲーム終了表示
        sp_minigamefinish = getSprite("sp_minigamefinish");
        // Both the finish and start banners are centred on (500, 300) at z 200, above everything
        // else, and stay hidden until setFinish or setRetry scales them in.
        sp_minigamefinish.setPosition(500- sp_minigamefinish.getWidth()/2, 300- sp_minigamefinish.getHeight()/2);
        sp_minigamefinish.setZIndex(200);
        sp_minigamefinish.setVisible(false);
        attachChild(sp_minigamefinish);

        //ミニゲームスタート表示
        sp_minigamestart = getSprite("sp_minigamestart");
        sp_minigamestart.setPosition(500- sp_minigamestart.getWidth()/2, 300- sp_minigamestart.getHeight()/2);
        sp_minigamestart.setZIndex(200);
        sp_minigamestart.setVisible(false);
        attachChild(sp_minigamestart);

        //制限時間表示（フレーム数）
        timer = TIME * 60;
        //制限時間案内
        text_time_info = getTEXT_C(gd.getFont(FONTS.FONT_R20), 10);
        text_time_info.setText("制限時間");
        text_time_info.setPosition(5,5);
        text_time_info.setZIndex(50);
        attachChild(text_time_info);
        //時間本体
        text_timer = getTEXT_C(gd.getFont(FONTS.FONT_M30), 10);
        // Shows whole seconds, 1800 / 60 = 30, before play begins.
        text_timer.setText(""+(timer/60));
        // Recentred on x 50 because the text width depends on the digits.
        text_timer.setPosition(50- text_timer.getWidth()/2, 30);
        text_timer.setZIndex(50);
        attachChild(text_timer);

        //Entity自体の作成
        sheet_cook = new Entity();
        // At z 10, with the request sheet at 11, the order bubble draws over the grid; both start
        // hidden until setRequest and setCook show them.
        sheet_cook.setZIndex(10);
        sheet_cook.setVisible(false);
        attachChild(sheet_cook);

        //------------------------料理シート------------------------

        //調理ボタンを配置
        for(int i =0; i< RAMENS.values().length; i++)
        for(int j=0; j< bt_ramens[i].length; j++){
            // Row i uses tile i of "bt_ramen", so each category gets its own button look.
            bt_ramens[i][j] = getBTTextSprite_C(getTiledTextureRegion("bt_ramen").getTextureRegion(i), gd.getFont(FONTS.FONT_M30), false);
            // Centres column j at x 250 + 300j and tops row i at y 100 + 80i; row 2, column 1 gets
            // centre x 550 and top y 260.
            bt_ramens[i][j].setPosition(250 + j*300 - bt_ramens[i][j].getWidth()/2, 100 + i * 80);
            sheet_cook.attachChild(bt_ramens[i][j]);
        }

        //ボタンにテキストを設定
        bt_ramens[0][0].setText("かため");
        bt_ramens[0][1].setText("ふつう");
        bt_ramens[0][2].setText("やわらかめ");
        bt_ramens[1][0].setText("こいめ");
        bt_ramens[1][1].setText("ふつう");
        bt_ramens[1][2].setText("うすめ");
        bt_ramens[2][0].setText("おおめ");
        bt_ramens[2][1].setText("ふつう");
        bt_ramens[2][2].setText("すくなめ");
        bt_ramens[3][0].setText("しょうゆ");
        bt_ramens[3][1].setText("しお");
        bt_ramens[3][2].setText("みそ");

        //条件のタイトルを設置
        for(int i=0; i < 4; i++){
            // answer -1 marks each category as unpicked; request gets real values only when
            // setRequest runs.
            request[i] = 0;
            answer[i] = -1;
            text_choose[i] = getTEXT_C(gd.getFont(FONTS.FONT_M30),20);
            if(i==0) text_choose[i].setText("めん");
            else if(i==1) text_choose[i].setText("あじ");
            else if(i==2) text_choose[i].setText("あぶら");
            else text_choose[i].setText("スープ");
            // Each label is centred at x 60 and vertically on its row, using the row-0 button
            // height for every row.
            text_choose[i].setPosition(60-text_choose[i].getWidth()/2, 100 + i * 80 + bt_ramens[0][0].getHeight()/2 - text_choose[i].getHeight()/2);
            sheet_cook.attachChild(text_choose[i]);

            //カーソル
            cur_ramen[i] = getSprite("cur_ramen");
            cur_ramen[i].setVisible(false);
            // Loops forever: each 0.5 s pass fades alpha from 1 to 0.5 while scale grows from 1 to
            // 1.2, then restarts from the start values.
            cur_ramen[i].registerEntityModifier(
                    new LoopEntityModifier(
                            new ParallelEntityModifier(
                                    new AlphaModifier(0.5f, 1f, 0.5f),
                                    new ScaleModifier(0.5f, 1f, 1.2f)
                            )
                    )
            );
            sheet_cook.attachChild(cur_ramen[i]);
        }

        //かんせい
        bt_ramen_complete = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(0), gd.getFont(FONTS.FONT_M30), false);
        bt_ramen_complete.setPosition(500 - bt_ramen_complete.getWidth() / 2, 480);
        bt_ramen_complete.setText("かんせい！");
        // Starts dark; the touch handler calls setBindColor_Reset once all four categories have an
        // answer.
        bt_ramen_complete.setBindColor_Dark();
        sheet_cook.attachChild(bt_ramen_complete);
        onCooking = false;

        //------------------------注文受け取りシート------------------------
        //Entity自体の作成
        sheet_request = new Entity();
        sheet_request.setZIndex(11);
        sheet_request.setVisible(false);
        attachChild(sheet_request);

        //吹き出しの顔
        face = getAnimatedSprite("sp_ramenface");
        // The face sits at the bottom centre with its lower edge at y 600, and the bubble ends at
        // y 420 above it.
        face.setPosition(500-face.getWidth()/2, 600-face.getHeight());
        sheet_request.attachChild(face);

        //吹き出し
        talk_ramen = getSprite("talk_ramen");
        talk_ramen.setPosition(500-talk_ramen.getWidth()/2, 420-talk_ramen.getHeight());
        sheet_request.attachChild(talk_ramen);

        //吹き出しのテキスト
        text_request = getTEXT_C(gd.getFont(FONTS.FONT_R25), 200);
        // Attached to the bubble rather than the sheet, so setRequest can centre it in the
        // bubble's own coordinates.
        talk_ramen.attachChild(text_request);

        //------------その他-------------
        //調理演出スプライト
        sp_ramens = getAnimatedSprite("sp_ramens");
        // z 50 draws the served dish over both the cook and request sheets but under the shutter
        // and the result marks.
        sp_ramens.setZIndex(50);
        sp_ramens.setVisible(false);
        attachChild(sp_ramens);

        //提供した麺の数
        score = 0;

        //正解表示
        sp_maru = getSprite("sp_maru");
        sp_maru.setPosition(500-sp_maru.getWidth()/2, 250-sp_maru.getHeight()/2);
        sp_maru.setVisible(false);
        sp_maru.setZIndex(150);
        attachChild(sp_maru);

        //失敗表示
        sp_batsu = getSprite("sp_batsu");
        sp_batsu.setPosition(500-sp_batsu.getWidth()/2, 250-sp_batsu.getHeight()/2);
        sp_batsu.setVisible(false);
        sp_batsu.setZIndex(150);
        attachChild(sp_batsu);

        // The z indexes set above only change the draw order once these sorts run.
        sortChildren();
        myhud.sortChildren();

        //BGMの再生（1: 再生中）
        if(gd.bzm.getState() != 1) gd.bzm.playStart();

        //文字フォントのプリロード
        gd.getFont(FONTS.FONT_R25).prepareLetters("麺固味濃薄多量少醤油塩味噌頼".toCharArray());
    }

    //リソースの追加ロード
    @Override public void plusLoadContents() {
        //BGMの準備
        if(gd.bzm.getState() != 1) gd.bzm.prepareBGM(R.raw.remikari_minigame);
    }

    /**
     * Stops the music when the scene is released.
     */
    @Override public void plusEndSceneRelease() {
        print("endscene");
        //BGMの停止
        gd.bzm.stop();
    }

    //-----------------------------------------------
    //実行
    //-----------------------------------------------
    @Override public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        // A back key press calls ma.GameFinish whatever the current phase.
        if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ma.GameFinish();
            }
        }
        return false;
    }

    /**
     * Per-frame update: scrolls the background every frame, and only in MAIN spends one frame of
     * play time.
     */
    @Override protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        count_plb++;
        plb.setParallaxValue(count_plb);

        if(phase == PHASE.MAIN){
            timer--;
            // Shows the seconds rounded up: 1799 frames shows 30, 60 shows 2 and 59 shows 1; a
            // plain "0" is written only when the count reaches zero.
            text_timer.setText(""+(timer/60+1));
            if(timer <= 0){
                text_timer.setText("0");
                // setFinish switches the phase to FINISH, so this branch fires once per round.
                setFinish();
            }
        }
        batchDetLoop();
    }

    @Override public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
        // The touch point is stored in pos before any button check in this handler runs.
        pos.x = pSceneTouchEvent.getX();
        pos.y = pSceneTouchEvent.getY();

        if (pSceneTouchEvent.isActionDown()) {
            // On press the menu phases only call checkTouch; their actions run on release in the
            // branch below, while MAIN acts on the press itself.
            if (phase == PHASE.INFO) {
                bt_start.checkTouch();
                bt_cancel.checkTouch();
                bt_howto.checkTouch();
            }else if (phase == PHASE.HOWTO) {
                bt_howto_back.checkTouch();
            }else if(phase == PHASE.RESULT){
                bt_result_retry.checkTouch();
                bt_result_back.checkTouch();
                bt_result_share.checkTouch();
            } else if (phase == PHASE.MAIN) {
                // While the order is shown, a press anywhere closes it and opens the grid; nothing
                // brings the order back, which is what the player must remember.
                if (!onCooking) {
                    onCooking = true;
                    setCook();

                    //注文を下げる
                    sheet_request.clearEntityModifiers();
                    // Slides the request sheet from y 0 to 600 in 0.3 s; setRequest puts it back
                    // at y 0 for the next order.
                    sheet_request.registerEntityModifier(new MoveYModifier(0.3f, 0, 600, getIML_vis_false()));
                    gd.pse(SOUNDS.DECIDE);
                } else {
                    //答えを設定
                    for (int i = 0; i < RAMENS.values().length; i++)
                    for(int j=0; j< bt_ramens[i].length; j++){
                        // A row can be changed any number of times: each press overwrites
                        // answer[i] and moves that row's cursor onto the pressed button.
                        if (bt_ramens[i][j].checkTouch()) {
                            answer[i] = j;
                            cur_ramen[i].setVisible(true);
                            cur_ramen[i].setPosition(bt_ramens[i][j]);

                            gd.pse(SOUNDS.PRESS);

                            //完了ボタンが生きるかの確認
                            if(answer[0] != -1 && answer[1] != -1 && answer[2] != -1 && answer[3] != -1){
                                bt_ramen_complete.setBindColor_Reset();
                            }
                        }
                    }

                    //答えが完成したぞ
                    if(bt_ramen_complete.checkTouch()){
                        //チェックモード
                        phase = PHASE.CHECK;
                        //調理演出表示
                        sp_ramens.setVisible(true);
                        sp_ramens.clearEntityModifiers();
                        sp_ramens.setPosition(150, 330);
                        // The soup choice 0 to 2 picks the dish tile, so the bowl shown follows
                        // what the player picked, not what was ordered.
                        sp_ramens.setCurrentTileIndex(answer[3]);
                        // Drops the dish from y 330 to 360 in 0.2 s with a back-out ease.
                        sp_ramens.registerEntityModifier(new MoveYModifier(0.2f, 330, 360, EaseBackOut.getInstance()));

                        //答えチェック
                        boolean good = true;
                        // Stops at the first mismatch; with request {0,1,2,1} and answer {0,1,0,1}
                        // the check fails at index 2.
                        for(int i=0; i< request.length; i++){
                            if(request[i] != answer[i]) {
                                good = false;//不正解だった
                                break;
                            }
                        }

                        if(good){
                            gd.pse(SOUNDS.SEIKAI);
                            sp_maru.setVisible(true);
                            sp_maru.setScale(2);
                            sp_maru.clearEntityModifiers();
                            sp_maru.registerEntityModifier(new SequenceEntityModifier(
                                    new ScaleModifier(0.3f, 2, 1),
                                    new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
                                        @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        }
                                        // Runs 0.5 s after submit: hides the mark and the grid,
                                        // then setRequest returns to MAIN with a new order.
                                        @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            iEntity.setVisible(false);
                                            sheet_cook.setVisible(false);
                                            //次のリクエストの準備
                                            setRequest();
                                        }
                                    })
                            ));
                            // Counted as soon as the dish is submitted, before the animation ends.
                            score++;
                            bt_ramen_complete.setBindColor_Dark();
                        } else {
                            sp_batsu.setVisible(true);
                            sp_batsu.setScale(2);
                            sp_batsu.clearEntityModifiers();
                            sp_batsu.registerEntityModifier(new SequenceEntityModifier(
                                    new ScaleModifier(0.3f, 2, 1),
                                    new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
                                        @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        }
                                        @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            // A wrong dish ends the round even with time left;
                                            // sp_batsu stays on screen until the setFinish
                                            // callback hides it.
                                            setFinish();
                                        }
                                    })
                            ));
                            gd.pse(SOUNDS.BUZZER);
                            bt_ramen_complete.setBindColor_Dark();
                        }
                        // Returning here skips the lastbt reset, which runs only on release or
                        // cancel.
                        return false;
                    }
                }
            }
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            if (phase == PHASE.INFO) {
                if (bt_start.checkRelease()) {
                    //setReadyなしでsetRetryから開始する
                    phase = PHASE.WAIT;

                    sheet_info.setVisible(false);
                    gd.pse(SOUNDS.DECIDE);
                    setRetry();
                } else if (bt_cancel.checkRelease()) {
                    //逃げやがった
                    phase = PHASE.WAIT;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        }
                        @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            // Releases this scene first, then has the activity load the minigame
                            // selection scene.
                            EndSceneRelease();
                            ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
                        }
                    });
                    gd.pse(SOUNDS.CANCEL);
                } else if (bt_howto.checkRelease()) {
                    //あそびかたを表示
                    phase = PHASE.HOWTO;
                    sheet_howto.setVisible(true);
                    gd.pse(SOUNDS.PRESS);
                }
            } else if (phase == PHASE.HOWTO) {
                if (bt_howto_back.checkRelease()) {
                    //あそびかたを非表示
                    phase = PHASE.INFO;
                    sheet_howto.setVisible(false);
                    gd.pse(SOUNDS.CANCEL);
                }
            } else if (phase == PHASE.RESULT) {
                if (bt_result_retry.checkRelease()) {
                    // setRetry resets score and timer and lifts the shutter that setFinish
                    // lowered.
                    setRetry();
                    gd.pse(SOUNDS.DECIDE);
                } else if (bt_result_back.checkRelease()) {
                    phase = PHASE.WAIT;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new MiniGameSelectScene(ma), true);
                        }
                    });
                    gd.pse(SOUNDS.CANCEL);
                } else if(bt_result_share.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    // Uses the score of the round just shown, since setRetry has not cleared it
                    // yet.
                    String score_str = "ラーメン屋のバイトで"+score+"杯を売り上げました。";
                    sendTweet(score_str + "\n" + "レミリアいじり仮住まいのお嬢様　http://app.example/　#レミリア仮住まい");
                }
            }
            // Cleared on every release or cancel, whatever the phase.
            lastbt = null;
        }
        return false;
    }

    //--------------------------------------------------
    //結果発表モード
    //--------------------------------------------------
    private void setFinish() {
        //--------------------------------------------------
        //シーンが自動的に終了してリザルトモードになる
        //処理：フィニッシュミニゲーム表示
        //--------------------------------------------------
        phase = PHASE.FINISH;
        // The phase is already FINISH, so the countdown and all touch handling stay off while the
        // banner and shutter play.
        gd.pse(SOUNDS.FUE);
        sp_minigamefinish.setVisible(true);
        sp_minigamefinish.setScale(2);
        sp_minigamefinish.clearEntityModifiers();
        // The banner scales from 2 to 1 in 0.4 s and holds for 1.5 s; the callback then hides it
        // and lowers the shutter.
        sp_minigamefinish.registerEntityModifier(new SequenceEntityModifier(
                new ScaleModifier(0.4f, 2, 1),
                new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                    @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }
                    @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        iEntity.setVisible(false);
                        sp_batsu.setVisible(false);
                        gd.pse(SOUNDS.SHUTTER);
                        sheet_shutter.setVisible(true);
                        sheet_shutter.clearEntityModifiers();
                        // The shutter starts from y -600, where setRetry left it, and drops to 0
                        // in 0.5 s before setResult runs.
                        sheet_shutter.setPosition(0, -600);
                        sheet_shutter.registerEntityModifier(new MoveYModifier(0.5f, -600, 0, new IEntityModifier.IEntityModifierListener() {
                            @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }
                            @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                setResult();
                            }
                        }));
                    }
                })
        ));
    }

    /**
     * Entered only from the shutter callback in setFinish, once the shutter covers the play area.
     */
    private void setResult() {
        phase = PHASE.RESULT;
        sheet_result.setVisible(true);
        //高スコア確認と反映
        int val = score;
        boolean highscore = false;
        // Only a strictly higher score replaces the stored high score; a tie leaves the flag
        // false.
        if(pd.highscore_ramen < val){
            pd.highscore_ramen = val;
            // Saves the new high score through SPUtil under the key "highscore_ramen".
            SPUtil.getInstance(ma).save_common(pd.highscore_ramen, "highscore_ramen");
            highscore = true;
        }

        //コインに反映
        if(gd.RandomMinigame){
            gd.RandomMinigame = false;
            val+=2;
        }
        // val, not score, is added to the coin total; the text below reports both.
        pd.coin.plus(val, true);

        //テキストの構成と表示
        String t = "結果：" + (score) + "" +
                "杯完成\n" +
                "ハイスコア："+pd.highscore_ramen+"杯完成\n";
        if(highscore) t += "ハイスコア更新!!\n";
        t += "\nバイト代："+val+"コイン\n" +
                "所持総額："+ pd.coin.getVal()+"コイン";
        text_result.setText(t);
        // Centred after setText because the width depends on the text.
        text_result.setPosition(500- text_result.getWidth()/2, 150);
    }

    private void setRetry() {
        // WAIT keeps touches and the timer off until the start banner has finished.
        phase = PHASE.WAIT;
        sheet_result.setVisible(false);

        //スコアの初期化
        score = 0;

        //時間の初期化
        timer = TIME * 60;
        // Back to the 30-second display, recentred for the new text width.
        text_timer.setText(""+(timer/60));
        text_timer.setPosition(50- text_timer.getWidth()/2, 30);

        //シャッター表示
        sheet_shutter.setVisible(true);
        sheet_shutter.clearEntityModifiers();
        // Forced to y 0 first so the lift always starts from the closed position, whether entered
        // from the info sheet or the result screen.
        sheet_shutter.setPosition(0,0);
        // The shutter rises for 0.5 s, then the start banner scales from 2 to 1 in 0.3 s, waits
        // 0.6 s and fades for 0.3 s; only then does phase become MAIN, about 1.7 s after the
        // button.
        sheet_shutter.registerEntityModifier(new MoveYModifier(0.5f, 0, -600, new IEntityModifier.IEntityModifierListener() {
            @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                iEntity.setVisible(false);
                gd.pse(SOUNDS.FUESTART);
                sp_minigamestart.setVisible(true);
                sp_minigamestart.setScale(2);
                // Alpha is reset because the previous run's fade left the banner at 0.
                sp_minigamestart.setAlpha(1);
                sp_minigamestart.clearEntityModifiers();
                sp_minigamestart.registerEntityModifier(new SequenceEntityModifier(
                        new ScaleModifier(0.3f, 2, 1),
                        new DelayModifier(0.6f),
                        new AlphaModifier(0.3f, 1f, 0, new IEntityModifier.IEntityModifierListener() {
                            @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                iEntity.setVisible(false);
                                phase = PHASE.MAIN;
                                setRequest();
                            }
                        })
                ));
            }
        }));

        //他をリトライ関係にする
        sp_ramens.setVisible(false);
        // Hides play elements left over from the last round while the shutter still covers them.
        sheet_cook.setVisible(false);
        sheet_request.setVisible(false);
    }

    //--------------------------------------------------
    //注文のセットアップ
    //--------------------------------------------------
    private void setRequest() {
        // Sets MAIN itself so it can also be called from the success callback while the phase is
        // CHECK.
        phase = PHASE.MAIN;

        // With onCooking false, the next press closes the order instead of picking options.
        onCooking = false;
        sp_ramens.setVisible(false);

        //注文シートの表示
        sheet_request.setVisible(true);
        // Returns the sheet to y 0 after the slide-out moved it to 600.
        sheet_request.setPosition(0,0);

        //注文内容を決める
        for(int i=0; i< RAMENS.values().length; i++) {
            // Each category gets its own value 0, 1 or 2 from ra.
            request[i] = ra.nextInt(3);
        }

        //気持ちを決める
        int face_n = ra.nextInt(3);
        // face_n picks both the face tile and the sentence ending below.
        face.setCurrentTileIndex(face_n);

        String[] _str = new String[4];
        String str_lexture, str_no;

        // Each part appends the phrase for its value: 1 gives a "normal" phrase and 0 and 2 give
        // the two extremes, matching the columns of bt_ramens.
        _str[0] = "麺";
        if(request[0] == 0)_str[0] += "かため";
        else if(request[0] == 1)_str[0] += "の固さはふつう";
        else _str[0] += "やわらかめ";

        _str[1] = "味";
        if(request[1] == 0)_str[1] += "濃いめ";
        else if(request[1] == 1)_str[1] += "の濃さはふつう";
        else _str[1] += "薄め";

        _str[2] = "あぶら";
        if(request[2] == 0) _str[2] += "多め";
        else if(request[2] == 1)_str[2] += "の量はふつう";
        else _str[2] += "少なめ";

        // The soup part starts with の so it reads as the noun that the three earlier parts
        // describe.
        _str[3] = "の";
        if(request[3] == 0)_str[3] += "醤油ラーメン";
        else if(request[3] == 1)_str[3] += "塩ラーメン";
        else _str[3] += "味噌ラーメン";

        //スコア3以上で注文の順番をシャッフル
        if(score < 3){
            // With request {0,1,2,1} this gives 麺かため、 / 味の濃さはふつう、 / あぶら少なめ / の塩ラーメン on four lines.
            str_lexture = _str[0] + "、\n" + _str[1] + "、\n" + _str[2] + "\n" + _str[3] + "";
        }else{
            // From score 3 on, the first three parts appear in the order given by
            // ReturnShuffleNumber.get(3) and the soup line stays last; the answer check is
            // unaffected because request keeps the category order.
            int[] indde = ReturnShuffleNumber.get(3);
            str_lexture = _str[indde[0]] + "、\n" + _str[indde[1]] + "、\n" + _str[indde[2]] + "\n" + _str[3] + "";
        }

        if(face_n == 0) str_no = str_lexture + "を頼むわ！";
        else if(face_n == 1) str_no = str_lexture + "を注文するよ！";
        else if(face_n == 2) str_no = str_lexture + "を頼むぞ！";
        else str_no = str_lexture;

        text_request.setText(str_no);
        // Centred in the bubble's local coordinates because text_request is a child of talk_ramen.
        text_request.setPosition(talk_ramen.getWidth()/2-text_request.getWidth()/2, talk_ramen.getHeight()/2-text_request.getHeight()/2);

        gd.pse(SOUNDS.PON);
    }

    private void setCook(){
        //調理モードの準備
        for(int i=0; i<RAMENS.values().length; i++) {
            // Clears every answer and cursor so each dish starts blank, and the complete button
            // below is darkened until all four rows are picked again.
            answer[i] = -1;
            cur_ramen[i].setVisible(false);
        }
        sheet_cook.setVisible(true);
        bt_ramen_complete.setBindColor_Dark();

    }
}
