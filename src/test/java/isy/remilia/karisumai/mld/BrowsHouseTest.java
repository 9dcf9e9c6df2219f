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
		d.tap(700, 180);
		d.tap(300, 290);
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		shown("遊びにやってきたわ。");
		for (int i = 0; i < 25 && d.find("スキップ") != null; i++) d.tap(500, 300);
		assertTrue(saved().getBoolean("tutos_brows", false));
		shown("建築者:レミリア\n【レミリアのおうち】");
		assertEquals("[300,300 50x150]", d.find("obj_kaden_lamp").toString().replaceAll(".*png ", ""));
		assertNotNull(d.find("sp_light"));
		assertEquals("レミリアのおうち", saved().getString("tmpRHD_HouseName", ""));
		assertFalse(saved().getBoolean("isWatchingMyHouse", true));
		d.tap(770, 564);
		d.waitSeconds(3);
		assertEquals("OnlineLobbyScene", sceneName());

		// By name: a player with one house is visited at once.
		d.tap(700, 180);
		d.tap(700, 290);
		d.tap(500, 330);
		d.type("レミリア");
		d.tap(300, 500);
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		shown("建築者:レミリア\n【レミリアのおうち】");
	}

	@Test
	public void byNameNoneIsNotFoundOwnNameIsRefusedAndSeveralGiveAChoice() {
		ownerPublishesThenVisitorEnters(0, 1);
		d.tap(700, 180);
		d.tap(700, 290);
		d.tap(500, 330);
		d.type("フラン");
		assertTrue(dark("遊びに行く"));
		d.tap(500, 330);
		d.type("パチュリー");
		d.tap(300, 500);
		d.waitSeconds(1);
		shown("該当プレイヤーの家が見つかりませんでした");
		ok();
		d.tap(500, 330);
		d.type("レミリア");
		d.tap(300, 500);
		d.waitSeconds(1);
		shown("複数の家が見つかりました");
		shown("\"レミリアのおうち\"");
		assertTrue(dark("未登録"));
		d.tap("仮住まい");
		d.waitSeconds(3);
		assertEquals("BrowsHouseScene", sceneName());
		// Published with its lights off: the lamp is shown unlit.
		assertNotNull(d.find("obj_kaden_lamp"));
		assertNull(d.find("sp_light"));
	}
}
