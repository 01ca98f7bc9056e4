/*
 * Turns collision impulses on a pendulum prop into a force estimate and acts on it. On each solved
 * contact, a crashable pendulum that is hit hard enough breaks loose. If the other body belongs to
 * an enemy or to the vehicle's relo person, that body's joints break when the force exceeds its
 * mass. Once the pendulum is broken, contacts are ignored. When a contact ends, persons held in
 * collisonPerson get their stored break ratio back and are dropped from both collections.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.objects.GamePerson;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import java.util.HashSet;
import java.util.Iterator;

public class Pendulum extends BaseProp {

	Vector2 oldForce = new Vector2();
	boolean broken;

	HashSet<GamePerson> collisonPerson = new HashSet<GamePerson>();
	ArrayMap<GamePerson, Float> breakRaio = new ArrayMap<GamePerson, Float>();
	BodyContactAdapter contactListener = new BodyContactAdapter() {

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
			if (broken) {
				return;
			}
			super.postSolve(contact, impulse, isA);
			Fixture fixture;
			if (isA) {
				fixture = contact.getFixtureB();
			} else {
				fixture = contact.getFixtureA();
			}
			if (fixture != null) {
				Body b = fixture.getBody();
				float[] n = impulse.getNormalImpulses();
				// The two manifold points' normal impulses are packed into one vector, so its
				// length combines both points, e.g. 3 and 4 give 5.
				tmpVector.set(n[0], n[1]);
				// Dividing the impulse by the step time gives an average force over that step.
				tmpVector.scl(1f / WorldConfig.WORLD_STEPTIME);

				float force = tmpVector.len();
				if (crashable) {
					checkJoint(force);
				}

				// Enemies are checked first; the vehicle's relo is used only when no enemy owns
				// the body.
				GamePerson gp = handle.getEnemyHandle().contains(b);
				if (gp == null && handle.vehicle.getRelo().contains(b)) {
					gp = handle.vehicle.getRelo();
				}
				if (gp != null) {
					if (force > b.getMass()) {
						Array<JointEdge> jes = b.getJointList();
						for (int i = 0; i < jes.size; i++) {
							Joint joint = jes.get(i).joint;
							gp.breakJoint(joint);
						}
					}
				}
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			super.endContact(contact, isA);
			Fixture fixture;
			if (isA) {
				fixture = contact.getFixtureB();
			} else {
				fixture = contact.getFixtureA();
			}
			if (fixture != null) {
				Body b = fixture.getBody();
				// Removal goes through the iterator so the set can shrink while it is walked.
				Iterator<GamePerson> iter = collisonPerson.iterator();
				while (iter.hasNext()) {
					GamePerson gp = iter.next();
					if (gp.contains(b)) {
						iter.remove();
						gp.setBreakRaio(breakRaio.get(gp));
						breakRaio.removeKey(gp);
					}
				}
			}
		}
	};
	boolean crashable;

	public Pendulum(GameHandle handle, Body body, String name) {
		super(handle, body, name);
		// Copies the scene body's spin onto the prop's first body.
		bodies.get(0).setAngularVelocity(body.getAngularVelocity());
		addListener();
		Object temp = handle.getScene().getProperties(body).get("crashable");
		if (temp != null) {
			// A missing property leaves crashable false, so checkJoint is never called.
			crashable = (Boolean) temp;
		}
	}

	private void addListener() {
		for (Body b : bodies) {
			b.setUserData(contactListener);
		}
	}

	private void checkJoint(float force) {
		if (force > 40000 && VehicleConfig.CARID > 4) {
			// Reads tmpVector as just filled in postSolve, so it must run right after that.
			oldForce.set(tmpVector);
			// Keeps the push within range, e.g. 50000 becomes 20000 and 500 becomes 2000.
			oldForce.x = MathUtils.clamp(oldForce.x, 2000, 20000);
			// The vertical component's sign follows the vehicle's horizontal direction.
			if (handle.vehicle.info.getVelocity().x < 0) {
				oldForce.y = -2000;
			} else {
				oldForce.y = 2000;
			}

			// Set before the deferred work so later contacts in the same step return early.
			broken = true;
			// Box2D does not allow body type changes while the world is locked in contact
			// callbacks, so the change is posted to run later.
			handle.postRunnable(new Runnable() {

				@Override
				public void run() {
					bodies.get(0).setType(BodyDef.BodyType.DynamicBody);
					bodies.get(0).applyForceToCenter(oldForce, true);
					for (Body b : bodies) {
						removeColli(b);
					}
				}
			});
		}
	}

	private void removeColli(Body b) {
		Array<Fixture> fs = b.getFixtureList();
		for (Fixture f : fs) {
			Filter fd = f.getFilterData();
			// With mask 1, these fixtures collide only with fixtures in category bit 1.
			fd.maskBits = 1;
			f.setFilterData(fd);
		}
	}

}
