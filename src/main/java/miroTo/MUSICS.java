/*
 * Background music tracks, each giving its asset name through getName.
 */
package miroTo;

public enum MUSICS{
	TITLE(){
		@Override
		public String getName() {
			return "bgm_title";}
	},
	CAMP(){
		@Override
		public String getName() {
			return "bgm_Normal1";}
	}

	;
	public abstract String getName();
}
