/*
 * Constructing an instance fills three shared static maps keyed by id: car 0 to its car file, relo
 * ids 0 and 1 to their files, and car 0 to a CarPose with two poses.
 */
package com.jalnolia.stickman.config;

import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.constant.CarPose;

public class CarPoseMapping {
    /*车子*/
    public static ArrayMap<Integer,String> car = new ArrayMap<Integer, String>();
    /*车子对应的人拉亚*/
    public static ArrayMap<Integer,String> relo = new ArrayMap<Integer, String>();
    public static ArrayMap<Integer,CarPose> carPoseMap = new ArrayMap<Integer, CarPose>();

    public CarPoseMapping(){
        car.put(0,"car_0.json");

        relo.put(0,"relo_car_0.json");
        relo.put(1,"relo_car_1.json");

        CarPose carPose = new CarPose();
        carPose.poses.add(new CarPose.Pose(0,0, 0));
        // Arguments are reloId, joinPoint, angle, so relo 1 takes join point 0 turned by -90.
        carPose.poses.add(new CarPose.Pose(1,0, -90));
        carPoseMap.put(0,carPose);
    }
}
