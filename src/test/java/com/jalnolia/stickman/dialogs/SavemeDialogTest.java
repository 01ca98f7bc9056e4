/*
 * Breaks the vehicle twice and checks the revive offer. With too few coins it opens the store and
 * holds the countdown; with enough it charges the price and resumes the run. The second revive
 * costs 1.5 times as much, and if the countdown runs out the results show as a failure.
 */
package com.jalnolia.stickman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GarageScreen;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

public class SavemeDialogTest {
    @Test
    public void reviveCostsBuybackTimesOneAndAHalfPerUseOrOpensTheStoreAndTimesOutToResults() {
        GameDriver r = GameDriver.start(GameDriver.TUTORIALS);
        GameHandle h = r.menu().toGame();
        r.tap("btn_right");
        // 500 minus 450 leaves 50 coins, below the 200 price, so the tap opens the store.
        Setting.addCoins(-450); // 50 coins, level 1 Buyback is 200
        h.end(GameHandle.EndState.carBroken);
        r.frames(70);
        assertEquals("200", ((Label) r.in("btn_saveme", "coin")).getText().toString());
        r.tap("btn_saveme");
        r.frames(10);
        r.find("item_0"); // too few coins: the store, countdown held
        r.frames(400);
        // 400 frames with the store open charge nothing and do not end the offer.
        assertEquals(50, Setting.getCoins());
        r.key(Input.Keys.ESCAPE); // closes the store, the countdown goes on
        // Back to 500 coins: paying 200 leaves 300, and the run resumes with the dialog gone.
        Setting.addCoins(450);
        Actor saveme = r.find("btn_saveme");
        r.tap(saveme);
        r.frames(5);
        assertEquals(300, Setting.getCoins());
        assertEquals(GameHandle.GameState.gaming, h.getState());
        assertNull(saveme.getStage());

        h.end(GameHandle.EndState.carBroken); // second failure: 200 * 1.5
        r.frames(70);
        assertEquals("300", ((Label) r.in("btn_saveme", "coin")).getText().toString());
        // 5 × 60 + 60 = 360 frames, enough for the countdown to expire with no answer.
        r.frames(5 * 60 + 60); // no answer: results
        Image title = (Image) r.find("settle_title");
        // The failure title region is shown, continue cannot be tapped, and no coins were taken.
        assertSame(Asset.instance.ui.findRegion("settle_title1"), ((TextureRegionDrawable) title.getDrawable()).getRegion());
        assertEquals(Touchable.disabled, r.find("btn_continue").getTouchable());
        assertEquals(300, Setting.getCoins());
        r.tap(r.in("btn_ok", "btn_close")); // the first results also ask for a rating
        r.tap("btn_menu");
        r.until(GarageScreen.class, 60);
    }
}
