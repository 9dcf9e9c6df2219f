/*
 * Builds and refreshes the house view inside a BaseScene. The constructor registers texture names
 * with the scene, prepare creates the parallax backgrounds, ground tiles and player sprite, and
 * draw_house then lays out one MyHouseSetClass: item sprites, player pose, light glows, wall
 * shadows and the visible background. update advances the parallax scroll each call. Created
 * entities carry TAG_OBJECT, TAG_LIGHT or TAG_SHADOW so the delete methods can find them among the
 * scene's children and queue them in bs.delent. prepare must run before draw_house or update,
 * since the sprites and plb it creates stay null until then.
 */
package isy.remilia.karisumai.mld;

import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.TextureCode;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class BuildHouseClass {
//指定された家データを組み立てるクラス。

//■メンバ

	//シーン関係
	private BaseScene bs;				//大元のシーン
	/**
	 * Taken from bs.ma; pd and gd are then read from it.
	 */
	private MultiSceneActivity activity;//間接的に触りに行く


	//関連データ

	//プレイヤーデータを参照したい
	private PlayerData pd;				//プレイヤーデータ
	private GameData gd;				//ゲームデータ
	/**
	 * Starts as the player's current house and is replaced on every draw_house call.
	 */
	private MyHouseSetClass nowHouse;	//表示している家

	//タグ
	public final int TAG_OBJECT = 10;
	public final int TAG_LIGHT = 20;
	/**
	 * deleteAllLights matches TAG_LIGHT and TAG_SHADOW; delete_allObjects matches TAG_OBJECT and
	 * TAG_LIGHT.
	 */
	public final int TAG_SHADOW = 30;

	//背景色についての設定

	static public enum BACKGROUNDS {

		MORNING{
			@Override
			public String getName() {
				return "昼";
			}
		},
		EVENING{
			@Override
			public String getName() {
				return "夕方";
			}
		},
		NINGHT{
			@Override
			public String getName() {
				return "夜";
			}
		}
		;
		/**
		 * Declaration order sets each value's index into backgrounds, which is also its tile index
		 * in bg_set.
		 */
		public abstract String getName() ;
	}

	//最大は設定。
	//インデックスは設定時の順番にのっとる。
	private Sprite [] backgrounds = new Sprite[BACKGROUNDS.values().length];

	//地面
	private Sprite [] sp_ground = new Sprite[2];
	/**
	 * Created in prepare and scrolled by update.
	 */
	private ParallaxBackground plb;

		//プレイヤーやその他アニメーション。
		//座標などは全部同じな状態
		private AnimatedSprite sp_remilia;

		//汎用用変数など
		private int count_plb;

//■構築

	public BuildHouseClass(BaseScene bs){

		//各種呼び出し
		this.bs = bs;
		this.activity = bs.ma;
		this.pd = activity.pd;
		this.gd = activity.gd;

		//外部から画像などの割り振り
		this.bs.arTR.add(new TextureCode("sp_light","house/sp_light"));
		// Registered names are resolved later through getSprite in prepare and setAllLights.
		this.bs.arTR.add(new TextureCode("sp_ground","house/sp_ground"));

			//アニメーションの取得など
			this.bs.arTTR.add(new DefineAnimatedSpriteBase("bg_set","house/bg_set",new Intint(2,2)));
			// bg_set is a 2x2 tile sheet, and prepare uses its first three tiles, one per
			// BACKGROUNDS value; sp_remilia frames are picked by getRemilia_animeNum.
			this.bs.arTTR.add(new DefineAnimatedSpriteBase("sp_remilia","house/sp_remilia",new Intint(4,2)));


		//現在の家を取得
		this.nowHouse = pd.getNowHouseData();



	}//BuildHouse



//■メソッド

	//背景の名前を取得
	public String getBACKGROUNDname(int n){
		// An n outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return BACKGROUNDS.values()[n].getName();
	}

	//レミリアの情報を取得
	public AnimatedSprite getRemilia(){
		// Null until prepare has run.
		return sp_remilia;
	}

	//準備作業
	public void prepare() {

		//美術設定
			//ParallaxBackground作成
			plb = new ParallaxBackground(1f,1f,1f);

			//カウント
			count_plb = 0 ;

			//スプライト作成
				//背景
				for (int i = 0; i < backgrounds.length; i++) {

					// Background i takes tile i, so reordering the enum changes which image each
					// name shows.
					backgrounds[i] = this.bs.getSprite(this.bs.getTiledTextureRegion("bg_set").getTextureRegion(i));
					backgrounds[i].setZIndex(0);
					backgrounds[i].setVisible(false);

					// The -0.2f factor is applied to the parallax value that update raises by one
					// per call.
					plb.attachParallaxEntity(
						new ParallaxBackground.ParallaxEntity(-0.2f,backgrounds[i])
					);


				}//for
				bs.setBackground(plb);

				//地面
				for (int i = 0; i < sp_ground.length; i++) {

					sp_ground[i] = this.bs.getSprite("sp_ground");
					sp_ground[i].setZIndex(22);
					// Two ground tiles at x 0 and 500, y 500, with z 22.
					sp_ground[i].setPosition(i * 500, 500); bs.attachChild(sp_ground[i]);

				}//for






		//Sprite作成。



			//レミリア
			this.sp_remilia = bs.getAnimatedSprite("sp_remilia");
			// Attached once here; draw_house only repositions it.
			this.bs.attachChild(sp_remilia);



	}//prepare




	//家を描く
	public void draw_house(MyHouseSetClass house){

		//変数に代入
		this.nowHouse = house;

		//まぁ、うまく作れるなら同一化してもいいんだけど、難易度の問題から、とりあえず分離
		update_objects();	//位置調整


		//レミリアを更新
		update_Remilia();

		//ライト
		deleteAllLights();
		// Old glows and shadows are queued for removal before new ones are made, so repeated
		// redraws do not stack duplicates.
		setAllLights();

		//背景色を設定
		update_BackGround();


		//描画ソート
		bs.sortChildren();

	}

	//スクロール
	public void update(){

		//スクロールの更新をする
		count_plb ++; plb.setParallaxValue(count_plb);

	}




	//今の家の配置を更新
		//もう無条件に入れてもいい気がしてきたな
	public void update_objects(){
		//アイテムをＤＢから引きこんで、設定しましょう。


		//んー、とりあえず、ぶっこんでみるか
		for (int i = 0; i < nowHouse.getSoc().length; i++) {
			//空じゃないなら
			if(!nowHouse.getSoc()[i].getID().isEmpty()){

				//今のスプライトはいったんデリート
				nowHouse.getSoc()[i].setMysp(null);

				//sprite作って
				Sprite sp = bs.getSprite(gd.getItemtex().get(nowHouse.getSoc()[i].getID()));
				sp.setUserData(new UDClass(nowHouse.getSoc()[i].getID(),false));
				// z is layer * 3 + 10, e.g. layer 0 gives 10 and layer 2 gives 16; lights sit at
				// +2 and shadows at -2, so each stays between neighbouring layers.
				sp.setZIndex(nowHouse.getSoc()[i].getLayer() * 3  + 10);
				sp.setPosition(nowHouse.getSoc()[i].getPos().x,nowHouse.getSoc()[i].getPos().y);
				// The new sprite is stored back on the slot, and setAllLights reads its position
				// and size from it.
				sp.setTag(TAG_OBJECT);

				//参照ポインタの領域の受け入れ
				bs.attachChild(sp); nowHouse.getSoc()[i].setMysp(sp); sp.setFlippedHorizontal(nowHouse.getSoc()[i].isDirRight());

			}//if

		}//for


	}//update_objects

	//プレイヤー更新
	public void update_Remilia(){

		this.sp_remilia.setPosition(nowHouse.getRemilia_pos().x, nowHouse.getRemilia_pos().y);
		this.sp_remilia.setZIndex(nowHouse.getRemilia_layer() * 3  + 10);
		this.sp_remilia.setCurrentTileIndex(nowHouse.getRemilia_animeNum());
		// Pose, depth, frame and facing all come from the house data, using the same layer-to-z
		// rule as items.
		this.sp_remilia.setFlippedHorizontal(nowHouse.isRemilia_dirRight());

	}//update_Remilia

	//背景色を設定
	public void update_BackGround(){

		//不可視状態にする
		for (int i = 0; i < backgrounds.length; i++) {
			// Hides all backgrounds, then shows only the one indexed by getBackgroundNumber.
			backgrounds[i].setVisible(false);
		}
		//設定されている番号の背景色を可視状態に
		backgrounds[nowHouse.getBackgroundNumber()].setVisible(true);


	}


	//ライトを構築する
		//ライトのほか、壁紙の下の影も作る。
	public void setAllLights(){

		//許可されてないならパス
		if(nowHouse.isAdmitLight() == false)
			return;

		//アイテムをＤＢから引きこんで、設定しましょう。
		for (int i = 0; i < nowHouse.getSoc().length; i++) {
			//空じゃないなら
			if(!nowHouse.getSoc()[i].getID().isEmpty()){

				//BCを取得
				BaseObjectClass boc = gd.getBoc_id(nowHouse.getSoc()[i].getID());
				// Only slots with a non-empty ID get here, and each must already have a sprite
				// from update_objects.
				SetObjectClass soc = nowHouse.getSoc()[i];

				//光っている場合
				if ( boc.isLightObject()){

					//スプライトを作る
					Sprite sp = bs.getSprite("sp_light");
					bs.setSpriteBlend_KasanAlpha(sp);
					sp.setTag(TAG_LIGHT);

					//位置調整

						//xのみ、反転の座標を取得する。
						float _x = boc.getLightOffset().x;
						// Mirrors the x offset for right-facing items.
						if (nowHouse.getSoc()[i].isDirRight())
							_x *= -1;

					// Centres the glow on the item, then adds the offset: an item at x 100, width
					// 64, a glow 128 wide and offset x 10 facing right gives 100 + 32 - 64 - 10 =
					// 58.
					sp.setPosition(
							nowHouse.getSoc()[i].getMysp().getX() + nowHouse.getSoc()[i].getMysp().getWidth()/2 - sp.getWidth()/2 + _x,
							nowHouse.getSoc()[i].getMysp().getY() + nowHouse.getSoc()[i].getMysp().getHeight()/2 - sp.getHeight()/2 + boc.getLightOffset().y
							);
					// Two above the item so the glow draws over it.
					sp.setZIndex(nowHouse.getSoc()[i].getLayer() * 3  + 10 + 2);

					//大きさや色を設定する
					sp.setScale(boc.getLightSize());
					sp.setColor(boc.getLightColor());

					//アタッチ
					bs.attachChild(sp);

					//ソートする
					bs.sortChildren();
				}//if lightObject

				//影作成判定
				if(gd.getBoc_id(nowHouse.getSoc()[i].getID()).getKind() == ENUM_ITEMKIND.KABEGAMI){

					//下に物体がないか調べる
					for (int j = 0; j < nowHouse.getSoc().length; j++) {

						//名前チェック
						if(nowHouse.getSoc()[j].getID().isEmpty()==false){

						}else{
							// Empty slots are skipped.
							continue;
						}

						// A shadow is drawn only when this slot is a BLOCK on a higher layer whose
						// bottom edge sits exactly on the wallpaper's top and the two overlap
						// horizontally.
						SetObjectClass soc_j = nowHouse.getSoc()[j];

						//資格判定
							//BLOCKか
						if (gd.getBoc_id(soc_j.getID()).getKind() == ENUM_ITEMKIND.BLOCK){}
						else
							continue;
							//layerチェック
						if(soc.getLayer() < soc_j.getLayer()){}
						else
							continue;

							//範囲上にあるか。
								//あえて上下左右で分けようか。

							//上をチェック
						if(soc.getMysp().getY() ==  soc_j.getMysp().getY() + soc_j.getMysp().getHeight()){}
						else
							continue;
							//左右チェック
						if((soc.getMysp().getX() == soc_j.getMysp().getX() && soc.getMysp().getX() + soc.getMysp().getWidth() == soc_j.getMysp().getX() + soc_j.getMysp().getWidth())
								|| soc.getMysp().getX() < soc_j.getMysp().getX() + soc_j.getMysp().getWidth() && soc.getMysp().getX() + soc.getMysp().getWidth() > soc_j.getMysp().getX() ){

							//そもそもの幅の取得
							int shadowWidth = 1;
							int shadowAlign = -1;

						if(soc.getMysp().getX() < soc_j.getMysp().getX()  && soc.getMysp().getX() + soc.getMysp().getWidth() > soc_j.getMysp().getX() + soc_j.getMysp().getWidth()){
							//曖昧値を調整
									shadowWidth = (int) soc_j.getMysp().getWidth();
									shadowAlign = 0;
								}
								//左にずれている
								else if(soc.getMysp().getX() < soc_j.getMysp().getX()){

									// E.g. wall x 0 width 100, block x 50: 100 - 50 = 50 pixels,
									// drawn from the block's left edge.
									shadowWidth = (int) (soc.getMysp().getWidth() - (soc_j.getMysp().getX() - soc.getMysp().getX()));
									shadowAlign = 1;
								}
								//右にずれている
								else
								{
									// For wall x 50 and block x 0, width 100: 100 - 50 = 50, or up to
									// the wall's right edge if that comes first; drawn from the wall's left edge.
									shadowWidth = (int) (Math.min(soc_j.getMysp().getX() + soc_j.getMysp().getWidth(), soc.getMysp().getX() + soc.getMysp().getWidth()) - soc.getMysp().getX());
									shadowAlign = 2;
								}


							//条件がそろえば、半透明な四角形を生成

								//大元を生成する
							Rectangle rect = bs.getRectangle(shadowWidth,10);
								// Ten pixels tall, black at 0.2 alpha, placed along the block's
								// bottom edge.
								rect.setColor(0,0,0,0.2f);

								//座標を設定
							if(shadowAlign == 0){
								rect.setPosition(soc_j.getMysp().getX(),soc_j.getMysp().getY() + soc_j.getMysp().getHeight());}
							else if(shadowAlign == 1){
								rect.setPosition(soc_j.getMysp().getX(),soc_j.getMysp().getY() + soc_j.getMysp().getHeight());}
							else
							{	//壁紙の左端に合わせる
								rect.setPosition(soc.getMysp().getX()
										,soc_j.getMysp().getY() + soc_j.getMysp().getHeight());}

							//TAGを設定
							rect.setTag(TAG_SHADOW);
							// Two below the block's own z, so the block draws over its shadow.
							rect.setZIndex(soc_j.getLayer() * 3  + 10 - 2);

								//描画
							bs.attachChild(rect);

							//SORT
							bs.sortChildren();

							// Runs once for every shadow rectangle added.
							Print.print("SHADOW");

						}//if




					}//for j




				}//if gd.Kind


























			}//if

		}//for
	}//setLight









	//ライトと影を全部削除する
	public void deleteAllLights(){

		for (int i = 0; i < bs.getChildCount(); i++) {

			// Entities are only queued in bs.delent, not detached, so child indices do not shift
			// during this loop.
			if(bs.getChildByIndex(i).getTag() == TAG_LIGHT)
				bs.delent.add(bs.getChildByIndex(i));
			else if(bs.getChildByIndex(i).getTag() == TAG_SHADOW)
				bs.delent.add(bs.getChildByIndex(i));

		}//for



	}//deleteAllLights



	//オブジェクトをすべて削除する
	public void delete_allObjects(){

		for (int i = 0; i < bs.getChildCount(); i++) {
			// Queues items and glows; shadows, tagged TAG_SHADOW, are not matched here.
			if(bs.getChildByIndex(i).getTag() == TAG_OBJECT)
				bs.delent.add(bs.getChildByIndex(i));
			else if(bs.getChildByIndex(i).getTag() == TAG_LIGHT)
				bs.delent.add(bs.getChildByIndex(i));

		}//for


	}//delete_allObjects



}
