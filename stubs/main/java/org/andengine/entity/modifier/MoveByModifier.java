// Stand-in for AndEngine (GLES2 branch): moves an entity by a distance over time, relative to
// wherever it is (other moves at the same time add up).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {
	private final float mX;
	private final float mY;
	private float mAppliedX;
	private float mAppliedY;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		this(pDuration, pX, pY, null);
	}

	public MoveByModifier(final float pDuration, final float pX, final float pY, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.mAppliedX = 0;
		this.mAppliedY = 0;
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final boolean pDone) {
		final float percentage = pDone ? 1 : this.mSecondsElapsed / this.mDuration;
		final float x = this.mX * percentage;
		final float y = this.mY * percentage;
		pItem.setPosition(pItem.getX() + x - this.mAppliedX, pItem.getY() + y - this.mAppliedY);
		this.mAppliedX = x;
		this.mAppliedY = y;
	}
}
