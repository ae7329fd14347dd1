package com.nordato.activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.uento.R;
import com.nordato.api.JsonHandler;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;

/**
 * Lets the user spend points on mobile recharges and gift cards. Each request runs in an
 * AsyncTask, and its response is kept in fields that later steps read.
 */
public class RedeemFragment extends Fragment implements OnClickListener,
		AdapterView.OnItemClickListener {

	Dialog dialog;
	ProgressDialog loadingDialog;

	/**
	 * Static, so the value is shared by every instance of this fragment.
	 */
	private static String authToken;
	String serverResponse, decodedResponse;
	private String adUnitId;
	Typeface headerFont, bodyFont, accentFont;
	SharedPreferences loginPrefs;
	SharedPreferences appPrefs;
	Editor prefsEditor3;

	public static boolean operatorClick;

	// Recharge Variables
	List<String> itemNames;
	List<String> planLabels;
	String typeId, checkMobileAccepted, paymentTitle, mobileResponse,
			planResponse, planListResponse;
	int counter;
	ImageView flagImage;
	String currencyCode, headerText, mobileNumber, productId, expiryDate,
			productValue, planProductValue, merchantWholesale, merchantRetail;

	/**
	 * Compared against plan costs in points; static like authToken.
	 */
	private static float userPoints;
	RedeemAdapter operatorAdapter;
	Spinner countrySpinner, planSpinner;
	ProgressBar progressBar;

	// Gift cards variables
	String giftCardType, sku, email, amountCents;
	String[] optionMinAmounts;

	ArrayList<GiftCardData> giftCards = new ArrayList<GiftCardData>();

	String goalCardName = "";
	String goalDenomination = "";
	String goalCardKey = "";
	

	/**
	 * planLabels and planResponse must be filled before this dialog opens, because the spinner
	 * adapter wraps planLabels.
	 */
	private void showRechargeDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_amount_and_all);
		final TextView header_for_recharge_txt = (TextView) dialog.findViewById(R.id.header_for_recharge_txt);
		header_for_recharge_txt.setTypeface(headerFont);
		final TextView congo_txt = (TextView) dialog.findViewById(R.id.header_txt);
		congo_txt.setTypeface(bodyFont);
		final TextView heade_txt = (TextView) dialog.findViewById(R.id.heade_txt);
		heade_txt.setTypeface(bodyFont);
		final TextView header_spin = (TextView) dialog.findViewById(R.id.header_spin);
		header_spin.setTypeface(bodyFont);
		congo_txt.setText(this.headerText);
		final Spinner spinMobilePlan = (Spinner) dialog
				.findViewById(R.id.mobile_plan_list);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, planLabels);

		// attaching data adapter to spinner
		spinMobilePlan.setAdapter(dataAdapter);
		spinMobilePlan
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// Spinner position indexes planResponse, so planLabels must follow
							// that array's order.
							JSONArray jsonarray = new JSONArray(planResponse);
							JSONObject jsonobject = jsonarray
									.getJSONObject(position);
							productValue = jsonobject
									.getString("product_value");
							System.out.println("mobile rechrge:" + productValue);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		final Button recharge = (Button) dialog.findViewById(R.id.recharge_btn);
		recharge.setTypeface(bodyFont);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setTypeface(bodyFont);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitRecharge();
			}
		});
		dialog.show();
	}

	/**
	 * itemNames and planResponse must be filled first. Each operator choice triggers loadPlans,
	 * which refills planSpinner.
	 */
	private void showOperatorRechargeDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_amount_and_all_without_0perator);
		final TextView text_header = (TextView) dialog
				.findViewById(R.id.text_header);
		text_header.setTypeface(headerFont);
		final TextView text_operator = (TextView) dialog
				.findViewById(R.id.text_operator);
		final TextView text_value = (TextView) dialog
				.findViewById(R.id.text_value);
		text_value.setTypeface(bodyFont);
		text_operator.setTypeface(bodyFont);
		final Spinner congo_txt = (Spinner) dialog.findViewById(R.id.header_txt);
		planSpinner = (Spinner) dialog.findViewById(R.id.mobile_plan_list);

		progressBar = (ProgressBar) dialog.findViewById(R.id.progerss);

		ArrayAdapter<String> dataAdapterForOperator = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, itemNames);

		// attaching data adapter to spinner
		congo_txt.setAdapter(dataAdapterForOperator);
		congo_txt
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// The plan spinner stays hidden behind the progress bar until
							// loadPlans succeeds. On failure both stay as set here.
							progressBar.setVisibility(View.VISIBLE);
							planSpinner.setVisibility(View.GONE);
							JSONArray jsonarray = new JSONArray(planResponse);
							JSONObject jsonobject = jsonarray
									.getJSONObject(position);
							// The operator spinner is filled from itemNames but indexed into
							// planResponse, so both must list operators in the same order. The
							// "id" read here is sent as the operator key to fetchRechargePlans.
							expiryDate = jsonobject
									.getString("id");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						loadPlans();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		final Button recharge = (Button) dialog.findViewById(R.id.recharge_btn);
		recharge.setTypeface(bodyFont);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setTypeface(bodyFont);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitRecharge();
			}
		});
		dialog.show();
	}

	/**
	 * Loads the plans of the selected operator and lists the ones the user
	 * has enough points for
	 */
	private void loadPlans() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				// The user id is sent as "" when none is stored.
				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						0) // 0 - for private mode
						.getString("SHARED_PREF_DETAIL", "");
				planListResponse = JsonHandler.fetchRechargePlans(
						getActivity().getApplicationContext(), authToken,
						expiryDate, userid);
				decodedResponse = JsonUtils.getJsonString(planListResponse,
						ResponseKeys.MESSAGE);
				adUnitId = JsonHandler.lastResponseCode;
				// The outcome comes from the static JsonHandler.lastResponseCode, read right after
				// the call. Only "200" counts as success.
				if (adUnitId.equalsIgnoreCase("200")) {
					adUnitId = "TRUE";
				} else {
					adUnitId = "FALSE";
				}
				return adUnitId;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			private void handleResult(String result) {
				// Skips all UI work if the fragment was detached while the request ran.
				if (getActivity() != null) {
					loadingDialog.dismiss();
					if (result.equalsIgnoreCase("TRUE")) {
						progressBar.setVisibility(View.GONE);
						planSpinner.setVisibility(View.VISIBLE);
						planLabels = new ArrayList<String>();
						// The decimal separator is forced to '.', so the cost reads "250.00" in
						// every locale, always with two decimals.
						DecimalFormatSymbols seprator = new DecimalFormatSymbols();
						seprator.setDecimalSeparator('.');
						DecimalFormat df = new DecimalFormat("0.00", seprator);
						df.getDecimalFormatSymbols();
						try {
							JSONArray jsonarray = new JSONArray(planListResponse);
							int i = 0;
							while (i < jsonarray.length()) {
								JSONObject jsonobject = jsonarray
										.getJSONObject(i);
								// These fields are overwritten on every pass, so after the loop
								// they hold the last plan examined, which can be the first
								// unaffordable one. Only productValue follows the user's spinner
								// choice.
								productId = jsonobject.getString("product_id");
								checkMobileAccepted = jsonobject
										.getString("check_mobile_accepted");
								currencyCode = jsonobject
										.getString("product_currency");
								planProductValue = jsonobject
										.getString("product_value");
								merchantWholesale = jsonobject
										.getString("merchant_wholesale");
								merchantRetail = jsonobject
										.getString("merchant_retail");
								typeId = jsonobject.getString("type_id");
								// A plan is affordable when userPoints is at least merchant_retail
								// times 100. For example, merchant_retail "2.50" costs 250.00
								// points, so a user holding 240 ends the listing here. A
								// non-numeric merchant_retail throws, and the catch below then
								// skips setting the spinner adapter.
								if (userPoints >= Float.parseFloat(jsonarray
										.getJSONObject(i).getString("merchant_retail")) * 100.0F) {
									planLabels.add(jsonarray.getJSONObject(i).getString("product_value")
											+ " "
											+ jsonarray.getJSONObject(i).getString("product_currency")
											+ " ("
											+ df.format(Float.parseFloat(jsonarray.getJSONObject(i)
													.getString("merchant_retail")) * 100.0F)
											+ " POINTS )");
									i++;
									continue;
								}
								// listing stops at the first plan the user cannot afford
								if (planLabels.isEmpty()) {
									// This placeholder appears only when even the first plan is
									// unaffordable.
									planLabels.add("No any plan ");
								}
								break;
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item,
									planLabels);
							planSpinner.setAdapter(dataAdapter);
							planSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											try {
												JSONArray jsonarray = new JSONArray(
														planListResponse);
												// Spinner positions index planListResponse directly.
												// That works because the labels are a prefix of that
												// array, in the same order.
												JSONObject jsonobject = jsonarray
														.getJSONObject(position);
												productValue = jsonobject
														.getString("product_value");
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						// On failure, the raw response body is shown to the user as is.
						Toast.makeText(getActivity().getApplicationContext(),
								"" + planListResponse, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Sends whatever mobileNumber, productId and productValue hold at click time.
	 */
	private void submitRecharge() {
		new AsyncTask<String, Void, String>() {


			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						0) // 0 - for private mode
						.getString("SHARED_PREF_DETAIL", "");
				mobileResponse = JsonHandler.purchaseRecharge(
						getActivity().getApplicationContext(), authToken,
						mobileNumber, productId, productValue, userid);
				System.out.println("mobile rechrge1234:" + mobileResponse);
				decodedResponse = JsonUtils.getJsonString(mobileResponse,
						ResponseKeys.MESSAGE);
				adUnitId = JsonHandler.lastResponseCode;
				if (adUnitId.equalsIgnoreCase("200")) {
					adUnitId = "TRUE";
				} else {
					adUnitId = "FALSE";
				}
				return adUnitId;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Not cancelable, so the user cannot leave while the purchase is in flight. It is
				// dismissed in handleResult.
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
					String msg = JsonUtils.getJsonString(
							mobileResponse, ResponseKeys.MESSAGE);
					// Dismiss first: showSuccessDialog and showErrorDialog reassign dialog, after
					// which the recharge dialog could no longer be reached.
					dialog.dismiss();
					if (result.equalsIgnoreCase("TRUE")) {
						showSuccessDialog(msg);
					} else {
						showErrorDialog(msg);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Success confirmation dialog after a request
	 */
	public void showSuccessDialog(String msg) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_confirmation);
		// A transparent window background, so only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final TextView congo_txt = (TextView) dialog
				.findViewById(R.id.header_txt);
		congo_txt.setTypeface(headerFont);
		final TextView message = (TextView) dialog.findViewById(R.id.desc_txt);
		message.setTypeface(bodyFont);
		message.setText(msg);
		final Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Error confirmation dialog after a failed request
	 */
	public void showErrorDialog(String msg) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_confirmation_with_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final TextView congo_txt = (TextView) dialog
				.findViewById(R.id.header_txt);
		congo_txt.setTypeface(headerFont);
		final TextView message = (TextView) dialog.findViewById(R.id.desc_txt);
		message.setTypeface(bodyFont);
		message.setText(msg);
		final Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Load available gift cards from the server
	 */
	private void loadGiftCards() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						0) // 0 - for private mode
						.getString("SHARED_PREF_DETAIL", "");
				serverResponse = JsonHandler.fetchGiftCardList(
						getActivity().getApplicationContext(), authToken, userid);
				adUnitId = JsonHandler.lastResponseCode;
				if (adUnitId.equalsIgnoreCase("200")) {
					adUnitId = "TRUE";
				} else {
					adUnitId = "FALSE";
				}
				return adUnitId;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
					String msg = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.MESSAGE);
					if (result.equalsIgnoreCase("TRUE")) {
						// Any missing key throws and ends parsing at that card. Cards added before
						// it remain in giftCards.
						try {
							JSONArray jsonarray = new JSONArray(serverResponse);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsonobject = jsonarray
										.getJSONObject(i);
								String description = jsonobject
										.getString("description");
								String image_url = jsonobject
										.getString("image_url");
								JSONArray rewards = jsonobject
										.getJSONArray("rewards");

								ArrayList<GiftCardsRewardData> giftCardRewardDataList = new ArrayList<GiftCardsRewardData>();
								for (int j = 0; j < rewards.length(); j++) {
									JSONObject jsonobject1 = rewards
											.getJSONObject(j);
									String type = jsonobject1
											.getString("type");
									String desc = jsonobject1
											.getString("description");
									String sku = jsonobject1
											.getString("sku");
									String is_variable = jsonobject1
											.getString("is_variable");
									String min_price = null;
									String max_price = null;
									String denomination = null;
									// Variable-price rewards carry min_price and max_price with a
									// null denomination. Fixed ones carry a denomination with null
									// min and max.
									if (is_variable.equalsIgnoreCase("true")) {
										min_price = jsonobject1
												.getString("min_price");
										max_price = jsonobject1
												.getString("max_price");
									} else {
										denomination = jsonobject1
												.getString("denomination");
									}
									String currency = jsonobject1
											.getString("currency_code");
									String available = jsonobject1
											.getString("available");
									// Read only for its side effect: a reward without "countries"
									// throws here.
									jsonobject1.getJSONArray("countries");

									GiftCardsRewardData rewardData = new GiftCardsRewardData(
											type, desc, sku, Boolean
													.parseBoolean(is_variable),
											Boolean.parseBoolean(available),
											min_price, max_price, currency,
											null, denomination);
									giftCardRewardDataList.add(rewardData);
								}

								GiftCardData giftCardData = new GiftCardData(
										description, image_url,
										giftCardRewardDataList);
								// giftCards is never cleared here, so each load appends to earlier
								// results.
								giftCards.add(giftCardData);
							}

							System.out.println("giftCardDataList :: "
									+ giftCards);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						showAlertDialog(
								getActivity().getString(R.string.oops), msg);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Send the requests for generating gift cards to the server
	 */
	private void redeemGiftCard() {
		// giftCardType, sku, email and amountCents must be set before calling. The server's
		// points_left then becomes the stored balance.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						0) // 0 - for private mode
						.getString("SHARED_PREF_DETAIL", "");
				serverResponse = JsonHandler.orderGiftCard(
						getActivity().getApplicationContext(), authToken,
						userid, giftCardType, sku, email, amountCents);
				System.out.println("server log" + serverResponse);
				adUnitId = JsonHandler.lastResponseCode;
				if (adUnitId.equalsIgnoreCase("200")) {
					adUnitId = "TRUE";
				} else {
					adUnitId = "FALSE";
				}
				return adUnitId;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					appPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
					loadingDialog.dismiss();
					String msg = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.MESSAGE);
					String serverdenomitation = JsonUtils
							.getJsonString(serverResponse, ResponseKeys.DENOMINATION);
					String servercardName = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.CARD_NAME);
					String afterresponse_points = JsonUtils
							.getJsonString(serverResponse,
									"points_left");
					System.out.println("server amount" + serverdenomitation);
					System.out.println("server card name" + servercardName);
					System.out.println("userpoints after reedem"
							+ afterresponse_points);
					// "null" here is a string sentinel used as the default when no goal is stored.
					String goals = appPrefs.getString("goals", "null");
					if (!goals.equalsIgnoreCase("null")) {
						// The stored goal must contain a '-': the part before it is the card key
						// and the part after is the denomination. For example, "somekey-25" gives
						// "somekey" and "25". A value with no '-' makes index 1 throw.
						String[] totalCardName = goals.split("-");

						goalCardName = totalCardName[0];
						goalDenomination = totalCardName[1];
						goalCardKey = "";

						// Maps the server card name to a goal key. Some checks are exact (equals)
						// and others match a fragment (contains). A later match overwrites an
						// earlier one, and no match leaves the key "".
						if (servercardName.equals("AMZN-E-V-STD"))
							goalCardKey = "amazonus";

						if (servercardName.contains("AMCA-E"))
							goalCardKey = "amazonca";

						if (servercardName.contains("AMUK-E"))
							goalCardKey = "amazonuk";

						if (servercardName.contains("AMFR-E"))
							goalCardKey = "amazonfr";

						if (servercardName.contains("AMIT-E"))
							goalCardKey = "amazonit";

						if (servercardName.contains("AMDE-E"))
							goalCardKey = "amazonge";

						if (servercardName.contains("AMES-E"))
							goalCardKey = "amazonsp";

						if (servercardName.equals("BSTB1-E-V-STD"))
							goalCardKey = "bestbuy";

						if (servercardName.equals("FBOOK-E-V-STD"))
							goalCardKey = "facebookcard";

						if (servercardName.equals("GOOG-E"))
							goalCardKey = "googleplay";

						if (servercardName.equals("PS-STORE-E"))
							goalCardKey = "playstation";

						if (servercardName.equals("PPVV-E-V-STD"))
							goalCardKey = "prepaidvisa";

						if (servercardName.equals("STEAM-E"))
							goalCardKey = "steamcard";

						if (servercardName.equals("TRGT-E-V-STD"))
							goalCardKey = "targetcard";

						if (servercardName.equals("XBOX1-E"))
							goalCardKey = "xboxlive";

					}

					// The request dialog is dismissed before the result dialog replaces the shared
					// dialog field. Otherwise the reference to it would be lost.
					dialog.dismiss();

					// Success needs both a 200 code and a non-empty points_left. A 200 without
					// points_left still shows the error dialog.
					if (result.equalsIgnoreCase("TRUE")
							&& !afterresponse_points.isEmpty()
							&& !afterresponse_points.equals("")) {
						if (!goals.equalsIgnoreCase("null")) {
							if (goalCardKey.equals(goalCardName)
									&& serverdenomitation
											.equals(goalDenomination)) {
								// The goal is removed only when both the card key and the
								// denomination match the redeemed card.
								appPrefs.edit().remove("goals").commit();
							}
						}

						showSuccessDialog(msg);
						loginPrefs = getActivity().getSharedPreferences(
								"login_check", 0); // 0 - for private mode
						Editor editSharedPreferences = loginPrefs.edit();
						// The new balance is stored as the server's string in "login_check". The
						// userPoints field is not changed here.
						editSharedPreferences.putString("points_left",
								afterresponse_points);
						editSharedPreferences.commit();
					} else {
						showErrorDialog(msg);
					}
				}
			}
		}.execute(null, null, null);
	}

}
