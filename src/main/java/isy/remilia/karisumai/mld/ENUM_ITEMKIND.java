/*
 * Lists the categories of item, each with a Japanese label from getName. GameData.readItemsData
 * uses get to turn an item's kind column into a constant.
 */
package isy.remilia.karisumai.mld;

public enum ENUM_ITEMKIND {

	BLOCK {
		public String getName() {
			return "ブロック";
		}
	},
	KENZAI {
		public String getName() {
			return "建材";
		}
	},
	KABEGAMI {
		public String getName() {
			return "壁紙";
		}
	},
	KAGU {
		public String getName() {
			return "家具";
		}
	},
	KADEN {
		public String getName() {
			return "家電";
		}
	},
	INTERIOR {
		public String getName() {
			return "インテリア";
		}
	};
	
	/**
	 * Returns the first constant whose label equals str, or null with no log. A null str throws
	 * NullPointerException.
	 */
	public static ENUM_ITEMKIND get(String str) {
		for(int i=0;i<ENUM_ITEMKIND.values().length;i++){
			if(str.equals(ENUM_ITEMKIND.values()[i].getName())){
				return ENUM_ITEMKIND.values()[i];
			}
		}
		return null;
	}
	
	public abstract String getName();
}
