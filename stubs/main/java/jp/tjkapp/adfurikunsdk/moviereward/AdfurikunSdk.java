package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

/**
 * Stand-in for the reward-video SDK (ad services are not rebuilt here). After initialize, addAppId
 * and startLoading, an added id is prepared; play(id) then runs a video of no length: the listener
 * gets onStartPlaying, onFinishedPlaying and onAdClose on the main thread, in that order. Every
 * static call is safe without initialize (the game calls some of them unguarded).
 */
public class AdfurikunSdk {

	private static boolean initialized;
	private static boolean loading;
	private static boolean resendingCallback;
	private static Activity activity;
	private static AdfurikunMovieListener listener;
	/** Added app ids and whether each is prepared. */
	private static final LinkedHashMap<String, Boolean> appIds = new LinkedHashMap<String, Boolean>();

	private AdfurikunSdk() {
	}

	public static synchronized void initialize(Activity act) {
		initialized = true;
		activity = act;
	}

	public static synchronized void addAppId(String appId, AdfurikunMovieType.AdType type) {
		if (!initialized || appId == null) return;
		if (!appIds.containsKey(appId)) appIds.put(appId, false);
		if (loading) prepare(appId);
	}

	public static synchronized void setActivity(Activity act) {
		activity = act;
	}

	public static synchronized void setResendingCallback(boolean resend) {
		resendingCallback = resend;
	}

	public static synchronized void setAdfurikunMovieListener(AdfurikunMovieListener l) {
		listener = l;
	}

	public static synchronized void releaseAdfurikunMovieListener() {
		listener = null;
	}

	public static synchronized void startLoading() {
		if (!initialized) return;
		loading = true;
		for (String id : appIds.keySet()) prepare(id);
	}

	public static synchronized void stopLoading() {
		loading = false;
	}

	public static synchronized boolean isPrepared(String appId) {
		Boolean prepared = appIds.get(appId);
		return initialized && prepared != null && prepared;
	}

	/**
	 * Plays the prepared video of appId. The played video is used up and the next one is prepared
	 * while loading goes on, as a reward service does.
	 */
	public static synchronized void play(String appId) {
		if (!isPrepared(appId)) return;
		appIds.put(appId, false);
		final AdfurikunMovieListener l = listener;
		final MovieData data = new MovieData(appId);
		final String id = appId;
		post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onStartPlaying(data);
					l.onFinishedPlaying(data);
					l.onAdClose(data);
				}
				synchronized (AdfurikunSdk.class) {
					if (loading && appIds.containsKey(id)) prepare(id);
				}
			}
		});
	}

	/** Marks appId prepared and tells the listener, once per prepared video. */
	private static void prepare(final String appId) {
		if (Boolean.TRUE.equals(appIds.get(appId))) return;
		appIds.put(appId, true);
		final AdfurikunMovieListener l = listener;
		if (l == null) return;
		post(new Runnable() {
			@Override
			public void run() {
				l.onPrepareSuccess(appId);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
