package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.stickman.screen.GameScreenAnni;

/**
 * Test helper: level 2 (Config.levelId 1 loads data/map/Map2.json, one of each prop and two
 * enemies) started as GarageScreen.jump() does, with the hint tutorials already finished in
 * Setting. The vehicle and rider are then reloaded at (x, y) through the pose buttons' path
 * (GameHandle.setStartPosition, as Scene does for "start", then prePose and nextPose).
 */
public class Map2Level {
	public static GameHandle start(GameDriver d, int carId, float x, float y) {
		Setting.finishTutorial(3);
		Setting.finishTutorial(10);
		Config.levelId = 1;
		VehicleConfig.CARID = carId;
		d.game.setScreen(new GameScreenAnni(d.game));
		d.frames(2);
		GameHandle h = null;
		for (Actor a : d.find("game_bg").getParent().getChildren())
			if (a instanceof GameHandle)
				h = (GameHandle) a;
		h.setStartPosition(new Vector2(x, y));
		h.prePose();
		d.frames(2);
		h.nextPose();
		d.frames(60);
		return h;
	}
}
