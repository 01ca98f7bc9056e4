package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;

public class ADUtil {

	private static long time;
	private static int breakTimes;
	private static long levelStartTime;
	private static long levelEndTime;

	public static void levelBegion() {
		levelStartTime = System.currentTimeMillis();
	}

	public static void levelEnd() {
		levelEndTime = System.currentTimeMillis();
		// Adds the milliseconds since the last levelBegion call. Both counters keep growing until
		// showFullScreenAd resets them.
		time += (levelEndTime - levelStartTime);
		breakTimes++;
	}

	/**
	 * Returns true after two finished levels or at least one minute of play time,
	 * resetting both counters when it does.
	 */
	public static boolean showFullScreenAd() {

		if (breakTimes >= 2) {
			reset();
			Gdx.app.log("FullScreen", "Break Times >=2");
			return true;
		} else {
			if (time >= 60000) {
				Gdx.app.log("FullScreen", "Gaming time > 1m");
				reset();
				return true;
			}
			return false;
		}

	}

	/**
	 * Clears both counters, so the next ad needs two more levels or another minute.
	 */
	private static void reset() {
		time = 0;
		breakTimes = 0;
	}

}
