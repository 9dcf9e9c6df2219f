// Stand-in for AndEngine (GLES2 branch): the base scene-graph node. It draws nothing; it keeps
// the state (position, visibility, colour, scale, children ...) and runs modifiers and update
// handlers when updated.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private static final Comparator<IEntity> ZINDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected boolean mDisposed;
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected int mTag;
	protected int mZIndex;
	protected Object mUserData;
	private IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// ---- visibility, tags, data ----

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public int getTag() {
		return this.mTag;
	}

	@Override
	public void setTag(final int pTag) {
		this.mTag = pTag;
	}

	@Override
	public Object getUserData() {
		return this.mUserData;
	}

	@Override
	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	/** Takes effect on the parent's order only at the parent's next sortChildren(). */
	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	// ---- position, rotation, scale ----

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	@Override
	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
	}

	// ---- colour (per entity, not inherited by children) ----

	@Override
	public float getRed() {
		return this.mRed;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	// ---- tree ----

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** Appends; an entity that already has a parent is refused, as on a device. */
	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity == null) {
			throw new IllegalArgumentException("pEntity must not be null");
		}
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
					+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	/** Returns false when pEntity is not a direct child of this entity. */
	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (pEntity == null || pEntity.getParent() != this) {
			return false;
		}
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public void detachChildren() {
		final ArrayList<IEntity> children = new ArrayList<IEntity>(this.mChildren);
		this.mChildren.clear();
		for (final IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	/** Stable sort of the children by z-index. */
	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, ZINDEX_COMPARATOR);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	// ---- modifiers and update handlers ----

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (pEntityModifier == null) {
			throw new IllegalArgumentException("pEntityModifier must not be null");
		}
		this.mEntityModifiers.add(pEntityModifier);
	}

	/** Cancels every modifier without calling its listeners. */
	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	/** Modifiers still running: finished ones are removed. */
	@Override
	public int getEntityModifierCount() {
		return this.mEntityModifiers.size();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (pUpdateHandler == null) {
			throw new IllegalArgumentException("pUpdateHandler must not be null");
		}
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	// ---- update ----

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs this entity's modifiers, then its update handlers, then updates the children in list
	 * order. Each list is walked over a copy, so callbacks may register, unregister or clear
	 * entries (their own included) and attach or detach entities; an entry removed during the
	 * pass is not run any more.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!this.mEntityModifiers.isEmpty()) {
			final IEntityModifier[] modifiers = this.mEntityModifiers.toArray(new IEntityModifier[this.mEntityModifiers.size()]);
			for (final IEntityModifier modifier : modifiers) {
				if (!this.containsIdentical(this.mEntityModifiers, modifier)) {
					continue;
				}
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					this.removeIdentical(this.mEntityModifiers, modifier);
				}
			}
		}
		if (!this.mUpdateHandlers.isEmpty()) {
			final IUpdateHandler[] handlers = this.mUpdateHandlers.toArray(new IUpdateHandler[this.mUpdateHandlers.size()]);
			for (final IUpdateHandler handler : handlers) {
				if (this.containsIdentical(this.mUpdateHandlers, handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!this.mChildren.isEmpty()) {
			final IEntity[] children = this.mChildren.toArray(new IEntity[this.mChildren.size()]);
			for (final IEntity child : children) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	private boolean containsIdentical(final ArrayList<?> pList, final Object pObject) {
		for (int i = pList.size() - 1; i >= 0; i--) {
			if (pList.get(i) == pObject) {
				return true;
			}
		}
		return false;
	}

	private void removeIdentical(final ArrayList<?> pList, final Object pObject) {
		for (int i = pList.size() - 1; i >= 0; i--) {
			if (pList.get(i) == pObject) {
				pList.remove(i);
				return;
			}
		}
	}

	/**
	 * Back to the defaults: visible, scale 1, rotation 0, white and opaque; children too. Position,
	 * z-index, tag, user data, modifiers and handlers stay.
	 */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mRed = 1;
		this.mGreen = 1;
		this.mBlue = 1;
		this.mAlpha = 1;
		final IEntity[] children = this.mChildren.toArray(new IEntity[this.mChildren.size()]);
		for (final IEntity child : children) {
			child.reset();
		}
	}

	/** An entity can be disposed once; a second time throws, as on a device. */
	@Override
	public void dispose() {
		if (this.mDisposed) {
			throw new IllegalStateException(this.getClass().getSimpleName() + " already disposed");
		}
		this.mDisposed = true;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + " [x=" + this.mX + ", y=" + this.mY + "]";
	}
}
