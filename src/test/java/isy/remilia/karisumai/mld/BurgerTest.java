/*
 * Plays the burger minigame by reading the customers' order bubbles from the visible labels and
 * tapping the matching buttons. watch() waits up to 600 ticks for three items, then up to 600 more
 * for the bubbles to hide, and only then are the buttons pressed in order. The tests check the
 * coins paid per order, the 9999 coin limit, the high score, and that a slot left untapped counts
 * as a wrong order.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.Device.Seen;

public class BurgerTest extends GameTestBase {
	/** The items in the order of their buttons. */
	private static final List<String> ITEMS = Arrays.asList("ハンバーガー", "ビッグバーガー", "チーズバーガー", "特大バーガー", "ポテト", "コーラ", "バニラシェイク", "ナゲット");

	/** The items the customers' bubbles show now, left to right. */
	private List<Integer> shown() {
		List<Integer> order = new ArrayList<>();
		for (Seen s : d.seen()) {
			// Labels come with quotes, so these are removed first. An index of -1 means the label
			// is not one of the items and is skipped.
			int i = ITEMS.indexOf(s.label.replace("\"", ""));
			if (i >= 0) order.add(i);
		}
		return order;
	}

	/** Watches the three orders until their bubbles hide, and gives them. */
	private List<Integer> watch() {
		List<Integer> order = shown();
		for (int i = 0; i < 600 && order.size() < 3; i++, order = shown()) d.tick();
		for (int i = 0; i < 600 && !shown().isEmpty(); i++) d.tick();
		return order;
	}

	/** Taps the order's first items, as many as taps, or a wrong first item. */
	private void serve(List<Integer> order, int taps, boolean right) {
		List<Seen> buttons = new ArrayList<>();
		// The bt_burgers buttons are taken in the order they are seen and indexed like ITEMS.
		for (Seen s : d.seen()) if (s.label.contains("bt_burgers")) buttons.add(s);
		for (int k = 0; k < taps; k++) {
			// Only the first tap of a wrong order is changed, to item + 1 mod 8, so ナゲット (7)
			// becomes ハンバーガー (0).
			int item = right || k > 0 ? order.get(k) : (order.get(k) + 1) % 8;
			Seen b = buttons.get(item);
			d.down(b.cx(), b.cy());
			d.up(b.cx(), b.cy());
		}
	}

	private void serve(boolean right) {
		serve(watch(), 3, right);
	}

	private void toBurgerGame() {
		toMiniGame(730, 150, "ハンバーガー屋");
		d.tap("はじめる！");
	}

	@Test
	public void burgerPaysAnOrderACoinUntilAWrongOrderAndCoinsStopAt9999() {
		// With 9998 coins, the run's 2 coins would make 10000, so the saved 9999 shows the limit.
		preset("coin", 9998);
		toBurgerGame();
		serve(true);
		serve(true);
		serve(false);
		waitFor("バイト代", 8);
		String result = d.texts();
		assertTrue(result, result.contains("結果：2回成功\nハイスコア：2回成功\nハイスコア更新!!\n\nバイト代：2コイン\n所持総額：9999コイン"));
		assertEquals(9999, saved().getInt("coin", 0));
		assertEquals(2, saved().getInt("highscore_burger", 0));

		d.tap("もっかい");
		serve(false);
		waitFor("バイト代", 8);
		result = d.texts();
		// A replay with 0 successes keeps the high score at 2, and no 更新 line is shown.
		assertTrue(result, result.contains("結果：0回成功\nハイスコア：2回成功\n\nバイト代：0コイン"));
		assertEquals(2, saved().getInt("highscore_burger", 0));
	}

	@Test
	public void aSlotLeftUntappedIsWrongEvenWhenTheLastRoundTappedTheOrderedItemThere() {
		toBurgerGame();
		List<Integer> before = watch();
		serve(before, 3, true);
		int served = 1;
		List<Integer> order = watch();
		// Serves each order right until an order's third item equals the previous order's third
		// item, for at most 80 orders. served counts the orders already served right.
		for (; served < 80 && !order.get(2).equals(before.get(2)); served++, before = order, order = watch()) serve(order, 3, true);
		assertEquals("an order whose third item repeats the last one", before.get(2), order.get(2));
		// Only two taps, so the third slot is left empty. The test expects this to count as wrong
		// although the previous order had the same item there, so the result shows exactly served
		// successes.
		serve(order, 2, true);
		waitFor("バイト代", 8);
		assertTrue(d.texts(), d.texts().contains("結果：" + served + "回成功"));
	}
}
