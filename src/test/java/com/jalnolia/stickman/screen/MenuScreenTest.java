/*
 * Taps btn_play from the menu with VehicleConfig.CARID set to 5, waits for a LevelScreen (the wait
 * is capped at 120), then expects CARID reset to 0.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;

import com.jalnolia.stickman.config.VehicleConfig;

import org.junit.Test;

public class MenuScreenTest {
    @Test
    public void loadScreenLeadsToTheMenuWhosePlayButtonOpensTheLevels() {
        GameDriver d = GameDriver.toMenu();
        VehicleConfig.CARID = 5;
        d.tap("btn_play");
        d.until(LevelScreen.class, 120);
        assertEquals(0, VehicleConfig.CARID);
    }
}
