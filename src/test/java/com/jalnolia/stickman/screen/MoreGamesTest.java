package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

public class MoreGamesTest {
    /** Job 3: online, the red dot shows until btn_more opens more games once; then it stays hidden. */
    @Test
    public void moreButtonOpensMoreGamesAndHidesTheRedDot() {
        GameDriver b = GameDriver.start(0).menu();
        assertTrue(b.find("reddot").isVisible());
        b.tap("btn_more");
        assertEquals(1, b.calls("showMoreGames").size());
        assertFalse(b.find("reddot").isVisible());
        assertTrue(Setting.isMoreGame());
        Setting.setMoreGame(false);
        assertFalse(Setting.isMoreGame());
    }
}
