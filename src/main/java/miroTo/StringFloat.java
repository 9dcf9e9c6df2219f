/*
 * Pairs a string with a float, defaulting to empty and -1.
 */
package miroTo;

public class StringFloat {
    public String s = "";
    public float num = -1;

    public StringFloat(){}

    public StringFloat(String s, float num){
        this.s=s;
        this.num=num;
    }
}
