// Stand-in for AndEngine (GLES2 branch): something advanced once per engine update.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
