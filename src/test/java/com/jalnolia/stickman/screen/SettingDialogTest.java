package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.asset.Setting;

import org.junit.Test;

public class SettingDialogTest {
    /**
     * Job 4: each toggle flips its setting and slides its knob; the notification toggle reaches the
     * platform's cancel/add. The desktop start turns sound and music off.
     */
    @Test
    public void togglesFlipSoundMusicAndNotification() {
        GameDriver b = GameDriver.start(0).menu();
        b.tap("btn_setting");
        b.frames(10);
        b.tap("settingObject0");
        b.tap("settingObject1");
        b.tap("settingObject2");
        b.frames(10);
        assertTrue(Setting.isSoundOn());
        assertTrue(Setting.isMusicOn());
        assertFalse(Setting.isNotifactionOn());
        assertEquals(1, b.calls("cancelNotification").size());
        assertEquals(40, ((Group) b.find("settingObject0")).findActor("btn_onoff").getX(), 0.01);
        assertEquals(4, ((Group) b.find("settingObject2")).findActor("btn_onoff").getX(), 0.01);
        b.tap("settingObject2");
        assertTrue(Setting.isNotifactionOn());
        assertEquals(1, b.calls("addNotification").size());
    }
}
