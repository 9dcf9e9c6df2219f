package isy.remilia.karisumai.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;

import standin.Device.Seen;

public class SaitenTest extends GameTestBase {

	@Test
	public void gradingPaysOneCoinPerTwoSheetsAndKeepsOnlyABeatenBest() throws Exception {
		open();
		for (int i = 1; i <= 4; i++) {
			judge(true);
			assertEquals(i, score());
		}
		judge(false);
		waitFor("もっかい", 40);
		assertTrue(d.texts().contains("結果：4枚\nハイスコア：4枚\nハイスコア更新!!\n\nバイト代：2コイン\n所持総額：82コイン"));
		assertEquals(82, saved().getInt("coin", 0));
		assertEquals(4, saved().getInt("highscore_saiten", 0));

		d.tap("もっかい");
		d.waitSeconds(2);
		assertEquals(0, score());
		for (int i = 0; i < 3; i++) judge(true);
		judge(false);
		waitFor("もっかい", 40);
		assertTrue(d.texts().contains("結果：3枚\nハイスコア：4枚\n\nバイト代：1コイン\n所持総額：83コイン"));
		assertEquals(83, saved().getInt("coin", 0));
		assertEquals(4, saved().getInt("highscore_saiten", 0));

		d.tap("かえる");
		d.waitSeconds(1.5f);
		assertEquals("MiniGameSelectScene", d.scene().getClass().getSimpleName());
	}

	@Test
	public void aSheetIsRightOnlyInTheFirstFormOfItsLineAndAWrongCallEndsTheRoundSayingWhy() throws Exception {
		open();
		// A right call counts on a right sheet, a wrong kanji and a wrong reading alike.
		Set<Integer> kinds = new HashSet<>();
		for (int i = 0; i < 30 && kinds.size() < 3; i++) {
			kinds.add(kind());
			int before = score();
			judge(true);
			assertEquals(before + 1, score());
		}
		assertEquals(3, kinds.size());
		// A wrong call, one a round, on each kind.
		for (int wanted = 0; wanted < 3; wanted++) {
			for (int i = 0; i < 30 && kind() != wanted; i++) judge(true);
			String why = correction();
			judge(false);
			Text answer = (Text) paper().getChildByIndex(2);
			assertTrue(answer.isVisible());
			assertEquals(why, answer.getText().toString());
			waitFor("もっかい", 40);
			d.tap("もっかい");
			d.waitSeconds(2);
		}
	}

	// ---- the select screen's button for this game, then its プレイ！ and はじめる！ ----

	private List<String[]> lines = new ArrayList<>();

	private void open() throws Exception {
		toMiniGame(730, 370, "答案採点");
		try (BufferedReader r = new BufferedReader(new InputStreamReader(d.ma.getAssets().open("data/questiondata.csv"), StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null; ) lines.add(l.split(","));
		}
		assertEquals("MGScene_saiten", d.scene().getClass().getSimpleName());
		d.tap("はじめる！");
		d.waitSeconds(2);
	}

	/** The number of sheets shown top-left, under "枚数". */
	private int score() {
		for (Seen s : d.seen()) {
			if (s.kind.equals("Text") && s.y == 30 && s.x > 100 && s.x < 250) return Integer.parseInt(s.label.replace("\"", ""));
		}
		throw new AssertionError(d.screen());
	}

	/** The sheet: its texts are the kanji, the reading (empty when the kanji is judged) and the answer. */
	private IEntity paper() {
		for (Seen s : d.seen()) if (s.kind.equals("Rectangle") && s.w == 400 && s.h == 400) return s.entity;
		throw new AssertionError(d.screen());
	}

	private String shown(int i) {
		return ((Text) paper().getChildByIndex(i)).getText().toString();
	}

	/** The data line the sheet was drawn from: its kanji forms, "@", its readings. */
	private String[] line() {
		for (String[] l : lines) {
			if (shown(1).isEmpty() ? Arrays.asList(l).contains(shown(0)) : l[0].equals(shown(0))) return l;
		}
		throw new AssertionError(shown(0));
	}

	/** 0: the sheet is right; 1: a wrong kanji; 2: a wrong reading. */
	private int kind() {
		String[] l = line();
		if (shown(1).isEmpty()) return l[0].equals(shown(0)) ? 0 : 1;
		return l[Arrays.asList(l).indexOf("@") + 1].equals(shown(1)) ? 0 : 2;
	}

	/** What the sheet says after a wrong call. */
	private String correction() {
		String[] l = line();
		int k = kind();
		return k == 0 ? "これで合ってるよ！" : "正しくは「" + (k == 1 ? l[0] : l[Arrays.asList(l).indexOf("@") + 1]) + "」";
	}

	/** Presses あってる！ or まちがい！, the one that is right for this sheet or the other one. */
	private void judge(boolean right) {
		boolean sheetRight = kind() == 0;
		d.tap(sheetRight == right ? 400 : 600, 532);
		d.waitSeconds(0.2f);
	}
}
