/*
 * Each constant pairs a font file name with a point size. The two files are each used at two
 * sizes.
 */
package miroTo;

public enum FONTS {
	FONT_R20{
		@Override
		public String getFontName(){
			return "keifont.ttf";
		}

		@Override
		public int getFontSize(){
			return 20;
		}
	},
	FONT_R25{
		@Override
		public String getFontName(){
			return "keifont.ttf";
		}

		@Override
		public int getFontSize(){
			return 25;
		}
	},
	FONT_M25{
		@Override
		public String getFontName(){
			return "memoir.otf";
		}

		@Override
		public int getFontSize(){
			return 25;
		}
	},
	FONT_M30{
		@Override
		public String getFontName(){
			return "memoir.otf";
		}

		@Override
		public int getFontSize(){
			return 30;
		}
	};
	/**
	 * Every constant overrides both methods, so callers can read the name and size from any value.
	 */
	public abstract String getFontName();
	public abstract int getFontSize();
}
