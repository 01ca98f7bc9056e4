/*
 * Checks that the limited sale opens by itself when it has not been shown today, and again from
 * its menu button. Each buy tap records one purchase request for item 6.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

import java.util.Arrays;

public class LimitSaleDialogTest {
    @Test
    public void saleOpensOnceADayAndFromItsMenuButtonAndBuyReachesTheGame() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        // A show time of 0 counts as not shown today, so opening the menu brings up the sale.
        Setting.setDailyLimitShowTime(0); // not shown today yet
        r.menu();
        r.frames(10);
        r.tap("sale_btn_buy");
        assertEquals(Arrays.asList("buy 6"), r.calls("buy"));
        r.tap("btn_close");
        assertTrue(Setting.showLimitSale);
        r.tap("btn_limitsale");
        r.frames(10);
        r.tap("sale_btn_buy");
        assertEquals(Arrays.asList("buy 6", "buy 6"), r.calls("buy"));
    }
}
