package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.Device.Seen;

public class MatoateTest extends GameTestBase {
	/** A ball crosses from x -40 to 1000 in 0.7 s. */
	private static final float BALL = 1040 / 0.7f;

	private void play() {
		toMiniGame(300, 260, "的当て代行");
		d.tap("はじめる！");
		d.waitSeconds(2);
	}

	/** The targets still in play, the nearest column first. */
	private List<Seen> targets() {
		List<Seen> out = new ArrayList<>();
		for (Seen s : d.seen()) if (s.label.contains("sp_matos") && s.entity.getTag() == 20) out.add(s);
		out.sort((a, b) -> Float.compare(a.x, b.x));
		return out;
	}

	/** The target columns: their speed (rising 500 and 850, falling 700) and the seconds between two targets. */
	private static final float[] COLS = {500, 700, 850}, SPEED = {-720 / 3.5f, 720 / 2.7f, -720 / 2.2f}, EVERY = {1.5f, 1.2f, 1};

	/** The centre height that a target of column x at height cy now has when a ball thrown now reaches it. */
	private float ahead(float x, float cy) {
		int c = x == COLS[0] ? 0 : x == COLS[1] ? 1 : 2;
		return cy + SPEED[c] * (x + 80) / BALL;
	}

	/** Whether a ball at height y passes the columns before x clear of every target there, now or to come. */
	private boolean clear(List<Seen> all, float x, float y) {
		for (int c = 0; COLS[c] < x; c++) {
			for (Seen o : all) if (o.x == COLS[c]) {
				for (int k = -3; k <= 3; k++) if (Math.abs(ahead(o.x, o.cy() + k * SPEED[c] * EVERY[c]) - y) < 80) return false;
				break;
			}
		}
		return true;
	}

	/** Throws at a target of the given value (null: any but x3) once nothing is in the ball's way; returns its value. */
	private int hit(Integer value) {
		for (int i = 0; i < 900; i++) {
			List<Seen> all = targets();
			for (Seen t : all) {
				int v = (Integer) t.entity.getUserData();
				float y = ahead(t.x, t.cy());
				if ((value == null ? v == -1 : v != value) || y < 20 || y > 580 || !clear(all, t.x, y)) continue;
				d.down(20, y);
				d.up(20, y);
				for (int k = 0; k < 60 && d.find("sp_ball") != null; k++) d.tick();
				assertEquals("the aimed target is hit", 0, t.entity.getTag());
				return v;
			}
			d.tick();
		}
		throw new AssertionError("no clear shot at " + value);
	}

	@Test
	public void matoateScoresHitsX3TriplesTheNextAndTheRoundPaysAtTimeUp() {
		play();
		assertEquals(-1, hit(-1));
		assertNotNull(d.find("sp_x3chance"));
		int score = 3 * hit(null);
		assertNull(d.find("sp_x3chance"));
		score += hit(null);
		assertTrue(d.texts().contains("あと3きゅう"));
		waitFor("バイト代", 15);
		String result = d.texts();
		int pay = score / 150;
		assertTrue(result, result.contains("結果：" + score + "点\nハイスコア：" + score + "点\nハイスコア更新!!\n\nバイト代：" + pay + "コイン\n所持総額：" + (80 + pay) + "コイン"));
		assertEquals(80 + pay, saved().getInt("coin", 0));
		assertEquals(score, saved().getInt("highscore_matoate", 0));
	}

	@Test
	public void matoateFinishingWithElevenSecondsLeftCostsACoin() {
		preset("highscore_matoate", 5000);
		play();
		int score = 0;
		for (int i = 0; i < 6; i++) score += hit(null);
		waitFor("バイト代", 4);
		String result = d.texts();
		int pay = score / 150 - 1;
		assertTrue(result, result.contains("結果：" + score + "点\nハイスコア：5000点\n\nバイト代：" + pay + "コイン\n所持総額：" + (80 + pay) + "コイン"));
		assertEquals(5000, saved().getInt("highscore_matoate", 0));
	}
}
