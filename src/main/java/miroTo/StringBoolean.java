/*
 * Pairs a string with a boolean, defaulting to empty and false.
 */
package miroTo;

public class StringBoolean{
    public String s = "";
    public boolean b = false;

    public StringBoolean(){}
    public StringBoolean(String s, boolean v){
        this.s=s;
        this.b=v;
    }
}
