// Stand-in for AndEngine (GLES2 branch): a change applied to an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed; returns the seconds actually used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	/** Makes the modifier start again from its beginning. */
	public void reset();

	public boolean isFinished();

	public float getDuration();

	public interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
