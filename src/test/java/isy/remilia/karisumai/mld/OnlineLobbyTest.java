/*
 * Drives the online lobby through taps at fixed screen points and checks the texts shown, which
 * buttons are darkened and what is saved in the preferences. The server's reported latest version
 * can be changed, and the server can be stopped. Tests enter either through toMainMenu and the
 * lobby tile, or through toLobby with the tutorial flag preset. newPlayerInLobby wipes the saved
 * data, so a second player acts against whatever server state the first player left behind.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OnlineLobbyTest extends OnlineTestBase {

	@Test
	public void enteringPassesTheVersionCheckAndShowsTheTutorialOnce() {
		toMainMenu();
		d.tap(190, 420);
		d.waitSeconds(3);
		shown("並行世界の私の家に");
		// Taps through the tutorial pages until the skip text is gone, stopping after ten taps so
		// a tutorial that never closes cannot loop forever.
		for (int i = 0; i < 10 && d.find("スキップ") != null; i++) d.tap(500, 300);
		assertTrue(saved().getBoolean("tutos_online", false));
		shown("プレイヤーネームが未登録です");
		// With no name only registering and reconnecting can be pressed.
		assertFalse(dark("ネーム登録"));
		assertFalse(dark("再接続"));
		assertTrue(dark("遊びに行く"));
		assertTrue(dark("自分の家を"));
		assertTrue(dark("アイテムを"));
		// With no name registered, the tap at 90,560 leaves the lobby, and the scene name confirms
		// the return to the main menu.
		d.tap(90, 560);
		d.waitSeconds(2);
		assertEquals("MainScene", sceneName());
	}

	@Test
	public void anOlderAppOrNoServerShowsItsMessageAndOkGoesBackToTheMainMenu() {
		toMainMenu();
		// A latest version above the app's own gives the outdated message; a reply that is no
		// version and a stopped server both give the general error.
		server.setLatestVersion("9.9");
		refusedWith("ゲームのバージョンが古いようです");
		server.setLatestVersion("メンテナンス中");
		refusedWith("エラーが発生しました");
		server.stop();
		refusedWith("エラーが発生しました");
	}

	/** From the main menu into the lobby, which shows this message; OK goes back to the main menu. */
	private void refusedWith(String message) {
		d.tap(190, 420);
		d.waitSeconds(3);
		shown(message);
		d.tap("OK");
		d.waitSeconds(2);
		assertEquals("MainScene", sceneName());
	}

	@Test
	public void registeringANameSavesItAndATakenOrBlankNameIsRefused() {
		toLobby();
		d.tap(300, 180);
		d.tap(500, 330);
		// Opening the input and cancelling it leaves no name entered, so the register button stays
		// darkened.
		d.cancel();
		assertTrue(dark("登録する"));
		// Under 2 characters gives nothing; over 10 is cut to 10.
		d.tap(500, 330);
		d.type("あ");
		assertTrue(dark("登録する"));
		d.tap(500, 330);
		// Eleven characters are typed, and the field shows only the first ten.
		d.type("あいうえおかきくけこさ");
		shown("\"あいうえおかきくけこ\"");
		send("レミリア");
		shown("プレイヤーネーム登録に成功しました");
		ok();
		shown("プレイヤーネーム：レミリア");
		assertEquals("レミリア", saved().getString("playerName", ""));
		assertTrue(dark("ネーム登録"));
		assertFalse(dark("遊びに行く"));

		// A fresh save on the same server tries the name the first save already holds.
		newPlayerInLobby();
		d.tap(300, 180);
		send("レミリア");
		shown("既に同名のプレイヤーがいるようです");
		ok();
		// The server refuses a blank name (exbne).
		send("   ");
		shown("このプレイヤー名は使用できません");
		assertEquals("", saved().getString("playerName", ""));
	}

	@Test
	public void aPasscodeLetsAnotherSaveReconnectOnceWithTheNameAndId() {
		toLobby();
		register("サクヤ");
		// Kept so the test can show the reconnect brings back this exact ID.
		String id = saved().getString("myID", "");
		d.tap(300, 320);
		assertTrue(dark("再接続を行う"));
		d.tap(300, 300);
		send("24680");
		shown("再接続パスコードの制定に成功しました");
		ok();

		newPlayerInLobby();
		// The fresh save draws an ID of its own, which the reconnect must replace with the first
		// one.
		assertNotEquals(id, saved().getString("myID", ""));
		d.tap(300, 320);
		assertTrue(dark("を\n制定"));
		d.tap(700, 300);
		// A wrong passcode is tried first; the later success shows that a wrong attempt does not
		// use up the passcode.
		reconnect("サクヤ", "13579");
		shown("再接続パスコードが正しいか");
		ok();
		reconnect("サクヤ", "24680");
		shown("再接続に成功しました");
		assertEquals("サクヤ", saved().getString("playerName", ""));
		assertEquals(id, saved().getString("myID", ""));
		ok();
		shown("プレイヤーネーム：サクヤ");

		// A passcode works once: using it again is refused as locked (anotherfailed).
		newPlayerInLobby();
		d.tap(300, 320);
		d.tap(700, 300);
		reconnect("サクヤ", "24680");
		shown("再接続ロックがかけられています");
		assertEquals("", saved().getString("playerName", ""));
	}

	@Test
	public void aPublishedHouseIsListedUpdatedOpenedAsOwnAndDeleted() {
		toLobby();
		register("レミリア");
		// House 0 goes online here, so publishing it again below takes the update path instead of
		// adding a house.
		publish(0);
		// Publishing a house of a name already online updates it.
		d.tap(300, 290);
		d.tap(500, 190);
		shown("既に同名の家が存在しているので、更新となります。");
		d.tap(300, 330);
		d.waitSeconds(1);
		shown("登録/更新に成功しました");
		ok();
		d.tap(700, 290);
		shown("【レミリアのおうち】");
		shown("評価：0");
		shown("未登録");

		d.tap(780, 150);
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		// Opening the player's own house from the list sets isWatchingMyHouse, and each visitor
		// action is darkened.
		assertTrue(saved().getBoolean("isWatchingMyHouse", false));
		shown("建築者:レミリア\n【レミリアのおうち】");
		assertTrue(dark("ほめる"));
		assertTrue(dark("調べる"));
		assertTrue(dark("お買い物"));
		assertTrue(dark("違反報告"));
		d.tap(770, 564);
		d.waitSeconds(3);
		assertEquals("OnlineLobbyScene", sceneName());

		d.tap(700, 320);
		d.waitSeconds(1);
		d.tap(700, 290);
		d.tap(900, 150);
		shown("オンラインデータ上から削除します");
		d.tap(300, 330);
		d.waitSeconds(1);
		shown("削除に成功しました");
		ok();
		d.tap(700, 290);
		assertFalse(d.texts().contains("【レミリアのおうち】"));
	}

	@Test
	public void withFourHousesOnlineOnlyAHouseOfTheSameNameCanBePublished() {
		toLobby();
		register("レミリア");
		// All four local houses are published, so every online slot is taken.
		publish(0, 1, 2, 3);
		// House 3 renamed since, as the house scene's naming tool saves it.
		d.controller.pause().stop();
		d.powerOff();
		saved().edit().putString("titleParts_3_0", "パチュリー").putString("titleParts_3_1", "").putString("titleParts_3_2", "")
				.putString("titleParts_3_3", "").putString("titleParts_3_4", "").commit();
		// Renaming house 3 needs a power-off first, so the edited preferences are what the next
		// start reads.
		toLobby();
		d.tap(700, 320);
		d.waitSeconds(1);
		d.tap(300, 290);
		// Houses whose names are already online stay pressable as updates, while the renamed house
		// would need a fifth slot and is darkened.
		assertFalse(dark("レミリアのおうち"));
		assertFalse(dark("レミリアの館"));
		assertTrue(dark("パチュリー"));
	}
}
