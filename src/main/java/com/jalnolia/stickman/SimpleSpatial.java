package com.jalnolia.stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Sprite wrapper for a TextureRegion on a Box2D body, sized in meters (the image version of
 * PolySpatial). center is the image centre in body coordinates and angleDeg its angle on the body.
 */
public class SimpleSpatial {
	private Sprite mSprite;
	private Body mBody;
	private final Vector2 mCenter = new Vector2();
	private float mAngleDeg;
	/**
	 * 浮动: after setFudong() the image bobs up and down by up to 0.1 m about its place.
	 */
	private boolean mFudong;
	private float mTime;

	public SimpleSpatial(TextureRegion region, boolean flip, Body body, Color color, Vector2 size,
			Vector2 center, float angleDeg) {
		mSprite = new Sprite(region);
		mSprite.flip(flip, false);
		if (color != null) {
			mSprite.setColor(color);
		}
		mSprite.setSize(size.x, size.y);
		mSprite.setOrigin(size.x / 2, size.y / 2);
		mBody = body;
		mCenter.set(center);
		mAngleDeg = angleDeg;
	}

	public void setFudong() {
		mFudong = true;
	}

	/**
	 * Places the sprite on the body's current transform (at center itself without a body), then
	 * draws it with its alpha multiplied by alpha.
	 */
	public void render(SpriteBatch batch, float alpha) {
		Vector2 pos = mBody != null ? mBody.getWorldPoint(mCenter) : mCenter;
		float angle = mBody != null ? mBody.getAngle() * MathUtils.radiansToDegrees : 0;
		float y = pos.y;
		if (mFudong) {
			mTime += Gdx.graphics.getDeltaTime();
			y += 0.1f * MathUtils.sin(mTime * MathUtils.PI2);
		}
		mSprite.setPosition(pos.x - mSprite.getOriginX(), y - mSprite.getOriginY());
		mSprite.setRotation(angle + mAngleDeg);
		mSprite.draw(batch, alpha);
	}
}
