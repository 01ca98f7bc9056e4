/*
 * Opens level select with tutorials 0 and 1 finished, taps the coin label, and checks that the
 * screen's first dialog is a StoreDialog.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.dialogs.StoreDialog;

import org.junit.Test;

public class CoinLabelTest {
    /** Job 21: touching the coin label opens the store. */
    @Test
    public void coinLabelOpensTheStore() {
        GameDriver b = GameDriver.start(0, 1).menu();
        b.tap("btn_play");
        LevelScreen level = b.until(LevelScreen.class, 120);
        b.frames(30);
        b.tap("coinLabel");
        assertTrue(level.dialogs.get(0) instanceof StoreDialog);
    }
}
