package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * GameHandle as the World's ContactListener forwards each callback to the body whose user data is
 * a BodyContactListener, with swaped true for the body of fixture A. The handle is made without
 * its constructor (which needs the game's assets and GL); the contact methods use only state.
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

	private World world;
	private Recorder ground, box;

	private Body body(BodyDef.BodyType type, float x, float y, float halfWidth, Object userData) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		Body body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(halfWidth, 0.5f);
		body.createFixture(shape, 1);
		shape.dispose();
		body.setUserData(userData);
		if (userData instanceof Recorder) ((Recorder) userData).body = body;
		return body;
	}

	/** A box and two bodies without a listener fall onto the ground, then the ground is moved away. */
	private void run(GameHandle.GameState state) throws Exception {
		GdxNativesLoader.load();
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		GameHandle handle = (GameHandle) unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, GameHandle.class);
		handle.state = state;
		world = new World(new Vector2(0, -10), false);
		world.setContactListener(handle);
		ground = new Recorder();
		box = new Recorder();
		// Box2D makes the earlier created body fixture A, so the bodies without a listener are
		// fixture A (String user data) and fixture B (none) of their contacts with the ground.
		body(BodyDef.BodyType.DynamicBody, 5, 1.5f, 0.5f, "no listener");
		Body floor = body(BodyDef.BodyType.StaticBody, 0, 0, 10, ground);
		body(BodyDef.BodyType.DynamicBody, 0, 1.5f, 0.5f, box);
		body(BodyDef.BodyType.DynamicBody, -5, 1.5f, 0.5f, null);
		for (int i = 0; i < 60; i++) world.step(1 / 60f, 6, 2);
		floor.setTransform(0, -50, 0);
		world.step(1 / 60f, 6, 2);
		world.dispose();
	}

	@Test
	public void forwardsToListenersWithFixtureAFlag() throws Exception {
		run(GameHandle.GameState.gaming);
		assertEquals(1, box.begins);
		assertEquals(1, box.ends);
		assertTrue(box.posts > 0);
		// The ground touched the box and both bodies without a listener.
		assertEquals(3, ground.begins);
		assertEquals(3, ground.ends);
		assertFalse(box.wrongFlag || ground.wrongFlag);
	}

	@Test
	public void noImpulsesBeforeStart() throws Exception {
		run(GameHandle.GameState.loadfinish);
		assertEquals(1, box.begins);
		assertEquals(0, box.posts + ground.posts);
	}
}
