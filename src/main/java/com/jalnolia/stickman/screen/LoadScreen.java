/*
 * Shows a loading screen while assets load in the background. The constructor picks the platform's
 * image folder, builds a background and three dots from the already loaded load atlas, and starts
 * loading the base resources and the scene. render polls the asset manager each frame. Once
 * everything is loaded and at least 5 seconds have passed, it finishes the scene setup, switches
 * to the menu and unloads the load atlas.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.BaseActor;

public class LoadScreen extends BaseScreen {
	BaseActor bg;
	BaseActor[] point = new BaseActor[3];

	public float stateTime = 0;
	boolean loaded = false;
	String prefix = "desktop/";

	public LoadScreen(StickManGame game) {
		super(game);

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Android reads images from image/, and other platforms from desktop/.
			prefix = "image/";
		}
		atlas = (TextureAtlas) Asset.instance.getManager().get(prefix+"load.atlas");
		bg = new BaseActor(atlas.findRegion("load_bg"), 400, 240);
		stage = new Stage(new StretchViewport(Config.WIDTH, Config.HEIGHT), game.getBatch());
		stage.addActor(bg);
		for (int i = 0; i < point.length; i++) {
			point[i] = new BaseActor(atlas.findRegion("load_point"), 570 + i * 36, 70);
			stage.addActor(point[i]);
			point[i].setVisible(false);
		}

		// The dots appear one by one every 0.3 s and are all hidden on the fourth step, a 1.2 s
		// cycle that repeats.
		bg.addAction(Actions.forever(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				point[0].setVisible(true);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				point[1].setVisible(true);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				point[2].setVisible(true);
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				point[0].setVisible(false);
				point[1].setVisible(false);
				point[2].setVisible(false);
			}
		}))));

		Asset.instance.loadBaseRes();
		Asset.instance.loadScene();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stateTime += delta;
		if (!loaded) {
			if (Asset.instance.update()) {
				// Keeps the screen up for at least 5 seconds even when loading finishes sooner;
				// later frames check again.
				if(stateTime<5f)
					return;
				// Set before switching so the switch happens only once.
				loaded = true;
				Asset.instance.loadSceneFinish();
				game.setScreen(new MenuScreen(game));
				Asset.instance.getManager().unload(prefix+"load.atlas");
			}
		}
	}
}
