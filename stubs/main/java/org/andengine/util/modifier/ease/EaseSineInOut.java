// Stand-in for AndEngine (GLES2 branch): easing curve EaseSineInOut (shared instance).
package org.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static EaseSineInOut INSTANCE;

	private EaseSineInOut() {
	}

	public static EaseSineInOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseSineInOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (float) (-0.5 * (Math.cos(p * Math.PI) - 1));
	}
}
