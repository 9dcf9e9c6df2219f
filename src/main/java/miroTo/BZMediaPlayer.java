package miroTo;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music player (gd.bzm) over android.media.MediaPlayer. One track at a time, looping.
 * getState() is 1 only while a track plays, so scenes that share a track keep it playing across
 * scene changes, and after stop() the next scene prepares it again.
 * Built in GameData's constructor, before ma.gd and ma.pd exist, so the volume is read when it is
 * applied.
 */
public class BZMediaPlayer {

	/** Nothing prepared, or stopped. */
	private static final int STATE_NONE = 0;
	/** Playing (the value the scenes compare with). */
	private static final int STATE_PLAYING = 1;
	/** Prepared by prepareBGM, not started yet. */
	private static final int STATE_PREPARED = 2;
	/** Paused by pause(), resumed by play(). */
	private static final int STATE_PAUSED = 3;

	private MultiSceneActivity ma;
	private MediaPlayer mp;
	private int state;

	public BZMediaPlayer(MultiSceneActivity ma) {
		this.ma = ma;
		this.state = STATE_NONE;
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * Loads a track from res/raw, replacing the one held. Runs on the loading thread. If the track
	 * cannot be opened nothing is held and the state stays STATE_NONE.
	 */
	public synchronized void prepareBGM(int rawResId) {
		release();
		try {
			mp = MediaPlayer.create(ma, rawResId);
		} catch (Exception e) {
			e.printStackTrace();
			mp = null;
		}
		if (mp == null) {
			Log.d("ae", "BZMediaPlayer:prepareBGM failed:" + rawResId);
			return;
		}
		mp.setLooping(true);
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				Log.d("ae", "BZMediaPlayer:error " + what + "/" + extra);
				synchronized (BZMediaPlayer.this) {
					if (player == mp) release();
				}
				return true;
			}
		});
		state = STATE_PREPARED;
	}

	/** Starts the prepared track, looping, at the BGM volume. */
	public synchronized void playStart() {
		if (mp == null) return;
		try {
			setVol_bgm();
			mp.start();
			state = STATE_PLAYING;
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	/** Resumes a paused track; does nothing when nothing was paused. */
	public synchronized void play() {
		if (mp == null || state != STATE_PAUSED) return;
		try {
			setVol_bgm();
			mp.start();
			state = STATE_PLAYING;
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	public synchronized void pause() {
		if (mp == null || state != STATE_PLAYING) return;
		try {
			mp.pause();
			state = STATE_PAUSED;
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	/** Stops and frees the track; the next scene has to prepare one again. */
	public synchronized void stop() {
		if (mp != null) {
			try {
				if (state == STATE_PLAYING || state == STATE_PAUSED) mp.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		release();
	}

	/** Applies pd.vol_bgm (through GameData.getVolume) to the track held. */
	public synchronized void setVol_bgm() {
		if (mp == null || ma.gd == null || ma.pd == null) return;
		float v = ma.gd.getVolume(ma.pd.vol_bgm);
		try {
			mp.setVolume(v, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void release() {
		if (mp != null) {
			try {
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mp = null;
		}
		state = STATE_NONE;
	}
}
