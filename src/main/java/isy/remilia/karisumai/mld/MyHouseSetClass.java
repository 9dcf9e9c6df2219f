/*
 * Holds the layout of one numbered house: five title parts, a background number, Remilia's layer,
 * position, facing and animation, a light flag and up to 200 placed-object slots. Each setter
 * updates the field and, when save is true, writes it through SPUtil under a key ending in
 * MyNumber, so each house keeps its own stored values.
 */
package isy.remilia.karisumai.mld;

import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

public class MyHouseSetClass {
    /**
     * Suffix in every saved key; changing it with setMyNumber makes later saves go to another
     * house's keys without rewriting existing ones.
     */
    private int MyNumber;
    private MultiSceneActivity malink;

    private String[] titleParts=new String[5];
    private int backgroundNumber;

    private int remilia_layer;
    private Intint remilia_pos;
    private int remilia_animeNum;
    private boolean remilia_dirRight;

    /**
     * Every slot is filled with an object in the constructor, so slots are never null; a slot
     * counts as free when its ID is empty.
     */
    private SetObjectClass[] soc=new SetObjectClass[200];  //200まで置けるよ

    private boolean admitLight; //採光

    public int getMyNumber() {
        return MyNumber;
    }

    public void setMyNumber(int myNumber) {
        MyNumber = myNumber;
    }

    public MyHouseSetClass(MultiSceneActivity malink, int num){
        this.MyNumber=num;
        this.malink=malink;

        // Starting with empty strings makes getHouseName return an empty name instead of text such
        // as "null".
        for(int c=0;c<titleParts.length;c++)titleParts[c]="";
        remilia_layer=9;
        remilia_pos=new Intint(450,420);
        remilia_animeNum=0;
        remilia_dirRight=false;

        for(int c=0;c<soc.length;c++){
            soc[c]=new SetObjectClass();
        }
        admitLight=true;

    }

    public String[] getTitleParts() {
        // The internal array is returned, so changes made through it are not saved.
        return titleParts;
    }
    public void setTitleParts(String set, int num, boolean save) {
        // num must be 0..4, or the array index throws.
        this.titleParts[num] = set;

        if(save)SPUtil.getInstance(malink).save_common(titleParts[num], "titleParts_"+MyNumber+"_"+num);

    }
    public String getHouseName() {
        String val="";
        // Joins the parts in order; parts "a", "b" and three empty ones give "ab".
        for(int c=0;c<titleParts.length;c++){
            val+=titleParts[c];
        }
        return val;
    }

    public int getBackgroundNumber() {
        return backgroundNumber;
    }
    public void setBackgroundNumber(int backgroundNumber, boolean save) {
        this.backgroundNumber = backgroundNumber;

        if(save)SPUtil.getInstance(malink).save_common(this.backgroundNumber, "backgroundNumber_"+MyNumber);
    }

    public int getRemilia_layer() {
        return remilia_layer;
    }
    public void setRemilia_layer(int remilia_layer, boolean save) {
        this.remilia_layer = remilia_layer;

        if(save)SPUtil.getInstance(malink).save_common(this.remilia_layer, "remilia_layer_"+MyNumber);
    }

    public Intint getRemilia_pos() {
        return remilia_pos;
    }
    public void setRemilia_pos(Intint remilia_pos,boolean save) {
        // The existing remilia_pos object is updated through set instead of the reference being
        // replaced.
        this.remilia_pos.set(remilia_pos);

        if(save){
            SPUtil.getInstance(malink).save_common(this.remilia_pos.x, "remilia_pos_x_"+MyNumber);
            SPUtil.getInstance(malink).save_common(this.remilia_pos.y, "remilia_pos_y_"+MyNumber);
        }
    }

    public boolean isRemilia_dirRight() {
        return remilia_dirRight;
    }
    public void setRemilia_dirRight(boolean remilia_dirRight, boolean save) {
        this.remilia_dirRight = remilia_dirRight;

        if(save)SPUtil.getInstance(malink).save_common(this.remilia_dirRight, "remilia_dirRight_"+MyNumber);
    }

    public int getRemilia_animeNum() {
        return remilia_animeNum;
    }
    public void setRemilia_animeNum(int remilia_animeNum,boolean save) {
        this.remilia_animeNum = remilia_animeNum;
        if(save)SPUtil.getInstance(malink).save_common(this.remilia_animeNum, "remilia_animeNum_"+MyNumber);
    }

    public SetObjectClass[] getSoc() {
        return soc;
    }
    /**
     * Puts the object into the first slot whose ID is empty. For example, in house 3 with slots 0
     * and 1 taken, it goes into slot 2 and is saved under keys such as "soc_3_2_ID". When all 200
     * slots are taken, the object is dropped without notice.
     */
    public void setSoc(SetObjectClass soc, boolean save) {
        for(int c=0;c<this.soc.length;c++){
            if(this.soc[c].getID().isEmpty()){  //空きスロットに置く
                this.soc[c].copy(soc);
                if(save){
                    SPUtil.getInstance(malink).save_common(this.soc[c].getID(), "soc_"+MyNumber+"_"+c+"_ID");
                    SPUtil.getInstance(malink).save_common(this.soc[c].getLayer(), "soc_"+MyNumber+"_"+c+"_layer");
                    SPUtil.getInstance(malink).save_common(this.soc[c].getPos().x, "soc_"+MyNumber+"_"+c+"_x");
                    SPUtil.getInstance(malink).save_common(this.soc[c].getPos().y, "soc_"+MyNumber+"_"+c+"_y");
                    SPUtil.getInstance(malink).save_common(this.soc[c].isDirRight(), "soc_"+MyNumber+"_"+c+"_isDirRight");
                }
                return;
            }
        }

    }

    public void setSoc(SetObjectClass soc, int subject, boolean save) {
        // Overwrites the given slot whether or not it is occupied; subject must be 0..199.
        this.soc[subject].copy(soc);
        if(save){
            SPUtil.getInstance(malink).save_common(this.soc[subject].getID(), "soc_"+MyNumber+"_"+subject+"_ID");
            SPUtil.getInstance(malink).save_common(this.soc[subject].getLayer(), "soc_"+MyNumber+"_"+subject+"_layer");
            SPUtil.getInstance(malink).save_common(this.soc[subject].getPos().x, "soc_"+MyNumber+"_"+subject+"_x");
            SPUtil.getInstance(malink).save_common(this.soc[subject].getPos().y, "soc_"+MyNumber+"_"+subject+"_y");
            SPUtil.getInstance(malink).save_common(this.soc[subject].isDirRight(), "soc_"+MyNumber+"_"+subject+"_isDirRight");
        }
    }

    public void setReset_soc(int num,boolean save){
        // The slot is reset and the reset values are then saved, so the stored slot reads as free
        // on the next load.
        soc[num].reset();
        if(save){
            SPUtil.getInstance(malink).save_common(this.soc[num].getID(), "soc_"+MyNumber+"_"+num+"_ID");
            SPUtil.getInstance(malink).save_common(this.soc[num].getLayer(), "soc_"+MyNumber+"_"+num+"_layer");
            SPUtil.getInstance(malink).save_common(this.soc[num].getPos().x, "soc_"+MyNumber+"_"+num+"_x");
            SPUtil.getInstance(malink).save_common(this.soc[num].getPos().y, "soc_"+MyNumber+"_"+num+"_y");
            SPUtil.getInstance(malink).save_common(this.soc[num].isDirRight(), "soc_"+MyNumber+"_"+num+"_isDirRight");
        }
    }

    public boolean isAdmitLight() {
        return admitLight;
    }
    public void setAdmitLight(boolean admitLight, boolean save) {
        this.admitLight = admitLight;
        if(save)SPUtil.getInstance(malink).save_common(this.admitLight, "admitLight_"+MyNumber);
    }
}
