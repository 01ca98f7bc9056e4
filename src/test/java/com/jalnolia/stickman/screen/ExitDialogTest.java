package com.jalnolia.stickman.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Setting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.junit.Test;

public class ExitDialogTest {
    int exits;

    /** The back key; GameDriver.key() cannot be used, as the dialog it opens pauses input before the key is up. */
    static void back(GameDriver d) {
        GameDriver.processor.keyDown(Input.Keys.BACK);
        d.frames(10);
    }

    /**
     * Job 7 (and job 3 from the exit dialog): back on the menu opens the exit dialog; no and more
     * games close it; yes saves and exits.
     */
    @Test
    public void backKeyAsksBeforeExiting() {
        GameDriver b = GameDriver.start(0).menu();
        MenuScreen menu = (MenuScreen) b.game.getScreen();
        back(b);
        b.tap("btn_no");
        assertTrue(menu.dialogs.isEmpty());
        back(b);
        b.tap("btn_moregames");
        assertTrue(menu.dialogs.isEmpty());
        assertEquals(1, b.calls("showMoreGames").size());
        back(b);
        final Application app = Gdx.app;
        Gdx.app = TestGL.proxy(Application.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                if (m.getName().equals("exit"))
                    exits++;
                return m.invoke(app, a);
            }
        });
        Setting.addPlayTimes(); // changes the data without saving it
        b.tap("btn_yes");
        assertEquals(1, exits);
        assertTrue(Gdx.app.getPreferences("game_data").getString("settingData").contains("playTime: " + Setting.getPlayTimes()));
    }
}
