/*
 * Menu background demo: it is silent, forces vehicle id 5, background 0 and a 0.5 camera Y offset,
 * loads map_menu.json, ignores damage, and ends when the camera nears the end position.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.math.Vector2;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.objects.Scene;
import com.jalnolia.stickman.screen.MenuScreen;

public class GameHandleMenu extends GameHandle {

	public GameHandleMenu(StickManGame game) {
		super(game);
		playSound = false;
	}

	@Override
	public void loadGame() {
		// These statics must be set before super.loadGame, because loadVehicle reads CARID.
		Constant.CAMERAOFFSETY = 0.5f;
		VehicleConfig.CARID = 5;
		Config.BG_ID = 0;
		super.loadGame();
		vehicle.setBreakRaio(3.5f);
		vehicle.getRelo().setBreakRaio(8);
		relo.setUpdateCamera(true);
	}

	@Override
	protected void loadScene() {
		scene = new Scene(this);
		WorldData sceneData = JsonLoader.load("data/map/map_menu.json");
		scene.loadData(sceneData);
		scene.load(new Vector2(0, 0), 0);
	}

	@Override
	public void addDamage(int damage) {
	}

	/**
	 * Skips saveme, scoring and failure counting, and tells the MenuScreen only once.
	 */
	@Override
	public void end(EndState state) {
		if (this.state != GameState.end) {
			this.state = GameState.end;
			((MenuScreen) game.getScreen()).end();
		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		// Ends when the camera is within 1.5 world units of the end position.
		if (state != GameState.end
				&& getCamera().position.x > endPosition.x - 1.5f) {
			end(EndState.oilOff);
		}
	}
}
