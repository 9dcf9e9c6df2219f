/*
 * Drives HouseScene through saved preferences and taps. placed() writes the soc_<house>_<slot>_
 * keys an earlier run would have left, and toHouse() presets every house tutorial and enters from
 * the main menu. The tests read the same keys back through slot(), savedInt() and bag(). They
 * cover placing from the bag, continuous mode, grid fitting, editing and putting items away,
 * Remilia's pose and layer, bulk tools, switching and naming houses, lights and background,
 * sharing, and the 200-item limit.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Shadows;

import standin.Device.Seen;

/** Building and decorating the house (HouseScene). */
public class HouseTest extends GameTestBase {
	// Positions on the house screen: the placement bar and the settings window.
	static final int OK_X = 90, OK_Y = 562, CANCEL_X = 250, SIMAU_X = 370, BAR_Y = 560;
	/**
	 * The settings window's row-1 buttons: LAYER_R raises the layer and LAYER_L lowers it, both
	 * wrapping between 0 and 9, and FLIP turns the item.
	 */
	static final int LAYER_L = 35, LAYER_R = 145, FLIP = 240, ROW1 = 100;

	/** To the house from the main menu, its tutorials already seen. */
	private void toHouse() {
		// All eleven house tutorial flags are preset, so that no tutorial covers the screen while
		// the test taps.
		for (String t : new String[]{"main", "items", "setobj", "listobj", "editobj", "remilia", "tool", "reset",
				"housechange", "housename", "background"}) preset("tutos_house_" + t, true);
		toMainMenu();
		d.tap(150, 250);
		d.waitSeconds(1.5f);
	}

	/** An item an earlier run placed in house h, slot s. */
	private void placed(SharedPreferences.Editor e, int h, int s, String id, int layer, int x, int y) {
		// For house 1, slot 0, the prefix is soc_1_0_, so the keys become soc_1_0_ID,
		// soc_1_0_layer and so on.
		String k = "soc_" + h + "_" + s + "_";
		// Only ID, layer, x and y are written, so isDirRight is left unset.
		e.putString(k + "ID", id).putInt(k + "layer", layer).putInt(k + "x", x).putInt(k + "y", y);
	}

	private void placed(int h, int s, String id, int layer, int x, int y) {
		SharedPreferences.Editor e = saved().edit();
		placed(e, h, s, id, layer, x, y);
		e.commit();
	}

	private String slot(int h, int s) {
		return saved().getString("soc_" + h + "_" + s + "_ID", "");
	}

	private int savedInt(String key) {
		return saved().getInt(key, -1);
	}

	private int bag(String id) {
		return saved().getInt("bag_" + id, 0);
	}

	private long count(String part) {
		// Matches part of a label, so obj_block counts block_wood and block_stone together.
		return d.seen().stream().filter(s -> s.label.contains(part)).count();
	}

	private void drag(float x0, float y0, float x1, float y1) {
		d.down(x0, y0);
		d.move(x1, y1);
		d.up(x1, y1);
	}

	/** アイテムセット, the item in the bag list, then セット in its detail window. */
	private void newItem(String name) {
		d.tap("アイテム");
		d.tap(name);
		d.tap(235, 462);
	}

	private void assertAt(String part, float x, float y) {
		Seen s = d.find(part);
		assertNotNull(part + "\n" + d.screen(), s);
		// Compares the entity's x and y with the expected values, within 0.01.
		assertEquals(x, s.x, 0.01);
		assertEquals(y, s.y, 0.01);
	}

	@Test
	public void enteringShowsTheFirstTutorialSavesTheSceneAndDrawsTheSelectedHouse() {
		preset("selectHouseNumber", 1);
		placed(1, 0, "kagu_chair", 5, 100, 300);
		toMainMenu();
		d.tap(150, 250);
		d.waitSeconds(1.5f);
		assertEquals("HouseScene", d.scene().getClass().getSimpleName());
		// Entering the house saves lastscene 1 and raises count_evaluation to 1.
		assertEquals(1, savedInt("lastscene"));
		assertEquals(1, savedInt("count_evaluation"));
		assertAt("obj_kagu_chair", 100, 300);
		assertNotNull(d.find("私の仮住まいを"));
		// Eight taps read the main tutorial through.
		for (int i = 0; i < 8; i++) d.tap(500, 300);
		assertTrue(saved().getBoolean("tutos_house_main", false));
		assertNull(d.find("私の仮住まいを"));
		d.tap("アイテム");
		assertNotNull(d.find("何を設置するか"));
	}

	@Test
	public void placingANewItemSavesItsSlotTakesItFromTheBagAndRefusesATakenSpot() {
		preset("bag_block_wood", 3);
		toHouse();
		newItem("木のブロック");
		assertAt("obj_block_wood", 475, 225);
		drag(400, 300, 620, 310);
		// The item follows the last touch: releasing at 620,310 puts the block's corner 25 px up
		// and left, at 595,285.
		assertAt("obj_block_wood", 595, 285);
		d.tap(LAYER_R, ROW1);
		assertTrue(d.texts().contains("レイヤー\n3"));
		d.tap(FLIP, ROW1);
		d.tap(OK_X, OK_Y);
		assertEquals("block_wood", slot(0, 0));
		assertEquals(3, savedInt("soc_0_0_layer"));
		assertEquals(595, savedInt("soc_0_0_x"));
		assertEquals(285, savedInt("soc_0_0_y"));
		assertTrue(saved().getBoolean("soc_0_0_isDirRight", false));
		// One block is taken from the bag, both in the saved data and in PlayerData: 3 becomes 2.
		assertEquals(2, bag("block_wood"));
		assertEquals(2, d.ma.pd.getBagOnes("block_wood"));

		// the same layer and position as the one just placed
		newItem("木のブロック");
		// 620,310 gives the same 595,285 and layer 3 as the first block, so OK is refused.
		d.tap(620, 310);
		d.tap(OK_X, OK_Y);
		assertTrue(d.texts().contains("ここには置けないわ！"));
		assertTrue(d.texts().contains("【レイヤーと座標が同じアイテムがある】"));
		assertEquals("", slot(0, 1));
		assertEquals(2, bag("block_wood"));
		// Cancel drops the unplaced copy: one block stays, the bag stays at 2 and the main bar
		// returns.
		d.tap(CANCEL_X, BAR_Y);
		assertEquals(1, count("obj_block_wood"));
		assertEquals(2, bag("block_wood"));
		assertEquals("", slot(0, 1));
		assertNotNull(d.find("アイテム\nセット"));
	}

	@Test
	public void continuousModeCountsDownUndoesTheLastOneAndEndsWithTheBag() {
		preset("bag_block_wood", 2);
		toHouse();
		newItem("木のブロック");
		// 95,385 turns on continuous mode, and あと2こ shows the bag count.
		d.tap(95, 385);
		assertTrue(d.texts().contains("あと2こ"));
		d.tap(400, 300);
		d.tap(OK_X, OK_Y);
		assertEquals("block_wood", slot(0, 0));
		assertEquals(1, bag("block_wood"));
		assertTrue(d.texts().contains("あと1こ"));
		// After OK, the next copy appears at once, so two blocks are drawn while the bag shows 1.
		assertEquals(2, count("obj_block_wood"));
		// 取り消し undoes the last placement: slot 0 is emptied and the block goes back to the bag, 1
		// becomes 2.
		d.tap("取り消し");
		assertEquals("", slot(0, 0));
		assertEquals(2, bag("block_wood"));
		assertTrue(d.texts().contains("あと2こ"));
		assertEquals(1, count("obj_block_wood"));
		// the easy button beside the item sets it too
		d.tap(600, 300);
		d.tap("ボタン");
		// Touching 600,300 puts the corner at 575, and ボタン places the block in slot 0 at once.
		assertEquals(575, savedInt("soc_0_0_x"));
		d.tap(700, 300);
		d.tap(OK_X, OK_Y);
		assertEquals("block_wood", slot(0, 1));
		assertEquals(0, bag("block_wood"));
		// With the bag at 0, continuous mode ends and the main bar shows again.
		assertNotNull(d.find("アイテム\nセット"));
	}

	@Test
	public void theItemSnapsToTheGridOnlyWhenAGridIsShownAndFitIsOn() {
		preset("bag_kaden_lamp", 1);
		toHouse();
		newItem("電気スタンド"); // 50x150
		assertNull(d.find("フィット\nモード選択"));
		d.tap(95, 280); // fit on, no grid: free
		assertNotNull(d.find("フィット\nモード選択"));
		d.tap(437, 237);
		// With no grid, the 50x150 lamp is centred on 437,237: 437 - 25 and 237 - 75 give 412,162.
		assertAt("obj_kaden_lamp", 412, 162);
		d.tap(185, 180); // 100 px grid
		assertNotNull(d.find("sp_grid_100"));
		d.tap(437, 237);
		// The touch 437,237 falls in the 100 px cell 400–500, 200–300, and the lamp's corner goes
		// to that cell's corner.
		assertAt("obj_kaden_lamp", 400, 200); // 左上フィット
		d.tap(220, 285);
		d.tap(500, 300); // 中央
		assertTrue(d.texts().contains("中央"));
		d.tap(437, 237);
		// The same cell's centre is 450,250, and less half the lamp that gives 425,175.
		assertAt("obj_kaden_lamp", 425, 175);
		d.tap(230, 180); // 50 px grid
		d.tap(437, 237);
		// On the 50 px grid the cell is 400–450, 200–250, with centre 425,225, so the corner goes
		// to 400,150.
		assertAt("obj_kaden_lamp", 400, 150);
		d.tap(OK_X, OK_Y);
		assertEquals(400, savedInt("soc_0_0_x"));
		assertEquals(150, savedInt("soc_0_0_y"));
		// The grid is hidden again after OK.
		assertNull(d.find("sp_grid_50"));
	}

	@Test
	public void placedItemsAreReEditedFromTheListOrByTouchPutAwayOrRestored() {
		placed(0, 0, "block_wood", 2, 100, 100);
		placed(0, 1, "kagu_chair", 5, 600, 300);
		toHouse();
		d.tap("設置物");
		assertTrue(d.texts().contains("オブジェクト数：2"));
		d.tap("木のブロック");
		d.tap("これを");
		assertTrue(d.texts().contains("編集中：木のブロック"));
		// The block is centred on 500,200, giving 475,175, then its layer is lowered from 2 to 1
		// and it is flipped.
		d.tap(500, 200);
		d.tap(LAYER_L, ROW1);
		d.tap(FLIP, ROW1);
		d.tap(OK_X, OK_Y);
		assertEquals(475, savedInt("soc_0_0_x"));
		assertEquals(175, savedInt("soc_0_0_y"));
		assertEquals(1, savedInt("soc_0_0_layer"));
		assertTrue(saved().getBoolean("soc_0_0_isDirRight", false));
		assertEquals("block_wood", slot(0, 0));

		d.tap("モード\n変更");
		// In direct mode, touching a placed item opens it for editing.
		assertTrue(d.texts().contains("モード：直接指定"));
		Seen chair = d.find("obj_kagu_chair");
		d.tap(chair.cx(), chair.cy());
		assertTrue(d.texts().contains("編集中：木の椅子"));
		d.tap(SIMAU_X, BAR_Y); // しまう
		// Putting the chair away empties slot 1 and adds the chair to the bag.
		assertEquals("", slot(0, 1));
		assertEquals(1, bag("kagu_chair"));
		assertEquals(0, count("obj_kagu_chair"));

		// 500,200 falls inside the block at 475,175, so the block is edited again. Cancel then
		// drops the drag and the layer change, and the position, z-index and saved x stay as they
		// were.
		d.tap(500, 200);
		drag(800, 400, 820, 410);
		d.tap(LAYER_R, ROW1);
		d.tap(CANCEL_X, BAR_Y);
		assertAt("obj_block_wood", 475, 175);
		assertEquals(13, d.find("obj_block_wood").entity.getZIndex());
		assertEquals(475, savedInt("soc_0_0_x"));
	}

	@Test
	public void remiliaIsMovedPosedTurnedAndSavedOrRestored() {
		toHouse();
		d.tap("レミリアを");
		assertTrue(d.texts().contains("編集中：レミリア"));
		// Remilia starts on layer 9.
		assertTrue(d.texts().contains("レイヤー\n9"));
		d.tap(LAYER_R, ROW1); // 9 wraps to 0
		assertTrue(d.texts().contains("レイヤー\n0"));
		d.tap("ポーズ");
		d.tap("ポーズ");
		d.tap(FLIP, ROW1);
		d.tap(700, 300);
		d.tap(OK_X, OK_Y);
		// Two pose taps give animeNum 2, and touching 700,300 puts her corner at 650,240.
		assertEquals(650, savedInt("remilia_pos_x_0"));
		assertEquals(240, savedInt("remilia_pos_y_0"));
		assertEquals(0, savedInt("remilia_layer_0"));
		assertEquals(2, savedInt("remilia_animeNum_0"));
		assertTrue(saved().getBoolean("remilia_dirRight_0", false));

		d.tap("レミリアを");
		d.tap(LAYER_L, ROW1); // 0 wraps to 9
		assertTrue(d.texts().contains("レイヤー\n9"));
		// After these changes, cancel keeps the saved pose 2 (png#2), the position 650,240, layer
		// 0 and the flip.
		d.tap("ポーズ");
		d.tap(FLIP, ROW1);
		d.tap(800, 200);
		d.tap(CANCEL_X, BAR_Y);
		assertAt("sp_remilia.png#2", 650, 240);
		assertEquals(10, d.find("sp_remilia").entity.getZIndex());
		assertTrue(((Sprite) d.find("sp_remilia").entity).isFlippedHorizontal());
		assertEquals(0, savedInt("remilia_layer_0"));
	}

	@Test
	public void bulkPutAwayAndReLayerByKindNeedAKindAndAnOperation() {
		placed(0, 0, "block_wood", 2, 100, 100);
		placed(0, 1, "block_stone", 2, 200, 100);
		placed(0, 2, "kagu_chair", 5, 600, 300);
		toHouse();
		d.tap("ツール");
		d.tap("一括選択");
		// OK with nothing chosen keeps the window open, and so does OK with a kind chosen but no
		// operation.
		d.tap("これでOK");
		assertNotNull(d.find("全てのブロック"));
		d.tap("全てのブロック");
		d.tap("これでOK");
		assertNotNull(d.find("全てのブロック"));
		assertEquals("block_wood", slot(0, 0));
		d.tap("\"しまう\"");
		d.tap("これでOK");
		// With しまう chosen, OK closes the window and puts away both blocks, adding 1 to each bag,
		// while the chair stays in slot 2.
		assertNull(d.find("全てのブロック"));
		assertEquals("", slot(0, 0));
		assertEquals("", slot(0, 1));
		assertEquals(1, bag("block_wood"));
		assertEquals(1, bag("block_stone"));
		assertEquals(0, count("obj_block"));
		assertEquals("kagu_chair", slot(0, 2));

		d.tap("一括選択");
		d.tap("下記レイヤー");
		d.tap("これでOK");
		assertNotNull(d.find("全てのブロック"));
		d.tap("設置アイテム全て");
		d.tap(650, 443); // 0 wraps to 9
		d.tap("これでOK");
		assertEquals(9, savedInt("soc_0_2_layer"));
		// The chair is moved to layer 9 and its z-index becomes 37.
		assertEquals(37, d.find("obj_kagu_chair").entity.getZIndex());
	}

	@Test
	public void housesAreSwitchedAndNamedFromOwnedTitles() {
		placed(1, 0, "kagu_chair", 5, 600, 300);
		toHouse();
		d.tap("ツール");
		d.tap("ハウスセットの");
		d.tap("レミリアの仮住まい");
		assertEquals(1, savedInt("selectHouseNumber"));
		assertAt("obj_kagu_chair", 600, 300);
		assertTrue(d.texts().contains("現在編集中の家名：「レミリアの仮住まい」"));
		d.tap("とじる");

		d.tap("家に名前を");
		for (int x : new int[]{300, 600, 900}) d.tap(x, 195); // なし
		// All three parts set to none give 「」. OK then keeps the naming window open, and the saved
		// first part stays レミリア.
		assertTrue(d.texts().contains("「」"));
		d.tap("OK");
		assertNotNull(d.find("称号を使って"));
		assertEquals("レミリア", saved().getString("titleParts_1_0", ""));
		d.tap(100, 195); // セット on the first part
		d.tap("\"館\"");
		d.tap(235, 462);
		assertTrue(d.texts().contains("「館」"));
		d.tap("OK");
		assertEquals("館", saved().getString("titleParts_1_0", ""));
		// The unused third part is saved as an empty string, not left missing, so the default "-"
		// is not returned.
		assertEquals("", saved().getString("titleParts_1_2", "-"));
		assertTrue(d.texts().contains("編集中の家名「館」"));
		// PlayerData's current house takes the name 館 at once.
		assertEquals("館", d.ma.pd.getNowHouseData().getHouseName());
	}

	@Test
	public void backgroundLightsAndHiddenMenuAreChangedFromTheTools() {
		placed(0, 0, "kaden_lamp", 5, 600, 300);
		toHouse();
		// The preset lamp draws sp_light until the lights are turned off.
		assertNotNull(d.find("sp_light"));
		d.tap("ツール");
		d.tap("光源のオンオフ");
		assertFalse(saved().getBoolean("admitLight_0", true));
		assertTrue(d.texts().contains("光源設定：オフ"));
		assertNull(d.find("sp_light"));

		d.tap("背景を");
		d.tap("\"夜\"");
		// 夜 is saved as background 2 of house 0.
		assertEquals(2, savedInt("backgroundNumber_0"));
		assertTrue(d.texts().contains("現在の背景：夜"));
		d.tap("とじる");

		d.tap("メニューを一時");
		d.tap("OK");
		d.tap("とじる");
		assertNull(d.find("アイテム\nセット"));
		// While the menu is hidden, 500,300 does not bring it back, but 500,560 does.
		d.tap(500, 300);
		assertNull(d.find("アイテム\nセット"));
		d.tap(500, 560);
		assertNotNull(d.find("アイテム\nセット"));
	}

	@Test
	public void sharingStartsTheShareIntentAndReturnGoesToTheMainMenu() {
		toHouse();
		d.tap(920, 562);
		// Robolectric records the share intent, so its action and text can be checked.
		Intent i = Shadows.shadowOf(d.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).startsWith("部屋を失ったレミリアのために【レミリアのおうち】を建設中です。"));
		d.tap("メニューに");
		d.waitSeconds(1.5f);
		assertEquals("MainScene", d.scene().getClass().getSimpleName());
	}

	@Test
	public void aHouseHoldsAtMost200Items() {
		SharedPreferences.Editor e = saved().edit();
		// 200 blocks on a 20 by 10 grid of 50 px: slot s goes to x = s % 20 * 50 and y = s / 20 *
		// 50, so slot 21 goes to 50,50 and no two blocks share a position.
		for (int s = 0; s < 200; s++) placed(e, 0, s, "block_wood", 2, s % 20 * 50, s / 20 * 50);
		e.putInt("bag_block_wood", 1).commit();
		toHouse();
		d.tap("アイテム");
		// While the house holds 200 items, bt_minilong is not shown.
		assertNull(d.find("bt_minilong"));
		d.tap("設置物");
		assertTrue(d.texts().contains("オブジェクト数：200"));
		d.tap("木のブロック");
		d.tap("これを");
		d.tap(SIMAU_X, BAR_Y);
		// Putting one block away (bag 1 becomes 2) frees a slot, and bt_minilong is shown again.
		assertEquals(2, bag("block_wood"));
		d.tap("とじる");
		d.tap("アイテム");
		assertNotNull(d.find("bt_minilong"));
	}
}
