package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The style object is created once and kept for the life of this asset. Only its font is swapped,
 * so labels holding the style see the new font.
 */
public class LabelStyleAsset extends Asset {
	Label.LabelStyle style;
	
	public LabelStyleAsset(String name){
		this.name = name;
		style = new Label.LabelStyle();
	}
	
	public Label.LabelStyle getStyle(){
		return style;
	}
	
	@Override
	public void load() {
		style.font = new BitmapFont(Gdx.files.internal(name), false);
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
			style.font = assetManager.get(name, BitmapFont.class);
		}
	}
	
	@Override
	public void dispose(AssetManager assetManager) {
		// After this the style still exists but has no font until load() or finished() runs again.
		// A font taken from the manager goes back to it through unload().
		if(style.font != null){
			if(assetManager.isLoaded(name, BitmapFont.class)){
				assetManager.unload(name);
			}else{
				style.font.dispose();
			}
			style.font = null;
		}
	}

}
