/*
 * Holds the global play mode, free or drive, which starts as drive.
 */
package com.jalnolia.stickman.config;

public class GameConfig {
    public static enum Mode{
        free,
        drive;
    }
    public static Mode mode = Mode.drive;
}
