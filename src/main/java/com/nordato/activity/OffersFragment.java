/*
 * Shows a list of earning offers fetched from the server and takes a tap on an offer through
 * verification, permission, usage-access and rules dialogs before opening the offer's link.
 * loadOffers fills eight static parallel lists in a background task, skipping installed or blank
 * packages and merging duplicates. OfferListAdapter draws rows from those same lists, and
 * VerifyOfferTask removes an entry from all of them once the server returns a click id. A tap
 * copies the row's data into static selection fields that showOfferRulesDialog and VerifyOfferTask
 * read later, so the selection must be set before either runs. Saved language preferences choose
 * the locale, the welcome text and the bold span length.
 */
package com.nordato.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordato.api.NordatoApi;
import com.nordato.image.ImageLoader;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so that loadOffers can register the fragment itself as the list's
 * tap handler; the OnClickListener method is empty.
 */
public class OffersFragment extends Fragment implements OnClickListener, OnItemClickListener {

	View rootView;
	ListView listView;
	private String audioStatus;
	 private Menu optionsMenu;
	/**
	 * Request code passed to startActivityForResult for the usage-access settings screen;
	 * onActivityResult matches on it to decide whether to show the usage dialog again.
	 */
	private final int usageAccessRequestCode = 124;
	/**
	 * Raw body of the latest campaigns fetch, kept static and overwritten by each loadOffers run.
	 */
	private static String offersResponse;

	
	SharedPreferences prefs;
	SharedPreferences.Editor localeEditor, timeEditor;
	SharedPreferences localePrefs, timePrefs;

	SharedPreferences loginPrefs;
	Editor loginEditor;
	ProgressDialog progressDialog;
	Handler handler, retryHandler;
	Runnable runnable, retryRunnable;
	CountDownTimer scrollTimer;
	Context context;
	List installedOfferIds;
	SimpleDateFormat dateFormat;
	String currentDate;
	long startTime;
	Typeface boldTypeface, semiboldTypeface, regularTypeface;
	/**
	 * Response code copied from NordatoApi after the fetch, replaced with "FALSE" on any failure,
	 * so onPostExecute can tell error from success by this one string.
	 */
	private static String lastResponseCode;
	/**
	 * Read from login preferences in onCreateView and again in onResume; while it is false,
	 * onItemClick answers every offer tap with a verification dialog instead.
	 */
	public static boolean isUserVerified;

	private AerServBanner adBanner;
	
	/*
	 * 
	 * offer details कि details
	 */
	static int clickedItemId;
	/**
	 * The fields from here to offerSelected hold the row tapped last, copied in onItemClick.
	 * showOfferRulesDialog and VerifyOfferTask read them after the dialogs close, so a newer tap
	 * overwrites what a pending task will send.
	 */
	static String clickedPackage = null;
	static String selectedPackage = null;
    static String selectedAppName = null;
	static String selectedImageUrl = null;
	static String selectedPoints = null;
	static String selectedAffiliateLink = null;
	static String selectedOfferProvider = null;
	static String selectedChecksum = null;
	static String selectedRules = null;
	/**
	 * Set on the first verified tap and never reset in this class; while it is false, verifyOffer
	 * returns FALSE without calling the server.
	 */
	static boolean offerSelected = false;
	/**
	 * Request code for the runtime permission request; onRequestPermissionsResult only acts on
	 * this code.
	 */
	private final int permissionRequestCode = 123;
	Dialog permissionDialog = null;
	Dialog permissionSettingsDialog = null;
	Dialog usageAccessDialog = null;
	Dialog unusedDialog = null;
	Dialog rulesDialog = null;
	List<String> installedList = new ArrayList<String>();
	Map<String, List<String>> offerMap = new HashMap<String, List<String>>();
	SwitchCompat usageSwitch;
	/**
	 * Set when the device has no usage-access settings screen. It stops onActivityResult from
	 * reopening the usage dialog and lets the no-usage dialog's OK button go straight to
	 * verification.
	 */
	boolean usageAccessRedirected = false;
	LinearLayout listContainer;
	/**
	 * Eight parallel lists shared by every instance because they are static: index i in each list
	 * describes the same offer. loadOffers adds and replaces at matching indexes, and
	 * VerifyOfferTask removes the same index from all eight, so any new edit must touch every list
	 * to keep them aligned. The appNames lock guards clearing and filling.
	 */
	private static List<String> appNames = new ArrayList<String>();
	private static List<String> imageUrls = new ArrayList<String>();
	private static List<String> affiliateLinks = new ArrayList<String>();
	private static List<String> offerPoints = new ArrayList<String>();
	private static List<String> packageNames = new ArrayList<String>();
	private static List<String> offerProviders = new ArrayList<String>();
	private static List<String> checksums = new ArrayList<String>();
	private static List<String> userFlows = new ArrayList<String>();
	OfferListAdapter adapter;
	public Dialog dialog;
	private boolean flag = false;
	private String stringValueOne = "";
	private String stringValueTwo = "";

	/**
	 * This is the main fragment where all apps/offers are being shown as a list
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.uentoextra, container, false);
		setHasOptionsMenu(true);
		context = getActivity().getApplicationContext();
		final String AUDIOPREF = "AUDIOPREF";
		audioStatus =
				getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE).getString("aStatus", "ON");
		
		// Configures and shows the banner once per created view; onResume plays it and onPause
		// pauses it.
		AerServConfig aerServConfig = new AerServConfig(getActivity(), "YOUR_AERSERV_PLACEMENT_ID");
		adBanner = (AerServBanner) rootView.findViewById(R.id.banner);
		adBanner.configure(aerServConfig).show();

		startTime = System.currentTimeMillis();
		timePrefs =
				getActivity().getSharedPreferences("mySharedCurrentTime", Context.MODE_PRIVATE);
		timeEditor = timePrefs.edit();
		timeEditor.putLong("storeCurrentTime", startTime);
		loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
		regularTypeface =
				Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		boldTypeface =
				Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
		semiboldTypeface =
				Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
		listView = (ListView) rootView.findViewById(R.id.list);
		// Cached so that onItemClick can check verification without reading preferences on every
		// tap; onResume refreshes it.
		isUserVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields and running tasks across configuration changes, so
		// onCreate, and with it the first-run check and the locale setup, does not run again on
		// rotation.
		setRetainInstance(true);
		// The welcome dialog appears only on the first run recorded in the dialogShowing
		// preferences.
		if (isFirstRun()) {
			showWelcomeDialog();
		}
		localePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		localeEditor = localePrefs.edit();
		String locale = java.util.Locale.getDefault().getDisplayLanguage();
		Log.d("applist LOCALE::", locale);
		// The key named "English" stores the language the user chose, not a flag. An empty value
		// means nothing was chosen, and the locale is left untouched. A recognised value sets the
		// default locale, updates the base context's resources and is put back into the editor
		// before the commit.
		String setByUser = localePrefs.getString("English", "");
		if (!setByUser.isEmpty()) {
			if (setByUser.equalsIgnoreCase("English")) {
				localeEditor.putString("English", "English");
				Locale locale1 = new Locale("en");
				Locale.setDefault(locale1);
				Configuration config = new Configuration();
				config.locale = locale1;
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());
			} else if (setByUser.equalsIgnoreCase("español")) {
				localeEditor.putString("English", "español");
				Locale locale1 = new Locale("es");
				Locale.setDefault(locale1);
				Configuration config = new Configuration();
				config.locale = locale1;
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());
			} else if (setByUser.equalsIgnoreCase("Русский")) {
				localeEditor.putString("English", "Русский");
				Locale locale1 = new Locale("ru");
				Locale.setDefault(locale1);
				Configuration config = new Configuration();
				config.locale = locale1;
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());
			} else if (setByUser.equalsIgnoreCase("português")) {
				localeEditor.putString("English", "português");
				Locale locale1 = new Locale("pt");
				Locale.setDefault(locale1);
				Configuration config = new Configuration();
				config.locale = locale1;
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());
			} else {
				// Any other saved value falls back to the device's display language name: español,
				// Русский and português map to es, ru and pt, and anything else maps to en. For
				// example, a saved value of Deutsch on a Spanish-language device gives es.
				String locale1 = java.util.Locale.getDefault().getDisplayLanguage();
				Log.d("LOCALE", locale1);
				if (locale1.equalsIgnoreCase("español")) {
					Locale locale2 = new Locale("es");
					Locale.setDefault(locale2);
					Configuration config = new Configuration();
					config.locale = locale2;
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (locale1.equalsIgnoreCase("Русский")) {
					Locale locale2 = new Locale("ru");
					Locale.setDefault(locale2);
					Configuration config = new Configuration();
					config.locale = locale2;
					getActivity().getBaseContext().getResources().updateConfiguration(
							config, getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (locale1.equalsIgnoreCase("português")) {
					Locale locale2 = new Locale("pt");
					Locale.setDefault(locale2);
					Configuration config = new Configuration();
					config.locale = locale2;
					// This branch updates the activity's own resources rather than the base
					// context's resources.
					Resources resources = getActivity().getResources();
					DisplayMetrics displayMetrics = resources.getDisplayMetrics();
					resources.updateConfiguration(config, displayMetrics);
				} else {
					Locale locale2 = new Locale("en");
					Locale.setDefault(locale2);
					Configuration config = new Configuration();
					config.locale = locale2;
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				}
			}
			// Commits the value put back above; nothing is written when no language was saved.
			localeEditor.commit();
		}
	}

	/**
	 * Returns true only on the first call for this app's data. That call writes RanBefore=true, so
	 * every later call reads true and returns false.
	 */
	private boolean isFirstRun() {
		SharedPreferences preferences =
				getActivity().getSharedPreferences("dialogShowing", Context.MODE_PRIVATE);
		boolean ranBefore = preferences.getBoolean("RanBefore", false);
		if (!ranBefore) {
			// first time
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("RanBefore", true);
			editor.commit();
		}
		return !ranBefore;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Resume chk", "1234....");
		// A new listener replaces the old one on each resume. Every scroll state change starts a
		// fresh 3-second CountDownTimer and stores it in scrollTimer, so onStop can cancel only
		// the most recent timer; earlier ones still run to their end.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// when scrolling stops
						scrollTimer = new CountDownTimer(3000, 1000) {

							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {

								// onFinish runs three seconds later, when the list may have
								// changed, so reading the visible positions is wrapped to log any
								// exception rather than let it escape the timer callback.
								try {
									if (listView.getLastVisiblePosition() >= 0) {
										for (int compaignId =
												listView.getFirstVisiblePosition(); compaignId <=
												listView.getLastVisiblePosition(); compaignId++) {
											if (listView.getChildAt(0) != null) { // If 0th child not null
												SimpleDateFormat sdf1 =
														new SimpleDateFormat("yyyy-MM-dd");
												String currentDate = sdf1.format(new Date());
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						};
						scrollTimer.start();

						break;

					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// when user scroll
						scrollTimer = new CountDownTimer(3000, 1000) {

							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {

								try {
									if (listView.getLastVisiblePosition() >= 0) {
										for (int compaignId =
												listView.getFirstVisiblePosition(); compaignId <=
												listView.getLastVisiblePosition(); compaignId++) {
											if (listView.getChildAt(0) != null) { // If 0th child not null
												SimpleDateFormat sdf1 =
														new SimpleDateFormat("yyyy-MM-dd");
												String currentDate = sdf1.format(new Date());
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						};
						scrollTimer.start();
						break;

					case OnScrollListener.SCROLL_STATE_FLING:
						// when user flings the listView
						scrollTimer = new CountDownTimer(3000, 1000) {

							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {
								ArrayList campaignIds = new ArrayList();
								try {
									if (listView.getLastVisiblePosition() >= 0) {
										for (int compaignId =
												listView.getFirstVisiblePosition(); compaignId <=
												listView.getLastVisiblePosition(); compaignId++) {
											if (listView.getChildAt(0) != null) { // If 0th child not null
												SimpleDateFormat sdf1 =
														new SimpleDateFormat("yyyy-MM-dd");
												String currentDate = sdf1.format(new Date());
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						};
						scrollTimer.start();
						break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}

		});
		// Re-read so that a verification completed while the fragment was paused takes effect on
		// the next tap.
		isUserVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = dateFormat.format(new Date());
		// The banner exists only after onCreateView, hence the null check before resuming it.
		if(adBanner!=null){
			adBanner.play();
		}
		getView();
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loginPrefs is set in onCreateView, which runs before this callback, so the editor can be
		// created here.
		loginEditor = loginPrefs.edit();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be cancelled by the user; it stays up until loadOffers'
		// onPostExecute, onPause or onStop dismisses it.
		if (isAdded()) {
			progressDialog.show();
		}

		// The lists are static and outlive fragment recreation, so they are cleared before every
		// load. Without this, a second load would append every offer again and the duplicate check
		// would compare against stale entries.
		synchronized (appNames) {
			appNames.clear();
			imageUrls.clear();
			packageNames.clear();
			offerPoints.clear();
			affiliateLinks.clear();
			checksums.clear();
			offerProviders.clear();
			userFlows.clear();
		}
		prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String appName = prefs.getString("key", "");
		loadOffers();
	}

	/**
	 * Fetches offers on a background thread and rebuilds the static lists. Back on the main thread
	 * it then shows an error dialog, binds the adapter, or swaps in NoOffersFragment when no
	 * offers remain. The item click listener is set right away, before the fetch finishes.
	 */
	public void loadOffers() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... params) {
				try {
					// The stored authorization value and user detail from preferences are sent
					// with the device id. getActivity is called here on the background thread, so
					// the fragment has to be attached when the task runs.
					String encode = loginPrefs.getString("Authorization", "");
					SharedPreferences sharedprefForUserData = getActivity()
							.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
					String sharedPrefDetail =
							sharedprefForUserData.getString("SHARED_PREF_DETAIL", "");
					offersResponse =
							NordatoApi.fetchExtraCampaigns(context, encode,
									DeviceInfo.getAndroidId(getActivity()), sharedPrefDetail);
					lastResponseCode = NordatoApi.lastResponseCode;

					// Any response code other than 200 stops parsing: the message field of the
					// body becomes the error text, and FALSE is returned.
					if (!lastResponseCode.equalsIgnoreCase(HttpsURLConnection.HTTP_OK + "")) {
						lastResponseCode = "FALSE";
						setErrorMessage(JsonUtils
								.getJsonString(offersResponse, "message"));
						return lastResponseCode;
					}
					JSONObject allOffers = new JSONObject(offersResponse);
					JSONArray jsonArray = allOffers.getJSONArray("current_offers");
					if (jsonArray == null) {
						return lastResponseCode;
					}
					boolean isInstalledOfferListNull = false;
					JSONArray jsonArray2 = null;
					// installed_offers may be JSON null; org.json then throws with a message
					// containing the text matched below, which marks the list as absent. Any other
					// failure leaves jsonArray2 null, so the loop below throws and the outer catch
					// returns FALSE.
					try {
						jsonArray2 = allOffers.getJSONArray("installed_offers");
					} catch (Exception e) {
						e.printStackTrace();
						if (e.getMessage()
								.indexOf("Value null at installed_offers of type") >= 0) {
							isInstalledOfferListNull = true;
						}
					}
					// Holds the trimmed offer_identifier values; a current offer whose
					// package_name equals one of them is skipped.
					installedOfferIds = new ArrayList();
					if (!isInstalledOfferListNull)
						for (int i = 0; i < jsonArray2.length(); i++) {
							JSONObject jsonObj = jsonArray2.getJSONObject(i);
							installedOfferIds.add(jsonObj.getString("offer_identifier").trim());
						}
					synchronized (appNames) {
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject object = jsonArray.getJSONObject(i);
							String packageName = object.getString("package_name");
							// Entries with a blank package name are dropped because the package
							// name is the key for merging duplicates and is the item text the
							// adapter is built on.
							if (packageName == null || packageName.trim().equalsIgnoreCase("")) {
								continue;
							}
							if (installedOfferIds.contains(packageName)) {
								// app already installed
								continue;
							} else if (!packageNames.contains(packageName)) {
								appNames.add(object.getString("app_name"));
								imageUrls.add(object.getString("image_url"));
								affiliateLinks.add(object.getString("affiliate_link"));
								packageNames.add(packageName);
								offerPoints.add(object.getString("points"));
								checksums.add(object.getString("checksum"));
								offerProviders.add(object.getString("offer_provider"));
								userFlows.add(object.getString("user_flow"));
							} else {
								// duplicate offer
								int index_in_list = packageNames.indexOf(packageName);
								// A repeated package keeps the entry with more points, compared as
								// floats, and a tie keeps the first. For example, points "50" and
								// then "80" for the same package replace the first entry at its
								// index, while "50" and then "30" keep the 50 entry. A non-numeric
								// points value throws NumberFormatException, which turns the whole
								// load into FALSE.
								if (Float.parseFloat(offerPoints.get(index_in_list)) < Float.parseFloat(
										object.getString("points"))) {
									appNames.set(index_in_list, object.getString("app_name"));
									imageUrls.set(index_in_list, object.getString("image_url"));
									affiliateLinks.set(index_in_list, object.getString("affiliate_link"));
									packageNames.set(index_in_list, packageName);
									offerPoints.set(index_in_list, object.getString("points"));
									checksums.set(index_in_list, object.getString("checksum"));
									offerProviders.set(index_in_list,
											object.getString("offer_provider"));
									userFlows.set(index_in_list, object.getString("user_flow"));
								}
							}
						}
					}
				} catch (Exception e) {
					// Parse errors, missing keys and a null response code all end here, giving
					// FALSE with a generic message.
					lastResponseCode = "FALSE";
					setErrorMessage("Unexpected Error Occured!");
					e.printStackTrace();
				}
				return lastResponseCode;
			}

			@Override
			protected void onPostExecute(String lastResponse) {
				// The fragment may have been detached while the fetch ran. In that case the result
				// is dropped and the spinner is left to the lifecycle callbacks.
				if (isAdded() && getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// A null result is not treated as FALSE and falls through to the list
					// branches.
					if ((lastResponse == null ? "" : lastResponse).equalsIgnoreCase("FALSE")) {
						listView.setEmptyView(rootView.findViewById(android.R.id.empty));
						if (getActivity() != null) {
							dialog = new Dialog(getActivity());
						} else {
							dialog = new Dialog(Globals.getAppContext());
						}
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_icon_title_dialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						TextView titleText = (TextView) dialog.findViewById(R.id.txt_titlr_dialog);
						TextView msgText = (TextView) dialog.findViewById(R.id.txt_msg_dialog);
						titleText.setText(getResources().getString(R.string.alert_error));
						// Shows the server's message when one was set, and a fixed fallback text
						// otherwise.
						msgText.setText((getErrorMessage() != "" && getErrorMessage() != null)
								? getErrorMessage() : "Something went wrong!");
						Button okBtn = (Button) dialog.findViewById(R.id.btn_img_dialog);
						dialog.setCancelable(true);
						// The OK button ends the whole process with System.exit instead of only
						// closing the dialog.
						okBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								System.exit(0);
							}
						});
						if (isAdded()) {
							dialog.show();
						}
					} else if (appNames != null && !appNames.isEmpty()) {
						// The adapter is given the static lists themselves, so later removals in
						// VerifyOfferTask appear after notifyDataSetChanged.
						adapter = new OfferListAdapter(getActivity(), appNames, imageUrls, packageNames,
								offerPoints, affiliateLinks, checksums, offerProviders, userFlows);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					} else {
						TextView t = (TextView) rootView.findViewById(android.R.id.empty);
						listView.setEmptyView(t);
						listContainer = (LinearLayout) rootView.findViewById(R.id.list_ll);
						listContainer.setVisibility(View.GONE);
						if (handler != null) {
							handler.removeCallbacks(runnable);
						}
						android.os.Handler handler = new android.os.Handler();
						// The swap is posted to run after this callback returns, and it rechecks
						// the activity because the activity may be gone by then.
						// commitAllowingStateLoss lets the transaction proceed even after the
						// activity's state has been saved.
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (getActivity() == null) {
									return;
								}
								Fragment fragment = new NoOffersFragment();
								FragmentManager fragmentManager = getActivity().getFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.content_frame, fragment);
								fragmentTransaction.commitAllowingStateLoss();
							}
						});
					}
				}
			}

			protected void setErrorMessage(String msg) {
				errorMessage = msg;

			}

			protected String getErrorMessage() {
				return errorMessage;
			}
		};
		asyncTask.execute(null, null, null);

		// Taps go to onItemClick, which indexes the static lists by row position.
		listView.setOnItemClickListener(this);
	}

	/**
	 * Draws one row per package name, taking the other columns from the parallel lists at the same
	 * position.
	 */
	public class OfferListAdapter extends ArrayAdapter<String> {

		Context context;
		List<String> imageUrls;
		List<String> appNames;
		List<String> packageNames;
		List<String> points;
		List<String> affiliateLinks;
		List<String> offerProviders;
		List<String> checksums;
		List<String> userFlows;

		OfferListAdapter(Context context, List<String> appNames, List<String> imageUrls,
				List<String> packageNames, List<String> points, List<String> affiliateLinks,
				List<String> checksums, List<String> offerProviders, List<String> userFlows) {
			// packageNames is the adapter's item list, so getItem and getItemAtPosition return a
			// package name, and getCount equals the size of that list.
			super(context, R.layout.listview, R.id.appName, packageNames);
			this.context = context;
			this.imageUrls = imageUrls;
			this.appNames = appNames;
			this.packageNames = packageNames;
			this.points = points;
			this.affiliateLinks = affiliateLinks;
			this.checksums = checksums;
			this.offerProviders = offerProviders;
			this.userFlows = userFlows;
		}

		/**
		 * Caches a row's child views in the row's tag, so a reused row skips the findViewById
		 * lookups.
		 */
		class OfferViewHolder {
			ImageView icon;
			TextView nameView;
			TextView typeView;
			TextView pointsView;
			TextView installButton;
			NativeExpressAdView adView;
			View divider;

			OfferViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.appImageId);
				nameView = (TextView) view.findViewById(R.id.appName);
				typeView = (TextView) view.findViewById(R.id.appType);
				pointsView = (TextView) view.findViewById(R.id.appPoints);
				installButton = (TextView) view.findViewById(R.id.installButton);
				adView = (NativeExpressAdView) view.findViewById(R.id.adView1);
				divider = (View) view.findViewById(R.id.divider);

			}
		}

		@SuppressLint({"NewApi", "StringFormatInvalid"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			OfferViewHolder holder = null;
			// Both branches inflate the same layout and attach a new holder; a reused row takes
			// its holder from the tag.
			if (row == null) {
				LayoutInflater inflater =
						getActivity().getLayoutInflater();
				if (position == 0) {
					row = inflater.inflate(R.layout.listview, parent, false);
					holder = new OfferViewHolder(row);
					row.setTag(holder);
				} else {
					row = inflater.inflate(R.layout.listview, parent, false);
					holder = new OfferViewHolder(row);
					row.setTag(holder);

				}
			} else {
				holder = (OfferViewHolder) row.getTag();
			}
			holder.nameView.setTypeface(boldTypeface);
			holder.typeView.setTypeface(regularTypeface);
			holder.pointsView.setTypeface(boldTypeface);
			holder.installButton.setTypeface(regularTypeface);

			// An empty image URL sets the user1 drawable directly instead of calling the loader.
			if (!imageUrls.get(position).isEmpty()) {
				ImageLoader.loadImage(holder.icon, imageUrls.get(position), R.drawable.user1);
			} else {
				Drawable d = getResources().getDrawable(R.drawable.user1);
				holder.icon.setImageDrawable(d);
			}

			// The points text comes from the earn_points format string, with this offer's points
			// string as its argument.
			holder.pointsView.setText(
					getResources().getString(R.string.earn_points, points.get(position)));
			String text = holder.pointsView.getText().toString();
			Spannable WordtoSpan = new SpannableString(text);
			final StyleSpan bss = new StyleSpan(Typeface.BOLD);
			// The bold span's end index depends on the saved language: 17 for Русский, 14 for
			// português, and 13 for español or anything else. With no saved language, every
			// comparison below fails, so the span ends at 13 there. setSpan throws if the text is
			// shorter than that end, and the catch logs it.
			localePrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			localeEditor = localePrefs.edit();
			String setByUser = localePrefs.getString("English", "");
			String locale = java.util.Locale.getDefault().getDisplayLanguage();
			try{
			if (!setByUser.isEmpty()) {
				if (setByUser.equalsIgnoreCase("Русский")) {
					WordtoSpan.setSpan(bss, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (setByUser.equalsIgnoreCase("português")) {
					WordtoSpan.setSpan(bss, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (setByUser.equalsIgnoreCase("español")) {
					WordtoSpan.setSpan(bss, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}

				else {
					WordtoSpan.setSpan(bss, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			} else {
				if (locale != null) {
					if (setByUser.equalsIgnoreCase("Русский")) {
						WordtoSpan.setSpan(bss, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					} else if (setByUser.equalsIgnoreCase("português")) {
						WordtoSpan.setSpan(bss, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					} else if (setByUser.equalsIgnoreCase("español")) {
						WordtoSpan.setSpan(bss, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}

					else {
						WordtoSpan.setSpan(bss, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

			// The name list is the same static list given to the constructor; a null list shows a
			// fixed placeholder instead.
			if (appNames != null) {
				holder.nameView.setText(appNames.get(position));
			} else {
				holder.nameView.setText("?????");
			}

			return row;
		}

		/**
		 * Each row position is its own view type, so the list only hands a recycled row back to
		 * the position that created it. For example, with 5 offers there are 5 types, and the view
		 * built for row 3 is never reused for row 4.
		 */
		@Override
		public int getViewTypeCount() {
			return getCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

	}

	/**
	 * Declared for the OnClickListener interface; nothing in this class registers it, and it does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Routes a tap. Unverified users get an information dialog. Otherwise the offer at this
	 * position is copied into the selection fields, and the next step depends on the API level,
	 * the permissions and usage access. Below API 21, the rules dialog opens directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if (!isUserVerified) {
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_icon_title_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView titleText = (TextView) dialog.findViewById(R.id.txt_titlr_dialog);
			TextView msgText = (TextView) dialog.findViewById(R.id.txt_msg_dialog);
			titleText.setText(getResources().getString(R.string.alert_title_user_verification));
			msgText.setText(getResources().getString(R.string.alert_user_verification_message));
			Button okBtn = (Button) dialog.findViewById(R.id.btn_img_dialog);
			dialog.setCancelable(true);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (isAdded()) {
				dialog.show();
			}
		}

		else {
			/**
			 * मला items / list view बद्दल details काढायचे आहे !
			 *
			 */

			listView.getAdapter().getItem(position);
			// The adapter's item is the package name, so this reads packageNames at the same
			// position. With ArrayAdapter, the item id equals the position, and VerifyOfferTask
			// later uses it as the index to remove.
			clickedPackage = (String) listView.getItemAtPosition(position);
			selectedAppName = appNames.get(position);
			selectedImageUrl = imageUrls.get(position);
			selectedPoints = offerPoints.get(position);
			selectedAffiliateLink = affiliateLinks.get(position);
			selectedOfferProvider = offerProviders.get(position);
			selectedChecksum = checksums.get(position);
			selectedRules = userFlows.get(position);
			offerSelected = true;
			clickedItemId = (int) listView.getItemIdAtPosition(position);

			// noUsageAccessShown is set when the device had no usage-access settings screen. Once
			// it is set, the usage dialog is skipped and the rules dialog opens even without
			// access.
			SharedPreferences prefs = getActivity().getSharedPreferences("USAGE ACCESS CHECK", Context.MODE_PRIVATE);
			boolean UsagePrefs = prefs.getBoolean("noUsageAccessShown", false);

			// With all five permissions granted on API 23 and up, the LOLLIPOP check below is
			// always true, so only usage access decides between the two dialogs. Both remaining
			// branches open the rules dialog whatever the package string is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && areAllPermissionsGranted()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (!hasUsageAccess() && !UsagePrefs) {
						showUsageAccessDialog();
	
					} else if (!clickedPackage.equals("null")) {
						showOfferRulesDialog();
					} else {
						showOfferRulesDialog();
					}
				}

			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (!hasUsageAccess() && !UsagePrefs) {
						showUsageAccessDialog();
					} else if (!clickedPackage.equals("null")) {
						showOfferRulesDialog();
					} else {
						showOfferRulesDialog();
					}
				} else if (!clickedPackage.equals("null")) {
					showOfferRulesDialog();
				} else {
					showOfferRulesDialog();
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (noPermissionGranted()) {
					showPermissionDialog();
				} else if (isAnyPermissionMissing()) {
					showPermissionSettingsDialog();
				}
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The progress dialog and the latest scroll timer are stopped so that neither acts on a
		// stopped fragment.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (scrollTimer != null)
			scrollTimer.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Paired with play in onResume.
		if (adBanner != null) {
			adBanner.pause();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("it is", "ondestroyview");
		List campaignIds = new ArrayList<>();
		try {
			System.out.println("listview first" + listView.getFirstVisiblePosition());
			System.out.println("listview last" + listView.getLastVisiblePosition());
			if (listView.getLastVisiblePosition() >= 0) {
				for (int compaignId = listView.getFirstVisiblePosition(); compaignId <=
						listView.getLastVisiblePosition(); compaignId++) {
					if (listView.getChildAt(0) != null) { // If 0th child not null
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
						String currentDate = sdf1.format(new Date());
					}
				}

				System.out.println("ondestoy" + installedList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the same five permissions the check methods test, under permissionRequestCode, so
	 * that onRequestPermissionsResult receives the answer.
	 */
	private void requestPermissions () {
		final String[] permissios = new String[] {
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		ActivityCompat.requestPermissions(getActivity(), permissios, permissionRequestCode);
	}

	/**
	 * Opens the system details screen for this app, where the user can switch permissions on by
	 * hand; the package name comes from the application context.
	 */
	private void openAppSettings () {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * True when at least one of the five permissions is not granted; it is the exact negation of
	 * areAllPermissionsGranted.
	 */
	public boolean isAnyPermissionMissing () {
		final int hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		final int hasFineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		final int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
		final int hasGetAccountsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
		final int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED && hasGetAccountsPermission == PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)
			return false;
		return true;
	}

	/**
	 * True only when all five permissions are granted.
	 */
	public boolean areAllPermissionsGranted () {
		final int hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		final int hasFineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		final int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
		final int hasGetAccountsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
		final int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED && hasGetAccountsPermission == PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)
			return true;
		return false;
	}

	/**
	 * True only when all five permissions are denied; a single grant makes it false. A partial
	 * grant therefore counts as missing but not as none granted, and that combination sends
	 * onItemClick and onRequestPermissionsResult to the settings dialog.
	 */
	public boolean noPermissionGranted () {
		final int hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		final int hasFineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		final int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
		final int hasGetAccountsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
		final int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED && hasFineLocationPermission != PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED && hasGetAccountsPermission != PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED)
			return true;
		return false;
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case permissionRequestCode:
			// Success requires the first five results to be granted, in the order
			// requestPermissions listed them. Otherwise, the same none-versus-some test as in
			// onItemClick picks the dialog to show next.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
				permissionDialog.dismiss();
			} else {
				final boolean allPermissionsDenied = noPermissionGranted();
				if (allPermissionsDenied) {
					showPermissionDialog();
				} else
					showPermissionSettingsDialog();
			}
			break;
		}
	}

	/**
	 * A non-cancelable dialog that explains the permissions; its button dismisses it and starts
	 * the system permission request.
	 */
	public void showPermissionDialog () {

		permissionDialog = new Dialog(getActivity());
		permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionDialog.setContentView(R.layout.permission);
		permissionDialog.setCancelable(false);
		final TextView perm_text_tilte = (TextView) permissionDialog.findViewById(R.id.permissionTitle);
		final TextView per_text = (TextView) permissionDialog.findViewById(R.id.permissionText);
		final Button btn_perm = (Button) permissionDialog.findViewById(R.id.button_ok);
		final String newtext1 = getString(R.string.permissionText);
		per_text.setText(Html.fromHtml(newtext1));
		perm_text_tilte.setTypeface(boldTypeface);
		per_text.setTypeface(regularTypeface);
		btn_perm.setTypeface(regularTypeface);

		btn_perm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				permissionDialog.dismiss();
				requestPermissions();
			}
		});
		if (isAdded()) {
			permissionDialog.show();
		}
	}

	/**
	 * Uses the same layout as the permission dialog, but the button text and action change to
	 * opening the app settings. It is used when the user has denied only some of the permissions.
	 */
	public void showPermissionSettingsDialog () {

		permissionSettingsDialog = new Dialog(getActivity());
		permissionSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionSettingsDialog.setContentView(R.layout.permission);
		permissionSettingsDialog.setCancelable(false);
		
		final TextView perm_text_tilte = (TextView) permissionSettingsDialog.findViewById(R.id.permissionTitle);
		final TextView per_text = (TextView) permissionSettingsDialog.findViewById(R.id.permissionText);
		final Button btn_perm = (Button) permissionSettingsDialog.findViewById(R.id.button_ok);
		final String newtext1 = getString(R.string.permissionText);
		per_text.setText(Html.fromHtml(newtext1));
		perm_text_tilte.setTypeface(boldTypeface);
		per_text.setTypeface(regularTypeface);
		btn_perm.setTypeface(regularTypeface);
		btn_perm.setText(getString(R.string.permissionsettings));
		btn_perm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				permissionSettingsDialog.dismiss();
				openAppSettings();
			}
		});
		if (isAdded()) {
			permissionSettingsDialog.show();
		}
	}

	/**
	 * Shows the offer's rules from the selection fields and starts verification only when the user
	 * confirms; cancel just closes the dialog. The return value is always true.
	 */
	public boolean showOfferRulesDialog() {

		// Falls back to the application context when the fragment is detached.
		if (getActivity() != null) {
			rulesDialog = new Dialog(getActivity());
		} else {
			rulesDialog = new Dialog(Globals.getAppContext());
		}
		rulesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rulesDialog.setContentView(R.layout.uentoextracancelabledialog);
		final Window window = rulesDialog.getWindow();
		rulesDialog.setCancelable(true);

		/**Define the textview and button id*/
		TextView information = (TextView) rulesDialog.findViewById(R.id.welcomemsg);
		TextView msg = (TextView) rulesDialog.findViewById(R.id.msgtext);
		Button dialogButton = (Button) rulesDialog.findViewById(R.id.dialogButtonOK);
		Button dialogButtoncancel = (Button) rulesDialog.findViewById(R.id.dialogButtonCancel);
		ImageView image = (ImageView) rulesDialog.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon_info);
		information.setText("Rules for the Offer");
		// A rules value of the literal text "null" is replaced. The replacement is stored back in
		// selectedRules, so it stays for later dialogs of the same selection.
		if (selectedRules.equals("null"))
			selectedRules = "No Rules! Just Download";
		msg.setText(selectedRules);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rulesDialog.dismiss();
				// The task receives the tapped position and package now; the other offer fields
				// are read from the selection fields when the task runs.
				new VerifyOfferTask(clickedItemId, clickedPackage).execute();
			}
		});
		dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rulesDialog.dismiss();
			}
		});

		rulesDialog.show();
		return true;
	}

	/**
	 * Records the impression for the selected offer on the server. If a click id comes back, it
	 * removes the offer from the list and opens the offer's affiliate link with the click id
	 * filled in; otherwise it shows a dialog asking to refresh.
	 */
	private class VerifyOfferTask extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task is constructed, so the task must be created while the fragment has
		 * an activity.
		 */
		ProgressDialog progressDialog = new ProgressDialog(getActivity(), 4);
		private String packageName;
		/**
		 * Row position from onItemClick, used as the index into the static lists in onPostExecute.
		 */
		private int itemPosition;
		private String errorMessage;
		/**
		 * Set only from a 200 response; a non-null value means the server accepted the impression.
		 */
		private String clickId;

		VerifyOfferTask(int itemId, String packageNameIs) {
			itemPosition = itemId;
			packageName = packageNameIs;
		}

		protected void setErrorMessage(String msg) {
			errorMessage = msg;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.verifying_app_status_progress));
			if (isAdded()) {
				progressDialog.show();
			}
		}

		/**
		 * Runs on the main thread; a result that arrives after the fragment is detached is dropped
		 * before it touches views or lists.
		 */
		protected void onPostExecute(String status) {
			if (!isAdded() || getActivity() == null) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// status is TRUE or FALSE as returned by verifyOffer; only TRUE opens the link.
			if (status.equals("TRUE")) {

				// The link is read before the removals because each removal shifts every later
				// entry down by one. All eight lists drop the same index so they stay aligned, and
				// notifyDataSetChanged redraws from the shorter lists.
				String beforelink = affiliateLinks.get(itemPosition);
				Log.i("beforelink=", beforelink);
				appNames.remove(itemPosition);
				imageUrls.remove(itemPosition);
				offerPoints.remove(itemPosition);
				packageNames.remove(itemPosition);
				affiliateLinks.remove(itemPosition);
				offerProviders.remove(itemPosition);
				checksums.remove(itemPosition);
				userFlows.remove(itemPosition);
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String link = beforelink;
				// Every occurrence of the {click_id} placeholder is replaced, and a link without
				// it opens unchanged. For example, go?id={click_id} with click id 42 becomes
				// go?id=42.
				if (clickId != null && beforelink.contains("{click_id}")) {
					link = beforelink.replace("{click_id}", clickId);
					Log.i("afterlink=", link);
				}
				intent.setData(Uri.parse(link));
				startActivity(intent);

			} else {
				// Any status other than TRUE, from a server refusal or a parse error alike, shows
				// the refresh prompt.
				if (getActivity() != null) {
					dialog = new Dialog(getActivity());
				} else {
					dialog = new Dialog(Globals.getAppContext());
				}
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_icon_title_dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView titleText = (TextView) dialog.findViewById(R.id.txt_titlr_dialog);
				TextView msgText = (TextView) dialog.findViewById(R.id.txt_msg_dialog);
				titleText.setText(getResources().getString(R.string.alert_error));
				msgText.setText(getResources().getString(R.string.refresh_app_list));
				Button okBtn = (Button) dialog.findViewById(R.id.btn_img_dialog);
				dialog.setCancelable(true);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}

		/**
		 * Runs on the background thread. Without a selection, it returns FALSE without a network
		 * call. Otherwise it sends the selected offer's fields together with device and country
		 * details, and it returns TRUE only when a 200 response carried a click id.
		 */
		protected String verifyOffer(Void... params) {
			String status = "FALSE";
			if (offerSelected) {
				String encode = loginPrefs.getString("Authorization", "");
				// Country, device id, manufacturer and model are sent together with the stored
				// authorization and user detail.
				String countryCode = DeviceInfo.getNetworkCountryIso(context);
				String deviceId = DeviceInfo.getAndroidId(context);
				String manufacturer = Build.MANUFACTURER;
				String model = Build.MODEL;
				SharedPreferences sharedprefForUserData = getActivity()
						.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
				String sharedPrefDetail = sharedprefForUserData.getString("SHARED_PREF_DETAIL", "");

				String jsonResponse = NordatoApi.recordCampaignImpression(context, encode, deviceId,
						sharedPrefDetail, countryCode, manufacturer, model, selectedAppName,
						selectedPoints, selectedAffiliateLink, packageName, selectedOfferProvider,
						selectedChecksum);
				try {
					JsonElement jelement = new JsonParser().parse(jsonResponse);
					JsonObject jobj = jelement.getAsJsonObject();
					// Gson's toString keeps the JSON quoting, so a string message reaches the
					// toast with its quotes. A missing message key makes get return null, so this
					// call throws and the catch leaves the status at FALSE.
					String msg = jobj.get("message").toString();
					Log.i("jsonResponse", jsonResponse);
					String lastResponseCode = NordatoApi.lastResponseCode;
					// Treated as empty when the API left no code, so the 200 test below fails.
					if (lastResponseCode == null) {
						lastResponseCode = "";
					}
					// Only a 200 reply gives a click id, and only an offer with a click id opens.
					if (lastResponseCode.equalsIgnoreCase(HttpsURLConnection.HTTP_OK + "")) {
						clickId = JsonUtils.getJsonString(jsonResponse, "click_id");
					}
					// Each tap builds a new task, so clickId starts out null and is set only by
					// the assignment above.
					if (clickId != null) {
						status = "TRUE";
					} else {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						status = "FALSE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					setErrorMessage(
							getString(R.string.unexpected_error));
				}
			}
			return status;
		}

		@Override
		protected String doInBackground(Void... params) {
			return verifyOffer(params);
		}
	}

	/**
	 * Checks the usage-stats app op for this app's own uid, and only MODE_ALLOWED counts as
	 * granted. Below API 21, or if the service call throws, it reports false.
	 */
	@SuppressWarnings("deprecation")
	private boolean hasUsageAccess () {
		boolean granted = false;
		try {
			AppOpsManager appOps = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			int mode = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process
						.myUid(), context.getPackageName());

				if (mode == AppOpsManager.MODE_ALLOWED)
					granted = true;
			}
		} catch (Exception e) {
		}

		return granted;
	}

	/**
	 * Opens the usage-access settings screen for a result. A device without that screen throws
	 * ActivityNotFoundException. The fragment then marks itself redirected and shows the no-usage
	 * dialog once, persisting noUsageAccessShown so that later taps skip the usage dialog.
	 */
	public void openUsageAccessSettings () {
		try {
			startActivityForResult(new Intent("android.settings."
					+ "USAGE_ACCESS_SETTINGS"), usageAccessRequestCode);
		}
		/**Handled ActivityNotFoundException for the device which doesn't show the Settings Dialog*/
		catch (final ActivityNotFoundException ex) {
			usageAccessRedirected = true;
			final String prefName = "USAGE ACCESS CHECK";
			final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
			final boolean noUsageAccess = sharedPreferences.getBoolean("noUsageAccessShown", false);

			if (!noUsageAccess) {
				showNoUsageAccessDialog();
				final SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("noUsageAccessShown", true);
				editor.commit();
			}
		}
	}

	/**
	 * Explains usage access and sends the user to the settings screen from its button. While the
	 * dialog is open, the switch flips every second, starting two seconds after the dialog is
	 * built; the switch's own listener does nothing.
	 */
	public void showUsageAccessDialog () {

		usageAccessDialog = new Dialog(getActivity());
		usageAccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		usageAccessDialog.setContentView(R.layout.uage_permission);
		final RelativeLayout relativeLayout = (RelativeLayout) usageAccessDialog.findViewById(R.id.rel);
		relativeLayout.setVisibility(View.VISIBLE);
		usageSwitch = (SwitchCompat) usageAccessDialog.findViewById(R.id.switchButton);
		final TextView perm_text_tilte = (TextView) usageAccessDialog.findViewById(R.id.permissionTitle);
		final TextView per_text = (TextView) usageAccessDialog.findViewById(R.id.permissionText);
		final Button btn_perm = (Button) usageAccessDialog.findViewById(R.id.button_ok);
		final TextView txtitle = (TextView) usageAccessDialog.findViewById(R.id.txtTitle);
		perm_text_tilte.setText(R.string.usageTitle);
		final String newtext1 = getString(R.string.usageText);
		per_text.setText(Html.fromHtml(newtext1));
		perm_text_tilte.setTypeface(boldTypeface);
		per_text.setTypeface(regularTypeface);
		txtitle.setTypeface(regularTypeface);
		btn_perm.setTypeface(regularTypeface);
		btn_perm.setText(getString(R.string.usageAllow));
		btn_perm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				usageAccessDialog.dismiss();
				openUsageAccessSettings();
			}
		});
		usageSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {

			}
		});

		retryHandler = new Handler();
		retryRunnable = new Runnable() {
			@Override
			public void run() {
				usageSwitch.toggle();
				retryHandler.postDelayed(this, 1000);
			}
		};
		retryHandler.postDelayed(retryRunnable, 2000);
		// The handler and runnable fields are replaced each time this dialog is built, and
		// onActivityResult can build it again. The local copies keep each dialog's dismiss
		// listener removing its own repeating runnable, which would otherwise keep reposting
		// itself.
		final Handler dialogHandler = retryHandler;
		final Runnable dialogRunnable = retryRunnable;
		usageAccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss (DialogInterface dialogInterface) {
				dialogHandler.removeCallbacks(dialogRunnable);
			}
		});
		if (isAdded()) {
			usageAccessDialog.show();
		}
	}

	/**
	 * When the usage settings screen returns, the usage dialog reopens if access is still off,
	 * unless the device was marked as having no settings screen.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String prefName = "USAGE ACCESS CHECK";
		final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
		final boolean noUsageAccess = sharedPreferences.getBoolean("noUsageAccessShown", false);
		switch (requestCode) {
		case usageAccessRequestCode:
			if (!hasUsageAccess() && !usageAccessRedirected) {

				showUsageAccessDialog();
				/**
				 *to trigger the dialog again after the settings screen is opened and return
				 **/
			}
			break;
		}
	}


	/**
	 * Shown once, when the device has no usage-access screen. Its OK button dismisses it, and
	 * because openUsageAccessSettings sets the redirected flag in that case, the button also
	 * starts verification for the current selection.
	 */
	public void showNoUsageAccessDialog() {
		final Dialog noUsageStatsDialog = new Dialog(getActivity());
		noUsageStatsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noUsageStatsDialog.setContentView(R.layout.permission);
		final TextView perm_text_tilte = (TextView) noUsageStatsDialog.findViewById(R.id.permissionTitle);
		final TextView per_text = (TextView) noUsageStatsDialog.findViewById(R.id.permissionText);
		final Button btn_perm = (Button) noUsageStatsDialog.findViewById(R.id.button_ok);
		perm_text_tilte.setText((R.string.dialog_title));
		final String newtext1 = getString(R.string.no_usageText);
		per_text.setText(Html.fromHtml(newtext1));
		perm_text_tilte.setTypeface(boldTypeface);
		per_text.setTypeface(regularTypeface);
		btn_perm.setTypeface(regularTypeface);
		btn_perm.setText(getString(R.string.btnok));
		btn_perm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  	noUsageStatsDialog.dismiss();
				  	if(usageAccessRedirected) {
						new VerifyOfferTask(clickedItemId, clickedPackage).execute();
					}
				}
		});

		if (isAdded()) {
			noUsageStatsDialog.show();
		}
	}


	/**
	 * The three tracked dialogs are dismissed and cleared so that none stays attached to a window
	 * after the fragment is destroyed; other dialogs are not handled here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (usageAccessDialog != null) {
			usageAccessDialog.dismiss();
			usageAccessDialog = null;
		}
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		if (permissionSettingsDialog != null) {
			permissionSettingsDialog.dismiss();
			permissionSettingsDialog = null;
		}

	}
	/**
	 * Keeps a reference to the menu; no items are inflated here.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		optionsMenu=menu;
	}

	/**
	 * Builds the welcome notes shown on first run. The saved language decides the text, or the
	 * device's display language when none is saved, and any other language gets the English texts
	 * and the rulesofuentoExtra string. Only the branch for a saved español choice shrinks the
	 * button text to size 12.
	 */
	public void showWelcomeDialog() {
		if (getActivity() != null) {
			dialog = new Dialog(getActivity());
		} else {
			dialog = new Dialog(Globals.getAppContext());
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.uentoextramsg);
		Window window = dialog.getWindow();
		/**Define the textview and button id */
		TextView welcome = (TextView) dialog.findViewById(R.id.welcomemsg);
		TextView welcometext = (TextView) dialog.findViewById(R.id.tv1);
		TextView msgtext1 = (TextView) dialog.findViewById(R.id.tv2);
		TextView msgtext2 = (TextView) dialog.findViewById(R.id.tv3);
		TextView msgtext3 = (TextView) dialog.findViewById(R.id.tv4);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		localePrefs = getActivity().getSharedPreferences("MyPrefe",
				Context.MODE_PRIVATE);
		String setByUser = localePrefs.getString("English", "");
		String locale = java.util.Locale.getDefault().getDisplayLanguage();
		if (!setByUser.isEmpty()) {
			if (setByUser.equalsIgnoreCase("español")) {
				welcome.setText("IMPORTANTE");
				welcometext.setText("Cuando completes ofertas ten en cuenta:");
				msgtext1.setText(Html.fromHtml(getResources().getString(
						R.string.point1)));
				msgtext2.setText(Html.fromHtml(getResources().getString(
						R.string.point2)));
				msgtext3.setText(Html.fromHtml(getResources().getString(
						R.string.point3)));
				dialogButton.setText("ENTENDIDO!");
				dialogButton.setTextSize(12);
			} else if (setByUser.equalsIgnoreCase("português")) {
				welcome.setText("IMPORTANTE");
				welcometext.setText("Quando completar ofertas, tenha em atenção o seguinte:");
				msgtext1.setText(Html.fromHtml(getResources().getString(
						R.string.point1)));
				msgtext2.setText(Html.fromHtml(getResources().getString(
						R.string.point2)));
				msgtext3.setText(Html.fromHtml(getResources().getString(
						R.string.point3)));
				dialogButton.setText("OK!");
			}

			else {
				welcometext.setText(getResources().getString(
						R.string.rulesofuentoExtra));
				msgtext1.setText(Html.fromHtml("<b>1</b>- Some Offers might require to open some apps for longer time to get credited."));
				msgtext2.setText(Html.fromHtml("<b>2</b>- If you had installed an app or completed the same survey before from other source, you are not going to get credited!"));
				msgtext3.setText(Html.fromHtml("<b>3</b>- In some cases, Points might take up to 24hrs to get credited. Be patient and enjoy!"));
			}
		} else {

			if (locale.equalsIgnoreCase("español")) {
				welcome.setText("IMPORTANTE");
				welcometext.setText("Cuando completes ofertas ten en cuenta:");
				msgtext1.setText(Html.fromHtml(getResources().getString(
						R.string.point1)));
				msgtext2.setText(Html.fromHtml(getResources().getString(
						R.string.point2)));
				msgtext3.setText(Html.fromHtml(getResources().getString(
						R.string.point3)));
				dialogButton.setText("ENTENDIDO!");
			} else if (locale.equalsIgnoreCase("português")) {
				welcome.setText("IMPORTANTE");
				welcometext.setText("Quando completar ofertas, tenha em atenção o seguinte:");
				msgtext1.setText(Html.fromHtml(getResources().getString(
						R.string.point1)));
				msgtext2.setText(Html.fromHtml(getResources().getString(
						R.string.point2)));
				msgtext3.setText(Html.fromHtml(getResources().getString(
						R.string.point3)));
				dialogButton.setText("OK!");
			}

			else {
				welcometext.setText(getResources().getString(
						R.string.rulesofuentoExtra));
				msgtext1.setText(Html.fromHtml("<b>1</b>- Some Offers might require to open some apps for longer time to get credited."));
				msgtext2.setText(Html.fromHtml("<b>2</b>- If you had installed an app or completed the same survey before from other source, you are not going to get credited!"));
				msgtext3.setText(Html.fromHtml("<b>3</b>- In some cases, Points might take up to 24hrs to get credited. Be patient and enjoy!"));
			}
		}
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
