package miroTo;

import org.andengine.audio.sound.Sound;

/**
 * Replays a sound on its own thread (BaseScene.rsl, run by BaseScene's threadSoundLoop) every
 * interval until stop(); BaseScene.releaseMediaPlayer stops it when the scene is released.
 */
public class RunnableSoundLoop implements Runnable {

	private final Sound sound;
	private final long intervalMillis;
	private volatile boolean running;
	private Thread thread;

	public RunnableSoundLoop(Sound sound, long intervalMillis) {
		this.sound = sound;
		this.intervalMillis = intervalMillis;
		this.running = true;
	}

	@Override
	public void run() {
		synchronized (this) {
			thread = Thread.currentThread();
		}
		while (running) {
			sound.play();
			try {
				Thread.sleep(intervalMillis);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void stop() {
		running = false;
		synchronized (this) {
			if (thread != null) thread.interrupt();
		}
	}
}
