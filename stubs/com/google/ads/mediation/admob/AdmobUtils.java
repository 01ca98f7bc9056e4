/*
 * Stand-in for an AdMob mediation helper, which is not part of this build. It decodes nothing and
 * returns what it is given.
 */
package com.google.ads.mediation.admob;

public class AdmobUtils {
	public static String ID(String id) {
		return id;
	}
}
