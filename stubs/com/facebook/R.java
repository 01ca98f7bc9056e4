/*
 * Stand-in for the Facebook SDK's resource ids, which are not part of this build. The one drawable
 * the code uses (the notification's small icon) names a drawable every device has.
 */
package com.facebook;

public final class R {
	public static final class drawable {
		public static final int abc_btn_colored_material = android.R.drawable.star_on;
	}
}
