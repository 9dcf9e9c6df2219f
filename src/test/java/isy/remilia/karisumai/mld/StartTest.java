package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void firstRunReachesTheTitleAndMakesThePlayer() {
		start();
		assertEquals("TitleScene", d.scene().getClass().getSimpleName());
		assertTrue(saved().getString("myID", "").matches("\\d{8}"));
		assertTrue(saved().getBoolean("havetitle_レミリア", false));
	}
}
