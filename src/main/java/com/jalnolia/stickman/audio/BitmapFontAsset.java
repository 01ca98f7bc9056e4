package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BitmapFontAsset extends Asset {
	BitmapFont font;
	
	public BitmapFontAsset(String name){
		this.name = name;
	}
	
	public BitmapFont getFont(){
		return font;
	}
	
	@Override
	public String getName() {
		// Drops the first five characters of the path, so "font/a.fnt" becomes "a.fnt". A name
		// shorter than five characters throws.
		return name.substring(5, name.length());
	}
	
	@Override
	public void load() {
		font = new BitmapFont(Gdx.files.internal(name), false);
	}
	
	@Override
	public void loading(AssetManager assetManager) {
		if(!assetManager.isLoaded(name, BitmapFont.class)){
			assetManager.load(name, BitmapFont.class);
		}
	}

	@Override
	public void finished(AssetManager assetManager) {
		if(assetManager.isLoaded(name)){
			font = assetManager.get(name, BitmapFont.class);
		}
	}
	
	@Override
	public void dispose(AssetManager assetManager) {
		// A font taken from the manager goes back to it through unload(), so loading() queues it
		// again; one made by load() is disposed directly.
		if(font != null){
			if(assetManager.isLoaded(name, BitmapFont.class)){
				assetManager.unload(name);
			}else{
				font.dispose();
			}
			font = null;
		}
	}

}
