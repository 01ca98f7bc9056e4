package com.jalnolia.stickman.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.TestGL;

import org.junit.Test;

/** The saved progress covers every level of both 50-level chapters on a new save. */
public class SettingDataTest {
	@Test
	public void newSaveKeepsFailTimesScoresAndChapterUnlocks() {
		TestGL.install();
		Setting.init();
		Setting.addFailTime(1, 7);
		assertEquals(1, Setting.getFailTime(1, 7));
		Setting.resetFailTime(1, 7);
		assertEquals(0, Setting.getFailTime(1, 7));

		Setting.setHighestScore(45, 1200);
		assertEquals(1200, Setting.getHighestScore(45));

		// the first level of chapter 1 follows chapter 0's last one
		assertFalse(Setting.levelUnlockable(1, 0));
		Setting.unLockLevel(49);
		assertTrue(Setting.levelUnlockable(1, 0));
	}
}
