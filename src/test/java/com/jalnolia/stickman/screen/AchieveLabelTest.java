/*
 * Finishes every tutorial and adds kills up to one short of the first achievement's Num, then
 * checks the achieve label on level select. A tap there grants nothing. One more kill follows, and
 * on the garage screen the tap pays the gold, advances the achieve id and resets the label to the
 * next target. The coin label is checked against the coin snapshot taken earlier.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.AchieveDataLoader.Achieve;
import com.jalnolia.utils.MathUtil;

import org.junit.Test;

public class AchieveLabelTest {
    /**
     * The kills show on level select and the garage; a touch before Num changes nothing, at Num
     * it adds the gold (the coin label follows) and the count starts over for the next one.
     */
    @Test
    public void achieveLabelGrantsGoldOnceTheKillsReachNum() {
        GameDriver b = GameDriver.start(GameDriver.TUTORIALS).menu();
        Achieve first = AchieveDataLoader.achieves.get(0), next = AchieveDataLoader.achieves.get(1);
        // The loop adds num - 1 kills, so a Num of 10 leaves 9 and the label reads "9/10".
        for (int i = 1; i < first.num; i++)
            Setting.addKill();
        b.tap("btn_play");
        b.until(LevelScreen.class, 120);
        b.frames(30);
        // The coin snapshot is taken once, so both later taps are measured against it.
        int coins = Setting.getCoins();
        assertEquals((first.num - 1) + "/" + first.num, text(b, "achieveLabel"));
        b.tap("achieveLabel");
        assertEquals(coins, Setting.getCoins());
        assertEquals(0, Setting.getAchieveId());

        // This is the Num-th kill.
        Setting.addKill();
        b.tap("levelObject_0");
        b.until(GarageScreen.class, 120);
        b.frames(30);
        assertEquals(first.num + "/" + first.num, text(b, "achieveLabel"));
        b.tap("achieveLabel");
        assertEquals(coins + first.gold, Setting.getCoins());
        assertEquals(1, Setting.getAchieveId());
        assertEquals("0/" + next.num, text(b, "achieveLabel"));
        assertEquals(MathUtil.toString(coins + first.gold), text(b, "coinLabel"));
    }

    /**
     * Casts the named actor to a Group, then returns the text of the first Label found under it
     * depth first.
     */
    private static String text(GameDriver b, String group) {
        return GameDriver.find((Group) b.find(group), Label.class).getText().toString();
    }
}
