/*
 * Draws a looping flag animation one unit right of the level's end position, only while that x
 * lies strictly between the camera bounds held in CameraUtil.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;

public class End
{
	Vector2 position = new Vector2();
	GameHandle handle;
	OrthographicCamera camera;
	AnimationActor actor;

	public End(GameHandle handle) {
		this.handle = handle;
		this.position.set(handle.getendPosition());
		this.camera = handle.getCamera();
		actor = new AnimationActor("flag.json", 0.6f);
		actor.setAnimation("animation", true);
		actor.setPosition(position.x + 1, position.y);
	}

	public void draw(PolygonSpriteBatch batch) {
		if (position.x > CameraUtil.LEFT && position.x < CameraUtil.RIGHT) {
			actor.draw(batch, 1);
		}
	}
}
