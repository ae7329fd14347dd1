/*
 * Forwards every broadcast it receives to ConnectionSendDataToServer by setting that class as the
 * intent's component. It starts the service through startWakefulService, which holds a wake lock
 * while it starts.
 */
package com.nordato.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WifiReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(),ConnectionSendDataToServer.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
	}
}
