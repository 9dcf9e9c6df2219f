/*
 * Plays the ramen mini game: quitting before the start, the how-to sheet, then rounds where each
 * order is read off the screen and cooked through the four ingredient rows. A wrong bowl ends a
 * round. Results pay one coin per finished bowl on top of the starting 80 coins, the high score is
 * saved only when it is beaten, and the share button sends a text intent.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import standin.Device.Seen;

public class RamenTest extends GameTestBase {
	/** The order's phrase for each choice: rows めん, あじ, あぶら, スープ; columns as the buttons. */
	private static final String[][] ORDER = {
			{"麺かため", "麺の固さはふつう", "麺やわらかめ"},
			{"味濃いめ", "味の濃さはふつう", "味薄め"},
			{"あぶら多め", "あぶらの量はふつう", "あぶら少なめ"},
			{"醤油ラーメン", "塩ラーメン", "味噌ラーメン"}};

	private void openRamen() {
		d.tap(300, 150);
		assertTrue(d.texts().contains("【ラーメン屋】"));
		d.tap("プレイ！");
		d.waitSeconds(2);
		assertEquals("MGScene_ramen", d.scene().getClass().getSimpleName());
	}

	/** Reads the order, closes it and cooks it as ordered, or with the wrong noodles. */
	private void serve(boolean right) {
		waitFor("ラーメンを", 3);
		String order = null;
		// If several labels hold the phrase, the last one seen is taken as the order.
		for (Seen s : d.seen()) if (s.label.contains("ラーメンを")) order = s.label;
		d.tap(500, 300);
		for (int i = 0; i < 4; i++) {
			int j = 0;
			while (!order.contains(ORDER[i][j])) j++;
			// A wrong bowl moves only the noodle choice one column right, wrapping, so column 2
			// becomes column 0.
			if (!right && i == 0) j = (j + 1) % 3;
			// Buttons sit 300 pixels apart from x 250 and 80 apart from y 135, so row 3, column 1
			// is pressed at 550,215.
			d.down(250 + 300 * j, 135 + 80 * i);
			d.up(250 + 300 * j, 135 + 80 * i);
		}
		d.tap("かんせい！");
		d.waitSeconds(0.6f);
	}

	@Test
	public void ramenPaysABowlACoinUntilAWrongBowl() {
		preset("tutos_minigame", true);
		toMainMenu();
		d.tap(490, 260);
		d.waitSeconds(2);
		openRamen();
		d.tap("バックレる");
		d.waitSeconds(2);
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
		// Quitting before the round starts pays nothing, and the coins stay at the starting 80.
		assertEquals(80, d.ma.pd.coin.getVal());

		openRamen();
		d.tap("あそびかた");
		assertTrue(d.texts().contains("ラーメン屋でバイトです"));
		d.tap("もどる");
		assertFalse(d.texts().contains("ラーメン屋でバイトです"));
		d.tap("はじめる！");
		serve(true);
		serve(true);
		serve(false);
		waitFor("バイト代", 4);
		String result = d.texts();
		assertTrue(result, result.contains("結果：2杯完成\nハイスコア：2杯完成\nハイスコア更新!!\n\nバイト代：2コイン\n所持総額：82コイン"));
		assertEquals(82, saved().getInt("coin", 0));
		assertEquals(2, saved().getInt("highscore_ramen", 0));

		d.tap("bt_share");
		Intent share = shadowOf(d.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ラーメン屋のバイトで2杯を売り上げました。"));

		// A tie is no new high score; the round pays again.
		d.tap("もっかい");
		serve(true);
		serve(true);
		serve(false);
		waitFor("バイト代", 4);
		result = d.texts();
		assertTrue(result, result.contains("結果：2杯完成\nハイスコア：2杯完成\n\nバイト代：2コイン\n所持総額：84コイン"));
		assertEquals(84, saved().getInt("coin", 0));

		d.tap("かえる");
		d.waitSeconds(2);
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
	}
}
