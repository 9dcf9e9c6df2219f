/*
 * Declares a BaseScene subclass that holds name, passcode, connection, phase and market fields,
 * plus an enum whose constants each build a DefineAnimatedSpriteBase from a key, an asset path and
 * an Intint.
 */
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

    /**
     * The array is fixed at five slots, and each slot is null until assigned, so readers must
     * check for null.
     */
    private ReceiveMarketData[] rmd_sales = new ReceiveMarketData[5];

    /**
     * Each constant overrides getDas, so every call builds a new DefineAnimatedSpriteBase rather
     * than returning a shared one.
     */
    private enum TLTXS{
        bt_middle_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                // The key string repeats the constant's name by hand, so renaming one does not
                // rename the other.
                return new DefineAnimatedSpriteBase("bt_middle_set","common/bt_middle_set",new Intint(2,3));
            }
        },
        bt_mini_set{
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_mini_set","common/bt_mini_set",new Intint(3,2));
            }
        };

        /**
         * Because this method is abstract, any new constant must supply its own getDas body or the
         * enum will not compile.
         */
        public abstract DefineAnimatedSpriteBase getDas();
    }

}
