/*
 * Adds coins and sets car 0's turn upgrade to level 4, then opens the garage. Three taps follow:
 * turn, then speed twice, each checked against Setting and the group's images. The last speed step
 * costs more than the coins left. So it only opens the store, and the level and balance stay as
 * they were.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.dialogs.StoreDialog;

import org.junit.Test;

public class GarageUpgradeTest {
    /**
     * Job 11: with 1000 coins, turn 4 -> 5 (480) shows max; speed 1 -> 2 (200) lights level_2; the
     * next speed step (400) is more than the 320 left, so the store opens and nothing changes.
     */
    @Test
    public void upgradeButtonsRaiseLevelsOrOpenTheStore() {
        GameDriver b = GameDriver.start(0, 1, 2, 4, 7).menu();
        // With the 500 added, the 480 and 200 upgrades leave 1000 - 480 - 200 = 320.
        Setting.addCoins(500);
        // Car 0's index-2 level (the weapon_update group) starts at 4, so one tap reaches 5 and
        // btn_max replaces btn_coin.
        Setting.setCarLevel(0, 2, 4);
        GarageScreen garage = (GarageScreen) b.toGarage().game.getScreen();
        GameDriver d = b;
        // Both groups hold an actor named btn_coin, so each button is looked up inside its own
        // group.
        Group turn = (Group) d.find("weapon_update"), speed = (Group) d.find("SpeedUpgrade");
        d.tap(turn.findActor("btn_coin"));
        assertEquals(5, Setting.getCarLevel(0, 2));
        assertTrue(turn.findActor("btn_max").isVisible());
        assertFalse(turn.findActor("btn_coin").isVisible());
        d.tap(speed.findActor("btn_coin"));
        assertEquals(2, Setting.getCarLevel(0, 0));
        assertEquals(320, Setting.getCoins());
        // This compares the image's region by identity with the atlas region.
        assertSame(Asset.instance.ui.findRegion("DL"), ((TextureRegionDrawable) ((Image) speed.findActor("level_2")).getDrawable()).getRegion());
        // The next speed step costs 400, which is more than 320.
        d.tap(speed.findActor("btn_coin"));
        assertTrue(garage.dialogs.get(0) instanceof StoreDialog);
        assertEquals(2, Setting.getCarLevel(0, 0));
        assertEquals(320, Setting.getCoins());
    }
}
