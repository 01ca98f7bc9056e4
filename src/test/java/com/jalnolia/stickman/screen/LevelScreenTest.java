package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;

import org.junit.Test;

public class LevelScreenTest {
    /**
     * Job 8: the arrow turns the page, a tap on a locked level does nothing, a swipe turns back, an
     * unlocked level opens the garage with its id; back returns to the menu. Levels 1 and 2 are
     * unlocked, so the screen opens on page 0 with Config.levelId 1.
     */
    @Test
    public void pagesTurnAndOnlyUnlockedLevelsOpenTheGarage() {
        GameDriver b = GameDriver.start(0, 1, 2, 4).menu();
        Setting.unLockLevel(1);
        GameDriver d = b;
        d.tap("btn_play");
        LevelScreen level = d.until(LevelScreen.class, 120);
        d.frames(30);
        d.tap("level_select_right");
        d.frames(20);
        assertEquals(1, level.currentGroup);
        assertEquals(-800, d.find("levelGroups0").getX(), 0.01);
        d.tap(((Group) d.find("levelGroup_1")).findActor("levelObject_3")); // level 12, locked
        d.frames(30);
        assertSame(level, d.game.getScreen());
        // a drag to the right over the tiles
        GameDriver.processor.touchDown(200, 180, 0, Input.Buttons.LEFT);
        for (int x = 220; x <= 400; x += 20) {
            GameDriver.processor.touchDragged(x, 180, 0);
            d.frames(1);
        }
        GameDriver.processor.touchUp(400, 180, 0, Input.Buttons.LEFT);
        d.frames(20);
        assertEquals(0, level.currentGroup);
        assertSame(level, d.game.getScreen());
        d.tap(((Group) d.find("levelGroup_0")).findActor("levelObject_0"));
        d.until(GarageScreen.class, 60);
        assertEquals(0, Config.levelId);
        d.frames(30);
        d.tap("btn_back");
        d.until(LevelScreen.class, 60);
        d.frames(30);
        d.tap("btn_back");
        d.until(MenuScreen.class, 60);
    }
}
