/*
 * A BaseScene subclass that only declares state: a current phase and edit mode, helper objects,
 * input flags, sprites and a text, none of which is assigned here.
 */
package isy.remilia.karisumai.mld;

import miroTo.AnalogStickClass;
import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Intint;
import miroTo.POS;
import miroTo.Print;

import android.view.KeyEvent;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class HouseScene  extends BaseScene {
    private POS padPower;
    /**
     * Nine phases; the phase field holds one of them, or null until it is set.
     */
    private enum PHASE {WAIT,MAIN,SETOBJ,ITEMSELECT,FITMODESELECT,LISTOBJECTS,TOOL,LISTTITLES,TUTORIAL}
    private enum EDITMODE {NEWSET,EDITING,REMILIA}
    private PHASE phase;
    private EDITMODE editmode;
    private BuildHouseClass bhc;
    private ItemListClass ilc;
    private TutorialClass ttc;
    private AnalogStickClass alsc;
    /**
     * Java starts all three flags as false.
     */
    private boolean isPadMode,isContinuousSet,hideEaseSet;
    /**
     * Both sprites, like every object field here, stay null until assigned.
     */
    private Sprite sp_objcur,sp_padCenter;
    private Sprite EditSpriteLink;
    private Text text_leftcontinuous;
    private BTTextSprite bt_easeset;

}
