// Stand-in for AndEngine (GLES2 branch): maps elapsed time to the progress of a modifier.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Returns the progress (0 at the start, 1 at the end; may leave 0..1 on the way). */
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
