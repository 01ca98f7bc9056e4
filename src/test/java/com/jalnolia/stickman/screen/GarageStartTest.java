package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;

import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

public class GarageStartTest {
    /** Job 12: start on an unlocked car saves it as the chosen car and opens the game screen. */
    @Test
    public void startOnAnUnlockedCarSavesItAndStartsTheRun() {
        GameDriver b = GameDriver.start(0, 1, 2, 4, 5, 7).menu();
        Setting.unLockCar(1);
        b.toGarage().tap("btn_select_right");
        b.frames(20);
        b.tap("btn_start");
        b.until(GameScreenAnni.class, 60);
        assertEquals(1, Setting.getCarId());
    }
}
