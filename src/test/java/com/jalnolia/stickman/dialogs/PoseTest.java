package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class PoseTest {
    Vector2 hand(GameHandle h) {
        return new Vector2(h.vehicle.getRelo().getBody("handR").getPosition());
    }

    @Test
    public void poseButtonsReloadTheRiderWithTheNextAndPreviousPose() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        // bike has two carposData rows: ride_bike, ride_bike_lean; each tap reloads bike and rider
        r.tap("btn_nextPose");
        r.frames(30);
        Vector2 lean = hand(h);
        r.tap("btn_nextPose"); // wraps to the first row
        r.frames(30);
        assertTrue(lean.dst(hand(h)) > 0.1f);
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
        r.tap("btn_prePose"); // wraps back to the last row
        r.frames(30);
        assertEquals(0, lean.dst(hand(h)), 0.001f);
    }
}
