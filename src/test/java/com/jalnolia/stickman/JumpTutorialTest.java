package com.jalnolia.stickman;

import static com.jalnolia.stickman.DriveTest.d;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.stickman.screen.MenuScreen;

import org.junit.Test;

/** Job 8, level 0's jump tutorial (tutorial 10 unfinished): at x 14 play pauses until btn_jump is tapped. */
public class JumpTutorialTest {
    @Test
    public void jumpTutorialPausesAtFourteenMetresAndJumps() {
        // tutorials 0-3 (menu, level, garage, hint) counted as done before the menu shows
        d = new GameDriver();
        for (int i = 0; i <= 3; i++)
            Setting.finishTutorial(i);
        d.until(MenuScreen.class, 20000);
        GameHandle h = DriveTest.enter(0, 0);
        DriveTest.driveTo(h, 30);
        assertEquals(GameHandle.GameState.pause, h.getState());
        assertEquals(14, h.vehicle.info.getPosition().x, 0.3f);
        d.tap("btn_jump");
        assertEquals(GameHandle.GameState.gaming, h.getState());
        assertTrue(Setting.isTutorialFinished(10));
        assertTrue(DriveTest.body(h).getLinearVelocity().x > 10);
        assertTrue(DriveTest.body(h).getLinearVelocity().y > 1);
    }
}
