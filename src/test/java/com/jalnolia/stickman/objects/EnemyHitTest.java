package com.jalnolia.stickman.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;

import org.junit.Test;

/** Job 12: an enemy wakes when it comes on screen; the vehicle's hit breaks its joints. */
public class EnemyHitTest {
	@Test
	public void vehicleWakesHitsAndBreaksTheEnemy() {
		GameDriver d = GameDriver.toMenu();
		// whether a joint gives way or the enemy ends whole past the thorns turns on hundredths of
		// a metre, so the level starts anew a few times, each time a little farther back, until
		// a hit breaks one
		String label = null;
		for (float x = 91; x > 88.9f && label == null; x -= 0.25f)
			label = hit(d, x);
		// a joint gives way: its score at the hit (80, plus 100 for an upper arm or leg, 300 for
		// the waist, 500 for the head)
		assertTrue(label, label != null && label.matches("\\+ (80|180|380|580)"));
	}

	/** Drives the scooter from x into the enemy; the score shown for a broken joint, or null. */
	static String hit(GameDriver d, float x) {
		// the scooter starts before the enemy at (93, -3), which it pushes onto the thorns at
		// 94.7; the one at (39.5, 0) is off screen
		GameHandle h = Map2Level.start(d, 3, x, -3);
		Enemy near = h.getEnemyHandle().enemies.getValueAt(1), far = h.getEnemyHandle().enemies.getValueAt(0);
		assertTrue(near.active && near.getBody("chest").isActive());
		assertFalse(far.active || far.getBody("chest").isActive());
		assertEquals(0, near.getBody("chest").getGravityScale(), 0);
		int kills = Setting.getKill(), joints = near.joints.size;
		boolean blood = false;
		String label = null;
		// drives into it, then lets go so that the run does not reach the end at 99 first; backs
		// off, as a player would, when it still hangs on the vehicle whole (no score shown) after
		// 4 s; no key goes in while a dialog (the run's end at 99) pauses input
		for (int i = 0; i < 480 && (i < 240 || label == null); i++) {
			InputProcessor input = Gdx.input.getInputProcessor();
			if (input != null) {
				if (!near.killed)
					input.keyDown(Input.Keys.RIGHT);
				else
					input.keyUp(Input.Keys.RIGHT);
				if (i == 240)
					input.keyDown(Input.Keys.LEFT);
			}
			d.frames(1);
			blood |= h.bloodEffects.size > 0;
			for (Actor a : d.find("game_bg").getStage().getActors())
				if (a instanceof DamageScore)
					label = ((DamageScore) a).getText().toString();
		}
		assertTrue(near.killed);
		assertEquals(kills + 1, Setting.getKill());
		assertEquals(1, near.getBody("chest").getGravityScale(), 0);
		// a score shown means a broken joint, with blood (none is shown once the run has ended)
		assertTrue(label == null || near.joints.size < joints && blood);
		return label;
	}
}
