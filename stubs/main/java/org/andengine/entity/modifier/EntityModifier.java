// Stand-in for AndEngine (GLES2 branch): common part of the entity modifiers: the listeners and
// the started/finished state. Each listener hears onModifierStarted and onModifierFinished once
// per run, with the entity the modifier runs on.
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final ArrayList<IEntityModifierListener> mModifierListeners = new ArrayList<IEntityModifierListener>();
	protected boolean mStarted;
	protected boolean mFinished;

	public EntityModifier() {
	}

	public EntityModifier(final IEntityModifierListener pEntityModifierListener) {
		this.addModifierListener(pEntityModifierListener);
	}

	public void addModifierListener(final IEntityModifierListener pEntityModifierListener) {
		if (pEntityModifierListener != null) {
			this.mModifierListeners.add(pEntityModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	protected void onModifierStarted(final IEntity pItem) {
		final IEntityModifierListener[] listeners = this.mModifierListeners.toArray(new IEntityModifierListener[this.mModifierListeners.size()]);
		for (final IEntityModifierListener listener : listeners) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		final IEntityModifierListener[] listeners = this.mModifierListeners.toArray(new IEntityModifierListener[this.mModifierListeners.size()]);
		for (final IEntityModifierListener listener : listeners) {
			listener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}
}
