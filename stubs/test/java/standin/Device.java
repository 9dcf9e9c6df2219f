package standin;

// Stand-in for the device: its screen and touch panel. It builds the game's MainActivity with
// Robolectric (the host), lets game time pass on the main looper, hands touches to the engine
// and prints the screen as text. It is not the game and draws nothing.

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import isy.remilia.karisumai.mld.MainActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Device {
	public static final float TICK = 1f / 60f;

	public final ActivityController<MainActivity> controller;
	public final MainActivity ma;

	/** One thing seen on the screen: its kind, its text or picture, its absolute bounds. */
	public static class Seen {
		public final IEntity entity;
		public final String kind, label;
		public final float x, y, w, h;

		Seen(IEntity entity, String kind, String label, float x, float y, float w, float h) {
			this.entity = entity;
			this.kind = kind;
			this.label = label;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		public float cx() { return x + w / 2; }

		public float cy() { return y + h / 2; }

		@Override
		public String toString() {
			return String.format("%s %s [%.0f,%.0f %.0fx%.0f]", kind, label, x, y, w, h);
		}
	}

	private Device(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.ma = controller.get();
	}

	/** Powers the device on and starts the game as the launcher does; then lets the first load run. */
	public static Device start() {
		// Each start is a new process (MainActivity ends its process when destroyed), so the
		// game's static state does not carry over from an earlier start.
		try {
			Field f = miroTo.SPUtil.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// A device has its own Android ID (the lobby sends it when a name is registered).
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5ec0ffee0ddba11d");
		// The host's part: Robolectric's MediaPlayer plays only media it is told about. An hour long:
		// each turn of a short looping track adds playback events, which soon slow every tick.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		Device d = new Device(Robolectric.buildActivity(MainActivity.class, launch).create().start().resume().visible());
		d.waitSeconds(3);
		return d;
	}

	/** The game's process ends (the game ends it when its activity is destroyed): its network queue stops. */
	public void powerOff() {
		if (ma.postQueue != null) ma.postQueue.stop();
	}

	/** Lets s seconds of game time pass, and lets the loading thread and network replies finish. */
	public void waitSeconds(float s) {
		for (int i = 0, n = Math.round(s / TICK); i < n; i++) tick();
	}

	/** One engine update (1/60 s), after every worker that the game started has finished. */
	public void tick() {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(16_666_667L));
	}

	/** Waits in real time, running what is posted to the main thread, until no worker is busy. */
	public void settle() {
		long end = System.currentTimeMillis() + 30_000;
		while (busy()) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("a worker did not finish");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getClass().getName().startsWith("miroTo.LoadingScene$")) return true;
		}
		RequestQueue q = ma.postQueue;
		if (q == null) return false;
		try {
			Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
			f.setAccessible(true);
			Collection<?> current = (Collection<?>) f.get(q);
			synchronized (current) {
				return !current.isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- touch panel (camera coordinates, 1000x600, origin top-left) ----

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		ma.getEngine().onTouch(null, e);
		e.recycle();
	}

	public void down(float x, float y) { touch(MotionEvent.ACTION_DOWN, x, y); tick(); }

	public void move(float x, float y) { touch(MotionEvent.ACTION_MOVE, x, y); tick(); }

	public void up(float x, float y) { touch(MotionEvent.ACTION_UP, x, y); tick(); }

	/** A press and a release at one point, then a short pause as a finger would make. */
	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
		waitSeconds(0.3f);
	}

	/** Taps the middle of the first visible text or picture whose label holds the given part. */
	public void tap(String part) {
		Seen s = find(part);
		if (s == null) throw new AssertionError("not on the screen: " + part + "\n" + screen());
		tap(s.cx(), s.cy());
	}

	/** The Android back key. */
	public void back() {
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ma.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.3f);
	}

	// ---- dialogs ----

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Types into the open input dialog and presses its OK button. */
	public void type(String text) {
		Dialog d = dialog();
		if (d == null) throw new AssertionError("no dialog is open");
		EditText edit = findEdit(d.getWindow().getDecorView());
		edit.setText(text);
		((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitSeconds(0.3f);
	}

	/** Cancels the open dialog. */
	public void cancel() {
		Dialog d = dialog();
		if (d == null) throw new AssertionError("no dialog is open");
		d.cancel();
		waitSeconds(0.3f);
	}

	private static EditText findEdit(android.view.View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEdit(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	// ---- screen ----

	public Scene scene() {
		return ma.getEngine().getScene();
	}

	/** Every visible entity of the scene and then of the HUD, with absolute bounds. */
	public List<Seen> seen() {
		List<Seen> out = new ArrayList<>();
		Scene sc = scene();
		if (sc != null) walk(sc, 0, 0, out);
		if (ma.camera != null && ma.camera.getHUD() != null) walk(ma.camera.getHUD(), 0, 0, out);
		return out;
	}

	private static void walk(IEntity e, float px, float py, List<Seen> out) {
		if (!e.isVisible()) return;
		float x = px + e.getX(), y = py + e.getY();
		if (e instanceof Scene) {
			x = px;
			y = py;
		} else if (e instanceof Text) {
			Text t = (Text) e;
			out.add(new Seen(e, "Text", "\"" + t.getText() + "\"", x, y, t.getWidth(), t.getHeight()));
		} else if (e instanceof AnimatedSprite) {
			AnimatedSprite s = (AnimatedSprite) e;
			out.add(new Seen(e, "Sprite", s.getTextureRegion() + "#" + s.getCurrentTileIndex(), x, y, s.getWidth(), s.getHeight()));
		} else if (e instanceof Sprite) {
			Sprite s = (Sprite) e;
			out.add(new Seen(e, "Sprite", String.valueOf(s.getTextureRegion()), x, y, s.getWidth(), s.getHeight()));
		} else if (e instanceof Rectangle) {
			RectangularShape r = (RectangularShape) e;
			out.add(new Seen(e, "Rectangle", "", x, y, r.getWidth(), r.getHeight()));
		}
		for (int i = 0; i < e.getChildCount(); i++) walk(e.getChildByIndex(i), x, y, out);
	}

	/** The first visible text or picture whose label holds the given part, texts first. */
	public Seen find(String part) {
		List<Seen> all = seen();
		for (Seen s : all) if (s.kind.equals("Text") && s.label.contains(part)) return s;
		for (Seen s : all) if (s.label.contains(part)) return s;
		return null;
	}

	/** All visible texts, joined by new lines. */
	public String texts() {
		StringBuilder b = new StringBuilder();
		for (Seen s : seen()) if (s.kind.equals("Text")) b.append(s.label).append('\n');
		return b.toString();
	}

	public String screen() {
		StringBuilder b = new StringBuilder();
		Scene sc = scene();
		b.append("scene ").append(sc == null ? "none" : sc.getClass().getSimpleName()).append('\n');
		for (Seen s : seen()) b.append("  ").append(s).append('\n');
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) b.append("toast \"").append(toast).append("\"\n");
		Dialog d = dialog();
		if (d != null) b.append("dialog open\n");
		Intent started = shadowOf(ma).peekNextStartedActivity();
		if (started != null) b.append("intent ").append(started.getAction()).append(' ').append(started.getExtras() == null ? started.getDataString() : started.getExtras().toString()).append('\n');
		if (ma.isFinishing()) b.append("activity finished\n");
		return b.toString();
	}
}
