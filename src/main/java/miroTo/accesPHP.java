/*
 * Sends HTTP requests to a remote PHP server through the activity's shared Volley queue, so
 * mainAct.postQueue must be set before any call. rereadVolley fetches JSON with a GET and logs
 * each record through ChangeListView. startVolley and updateData post fixed form fields and log
 * only success or failure. kensaku posts one fixed field, then parses the reply text as JSON and
 * logs it the same way. None of the methods return data or change app state; every result goes
 * only to the log.
 */
package miroTo;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method sends one request through the activity's Volley queue. Volley delivers the
 * responses on the main thread.
 */
public class accesPHP {
    /**
     * The null JSONObject sends the GET with no body; the cast selects the JSONObject constructor
     * overload over the String one.
     */
    public static void rereadVolley(final MultiSceneActivity mainAct){
        // リクエストキューを生成
        RequestQueue mQueue = mainAct.postQueue;
        // JSONObjectRequestを生成する
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, // GETリクエストを行う
                "http://gamedata.example/read.php", // サーバのURL
                (JSONObject) null, // リクエスト時に送信するJSONObject
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // レスポンスの処理
                        ChangeListView(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // エラーは無視する
                    }
                }
        );
        // リクエストキューにリクエストを追加
        mQueue.add(jsonObjectRequest);
    }

    // レスポンス(JSONObject)の内容をログに出力する
    private static void ChangeListView(JSONObject response){
        try {
            // "SQL_TEST"という名前のJSONArrayを取得
            Log.d("PHPA CLV",""+response);
            // The reply must hold an SQL_TEST array whose objects carry num and name. A missing
            // key throws JSONException, which is caught below, and records logged before it stay
            // logged.
            JSONArray jsArray =response.getJSONArray("SQL_TEST");
            // JSONArray を走査する
            for(int i=0; i<jsArray.length(); i++) {
                // JSONArrayから順にJSONObjectを取得
                JSONObject jsObject = jsArray.getJSONObject(i);
                // JSONObjectから"num"と"name"キーの値を取得してログに出力
                String kensaku = jsObject.getString("num")+" "+jsObject.get("name");
                // getString turns a numeric num into text and name is appended through its
                // toString, so an entry with num 3 and name a logs as 3 a.
                Log.d("PHPA CLV", kensaku);
            }
        } catch (JSONException e) {
            // Any parse failure ends the loop; the stack trace and a FAILED line are logged and
            // nothing is rethrown.
            e.printStackTrace();
            Log.d("PHPA CLV","FAILED");
        }
    }

    public static void startVolley(final MultiSceneActivity mainAct){
        RequestQueue queue = mainAct.postQueue;

        // URL
        final String url = "http://gamedata.example/edit.php";

        // A POST StringRequest sends the map from getParams as a form body; the reply text is only
        // logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, // POST
                url, // URL
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.d("PHPA SV","write ok!:"+response);
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("PHPA SV","write fail");
            }
        }) {
            // Volley calls this when it builds the request body; the values are fixed, so every
            // call posts the same two fields.
            @Override
            protected Map<String, String> getParams() {
                // ここでPOSTする値をつなげる
                Map<String, String> params = new HashMap<String, String>();
                params.put("FastText",  "555");
                params.put("SecondText",  "勇儀");
                return params;
            }
        };

        // 作成したリクエストを登録。これでリクエストされる。
        queue.add(stringRequest);
    }

    public static void kensaku(final MultiSceneActivity mainAct){
        RequestQueue queue = mainAct.postQueue;

        // URL
        final String url = "http://gamedata.example/kensaku.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, // POST
                url, // URL
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.d("PHPA ENSAKU","kensaku ok!:"+response);
                        // The reply text is parsed as a JSON object and logged through
                        // ChangeListView. A reply that is not valid JSON is dropped with no log
                        // beyond the raw line above.
                        try{
                            JSONObject jso=new JSONObject(response);
                            ChangeListView(jso);
                        }catch(Exception ex){

                        }
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("KENSAKU","write fail");
            }
        }) {
            // Posts a single fixed FastText field.
            @Override
            protected Map<String, String> getParams() {
                // ここでPOSTする値をつなげる
                Map<String, String> params = new HashMap<String, String>();
                params.put("FastText",  "うんこまん");
                return params;
            }
        };

        // 作成したリクエストを登録。これでリクエストされる。
        queue.add(stringRequest);
    }

    /**
     * Posts fixed FastText and SecondText values to a different endpoint than startVolley, logging
     * only success or failure.
     */
    public static void updateData(final MultiSceneActivity mainAct){
        final RequestQueue queue = mainAct.postQueue;

        // URL
        final String url = "http://gamedata.example/update.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, // POST
                url, // URL
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.d("PHPA UD","updated!:"+response);
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("PHPA UD","update fail");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FastText",  "999999");
                params.put("SecondText",  "神奈子");
                return params;
            }
        };

        // 作成したリクエストを登録。これでリクエストされる。
        queue.add(stringRequest);
    }
}
