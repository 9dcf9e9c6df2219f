package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.Device.Seen;

public class MahochuTest extends GameTestBase {

	@Test
	public void swattingPaysOneCoinPer40PointsAndKeepsOnlyABeatenBest() {
		open();
		d.tap("はじめる！");
		d.waitSeconds(2);
		int first = swatUntil(120);
		waitFor("もっかい", 40);
		assertTrue(d.texts().contains("結果：" + first + "点\nハイスコア：" + first + "点\nハイスコア更新!!\n\nバイト代：" + first / 40 + "コイン\n所持総額：" + (80 + first / 40) + "コイン"));
		assertEquals(80 + first / 40, saved().getInt("coin", 0));
		assertEquals(first, saved().getInt("highscore_mahochu", 0));

		d.tap("もっかい");
		d.waitSeconds(2);
		assertEquals(0, score());
		int second = swatUntil(40);
		assertTrue(second < first);
		waitFor("もっかい", 40);
		assertTrue(d.texts().contains("結果：" + second + "点\nハイスコア：" + first + "点\n\nバイト代：" + second / 40 + "コイン"));
		assertEquals(80 + first / 40 + second / 40, saved().getInt("coin", 0));
		assertEquals(first, saved().getInt("highscore_mahochu", 0));

		d.tap("かえる");
		d.waitSeconds(1.5f);
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
	}

	@Test
	public void redBugsScore10BlueOnes50AndAMissCosts3DownToNought() {
		open();
		d.tap("はじめる！");
		d.waitSeconds(2);
		hit(loneRed());
		assertEquals(10, score());
		for (int expected : new int[] {7, 4, 1, 0}) {
			float[] p = emptySpot();
			d.down(p[0], p[1]);
			d.up(p[0], p[1]);
			assertEquals(expected, score());
		}
		// Only replacements can be blue: swat lone red ones until a blue one comes.
		Seen blue = lone("sp_musi_blue");
		for (int i = 0; blue == null && i < 60; i++) {
			hit(loneRed());
			blue = lone("sp_musi_blue");
		}
		assertNotNull(blue);
		int before = score();
		hit(blue);
		assertEquals(before + 50, score());
	}

	// ---- the select screen's button for this game, then its プレイ！ ----

	private void open() {
		toMiniGame(730, 260, "魔法虫駆除");
		assertEquals("MGScene_mahochu", d.scene().getClass().getSimpleName());
	}

	/** The score shown top-left, under "スコア". */
	private int score() {
		for (Seen s : d.seen()) {
			if (s.kind.equals("Text") && s.y == 30 && s.x > 100 && s.x < 250) return Integer.parseInt(s.label.replace("\"", ""));
		}
		throw new AssertionError(d.screen());
	}

	private List<Seen> bugs() {
		List<Seen> out = new ArrayList<>();
		for (Seen s : d.seen()) if (s.label.contains("sp_musi_")) out.add(s);
		return out;
	}

	/** Taps the bugs, any of them, until the score reaches the least given; returns the score. */
	private int swatUntil(int least) {
		for (int i = 0; i < 60 && score() < least; i++) hit(bugs().get(0));
		return score();
	}

	private void hit(Seen s) {
		d.down(s.cx(), s.cy());
		d.up(s.cx(), s.cy());
	}

	/** A bug of the given picture whose middle lies in no other bug's circle, or null. */
	private Seen lone(String picture) {
		List<Seen> all = bugs();
		for (Seen s : all) {
			if (s.label.contains(picture) && clear(s.cx(), s.cy(), all, s)) return s;
		}
		return null;
	}

	/** A lone red bug, waiting while every red one flies close to another. */
	private Seen loneRed() {
		Seen s = lone("sp_musi_red");
		for (int i = 0; s == null && i < 60; i++) {
			d.tick();
			s = lone("sp_musi_red");
		}
		return s;
	}

	/** A point in no bug's circle. */
	private float[] emptySpot() {
		List<Seen> all = bugs();
		for (int y = 100; y < 600; y += 50) {
			for (int x = 300; x < 1000; x += 50) {
				if (clear(x, y, all, null)) return new float[] {x, y};
			}
		}
		throw new AssertionError(d.screen());
	}

	/** Clear of every bug but one, and of the corners, where a kill's replacement comes in. */
	private static boolean clear(float x, float y, List<Seen> bugs, Seen except) {
		for (int c = 0; c < 4; c++) if (Math.hypot(c % 2 * 1000 - x, c / 2 * 600 - y) < 40) return false;
		for (Seen b : bugs) {
			if (b != except && Math.hypot(b.cx() - x, b.cy() - y) < b.w / 2 + 2) return false;
		}
		return true;
	}
}
