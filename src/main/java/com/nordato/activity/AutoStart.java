/*
 * On each broadcast it registers a wake-up alarm that starts PackageRunDetectService at once and
 * then repeats.
 */
package com.nordato.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules PackageRunDetectService to be started repeatedly
 * every 15 seconds when this receiver is triggered
 */
public class AutoStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
		
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this service with request code
        // 0 before building a new one, and the first trigger time is the current moment.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 15000,
                PendingIntent.getService(context, 0, new Intent(context,
                		PackageRunDetectService.class), PendingIntent.FLAG_CANCEL_CURRENT));
	}

}
