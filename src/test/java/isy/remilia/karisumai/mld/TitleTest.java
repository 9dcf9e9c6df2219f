/*
 * Checks the title screen's version check against the test server. An equal version leads straight
 * on. A higher one shows the update prompt with store and blog links, and until the player
 * chooses, the title's buttons take no touch. A stopped server shows a timeout with a single OK,
 * and an older version or a reply that is no version prompts nothing. Each link is checked through
 * the next activity Robolectric recorded.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class TitleTest extends GameTestBase {

	private String scene() {
		return d.scene().getClass().getSimpleName();
	}

	private void assertViewIntent(String url) {
		Intent i = shadowOf(d.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	@Test
	public void startSavesOnGameAndOpensTheMainMenu() {
		start();
		assertNull(d.find("アップデート確認中"));
		assertEquals("1.0", d.ma.gd.latestVersion);
		d.tap("スタート");
		assertTrue(saved().getBoolean("onGame", false));
		d.waitSeconds(2);
		assertEquals("MainScene", scene());
	}

	@Test
	public void aHigherServerVersionPromptsTheUpdate() {
		server.setLatestVersion("9.9");
		start();
		assertNotNull(d.find("新しいバージョン 9.9 がリリース"));
		assertNotNull(d.find("このまま"));
		// Until the player chooses, the title's own buttons take no touch.
		d.tap("スタート");
		d.waitSeconds(1);
		assertEquals("TitleScene", scene());

		// The blog link opens but leaves the prompt up; only the store button closes it.
		d.tap("bt_blog");
		assertViewIntent("http://blog.example/");
		assertNotNull(d.find("新しいバージョン"));

		d.tap("ストアに移動");
		assertViewIntent("https://play.google.com/store/apps/details?id=com.example.karisumai.mld");
		assertNull(d.find("新しいバージョン"));
		d.tap("あそびかた");
		d.waitSeconds(2);
		assertEquals("HowToScene", scene());
	}

	@Test
	public void withoutTheServerTheTimeoutShowsOneOkButton() {
		server.stop();
		start();
		assertNotNull(d.find("接続がタイムアウトしました"));
		assertNull(d.find("ストアに移動"));
		d.tap("OK");
		assertNull(d.find("接続がタイムアウト"));
		d.tap("スタート");
		d.waitSeconds(2);
		assertEquals("MainScene", scene());
	}

	@Test
	public void versionsCompareAsNumbers() {
		// An older server version, the app's own written otherwise, and a reply that is no
		// version at all prompt nothing.
		for (String v : new String[]{"0.9", "1.00", "メンテナンス中"}) {
			server.setLatestVersion(v);
			// The first round starts the app, and later rounds restart it, so each version is
			// checked by a fresh start.
			if (d == null) start(); else restart();
			assertNull(v, d.find("アップデート確認中"));
			assertNull(v, d.find("新しいバージョン"));
		}
	}
}
