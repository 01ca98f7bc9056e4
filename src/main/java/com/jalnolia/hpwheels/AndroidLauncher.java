package com.jalnolia.hpwheels;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnolia.stickman.StickManGame;

/**
 * Starts libGDX with the game. Subclasses go on once super.onCreate has returned.
 */
public class AndroidLauncher extends AndroidApplication {
	StickManGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game reads no sensors.
		config.useAccelerometer = false;
		config.useCompass = false;
		game = new StickManGame();
		initialize(game, config);
	}
}
