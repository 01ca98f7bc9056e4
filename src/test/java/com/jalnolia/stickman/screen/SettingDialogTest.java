package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SettingDialogTest {
    final List<String> played = new ArrayList<String>();

    /** Audio whose sounds and music record "play <file>" / "stop <file>". */
    Audio recordingAudio() {
        return TestGL.proxy(Audio.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                final String file = ((FileHandle) a[0]).name();
                return TestGL.proxy((Class<?>) (m.getName().equals("newSound") ? Sound.class : Music.class), new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().matches("play|loop|stop"))
                            played.add(m.getName() + " " + file);
                        return TestGL.defaultOf(m.getReturnType());
                    }
                });
            }
        });
    }

    /** Sound and music turned on in the settings play through the audio assets; music off stops it. */
    @Test
    public void soundAndMusicPlayOnceTurnedOn() throws InterruptedException {
        GameDriver b = GameDriver.start(0).menu();
        Gdx.audio = recordingAudio();
        AudioProcess.perpare();
        while (!AudioProcess.isPrepared())
            Thread.sleep(10);
        b.tap("btn_setting");
        b.frames(10);
        b.tap("settingObject0");
        assertFalse(played.contains("play Tag01.ogg"));
        b.tap("settingObject1");
        assertTrue(played.contains("play Tag01.ogg"));
        assertTrue(played.contains("play menu.ogg"));
        b.tap("settingObject1");
        assertTrue(played.contains("stop menu.ogg"));

        // music on again: the track stopped by its key plays again for that key
        b.tap("settingObject1");
        AudioProcess.stopMusic("menu");
        played.clear();
        AudioProcess.playMusicLoop("menu");
        assertTrue(played.contains("play menu.ogg"));
    }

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
