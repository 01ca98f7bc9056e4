/*
 * Loads the real game assets the way the game does and checks that the regions, data rows and
 * sound keys the code asks for are there. The first test queues the load screen, base and scene
 * assets on the shared Asset instance and blocks until they load. It then checks atlases, fonts,
 * level, car and task data, and finally waits for the audio to finish preparing. The second test
 * checks that the font assets, after a dispose on their own AssetManager, load new font objects.
 */
package com.jalnolia.stickman.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnolia.stickman.TestGL;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.audio.BitmapFontAsset;
import com.jalnolia.stickman.audio.LabelStyleAsset;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.stickman.loader.LevelDataLoader;
import com.jalnolia.stickman.loader.TaskLoader;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The assets load as the game loads them (load screen, fonts and data loaders, the four scene
 * atlases, tasks, audio), and hold the regions, rows and keys the code looks up.
 */
public class AssetDataTest {
	/**
	 * Region names looked up in asset.ui.
	 */
	static final String[] UI = { "white", "hand_tutorial", "fanyel", "fanyed", "ARM", "HEAD", "LEG", "WAIST", "DL", "DH",
			"btn_on", "btn_off", "daliy_bg0", "daliy_bg1", "num1", "num4", "relo3", "G6", "fuel", "turn", "settle_title3" };
	/**
	 * Suffixes joined to each of the four scene prefixes, for example "forest" + "_" + "ground"
	 * gives "forest_ground", so 4 × 7 = 28 lookups.
	 */
	static final String[] BG = { "game_bg", "ground", "ground_tu1", "ground_tu5", "mountain_front", "mountain_back", "tree1" };
	/**
	 * Keys mapped through AudioProcess.sound to an entry of soundAssets.
	 */
	static final String[] SOUNDS = { "Btn01", "Btn02", "Tag01", "Count", "Getcoin", "Blood01", "Blood02", "Bonebreak",
			"Scream01", "Scream06", "Magnetic_Coil_01", "Magnetic_Coil_02", "TNT", "Accelerate", "Bow", "Saw", "Burst" };

	@Test
	public void assetsLoadWithEveryEntryTheCodeLooksUp() throws Exception {
		// Must come first, so that GL, files and app exist before any asset is created.
		TestGL.install();
		// install sets no Gdx.audio, so this proxy answers null to every audio call.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						return null;
					}
				});
		// A shared singleton, so what it loads stays loaded for later tests in the same JVM.
		Asset asset = Asset.instance;
		asset.loadLoadScreenRes();
		asset.loadBaseRes();
		asset.loadScene();
		// Blocks until every queued asset is loaded, so the checks that follow read finished
		// assets.
		asset.getManager().finishLoading();
		asset.loadSceneFinish();
		TextureAtlas load = asset.getManager().get("desktop/load.atlas");
		assertNotNull(load.findRegion("load_bg"));
		assertNotNull(load.findRegion("load_point"));
		// Expects one loaded font for each FONT_NAME entry.
		for (int i = 0; i < Asset.FONT_NAME.length; i++)
			assertNotNull(asset.fonts[i]);
		for (String name : UI)
			assertNotNull(name, asset.ui.findRegion(name));
		for (String b : new String[] { "forest", "gobi", "snowfield", "wasteland" })
			for (String t : BG)
				assertNotNull(b + "_" + t, asset.bg.findRegion(b + "_" + t));
		assertTrue(asset.bg.findRegion("forest_ground").getRegionWidth() >= 512);
		assertNotNull(asset.bg.findRegion("yun4"));
		// Checks frames boom0 through boom18 inclusive, 19 in all.
		for (int i = 0; i <= 18; i++)
			assertNotNull(asset.game.findRegion("boom" + i));

		// Checks levels 1 to 40 inclusive, each with a positive distance score and save coin.
		for (int level = 1; level <= 40; level++) {
			assertTrue(LevelDataLoader.levelscore.get(level).distanceScore > 0);
			assertTrue(LevelDataLoader.levelscore.get(level).saveCoin > 0);
		}
		// Expects 11 cars, each with upgrade levels 1 to 5, and the first level of car 0 costing
		// 0.
		assertEquals(11, CarDataLoader.carDatas.size);
		for (int car = 0; car < 11; car++)
			for (int level = 1; level <= 5; level++)
				assertTrue(CarDataLoader.carDatas.get(car).get(level).speedUp > 0);
		assertEquals(0, CarDataLoader.carDatas.get(0).get(1).cost[0]);
		// Task data is loaded by its own call before its rows are read; each level must have one
		// to three tasks.
		TaskLoader.loadData();
		for (int level = 1; level <= 40; level++) {
			int tasks = TaskLoader.levelTasks.get(level).size;
			assertTrue(tasks >= 1 && tasks <= 3);
		}

		// Preparation finishes later, so the test polls up to 200 times at 10 ms, about 2 s,
		// before asserting.
		AudioProcess.perpare();
		for (int i = 0; i < 200 && !AudioProcess.isPrepared(); i++)
			Thread.sleep(10);
		assertTrue(AudioProcess.isPrepared());
		assertNotNull(AudioProcess.musicAssets.get(AudioProcess.musics.get("menu")));
		for (String key : SOUNDS)
			assertNotNull(key, AudioProcess.soundAssets.get(AudioProcess.sound.get(key)));
		// Every vehicle name also needs its own sound key.
		for (String key : Constant.VEHICLE_NAME)
			assertNotNull(key, AudioProcess.soundAssets.get(AudioProcess.sound.get(key)));
	}

	/** Fonts disposed after loading through the manager load again, as new fonts, for the next screen. */
	@Test
	public void fontAssetsLoadAgainAfterDispose() {
		TestGL.install();
		// A fresh manager, separate from Asset's own, so this test controls the full load and
		// dispose cycle.
		AssetManager manager = new AssetManager();
		BitmapFontAsset font = new BitmapFontAsset(Asset.FONT_NAME[0]);
		LabelStyleAsset style = new LabelStyleAsset(Asset.FONT_NAME[1]);
		font.loading(manager);
		style.loading(manager);
		manager.finishLoading();
		font.finished(manager);
		style.finished(manager);
		// Keeps the first fonts so that, after the reload, the test can prove new objects were
		// made.
		BitmapFont disposedFont = font.getFont();
		BitmapFont disposedStyleFont = style.getStyle().font;
		font.dispose(manager);
		style.dispose(manager);

		font.loading(manager);
		style.loading(manager);
		manager.finishLoading();
		font.finished(manager);
		style.finished(manager);
		assertNotNull(font.getFont());
		assertNotSame(disposedFont, font.getFont());
		assertNotNull(style.getStyle().font);
		assertNotSame(disposedStyleFont, style.getStyle().font);
	}
}
