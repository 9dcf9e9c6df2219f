// Stand-in for AndEngine (GLES2 branch): runs the game's update loop on the main looper. Each tick
// is 1/60 s of game time and posts the next one 1000/60 ms (integer: 16 ms) later with
// postDelayed. Under Robolectric's paused looper time passes only when the looper is idled, so
// runs repeat exactly; idling it 16 ms runs one update. One update: the touches queued since the
// last one go to the HUD and then to the scene (Scene.onSceneTouchEvent); then the camera updates
// its HUD; then the scene updates. Touches arrive through onTouch (the render view's touch
// listener).
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	public static final int UPDATES_PER_SECOND = 60;
	public static final float SECONDS_PER_UPDATE = 1f / UPDATES_PER_SECOND;
	public static final long MILLISECONDS_PER_UPDATE = 1000 / UPDATES_PER_SECOND;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private volatile Scene mScene;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mUpdates;
	private float mSecondsElapsedTotal;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!Engine.this.mRunning) {
				return;
			}
			Engine.this.onUpdate(SECONDS_PER_UPDATE);
			if (Engine.this.mRunning) {
				Engine.this.scheduleTick();
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/** Throws when the engine options did not ask for sound. */
	public SoundManager getSoundManager() {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions.getAudioOptions()");
		}
		return this.mSoundManager;
	}

	/** Throws when the engine options did not ask for music. */
	public MusicManager getMusicManager() {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions.getAudioOptions()");
		}
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/** Starts posting updates to the main looper; the first comes 1000/60 ms from now. */
	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.scheduleTick();
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	public void onDestroy() {
		this.stop();
	}

	private synchronized void scheduleTick() {
		this.mHandler.postDelayed(this.mTick, MILLISECONDS_PER_UPDATE);
	}

	/**
	 * Turns the motion event into a touch in camera coordinates (scaled by camera size / view size
	 * when v is given and has a size; taken as it is otherwise) and queues it for the next update.
	 * Only the first pointer counts.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_OUTSIDE) {
			return true;
		}
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
			x = x * this.mCamera.getWidth() / v.getWidth();
			y = y * this.mCamera.getHeight() / v.getHeight();
		}
		final TouchEvent touchEvent = TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(0));
		synchronized (this.mTouchEvents) {
			this.mTouchEvents.add(touchEvent);
		}
		return true;
	}

	/** One update of pSecondsElapsed: touches, then the camera (HUD), then the scene. */
	public void onUpdate(final float pSecondsElapsed) {
		this.mUpdates++;
		this.mSecondsElapsedTotal += pSecondsElapsed;

		final TouchEvent[] touchEvents;
		synchronized (this.mTouchEvents) {
			touchEvents = this.mTouchEvents.toArray(new TouchEvent[this.mTouchEvents.size()]);
			this.mTouchEvents.clear();
		}
		for (final TouchEvent touchEvent : touchEvents) {
			this.onTouchEvent(touchEvent);
		}

		this.mCamera.onUpdate(pSecondsElapsed);

		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	private boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) {
			return true;
		}
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(pTouchEvent);
	}
}
