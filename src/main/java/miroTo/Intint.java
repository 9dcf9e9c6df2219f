/*
 * A mutable pair of ints; the no-argument constructor sets both to 0.
 */
package miroTo;

public class Intint {
	public int x,y;
	public Intint(){
		this.x = 0;
		this.y = 0;
	}
	public Intint(int x,int y){
		this.x = x;
		this.y = y;
	}

	public void set(Intint a){
		this.x = a.x;
		this.y = a.y;
	}

	public void set(int x,int y){
		this.x = x;
		this.y = y;
	}

}
