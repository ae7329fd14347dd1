/*
 * Builds the current time and date as display strings, honouring a 24-hour choice and a date
 * pattern stored in preferences. getCurrentTime passes the current instant to formatTime, which
 * asks is24HourFormat whether to print the 0 to 23 hour or the 12-hour clock.
 */
package com.nordato.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.app.uento.R;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * Produces HH:MM with zero padding and no AM/PM marker. In 24-hour mode 7:05 gives "07:05". In
	 * 12-hour mode an hour field of 0 prints as "12", so 00:30 gives "12:30" and 15:04 gives
	 * "03:04".
	 */
	private static String formatTime(Context context, Calendar calendar) {
		StringBuilder timeSB = new StringBuilder(5);
		if (is24HourFormat(context)) {
			if(calendar.get(Calendar.HOUR_OF_DAY) < 10)
				timeSB.append("0");
			timeSB.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
		}
		else {
			if (calendar.get(Calendar.HOUR) == 0)
				timeSB.append("12");
			else {
				if (calendar.get(Calendar.HOUR) < 10)
					timeSB.append("0");
				timeSB.append(String.valueOf(calendar.get(Calendar.HOUR)));
			}
		}
		timeSB.append(":");
		if (calendar.get(Calendar.MINUTE) < 10)
			timeSB.append("0");
		timeSB.append(String.valueOf(calendar.get(Calendar.MINUTE)));
		return timeSB.toString();
	}

	/**
	 * A stored key_Is24Hour value wins; only when it was never saved does the system's 24-hour
	 * setting decide. The default passed to getBoolean is never used, because the key is checked
	 * first.
	 */
	private static boolean is24HourFormat(Context context) {
		SharedPreferences preference = context.getSharedPreferences((String) null,
				Context.MODE_PRIVATE);
		if(preference.contains(context.getString(R.string.key_Is24Hour)))
			return preference.getBoolean(
				context.getString(R.string.key_Is24Hour), true);
		else
			return DateFormat.is24HourFormat(context);
	}


	/**
	 * Reads the pattern from the same preferences as is24HourFormat. Without a saved pattern, the
	 * default gives the full weekday name, the short month and a two-digit day.
	 */
	public static String getFormattedDate(Context context) {
		SharedPreferences preference = context.getSharedPreferences((String) null,
				Context.MODE_PRIVATE);
		String dateFormat = preference.getString(
				context.getString(R.string.key_SelectedDateFormat),
				"EEEE, MMM dd");
		return (String) DateFormat.format(dateFormat, new Date(
				System.currentTimeMillis()));
	}

	public static String getCurrentTime(Context context) {
		Calendar calendar = Calendar.getInstance();
		System.out.println("test utill class" +calendar);
		calendar.setTimeInMillis(System.currentTimeMillis());
		String textTime = formatTime(context, calendar);
		System.out.println("test utill class123" +textTime);
		String text = textTime;
		System.out.println("test utill class12345" +text);
		return text; 
	}

}
