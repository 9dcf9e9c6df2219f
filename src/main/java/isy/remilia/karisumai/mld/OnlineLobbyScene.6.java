package isy.remilia.karisumai.mld;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.GetPostAdr;
import miroTo.GetVersionClass;
import miroTo.Print;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//オンライン・ロビークラス
public class OnlineLobbyScene extends BaseScene {
    /**
     * tmpName and tmpPasscode hold the input for the name, passcode and reconnect requests. The
     * request bodies read them only when they are built, so they must be set before the request is
     * enqueued and kept until it is sent.
     */
    private String tmpName;
    private String tmpPasscode;
    private boolean isRandomHouseSearch;
    private String hsnname;
    private int selectRegistHouseName;
    private int selectDeleteHouseName;
    /**
     * This is the only result channel for every request below. Each reply callback overwrites it
     * with one status, and nothing is returned to the caller, so two requests running at once
     * leave only the later reply's status.
     */
    private Connected_Status cs_connecting;

    /**
     * Registers tmpName under this player's ID and the Android ID. Replies are compared exactly
     * and case-sensitively: only "ok", "failed", "anotherfailed" and "exbne" get their own status,
     * and any other text, an empty body included, becomes ERROR.
     */
    private void phpAccess_NameRagist()
    {
        // The request is built and enqueued on the UI thread, and Volley delivers both listeners
        // on the main thread, so cs_connecting is written there.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"NameRegist");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("NameRagist","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else if ( response.equals("exbne") ){
                                    cs_connecting = Connected_Status.EXBNE;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("NameRagist","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", tmpName);
                        map.put("key", pd.getMyID());
                        map.put("andid", gd.AndID);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    /**
     * Sets the passcode for the stored player name, not tmpName, so that name must already be
     * registered.
     */
    private void phpAccess_SetPassCode()
    {
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"SetPassCode");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("SetPassCode","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("SetPassCode","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // A name just typed into tmpName is not used here.
                        map.put("name", pd.getPlayerName());
                        map.put("key", pd.getMyID());
                        map.put("pcode", tmpPasscode);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    //ＩＤ再取得
    private void phpAccess_Reconnect()
    {
        // Restores name and ID from the tmpName and tmpPasscode pair. Only "failed" and
        // "anotherfailed" are checked as plain text; every other reply, "ok" included, is parsed
        // as JSON.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"Reconnect");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("Reconnect","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        // Each element overwrites both name and ID, so with
                                        // several elements the last one wins. An empty array still
                                        // reports SUCCESS with nothing changed.
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            pd.setPlayerName(jo.getString("PlayerName"),true);
                                            pd.setMyID(jo.getString("IDcode"),true);
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("Reconnect","JSON FAILED");
                                        cs_connecting = Connected_Status.FAILED;
                                    }
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Reconnect","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", tmpName);
                        map.put("pcode", tmpPasscode);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
//ハウス関係
    //自分の部屋の情報を取得
    private void phpAccess_GetMyHouseData()
    {
        // Loads this player's houses into gd.rhd_myHouse, one slot per array element.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"GetMyHouseData");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetMyHouseData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    // Slots are cleared before parsing. A reply that fails partway
                                    // leaves the earlier slots filled and the rest reset, and a
                                    // reply with fewer houses than slots leaves the spare slots
                                    // reset.
                                    for ( int i=0; i<gd.rhd_myHouse.length; i++ ){
                                        gd.rhd_myHouse[i].reset();
                                    }
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Print.print("DATA:"+jo);
                                            // Keys carry the element index as a suffix: element 0
                                            // holds "HouseName_0", element 1 holds "HouseName_1".
                                            // Element i fills slot i, so the reply must hold no
                                            // more elements than rhd_myHouse has slots.
                                            gd.rhd_myHouse[i].HouseName = jo.getString("HouseName_"+i);
                                            gd.rhd_myHouse[i].PraiseCount = jo.getInt("PraiseCount_"+i);
                                            gd.rhd_myHouse[i].LastDate = jo.getString("LastDate_"+i);
                                            gd.rhd_myHouse[i].LastVersion = jo.getString("LastVersion_"+i);
                                            gd.rhd_myHouse[i].BackGround = jo.getInt("BackGround_"+i);
                                            // Any non-zero value counts as lit; only 0 means off.
                                            if ( jo.getInt("IsLighting_"+i) == 0 ){
                                                gd.rhd_myHouse[i].IsLighting = false;
                                            }
                                            else {
                                                gd.rhd_myHouse[i].IsLighting = true;
                                            }
                                            gd.rhd_myHouse[i].RemiliaData = jo.getString("RemiliaData_"+i);
                                            gd.rhd_myHouse[i].HouseData = jo.getString("HouseData_"+i);
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // This is a substring test. A body such as {"toJSON":null}
                                        // gives EXBNE, but so does any unparsable body with "null"
                                        // anywhere in it.
                                        if ( response.contains("null") ) {
                                            Log.d("GetMyHouseData", "JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetMyHouseData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyHouseData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //部屋登録
    private void phpAccess_MyHouseRegist(boolean regist)
    {
        // Sends slot selectRegistHouseName of the local house data. When regist is true it goes to
        // MyHouseRegist, and when false to MyHouseUpdate; the fields are the same either way.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                final String urlstr;
                if(regist)
                    urlstr = GetPostAdr.get(ma, "MyHouseRegist");
                else
                    urlstr = GetPostAdr.get(ma, "MyHouseUpdate");

                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlstr,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MyHouseRegist","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MyHouseRegist","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        // These values are read when Volley builds the body, not when this method
                        // is called. selectRegistHouseName and the local house data must stay
                        // unchanged until the request is sent.
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        map.put("HouseName", pd.getMyHouseData()[selectRegistHouseName].getHouseName());
                        map.put("LastVersion", GetVersionClass.getVersionName(ma));
                        // The background number travels as a decimal string; background 3 is sent
                        // as "3".
                        map.put("BackGround", ""+pd.getMyHouseData()[selectRegistHouseName].getBackgroundNumber());
                        // Lighting is sent as "1" or "0", the same form GetMyHouseData reads back,
                        // where 0 means off.
                        if ( pd.getMyHouseData()[selectRegistHouseName].isAdmitLight() )
                            map.put("IsLighting", "1");
                        else
                            map.put("IsLighting", "0");
                        map.put("RemiliaData", EncodeRemiliaData(selectRegistHouseName));
                        map.put("HouseData", EncodeHouseData(selectRegistHouseName));
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //部屋削除
    private void phpAccess_MyHouseDelete()
    {
        // Deletes one of this player's houses by its name.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"MyHouseDelete");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MyHouseDelete","end:"+response);
                                if ( response.equals("ok") ){
                                    cs_connecting = Connected_Status.SUCCESS;
                                }
                                else if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else{
                                    cs_connecting = Connected_Status.ERROR;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("MyHouseDelete","error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        // The name comes from gd.rhd_myHouse, the last copy fetched from the
                        // server, not from the local house data. selectDeleteHouseName must index
                        // that array after GetMyHouseData has filled it.
                        map.put("HouseName", gd.rhd_myHouse[selectDeleteHouseName].HouseName);
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
    //他人の部屋を取得・ランダムの部屋取得
    private void phpAccess_GetSomeOnesHouseData()
    {
        // In random mode one house goes into gd.rhd_onesHouse and is saved. Otherwise the houses
        // of the player named in hsnname fill gd.rhd_anotherHouses.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                final String urlstr;
                if ( isRandomHouseSearch ){
                    urlstr = GetPostAdr.get(ma,"GetRandomHouseData");
                }
                else{
                    urlstr = GetPostAdr.get(ma,"GetAnotherPlayerHouseData");
                    // Only named searches clear rhd_anotherHouses, and they do it before sending,
                    // so the list is already empty while the reply is pending. Random searches
                    // leave it untouched.
                    for ( int i=0; i<gd.rhd_anotherHouses.length; i++ ){
                        gd.rhd_anotherHouses[i].reset();
                    }
                }
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlstr,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetSomeOnesHouseData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    // rhd_onesHouse is cleared on every reply that reaches
                                    // parsing, in both modes, so a named search also wipes the
                                    // last random house held in memory.
                                    gd.rhd_onesHouse.reset();
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Print.print("DATA:" + jo);
                                            // Random replies use keys without a suffix. Each
                                            // element overwrites rhd_onesHouse and saves it, so
                                            // with several elements only the last one remains.
                                            if (isRandomHouseSearch) {
                                                gd.rhd_onesHouse.PlayerName = jo.getString("PlayerName");
                                                gd.rhd_onesHouse.HouseName = jo.getString("HouseName");
                                                gd.rhd_onesHouse.PraiseCount = jo.getInt("PraiseCount");
                                                gd.rhd_onesHouse.LastDate = jo.getString("LastDate");
                                                gd.rhd_onesHouse.LastVersion = jo.getString("LastVersion");
                                                gd.rhd_onesHouse.BackGround = jo.getInt("BackGround");
                                                if (jo.getInt("IsLighting") == 0) {
                                                    gd.rhd_onesHouse.IsLighting = false;
                                                } else {
                                                    gd.rhd_onesHouse.IsLighting = true;
                                                }
                                                gd.rhd_onesHouse.RemiliaData = jo.getString("RemiliaData");
                                                gd.rhd_onesHouse.HouseData = jo.getString("HouseData");

                                                gd.rhd_onesHouse.save(ma);
                                            } else {
                                                // Named replies use the same indexed keys as
                                                // GetMyHouseData, and element i fills slot i.
                                                gd.rhd_anotherHouses[i].PlayerName = jo.getString("PlayerName_" + i);
                                                gd.rhd_anotherHouses[i].HouseName = jo.getString("HouseName_" + i);
                                                gd.rhd_anotherHouses[i].PraiseCount = jo.getInt("PraiseCount_" + i);
                                                gd.rhd_anotherHouses[i].LastDate = jo.getString("LastDate_" + i);
                                                gd.rhd_anotherHouses[i].LastVersion = jo.getString("LastVersion_" + i);
                                                gd.rhd_anotherHouses[i].BackGround = jo.getInt("BackGround_" + i);
                                                if (jo.getInt("IsLighting_" + i) == 0) {
                                                    gd.rhd_anotherHouses[i].IsLighting = false;
                                                } else {
                                                    gd.rhd_anotherHouses[i].IsLighting = true;
                                                }
                                                gd.rhd_anotherHouses[i].RemiliaData = jo.getString("RemiliaData_" + i);
                                                gd.rhd_anotherHouses[i].HouseData = jo.getString("HouseData_" + i);
                                            }
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if ( response.contains("null") ){
                                            Log.d("GetSomeOnesHouseData","JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetSomeOnesHouseData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyHouseData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The "name" field carries the player's own name in random mode and
                        // hsnname otherwise; PlayerName and IDcode are sent in both modes.
                        if ( isRandomHouseSearch ){
                            map.put("name", pd.getPlayerName());
                        }
                        else {
                            map.put("name", hsnname);
                        }
                        map.put("PlayerName", pd.getPlayerName());
                        map.put("IDcode", pd.getMyID());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }

    //マーケットのデータを取得
    public void phpAccess_GetMyMarketData()
    {
        // Fills gd.rmd_base from the market reply. Only the player name is sent, without the ID.
        ma.runOnUiThread(new Runnable(){
            public void run(){
                String url= GetPostAdr.get(ma,"GetMarketData");
                // rmd_base is cleared once before sending and again when a reply is parsed. The
                // slots stay empty while waiting and after a "failed" or "anotherfailed" reply.
                for ( ReceiveMarketData rmd : gd.rmd_base){
                    rmd.reset();
                }
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("GetMyMarketData","end:"+response);
                                if ( response.equals("failed") ){
                                    cs_connecting = Connected_Status.FAILED;
                                }
                                else if ( response.equals("anotherfailed") ){
                                    cs_connecting = Connected_Status.ANOTHERFAILED;
                                }
                                else{
                                    for ( int j=0; j<gd.rmd_base.length; j++ ){
                                        gd.rmd_base[j].reset();
                                    }
                                    JSONArray ja;
                                    try {
                                        ja = new JSONObject(response).getJSONArray("toJSON");
                                        for(int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            // Each element carries five fields, ITEM_0 to ITEM_4,
                                            // mapped to slots 0 to 4, so rmd_base needs at least
                                            // five slots.
                                            for ( int m=0; m<5; m++){
                                                String str = jo.getString("ITEM_"+m);

                                                // An empty string keeps the slot as it was. With
                                                // several elements, a later non-empty value replaces
                                                // an earlier one, but a later empty one does not.
                                                if ( !str.isEmpty() )
                                                    gd.rmd_base[m].setData(str);
                                            }
                                        }
                                        cs_connecting = Connected_Status.SUCCESS;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if ( response.contains("null") ){
                                            Log.d("GetMyMarketData","JSON NULL");
                                            cs_connecting = Connected_Status.EXBNE;
                                        }
                                        else {
                                            Log.d("GetMyMarketData", "JSON FAILED");
                                            cs_connecting = Connected_Status.FAILED;
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("GetMyMarketData","Error");
                                cs_connecting = Connected_Status.ERROR;
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("PlayerName", pd.getPlayerName());
                        return map;
                    }
                };
                ma.postQueue.add(stringRequest);
            }
        });
    }
}
