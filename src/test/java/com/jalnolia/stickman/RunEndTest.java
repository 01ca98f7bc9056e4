/*
 * Ends runs by breaking joints, by emptying the tank and by calling end directly, then checks the
 * state and what the end UI shows. It uses DriveTest's shared driver and enter. failureTimes is
 * static and is cleared at the start of each test, because the saveme offer depends on failures in
 * a row.
 */
package com.jalnolia.stickman;

import static com.jalnolia.stickman.DriveTest.d;
import static com.jalnolia.stickman.DriveTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.jalnolia.stickman.GameHandle.EndState;
import com.jalnolia.stickman.GameHandle.GameState;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 14 (car broken), 15 (fuel out) and 18 (GameHandle.end: saveme or settlement). */
public class RunEndTest {
    @BeforeClass
    public static void toMenu() {
        DriveTest.toMenu();
    }

    /**
     * Relies on d.find throwing AssertionError when no actor has that name.
     */
    static boolean has(String name) {
        try {
            d.find(name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Enters level 0 (or the level given) and starts the run with a tap on btn_right. */
    static GameHandle run(int level, int car) {
        GameHandle h = enter(level, car);
        d.tap("btn_right");
        return h;
    }

    @Test
    public void carBreaksWhenTheLastDrivenWheelOrAMajorJointIsLost() {
        GameHandle.failureTimes = 0;
        GameHandle h = run(0, 0);
        // Losing the front wheel alone keeps gaming; losing the back one too gives saveme with
        // carBroken, while car 5 breaks on majorJoint alone.
        h.vehicle.breakJoint(h.vehicle.getJoint("wheel_frontJoint"));
        d.frames(2);
        assertEquals(GameState.gaming, h.getState());
        h.vehicle.breakJoint(h.vehicle.getJoint("wheel_backJoint"));
        d.frames(2);
        assertEquals(GameState.saveme, h.getState());
        assertEquals(EndState.carBroken, h.getEndState());
        h = run(0, 5);
        h.vehicle.breakJoint(h.vehicle.getJoint("majorJoint"));
        d.frames(2);
        assertEquals(EndState.carBroken, h.getEndState());
    }

    @Test
    public void lowFuelWarnsThenEmptyTankAndStandstillEndTheRun() {
        GameHandle.failureTimes = 0;
        GameHandle h = run(0, 0);
        // bike MAX_FUEL 79: the warning comes under 11.85
        h.vehicle.info.setOil(12);
        d.frames(2);
        assertFalse(d.find("fuel_remind").isVisible());
        // RIGHT held drains fuel; 10 frames later the warning shows and the progress bar is red.
        in(true);
        d.frames(10);
        assertTrue(d.find("fuel_remind").isVisible());
        assertEquals(Color.RED, d.find("prograssbar").getColor());
        for (int i = 0; i < 3000 && h.getState() == GameState.gaming; i++)
            d.frames(1);
        in(false);
        assertEquals(0, h.vehicle.info.getLeftOil(), 0);
        assertEquals(GameState.saveme, h.getState());
        assertEquals(EndState.oilOff, h.getEndState());
        // The run ends only with the tank at 0 and the car close to standstill.
        assertTrue(Math.abs(h.vehicle.info.getVelocity().x) < 1);
    }

    static void in(boolean down) {
        if (down)
            DriveTest.in().keyDown(Input.Keys.RIGHT);
        else
            DriveTest.in().keyUp(Input.Keys.RIGHT);
    }

    @Test
    public void failureOffersSavemeUnlessTutorialOrThirdFailureAndSuccessSettlesAfterTwoSeconds() {
        GameHandle.failureTimes = 0;
        GameHandle h = run(0, 0);
        h.end(EndState.reloDie);
        // The state switches at once, but btn_saveme only appears between 50 and 80 frames later,
        // with no settlement.
        assertEquals(GameState.saveme, h.getState());
        d.frames(50);
        assertFalse(has("btn_saveme"));
        d.frames(30);
        assertTrue(has("btn_saveme"));
        assertFalse(has("settle_title"));

        h = run(0, 0);
        h.end(EndState.success);
        assertEquals(GameState.end, h.getState());
        // After success, settle_title appears between 100 and 140 frames later.
        d.frames(100);
        assertFalse(has("settle_title"));
        d.frames(40);
        assertTrue(has("settle_title"));

        // failures in a row: the first two offer saveme, the third settles
        for (int i = 1; i <= 3; i++) {
            h = run(0, 0);
            h.end(EndState.oilOff);
            d.frames(150);
            // failureTimes grows across the loop, so runs 1 and 2 offer saveme and run 3 goes to
            // settlement.
            assertEquals(i < 3, has("btn_saveme"));
            assertEquals(i == 3, has("settle_title"));
        }

        // level 2 (levelId 1) while tutorial 4 is unfinished: no saveme
        h = run(1, 0);
        h.end(EndState.carBroken);
        // With no saveme offer the state goes straight to end.
        assertEquals(GameState.end, h.getState());
        d.frames(150);
        assertTrue(has("settle_title"));
    }
}
