// Stand-in for AndEngine (GLES2 branch): a node of the scene graph (top-left origin, y down).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Declares far fewer methods than AndEngine's IEntity, which also has getRotation and
 * getChildByTag among others, so code calling those compiles against the library but not against
 * this stub.
 */
public interface IEntity extends IUpdateHandler {
	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public int getTag();

	public void setTag(final int pTag);

	public Object getUserData();

	public void setUserData(final Object pUserData);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public float getX();

	public float getY();

	public void setX(final float pX);

	public void setY(final float pY);

	public void setPosition(final float pX, final float pY);

	public void setPosition(final IEntity pOtherEntity);

	public void setRotation(final float pRotation);

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setScaleX(final float pScaleX);

	public void setScaleCenterX(final float pScaleCenterX);

	public float getRed();

	public void setAlpha(final float pAlpha);

	public void setColor(final Color pColor);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha);

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);

	public void detachChildren();

	public void sortChildren();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public int getEntityModifierCount();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);

	public void clearUpdateHandlers();

	public void onAttached();

	public void onDetached();

	public void dispose();
}
