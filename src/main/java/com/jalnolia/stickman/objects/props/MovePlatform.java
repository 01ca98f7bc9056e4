/*
 * Drives a platform prop back and forth and carries the dynamic bodies that stand on it. The
 * constructor reads an optional "distance" scene property and turns it into the time for one leg
 * of travel. update counts time, and at the end of each leg it reverses the moving body's
 * velocity, then queries a thin box above the platform to push the bodies found there along. Every
 * second reversal snaps the moving body back to a fixed start point.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import java.util.HashSet;

public class MovePlatform extends BaseProp {

	/**
	 * Shared by all platforms and cleared before each query, so a body reached through several
	 * joints is adjusted only once per reversal.
	 */
	static HashSet<Body> tmpSet = new HashSet<Body>();
	Body moveBody;
	float moveTime = 0;
	boolean move = false;
	Vector2 lineVelocity = new Vector2();

	Vector2 startPosition = new Vector2();
	boolean up = true;
	float stateTime = 0;

	/**
	 * Returns true so the query keeps reporting every fixture in the box; only dynamic bodies are
	 * adjusted.
	 */
	QueryCallback callback = new QueryCallback() {
		@Override
		public boolean reportFixture(Fixture fixture) {
			Body body = fixture.getBody();
			if (body.getType() == BodyDef.BodyType.DynamicBody) {
				updateBodyVelicity(body);
			}
			return true;
		}
	};

	BodyContactAdapter contactListener = new BodyContactAdapter() {

		@Override
		public void beginContact(Contact contact, boolean isA) {
			super.beginContact(contact, isA);
		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold, boolean isA) {
			super.preSolve(contact, oldManifold, isA);
			Body b;
			if (isA) {
				b = contact.getFixtureB().getBody();
			} else {
				b = contact.getFixtureA().getBody();
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			super.endContact(contact, isA);
		}

	};
	float distance;

	public MovePlatform(GameHandle handle, Body bodys, String name) {
		super(handle, bodys, name);
		lineVelocity.set(bodys.getLinearVelocity());
		Object temp = handle.getScene().getProperties(bodys).get("distance");
		if (temp != null) {
			distance = (Float) temp;
			move = true;
			// One leg lasts distance over speed, e.g. distance 6 with velocity (2, 0) gives 3
			// seconds. Without the property, move stays false and the platform never reverses.
			moveTime = distance / lineVelocity.len();
			if (moveBody != null) {
				moveBody.setLinearVelocity(lineVelocity);
			}
		}
		startPosition.set(position);
		// The reset point lies 3 units right of and 0.2 above the prop's position at construction.
		startPosition.add(3, 0.2f);
		addListener();
	}

	@Override
	protected void initBodys() {
		super.initBodys();
		this.bodies.begin();
		for (Body b : bodies) {
			b.setUserData(contactListener);
			String name = (String) this.customProperties.get(b).get("Name");
			// Only the first body whose "Name" contains "moveBody" is used; update reads moveBody
			// every frame, so such a body must exist.
			if (name.contains("moveBody")) {
				moveBody = b;
				break;
			}
		}
		this.bodies.end();
	}

	private void addListener() {
		for (Body b : bodies) {
			b.setUserData(contactListener);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		position.set(moveBody.getPosition());
		stateTime += delta;
		if (move && stateTime >= moveTime) {
			stateTime = 0;
			// Flipping the sign reverses direction at the same speed, e.g. (2, 0) becomes (-2, 0).
			lineVelocity.scl(-1);
			moveBody.setLinearVelocity(lineVelocity);
			// Runs after the new velocity is set, so carried bodies get the new direction.
			updateBody();
			// up toggles on each leg, so the snap back happens once per full out-and-back cycle.
			up = !up;
			if (up) {
				moveBody.setTransform(startPosition, 0);
			}
		}
	}

	private void updateBodyVelicity(Body body) {
		// add returns false for a body already seen, which also ends the recursion when a joint
		// leads back to this body.
		if (tmpSet.add(body)) {
			tmpVector.set(body.getLinearVelocity());
			// The new platform velocity is added twice, e.g. a body at (1, 0) with lineVelocity
			// (-2, 0) ends at (-3, 0).
			tmpVector.add(lineVelocity);
			tmpVector.add(lineVelocity);
			body.setLinearVelocity(tmpVector);

			// Bodies joined to this one get the same push, so a jointed figure moves as one piece.
			Array<JointEdge> jes = body.getJointList();
			for (int i = 0; i < jes.size; i++) {
				Joint joint = jes.get(i).joint;

				updateBodyVelicity(joint.getBodyA());
				updateBodyVelicity(joint.getBodyB());
			}
		}
	}

	private void updateBody() {
		tmpSet.clear();
		// The box is 4 units wide, centred on the platform's x, and spans 0.2 upward from its y.
		handle.getWorld().QueryAABB(callback, position.x - 2, position.y, position.x + 2, position.y + 0.2f);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (this.position.x > CameraUtil.LEFT || this.position.x < CameraUtil.RIGHT)
			super.draw(batch, parentAlpha);
	}
}
