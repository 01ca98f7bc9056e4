/*
 * Stand-in for the Facebook SDK entry point, which is not part of this build: it does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
