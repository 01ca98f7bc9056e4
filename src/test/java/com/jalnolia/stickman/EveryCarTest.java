package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;

import com.jalnolia.stickman.constant.Constant;

import org.junit.Test;

/**
 * Each of the 11 vehicles drives level 1 (Map1.json) and level 2 (Map2.json, one of each prop) to
 * its end, as DriveTest.driveTo drives. Like a player, it has up to three tries at a level, each
 * started a little later (a chaotic run can flip or stall a light car).
 */
public class EveryCarTest {
    @Test
    public void everyVehicleReachesTheEnd() {
        DriveTest.toMenu();
        StringBuilder result = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        for (int level = 0; level < 2; level++)
            for (int car = 0; car < Constant.VEHICLE_NAME.length; car++) {
                GameHandle h = null;
                for (int t = 0; t < 3 && (h == null || h.getEndState() != GameHandle.EndState.success); t++) {
                    h = DriveTest.enter(level, car);
                    DriveTest.d.frames(7 * t);
                    DriveTest.driveTo(h, 1000);
                }
                result.append(level + 1).append(' ').append(Constant.VEHICLE_NAME[car]).append(' ').append(h.getEndState()).append('\n');
                expected.append(level + 1).append(' ').append(Constant.VEHICLE_NAME[car]).append(" success\n");
            }
        assertEquals(expected.toString(), result.toString());
    }
}
