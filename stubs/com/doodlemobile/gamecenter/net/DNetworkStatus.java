/*
 * Stand-in for the Doodle Mobile game-center SDK's network check, which no registry serves. It
 * asks the ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DNetworkStatus {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
