/*
 * Checks that Box2dLoader turns the car.json and prop.json scenes, as parsed by JsonLoader, into a
 * World and its lookup results. Each test starts from a fresh World with downward gravity, loads a
 * file, and compares bodies, fixtures, joints and custom properties with the values the file
 * holds. Tests read results by index, so they depend on the loader keeping the order of the file's
 * body and joint lists. One test checks that a turned, moved load places every body about the same
 * file origin, and another that a second load replaces the results of the first.
 */
package com.fphoenix.rube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class Box2dLoaderTest {
	World world;
	/**
	 * JUnit 4 makes a new test instance per test method, so each test gets its own loader; only
	 * eachLoadResetsTheResults reuses one.
	 */
	Box2dLoader loader = new Box2dLoader();

	@BeforeClass
	public static void natives() {
		// Box2D's native library must be loaded before the first World is built, and Gdx.files
		// gets a desktop implementation because no application runs to set it.
		GdxNativesLoader.load();
		Gdx.files = new Lwjgl3Files();
	}

	@Before
	public void setUp() {
		// Gravity (0, -10) with sleeping allowed; the world is disposed after each test, since it
		// holds native memory.
		world = new World(new Vector2(0, -10), true);
	}

	@After
	public void tearDown() {
		world.dispose();
	}

	@Test
	public void bodiesAndFixturesFollowTheFile() {
		loader.load(world, JsonLoader.load("rube_test/car.json"), new Vector2());
		Array<Body> bodies = loader.getBodies();
		assertEquals(4, bodies.size);
		assertEquals(BodyType.StaticBody, bodies.get(0).getType());
		assertEquals(BodyType.KinematicBody, bodies.get(3).getType());
		// An inactive kinematic body: the loader keeps the file's active flag rather than forcing
		// bodies active.
		assertFalse(bodies.get(3).isActive());

		Body car = bodies.get(1);
		assertEquals(BodyType.DynamicBody, car.getType());
		assertEquals(new Vector2(1, 2), car.getPosition());
		assertEquals(0.5f, car.getAngle(), 1e-5f);
		assertEquals(new Vector2(1, 0), car.getLinearVelocity());
		assertEquals(2, car.getAngularVelocity(), 1e-5f);
		assertEquals(0.1f, car.getLinearDamping(), 1e-5f);
		assertEquals(1, car.getAngularDamping(), 1e-5f);
		assertEquals(0.5f, car.getGravityScale(), 1e-5f);
		assertTrue(car.isFixedRotation());
		assertTrue(car.isBullet());
		// The car is created asleep and with no user data, so the loader neither wakes bodies nor
		// tags them.
		assertFalse(car.isAwake());
		assertNull(car.getUserData());

		ChainShape road = (ChainShape) bodies.get(0).getFixtureList().get(0).getShape();
		assertEquals(2, road.getVertexCount());
		assertFalse(road.isLooped());
		assertEquals(0.9f, bodies.get(0).getFixtureList().get(0).getFriction(), 1e-5f);

		Fixture box = car.getFixtureList().get(0);
		assertEquals(4, ((PolygonShape) box.getShape()).getVertexCount());
		assertEquals(2, box.getDensity(), 1e-5f);
		assertEquals(0.3f, box.getFriction(), 1e-5f);
		assertEquals(0.1f, box.getRestitution(), 1e-5f);
		assertEquals(0x210, box.getFilterData().categoryBits);
		// maskBits is a short, so it is masked to 16 bits before comparing: 0xFFFF - 0x200 =
		// 0xFDFF, every bit except 0x200.
		assertEquals(0xFFFF - 0x200, box.getFilterData().maskBits & 0xFFFF);
		assertEquals(-1, box.getFilterData().groupIndex);
		// Mass 4 is density 2 times a polygon area of 2; fixed rotation leaves the mass unchanged.
		assertEquals(2 * 2 * 1, car.getMass(), 1e-4f);

		Fixture tyre = bodies.get(2).getFixtureList().get(0);
		assertEquals(0.5f, ((CircleShape) tyre.getShape()).getRadius(), 1e-5f);
		assertTrue(tyre.isSensor());
		assertEquals(1, tyre.getFilterData().categoryBits);
		// A mask of -1 is all 16 bits set, so the tyre sensor overlaps every category.
		assertEquals(-1, tyre.getFilterData().maskBits);
	}

	@Test
	public void jointsAndCustomProperties() {
		loader.load(world, JsonLoader.load("rube_test/car.json"), new Vector2());
		Array<Body> bodies = loader.getBodies();
		RevoluteJoint neck = (RevoluteJoint) loader.getJoints().get(0);
		// assertSame, because the joint must link the very bodies the loader returned, not equal
		// copies.
		assertSame(bodies.get(1), neck.getBodyA());
		assertSame(bodies.get(3), neck.getBodyB());
		assertEquals(new Vector2(0, 1), neck.getLocalAnchorA());
		assertEquals(0.1f, neck.getReferenceAngle(), 1e-5f);
		assertTrue(neck.isLimitEnabled());
		assertEquals(-0.5f, neck.getLowerLimit(), 1e-5f);
		assertEquals(0.5f, neck.getUpperLimit(), 1e-5f);
		assertTrue(neck.isMotorEnabled());
		assertEquals(3, neck.getMotorSpeed(), 1e-5f);
		assertEquals(50, neck.getMaxMotorTorque(), 1e-5f);

		WheelJoint wheel = (WheelJoint) loader.getJoints().get(1);
		assertSame(bodies.get(2), wheel.getBodyB());
		assertEquals(new Vector2(0, 1), wheel.getLocalAxisA());
		assertTrue(wheel.isMotorEnabled());
		assertEquals(-10, wheel.getMotorSpeed(), 1e-5f);
		assertEquals(20, wheel.getMaxMotorTorque(), 1e-5f);
		assertEquals(4, wheel.getSpringFrequencyHz(), 1e-5f);
		assertEquals(0.7f, wheel.getSpringDampingRatio(), 1e-5f);

		// Custom properties come back typed: an int, a float and a boolean stay Integer, Float and
		// Boolean.
		CustomProperties car = loader.getCustomProperties().get(bodies.get(1));
		assertEquals("car", car.get("Name"));
		assertEquals(Integer.valueOf(1), car.get("location"));
		assertEquals(Float.valueOf(2.5f), car.get("distance"));
		assertEquals(Boolean.TRUE, car.get("crashable"));
		assertEquals("ground", loader.getCustomProperties().get(bodies.get(0)).get("Name"));
		assertEquals("neckJoint", loader.getCustomProperties().get(neck).get("Name"));
		assertEquals("wheelJoint", loader.getCustomProperties().get(wheel).get("Name"));
		assertEquals(Integer.valueOf(2), loader.getCustomProperties().get(wheel).get("bloodPositionA", Integer.class));
		// Six entries in all, keyed by bodies and joints alike.
		assertEquals(6, loader.getCustomProperties().size);
	}

	@Test
	public void imagesKeepBodyCornersAndIndex() {
		// Only the parsed data is checked here; nothing is added to the world.
		WorldData data = JsonLoader.load("rube_test/car.json");
		assertEquals("vehicle_body", data.getBodyList().get(1).getName());
		assertEquals(new Vector2(1, 2), data.getBodyList().get(1).getPosition());

		ImageData head = data.getImageList().get(0);
		assertEquals(1, head.getBodyIndex());
		assertEquals("../images/relo0_head.png", head.getFilename());
		// Corners go counter-clockwise from the bottom left: (-1,-0.5), (1,-0.5), (1,0.5),
		// (-1,0.5).
		assertArrayEquals(new float[] { -1, 1, 1, -1 }, head.getCornerX(), 1e-5f);
		assertArrayEquals(new float[] { -0.5f, -0.5f, 0.5f, 0.5f }, head.getCornerY(), 1e-5f);
		assertEquals(Integer.valueOf(3), head.getProperties().get("Index", Integer.class));

		// No corners in the file: made from centre (1,0), height 2 and width 2*0.5.
		ImageData tree = data.getImageList().get(1);
		// A body index of -1 marks an image fixed to no body.
		assertEquals(-1, tree.getBodyIndex());
		assertArrayEquals(new float[] { 0.5f, 1.5f, 1.5f, 0.5f }, tree.getCornerX(), 1e-5f);
		assertArrayEquals(new float[] { -1, -1, 1, 1 }, tree.getCornerY(), 1e-5f);
		assertNull(tree.getProperties().get("Index"));
		assertNull(tree.getProperties().get("Name"));
	}

	@Test
	public void placesTurnedAboutTheFileOriginThenMoved() {
		loader.load(world, JsonLoader.load("rube_test/car.json"), new Vector2(10, 5), 90);
		Body car = loader.getBodies().get(1);
		// (1,2) turned 90 degrees is (-2,1), then moved by (10,5).
		assertEquals(8, car.getPosition().x, 1e-4f);
		assertEquals(6, car.getPosition().y, 1e-4f);
		assertEquals(0.5f + MathUtils.HALF_PI, car.getAngle(), 1e-4f);
		// The velocity is turned but not moved: (1,0) becomes (0,1), while the angular velocity 2
		// stays as it was.
		assertEquals(0, car.getLinearVelocity().x, 1e-4f);
		assertEquals(1, car.getLinearVelocity().y, 1e-4f);
		assertEquals(2, car.getAngularVelocity(), 1e-5f);
		// Every body turns about the same origin: the wheel's (2,1) becomes (-1,2) + (10,5).
		assertEquals(9, loader.getBodies().get(2).getPosition().x, 1e-4f);
		assertEquals(7, loader.getBodies().get(2).getPosition().y, 1e-4f);
	}

	@Test
	public void eachLoadResetsTheResults() {
		loader.load(world, JsonLoader.load("rube_test/car.json"), new Vector2());
		Array<Body> first = loader.getBodies();
		loader.load(world, JsonLoader.load("rube_test/prop.json"), new Vector2(3, 0));
		assertEquals(1, loader.getBodies().size);
		assertEquals(0, loader.getJoints().size);
		assertEquals(1, loader.getCustomProperties().size);
		assertEquals("blade", loader.getCustomProperties().get(loader.getBodies().get(0)).get("Name"));
		// The array from the first load still holds 4 bodies, so a load hands out a new array
		// rather than clearing the old one.
		assertEquals(4, first.size);
		// 4 car bodies plus 1 blade: a new load does not remove the bodies of an earlier one from
		// the world.
		assertEquals(5, world.getBodyCount());
	}

	/**
	 * Any RuntimeException subclass passes.
	 */
	@Test(expected = RuntimeException.class)
	public void missingFileThrows() {
		JsonLoader.load("rube_test/missing.json");
	}
}
