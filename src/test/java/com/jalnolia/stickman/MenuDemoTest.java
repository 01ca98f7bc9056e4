/*
 * Finds the menu's demo handle in the stage holding btn_play and checks that it drives a PickUp
 * with rider 0. It runs frames until a different handle replaces it, up to 3000 frames. Then it
 * checks that the old camera had reached the end and that the new demo is gaming near the start.
 */
package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.PickUp;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

/** Job 21: the menu's pickup with rider 0 drives itself to the end of map_menu and starts again. */
public class MenuDemoTest {
    @Test
    public void demoDrivesToTheEndAndRestarts() {
        GameDriver d = GameDriver.toMenu();
        GameHandle first = demo(d);
        assertTrue(first.vehicle instanceof PickUp);
        assertEquals(0, Config.reloId);
        assertEquals(GameHandle.GameState.gaming, first.getState());
        for (int i = 0; i < 3000 && demo(d) == first; i++)
            d.frames(1);
        assertNotSame(first, demo(d));
        // The old camera must be within 1.5 of the end x when the replacement happens.
        assertTrue(first.getCamera().position.x > first.getendPosition().x - 1.5f);
        d.frames(10);
        assertEquals(GameHandle.GameState.gaming, demo(d).getState());
        assertTrue(demo(d).vehicle.info.getPosition().x < 5);
    }

    static GameHandle demo(GameDriver d) {
        // Searches the whole stage from its root on each call, so a replacing handle shows up as a
        // new object.
        return GameDriver.find(d.find("btn_play").getStage().getRoot(), GameHandleMenu.class);
    }
}
