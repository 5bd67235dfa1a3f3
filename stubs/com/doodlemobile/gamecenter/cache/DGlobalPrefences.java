// A working replacement for the SDK's local cache, which can't be had here: the server time, the
// daily login streak and the storage permission answer, kept in the activity's SharedPreferences.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public class DGlobalPrefences {
	private static final long SECONDS_PER_DAY = 24L * 3600L;
	private static final String BONUS_DAY = "bonus_day";
	private static final String BONUS_COUNT = "bonus_count";

	/** Local seconds of the last server answer. */
	public static long serverTime;

	private static SharedPreferences prefs;

	/** Called by Platform.onCreate with the activity it starts with. */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}

	public static long GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/**
	 * Records the bonus of the day of time: the same day again changes nothing, the day after the
	 * last one adds to the streak, any other day starts it anew.
	 */
	public static void SetBonusDay(long time) {
		long day = time / SECONDS_PER_DAY;
		long last = prefs.getLong(BONUS_DAY, Long.MIN_VALUE);
		if (day != last) {
			int count = day == last + 1 ? prefs.getInt(BONUS_COUNT, 0) + 1 : 1;
			prefs.edit().putLong(BONUS_DAY, day).putInt(BONUS_COUNT, count).apply();
		}
	}

	/** The streak day that the day of time is: 1 unless the last bonus was that day or the day before. */
	public static int GetBonusDayCount(long time) {
		long day = time / SECONDS_PER_DAY;
		long last = prefs.getLong(BONUS_DAY, Long.MIN_VALUE);
		int count = prefs.getInt(BONUS_COUNT, 0);
		return day == last ? count : day == last + 1 ? count + 1 : 1;
	}

	public static int GetBonusAlreadyGet() {
		return prefs.getInt(BONUS_COUNT, 0);
	}

	public static void setPermission_WRITE_EXTERNAL_STORAGE(boolean granted) {
		prefs.edit().putBoolean("permission_WRITE_EXTERNAL_STORAGE", granted).apply();
	}
}
