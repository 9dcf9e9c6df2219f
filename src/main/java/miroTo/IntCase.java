/*
 * An integer counter that can clamp to optional bounds and can store its value through SPUtil
 * under savename.
 */
package miroTo;

public class IntCase {
	private String savename;
	private int val;
	private MultiSceneActivity malink;
	private int max;
	private int min;

	public int getVal() {
		return val;
	}

	public IntCase(MultiSceneActivity malink, String savename,int min,int max) {
		this.malink = malink;
		this.savename = savename;
		this.max = max;
		this.min = min;
	}

	/**
	 * set applies no bounds, so it can store a value outside min and max.
	 */
	public void set(int set,boolean isSave) {
		val = set;
		if (isSave) {
			SPUtil.getInstance(malink).save_common(val, savename);
		}
	}

	public void plus(int count,boolean isSave){
        	val += count;        	//count増やす
		// A max of -1 turns off the upper clamp. The same is true of min at the lower end.
		if(max != -1 && val > max){
			val = max;
		}
		if (isSave) {
			SPUtil.getInstance(malink).save_common(val, savename);
		}
	}

	public void minus(int count,boolean isSave){
		val -= count;
		if(min != -1 && val < min){
			val = min;
		}
		if (isSave) {
			SPUtil.getInstance(malink).save_common(val, savename);
		}
	}
}
