/*
 * Holds three strings in a fixed array, all empty by default.
 */
package miroTo;

public class StringThree {
    public String[] s=new String[3];

    public StringThree(){
        s[0]="";
        s[1]="";
        s[2]="";
    }

    public StringThree(String s1, String s2, String s3){
        s[0]=s1;
        s[1]=s2;
        s[2]=s3;
    }
}
