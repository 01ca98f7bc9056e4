/*
 * Drives a run from the menu into a level, opens the rider dialog, and checks that a locked rider
 * opens the store when coins are short. It also checks that the rider is bought when coins
 * suffice, and that an owned rider is selected for free.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class CharacterDialogTest {
    @Test
    public void lockedRiderIsBoughtWhenAffordableElseTheStoreOpensAndOwnedOnesAreSelected() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        r.tap("btn_character");
        r.frames(10);
        // Opening the rider dialog pauses the game.
        assertEquals(GameHandle.GameState.pause, h.getState());
        // 500 coins: Matt costs 10000 -> store, nothing bought
        r.tap("character_1");
        r.frames(10);
        r.find("item_0");
        assertFalse(Setting.isCharacterUnlocked(1));
        assertEquals(500, Setting.getCoins());
        r.key(Input.Keys.ESCAPE); // closes the store, the rider dialog stays
        // Gives 10500 coins. After the tap, coins are back to 500, so exactly the 10000 price was
        // taken.
        Setting.addCoins(10000);
        r.tap("character_1");
        assertTrue(Setting.isCharacterUnlocked(1));
        assertEquals(500, Setting.getCoins());
        assertEquals(1, Setting.getReloId());
        // The choice is saved in Setting and copied into Config, and the game leaves the paused
        // state.
        assertEquals(1, Config.reloId);
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
        // owned: select without paying
        r.tap("btn_character");
        r.frames(10);
        r.tap("character_0");
        assertEquals(0, Setting.getReloId());
        assertEquals(500, Setting.getCoins());
        assertEquals(GameHandle.GameState.loadfinish, h.getState());
    }
}
