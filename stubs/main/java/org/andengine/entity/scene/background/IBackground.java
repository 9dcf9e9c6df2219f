// Stand-in for AndEngine (GLES2 branch): what fills a scene behind its entities.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
	public void setColor(final float pRed, final float pGreen, final float pBlue);
}
