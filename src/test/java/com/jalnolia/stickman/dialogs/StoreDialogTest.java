/*
 * Opens the store from the coin label during a run and taps the buy button of each of its six
 * items. Each tap must ask for its own index, and the coins stay at 500.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

import java.util.Arrays;

public class StoreDialogTest {
    @Test
    public void eachBuyButtonAsksTheGameForItsItem() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        r.menu().toGame();
        r.tap("coinLabel");
        r.frames(10);
        for (int i = 0; i < 6; i++)
            r.tap(((Group) r.in("item_0", "item_" + i)).findActor("btn_buy"));
        assertEquals(Arrays.asList("buy 0", "buy 1", "buy 2", "buy 3", "buy 4", "buy 5"), r.calls("buy"));
        assertEquals(500, Setting.getCoins()); // the billing stand-in answers unpaid
    }
}
