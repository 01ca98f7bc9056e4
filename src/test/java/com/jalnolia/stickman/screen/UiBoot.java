package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Setting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the menu, level and garage tests: starts the game from saved Setting state
 * (the given tutorials finished, today's limited sale already shown) and records the calls that
 * reach the platform's GameListener (online).
 */
class UiBoot {
    final List<String> calls = new ArrayList<String>();
    GameDriver d;

    UiBoot(int... tutorials) {
        d = new GameDriver();
        for (int t : tutorials)
            Setting.finishTutorial(t);
        Setting.setDailyLimitShowTime(System.currentTimeMillis() / 1000);
        d.game.setGameListener(TestGL.proxy(StickManGame.GameListener.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                calls.add(m.getName());
                return m.getName().equals("isNetworkAvailable") ? Boolean.TRUE : TestGL.defaultOf(m.getReturnType());
            }
        }));
        d.until(MenuScreen.class, 20000); // loading runs on its own thread: more frames when the machine is busy
        d.frames(60);
    }

    /** Menu -> play -> level 1 -> garage. */
    UiBoot toGarage() {
        d.tap("btn_play");
        d.until(LevelScreen.class, 120);
        d.frames(30);
        d.tap(((Group) d.find("levelGroup_0")).findActor("levelObject_0"));
        d.until(GarageScreen.class, 120);
        d.frames(30);
        return this;
    }

    int count(String call) {
        int n = 0;
        for (String c : calls)
            if (c.equals(call))
                n++;
        return n;
    }
}
