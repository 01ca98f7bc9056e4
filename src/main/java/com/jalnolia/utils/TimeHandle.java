/*
 * Counts down a limited-sale timer shown as HH:MM:SS. The single instance reads the remaining
 * seconds once at creation and splits them into hours, minutes and seconds. Each update call
 * removes one second and rebuilds the text.
 */
package com.jalnolia.utils;

import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.MenuScreen;

public class TimeHandle {
	private static TimeHandle instance;
	private TimeHandle(){
		
	}
	public static TimeHandle getInstance(){
		if(instance==null){
			instance= new TimeHandle();
		}
		return instance;
	}
	
	private boolean done=false;
	
	/**
	 * Remaining seconds; e.g. 3725 splits into hour 1, minute 2, second 5.
	 */
	long total=Setting.checkLimitSale();
	int hour=(int)(total/3600);
	int minute=(int)((total-hour*60*60)/60);
	int second=(int)(total-hour*60*60-minute*60);
	
	StringBuilder str=new StringBuilder();
	
	public String getInitTimeStr(){
		build();
		return str.toString();
	}
	public int getHour() {
		
		return hour;
	}
	
	/**
	 * Borrows from minute and hour when second drops below zero; done becomes true only on a call
	 * made after total reaches zero.
	 */
	public void update(MenuScreen menuscreen){
		if(total>0){
			total--;
			second--;
			if(second==-1){
				second=59;
				minute--;
				if(minute==-1){
					minute=59;
					hour--;
				}
			}
		build();
		}else{
			done=true;
		}
	}
	
	public boolean isDone(){
		return done;
	}
	
	/**
	 * Returns the last built text, which stays empty until getInitTimeStr or update has built it.
	 */
	public String getLeftTime(){
		if(total<=0){
			return "00:00:00";
		}
		return str.toString();
	}
	
	private void build(){
		str.delete(0, str.length());
		if(hour<10){
			str.append('0');
		}
		str.append(hour);
		str.append(':');
		if(minute<10){
			str.append(0);
		}
		str.append(minute);
		str.append(':');
		if(second<10){
			str.append(0);
		}
		str.append(second);
	}
	
}
