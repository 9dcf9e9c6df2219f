package isy.remilia.karisumai.mld;

import java.util.ArrayList;
import java.util.List;

import standin.Device.Seen;

/** Steps shared by the shop tests: entering a shop from the menu and reading its item list. */
public abstract class ShopTestBase extends GameTestBase {

	/** From the main menu's shop sheet: 0 building materials, 1 furniture, 2 titles. */
	protected void enterShop(int shop) {
		d.tap(100, 80);
		d.waitSeconds(1);
		d.tap(320, 135 + 150 * shop);
		d.waitSeconds(3);
	}

	/** The names on the list's buttons, in screen order. */
	protected List<String> listed() {
		List<String> names = new ArrayList<>();
		List<Seen> all = d.seen();
		for (Seen b : all) {
			if (!b.label.contains("bt_minilong")) continue;
			for (Seen t : all) {
				if (t.kind.equals("Text") && t.x >= b.x && t.x < b.x + b.w && t.y >= b.y && t.y < b.y + b.h) {
					names.add(t.label.substring(1, t.label.length() - 1));
				}
			}
		}
		return names;
	}

	/** かう (or えらぶ) on the detail window. */
	protected void buy() {
		d.tap(235, 462);
	}

	/** やめる on the detail window: back to the list. */
	protected void closeDetail() {
		d.tap(455, 462);
		d.waitSeconds(0.5f);
	}

	protected void sort(String button) {
		d.tap("ソート");
		d.tap(button);
		d.waitSeconds(0.3f);
	}

	/** A player of earlier runs with this ID (the time sale is drawn with it). */
	protected void presetPlayer(String id) {
		preset("firsttime", false);
		saved().edit().putString("myID", id).commit();
	}
}
