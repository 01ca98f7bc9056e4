/*
 * World sizes are pixel sizes divided by RAITO: 800/80 = 10 and 480/80 = 6 units, giving a camera
 * size of 10 * 1.5 = 15; all are computed once at class load.
 */
package com.jalnolia.stickman.config;

public class WorldConfig {
    public static float RAITO = 80;
    public static float WORLD_STEPTIME = 1f/60f;
    public static float WORLD_VIEW_HEIGHT = Config.HEIGHT/RAITO;
    public static float WORLD_VIEW_WIDTH = Config.WIDTH/RAITO;
    public static float CAMERA_ZOOM = 1.5f;
    public static float CAMERA_SIZE = WorldConfig.WORLD_VIEW_WIDTH*CAMERA_ZOOM;
}
