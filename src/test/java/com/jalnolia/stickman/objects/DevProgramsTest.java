package com.jalnolia.stickman.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.PeopleFallTest;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.test.Test;
import com.jalnolia.stickman.test.TransformTest;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The developer programs the desktop start runs for the arguments Test, TransformTest and
 * PeopleFallTest create their worlds from their data and run frames.
 */
@SuppressWarnings("unchecked")
public class DevProgramsTest {
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static <T extends Game> T run(T game) {
		game.create();
		for (int i = 0; i < 90; i++)
			game.render();
		return game;
	}

	@org.junit.Test
	public void testProgramsLoadTheirDataAndRun() throws Exception {
		TestGL.install();
		Gdx.input = TestGL.proxy(Input.class, (p, m, a) -> TestGL.defaultOf(m.getReturnType()));

		// Test: relo_car_0.json (4 car bodies, 2 driver positions, 16 rider parts) and test.json (5)
		Test test = run(new Test());
		assertEquals(27, ((World) field(test, "world")).getBodyCount());
		assertTrue(Asset.instance.getManager().isLoaded("image/pic.atlas", TextureAtlas.class));

		// TransformTest: the arm of test4.json swings down on joint0, which holds
		TransformTest transform = run(new TransformTest());
		Body arm = ((ArrayMap<String, Body>) field(transform, "bodies")).get("arm");
		assertTrue(arm.getPosition().dst(1, 3) > 0.5f);
		Joint joint0 = ((ArrayMap<String, Joint>) field(transform, "joints")).get("joint0");
		assertEquals(0, joint0.getAnchorA().dst(joint0.getAnchorB()), 0.01f);

		// PeopleFallTest: the person of test.json, drawn from pic/*.png, falls onto the ground
		PeopleFallTest fall = run(new PeopleFallTest());
		Map<Body, Array<?>> spatials = (Map<Body, Array<?>>) field(fall, "mSpatials");
		assertEquals(4, spatials.size());
		Array<Body> bodies = new Array<Body>();
		((World) field(fall, "world")).getBodies(bodies);
		for (Body b : bodies)
			if (b.getType() == com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody)
				assertTrue(b.getPosition().y < 4 && b.getPosition().y > 2);
	}
}
