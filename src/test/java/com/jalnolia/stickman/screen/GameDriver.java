package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs StickManGame without a window (TestGL, no sound) from create() on, and feeds
 * it frames, touches and keys through the input processor the game itself installs.
 */
public class GameDriver {
    /** Every tutorial id, for start(): the whole game without hands or hints. */
    public static final int[] TUTORIALS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
    public final StickManGame game = new StickManGame();
    static InputProcessor processor;
    /** The calls that reached the GameListener after start(), with their first argument ("buy 6"). */
    public final List<String> calls = new ArrayList<String>();
    /** What the GameListener answers to isNetworkAvailable. */
    public boolean online = true;

    public GameDriver() {
        TestGL.install();
        Gdx.input = TestGL.proxy(Input.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("setInputProcessor")) processor = (InputProcessor) a[0];
                if (m.getName().equals("getInputProcessor")) return processor;
                return TestGL.defaultOf(m.getReturnType());
            }
        });
        Gdx.audio = TestGL.proxy(Audio.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return null;
            }
        });
        game.create();
    }

    /** Starts the game and runs the load screen until the menu shows and has faded in. */
    public static GameDriver toMenu() {
        return new GameDriver().menu();
    }

    /**
     * Starts the game from saved Setting state: the given tutorials finished and today's automatic
     * limit sales (menu and store) already shown, with a GameListener that records its calls.
     */
    public static GameDriver start(int... tutorials) {
        final GameDriver d = new GameDriver();
        for (int t : tutorials)
            Setting.finishTutorial(t);
        Setting.setDailyLimitShowTime(System.currentTimeMillis() / 1000);
        Setting.setStoreLimitShowTime(System.currentTimeMillis() / 1000);
        d.game.setGameListener(TestGL.proxy(StickManGame.GameListener.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                d.calls.add(m.getName() + (a == null || a.length == 0 ? "" : " " + a[0]));
                return m.getName().equals("isNetworkAvailable") ? d.online : TestGL.defaultOf(m.getReturnType());
            }
        }));
        return d;
    }

    /** Runs the load screen until the menu shows and has faded in. */
    public GameDriver menu() {
        // the assets load on the manager's own thread, which may lag far behind fast frames
        until(MenuScreen.class, 20000);
        frames(60);
        return this;
    }

    /** The recorded calls of that GameListener method. */
    public List<String> calls(String method) {
        List<String> found = new ArrayList<String>();
        for (String c : calls)
            if (c.equals(method) || c.startsWith(method + " "))
                found.add(c);
        return found;
    }

    /** Menu -> play -> level 1 -> garage. */
    public GameDriver toGarage() {
        tap("btn_play");
        until(LevelScreen.class, 120);
        frames(30);
        tap("levelObject_0");
        until(GarageScreen.class, 120);
        frames(30);
        return this;
    }

    /** Menu -> play -> level 1 -> garage -> start; returns the level's GameHandle. */
    public GameHandle toGame() {
        toGarage().tap("btn_start");
        until(GameScreenAnni.class, 120);
        frames(30);
        return handle();
    }

    /** Enters the level with the car the way GarageScreen.jump() does and runs that many frames. */
    public GameHandle enter(int level, int car, int frames) {
        Config.levelId = level;
        VehicleConfig.CARID = car;
        game.setScreen(new GameScreenAnni(game));
        frames(frames);
        return handle();
    }

    /** The GameHandle the level screen (or the menu demo) put into its scene. */
    public GameHandle handle() {
        return find(((BaseScreen) game.getScreen()).stage.getRoot(), GameHandle.class);
    }

    /** The first actor of that class under the group, searched depth first. */
    public static <T> T find(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a))
                return type.cast(a);
            T t = a instanceof Group ? find((Group) a, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /** The named actor inside the dialog (the layout group) that holds the given actor. */
    public Actor in(String dialogPart, String name) {
        Actor a = find(dialogPart);
        while (a.getParent().getParent() != null)
            a = a.getParent();
        Actor found = ((Group) a).findActor(name);
        if (found == null)
            throw new AssertionError("no actor " + name);
        return found;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++)
            game.render();
    }

    /** Renders until the current screen is of the given class, failing after max frames. */
    public <T extends Screen> T until(Class<T> screen, int max) {
        for (int i = 0; i < max && !screen.isInstance(game.getScreen()); i++)
            game.render();
        if (!screen.isInstance(game.getScreen()))
            throw new AssertionError("no " + screen.getSimpleName() + ", screen is " + game.getScreen());
        return screen.cast(game.getScreen());
    }

    /** The actor of that name on the current screen's stage (layout, dialogs and tutorial layers). */
    public Actor find(String name) {
        Actor a = ((BaseScreen) game.getScreen()).stage.getRoot().findActor(name);
        if (a == null)
            throw new AssertionError("no actor " + name);
        return a;
    }

    public void tap(String name) {
        tap(find(name));
    }

    /** A press and release at the centre of the actor, as the touch screen would send them. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        if (processor == null)
            throw new AssertionError("input is paused");
        processor.touchDown((int) p.x, (int) (480 - p.y), 0, Input.Buttons.LEFT);
        frames(1);
        processor.touchUp((int) p.x, (int) (480 - p.y), 0, Input.Buttons.LEFT);
        frames(1);
    }

    /** A key press and release; the release is lost when the press paused input (a dialog opening). */
    public void key(int keycode) {
        processor.keyDown(keycode);
        frames(1);
        if (processor != null)
            processor.keyUp(keycode);
        frames(1);
    }
}
