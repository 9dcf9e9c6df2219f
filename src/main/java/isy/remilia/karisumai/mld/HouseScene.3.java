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
    private enum PHASE {WAIT,MAIN,SETOBJ,ITEMSELECT,FITMODESELECT,LISTOBJECTS,TOOL,LISTTITLES,TUTORIAL}
    private enum EDITMODE {NEWSET,EDITING,REMILIA}
    private PHASE phase;
    private EDITMODE editmode;
    private BuildHouseClass bhc;
    private ItemListClass ilc;
    private TutorialClass ttc;
    private AnalogStickClass alsc;
    private boolean isPadMode,isContinuousSet,hideEaseSet;
    private Sprite sp_objcur,sp_padCenter;
    private Sprite EditSpriteLink;
    private Text text_leftcontinuous;
    private BTTextSprite bt_easeset;

    @Override
    public void plusLoadContents() {
        ilc = new ItemListClass(this,null);
        bhc = new BuildHouseClass(this);
        alsc = new AnalogStickClass(this);
        ttc = new TutorialClass(this);
        if(gd.bzm.getState() != 1)gd.bzm.prepareBGM(R.raw.remikari_theme);
    }
    @Override
    public void plusEndSceneRelease() {
        print("endscene");
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key down ends the game; false is returned for every key.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)ma.GameFinish();
        return false;
    }
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        bhc.update();
        if(phase == PHASE.SETOBJ){
            if(isPadMode){
                // Moves by the stick reading times 7 per update, not scaled by pSecondsElapsed, so
                // speed follows the frame rate; padPower.x of 0.5 gives 3.5 px per update.
                sp_padCenter.setPosition(sp_padCenter.getX()+(padPower.x * 7),sp_padCenter.getY() + (padPower.y * 7));
                // keep the pad cursor's center inside the 1000x520 field
                if(((sp_padCenter.getX()+(sp_padCenter.getWidth()/2)< 0)))sp_padCenter.setX(-sp_padCenter.getWidth()/2);
                if(((sp_padCenter.getX()+(sp_padCenter.getWidth()/2) > 1000)))sp_padCenter.setX(1000-sp_padCenter.getWidth()/2);
                if((sp_padCenter.getY()+(sp_padCenter.getHeight()/2) < 0))sp_padCenter.setY(-sp_padCenter.getHeight()/2);
                if((sp_padCenter.getY()+(sp_padCenter.getHeight()/2) > 520))sp_padCenter.setY(520-sp_padCenter.getHeight()/2);
                // Runs after the clamps so the object is placed at the clamped center, never
                // outside the field.
                adjustObject(new Intint((int) (sp_padCenter.getX()+(sp_padCenter.getWidth()/2)),(int) (sp_padCenter.getY()+(sp_padCenter.getHeight()/2))));
                Print.print("PP:"+padPower.x+" "+padPower.y);
            }
            if(!sp_objcur.isVisible())sp_objcur.setVisible(true);
            if(!text_leftcontinuous.isVisible() && isContinuousSet && editmode==EDITMODE.NEWSET )text_leftcontinuous.setVisible(true);
            if(editmode!=EDITMODE.NEWSET && text_leftcontinuous.isVisible())text_leftcontinuous.setVisible(false);
            if(isPadMode && !sp_padCenter.isVisible())sp_padCenter.setVisible(true);
            if(EditSpriteLink != null){
                // Centers the cursor on the sprite being edited; with no linked sprite the cursor
                // and overlays keep their last positions.
                sp_objcur.setPosition(EditSpriteLink.getX() + (EditSpriteLink.getWidth()/2) - (sp_objcur.getWidth()/2),EditSpriteLink.getY() + (EditSpriteLink.getHeight()/2) - (sp_objcur.getHeight()/2));
                text_leftcontinuous.setPosition(sp_objcur.getX()+60,sp_objcur.getY()-20);
                // When the label's right edge would reach x 1000, it flips to the left of the
                // cursor.
                if(text_leftcontinuous.getX()+text_leftcontinuous.getWidth() >= 1000){
                    text_leftcontinuous.setX(sp_objcur.getX() - text_leftcontinuous.getWidth());
                }
                if(text_leftcontinuous.getY() < 0)text_leftcontinuous.setY(0);
                // The ease-set button shows only for touch input during continuous new placement,
                // and not while hideEaseSet is true.
                if(!isPadMode&&isContinuousSet && editmode==EDITMODE.NEWSET && !hideEaseSet){
                    if(!bt_easeset.isVisible())bt_easeset.setVisible(true);
                    bt_easeset.setPosition(sp_objcur.getX()+50,sp_objcur.getY()+sp_objcur.getHeight()-10);
                    if(bt_easeset.getX()+bt_easeset.getWidth() >= 1000) {
                        bt_easeset.setX(sp_objcur.getX() - bt_easeset.getWidth());
                    }
                    // Keeps the button's bottom edge above y 520.
                    if(bt_easeset.getY()+bt_easeset.getHeight() >= 520) {
                        bt_easeset.setY(520-bt_easeset.getHeight());
                    }
                }else if(bt_easeset.isVisible())bt_easeset.setVisible(false);
            }
        }else{
            // Outside SETOBJ every placement overlay is hidden.
            if(sp_objcur.isVisible())sp_objcur.setVisible(false);
            if(text_leftcontinuous.isVisible())text_leftcontinuous.setVisible(false);
            if(sp_padCenter.isVisible())sp_padCenter.setVisible(false);
            if(bt_easeset.isVisible())bt_easeset.setVisible(false);
        }
        batchDetLoop();
    }

}
