/*
 * Defines a sensor zone that forces the vehicle to accelerate while the two touch, and makes its
 * own sprite fade in and out. The constructor sets one contact adapter as user data on every prop
 * body. beginContact turns on forced acceleration along the angle of the zone's first body and
 * plays a sound once per entry. endContact turns that acceleration off again. draw does nothing
 * off camera; otherwise it tints the sprite with the alpha computed on the previous frame and then
 * advances the fade.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

/**加速区
 */
public class AccelerateZone extends BaseProp {
	/**
	 * Direction of the fade: true while alpha rises toward 1, false while it falls toward 0.
	 */
	boolean plus;
	float alpha = 1;
	Color color = new Color();
	/**
	 * Keeps the sound to one play per entry; any ending contact clears it, so the next vehicle
	 * contact plays it again.
	 */
	boolean accelerate = false;
	BodyContactAdapter contactListener = new BodyContactAdapter() {
		@Override
		public void beginContact(Contact contact, boolean isA) {
			super.beginContact(contact, isA);
			Body body;
			// isA says which fixture belongs to this zone, so the body on the other side is the
			// one that touched it.
			if (isA) {
				body = contact.getFixtureB().getBody();
			} else {
				body = contact.getFixtureA().getBody();
			}
			//汽车进入加速区
			if (handle.vehicle.contains(body)) {
				// The zone's first body angle, in radians, gives the direction of the forced push.
				handle.vehicle.setForceAccelerate(true, bodies.get(0).getAngle());
				if (!accelerate) {
					accelerate = true;
					handle.playSound("Accelerate",1);
				}
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			super.endContact(contact, isA);
			// Cleared on every contact end, whichever body ends it.
			accelerate = false;
			Fixture fixture;
			Body body = null;
			if (isA) {
				fixture = contact.getFixtureB();
				if (fixture != null) {
					body = fixture.getBody();
				}
			} else {
				fixture = contact.getFixtureA();
				if (fixture != null) {
					body = fixture.getBody();
				}
			}
			//汽车离开加速区
			if (body != null && handle.vehicle.contains(body)) {
				handle.vehicle.setForceAccelerate(false, 0);
			}
		}
	};

	public AccelerateZone(GameHandle handle, Body body, String name) {
		super(handle, body, name);
		addListener();
	}

	private void addListener() {
		for (Body body : bodies) {
			body.setUserData(contactListener);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Outside the camera's horizontal range both drawing and the fade stop, so alpha stays
		// frozen off screen.
		if (position.x < CameraUtil.LEFT || position.x > CameraUtil.RIGHT) {
			return;
		}
		// Reset to opaque white after drawing so later batch draws are not tinted by this fade.
		batch.setColor(color);
		super.draw(batch, parentAlpha);
		batch.setColor(1, 1, 1, 1);
		//修改alpha
		if (plus) {
			if (alpha >= 1) {
				alpha = 1;
				plus = false;
			} else alpha += 0.05f;
		} else {
			if (alpha <= 0) {
				alpha = 0;
				plus = true;
			} else {
				alpha -= 0.05f;
			}
		}
		// Repeated float steps of 0.05 do not land exactly on 0 or 1, so the value is clamped back
		// into range.
		if (alpha < 0) {//校正
			alpha = 0;
		} else if (alpha > 1) {
			alpha = 1;
		}
		color.set(1, 1, 1, alpha);
	}
}
