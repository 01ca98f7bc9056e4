package com.jalnolia.stickman.objects.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.Enemy;
import com.jalnolia.stickman.objects.Map2Level;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 16: each prop of data/map/Map2.json does what its class says, met by the vehicle driven
 * from a start placed just before it (each test starts the level anew).
 */
public class PropsTest {
	static GameDriver d;
	GameHandle h;

	@BeforeClass
	public static void menu() {
		d = GameDriver.toMenu();
	}

	@After
	public void release() {
		Gdx.input.getInputProcessor().keyUp(Input.Keys.RIGHT);
	}

	BaseProp prop(String name) {
		for (BaseProp p : h.getPropsHandle().propsMiddle.values())
			if (p.name.equals(name))
				return p;
		return null;
	}

	/** Starts the game with a short brake (right = false) or holds accelerate for n frames. */
	void drive(boolean right, int n) {
		if (right)
			Gdx.input.getInputProcessor().keyDown(Input.Keys.RIGHT);
		else
			d.key(Input.Keys.LEFT);
		d.frames(n);
	}

	float x() {
		return h.vehicle.info.getPosition().x;
	}

	@Test
	public void accelerateZonePushesTheVehicleWithoutThrottle() {
		h = Map2Level.start(d, 0, 61.5f, 0);
		float x = x();
		d.frames(60);
		assertTrue(x() > x + 1);
	}

	@Test
	public void rollingRockWaitsThenRollsDownWhenTheVehicleComesNear() {
		h = Map2Level.start(d, 0, 21.5f, 0);
		Body rock = prop("Rolling_Rock").getBody("rock");
		drive(true, 0);
		for (int i = 0; i < 200 && rock.getType() == BodyDef.BodyType.KinematicBody; i++)
			d.frames(1);
		// the rock (30.88, 3.568) lies on a ledge over the road tilted down to the left; the bike
		// coming under it, inside x 25.88..35.88, starts it
		assertEquals(BodyDef.BodyType.DynamicBody, rock.getType());
		assertTrue(x() > 24);
		release();
		d.frames(30);
		assertTrue(rock.getPosition().x < 30.8f && rock.getLinearVelocity().x < 0);
	}

	@Test
	public void thornsMakeTheEnemyFragileAndKeepItOffTheVehicle() {
		// the scooter pushes the enemy at (93, -3) onto the thorns at 94.7 and then passes it
		h = Map2Level.start(d, 3, 90.5f, -3);
		Enemy enemy = h.getEnemyHandle().enemies.getValueAt(1);
		drive(true, 0);
		for (int i = 0; i < 200 && x() < 96.5f; i++)
			d.frames(1);
		assertEquals(0.1f, enemy.getBreakRaio(), 0);
		assertEquals(0, enemy.getBody("chest").getFixtureList().get(0).getFilterData().maskBits & 0x10);
		assertTrue(x() > 96.5f);
	}

	@Test
	public void boardAndChestsBreakAndLooseLeavesCollideOnlyWithTheGround() {
		String[] names = { "Board", "Chest_Small", "Chest_Big" };
		String[][] pieces = { { "board0", "board1", "board2", "board3" }, { "bottom", "left", "right", "top" },
				{ "bottom", "left", "right", "top", "shelf" } };
		float[] starts = { 70, 76.5f, 76.5f }, ys = { -1.5f, -1.5f, -1.5f };
		// a piece left with fewer joints than 1 (board) or 2 (chests) collides only with category 1
		int[] cars = { 0, 5, 5 }, frames = { 300, 150, 150 }, fewer = { 1, 2, 2 };
		for (int i = 0; i < names.length; i++) {
			h = Map2Level.start(d, cars[i], starts[i], ys[i]);
			BaseProp p = prop(names[i]);
			drive(true, 0);
			boolean loose = false;
			// drives on through it until a piece is loose, for at most twice the usual time
			for (int f = 0; f < 2 * frames[i] && !(loose && f >= frames[i]); f++) {
				d.frames(1);
				for (String piece : pieces[i]) {
					Body b = p.getBody(piece);
					loose |= b.getJointList().size < fewer[i] && b.getFixtureList().get(0).getFilterData().maskBits == 1;
				}
			}
			release();
			assertTrue(names[i], loose);
		}
	}

	@Test
	public void sawSpinsAndTravelsAndAHeavyHitKnocksItLoose() {
		h = Map2Level.start(d, 0, 41, 0);
		Body blade = prop("Saw").getBody("Saw_blade");
		// the marker's spin and speed; distance 3 at 1.5 m/s turns it round every 2 s
		assertEquals(-6, blade.getAngularVelocity(), 0.01f);
		assertEquals(1.5f, Math.abs(blade.getLinearVelocity().x), 0.01f);
		float vx = blade.getLinearVelocity().x;
		d.frames(125);
		assertEquals(-vx, blade.getLinearVelocity().x, 0.01f);
		// the bus (CARID 6 > 4) hits it hard enough: the blade hangs above the light vehicles
		// (its centre at (45, 2.65)) but in the way of the bus roof
		h = Map2Level.start(d, 6, 40, 0);
		Saw saw = (Saw) prop("Saw");
		drive(true, 150);
		assertTrue(saw.broken);
		blade = saw.getBody("Saw_blade");
		assertEquals(BodyDef.BodyType.DynamicBody, blade.getType());
		assertEquals(1, blade.getFixtureList().get(0).getFilterData().maskBits);
	}

	@Test
	public void pendulumSwingsAndAHeavyHitKnocksItLoose() {
		// over the dip at x 11..15, 1 m deep: the bus roof reaches the swinging weight
		h = Map2Level.start(d, 6, 2, 0);
		Pendulum pendulum = (Pendulum) prop("Pendulum");
		Body arm = pendulum.getBody("Pendulum_arm");
		float angle = arm.getAngle();
		drive(true, 30);
		assertTrue(Math.abs(arm.getAngle() - angle) > 0.3f);
		d.frames(120);
		assertTrue(pendulum.broken);
		assertEquals(1, arm.getFixtureList().get(0).getFilterData().maskBits);
	}

	@Test
	public void magneticCoilSleepsThenThrowsTheBodiesInItsField() {
		h = Map2Level.start(d, 0, 24, 0);
		MagneticCoil coil = (MagneticCoil) prop("Magnetic_Coil");
		drive(false, 20);
		float x = x();
		// asleep for its time of 10 s from the start (the level has run 84 frames), then active:
		// the bike is thrown
		d.frames(480);
		assertFalse(coil.fire);
		assertTrue(coil.fireBodies.containsKey(h.vehicle.getBody("vehicle_body")));
		d.frames(60);
		assertTrue(coil.fire);
		d.frames(30);
		assertTrue(Math.abs(x() - x) > 2);
	}

	@Test
	public void bowShootsAnArrowAtTheEnemyInRange() {
		h = Map2Level.start(d, 0, 34.5f, 0);
		Bow bow = (Bow) prop("Bow");
		Enemy enemy = h.getEnemyHandle().enemies.getValueAt(0);
		// the enemy at (39.5, 0) wakes on screen, within 5 m of the bow at 37
		drive(false, 30);
		assertTrue(bow.arrows.size > 0);
		d.frames(60);
		// the arrow makes it break at any stretch, and it falls apart
		assertEquals(0, enemy.getBreakRaio(), 0);
		assertTrue(enemy.isContacted());
		assertTrue(enemy.getJoint("neckJoint") == null);
	}

	@Test
	public void tntExplodesWhenItsJointBreaks() {
		// the bike rolls off the step at x 67 onto the TNT at its foot
		h = Map2Level.start(d, 0, 65.5f, 0);
		TNT tnt = (TNT) prop("TNT");
		Body box = tnt.getBody("body0");
		drive(true, 80);
		assertNotNull(tnt.bomb);
		// its bodies are gone from the world
		Array<Body> bodies = new Array<Body>();
		h.getWorld().getBodies(bodies);
		assertFalse(bodies.contains(box, true));
	}

	@Test
	public void platformMovesToAndFro() {
		h = Map2Level.start(d, 0, 43, 0);
		MovePlatform platform = (MovePlatform) prop("platform");
		assertEquals(1.2f, platform.moveBody.getLinearVelocity().x, 0.01f);
		float top = 0;
		for (int i = 0; i < 250; i++) {
			d.frames(1);
			top = Math.max(top, platform.moveBody.getPosition().x);
		}
		// distance 5 at 1.2 m/s from 51 (the marker at 48 plus 3): it turned round near 56
		assertEquals(-1.2f, platform.moveBody.getLinearVelocity().x, 0.01f);
		assertEquals(56, top, 0.2f);
	}
}
