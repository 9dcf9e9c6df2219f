/*
 * Checks the building-materials shop: the first-visit talk and its saved flag, buying with coins
 * and the bag limit, and the six sort orders. It also checks the time sale, whose four items are
 * drawn from the player ID and a six-hour slot taken from the server clock, with a fixed draw when
 * the server is stopped. listed() reads the names off the list's buttons, so each assertion
 * compares the on-screen order.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SuikaShopTest extends ShopTestBase {
	/** Building materials of sell-number 1 and 2 (itemdata.csv): the time sale draws from these. */
	private static final List<String> SALE_POOL = List.of("レンガブロック", "屋根", "窓", "赤い壁紙", "しましまの壁紙", "水玉の壁紙");

	@Test
	public void firstVisitTalksThenBuyingTakesThePriceAndFillsTheBag() {
		toMainMenu();
		enterShop(0);
		assertTrue(d.texts().contains("伊吹萃香様の店だよ"));
		// Four taps page through the talk without saving already_suikashop; only the fifth tap,
		// which ends it, saves the flag.
		for (int i = 0; i < 4; i++) d.tap(500, 300);
		assertFalse(saved().getBoolean("already_suikashop", false));
		d.tap(500, 300);
		d.waitSeconds(0.5f);
		assertTrue(saved().getBoolean("already_suikashop", false));

		d.tap(300, 165);
		assertEquals(List.of("木のブロック", "石のブロック", "床板", "柱", "白い壁紙"), listed());
		d.tap("木のブロック");
		buy();
		// One wooden block takes 10 of the starting 80 coins and adds one to the bag; the coin
		// label then shows 70.
		assertEquals(70, saved().getInt("coin", 0));
		assertEquals(1, saved().getInt("bag_block_wood", 0));
		assertNotNull(d.find("所持数:1"));
		assertEquals("\"70\"", d.find("70").label);
	}

	@Test
	public void buyingIsRefusedWhenCoinsAreShortOrTheBagHolds999() {
		preset("already_suikashop", true);
		preset("coin", 30);
		preset("bag_block_wood", 999);
		toMainMenu();
		enterShop(0);
		d.tap(300, 165);
		d.tap("木のブロック");
		buy();
		// 30 coins would cover a wooden block at 10, so this refusal comes from the bag being full
		// at 999.
		assertEquals(30, saved().getInt("coin", 0));
		assertEquals(999, saved().getInt("bag_block_wood", 0));

		// This tap moves to the next item, stone blocks. Two purchases spend all 30 coins, so each
		// costs 15, and a third is refused at zero.
		d.tap(630, 260);
		assertNotNull(d.find("石のブロック"));
		buy();
		buy();
		assertEquals(0, saved().getInt("coin", 0));
		assertEquals(2, saved().getInt("bag_block_stone", 0));
		buy();
		assertEquals(0, saved().getInt("coin", 0));
		assertEquals(2, saved().getInt("bag_block_stone", 0));
	}

	@Test
	public void timedSaleShowsFourItemsDrawnForThePlayerAndTheServersSixHourSlot() {
		presetPlayer("12345684");
		preset("already_suikashop", true);
		// Fixed at 14:00 here and at 20:00 below; these fall in different six-hour slots, 12 to 18
		// and 18 to 24, so the draws can differ.
		server.clock = at(14);
		toMainMenu();
		enterShop(0);
		d.tap(300, 315);
		List<String> afternoon = listed();
		// Two taps at the top-left back out of the list and the shop to the main menu, so the next
		// entry fetches the time again.
		d.tap(90, 42);
		d.waitSeconds(0.5f);
		d.tap(90, 42);
		d.waitSeconds(2);

		server.clock = at(20);
		enterShop(0);
		d.tap(300, 315);
		List<String> evening = listed();
		for (List<String> sale : List.of(afternoon, evening)) {
			assertEquals(4, new HashSet<>(sale).size());
			assertTrue(sale.toString(), SALE_POOL.containsAll(sale));
		}
		assertNotEquals(afternoon, evening);
		// Seed 12345684 + 2049 (2025+6+15+18/6): the first 25 % roll (しましま) misses and the
		// second (水玉) hits, which one Random per item (both rolls the same first draw) could not give.
		assertTrue(evening.contains("水玉の壁紙"));
		assertFalse(evening.contains("しましまの壁紙"));
	}

	@Test
	public void timedSaleWithoutTheServerIsDrawnWithShuffleNumberOne() {
		// With the server stopped, the title shows a timeout with one OK, which is dismissed
		// before スタート.
		server.stop();
		presetPlayer("12345684");
		preset("already_suikashop", true);
		preset("tutos_main", true);
		start();
		d.tap("OK");
		d.tap("スタート");
		d.waitSeconds(2);
		enterShop(0);
		d.tap(300, 315);
		// The draw of seed 12345684 + 1.
		assertEquals(List.of("赤い壁紙", "レンガブロック", "屋根", "水玉の壁紙"), listed());
	}

	@Test
	public void itemListSortsInSixOrders() {
		preset("already_suikashop", true);
		toMainMenu();
		enterShop(0);
		d.tap(300, 165);
		sort("あいうえお\n昇順");
		assertEquals(List.of("石のブロック", "木のブロック", "白い壁紙", "柱", "床板"), listed());
		sort("あいうえお\n降順");
		assertEquals(List.of("床板", "柱", "白い壁紙", "木のブロック", "石のブロック"), listed());
		sort("価格\n安い順");
		assertEquals(List.of("木のブロック", "石のブロック", "床板", "柱", "白い壁紙"), listed());
		sort("価格\n高い順");
		assertEquals(List.of("白い壁紙", "床板", "柱", "石のブロック", "木のブロック"), listed());
		sort("種類");
		assertEquals(List.of("木のブロック", "石のブロック", "床板", "柱", "白い壁紙"), listed());
		sort("価格\n高い順");
		sort("デフォルト");
		assertEquals(List.of("木のブロック", "石のブロック", "床板", "柱", "白い壁紙"), listed());
	}

	/**
	 * A fixed UTC clock at the given hour of one set day, so only the hour changes the server's
	 * slot.
	 */
	private static Clock at(int hour) {
		return Clock.fixed(LocalDateTime.of(2025, 6, 15, hour, 0).toInstant(ZoneOffset.UTC), ZoneOffset.UTC);
	}
}
