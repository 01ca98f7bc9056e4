/*
 * Adds a score during a run, ends it as a success, and checks the results dialog. The score counts
 * up to the total, a tenth of it is paid as coins, and the best score and progress are saved. The
 * next level is unlocked, task rows and stars match what was achieved, and continue moves to the
 * next level.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.LevelHandle;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class SettleDialogTest {
    @Test
    public void successCountsTheScoreSavesCoinsBestAndProgressAndUnlocksTheNextLevel() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        r.tap("btn_right");
        r.frames(30);
        Score.addForceScore(1234);
        // Read before the end, so it is the figure the results must reach.
        int total = Score.getTotal();
        // Level 1 starts locked, so the unlock seen later comes from this success.
        assertFalse(Setting.isLevelUnlocked(1));
        h.end(GameHandle.EndState.success);
        r.frames(130);
        Label score = (Label) r.find("score");
        // At 130 frames the label is still counting and shows less than the total; grouping commas
        // are removed before parsing.
        assertTrue(Integer.parseInt(score.getText().toString().replace(",", "")) < total);
        r.frames(200);
        assertEquals(MathUtil.toString(total), score.getText().toString());
        assertEquals(MathUtil.toString(total / 10), ((Label) r.in("btn_continue", "coin")).getText().toString());
        // The reward uses integer division by 10; a total of 1234, for example, pays 123 coins,
        // for 623 in all.
        assertEquals(500 + total / 10, Setting.getCoins());
        assertEquals(total, Setting.getHighestScore(0));
        assertEquals(Score.getPrograss(), Setting.getPrograss(0), 0);
        assertTrue(Setting.isLevelUnlocked(1));
        LevelHandle tasks = h.getLevelHandle();
        for (int i = 0; i < tasks.getTasks().size; i++) {
            assertFalse(((Label) r.find("task_" + i)).getText().toString().isEmpty());
            // A star is visible exactly when its task was achieved.
            assertEquals(tasks.getAchieved()[i], r.find("star_" + i).isVisible());
        }
        r.tap(r.in("btn_ok", "btn_close")); // the rating prompt of the first results
        r.tap("btn_continue");
        r.frames(30);
        assertEquals(1, Config.levelId);
        r.until(GameScreenAnni.class, 1);
    }
}
