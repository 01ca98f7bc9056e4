/*
 * Schedules six reminder notifications for 19:00 on chosen days and cancels them again. add gets a
 * base midnight from todayZero, which also records whether the current time is before 19:00. For
 * each id from 1 to 6 it then picks a message and registers a wake-up alarm, whose broadcast
 * MyReceiver shows as a notification. cancelAll rebuilds matching pending intents in order to
 * remove those alarms.
 */
package com.jalnolia.hpwheels;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.jalnolia.utils.MyRandom;

import java.util.Calendar;
import java.util.Date;

public class NotificationUtil {
	/**
	 * Set by todayZero and read by message, so todayZero must run first.
	 */
	private static boolean before19 = false;

	/**
	 * Day offsets for ids 1 to 6; the loops never read index 0.
	 */
	static int[] days = { 0, 0, 1, 2, 3, 6, 13 };

	public static String[] text = { "Tap here to unlock new map and have fun!", "It's time to crash ！More blood，more money!",
			"How about come and try some new cars today?" };

	public static String[] text_2 = { "Play Wheel Dismount and have a good time!", "It’s been a long time.How about come back and try something new?",
			"We are always here waiting for you." };

	static long todayZero() {
		Calendar day = Calendar.getInstance();
		Date date = new Date();
		day.setTime(date);
		// From 19:00 on, the base moves to the next midnight because hour 24 rolls over; for
		// example, at 20:30 the base is tomorrow 00:00, and at 10:00 it is today 00:00.
		if (day.get(Calendar.HOUR_OF_DAY) >= 19) {
			before19 = false;
			day.set(Calendar.HOUR_OF_DAY, 24);
		} else {
			before19 = true;
			day.set(Calendar.HOUR_OF_DAY, 0);
		}
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTime().getTime();
	}

	static String message(int id) {
		int dayNum = MyDGlobalPrefences.GetBonusAlreadyGot();
		dayNum = dayNum % 7;
		boolean timeFlag = false;
		if (before19) {
			if (id > 1) {
				timeFlag = true;
			}
		} else {
			timeFlag = true;
		}
		String s;
		// The bonus text is chosen when the claimed bonus count modulo 7 is 0 or 5 and either it
		// is past 19:00 or the id is above 1. Otherwise ids 1 to 4 get a random line from text,
		// and ids 5 and 6 get one from text_2.
		if ((dayNum == 0 || dayNum == 5) && timeFlag) {
			s = "WOW！We have prepared a great bonus package for you. Come and get it now!";
		} else {
			if (id <= 4) {
				int textid = MyRandom.getInstance().nextInt(3);
				s = text[textid];
			} else {
				int textid = MyRandom.getInstance().nextInt(3);
				s = text_2[textid];
			}
		}
		return s;
	}

	public static void add(Context context) {
		long time_zero = todayZero();
		int dayOffset = 0;
		AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		for (int i = 1; i <= 6; i++) {
			// The fire time is the base plus days[i] days and 19 hours; for example, i = 6 gives
			// 13*24+19 = 331 hours, or 1,191,600,000 ms, which still fits in int arithmetic.
			long time_ms = time_zero + ((days[i] - dayOffset) * 24 + 19) * 60 * 60 * 1000
			;
			Intent intent = new Intent(context, MyReceiver.class).setAction(
					DoodleActivity.class.getName());
			// Lets the broadcast reach the app even while it is in the stopped state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.putExtra("id", i);
			// The text is fixed when the alarm is scheduled, not when it fires.
			intent.putExtra("text", message(i));
			// Request code i keeps each alarm's pending intent distinct. cancelAll finds it again
			// through the same code, action and component, because extras play no part in
			// matching.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				am.set(AlarmManager.RTC_WAKEUP, time_ms, pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(time_ms));
		}

	}

	public static void cancelAll(Context context) {
		NotificationManager mNotificationManger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManger.cancelAll();
		AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		for (int i = 1; i <= 6; i++) {
			am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
			Log.i("Notification", "cancel notify id=" + i);
		}
	}

	public static PendingIntent makePendingIntent(Context context, int id, int flag) {
		return PendingIntent.getBroadcast(
				context,
				id,
				new Intent(context, MyReceiver.class).setAction(
						DoodleActivity.class.getName()).putExtra("id", id), flag);
	}
}
