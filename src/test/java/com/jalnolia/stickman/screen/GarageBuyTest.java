package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.dialogs.StoreDialog;

import org.junit.Test;

public class GarageBuyTest {
    /**
     * Job 10: with 3100 coins, buying car 2 (6000) opens the store and changes nothing; buying car 1
     * (3000) unlocks it for 3000 coins and the button reads start.
     */
    @Test
    public void startOnALockedCarBuysItOrOpensTheStore() {
        GameDriver b = GameDriver.start(0, 1, 2, 4, 5, 7).menu();
        Setting.addCoins(2600);
        GarageScreen garage = (GarageScreen) b.toGarage().game.getScreen();
        GameDriver d = b;
        d.tap("btn_select_right");
        d.frames(20);
        d.tap("btn_select_right");
        d.frames(20);
        d.tap("btn_start");
        assertTrue(garage.dialogs.get(0) instanceof StoreDialog);
        assertEquals(3100, Setting.getCoins());
        assertFalse(Setting.isCarUnLocked(2));
        while (!garage.dialogs.isEmpty()) { // the store may open the limited sale over it
            d.frames(20);
            d.key(Input.Keys.BACK);
        }
        d.tap("btn_select_left");
        d.frames(20);
        d.tap("btn_start");
        assertTrue(Setting.isCarUnLocked(1));
        assertEquals(100, Setting.getCoins());
        assertTrue(d.find("label_start").isVisible());
        assertFalse(d.find("car_lock").isVisible());
        assertEquals(1, VehicleConfig.CARID);
        assertTrue(garage.dialogs.isEmpty());
    }
}
