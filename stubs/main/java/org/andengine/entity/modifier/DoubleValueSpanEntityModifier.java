// Stand-in for AndEngine (GLES2 branch): a timed modifier moving two values (A and B) from start to
// end values along an easing curve; start values when it starts, exact end values last.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DoubleValueSpanEntityModifier extends DurationEntityModifier {
	protected final float mFromValueA;
	protected final float mToValueA;
	protected final float mFromValueB;
	protected final float mToValueB;
	protected final IEaseFunction mEaseFunction;

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValueA = pFromValueA;
		this.mToValueA = pToValueA;
		this.mFromValueB = pFromValueB;
		this.mToValueB = pToValueB;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		// Start values go through onSetValues with percentage 0 here; AndEngine calls a separate
		// onSetInitialValues hook instead.
		this.onSetValues(pItem, 0, this.mFromValueA, this.mFromValueB);
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final boolean pDone) {
		if (pDone) {
			this.onSetValues(pItem, 1, this.mToValueA, this.mToValueB);
		} else {
			final float percentage = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
			this.onSetValues(pItem, percentage,
					this.mFromValueA + percentage * (this.mToValueA - this.mFromValueA),
					this.mFromValueB + percentage * (this.mToValueB - this.mFromValueB));
		}
	}

	protected abstract void onSetValues(final IEntity pItem, final float pPercentage, final float pValueA, final float pValueB);
}
