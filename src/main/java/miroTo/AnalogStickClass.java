/*
 * Drives an on-screen analog stick drawn on the scene's HUD and turns finger drags into a
 * direction vector. The constructor queues the two textures, prepare builds the hidden sheet and
 * sprites, and setPosition or setPositionCenter fixes where the stick rests. set shows the stick,
 * close hides it, and myTouchEvent is fed every touch event. While a drag that began on the panel
 * is held, myTouchEvent moves the stick sprite and returns an x/y pair scaled to about -1..1; in
 * every other case it returns (0,0).
 */
package miroTo;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class AnalogStickClass {
	private BaseScene bs;
	private int MyZindex;

	private Entity sheet;
	private Sprite sp_panel, sp_stick;
	private POS nowPosition, startPosition, defaultStickPosition;

	/**
	 * Also the divisor for the returned vector, so a 70-pixel drag maps to 1.0.
	 */
	private final int checkRange = 70; //スティック移動出来る範囲
	private final int ignoreRange = 10;
	/**
	 * True from an ACTION_DOWN on the panel until ACTION_UP, ACTION_CANCEL or a drag past 300
	 * pixels; while it is true, further DOWN events are ignored.
	 */
	private boolean onFinger;

	/**
	 * Only adds texture entries to bs.arTR; prepare later fetches sprites under the same two
	 * names.
	 */
	public AnalogStickClass(BaseScene bs) {
		this.bs = bs;

		this.bs.arTR.add(new TextureCode("analogstick_panel", "common/analogstick_panel"));
		this.bs.arTR.add(new TextureCode("analogstick_stick", "common/analogstick_stick"));
	}

	/**
	 * Must run before set, setPosition, setPositionCenter or myTouchEvent, because it creates the
	 * sprites and the POS objects they use; sortChildren makes the new z index take effect among
	 * the HUD children.
	 */
	public void prepare(int z) {
		MyZindex = z;

		sheet = new Entity();
		sheet.setZIndex(MyZindex);
		sheet.setVisible(false);
		bs.myhud.attachChild(sheet);
		bs.myhud.sortChildren();

		sp_panel = bs.getSprite("analogstick_panel");
		sp_panel.setPosition(0, 0);
		sp_panel.setZIndex(0);
		sheet.attachChild(sp_panel);

		sp_stick = bs.getSprite("analogstick_stick");
		sp_stick.setZIndex(1);
		sheet.attachChild(sp_stick);

		onFinger = false;
		startPosition = new POS();
		defaultStickPosition = new POS();
		nowPosition = new POS();
	}

	public void set() {
		sheet.setVisible(true);

		stickReset();
	}

	public void close() {
		sheet.setVisible(false);
	}

	/**
	 * pos is the panel's top-left corner; the stick is centred on the panel and that spot becomes
	 * its rest position, e.g. a 200-wide panel and an 80-wide stick at (0,0) put the stick at
	 * (60,60).
	 */
	public void setPosition(POS pos) {
		sp_panel.setPosition(pos.x, pos.y);
		sp_stick.setPosition(pos.x + sp_panel.getWidth() / 2 - sp_stick.getWidth() / 2,
				pos.y + sp_panel.getHeight() / 2 - sp_stick.getHeight() / 2);
		defaultStickPosition.set(pos.x + sp_panel.getWidth() / 2 - sp_stick.getWidth() / 2,
				pos.y + sp_panel.getHeight() / 2 - sp_stick.getHeight() / 2);
	}

	/**
	 * pos is the panel's centre here, so both sprites are offset back by half their own size.
	 */
	public void setPositionCenter(POS pos) {
		sp_panel.setPosition(pos.x - sp_panel.getWidth() / 2, pos.y - sp_panel.getHeight() / 2);
		sp_stick.setPosition(pos.x - sp_stick.getWidth() / 2, pos.y - sp_stick.getHeight() / 2);
		defaultStickPosition.set(pos.x - sp_stick.getWidth() / 2, pos.y - sp_stick.getHeight() / 2);
	}

	@SuppressWarnings("deprecation")
	public POS myTouchEvent(TouchEvent pSceneTouchEvent) {
		// Left edge of the camera in scene coordinates; subtracting it from the touch x gives HUD
		// coordinates, and only x is corrected.
		float tcamX = bs.mycam.getCenterX() - bs.ma.CAMERA_WIDTH / 2;
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			//画面をタッチした時
			if (!onFinger) {
				if (Col.hitcheck_circle_parent(bs, sp_panel, sheet)) {
					onFinger = true;
					// Rest top-left plus half the stick size is the stick's centre, so drags are
					// measured from that centre rather than from where the finger landed.
					startPosition.set(defaultStickPosition.x + sp_stick.getWidth() / 2,
							defaultStickPosition.y + sp_stick.getHeight() / 2);
					bs.print("startPosition:" + startPosition.x + " " + startPosition.y);
				}
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			//指を離した時、キャンセルした時
			if (onFinger) {
				onFinger = false;
				sp_stick.setPosition(defaultStickPosition.x, defaultStickPosition.y); //スティックを初期化
				startPosition.set(0, 0);
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			//タッチ中に指を動かした時
			if (onFinger) {
				//タッチポジション取得(カメラを補正した中心点とタッチ開始点を引き算)
				float x = pSceneTouchEvent.getX() - tcamX;
				float y = pSceneTouchEvent.getY();

				//移動量 = (現在のx座標 - 開始点) , (現在のy座標 - 開始点)
				float dx = x - startPosition.x;
				float dy = y - startPosition.y;

				//移動量が300を超えたら離したことにする
				if (Math.abs(dx) > 300 || Math.abs(dy) > 300) {
					// Treated like a release: the stick snaps back and the method falls through to
					// return (0,0).
					onFinger = false;
					sp_stick.setPosition(defaultStickPosition.x, defaultStickPosition.y);
					startPosition.set(0, 0);
				} else {
					//本接触中の処理

					//arctanを取得
					double rad = Math.atan2(-dy, dx);

					//移動可能範囲を超えたら範囲内に調整
					float clampedDx, clampedDy;
					// atan2(-dy, dx) flips screen y so rad is a y-up angle, and -checkRange flips
					// it back. A drag of dx 0, dy -140 gives rad pi/2 and clampedDy -70, so the
					// stick moves up and stops at the 70 radius.
					if (dx * dx + dy * dy >= checkRange * checkRange) {
						clampedDx = (float) (Math.cos(rad) * checkRange);
						clampedDy = (float) (Math.sin(rad) * -checkRange);
					} else {
						clampedDx = dx;
						clampedDy = dy;
					}

					// Holds the clamped pixel offset of the stick from its rest position.
					nowPosition.set(clampedDx, clampedDy);
					sp_stick.setPosition(defaultStickPosition.x + clampedDx, defaultStickPosition.y + clampedDy);//スティックを動かす

					//-1.000~1.000で調整
					float ox = dx / checkRange;
					float oy = dy / checkRange;
					if (ox > 1f)
						ox = (float) ((double) (1f) * Math.cos(rad));
					if (ox < -1f)
						ox = (float) ((double) (-1f) * -Math.cos(rad));
					if (oy > 1f)
						oy = (float) ((double) (1f) * -Math.sin(rad));
					if (oy < -1f)
						oy = (float) ((double) (-1f) * Math.sin(rad));

					return (new POS(ox, oy));
				}
			}
		}
		// Reached for DOWN, UP, CANCEL, moves without a finger on the stick, and over-long drags.
		return (new POS(0, 0));
	}

	/**
	 * Only tints the sprites; touches are still handled.
	 */
	public void all_dark() {
		sp_panel.setColor(0.3f, 0.3f, 0.3f);
		sp_stick.setColor(0.3f, 0.3f, 0.3f);
	}

	public void all_reset() {
		sp_panel.setColor(1f, 1f, 1f);
		sp_stick.setColor(1f, 1f, 1f);
	}

	/**
	 * Does not clear onFinger, so a drag still in progress keeps moving the stick on the next move
	 * event.
	 */
	public void stickReset() {
		sp_stick.setPosition(defaultStickPosition.x, defaultStickPosition.y);
		startPosition.set(0, 0);
	}
}
