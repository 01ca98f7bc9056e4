/*
 * Global screen size in pixels plus mutable static state read across screens: selected relo,
 * tutorial flag, background and level.
 */
package com.jalnolia.stickman.config;

public class Config {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    public static int reloId = 0;
    public static boolean tutorialing = false;
    public static int BG_ID = 0;
    public static float densityRatio = 1;
    public static int levelId;
    public static final boolean DEBUG = false;
}
