package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import org.junit.Test;

/**
 * GameHandle, the running level's ContactListener, forwards each callback to the body whose user
 * data is a BodyContactListener, with swaped true for the body of fixture A, and postSolve only
 * after the start. Two boxes dropped one on the other onto level 1's ground (no listener) record it.
 */
public class GameHandleContactTest {
	static class Recorder extends BodyContactAdapter {
		Body body;
		int begins, ends, posts;
		boolean wrongFlag;

		void check(Contact contact, boolean swaped) {
			if (swaped != (contact.getFixtureA().getBody() == body)) wrongFlag = true;
		}

		@Override
		public void beginContact(Contact contact, boolean swaped) {
			begins++;
			check(contact, swaped);
		}

		@Override
		public void endContact(Contact contact, boolean swaped) {
			ends++;
			check(contact, swaped);
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse, boolean swaped) {
			posts++;
			check(contact, swaped);
		}
	}

	static Recorder box(World world, float y) {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(-20, y);
		def.allowSleep = false;
		Recorder r = new Recorder();
		r.body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f, 0.5f);
		r.body.createFixture(shape, 1);
		shape.dispose();
		r.body.setUserData(r);
		return r;
	}

	@Test
	public void forwardsContactsToTheBodysListenerWithTheFixtureAFlag() {
		GameDriver d = GameDriver.start(GameDriver.TUTORIALS).menu();
		GameHandle h = d.enter(0, 0, 40);
		Recorder low = box(h.getWorld(), 1), high = box(h.getWorld(), 2.5f);
		d.frames(60);
		assertEquals(GameHandle.GameState.loadfinish, h.getState());
		assertEquals(2, low.begins); // the ground and the high box
		assertEquals(1, high.begins);
		assertEquals(0, low.posts + high.posts);
		d.tap("btn_right");
		d.frames(5);
		assertTrue(low.posts > 0 && high.posts > 0);
		high.body.setTransform(-20, 10, 0);
		d.frames(2);
		assertEquals(1, high.ends);
		assertEquals(1, low.ends);
		assertFalse(low.wrongFlag || high.wrongFlag);
	}
}
