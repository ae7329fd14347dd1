/*
 * Looks up every installed package in the login_check preferences, and for each one stored there
 * with a non-empty install id it reports retention to the server. When the server answers 200 with
 * status DONE, FAILED or UNINSTALLED and a usable last_run_at, the entry is removed from both
 * login_check and installed_apps_data, so that package is not reported again. onStartCommand loads
 * the preferences that the AsyncTask then reads, and it launches the task on each start.
 * listInstalledPackages falls back to parsing the shell output of 'pm list packages' when
 * PackageManager throws.
 */
package com.nordato.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CallRetentionService extends Service {

	Handler handler;
	Context context;
	SharedPreferences loginPrefs;

	// To get the list of all apps which is installed in the device
	public static List<PackageInfo> listInstalledPackages(Context context, int additionalFlags) {
		List<PackageInfo> list;
		PackageManager packageManager = context.getPackageManager();
		try {
			// additionalFlags is used both here and for each per-package lookup in the fallback.
			list = packageManager.getInstalledPackages(additionalFlags);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<PackageInfo>();
			BufferedReader reader = null;
			try {
				// fall back to the shell package list
				Process process = Runtime.getRuntime().exec("pm list packages");
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					// A shell line such as 'package:com.example' yields 'com.example'; a line
					// without a colon is kept whole because indexOf returns -1 and the substring
					// starts at 0.
					String packageName = line.substring(line.indexOf(':') + 1);
					// A lookup failure for one name jumps to the outer catch and ends the loop, so
					// only the packages read before it are returned.
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, additionalFlags);
					list.add(packageInfo);
				}
				// The process is awaited only after its output has been fully read.
				process.waitFor();
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		// Never null: a failure gives an empty or partial list.
		return list;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler = new Handler();
		context = this;
		loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE); 
		cleanUpFinishedApps();
		return START_STICKY;
	}

	//Remove the status of the application that has DONE/UNINSTALLED/FAILED+last_run_at
	private void cleanUpFinishedApps() {


		class myAsyncTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {

				// Get the list of installed apps
				List<PackageInfo> install_pkg = listInstalledPackages(context, 0);
				String auth_token=loginPrefs.getString("Authorization","");
				SharedPreferences sharedPreff = getApplicationContext().getSharedPreferences(
						"SHARED_PREF_DATA",
						Context.MODE_PRIVATE);
				String fb_id = sharedPreff.getString("SHARED_PREF_DETAIL",
						"");
				for (final PackageInfo pk : install_pkg) {

					final String packageName=pk.packageName;
					if (loginPrefs.contains(packageName)){ // checking the app id is available in the stored data of the game
						
						String installId = loginPrefs.getString(packageName, "");
						String packname=loginPrefs.getString(packageName, "");

						if (packname!=null && !packname.equals("")) // Checking the stored install id is not empty
						{
							// UPDATE APP INSTALL RETENTION
							try {
								// One blocking request is made per tracked package, so run time
								// grows with the number of stored install ids.
								String response=NordatoApi.updateAppInstallRetention(context, auth_token, installId, fb_id);
								String status = NordatoApi.lastResponseCode;

								SharedPreferences prefs= context.getSharedPreferences("installed_apps_data",
										Context.MODE_PRIVATE);

								// If lastResponseCode is null this comparison throws, and the
								// catch below skips just this package.
								if(status.equalsIgnoreCase("200")) {// Checking the status response is 200
									String appStatus = JsonUtils.getJsonString(response,"status");
									String last_run_at = JsonUtils.getJsonString(response, "last_run_at");

									if (!appStatus.isEmpty() && appStatus!=null && !appStatus.equals("")) 
									{
										// For example, status 'Done' with last_run_at equal to the
										// text 'null' keeps the entry, while the same status with
										// a non-empty timestamp removes it.
										if ((appStatus.equalsIgnoreCase("DONE"))
												|| (appStatus.equalsIgnoreCase("FAILED"))
												|| (appStatus
														.equalsIgnoreCase("UNINSTALLED"))) 
										{ if(!last_run_at.isEmpty()&& !last_run_at.equals("null")){
											// Both preference files drop the package together, and
											// apply writes each change asynchronously.
											loginPrefs.edit().remove(packageName).apply();
											prefs.edit().remove(packageName).apply();													
										}
										}

									}
								}

							} catch (Exception ex) {
								// A failure for one package is logged and the loop moves on to the
								// next.
								ex.printStackTrace();
							}	
						}

					} 

				}
				System.out.println("call retention doinbackground");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				logCompleted(result);
			}

			protected void logCompleted(Void result) {
				System.out.println("call retention completed");

			}
		}
		new myAsyncTask().execute(new Void[]{null, null, null});

	}
}
