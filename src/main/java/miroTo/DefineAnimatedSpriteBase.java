/*
 * Holds a TextureCode together with a pair of counts, defaulting to 1 by 1.
 */
package miroTo;

public class DefineAnimatedSpriteBase {
	public TextureCode mytc = null;
	public Intint num;

	public DefineAnimatedSpriteBase(){	//最低限のサイズ・定義を生成
		this.mytc = new TextureCode();
		this.num = new Intint(1,1);
	}
	public DefineAnimatedSpriteBase(String name,String assetPath,Intint num){
		this.mytc = new TextureCode(name,assetPath);
		// A new Intint is built from num's fields, so later changes to the caller's object don't
		// reach this one.
		this.num = new Intint(num.x,num.y);
	}
}
