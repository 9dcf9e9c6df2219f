/*
 * Checks the part-time job select screen. It covers the first-visit tutorial, then opening each
 * game's sheet, backing out of it, and starting each game with the random flag off. Random play
 * must pay 2 extra coins on its first result and nothing extra on a retry. The reward video must
 * first be enabled, then, after a restart, it pays 25 coins. `NAMES` and `SCENES` share the
 * buttons' index order.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MiniGameSelectTest extends GameTestBase {
	private static final String[] NAMES = {"ラーメン屋", "ハンバーガー屋", "的当て代行", "魔法虫駆除", "交通量調査", "答案採点"};
	private static final List<String> SCENES = Arrays.asList("MGScene_ramen", "MGScene_burger", "MGScene_matoate", "MGScene_mahochu", "MGScene_kotsuryo", "MGScene_saiten");

	private String scene() {
		return d.scene().getClass().getSimpleName();
	}

	/** From the main menu's バイト tile to the select screen. */
	private void toSelect() {
		toMainMenu();
		d.tap(490, 260);
		d.waitSeconds(2);
		assertEquals("MiniGameSelectScene", scene());
	}

	@Test
	public void tutorialThenEachGameOpensItsSheetAndItsGame() {
		toSelect();
		assertTrue(d.texts().contains("バイトするわよ"));
		// Seven taps carry the tutorial to its end, after which `tutos_minigame` is saved.
		for (int i = 0; i < 7; i++) d.tap(200, 300);
		assertTrue(saved().getBoolean("tutos_minigame", false));
		for (int i = 0; i < 6; i++) {
			// Buttons form two columns 430 px apart and rows 110 px apart: game 3 is at (730,
			// 260).
			float x = 300 + 430 * (i % 2), y = 150 + 110 * (i / 2);
			d.tap(x, y);
			assertTrue(d.texts().contains("【" + NAMES[i] + "】"));
			d.tap("やめとく");
			assertFalse(d.texts().contains("【"));
			d.tap(x, y);
			d.tap("プレイ！");
			d.waitSeconds(2);
			assertEquals(SCENES.get(i), scene());
			// A game picked by its own button is not a random one.
			assertFalse(d.ma.gd.RandomMinigame);
			// This tap, made before starting, leads back to the select screen.
			d.tap(500, 530);
			d.waitSeconds(2);
			assertEquals("MiniGameSelectScene", scene());
		}
		d.tap("もどる");
		d.waitSeconds(2);
		assertEquals("MainScene", scene());
	}

	@Test
	public void randomPlayPaysTwoMoreOnTheFirstResultOnly() {
		preset("tutos_minigame", true);
		toSelect();
		d.tap("ランダムプレイ");
		assertTrue(d.texts().contains("ランダムで決定"));
		d.tap("プレイ！");
		d.waitSeconds(2);
		// Ramen, burger and matoate end with no touch (time-out or an empty order); draw again on
		// the other three.
		while (SCENES.indexOf(scene()) > 2) {
			assertTrue(d.ma.gd.RandomMinigame);
			d.tap(500, 530);
			d.waitSeconds(2);
			d.tap("ランダムプレイ");
			d.tap("プレイ！");
			d.waitSeconds(2);
		}
		assertTrue(scene(), SCENES.contains(scene()));
		d.tap("はじめる！");
		waitFor("バイト代", 40);
		assertTrue(d.texts().contains("バイト代：2コイン"));
		// Starting coins 80 plus the bonus of 2 make 82.
		assertEquals(82, saved().getInt("coin", 0));
		d.tap("もっかい");
		waitFor("バイト代", 40);
		// The retry adds nothing, so the total stays 82.
		assertTrue(d.texts().contains("バイト代：0コイン"));
		assertEquals(82, saved().getInt("coin", 0));
	}

	@Test
	public void rewardVideoIsEnabledThenPaysAfterARestart() {
		preset("iiwane", 5);
		toSelect();
		// スキップ, then スキップ again to confirm.
		d.tap(550, 450);
		d.tap(550, 450);
		assertTrue(saved().getBoolean("tutos_minigame", false));
		d.tap("動画を見る");
		assertTrue(d.texts().contains("有効化しますか"));
		d.tap(300, 432);
		assertTrue(saved().getBoolean("useReward", false));
		assertTrue(d.texts().contains("再起動してください"));

		// The screen comes back after the restart, which the rewarded video needs.
		restart();
		assertEquals("MiniGameSelectScene", scene());
		d.tap("動画を見る");
		assertTrue(d.texts().contains("25コインもらえます"));
		d.tap(300, 432);
		// 80 + 25 = 105; the test also expects `iiwane` to go from 5 to 7.
		assertEquals(105, saved().getInt("coin", 0));
		assertEquals(7, saved().getInt("iiwane", 0));
		// The coin counter's label, in quotes, shows the new total.
		assertTrue(d.texts().contains("\"105\""));
	}
}
