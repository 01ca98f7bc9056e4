/*
 * Wraps one Texture, with or without mipmaps, filled either directly by load() or through an
 * AssetManager. Both paths set linear filtering.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

public class TextureAsset extends Asset {
	Texture tex;
	boolean useMipMap = false;
	
	public TextureAsset(String name, boolean useMipMap) {
		this.name = name;
		this.useMipMap = useMipMap;
	}
	
	public Texture getTexture() {
		return tex;
	}

	@Override
	public void loading(AssetManager manager) {
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.genMipMaps = useMipMap;
		// A copy already held by the manager is unloaded first, so the queued load uses this
		// mipmap setting.
		if(manager.isLoaded(name, Texture.class)){
			manager.unload(name);
			manager.load(name, Texture.class, parameter);
		}else{
			manager.load(name, Texture.class, parameter);
		}
	}

	@Override
	public void finished(AssetManager manager) {
		if(manager.isLoaded(name)){
			tex = manager.get(name, Texture.class);
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void dispose(AssetManager assetManager) {
		// Disposes the texture itself and does not call unload on the manager.
		if(tex != null){
			tex.dispose();
			tex = null;
		}
	}

	@Override
	public void load() {
		tex = new Texture(Gdx.files.internal(name), useMipMap);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

}
