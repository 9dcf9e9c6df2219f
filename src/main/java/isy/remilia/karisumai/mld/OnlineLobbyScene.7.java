package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.GetPostAdr;
import miroTo.GetVersionClass;
import miroTo.Intint;
import miroTo.StringCustomInputBuilder;

import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class OnlineLobbyScene extends BaseScene {
    private String tmpName, tmpPasscode;
    private String hsnname;

    private Connected_Status cs_connecting;
    private PHASE phase;

    private int sellPrice;
    private int selShelf;

    private ReceiveMarketData[] rmd_sales = new ReceiveMarketData[5];

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　自分のマーケットデータセット　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void phpAccess_SetMyMarketData(final boolean exhibit){
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = GetPostAdr.get(ma, "SetMarketData");

                // Cached market entries are reset before the request is queued, so they stay empty
                // whatever the server answers.
                for(ReceiveMarketData rmd:gd.rmd_base){
                    rmd.reset();
                }

                StringRequest sr = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("SetMyMarketData", "end:"+response);
                                // Only the exact bodies "ok" and "failed" map to SUCCESS and
                                // FAILED. Any other body, even with surrounding whitespace, counts
                                // as ERROR, the same as a network failure.
                                if(response.equals("ok")){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }else if(response.equals("failed")){
                                    cs_connecting = Connected_Status.FAILED;
                                }else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("SetMyMarketData", "Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("PlayerName", pd.getPlayerName());
                        params.put("IDcode", pd.getMyID());
                        params.put("Shelf",""+selShelf);
                        String data = "";
                        if(exhibit){   //--出品する場合
                            // Item record is ID$count$price$0 with a fixed trailing 0. For
                            // example, ID X with 3 units at 500 gives "X$3$500$0". With exhibit
                            // false, an empty ItemData is sent for the same shelf.
                            data = gd.getSetSellItemID() +"$"
                                    +gd.getSellItemNum()+"$"
                                    +sellPrice+"$"+"0";
                        }else{
                            data = "";
                        }

                        params.put("ItemData",data);

                        return params;
                    }
                };
                ma.postQueue.add(sr);
            }});
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　複数離脱のためのデータセット　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void phpAccess_MultiDeleteMarketData(){
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = GetPostAdr.get(ma, "MultiDeleteMarketData");

                for(ReceiveMarketData rmd:gd.rmd_base){
                    rmd.reset();
                }

                StringRequest sr = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MultiDeleteMarketData", "end:"+response);
                                // Same response mapping as SetMyMarketData: only exact "ok" or
                                // "failed" avoid ERROR.
                                if(response.equals("ok")){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }else if(response.equals("failed")){
                                    cs_connecting = Connected_Status.FAILED;
                                }else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MultiDeleteMarketData", "Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("PlayerName", pd.getPlayerName());
                        params.put("IDcode", pd.getMyID());
                        // Sends one DEL_i key per slot of rmd_sales whose itemID is non-empty,
                        // with the index as the value. For example, filled slots 0 and 3 give
                        // DEL_0=0 and DEL_3=3. Every element must be non-null here, since the
                        // array starts as five null references.
                        for(int i=0;i<rmd_sales.length;i++){
                            if(!rmd_sales[i].itemID.isEmpty()){
                                params.put("DEL_"+i,""+i);
                            }
                        }

                        return params;
                    }
                };
                ma.postQueue.add(sr);
            }});
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　キー入力共通処理　　　　　　　　　　　　////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void input_playerName(){
        // Only REGISTER and RECONNECT_RESTORE move to an input phase. From any other phase, the
        // callbacks below match neither branch and no sheet is refreshed.
        if(phase == PHASE.REGISTER){
            phase = PHASE.REGISTER_INPUT;
        }
        if(phase == PHASE.RECONNECT_RESTORE){
            phase = PHASE.RECONNECT_RESTORE_INPUTNAME;
        }

        // The dialog is built and shown on the UI thread. The phase change above has already
        // happened on the calling thread before the dialog exists.
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"プレイヤーネーム入力","最大10文字","エラー",R.mipmap.ic_launcher,tmpName,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                if(str.length() != 0){
                                    tmpName = str;
                                }else{
                                    tmpName = "";
                                }

                                tmpName = tmpName.replaceAll("\n","");       //--- 改行なんていらねぇ

                                // Length limits apply after newline removal. Ten or more
                                // characters are cut to the first 10, and fewer than 2 clear the
                                // name. For example, "a\nb" becomes "ab" and is kept, while a
                                // single character becomes "".
                                if(tmpName.length() >= 10){
                                    tmpName = tmpName.substring(0,10);
                                }else if(tmpName.length() < 2){
                                    tmpName = "";
                                }

                                if(phase==PHASE.REGISTER_INPUT){
                                    phase = PHASE.REGISTER;
                                    update_sheet_register();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTNAME){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling clears the name instead of keeping the previous one,
                                // then returns to the parent phase just as a confirm does.
                                tmpName = "";
                                if(phase==PHASE.REGISTER_INPUT){
                                    phase = PHASE.REGISTER;
                                    update_sheet_register();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTNAME){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        });
                ad.create().show();
            }
        });


    }

    /**
     * Same pattern as input_playerName. RECONNECT_PASSCODE and RECONNECT_RESTORE each have their
     * own input phase, and the callbacks return to the phase they came from.
     */
    private void input_passcode(){
        if(phase == PHASE.RECONNECT_PASSCODE){
            phase = PHASE.RECONNECT_PASSCODE_INPUT;
        }
        if(phase == PHASE.RECONNECT_RESTORE){
            phase = PHASE.RECONNECT_RESTORE_INPUTPASSCODE;
        }

        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"パスコード入力","5桁の数字","エラー",R.mipmap.ic_launcher,tmpPasscode,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                tmpPasscode = str;
                                // Newlines are stripped before parsing, so a line break typed into
                                // the dialog does not make parseInt throw.
                                tmpPasscode = tmpPasscode.replaceAll("\n","");       //--- 改行なんていらねぇ

                                try{
                                    // The int round trip normalises the text. Leading zeros and a
                                    // leading '+' are dropped, so "01234" becomes "1234" and fails
                                    // the length check below. Non-numeric text, or a number
                                    // outside int range, throws and clears the passcode.
                                    int num = Integer.parseInt(tmpPasscode);
                                    tmpPasscode = ""+num;
                                    // Only a 5-character result is kept. For example, "12345"
                                    // stays, while "1234" or "123456" becomes "".
                                    if(tmpPasscode.length()!=5){
                                        tmpPasscode = "";
                                    }

                                }catch(Exception ev){
                                    tmpPasscode = "";
                                }

                                if(phase==PHASE.RECONNECT_PASSCODE_INPUT){
                                    phase = PHASE.RECONNECT_PASSCODE;
                                    update_sheet_reconnect_passcode();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTPASSCODE){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                tmpPasscode = "";
                                if(phase==PHASE.RECONNECT_PASSCODE_INPUT){
                                    phase = PHASE.RECONNECT_PASSCODE;
                                    update_sheet_reconnect_passcode();
                                }else if(phase==PHASE.RECONNECT_RESTORE_INPUTPASSCODE){
                                    phase = PHASE.RECONNECT_RESTORE;
                                    update_sheet_reconnect_restore();
                                }
                            }
                        });

                ad.create().show();
            }
        });
    }

    private void input_AnotherPlayerName(){
        // The phase is set unconditionally here, unlike the other input methods. Both confirm and
        // cancel always end in HOUSESEARCH_NAME.
        phase = PHASE.HOUSESEARCH_NAME_INPUT;

        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringCustomInputBuilder ad = new StringCustomInputBuilder(ma,"訪問先プレイヤー名を入力","最大10文字","エラー",R.mipmap.ic_launcher,hsnname,
                        new Callback<String>() { //--- yesリスナー ---
                            @Override
                            public void onCallback(String str) {
                                if(str.length() != 0){
                                    hsnname = str;
                                }else{
                                    hsnname = "";
                                }

                                hsnname = hsnname.replaceAll("\n","");       //--- 改行なんていらねぇ

                                // Same limits as the player name: cut to 10 characters, and
                                // cleared below 2.
                                if(hsnname.length() >= 10){
                                    hsnname = hsnname.substring(0,10);
                                }else if(hsnname.length() < 2){
                                    hsnname = "";
                                }

                                phase = PHASE.HOUSESEARCH_NAME;
                                update_sheet_HSN();
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                hsnname = "";
                                phase = PHASE.HOUSESEARCH_NAME;
                                update_sheet_HSN();
                            }
                        });
                ad.create().show();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　データセットマーシャリング処理　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private String EncodeRemiliaData(int i){
        // Format is animeNum$layer$dir$x$y, with dir 1 for facing right and 0 otherwise, and no
        // trailing separator. i must be a valid index into getMyHouseData().
        String data = "";
        MyHouseSetClass mhsc = pd.getMyHouseData()[i];
        data = data+mhsc.getRemilia_animeNum()+"$";
        data = data+mhsc.getRemilia_layer()+"$";
        if(mhsc.isRemilia_dirRight()){
            data = data+"1"+"$";
        }else{
            data = data+"0"+"$";
        }
        data = data+mhsc.getRemilia_pos().x+"$";
        data = data+mhsc.getRemilia_pos().y;

        return data;

    }

    /**
     * Every object slot ends with '@', so the count of '@' always equals getSoc().length. An empty
     * ID gives "none@"; any other ID gives ID$layer$dir$x$y@, with dir 1 for facing right. For
     * example, an empty slot followed by ID F on layer 2 facing left gives "none@F$2$0$x$y@".
     */
    private String EncodeHouseData(int i){
        String data = "";

        for(int j=0;j<pd.getMyHouseData()[i].getSoc().length;j++){
            SetObjectClass soc = pd.getMyHouseData()[i].getSoc()[j];
            if(soc.getID().isEmpty()){
                data = data+"none"+"@";
            }else{
                data = data+soc.getID()+"$";          //--家具ID
                data = data+soc.getLayer()+"$";       //--レイヤー
                if(soc.isDirRight()){
                    data = data+"1"+"$";
                }else{
                    data = data+"0"+"$";
                }
                data = data+soc.getPos().x+"$";
                data = data+soc.getPos().y+"@";
            }
        }

        return data;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////　　　　　　　　バージョンチェック　　　　　　　　　　 //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void phpAccess_getVersion(){
        // Unlike the other requests, this one is built and queued on the calling thread, not
        // inside runOnUiThread.
        String url = GetPostAdr.get(ma, "getVersion");

        StringRequest sr = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("getVersion", "success:"+response);
                        gd.latestVersion = response;

                        // Versions are compared as decimal numbers. A local version equal to or
                        // above the server's is SUCCESS, and a lower one is FAILED. For example,
                        // local "1.5" against server "1.4" is SUCCESS.
                        if(Float.parseFloat(GetVersionClass.getVersionName(ma)) >= Float.parseFloat(gd.latestVersion)){
                            cs_connecting = Connected_Status.SUCCESS;
                        }else{
                            cs_connecting = Connected_Status.FAILED;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.d("getVersion", "failed");
                        cs_connecting = Connected_Status.ERROR;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The request carries no parameters.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        //ここでtimeout設定
        sr.setRetryPolicy(new DefaultRetryPolicy(
                2500,  //タイムアウト時間を指定(ミリ秒)
                10, //最大リトライ回数を指定
                1.0f));

        // Volley adds timeout × multiplier on each retry, so with 1.0 the timeout doubles: 2500,
        // 5000, 10000 ms and so on through the 10 retries. Only after the last retry does the
        // error listener set ERROR.
        ma.postQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////        リソースロード        ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private enum TXS{
        /**
         * Each entry pairs a lookup name with an asset path. Every entry here returns true from
         * isLoad.
         */
        back{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "back";
            }

            @Override
            public String getCode() {
                return "common/back_lobby";
            }
        },
        sp_nameplate{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "sp_nameplate";
            }

            @Override
            public String getCode() {
                return "common/sp_nameplate";
            }
        },
        bt_longer{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "bt_longer";
            }

            @Override
            public String getCode() {
                return "common/bt_longer";
            }
        },

        cur_u{
            @Override
            public boolean isLoad() {
                return true;
            }

            @Override
            public String getName() {
                return "cur_u";
            }

            @Override
            public String getCode() {
                return "common/cur_mini_u";
            }
        };

        public abstract boolean isLoad();
        public abstract String getName();            //--マネージャー用タグ
        public abstract String getCode();
    }

    private enum TLTXS{
        /**
         * The first constructor argument is the name later passed to getTiledTextureRegion.
         * CONNECTWAIT looks up "bt_mini_set" by that string and takes tile 1, so the string must
         * stay in step.
         */
        bt_middle_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set",new Intint(2,3));
            }
        },
        bt_mini_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_mini_set","common/bt_mini_set",new Intint(3,2));
            }
        };

        public abstract DefineAnimatedSpriteBase getDas();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////    UIパーツクラスまとめ　　　　　　　　　　　　　　　　　　　　/////////////////////////////
    //////////////////////////////////////////////////////　　　　               　　　   //////////////////////////////////////////////////////
    //////////////////  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class CONNECTWAIT{
        /**
         * Overlay for a pending request. set() shows "通信中…" and hides OK; setResult() swaps in the
         * outcome text and shows OK; det() hides the whole sheet.
         */
        public Entity sheet = new Entity();
        public Text text_notice;
        public BTTextSprite bt_ok;


        public boolean waiting;

        /**
         * The font and the "bt_mini_set" tiled texture must be loaded before construction. The
         * sheet attaches itself to the scene right away, hidden.
         */
        public CONNECTWAIT(){
            // Z-index 30 puts the sheet above siblings with lower values once the children are
            // sorted.
            sheet.setZIndex(30);
            sheet.setVisible(false);
            attachChild(sheet);

            text_notice = getTEXT_C(gd.getFont(FONTS.FONT_R25),200);
            sheet.attachChild(text_notice);

            bt_ok = getBTTextSprite_C(getTiledTextureRegion("bt_mini_set").getTextureRegion(1),gd.getFont(FONTS.FONT_R25),false);
            bt_ok.setText("OK");
            // x = 500 is the horizontal centre used for the button and the text. The text is also
            // centred vertically on y = 250.
            bt_ok.setPosition(500 - bt_ok.getWidth()/2,400);
            sheet.attachChild(bt_ok);

            waiting = true;
        }

        public void set(){
            text_notice.setText("通信中…");
            text_notice.setPosition(500-text_notice.getWidth()/2,250-text_notice.getHeight()/2);
            sheet.setVisible(true);
            bt_ok.setVisible(false);

            // set() resets the status to WAIT, so it must run before the request is queued. Called
            // after, it can overwrite a result that has already arrived.
            cs_connecting = Connected_Status.WAIT;
        }

        public void det(){
            sheet.setVisible(false);
        }

        public void setResult(String text){
            text_notice.setText(text);
            text_notice.setPosition(500-text_notice.getWidth()/2,250-text_notice.getHeight()/2);
            bt_ok.setVisible(true);
        }

        public void update(){
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////        絶対必要定義系        ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private enum PHASE{
        /////////////メイン起動時///////////////////
        WAIT,          //--待機
        MOVE,          //--移動中
        MAIN,          //--新規or再接続

        //////////////新規接続時/////////////////////
        REGISTER,  //--新規接続
        REGISTER_CONNECTING,
        REGISTER_RESULT,
        /**
         * Each *_INPUT phase lasts only while a text dialog is open. Its confirm and cancel
         * callbacks move back to the phase it came from.
         */
        REGISTER_INPUT,         //--名前入力中

        //////////////再接続時//////////////////////
        RECONNECT_MAIN,                       //--ID/パスコードか引き継ぎかを選ぶ
        RECONNECT_PASSCODE,                   //--ID/パスコードでの接続画面
        RECONNECT_PASSCODE_INPUT,             //--パスコードでのコード入力時
        RECONNECT_PASSCODE_CONNECTING,        //--通信中
        RECONNECT_PASSCODE_RESULT,            //--通信結果
        RECONNECT_RESTORE,                    //--引き継ぎコードでの接続画面
        RECONNECT_RESTORE_INPUTNAME,          //--引き継ぎコードで入力中(名前)
        RECONNECT_RESTORE_INPUTPASSCODE,      //--引き継ぎコードで入力中(パスコード)
        RECONNECT_RESTORE_CONNECTING,         //--引き継ぎコード中通信中
        RECONNECT_RESTORE_RESULT,             //--引き継ぎコード中通信結果

        ///////////////マイハウス接続時///////////////
        MYHOUSE_CONNECT,        //--マイハウス初回接続時接続中
        MYHOUSE_FAIL,           //--接続失敗

        MYHOUSESET_MAIN,           //--保存先選択
        MYHOUSESET_REGIST_MAIN,    //--メイン
        MYHOUSESET_REGIST_CHECK,   //--最終確認画面

        MYHOUSEREGIST_CONNECT,     //--接続中画面
        MYHOUSEREGIST_FAIL,        //--失敗画面
        MYHOUSEREGIST_OK,          //--成功画面

        MYHOUSE_LIST_MAIN,             //--リスト一覧表示
        MYHOUSE_LIST_DELETCHECK,       //--削除最終確認

        MYHOUSEDELETE_CONNECT,         //--通信中
        MYHOUSEDELETE_FAIL,            //--失敗
        MYHOUSEDELETE_OK,              //--成功

        //////////////訪問先検索時////////////////////
        HOUSESEARCH_MAIN,        //--方式選択画面
        HOUSESEARCH_CONNECT,     //--接続中画面
        HOUSESEARCH_ERROR,       //--接続失敗
        HOUSESEARCH_NAME,        //--名前を入力
        HOUSESEARCH_NAME_INPUT,  //--名前入力中
        HOUSESEARCH_RESULT,      //--接続成功
        HOUSESEARCH_EMPTY,       //--存在しない

        ///////////////マーケット時///////////////////
        MARKET_GET_CONNECT,          //--マイデータ取得中
        MARKET_GET_RESULT,           //--結果

        MARKET_MAIN,                 //--初期状態(出品or購入)
        MARKET_LIST,                 //--一覧表示
        MARKET_ITEMLIST,             //--アイテムの一覧表示
        MARKET_PRICEDECIDE,          //--出品価格を入力
        MARKET_FINALCHECK,           //--最終確認
        MARKET_EXHIBIT_CONNECT,      //--出品に伴う接続
        MARKET_EXHIBIT_RESULT,       //--出品に伴う結果

        MARKET_DELETE_CHECK,         //--販売リストから見た状態(まだゲームデータはいじくってない)
        MARKET_DELETE_CONNECT,
        MARKET_DELETE_RESULT,

        MARKET_SALES,                //--売り切れリストから見た状態
        MARKET_SALES_CONNECT,
        MARKET_SALES_RESULT,

        ///////////ゲームバージョン取得////////////////////
        VERSION_CHECK,
        VERSION_RESULT,
        TUTORIAL
    }
}
