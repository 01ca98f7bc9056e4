/*
 * Turns a scheduled alarm broadcast into a notification that opens DoodleActivity when tapped and
 * dismisses itself on tap.
 */
package com.jalnolia.hpwheels;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.facebook.R;

public class MyReceiver extends BroadcastReceiver {
	public static final int H_2 = 1;
	public static final int H_23 = 2;
	public static final int H_71 = 3;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setAutoCancel(true);
		Intent notificationIntent =  new Intent(context, DoodleActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// A missing id defaults to 0, and an id that repeats replaces the notification already
		// shown under it.
		int id = intent.getIntExtra("id", 0);
		String title = "Wheel Dismount";
		// The body text comes from the broadcast extra, while the title is fixed.
		String text = intent.getStringExtra("text");
		mBuilder.setSmallIcon(R.drawable.abc_btn_colored_material).setContentIntent(contentIntent).setContentTitle(title)
				.setContentText(text);
		mNotificationManger.notify(id, mBuilder.build());
		Log.i("Notification", "onReceive");
	}
}
