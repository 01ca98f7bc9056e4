package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * A sound effect. play() and loop() use the volume last given to setVolume(), and do nothing until
 * the sound is loaded. stop() stops every instance of it.
 */
public class SoundAsset extends Asset {
	Sound sound;
	float volume = 1f;

	public SoundAsset(String name) {
		this.name = name;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		if (sound != null) {
			sound.play(volume);
		}
	}

	public void loop() {
		if (sound != null) {
			sound.loop(volume);
		}
	}

	public void stop() {
		if (sound != null) {
			sound.stop();
		}
	}

	@Override
	public void load() {
		sound = Gdx.audio.newSound(Gdx.files.internal(name));
	}

	@Override
	public void loading(AssetManager assetManager) {
		if (!assetManager.isLoaded(name, Sound.class)) {
			assetManager.load(name, Sound.class);
		}
	}

	@Override
	public void finished(AssetManager assetManager) {
		if (assetManager.isLoaded(name)) {
			sound = assetManager.get(name, Sound.class);
		}
	}

	@Override
	public void dispose(AssetManager assetManager) {
		// Disposes the sound directly, not through the manager.
		if (sound != null) {
			sound.dispose();
			sound = null;
		}
	}
}
