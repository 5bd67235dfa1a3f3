/*
 * Robolectric tests of the daily login streak, the bonus count sent at the next start, and the
 * reminder alarm and its notification. DGlobalPrefences keeps the streak in SharedPreferences, so
 * a second activity sees what the first saved. Platform answers server-time requests with the
 * machine clock, posted to the main looper. The test also reaches the registered listener directly
 * to feed it chosen times. Alarms are inspected through ShadowAlarmManager.
 */
package com.galvoza.survivalandcreative.mastercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private String lastMessage() {
		List<String> sent = Unity.messages();
		// This throws if nothing was sent since the last reset.
		return sent.get(sent.size() - 1);
	}

	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return alarmManager().getScheduledAlarms();
	}

	@Test
	public void serverAnswerSendsTheStreakDay() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// On empty preferences the first answer, delivered by the idle, makes today streak day 1.
		assertEquals("Platform.SetLoginDays(1)", lastMessage());
		// The listener field is private static, so reflection fetches the one the activity
		// registered.
		Field field = Platform.class.getDeclaredField("getServerTimeListener");
		field.setAccessible(true);
		Resources.GetServerTimeListener answer = (Resources.GetServerTimeListener) field.get(null);
		long today = System.currentTimeMillis() / 1000;
		activity.onBonusGain();
		// The bonus is gained today and the answer is one day later, so the streak becomes 2.
		answer.onServerTimeRecived(today + 86400);
		assertEquals("Platform.SetLoginDays(2)", lastMessage());
		activity.onBonusGain();
		// The answer is three days after today, which leaves a gap of more than one day, so the
		// streak restarts at 1.
		answer.onServerTimeRecived(today + 3 * 86400);
		assertEquals("Platform.SetLoginDays(1)", lastMessage());
		long before = DGlobalPrefences.serverTime;
		ShadowLog.reset();
		// A negative time is ignored: no message is sent and serverTime is unchanged.
		answer.onServerTimeRecived(-1);
		assertTrue(Unity.messages().isEmpty());
		assertEquals(before, DGlobalPrefences.serverTime);
	}

	@Test
	public void bonusGainedIsSentAtTheNextStart() {
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBonusGain();
		// A second activity reads the bonus count saved by the first and sends it as already-login
		// days.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Unity.messages().contains("Platform.SetAlreadyLoginDays(1)"));
	}

	@Test
	public void wonGameSetsTheReminderAtNextLocalNoon() {
		shadowOf(Looper.getMainLooper()).idle();
		activity.onGameFinished(false);
		// A lost game schedules no reminder.
		assertTrue(alarms().isEmpty());
		// as if the server had answered an hour ago
		activity.nextDaySec += 3600;
		activity.lastGetServerTime -= 3600 * 1000;
		activity.onGameFinished(true);
		activity.onGameFinished(true);
		// The second win replaces the first alarm, because both use the same PendingIntent.
		assertEquals(1, alarms().size());
		// Converts the UTC trigger time to local seconds. The remainder mod 86400 is then the
		// local time of day, which must be noon within 2 s.
		long local = alarms().get(0).triggerAtTime / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond();
		assertTrue(Math.abs(local % 86400 - 12 * 3600) <= 2);
		assertTrue(alarms().get(0).triggerAtTime - System.currentTimeMillis() <= 37 * 3600 * 1000L);
	}

	@Test
	public void resumeCancelsTheReminder() {
		MyReceiver.add(activity, 60);
		// Resuming cancels the alarm added just before.
		controller.pause().resume();
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void alarmPostsNotificationThatOpensTheGame() {
		MyReceiver.add(activity, 60);
		alarmManager().fireAlarm(alarms().get(0));
		// fireAlarm sends the broadcast, and the idle delivers it to MyReceiver.onReceive.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
