/*
 * Holds the state of a BaseScene subclass: a parallax background with an int counter, a current
 * PHASE value, one Connected_Status, eight CONNECTWAIT fields, three BTTextSprite and Text pairs,
 * two Entity containers, a four-slot button array and a few scalars. Every field except the array
 * starts at its Java default of null, 0 or false.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.SOUNDS;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

public class OnlineLobbyScene extends BaseScene {
    private int count_plb;
    private ParallaxBackground plb;
    private PHASE phase;
    private Connected_Status cs_connecting;
    private BTTextSprite bt_registerResult;
    private Text text_registerResult;
    private BTTextSprite bt_reconnect_passcodeResult;
    private Text text_reconnect_passcodeResult;
    private BTTextSprite bt_reconnect_restoreResult;
    private Text text_reconnect_restoreResult;
    private CONNECTWAIT cw_myhouse;
    private CONNECTWAIT cw_houseRegist;
    private CONNECTWAIT cw_houseDelete;
    private boolean isRandomHouseSearch;
    private CONNECTWAIT cw_houseSearch;
    private Entity sheet_anotherHouses;
    /**
     * The array gets four slots at construction, each null until a sprite is stored, so only
     * indices 0 to 3 are valid.
     */
    private BTTextSprite[] bt_anotherHouses = new BTTextSprite[4];
    private CONNECTWAIT cw_market_get;
    private Entity sheet_market_main;
    private int selShelf;
    private CONNECTWAIT cw_marketExhibit;
    private CONNECTWAIT cw_marketDelete;
    private CONNECTWAIT cw_marketSales;
    private CONNECTWAIT cw_versionCheck;
    private String tmpName;
    private int sellPrice;


}
