/*
 * Spawns enemies in place of marker bodies and wakes them as they come into view. addEnemy picks a
 * random data index that differs from Config.reloId, loads an enemy slightly above the marker,
 * stores it under the marker's position in both maps and removes the marker. update walks only the
 * pending map, activating and dropping each enemy once its spawn x lies strictly between the
 * camera bounds.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pools;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;

import java.util.Iterator;

public class EnemyHandle
{
	public ArrayMap<Point, Enemy> enemies = new ArrayMap<Point, Enemy>();
	private ArrayMap<Point, Enemy> checkActiveMap = new ArrayMap<Point, Enemy>();
	GameHandle handle;

	public EnemyHandle(GameHandle handle) {
		this.handle = handle;
	}

	public void addEnemy(Body body, String pose) {
		int id = MyRandom.getInstance().nextInt(4);
		// A clash with Config.reloId steps the index down by one, wrapping 0 to 3.
		if (id == Config.reloId) {
			id--;
			if (id < 0) {
				id = 3;
			}
		}
		WorldData data = JsonLoader.load("data/relos/relo_" + id + ".json");
		// The key keeps the marker's exact position, while the enemy itself is loaded 0.05 units
		// higher.
		Point position = Pools.obtain(Point.class);
		Vector2 temp = body.getPosition();
		position.x = temp.x;
		position.y = temp.y;
		temp.add(0, 0.05f);

		Enemy enemy = new Enemy(data, handle, id, pose);
		enemy.load(temp, 0);

		enemies.put(position, enemy);

		checkActiveMap.put(position, enemy);
		handle.remove(body);
	}

	public void update(float delta) {
		if (checkActiveMap.size > 0) {
			checkActive();
		}
	}

	private void checkActive() {
		Iterator<Point> iterator = checkActiveMap.keys().iterator();
		Point point;
		while (iterator.hasNext()) {
			point = iterator.next();
			if (point.x > CameraUtil.LEFT && point.x < CameraUtil.RIGHT) {
				checkActiveMap.get(point).active();
				// Removing through the key iterator drops the enemy from the pending map only; it
				// stays in enemies for drawing and lookup.
				iterator.remove();
			}
		}

	}

	public void draw(SpriteBatch batch) {
		for (Enemy enemy : enemies.values()) {
			enemy.draw(batch, 1);
		}
	}

	public boolean postSolve(Body bodyA, Body bodyB, float force) {
		boolean flag = false;

		return flag;
	}

	/**
	 * Returns the first enemy owning the body, or null when none does.
	 */
	public Enemy contains(Body body) {
		Enemy temp = null;
		Iterator<Enemy> iterator = enemies.values().iterator();
		while (iterator.hasNext()) {
			temp = iterator.next();
			if (temp.contains(body)) {
				return temp;
			}
		}
		return null;

	}

}
