/*
 * Holds the player's settings, progress, inventories and online identity in memory, and writes a
 * changed value through SPUtil's save_common when a setter's save flag is true. The constructor
 * fills defaults, but the bag, ticket and title maps are only created in prepare(), which reads
 * the item and title lists from malink.gd, so prepare() must run before any of their accessors.
 * Most setters clamp first and then save the clamped value under a key built from the field name,
 * with "bag_", "ticket_", "havetitle_" or "tutos_" plus the entry key for map entries.
 * getTimeToCoin turns the time since lastPlayTime into coins.
 */
package isy.remilia.karisumai.mld;

import miroTo.BooleanCase;
import miroTo.IntCase;
import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * プレイヤーデータ保存用クラス
 */
public class PlayerData {

    /**
     * Used for every SPUtil.getInstance call and as the source of malink.gd in prepare().
     */
    private MultiSceneActivity malink;

    /** 音量（BGM） */
    public int vol_bgm;
    /** 音量（SE） */
    public int vol_se;
    /** オープニングを観たか */
    public boolean isOpeningEnd;
    /** 広告表示カウント */
    public int intAD;
    /** ゲーム中か */
    public boolean onGame;
    /** 初回起動か */
    public boolean firsttime;
    /** データがあるか */
    public boolean isData;
    /** 報酬広告を使ったか */
    public boolean useReward;
    /** 最後に辿ったシーン */
    private LASTSCENE lastscene;
    /** セリフ表示速度 */
    public int talkspd;
    /** 評価をもらったか */
    public boolean gotEvaluation;
    /** 評価に関するカウント */
    public int count_evaluation;
    /** 所持アイテムリスト */
    private LinkedHashMap<String, Integer> bag;
    /** 所持ティケットリスト */
    private LinkedHashMap<String, Integer> ticket;
    /** アイテム購入モーダルの数字の指の位置（下中上） */
    private int itemSetFingerPosition;
    /** 所持金 */
    public IntCase coin;
    /** 所持称号リスト */
    private LinkedHashMap<String, Boolean> havetitle;

    /** オンライン上のプレイヤー名 */
    private String playerName;
    /** オンライン上のプレイヤーID */
    private String myID;
    /** タイムコインのペナルティ状態か */
    private boolean timePenalty;
    /** 時間経過で得られるコインの上限 */
    private final int timeGetCoinMax = 20;
    /** 最後に起動した時間（ミリ秒） */
    private long lastPlayTime;

    /** 家のデータ配列 */
    private MyHouseSetClass[] MyHouseData = new MyHouseSetClass[4];
    /** 選択中の家の番号 */
    private int selectHouseNumber;

    /** ショップ（suika）のフラグ */
    public BooleanCase already_suikashop;
    /** ショップ（nitori）のフラグ */
    public BooleanCase already_nitorishop;
    /** ショップ（hina）のフラグ */
    public BooleanCase already_hinashop;

    /** ミニゲーム（ramen）のハイスコア */
    public int highscore_ramen;
    /** ミニゲーム（burger）のハイスコア */
    public int highscore_burger;
    /** ミニゲーム（matoate）のハイスコア */
    public int highscore_matoate;
    /** ミニゲーム（mahochu）のハイスコア */
    public int highscore_mahochu;
    /** ミニゲーム（kotsuryo）のハイスコア */
    public int highscore_kotsuryo;
    /** ミニゲーム（saiten）のハイスコア */
    public int highscore_saiten;

    /** いいね値（上限10） */
    private int iiwane;

    /** チュートリアルの終了具合 */
    private HashMap<String, Boolean> tutos;

    /**
     * コンストラクタ
     * 各変数を初期化
     * @param ma インスタンス
     */
    public PlayerData(MultiSceneActivity ma) {
        malink = ma;

        // These defaults line up with the label getters: vol_se 3 reads as "最大" and vol_bgm 2 as
        // "大きめ".
        vol_se = 3;
        vol_bgm = 2;
        isOpeningEnd = false;
        intAD = 0;
        onGame = false;
        firsttime = true;
        isData = false;
        useReward = false;
        lastscene = LASTSCENE.NONE;
        talkspd = 0;
        gotEvaluation = false;
        count_evaluation = 0;
        // 1 is the middle position, shown as "指中央" by getst_FingerPos.
        itemSetFingerPosition = 1;
        coin = new IntCase(malink, "coin", 0, 9999);
        // Starting at construction time means getTimeToCoin yields 0 until an earlier time is set
        // through setLastPlayTime.
        lastPlayTime = System.currentTimeMillis();

        playerName = "";
        myID = "12345678";

        timePenalty = false;

        // One MyHouseSetClass per slot, each given its index, so slots 0 to 3 exist before any
        // house is selected.
        for (int i = 0; i < MyHouseData.length; i++) MyHouseData[i] = new MyHouseSetClass(ma, i);
        selectHouseNumber = 0;

        already_suikashop = new BooleanCase(ma, "already_suikashop");
        already_nitorishop = new BooleanCase(ma, "already_nitorishop");
        already_hinashop = new BooleanCase(ma, "already_hinashop");

        highscore_ramen = 0;
        highscore_burger = 0;
        highscore_matoate = 0;
        highscore_mahochu = 0;
        highscore_kotsuryo = 0;
        highscore_saiten = 0;

        // Starts at the cap of 10 that setIiwane and plusIiwane enforce.
        iiwane = 10;

        tutos = new HashMap<>();
        // Every tutorial starts as not finished, keyed by getName() so onTuto and the saved
        // "tutos_" keys use the same strings.
        for (int i = 0; i < ENUM_TUTORIAL.values().length; i++) tutos.put(ENUM_TUTORIAL.values()[i].getName(), false);
    }

    /**
     * 最終起動時間を設定
     * @param _t 最終起動時間
     * @param _save  セーブフラグ
     */
    public void setLastPlayTime(long _t, boolean _save) {
        lastPlayTime = _t;
        // With _save false only the in-memory value changes, and the same pattern holds for every
        // setter below that takes a save flag.
        if (_save) SPUtil.getInstance(malink).save_common(lastPlayTime, "lastPlayTime");
    }
    /**
     * 最終起動時間を取得
     * @return 最終起動時間（ミリ秒）
     */
    public long getLastPlayTime() {
        return lastPlayTime;
    }
    /**
     * プレイヤー名を取得
     * @return 取得した名前
     */
    public String getPlayerName() {
        return playerName;
    }
    /**
     * プレイヤー名を設定
     * @param _r 設定する名前
     * @param _save セーブフラグ
     */
    public void setPlayerName(String _r, boolean _save) {
        playerName = _r;
        if (_save) SPUtil.getInstance(malink).save_common(playerName, "playerName");
    }
    /**
     * プレイヤーIDを取得
     * @return 取得したID
     */
    public String getMyID() {
        return myID;
    }
    /**
     * プレイヤーIDを設定
     * @param _s 設定するID
     * @param _save セーブフラグ
     */
    public void setMyID(String _s, boolean _save) {
        myID = _s;
        if (_save) SPUtil.getInstance(malink).save_common(myID, "myID");
    }
    /**
     * タイムコインペナルティを返す
     * @return 現在ペナルティ中か
     */
    public boolean isTimePenalty() {
        return timePenalty;
    }
    /**
     * タイムコインペナルティを設定
     * @param _s 設定値
     * @param _save セーブフラグ
     */
    public void setTimePenalty(boolean _s, boolean _save) {
        timePenalty = _s;
        if (_save) SPUtil.getInstance(malink).save_common(timePenalty, "timePenalty");
    }
    /**
     * アイテムの所持数をセットする
     * @param _key  アイテムID
     * @param _val  所持数
     * @param _save セーブフラグ
     */
    public void setBag(String _key, int _val, boolean _save) {
        // Clamps to 0..999 before storing, so 1500 is stored as 999 and -3 as 0.
        if (_val >= 999) _val = 999;
        if (_val <= 0) _val = 0;
        bag.put(_key, _val);
        // Saves the value read back from the map, which is the clamped one.
        if (_save) SPUtil.getInstance(malink).save_common(bag.get(_key), "bag_"+_key);
    }
    /**
     * アイテムの所持数を加算する
     * @param _key  アイテムID
     * @param _val  足す個数
     * @param _save セーブフラグ
     */
    public void plusBag(String _key, int _val, boolean _save) {
        // Adds to the current count read through getBagOnes, so the key must already be in bag.
        // Only the upper bound is clamped: 990 plus 20 gives 1010, stored as 999.
        _val += getBagOnes(_key);
        if (_val >= 999) _val = 999;
        bag.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(bag.get(_key), "bag_"+_key);
    }
    /**
     * アイテムの所持数を減算する
     * @param _key  アイテムID
     * @param _val  引く数
     * @param _save セーブフラグ
     */
    public void minusBag(String _key, int _val, boolean _save) {
        // Only the lower bound is clamped: 5 minus 8 gives -3, stored as 0.
        _val = getBagOnes(_key) - _val;
        if (_val <= 0) _val = 0;
        bag.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(bag.get(_key), "bag_"+_key);
    }
    /**
     * アイテムの所持数を取得する
     * @param _key  アイテムID
     * @return  所持数
     */
    public int getBagOnes(String _key) {
        // Unboxes the map value, so a key that prepare() did not insert throws
        // NullPointerException, as does any call before prepare().
        return bag.get(_key);
    }
    /**
     * 所持アイテムマップを取得する
     * @return  所持アイテムマップ
     */
    public LinkedHashMap<String, Integer> getBag() {
        // Returns the live map, so changes made by callers alter this object's state without
        // saving.
        return bag;
    }
    /**
     * 家のデータ配列を取得する
     */
    public MyHouseSetClass[] getMyHouseData() {
        return MyHouseData;
    }
    /**
     * 選択中の家の配列位置を取得する
     */
    public int getSelectHouseNumber() {
        return selectHouseNumber;
    }
    /**
     * 選択中の家の配列位置を設定する
     * @param _index 配列位置
     * @param _save セーブフラグ
     */
    public void setSelectHouseNumber(int _index, boolean _save) {
        selectHouseNumber = _index;
        if (_save) SPUtil.getInstance(malink).save_common(selectHouseNumber, "selectHouseNumber");
    }
    /**
     * 選択中の家のデータを取得する
     */
    public MyHouseSetClass getNowHouseData() {
        // selectHouseNumber is used as the index unchecked, so it must stay within 0..3 to match
        // the four-slot array.
        return MyHouseData[selectHouseNumber];
    }
    /**
     * 称号所持フラグを設定する
     * @param _key  称号名
     * @param _val  設定値
     * @param _save セーブフラグ
     */
    public void setHavetitle(String _key, boolean _val, boolean _save) {
        havetitle.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(havetitle.get(_key), "havetitle_"+_key);
    }
    /**
     * 称号所持フラグを取得する
     * @param _key  称号名
     */
    public boolean getHaveTitleOnes(String _key) {
        // Unboxing throws NullPointerException for a title name not registered in prepare().
        return havetitle.get(_key);
    }
    /**
     * 称号リストを取得する
     */
    public LinkedHashMap<String, Boolean> getHavetitle() {
        return havetitle;
    }
    /**
     * 特別アイテムの所持数を設定する
     * @param _key  アイテムID
     * @param _val  所持数
     * @param _save セーブフラグ
     */
    public void setTicket(String _key, int _val, boolean _save) {
        if (_val >= 999) _val = 999;
        if (_val <= 0) _val = 0;
        ticket.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(ticket.get(_key), "ticket_"+_key);
    }
    /**
     * 特別アイテムの所持数を加算する
     * @param _key  アイテムID
     * @param _val  足す個数
     * @param _save セーブフラグ
     */
    public void plusTicket(String _key, int _val, boolean _save) {
        // A missing map or key counts as 0 here, so an unknown key starts a new entry. Only the
        // upper bound of 999 is applied.
        if (ticket != null && ticket.get(_key) != null) _val += ticket.get(_key);
        if (_val >= 999) _val = 999;
        ticket.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(ticket.get(_key), "ticket_"+_key);
    }
    /**
     * 特別アイテムの所持数を減算する
     * @param _key  アイテムID
     * @param _val  引く数
     * @param _save セーブフラグ
     */
    public void minusTicket(String _key, int _val, boolean _save) {
        // A missing key is taken as 0: removing 2 from an absent key stores 0.
        _val = (ticket != null && ticket.get(_key) != null ? ticket.get(_key) : 0) - _val;
        if (_val <= 0) _val = 0;
        ticket.put(_key, _val);
        if (_save) SPUtil.getInstance(malink).save_common(ticket.get(_key), "ticket_"+_key);
    }
    /**
     * 特別アイテムの所持数を取得する
     * @param _key  アイテムID
     */
    public int getTicketOnes(String _key) {
        // Unboxes directly, so an absent key throws NullPointerException.
        return ticket.get(_key);
    }
    /**
     * 特別アイテムリストを取得する
     */
    public LinkedHashMap<String, Integer> getTicket() {
        return ticket;
    }

    /**
     * アイテム購入モーダルの数字の指（下中上）の位置を取得する
     */
    public int getItemSetFingerPosition() {
        return itemSetFingerPosition;
    }
    /**
     * アイテム購入モーダルの数字の指（下中上）の位置を設定する
     * @param _val  設定値
     * @param _save セーブフラグ
     */
    public void setItemSetFingerPosition(int _val, boolean _save) {
        itemSetFingerPosition = _val;
        if (_save) SPUtil.getInstance(malink).save_common(itemSetFingerPosition, "itemSetFingerPosition");
    }

    /**
     * いいね値を取得する
     */
    public int getIiwane() {
        return iiwane;
    }
    /**
     * いいね値を設定する（上限10）
     * @param _val  設定値
     * @param _s    セーブフラグ
     */
    public void setIiwane(int _val, boolean _s) {
        // Only the upper limit is enforced here: 15 becomes 10, but a negative value is stored as
        // given.
        iiwane = _val;
        if (iiwane >= 10) iiwane = 10;
        if (_s) SPUtil.getInstance(malink).save_common(iiwane, "iiwane");
    }
    /**
     * いいね値を加算する（上限10）
     * @param _val  加算値
     * @param _s    セーブフラグ
     */
    public void plusIiwane(int _val, boolean _s) {
        // Adding 4 to 8 gives 12, which is capped to 10.
        iiwane += _val;
        if (iiwane >= 10) iiwane = 10;
        if (_s) SPUtil.getInstance(malink).save_common(iiwane, "iiwane");
    }
    /**
     * いいね値を減算する（下限0）
     * @param _val  減算値
     * @param _s    セーブフラグ
     */
    public void minusIiwane(int _val, boolean _s) {
        // Subtracting 3 from 2 gives -1, which is floored to 0.
        iiwane -= _val;
        if (iiwane < 0) iiwane = 0;
        if (_s) SPUtil.getInstance(malink).save_common(iiwane, "iiwane");
    }

    /**
     * チュートリアルマップを取得する
     */
    public HashMap<String, Boolean> getTutos() {
        return tutos;
    }
    /**
     * チュートリアルを終了済にする
     * @param _tuto 対象のチュートリアル
     */
    public void onTuto(ENUM_TUTORIAL _tuto) {
        // Always saves, with no save flag, under "tutos_" plus the tutorial's name.
        tutos.put(_tuto.getName(), true);
        SPUtil.getInstance(malink).save_common(true, "tutos_"+_tuto.getName());
    }

    /**
     * 各リスト・マップを初期化する
     */
    public void prepare() {
        //  所持アイテムリストの作成
        bag = new LinkedHashMap<>();
        // Every item starts at 0. Calling prepare() again replaces all three maps and so drops any
        // counts and flags already held in memory.
        for (BaseObjectClass boc : malink.gd.getItems()) bag.put(boc.getID(), 0);

        //  所持称号リストの作成
        havetitle = new LinkedHashMap<>();
        // Every title registered in malink.gd starts as not owned.
        for (TitleDataClass tdc : malink.gd.getTdc()) havetitle.put(tdc.getTitlename(), false);

        //  所持ティケットリストの作成
        ticket = new LinkedHashMap<>();
        // Tickets share the item ID list with bag, so both maps hold the same set of keys.
        for (BaseObjectClass boc : malink.gd.getItems()) ticket.put(boc.getID(), 0);
    }

    /**
     * セリフ表示速度を数値に変換
     */
    public float getTalkSpeedF() {
        // 0 gives 0.03f, 1 gives 0.02f and 2 gives 0.01f, so a higher setting yields a smaller
        // value. Any other value falls back to 0.03f.
        if (talkspd == 0) return 0.03f;
        else if (talkspd == 1) return 0.02f;
        else if (talkspd == 2) return 0.01f;
        return 0.03f;
    }
    /**
     * 音量（BGM）のステートを取得する
     * @return  取得したステート
     */
    public String getst_bgm() {
        // Any value of 3 or more, and any negative value, gives "最大".
        if (vol_bgm == 0) return "無音";
        else if (vol_bgm == 1) return "小さめ";
        else if (vol_bgm == 2) return "大きめ";
        else  return "最大";
    }
    /**
     * 音量（SE）のステートを取得する
     * @return  取得したステート
     */
    public String getst_se() {
        if (vol_se == 0) return "無音";
        else if (vol_se == 1) return "小さめ";
        else if (vol_se == 2) return "大きめ";
        else  return "最大";
    }
    /**
     * セリフ表示速度の文字列を取得する
     * @return  取得したステート
     */
    public String getst_talkspd() {
        // Anything other than 0 or 1 gives "最速".
        if (talkspd == 0) return "通常";
        else if (talkspd == 1) return "速め";
        else return "最速";
    }
    /**
     * 購入モーダルの数字の指位置の文字列を取得する
     * @return  取得したステート
     */
    public String getst_FingerPos() {
        // Positions map as 0 "指の下", 1 "指中央", and anything else "指の上".
        if (itemSetFingerPosition == 0) return "指の下";
        else if (itemSetFingerPosition == 1) return "指中央";
        else return "指の上";
    }

    /**
     * 最終プレイ時間からの時間経過（5分ごとに1枚）を元にコインを増やす処理
     * @return 加算したコイン
     */
    public int getTimeToCoin() {
        // Whole 5-minute periods (300000 ms) since lastPlayTime: 23 minutes is 1380000 ms, which
        // gives 4. Three hours gives 36, which is capped to 20. A lastPlayTime in the future gives
        // a negative count, which is floored to 0. lastPlayTime is not changed here, so a repeat
        // call counts the same span again.
        int _cn = (int)((System.currentTimeMillis() - lastPlayTime) / (5 * 60000));
        if (_cn >= getTimeGetCoinMax()) _cn = getTimeGetCoinMax();
        if (_cn <= 0) _cn = 0;
        coin.plus(_cn, true);
        return _cn;
    }

    public int getTimeGetCoinMax() {
        return timeGetCoinMax;
    }

    public LASTSCENE getLastscene() {
        return lastscene;
    }

    public void setLastscene(LASTSCENE _ls, boolean _save) {
        this.lastscene = _ls;
        // Saved as the ordinal, so reordering the enum constants below changes which scene a
        // stored number refers to.
        if (_save) SPUtil.getInstance(malink).save_common(lastscene.ordinal(), "lastscene");
    }

    public enum LASTSCENE {
        NONE,
        HOUSE,
        MINIGAME,
        PHONE,
        BROWSHOUSE
    }
}
