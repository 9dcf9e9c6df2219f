/*
 * Hit tests between a point and a shape, or between two shapes or circles. Five methods take the
 * point from baseScene.pos and check it against a shape's box or circle. All but hitcheck_nocam
 * among those five first shift the shape by the camera centre minus half of
 * CAMERA_WIDTH/CAMERA_HEIGHT, so the shape lines up with the point's frame. The _pos methods take
 * the point as an argument, and the last ones compare two shapes or two circles. No method keeps
 * any state.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;

//当たり判定するーよ
public class Col {
	// Sceneのカメラ中心と対応させるver

	//SurfaceViewで表示される範囲をカメラで見た時の座標	（CAMERA_WIDTH / 2， CAMERA_HEIGHT / 2 が中央）と
	//対応させるver
	//画面座標に対して使用したい場合→hitcheck_nocam()
	public static boolean hitcheck(BaseScene baseScene,RectangularShape p) {
		POS pos = baseScene.pos;
		// When the camera centre is 100 to the right of CAMERA_WIDTH / 2, a shape at x 50 is
		// tested from x 150.
		float[] posA = {p.getX() + baseScene.mycam.getCenterX() - baseScene.ma.CAMERA_WIDTH / 2,p.getY() + baseScene.mycam.getCenterY() - baseScene.ma.CAMERA_HEIGHT / 2};

		// The bounds are strict, so a point lying exactly on an edge is a miss here, while
		// hitcheck_pos counts it as a hit.
		return (pos.x > posA[0] && pos.x < posA[0] + p.getWidth() && pos.y > posA[1] && pos.y < posA[1] + p.getHeight());

	}

	//SurfaceViewで表示される範囲をカメラで見た時の座標	（CAMERA_WIDTH / 2， CAMERA_HEIGHT / 2 が中央）と
	//対応させるver　paddingの分だけ判定を広げる
	//画面座標に対して使用したい場合→hitcheck_nocam()
	public static boolean hitcheck(BaseScene baseScene,RectangularShape p, int padding) {
		POS pos = baseScene.pos;
		float[] posA = {p.getX() + baseScene.mycam.getCenterX() - baseScene.ma.CAMERA_WIDTH / 2,p.getY() + baseScene.mycam.getCenterY() - baseScene.ma.CAMERA_HEIGHT / 2};

		// Padding widens every side. A shape 100 wide whose shifted x is 0, with padding 10,
		// accepts x strictly between -10 and 110.
		return (pos.x > posA[0] - padding&& pos.x < posA[0] + p.getWidth() + padding && pos.y > posA[1] - padding && pos.y < posA[1] + p.getHeight() + padding);

	}

	//カメラを気にしない座標で当たり判定をする
	public static boolean hitcheck_nocam(BaseScene baseScene,RectangularShape p) {
		POS pos = baseScene.pos;
		// The shape's own position is used without any camera offset.
		float[] posA = {p.getX(),p.getY()};

		return (pos.x > posA[0] && pos.x < posA[0] + p.getWidth() && pos.y > posA[1] && pos.y < posA[1] + p.getHeight());

	}

	//入れ子当たり判定
	public static boolean hitcheck_parent(BaseScene baseScene,RectangularShape p,IEntity parent) {
		POS pos = baseScene.pos;
		float[] posA = {p.getX() + baseScene.mycam.getCenterX() - baseScene.ma.CAMERA_WIDTH / 2,p.getY() + baseScene.mycam.getCenterY() - baseScene.ma.CAMERA_HEIGHT / 2};
		// Only the direct parent's position is added, so the box reflects one level of nesting.
		posA[0] += parent.getX();
		posA[1] += parent.getY();

		return (pos.x > posA[0] && pos.x < posA[0] + p.getWidth() && pos.y > posA[1] && pos.y < posA[1] + p.getHeight());

	}

	public static boolean hitcheck_pos(POS pos,RectangularShape p) {

		// The bounds are inclusive, so a point on the border counts as a hit.
		return (pos.x >= p.getX() && pos.x <= p.getX() + p.getWidth() && pos.y >= p.getY() && pos.y <= p.getY() + p.getHeight());

	}

	public static boolean hitcheck_pos(POS pos,RectangularShape p, int padding) {

		// This moves the point by padding instead of growing the box, which gives the same strict
		// test as a box enlarged by padding on every side.
		return (pos.x +padding> p.getX() && pos.x - padding < p.getX() + p.getWidth() && pos.y + padding > p.getY() && pos.y - padding< p.getY() + p.getHeight());

	}

	//X方向にcorX、Y方向にcorYだけ内側に狭めた範囲で判定する
	public static boolean hitcheck_pos_corx(POS pos,RectangularShape p, int corX, int corY) {

		// If twice corX is at least the width, or twice corY is at least the height, no point can
		// pass.
		return (pos.x > p.getX() + corX && pos.x < p.getX() + p.getWidth() - corX && pos.y > p.getY() + corY && pos.y < p.getY() + p.getHeight() - corY);

	}

	//円の当たり判定　カメラを考慮　入れ子に対応　
	//半径はテクスチャの幅の半分で計算されるので注意すること
	public static boolean hitcheck_circle_parent(BaseScene baseScene,RectangularShape p,IEntity parent) {
		POS pos = baseScene.pos;
		float[] posA = {p.getX() + baseScene.mycam.getCenterX() - baseScene.ma.CAMERA_WIDTH / 2,p.getY() + baseScene.mycam.getCenterY() - baseScene.ma.CAMERA_HEIGHT / 2};
		posA[0] += parent.getX();
		posA[1] += parent.getY();

		// The circle is centred on the box centre and its radius is half the width; the height is
		// not used. Squared distances are compared. For width 64 the radius is 32, so a point 30
		// from the centre hits and one 32 away misses.
		return ((posA[0] + p.getWidth() / 2)- pos.x)* ((posA[0] + p.getWidth() / 2)- pos.x) + ((posA[1] + p.getHeight() / 2)- pos.y) * ((posA[1] + p.getHeight() / 2) - pos.y) < (p.getWidth() / 2 * (p.getWidth() / 2));

	}

	//中心から幅・高さに倍率をかけた範囲で当たり判定（Aの中心は下に40ずらす）
	public static boolean SpriteCenter_hitcheck(Sprite A,float scaleA,Sprite B,float scaleB){
		// Values are cut to int, so fractions are dropped. With width 100 and scaleA 0.5 the box is
		// 50 wide around the centre.
		int centerA_X = (int)(A.getX() + A.getWidth() / 2);
		int A_left =     (int)(centerA_X - A.getWidth() / 2 * scaleA);	//左端
		int A_right =    (int)(centerA_X + A.getWidth() / 2 * scaleA);	//右端
		// A's centre is moved down by 40 before its box is scaled. B's centre is not moved.
		int centerA_Y = (int)(A.getY() + A.getHeight() / 2 + 40);
		int A_top =      (int)(centerA_Y - A.getHeight() / 2 * scaleA);	//上端
		int A_under=      (int)(centerA_Y + A.getHeight() / 2 * scaleA);	//下端

		int centerB_X = (int)(B.getX() + B.getWidth() / 2);
		int B_left =     (int)(centerB_X - B.getWidth() / 2 * scaleB);	//左端
		int B_right =    (int)(centerB_X + B.getWidth() / 2 * scaleB);	//右端
		int centerB_Y = (int)(B.getY() + B.getHeight() / 2);
		int B_top =      (int)(centerB_Y - B.getHeight() / 2 * scaleB);	//上端
		int B_under=      (int)(centerB_Y + B.getHeight() / 2 * scaleB);	//下端
		// The inequalities are strict, so boxes that only touch along an edge do not hit.
		return (A_right > B_left && A_left < B_right && A_under > B_top && A_top < B_under);
	}

	// 2つの四角形が当たったかを判定
	public static boolean checkHitSquare(RectangularShape s1,RectangularShape s2) {
		// This is the same strict overlap test on the unscaled boxes, in each shape's own
		// coordinates.
		return (s1.getX() < s2.getX()+s2.getWidth() && s1.getX()+s1.getWidth() > s2.getX() && s1.getY() < s2.getY()+s2.getHeight() && s1.getY()+s1.getHeight() > s2.getY());
	}

	//常にfalseを返す
	static boolean SpriteUnder_hitcheck(Sprite A,float scaleA,Sprite B,float scaleB){
		return false;
	}

	/** 円の当たり判定
	 * @param x1 円1のX中心座標
	 * @param y1 円1のY中心座標
	 * @param r1 円1の半径
	 * @param x2 円2のX中心座標
	 * @param y2 円2のY中心座標
	 * @param r2 円2の半径
	 */
	public static boolean chechHitCircle(float x1,float y1,float r1, float x2,float y2,float r2){
		// The centres' squared distance is compared with the squared sum of the radii. Radii 10
		// and 5 with centres 15 apart give 225 < 225, which is false, so touching circles do not
		// hit.
		return ((x2 - x1)*(x2-x1) + (y2-y1)*(y2-y1) < (r1+r2)*(r1+r2));
	}
}
