/*
 * Holds one house record received online as plain public fields. It is blanked by reset(), filled
 * field by field from another instance with copy(), and stored with save(). The constructor calls
 * reset(), so no field starts out null.
 */
package isy.remilia.karisumai.mld;

import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

/**
 * オンラインから受け取った家データを一時的に溜めておくクラス
 */
public class ReceiveHouseData {
    public String PlayerName;
    public String HouseName;
    public int PraiseCount;
    public String LastDate;
    public String LastVersion;
    public int BackGround;
    public boolean IsLighting;
    public String RemiliaData;
    public String HouseData;

    public ReceiveHouseData() {
        reset();
    }

    public void reset() {
        this.PlayerName = "";
        this.HouseName = "";
        this.PraiseCount = 0;
        this.LastDate = "";
        this.LastVersion = "";
        this.BackGround = 0;
        // IsLighting is the only field reset to a non-empty, non-zero value.
        this.IsLighting = true;
        this.RemiliaData = "";
        this.HouseData = "";
    }
    /**
     * Copies each of the nine fields. They are all Strings, ints or booleans, so the two instances
     * share no mutable state afterwards.
     */
    public void copy(ReceiveHouseData _rhd) {
        this.PlayerName = _rhd.PlayerName;
        this.HouseName = _rhd.HouseName;
        this.PraiseCount = _rhd.PraiseCount;
        this.LastDate = _rhd.LastDate;
        this.LastVersion = _rhd.LastVersion;
        this.BackGround = _rhd.BackGround;
        this.IsLighting = _rhd.IsLighting;
        this.RemiliaData = _rhd.RemiliaData;
        this.HouseData = _rhd.HouseData;
    }

    /**
     * Saves every field under "tmpRHD_" plus the field's own name, getting the SPUtil instance
     * again for each call.
     */
    public void save(MultiSceneActivity ma) {
        SPUtil.getInstance(ma).save_common(PlayerName, "tmpRHD_PlayerName");
        SPUtil.getInstance(ma).save_common(HouseName, "tmpRHD_HouseName");
        SPUtil.getInstance(ma).save_common(PraiseCount, "tmpRHD_PraiseCount");
        SPUtil.getInstance(ma).save_common(LastDate, "tmpRHD_LastDate");
        SPUtil.getInstance(ma).save_common(LastVersion, "tmpRHD_LastVersion");
        SPUtil.getInstance(ma).save_common(BackGround, "tmpRHD_BackGround");
        SPUtil.getInstance(ma).save_common(IsLighting, "tmpRHD_IsLighting");
        SPUtil.getInstance(ma).save_common(RemiliaData, "tmpRHD_RemiliaData");
        SPUtil.getInstance(ma).save_common(HouseData, "tmpRHD_HouseData");
    }
}
