// Stand-in for AndEngine (GLES2 branch): easing curve EaseBackOut (shared instance).
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static EaseBackOut INSTANCE;

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		final float t = p - 1;
		return t * t * ((s + 1) * t + s) + 1;
	}
}
