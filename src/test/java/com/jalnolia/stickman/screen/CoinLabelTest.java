package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.dialogs.StoreDialog;

import org.junit.Test;

public class CoinLabelTest {
    /** Job 21: touching the coin label opens the store. */
    @Test
    public void coinLabelOpensTheStore() {
        UiBoot b = new UiBoot(0, 1);
        b.d.tap("btn_play");
        LevelScreen level = b.d.until(LevelScreen.class, 120);
        b.d.frames(30);
        b.d.tap("coinLabel");
        assertTrue(level.dialogs.get(0) instanceof StoreDialog);
    }
}
