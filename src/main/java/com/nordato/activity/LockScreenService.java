package com.nordato.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock screen armed: SCREEN_OFF/SCREEN_ON reach only a receiver registered at run time,
 * so LockScreenReceiver is registered here for as long as the service runs.
 */
public class LockScreenService extends Service {

	BroadcastReceiver lockScreenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		lockScreenReceiver = new LockScreenReceiver();
		registerReceiver(lockScreenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(lockScreenReceiver);
		super.onDestroy();
	}
}
