/*
 * Checks the request to rate the app, which counts in count_evaluation. When a house visit brings
 * the count to 15, the request is shown on return to the menu. Declining resets the count to 0.
 * Accepting opens the store page and sets gotEvaluation, after which no request comes again even
 * with a high count.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class RateTest extends GameTestBase {

	@Test
	public void theFifteenthHouseVisitAsksAndLaterResetsTheCount() {
		preset("tutos_house_main", true);
		// One below the threshold, so the visit below brings the count to 15.
		preset("count_evaluation", 14);
		toMainMenu();
		assertNull(d.find("また今度"));
		d.tap(190, 260);
		d.waitSeconds(2);
		d.tap("メニューに");
		d.waitSeconds(2);
		assertEquals(15, saved().getInt("count_evaluation", -1));
		assertNotNull(d.find("また今度"));
		// While asking, the menu tiles take no touch.
		d.tap(490, 260);
		d.waitSeconds(1);
		assertEquals("MainScene", d.scene().getClass().getSimpleName());

		d.tap("また今度");
		assertNull(d.find("また今度"));
		assertEquals(0, saved().getInt("count_evaluation", -1));
		assertFalse(saved().getBoolean("gotEvaluation", false));
		assertNull(shadowOf(d.ma).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheStoreAndIsNeverAskedAgain() {
		preset("count_evaluation", 15);
		toMainMenu();
		d.tap("評価しに");
		Intent i = shadowOf(d.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=isy.remilia.karisumai.mld", i.getDataString());
		assertTrue(saved().getBoolean("gotEvaluation", false));
		assertEquals(0, saved().getInt("count_evaluation", -1));
		assertNull(d.find("評価しに"));

		// The count is well past 15, yet gotEvaluation keeps the request away after the restart.
		preset("count_evaluation", 30);
		restart();
		d.tap("スタート");
		d.waitSeconds(2);
		assertEquals("MainScene", d.scene().getClass().getSimpleName());
		assertNull(d.find("評価しに"));
	}
}
