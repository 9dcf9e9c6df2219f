/*
 * Describes one item placed in a room: its ID, layer, position as an Intint, facing, the Sprite
 * drawn for it and a dtbNum. The constructor calls reset(), which creates the pos object, and both
 * setPos and copy write into that object through pos.set.
 */
package isy.remilia.karisumai.mld;

import miroTo.Intint;

import org.andengine.entity.sprite.Sprite;

/**
 * 部屋に置かれているアイテムのデータクラス
 */
public class SetObjectClass {

    /** アイテムID */
    private String ID;
    /** レイヤー */
    private int layer;
    /** 座標 */
    private Intint pos;
    private Sprite mysp;
    /**
     * reset() sets this to -1.
     */
    private int dtbNum;
    private boolean dirRight;


    public String getID() {
        return ID;
    }

    public void setID(String _id) {
        ID = _id;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int _l) {
        layer = _l;
    }

    public boolean isDirRight() {
        return dirRight;
    }

    public void setDirRight(boolean dirRight) {
        this.dirRight = dirRight;
    }

    public Intint getPos() {
        return pos;
    }

    public void setPos(Intint _int) {
        // Writes through pos.set into the Intint this object already holds, rather than storing
        // the argument's reference.
        pos.set(_int);
    }

    public Sprite getMysp() {
        return mysp;
    }

    public void setMysp(Sprite mysp) {
        this.mysp = mysp;
    }

    public int getDtbNum() {
        return dtbNum;
    }

    public void setDtbNum(int dtbNum) {
        this.dtbNum = dtbNum;
    }

    public SetObjectClass() {
        // Needed before setPos or copy can run, because pos is only created in reset() and would
        // otherwise be null.
        reset();
    }

    public void copy(SetObjectClass _soc) {
        this.ID = _soc.ID;
        this.layer = _soc.layer;
        // Position values go through pos.set, while mysp keeps the same Sprite reference, so both
        // objects refer to one Sprite.
        this.pos.set(_soc.pos);
        this.mysp = _soc.mysp;
        this.dtbNum = _soc.dtbNum;
        this.dirRight = _soc.dirRight;
    }

    public void reset() {
        this.ID = "";
        this.layer = 0;
        // A new Intint is created here, so an Intint obtained earlier from getPos is no longer
        // linked to this object.
        this.pos = new Intint(0,0);
        this.mysp = null;
        this.dtbNum = -1;
        this.dirRight = false;
    }
}
