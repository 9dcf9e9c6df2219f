/*
 * Holds two strings in a two-element array, both empty by default.
 */
package miroTo;

public class StringString {
    public String[] s=new String[2];

    public StringString(){
        s[0]="";
        s[1]="";
    }
    public StringString(String s1,String s2){
        s[0]=s1;
        s[1]=s2;
    }
}
