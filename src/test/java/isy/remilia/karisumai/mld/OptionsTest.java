/*
 * Opens the options sheet from the main menu and steps each of its four settings by tapping its
 * value button. It then checks the labels, the applied volumes and the saved ints, and that
 * closing, reopening and a restart keep them. values() finds the value labels by their screen box.
 * bgmVolume reads the private mp field of the music player by reflection and asks the Robolectric
 * shadow for its left volume.
 */
package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.Device.Seen;

public class OptionsTest extends GameTestBase {

	/** The labels of the four value buttons, top first. */
	private List<String> values() {
		List<String> out = new ArrayList<>();
		// Only Text inside x 560 to 719 and y 100 to 469 counts, which is the value column; the
		// quotes around each label are dropped.
		for (Seen s : d.seen()) if (s.kind.equals("Text") && s.x >= 560 && s.x < 720 && s.y >= 100 && s.y < 470) out.add(s.label.replace("\"", ""));
		return out;
	}

	private void press(int row, int times) {
		// Rows sit 100 pixels apart from y 132, so row 3 is tapped at 640,432.
		for (int i = 0; i < times; i++) d.tap(640, 132 + 100 * row);
	}

	private float bgmVolume() throws ReflectiveOperationException {
		Field f = miroTo.BZMediaPlayer.class.getDeclaredField("mp");
		f.setAccessible(true);
		return shadowOf((MediaPlayer) f.get(d.ma.gd.bzm)).getLeftVolume();
	}

	@Test
	public void eachSettingStepsWrapsAppliesSavesAndSurvivesARestart() throws Exception {
		toMainMenu();
		View banner = d.ma.findViewById(R.id.adView);
		d.tap(490, 420);
		assertNotNull(d.find("オプション"));
		// The ad banner is hidden while the sheet is open and is shown again once it closes.
		assertNotEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Arrays.asList("大きめ", "最大", "通常", "指中央"), values());

		// Each press steps to the next value; after the last comes the first.
		press(0, 2);
		press(1, 2);
		press(2, 4);
		press(3, 2);
		assertEquals(Arrays.asList("無音", "小さめ", "速め", "指の下"), values());
		// The music setting on 無音 saves 0 and mutes the player, and 小さめ for effects saves 1 and
		// applies 0.4 to the sounds.
		assertEquals(0f, bgmVolume(), 0);
		assertEquals(0.4f, d.ma.gd.se.get(0).getVolume(), 1e-6);
		assertEquals(0, saved().getInt("vol_bgm", -1));
		assertEquals(1, saved().getInt("vol_se", -1));
		assertEquals(1, saved().getInt("talkspd", -1));
		assertEquals(0, saved().getInt("itemSetFingerPosition", -1));

		d.tap(500, 532);
		assertNull(d.find("オプション"));
		assertEquals(View.VISIBLE, banner.getVisibility());
		d.tap(490, 420);
		assertEquals(Arrays.asList("無音", "小さめ", "速め", "指の下"), values());

		restart();
		PlayerData pd = d.ma.pd;
		assertEquals(Arrays.asList(0, 1, 1, 0), Arrays.asList(pd.vol_bgm, pd.vol_se, pd.talkspd, pd.getItemSetFingerPosition()));
		assertEquals(0.4f, d.ma.gd.se.get(0).getVolume(), 1e-6);
		assertEquals(0f, bgmVolume(), 0);
	}
}
