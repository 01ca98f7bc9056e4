package com.jalnolia.stickman.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.props.Pendulum;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

/**
 * Job 13: the pendulum breaks the rider's joints (damage icons show), the freed chest is left
 * behind as the motorbike drives on: the game ends with reloDie.
 */
public class RiderDeathTest {
	@Test
	public void pendulumHitsTheRiderWhoDiesAsTheBikeDrivesOn() {
		GameDriver d = GameDriver.toMenu();
		// the motorbike waits in the dip under the pendulum at (13, 0): the weight passes 1.5 m
		// above the floor, so the bike jumps into it as it swings back from the left
		GameHandle h = Map2Level.start(d, 4, 12.2f, -1);
		Relo relo = h.vehicle.getRelo();
		Array<Body> bodies = new Array<Body>();
		h.getWorld().getBodies(bodies);
		Body arm = null;
		for (Body b : bodies)
			if (h.getPropsHandle().contains(b) instanceof Pendulum)
				arm = h.getPropsHandle().contains(b).getBody("Pendulum_arm");
		d.key(Input.Keys.LEFT);
		for (int i = 0; i < 300 && !(arm.getAngularVelocity() > 0 && arm.getAngle() > -0.75f); i++)
			d.frames(1);
		d.key(Input.Keys.SPACE);
		d.frames(40);
		assertTrue(relo.getJointBrokenNum() > 0);
		boolean icon = false;
		for (Actor a : d.find("game_bg").getParent().getChildren())
			icon |= a instanceof DamageActor && a.isVisible();
		assertTrue(icon);
		Gdx.input.getInputProcessor().keyDown(Input.Keys.RIGHT);
		for (int i = 0; i < 300 && h.getState() == GameHandle.GameState.gaming; i++)
			d.frames(1);
		assertEquals(GameHandle.EndState.reloDie, h.getEndState());
	}
}
