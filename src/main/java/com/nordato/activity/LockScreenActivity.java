/*
 * Runs a full-screen lock screen with a live clock, user points and an ad widget. onCreate
 * registers a time receiver, sets lockrunning in MyScrnLock and applies the saved language. It
 * then fetches points_left in the background, starts LockScreenService and wires the widget
 * listener. A left-to-right swipe or an ad click calls dismissLockScreen, which starts an
 * unlock-points request and finishes. Tapping the image opens MainActivity when a network is
 * available. Both background tasks share the static lastStatusCode and write through
 * loginPrefsEditor, so onCreate must run before either is started.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.uento.R;
import com.cyratra.android.TaboolaWidget;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.util.Locale;

public class LockScreenActivity extends Activity {
	/**
	 * Touch coordinates from ACTION_DOWN and ACTION_UP, compared in onTouchEvent to detect a
	 * swipe.
	 */
	float downX;
	float upX;
	float downY;
	float upY;
	float deltaX;
	float deltaY;
	TextView timeText, dateText;
    ImageView lockImage;
	Typeface boldTypeface,italicTypeface;
	TaboolaWidget taboolaWidget;
	SharedPreferences loginPrefs,dataPrefs,myPrefs,languagePrefs,lockPrefs;
	SharedPreferences.Editor loginPrefsEditor,lockPrefsEditor,languagePrefsEditor;
	Dialog messageDialog;
    /**
     * Raw body of the last unlock-points call, parsed again for an error message when that call
     * fails.
     */
    private static String lockPointsResponse;
	String adUrl;
	Context appContext;
	boolean isActive = true;
	/**
	 * Written from both background tasks: the HTTP code after a call, or the sentinel "FALSE" on
	 * any failure.
	 */
	private static String lastStatusCode = "FALSE";
	com.cyratra.android.a.c   adListener;
	/**
	 * Built once in the static block below to cover minute ticks and time, timezone and date
	 * changes for the clock receiver.
	 */
	static final IntentFilter screenEventFilter;
	private static String lastPointsResponse;
	static {
		screenEventFilter = new IntentFilter();
		screenEventFilter.addAction(Intent.ACTION_TIME_TICK);
		screenEventFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		screenEventFilter.addAction(Intent.ACTION_TIME_CHANGED);
		screenEventFilter.addAction(Intent.ACTION_DATE_CHANGED);
	}
	/**
	 * Maps Arabic-Indic digits (U+0660 to U+0669) and extended Arabic-Indic digits (U+06F0 to
	 * U+06F9) to ASCII and keeps every other character. It returns null unless the default
	 * language is "ar".
	 */
	private static String convertArabicDigits(String str) {
		String locales = Locale.getDefault().getLanguage().toString();
		String result = null;
		if(locales.equals("ar")){
			char[] chars = new char[str.length()];
			for(int i=0;i<str.length();i++) {
				char ch = str.charAt(i);
				// Subtracting (0x0660 - '0') = 0x630 shifts the digit into ASCII: U+0663 - 0x630 =
				// 0x33, which is '3'.
				if (ch >= 0x0660 && ch <= 0x0669)
					ch -= 0x0660 - '0';
				else if (ch >= 0x06f0 && ch <= 0x06F9)
					ch -= 0x06f0 - '0';
				chars[i] = ch;
			}
			result = new String(chars);
		}

		return result;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
        setContentView(R.layout.lockscreen);
		// Registered on the application context, so onDestroy must unregister through the same
		// context; ACTION_TIME_TICK is only delivered to receivers registered in code.
		appContext.registerReceiver(timeChangeReceiver, screenEventFilter);
        lockImage = (ImageView) findViewById(R.id.imageView);

        boldTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/ProximaNova-Bold.ttf");
        italicTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/ProximaNova-RegIt.ttf");

        //Time & Date TextViews
        timeText =(TextView) findViewById(R.id.timetext);
        timeText.setTypeface(boldTypeface);
        dateText =(TextView) findViewById(R.id.datetext);
        dateText.setTypeface(boldTypeface);

		//Shared preference
		loginPrefs = getApplicationContext().getSharedPreferences("login_check", Context.MODE_PRIVATE);
		dataPrefs = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
		myPrefs = getApplicationContext().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
		loginPrefsEditor = loginPrefs.edit();
		// Mark the lock screen as running
		lockPrefs = getSharedPreferences("MyScrnLock", MODE_PRIVATE);
		lockPrefsEditor = lockPrefs.edit();
		// LockScreenReceiver reads lockrunning and launches no second lock screen while it is
		// true.
		lockPrefsEditor.putBoolean("lockrunning", true);
		lockPrefsEditor.apply();

		languagePrefs = getSharedPreferences("MyPrefe", MODE_PRIVATE);
		languagePrefsEditor = languagePrefs.edit();
		// The chosen language is stored under the key "English", with the language's own name as
		// the value; an empty value leaves the locale untouched.
		String lanPrefs = languagePrefs.getString("English", "");
		String descroption = Locale.getDefault().getDisplayLanguage();
		Log.d("Game LOCALE::", descroption);
		if (!lanPrefs.isEmpty()) {

			// Each recognized name sets the default Locale and pushes it into the resources
			// configuration, so later lookups by resource id use that language.
			if (lanPrefs.equalsIgnoreCase("English")) {
				languagePrefsEditor.putString("English","English");
				Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("español")) {
				languagePrefsEditor.putString("English","español");
				Locale locale = new Locale("es");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("Русский")) {
				languagePrefsEditor.putString("English","Русский");
				Locale locale = new Locale("ru");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("português")) {
				languagePrefsEditor.putString("English","português");
				Locale locale = new Locale("pt");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());

			} else {
				String Current_Locale = Locale.getDefault().getDisplayLanguage();
				Log.d("LOCALE", Current_Locale);

				if (Current_Locale.equalsIgnoreCase("español")) {
					Locale locale = new Locale("es");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
				} else if (Current_Locale.equalsIgnoreCase("Русский")) {
					Locale locale = new Locale("ru");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

				} else if (Current_Locale.equalsIgnoreCase("português")) {
					Locale locale = new Locale("pt");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getResources().updateConfiguration(config,
							getResources().getDisplayMetrics());

				}else {
					Locale locale = new Locale("en");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

				}

			}
			languagePrefsEditor.apply();

		}
		//Fetch all lockscreen user points
		if((DeviceInfo.isNetworkAvailable(getApplication())))
			fetchLockPoints();

		String pointsLeft = loginPrefs.getString("points_left", "");
		String englishpoint = convertArabicDigits(pointsLeft);


		lockImage.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("static-access")
            public void onClick(View arg0) {
				// With no network a dialog is shown instead, and its button restarts this
				// activity.
				if(!(DeviceInfo.isNetworkAvailable(getApplication()))) {
					showAlert("No internet connection.", getString(R.string.alert_alert));
				}
				else
				{
					Intent i=new Intent(LockScreenActivity.this,MainActivity.class);
					// CLEAR_TOP reuses a MainActivity already in the task and drops the activities
					// above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
                }
        });
		timeText.setText(TimeUtils.getCurrentTime(appContext));
		dateText.setText(TimeUtils.getFormattedDate(appContext).toUpperCase());

        // The service is started on every creation.
        startService(new Intent(LockScreenActivity.this, LockScreenService.class));
		taboolaWidget = (TaboolaWidget)findViewById(R.id.taboolaview);
		taboolaWidget
				.b("uneto-app")
				.c("thumbnails-a")
				.e("home")
				.g("http://www.example.com")
				.d("App Below Content Thumbnails");

		// The String/boolean callback records the URL and dismisses the lock screen, returning
		// true; the position callback does nothing.
		adListener = new com.cyratra.android.a.c() {
			@Override
			public boolean a(final String url, final boolean ok) {
				Log.i("adurl=",url);
				adUrl=url;
				dismissLockScreen();
				return true;
			}
			@Override
			public void a(final TaboolaWidget widget,
											 final int position) {
			}
		};

		taboolaWidget.a(adListener);
		taboolaWidget.c();

    }
	// Broadcast receiver to handle Minute tick and time/date change
	private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Runs on every minute tick and on each time or date change, so the displayed clock
			// never lags by more than a minute.
			timeText.setText(TimeUtils.getCurrentTime(appContext));
			dateText.setText(TimeUtils.getFormattedDate(appContext).toUpperCase());
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}
	/**
	 * Clearing lockrunning lets LockScreenReceiver show the lock screen again on the next trigger.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		lockPrefs = getSharedPreferences("MyScrnLock", MODE_PRIVATE);
		lockPrefsEditor = lockPrefs.edit();
		lockPrefsEditor.putBoolean("lockrunning", false);
		lockPrefsEditor.apply();

		appContext.unregisterReceiver(timeChangeReceiver);
	}

    /**
     * Left empty so the back key cannot close the lock screen.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * The unlock-points request runs asynchronously, so finish() returns before it completes; its
     * result handler still runs on the main thread afterwards.
     */
    public void dismissLockScreen() {
		fetchUnlockPoints();
        finish();
    }


	/**
	 * The boolean it returns is read from lastStatusCode when the task is queued, so it reflects
	 * an earlier request, not this one. Example: if the last call returned 200, this returns true
	 * even if the new call fails.
	 */
	private boolean fetchLockPoints() {
		// Execute task in separate thread
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return fetchPointsInBackground(params);
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread with either the response body or the string "FALSE".
				handleLockPoints(result);
			}
			// Points request is sent to the backend API
			protected  String fetchPointsInBackground(Void... params) {

				try {
					// Reloads login_check through the Application context before reading the
					// token.
					loginPrefs = getApplication().getSharedPreferences("login_check", Context.MODE_PRIVATE);
					String authToken = loginPrefs.getString("Authorization", "");
					String uniqueId = dataPrefs.getString("SHARED_PREF_DETAIL", "");
					// Call API for the user's points
					lastPointsResponse = NordatoApi.fetchUserPointsLockScreen(getApplication(), authToken, uniqueId);
					lastStatusCode = NordatoApi.lastResponseCode;
					System.out.println("all point lockscreen"+lastStatusCode);
					//Success
					if (lastStatusCode.equalsIgnoreCase("200")) {
						// On 200 the body itself is returned. Every other path returns
						// lastStatusCode, which has just been set to "FALSE".
						return lastPointsResponse;
					}
					else {
						lastStatusCode = "FALSE";
					}

				} catch (Exception ex) {
					lastStatusCode = "FALSE";
					ex.printStackTrace();
				}
				return lastStatusCode;
			}

			@SuppressLint("NewApi")
			protected void handleLockPoints(String response) {
				// The failure check is case-insensitive, so a body that equals "false" is also
				// skipped.
				if (!response.equalsIgnoreCase("FALSE")) {
					String points_left = JsonUtils.getJsonString(response, "points_left");
					// onCreate reads the stored points_left on the next creation of this screen.
					loginPrefsEditor.putString("points_left", points_left);
					loginPrefsEditor.apply();

				}
			}
		}.execute(null, null, null);
		return (lastStatusCode.equalsIgnoreCase("200"));
	}
	String errorMessage;
	/**
	 * Filled from the last successful unlock-points response.
	 */
	String unlockPointsLast7Days, unlockPointsYesterday, unlockPointsToday;

	/**
	 * Mirrors fetchLockPoints but calls fetchLockScreen, stores the raw body in lockPointsResponse
	 * and records unlock totals.
	 */
	public void fetchUnlockPoints() {

		// Execute task in separate thread
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return fetchUnlockPointsInBackground(params);
			}
			@Override
			protected void onPostExecute(String result) {

				handleUnlockPoints(result);
			}
			// Unlock points request is sent to the backend API
			protected  String fetchUnlockPointsInBackground(Void... params) {

				try {
					// Uses loginPrefs and dataPrefs, which onCreate initializes, so this must not
					// run on an instance that has not been created.
					String authToken = loginPrefs.getString("Authorization", "");
					String uniqueId = dataPrefs.getString("SHARED_PREF_DETAIL", "");
					// Call API for the unlock points
					lockPointsResponse = NordatoApi.fetchLockScreen(getApplication(), authToken, uniqueId);
					System.out.println("Lock scrn points response" + lockPointsResponse);
					lastStatusCode = NordatoApi.lastResponseCode;
					//Success
					if (lastStatusCode.equalsIgnoreCase("200")) {

						return lockPointsResponse;
					}
					else {
						lastStatusCode = "FALSE";
					}

				} catch (Exception ex) {
					lastStatusCode = "FALSE";
					ex.printStackTrace();
				}
				return lastStatusCode;
			}

			// On success LockPointsStatus is set to "true" or "false" depending on the last-7-days
			// value; on failure an error message may be shown.
			protected void handleUnlockPoints(String response) {
				if (!response.equalsIgnoreCase("FALSE")) {
					unlockPointsLast7Days = JsonUtils.getJsonString(response, "unlock_points_last_7_days");
					unlockPointsYesterday = JsonUtils.getJsonString(response, "unlock_points_yesterday");
					unlockPointsToday = JsonUtils.getJsonString(response, "unlock_points_today");
					if(unlockPointsLast7Days != ""){
						loginPrefsEditor.putString("LockPointsStatus","true");
						loginPrefsEditor.apply();
					}else {
						loginPrefsEditor.putString("LockPointsStatus","false");
						loginPrefsEditor.apply();

					}
				} else {
					// The message is taken from lockPointsResponse, which holds the failed body,
					// or an earlier value if the call threw before assigning it.
					errorMessage = JsonUtils.getJsonString(lockPointsResponse, ResponseKeys.message);
					// A null or empty message shows nothing; otherwise both branches show the same
					// short toast.
					if (errorMessage != null && !errorMessage.equals("")) {
						if (errorMessage.contains("Authentication")) {

                            Toast.makeText(getApplication(),errorMessage,Toast.LENGTH_SHORT).show();
						} else {

                            Toast.makeText(getApplication(),errorMessage,Toast.LENGTH_SHORT).show();

						}
					}
				}
			}
		}.execute(null, null, null);

	}


	/*

	To Show the Dialog Box message

	 */
	public void showAlert(String message,String title) {

		// A new Dialog is created on every call and stored in messageDialog, which the button
		// handler uses to dismiss it.
		messageDialog = new Dialog(this);

		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.custom_icon_title_dialog);
		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView txtTitle = (TextView) messageDialog.findViewById(R.id.txt_titlr_dialog);
		TextView txtMessage =   (TextView) messageDialog.findViewById(R.id.txt_msg_dialog);

		txtTitle.setText(title);

		txtMessage.setText(message);

		Button retryButton = (Button) messageDialog
				.findViewById(R.id.btn_img_dialog);

		// The button restarts this activity by finishing it and starting its own intent again.
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zero transitions on both sides of finish() suppress the close and open
				// animations.
				overridePendingTransition(0, 0);
				getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(getIntent());
				messageDialog.dismiss();

			}
		});

		// now that the dialog is set up, it's time to show it
		messageDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Repeats the language selection from onCreate so that a language changed while paused applies
	 * on return. Views already inflated keep the text they showed before.
	 */
	@Override
	public void onResume()
	{  // After a pause OR at startup
		super.onResume();
		languagePrefs = getSharedPreferences("MyPrefe", MODE_PRIVATE);
		languagePrefsEditor = languagePrefs.edit();
		String lanPrefs = languagePrefs.getString("English", "");
		String descroption = Locale.getDefault().getDisplayLanguage();
		Log.d("Game LOCALE::", descroption);
		if (!lanPrefs.isEmpty()) {

			if (lanPrefs.equalsIgnoreCase("English")) {
				languagePrefsEditor.putString("English","English");
				Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("español")) {
				languagePrefsEditor.putString("English","español");
				Locale locale = new Locale("es");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("Русский")) {
				languagePrefsEditor.putString("English","Русский");
				Locale locale = new Locale("ru");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			} else if (lanPrefs.equalsIgnoreCase("português")) {
				languagePrefsEditor.putString("English","português");
				Locale locale = new Locale("pt");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());

			} else {
				String Current_Locale = Locale.getDefault().getDisplayLanguage();
				Log.d("LOCALE", Current_Locale);

				if (Current_Locale.equalsIgnoreCase("español")) {
					Locale locale = new Locale("es");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
				} else if (Current_Locale.equalsIgnoreCase("Русский")) {
					Locale locale = new Locale("ru");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

				} else if (Current_Locale.equalsIgnoreCase("português")) {
					Locale locale = new Locale("pt");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getResources().updateConfiguration(config,
							getResources().getDisplayMetrics());

				}else {
					Locale locale = new Locale("en");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

				}

			}
			languagePrefsEditor.apply();

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent)
	{
		// getAction() without masking, so only single-pointer down and up events reach these
		// cases.
		switch (touchevent.getAction())
		{

			// when user first touches the screen we get x and y coordinate
			case MotionEvent.ACTION_DOWN:
			{
				downX = touchevent.getX();
				downY = touchevent.getY();
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				upX = touchevent.getX();
				upY = touchevent.getY();

				// Example: a press at (100, 400) lifted at (300, 420) gives deltaX 200 and deltaY
				// 20. Since 100 < 300 and 20 < 200, the screen is dismissed. A right-to-left or
				// mostly vertical drag is ignored.
				deltaX = upX - downX;
				deltaY = upY - downY;

				// if left to right sweep event on screen
				if (downX < upX &&  (Math.abs(deltaY) < Math.abs(deltaX)))
				{
					lockPrefs = getSharedPreferences("MyScrnLock", MODE_PRIVATE);
					lockPrefsEditor = lockPrefs.edit();
					dismissLockScreen();
					// lockrunning is cleared here immediately, as well as in onDestroy.
					lockPrefsEditor.putBoolean("lockrunning", false);
					lockPrefsEditor.apply();

				}
			}
		}
		// Returning false means the touch is never reported as consumed.
		return false;
	}

}
