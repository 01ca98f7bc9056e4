/*
 * Wraps one TextureAtlas, filled directly by load(), which keeps an atlas already held, or through
 * an AssetManager.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TextureAtlasAsset extends Asset {
	TextureAtlas tAtlas;

	public TextureAtlasAsset(String name) {
		this.name = name;
	}

	public TextureAtlas getTextureAtlas() {
		return tAtlas;
	}

	@Override
	public void load() {
		if(tAtlas == null){
			tAtlas = new TextureAtlas(Gdx.files.internal(name));
		}
	}

	@Override
	public void loading(AssetManager assetManager) {
		if (!assetManager.isLoaded(name, TextureAtlas.class)) {
			assetManager.load(name, TextureAtlas.class);
		}
	}

	@Override
	public void finished(AssetManager assetManager) {
		if (assetManager.isLoaded(name)) {
			tAtlas = assetManager.get(name, TextureAtlas.class);
		}
	}

	@Override
	public void dispose(AssetManager assetManager) {
		if (tAtlas != null) {
			assetManager.unload(name);
			tAtlas = null;
		}
	}

	/**
	 * Unloads from the manager but keeps the field set.
	 */
	public void release(AssetManager assetManager){
		assetManager.unload(name);
	}

	/**
	 * Disposes the atlas directly and clears it; an atlas must be loaded before this call.
	 */
	public void release(){
		tAtlas.dispose();
		tAtlas = null;
	}
}
