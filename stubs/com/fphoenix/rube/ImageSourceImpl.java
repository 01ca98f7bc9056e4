// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// sources of image regions by name. Only AtlasMap (regions of a TextureAtlas) is used.
package com.fphoenix.rube;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ImageSourceImpl {
	/** A name -> region source backed by a TextureAtlas. */
	public static class AtlasMap {
		final TextureAtlas atlas;

		public AtlasMap(TextureAtlas atlas) {
			this.atlas = atlas;
		}
	}
}
