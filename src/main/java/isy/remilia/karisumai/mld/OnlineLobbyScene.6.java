/*
 * Holds the state of an online lobby scene built on BaseScene: temporary strings, a random-search
 * flag, two selection indexes and a connection status.
 */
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
    private String tmpName;
    private String tmpPasscode;
    /**
     * Has no initializer, so it starts as false.
     */
    private boolean isRandomHouseSearch;
    private String hsnname;
    /**
     * Both selection ints start at 0 because neither has an initializer.
     */
    private int selectRegistHouseName;
    private int selectDeleteHouseName;
    /**
     * Starts as null until something assigns it.
     */
    private Connected_Status cs_connecting;

}
