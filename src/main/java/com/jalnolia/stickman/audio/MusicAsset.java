package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * A streamed music track. load() opens it only when it is not open yet, so it can be called before
 * every play. Every method does nothing while music is null (never loaded, or disposed).
 */
public class MusicAsset extends Asset {
	Music music;

	public MusicAsset(String name) {
		this.name = name;
	}

	public void playMusicLoop() {
		if (music != null) {
			music.setLooping(true);
			music.play();
		}
	}

	public void pauseMusic() {
		if (music != null) {
			music.pause();
		}
	}

	public void resumeMusic() {
		if (music != null) {
			music.play();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	@Override
	public void load() {
		if (music == null) {
			music = Gdx.audio.newMusic(Gdx.files.internal(name));
		}
	}

	@Override
	public void loading(AssetManager assetManager) {
		if (!assetManager.isLoaded(name, Music.class)) {
			assetManager.load(name, Music.class);
		}
	}

	@Override
	public void finished(AssetManager assetManager) {
		if (assetManager.isLoaded(name)) {
			music = assetManager.get(name, Music.class);
		}
	}

	/**
	 * A track taken from the manager goes back to it through unload(); one opened by load() is
	 * disposed directly.
	 */
	@Override
	public void dispose(AssetManager assetManager) {
		if (music != null) {
			if (assetManager.isLoaded(name, Music.class)) {
				assetManager.unload(name);
			} else {
				music.dispose();
			}
			music = null;
		}
	}
}
