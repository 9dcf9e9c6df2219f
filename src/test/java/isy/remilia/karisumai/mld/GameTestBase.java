package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.GameServer;

/** Starts the game on the device stand-in, with the server stand-in answering the game's address. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected GameServer server;
	protected Device d;

	@Before
	public void startServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = GameServer.startAsProxy(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
	}

	@After
	public void stopServer() {
		if (d != null) d.powerOff();
		server.stop();
	}

	/** Starts the game, a new process on this device, and lets its first load finish. */
	protected Device start() {
		d = Device.start();
		return d;
	}

	/** Starts the game again, as after the back key or a kill: the saved data stay. */
	protected Device restart() {
		d.controller.pause().stop();
		d.powerOff();
		return start();
	}

	/** The game's saved data. */
	protected SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", 0);
	}

	/** What an earlier run would have saved, e.g. a tutorial already seen. */
	protected void preset(String key, boolean value) {
		saved().edit().putBoolean(key, value).commit();
	}

	protected void preset(String key, int value) {
		saved().edit().putInt(key, value).commit();
	}

	/** Lets game time pass until a visible text holds the given part, at most the given seconds. */
	protected void waitFor(String part, float seconds) {
		for (int i = 0; i < seconds * 60 && !d.texts().contains(part); i++) d.tick();
		if (!d.texts().contains(part)) throw new AssertionError("never shown: " + part + "\n" + d.screen());
	}

	/** From the start to the main menu, its opening story already seen. */
	protected Device toMainMenu() {
		preset("tutos_main", true);
		start();
		d.tap("スタート");
		d.waitSeconds(2);
		return d;
	}

	/** From the start through バイト to the game whose button stands at x, y: its sheet, then プレイ！. */
	protected void toMiniGame(float x, float y, String name) {
		preset("tutos_minigame", true);
		toMainMenu();
		d.tap(490, 260);
		d.waitSeconds(2);
		d.tap(x, y);
		assertTrue(d.texts().contains("【" + name + "】"));
		d.tap("プレイ！");
		d.waitSeconds(2);
	}
}
