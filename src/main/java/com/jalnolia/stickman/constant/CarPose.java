/*
 * The list of poses for one car; each Pose ties a relo id to a join point index and an angle, as
 * CarPoseMapping fills it.
 */
package com.jalnolia.stickman.constant;

import com.badlogic.gdx.utils.Array;

public class CarPose {
    public static class Pose{
        public int reloId;
        public int joinPoint;
        public float angle;

        public Pose(int reloId, int joinPoint, float angle) {
            this.reloId = reloId;
            this.joinPoint = joinPoint;
            this.angle = angle;
        }
    }
    public int carId;
    public Array<Pose> poses = new Array<Pose>();
}
