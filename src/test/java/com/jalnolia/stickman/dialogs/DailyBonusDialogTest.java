package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class DailyBonusDialogTest {
    static int dayCount = 0, alreadyGot = -1, claims;

    /** The platform's bonus record, set the way DoodleActivity sets it (PlatformUtil.setListener). */
    static final PlatformUtil.PlatformUtilListener platform = new PlatformUtil.PlatformUtilListener() {
        public long getServerTime() { return 1700000000L; }
        public void SetBonusDay(long serverTime) { claims++; }
        public int GetBonusDayCount(long serverTime) { return dayCount; }
        public int GetBonusAlreadyGet() { return alreadyGot; }
    };

    @Test
    public void claimableDayPaysOnlineOnlyAndDay2GivesCar3() {
        PlatformUtil.setListener(platform);
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        r.online = false;
        r.menu();
        // Opened by itself: GetBonusDayCount != -1. Day 1 is claimable, but we are offline.
        r.frames(10);
        r.tap("day_0");
        assertTrue(r.find("daliy_network").isVisible());
        assertEquals(0, claims);
        assertEquals(500, Setting.getCoins());
        r.online = true;
        r.tap("day_0");
        assertEquals(1, claims);
        assertEquals(500 + Constant.DALIY_REWARD[0], Setting.getCoins());
        assertTrue(r.find("mask_get").isVisible());

        // Next day from the menu button: DAY2 of the first cycle gives car 3 instead of coins.
        r.tap("btn_close");
        alreadyGot = 0;
        dayCount = 1;
        assertFalse(Setting.isCarUnLocked(3));
        r.tap("btn_daliy");
        r.frames(10);
        r.tap("day_1");
        assertEquals(2, claims);
        assertTrue(Setting.isCarUnLocked(3));
        assertEquals(500 + Constant.DALIY_REWARD[0], Setting.getCoins());
    }
}
