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

import org.junit.Test;

import java.util.Arrays;

public class RateDialogTest {
    @Test
    public void firstResultsAskForARatingThatReachesTheGameThenRetry() {
        GameRun r = new GameRun();
        GameHandle h = r.toGame();
        r.d.tap("btn_right");
        h.end(GameHandle.EndState.success);
        r.d.frames(140);
        Actor ok = r.d.find("btn_ok");
        r.d.tap(ok);
        assertEquals(Arrays.asList("rate"), r.calls);
        assertTrue(Setting.isRated());
        assertNull(ok.getStage());
        Object played = r.d.game.getScreen();
        r.d.tap("btn_retry");
        r.d.frames(30);
        assertNotSame(played, r.d.until(GameScreenAnni.class, 1));
        assertEquals(0, Config.levelId);
    }
}
