/*
 * Lists the kinds of event, each with a Japanese display label from getName. get turns a label
 * back into its constant, logging and returning null when no label matches.
 */
package isy.remilia.karisumai.mld;

import android.util.Log;

public enum ENUM_EVENTKIND {
	TALK {
		public String getName() {
			return "セリフ";
		}
	},
	REMILIA {
		public String getName() {
			return "レミ";
		}
	},
	SAKUYA {
		public String getName() {
			return "咲夜";
		}
	},
	CHOOSE{
		public String getName() {
			return "選択肢";
		}
	},
	DELTALK{
		public String getName() {
			return "セリフ消去";
		}
	},
	WAIT{
		public String getName() {
			return "タッチ待ち";
		}
	},
	JUMP{
		public String getName() {
			return "ジャンプ";
		}
	},
	END {
		public String getName() {
			return "終了";
		}
	},
	EXTRA {
		public String getName() {
			return "エクストラ";
		}
	},
	LABEL {
		public String getName() {
			return "ラベル";
		}
	};
	
	//文字列から、それに結びついてるENUMを取得する
	//ない場合はエラーログ
	public static ENUM_EVENTKIND get(String str) {
		// Matching is exact and case-sensitive, and the first match in declaration order wins. A
		// null str throws NullPointerException before any comparison.
		for(int i=0;i<ENUM_EVENTKIND.values().length;i++){
			if(str.equals(ENUM_EVENTKIND.values()[i].getName())){
				return ENUM_EVENTKIND.values()[i];
			}
		}
		Log.d("ae", "cant find "+str);
		// Callers must handle the null result.
		return null;
	}
	
	// 表記名
	public abstract String getName(); 
}
