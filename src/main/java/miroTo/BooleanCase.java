/*
 * Wraps one boolean that starts false; set updates it and, when save is true, passes it with
 * savename to SPUtil's save_common.
 */
package miroTo;

public class BooleanCase{
	public boolean getVal() {
		return val;
	}
	//プレイヤーが勝手に書き換える変数
	public BooleanCase(MultiSceneActivity malink, String savename){
		this.malink=malink;
		this.savename=savename;
		val=false;
	}
	private String savename;
	private MultiSceneActivity malink;
	private boolean val;

	public void set(boolean b, boolean save){
		val=b;
		if(save){
			SPUtil.getInstance(malink).save_common(val, savename);
		}
	}
}
