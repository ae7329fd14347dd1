/*
 * Builds the offerwall menu and opens the wall a user taps. onCreateView applies the saved
 * language, loads the fonts and encodes the stored email as a Base64 user id for the wall SDKs
 * that take one. It then sets up the banner and the SDKs that need start-up calls, and maps list
 * positions 0 to 10 to one open method each. Each open method shows a blocking spinner and runs
 * the status request in an AsyncTask. Back on the UI thread it toasts a localized message on
 * failure, shows the maintenance dialog when that wall's flag is not "1", or opens the wall,
 * several of them behind a one-time intro dialog remembered in the "login_check" preferences. The
 * fields progressDialog, dialog, offerwallResponse and resultStatus are shared by all these flows,
 * so each new tap replaces the spinner and dialog references left by the previous one.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.ui.OffersActivity;
import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.veldavex.sdk.c_2;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.trialpay.android.d_2;
import com.trialpay.android.e_2;
import com.nordato.api.NordatoApi;
import com.nordato.config.AppConstants;
import com.nordato.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;

/**
 * Lists the offerwalls named in offerNames and opens the one tapped. Each open first asks the
 * backend, through NordatoApi.recordImpressionByCampaignCheck, which walls are enabled, and a wall opens only when its
 * status key reads "1". The fragment is also the NativeX listener for session and ad events.
 */
public class OfferListFragment extends Fragment implements OnAdEventV2,
		SessionListener {

	/**
	 * List built from offerNames; the item click listener attached in onCreateView turns a row
	 * position into one of the open methods.
	 */
	ListView offerList;

	/**
	 * When non-null, both Fyber paths start this intent for a result with requestCode instead of
	 * building a new Fyber request; hasPendingIntent is the only test of it.
	 */
	protected Intent pendingOfferIntent;
	Typeface regularTypeface, boldTypeface;
	/**
	 * offerwallResponse holds the raw body of the latest status request; runRequest writes it on
	 * the worker thread and handleResult reads it on the UI thread after onPostExecute.
	 * resultStatus holds "TRUE" or "FALSE" once runRequest has mapped the response code.
	 */
	String resultStatus, userEmail, offerwallResponse;
	/**
	 * Request code for every Fyber activity started here, both from fyberCallback and from
	 * pendingOfferIntent, so results of those activities can be told apart from other requests by
	 * this value.
	 */
	public static int requestCode = 40787;
	/**
	 * Spinner of the most recent tap. Every open method assigns a new one, so handleResult, the
	 * Pollfish listeners and onPause always act on whichever spinner was created last.
	 */
	ProgressDialog progressDialog;
	Context appContext;
	/**
	 * Filled only in the Adscend direct path, from the "login_check" value stored under
	 * AppConstants.STORED_PREF_KEY.
	 */
	String storedPrefValue;
	/**
	 * Sub id sent to the Adscend wall on repeat opens; recomputed from the stored email each time
	 * that path runs.
	 */
	String subId;
	/**
	 * Base64 (NO_WRAP) of the UTF-8 bytes of the stored email, set in onCreateView. Fyber,
	 * TrialPay, NativeX, Pollfish, Persona, Adscend, VeldaVex and Adxmi all receive this value, so
	 * it has to be set before any of those calls run.
	 */
	String encodedUserId;
	Typeface semiboldTypeface;
	/**
	 * Holds only the dialog built last; each dialog's button listener dismisses through this
	 * field, which therefore must still refer to that same dialog when the button is pressed.
	 */
	Dialog dialog = null;


	/**
	 * Configured and shown in onCreateView, resumed in onResume and paused in onPause.
	 */
	private AerServBanner bannerAd;
	/**
	 * Handle on the "MyPrefe" file, where the key "English" holds the language name the user
	 * picked (for example "español"); most handlers re-read it through appContext before choosing
	 * a message.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	/**
	 * The order here must match the switch in onItemClick: index 0 opens openUento and index 10
	 * opens openAyet. Adding, removing or moving a name needs the same change in the switch, or
	 * taps open the wrong wall.
	 */
	String[] offerNames = { "UENTO", "UENTO EXTRA", "FYBER", "TRIALPAY",
			"NATIVEX", "POLLFISH", "PEANUT LABS", "ADSCEND MEDIA", "PERSONA",
			"VELDAVEX", "AYET" };

	/**
	 * Listener handed to com.fyber.h.b.a in both Fyber paths. The overload taking an Intent starts
	 * that intent for a result with requestCode; the overload taking a com.fyber.h.d does nothing,
	 * so that outcome shows the user nothing.
	 */
	com.fyber.h.c fyberCallback = new com.fyber.h.c() {
		@Override
		public void a(Intent intent) {
			// Uses OfferListFragment.this so the result comes back to this fragment rather than to
			// the anonymous listener.
			OfferListFragment.this.startActivityForResult(intent, requestCode);
		}

		// Intentionally empty; no toast or log is produced for this callback.
		@Override
		public void a(com.fyber.h.d requestError) {
		}
	};

	/**
	 * Object returned by d_2.b("onStart") in onCreateView. Both TrialPay paths, openTrialPay's
	 * repeat path and showTrialPayDialog's button, call its a(), so it must be set before the list
	 * can be tapped.
	 */
	private e_2 trialPayOffers;

	/**
	 * Setup runs in a fixed order: first-run welcome dialog, locale, fonts, user id, list, banner,
	 * SDK start-up and finally the click mapping. The user id is encoded before the Adxmi and
	 * TrialPay calls because both read encodedUserId at that moment and keep what they got.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.offerlist, container, false);
		// Application context kept for preference reads inside the AsyncTasks, SDK listeners and
		// showMaintenanceDialog, so those reads do not go through getActivity().
		appContext = getActivity().getApplicationContext();

		// isFirstRun also stores the flag, so the welcome dialog is shown only on the first
		// creation of this fragment after install or after the app's data is cleared.
		boolean firstRun = isFirstRun();

		if (firstRun) {
			// Shown before the language block below, so on that first run the dialog's texts are
			// chosen from the saved language name, not from a locale set later in this method.
			showUentoExtraDialog();
		}

		// Everything else in setup needs the activity; when it is null the inflated view is
		// returned with no adapter, banner or click listener.
		if (getActivity() != null) {
			prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();

			// Read from SharedPreferences
			String setByUser = prefs.getString("English", "");

			// Display name of the current default locale, only logged here; the fallback branch
			// below reads it again for its decision.
			String localeSet = Locale.getDefault().getDisplayLanguage();
			Log.d("OfferList LOCALE :: ", localeSet);

			// An empty value means no language was ever chosen; then the locale is left as it is
			// and nothing is written back.
			if (!setByUser.isEmpty()) {
				// Each recognized name is written back unchanged, set as the JVM default locale
				// and pushed into the base context's resources, so later getString calls return
				// strings in that language. The compare ignores case, so "ENGLISH" also selects
				// English.
				if (setByUser.equalsIgnoreCase("English")) {
					prefsEditor.putString("English", "English");

					Locale locale = new Locale("en");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());
				} else if (setByUser.equalsIgnoreCase("español")) {
					// Same three steps as the English branch, with the "es" language code.
					prefsEditor.putString("English", "español");

					Locale locale = new Locale("es");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());

				} else if (setByUser.equalsIgnoreCase("Русский")) {
					prefsEditor.putString("English", "Русский");

					Locale locale = new Locale("ru");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());

				} else if (setByUser.equalsIgnoreCase("português")) {
					prefsEditor.putString("English", "português");

					Locale locale = new Locale("pt");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources()
							.updateConfiguration(
									config,
									getActivity().getBaseContext()
											.getResources().getDisplayMetrics());

				} else {

					// Reached when a name is saved but matches none of the four. The device's own
					// language name is compared instead; because getDisplayLanguage reports it in
					// its own language, a Spanish device gives "español" and lands in the first
					// branch.
					String localeForDefault = Locale.getDefault()
							.getDisplayLanguage();
					Log.d("LOCALE", localeForDefault);

					// This fallback path does not write the preference, so the next launch repeats
					// the same device-language check.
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
												.getResources()
												.getDisplayMetrics());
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
												.getResources()
												.getDisplayMetrics());

					} else if (localeForDefault.equalsIgnoreCase("português")) {
						Locale locale = new Locale("pt");
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						// This branch updates the activity's own resources, while the others
						// update the base context's resources.
						getActivity().getResources().updateConfiguration(
								config,
								getActivity().getResources()
										.getDisplayMetrics());
					} else {
						// Any device language other than Spanish, Russian or Portuguese ends up
						// with English strings.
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
												.getResources()
												.getDisplayMetrics());
					}

				}

				// Commit is synchronous and only runs when a name was saved, because the editor is
				// only written inside that branch.
				prefsEditor.commit();
			}
			// Fonts are loaded once here; showMaintenanceDialog applies boldTypeface and
			// regularTypeface to its views, so it depends on this step having run.
			regularTypeface = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/ProximaNova-Regular.ttf");
			boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Bold.ttf");
			semiboldTypeface = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/ProximaNova-Semibold.ttf");

			TextView textHeaderOffer = (TextView) view
					.findViewById(R.id.textHeaderOffer);
			textHeaderOffer.setTypeface(regularTypeface);

			// The email is read from the "login_check" file, the same file that holds the auth
			// token and every intro-dialog flag.
			SharedPreferences sharedPreferencesMail = getActivity()
					.getSharedPreferences("login_check", Context.MODE_PRIVATE);
			userEmail = sharedPreferencesMail.getString("email", "");
			byte[] data;
			try {
				if (userEmail != null) {
					// Worked example: the UTF-8 bytes of "ab" encode to "YWI=". NO_WRAP keeps the
					// result on one line without a trailing newline, which matters because the id
					// is passed as a plain string to several SDKs.
					data = userEmail.getBytes("UTF-8");
					encodedUserId = Base64.encodeToString(data,
							Base64.NO_WRAP);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The adapter receives the same array the click switch indexes into, so displayed row
			// i and case i always refer to the same wall.
			OfferListAdapter adapter = new OfferListAdapter(getActivity(),
					offerNames);
			offerList = (ListView) view.findViewById(R.id.listView);
			offerList.setAdapter(adapter);

			// 1. Create your AerServConfig object.
			// 2. Add a banner instance to your layout and assign it to aerServ
			// configuration object.
			// 3. Call banner.show() when ready to display the ad.
			AerServConfig aerServConfig = new AerServConfig(getActivity(),
					"YOUR_AERSERV_PLACEMENT_ID");
			bannerAd = (AerServBanner) view.findViewById(R.id.banner);
			// configure returns the banner, so show() is chained on the configured instance;
			// onResume and onPause later play and pause this same object.
			bannerAd.configure(aerServConfig).show();

			// Adxmi has no row in offerNames and no open method; it is only initialized, told of
			// the launch and given encodedUserId here, on every creation of the view.
			AdManager.getInstance(getActivity()).init("YOUR_ADXMI_APP_ID",
					"YOUR_ADXMI_APP_SECRET");
			// offerwall app launch
			OffersManager.getInstance(getActivity()).onAppLaunch();
			OffersManager.getInstance(appContext).setCustomUserId(
					encodedUserId);

			// TrialPay
			d_2.a(getActivity(), "YOUR_TRIALPAY_APP_KEY");
			d_2.a(encodedUserId);
			trialPayOffers = d_2.b("onStart");

			// Each row tap starts its own status request; nothing prevents a second tap while a
			// request is running other than the non-cancelable spinner covering the screen.
			offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions 0 to 10 match offerNames; a position outside that range falls
					// through the switch and does nothing.
					switch (position) {
					case 0:
						openUento();
						break;
					case 1:
						openUentoExtra();
						break;
					
					case 2:
						openFyber();
						break;
					case 3:
						openTrialPay();
						break;
					case 4:
						openNativeX();
						break;
					case 5:
						// Pollfish alone needs the container passed to onCreateView, which the
						// click listener captures because the parameter is final.
						openPollfish(container);
						break;
					case 6:
						openPeanutLabs();
						break;
					case 7:
						openAdscend();
						break;
					case 8:
						openPersona();
						break;
					case 9:
						openVeldaVex();
						break;
					case 10:
						openAyet();
						break;
					}
				}
			});
		}

		// When the activity was null the view goes back without any setup, as noted above.
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	/**
	 * Shows a non-cancelable spinner and checks wall status in the background. handleResult then
	 * does one of three things: it toasts no-offers when the request failed, opens VeldaVex when
	 * its status is "1", or shows the maintenance dialog. The intro dialog appears only the first
	 * time, tracked by "veldavex" in "login_check".
	 */
	private void openVeldaVex() {
		// A new spinner per tap, stored in the shared field so onPause can dismiss it if the
		// screen goes away during the request.
		progressDialog = new ProgressDialog(getActivity());
		// Not cancelable, so the user cannot dismiss it by Back and tap another wall while this
		// request is running.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// doInBackground runs runRequest on a worker thread, and onPostExecute passes its "TRUE"
		// or "FALSE" to handleResult on the UI thread, where toasts and dialogs may be shown.
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				// isShowing avoids a second dismiss when onPause already closed the spinner.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Any result other than "TRUE", that is a non-200 code or an exception in
				// runRequest, ends here with a toast and nothing opens.
				if (!result.equalsIgnoreCase("TRUE")) {
					String language = Locale.getDefault().getLanguage();
					prefs = appContext.getSharedPreferences("MyPrefe",
							Context.MODE_PRIVATE);
					prefsEditor = prefs.edit();
					// The saved language picks the toast text: English or an unknown saved name
					// uses R.string.noOffers, Spanish, Russian and Portuguese use fixed strings,
					// and no saved name also uses R.string.noOffers.
					String setByUser = prefs.getString("English", "");

					String localeDefault = Locale.getDefault()
							.getDisplayLanguage();
					if (!setByUser.isEmpty()) {
						if (setByUser.equalsIgnoreCase("English")) {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.noOffers), Toast.LENGTH_LONG)
									.show();
						} else if (setByUser.equalsIgnoreCase("español")) {
							Toast.makeText(appContext,
									"Oops! No hay ofertas disponibles.",
									Toast.LENGTH_LONG).show();
						} else if (setByUser.equalsIgnoreCase("Русский")) {
							Toast.makeText(
									getActivity(),
									"Ой! Нет доступных предложений.",
									Toast.LENGTH_LONG).show();
						}

						else if (setByUser.equalsIgnoreCase("português")) {
							Toast.makeText(getActivity(),
									"Oops! Ofertas não disponíveis.",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.noOffers), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.noOffers), Toast.LENGTH_LONG).show();
					}
				} else {
					// The offerwall_status value is read as a string and searched again for this
					// wall's key, so both keys must be present in the response for the wall to
					// open.
					String offerwall_status = JsonUtils.getJsonString(
							offerwallResponse, "offerwall_status");
					String offertorostatus = JsonUtils.getJsonString(
							offerwall_status, "veldavex_status");

					// Only the exact string "1" opens the wall; any other value, such as "0",
					// leads to the maintenance dialog.
					if (offertorostatus.equals("1")) {
						// first time: show the intro dialog, afterwards open
						// the offerwall directly
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("login_check",
										Context.MODE_PRIVATE);
						// The first-time flag lives in "login_check", keyed per wall, so each wall
						// shows its intro dialog once, independently of the others.
						boolean offertorodialogShown = sharedPreferences
								.getBoolean("veldavex", false);
						// The flag is saved as soon as the intro dialog is shown, not when its
						// button is pressed, so a user who closes the dialog with Back gets the
						// wall opened directly on the next tap.
						if (!offertorodialogShown) {
							showVeldaVexDialog();
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("veldavex", true);
							editor.commit();
						} 
						
						else {
							// Repeat taps skip the dialog and go straight to initVeldaVex, the
							// same method the dialog's button calls.
							initVeldaVex();
							Log.d("veldavex", "msz");
						}

					} else {
						// using error message from the server's side if you want
						String errorMessage = JsonUtils.getJsonString(
								offerwall_status, "message");

						showMaintenanceDialog();
					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {

				// runrequest
				try {
					// The auth token and the stored detail data are both read from preferences at
					// request time, so a login change is picked up by the next tap without
					// recreating the fragment.
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// The call blocks this worker thread until the backend answers; it must not be
					// moved to the UI thread.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					// The status comes from a static on NordatoApi, so it must be read right
					// after the proxy check returns, before another request can overwrite it.
					resultStatus = NordatoApi.lastResponseCode;

					// Only a code of exactly "200" counts as success; "201" or "500", for example,
					// both give "FALSE".
					if (resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					// Any exception thrown by the request or by reading its code, including a null
					// lastResponseCode failing in equalsIgnoreCase, becomes "FALSE", so
					// handleResult shows the failure toast instead of the app crashing.
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}

				// The returned value is the shared field, which the next tap's task also writes.
				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				// runRequest is kept separate from doInBackground so the whole request and mapping
				// sits in one method that returns the status string.
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				// Runs on the UI thread, which handleResult needs for its toasts, dialogs and
				// spinner dismiss.
				handleResult(result);
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Same flow as openVeldaVex, with status key "ayet_status" and first-time flag "offerayet".
	 * The click_id from the status object is passed into the Ayet SDK.
	 */
	private void openAyet() {
		// Same spinner setup as openVeldaVex; the new spinner replaces the field's previous one.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!result.equalsIgnoreCase("TRUE")) {
					String language = Locale.getDefault().getLanguage();
					prefs = appContext.getSharedPreferences("MyPrefe",
							Context.MODE_PRIVATE);
					prefsEditor = prefs.edit();
					String setByUser = prefs.getString("English", "");

					String localeDefault = Locale.getDefault()
							.getDisplayLanguage();
					if (!setByUser.isEmpty()) {
						if (setByUser.equalsIgnoreCase("English")) {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.noOffers), Toast.LENGTH_LONG)
									.show();
						} else if (setByUser.equalsIgnoreCase("español")) {
							Toast.makeText(appContext,
									"Oops! No hay ofertas disponibles.",
									Toast.LENGTH_LONG).show();
						} else if (setByUser.equalsIgnoreCase("Русский")) {
							Toast.makeText(
									getActivity(),
									"Ой! Нет доступных предложений.",
									Toast.LENGTH_LONG).show();
						}

						else if (setByUser.equalsIgnoreCase("português")) {
							Toast.makeText(getActivity(),
									"Oops! Ofertas não disponíveis.",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.noOffers), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.noOffers), Toast.LENGTH_LONG).show();
					}
				} else {
					String offerwall_status = JsonUtils.getJsonString(offerwallResponse, "offerwall_status");
					String ayetstatus = JsonUtils.getJsonString(offerwall_status, "ayet_status");
					
					Log.d("FragmentOfferList", offerwall_status);
					
					// get click_id 
					String click_id = JsonUtils.getJsonString(offerwall_status, "click_id");
					// As in every wall, only the exact string "1" enables it; anything else shows
					// the maintenance dialog.
					if (ayetstatus.equals("1")) {
						
						// first time: show the intro dialog, afterwards open
						// the offerwall directly
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("login_check",
										Context.MODE_PRIVATE);

						boolean offerayetdialogShown = sharedPreferences
								.getBoolean("offerayet", false);

						// Flag "offerayet" is saved when the dialog is shown, so the second tap
						// goes straight to initAyet with the click_id from that tap's response.
						if (!offerayetdialogShown) {
							showAyetDialog(click_id);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("offerayet", true);
							editor.commit();
						} 
						
						else {
							
							// Repeat path: a fresh click_id from this response is used, not the
							// one seen on the first tap.
							initAyet(click_id);
							Log.d("offerayet", "msz");
						}
					} else {
						// using error message from the server's side if you want
						String errorMessage = JsonUtils.getJsonString(offerwall_status, "message");

						showMaintenanceDialog();
					}

				} 
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {

				// runrequest
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// Same status request as every open method; the response is not cached, so
					// each tap asks the backend again.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					// Read from the static on NordatoApi directly after the call, as explained in
					// openVeldaVex.
					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	/**
	 * Same status flow as openVeldaVex, with flag key "trailpay_status" exactly as written and
	 * first-time key "trialdialogShown"; the wall itself opens through trialPayOffers.a() in both
	 * paths.
	 */
	private void openTrialPay() {

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				// When the fragment has left its activity, nothing below runs, not even the
				// spinner dismiss; onPause will already have dismissed it in that case.
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Failure branch; the same language rules as in openVeldaVex choose the toast
					// text.
					if (!result.equalsIgnoreCase("TRUE")) {
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
						Log.d("nativezz :", "listner ");
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						// The key must match the response exactly, including the "trailpay"
						// spelling; a different key yields no "1" and shows the maintenance
						// dialog.
						String trialpaystatus = JsonUtils.getJsonString(
								offerwall_status, "trailpay_status");

						if (trialpaystatus.equals("1")) {

							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean traillogShown = sharedPreferences
									.getBoolean("trialdialogShown", false);
							// First tap shows the intro dialog and saves the flag; the dialog's
							// button then calls trialPayOffers.a().
							if (!traillogShown) {
								showTrialPayDialog();
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("trialdialogShown", true);
								editor.commit();
							} else {
								// Repeat taps open TrialPay directly through the object created in
								// onCreateView.
								trialPayOffers.a();
							}

						} else {
							// using error message from the server's side if you
							// want
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}

					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {

				// runrequest
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// The response is stored in the shared field before the code is checked, so
					// handleResult reads the body that belongs to this request.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	/**
	 * Status flow with key "persona_status" and first-time key "personadialogShown". Opening the
	 * wall is a fixed sequence of three calls: pass encodedUserId, initialize with the app hash,
	 * then call c() on the object for the offer hash.
	 */
	private void openPersona() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				// Guards the UI work below against a detached fragment, as in the other open
				// methods except openVeldaVex and openAyet.
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String personastatus = JsonUtils.getJsonString(
								offerwall_status, "persona_status");

						// Only "1" opens Persona; other values show the maintenance dialog.
						if (personastatus.equals("1")) {
							// first time: show the intro dialog, afterwards
							// open the offer directly
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean aarkidialogShown = sharedPreferences
									.getBoolean("personadialogShown", false);
							// The intro dialog's button runs the same three Persona calls, so both
							// paths end in the same state.
							if (!aarkidialogShown) {
								showPersonaDialog();
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("personadialogShown", true);
								editor.commit();
							}

							else {

								// Same calls and order as in showPersonaDialog; change the ids in
								// both places together.
								String appHash = "YOUR_PERSONA_APP_HASH";
								String offerHash = "YOUR_PERSONA_OFFER_HASH";
								ly.persona.sdk.e.a.b(encodedUserId);
								ly.persona.sdk.e.a(getActivity(), appHash);
								ly.persona.sdk.d_2.a(offerHash).c();

							}
						} else {
							// using error message from the server's side if you
							// want
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}

					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {

				// runrequest
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// Blocking call on the worker thread; the status code is read from NordatoApi
					// right after it.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}

		}.execute(null, null, null);
	}

	/**
	 * Status flow with key "peanutslabs_status" and no intro dialog. On "1" it swaps the content
	 * frame to PeanutsOfferwallFragment instead of starting an SDK.
	 */
	private void openPeanutLabs() {
		// Peanut Labs SDK work
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				// Skips everything when the fragment has no activity, since the fragment
				// transaction below also needs getActivity().
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String peanutlabsstatus = JsonUtils.getJsonString(
								offerwall_status, "peanutslabs_status");

						// Any value other than "1" shows the maintenance dialog instead of the
						// fragment.
						if (peanutlabsstatus.equals("1")) {
							// Created on the UI thread inside onPostExecute, so the handler posts
							// to the main thread and the transaction runs after onPostExecute has
							// returned.
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The fragment may be detached between posting and running;
									// without this check getActivity() would be null on the next
									// line.
									if (!isAdded()) {
										return;
									}
									// A new fragment instance per tap; the replace below removes
									// this list from R.id.content_frame.
									Fragment fragment = new PeanutsOfferwallFragment();
									FragmentManager fragmentManager = getActivity()
											.getFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentTransaction.replace(
											R.id.content_frame, fragment);
									// Putting the replace on the back stack lets Back return to
									// this list.
									fragmentTransaction.addToBackStack(null);
									// commit() throws once the activity has saved its state; when
									// not resumed, commitAllowingStateLoss is used instead, so the
									// change may be lost if the activity is later restored.
									if (isResumed()) {

										fragmentTransaction.commit();

									} else {
										fragmentTransaction
												.commitAllowingStateLoss();
									}

								}
							});
						}

						else {
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}
					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {

				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;
			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);

	}

	/**
	 * Status flow with key "adsendmedia_status" and first-time key "adsecnedialog". The wall is an
	 * OffersActivity intent built from a publisher id, a wall id, a sub id and an options table.
	 */
	private void openAdscend() {
		// active offerwall

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String adsendmediastatus = JsonUtils.getJsonString(
								offerwall_status, "adsendmedia_status");

						// Only "1" opens the wall; other values show the maintenance dialog.
						if (adsendmediastatus.equals("1")) {
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean adsecnedialogshown = sharedPreferences
									.getBoolean("adsecnedialog", false);

							// First tap shows showAdscendDialog and saves the flag right away, so
							// a dismissed dialog still leads to the direct path next time.
							if (!adsecnedialogshown) {
								showAdscendDialog();
								Log.d("chk1", "....");
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("adsecnedialog", true);
								editor.commit();
							} else {
								Log.d("chk2", "....");
								// The email is read again here rather than taken from userEmail,
								// so a changed login is reflected in subId.
								String userMailId = sharedPreferences.getString(
										"email", "");
								storedPrefValue = sharedPreferences.getString(
										AppConstants.STORED_PREF_KEY, "");

								System.out.println("nn" + encodedUserId);
								if (userMailId != null) {

									byte[] data;
									try {
										// Same Base64 NO_WRAP encoding as in onCreateView, so
										// subId equals encodedUserId unless the stored email
										// changed after onCreateView ran.
										data = userMailId.getBytes("UTF-8");
										subId = Base64
												.encodeToString(data,
														Base64.NO_WRAP);
										System.out.println("kk" + subId);

									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
								// options carries encodedUserId under the key OffersActivity.b,
								// while subId goes in as the sub id argument.
								Hashtable<String, String> options = new Hashtable<String, String>();
								options.put(OffersActivity.b, encodedUserId);

								String pubId = "YOUR_ADSCEND_PUB_ID";

								String adWallId = "YOUR_ADSCEND_ADWALL_ID";
								String subid1 = subId;

								// The intent comes from the Adscend library's own factory method;
								// the arguments order is publisher id, wall id, sub id, options.
								Intent intent = OffersActivity.a(getActivity(),
										pubId, adWallId, subid1, options);
								// Started without a result, unlike the Fyber activities.
								startActivity(intent);

							}
						} else {

							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}
					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// Same shared request as the other walls; the result is only valid for this
					// tap.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;
			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	/**
	 * Status flow with key "pollfish_status" and no intro dialog. On "1" it calls
	 * PollFish.customInit with four listeners that toast in the saved language and with container
	 * as the layout for the survey. Its messages use R.string.noSurvey and R.string.completesurvey
	 * instead of noOffers.
	 */
	private void openPollfish(final ViewGroup container) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Failure branch with survey wording: Spanish, Russian and Portuguese use
					// fixed texts, everything else R.string.noSurvey.
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noSurvey),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay encuestas disponibles para TI.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Для ВАС нет опросов.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(
										getActivity(),
										"Oops! O inquérito não está disponível para VOCÊ.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noSurvey),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noSurvey),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String pollfishstatus = JsonUtils.getJsonString(
								offerwall_status, "pollfish_status");

						if (pollfishstatus.equals("1")) {
							// Runs the dismiss through runOnUiThread so it happens on the UI
							// thread whatever thread calls the listener; handleResult has normally
							// dismissed the spinner already.
							PollfishSurveyReceivedListener surveyReceived = new PollfishSurveyReceivedListener() {
								@Override
								public void onPollfishSurveyReceived(
										boolean playfulSurveys, int surveyPrice) {

									// getActivity() is called when the listener fires, so it
									// requires the fragment to still be attached at that time.
									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													progressDialog.dismiss();
												}
											});
								}

							};
							// Survey not available: dismisses the spinner and shows the same
							// localized no-survey text as the failure branch.
							PollfishSurveyNotAvailableListener surveyShown = new PollfishSurveyNotAvailableListener() {
								@Override
								public void onPollfishSurveyNotAvailable() {

									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													// Called when survey could not be
													// found for the particular user
													Log.d("Pollfish",
															"Survey not available!");
													progressDialog.dismiss();

													// This nested call is already on the UI thread,
													// where runOnUiThread runs the action immediately,
													// so it adds no delay.
													getActivity().runOnUiThread(
															new Runnable() {
																@Override
																public void run() {
																	String language = Locale
																			.getDefault()
																			.getLanguage();
																	prefs = appContext
																			.getSharedPreferences(
																					"MyPrefe",
																					Context.MODE_PRIVATE);
																	prefsEditor = prefs
																			.edit();
																	String setByUser = prefs
																			.getString(
																					"English",
																					"");

																	String localeDefault = Locale
																			.getDefault()
																			.getDisplayLanguage();
																	if (!setByUser
																			.isEmpty()) {
																		if (setByUser
																				.equalsIgnoreCase("English")) {
																			Toast.makeText(
																					getActivity(),
																					getResources()
																							.getString(
																									R.string.noSurvey),
																					Toast.LENGTH_LONG)
																					.show();
																		} else if (setByUser
																				.equalsIgnoreCase("español")) {
																			Toast.makeText(
																					appContext,
																					"Oops! No hay encuestas disponibles para TI.",
																					Toast.LENGTH_LONG)
																					.show();
																		} else if (setByUser
																				.equalsIgnoreCase("Русский")) {
																			Toast.makeText(
																					getActivity(),
																					"Ой! Для ВАС нет опросов.",
																					Toast.LENGTH_LONG)
																					.show();
																		}

																		else if (setByUser
																				.equalsIgnoreCase("português")) {
																			Toast.makeText(
																					getActivity(),
																					"Oops! O inquérito não está disponível para VOCÊ.",
																					Toast.LENGTH_LONG)
																					.show();
																		} else {
																			Toast.makeText(
																					getActivity(),
																					getResources()
																							.getString(
																									R.string.noSurvey),
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	} else {
																		Toast.makeText(
																				getActivity(),
																				getResources()
																						.getString(
																								R.string.noSurvey),
																				Toast.LENGTH_LONG)
																				.show();
																	}

																}
															});
												}
											});

								}

							};
							// Completion thanks the user in the saved language; English, an
							// unknown saved name and no saved name all use
							// R.string.completesurvey.
							PollfishSurveyCompletedListener surveyCompleted = new PollfishSurveyCompletedListener() {
								@Override
								public void onPollfishSurveyCompleted(
										boolean playfulSurvey, int surveyPrice) {
									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {

													String language = Locale
															.getDefault()
															.getLanguage();
													prefs = appContext
															.getSharedPreferences(
																	"MyPrefe",
																	Context.MODE_PRIVATE);
													prefsEditor = prefs.edit();
													String setByUser = prefs
															.getString(
																	"English",
																	"");

													String localeDefault = Locale
															.getDefault()
															.getDisplayLanguage();
													// Same language branching as the failure toasts,
													// with completion texts instead.
													if (!setByUser.isEmpty()) {
														if (setByUser
																.equalsIgnoreCase("English")) {
															Toast.makeText(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.completesurvey),
																	Toast.LENGTH_LONG)
																	.show();
														} else if (setByUser
																.equalsIgnoreCase("español")) {
															Toast.makeText(
																	appContext,
																	"Gracias por completar la encuenta.",
																	Toast.LENGTH_LONG)
																	.show();
														} else if (setByUser
																.equalsIgnoreCase("Русский")) {
															Toast.makeText(
																	getActivity(),
																	"Спасибо, что закончили опрос.",
																	Toast.LENGTH_LONG)
																	.show();
														}

														else if (setByUser
																.equalsIgnoreCase("português")) {
															Toast.makeText(
																	getActivity(),
																	"Obrigado por completar o inquérito.",
																	Toast.LENGTH_LONG)
																	.show();
														} else {

															Toast.makeText(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.completesurvey),
																	Toast.LENGTH_LONG)
																	.show();

														}
													} else {
														Toast.makeText(
																getActivity(),
																getResources()
																		.getString(
																				R.string.completesurvey),
																Toast.LENGTH_LONG)
																.show();
													}

												}
											});

								}

							};

							// Not eligible: dismisses the spinner, then shows the same localized
							// no-survey text as surveyShown.
							PollfishUserNotEligibleListener surveyNot = new PollfishUserNotEligibleListener() {
								@Override
								public void onUserNotEligible() {
									// Called when user is not eligible for
									// getting surveys.
									progressDialog.dismiss();

									// The toast is posted to the UI thread because a toast needs a
									// thread with a looper.
									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {

													String language = Locale
															.getDefault()
															.getLanguage();
													prefs = appContext
															.getSharedPreferences(
																	"MyPrefe",
																	Context.MODE_PRIVATE);
													prefsEditor = prefs.edit();
													String setByUser = prefs
															.getString(
																	"English",
																	"");

													String localeDefault = Locale
															.getDefault()
															.getDisplayLanguage();
													if (!setByUser.isEmpty()) {
														if (setByUser
																.equalsIgnoreCase("English")) {
															Toast.makeText(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.noSurvey),
																	Toast.LENGTH_LONG)
																	.show();
														} else if (setByUser
																.equalsIgnoreCase("español")) {
															Toast.makeText(
																	appContext,
																	"Oops! No hay encuestas disponibles para TI.",
																	Toast.LENGTH_LONG)
																	.show();
														} else if (setByUser
																.equalsIgnoreCase("Русский")) {
															Toast.makeText(
																	getActivity(),
																	"Ой! Для ВАС нет опросов.",
																	Toast.LENGTH_LONG)
																	.show();
														}

														else if (setByUser
																.equalsIgnoreCase("português")) {
															Toast.makeText(
																	getActivity(),
																	"Oops! O inquérito não está disponível para VOCÊ.",
																	Toast.LENGTH_LONG)
																	.show();
														} else {

															Toast.makeText(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.noSurvey),
																	Toast.LENGTH_LONG)
																	.show();

														}
													} else {
														Toast.makeText(
																getActivity(),
																getResources()
																		.getString(
																				R.string.noSurvey),
																Toast.LENGTH_LONG)
																.show();
													}

												}
											});
								}

							};
							// Listeners are only registered here, after the status check; if the
							// flag is not "1" none of them is ever attached and only the
							// maintenance dialog appears.
							String releaseConfigValue = "YOUR_POLLFISH_API_KEY";
							PollFish.customInit(
									getActivity(),
									releaseConfigValue,
									Position.BOTTOM_RIGHT,
									5,
									surveyReceived,    // attach pollfish event listeners
									surveyShown,
									surveyCompleted,
									null,
									null,
									surveyNot,
									container,    // layout the survey will be added to
									encodedUserId);    // 3rd party unique user id

						} else {
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}

					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// Same status request as every other wall; survey availability itself is
					// decided later by the listeners above.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	/**
	 * Status flow with key "nativex_status" and first-time key "nativexdialogShown". Opening means
	 * createNativeXSession, after which NativeX reports to createSessionCompleted and onEvent on
	 * this fragment.
	 */
	private void openNativeX() {
		// move to native x offerwall
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						// This failure toast branches only on English and Spanish; any other saved
						// name and no saved name use R.string.noOffers.
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay encuestas disponibles para TI.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String nativexstatus = JsonUtils.getJsonString(
								offerwall_status, "nativex_status");

						if (nativexstatus.equals("1")) {

							// first time: show the intro dialog, afterwards
							// create the NativeX session directly
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean aarkidialogShown = sharedPreferences
									.getBoolean("nativexdialogShown", false);
							// First tap shows the intro dialog and saves the flag; its button
							// calls createNativeXSession.
							if (!aarkidialogShown) {
								showNativeXDialog();
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("nativexdialogShown", true);
								editor.commit();
							} else {
								// Repeat taps start a new session on every tap rather than reusing
								// one.
								createNativeXSession();
							}
						} else {
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}
					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			protected String runRequest(Void... params) {
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					// Blocking status call on the worker thread, as in every open method.
					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;
			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);

	}

	/**
	 * True only once pendingOfferIntent has been set; both Fyber paths use it to pick between
	 * reusing that intent and requesting a new one.
	 */
	protected boolean hasPendingIntent() {
		return pendingOfferIntent != null;
	}

	/**
	 * Runs on every return to this screen, including after a wall activity or a replaced fragment
	 * is left.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The screen name is reported through Globals on each resume.
		Globals.getInstance().sendScreenView("FragmentOfferlist Fragment");

		// The null check covers resumes where onCreateView returned before the banner was set up.
		if (bannerAd != null)
			bannerAd.play();

	}

	// nativex

	private Boolean sessionCreated = false;

	/**
	 * Passes this fragment as the SessionListener, so the outcome arrives in
	 * createSessionCompleted; the application context and encodedUserId identify the session.
	 */
	public void createNativeXSession() {
		// At this point any ad events will be sent via the OnAdEvent listener
		// you've created.
		MonetizationManager.createSession(getActivity().getApplicationContext(), "YOUR_NATIVEX_APP_ID", encodedUserId, this);
	}

	/**
	 * NativeX ad event callback for this fragment. FETCHED shows the ready Game_Launch ad, NO_AD
	 * shows the localized no-offers toast, ERROR prints the error text, and all other events do
	 * nothing.
	 */
	@Override
	public void onEvent(AdEvent event, AdInfo adInfo, String error) {
		
		// Read up front because only the NO_AD branch needs the saved language, but every event
		// passes through here.
		prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String setByUser = prefs.getString("English", "");
		
		MonetizationManager.fetchAd(getActivity(), adInfo.getPlacement(), this);
		switch (event) {
		// Shows the Game_Launch placement regardless of which placement the fetched event belongs
		// to.
		case FETCHED:
			MonetizationManager.showReadyAd(getActivity(), NativeXAdPlacement.Game_Launch, OfferListFragment.this);
			break;
		// Same language rules as the no-offers toasts in the open methods: Spanish, Russian and
		// Portuguese use fixed texts, everything else R.string.noOffers.
		case NO_AD:
			if (!setByUser.isEmpty()) {
				if (setByUser.equalsIgnoreCase("English")) {
					Toast.makeText(
							getActivity(),
							getResources().getString(R.string.noOffers),
							Toast.LENGTH_LONG).show();
				} else if (setByUser.equalsIgnoreCase("español")) {
					Toast.makeText(appContext,
							"Oops! No hay ofertas disponibles.",
							Toast.LENGTH_LONG).show();
				} else if (setByUser.equalsIgnoreCase("Русский")) {
					Toast.makeText(getActivity(),
							"Ой! Нет доступных предложений.",
							Toast.LENGTH_LONG).show();
				}

				else if (setByUser.equalsIgnoreCase("português")) {
					Toast.makeText(getActivity(),
							"Oops! Ofertas não disponíveis.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(R.string.noOffers),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.noOffers),
						Toast.LENGTH_LONG).show();
			}
			break;
		// Errors are only printed to standard output; the user sees nothing.
		case ERROR:
			System.out.println("Error: " + error);
			break;
		default:
			break;
		}

	}

	// AyetDialog
	private void showAyetDialog(final String click_id) {
		// Intro dialog built from common_dialog_new, the layout shared by every wall's intro
		// dialog, with the title and message views looked up by the fyberTitl and fyberMsg ids.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		// The HTML entity is parsed to text before being appended, then the whole message is
		// parsed as HTML again, so the entity shows as its character rather than as escaped text.
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		// Cancelable, so Back closes it without opening the wall; the caller has already saved the
		// first-time flag, so the next tap opens the wall directly.
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before initAyet runs, so the dialog is gone before the SDK shows its
				// wall.
				dialog.dismiss();
				initAyet(click_id);
				
			}

		});
		dialog.show();
	}
	// VeldaVexDialog
		private void showVeldaVexDialog() {
			// Same layout, texts and cancel behavior as showAyetDialog; the button dismisses and
			// then opens the wall through initVeldaVex.
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.common_dialog_new);
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
			TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
			String dialogtitle = getActivity().getString(R.string.dialog_title);
			String dialogDec = getActivity().getString(R.string.commonofferwall);
			titleTxt.setText(Html.fromHtml(dialogtitle));
			dialogMsg.setText(Html.fromHtml(dialogDec
					+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
			Button claim = (Button) dialog.findViewById(R.id.claim_btn);
			dialog.setCancelable(true);
			claim.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				dialog.dismiss();
					
					initVeldaVex();
					
				}

			});
			dialog.show();
		}
		
		/**
		 * Builds the VeldaVex user id from encodedUserId, passes the app id, secret and that id to
		 * c_2, then makes two calls on a_2 with the activity.
		 */
		public void initVeldaVex() {

			final String YOUR_APP_ID = "YOUR_VELDAVEX_APP_ID";

			final String YOUR_SECRET_KEY = "YOUR_VELDAVEX_SECRET_KEY";
			// Worked examples: "YWI=" becomes "YWI", "YWJj" is unchanged, and "YQ==" becomes "YQ="
			// because only one character is removed.
			String newUserid = encodedUserId;
			// drop one trailing Base64 padding character
			if(newUserid.endsWith("=")) {
				newUserid = newUserid.substring(0, newUserid.length() - 1);
			}
			final String YOUR_USER_ID = newUserid; // this is the
																	// user id in
																	// your system
			c_2.a().a(YOUR_APP_ID,
							YOUR_SECRET_KEY, YOUR_USER_ID);

			// These two calls come after the ids were passed above.
			com.veldavex.sdk.sdk.a_2.a().a(getActivity());
			com.veldavex.sdk.sdk.a_2.a().b(getActivity());
		}
		

		// initialize ayet sdk
		public void initAyet(String click_id) {
			// Initializes Ayet with the application context and click_id, then opens the offerwall
			// right away without waiting for userBalanceInitialized; the callbacks only log
			// balances.
			AyetSdk.init(getActivity().getApplicationContext(), click_id, new UserBalanceCallback() {
				/*
				 * Callback used to inform the publisher that the balance has been successfully
				 * initialized. Requires an argument of type SdkUserBalance.
				 */
				@Override
				public void userBalanceInitialized(SdkUserBalance sdkUserBalance) {
					
					// Logging only; no balance is stored or shown in this fragment.
					Log.d("AyetSdk", "userBalanceInitialized - available balance: " + sdkUserBalance.getAvailableBalance());
					Log.d("AyetSdk", "userBalanceInitialized - spent balance: " + sdkUserBalance.getSpentBalance());
					Log.d("AyetSdk", "userBalanceInitialized - pending balance: " + sdkUserBalance.getPendingBalance());
				}

				/*
				 * Callback used to inform the publisher that the balance has been changed (for
				 * example because of a new user reward). Requires an argument of type
				 * SdkUserBalance.
				 */
				@Override
				public void userBalanceChanged(SdkUserBalance sdkUserBalance) {
					Log.d("AyetSdk", "userBalanceChanged - available balance: " + sdkUserBalance.getAvailableBalance());
				}
			});
			
			// Called directly after init in the same method, not from inside a callback.
			AyetSdk.showOfferwall(getActivity().getApplicationContext());
		}


	/**
	 * Intro dialog whose button runs the same three Persona calls as openPersona's repeat path,
	 * then dismisses.
	 */
	private void showPersonaDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same ids as in openPersona; both places must change together.
				String appHash = "YOUR_PERSONA_APP_HASH";
				String offerHash = "YOUR_PERSONA_OFFER_HASH";
				ly.persona.sdk.e.a.b(encodedUserId);
				ly.persona.sdk.e.a(getActivity(), appHash);
				ly.persona.sdk.d_2.a(offerHash).c();
				// Dismiss comes last, so the dialog stays open if one of the calls above throws.
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Intro dialog whose button either relaunches pendingOfferIntent for a result or builds the
	 * Fyber request with encodedUserId and starts it with fyberCallback, which then starts the
	 * delivered intent with requestCode.
	 */
	private void showFyberDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed first, before any activity is started from the button.
				dialog.dismiss();

				// Request Fyber's OfferWall with the Intent,
				// or start the offers without an intent in case no
				// offers were returned
		
				if (hasPendingIntent()) {
					// Result comes back with requestCode, the same code fyberCallback uses.
					startActivityForResult(pendingOfferIntent,
							requestCode);
				} else {
					com.fyber.a_2
							.a("YOUR_FYBER_APP_ID", getActivity())
							.a(encodedUserId) 
							.b("YOUR_FYBER_SECURITY_TOKEN").b();
					// fyberCallback receives the outcome of this request; on the Intent overload
					// it starts the wall for a result.
					com.fyber.h.b.a(fyberCallback).a(
							getActivity());
				}
			}

		});
		dialog.show();
	}

	/**
	 * Dismisses whatever spinner is current, so a spinner of a running request does not stay on a
	 * screen that is going away, and pauses the banner.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Only the latest spinner is dismissed, since the field holds just the last one created.
		if (progressDialog != null)
			progressDialog.dismiss();

		bannerAd.pause();

	}
	
	/**
	 * NativeX session callback. On success it records sessionCreated, requests a Game_Launch ad,
	 * whose FETCHED event is handled in onEvent, and also calls showReadyAd at once; on failure it
	 * only logs.
	 */
	@Override
	public void createSessionCompleted(boolean success,
			boolean isOfferWallEnabled, String error) {
		// success comes from the SDK; isOfferWallEnabled is not consulted here.
		if (success) {
			System.out.println("Wahoo! We are now ready to show an ad!");
			sessionCreated = true;
			// This fetch routes its events to onEvent because this fragment is passed as the
			// listener.
			MonetizationManager.fetchAd(getActivity(), NativeXAdPlacement.Game_Launch, this);
		} else {
			System.out
					.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for help https://selfservice.nativex.com/Help");
			sessionCreated = false;
		}

		// Reads the flag set just above, so it always follows the success value of this same call.
		if (sessionCreated) {
			MonetizationManager.showReadyAd(getActivity(),
					NativeXAdPlacement.Game_Launch, OfferListFragment.this);
		} else {
			Log.d("ShowAd", "Can't show ads but still button clicked");
		}
	}

	/**
	 * Intro dialog whose button creates the NativeX session first and then dismisses.
	 */
	private void showNativeXDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The session is started before the dismiss, so its callbacks may arrive while the
				// dialog is closing.
				createNativeXSession();
				dialog.dismiss();
			}

		});
		dialog.show();

	}

	/**
	 * Intro dialog whose button calls trialPayOffers.a(), the same call openTrialPay makes on
	 * repeat taps.
	 */
	private void showTrialPayDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs trialPayOffers from onCreateView to be set.
				trialPayOffers.a();
				dialog.dismiss();
			}

		});
		dialog.show();

	}
	
	/**
	 * Intro dialog whose button builds the OffersActivity intent with encodedUserId as both the
	 * options value and the sub id, then starts it without a result.
	 */
	private void showAdscendDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_new);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt = (TextView) dialog.findViewById(R.id.fyberTitl);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.fyberMsg);
		String dialogtitle = getActivity().getString(R.string.dialog_title);
		String dialogDec = getActivity().getString(R.string.commonofferwall);
		titleTxt.setText(Html.fromHtml(dialogtitle));
		dialogMsg.setText(Html.fromHtml(dialogDec
				+ Html.fromHtml(Html.fromHtml("&#128515").toString())));
		Button claim = (Button) dialog.findViewById(R.id.claim_btn);
		dialog.setCancelable(true);
		claim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting additional user specific data for reporting back via
				// S2S. This is optional.
				Hashtable<String, String> options = new Hashtable<String, String>();
				// Same options key and value as the direct path in openAdscend.
				options.put(OffersActivity.b, encodedUserId);

				// Unique Id for a publisher with PriviNex
				String PUB_ID = "YOUR_ADSCEND_PUB_ID";
				// Unique Id for each offer wall with the same publisher
				String ADWALL_ID = "YOUR_ADSCEND_ADWALL_ID";
				// Here the sub id is encodedUserId itself, while the direct path recomputes it
				// from the stored email.
				String subid1 = encodedUserId;
				Intent offerwallIntent = OffersActivity.a(getActivity(),
						PUB_ID, ADWALL_ID, subid1, options);
				// The activity is started before the dialog is dismissed.
				startActivity(offerwallIntent);

				dialog.dismiss();
			}

		});
		dialog.show();

	}

	/**
	 * Shown whenever a wall's status flag is not "1". It uses the uentomaintenance layout and the
	 * typefaces loaded in onCreateView, and its only button dismisses it.
	 */
	public void showMaintenanceDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A different layout from the intro dialogs, with its own text and button ids.
		dialog.setContentView(R.layout.uentomaintenance);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Typefaces come from onCreateView; until that ran they are null and the default font is
		// used.
		TextView header_txt = (TextView) dialog.findViewById(R.id.addtext1);
		header_txt.setTypeface(boldTypeface);

		TextView message = (TextView) dialog.findViewById(R.id.addtext2);
		message.setTypeface(regularTypeface);

		// Read through appContext, so it does not depend on getActivity().
		prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		String setByUser = prefs.getString("English", "");
		String localeDefault = Locale.getDefault().getDisplayLanguage();

		// The saved language name is checked first; with none saved, the device's display language
		// name is checked instead.
		if (!setByUser.isEmpty()) {
			if (setByUser.equalsIgnoreCase("español")) {
				message.setText("This offerwall is currently unavailable. Please try again later. Sorry for the inconvenience!");

			} else {
				message.setText(getResources().getString(R.string.blocked));
			}
		} else {

			if (localeDefault.equalsIgnoreCase("español")) {
				message.setText("This offerwall is currently unavailable. Please try again later. Sorry for the inconvenience!");
			} else {
				message.setText(getResources().getString(R.string.blocked));
			}
		}
		message.setText(getResources().getString(R.string.blocked));
		// The button id in this layout is maintenance.
		Button ok_btn = (Button) dialog.findViewById(R.id.maintenance);
		ok_btn.setTypeface(regularTypeface);

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog; the user can tap the wall again to repeat the status
				// request.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Status flow with key "uento_status" and no intro dialog; on "1" it replaces the content
	 * frame with OffersFragment2 and adds the change to the back stack.
	 */
	private void openUento() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String Aarkistatus = JsonUtils.getJsonString(
								offerwall_status, "uento_status");

						// Any value other than "1" shows the maintenance dialog instead.
						if (Aarkistatus.equals("1")) {
							// Posted to the main thread so the transaction runs after
							// onPostExecute returns, with the same isAdded and isResumed guards as
							// openPeanutLabs.
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (!isAdded()) {
										return;
									}
									// OffersFragment2 belongs to the first row; the second row
									// opens OffersFragment.
									Fragment fragment = new OffersFragment2();
									FragmentManager fragmentManager = getActivity()
											.getFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentTransaction.replace(
											R.id.content_frame, fragment);
									fragmentTransaction.addToBackStack(null);
									if (isResumed()) {

										fragmentTransaction.commit();

									} else {
										fragmentTransaction
												.commitAllowingStateLoss();
									}
								}
							});
						} else {
							// using error message from the server's side if you
							// want
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}

					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			// Same blocking status request as every open method.
			protected String runRequest(Void... params) {

				// runrequest
				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}

				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}

				return resultStatus;

			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	// uento extra

	private void openUentoExtra() {
		// Same flow as openUento with key "uento_extra_status" and OffersFragment as the target.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String Uentoextrastatus = JsonUtils.getJsonString(
								offerwall_status, "uento_extra_status");

						// Only "1" opens the fragment; other values show the maintenance dialog.
						if (Uentoextrastatus.equals("1")) {
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (!isAdded()) {
										return;
									}
									// A new OffersFragment each tap; the back stack entry lets
									// Back return to this list.
									Fragment fragment = new OffersFragment();
									FragmentManager fragmentManager = getActivity()
											.getFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentTransaction.replace(
											R.id.content_frame, fragment);
									fragmentTransaction.addToBackStack(null);
									if (isResumed()) {

										fragmentTransaction.commit();

									} else {
										fragmentTransaction
												.commitAllowingStateLoss();
									}
								}
							});
						}

						else {
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}
					}
				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			// Same request and "200" check as the other walls.
			protected String runRequest(Void... params) {

				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}
				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;
			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);
	}

	/**
	 * Status flow with key "fyber_status" and first-time key "fyberdialogShown"; repeat taps reuse
	 * pendingOfferIntent when it is set, else they start the Fyber request directly.
	 */
	private void openFyber() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			protected void handleResult(String result) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("TRUE")) {
						String language = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String setByUser = prefs.getString("English", "");

						String localeDefault = Locale.getDefault()
								.getDisplayLanguage();
						if (!setByUser.isEmpty()) {
							if (setByUser.equalsIgnoreCase("English")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("español")) {
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.",
										Toast.LENGTH_LONG).show();
							} else if (setByUser.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.",
										Toast.LENGTH_LONG).show();
							}

							else if (setByUser.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.noOffers),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.noOffers),
									Toast.LENGTH_LONG).show();
						}
					} else {

						String offerwall_status = JsonUtils.getJsonString(
								offerwallResponse, "offerwall_status");
						String fyberstatus = JsonUtils.getJsonString(
								offerwall_status, "fyber_status");

						// Only "1" opens Fyber; other values show the maintenance dialog.
						if (fyberstatus.equals("1")) {
							// first time: show the intro dialog, afterwards
							// open the offerwall directly
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean aarkidialogShown = sharedPreferences
									.getBoolean("fyberdialogShown", false);
							// First tap shows showFyberDialog and saves the flag; the dialog's
							// button does the same two-way choice as the repeat path.
							if (!aarkidialogShown) {
								showFyberDialog();
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putBoolean("fyberdialogShown", true);
								editor.commit();
							}

							else {

								// Request Fyber's OfferWall with the Intent,
								// or start the offers without an intent in case no
								// offers were returned
								if (hasPendingIntent()) {
									// Launched for a result with requestCode, matching
									// fyberCallback.
									startActivityForResult(pendingOfferIntent,
											requestCode);
								} else {
							
									// The request is built with encodedUserId as the user id.
									com.fyber.a_2
											.a("YOUR_FYBER_APP_ID", getActivity())
											.a(encodedUserId) // user id
											.b("YOUR_FYBER_SECURITY_TOKEN").b();
									// fyberCallback handles what this request returns.
									com.fyber.h.b.a(fyberCallback).a(
											getActivity());
								}

							}
						} else {
							// using error message from the server's side if you
							// want
							String errorMessage = JsonUtils.getJsonString(
									offerwall_status, "message");

							showMaintenanceDialog();
						}

					}

				}
			}

			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			// Blocking status call on the worker thread; the response body goes to the shared
			// field.
			protected String runRequest(Void... params) {

				try {
					String authToken = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE).getString("Authorization", "");
					String centralData = appContext.getSharedPreferences(
							"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString(
							"SHARED_PREF_DETAIL", "");

					offerwallResponse = NordatoApi.recordImpressionByCampaignCheck(getActivity(),
							authToken, centralData);

					resultStatus = NordatoApi.lastResponseCode;

					if(resultStatus.equalsIgnoreCase("200")) {
						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}
				} catch (Exception ex) {
					resultStatus = "FALSE";
					setErrorMessage(getString(R.string.unexpected_error));
					ex.printStackTrace();
				}
				return resultStatus;
			}

			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		}.execute(null, null, null);

	}

	/**
	 * Returns true only on the first call after install or data clear: it reads "RanBefore" from
	 * "dialogShowingInOfferWall" and sets it in the same call, so every later call returns false.
	 */
	private boolean isFirstRun() {

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"dialogShowingInOfferWall", Context.MODE_PRIVATE);
		// Missing key counts as not run before.
		boolean ranBefore = preferences.getBoolean("RanBefore", false);
		// The flag is written before the welcome dialog is shown, so a crash in between still
		// counts as the first run.
		if (!ranBefore) {
			// first run
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("RanBefore", true);
			editor.commit();
		}
		// Returns the value read before the write, so the first call sees true even though the
		// stored flag is now true.
		return !ranBefore;

	}

	/**
	 * Welcome dialog shown from onCreateView on the first run, with texts chosen by the saved
	 * language. English and no saved language use the English welcome and message; Spanish and
	 * Portuguese also change the button text; Russian only sets the message, to the English text;
	 * any other saved name leaves the layout's own texts.
	 */
	public void showUentoExtraDialog() {

		// Falls back to the application context from Globals when the fragment has no activity.
		if (getActivity() != null) {
			dialog = new Dialog(getActivity());
		} else {
			dialog = new Dialog(Globals.getAppContext());
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.uentoextradialog);
		dialog.setTitle("Title...");

		Window window = dialog.getWindow();
		prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);

		String setbyuser = prefs.getString("English", "");

		TextView welcometext = (TextView) dialog.findViewById(R.id.welcomemsg);
		TextView msgtext1 = (TextView) dialog.findViewById(R.id.msgtext1);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// The saved name comes from the same "MyPrefe" key that onCreateView reads for the locale.
		if (!setbyuser.isEmpty()) {
			if (setbyuser.equalsIgnoreCase("English")) {
				welcometext.setText(getResources().getString(R.string.welCome));
				msgtext1.setText(getResources().getString(
						R.string.uentoextra_msg));

			} else if (setbyuser.equalsIgnoreCase("español")) {
				welcometext.setText("BIENVENIDO!");
				msgtext1.setText(getResources().getString(
						R.string.uentoextra_msg_spanish));
				dialogButton.setText("Entendido!");

			} else if (setbyuser.equalsIgnoreCase("português")) {
				welcometext.setText("BEM-VINDO!");
				msgtext1.setText(getResources().getString(
						R.string.uentoextra_msg_Potuguese));
				dialogButton.setText("OK!");

			} else if (setbyuser.equalsIgnoreCase("Русский")) {
				// Russian keeps the layout's welcome text and uses the English message resource.
				msgtext1.setText(getResources().getString(
						R.string.uentoextra_msg));
			}

		}

		else {
			// No saved language means the English welcome and message texts.
			welcometext.setText(getResources().getString(R.string.welCome));
			msgtext1.setText(getResources().getString(R.string.uentoextra_msg));

		}

		// The image is set in code, not by the layout.
		ImageView img = (ImageView) dialog.findViewById(R.id.image);
		img.setImageResource(R.drawable.thumbs_icon);

		// The button only closes the dialog; the first-run flag was already saved in isFirstRun.
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
