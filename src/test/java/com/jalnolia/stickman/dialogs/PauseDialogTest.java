/*
 * Checks the three ways to pause a run (button, Escape and the app going to the background), and
 * the three ways out: continue, retry and back to the garage.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.badlogic.gdx.Input;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.GarageScreen;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class PauseDialogTest {
    @Test
    public void pauseByButtonKeyOrAppThenContinueRetryOrGarage() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        r.tap("btn_right"); // the run starts
        r.tap("btn_pause");
        r.frames(10);
        assertEquals(GameHandle.GameState.pause, h.getState());
        r.tap("btn_continue");
        assertEquals(GameHandle.GameState.gaming, h.getState());
        r.key(Input.Keys.ESCAPE);
        r.frames(10);
        assertEquals(GameHandle.GameState.pause, h.getState());
        // Kept so the test can prove that retry builds a new game screen.
        GameScreenAnni first = (GameScreenAnni) r.game.getScreen();
        r.tap("btn_retry");
        r.frames(30);
        assertNotSame(first, r.until(GameScreenAnni.class, 1));
        r.frames(30);
        r.game.pause(); // the app goes to the background
        r.frames(10);
        // Read through r.handle() rather than h, since after the retry the run is on a new screen.
        assertEquals(GameHandle.GameState.pause, r.handle().getState());
        r.tap("btn_menu");
        r.until(GarageScreen.class, 60);
    }
}
