/*
 * Abstract base for a resource named by its file path. The static register methods only build the
 * matching subclass. Each subclass is filled either by load(), which reads the file directly, or
 * through an AssetManager: loading() queues it, finished() takes the result once the manager is
 * done, and dispose() releases it.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {
	String name;
	
	public String getName() {
		return name;
	}
	
	public static TextureAtlasAsset registerTextureAtlasAsset(String name){
		return new TextureAtlasAsset(name);
	}
	
	public static BitmapFontAsset registerBitmapFontAsset(String name){
		return new BitmapFontAsset(name);
	}
	
	public static LabelStyleAsset registerLabelStyleAsset(String name){
		return new LabelStyleAsset(name);
	}
	
	public static SoundAsset registerSoundAsset(String name){
		return new SoundAsset(name);
	}

	public static MusicAsset registerMusicAsset(String name){
		return new MusicAsset(name);
	}
	
	public abstract void loading(AssetManager assetManager);
	public abstract void finished(AssetManager assetManager);	
	public abstract void dispose(AssetManager assetManager);
	public abstract void load();
}
