/*
 * Tests the title shop reached through enterShop(2). The tests cover the first-visit talk and its
 * saved flag, buying a title for 5 coins, no price shown for owned titles, a purchase refused with
 * too few coins, and the three sort orders of the list.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HinaShopTest extends ShopTestBase {

	@Test
	public void firstVisitTalksThenATitleCostsFiveAndOwnedTitlesCannotBeBought() {
		toMainMenu();
		enterShop(2);
		// Six taps read the first-visit talk, which saves already_hinashop; the second test
		// presets that flag to skip the talk.
		for (int i = 0; i < 6; i++) d.tap(500, 300);
		d.waitSeconds(0.5f);
		assertTrue(saved().getBoolean("already_hinashop", false));

		d.tap(300, 165);
		assertEquals("レミリア 咲夜 美鈴 の と による 仮住まい おうち 館 別荘 城 寝室 書斎 素敵な ひみつの スペシャル", String.join(" ", listed()));
		assertNotNull(d.find("ページ 1/2"));
		assertFalse(saved().getBoolean("havetitle_城", false));
		d.tap("城");
		assertNotNull(d.find("価格:5コイン"));
		buy();
		d.waitSeconds(0.5f);
		// 75 coins are left after paying the 5 shown, and havetitle_城 is saved.
		assertEquals(75, saved().getInt("coin", 0));
		assertTrue(saved().getBoolean("havetitle_城", false));
		for (String owned : new String[] {"城", "レミリア"}) {
			d.tap(owned);
			// Owned titles show no price, whether just bought (城) or owned from the start (レミリア).
			assertNull(d.find("価格:5コイン"));
		}
		assertEquals(75, saved().getInt("coin", 0));
	}

	@Test
	public void titlesSortByReadingAndKindAndNeedFiveCoins() {
		preset("already_hinashop", true);
		preset("coin", 4);
		toMainMenu();
		enterShop(2);
		d.tap(300, 165);
		d.tap("書斎");
		buy();
		// With 4 coins the purchase fails: the coins stay at 4 and the title is not saved.
		assertEquals(4, saved().getInt("coin", 0));
		assertFalse(saved().getBoolean("havetitle_書斎", false));
		closeDetail();

		sort("あいうえお\n昇順");
		// Each listing is one page of a two-page list, so the ascending page ends before レミリア and
		// the descending page ends before おうち.
		assertEquals("おうち 仮住まい 咲夜 書斎 城 寝室 素敵な スペシャル デラックス と による の ひみつの 別荘 美鈴 館", String.join(" ", listed()));
		sort("あいうえお\n降順");
		assertEquals("レミリア 館 美鈴 別荘 ひみつの の による と デラックス スペシャル 素敵な 寝室 城 書斎 咲夜 仮住まい", String.join(" ", listed()));
		sort("種類");
		assertEquals("レミリア 咲夜 美鈴 仮住まい おうち 館 別荘 城 寝室 書斎 の と による 素敵な ひみつの スペシャル", String.join(" ", listed()));
	}
}
