/*
 * Holds a string ID and a grid flag, empty and false by default.
 */
package isy.remilia.karisumai.mld;

public class UDClass {
	public String ID;
	public boolean isGrid;
	
	public UDClass() {
		ID = "";
		isGrid = false;
	}
	public UDClass(String id,boolean isGrid){
		this.ID = id;
		this.isGrid = isGrid;
	}

}
