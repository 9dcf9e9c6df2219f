/*
 * Pairs a string with an Intint point; the no-argument constructor sets both coordinates to -1.
 */
package miroTo;

public class StringIntInt {
    public String s = "";
    public Intint num;

    public StringIntInt(){
        num=new Intint();
        num.x=-1;
        num.y=-1;
    }

    public StringIntInt(String s, int nx, int ny){
        this.s=s;
        num=new Intint();
        num.x=nx;
        num.y=ny;
    }
}
