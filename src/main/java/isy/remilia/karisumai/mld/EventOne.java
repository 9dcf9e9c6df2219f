/*
 * Holds one event step: its kind, its text fields, an optional label, and up to three choices.
 * Each choice is a text and a jump target with the same index.
 */
package isy.remilia.karisumai.mld;

public class EventOne {

	public String[] choices_text = new String[3];
	public String[] choices_jump = new String[3];
	public String label = "";
	
	public ENUM_EVENTKIND kind = null;
	public String talks = "";
	public String balloon = "";
	public String changeNum = "";
	
	public int tval;
	public String tstr;
	
	/**
	 * Every choice slot and string starts as "", so readers can test for emptiness without null
	 * checks.
	 */
	public EventOne(){
		for(int i=0;i<choices_text.length;i++){
			choices_text[i] = "";
			choices_jump[i] = "";
		}
		tval = 0;
		tstr = "";
	}
}
