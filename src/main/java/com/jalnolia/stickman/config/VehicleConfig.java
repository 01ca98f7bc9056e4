/*
 * Static vehicle settings: the selected car id, a speed ratio, and a package-visible nested car
 * data map.
 */
package com.jalnolia.stickman.config;

import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.loader.CarDataLoader;

public class VehicleConfig {
    public static int CARID = 0;
    public static float SPEED_RATIO = 8;
    static ArrayMap<Integer, ArrayMap<Integer, CarDataLoader.CarData>> data;
}
