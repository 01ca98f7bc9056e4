/*
 * Ends the first run as a success, accepts the rating prompt that the first results bring up, and
 * checks that the rating request reaches the game. It then checks that retry replays the same
 * level on a new screen.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

import java.util.Arrays;

public class RateDialogTest {
    @Test
    public void firstResultsAskForARatingThatReachesTheGameThenRetry() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        r.tap("btn_right");
        // Ends the run straight away; the 140 frames give the results and the prompt time to
        // appear.
        h.end(GameHandle.EndState.success);
        r.frames(140);
        Actor ok = r.find("btn_ok");
        r.tap(ok);
        assertEquals(Arrays.asList("rate"), r.calls("rate"));
        assertTrue(Setting.isRated());
        // Accepting removes the prompt from its stage.
        assertNull(ok.getStage());
        Object played = r.game.getScreen();
        r.tap("btn_retry");
        r.frames(30);
        assertNotSame(played, r.until(GameScreenAnni.class, 1));
        // Retry keeps level 0 rather than moving on.
        assertEquals(0, Config.levelId);
    }
}
