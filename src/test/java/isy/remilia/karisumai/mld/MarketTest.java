package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MarketTest extends OnlineTestBase {

	/** Main sheet to the shelf list. */
	private void toShelves() {
		d.tap(700, 460);
		d.waitSeconds(1);
		d.tap(500, 350);
	}

	/** Shelf list: picks the first bag item for the shelf and counts up to the price screen. */
	private void toPrice(int shelf, int moreCount) {
		d.tap(780, 130 + 100 * shelf);
		d.tap(210, 103);
		for (int i = 0; i < moreCount; i++) d.tap(425, 375);
		d.tap(235, 462);
	}

	/** Price screen (starting at 1): sets tens*10 and lists the item. */
	private void listAt(int tens) {
		d.tap(580, 310);
		for (int i = 0; i < tens; i++) d.tap(500, 220);
		d.tap(400, 380);
		d.tap(300, 330);
		d.waitSeconds(1);
	}

	@Test
	public void listingTakesItemsFromTheBagAndRemovingDoesNotGiveThemBack() {
		preset("bag_block_wood", 5);
		toLobby();
		register("レミリア");
		toShelves();
		toPrice(0, 1);
		shown("木のブロックを2個出品します。");
		// Price 1 to 999: 0 cannot be sent; each digit wraps round, so 999 is the most.
		d.tap(580, 310);
		assertTrue(dark("OK"));
		d.tap(420, 310);
		d.tap(500, 310);
		d.tap(580, 310);
		d.tap(400, 380);
		shown("2個を\n999コインで出品します。");
		d.tap(700, 330);
		d.tap(420, 220);
		d.tap(400, 380);
		d.tap(300, 330);
		d.waitSeconds(1);
		shown("正常に出品できました");
		assertEquals(3, saved().getInt("bag_block_wood", 0));
		ok();
		d.tap(500, 350);
		shown("【木のブロック】　2個");
		shown("販売価格：99コイン");

		d.tap(900, 130);
		d.tap(300, 330);
		d.waitSeconds(1);
		shown("正常に削除できました");
		ok();
		d.tap(500, 350);
		assertFalse(d.texts().contains("【木のブロック】"));
		assertEquals(3, saved().getInt("bag_block_wood", 0));
	}

	@Test
	public void aVisitorBuysFromTheShelfAnotherFindsItSoldAndTheSellerCollectsTheCoins() {
		preset("bag_kagu_chair", 1);
		toLobby();
		register("レミリア");
		toShelves();
		toPrice(0, 0);
		listAt(5);
		ok();
		d.tap(10 + 80, 40);
		publish(0);
		java.util.Map<String, ?> seller = new java.util.HashMap<>(saved().getAll());

		newPlayerInLobby();
		register("フラン");
		d.tap(700, 180);
		d.tap(300, 290);
		d.waitSeconds(3);
		for (int i = 0; i < 25 && d.find("スキップ") != null; i++) d.tap(500, 300);
		d.tap(430, 564);
		d.waitSeconds(1);
		// Its shop stays open while the same save, started in a second game, resumes the visit and buys.
		standin.Device first = d;
		start();
		d.tap(430, 564);
		d.waitSeconds(1);
		shown("木の椅子\n1個\n50コイン\nチケットあり");
		d.tap(100, 430);
		shown("50コインで購入します");
		d.tap(400, 330);
		d.waitSeconds(1);
		shown("購入に成功しました");
		assertEquals(1, saved().getInt("bag_kagu_chair", 0));
		assertEquals(1, saved().getInt("ticket_kagu_chair", 0));
		assertEquals(30, saved().getInt("coin", 0));
		ok();
		assertFalse(d.texts().contains("木の椅子"));
		d.controller.pause().stop();
		d.powerOff();
		d = first;
		d.tap(100, 430);
		d.tap(400, 330);
		d.waitSeconds(1);
		shown("他の誰かが先に購入してしまったようです");
		assertEquals(80, d.ma.pd.coin.getVal());

		// The seller's own device again: its save, started anew.
		d.controller.pause().stop();
		d.powerOff();
		android.content.SharedPreferences.Editor e = saved().edit().clear();
		for (java.util.Map.Entry<String, ?> v : seller.entrySet()) {
			if (v.getValue() instanceof Integer) e.putInt(v.getKey(), (Integer) v.getValue());
			else if (v.getValue() instanceof Boolean) e.putBoolean(v.getKey(), (Boolean) v.getValue());
			else if (v.getValue() instanceof String) e.putString(v.getKey(), (String) v.getValue());
		}
		e.commit();
		toLobby();
		d.tap(700, 460);
		d.waitSeconds(1);
		shown("木の椅子 1個\nが計50コインで売れました。\n所持コイン数：130");
		assertEquals(130, saved().getInt("coin", 0));
	}

	@Test
	public void fiveShelvesAtMostAndOnlyItemsThatMaySell() {
		preset("bag_block_wood", 5);
		preset("bag_kagu_throne", 1);
		toLobby();
		register("レミリア");
		toShelves();
		d.tap(780, 130);
		d.tap(480, 103);
		shown("このアイテムは出品できません");
		assertTrue(dark("うる"));
		d.tap(455, 462);
		d.tap(210, 103);
		d.tap(235, 462);
		listAt(1);
		ok();
		d.tap(500, 350);
		for (int shelf = 1; shelf < 5; shelf++) {
			toPrice(shelf, 0);
			listAt(1);
			ok();
			d.tap(500, 350);
		}
		assertEquals(0, saved().getInt("bag_block_wood", -1));
		// Every shelf is taken: none can be listed on, each can be removed.
		int shelves = 0;
		for (standin.Device.Seen s : d.seen()) {
			if (s.label.equals("\"出品\"")) assertTrue(s.entity.getParent().getRed() < 0.5f);
			if (s.label.equals("\"削除\"")) assertTrue(s.entity.getParent().getRed() == 1f);
			if (s.label.startsWith("\"【木のブロック】")) shelves++;
		}
		assertEquals(5, shelves);
	}
}
