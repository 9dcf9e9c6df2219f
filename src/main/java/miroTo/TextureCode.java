/*
 * Pairs a name with a code string, both empty unless given.
 */
package miroTo;

public class TextureCode {
    public String name="";
    public String code="";

    public TextureCode(){}

    public TextureCode(String name, String code){
        this.name=name;
        this.code=code;
    }
}
