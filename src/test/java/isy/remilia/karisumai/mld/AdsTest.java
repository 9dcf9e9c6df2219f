/*
 * Checks when the ad banner shows and how the interstitial counter intAD is saved. With both
 * tutorials preset, the banner stays hidden on the start screen, shows on the main menu, and is
 * hidden again in MiniGameSelectScene.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import org.junit.Test;

public class AdsTest extends GameTestBase {

	@Test
	public void theBannerShowsOnTheMenuOnlyAndTheTwentiethLeaveShowsTheInterstitial() {
		preset("tutos_main", true);
		preset("tutos_minigame", true);
		// Starting at 18, the first return saves 19, the next return is the 20th and saves 0, and
		// the one after that saves 1.
		preset("intAD", 18);
		start();
		View banner = d.ma.findViewById(R.id.adView);
		assertNotEquals(View.VISIBLE, banner.getVisibility());
		d.tap("スタート");
		d.waitSeconds(2);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// 19, then the 20th shows the ad and starts the count again.
		for (int n : new int[]{19, 0, 1}) {
			d.tap(490, 260);
			d.waitSeconds(2);
			assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
			assertNotEquals(View.VISIBLE, banner.getVisibility());
			d.tap("もどる");
			d.waitSeconds(2);
			assertEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(n, saved().getInt("intAD", -1));
		}
	}
}
