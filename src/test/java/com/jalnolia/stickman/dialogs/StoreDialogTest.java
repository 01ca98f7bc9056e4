package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

import java.util.Arrays;

public class StoreDialogTest {
    @Test
    public void eachBuyButtonAsksTheGameForItsItem() {
        GameRun r = new GameRun();
        r.toGame();
        r.d.tap("coinLabel");
        r.d.frames(10);
        for (int i = 0; i < 6; i++)
            r.d.tap(((Group) r.in("item_0", "item_" + i)).findActor("btn_buy"));
        assertEquals(Arrays.asList("buy 0", "buy 1", "buy 2", "buy 3", "buy 4", "buy 5"), r.calls);
        assertEquals(500, Setting.getCoins()); // the billing stand-in answers unpaid
    }
}
