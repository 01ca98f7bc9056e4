/*
 * Loads and hands out the game's shared art and font resources through a single libGDX
 * AssetManager owned by one eagerly created instance. Fonts are queued and then loaded in one
 * blocking pass, after which the pose, car, level and achievement data loaders run. Atlases are
 * only queued by loadScene, advanced frame by frame through update, and read into the public
 * fields by loadSceneFinish once update returns true. Atlas paths share one folder prefix picked
 * by platform, and the background lookup reads the bg field, so it works only after
 * loadSceneFinish.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneAsyncLoader;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.stickman.loader.LevelDataLoader;
import com.jalnolia.stickman.loader.PoseLoader;

public class Asset {
	// 控制整个游戏的资源加载和使用
	public static String FONT_NAME[] = { "font/font_Gradient.fnt", "font/font_red.fnt", "font/font_gold.fnt",
			"font/font_normal.fnt", "font/font_goldorange.fnt", "font/font_gray.fnt", "font/font_outline.fnt",
			"font/font_green.fnt", "font/font_green_64.fnt", "font/font_green_50.fnt", "font/font_gold_50.fnt",
			"font/font_orange.fnt", };

	/**
	 * Built when the class is first used, so Gdx.app must already exist because the constructor
	 * asks it for the platform type.
	 */
	public static Asset instance = new Asset();
	private AssetManager manager;

	private Asset() {
		manager = new AssetManager();
		// Sized from FONT_NAME so that fonts[i] always holds the font loaded from FONT_NAME[i].
		fonts = new BitmapFont[FONT_NAME.length];
		// Field initializers run before this body, so atlasPrefix already holds "desktop/" here
		// and is replaced only on Android.
		if (Gdx.app.getType() == Application.ApplicationType.Android)
			atlasPrefix = "image/";
		
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		// Registers the async loader so the manager can load RubeScene assets resolved from
		// internal files.
		manager.setLoader(RubeScene.class, new RubeSceneAsyncLoader(resolver));
	}

	public TextureAtlas ui;
	public TextureAtlas game;
	public TextureAtlas vehicle;
	public TextureAtlas bg;
	public BitmapFont fonts[];

	private String atlasPrefix = "desktop/";
	private String atlasFileName[] = { "game.atlas", "ui.atlas", "vehicle.atlas", "bg.atlas", };

	public void loadLoadScreenRes() {
		//加载加载界面资源
		manager.load(atlasPrefix + "load.atlas", TextureAtlas.class);
	}

	public void loadBaseRes() {
		//加载基础资源（字体）
		loadFonts();

		//结束加载并加载姿势、车辆、关卡、成就等信息
		manager.finishLoading();
		// Has to follow finishLoading, because AssetManager.get throws for an asset that has not
		// finished loading.
		loadBaseResFinish();
		PoseLoader.loadPoses();
		CarDataLoader.loadData();
		LevelDataLoader.loadData();
		AchieveDataLoader.loadData();
	}

	private void loadFonts() {
		//把字体丢到加载队列
		for (int i = 0; i < fonts.length; i++)
			manager.load(FONT_NAME[i], BitmapFont.class);
	}

	public void loadBaseResFinish() {
		//获取queue中加载好的字体
		for (int i = 0; i < fonts.length; i++)
			fonts[i] = manager.get(FONT_NAME[i]);
	}

	/**
	 * Only queues the atlases; loadSceneFinish may be called only after update has returned true.
	 */
	public void loadScene() {
		//把图集丢到加载队列中
		for (int i = 0; i < atlasFileName.length; i++)
			manager.load(atlasPrefix + atlasFileName[i], TextureAtlas.class);
	}

	public void loadSceneFinish() {
		//从加载队列中获取图集
		ui = manager.get(atlasPrefix + "ui.atlas");
		game = manager.get(atlasPrefix + "game.atlas");
		vehicle = manager.get(atlasPrefix + "vehicle.atlas");
		bg = manager.get(atlasPrefix + "bg.atlas");
	}

	public AssetManager getManager() {
		return manager;
	}

	public boolean update() {
		//继续加载队列中的资源，全部加载完成时返回true
		return manager.update();
	}

	public float getProcess() {
		//获取加载进度
		return manager.getProgress();
	}

	/**
	 * Builds the region name from the current background entry plus "_" and t; for an entry "x"
	 * and t "sky" it looks up "x_sky", and findRegion returns null when no such region exists.
	 */
	public static TextureAtlas.AtlasRegion getBgRetion(String t) { return instance.bg.findRegion(Constant.BG[Config.BG_ID] + "_" + t); }
}
