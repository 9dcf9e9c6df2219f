package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.Test;

import standin.Device.Seen;

public class KotsuryoTest extends GameTestBase {
	private static final String[] NAMES = {"Carぎやま", "Carわしろ", "すいCar"};

	@Test
	public void countingEveryCarPaysTenAndARetryPaysAgainWithoutAHighScore() {
		open();
		int[] real = play(r -> new int[3]);
		assertTrue(d.texts().contains(lines(real) + "パーフェクト！！\n\n\nバイト代：10コイン\n所持総額：90コイン"));
		assertEquals(90, saved().getInt("coin", 0));

		// もっかい: the most frequent type one short (within 10 %: 2), the next over by more than
		// 10 % and at most 20 % (1), the last one exact (3); no bonus.
		d.tap("もっかい");
		real = play(r -> offsets(r, n -> n / 10 + 1));
		assertTrue(d.texts().contains(lines(real) + "\nバイト代：6コイン\n所持総額：96コイン"));
		assertFalse(d.texts().contains("ハイスコア"));
		assertEquals(96, saved().getInt("coin", 0));
		assertFalse(saved().contains("highscore_kotsuryo"));

		d.tap("かえる");
		d.waitSeconds(1.5f);
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
	}

	@Test
	public void aCountOffByMoreThan20PercentPaysNothing() {
		open();
		// one short (2), over by more than 20 % (0), exact (3)
		int[] real = play(r -> offsets(r, n -> n / 5 + 1));
		assertTrue(d.texts().contains(lines(real) + "\nバイト代：5コイン"));
	}

	// ---- the select screen's button for this game, then its プレイ！ ----

	private void open() {
		toMiniGame(300, 370, "交通量調査");
		d.tap("はじめる！");
	}

	private int[] counted = new int[3];

	/**
	 * Plays a round: watches the cars pass and presses each type's counter once a car, holding the
	 * first three presses of each back; in the last second, when no car comes any more, makes the
	 * held presses plus the offsets that off gives for the real counts.
	 */
	private int[] play(Function<int[], int[]> off) {
		ITiledTextureRegion cars = ((MGScene_kotsuryo) d.scene()).getTiledTextureRegion("sp_cars");
		Set<IEntity> known = new HashSet<>();
		int[] real = new int[3], held = new int[3];
		for (int n = 0; n < 2000 && !"\"1\"".equals(timer()); n++) {
			d.tick();
			for (Seen s : d.seen()) {
				if (!s.label.contains("sp_cars") || !known.add(s.entity)) continue;
				int t = 0;
				while (cars.getTextureRegion(t) != ((Sprite) s.entity).getTextureRegion()) t++;
				real[t]++;
				if (held[t] < 3) held[t]++;
				else press(t, 1);
			}
		}
		int[] o = off.apply(real);
		for (int t = 0; t < 3; t++) {
			counted[t] = real[t] + o[t];
			press(t, held[t] + o[t]);
		}
		waitFor("もっかい", 40);
		return real;
	}

	/** The most frequent type -1 (within 10 % when it has 10 or more), the next +over(n), the last 0. */
	private static int[] offsets(int[] real, IntUnaryOperator over) {
		Integer[] t = {0, 1, 2};
		Arrays.sort(t, (a, b) -> real[b] - real[a]);
		assertTrue(Arrays.toString(real), real[t[0]] >= 10 && real[t[1]] >= 5);
		int[] o = new int[3];
		o[t[0]] = -1;
		o[t[1]] = over.applyAsInt(real[t[1]]);
		return o;
	}

	private void press(int type, int times) {
		for (int i = 0; i < times; i++) {
			d.down(190 + 320 * type, 515);
			d.up(190 + 320 * type, 515);
		}
	}

	/** The time left shown top-left. */
	private String timer() {
		for (Seen s : d.seen()) if (s.kind.equals("Text") && s.y == 30 && s.x < 100) return s.label;
		return "";
	}

	private String lines(int[] real) {
		StringBuilder b = new StringBuilder();
		for (int t = 0; t < 3; t++) b.append(NAMES[t]).append("：").append(real[t]).append("台　計測：").append(counted[t]).append("台\n");
		return b.toString();
	}
}
