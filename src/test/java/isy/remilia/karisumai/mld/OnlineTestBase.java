package isy.remilia.karisumai.mld;

import standin.Device;

/** Ways into the online lobby shared by the lobby, visit and market tests. */
public abstract class OnlineTestBase extends GameTestBase {

	/** From the start to the lobby's main sheet, its tutorial already seen. */
	protected void toLobby() {
		preset("tutos_online", true);
		toMainMenu();
		d.tap(190, 420);
		d.waitSeconds(3);
	}

	/** Another player on this device: a fresh save with its own ID, started again, in the lobby. */
	protected void newPlayerInLobby() {
		d.controller.pause().stop();
		d.powerOff();
		saved().edit().clear().commit();
		toLobby();
	}

	/**
	 * Player "レミリア" publishes houses 0 and 1 if asked (each with a lamp at 300,300; house 1
	 * with its lights off), then another player "フラン" enters the lobby.
	 */
	protected void ownerPublishesThenVisitorEnters(int... houses) {
		android.content.SharedPreferences.Editor e = saved().edit();
		for (int h = 0; h < 2; h++) {
			e.putString("soc_" + h + "_0_ID", "kaden_lamp").putInt("soc_" + h + "_0_layer", 5)
					.putInt("soc_" + h + "_0_x", 300).putInt("soc_" + h + "_0_y", 300);
		}
		e.putBoolean("admitLight_1", false).commit();
		toLobby();
		register("レミリア");
		publish(houses);
		newPlayerInLobby();
		register("フラン");
	}

	/** Main sheet: register a name through the input dialog, and press the result's OK. */
	protected void register(String name) {
		d.tap(300, 180);
		send(name);
		ok();
	}

	/** A sheet with one input field: type the text into it and press the sheet's send button. */
	protected void send(String text) {
		d.tap(500, 330);
		d.type(text);
		d.tap(300, 500);
		d.waitSeconds(1);
	}

	/** The reconnect sheet: type the name and the passcode and press its send button. */
	protected void reconnect(String name, String passcode) {
		d.tap(300, 330);
		d.type(name);
		d.tap(700, 330);
		d.type(passcode);
		d.tap(300, 500);
		d.waitSeconds(1);
	}

	/** Main sheet: publish the given local houses (0-3), ending on the house sheet. */
	protected void publish(int... houses) {
		d.tap(700, 320);
		d.waitSeconds(1);
		for (int n : houses) {
			d.tap(300, 290);
			d.tap(500, 190 + 100 * n);
			d.tap(300, 330);
			d.waitSeconds(1);
			ok();
		}
	}

	protected void ok() {
		d.tap("OK");
		d.waitSeconds(1);
	}

	/** Whether the button labelled with this text is darkened (cannot be pressed). */
	protected boolean dark(String text) {
		Device.Seen s = d.find(text);
		if (s == null) throw new AssertionError("not on the screen: " + text + "\n" + d.screen());
		return s.entity.getParent().getRed() < 0.5f;
	}

	/** Asserts that some visible text holds this part. */
	protected void shown(String part) {
		if (!d.texts().contains(part)) throw new AssertionError("not shown: " + part + "\n" + d.screen());
	}

	protected String sceneName() {
		return d.scene().getClass().getSimpleName();
	}
}
