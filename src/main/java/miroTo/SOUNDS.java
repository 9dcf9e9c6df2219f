/*
 * Sound effect identifiers; each constant overrides getName to return its asset name. The names
 * are case-sensitive strings that do not always follow the constant names, e.g. PHONECALL gives
 * "phoneCall" and CARA gives "carA", so name() cannot stand in for getName().
 */
package miroTo;

//効果音全部です
public enum SOUNDS{
	/**
	 * Each constant body returns a fixed name; a new sound needs its own body.
	 */
	CANCEL(){
		@Override
		public String getName() {
			return "cancel";}
	},CUR(){
		@Override
		public String getName() {
			return "cur";}
	},DECIDE(){
		@Override
		public String getName() {
			return "decide";}
	},PRESS(){
		@Override
		public String getName() {
			return "press";}
	},BUY(){
		@Override
		public String getName() {
			return "buy";}
	},PON(){
		@Override
		public String getName() {
			return "pon";}
	},CHOOSE(){
		@Override
		public String getName() {
			return "choose";}
	},PHONECALL(){
		@Override
		public String getName() {
			return "phoneCall";}
	},PHONERECEIVE(){
		@Override
		public String getName() {
			return "phoneReceive";}
	},PHONEEND(){
		@Override
		public String getName() {
			return "phoneEnd";}
	},PHONEPUT(){
		@Override
		public String getName() {
			return "phonePut";}
	},SWING(){
		@Override
		public String getName() {
			return "swing";}
	},DODON(){
		@Override
		public String getName() {
			return "dodon";}
	},FUE(){
		@Override
		public String getName() {
			return "fue";}
	},FUESTART(){
		@Override
		public String getName() {
			return "fuestart";}
	},SEIKAI(){
		@Override
		public String getName() {
			return "seikai";}
	},BUZZER(){
		@Override
		public String getName() {
			return "buzzer";}
	},SHUTTER(){
		@Override
		public String getName() {
			return "shutter";}
	},HARETSU(){
		@Override
		public String getName() {
			return "haretsu";}
	},KIRARI(){
		@Override
		public String getName() {
			return "kirari";}
	},MUSI(){
		@Override
		public String getName() {
			return "musi";}
	},CARA(){
		// Mixed case is kept exactly as written, matching CARB's "carB".
		@Override
		public String getName() {
			return "carA";}
	},CARB(){
		@Override
		public String getName() {
			return "carB";}
	},OTAKARA(){
		@Override
		public String getName() {
			return "otakara";}
	},PUT(){
		@Override
		public String getName() {
			return "put";}
	},HOMERU(){
		@Override
		public String getName() {
			return "homeru";}
	}
	;

	/**
	 * Abstract, so every constant has to override it or the enum fails to compile.
	 */
	public abstract String getName();
}
