package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.dialogs.ConfirmDialog;

import org.junit.Test;

public class GarageBrowseTest {
    /**
     * Job 9: the arrows slide the car row; CARID follows only unlocked cars (car 2 is unlocked, car
     * 1 is not); the first change finishes tutorial 5 with a ConfirmDialog, later ones show none.
     */
    @Test
    public void arrowsBrowseCarsAndCarIdFollowsUnlockedOnes() {
        GameDriver b = GameDriver.start(0, 1, 2, 4, 7).menu();
        Setting.unLockCar(2);
        GarageScreen garage = (GarageScreen) b.toGarage().game.getScreen();
        GameDriver d = b;
        assertFalse(d.find("btn_select_left").isVisible());
        d.tap("btn_select_right");
        d.frames(20);
        assertEquals(-800, d.find("carGroup").getX(), 0.01);
        assertTrue(d.find("car_lock").isVisible());
        assertEquals(0, VehicleConfig.CARID);
        assertTrue(Setting.isTutorialFinished(5));
        assertTrue(garage.dialogs.peek() instanceof ConfirmDialog);
        d.frames(10);
        d.tap("btn_ok");
        assertTrue(garage.dialogs.isEmpty());
        d.tap("btn_select_right");
        d.frames(20);
        assertEquals(-1600, d.find("carGroup").getX(), 0.01);
        assertFalse(d.find("car_lock").isVisible());
        assertEquals(2, VehicleConfig.CARID);
        assertTrue(garage.dialogs.isEmpty());
    }
}
