/*
 * Base class for level props that replace a placed physics body. It loads the prop's data file by
 * name, builds the prop's bodies at the body's position and angle, and turns the source body off.
 * On its first update it hands a runnable to the handle; that runnable turns on all of the prop's
 * own bodies, so they are not activated inline during the update.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.GameObject;

/**
 * 道具基类
 */

public class BaseProp extends GameObject {
	protected float stateTime;
	protected boolean updatePositon;
	protected Vector2 position = new Vector2();
	/**
	 * Set once the activation runnable has been posted, so it is posted only once.
	 */
	boolean active = false;
	public String name = "";
	Runnable activeRunnable = new Runnable() {
		@Override
		public void run() {
			for (Body body : bodies) {
				body.setActive(true);
			}
		}
	};

	public BaseProp(GameHandle handle, Vector3 position, String name) {
		super(handle);
		this.name = name;
		this.position.set(position.x, position.y);
		data = JsonLoader.load("data/props/" + name + ".json");
		// The z component of the position is passed to load as the angle.
		load(this.position, position.z);
	}

	public BaseProp(GameHandle handle, Body body, String name) {
		super(handle);
		this.name = name;
		position.set(body.getPosition());
		data = JsonLoader.load("data/props/" + name + ".json");
		// Converts the body angle from radians to degrees for load: π/2 becomes 90.
		load(position, (float) (body.getAngle() * 180 / Math.PI));
		breakRaio = 3;
		// The prop's own loaded bodies take the place of the source body, which is turned off.
		body.setActive(false);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		stateTime += delta;
		if (!active) {
			handle.postRunnable(activeRunnable);
			active = true;
		}
	}

}
