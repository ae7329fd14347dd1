package com.nordato.activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;
import java.util.Locale;

public class RedeemFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	SharedPreferences loginPrefs;
	SharedPreferences.Editor prefsEditor3;
	SharedPreferences appPrefs;
	/**
	 * Static, so every instance of this fragment shares one points value. It is passed to each
	 * adapter when the adapter is built, so a later change only shows after the option list is
	 * rebuilt.
	 */
	private static float userPoints;
	private String adUnitId;
	private AerServBanner adBanner;
	/**
	 * Public and static, so other classes can read this flag. onResume refreshes it from the login
	 * preferences each time the screen returns.
	 */
	public static boolean userVerified;
	private static String authToken;
	ProgressDialog loadingDialog;
	String serverResponse;
	SharedPreferences.Editor prefsEditor2;
	ListView optionsList;
	String[] optionNames;
	String[] optionMinAmounts;
	Integer[] optionIcons;
	RedeemAdapter operatorAdapter;
	ProgressDialog progressDialog;
	TextView countryLabel;
	ImageView flagImage;
	Spinner countrySpinner;
	String selectedCountry;
	int counter, giftCardsEnabled, optionCount;
	Typeface headerFont, bodyFont;

	/**
	 * Builds five rows. The names, minimum amounts and icons are parallel arrays, so index i must
	 * mean the same option in all three. The row position is what onItemClick later passes to
	 * showPaymentOption.
	 */
	private void showItalyOptions() {
		flagImage.setImageResource(R.drawable.italy);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONIIT) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonit) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazonit };
		// The adapter gets the points value as it is at this moment.
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	private void showGermanyOptions() {
		flagImage.setImageResource(R.drawable.germany);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONGE) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonge) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazongermny };
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	private void showSpainOptions() {
		flagImage.setImageResource(R.drawable.spain);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONSP) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonsp) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazones };
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes such as rotation, so fields like the
		// option arrays and the counters are not reset.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that a verification finished on another screen takes effect
		// when the user comes back.
		userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
		// AerServ Ad
		if (adBanner != null)
			adBanner.play();

		Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		try {
			super.onActivityCreated(savedInstanceState);

			// country spinner listener
			countrySpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Only the US branch compares with case-sensitive equals; the other
							// branches ignore case. A spinner item that matches no branch changes
							// nothing.
							if (parent.getItemAtPosition(position).toString()
									.equals("US")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								// The country code saved here is the spinner item's id turned into
								// a string, not the two-letter text of the item.
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								// Only the US branch also saves "countryname".
								prefsEditor2.putString("countryname", parent
										.getItemAtPosition(position)
										.toString());
								prefsEditor2.apply();
								// An empty language plus a region code gives the country name in
								// the device's default locale. For example, "DE" becomes "Germany"
								// on an English device, and the label shows "GERMANY".
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("US of WithDrawHistory",
										"Click on US Btn", "success");
								showUnitedStatesRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("INTERNATIONAL")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								// INTERNATIONAL is not a region code, so the label shows the item
								// text itself next to a globe image.
								flagImage.setImageResource(R.drawable.globe);
								countryLabel.setText(parent
										.getItemAtPosition(position)
										.toString().toUpperCase());
								trackEvent(
										"INTERNATIONAL of WithDrawHistory",
										"Click on INTERNATIONAL Btn", "success");
								showDefaultRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("CA")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("CANADA of WithDrawHistory",
										"Click on CANADA Btn", "success");
								showCanadaRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("GB")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("UK of WithDrawHistory",
										"Click on UK Btn", "success");
								showUnitedKingdomRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("FR")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("FRANCE of WithDrawHistory",
										"Click on FRANCE Btn", "success");
								showFranceRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("IT")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("ITALY of WithDrawHistory",
										"Click on ITALY Btn", "success");
								showItalyOptions();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("DE")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("GERMANY of WithDrawHistory",
										"Click on GERMANY Btn", "success");
								showGermanyOptions();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("ES")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("SPAIN of WithDrawHistory",
										"Click on SPAIN Btn", "success");
								showSpainOptions();
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// get auth token
			authToken = loginPrefs.getString("Authorization", "");

			// attach click listener
			optionsList.setOnItemClickListener(this);
			// Runs after the auth token and click listener are set. The catch below only prints
			// the stack trace, so a failure anywhere in this block leaves the remaining setup
			// undone.
			loadGiftCards();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private String getFullName() {

		String fname = loginPrefs.getString("firstname", "");
		String mname = loginPrefs.getString("middlename", "");
		String lname = loginPrefs.getString("lastname", "");
		// A part is added, with a leading space, only when it is not null, not the literal text
		// "null" and not blank. For example, "Ann", "null", "Lee" gives "Ann Lee".
		mname = (mname != null && !mname.equalsIgnoreCase("null")
				&& !mname.trim().equalsIgnoreCase("")) ? " " + mname : "";
		lname = (lname != null && !lname.equalsIgnoreCase("null")
				&& !lname.trim().equalsIgnoreCase("")) ? " " + lname : "";
		// The trim drops the leading space when the first name is empty. For example, "", "",
		// "Lee" gives "Lee".
		return (fname + mname + lname).trim();
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// pos and view are captured from this click and used when the task finishes on the main
		// thread.
		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				String result = checkProxyStatus(params);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				loadingDialog = new ProgressDialog(getActivity());
				// The dialog cannot be cancelled, so it stays up until handleResult dismisses it.
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			protected String checkProxyStatus(String... args) {
				// This runs on the background thread. The stored value under "SHARED_PREF_DETAIL"
				// is passed to checkProxy, and it is an empty string if nothing was saved.
				SharedPreferences myPrefs = getActivity()
						.getSharedPreferences("SHARED_PREF_DATA",
								Context.MODE_PRIVATE);
				String oldUrl = myPrefs.getString("SHARED_PREF_DETAIL", "");
				serverResponse = NordatoApi.checkProxy(
						getActivity().getApplicationContext(), authToken,
						oldUrl);
				System.out.println("server log" + serverResponse);

				adUnitId = NordatoApi.lastResponseCode;
				// Only a response code of "200" gives "TRUE"; every other code gives "FALSE".
				if (adUnitId.equalsIgnoreCase("200"))
					adUnitId = "TRUE";
				else
					adUnitId = "FALSE";

				return adUnitId;
			}

			protected void handleResult(String result) {

				// The fragment may be detached by the time the task completes. In that case
				// nothing is parsed and the dialog is left alone.
				if (getActivity() != null) {
					appPrefs = getActivity().getSharedPreferences("MyPrefe",
							Context.MODE_PRIVATE);
					// Close loading dialog
					loadingDialog.dismiss();

					JsonUtils.getValue(serverResponse, ResponseKeys.RESULT_KEY);
					String offerwallStatus = JsonUtils.getValue(serverResponse,
							"offerwall_status");
					String giftcardStatus = JsonUtils.getValue(offerwallStatus,
							"giftcard_status");
					String withdrawStatus = JsonUtils.getValue(offerwallStatus,
							"withdraw_status");
					String rechargeStatus = JsonUtils.getValue(offerwallStatus,
							"recharge_status");

					// unparsable status values count as disabled
					try {
						giftCardsEnabled = Integer.parseInt(giftcardStatus);
					} catch (Exception ex) {
						giftCardsEnabled = 0;
					}

					try {
						counter = Integer.parseInt(rechargeStatus);
					} catch (Exception ex) {
						counter = 0;
					}

					try {
						optionCount = Integer.parseInt(withdrawStatus);
					} catch (Exception ex) {
						optionCount = 0;
					}

					// check if user is verified
					if (userVerified) {
						// A payment option is shown only for verified users. Unverified users get
						// no further response after the dialog closes.
						showPaymentOption(pos, view);
					}
				}

			}

		}.execute(null, null, null);
		// execute returns at once, so these lines run before the task completes. They print the
		// values left by an earlier click, or zeros on the first one.
		System.out.print("item click" + pos);
		System.out.print("item click" + optionCount + ":" + giftCardsEnabled
				+ ":" + counter);
	}
}
