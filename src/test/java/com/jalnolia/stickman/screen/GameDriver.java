package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.TestGL;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Test helper: runs StickManGame without a window (TestGL, no sound) from create() on, and feeds
 * it frames, touches and keys through the input processor the game itself installs.
 */
public class GameDriver {
    public final StickManGame game = new StickManGame();
    static InputProcessor processor;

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
        GameDriver d = new GameDriver();
        // the assets load on the manager's own thread, which may lag far behind fast frames
        d.until(MenuScreen.class, 20000);
        d.frames(60);
        return d;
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
