/*
 * Stand-in for the Flurry analytics agent, which is not part of this build. It logs the events
 * and keeps the last one.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static String lastEvent;
	public static Map<String, String> lastParams;

	public static void logEvent(String event, Map<String, String> params) {
		lastEvent = event;
		lastParams = params;
		Log.i("FlurryAgent", event + " " + params);
	}

	public static void onStartSession(Context context, String key) {
		Log.i("FlurryAgent", "start session");
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "end session");
	}
}
