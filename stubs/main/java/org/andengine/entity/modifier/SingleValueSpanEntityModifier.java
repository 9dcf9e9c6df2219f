// Stand-in for AndEngine (GLES2 branch): a timed modifier moving one value from a start to an end
// value along an easing curve; it sets the start value when it starts and the exact end value last.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
	protected final float mFromValue;
	protected final float mToValue;
	protected final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.onSetValue(pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final boolean pDone) {
		if (pDone) {
			this.onSetValue(pItem, this.mToValue);
		} else {
			final float percentage = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
			this.onSetValue(pItem, this.mFromValue + percentage * (this.mToValue - this.mFromValue));
		}
	}

	protected abstract void onSetValue(final IEntity pItem, final float pValue);
}
