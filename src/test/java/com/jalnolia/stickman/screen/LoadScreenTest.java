package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadScreenTest {
    /** Job 1: the load screen stays at least 5 s even when loading is done, then the menu shows. */
    @Test
    public void loadScreenStaysFiveSecondsThenShowsTheMenu() {
        GameDriver d = new GameDriver();
        d.frames(290); // 4.8 s at 60 frames a second
        assertTrue(d.game.getScreen() instanceof LoadScreen);
        d.until(MenuScreen.class, 20000); // loading runs on its own thread
    }
}
