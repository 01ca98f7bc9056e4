/*
 * Sets up libGDX's global services so tests can build textures, fonts, batches and stages without
 * a window. install loads the natives, sets Gdx.files, and then sets three proxies. The GL proxy
 * answers every call with a type default, except that shaders and programs get a handle and report
 * success. The Graphics proxy reports a fixed size and the current static delta, and hands back
 * the same GL instance. The Application proxy runs posted runnables at once and serves Preferences
 * from a static cache backed by one temporary folder.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test helper: a do-nothing GL20, an 800x480 Graphics and a desktop Application (with Preferences in a new temporary folder), so Textures, BitmapFonts,
 * SpriteBatches and Stages can be made in plain JUnit tests without a window. Also loads the natives and
 * sets Gdx.files (internal files resolve against the working directory).
 */
public class TestGL {
    /** The frame time Graphics reports. */
    public static float delta = 1 / 60f;
    /**
     * One Preferences object per name for the whole JVM. It is never cleared by install, so values
     * written in one test are seen by later tests in the same JVM.
     */
    private static final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
    /**
     * Null until the first preferences request creates it, and then reused.
     */
    private static File preferencesDir;

    /**
     * Can be called again: each call replaces Gdx.gl, gl20, graphics and app with new proxies, but
     * keeps the cached Preferences.
     */
    public static void install() {
        GdxNativesLoader.load();
        Gdx.files = new Lwjgl3Files();
        final GL20 gl = proxy(GL20.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                // Shaders compile and link, and report no active attributes or uniforms.
                if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && a[2] instanceof IntBuffer) {
                    ((IntBuffer) a[2]).put(0, a[1].equals(GL20.GL_ACTIVE_ATTRIBUTES) || a[1].equals(GL20.GL_ACTIVE_UNIFORMS) ? 0 : 1);
                }
                // Every shader and program gets handle 1, because a handle of 0, the default,
                // marks a failed creation.
                if (n.equals("glCreateShader") || n.equals("glCreateProgram")) return 1;
                // Every other call gets defaultOf, so void methods return null and glGetError
                // returns 0, meaning no error.
                return defaultOf(m.getReturnType());
            }
        });
        // Both fields hold the same proxy, so code reading either one sees the same GL.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.graphics = proxy(Graphics.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("getWidth") || n.equals("getBackBufferWidth")) return 800;
                if (n.equals("getHeight") || n.equals("getBackBufferHeight")) return 480;
                // delta is read on each call, so a test can change TestGL.delta between frames
                // without calling install again.
                if (n.equals("getDeltaTime") || n.equals("getRawDeltaTime")) return delta;
                if (n.equals("getGL20")) return gl;
                return defaultOf(m.getReturnType());
            }
        });
        Gdx.app = proxy(Application.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("getType")) return Application.ApplicationType.Desktop;
                // Reads Gdx.graphics when called, so it follows whatever install set last.
                if (m.getName().equals("getGraphics")) return Gdx.graphics;
                // Runs the runnable right away on the calling thread, then falls through to
                // defaultOf, which gives null for void.
                if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
                if (m.getName().equals("getPreferences")) return preferences((String) a[0]);
                return defaultOf(m.getReturnType());
            }
        });
    }

    /** Preferences kept in a new folder for each test JVM. */
    private static Preferences preferences(String name) {
        try {
            // The handler that calls this declares no checked exceptions, so an IOException from
            // the folder creation is rethrown unchecked.
            if (preferencesDir == null)
                preferencesDir = Files.createTempDirectory("stickman-test").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // For example, the name "p" maps to a file called p inside the temporary folder.
        if (!preferences.containsKey(name))
            preferences.put(name, new Lwjgl3Preferences(Gdx.files.absolute(new File(preferencesDir, name).getPath())));
        return preferences.get(name);
    }

    /**
     * Wraps h so that equals and hashCode use object identity. Without this, defaultOf would make
     * equals always false and hashCode always 0, and a proxy used as a map key could never be
     * found.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, final InvocationHandler h) {
        return (T) Proxy.newProxyInstance(TestGL.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                if (m.getName().equals("equals") && m.getParameterTypes().length == 1) return p == a[0];
                // A null argument array means the no-argument hashCode() overload.
                if (m.getName().equals("hashCode") && a == null) return System.identityHashCode(p);
                return h.invoke(p, m, a);
            }
        });
    }

    /**
     * Gives false, or zero of the matching type, for boolean, int, long, float and double, and ""
     * for String. Every other type, including void and any object type, gets null.
     */
    public static Object defaultOf(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == String.class) return "";
        return null;
    }
}
