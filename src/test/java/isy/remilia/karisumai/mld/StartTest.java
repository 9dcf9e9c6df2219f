/*
 * Checks a first run and later runs. A first start clears firsttime, draws an eight-digit ID,
 * grants six title parts, names the four houses and gives 80 coins. A restart keeps the ID and a
 * renamed house part. A start opens the saved last scene only when onGame is set.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void firstRunReachesTheTitleAndMakesThePlayer() {
		start();
		assertEquals("TitleScene", d.scene().getClass().getSimpleName());
		assertFalse(saved().getBoolean("firsttime", true));
		String id = saved().getString("myID", "");
		assertTrue(id.matches("\\d{8}"));
		for (String t : new String[]{"レミリア", "の", "仮住まい", "おうち", "館", "別荘"}) assertTrue(t, saved().getBoolean("havetitle_" + t, false));
		String[] names = {"おうち", "仮住まい", "館", "別荘"};
		for (int h = 0; h < 4; h++) assertEquals("レミリアの" + names[h], String.join("", d.ma.pd.getMyHouseData()[h].getTitleParts()));
		assertEquals(80, d.ma.pd.coin.getVal());

		// A later run keeps what the first one made: the ID is not drawn again, a renamed house stays.
		saved().edit().putString("titleParts_0_2", "館").commit();
		restart();
		assertEquals(id, saved().getString("myID", ""));
		assertEquals("館", saved().getString("titleParts_0_2", ""));
	}

	@Test
	public void aStartWithAGameOnOpensTheSavedLastScene() {
		preset("tutos_minigame", true);
		preset("lastscene", PlayerData.LASTSCENE.MINIGAME.ordinal());
		// Without onGame, the saved last scene is ignored and the title shows.
		start();
		assertEquals("TitleScene", d.scene().getClass().getSimpleName());

		preset("onGame", true);
		restart();
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
	}
}
