// Stand-in for AndEngine (GLES2 branch): a modifier that runs for a fixed time. It starts on its
// first update, takes at most the time it has left from each update, and on its last update
// applies its exact end state before it reports finished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class DurationEntityModifier extends EntityModifier {
	/** Tolerance so that n updates of 1/60 s reach n/60 s despite float rounding. */
	private static final float EPSILON = 1e-5f;

	protected final float mDuration;
	protected float mSecondsElapsed;

	public DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pEntityModifierListener);
		this.mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float used;
		final boolean done;
		if (pSecondsElapsed >= remaining - EPSILON) {
			used = Math.min(pSecondsElapsed, Math.max(remaining, 0));
			this.mSecondsElapsed = this.mDuration;
			done = true;
		} else {
			used = pSecondsElapsed;
			this.mSecondsElapsed += pSecondsElapsed;
			done = false;
		}
		this.onManagedUpdate(pItem, done);
		if (done) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	/** Called once when the modifier starts (or starts again after reset). */
	protected abstract void onManagedInitialize(final IEntity pItem);

	/** Applies the state for mSecondsElapsed; pDone: the end state is due. */
	protected abstract void onManagedUpdate(final IEntity pItem, final boolean pDone);

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
