/*
 * Mutable 2D float point; the array forms read only indices 0 and 1.
 */
package miroTo;

public class POS{
	public float x;
	public float y;

	public POS(float x, float y){
		this.x = x;
		this.y = y;
	}
	//配列も対応してあげるわ
	public POS(float pos[]){
		this.x = pos[0];
		this.y = pos[1];
	}
	public POS(){
		x = 0;
		y = 0;
	}
	public void set(float x, float y){
		this.x = x;
		this.y = y;
	}
	public void set(float pos[]){
		this.x = pos[0];
		this.y = pos[1];
	}
	public void set(POS pos){
		this.x = pos.x;
		this.y = pos.y;
	}
	/**
	 * Copies x and y from an Intint into the float fields.
	 */
	public POS(Intint intint){
		this.x = intint.x;
		this.y = intint.y;
	}
}
