/*
 * Holds one item's master data: display names, an ID, a sale category, price, description, kind, a
 * flag named chicket, and light-emitting settings. BuildHouseClass looks these records up by ID
 * and reads the kind to decide on wall shadows and the light fields to place a glow sprite.
 */
package isy.remilia.karisumai.mld;

import miroTo.Intint;

import org.andengine.util.color.Color;

public class BaseObjectClass {
//マスターデータベースを作るためのクラス


	//名称
	private String name = "";

	private String name_jp = "";

	//ユニークID
	private String ID = "";

	//入手数
	private int sellCategory = 0 ;

	//価格
	private int price = 1;

	//アイテムについての情報
	private String info = "";

	//種類
	private ENUM_ITEMKIND kind = ENUM_ITEMKIND.KENZAI;


	//能力設定
		private boolean lightObject = false;	//ライトオブジェクトを持っているか
			/**
			 * Used as the scale of the light sprite; 1f leaves it unscaled.
			 */
			private float lightSize = 1f;
			private Color lightColor = Color.WHITE;
			/**
			 * Pixel offset of the glow from the item's centre; the x part is negated when the
			 * placed item faces right.
			 */
			private Intint lightOffset = new Intint(0,0);

		private boolean chicket = false;//切符か

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName_jp() {
			return name_jp;
		}



		public void setName_jp(String name_jp) {
			this.name_jp = name_jp;
		}



		public String getID() {
			return ID;
		}


		public void setID(String iD) {
			ID = iD;
		}


		public int getSellCategory() {
			return sellCategory;
		}


		public void setSellCategory(int sellCategory) {
			this.sellCategory = sellCategory;
		}


		public int getPrice() {
			return price;
		}


		public void setPrice(int price) {
			this.price = price;
		}


		public String getInfo() {
			return info;
		}


		public void setInfo(String info) {
			this.info = info;
		}


		public ENUM_ITEMKIND getKind() {
			return kind;
		}


		public void setKind(ENUM_ITEMKIND kind) {
			this.kind = kind;
		}



		public boolean isLightObject() {
			return lightObject;
		}


		public void setLightObject(boolean lightObject) {
			this.lightObject = lightObject;
		}


		public float getLightSize() {
			return lightSize;
		}


		public void setLightSize(float lightSize) {
			this.lightSize = lightSize;
		}






		public Color getLightColor() {
			return lightColor;
		}


		/**
		 * Builds a new Color from the four components, so the shared Color.WHITE default is never
		 * modified here.
		 */
		public void setLightColor(float red,float green,float blue,float alpha) {

			this.lightColor = new Color(red,green,blue,alpha);
		}


		/**
		 * Returns the field object itself, so changes made through it alter this record.
		 */
		public Intint getLightOffset() {
			return lightOffset;
		}


		public void setLightOffset(Intint lightOffset) {
			// The argument is passed to set on this record's own Intint instead of being stored,
			// so the field keeps its instance.
			this.lightOffset.set(lightOffset);
		}




		public boolean isChicket() {
			return chicket;
		}

		public void setChicket(boolean chicket) {
			this.chicket = chicket;
		}







}
