/*
 * Visits another player's published house from the online lobby. The tests cover a random visit
 * and a visit by player name, the praise count (いいわね) and its refills, item naming, reports and
 * sharing. Each test starts from ownerPublishesThenVisitorEnters with one or more house numbers
 * and then drives the screen by tap positions. It checks the scene name, the texts shown and the
 * saved preferences.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrowsHouseTest extends OnlineTestBase {

	@Test
	public void aRandomVisitOrOneByNameShowsTheHouseAsPublished() {
		ownerPublishesThenVisitorEnters(0);
		// Same taps as visitAtRandom, but without reading the tutorial, so that its first line can
		// be checked.
		d.tap(700, 180);
		d.tap(300, 290);
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		shown("遊びにやってきたわ。");
		readTutorial();
		// Reading the tutorial through saves tutos_brows.
		assertTrue(saved().getBoolean("tutos_brows", false));
		shown("建築者:レミリア\n【レミリアのおうち】");
		// Strips the label up to the texture name, leaving only the position and the size: the
		// lamp stands at 300,300 and is 50x150.
		assertEquals("[300,300 50x150]", d.find("obj_kaden_lamp").toString().replaceAll(".*png ", ""));
		assertNotNull(d.find("sp_light"));
		assertEquals("レミリアのおうち", saved().getString("tmpRHD_HouseName", ""));
		// A visit saves the house name in tmpRHD_HouseName and leaves isWatchingMyHouse false.
		assertFalse(saved().getBoolean("isWatchingMyHouse", true));
		d.tap(770, 564);
		d.waitSeconds(3);
		assertEquals("OnlineLobbyScene", sceneName());

		// By name: a player with one house is visited at once.
		d.tap(700, 180);
		d.tap(700, 290);
		send("レミリア");
		d.waitSeconds(2);
		assertEquals("BrowsHouseScene", sceneName());
		shown("建築者:レミリア\n【レミリアのおうち】");
	}

	@Test
	public void byNameNoneIsNotFoundOwnNameIsRefusedAndSeveralGiveAChoice() {
		// Two houses are published, so the search by name later finds several.
		ownerPublishesThenVisitorEnters(0, 1);
		d.tap(700, 180);
		d.tap(700, 290);
		d.tap(500, 330);
		d.type("フラン");
		// Typing the visitor's own name leaves the visit button dark, so that name cannot be sent.
		assertTrue(dark("遊びに行く"));
		send("パチュリー");
		shown("該当プレイヤーの家が見つかりませんでした");
		ok();
		send("レミリア");
		shown("複数の家が見つかりました");
		shown("\"レミリアのおうち\"");
		// Empty slots in the choice list show 未登録 and are dark, so only a published house can be
		// picked.
		assertTrue(dark("未登録"));
		d.tap("仮住まい");
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		// Published with its lights off: the lamp is shown unlit.
		assertNotNull(d.find("obj_kaden_lamp"));
		assertNull(d.find("sp_light"));
	}

	/** The visitor goes to the owner's house at random and reads the tutorial through. */
	private void visitAtRandom() {
		d.tap(700, 180);
		d.tap(300, 290);
		d.waitSeconds(3);
		readTutorial();
	}

	private void readTutorial() {
		// Taps until スキップ is gone, at most 25 times, so it returns at once when there is no
		// tutorial to read.
		for (int i = 0; i < 25 && d.find("スキップ") != null; i++) d.tap(500, 300);
	}

	@Test
	public void praisingSpendsAnIiwaneAndRefillsComeOnceADayOrFor20Coins() {
		ownerPublishesThenVisitorEnters(0);
		visitAtRandom();
		d.tap(90, 564);
		shown("この家の総合いいわね！数：0");
		shown("残りいいわね！回数：10");
		d.tap(500, 250);
		shown("この家の総合いいわね！数：1");
		shown("残りいいわね！回数：9");
		assertEquals(9, saved().getInt("iiwane", 0));

		d.tap(500, 400);
		d.tap(500, 240);
		d.waitSeconds(1);
		// The free refill leaves the saved count at 10, not at 9 + 10.
		shown("10いいわね分の回数が加算されました");
		assertEquals(10, saved().getInt("iiwane", 0));
		ok();
		assertTrue(dark("\"補充\""));
		assertTrue(dark("\"購入\""));
		// Once a day, by the server's clock.
		d.tap(500, 550);
		d.tap(500, 250);
		d.tap(500, 400);
		d.tap(500, 240);
		d.waitSeconds(1);
		shown("まだ日付が変わっていないようです");
		ok();
		// Moves the server clock one day ahead, so the same refill that was just refused now
		// succeeds.
		server.clock = java.time.Clock.offset(server.clock, java.time.Duration.ofDays(1));
		d.tap(500, 240);
		d.waitSeconds(1);
		shown("10いいわね分の回数が加算されました");
		ok();
		d.tap(500, 550);
		d.tap(500, 250);
		d.tap(500, 400);
		d.tap(500, 380);
		// The paid refill at 500,380 leaves the count at 10, and coin ends at 60.
		assertEquals(10, saved().getInt("iiwane", 0));
		assertEquals(60, saved().getInt("coin", 0));
	}

	@Test
	public void inAVisitedHouseItemsAreNamedReportsSentAndTheVisitShared() {
		ownerPublishesThenVisitorEnters(0);
		visitAtRandom();
		d.tap(260, 564);
		shown("タッチしたアイテム名を表示できます");
		// 325,375 is the middle of the lamp at 300,300 with its 50x150 size, so the touch falls on
		// it.
		d.tap(325, 375);
		shown("【電気スタンド】");
		d.tap(90, 564);

		d.tap(600, 564);
		assertTrue(dark("\"報告\""));
		d.tap(365, 255);
		d.tap(365, 405);
		d.tap(300, 530);
		shown("プレイヤー名が不適切");
		shown("アイテム不正販売");
		// Two reasons were ticked, and both are listed back before 400,480 sends the report.
		d.tap(400, 480);
		d.waitSeconds(1);
		shown("報告が完了しました");
		ok();

		d.tap(920, 562);
		// Robolectric records the share intent instead of starting another app, so its action and
		// text can be read.
		android.content.Intent share = org.robolectric.Shadows.shadowOf(d.ma).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).startsWith("レミリアさんの【レミリアのおうち】に遊びに来ています。"));
		d.tap(770, 564);
		d.waitSeconds(3);
		assertEquals("OnlineLobbyScene", sceneName());
	}
}
