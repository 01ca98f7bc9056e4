// Replacement for the second RUBE loader library (com.gushikustudios.rube), which no registry
// serves: a loaded RUBE scene. Only its images are read.
package com.gushikustudios.rube;

import com.badlogic.gdx.utils.Array;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeScene {
	private final Array<RubeImage> images;

	public RubeScene(Array<RubeImage> images) {
		this.images = images;
	}

	/** The scene's images, or null when it has none. */
	public Array<RubeImage> getImages() {
		return images;
	}
}
