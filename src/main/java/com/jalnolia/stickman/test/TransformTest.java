/*
 * Standalone Box2D test that loads a RUBE scene and indexes its bodies and joints by the "Name"
 * custom property. transForm() rigidly rotates a body and everything jointed to it about a point.
 * render() draws the world with the debug renderer, steps it, and prints the distance between the
 * two anchors of the joint named "joint0".
 */
package com.jalnolia.stickman.test;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;

import java.util.HashSet;

public class TransformTest extends Game {

    World world;
    WorldData relo;
    Box2dLoader loader;
    Box2DDebugRenderer renderer;
    OrthographicCamera camera;

    /**
     * Pixels per world unit, so the 800x480 view is a camera of 10 by 6 units.
     */
    final int worldScale = 80;
    Array<Body> array = new Array<>();
    ArrayMap<String, Body> bodies = new ArrayMap<>();
    ArrayMap<String, Joint> joints = new ArrayMap<>();
    Vector2 tmpVector = new Vector2();
    /**
     * Bodies already moved by transForm(); nothing in this class clears it, so a body in it is
     * skipped by later calls too.
     */
    HashSet<Body> set = new HashSet<>();


    @Override
    public void create() {
        world = new World(new Vector2(0, -10), true);
        relo = JsonLoader.load("test4.json");
        loader = new Box2dLoader();
        loader.load(world, relo, new Vector2(0, 0));

        renderer = new Box2DDebugRenderer();
        camera = new OrthographicCamera(800f / worldScale, 480f / worldScale);

        world.getBodies(array);

        for (Body body : array) {
            // Every body and joint is expected to carry a "Name" property; a duplicate name
            // overwrites the earlier entry in the map.
            String name = (String) loader.getCustomProperties().get(body).get("Name");
            bodies.put(name, body);
        }

        for (Joint j : loader.getJoints()) {
            String name = (String) loader.getCustomProperties().get(j).get("Name");
            joints.put(name, j);
        }
    }

    private void loadPose() {

    }

    /**
     * Rotates b's position about center by angle degrees and adds the same angle, in radians, to
     * its rotation. It then recurses through each joint except linkJoint, so the whole connected
     * group turns together and the part beyond linkJoint stays put. For example, a body at (2,0)
     * turned 90 degrees about (1,0) ends up at (1,1).
     */
    public void transForm(Body b, Vector2 center, float angle, Joint linkJoint) {
        // Marking the body before recursing stops joint cycles from looping forever and moves each
        // body only once.
        if (set.contains(b)) return;
        set.add(b);
        tmpVector.set(b.getPosition());
        tmpVector.sub(center).rotate(angle).add(center);
        b.setTransform(tmpVector, b.getAngle() + MathUtils.degreesToRadians * angle);
        Array<JointEdge> edges = b.getJointList();
        if (edges.size == 0) {
            return;
        }
        //找到所有需要同时运动的body
        for (JointEdge edge : edges) {
            if (edge.joint == linkJoint) continue;
            // Picks the body at the other end of the joint from b.
            Body a = edge.joint.getBodyA(), body = edge.joint.getBodyB();
            if (a == b) {
                body = body;
            } else {
                body = a;
            }
            transForm(body, center, angle, linkJoint);
        }
    }

    @Override
    public void render() {
        super.render();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        renderer.render(world, camera.combined);
        // Steps a fixed 1/60s per frame with 10 velocity and 10 position iterations, whatever the
        // real frame time.
        world.step(1 / 60f, 10, 10);
        // The printed length is the gap between the two anchors of "joint0"; it stays near 0 while
        // the joint holds together.
        tmpVector.set(joints.get("joint0").getAnchorA());
        tmpVector.sub(joints.get("joint0").getAnchorB());
        System.out.println(tmpVector.len());
    }
}
