/*
 * Shows the user's point totals above a three-tab area whose tabs swap a child fragment into the
 * tabMain container. On view creation it loads fonts, starts an asynchronous fetch of points
 * through NordatoApi using the stored token and email, and selects the first tab. The fetched JSON
 * fills three counters once the task returns on the main thread. Tabs change by tapping or by a
 * horizontal swipe over the root view, and currentTab, written by each show method, lets the swipe
 * handler step to the neighbouring tab.
 */
package com.nordato.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;

public class PointsFragment extends Fragment {

	/**
	 * Tab bars for total points, level one and level two, matching currentTab values 1, 2 and 3.
	 */
	LinearLayout tabPoints;
	LinearLayout tabLevelOne;
	LinearLayout tabLevelTwo;

	/**
	 * Counters filled from the fetched points.
	 */
	TextView totalPointsView;
	TextView levelOnePointsView;
	TextView levelTwoPointsView;
	/**
	 * Tab labels; the selected tab's label is bold, the others regular.
	 */
	TextView totalPointsTabView;
	TextView levelOneTabView;
	TextView levelTwoTabView;

	Typeface regularFont;
	Typeface semiboldFont;
	Typeface boldFont;
	SharedPreferences loginPrefs;
	Context appContext;

	private float touchDownX;
	private float touchUpX;
	/**
	 * Ranges over 1 to 3: the tab shown, set by the show methods and read by the swipe handler.
	 */
	private int currentTab = 1;

	/**
	 * Static, so they are shared by every instance and outlive the fragment; each fetch overwrites
	 * them.
	 */
	private static String response;
	private static String responseCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_base, container,
				false);
		// The background fetch reads preferences through this application context rather than
		// through the activity.
		appContext = getActivity().getApplicationContext();
		tabPoints = (LinearLayout) rootView.findViewById(R.id.one);
		tabLevelOne = (LinearLayout) rootView.findViewById(R.id.two);
		tabLevelTwo = (LinearLayout) rootView.findViewById(R.id.three);

		totalPointsView = (TextView) rootView.findViewById(R.id.pointText);
		levelOnePointsView = (TextView) rootView.findViewById(R.id.rv1Text);
		levelTwoPointsView = (TextView) rootView.findViewById(R.id.rv2Text);

		totalPointsTabView = (TextView) rootView.findViewById(R.id.pointText1);
		levelOneTabView = (TextView) rootView.findViewById(R.id.rv1Text1);
		levelTwoTabView = (TextView) rootView.findViewById(R.id.rv2Text2);

		loginPrefs = getActivity().getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Regular.ttf");
		semiboldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Semibold.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Bold.ttf");
		totalPointsView.setTypeface(boldFont);
		levelOnePointsView.setTypeface(boldFont);
		levelTwoPointsView.setTypeface(boldFont);

		// Starts the fetch before the listeners are set; the counters change later, when the task
		// completes.
		loadPoints();

		tabPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPointsTab();
			}
		});

		tabLevelOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLevelOneTab();
			}
		});

		tabLevelTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLevelTwoTab();
			}
		});

		// Selects the first tab and places its child fragment before any swipe can be handled.
		showPointsTab();
		rootView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent arg1) {

				switch (arg1.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					touchDownX = arg1.getX();
					break;
				}
				case MotionEvent.ACTION_UP: {
					touchUpX = arg1.getX();

					// A swipe needs more than 150 pixels of horizontal travel between down and up;
					// shorter or vertical moves change nothing. Moving right goes back one tab and
					// moving left goes forward, stopping at tabs 1 and 3. For example, down at
					// x=400 and up at x=100 gives deltaX -300, so tab 1 becomes tab 2.
					float deltaX = touchUpX - touchDownX;
					if (Math.abs(deltaX) > 150) {
						if (touchUpX > touchDownX) {
							System.out.println("left to right");
							if (currentTab == 3) {
								showLevelOneTab();
								currentTab = 2;
							}

							else if (currentTab == 2) {
								showPointsTab();
								currentTab = 1;
							}

							else if (currentTab == 1) {
								currentTab = 1;
							}
						} else {
							System.out.println("right to left");
							if (currentTab == 1) {
								showLevelOneTab();
								currentTab = 2;
							}

							else if (currentTab == 2) {
								showLevelTwoTab();
								currentTab = 3;
							}

							else if (currentTab == 3) {
								currentTab = 3;
							}
						}

					}
					break;
				}
				}
				// Consuming every event, ACTION_DOWN included, is what lets the matching ACTION_UP
				// reach this listener.
				return true;
			}

		});

		return rootView;

	}

	@SuppressWarnings("unchecked")
	private String loadPoints() {
		// Create and run task
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return fetchPoints((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object output) {
				showPoints((String) output);
			}

			// Reads the token from login_check and the email from SHARED_PREF_DATA, both empty
			// strings when absent, and asks the API for totals. Only code "200" passes the body
			// on; any other code, a null one included, gives "" and sets responseCode to "FALSE".
			protected String fetchPoints(Void... params) {

				try {
					loginPrefs = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
					String authToken = loginPrefs
							.getString("Authorization", "");
					String userEmailId = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE)
							.getString("SHARED_PREF_DETAIL", "");

					response = NordatoApi.fetchTotalPoints(appContext,
							authToken, userEmailId);
					responseCode = NordatoApi.lastResponseCode;

					if (responseCode == null) {
						responseCode = "";
					}

					// Only "200" returns the response here. Any other code returns "", which
					// means no data.
					if (responseCode.equalsIgnoreCase("200")) {
						return response;
					}

					else {

						responseCode = "FALSE";
						return "";
					}

				} catch (Exception ex) {
					// After an exception the method falls through and returns whatever response
					// holds, which may be a body from an earlier call or null.
					responseCode = "FALSE";

					ex.printStackTrace();
				}

				return response;
			}

			protected void showPoints(String result) {
				super.onPostExecute(result);

				// Null, empty and the literal text "null" all mean no data, and the counters keep
				// their layout values.
				if (result != null && !result.equals("") && !result.equals("null")) {

					// Only user_points, level1_points and level2_points are displayed; the other
					// values feed the log lines below.
					String userPoints = JsonUtils.getJsonString(result, "user_points");
					String appPoints = JsonUtils.getJsonString(result, "app_points");
					String gamePoints = JsonUtils.getJsonString(result, "game_points");
					String lckscreenPoints = JsonUtils.getJsonString(result, "lckscreen_points");

					String lv1Point = JsonUtils.getJsonString(result, "level1_points");
					String lv2Point = JsonUtils.getJsonString(result, "level2_points");

					// Set textviews
					if (!userPoints.isEmpty())
						totalPointsView.setText(formatPoints(userPoints));
					else
						totalPointsView.setText("0.00");
					
					// As for the total above, an empty value shows 0.00 instead of reaching
					// formatPoints, whose parse would fail on it.
					if (!lv1Point.isEmpty())
						levelOnePointsView.setText(formatPoints(lv1Point));
					else
						levelOnePointsView.setText("0.00");
					
					if (!lv2Point.isEmpty())
						levelTwoPointsView.setText(formatPoints(lv2Point));
					else
						levelTwoPointsView.setText("0.00");

					
					System.out.println("AppPoints: " + appPoints
							+ " LVL1: " + lv1Point + " LVL2" + lv2Point);
					System.out.println("AppPoints: " + result);

				} else {
					System.out.println("Server did not return ay winner");

				}
			}

		}.execute(new Void[] { null, null, null });

		return response;
	}

	/**
	 * Values above 100000 become whole thousands with a K, rounded up when any remainder is left:
	 * 123456 gives 123 plus 1, so "124K", and 200000 gives "200K". Smaller values get two
	 * decimals, so 1234.5 gives "1234.50". The input must parse as a double, or
	 * NumberFormatException is thrown.
	 */
	private String formatPoints(String points) {
		String formattedPoints;

		// Format points if n>1lakh
		double change = Double.parseDouble(points);
		if (change > 100000) {
			// intValue drops the fraction, which is why the remainder check adds the missing part
			// back.
			long l = new Double((change / 1000)).intValue();
			// if not whole number, round up 1
			if ((change % 1000) > 0)
				l += 1;
			formattedPoints = l + "K";
		}
		else {
			DecimalFormat precision = new DecimalFormat("0.00");
			formattedPoints = String.valueOf(precision.format(change));
		}

		return formattedPoints;
	}

	/**
	 * Each show method sets currentTab, gives its bar the selected colour and its label the bold
	 * font, and replaces the content of tabMain with a new child fragment. A fresh instance is
	 * created on every switch, even to the tab already shown.
	 */
	private void showPointsTab() {

		currentTab = 1;
		tabPoints.setBackgroundColor(getResources().getColor(
				R.color.tabselectclr));
		tabLevelOne.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		tabLevelTwo.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		totalPointsTabView.setTypeface(boldFont);
		levelOneTabView.setTypeface(regularFont);
		levelTwoTabView.setTypeface(regularFont);

		Fragment newFragment = new MyPointsFragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.tabMain, newFragment).commit();

	}

	/**
	 * Tab 2; places a new ReferralLevel1Fragment.
	 */
	private void showLevelOneTab() {

		currentTab = 2;
		tabPoints.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		tabLevelOne.setBackgroundColor(getResources().getColor(
				R.color.tabselectclr));
		tabLevelTwo.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		totalPointsTabView.setTypeface(regularFont);
		levelOneTabView.setTypeface(boldFont);
		levelTwoTabView.setTypeface(regularFont);

		Fragment newFragment = new ReferralLevel1Fragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.tabMain, newFragment).commit();

	}

	/**
	 * Tab 3; places a new ReferralLevel2Fragment.
	 */
	private void showLevelTwoTab() {

		currentTab = 3;
		tabPoints.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		tabLevelOne.setBackgroundColor(getResources().getColor(
				R.color.tabwholeclr));
		tabLevelTwo.setBackgroundColor(getResources().getColor(
				R.color.tabselectclr));
		totalPointsTabView.setTypeface(regularFont);
		levelOneTabView.setTypeface(regularFont);
		levelTwoTabView.setTypeface(boldFont);

		Fragment newFragment = new ReferralLevel2Fragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.tabMain, newFragment).commit();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
