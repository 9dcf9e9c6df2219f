/*
 * Walks from the title screen into the how-to-play screen, opens each of its six categories, taps
 * every visible topic button and checks that the text box changes and shows the category and topic
 * heading. For 家を建てる it also checks the up and down arrows. It then returns to the title, presses
 * back and expects the activity to finish with `onGame` saved as false. `topics()` and `body()`
 * find the buttons and the text box by where the texts are drawn.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.Device.Seen;

public class HowToTest extends GameTestBase {

	/** Labels of the topic buttons, top first. */
	private List<String> topics() {
		List<String> out = new ArrayList<>();
		// Topic buttons are the Text entities left of x 240, kept in the order `d.seen()` yields
		// them.
		for (Seen s : d.seen()) if (s.kind.equals("Text") && s.x < 240) out.add(s.label);
		return out;
	}

	/** The topic body shown in the text box. */
	private String body() {
		// The body is matched by exact position; with no text at (300, 150) this gives null.
		for (Seen s : d.seen()) if (s.kind.equals("Text") && s.x == 300 && s.y == 150) return s.label;
		return null;
	}

	@Test
	public void categoriesOpenTopicsArrowsScrollAndBackLeadsToTheTitle() {
		start();
		d.tap("あそびかた");
		d.waitSeconds(2);
		assertEquals("HowToScene", d.scene().getClass().getSimpleName());

		String[] categories = {"ゲーム概要", "レミリアをいじる", "家を建てる", "コイン/バイト", "アイテムについて", "オンラインプレイ"};
		// How many topic buttons each category shows at once, in the order of `categories`.
		int[] shown = {3, 3, 5, 3, 3, 5};
		for (int c = 0; c < categories.length; c++) {
			d.tap(categories[c]);
			d.waitSeconds(0.2f);
			List<String> t = topics();
			assertEquals(categories[c], shown[c], t.size());
			String last = body();
			for (int i = 0; i < t.size(); i++) {
				// Buttons are 100 px apart from y 95, so topic i is tapped at 95 + 100·i; the
				// fifth is at 495.
				d.tap(120, 95 + 100 * i);
				assertNotEquals(t.get(i), last, body());
				last = body();
				// The label comes back in quotes, as in `"X"`, and may hold line breaks; the
				// heading has neither.
				String topic = t.get(i).replace("\"", "").replace("\n", "");
				assertNotNull(topic, d.find("カテゴリ：" + categories[c] + "\n【" + topic + "】"));
			}
			if (c == 2) {
				// 家を建てる has 14 topics: the arrows move the list by one, up stops at the top.
				d.tap(120, 575);
				// After one down-arrow tap, old entries 1–4 are now in slots 0–3.
				assertEquals(t.subList(1, 5), topics().subList(0, 4));
				d.tap(120, 95);
				String second = body();
				d.tap(120, 25);
				// The second up tap finds the list already at the top, so the list must equal the
				// first view.
				d.tap(120, 25);
				assertEquals(t, topics());
				d.tap(120, 195);
				assertEquals(second, body());
			}
			d.tap("カテゴリ\n選択に戻る");
			d.waitSeconds(0.2f);
			assertNotNull(d.find("カテゴリを選択"));
		}
		d.tap("タイトルに\n戻る");
		d.waitSeconds(2);
		assertEquals("TitleScene", d.scene().getClass().getSimpleName());

		d.back();
		assertTrue(d.ma.isFinishing());
		assertFalse(saved().getBoolean("onGame", true));
	}
}
