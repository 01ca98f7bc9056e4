package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.Bike;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.stickman.screen.GameScreenAnni;

import org.junit.Test;

/** Job 1: entering a level from the garage (first time, with the tutorial 3 hint) and by retry. */
public class LevelEnterTest {
    @Test
    public void garageStartBuildsTheLevelThenHintThenRetryRebuildsIt() {
        GameDriver d = GameDriver.toMenu();
        d.toGarage().tap("btn_start");
        d.until(GameScreenAnni.class, 120);
        d.frames(20);
        GameHandle h = d.handle();
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
        assertNotNull(h.mountains);
        assertEquals(2, h.getEnemyHandle().enemies.size);
        assertTrue(h.vehicle instanceof Bike);
        assertTrue(h.vehicle.getBody("wheel_back").isFixedRotation());
        assertEquals(0, h.vehicle.getBody("vehicle_body").getPosition().x, 0.1f);
        // the rider's hand sits on driverPosition_0 (0.56, 1.1) of bike.json, the start being (0, 0)
        Vector2 hand = h.vehicle.getRelo().getBody("handL").getPosition();
        assertEquals(0.56f, hand.x, 0.15f);
        assertEquals(1.1f, hand.y, 0.15f);

        // first time: the hint opens after 1 s and pauses; closing it leaves the tutorial 3 hand
        d.frames(60);
        assertEquals(GameHandle.GameState.pause, h.getState());
        d.tap("btn_close");
        d.frames(30);
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
        assertTrue(Config.tutorialing);

        d.tap("btn_pause");
        d.frames(30);
        d.tap("btn_retry");
        d.frames(150);
        GameHandle retried = d.handle();
        assertTrue(Setting.isTutorialFinished(3));
        assertNotSame(h, retried);
        assertEquals(GameHandle.GameState.loadfinish, retried.getState());
        assertTrue(retried.vehicle.getBody("wheel_back").isFixedRotation());
    }
}
