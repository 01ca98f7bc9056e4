package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.GarageScreen;
import com.jalnolia.stickman.screen.LevelScreen;
import com.jalnolia.stickman.screen.MenuScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the game with every tutorial finished and today's automatic limit sales
 * already shown (through Setting's own setters), records the GameListener calls ("buy 6", "rate")
 * and goes from the menu to level 1 as a user would.
 */
class GameRun {
    final GameDriver d = new GameDriver();
    final List<String> calls = new ArrayList<String>();
    boolean online;

    GameRun() {
        for (int i = 0; i < 20; i++)
            Setting.finishTutorial(i);
        Setting.setDailyLimitShowTime(System.currentTimeMillis() / 1000);
        Setting.setStoreLimitShowTime(System.currentTimeMillis() / 1000);
        d.game.setGameListener(TestGL.proxy(StickManGame.GameListener.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("isNetworkAvailable")) return online;
                if (m.getName().equals("buy") || m.getName().equals("rate"))
                    calls.add(m.getName() + (a == null ? "" : " " + a[0]));
                return TestGL.defaultOf(m.getReturnType());
            }
        }));
    }

    GameRun menu() {
        d.until(MenuScreen.class, 20000); // asset loading runs on its own thread: frames may outpace it
        d.frames(60);
        return this;
    }

    /** Menu -> play -> level 1 -> garage -> start; returns the level's GameHandle. */
    GameHandle toGame() {
        menu();
        d.tap("btn_play");
        d.until(LevelScreen.class, 120);
        d.frames(30);
        d.tap("levelObject_0");
        d.until(GarageScreen.class, 120);
        d.frames(30);
        d.tap("btn_start");
        d.until(GameScreenAnni.class, 120);
        d.frames(30);
        return handle();
    }

    GameHandle handle() {
        for (Actor a : d.find("game_bg").getParent().getChildren())
            if (a instanceof GameHandle) return (GameHandle) a;
        throw new AssertionError("no GameHandle");
    }

    /** The named actor inside the dialog (the layout group) that holds the given actor. */
    Actor in(String dialogPart, String name) {
        Actor a = d.find(dialogPart);
        while (a.getParent().getParent() != null)
            a = a.getParent();
        Actor found = ((Group) a).findActor(name);
        if (found == null) throw new AssertionError("no actor " + name);
        return found;
    }
}
