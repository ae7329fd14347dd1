/*
 * Lists five scratch games as tiles. Tapping a tile opens that game's fragment when a network is
 * present. One game's cost label can be replaced by a countdown. onCreateView binds views and
 * fonts, starts an AerServ banner and a preloading interstitial, wires the tile handlers, then
 * calls fetchScratchInfo. That AsyncTask reads the stored authorization and user id and calls
 * NordatoApi.fetchScratchTimer off the UI thread. Back on the UI thread, processResult feeds the
 * JSON to showCostPrices and startCountdown, dismisses the spinner and may show a one-time welcome
 * dialog. The banner pauses and resumes with the fragment, and both ads are killed in onDestroy.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.List;
import java.util.Locale;

public class ScratchCenter extends Fragment{

	private LinearLayout blueLayout,yellowLayout,greenLayout,kingLayout,fruitLayout;
	private CountDownTimer countDownTimer;
	private LinearLayout timerLayout1,timerLayout2,timerLayout3;
	private Typeface boldFont,regularFont,lightFont;
	private TextView pointsText,winPoints1,winPoints2,winPoints3,winPoints4,winPoints5,cost10Text,cost30Text;
	private TextView cost20Text,timerText2Mirror,partText1,partText2,partTextY1,partTextY2,partTextG1;
	private TextView partTextG2,partTextK2,timerText1,timerText2,timerText3,partTextF2,cost03Text,costFreeText;
	/**
	 * Set by the background task. authResponse holds the body returned by
	 * NordatoApi.fetchScratchTimer. responseStatus keeps the status code only when it equals "200"
	 * ignoring case; otherwise it is "FALSE".
	 */
	private String authResponse,responseStatus;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Context appContext;
	/**
	 * Mirrors the "dStatus" flag in the "ScratcherWelcom" preferences; false means the welcome
	 * dialog's OK button has not been pressed yet.
	 */
	private boolean welcomeShown;
	private AerServBanner bannerView;
	private AerServInterstitial interstitialAd;
	/**
	 * Non-cancelable spinner shown in onCreateView. It is dismissed in startCountdown when timer
	 * data arrives, and otherwise at the end of processResult.
	 */
	private ProgressDialog progressDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		// Application context, used by isNetworkAvailable and by the background task for system
		// services and SharedPreferences.
		appContext=getActivity().getApplicationContext();
		
		View v = inflater.inflate(R.layout.fragment_scratch_center, container, false);
		// init views
		timerLayout1 =(LinearLayout)v.findViewById(R.id.timer_layout1);
		timerLayout2 =(LinearLayout)v.findViewById(R.id.timer_layout2);
		timerLayout3 =(LinearLayout)v.findViewById(R.id.timer_layout3);
		timerText1 =(TextView)v.findViewById(R.id.scratch_timer1);
		timerText2 =(TextView)v.findViewById(R.id.scratch_timer2);
		timerText3 =(TextView)v.findViewById(R.id.scratch_timer3);

		// loading dialog
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be cancelled and is dismissed once the timer fetch has been
		// processed.
		if (this.isAdded()) {
			progressDialog.show();
		}

		//ADS event listener
		AerServEventListener listener = new AerServEventListener(){
			@Override
			public void onAerServEvent(final AerServEvent event, final List<Object> args) {

				switch (event){

					// The interstitial preloads, so this is the only place it is shown: as soon as
					// loading completes, with no user action. Failure and load events are only
					// logged.
					case PRELOAD_READY:
						interstitialAd.show();
						break;
					case AD_FAILED:

						System.out.println("ads are  not loading");
						break;
					case AD_LOADED:
                        System.out.println("ads are  loading");
						break;
					default:
						break;
				}

			}
		};
		// The listener must be attached to this config, because its PRELOAD_READY case is what
		// displays the interstitial.
		AerServConfig aerServInterstitalConfig = new AerServConfig(getActivity(),"YOUR_INTERSTITIAL_PLACEMENT_ID")
				.setEventListener(listener)
				.setPreload(true);

		interstitialAd = new AerServInterstitial(aerServInterstitalConfig);

		AerServConfig aerServConfig = new AerServConfig(getActivity(), "YOUR_BANNER_PLACEMENT_ID");
		bannerView =(AerServBanner)v.findViewById(R.id.banner);
		// The banner starts showing at once; onResume and onPause play and pause it, and onDestroy
		// kills it.
		bannerView.configure(aerServConfig).show();

		blueLayout = (LinearLayout)v.findViewById(R.id.scratch_blue_layout);
		yellowLayout =(LinearLayout)v.findViewById(R.id.scratch_yellow_layout);
		greenLayout =(LinearLayout)v.findViewById(R.id.scratch_green_layout);
		kingLayout =(LinearLayout)v.findViewById(R.id.scratch_king_layout);
		fruitLayout =(LinearLayout)v.findViewById(R.id.scratch_fruit_layout);

		// init fonts
		boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
		partText1 =(TextView)v.findViewById(R.id.the_part);
		partText2 =(TextView)v.findViewById(R.id.the_part2);
		partTextY1 =(TextView)v.findViewById(R.id.the_part_y);
		partTextY2 =(TextView)v.findViewById(R.id.the_part_y2);
		partTextG1 =(TextView)v.findViewById(R.id.the_part_g);
		partTextG2 =(TextView)v.findViewById(R.id.the_part_g2);
		partTextK2 =(TextView)v.findViewById(R.id.the_part_k2);
		partTextF2 =(TextView)v.findViewById(R.id.the_part_f2);

		partText1.setTypeface(lightFont);
		partText2.setTypeface(lightFont);
		partTextY1.setTypeface(lightFont);
		partTextY2.setTypeface(lightFont);
		partTextG1.setTypeface(lightFont);
		partTextG2.setTypeface(lightFont);
		partTextK2.setTypeface(lightFont);
		partTextF2.setTypeface(boldFont);

		pointsText =(TextView)v.findViewById(R.id.pointsTxt);
		pointsText.setTypeface(boldFont);
		winPoints1 =(TextView)v.findViewById(R.id.win_points);
		winPoints2 =(TextView)v.findViewById(R.id.win_points2);
		winPoints3 =(TextView)v.findViewById(R.id.win_points3);
		winPoints4 =(TextView)v.findViewById(R.id.win_points4);
		winPoints5 =(TextView)v.findViewById(R.id.win_points5);

		winPoints1.setTypeface(regularFont);
		winPoints2.setTypeface(regularFont);
		winPoints3.setTypeface(regularFont);
		winPoints4.setTypeface(regularFont);
		winPoints5.setTypeface(regularFont);

		cost10Text =(TextView)v.findViewById(R.id.points_cost);
		cost30Text =(TextView)v.findViewById(R.id.points_cost22);
		cost20Text =(TextView)v.findViewById(R.id.points_cost33);
		cost03Text =(TextView)v.findViewById(R.id.points_cost44);
		costFreeText =(TextView)v.findViewById(R.id.points_cost55);
		// This looks up the same view id as timerText2, so both fields point to one TextView; this
		// field is only used to set the font.
		timerText2Mirror =(TextView)v.findViewById(R.id.scratch_timer2);

		timerText2Mirror.setTypeface(regularFont);

		// All five tiles follow this pattern. With no network, isNetworkAvailable shows the
		// no-internet dialog and nothing else happens. Otherwise the tile's game fragment replaces
		// this one in content_frame, without adding the transaction to the back stack, and an
		// analytics event is sent.
		blueLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable()){
					Fragment fragment = new ScratchFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
							.commit();

					trackEvent("ScratchBlue","Click on ScratchBlueFragment", "success");

				}
			}
		});
		yellowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable()){

					Fragment fragment = new ScratchYellowFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
							.commit();

					trackEvent("ScratchYellow","Click on ScratchYellowFragment","success");
				}
			}
		});

		greenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable()){

					
					Fragment fragment = new ScratchGreenFragment();

					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
							.commit();
					trackEvent("ScratchGreen","Click on ScratchGreenFragment", "success");
				}
			}
		});
		kingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable()){

					Fragment fragment = new ScratchKingFragment();

					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
							.commit();

					trackEvent("ScratchKing","Click on ScratchKingFragment","success");
				}
			}
		});
		fruitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isNetworkAvailable()){

					Fragment fragment = new ScratchFruitFragment();

					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
							.commit();

					trackEvent("ScratchFruit","Click on ScratchFruitFragment","success");
				}
			}
		});
		// Fetch Scratch Timer
		fetchScratchInfo();
		return v;
	}
	// Track App events
	private void trackEvent(String eventType,String eventCategory, String action){

		// Delegates to the static Globals.sendEvent with type, category and action passed through
		// unchanged.
		Globals.getInstance();
		Globals.sendEvent(eventType,eventCategory,action);
	}
	// check Internet Connectivity
	private boolean isNetworkAvailable() {
		// A null NetworkInfo means there is no active network. isConnectedOrConnecting also counts
		// a connection still being set up as available.
		final ConnectivityManager connectivityManager = ((ConnectivityManager) 
				appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		boolean _isConnectionOn = (info != null && info.isConnectedOrConnecting());
		// The dialog is a side effect of a false result, so callers only branch on the return
		// value.
		if (!_isConnectionOn) {
			showNoInternetDialog();
			return _isConnectionOn;
		} else {
			return _isConnectionOn;
		}
	}
	// if No internet connection available
	private void showNoInternetDialog() {
		// Custom dialog with no title bar and a transparent window background.
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.custom_icon_title_dialog);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView title_txtv = (TextView) aDialog.findViewById(R.id.txt_titlr_dialog);
		title_txtv.setText(R.string.oops);

		TextView msg_txtv = (TextView) aDialog.findViewById(R.id.txt_msg_dialog);
		msg_txtv.setText(R.string.no_internet);

		// set the custom dialog components - text, image and button
		Button ok_btn = (Button) aDialog.findViewById(R.id.btn_img_dialog);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK cancels the dialog and then ends the whole process with System.exit(0).
				// Closing it with back, allowed by setCancelable(true), keeps the app running.
				aDialog.cancel();
				System.exit(0);
			}
		});
		if (!aDialog.isShowing()) {
			aDialog.show();
		}
	}
	// track current screen
	@Override
	public void onResume() {
		super.onResume();
		Globals globals = Globals.getInstance();
		// Reports this screen to analytics on every resume, then resumes the banner if
		// onCreateView created it.
		globals.sendScreenView("ScratchCenter Fragment");
		if(bannerView!=null){
			bannerView.play();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(bannerView!=null){
			bannerView.pause();
		}
	}
	//Get Scratch detail
	private String fetchScratchInfo(){

		// The network call runs in doInBackground. onPostExecute passes the result to
		// processResult on the UI thread, where views can be touched.
		AsyncTask<Void, Void, String> aTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return loadScratchInfo(params);
			}

			@Override
			protected void onPostExecute(String result) {
				processResult(result);
			}

			protected String loadScratchInfo(Void... arg0) {
				try {
					// The authorization value comes from "login_check" and the user id from
					// "SHARED_PREF_DATA"; both default to an empty string when missing. This line
					// assigns the prefs field; the local on the next line only shadows it.
					prefs = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
					String encode = prefs.getString("Authorization", "");

					SharedPreferences prefs = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
					String user_id=prefs.getString("SHARED_PREF_DETAIL", "");

					authResponse = NordatoApi.fetchScratchTimer(appContext, encode,user_id);
					// The status comes from a static field on NordatoApi. Null is mapped to "" so
					// the comparison below cannot throw.
					responseStatus = NordatoApi.lastResponseCode;
					if (responseStatus == null)
						responseStatus = "";
					// Only a "200" status, compared ignoring case, returns here. Any other status
					// sets "FALSE" but still falls through to return authResponse below, so
					// processResult receives whatever body was fetched.
					if (responseStatus.equalsIgnoreCase("200")) {
						return authResponse;
					} else {
						responseStatus = "FALSE";
					}

				} catch (Exception ex) {
					// On an exception, authResponse keeps its previous value, which may be null or
					// a body from an earlier call.
					responseStatus = "FALSE";
					ex.printStackTrace();
				}
				return authResponse;
			}
			protected void processResult(String result) {
				super.onPostExecute(result);
				// Null or empty results skip all parsing but still reach the spinner dismissal and
				// the welcome check below.
				if (result != null && !result.equals("")) {
					String response_timer=JsonUtils.getJsonString(result, "time_left");
					String response_game_num=JsonUtils.getJsonString(result, "game_no");
					String response_server_date=JsonUtils.getJsonString(result,"server_date");
					String response_points_1=JsonUtils.getJsonString(result, "price1");
					String response_points_2=JsonUtils.getJsonString(result, "price2");
					String response_points_3=JsonUtils.getJsonString(result, "price3");

					// Prices are shown only when price1 is non-empty; price2 and price3 are passed
					// on without a check of their own.
					if(!response_points_1.equals("")){
						showCostPrices(response_points_1,response_points_2,response_points_3);	
					}
					System.out.println("Msg : "+result);
					// The countdown starts only when time_left, game_no and server_date are all
					// non-empty; server_date is checked but not otherwise used.
					if(!response_timer.equalsIgnoreCase("")&&!response_game_num.equalsIgnoreCase("")
							&&!response_server_date.equalsIgnoreCase("")){

						// startCountDown
						startCountdown(response_game_num, response_timer);
					}
				}
				// If startCountdown already dismissed the spinner, isShowing is false here.
				// isAdded skips the dismissal once the fragment is detached.
				if(progressDialog.isShowing() && isAdded()){
					progressDialog.dismiss();
				}
				// Read Boolean Value from Shared Preferences
				prefs = appContext.getSharedPreferences("ScratcherWelcom", Context.MODE_PRIVATE);
				welcomeShown = prefs.getBoolean("dStatus", false);
				if (welcomeShown == false && getActivity() != null) {
					showWelcomeDialog();
				}
			}
		};
		// execute returns at once; the result is handled later on the UI thread.
		aTask.execute(null, null, null);
		// Returns before the task has run, so the value is the one left by an earlier run, or null
		// on the first call.
		return authResponse;
	}
	//Show Cost Price
	private void showCostPrices(final String response_points_1, final String response_points_2, final String response_points_3) {
		// getActivity is null once the fragment is detached, and then no labels are updated.
		// runOnUiThread runs the block immediately when called on the UI thread, as it is from
		// processResult.
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Each resource string must have at least 10 characters. Characters 0-4 get
					// the bold face and the rest the regular face. Characters 6-9 are then
					// replaced by the server price, which sits inside the regular span. A price of
					// "25" turns those 4 characters into 2, shortening the text by 2.
					SpannableStringBuilder SS = new SpannableStringBuilder(getResources().getString(R.string.cost_10_points));
					SS.setSpan(new CustomTypefaceSpan("", boldFont), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS.setSpan(new CustomTypefaceSpan("", regularFont), 5, getResources().getString(R.string.cost_10_points).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS.replace(6, 10, response_points_1);
					cost10Text.setText(SS);

					// price3 goes to the 30 label and price2 to the 20 label. This matches
					// startCountdown's choice of label for game 3 and for all other game numbers.
					SpannableStringBuilder SS3 = new SpannableStringBuilder(getResources().getString(R.string.cost_30_points));
					SS3.setSpan(new CustomTypefaceSpan("", boldFont), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS3.setSpan(new CustomTypefaceSpan("", regularFont), 5, getResources().getString(R.string.cost_30_points).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS3.replace(6, 10, response_points_3);
					cost30Text.setText(SS3);

					SpannableStringBuilder SS2 = new SpannableStringBuilder(getResources().getString(R.string.cost_20_points));
					SS2.setSpan(new CustomTypefaceSpan("", boldFont), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS2.setSpan(new CustomTypefaceSpan("", regularFont), 5, getResources().getString(R.string.cost_20_points).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS2.replace(6, 10, response_points_2);
					cost20Text.setText(SS2);

					// These two labels get the same font split but no server price.
					SpannableStringBuilder SS4 = new SpannableStringBuilder(getResources().getString(R.string.cost_03_points));
					SS4.setSpan(new CustomTypefaceSpan("", boldFont), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS4.setSpan(new CustomTypefaceSpan("", regularFont), 5, getResources().getString(R.string.cost_03_points).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					cost03Text.setText(SS4);

					SpannableStringBuilder SS5 = new SpannableStringBuilder(getResources().getString(R.string.cost_free));
					SS5.setSpan(new CustomTypefaceSpan("", boldFont), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					SS5.setSpan(new CustomTypefaceSpan("", regularFont), 5, getResources().getString(R.string.cost_free).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					costFreeText.setText(SS5);
				}
			});	  
		}
	}
	// Formatting time CountDown
	public void startCountdown(String gNum, String time) {

		// gNum must be an integer string, or parseInt throws NumberFormatException. Game 1 uses
		// the first label and timer, game 3 the second, and every other number, including 2, the
		// third.
		int game_number = Integer.parseInt(gNum);

		final TextView view1;
		final TextView view;
		final LinearLayout showData;

		if(game_number == 1){
			view1 = cost10Text;
			view = timerText1;
			showData = timerLayout1;
		} else if(game_number == 3){
			view1 = cost30Text;
			view = timerText2;
			showData = timerLayout2;

		} else {
			view1 = cost20Text;
			view = timerText3;
			showData = timerLayout3;
		}
		// The cost label is hidden while its timer row is shown; onFinish swaps them back.
		view1.setVisibility(TextView.GONE);
		showData.setVisibility(LinearLayout.VISIBLE);

		// time must be H:M:S with at least three parts. For "01:15:30" the total is 3600000 +
		// 900000 + 30000 = 4530000 ms. Fields are not range-checked, so "00:90:00" counts as 90
		// minutes.
		String[] parts = time.split(":"); 
		String part1 = parts[0]; 
		long hrs = Long.valueOf(part1);
		long hrs_into_milisec=hrs*60*60*1000;
		String part2 = parts[1]; 
		long mnt_into_milisec= Long.valueOf(part2)*60l*1000l;
		String part3 = parts[2]; 
		long sec_into_milisec=Long.valueOf(part3)*1000l;
		final long whole_mili_sec=hrs_into_milisec+mnt_into_milisec+sec_into_milisec;
		// Ticks every 1000 ms, and each tick rewrites the chosen timer text.
		countDownTimer = new CountDownTimer(whole_mili_sec, 1000) {

			public void onTick(long millisUntilFinished) {

				long millis = millisUntilFinished;
				String hms;

				// Check the 30 min time stamp
				long seconds = (millis / 1000) % 60;
				long minutes = (millis / (1000 * 60)) % 60;
				long hours = (millis / (1000 * 60 * 60)) % 24;

				// The text turns red when the displayed hours are 0 and minutes are 30 or fewer.
				// The other branch never resets the color, so once red it stays red for the rest
				// of the countdown.
				if(hours==0&&minutes<=30){
					hms = String.format(
							Locale.ENGLISH, "%02d:%02d:%02d",
							hours,minutes,seconds);
					view.setText(hms);
					view.setTextColor(Color.RED);
				}else{
					hms = String.format(
							Locale.ENGLISH, "%02d:%02d:%02d",
							hours,minutes,seconds);
					view.setText(hms);
				}
			}
			// At zero the timer row is hidden and the cost label reappears.
			public void onFinish() {
				view.setText("00:00:00");
				showData.setVisibility(LinearLayout.GONE);
				view1.setVisibility(TextView.VISIBLE);

			}
		}.start();
		// When timer data arrives, the spinner is dismissed here, before processResult reaches its
		// own dismissal check.
		if(progressDialog.isShowing()){
			if(this.isAdded()){
				progressDialog.dismiss();
			}
		}
	}
	// Show welcome dialog
	private void showWelcomeDialog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customize_title);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so only the OK button closes it and records it as seen.
		dialog.setCancelable(false);

		TextView title_text =(TextView)dialog.findViewById(R.id.customTitle_txtv);
		title_text.setText(R.string.scratcher_wel_title);

		TextView body_text =(TextView)dialog.findViewById(R.id.customTextUpper_txtv);
		body_text.setText(R.string.scratcher_wel_msg);

		Button wheel_pop_btn = (Button)dialog.findViewById(R.id.button_ok);
		wheel_pop_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Set Boolean Value in Shared Preferences
				prefs = appContext.getSharedPreferences("ScratcherWelcom", Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
				prefsEditor.putBoolean("dStatus", true);
				prefsEditor.commit();				
			}
		});

		// Shown only while attached, since the dialog was built from getActivity().
		if(this.isAdded()) {

			dialog.show();
		}

	}
	// Custom fonts
	@SuppressLint("ParcelCreator")
	public class CustomTypefaceSpan extends TypefaceSpan {

		/**
		 * The family string passed to super is ignored by the overrides below, which apply this
		 * face instead.
		 */
		private final Typeface typeface;

		public CustomTypefaceSpan(String family, Typeface type) {
			super(family);
			typeface = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Measuring and drawing both apply the face, so the measured width matches what is
			// drawn.
			applyTypefaceStyle(ds, typeface);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			applyTypefaceStyle(paint, typeface);
		}

		/**
		 * Styles the old face had but the new one lacks are faked. For example, old BOLD (1) with
		 * a NORMAL (0) tf gives fake = 1 & ~0 = BOLD, so fake bold is turned on. A lost italic is
		 * emulated with a -0.25 horizontal skew.
		 */
		private void applyTypefaceStyle(Paint paint, Typeface tf) {
			Typeface old = paint.getTypeface();
			int oldStyle = old == null ? 0 : old.getStyle();
			int fake = oldStyle & ~tf.getStyle();
			if ((fake & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}
			if ((fake & Typeface.ITALIC) != 0) {
				paint.setTextSkewX(-0.25f);
			}
			paint.setTypeface(tf);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public void onDestroy() {
		// Both ads are released before super.onDestroy; the null checks cover a fragment whose
		// view was never created.
		if(bannerView!=null){
			bannerView.kill();
		}
		if(interstitialAd!=null){
			interstitialAd.kill();
		}
		super.onDestroy();
	}
}
