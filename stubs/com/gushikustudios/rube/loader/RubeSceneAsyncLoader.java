// Replacement for the second RUBE loader library (com.gushikustudios.rube), which no registry
// serves: an AssetManager loader for RubeScene; it hands the file on to RubeSceneLoader on the
// render thread.
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.gushikustudios.rube.RubeScene;

public class RubeSceneAsyncLoader extends AsynchronousAssetLoader<RubeScene, RubeSceneAsyncLoader.RubeSceneParameters> {

	public RubeSceneAsyncLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
	}

	/** Loads into the parameter's world, or into a new world with gravity (0,-10). */
	@Override
	public RubeScene loadSync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
		World world = parameter != null && parameter.world != null ? parameter.world : new World(new Vector2(0, -10), true);
		return new RubeSceneLoader(world).loadScene(file);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RubeSceneParameters parameter) {
		return null;
	}

	public static class RubeSceneParameters extends AssetLoaderParameters<RubeScene> {
		/** The world the scene's bodies go into. */
		public World world;
	}
}
