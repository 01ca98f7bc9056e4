package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;

import org.junit.Test;

public class CharacterDialogTest {
    @Test
    public void lockedRiderIsBoughtWhenAffordableElseTheStoreOpensAndOwnedOnesAreSelected() {
        GameRun r = new GameRun();
        GameHandle h = r.toGame();
        r.d.tap("btn_character");
        r.d.frames(10);
        assertEquals(GameHandle.GameState.pause, h.getState());
        // 500 coins: Matt costs 10000 -> store, nothing bought
        r.d.tap("character_1");
        r.d.frames(10);
        r.d.find("item_0");
        assertFalse(Setting.isCharacterUnlocked(1));
        assertEquals(500, Setting.getCoins());
        r.d.key(Input.Keys.ESCAPE); // closes the store, the rider dialog stays
        Setting.addCoins(10000);
        r.d.tap("character_1");
        assertTrue(Setting.isCharacterUnlocked(1));
        assertEquals(500, Setting.getCoins());
        assertEquals(1, Setting.getReloId());
        assertEquals(1, Config.reloId);
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
        // owned: select without paying
        r.d.tap("btn_character");
        r.d.frames(10);
        r.d.tap("character_0");
        assertEquals(0, Setting.getReloId());
        assertEquals(500, Setting.getCoins());
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
    }
}
