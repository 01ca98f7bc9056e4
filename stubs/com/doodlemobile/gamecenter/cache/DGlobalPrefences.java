/*
 * Stand-in for the Doodle Mobile game-center SDK's cache preferences, which no registry serves:
 * only the zone offset the caller needs.
 */
package com.doodlemobile.gamecenter.cache;

import java.util.TimeZone;

public class DGlobalPrefences {
	/** Offset of this machine's time zone from UTC now, in seconds. */
	public static long GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}
}
