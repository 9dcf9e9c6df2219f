/*
 * Names each tutorial with a lowercase key from getName. The keys are written by hand rather than
 * derived from the constant names: HOUSER_SETOBJ gives "house_setobj" and HOUSER_TOOL_RESET gives
 * "house_reset". Any stored key must therefore be matched against getName, not name().
 */
package isy.remilia.karisumai.mld;

public enum ENUM_TUTORIAL{
	
	MAIN {
		public String getName() {
			return "main";
		}
	},
	MINIGAME {
		public String getName() {
			return "minigame";
		}
	},
	HOUSE_MAIN {
		public String getName() {
			return "house_main";
		}
	},
	HOUSE_ITEMS {
		public String getName() {
			return "house_items";
		}
	},
	HOUSER_SETOBJ {
		public String getName() {
			return "house_setobj";
		}
	},
	HOUSER_LISTOBJ {
		public String getName() {
			return "house_listobj";
		}
	},
	HOUSER_EDITOBJ {
		public String getName() {
			return "house_editobj";
		}
	},
	HOUSER_REMILIA {
		public String getName() {
			return "house_remilia";
		}
	},
	HOUSER_TOOL {
		public String getName() {
			return "house_tool";
		}
	},
	/**
	 * This key leaves out "tool", unlike the constant's name.
	 */
	HOUSER_TOOL_RESET {
		public String getName() {
			return "house_reset";
		}
	},
	HOUSER_TOOL_HOUSECHANGE {
		public String getName() {
			return "house_housechange";
		}
	},
	HOUSER_TOOL_HOUSENAME {
		public String getName() {
			return "house_housename";
		}
	},
	HOUSER_TOOL_BACKGROUND {
		public String getName() {
			return "house_background";
		}
	},
	ONLINE {
		public String getName() {
			return "online";
		}
	},
	BROWS {
		public String getName() {
			return "brows";
		}
	};
	
	/**
	 * Each constant returns a distinct key, so a key identifies exactly one tutorial.
	 */
	public abstract String getName();
}
