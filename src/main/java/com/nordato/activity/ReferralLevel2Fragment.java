/*
 * Shows a user's second-level referral points: a summary of app points, game points and active
 * users, plus a paged history list of date, name, points and status. onCreateView builds the views
 * and starts a background fetch of the summary. onActivityCreated applies the saved language
 * choice, shows a progress dialog, resets the static history lists and page counter, and loads
 * page one. Each history page of 10 entries is fetched off the main thread, appended to the four
 * static lists and shown through PointsAdapter, and the load-more button requests the next page.
 * After a successful page, a row count and a flag stored in preferences decide whether a popup is
 * shown when new referrals appear.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ReferralLevel2Fragment extends Fragment {
	/**
	 * Argument keys read in onCreate; their values land in firstArg and secondArg.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String firstArg;
	private String secondArg;
	/**
	 * Built in onActivityCreated and reused by every history fetch; onPause and onDestroy dismiss
	 * it if it is showing.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Written on the background thread by loadHistory: the raw page body and the response code,
	 * the latter replaced by "FALSE" on any failure.
	 */
	private static String historyResponse;
	private static String historyStatus;
	/**
	 * These four lists and pageNumber are static and start afresh when the screen opens
	 * (onActivityCreated). Each successful page appends to them. The adapter reads all four by the same position, so
	 * they must gain equal numbers of entries.
	 */
	private static List<String> historyDates = new ArrayList<String>();
	private static List<String> historyNames = new ArrayList<String>();
	private static List<String> historyPoints = new ArrayList<String>();
	private static List<String> historyStatuses = new ArrayList<String>();
	/**
	 * Next history page to request; starts at 1 and advances by one only after a successful page
	 * while the lists hold entries.
	 */
	private static Integer pageNumber = 1;
	SharedPreferences loginPrefs;
	View rootView;
	ListView listView;
	PointsAdapter adapter;
	Typeface regularFont, semiboldFont, boldFont;
	Context appContext;
	private AerServBanner banner;
	/**
	 * Set by the summary task; fetchLevel2Summary returns this field right after starting the
	 * task, so it returns the value left by an earlier fetch, or null before the first.
	 */
	private static String pointsResponse;
	private static String statusCode;
	SharedPreferences refCountPrefs;
	SharedPreferences dialogStatusPrefs;
	SharedPreferences localePrefs;
	Editor refCountEditor;
	Editor dialogStatusEditor;
	Editor localeEditor;
	Dialog popupDialog;
	TextView appPointsLabel, gamePointsLabel, appPointsValue,
			gamePointsValue, level2Label, level2Value;

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public ReferralLevel2Fragment() {
	}

	// Converts Arabic and Extended Arabic-Indic digits to Latin digits when the
	// default language is Arabic or Persian; returns null for any other language.
	@SuppressWarnings("static-access")
	private static String localizeDigits(
			final String digitsOriginal) {

		// Only the language of the default locale is checked; onActivityCreated may switch it to
		// en, es, ru or pt, and after that this returns null.
		final String curLan = Locale.getDefault().getLanguage();
		String digitsLocalized = null;
		if(curLan.equals("ar") || curLan.equals("fa")) {

			int difference = 0; // Difference between the current digit's code point and the Latin digits '0' to '9'.

			final char digitZero = '0';
			final char[] charsLocalized = new char[digitsOriginal.length()];

			char currentChar;
			// Worked example: U+0663 gives difference 0x0660 - 0x30 = 0x630, and 0x0663 - 0x630 =
			// 0x33, the Latin '3'; characters outside both ranges, Latin digits included, are
			// copied unchanged.
			for (int i = 0; i < digitsOriginal.length(); i++) {
				currentChar = digitsOriginal.charAt(i);
				difference = 0; // Reset in case no range matches.

				// Arabic digits: 0660 ('0') ... 0669 ('9')
				if ((currentChar >= 0x0660) && (currentChar <= 0x0669))
					difference = 0x0660 - digitZero;

				// Extended Arabic-Indic digits: 06F0 ('0') ... 06F9 ('9')
				else if ((currentChar >= 0x06F0) && (currentChar <= 0x06F9))
					difference = 0x06F0 - digitZero;

				// If the current numeral is a non-Latin digit,
				// shift it down to the matching Latin digit.
				charsLocalized[i] = difference != 0 ? (char) (currentChar - difference)	: currentChar;
			}

			digitsLocalized = new String(charsLocalized);
		}
		return digitsLocalized;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them both fields stay null.
		if (getArguments() != null) {
			firstArg = getArguments().getString(ARG_PARAM1);
			secondArg = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.referralpoint_list_level2,
				container, false);
		// The application context is kept for the summary task, which reads preferences on its
		// background thread without going through getActivity().
		appContext = getActivity().getApplicationContext();

		AerServConfig config = new AerServConfig(getActivity(), "1025608");

		// The banner is shown right away; onResume plays it and onPause pauses it.
		banner = (AerServBanner) rootView.findViewById(R.id.banner);
		banner.configure(config).show();

		loginPrefs = getActivity().getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		Button loadMoreBtn = (Button) rootView
				.findViewById(R.id.myPointsListBtnLoad);
		appPointsLabel = (TextView) rootView
				.findViewById(R.id.referal2AppPointText);
		appPointsValue = (TextView) rootView
				.findViewById(R.id.referal2appPointNo);
		gamePointsLabel = (TextView) rootView
				.findViewById(R.id.referal2GamePointText);
		gamePointsValue = (TextView) rootView
				.findViewById(R.id.referal2GamePointNo);
		level2Label = (TextView) rootView.findViewById(R.id.level2Text);
		level2Value = (TextView) rootView.findViewById(R.id.level2point);
		// Started only after the value TextViews are found, because its onPostExecute writes into
		// them.
		fetchLevel2Summary();

		// Each click requests the page in pageNumber; a failed page leaves the number unchanged,
		// so the next click asks for the same page again.
		loadMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vi) {
				loadHistory();
				trackEvent("ShowMore of Refferal2", "Click on ShowMore Btn",
						"success");
			}
		});

		// Must be set here, before onActivityCreated calls loadHistory, whose result handler uses
		// listView.
		listView = (ListView) rootView.findViewById(R.id.myPointsList);
		String ref2Points = loginPrefs.getString("level_2_points", "");
		if (localizeDigits(ref2Points) != null) {
			ref2Points = localizeDigits(ref2Points);
		}
		// defining font style
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Regular.ttf");
		semiboldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Semibold.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Bold.ttf");

		// regularFont is also applied to every list row by PointsAdapter, so it has to be loaded
		// before the first page arrives.
		appPointsValue.setTypeface(regularFont);
		gamePointsValue.setTypeface(regularFont);
		appPointsLabel.setTypeface(boldFont);
		gamePointsLabel.setTypeface(boldFont);
		level2Label.setTypeface(boldFont);
		level2Value.setTypeface(regularFont);

		return rootView;
	}

	private void trackEvent(String eventCategory, String eventAction,
			String eventLabel) {
		Globals.getInstance();
		Globals.sendEvent(eventCategory, eventAction, eventLabel);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes; the static history state is still
		// cleared and reloaded below each time this callback runs.
		setRetainInstance(true);
		localePrefs = getActivity().getSharedPreferences("MyPrefe",
				Context.MODE_PRIVATE);
		localeEditor = localePrefs.edit();
		// The saved choice sits under the key "English" in MyPrefe; when it is empty none of the
		// block below runs and the current locale stays.
		String setByUser = localePrefs.getString("English", "");
		if (!(setByUser.isEmpty())) {
			// Each recognized name switches the default locale and the base context's resources,
			// and writes the same name back.
			if (setByUser.equalsIgnoreCase("English")) {

				localeEditor.putString("English", "English");
				Locale locale = new Locale("en");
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

			} else if (setByUser.equalsIgnoreCase("español")) {
				localeEditor.putString("English", "español");
				Locale locale = new Locale("es");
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
			} else if (setByUser.equalsIgnoreCase("Русский")) {
				localeEditor.putString("English", "Русский");
				Locale locale = new Locale("ru");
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
			} else if (setByUser.equalsIgnoreCase("português")) {
				localeEditor.putString("English", "português");
				Locale locale = new Locale("pt");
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
			} else {
				// A saved value that matches none of the names falls back to the display language
				// of the current default locale, choosing es, ru or pt by name and en otherwise;
				// nothing is put in this branch.
				String localeForDefault = Locale.getDefault()
						.getDisplayLanguage();
				Log.d("LOCALE", localeForDefault);
				if (localeForDefault.equalsIgnoreCase("español")) {
					Locale locale = new Locale("es");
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
				} else if (localeForDefault.equalsIgnoreCase("Русский")) {
					Locale locale = new Locale("ru");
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
				} else if (localeForDefault.equalsIgnoreCase("português")) {
					Locale locale = new Locale("pt");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity()
							.getResources()
							.updateConfiguration(
									config,
									getActivity().getResources()
											.getDisplayMetrics());
				} else {
					Locale locale = new Locale("en");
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
			// Runs for any non-empty saved value, including the fallback branch where no put was
			// made.
			localeEditor.commit();
		}
		// ----------- language detection end -----------

		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.please_wait));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Shown here and shown again by loadHistory's onPreExecute with the history message.
		loadingDialog.show();

		// Resetting the page and lists before the first load keeps a reopened screen from
		// appending page 1 onto rows left in the static lists.
		pageNumber = 1;
		historyDates.clear();
		historyNames.clear();
		historyPoints.clear();
		historyStatuses.clear();
		loadHistory();
	}

	private String fetchLevel2Summary() {

		AsyncTask<Void, Void, String> fetchSummary = new AsyncTask<Void, Void, String>() {

			protected String fetchSummary(Void... params) {
				try {
					// Runs on the background thread, so appContext is used instead of
					// getActivity().
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					String authentication = loginPrefs.getString(
							"Authorization", "");
					SharedPreferences getAdId = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String detail = getAdId.getString(
							"SHARED_PREF_DETAIL", "");
					pointsResponse = NordatoApi.fetchTotalPointsDetail(
							appContext, authentication, detail);
					// lastResponseCode is read right after the call; a null code is treated as
					// empty and so as a failure.
					statusCode = NordatoApi.lastResponseCode;
					if (statusCode == null)
						statusCode = "";
					if (statusCode.equalsIgnoreCase("200")) {
						return pointsResponse;
					} else {
						// On a non-200 code the body is still returned below, so showSummary only
						// filters out null, empty and "null" bodies.
						statusCode = "FALSE";
					}
				} catch (Exception e) {
					// After an exception pointsResponse keeps its previous value, which may be the
					// body of an earlier fetch.
					statusCode = "FALSE";
					e.printStackTrace();
				}
				return pointsResponse;
			}

			@Override
			protected String doInBackground(Void... params) {
				return fetchSummary(params);
			}

			@Override
			protected void onPostExecute(String response) {
				showSummary(response);
			}

			protected void showSummary(String response) {
				super.onPostExecute(response);
				// No body, an empty body or the literal "null" leaves the labels as inflated.
				if (response == null || (response).equals("") || (response).equals("null")) {
					String exceptionMessage = "Server did not return ay winner";
					System.out.println(exceptionMessage);

				} else {

					String appPointsLv2 = JsonUtils.getJsonString(response,
							"app_points_level2");
					String gamePointsLv2 = JsonUtils.getJsonString(response,
							"game_level2_points");
					String lockscreenPoints = JsonUtils.getJsonString(response,
							"lckscreen_points");
					String level1Points = JsonUtils.getJsonString(response,
							"level1_points");
					String level2Points = JsonUtils.getJsonString(response,
							"level2_points");
					String level2Users = JsonUtils.getJsonString(response,
							"level2_active_users");
					// Of the parsed fields, app_points_level2 and game_level2_points are localized
					// and shown, and level2_active_users is shown as received.
					if (localizeDigits(appPointsLv2) != null) {
						appPointsLv2 = localizeDigits(appPointsLv2);
					}
					if (localizeDigits(gamePointsLv2) != null) {
						gamePointsLv2 = localizeDigits(gamePointsLv2);
					}
					appPointsValue.setText(appPointsLv2);
					gamePointsValue.setText(gamePointsLv2);
					level2Value.setText(level2Users);
				}
			}
		};
		fetchSummary.execute((Void) null, null, null);
		return pointsResponse;
	}

	/**
	 * Fetches page pageNumber with 10 entries; onPreExecute uses loadingDialog, so this must not
	 * run before onActivityCreated has built it.
	 */
	public void loadHistory() {
		AsyncTask<Void, Void, String> fetchHistory = new AsyncTask<Void, Void, String>() {

			protected String fetchHistory(Void... params) {
				try {
					String authentication = loginPrefs.getString(
							"Authorization", "");
					// getActivity() is called on the background thread; if the fragment is
					// detached the resulting exception is caught and the result becomes "FALSE".
					SharedPreferences getAdId = getActivity()
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String detail = getAdId.getString(
							"SHARED_PREF_DETAIL", "");
					historyResponse = NordatoApi.fetchReferralLevel2History(
							getActivity().getApplicationContext(),
							authentication, Integer.toString(pageNumber),
							"10", detail);
					historyStatus = NordatoApi.lastResponseCode;

					// A null response code throws here and ends in the catch, so any failure
					// returns the string "FALSE" instead of a body.
					if (historyStatus.equalsIgnoreCase("200")) {
						return historyResponse;
					} else {
						historyStatus = "FALSE";
					}
				} catch (Exception e) {
					historyStatus = "FALSE";
					e.printStackTrace();
				}
				return historyStatus;
			}

			@Override
			protected void onPreExecute() {
				loadingDialog.setMessage(getResources().getString(
						R.string.getAppHistoryMsg));
				loadingDialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				return fetchHistory(params);
			}

			@Override
			protected void onPostExecute(String response) {
				showHistory(response);
			}

			protected void showHistory(String response) {

				// Skips all UI work once the fragment is no longer attached, since getActivity()
				// would be null.
				if (getActivity() != null) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// On failure the existing rows are kept and the list scrolls to its last row;
					// nothing is appended.
					if (response.equalsIgnoreCase("FALSE")) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						listView.post(new Runnable() {
							@Override
							public void run() {
								// Select the last row so it will scroll into
								// view...
								listView.setSelection(listView.getCount() - 1);
							}
						});
					} else {
						// history list
						Collections.addAll(historyDates,
								JsonUtils.getJsonArrayValues(response, "date"));
						Collections.addAll(historyNames,
								JsonUtils.getJsonArrayValues(response, "name"));
						Collections
								.addAll(historyPoints,
										JsonUtils.getJsonArrayValues(response,
												"points"));
						Collections.addAll(historyStatuses,
								JsonUtils.getJsonArrayValues(response, "status"));

						// Still empty after appending means no page so far has held entries; the
						// empty view is set and no adapter is built.
						if (historyDates.isEmpty()) {
							TextView emptyView = (TextView) rootView
									.findViewById(android.R.id.empty);
							listView.setEmptyView(emptyView);
							System.out.println("referal2 dates"
									+ String.valueOf(historyDates));
						} else {
							// A new adapter wraps the same static lists after every successful
							// page, so rows from earlier pages stay in the list.
							adapter = new PointsAdapter(getActivity(),
									historyDates, historyNames, historyPoints,
									historyStatuses);
							listView.setAdapter(adapter);
							System.out.println("referal2 in else"
									+ String.valueOf(historyDates));
						}

						refCountPrefs = getActivity().getSharedPreferences(
								"RefCount2", Context.MODE_PRIVATE);
						refCountEditor = refCountPrefs.edit();

						// ref_count_no2 holds the row count stored at the last popup, or 0 if none
						// was stored.
						int lastResult = refCountPrefs
								.getInt("ref_count_no2", 0);

						dialogStatusPrefs = getActivity()
								.getSharedPreferences("dialogStatus2",
										Context.MODE_PRIVATE);
						dialogStatusEditor = dialogStatusPrefs.edit();

						// Worked example: stored count 0 and a first page of 3 rows gives 3 <= 10
						// and 0 < 3, so the flag becomes TRUE; with 3 stored and 3 rows again
						// nothing is written. Once the list holds more than 10 rows this never
						// sets TRUE.
						if ((listView.getCount() <= 10)
								&& (lastResult < listView.getCount())) {
							dialogStatusEditor.putString("dialog_status2",
									"TRUE");
							dialogStatusEditor.apply();
							System.out.println("referal2 lastresult"
									+ lastResult);
							System.out.println("referal2 listview count"
									+ listView.getCount());
						}

						// Read back from preferences, so the stored flag, not only the branch
						// above, decides whether the popup appears.
						String dialogueStatus = dialogStatusPrefs.getString(
								"dialog_status2", "");
						System.out.println("referal2 dialogue status outsided"
								+ dialogueStatus);

						if (listView.getCount() > 0) {
							if (dialogueStatus.equalsIgnoreCase("TRUE")) {
								System.out
										.println("referal2 dialogue status inside"
												+ dialogueStatus);
								// The popup hides its title view and shows the ref1_got string
								// rendered as HTML, with a single OK button.
								popupDialog = new Dialog(getActivity());
								popupDialog
										.requestWindowFeature(Window.FEATURE_NO_TITLE);
								popupDialog
										.setContentView(R.layout.customize_title);

								popupDialog
										.getWindow()
										.setBackgroundDrawable(
												new ColorDrawable(
														android.graphics.Color.TRANSPARENT));

								TextView txtv = (TextView) popupDialog
										.findViewById(R.id.customTitle_txtv);

								txtv.setVisibility(View.GONE);

								TextView txtu = (TextView) popupDialog
										.findViewById(R.id.customTextUpper_txtv);

								String levelUnlocked = getActivity().getString(
										R.string.ref1_got);

								txtu.setText(Html.fromHtml(levelUnlocked));

								Button okBtn = (Button) popupDialog
										.findViewById(R.id.button_ok);
								okBtn.setText("OK");
								popupDialog.setCancelable(true);

								okBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										popupDialog.dismiss();
										dialogStatusEditor.putString(
												"dialog_status2", "FALSE");
										dialogStatusEditor.apply();
									}
								});

								// After showing, the current row count is stored and the flag
								// reset to FALSE, so the popup returns only when a later load
								// finds more rows than stored while the list holds at most 10; the
								// OK listener writes FALSE as well.
								popupDialog.show();
								refCountEditor.putInt("ref_count_no2",
										listView.getCount());
								refCountEditor.apply();
								dialogStatusEditor.putString("dialog_status2",
										"FALSE");
								dialogStatusEditor.apply();
								System.out
										.println("referal2 dialogue status outsidebtn"
												+ dialogueStatus);
							}
						} else {
							// With no rows the stored count becomes 0, so the next first page with
							// entries meets 0 < count and shows the popup again.
							refCountEditor.putInt("ref_count_no2",
									listView.getCount());
							refCountEditor.apply();
							System.out
									.println("referal2 dialogue in esle"
											+ listView.getCount());
						}
					}
					// Example: a successful page 1 with 10 entries moves pageNumber to 2; a failed
					// response leaves it as it is.
					if (historyDates.size() > 0) {
						if (!response.equalsIgnoreCase("FALSE")) {
							pageNumber++;
						}
					} else {
						// no history entries loaded
						listView.setEmptyView(rootView
								.findViewById(android.R.id.empty));
						// adapter is null while no page of this instance has held entries, leaving
						// the list with only its empty view.
						listView.setAdapter(adapter);
					}
				}
			}
		};
		fetchHistory.execute((Void) null, null, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving the fragment.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (banner != null)
			banner.play();

		Globals.getInstance().sendScreenView("ReferalLevel2 Fragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (banner != null)
			banner.pause();
		// Nothing shows the dialog again on resume, so a page that finishes loading afterwards
		// arrives without it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Binds the four parallel lists to rows; the ArrayAdapter is built on dates, so its row count
	 * is the size of dates and the other lists are read at the same position.
	 */
	public class PointsAdapter extends ArrayAdapter<String> {
		Context context;
		List<String> dates, apps, points, statuses;

		PointsAdapter(Context context, List<String> dates, List<String> apps,
				List<String> points, List<String> statuses) {
			super(context, R.layout.referal2_custom, R.id.myPointsListDate,
					dates);
			this.context = context;
			this.dates = dates;
			this.apps = apps;
			this.points = points;
			this.statuses = statuses;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			RowHolder holder;
			// Rows are recycled: a new row is inflated only when no view is passed in, and its
			// RowHolder is kept in the view's tag.
			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.my_points_single_layout,
						parent, false);
				holder = new RowHolder(row);
				row.setTag(holder);
			} else {
				holder = (RowHolder) row.getTag();
			}
			holder.dateView.setTypeface(regularFont);
			holder.appNameView.setTypeface(regularFont);
			holder.pointsView.setTypeface(regularFont);
			holder.statusView.setTypeface(regularFont);

			holder.dateView.setText(dates.get(position));
			String namestr = apps.get(position);
			// Names of 22 or more characters are cut to 20 plus "..." (23 characters); shorter
			// ones are right-padded with spaces to at least 9, so "Chess" becomes "Chess" followed
			// by four spaces.
			if (namestr.length() >= 22) {
				namestr = namestr.substring(0, 20) + "...";
			} else if (namestr.length() < 22) {
				namestr = String.format("%-9s", namestr);
			}
			holder.appNameView.setText(namestr);
			holder.pointsView.setText(points.get(position));
			holder.statusView.setText(statuses.get(position));
			// The row layout's button is hidden on every row, recycled ones included.
			holder.opButton.setVisibility(View.INVISIBLE);
			return row;
		}

		/**
		 * Holds the views found once per inflated row so recycled rows skip the lookups.
		 */
		class RowHolder {
			TextView dateView, appNameView, pointsView, statusView;
			Button opButton;

			RowHolder(View v) {
				dateView = (TextView) v.findViewById(R.id.myPointsListDate);
				appNameView = (TextView) v
						.findViewById(R.id.myPointsListAppName);
				pointsView = (TextView) v
						.findViewById(R.id.myPointsListAppPoints);
				statusView = (TextView) v
						.findViewById(R.id.myPointsListAppStatus);
				opButton = (Button) v.findViewById(R.id.myPointsListOpButton);
			}
		}
	}
}
