/*
 * Draws a two-layer mountain backdrop that scrolls with the camera's x position, with drifting
 * clouds between the layers. Each draw call first runs update. Update works out each layer's
 * scroll offset from the camera, adds a pooled cloud every 801 calls and drops clouds that have
 * left the screen. Draw then wraps each layer's start so that two copies placed 800 units apart
 * cover the view. On devices whose state is Poor, nothing is updated or drawn.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.MyRandom;

import java.util.Iterator;

public class Mountains {
	float distance;
	float distanceBack;
	Array<Cloud> clouds = new Array<Cloud>();
	TextureRegion[] cloudRegions = new TextureRegion[4];
	float frontRatio = 40f;
	float backRatio = 20f;
	float start = -200;
	float startBack = -200;
	int time;
	OrthographicCamera camera;
	public Mountains(OrthographicCamera camera) {
		this.camera=camera;
		regionFront = Asset.getBgRetion("mountain_front");
		regionBack = Asset.getBgRetion("mountain_back");
		for (int i = 0; i < 4; i++) {
			cloudRegions[i] = Asset.instance.bg.findRegion("yun" + (i + 1));
		}
		// Each cloud starts at x=805 from reset, and the shifts below spread the four clouds to
		// 205, 505, 405 and 705.
		clouds.add(Pools.obtain(Cloud.class));
		clouds.add(Pools.obtain(Cloud.class));
		clouds.add(Pools.obtain(Cloud.class));
		clouds.add(Pools.obtain(Cloud.class));
		clouds.get(0).x-=600f;
		clouds.get(1).x-=300f;
		clouds.get(2).x-=400f;
		clouds.get(3).x-=100f;
	}

	TextureRegion regionFront;
	TextureRegion regionBack;

	private void update() {
		// distanceBack takes backRatio (20) and distance takes frontRatio (40), so the back layer
		// scrolls at half the front's speed.
		distanceBack = camera.position.x* backRatio;
		distance = camera.position.x* frontRatio;
		time++;
		if (time > 800) {
			time = 0;
			clouds.add(Pools.obtain(Cloud.class));
		}
		for (Iterator<Cloud> iterator = clouds.iterator(); iterator
				.hasNext();) {
			Cloud cloud = iterator.next();
			if (!cloud.update()) {
				iterator.remove();
			}
		}
	}

	public void draw(SpriteBatch batch) {
		if(DeviceUtil.state == DeviceUtil.DeviceState.Poor){
			return;
		}
		update();
		// Each call moves start by at most 800, so after a large camera jump it takes several
		// frames to catch up. Example: start=-200 and distance=1000 give -400 < 0, so start
		// becomes 600 and the copies are drawn at -400 and 400.
		if (start - distance + 800 < 0) {
			start += 800;
		} else if (start - distance > 0) {
			start -= 800;
		}
		if (startBack - distanceBack + 800 < 0) {
			startBack += 800;
		} else if (startBack - distanceBack > 0) {
			startBack -= 800;
		}

		// The back layer is drawn first, then the clouds, then the front layer, so the clouds
		// appear between the two layers.
		batch.draw(regionBack, startBack - distanceBack, -1);
		batch.draw(regionBack, startBack - distanceBack + 800, -1);
		for (Iterator<Cloud> iterator = clouds.iterator(); iterator
				.hasNext();) {
			Cloud cloud = iterator.next();
			cloud.draw(batch);
		}
		batch.draw(regionFront, start - distance, -1);
		batch.draw(regionFront, start - distance + 800, -1);
	}

	public static class Cloud implements Pool.Poolable {
		float x;
		float y;
		float velocity = 1f;
		TextureRegion region;

		public Cloud() {
			reset();
		}

		public boolean update() {
			x -= velocity;
			if (x < -200) {
				// The cloud returns itself to the pool once x < -200. The false result tells
				// Mountains.update to take it out of the list.
				Pools.free(this);
				return false;
			}
			return true;
		}

		public void draw(SpriteBatch batch) {
			batch.draw(region, x, y);
		}

		@Override
		public void reset() {
			// Each cloud starts just right of x=800, with y between 320 and 419, one of yun1 to
			// yun4, and a speed of 0.2 to 0.6 per frame.
			x = 800 + 5;
			y = MyRandom.getInstance().nextInt(100) + 320;
			int id = MyRandom.getInstance().nextInt(4) + 1;
			region = Asset.instance.bg.findRegion("yun" + id);
			velocity = MyRandom.getInstance().nextInt(5) / 10f + 0.2f;
		}
	}
}
