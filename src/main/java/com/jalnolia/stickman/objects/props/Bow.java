/*
 * Defines a bow turret that aims at nearby enemies and shoots arrows at them. update always steps
 * the arrows it owns. While the game is in the gaming state and the bow is on screen, it counts
 * frames, and after 20 frames without a target it queries a 10 by 10 box around the bow. The first
 * enemy fixture found becomes the target and is shot at at once. Arrows remove themselves through
 * the listener, and draw paints them before the bow.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MathUtil;

/**弓
 */
public class Bow extends BaseProp {
	/**
	 * aim is the body being shot at, or null; bow is the body that rotates to face it.
	 */
	Body aim, bow;
	Array<Arrow> arrows = new Array<>();
	/**
	 * Update frames since the last shot, counted only while gaming and on screen, so shots are at
	 * least 21 such frames apart.
	 */
	int time = 0;

	public Bow(GameHandle handle, Body body, String name) {
		super(handle, body, name);
	}

	@Override
	protected void initBodys() {
		bodies.begin();
		for (Body body : bodies) {
			// Every body gets a gravity scale of 0.6; the one whose Name property contains "Bow"
			// is the one that rotates.
			String bodyName = (String) customProperties.get(body).get("Name");
			body.setGravityScale(0.6f);
			if (bodyName.contains("Bow")) {
				bow = body;
			}
		}
		bodies.end();
	}

	@Override
	public void update(float delta) {
		// Arrows are stepped before the early return, so they keep flying and removing themselves
		// while the bow is idle or off screen.
		for (Arrow arrow : arrows) {
			arrow.update(delta);
		}
		if (handle.getState() != GameHandle.GameState.gaming || position.x > CameraUtil.RIGHT || position.x < CameraUtil.LEFT) {
			return;
		}
		time++;
		//寻找目标
		if (aim == null && time > 20) {
			// The box reaches 5 world units out on each side of the bow.
			handle.getWorld().QueryAABB(callback, position.x - 5, position.y - 5, position.x + 5, position.y + 5);
		}
	}

	private void shoot() {
		time = 0;
		if (aim != null) {
			//计算角度
			tmpVector.set(aim.getPosition());
			// Converts degrees to radians; subtracting 360 degrees does not change the direction.
			float angel = (float) (((MathUtil.angle(tmpVector.x, tmpVector.y, position.x, position.y) - 360f) / 180.f * Math.PI));
			bow.setTransform(position.x, position.y + 0.34f, angel);
			// The direction from the bow to the target; Arrow.fire rescales it to a fixed
			// strength.
			tmpVector.sub(position.x, position.y);
			getArrow().fire(tmpVector, angel);
			// Clearing the target lets a new search start once time passes 20 again.
			aim = null;
		}
	}

	QueryCallback callback = new QueryCallback() {
		@Override
		public boolean reportFixture(Fixture fixture) {
			Body tmpBody = fixture.getBody();
			if (handle.getEnemyHandle().contains(tmpBody) != null) {
				aim = tmpBody;
				shoot();
			}
			// The query goes on until a shot has been fired (shoot() resets time).
			return time != 0;
		}
	};

	private Arrow getArrow() {
		// A new arrow is made for every shot at the bow's position, and the listener lets it
		// remove itself later.
		Arrow arrow = new Arrow(handle, position);
		arrows.add(arrow);
		arrow.setListener(arrowListener);
		return arrow;
	}

	Arrow.ArrowListener arrowListener = new Arrow.ArrowListener() {
		@Override
		public void reset(Arrow arrow) {
			arrows.removeValue(arrow, false);
		}
	};

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (Arrow arrow : arrows) {
			arrow.draw(batch, 1);
		}
		super.draw(batch, parentAlpha);
	}
}
