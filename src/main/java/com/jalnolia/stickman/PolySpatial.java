/*
 * Wraps a PolygonSprite built from a PolygonRegion. One constructor scales the sprite from pixels
 * to meters. The other sets the sprite's rotation from a Box2D body's angle and tints it according
 * to Config.BG_ID.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolia.stickman.config.Config;

public class PolySpatial {
	/**
	 * At 50 pixels per meter, a 100 by 50 pixel region becomes a 2 by 1 meter sprite.
	 */
	public static final float PIXELS_PER_METER = 50f;

	private PolygonSprite mSprite;

	public PolySpatial(PolygonRegion polygonRegion) {
		mSprite = new PolygonSprite(polygonRegion);
		mSprite.setSize(
				polygonRegion.getRegion().getRegionWidth()/PIXELS_PER_METER,
				polygonRegion.getRegion().getRegionHeight()/PIXELS_PER_METER);
	}
	
	public PolySpatial(PolygonRegion polygonRegion, Body body) {
		mSprite = new PolygonSprite(polygonRegion);
		// The body angle is in radians, and the sprite rotation is in degrees.
		mSprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		// BG_ID values 0 to 3 each choose a tint. Any other value leaves the sprite's default
		// color. This constructor does not apply the PIXELS_PER_METER scaling.
		if(Config.BG_ID == 0) {
			mSprite.setColor(108f/255f, 107f/255f, 61f/255f, 1f);
		} else if(Config.BG_ID == 1) {
			mSprite.setColor(91f/255f, 41f/255f, 42f/255f, 1f);
		} else if (Config.BG_ID == 2) {
			mSprite.setColor(72f/255f, 105f/255f, 125f/255f, 1f);
		} else if (Config.BG_ID == 3) {
			mSprite.setColor(97f/255f, 90f/255f, 53f/255f, 1f);
		}
	}
	
	/**
	 * The caller must have already called begin on the batch.
	 */
	public void render(PolygonSpriteBatch batch) {
		mSprite.draw(batch);
	}
}
