/*
 * Drives the phone event, where an item ticket is spent on a call. call picks the ticket's item,
 * and tapUntil touches the call until an expected text or sprite appears. Along the way the tests
 * check the ticket count, the evaluation counter and the share intent. The second test shows each
 * reply choice leading to its own lines and result sprite, and a pause in the call that only a
 * touch ends.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;

public class RemiliaPhoneTest extends GameTestBase {
	@Test
	public void aTicketPlaysTheItemsEventToItsResult() {
		preset("ticket_kaden_tv", 1);
		toMainMenu();
		d.tap(490, 100);
		d.waitSeconds(3);
		d.tap("せつめい");
		assertTrue(d.texts().contains("チケットは消費されますが、アイテムは無くなりません。"));
		d.tap("OK");

		call("テレビ");
		// The ticket is used up as soon as the call starts, before any dialogue.
		assertEquals(0, saved().getInt("ticket_kaden_tv", -1));
		assertNotNull(d.find("送ったアイテム：テレビ"));
		d.waitSeconds(2);
		assertNotNull(d.find("sp_remiliaface.png#7"));
		assertTrue(d.texts().contains("何これ、箱の中で\n人が動いてるわ！"));
		tapUntil("河童の発明品です");
		d.tap("河童の発明品です");
		tapUntil("気に入ったわ。");
		assertNotNull(d.find("sp_remiliaface.png#8"));
		tapUntil("sp_remiserifu.png#2");
		assertNotNull(d.find("sp_resultremi.png#1"));
		// Each finished call adds one to count_evaluation.
		assertEquals(1, saved().getInt("count_evaluation", 0));

		d.waitSeconds(1.5f);
		d.tap("bt_share");
		Intent share = Shadows.shadowOf(d.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("レミリアにテレビを送りました。\nとても喜んでくれました。"));
		d.tap("おわる");
		d.waitSeconds(1);
		d.tap("チケットえらぶ");
		// With no ticket left, the ticket list shows no item buttons.
		assertNull(d.find("bt_minilong"));
		// Two taps at the top-left go back from the ticket list, then from the phone, to the main
		// menu.
		d.tap(90, 42);
		d.tap(90, 42);
		d.waitSeconds(2);
		assertEquals("MainScene", d.scene().getClass().getSimpleName());
	}

	@Test
	public void eachChoiceJumpsToItsOwnLabelAndResultAndATouchWaitHoldsTheCall() {
		preset("ticket_kagu_chair", 2);
		toMainMenu();
		d.tap(490, 100);
		d.waitSeconds(3);
		call("木の椅子");
		tapUntil("お好きな場所へどうぞ");
		d.tap("お好きな場所へどうぞ");
		tapUntil("少しは考えなさいよ。");
		assertNotNull(d.find("sp_remiliaface.png#5"));
		// The line is cleared and the call then waits for a touch.
		d.waitSeconds(0.3f);
		d.tap(500, 150);
		d.waitSeconds(3);
		assertNull(d.find("少しは考えなさいよ。"));
		assertNull(d.find("sp_remiserifu"));
		tapUntil("sp_remiserifu.png#3");
		assertEquals(1, saved().getInt("ticket_kagu_chair", -1));
		assertEquals(1, saved().getInt("count_evaluation", 0));

		// A second call with the other ticket: 玄関 jumps past the other labels to 困る.
		d.waitSeconds(1.5f);
		d.tap("おわる");
		d.waitSeconds(1);
		// The preset gave two chair tickets, so this second call leaves none.
		call("木の椅子");
		tapUntil("玄関に置きましょう");
		d.tap("玄関に置きましょう");
		tapUntil("玄関？\n誰が座るのよ。");
		assertNotNull(d.find("sp_remiliaface.png#3"));
		tapUntil("sp_remiserifu.png#4");
		assertNull(d.find("少しは考えなさいよ。"));
		assertEquals(0, saved().getInt("ticket_kagu_chair", -1));
		assertEquals(2, saved().getInt("count_evaluation", 0));
	}

	/** チケットえらぶ, the item, えらぶ: the call starts. */
	private void call(String item) {
		d.tap("チケットえらぶ");
		d.waitSeconds(0.5f);
		d.tap(item);
		d.waitSeconds(0.5f);
		// The button at 235,462 is the detail window's えらぶ, which starts the call.
		d.tap(235, 462);
	}

	/** Touches the call (away from its choices) until the part is seen. */
	private void tapUntil(String part) {
		// Allows up to 12 touches 0.3 seconds apart, about 3.6 seconds in all; the assertion below
		// then names the part that never appeared.
		for (int i = 0; i < 12 && d.find(part) == null; i++) {
			d.waitSeconds(0.3f);
			d.tap(500, 150);
		}
		d.waitSeconds(0.5f);
		assertNotNull(part, d.find(part));
	}
}
