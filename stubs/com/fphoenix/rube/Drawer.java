// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// draws a RUBE image's corner quad, turned by its body's angle, in world units. Without a given
// region it finds one by the image's bare file name in the game's atlases.
package com.fphoenix.rube;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalnolia.stickman.asset.Asset;

public class Drawer {
	private final float[] vertices = new float[20];
	private final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

	public void draw(SpriteBatch batch, Body body, ImageData image, TextureRegion region, float x, float y) {
		if (region == null)
			region = findRegion(image.getFilename());
		if (region == null)
			return;
		float angle = body == null ? 0 : body.getAngle();
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		float[] cx = image.getCornerX(), cy = image.getCornerY();
		float u = region.getU(), u2 = region.getU2();
		if (image.isFlip()) {
			u = u2;
			u2 = region.getU();
		}
		float color = batch.getPackedColor();
		for (int i = 0; i < 4; i++) {
			int k = i * 5;
			vertices[k] = x + cx[i] * cos - cy[i] * sin;
			vertices[k + 1] = y + cx[i] * sin + cy[i] * cos;
			vertices[k + 2] = color;
			// Corners run counter-clockwise from bottom-left.
			vertices[k + 3] = i == 0 || i == 3 ? u : u2;
			vertices[k + 4] = i < 2 ? region.getV2() : region.getV();
		}
		batch.draw(region.getTexture(), vertices, 0, 20);
	}

	/** Looks "folder/name.png" up as "name" in the vehicle, game and bg atlases, in this order. */
	private TextureRegion findRegion(String file) {
		if (regions.containsKey(file))
			return regions.get(file);
		String name = file.substring(file.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		Asset asset = Asset.instance;
		TextureAtlas[] atlases = { asset.vehicle, asset.game, asset.bg };
		TextureRegion region = null;
		boolean allLoaded = true;
		for (TextureAtlas atlas : atlases) {
			if (atlas == null)
				allLoaded = false;
			else if (region == null)
				region = atlas.findRegion(name);
		}
		// A miss is kept only once every atlas is loaded.
		if (region != null || allLoaded)
			regions.put(file, region);
		return region;
	}
}
