package com.jalnolia.stickman.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

/**
 * Job 13: the pendulum breaks the rider's joints (damage icons show), the freed chest is left
 * behind as the bike drives on: the game ends with reloDie.
 */
public class RiderDeathTest {
	@Test
	public void pendulumHitsTheRiderWhoDiesAsTheBikeDrivesOn() {
		GameDriver d = GameDriver.toMenu();
		// the bike waits under the pendulum at (57, 0.3)
		GameHandle h = Map2Level.start(d, 0, 56.3f, 0.3f);
		Relo relo = h.vehicle.getRelo();
		d.key(Input.Keys.LEFT);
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
