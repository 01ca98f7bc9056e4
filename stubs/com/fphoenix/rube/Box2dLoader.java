// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// creates the bodies, fixtures and joints of a WorldData in a Box2D World, rotated about the
// file origin and moved. Each load replaces the results of the previous one. Body user data is
// left free.
package com.fphoenix.rube;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class Box2dLoader {
	private Array<Body> bodies = new Array<Body>();
	private Array<Joint> joints = new Array<Joint>();
	private ArrayMap<Object, CustomProperties> customProperties = new ArrayMap<Object, CustomProperties>();
	private final BodyDef bodyDef = new BodyDef();

	public void load(World world, WorldData data, Vector2 pos) {
		load(world, data, pos, 0);
	}

	/** Places the file turned by angleDeg about its origin, then moved by pos. */
	public void load(World world, WorldData data, Vector2 pos, float angleDeg) {
		bodies = new Array<Body>();
		joints = new Array<Joint>();
		customProperties = new ArrayMap<Object, CustomProperties>();
		for (BodyData b : data.bodies) {
			BodyDef def = b.def;
			bodyDef.type = def.type;
			bodyDef.position.set(def.position).rotateDeg(angleDeg).add(pos);
			bodyDef.angle = def.angle + angleDeg * MathUtils.degreesToRadians;
			bodyDef.linearVelocity.set(def.linearVelocity).rotateDeg(angleDeg);
			bodyDef.angularVelocity = def.angularVelocity;
			bodyDef.linearDamping = def.linearDamping;
			bodyDef.angularDamping = def.angularDamping;
			bodyDef.gravityScale = def.gravityScale;
			bodyDef.fixedRotation = def.fixedRotation;
			bodyDef.bullet = def.bullet;
			bodyDef.awake = def.awake;
			bodyDef.active = def.active;
			Body body = world.createBody(bodyDef);
			for (BodyData.Fixture f : b.fixtures) {
				Shape shape = f.createShape();
				f.def.shape = shape;
				body.createFixture(f.def);
				f.def.shape = null;
				shape.dispose();
			}
			bodies.add(body);
			customProperties.put(body, b.properties);
		}
		for (WorldData.JointData j : data.joints) {
			JointDef def = j.def;
			def.bodyA = bodies.get(j.bodyA);
			def.bodyB = bodies.get(j.bodyB);
			Joint joint = world.createJoint(def);
			def.bodyA = def.bodyB = null;
			joints.add(joint);
			customProperties.put(joint, j.properties);
		}
	}

	/** The bodies of the last load, in file order. */
	public Array<Body> getBodies() {
		return bodies;
	}

	public Array<Joint> getJoints() {
		return joints;
	}

	/** The properties of the last load's bodies and joints, each holding "Name". */
	public ArrayMap<Object, CustomProperties> getCustomProperties() {
		return customProperties;
	}
}
