/*
 * Pairs a string with an int, defaulting to empty and -1.
 */
package miroTo;

public class StringInt {
    public String s = "";
    public int num = -1;

    public StringInt(){}
    public StringInt(String s, int num){
        this.s=s;
        this.num=num;
    }
}
