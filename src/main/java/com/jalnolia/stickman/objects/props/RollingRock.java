/*
 * Holds a rock still as a kinematic body until an enemy, the vehicle or the vehicle's relo enters
 * a tall box around it, then makes it dynamic so physics takes over.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.jalnolia.stickman.GameHandle;

public class RollingRock extends BaseProp {
	
	boolean active = false;
	QueryCallback callback = new QueryCallback() {
		@Override
		public boolean reportFixture(Fixture fixture) {
			Body body = fixture.getBody();
			if (handle.getEnemyHandle().contains(body) != null || handle.vehicle.contains(body) || handle.vehicle.getRelo().contains(body)) {
				active = true;
				// The type change is posted to run later, outside the query callback.
				handle.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						bodies.get(0).setType(BodyDef.BodyType.DynamicBody);
					}
				});
			}
			// The query goes on until something has started the rock.
			return !active;
		}
	};
	
	public RollingRock(GameHandle h, Body b, String name) {
		super(h, b, name);
		bodies.get(0).setType(BodyDef.BodyType.KinematicBody);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (!active) {
			// The box is 10 units wide, reaching 50 below the rock and 10 above; querying stops
			// once active is set.
			handle.getWorld().QueryAABB(callback, position.x - 5, position.y - 50, position.x + 5, position.y + 10);
		}
	}
}
