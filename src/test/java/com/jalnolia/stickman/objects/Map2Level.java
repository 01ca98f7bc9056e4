package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.GameDriver;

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
		GameHandle h = d.enter(1, carId, 2);
		h.setStartPosition(new Vector2(x, y));
		h.prePose();
		d.frames(2);
		h.nextPose();
		d.frames(60);
		return h;
	}
}
