/*
 * Defines a small breakable chest. After each solved contact, checkJoint is run on the contact
 * body's joints, but only while the prop still has more than one joint. When a joint breaks,
 * breakJoint sets a flag. On the next update, every body with fewer than two joints gets collision
 * mask 1.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.box2d.BodyContactAdapter;

public class ChestSmall extends BaseProp {

	public ChestSmall(GameHandle handle, Body body, String name) {
		super(handle, body, name);
		// Replaces the break ratio of 3 set by BaseProp.
		breakRaio = 0.3f;
		addListener();
	}

	private void addListener() {
		for (Body body : bodies) {
			body.setUserData(contactListener);
		}
	}

	BodyContactAdapter contactListener = new BodyContactAdapter() {
		@Override
		public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
			super.postSolve(contact, impulse, isA);
			// Checking stops once a single joint remains, so the last joint is never broken by
			// this check.
			if (joints.size > 1) {
				Body body;
				if (isA) {
					body = contact.getFixtureA().getBody();
				} else {
					body = contact.getFixtureB().getBody();
				}
				if (body != null) {
					for (int i = 0; i<body.getJointList().size; i++) {
						checkJoint(body.getJointList().get(i).joint, body);
					}
				}
			}
		}
	};

	/**
	 * Set by breakJoint and cleared on the update that changes the filters.
	 */
	boolean updateMaskBits = false;

	@Override
	public void update(float delta) {
		super.update(delta);
		if (updateMaskBits) {
			updateMaskBits = false;
			for (Body body : bodies) {
				removeColli(body);
			}
		}
	}

	@Override
	public void breakJoint(Joint joint) {
		joint.getBodyA();
		joint.getBodyB();
		// The flag is set after the joint is removed, so the next update sees the lower joint
		// counts.
		super.breakJoint(joint);
		updateMaskBits = true;
	}

	private void removeColli(Body body) {
		//少于两个关节时才这样操作
		if (body.getJointList().size < 2) {
			for (Fixture fixture : body.getFixtureList()) {
				Filter filter = fixture.getFilterData();
				filter.maskBits = 1;
				fixture.setFilterData(filter);
			}
		}
	}
}
