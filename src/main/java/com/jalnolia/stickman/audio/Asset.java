package com.jalnolia.stickman.audio;

import com.badlogic.gdx.assets.AssetManager;

/**
 * A named resource that can be loaded in two ways: directly through load(), or through an
 * AssetManager, where loading() queues the file and finished() fetches it once the manager has
 * loaded it.
 */
public abstract class Asset {
	String name;
	
	public String getName() {
		return name;
	}
	
	/**
	 * The register methods only build the wrapper. Nothing is stored or loaded until load() or
	 * loading() is called.
	 */
	public static TextureAtlasAsset registerTextureAtlasAsset(String name){
		TextureAtlasAsset taa = new TextureAtlasAsset(name);
		return taa;
	}
	
	public static BitmapFontAsset registerBitmapFontAsset(String name){
		BitmapFontAsset bfa = new BitmapFontAsset(name);
		return bfa;
	}
	
	public static LabelStyleAsset registerLabelStyleAsset(String name){
		LabelStyleAsset lsa = new LabelStyleAsset(name);
		return lsa;
	}
	
	public static SoundAsset registerSoundAsset(String name){
		 SoundAsset sa = new SoundAsset(name);
		 return sa;
	}

	public static MusicAsset registerMusicAsset(String name){
		MusicAsset ma = new MusicAsset(name);
		return ma;
	}
	
	public abstract void loading(AssetManager assetManager);
	public abstract void finished(AssetManager assetManager);	
	public abstract void dispose(AssetManager assetManager);
	public abstract void load();
}
