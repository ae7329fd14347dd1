/*
 * Shows the signed-in user's point totals and a paged list of app install history, both fetched
 * from NordatoApi on AsyncTasks and parsed with JsonUtils. onCreateView finds the views, starts
 * the points summary request and wires the Load More button. onActivityCreated then applies any
 * saved language, creates the progress dialog, resets the shared paging state and loads page one.
 * Each history page is appended to static parallel lists that PointsAdapter reads by reference, so
 * one index across all lists describes one history row. A row's run button launches the app and
 * starts InstallCheckTask, which reports the run after a delay and toasts the server's verdict.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyPointsFragment extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * Assigned in onCreateView; loadHistory calls setOnItemClickListener on it, so loadHistory
	 * must not run before onCreateView.
	 */
	ListView listView;

	/**
	 * Static results of the last history and points requests; the status fields become "FALSE"
	 * whenever a request fails or returns a code other than 200.
	 */
	private static String historyResponse;
	private static String historyStatus;
	private static String pointsResponse;
	private static String pointsStatus;

	Context context;
	SharedPreferences loginPrefs;

	ProgressDialog progressDialog;

	/**
	 * These seven lists are parallel: entry i of each belongs to the same history row. They are
	 * static, so they outlive a fragment instance, and onActivityCreated clears them before
	 * loading page one. PointsAdapter keeps references to these same lists, so appending to them
	 * and calling notifyDataSetChanged is enough to refresh the list.
	 */
	private static List<String> packageNames = new ArrayList<String>();
	private static List<String> installDates = new ArrayList<String>();
	private static List<String> appNames = new ArrayList<String>();
	private static List<String> pointsList = new ArrayList<String>();
	private static List<String> statusList = new ArrayList<String>();
	private static List<String> imageUrls = new ArrayList<String>();
	private static List<String> lastRunAtList = new ArrayList<String>();

	/**
	 * Page number sent with the next history request; reset to 1 in onActivityCreated and advanced
	 * in showHistory.
	 */
	private static Integer pageNumber = 1;

	/**
	 * Loaded once in onCreateView and reused by PointsAdapter.getView for every row.
	 */
	Typeface regularFont;
	Typeface boldFont;
	Typeface semiboldFont;

	TextView appPointLabel;
	TextView appPointValue;
	TextView gamePointLabel;
	TextView gamePointValue;
	TextView lockScreenLabel;
	TextView lockScreenValue;

	View rootView;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Null until the first history response that is not "FALSE"; later pages only notify it.
	 */
	PointsAdapter adapter;

	public Dialog infoDialog;

	@SuppressWarnings("unused")
	private String firstArg;
	@SuppressWarnings("unused")
	private String secondArg;

	/**
	 * Configured in onCreateView, then paused in onPause and resumed in onResume.
	 */
	private AerServBanner adBanner;

	// Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits;
	// returns null when the current language is not the expected one
	private static String convertDigits(String num) {
		String curLan = Locale.getDefault().getLanguage();
		String convertedDigits = null;
		if (!curLan.equals("") || !curLan.equals(""))
		{
			return null;
		} else
		{
			final char[][] numberGroups = { { '\u0660', '\u0661', '\u0662',
					'\u0663', '\u0664', '\u0665', '\u0666', '\u0667',
					'\u0668', '\u0669', },
					{ '\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4',
							'\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9', } };

			char[] array = new char[num.length()];
			for (int i = 0; i < num.length(); i++)
			{
				char c = num.charAt(i);
				if (c >= numberGroups[0][0] && c <= numberGroups[0][9])
				{
					array[i] = (char) (c - (numberGroups[0][0] - '0'));
				} else if (c >= numberGroups[1][0] && c <= numberGroups[1][9])
				{
					array[i] = (char) (c - (numberGroups[1][0] - '0'));
				} else
				{
					array[i] = c;
				}

			}
			convertedDigits = new String(array);
		}
		return convertedDigits;
	}

	/**
	 * The "0.00" pattern always prints two decimals and at least one integer digit, for example
	 * 12.5 becomes "12.50" and 0.456 becomes "0.46". Separators follow the default locale here,
	 * unlike getView, which forces '.'.
	 */
	private static String formatPoints(double points)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		return String.valueOf(df.format(points));
	}

	public MyPointsFragment()
	{
		// Empty constructor required for fragment subclasses
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			firstArg = getArguments().getString("param1");
			secondArg = getArguments().getString("param2");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		Log.d("Mypoints", "Loaded view");
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.my_points_list, container, false);
		// The application context is what loadPointsSummary's background work and InstallCheckTask
		// use for preferences and string resources.
		context = getActivity().getApplicationContext();

		if (context != null)
		{

			// The banner is configured with the hosting activity and shown as soon as the view is
			// built.
			AerServConfig aerServConfig = new AerServConfig(getActivity(),
					"");
			adBanner = (AerServBanner) rootView
					.findViewById(R.id.banner);
			adBanner.configure(aerServConfig).show();

			Button loadMoreBtn = (Button) rootView
					.findViewById(R.id.myPointsListBtnLoad);

			appPointLabel = (TextView) rootView.findViewById(R.id.appPointText);
			appPointValue = (TextView) rootView.findViewById(R.id.appPointNo);
			gamePointLabel = (TextView) rootView
					.findViewById(R.id.gamePointText);
			gamePointValue = (TextView) rootView.findViewById(R.id.gamepointNo);
			lockScreenLabel = (TextView) rootView
					.findViewById(R.id.lockScreenText);
			lockScreenValue = (TextView) rootView
					.findViewById(R.id.lockScreenPoint);

			// Load the points summary
			loadPointsSummary();

			// Set the listener for the Load More button
			loadMoreBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View vi)
				{
					// Call the loadHistory function to load more contents
					loadHistory();
					// Track the click
					trackEvent(
							"ShowMore of MyPoints",
							"Click on ShowMore Btn",
							"success");
				}
			});

			// Getting user points from the shared preference
			loginPrefs = getActivity().getSharedPreferences("login_check",
					Context.MODE_PRIVATE);
			String myPoints = loginPrefs.getString("user_points", "");
			if (this.convertDigits(myPoints) == null)
			{
			}
			else
			{
				myPoints = this.convertDigits(myPoints);
			}

			//Finding the id of the list view
			listView = (ListView) rootView.findViewById(R.id.myPointsList);
			regularFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Regular.ttf");
			boldFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Bold.ttf");
			semiboldFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Semibold.ttf");

			appPointLabel.setTypeface(boldFont);
			appPointValue.setTypeface(regularFont);
			gamePointLabel.setTypeface(boldFont);
			gamePointValue.setTypeface(regularFont);
			lockScreenLabel.setTypeface(boldFont);
			lockScreenValue.setTypeface(regularFont);

		}

		return rootView;
	}

	private void trackEvent(String category, String action, String label)
	{
		Globals.getInstance();
		Globals.sendEvent(category, action, label);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onActivityCreated(Bundle savedState)
	{
		super.onActivityCreated(savedState);
		// Retaining the instance keeps this fragment object across configuration changes instead
		// of re-creating it.
		this.setRetainInstance(true);

		// prefsEditor is created here but only committed at the end of the non-empty branch; the
		// CommitPrefEdits suppression covers that split.
		prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The saved choice is stored under the key "English". When it is empty, the whole block is
		// skipped, including the commit.
		String setByUser = prefs.getString("English", "");
		if (setByUser.isEmpty())
		{

		} else
		{

			if (setByUser.equalsIgnoreCase("English"))
			{

				// Each matched branch writes back the same value it read, sets the JVM default
				// locale and updates the base context's resource configuration so later string
				// lookups use that locale.
				prefsEditor.putString("English", "English");
				Locale locale = new Locale("");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								getActivity().getBaseContext().getResources()
										.getDisplayMetrics());

			} else if (setByUser.equalsIgnoreCase("espa\u00f1ol"))
			{

				prefsEditor.putString("English", "espa\u00f1ol");
				Locale locale = new Locale("");

				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								getActivity().getBaseContext().getResources()
										.getDisplayMetrics());
			} else if (setByUser.equalsIgnoreCase(""))
			{

				prefsEditor.putString("English", "");
				Locale locale = new Locale("");

				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;

				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								getActivity().getBaseContext().getResources()
										.getDisplayMetrics());

			} else if (setByUser.equalsIgnoreCase("portugu\u00eas"))
			{

				prefsEditor.putString("English", "portugu\u00eas");
				Locale locale = new Locale("");

				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								getActivity().getBaseContext().getResources()
										.getDisplayMetrics());

			} else

			{
				// When the saved value matches none of the names above, the choice falls back to
				// the display name of the device's current default language.
				String localeForDefault = Locale.getDefault()
						.getDisplayLanguage();
				Log.d("LOCALE", localeForDefault);
				if (localeForDefault.equalsIgnoreCase("espa\u00f1ol"))
				{

					Locale locale = new Locale("");

					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;

					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());
				} else if (localeForDefault.equalsIgnoreCase(""))
				{

					Locale locale = new Locale("");

					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;

					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());
				}

				else if (localeForDefault.equalsIgnoreCase("portugu\u00eas"))
				{

					Locale locale = new Locale("");

					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					// This branch updates the activity's own resources rather than those of its
					// base context, unlike the other branches.
					getActivity()
							.getResources()
							.updateConfiguration(
									config,
									getActivity().getResources()
											.getDisplayMetrics());
				}

				else
				{

					Locale locale = new Locale("");

					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());
				}
			}

			// commit writes synchronously on the main thread before the history load starts.
			prefsEditor.commit();
		}

		// context is set in onCreateView, so this guards against a view that never finished
		// setting up.
		if (context != null)
		{
			// Must exist before loadHistory, whose onPreExecute calls setMessage and show on it.
			// Not cancelable, so the user cannot dismiss it while a page is loading.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);

			// The reset makes a fresh attach start at page one. Without clearing the static lists,
			// rows from an earlier instance would be shown again and duplicated.
			pageNumber = 1;

			packageNames.clear();
			installDates.clear();
			appNames.clear();
			pointsList.clear();
			statusList.clear();
			imageUrls.clear();
			lastRunAtList.clear();

			// Load the first page of the history
			loadHistory();
		}

	}

	// Function to load and show the points summary
	private String loadPointsSummary()
	{

		// The fetch runs on a background thread and the parsed totals are applied on the main
		// thread. Because execute returns at once, the value returned below is whatever
		// pointsResponse held from an earlier run, or null; no caller in this class uses it.
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... voids)
			{

				String response = loadPointsInBackground(voids);
				return response;
			}

			@Override
			protected void onPostExecute(String response)
			{
				showPointsSummary(response);
			}

			protected String loadPointsInBackground(Void... voids)
			{
				try
				{
					Log.d("Mypoints", "Calling api");

					// The token and the advertising id come from two separate preference files;
					// either is sent as an empty string when missing.
					loginPrefs = context.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
					String accessToken = loginPrefs.getString("Authorization",
							"");

					SharedPreferences pref;
					pref = context.getSharedPreferences("SHARED_PREF_DATA",
							Context.MODE_PRIVATE);
					String google_advertising_id = pref.getString(
							"SHARED_PREF_DETAIL", "");

					pointsResponse = NordatoApi.fetchTotalPointsSummary(
							context, accessToken, google_advertising_id);
					// The HTTP code of the call just made is read from the static
					// NordatoApi.lastResponseCode. Null is turned into an empty string so the
					// comparison below cannot throw.
					pointsStatus = NordatoApi.lastResponseCode;

					if (pointsStatus == null)
					{
						pointsStatus = "";
					}
					if (pointsStatus.equalsIgnoreCase("200"))
					{
						return pointsResponse;
					} else
					{
						// Any code other than 200, or an exception, makes the method return null,
						// which showPointsSummary treats as no data.
						pointsStatus = "FALSE";

					}
				} catch (Exception ex)
				{
					pointsStatus = "FALSE";
					ex.printStackTrace();
				}
				return null;
			}

			protected void showPointsSummary(String responseData)
			{
				super.onPostExecute(responseData);
				// Null, an empty string or the literal text "null" leaves the three value views
				// unchanged.
				if (responseData == null || responseData.equals("") || responseData.equals("null"))
				{
					System.out.println("Server did not return ay winner");
				} else
				{
					Log.d("Mypoints", "Calling api");
					String appPointsString = JsonUtils.getJsonString(
							responseData, "app_points");
					String gamePointsString = JsonUtils.getJsonString(
							responseData,
							"game_points");
					String lockScreenString = JsonUtils.getJsonString(
							responseData,
							"lckscreen_points");
					JsonUtils.getJsonString(responseData,
							"level1_points");
					JsonUtils.getJsonString(responseData,
							"level2_points");

					// A value is replaced only when convertDigits returns non-null; otherwise the
					// raw string from the response is parsed as it is.
					if (MyPointsFragment.this.convertDigits(appPointsString) == null)
					{

					} else
					{
						appPointsString = MyPointsFragment.this
								.convertDigits(appPointsString);
					}

					if (MyPointsFragment.this.convertDigits(gamePointsString) == null)
					{
					} else
					{
						gamePointsString = MyPointsFragment.this
								.convertDigits(gamePointsString);
					}

					if (MyPointsFragment.this.convertDigits(lockScreenString) == null)
					{
					} else
					{
						lockScreenString = MyPointsFragment.this
								.convertDigits(lockScreenString);
					}

					Double appPoints = Double.parseDouble(appPointsString);
					Double gamePoints = Double.parseDouble(gamePointsString);
					Double lockscreenPoints = Double
							.parseDouble(lockScreenString);
					// The totals are shown with two decimals through formatPoints, so "7" appears
					// as "7.00".
					appPointValue.setText(formatPoints(appPoints));
					gamePointValue.setText(formatPoints(gamePoints));
					lockScreenValue.setText(formatPoints(lockscreenPoints));

				}
			}

		}.execute(null, null, null);

		return pointsResponse;
	}

	// Function that loads history
	public void loadHistory()
	{
		// onPreExecute shows the progress dialog on the main thread, doInBackground fetches the
		// page, and onPostExecute hides the dialog and appends the rows.
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... voids)
			{

				String response = loadHistoryInBackground(voids);
				return response;
			}

			@Override
			protected void onPostExecute(String response)
			{
				showHistory(response);
			}

			protected void showHistory(String responseData)
			{

				// Only update the UI while attached to an activity
				if (MyPointsFragment.this.getActivity() != null)
				{

					Log.d("Mypoints", "result: " + responseData);

					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							// onPostExecute already runs on the main thread, and runOnUiThread
							// runs the Runnable at once when called from that thread.
							MyPointsFragment.this.getActivity().runOnUiThread(
									new Runnable()
									{

										@Override
										public void run()
										{
											progressDialog.dismiss();
										}
									});
						}
					}

					// Turning null into an empty string keeps the equalsIgnoreCase call below from
					// throwing.
					if (responseData == null)
					{
						responseData = "";
					}

					// "FALSE" is what loadHistoryInBackground returns on any failure. Before the
					// first successful page the adapter is still null, and a ListView with a null
					// adapter shows its empty view.
					if (responseData.equalsIgnoreCase("FALSE"))
					{ // Request failed

						listView.setEmptyView(rootView
								.findViewById(android.R.id.empty));
						listView.setAdapter(adapter);

					} else
					{

						// Get the size of the array we receive
						int aryLen = JsonUtils
								.getJsonArrayValues(
										responseData,
										"points").length;

						// Add items to the array
						for (int i = 0; i < aryLen; i++)
						{
							// Skip entries with zero points

							Float checkPoints = Float
									.parseFloat(JsonUtils
											.getJsonArrayValues(
													responseData,
													"points")[i]);

							if (checkPoints == 0)
							{

							} else
							{
								packageNames.add(JsonUtils.getJsonArrayValues(
										responseData,
										"package_name")[i]);

								installDates
										.add(JsonUtils
												.getJsonArrayValues(
														responseData,
														"install_date")[i]);

								appNames.add(JsonUtils.getJsonArrayValues(
										responseData,
										"app_name")[i]);

								pointsList
										.add(JsonUtils
												.getJsonArrayValues(
														responseData,
														"points")[i]);

								statusList
										.add(JsonUtils
												.getJsonArrayValues(
														responseData,
														"status")[i]);

								imageUrls
										.add(JsonUtils
												.getJsonArrayValues(
														responseData,
														"image_url")[i]);

								lastRunAtList.add(JsonUtils.getJsonArrayValues(
										responseData,
										"last_run_at")[i]);

							}

						}

						// The first successful page creates the adapter around the shared lists
						// and binds it together with the empty view.
						if (adapter == null)
						{

							// Set the adapter to the listview
							adapter = new PointsAdapter(getActivity(),
									packageNames, installDates, appNames,
									pointsList, statusList, imageUrls,
									lastRunAtList);
							TextView emptyView = (TextView) rootView
									.findViewById(android.R.id.empty);
							listView.setEmptyView(emptyView);
							listView.setAdapter(adapter);

						} else
						{
							adapter.notifyDataSetChanged();
							// The selection is posted so it runs after the list has laid out the
							// appended rows, scrolling to the last row.
							listView.post(new Runnable()
							{
								@Override
								public void run()
								{
									listView.setSelection(listView.getCount() - 1);
								}
							});

						}

						// Increment page number once any history has been loaded
						if (installDates.size() > 0)
						{
							pageNumber++;
						}
					}
				}
			}

			@Override
			protected void onPreExecute()
			{
				// Runs on the main thread before the fetch; it relies on progressDialog from
				// onActivityCreated.
				progressDialog.setMessage(getResources().getString(
						R.string.getAppHistoryMsg));
				progressDialog.show();
			}

			protected String loadHistoryInBackground(Void... voids)
			{
				try
				{

					Log.d("Mypoints", "Calling api");
					// Reads the loginPrefs field assigned in onCreateView. Pages are requested ten
					// rows at a time.
					String accessToken = loginPrefs.getString("Authorization",
							"");

					SharedPreferences pref;
					pref = getActivity().getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE);
					String google_advertising_id = pref.getString(
							"SHARED_PREF_DETAIL", "");

					historyResponse = NordatoApi.fetchAppInstallHistory(
							getActivity().getApplicationContext(),
							accessToken, Integer.toString(pageNumber), "10",
							google_advertising_id);

					System.out.println("my point frg" + historyResponse);

					historyStatus = NordatoApi.lastResponseCode;

					// Only 200 returns the response body. Every other path returns historyStatus,
					// which is then "FALSE" and leads showHistory into its failure branch.
					if (historyStatus.equalsIgnoreCase("200"))
					{

						return historyResponse;
					} else
					{
						historyStatus = "FALSE";
					}
				} catch (Exception ex)
				{
					historyStatus = "FALSE";
					ex.printStackTrace();
				}
				return historyStatus;
			}

		}.execute(null, null, null);

		//Setting the listener to the listView
		listView.setOnItemClickListener(this);

	}

	/**
	 * Row clicks do nothing; all row actions go through the button bound in PointsAdapter.getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

	}

	/**
	 * Started from a row's run button right before the app is launched. After a delay it reports
	 * the run to the server, stores a user-facing message and toasts it from onPostExecute.
	 * doInBackground returns true when the report went through with code 200 or 400, and false
	 * otherwise.
	 */
	public class InstallCheckTask extends AsyncTask<Void, Void, Boolean>
	{

		SharedPreferences prefs;
		Handler handler;

		private String packageName;
		private int position;

		public InstallCheckTask(int position, String packageName)
		{
			// Handler() binds to the looper of the constructing thread; the task is built in a
			// click listener on the main thread, so the toast is posted there.
			this.handler = new Handler();
			this.message = "";
			this.position = position;
			this.packageName = packageName;
		}

		private String message;

		public String getMessage()
		{
			return message;
		}

		public void setMessage(String message)
		{
			this.message = message;
		}

		@Override
		protected Boolean doInBackground(Void... voids)
		{
			return checkInstall(voids);
		}

		protected Boolean checkInstall(Void... voids)
		{
			// Returns false before touching the activity when the fragment is no longer attached.
			if ((getActivity() == null) || (!isAdded()))
			{
				return false;
			}

			prefs = MyPointsFragment.this.getActivity().getSharedPreferences(
					"login_check", Context.MODE_PRIVATE);
			String accessToken = prefs.getString("Authorization", "");
			String message = "";

			SharedPreferences pref;
			pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
					Context.MODE_PRIVATE);
			String google_advertising_id = pref.getString("SHARED_PREF_DETAIL",
					"");

			String packageName = this.packageName;

			// Get the install id of the app
			if (prefs.getString(packageName, null) == null)
			{
				// No install id is stored for this package
				return false;
			} else
			{
				String installId = prefs.getString(packageName, "");
				if (installId.equals("") || installId.isEmpty())
				{
					return false;
				} else
				{

					// Wait 5 seconds before checking the install
					try
					{
						Thread thread = new Thread();
						// sleep is static and pauses this background thread, so the report is sent
						// five seconds after the launch in getView. If interrupted, the report
						// goes ahead at once.
						thread.sleep(5000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					if (packageName.equalsIgnoreCase(this.packageName))
					{
						// Call the API
						try
						{
							String response = NordatoApi.reportAppRun(
									MyPointsFragment.this.getActivity()
											.getApplicationContext(),
									accessToken, installId,
									google_advertising_id);
							String responseCode = NordatoApi.lastResponseCode;

							SharedPreferences installAppsPrefs = MyPointsFragment.this
									.getActivity().getSharedPreferences(
											"installed_apps_data",
											android.content.Context.MODE_PRIVATE);

							// On 200 the reply's "status" and "last_run_at" fields decide the
							// message.
							if (responseCode.equalsIgnoreCase("200"))
							{
								String status = JsonUtils.getJsonString(
										response,
										"status");
								String lastRun = JsonUtils
										.getJsonString(
												response,
												"last_run_at");

								if (status != null && !status.isEmpty()
										&& !status.equals("")
										&& status.equalsIgnoreCase("DONE"))
								{
									// DONE removes the package from both "installed_apps_data" and
									// "login_check", so no install id remains for a later check.
									installAppsPrefs.edit()
											.remove(packageName).apply();
									prefs.edit().remove(packageName)
											.apply();
									this.setMessage(MyPointsFragment.this.context
											.getResources().getString(
													R.string.appStatusDone));

								} else
								{

									// With no status, or with last_run_at empty or the text
									// "null", the failed message is set and the package is removed
									// only from "installed_apps_data"; the install id in
									// "login_check" is kept.
									if (status == null || status.isEmpty()
											|| status.equals("")
											|| (lastRun
													.equalsIgnoreCase("null")
													|| lastRun
															.isEmpty()
													|| lastRun.equals("")))
									{
										this.setMessage(MyPointsFragment.this.context
												.getResources()
												.getString(
														R.string.appStatusFailed));
										installAppsPrefs.edit()
												.remove(packageName)
												.apply();
										return false;
									}
									// Any other status, together with a real last run time,
									// removes the package from "installed_apps_data" and sets the
									// high retention message; the method then returns true.
									installAppsPrefs.edit()
											.remove(packageName)
											.apply();
									this.setMessage(MyPointsFragment.this.context
											.getResources()
											.getString(
													R.string.appStatusForHighRetention));

								}
							} else
							{
								// A 400 reply still returns true and shows the server's own
								// "message" text; any other code sets a generic invalid response
								// message and returns false.
								if (responseCode.equalsIgnoreCase("400"))
								{
									// Show the message returned by the server
									message = JsonUtils
											.getJsonString(
													response,
													"message");
									this.setMessage(message);
								} else
								{
									this.setMessage(MyPointsFragment.this.context
											.getResources()
											.getString(
													R.string.invalidResponseMsg));
									return false;
								}
							}

						} catch (Exception ex)
						{
							ex.printStackTrace();
							this.setMessage(MyPointsFragment.this.context
									.getResources().getString(
											R.string.encounterException));
							return false;
						}

						return true;

					} else
					{
						// Bail out if the package name does not match the one the task was started with
						return false;
					}
				}

			}

		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			showResult(result);
		}

		/**
		 * The Boolean is not consulted here; any non-empty message is toasted, whether the check
		 * succeeded or not.
		 */
		protected void showResult(Boolean result)
		{

			if ((MyPointsFragment.this.getActivity() == null))
			{

			} else
			{
				try
				{

					if ((this.getMessage() == null)
							|| (this.getMessage().isEmpty()))
					{
						//If there is no message set, don't do anything
					} else
					{

						// The toast runs later through the handler, which is why ToastRunnable
						// checks attachment again.
						handler.post(new ToastRunnable(this.getMessage()));
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}

			}

		}

	}

	/**
	 * Checks attachment when it runs, not when it is posted, because the fragment may have been
	 * detached in between.
	 */
	private class ToastRunnable implements Runnable
	{

		String message;

		public ToastRunnable(String message)
		{
			this.message = message;
		}

		@Override
		public void run()
		{

			Activity activity = MyPointsFragment.this.getActivity();

			if (activity == null || !MyPointsFragment.this.isAdded())
			{
				return;
			} else
			{
				Toast.makeText(activity, this.message, Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	// Our custom adapter for the listview
	public class PointsAdapter extends ArrayAdapter<String>
	{

		Context context;
		List<String> dates;
		List<String> apps;
		List<String> points;
		List<String> statuses;
		List<String> icons;
		List<String> lastRunAts;

		PointsAdapter(Context context, List<String> appPackages,
				List<String> dates, List<String> apps, List<String> points,
				List<String> statuses, List<String> icons, List<String> lastRunAts)
		{
			// The layout and TextView id are passed to the superclass, but getView inflates and
			// fills each row itself.
			super(context, R.layout.my_points_single_layout,
					R.id.myPointsListId, appPackages);
			this.context = context;
			this.dates = dates;
			this.apps = apps;
			this.points = points;
			this.statuses = statuses;
			this.icons = icons;
			this.lastRunAts = lastRunAts;
		}

		/**
		 * Caches one row's child views in the row's tag so a recycled row skips the findViewById
		 * lookups.
		 */
		class ViewHolder
		{
			RelativeLayout layout;
			TextView dateView;
			TextView appNameView;
			TextView pointsView;
			TextView statusView;
			Button actionButton;

			ViewHolder(View v)
			{

				layout = (RelativeLayout) v.findViewById(R.id.myPointsListId);
				dateView = (TextView) v.findViewById(R.id.myPointsListDate);
				appNameView = (TextView) v
						.findViewById(R.id.myPointsListAppName);
				pointsView = (TextView) v
						.findViewById(R.id.myPointsListAppPoints);
				statusView = (TextView) v
						.findViewById(R.id.myPointsListAppStatus);
				actionButton = (Button) v
						.findViewById(R.id.myPointsListOpButton);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			View row = convertView;
			ViewHolder holder = null;

			if (row == null)
			{
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.my_points_single_layout, parent,
						false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			} else
			{
				holder = (ViewHolder) row.getTag();
			}

			//Setting the typeface
			holder.dateView.setTypeface(regularFont);
			holder.appNameView.setTypeface(regularFont);
			holder.pointsView.setTypeface(semiboldFont);
			holder.statusView.setTypeface(regularFont);
			holder.actionButton.setTypeface(semiboldFont);

			// Setting the respective text views values
			holder.dateView.setText(dates.get(position));

			String appName = apps.get(position);
			// Names of 25 or more characters are cut to 22 characters plus "...", for 25 in all; a
			// 30-character name loses its last 8 characters.
			if (appName.length() >= 25)
			{
				appName = appName.substring(0, 22) + "...";

			} else if (appName.length() < 25)
			{

				appName = String.format("", appName);

			}
			holder.appNameView.setText(appName);

			String app_points = points.get(position);
			double new_point = Double.parseDouble(app_points);

			// The decimal separator is forced to '.', so "5" is shown as "5.00" in every locale.
			DecimalFormatSymbols seprator = new DecimalFormatSymbols();
			seprator.setDecimalSeparator('.');
			DecimalFormat df = new DecimalFormat("0.00", seprator);
			df.getDecimalFormatSymbols();

			String apppoint = df.format(new_point);
			holder.pointsView.setText(apppoint);

			if (points.get(position).equalsIgnoreCase("3"))
			{
				holder.pointsView.setTextColor(getResources().getColor(
						R.color.bluePoint));
			} else if (points.get(position).equalsIgnoreCase("5"))
			{
				holder.pointsView.setTextColor(getResources().getColor(
						R.color.bluePoint));
			} else
			{
				holder.pointsView.setTextColor(getResources().getColor(
						R.color.bluePoint));
			}

			// Get the status and set to status text view
			if (statuses.get(position).equalsIgnoreCase("INSTALLED")
					&& lastRunAts.get(position).equalsIgnoreCase("null"))
			{       // Installed but never run: show the run button

				// setBackground exists from API 16; older devices use the older
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16)
				{
					holder.actionButton.setBackground(getResources()
							.getDrawable(R.drawable.install_button_green));
				} else
				{
					holder.actionButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.install_button_green));
				}
				holder.actionButton.setText(getResources().getString(
						R.string.run));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);

			} else
			{
				holder.actionButton.setVisibility(View.GONE);

				// Showing status text view
				holder.statusView.setText(statuses.get(position));

				// Status words are compared in both the server's English form and localized forms
				// such as FALLIDO, INSTALADO and LISTO.
				if (statuses.get(position).equalsIgnoreCase(
						getResources().getString(R.string.installing)))
				{
					holder.statusView.setTextColor(getResources().getColor(
							R.color.bluePoint));
				} else if (statuses.get(position).equalsIgnoreCase(
						"UNINSTALLED"))
				{
					// UNINSTALLED is shown with the localized "removed" string instead of the raw
					// status.
					holder.statusView.setText(getResources().getString(
							R.string.removed));
					holder.statusView.setTextColor(getResources().getColor(
							R.color.darkred));
				} else if (statuses.get(position).equalsIgnoreCase("FAILED")
						|| statuses.get(position).equalsIgnoreCase("FALLIDO"))
				{

					holder.statusView.setTextColor(getResources().getColor(
							R.color.darkred));
				} else if (statuses.get(position).equalsIgnoreCase("INSTALLED")
						|| (statuses.get(position).equalsIgnoreCase("INSTALADO") &&
						lastRunAts.get(position).equalsIgnoreCase("null")))
				{

					holder.statusView.setTextColor(getResources().getColor(
							R.color.darkvoilet));

				} else if (statuses.get(position).equalsIgnoreCase("INSTALLED")
						|| (statuses.get(position).equalsIgnoreCase("INSTALADO") &&
						!lastRunAts.get(position).equalsIgnoreCase("null")))
				{

					holder.statusView.setTextColor(getResources().getColor(
							R.color.darkvoilet));

				} else if (statuses.get(position).equalsIgnoreCase("DONE") || statuses.get(position).equalsIgnoreCase("LISTO"))
				{

					holder.statusView.setTextColor(getResources().getColor(
							R.color.darkgreen));
				} else
				{

					holder.statusView.setTextColor(getResources().getColor(
							R.color.lightblack));
				}

				holder.statusView.setVisibility(View.VISIBLE);

			}

			// The listener is set on every bind so a recycled row launches the app for its current
			// position rather than an old one.
			holder.actionButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					try
					{
						Log.d("My Points RUN",
								"Position: "
										+ position
										+ "; Package: "
										+ listView.getItemAtPosition(position));

						// The package name comes from the list item at this position. A missing
						// launch intent is raised as NameNotFoundException so the catch block
						// below shows the not-installed dialog.
						Intent LaunchIntent = getActivity()
								.getPackageManager()
								.getLaunchIntentForPackage(
										(String) listView
												.getItemAtPosition(position));

						if (LaunchIntent == null)
						{
							throw new PackageManager.NameNotFoundException();
						}
						// Check the install status in the background
						new InstallCheckTask(position,
								(String) listView.getItemAtPosition(position))
								.execute();
						startActivity(LaunchIntent);

					} catch (PackageManager.NameNotFoundException e)
					{
						// The package has no launch intent
						e.printStackTrace();

						//Showing custom dialog to the user
						infoDialog = new Dialog(getActivity());
						// A custom dialog without a title and with a transparent window
						// background; its single button dismisses it.
						infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						infoDialog.setContentView(R.layout.custom_icon_title_dialog);
						infoDialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));

						//Getting all the id of different views
						TextView titleText = (TextView) infoDialog
								.findViewById(R.id.txt_titlr_dialog);
						TextView msgText = (TextView) infoDialog
								.findViewById(R.id.txt_msg_dialog);
						titleText.setText(R.string.alert_error);
						msgText.setText(R.string.app_not_installed_now);
						final Button claim = (Button) infoDialog
								.findViewById(R.id.btn_img_dialog);
						infoDialog.setCancelable(true);

						claim.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								infoDialog.dismiss();
							}
						});

						infoDialog.show();

					}

				}

			});

			return row;
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The progress dialog is dismissed so it does not stay on a window that is going away.
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

		// Pausing the banner here pairs with play in onResume.
		if (adBanner != null)
		{
			adBanner.pause();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (adBanner != null)
		{
			adBanner.play();
		}

		// A screen view is sent on every resume, not only on the first display.
		Globals.getInstance()
				.sendScreenView("FragmentMyPointsOverview Fragment");

	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

}
