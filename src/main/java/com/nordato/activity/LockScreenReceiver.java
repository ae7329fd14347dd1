/*
 * Decides on each system broadcast whether to show the lock screen. Nothing launches unless
 * applock is true and lockrunning is false in MyScrnLock. Under that rule, screen-off, boot
 * completion and power connection start LockScreenActivity in a new task. Phone-state and
 * outgoing-call broadcasts go to handlePhoneState instead. Whatever the action, onReceive ends by
 * starting LockScreenService with a screen_state extra.
 */
package com.nordato.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.uento.R;

/**
 * A BroadcastReceiver that gets notified when the screen turns off
 */
public class LockScreenReceiver extends BroadcastReceiver
{
	/**
	 * Set to true only on the screen-off path, then passed to the service as screen_state.
	 */
	private boolean screenOff;
	SharedPreferences lockPrefs;
	SharedPreferences.Editor lockPrefsEditor;
	/**
	 * Stays false until other code sets it, and until then handlePhoneState does nothing.
	 */
	public static boolean phoneLockEnabled = false;
	/**
	 * Static so that the ringing and off-hook history persists from one broadcast to the next
	 * within the process.
	 */
	private static boolean wasRinging = false;
	private static boolean wasOffHook = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		lockPrefs = context.getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
		lockPrefsEditor = lockPrefs.edit();
		// applock gates every launch below; lockrunning is set by LockScreenActivity while it is
		// showing.
		Boolean applockstate = lockPrefs.getBoolean("applock", false);
		Boolean lockrunning = lockPrefs.getBoolean("lockrunning", false);
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{

			if(applockstate)
			{
				if(!lockrunning)
				{
					Intent i = new Intent(context, LockScreenActivity.class);
					// NEW_TASK is required to start an activity from a receiver's non-activity
					// context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					screenOff = true;
				}
			}

		}else
		if(action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			if(applockstate)
			{
				if(!lockrunning){
				Intent i = new Intent(context, LockScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				}
			}
		}
		else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) ||
				action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			if (applockstate) {
				if (!lockrunning) {
					handlePhoneState(context, intent);
				}
			}
		}
		else
		if(action.equals(Intent.ACTION_POWER_CONNECTED))
		{
			if(applockstate)
			{
				if(!lockrunning)
				{
					Intent i = new Intent(context, LockScreenActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}


			}
		}
		// Runs for every action, including ones that launched nothing.
		Intent i = new Intent(context, LockScreenService.class);
		i.putExtra("screen_state", screenOff);
		context.startService(i);
	}
	/**
	 * Tracks a call through RINGING, OFFHOOK and IDLE. An unanswered incoming call (ringing
	 * without off-hook) relaunches the app at IDLE.
	 */
	private void handlePhoneState(Context context, Intent intent)
	{
		//Get the Application Shared Preferences object
		SharedPreferences appPrefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		//Get the Lockscreen enabled flag value
		boolean isLockscreenEnabled = appPrefs.getBoolean(context.getString(R.string.key_LockScreenEnabled), true);

		//Start the Lockscreen if enabled and the Phone State setting is turned on by the user
		if(isLockscreenEnabled && phoneLockEnabled)
		{
			// The receiver's key_LockScreenEnabled preference defaults to true, so only an
			// explicit false blocks this.
			String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

			if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(phoneState)) {
				//Incoming Call
				wasRinging = true;
				LockScreenActivity lock=new LockScreenActivity();
				lock.dismissLockScreen();
			}
			else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(phoneState)) {
				//Outgoing Call
				wasOffHook = true;
			}
			else if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(phoneState)) {
				//Phone idle. Start app if previously in an call (in or out)
				if (wasRinging && !wasOffHook) {
					//Incoming call was ignored (rejected), restart app
					wasRinging = false;
					wasOffHook = false;
					launchMainActivity(context);
				}
				// Both flags are reset at every IDLE, so each call is judged on its own.
				wasRinging = false;
				wasOffHook = false;
			}
		}
	}

	/**
	 * Starts the activity looked up by class name in this package.
	 */
	private void launchMainActivity(Context context) {
		// Any exception, such as the class lookup failing, is caught and only logged.
		try {
			ComponentName componentToStart = new ComponentName(
					context.getApplicationContext(), Class.forName(
					this.getClass().getPackage().getName() + "."));
			System.out.println("Lock componentToStart::"+componentToStart);
			Intent i = new Intent();
			i.setComponent(componentToStart);
			// CLEAR_TOP with NEW_TASK brings the target to the top of its own task.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception e) {
			Log.i("LockScreen", "handle");
		}
	}
}
