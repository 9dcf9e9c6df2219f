// Stand-in for AndEngine (GLES2 branch): easing curve EaseElasticOut (shared instance).
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
	private static EaseElasticOut INSTANCE;

	private EaseElasticOut() {
	}

	public static EaseElasticOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseElasticOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		// Clamps below 0 and above 1 here; AndEngine tests only for exactly zero elapsed and the
		// full duration.
		if (p <= 0) {
			return 0;
		}
		if (p >= 1) {
			return 1;
		}
		final float period = 0.3f;
		final float s = period / 4;
		return (float) (Math.pow(2, -10 * p) * Math.sin((p - s) * (2 * Math.PI) / period) + 1);
	}
}
