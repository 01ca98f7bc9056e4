package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled damage icon (ARM, HEAD, LEG, WAIST) on the 800x480 game stage. setRegion puts it at the
 * start of the icon row; GameScreen then slides it left in 70 px steps and fades it.
 */
public class DamageActor extends BaseActor implements Pool.Poolable {
	public DamageActor() {
		super(new TextureRegion());
	}

	/**
	 * The position is the icon's centre, because BaseActor draws around the origin.
	 */
	public void setRegion(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setPosition(700, 380);
	}

	/**
	 * Clears actions, detaches from the stage and restores opaque white, like DamageScore.
	 */
	@Override
	public void reset() {
		getActions().clear();
		remove();
		setColor(1, 1, 1, 1);
	}
}
