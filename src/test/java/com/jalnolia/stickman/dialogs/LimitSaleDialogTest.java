package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

import java.util.Arrays;

public class LimitSaleDialogTest {
    @Test
    public void saleOpensOnceADayAndFromItsMenuButtonAndBuyReachesTheGame() {
        GameRun r = new GameRun();
        Setting.setDailyLimitShowTime(0); // not shown today yet
        r.menu();
        r.d.frames(10);
        r.d.tap("sale_btn_buy");
        assertEquals(Arrays.asList("buy 6"), r.calls);
        r.d.tap("btn_close");
        assertTrue(Setting.showLimitSale);
        r.d.tap("btn_limitsale");
        r.d.frames(10);
        r.d.tap("sale_btn_buy");
        assertEquals(Arrays.asList("buy 6", "buy 6"), r.calls);
    }
}
