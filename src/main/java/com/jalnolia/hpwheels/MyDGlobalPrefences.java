package com.jalnolia.hpwheels;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Server time and the daily-bonus state: how many bonuses were claimed and on which day the last
 * one was. The state is saved at once, since the activity ends with System.exit.
 */
public class MyDGlobalPrefences {
	private static final long DAY = 60 * 60 * 24;
	/** Local time in seconds as the server gave it; negative while unknown. */
	public static long serverTime = -1;
	private static SharedPreferences prefs;
	private static int count;
	private static long lastDay;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("daily_bonus", Context.MODE_PRIVATE);
		count = prefs.getInt("count", 0);
		lastDay = prefs.getLong("lastDay", -1);
	}

	/** Index of the last claimed slot, counting on over the weeks; -1 when none. */
	public static int GetBonusAlreadyGot() {
		return count - 1;
	}

	/** The number of bonuses claimed when one can be claimed today, else -1. */
	public static int GetBonusCount(long serverTime) {
		if (serverTime < 0 || serverTime / DAY <= lastDay) {
			return -1;
		}
		return count;
	}

	/** Records a claim on the day of serverTime. */
	public static void SetBonusCount(long serverTime) {
		count++;
		lastDay = serverTime / DAY;
		prefs.edit().putInt("count", count).putLong("lastDay", lastDay).commit();
	}
}
