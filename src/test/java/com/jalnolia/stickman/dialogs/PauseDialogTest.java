package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.badlogic.gdx.Input;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.GarageScreen;

import org.junit.Test;

public class PauseDialogTest {
    @Test
    public void pauseByButtonKeyOrAppThenContinueRetryOrGarage() {
        GameRun r = new GameRun();
        GameHandle h = r.toGame();
        r.d.tap("btn_right"); // the run starts
        r.d.tap("btn_pause");
        r.d.frames(10);
        assertEquals(GameHandle.GameState.pause, h.getState());
        r.d.tap("btn_continue");
        assertEquals(GameHandle.GameState.gaming, h.getState());
        r.d.key(Input.Keys.ESCAPE);
        r.d.frames(10);
        assertEquals(GameHandle.GameState.pause, h.getState());
        GameScreenAnni first = (GameScreenAnni) r.d.game.getScreen();
        r.d.tap("btn_retry");
        r.d.frames(30);
        assertNotSame(first, r.d.until(GameScreenAnni.class, 1));
        r.d.frames(30);
        r.d.game.pause(); // the app goes to the background
        r.d.frames(10);
        assertEquals(GameHandle.GameState.pause, r.handle().getState());
        r.d.tap("btn_menu");
        r.d.until(GarageScreen.class, 60);
    }
}
