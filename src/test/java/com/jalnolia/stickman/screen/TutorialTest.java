/*
 * Checks that an interrupted tutorial cannot finish a later one. A weak tutorial is added on the
 * menu stage and interrupted, then tutorial 2 is added on btn_play. Tapping btn_setting must leave
 * Config.tutorialing set and tutorial 2 unfinished. Only the tap on btn_play itself marks it
 * finished.
 */
package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.Tutorial;

import org.junit.Test;

public class TutorialTest {
    /** An interrupted tutorial leaves no end listener behind to end the next one on a stray touch. */
    @Test
    public void interruptedTutorialDoesNotEndTheNextOne() {
        GameDriver d = GameDriver.start(0).menu();
        Stage stage = ((BaseScreen) d.game.getScreen()).stage;
        Tutorial tutorial = d.game.getTutorial();
        assertTrue(tutorial.addTutorialWeak(3, stage, 740, 30));
        tutorial.interruptTutorial();
        assertTrue(tutorial.addTutorial(2, d.find("btn_play"), stage));
        // A stray tap on another button; it would finish tutorial 2 here if the interrupted
        // tutorial's end listener were still attached.
        d.tap("btn_setting");
        assertTrue(Config.tutorialing);
        assertFalse(Setting.isTutorialFinished(2));
        d.tap("btn_play");
        assertTrue(Setting.isTutorialFinished(2));
    }
}
