/*
 * Stand-in for the Doodle Mobile game-center SDK's Platform (ads, rate, more games, server time),
 * which no registry serves. No ad is ever ready or showing and the close listener never fires;
 * the handler only logs the messages it takes; the server-time service answers with this
 * machine's clock.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	public static final String TAG = "Platform";
	private static Resources.GetServerTimeListener serverTimeListener;
	private static Handler handler;

	public static void setFaceBookADID(String id) {
	}

	public static void setFull_Admob_ID(String id) {
	}

	/**
	 * The two switches of the real SDK are ignored. The server time is answered on the main
	 * Looper, after the caller has had the chance to set its listener.
	 */
	public static void onCreate(Activity activity, boolean first, boolean second) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (serverTimeListener != null) {
					serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	/** Nothing is ever bought through the platform, so nothing is consumed. */
	public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener listener) {
	}

	/** No ad is ever shown, so it never closes. */
	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	public static boolean isFullScreenSmallIsReady() {
		return false;
	}

	/** Callers send from the GL thread, which has no Looper, so the handler is on the main one. */
	public static Handler getHandler(Activity activity) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "message " + msg.what + (msg.obj != null ? " " + msg.obj : ""));
				}
			};
		}
		return handler;
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}
}
