/*
 * Defines an arrow projectile that the bow creates. It loads its shape from arrow.json at a given
 * point and gives its first body normal gravity. fire puts it in place and pushes it. Any enemy it
 * touches gets its break ratio set to zero and stops colliding with the vehicle. update watches
 * for the arrow leaving the camera's horizontal range; it then tells its listener and clears
 * itself.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.JsonLoader;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.Enemy;
import com.jalnolia.stickman.objects.GameObject;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

public class Arrow extends GameObject {
	ArrowListener listener;
	/**
	 * Spawn point copied from the constructor argument; fire moves the body back to this point.
	 */
	Vector2 position = new Vector2();

	public Arrow(GameHandle handle, Vector2 position) {
		super(handle);
		this.position.set(position);
		data = JsonLoader.load("data/props/arrow.json");
		drawer = new Drawer();
		load(position, 0);
		addListener();
	}

	private void addListener() {
		for (Body body : bodies) {
			body.setUserData(contactListener);
		}
	}


	@Override
	protected void initBodys() {
		super.initBodys();
		// A gravity scale of 1 makes the fired arrow drop in an arc.
		bodies.get(0).setGravityScale(1);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		tmpVector.set(bodies.get(0).getPosition());
		// The listener is told before clear so the owner drops this arrow from its list;
		// setListener must be called before the arrow can leave the screen.
		if (tmpVector.x > CameraUtil.RIGHT || tmpVector.x < CameraUtil.LEFT) {
			listener.reset(this);
			reset();
		}
	}

	private void reset() {
		clear();
	}

	public void setListener(ArrowListener listener) {
		this.listener = listener;
	}

	BodyContactAdapter contactListener = new BodyContactAdapter() {
		@Override
		public void beginContact(Contact contact, boolean isA) {
			super.beginContact(contact, isA);
			Body tmpBody;
			if (isA) {
				tmpBody = contact.getFixtureB().getBody();
			} else {
				tmpBody = contact.getFixtureA().getBody();
			}
			// Returns the Enemy that owns the body, or null when the body belongs to no enemy.
			Enemy enemy = handle.getEnemyHandle().contains(tmpBody);
			if (enemy != null) {
				enemy.setBreakRaio(0);
				enemy.notCollideVehicle();
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			super.endContact(contact, isA);
		}
	};

	/**
	 * @param force 射击向量
	 * @param angle 弓的旋转角度
	 */
	public void fire(Vector2 force, float angle) {
		handle.playSound("Bow", 1);
		// Sets the force to length 20 and then scales it by 300, so every shot pushes with 6000
		// whatever the distance: (3,4) has length 5, scale 4 gives (12,16), and ×300 gives
		// (3600,4800).
		float scale = 20 / force.len();
		force.scl(scale);
		// The 0.34 upward offset matches the one Bow.shoot uses for the bow body, so the arrow
		// starts at the bow.
		bodies.get(0).setTransform(position.x, position.y + 0.34f, angle);
		force.scl(300);
		bodies.get(0).applyForceToCenter(force, true);
	}

	/**
	 * Lets the owner remove an arrow once it has left the visible range.
	 */
	public interface ArrowListener {
		void reset(Arrow arrow);
	}

}
