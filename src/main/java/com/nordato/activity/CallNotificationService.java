/*
 * Checks the 'appnotify' setting each time the service starts, and only when it is on does it ask
 * the server for campaign notifications on a background thread. When that call reports code 200 it
 * posts one notification with a custom layout that opens HomePageActivity. doInBackground turns
 * the server result into 'TRUE' or 'FALSE' in the shared status field, and onPostExecute builds
 * the notification on the main thread from that value. The response body is only printed; the
 * decision rests on NordatoApi.lastResponseCode. START_STICKY asks the system to restart the
 * service if it is killed.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.app.uento.R;
import com.nordato.api.NordatoApi;

public class CallNotificationService extends Service {

	Handler handler;
	NotificationManager notificationManager;
	Context context;

	Typeface typeface;
	SharedPreferences loginPrefs,settingsPrefs;
	/**
	 * Written only by the background task, and it always ends as 'TRUE' or 'FALSE' before being
	 * returned.
	 */
	String status;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only ever started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler = new Handler();
		context = this;
		loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		settingsPrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		// Defaults to true, so notifications appear until the user turns the setting off.
		Boolean appnotifystate=settingsPrefs.getBoolean("appnotify", true);

		if(appnotifystate)
		{
			Log.d("TAG123","Service  hitting notification");
			showNotification();
		}
		else
		{
			Log.d("TAG2345","Service not hitting notification");
		}
		return START_STICKY;
	}

	// Asks the server for campaign notifications and shows one when the request succeeds
	private void showNotification() {

		class myAsyncTask extends AsyncTask<Void, Void, String> {

			@Override
			@SuppressLint("NewApi")
			protected String doInBackground(Void... params) {
				try {
					// An empty token is used when none is stored, and the request is still made
					// with it.
					String auth_token=loginPrefs.getString("Authorization","");
					SharedPreferences sharedPreff = getApplicationContext()
							.getSharedPreferences(
									"SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String fb_id = sharedPreff.getString("SHARED_PREF_DETAIL",
							"");

					String response=NordatoApi.fetchCampaignNotifications(context, auth_token, fb_id);
					System.out.println("response in app notification"+response);
					// The status is read from a static field on NordatoApi right after the call,
					// not from the returned response.
					status = NordatoApi.lastResponseCode;
					System.out.println("status in app notification"+status);

					// A missing code counts as failure, and this also keeps the comparison below
					// from dereferencing null.
					if(status==null)
						status="";
					// Only the exact text 200 (case ignored) becomes 'TRUE'; for example '201' or
					// '500' gives 'FALSE'.
					if(status.equalsIgnoreCase("200"))
					{	status="TRUE";}
					else
					{
						status="FALSE";
					}

				} catch (Exception ex) {
					// Any exception, network failures included, also yields 'FALSE', so no
					// notification appears.
					status = "FALSE";
					ex.printStackTrace();
				}
				return status;
			}

			@Override
			protected void onPostExecute(String result) {
				showResult(result);
			}

			protected void showResult(String result) {
				System.out.println("status chk in noti" + result);
				try {

					// Every value except 'FALSE' posts the notification, and result is never null
					// because doInBackground sets status on every path.
					if (!result.equalsIgnoreCase("FALSE")) {
						RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.customnotification);
						String strtitle = getString(R.string.newApptitle);
						String strtext = getString(R.string.newAppText);	
						Intent notificationIntent=new Intent(getApplication(),NotificationActivity.class);
						notificationIntent.putExtra("title", strtitle);
						notificationIntent.putExtra("text", strtext);

						// The content intent set with this PendingIntent is replaced by the one
						// set further down, so a tap opens HomePageActivity.
						PendingIntent pIntent = PendingIntent.getActivity(getApplication(),0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
						android.support.v4.app.NotificationCompat.Builder notificationservice=new android.support.v4.app.NotificationCompat.Builder(getApplication())
								.setSmallIcon(R.drawable.ic_notification)
								.setAutoCancel(true)
								.setContentIntent(pIntent)
								.setContent(remoteViews);
						// custom layout for the notification, filled in below

						typeface=Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Bold.ttf");
						remoteViews.setImageViewResource(R.id.imagenotileft,R.drawable.notify);
						remoteViews.setTextViewText(R.id.title,getString(R.string.newApptitle));
						remoteViews.setTextViewText(R.id.text,getString(R.string.newAppText));
						/// creates pending intent 
						Intent resultIntent = new Intent(context, HomePageActivity.class);
						resultIntent.setFlags(0);
						resultIntent.putExtra("open_fragment", "2");
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
						stackBuilder.addParentStack(HomePageActivity.class);
						stackBuilder.addNextIntent(resultIntent);
						// Request code 1 keeps this PendingIntent apart from the request-code-0
						// one above, and FLAG_UPDATE_CURRENT refreshes its extras on each build.
						PendingIntent resultPendingIntent = PendingIntent.getActivity(
								getApplicationContext(), 1, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);

						notificationservice.setContentIntent(resultPendingIntent);
						notificationservice.setAutoCancel(true);
						// The fixed id 1 passed to notify means a newer notification replaces the
						// shown one instead of adding another.
						notificationManager = (NotificationManager) 
								getSystemService(Service.NOTIFICATION_SERVICE);

						// start the notification 
						notificationManager.notify(1, notificationservice.build());
						System.out.println("notificatn comming chk");
						Log.d("Campaign Notify", "Zero Length Array");
					} else {
						System.out.println("notificatn comming chk in else");
					}
				} catch (Exception e) {
					// Failures while building the notification are only logged, and the service
					// keeps running.
					e.printStackTrace();
				}
			}
		}
		// doInBackground never reads its params, so the three null arguments have no effect.
		new myAsyncTask().execute(new Void[]{null, null, null});
	}
}
