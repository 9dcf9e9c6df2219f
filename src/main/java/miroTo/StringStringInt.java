/*
 * Holds two strings and an int; the default constructor uses empty strings and -1.
 */
package miroTo;

public class StringStringInt {
    public String[] s=new String[2];
    public int num;

    public StringStringInt(){
        s[0]="";
        s[1]="";
        num=-1;
    }
    public StringStringInt(String s1,String s2, int num){
        s[0]=s1;
        s[1]=s2;
        this.num=num;
    }
}
