package com.jalnolia.stickman.desktop;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnolia.stickman.PeopleFallTest;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.test.Test;
import com.jalnolia.stickman.test.TransformTest;

/**
 * Desktop start: an 800x480 window running StickManGame, with src/main/assets as the working
 * directory. The one optional argument Test, TransformTest or PeopleFallTest starts that Game
 * instead.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("StickMan");
		config.setWindowedMode(Config.WIDTH, Config.HEIGHT);
		new Lwjgl3Application(createGame(args.length > 0 ? args[0] : ""), config);
	}

	static Game createGame(String name) {
		if (name.equals("Test"))
			return new Test();
		if (name.equals("TransformTest"))
			return new TransformTest();
		if (name.equals("PeopleFallTest"))
			return new PeopleFallTest();
		return new StickManGame();
	}
}
