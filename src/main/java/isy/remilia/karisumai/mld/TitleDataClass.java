/*
 * Holds one title entry: a name, an aiueo string and a KIND, defaulting to empty strings and
 * JINBUTSU. The kind is set from its Japanese label.
 */
package isy.remilia.karisumai.mld;

public class TitleDataClass {
	// メンバー変数の定義
	private String titlename;
	private String aiueo;
	private KIND kind;

	// コンストラクタ
	public TitleDataClass(){
		titlename = "";
		aiueo = "";
		kind = KIND.JINBUTSU;
	}

	// ゲッター
	public String getTitlename() {
		return titlename;
	}
	public String getAiueo() {
		return aiueo;
	}
	public KIND getKind() {
		return kind;
	}
	
	// セッター
	public void setTitlename(String s) {
		titlename = s;
	}
	public void setAiueo(String s) {
		aiueo = s;
	}
	public void setKind(String s) {
		kind = KIND.get(s);
	}
	
	public enum KIND {
		JINBUTSU("人物"),
		TATEMONO("建物"),
		HEYA("部屋"),
		TSUNAGI("つなぎ"),
		YOUSU("様子"),
		SONOTA("その他");
		
		private KIND(String s){name = s;}
		public String getName() {return name;}
		private String name;
		/**
		 * Compares n with each label in declaration order. It returns null when none match, which
		 * leaves setKind storing null, and a null n throws NullPointerException.
		 */
		public static KIND get(String n)
		{
			KIND re = null;
			for(int i = 0; i < values().length; ++i)
				if(n.equals(values()[i].getName()))
				{
					re = values()[i];
					break;
				}
			return re;
		}
	}
	
}
