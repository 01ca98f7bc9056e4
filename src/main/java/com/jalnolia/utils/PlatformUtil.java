/*
 * Static gateway to platform-provided server time and daily bonus data, reached through a listener
 * set by setListener. Every getter returns -1 when no listener is set, and SetBonusDay then does
 * nothing.
 */
package com.jalnolia.utils;

public class PlatformUtil {
	private static PlatformUtilListener listener;
	public interface PlatformUtilListener{
		long getServerTime();
		void SetBonusDay(long serverTime);
		int GetBonusDayCount(long serverTime);
		int GetBonusAlreadyGet();
	}
	public static long getServerTime(){
		if(listener!=null)
			return listener.getServerTime();
		return -1;
	}
	public static void setListener(PlatformUtilListener listener){
		PlatformUtil.listener = listener;
	}
	public static int GetBonusDayCount(long lastDay){
		if(listener!=null)
			return listener.GetBonusDayCount(lastDay);
		return -1;
	}
	/**
	 * Stamps the bonus day with the listener's own server time rather than a value passed in.
	 */
	public static void SetBonusDay(){
		if(listener!=null)
			listener.SetBonusDay(listener.getServerTime());
	}
	public static int GetBonusAlreadyGet(){
		if(listener!=null)
			return listener.GetBonusAlreadyGet();
		return -1;
	}
}
