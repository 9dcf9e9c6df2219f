/*
 * Checks the shop reached through the second shop entry. A first visit plays a talk and saves
 * `already_nitorishop`. Buying a ticket item adds one to both its bag and ticket counts, and the
 * time sale lists four distinct names. With a full bag, buying only raises the ticket count up to
 * 999. The 25-coin draw gives items from a fixed pool of six, and tickets for two of them.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class NitoriShopTest extends ShopTestBase {

	@Test
	public void firstVisitTalksThenATicketItemAddsATicketAndTheTimeSaleShowsFour() {
		preset("coin", 500);
		toMainMenu();
		enterShop(1);
		// Ten taps get through the first-visit talk.
		for (int i = 0; i < 10; i++) d.tap(500, 300);
		d.waitSeconds(0.5f);
		assertTrue(saved().getBoolean("already_nitorishop", false));

		d.tap(300, 165);
		assertEquals(List.of("木の椅子", "テーブル", "テレビ", "電気スタンド", "観葉植物"), listed());
		d.tap("木の椅子");
		buy();
		// The chair costs 100: 500 becomes 400.
		assertEquals(400, saved().getInt("coin", 0));
		assertEquals(1, saved().getInt("bag_kagu_chair", 0));
		assertEquals(1, saved().getInt("ticket_kagu_chair", 0));
		assertNotNull(d.find("現在のチケット所持枚数：1"));

		closeDetail();
		d.tap(90, 42);
		d.waitSeconds(0.5f);
		d.tap(300, 315);
		List<String> sale = listed();
		// Four different names, each from the five below.
		assertEquals(4, new HashSet<>(sale).size());
		assertTrue(sale.toString(), List.of("ソファ", "ベッド", "冷蔵庫", "掛け時計", "燭台").containsAll(sale));
	}

	@Test
	public void aTicketItemWithAFullBagSellsUntilItsTicketsReach999() {
		preset("already_nitorishop", true);
		preset("coin", 500);
		// The bag is full and the tickets are one short of 999.
		preset("bag_kagu_chair", 999);
		preset("ticket_kagu_chair", 998);
		toMainMenu();
		enterShop(1);
		d.tap(300, 165);
		d.tap("木の椅子");
		buy();
		// Only the first buy is paid; the second leaves coins at 400 and tickets at 999.
		buy();
		assertEquals(400, saved().getInt("coin", 0));
		assertEquals(999, saved().getInt("bag_kagu_chair", 0));
		assertEquals(999, saved().getInt("ticket_kagu_chair", 0));
	}

	@Test
	public void theRareItemCosts25AndComesFromTheTimeSaleAndUnsoldPool() {
		List<String> ids = List.of("kagu_sofa", "kagu_bed", "kaden_fridge", "int_clock", "int_candle", "kagu_throne");
		List<String> names = List.of("ソファ", "ベッド", "冷蔵庫", "掛け時計", "燭台", "玉座");
		preset("already_nitorishop", true);
		// 324 coins pay twelve draws at 25 and leave 24, too few for a thirteenth.
		preset("coin", 12 * 25 + 24);
		toMainMenu();
		enterShop(1);
		d.tap(300, 465);
		d.waitSeconds(0.5f);
		int tickets = 0;
		for (int i = 0; i < 12; i++) {
			d.tap(200, 432);
			assertNotNull(d.find("ゲット！！"));
			String got = d.find("【").label;
			// The name lies between the opening bracket and the full-width space.
			String name = got.substring(1, got.indexOf('　'));
			assertTrue(got, names.contains(name));
			// Only the bed and the throne come with a ticket.
			if (name.equals("ベッド") || name.equals("玉座")) {
				tickets++;
				assertNotNull(d.find("チケットを入手！"));
			}
			d.tap(500, 532);
		}
		int bag = 0, ticketsSaved = 0;
		for (String id : ids) {
			bag += saved().getInt("bag_" + id, 0);
			ticketsSaved += saved().getInt("ticket_" + id, 0);
		}
		// Each draw adds exactly one item across the six bag counts.
		assertEquals(12, bag);
		assertEquals(tickets, ticketsSaved);
		assertEquals(24, saved().getInt("coin", 0));
		// With 24 coins a thirteenth draw gives no result and takes no coins.
		d.tap(200, 432);
		assertNull(d.find("ゲット！！"));
		assertEquals(24, saved().getInt("coin", 0));
	}
}
