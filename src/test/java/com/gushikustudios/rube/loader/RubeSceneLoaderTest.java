/*
 * Loads a RUBE car scene into a real Box2D world and checks the bodies, joints and images it
 * produces. The head image sits on a created body, and its position is read from that body. The
 * tree image has no body and carries its own size, center, flip and tint. A scene without images
 * gives a null image list rather than an empty one.
 */
package com.gushikustudios.rube.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import org.junit.Test;

public class RubeSceneLoaderTest {

	@Test
	public void sceneImagesAreBoundToTheCreatedBodies() {
		// The natives must be loaded before a World is built, and Gdx.files must be set before
		// Gdx.files.internal is called.
		GdxNativesLoader.load();
		Gdx.files = new Lwjgl3Files();
		// The world is never stepped, so each body stays exactly where the loader put it.
		World world = new World(new Vector2(0, -10), true);
		RubeSceneLoader loader = new RubeSceneLoader(world);
		RubeScene scene = loader.loadScene(Gdx.files.internal("rube_test/car.json"));
		assertEquals(4, world.getBodyCount());
		assertEquals(2, world.getJointCount());

		Array<RubeImage> images = scene.getImages();
		RubeImage head = images.get(0);
		assertEquals("../images/relo0_head.png", head.file);
		// Vector2.equals compares exact floats, so the head's body must sit at exactly (1, 2).
		assertEquals(new Vector2(1, 2), head.body.getPosition());
		assertEquals(1, head.width, 1e-5f);
		assertEquals(1, head.height, 1e-5f);

		RubeImage tree = images.get(1);
		assertNull(tree.body);
		assertEquals(1, tree.width, 1e-5f);
		assertEquals(2, tree.height, 1e-5f);
		assertEquals(new Vector2(1, 0), tree.center);
		assertTrue(tree.flip);
		assertEquals(new Color(1, 0, 0, 0.5f), tree.color);

		assertNull(loader.loadScene(Gdx.files.internal("rube_test/prop.json")).getImages());
		// World holds native memory that is only freed by dispose.
		world.dispose();
	}
}
