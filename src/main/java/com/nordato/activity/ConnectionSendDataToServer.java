package com.nordato.activity;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nordato.api.NordatoApi;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.util.List;

/**
 * Handles each intent on a worker thread and does nothing while no network is available.
 */
public class ConnectionSendDataToServer extends IntentService {

	SharedPreferences loginPrefs;

	public ConnectionSendDataToServer() {
		super("ConnectionSendDataToServer");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			
			//Checking the network is available
			if (DeviceInfo.isNetworkAvailable(getApplicationContext())) {
				// The prefs are loaded only here, so syncAppStatuses depends on this line running
				// first.
				loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE); 

				System.out.println("ConnectionSendDataToServer"); 
				
				syncAppStatuses();// Calling the syncAppStatuses to update the app running status
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			// release the wakeLock acquired

			android.support.v4.content.WakefulBroadcastReceiver.completeWakefulIntent(intent);

		}

	}

	// Checks every installed app that has a stored install id with the server
	private void syncAppStatuses(){

		final PackageManager pm = getPackageManager();
		//get a list of installed apps.
		List<ApplicationInfo> applist = pm.getInstalledApplications(0);
		String auth_token=loginPrefs.getString("Authorization","");
		SharedPreferences sharedPreff = getApplicationContext().getSharedPreferences(
				"SHARED_PREF_DATA",
				MODE_PRIVATE);
		String fb_id = sharedPreff.getString("SHARED_PREF_DETAIL",
				"");


		for (final ApplicationInfo pk : applist) {

			final String packageName=pk.packageName;							
			// A null lookup means the package has no stored install id. An empty stored string
			// still counts and is sent.
			if(loginPrefs.getString(packageName, null)!=null)
			{ // checking the app id is available in the stored data of the game
				String installId = loginPrefs.getString(packageName, ""); 
				
				// UPDATE APP INSTALL RETENTION
				try {

					// Sends one request per matching app, one after another on this worker thread.
					String response=NordatoApi.updateAppInstallRetention(this, auth_token, installId, fb_id);
					String status = NordatoApi.lastResponseCode;

					SharedPreferences prefs= getSharedPreferences("installed_apps_data",
							MODE_PRIVATE);

					// Uses the same removal rule as CallRetentionService: a 200 code, a DONE,
					// FAILED or UNINSTALLED status, and a last_run_at that is not empty and not
					// "null".
					if(status.equalsIgnoreCase("200")) { // Checking the status response is 200
						String appStatus = JsonUtils.getJsonString(response,"status");
						String last_run_at = JsonUtils.getJsonString(response, "last_run_at");

						if (appStatus!=null&&!appStatus.isEmpty() && !appStatus.equals("")) 
						{
							if ((appStatus.equalsIgnoreCase("DONE"))
									|| (appStatus.equalsIgnoreCase("FAILED"))
									|| (appStatus
											.equalsIgnoreCase("UNINSTALLED"))) 
							{ if(!last_run_at.isEmpty()&& !last_run_at.equals("null")){
								loginPrefs.edit().remove(packageName).apply();
								prefs.edit().remove(packageName).apply();													
							}
							}

						}
					}

				} catch (Exception ex) {
					// A failure for one app is logged and the loop continues with the rest.
					ex.printStackTrace();
				}	

			}
		}
	}
}
