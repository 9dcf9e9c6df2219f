/*
 * Checks the main menu. On the first visit an opening story plays with no menu tiles, and
 * `tutos_main` is saved only when the last line is dismissed. Each tile opens its screen and comes
 * back, shop entries are reached through the first tile, and leaving some screens raises the saved
 * `intAD` count. The back key quits the game. `tiles()` tells whether the menu is up by counting
 * tile sprites.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest extends GameTestBase {

	private String scene() {
		return d.scene().getClass().getSimpleName();
	}

	private int tiles() {
		int n = 0;
		// Tile sprites at a negative x are not counted, so 0 means the menu is not shown.
		for (standin.Device.Seen s : d.seen()) if (s.label.contains("bt_mains") && s.x >= 0) n++;
		return n;
	}

	@Test
	public void openingStoryOnTheFirstVisitThenTheMenu() {
		start();
		d.tap("スタート");
		d.waitSeconds(2);
		assertNotNull(d.find("はぁ…やれやれね。"));
		assertEquals(0, tiles());
		// A tap within ten frames of the last line is ignored.
		d.down(500, 300);
		d.up(500, 300);
		// This second tap falls inside the ten frames and is dropped, so only the second line
		// should show.
		d.down(500, 300);
		d.up(500, 300);
		d.waitSeconds(0.3f);
		assertNotNull(d.find("パチェが魔法の実験に失敗して"));
		// Twelve more taps, one line each, reach the closing line.
		for (int i = 2; i < 14; i++) d.tap(500, 300);
		assertNotNull(d.find("それじゃ、\n頑張っていきましょうか。"));
		// The flag is still unset while the last line is on screen.
		assertFalse(saved().getBoolean("tutos_main", false));
		d.tap(500, 300);
		d.waitSeconds(0.5f);
		assertNull(d.find("それじゃ"));
		assertEquals(6, tiles());
		assertTrue(saved().getBoolean("tutos_main", false));

		d.tap("タイトルに\n戻る");
		d.waitSeconds(2);
		assertEquals("TitleScene", scene());
		d.tap("スタート");
		d.waitSeconds(2);
		assertNull(d.find("はぁ…やれやれね。"));
		assertEquals(6, tiles());
	}

	@Test
	public void tilesAndShopSheetOpenTheirScreens() {
		// With these flags set, the tiles and shops are entered as already visited.
		for (String k : new String[]{"tutos_minigame", "tutos_house_main", "tutos_online", "already_suikashop", "already_nitorishop", "already_hinashop"}) preset(k, true);
		toMainMenu();
		// Leaving the phone, house or minigame select counts toward the interstitial ad.
		String[][] tiles = {{"1", "RemiliaPhoneScene", "もどる", "1"}, {"2", "HouseScene", "メニューに", "2"}, {"3", "MiniGameSelectScene", "もどる", "3"}, {"4", "OnlineLobbyScene", "もどる", "3"}};
		// Each row holds the tile index, the scene it opens, the label that leaves it, and `intAD`
		// afterwards.
		for (String[] t : tiles) {
			int i = Integer.parseInt(t[0]);
			// Tile i sits at x 190 + 300·(i%2), y 100 + 160·(i/2); tile 3 is at (490, 260).
			d.tap(190 + 300 * (i % 2), 100 + 160 * (i / 2));
			d.waitSeconds(2);
			assertEquals(t[1], scene());
			d.tap(t[2]);
			d.waitSeconds(2);
			assertEquals(t[1], "MainScene", scene());
			// The count runs 1, 2, 3, then stays 3 after the online lobby.
			assertEquals(t[1], Integer.parseInt(t[3]), saved().getInt("intAD", -1));
		}
		String[] shops = {"SuikaShopScene", "NitoriShopScene", "HinaShopScene"};
		for (int i = 0; i < shops.length; i++) {
			d.tap(190, 100);
			d.waitSeconds(0.5f);
			assertEquals(0, tiles());
			// Shop entries are 150 px apart from y 135.
			d.tap(320, 135 + 150 * i);
			d.waitSeconds(2);
			assertEquals(shops[i], scene());
			d.tap("店を出る");
			d.waitSeconds(2);
			assertEquals(shops[i], "MainScene", scene());
		}
		d.tap(190, 100);
		d.waitSeconds(0.5f);
		d.tap("bt_back");
		d.waitSeconds(0.5f);
		assertEquals(6, tiles());
		// Shop visits and closing the sheet leave the count where the lobby left it.
		assertEquals(3, saved().getInt("intAD", -1));
	}

	@Test
	public void backKeyQuitsTheGame() {
		toMainMenu();
		// `bzm` state is 1 while the menu runs and 0 once back has quit.
		assertEquals(1, d.ma.gd.bzm.getState());
		d.back();
		assertTrue(d.ma.isFinishing());
		assertEquals(0, d.ma.gd.bzm.getState());
		assertFalse(saved().getBoolean("onGame", true));
	}
}
