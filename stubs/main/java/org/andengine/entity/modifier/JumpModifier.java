// Stand-in for AndEngine (GLES2 branch): moves an entity from one point to another in a hop: on
// top of the straight move, y is raised by up to the jump height (a positive height jumps up,
// towards smaller y) along half a sine wave.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class JumpModifier extends DoubleValueSpanEntityModifier {
	private final float mJumpHeight;

	public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight) {
		this(pDuration, pFromX, pToX, pFromY, pToY, pJumpHeight, null);
	}

	public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener, null);
		this.mJumpHeight = pJumpHeight;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage, final float pX, final float pY) {
		if (pPercentage <= 0 || pPercentage >= 1) {
			pItem.setPosition(pX, pY);
		} else {
			pItem.setPosition(pX, pY - this.mJumpHeight * (float) Math.sin(pPercentage * Math.PI));
		}
	}
}
