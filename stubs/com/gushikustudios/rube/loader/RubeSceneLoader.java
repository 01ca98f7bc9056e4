// Replacement for the second RUBE loader library (com.gushikustudios.rube), which no registry
// serves: loads a RUBE JSON file into a World through the com.fphoenix.rube loader and returns
// its images bound to the created bodies.
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.ImageData;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeSceneLoader {
	private final World world;

	public RubeSceneLoader(World world) {
		this.world = world;
	}

	/** Creates the file's bodies and joints in the world at the file's own coordinates. */
	public RubeScene loadScene(FileHandle file) {
		WorldData data = JsonLoader.load(file);
		Box2dLoader loader = new Box2dLoader();
		loader.load(world, data, new Vector2());
		Array<RubeImage> images = null;
		for (ImageData d : data.getImageList()) {
			RubeImage image = new RubeImage();
			image.width = d.getWidth();
			image.height = d.getHeight();
			image.angleInRads = d.getAngle();
			image.file = d.getFilename();
			image.flip = d.isFlip();
			image.body = d.getBodyIndex() < 0 ? null : loader.getBodies().get(d.getBodyIndex());
			image.color = d.getColor();
			image.center = d.getCenter();
			if (images == null)
				images = new Array<RubeImage>();
			images.add(image);
		}
		return new RubeScene(images);
	}
}
