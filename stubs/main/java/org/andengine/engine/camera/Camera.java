// Stand-in for AndEngine (GLES2 branch): the view onto the scene (a rectangle in scene
// coordinates). Each engine update it updates its HUD and follows its chase entity, if any.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;

public class Camera {
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;
	protected volatile HUD mHUD;
	protected IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/** Centres the camera on the chase entity's centre in scene coordinates. */
	public void updateChaseEntity() {
		if (this.mChaseEntity != null) {
			float x = this.mChaseEntity.getX();
			float y = this.mChaseEntity.getY();
			if (this.mChaseEntity instanceof IAreaShape) {
				x += ((IAreaShape) this.mChaseEntity).getWidth() * 0.5f;
				y += ((IAreaShape) this.mChaseEntity).getHeight() * 0.5f;
			}
			for (IEntity parent = this.mChaseEntity.getParent(); parent != null; parent = parent.getParent()) {
				x += parent.getX();
				y += parent.getY();
			}
			this.setCenter(x, y);
		}
	}

	/** The HUD (and so its children's modifiers and handlers) is updated here, then the chase. */
	public void onUpdate(final float pSecondsElapsed) {
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		this.updateChaseEntity();
	}
}
