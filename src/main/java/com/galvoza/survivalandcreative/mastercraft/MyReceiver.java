/*
 * Schedules one wake-up alarm whose broadcast comes back to this receiver, which then posts a
 * notification that opens MainActivity. add and cancelAll both build the alarm's PendingIntent
 * through alarmIntent, so cancelAll matches what add set. The notification always uses the same
 * id, so a new reminder replaces the old one and cancelAll can take it down.
 */
package com.galvoza.survivalandcreative.mastercraft;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The daily reminder: one alarm, and the notification it posts when it goes off.
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Shared by notify and cancel. A second reminder overwrites the first instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "daily_bonus";

	/**
	 * Sets the one reminder alarm, seconds from now. A later call replaces it.
	 */
	public static void add(Context context, long seconds) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// seconds is a long, so seconds * 1000 cannot overflow int. For example, add(ctx, 60)
		// fires 60 000 ms after the current wall-clock time.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000,
				alarmIntent(context));
	}

	/**
	 * Cancels the alarm and takes down a reminder already posted.
	 */
	public static void cancelAll(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context));
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}

	private static PendingIntent alarmIntent(Context context) {
		// Every call uses the same component and request code 0, so each returns an equal
		// PendingIntent. That equality lets set replace an earlier alarm and lets cancel find it.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26. Creating a channel whose id already exists
		// does not make a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification when it is tapped. The fixed id replaces any
		// reminder still showing.
		nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.daily_bonus_reminder))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}
