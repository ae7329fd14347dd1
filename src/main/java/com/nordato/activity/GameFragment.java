/*
 * Runs a tap-to-earn coin screen. Each tap on the coin adds to a tap counter that is encrypted,
 * Base64-encoded and kept in shared preferences, plays a sound and starts falling and sliding coin
 * animations, and a background thread uploads the counter on a fixed interval. The power button
 * spends one point to raise a power stage, which sets how many taps each touch adds. The stage and
 * its start time are saved so onStart can resume the countdown. onStart fetches the round state
 * from the server (time left, winner, rank, taps, ban) and posts Handler tasks for winner checks,
 * gesture captchas and prize dialogs; onStop removes them. onCreate fetches past winnings and
 * claims any unclaimed entry. The lifecycle order onCreate, onCreateView, onActivityCreated,
 * onStart, onResume matters, because later steps use fields set by earlier ones.
 */
package com.nordato.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.app.uento.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.Encryptor;
import com.nordato.util.JsonUtils;

/**
 * The fragment is also the gesture listener for the captcha overlay, so strokes drawn in the
 * captcha dialog are reported to onGestureEnded and onGesturePerformed here.
 */
public class GameFragment extends Fragment implements
		GestureOverlayView.OnGestureListener,
		GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Name of the preferences file that holds "SaveCounterValue", the current power stage, which
	 * the power button and onStart read and write.
	 */
	protected static final String COUNTER_PREFS_NAME = "MY_PREF_";
	/**
	 * Length of the stage 2, 3 and 4 power windows (300000, 450000 and 560000 ms). Each stage
	 * subtracts the time already used since stage 1 from this value before starting its countdown.
	 */
	int powerLimitMillis;
	/**
	 * Power stage: 0 means no power, and stages 1 to 4 make each tap add stage + 1 (stage 2 adds
	 * 3). The power button stores it as "SaveCounterValue", and a press past stage 4 sets it back
	 * to 4.
	 */
	int powerStage;
	Typeface regularFont;
	Typeface boldFont;
	Typeface semiboldFont;
	Typeface boldItalicFont;
	View rootView;
	TextView helpImage;
	/**
	 * timeLeftTimer counts down the round time sent by the server. winnerEndTimer holds the winner
	 * screen for 480000 ms after that countdown ends. winnerWaitTimer counts down the server's
	 * winner_timeout while a declared winner is shown.
	 */
	CountDownTimer timeLeftTimer;
	CountDownTimer winnerEndTimer;
	CountDownTimer winnerWaitTimer;
	/**
	 * powerTimerOne to powerTimerFour are started by the power button, one per stage, and each new
	 * stage cancels the earlier ones so only one countdown writes powerTimerText.
	 */
	CountDownTimer powerTimerOne;
	CountDownTimer powerTimerTwo;
	CountDownTimer powerTimerThree;
	CountDownTimer powerTimerFour;
	CountDownTimer spareTimer;
	/**
	 * restoreTimerOne to restoreTimerFour are started by onStart to resume a power window that was
	 * still running when the fragment was last stopped.
	 */
	CountDownTimer restoreTimerOne;
	CountDownTimer restoreTimerTwo;
	CountDownTimer restoreTimerThree;
	CountDownTimer restoreTimerFour;
	/**
	 * elapsedSinceFirstTap is computed in onStart as now minus the saved stage 1 start time.
	 * elapsed2 and elapsed3 hold the time used since stage 1 and shorten the later stage windows.
	 */
	long elapsedSinceFirstTap;
	long elapsed2;
	long elapsed3;
	long firstTapTime;
	/**
	 * Wall-clock millis at which each stage was bought. power1Time is also saved as
	 * "saveTimeValue", and onStart measures every resumed window from that value.
	 */
	long power1Time;
	long power2Time;
	long power3Time;
	long power4Time;
	String finalTimeOne, finalTimeTwo, finalTimeThree;
	Handler animationHandler;
	Handler botHandler;
	Handler winnerHandler;
	Handler spareHandler;
	Handler adHandler;
	Handler extraHandler;

	/**
	 * Loop body for the upload thread: it calls sendTapUpdate, then sleeps for refreshInterval. An
	 * interrupt ends the loop.
	 */
	Runnable refreshTask;
	Thread refreshThread;
	/**
	 * 420 × 1000 = 420000 ms, so taps are uploaded once every seven minutes, starting at once when
	 * the thread begins.
	 */
	final long refreshInterval = 420 * 1000;

	/**
	 * Tasks that onStart creates and posts to their handlers. onStop, onDetach and onDestroy
	 * remove them so they do not fire against a view that is gone.
	 */
	Runnable botCheckTask, winnerCheckTask, spareTask, adPrizeTask, extraTask;
	GestureOverlayView gestureOverlay;
	GestureLibrary gestureLibrary;
	/**
	 * The video SDK instance is obtained when the fragment is built. onActivityCreated initialises
	 * it only when the user is not banned and no winner has been declared.
	 */
	final VunglePub videoPublisher = VunglePub.getInstance();
	final String appPackage = "com.app.uento";
	final String audioPrefsName = "AUDIOPREF";
	private final String adColonyTag = "AdColonyDemo";

	/**
	 * captchaDialog and prizeDialog are first created empty in onActivityCreated so that isShowing
	 * can be checked on them before the real dialogs are built.
	 */
	Dialog messageDialog, timerDialog, rewardDialog, captchaDialog, prizeDialog;
	/**
	 * Label picked at random for the captcha. onGesturePerformed compares it with the name of the
	 * best gesture prediction.
	 */
	String captchaAnswer;
	String botResponse;
	String captchaResponse;
	String syncResponse;
	String tapSyncResponse;
	/**
	 * floatingCoin points at the coin view inflated most recently. Every coin is also kept in
	 * floatingViews until its animation removes it.
	 */
	ImageView coinImage, floatingCoin;
	private ImageView spiralImage;
	TextView actionBarPointsView;
	TextView timeLeftText, winPointsView, captchaHintView,
			rankDisplayText, tapCountText, tapHintText, offText, offTitleText,
			powerTimerText, tapsTotalText, timerTitleText, timerBelowText;
	Button powerButton;
	ProgressDialog loadingDialog;

	SharedPreferences.Editor counterEditor;
	SharedPreferences menuPrefs;

	private ArrayList<String> listItems;

	MenuItem pointsMenuItem;
	String powerStageText;

	Context appContext;
	Timer tapTimer;
	SharedPreferences loginPrefs;
	SharedPreferences fragmentPrefs;
	SharedPreferences.Editor loginEditor, fragmentEditor;
	String pointsText;
	String powerResponse;
	/**
	 * Points left after paying the cost of one point for a power stage.
	 */
	double pointsAfterPower;

	String userEmail, userId;
	String winResponse, winPointsText, userRank, rankText, drawDate,
			claimResponse;
	String userPointsText;
	String pointClaimedFlag;
	/**
	 * Points parsed from pointsText on each power press. The branch for stage 5 and above tests
	 * the value left by the press before it.
	 */
	float pointsValue;
	/**
	 * Server flags compared as the strings "true" and "false". Both are null until the first
	 * fetch, so onActivityCreated sets them to "false" first to keep the equals calls safe.
	 */
	String botBanStatus, winnerDeclared;
	/**
	 * Length of the winner wait in milliseconds, built from the server's "h:m:s" winner_timeout.
	 */
	long winnerWaitMillis;
	SharedPreferences tapPrefs, audioPrefs, serverDatePrefs, currentDatePrefs;
	SharedPreferences.Editor tapEditor, languageEditor;
	/**
	 * encodedTaps is the stored Base64 ciphertext of the tap count, read from MyPrefsForTaps under
	 * "userTaps". savedTapCount is the latest re-encrypted count, and sendTapUpdate uploads it.
	 */
	String encodedTaps;
	String savedTapCount = "0";
	String soundStatus;
	private MediaPlayer coinSound;
	/**
	 * onStart gives the coin a 3000 ms spin only when this value is above zero.
	 */
	int rotationCount = 0;
	private ArrayAdapter<String> listAdapter;
	String spareText = null;
	/**
	 * botCheckDelay is the wait between captcha prompts, redrawn each time a prompt is shown.
	 * botInitialDelay is drawn in onStart for the first prompt. prizeDelay is drawn under 180000
	 * when a prize dialog is built.
	 */
	int botCheckDelay, botInitialDelay, prizeDelay;
	int spareCounter = 0;
	/**
	 * Count of captcha gestures that were recognised but did not match. More than nine sends a
	 * fraud check to the server, and a correct answer resets it to zero.
	 */
	int gestureFailCount = 0;
	boolean spareFlag = false;
	private float screenDensity;
	private int screenWidth, screenHeight;
	private RelativeLayout mainLayout;
	String todayDate, userPointsFormatted;
	float userPointsValue;
	/**
	 * Static and shared by every instance and every AsyncTask in this class. Each doInBackground
	 * writes "FALSE" or the response code into it and may return it, so the latest writer wins.
	 */
	private static String lastResult;

	private AerServInterstitial interstitialAd;
	private AerServBanner bannerAd;
	String serverCurrentDate, storedCurrentDate;
	String serverDate = "";
	/**
	 * adShown is only logged by showWinnerDialog.
	 */
	Boolean adShown = false;
	TextView dialogPoints, dialogRank, dialogPointsWon, dialogYourRank;
	Typeface dialogFont, titilliumFont;
	SharedPreferences languagePrefs, tapUpdatePrefs;
	LinearLayout winnerLayout;
	/**
	 * slideOffsetY is the starting Y offset, relative to the view, used by animateCoinSlide.
	 * slideDirection flips on each call so that every second slide mirrors its X target.
	 */
	float slideOffsetY;
	boolean slideDirection;
	/**
	 * Prompt budget for botCheckTask, which subtracts 1000 per run and reposts only while the rest
	 * is above zero. Starting from 9000, runs 1 to 8 repost and run 9 leaves 0, so there are at
	 * most nine runs. onStart does not reset it, so the budget covers restarts of this retained
	 * instance.
	 */
	private long botCountdownMillis = 9000;
	/**
	 * All three entries are the same drawable, so the random index in animationHandler always
	 * gives the same falling coin image.
	 */
	private int[] coinDrawables = { R.drawable.ic_coin_falling,
			R.drawable.ic_coin_falling, R.drawable.ic_coin_falling };
	/**
	 * Filled with the display size in onActivityCreated. Its right edge bounds the random X target
	 * of each falling coin, and its bottom edge sets how far the coin falls.
	 */
	private Rect screenRect = new Rect();
	private ArrayList<View> floatingViews = new ArrayList<View>();
	/**
	 * Reflective handle to Fragment's private mChildFragmentManager. onDetach sets it to null so a
	 * fragment that is attached again does not keep a child manager tied to the old activity. It
	 * stays null when the field does not exist, and onDetach checks for that.
	 */
	private static final Field childFragmentManagerField;
    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("NoSuchFieldException", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = f;
    }
	
	private AerServConfig adConfig;

	protected static List<String> pendingItems = new ArrayList<String>();

	// Converts Arabic-Indic and extended Arabic-Indic digits to ASCII digits
	private static String toWesternDigits(String number) {
		String aEncTelName = null;

		String curLan = Locale.getDefault().getLanguage();

		if (curLan.equals("")
				|| curLan.equals("")) {

			// Maps each Arabic-Indic digit to the ASCII digit with the same value by a fixed
			// offset and copies every other character, such as '.', unchanged. When the locale
			// test above fails, null is returned, and every caller then keeps its original string
			// through a null check.
			char[] original = number.toCharArray();
			char[] changed = new char[number.length()];

			for (int i = 0; i < number.length(); i++) {
				// Worked example: U+0663 is 1635, and 1635 − 1584 = 51, which is '3'. In the
				// extended range, U+06F7 is 1783, and 1783 − 1728 = 55, which is '7'.
				if (original[i] >= 1632 && original[i] <= 1641) {
					changed[i] = (char) (original[i] - 1584);
				} else if (original[i] >= 1776 && original[i] <= 1785) {
					changed[i] = (char) (original[i] - 1728);
				} else {
					changed[i] = original[i];
				}
			}

			aEncTelName = new String(changed);

		}

		return aEncTelName;

	}

	public GameFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setRetainInstance keeps this instance and all of its fields across configuration
		// changes, which is why counters such as botCountdownMillis and gestureFailCount last
		// beyond a rotation.
		setHasOptionsMenu(true);
		setRetainInstance(true);
		MobileAds.initialize(getActivity().getApplicationContext(),
				"");
		Activity act = getActivity();
		if (act != null && isAdded()) {
			appContext = getActivity().getApplicationContext();
		}
		// Winnings are fetched before any view exists. The result only opens dialogs through
		// getActivity, so it does not depend on the view hierarchy.
		fetchWinnings();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// After inflating, applies the language saved under key "English" in "MyPrefe" by
		// replacing the default Locale and updating the base context resources, so later string
		// lookups use it. When nothing is saved, the whole block is skipped and the locale is left
		// as it is. onResume repeats the same steps.
		rootView = inflater.inflate(R.layout.game_overview, container, false);

		appContext = getActivity().getApplicationContext();
		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);


		languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		languageEditor = languagePrefs.edit();

		String setByUser = languagePrefs.getString("English", "");
		String localeSet = Locale.getDefault().getDisplayLanguage();
		Log.d("Game LOCALE::", localeSet);
		// Each recognised choice writes itself back under the same key and then switches the
		// locale. The apply on the editor after the chain saves that write.
		if (!setByUser.isEmpty()) {
		if (setByUser.equalsIgnoreCase("English")) {
			languageEditor.putString("English", "English");
			
			Locale locale = new Locale(
				"");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
				.updateConfiguration(config,
				getActivity().getBaseContext()
				.getResources()
				.getDisplayMetrics());
		}
		else if (setByUser.equalsIgnoreCase("español")) {
		languageEditor.putString("English", "español");
			
			Locale locale = new Locale(
				"");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
				.updateConfiguration(config,
				getActivity().getBaseContext()
				.getResources()
				.getDisplayMetrics());
		} else if (setByUser.equalsIgnoreCase("")) {
			languageEditor.putString("English", "");
			
			Locale locale = new Locale(
				"");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
				.updateConfiguration(config,
				getActivity().getBaseContext()
				.getResources()
				.getDisplayMetrics());			
		} else if (setByUser.equalsIgnoreCase("português")) {
			languageEditor.putString("English", "português");
			
			Locale locale = new Locale(
				"");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
				.updateConfiguration(config,
				getActivity().getBaseContext()
				.getResources()
				.getDisplayMetrics());
		}
		
		else
			{														
							
								// A saved value that matches none of the choices falls back to the
								// device's display language to choose the locale.
								String localeForDefault = Locale.getDefault().getDisplayLanguage();
								Log.d("LOCALE", localeForDefault);
								if (localeForDefault.equalsIgnoreCase("español")) {
									
									Locale locale = new Locale(
											"");
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getActivity().getBaseContext().getResources()
									.updateConfiguration(config,
									getActivity().getBaseContext()
									.getResources()
									.getDisplayMetrics());
									
								}
							
								else if (localeForDefault.equalsIgnoreCase("")) {									
									
									Locale locale = new Locale(
											"");
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getActivity().getBaseContext().getResources()
									.updateConfiguration(config,
									getActivity().getBaseContext()
									.getResources()
									.getDisplayMetrics());	
									
									
								}
								else if (localeForDefault.equalsIgnoreCase("português")) {
									
									Locale locale = new Locale(
											"");
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									// Unlike the other branches, this one updates the activity's
									// own resources instead of the base context's.
									getActivity()
									.getResources()
									.updateConfiguration(config,
									getActivity().getResources()
									.getDisplayMetrics());
								}
							
								else {
									Locale locale = new Locale(
											"");
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getActivity().getBaseContext().getResources()
									.updateConfiguration(config,
									getActivity().getBaseContext()
									.getResources()
									.getDisplayMetrics());		
									
								}
			
		} 
		languageEditor.apply();	
	
		 
		}	
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{		
		super.onActivityCreated(savedInstanceState);
		// Placeholder dialogs so the isShowing checks in showBotCountdown, showPrizeCountdown and
		// the Handler tasks work before the real dialogs replace them.
		captchaDialog = new Dialog(getActivity());
		prizeDialog = new Dialog(getActivity());
		if (getActivity() != null) {
		
			// The application class, cast to Globals, provides the analytics tracker, and one
			// screen-view hit is sent under a fixed screen name.
			Globals application = (Globals) getActivity().getApplication();
			Tracker mTracker = application.getTracker(Globals.TrackerId.APP_TRACKER);
			String name = "Money Maker";
			mTracker.setScreenName(name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			// The interstitial is shown as soon as its preload is ready. Because the config below
			// sets preload, building an AerServInterstitial starts the load, and this listener
			// displays the ad when it arrives.
			AerServEventListener listener = new AerServEventListener() {

				@Override
				public void onAerServEvent(AerServEvent aerServEvent,
						List<Object> list) {

					switch (aerServEvent) {
					case PRELOAD_READY:
						interstitialAd.show();

						break;
					case AD_LOADED:
						System.out.println("ads are  loading");

						break;
					case AD_FAILED:
						System.out.println("ads are  not loading");

						break;
					default:
						break;
					}
				}
			};
			adConfig = new AerServConfig(getActivity(), "")
					.setEventListener(listener).setPreload(true);
			interstitialAd = new AerServInterstitial(adConfig);
			AerServConfig bannerConfig = new AerServConfig(getActivity(),
					"");
			// The banner view comes from the layout and gets its own config before show. onPause,
			// onResume and onDestroy later pause, play and kill it.
			bannerAd = (AerServBanner) rootView.findViewById(R.id.banner);
			bannerAd.configure(bannerConfig);
			if (bannerAd != null) {
				bannerAd.show();

			}

		}

		setHasOptionsMenu(true);
		botHandler = new Handler();
		spareHandler = new Handler();

		coinImage = (ImageView) rootView.findViewById(R.id.coinImg);
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Regular.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Bold.ttf");
		semiboldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-Semibold.ttf");
		boldItalicFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ProximaNova-BoldIt.ttf");
		winnerLayout = (LinearLayout) rootView
				.findViewById(R.id.affterwinner);
		winnerLayout.setVisibility(View.GONE);
		offText = (TextView) rootView.findViewById(R.id.text_off);
		offTitleText = (TextView) rootView.findViewById(R.id.off_title);
		timerTitleText = (TextView) rootView.findViewById(R.id.timer_title);
		timerBelowText = (TextView) rootView.findViewById(R.id.timer_txtbelow);
		offText.setTypeface(regularFont);
		offTitleText.setTypeface(regularFont);
		timerTitleText.setTypeface(boldFont);
		timerBelowText.setTypeface(regularFont);
		tapCountText = (TextView) rootView.findViewById(R.id.tapNo);
		tapCountText.setTypeface(boldFont);
		tapHintText = (TextView) rootView.findViewById(R.id.tapText);
		tapHintText.setTypeface(boldItalicFont);
		powerTimerText = (TextView) rootView.findViewById(R.id.timerForPower);
		powerTimerText.setTypeface(boldFont);
		tapsTotalText = (TextView) rootView.findViewById(R.id.noOfTap);
		tapsTotalText.setTypeface(boldFont);
		timeLeftText = (TextView) rootView.findViewById(R.id.timeLeftNo);
		timeLeftText.setTypeface(boldFont);
		rankDisplayText = (TextView) rootView.findViewById(R.id.yourRankNo);
		rankDisplayText.setTypeface(boldFont);
		winPointsView = (TextView) rootView.findViewById(R.id.youWinNo);
		winPointsView.setTypeface(boldFont);
		powerButton = (Button) rootView.findViewById(R.id.pwrBtn);
		powerButton.setTypeface(semiboldFont);
		helpImage = (TextView) rootView.findViewById(R.id.helpImg);

		// The display size goes into screenRect, and the density factor converts dp sizes to
		// pixels for the coin animations.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getRectSize(screenRect);
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenDensity = metrics.density;
		
		mainLayout = (RelativeLayout) rootView
				.findViewById(R.id.main);

		ButterKnife.bind(this, rootView);

		currentDatePrefs = getActivity().getSharedPreferences(
				"MyPrefsForCurrentDate", Context.MODE_PRIVATE);
		serverCurrentDate = currentDatePrefs.getString("ServerCurrentDate", "");
		serverDatePrefs = getActivity().getSharedPreferences("MyPrefsForDate",
				Context.MODE_PRIVATE);
		storedCurrentDate = serverDatePrefs.getString("ServerDate", "");

		spiralImage = (ImageView) rootView
				.findViewById(R.id.ivSpiral);

		// Image size based on the screen diagonal so rotations don't leave
		// image edges visible
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// The side of the square background is the screen diagonal, so it covers every corner at
		// any rotation angle. For a 1080×1920 screen, √(1080² + 1920²) = √4852800 ≈ 2202.9, which
		// becomes 2202.
		int rotationSize = (int) ((Math.sqrt(screenWidth * screenWidth
				+ screenHeight * screenHeight)));

		spiralView = (ImageView) rootView
				.findViewById(R.id.ivSpiral);
		Bitmap curBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.gamesbg);
		// The background bitmap is scaled to that square before it is set, so the ImageView does
		// not need to rescale it on every frame of the rotation.
		curBitmap = Bitmap.createScaledBitmap(curBitmap, rotationSize,
				rotationSize, true);
		spiralView.setImageBitmap(curBitmap);

		
		LinearLayout.LayoutParams rotationParams = new LinearLayout.LayoutParams(
				rotationSize, rotationSize);
		rotationParams.gravity = Gravity.CENTER;
		spiralView.setLayoutParams(rotationParams);

		// spiralRunning starts false, so flipping it here makes updateSpiralAnimation start the
		// endless rotation.
		spiralRunning = !spiralRunning;
		updateSpiralAnimation();

		
		LinearLayout linearMain = (LinearLayout) rootView
				.findViewById(R.id.llMain);

		
		// Negative top padding of half the extra height centres the oversized square vertically.
		// With the numbers above, (2202 − 1920) / −2 = −141, so the layout moves up by 141 px.
		linearMain.setPadding(0, (int) ((rotationSize - screenHeight) / -2f),
				0, 0);

		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		userEmail = loginPrefs.getString("email", "");
		// The user id is the key for pending power records kept in
		// EmulatorCheckHomeActivity.deviceChecker.
		userId = loginPrefs.getString(ResponseKeys.USER_ID, "");
		counterEditor = appContext.getSharedPreferences(COUNTER_PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		fragmentPrefs = getActivity().getSharedPreferences("fragmentopn",
				Context.MODE_PRIVATE);
		fragmentEditor = fragmentPrefs.edit();
		// Marks the game screen as open in "fragmentopn". onDestroyView and onDestroy set it back
		// to "CLOSE".
		fragmentEditor.putString("open", "OPEN");
		fragmentEditor.apply();
		listAdapter = new ArrayAdapter<String>(appContext, R.layout.item,
				R.id.helloText, listItems);
		System.out.println("botStatus" + botBanStatus);
		System.out.println("winner Status" + winnerDeclared);
		// Before any server fetch both flags are null, so they are set to "false" to allow the
		// equals calls below.
		if (botBanStatus == null) {
			botBanStatus = "false";
			winnerDeclared = "false";
		}

		if (botBanStatus.equals("false") && winnerDeclared.equals("false")) {
			System.out.println("in side botStatus");
			// The video publisher is started only for a user who is not banned while the round is
			// still open.
			videoPublisher.init(getActivity(), appPackage);
		}
		audioPrefs = getActivity().getSharedPreferences(audioPrefsName,
				Context.MODE_PRIVATE);
		// aStatus decides, through the soundStatus tests, whether coin, power-up and winner sounds
		// play.
		soundStatus = audioPrefs.getString("aStatus", "");
		if (getActivity() != null) {
			tapPrefs = getActivity().getSharedPreferences("MyPrefsForTaps",
					Context.MODE_PRIVATE);
		} else {
			tapPrefs = appContext.getSharedPreferences("MyPrefsForTaps",
					Context.MODE_PRIVATE);
		}
		tapEditor = tapPrefs.edit();
		// Tap handler. It plays a ripple, starts TapTickTask on a Timer to post coin animation
		// messages, adds the stage's increment to the stored counter, and enforces the tap cap.
		// The timer is cancelled at the end of this same click, so it only sends messages while
		// the handler is still running.
		coinImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {

				System.out.println("click click");
				Animation animFadein = AnimationUtils.loadAnimation(
						getActivity(), R.anim.rippleeffect);
				coinImage.startAnimation(animFadein);

				animFadein.cancel();
				Log.d("LIST", "removed object!");

				tapTimer = new Timer();
				tapTimer.schedule(new TapTickTask(), 0, 100);

				// Taps are counted only after fetchServerState has filled serverDate from a
				// successful response. Before that, a tap only plays the ripple.
				if (serverDate != null && !serverDate.isEmpty()) {
					// Each stage branch follows the same steps: read the ciphertext, release the
					// previous player, maybe play a sound, decrypt, trim, parse, add stage + 1,
					// re-encrypt and encode, store, and show. For example, a stored 41 at stage 2
					// becomes 44.
					if (powerStage == 0) {

						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();

						if (encodedTaps.equals("")) {
							encodedTaps = "";
						}

						// The previous player is stopped and released before a new one is created,
						// so quick taps do not pile up open MediaPlayer instances.
						if (coinSound != null) {
							coinSound.stop();
							coinSound.reset();
							coinSound.release();
						}

						if (soundStatus.equals("")) {

							coinSound = MediaPlayer.create(getActivity(),
									R.raw.coinx1);
							coinSound.start();

						}

						// If decryption or integer parsing fails, the exception is caught, nothing
						// is stored and the display is unchanged. The count simply stays where it
						// was.
						try {
							savedTapCount = Base64.encodeToString(Encryptor
									.encrypt(
											"",
											String.valueOf(Integer.parseInt(
													new String(Encryptor
															.decrypt("",
																	encodedTaps))
															.trim()) + 1)),
									Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							// The display value is computed again from encodedTaps plus the same
							// increment, so it matches the value just saved in savedTapCount.
							tapCountText
									.setText(String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()) + 1));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					else if (powerStage == 1) {
						tapPrefs = getActivity().getSharedPreferences(
								"MyPrefsForTaps", Context.MODE_PRIVATE);
						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();
						if (encodedTaps.equals("")) {
							encodedTaps = "";
						}
						if (coinSound != null) {
							coinSound.stop();
							coinSound.reset();
							coinSound.release();
						}

						if (soundStatus.equals("")) {
							coinSound = MediaPlayer.create(getActivity(),
									R.raw.coinx1);
							coinSound.start();
						}

						try {
							savedTapCount = Base64.encodeToString(Encryptor
									.encrypt(
											"",
											String.valueOf(Integer.parseInt(
													new String(Encryptor
															.decrypt("",
																	encodedTaps))
															.trim()) + 2)),
									Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							tapCountText
									.setText(String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()) + 2));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					else if (powerStage == 2) {
						tapPrefs = getActivity().getSharedPreferences(
								"MyPrefsForTaps", Context.MODE_PRIVATE);
						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();
						if (encodedTaps.equals("")) {
							encodedTaps = "";
						}
						if (coinSound != null) {
							coinSound.stop();
							coinSound.reset();
							coinSound.release();
						}

						if (soundStatus.equals("")) {
							coinSound = MediaPlayer.create(getActivity(),
									R.raw.coinx1);
							coinSound.start();
						}

						try {
							savedTapCount = Base64.encodeToString(Encryptor
									.encrypt(
											"",
											String.valueOf(Integer.parseInt(
													new String(Encryptor
															.decrypt("",
																	encodedTaps))
															.trim()) + 3)),
									Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							tapCountText
									.setText(String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()) + 3));
						} catch (Exception ex) {
						}
					}

					else if (powerStage == 3) {
						tapPrefs = getActivity().getSharedPreferences(
								"MyPrefsForTaps", Context.MODE_PRIVATE);
						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();
						if (encodedTaps.equals("")) {
							encodedTaps = "";
						}
						if (coinSound != null) {
							coinSound.stop();
							coinSound.reset();
							coinSound.release();
						}

						if (soundStatus.equals("")) {
							coinSound = MediaPlayer.create(getActivity(),
									R.raw.coinx1);
							coinSound.start();
						}

						try {
							savedTapCount = Base64.encodeToString(Encryptor
									.encrypt(
											"",
											String.valueOf(Integer.parseInt(
													new String(Encryptor
															.decrypt("",
																	encodedTaps))
															.trim()) + 4)),
									Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							tapCountText
									.setText(String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()) + 4));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					else if (powerStage == 4) {
						tapPrefs = getActivity().getSharedPreferences(
								"MyPrefsForTaps", Context.MODE_PRIVATE);
						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();
						if (encodedTaps.equals("")) {
							encodedTaps = "";
						}
						if (coinSound != null) {
							coinSound.stop();
							coinSound.reset();
							coinSound.release();
						}

						if (soundStatus.equals("")) {
							coinSound = MediaPlayer.create(getActivity(),
									R.raw.coinx1);
							coinSound.start();
						}

						try {
							savedTapCount = Base64.encodeToString(Encryptor
									.encrypt(
											"",
											String.valueOf(Integer.parseInt(
													new String(Encryptor
															.decrypt("",
																	encodedTaps))
															.trim()) + 5)),
									Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							tapCountText
									.setText(String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()) + 5));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					// Cap check on savedTapCount after every counted tap. Once the decrypted value
					// reaches 600000, a toast is shown and the stored counter and display are
					// overwritten with a newly encrypted value.
					try {
						if (Integer.parseInt(new String(Encryptor.decrypt("",
								savedTapCount)).trim()) >= 600000) {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.max_tap_limit),
									Toast.LENGTH_SHORT).show();
							savedTapCount = Base64.encodeToString(
									Encryptor.encrypt("", ""), Base64.NO_WRAP);
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();
							tapCountText.setText("");

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				if (tapTimer != null)
					tapTimer.cancel();

			}

		});

		// Created on the main thread, so messages sent by TapTickTask from the Timer thread are
		// handled on the UI thread. Each message adds one falling coin and one numbered coin that
		// matches the current power stage.
		animationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int viewId = new Random().nextInt(coinDrawables.length);

				Drawable d = getResources().getDrawable(coinDrawables[viewId]);
				LayoutInflater inflate = LayoutInflater.from(getActivity());
				floatingCoin = (ImageView) inflate.inflate(
						R.layout.ani_image_view, null);
				floatingCoin.setImageDrawable(d);
				floatingViews.add(floatingCoin);
				mainLayout.addView(floatingCoin);

				float initialPos=240;
	             try
	             {
	             // If reading the display width throws, the fallback of 240 px is used for the
	             // horizontal spread.
	             initialPos=getActivity().getWindowManager().getDefaultDisplay().getWidth();
	             }catch(Exception ex)
	             {
	             
	             }
	             Random rand=new Random();
	             int MIN=1;
				int MAX=5;
				// nextInt(4) + 1 gives 1 to 4, and the left margin is 100 + width / that value. On
				// a 1080 px screen with a roll of 3, the coin starts at 100 + 360 = 460 px. The
				// top margin of −150 dp starts it above the visible area.
				int randomHeight = rand.nextInt(MAX - MIN) + MIN;			
				float actualWidth=initialPos/randomHeight;
				RelativeLayout.LayoutParams animationLayout = (RelativeLayout.LayoutParams) floatingCoin.getLayoutParams();
				
	            
				 animationLayout.setMargins(((int) (100 + actualWidth)), 
						 (int) (-150 * screenDensity), 0, 0);
				 animationLayout
		            .width = ((int) (50 * screenDensity));
		        animationLayout
		            .height = ((int) (50 * screenDensity));

				// The fall animation is attached to the falling coin. The addUpperCoin call below
				// then assigns a new view to floatingCoin, so each animateCoinSlide call in the
				// stage branches moves the numbered coin.
				animateCoinFall(floatingCoin);

				// The numbered image shows the per-tap multiplier: "one" at stage 0 up to "five"
				// at stage 4. A stage outside 0 to 4 adds only the falling coin.
				if (powerStage == 0) {
					addUpperCoin(new int[] { R.drawable.one, R.drawable.one,
							R.drawable.one });
					animateCoinSlide(floatingCoin);
				}
				if (powerStage == 1) {
					addUpperCoin(new int[] { R.drawable.two, R.drawable.two,
							R.drawable.two });
					animateCoinSlide(floatingCoin);
				}

				if (powerStage == 2) {
					addUpperCoin(new int[] { R.drawable.three, R.drawable.three,
							R.drawable.three });
					animateCoinSlide(floatingCoin);
				}

				if (powerStage == 3) {
					addUpperCoin(new int[] { R.drawable.four, R.drawable.four,
							R.drawable.four });
					animateCoinSlide(floatingCoin);
				}

				if (powerStage == 4) {
					addUpperCoin(new int[] { R.drawable.five, R.drawable.five,
							R.drawable.five });
					animateCoinSlide(floatingCoin);
				}

			}

			// Adds a 40 dp numbered coin at half the screen width and 200 dp from the top, picked
			// at random from the given drawables, which are all the same image here.
			private void addUpperCoin(int[] coinNumber) {
				int viewId = new Random().nextInt(coinNumber.length);
				Drawable d = getResources().getDrawable(coinNumber[viewId]);
				LayoutInflater inflate = LayoutInflater.from(getActivity());
				floatingCoin = (ImageView) inflate.inflate(
						R.layout.ani_image_viewupper, null);
				floatingCoin.setImageDrawable(d);
				floatingViews.add(floatingCoin);
				mainLayout.addView(floatingCoin);
				float div=getActivity().getWindowManager().getDefaultDisplay().getWidth()/2.0F;
				
				RelativeLayout.LayoutParams animationLayout1 = (RelativeLayout.LayoutParams) floatingCoin.getLayoutParams();
				
	         animationLayout1.setMargins((int) (div), (int) (200 * screenDensity), 0,0);
	         animationLayout1
	             .width = ((int) (40 * screenDensity));
	         animationLayout1
	             .height = ((int) (40 * screenDensity));

			}
		};

		// Power press. It loads the saved stage, adds one, and for stages 1 to 4 spends one point,
		// starts a timed window and reports it to the server. Every press ends by saving
		// pointsText and the stage, whether it succeeded or not.
		powerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DecimalFormatSymbols seprator = new DecimalFormatSymbols();
				seprator.setDecimalSeparator('.');
				DecimalFormat df = new DecimalFormat("0.00", seprator);
				df.getDecimalFormatSymbols();

				SharedPreferences prf = getActivity().getSharedPreferences(COUNTER_PREFS_NAME,
						Context.MODE_PRIVATE);
				SharedPreferences prfforFirstTap = getActivity()
						.getSharedPreferences(
								"MY_PREFS_NAME_FOR_FIRST_TAP", Context.MODE_PRIVATE);

				// The saved stage takes priority. The field is only the default for when nothing
				// has been saved yet.
				powerStage = prf.getInt("SaveCounterValue", powerStage);
				firstTapTime = prfforFirstTap.getLong("saveTimeValue", 0);
				powerStage++;

				audioPrefs = getActivity().getSharedPreferences(audioPrefsName,
						Context.MODE_PRIVATE);
				soundStatus = audioPrefs.getString("aStatus", "");

				if (powerStage == 1) {
					power1Time = System.currentTimeMillis();
					powerButton
							.setBackgroundResource(R.drawable.power_button_enable);
					powerButton.setAlpha(1F);
					// The stage 1 start time is saved as "saveTimeValue". onStart measures every
					// resumed window, at any stage, from this value.
					SharedPreferences.Editor editFirstTap = getActivity()
							.getSharedPreferences(
									"MY_PREFS_NAME_FOR_FIRST_TAP",
									Context.MODE_PRIVATE).edit();
					editFirstTap.putLong("saveTimeValue",
							power1Time);
					editFirstTap.apply();

					powerStageText = String.valueOf(powerStage);
					pointsValue = Float.parseFloat(pointsText);

					if (pointsValue >= 1) {

						if (soundStatus.equals("")) {
							MediaPlayer mp = MediaPlayer.create(
									getActivity(), R.raw.powerupx2);
							mp.start();
						}
						// The cost is always one point. With "0.00" and a '.' separator, 12.5 − 1
						// gives "11.50", whatever the device's decimal separator is.
						pointsAfterPower = pointsValue - 1;
						tapsTotalText.setText("");
						pointsText = String.valueOf(df
								.format(pointsAfterPower));
						pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
								: pointsText;
						pointsMenuItem.setTitle(pointsText);
						actionBarPointsView = (TextView) pointsMenuItem
								.getActionView().findViewById(
										R.id.actionBarMenuPoints);

						actionBarPointsView.setText(pointsText);
						// Reports the purchase to the server. If the call fails, sendPowerUpdate
						// stores a pending record that reportEmulatorStatus sends again later.
						sendPowerUpdate();
						powerTimerOne = new CountDownTimer(150000, 1000) {

							public void onTick(long millisUntilFinished) {
								// Splits the remaining time for the timer label. For example,
								// 149000 ms gives 2 minutes and 29 seconds.
								int seconds = (int) (millisUntilFinished / 1000) % 60;
								int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
								powerTimerText.setText(String.format(
										Locale.ENGLISH, "", minutes, seconds));
							}

							public void onFinish() {
								powerTimerText.setText("00:00");
								tapsTotalText.setText("");
								finalTimeOne = powerTimerText.getText()
										.toString();
								// When the window ends, only the field goes back to stage 0. The
								// saved stage stays as it is until the next press or until onStart
								// finds the window expired.
								powerStage = 0;
								if (powerTimerOne != null)
									powerTimerOne.cancel();
							}
						}.start();
					} else {
						Toast.makeText(getActivity(),
								"Insufficient points to use POWER.",
								Toast.LENGTH_SHORT).show();
						powerStage = 0;
						powerButton
								.setBackgroundResource(R.drawable.power_button_desable);
						powerButton.setAlpha(0.5F);
					}

				} else if (powerStage == 2) {

					power2Time = System.currentTimeMillis();
					powerStageText = String.valueOf(powerStage);
					powerButton
							.setBackgroundResource(R.drawable.power_button_enable);
					powerButton.setAlpha(1F);
					pointsValue = Float.parseFloat(pointsText);
					// Buying stage 2 cancels the stage 1 countdown resumed by onStart, so two
					// timers do not write the same label.
					if (restoreTimerOne != null)
						restoreTimerOne.cancel();

					if (pointsValue >= 1) {
						pointsAfterPower = (pointsValue - 1);

						if (soundStatus.equals("")) {
							MediaPlayer mp = MediaPlayer.create(
									getActivity(), R.raw.powerupx3);
							mp.start();
						}

						pointsText = String.valueOf(df
								.format(pointsAfterPower));
						tapsTotalText.setText("");
						pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
								: pointsText;
						pointsMenuItem.setTitle(pointsText);
						actionBarPointsView = (TextView) pointsMenuItem
								.getActionView().findViewById(
										R.id.actionBarMenuPoints);
						actionBarPointsView.setText(pointsText);

						// Elapsed time is measured from power1Time when stage 1 was bought in this
						// instance. Otherwise it uses the saved firstTapTime, which covers a stage
						// 1 bought before a restart.
						if (power1Time != 0) {
							elapsed2 = power2Time - power1Time;
						} else {
							elapsed2 = power2Time - firstTapTime;
						}

						powerLimitMillis = 300000;
						if (powerTimerOne != null)
							powerTimerOne.cancel();
						sendPowerUpdate();
						// Windows are measured from the start of stage 1, so each stage ends at a
						// fixed offset. Bought 60000 ms after stage 1, stage 2 runs 300000 − 60000
						// = 240000 ms and ends 300000 ms after stage 1 began.
						powerTimerTwo = new CountDownTimer(powerLimitMillis
								- elapsed2, 1000) {

							public void onTick(long millisUntilFinished) {
								int seconds = (int) (millisUntilFinished / 1000) % 60;
								int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
								powerTimerText.setText(String.format(
										Locale.ENGLISH, "", minutes, seconds));
							}

							public void onFinish() {
								powerTimerText.setText("00:00");
								tapsTotalText.setText("");
								finalTimeTwo = powerTimerText.getText()
										.toString();
								powerStage = 0;
								if (powerTimerOne != null)
									powerTimerOne.cancel();
								if (powerTimerTwo != null)
									powerTimerTwo.cancel();
							}
						}.start();
					} else {
						Toast.makeText(getActivity(),
								"Insufficient points to use POWER.",
								Toast.LENGTH_LONG).show();
						powerButton
								.setBackgroundResource(R.drawable.power_button_desable);
						powerButton.setAlpha(0.5F);
						powerStage = 0;
					}

				} else if (powerStage == 3) {
					power3Time = System.currentTimeMillis();
					powerStageText = String.valueOf(powerStage);
					powerButton
							.setBackgroundResource(R.drawable.power_button_enable);
					powerButton.setAlpha(1F);
					pointsValue = Float.parseFloat(pointsText);
					if (restoreTimerTwo != null)
						restoreTimerTwo.cancel();
					if (pointsValue >= 1) {
						pointsAfterPower = (pointsValue - 1);

						if (soundStatus.equals("")) {
							MediaPlayer mp = MediaPlayer.create(
									getActivity(), R.raw.powerupx4);
							mp.start();
						}

						pointsText = String.valueOf(df
								.format(pointsAfterPower));

						pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
								: pointsText;
						pointsMenuItem.setTitle(pointsText);
						actionBarPointsView = (TextView) pointsMenuItem
								.getActionView().findViewById(
										R.id.actionBarMenuPoints);
						actionBarPointsView.setText(pointsText);

						if (power1Time != 0) {
							elapsed3 = power3Time - power1Time;
						} else {
							elapsed3 = power3Time - firstTapTime;
						}

						powerLimitMillis = 450000;
						tapsTotalText.setText("");
						if (powerTimerOne != null)
							powerTimerOne.cancel();
						if (powerTimerTwo != null)
							powerTimerTwo.cancel();
						sendPowerUpdate();
						powerTimerThree = new CountDownTimer(powerLimitMillis
								- elapsed3, 1000) {

							public void onTick(long millisUntilFinished) {
								int seconds = (int) (millisUntilFinished / 1000) % 60;
								int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
								powerTimerText.setText(String.format(
										Locale.ENGLISH, "", minutes, seconds));
							}

							public void onFinish() {
								powerTimerText.setText("00:00");
								tapsTotalText.setText("");
								finalTimeThree = powerTimerText.getText()
										.toString();
								powerStage = 0;
								if (powerTimerOne != null)
									powerTimerOne.cancel();
								if (powerTimerTwo != null)
									powerTimerTwo.cancel();
								if (powerTimerThree != null)
									powerTimerThree.cancel();
							}
						}.start();
					} else {
						Toast.makeText(getActivity(),
								"Insufficient points to use POWER.",
								Toast.LENGTH_LONG).show();
						powerButton
								.setBackgroundResource(R.drawable.power_button_desable);
						powerButton.setAlpha(0.5F);
						powerStage = 0;
					}

				} else if (powerStage == 4) {
					if (restoreTimerThree != null)
						restoreTimerThree.cancel();
					power4Time = System.currentTimeMillis();
					// Stage 4 is the last one, so the button gets its disabled look at once. Only
					// the end of this window brings back its enabled look.
					powerButton
							.setBackgroundResource(R.drawable.power_button_desable);
					powerButton.setAlpha(0.5F);
					powerStageText = String.valueOf(powerStage);
					pointsValue = Float.parseFloat(pointsText);

					if (pointsValue >= 1) {

						if (soundStatus.equals("")) {

							MediaPlayer mp = MediaPlayer.create(
									getActivity(), R.raw.powerupx5);
							mp.start();
						}

						pointsAfterPower = (pointsValue - 1);
						pointsText = String.valueOf(df
								.format(pointsAfterPower));
						pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
								: pointsText;
						pointsMenuItem.setTitle(pointsText);
						actionBarPointsView = (TextView) pointsMenuItem
								.getActionView().findViewById(
										R.id.actionBarMenuPoints);
						actionBarPointsView.setText(pointsText);

						if (power1Time != 0) {
							elapsed3 = power4Time - power1Time;
						} else {
							elapsed3 = power4Time - firstTapTime;
						}

						// The final window ends 560000 ms after stage 1 began. It reuses elapsed3
						// for the time already used.
						powerLimitMillis = 560000;
						tapsTotalText.setText("");
						if (powerTimerOne != null)
							powerTimerOne.cancel();
						if (powerTimerTwo != null)
							powerTimerTwo.cancel();
						if (powerTimerThree != null)
							powerTimerThree.cancel();
						sendPowerUpdate();
						powerTimerFour = new CountDownTimer(powerLimitMillis
								- elapsed3, 1000) {

							public void onTick(long millisUntilFinished) {
								int seconds = (int) (millisUntilFinished / 1000) % 60;
								int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
								powerTimerText.setText(String.format(
										Locale.ENGLISH, "", minutes, seconds));
							}

							public void onFinish() {
								powerTimerText.setText("00:00");
								tapsTotalText.setText("");
								powerButton
										.setBackgroundResource(R.drawable.power_button_enable);
								powerButton.setEnabled(true);
								powerButton.setAlpha(1F);
								powerStage = 0;
								if (powerTimerOne != null)
									powerTimerOne.cancel();
								if (powerTimerTwo != null)
									powerTimerTwo.cancel();
								if (powerTimerThree != null)
									powerTimerThree.cancel();
								if (powerTimerFour != null)
									powerTimerFour.cancel();
							}
						}.start();
					} else {
						Toast.makeText(getActivity(),
								"Insufficient points to use POWER.",
								Toast.LENGTH_LONG).show();
						powerButton
								.setBackgroundResource(R.drawable.power_button_desable);
						powerButton.setAlpha(0.5F);
						powerStage = 0;
					}

				}

				else if (powerStage >= 5 && pointsValue >= 1) {
					
					languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
					languageEditor = languagePrefs.edit();

					String setByUser = languagePrefs.getString("English", "");
										
					if (!setByUser.isEmpty()) {
									if (setByUser.equalsIgnoreCase("English")) {
										
										Toast.makeText(getActivity(),
												getActivity().getString(
														R.string.power_limit),
														Toast.LENGTH_LONG).show();
										
									}
									else if (setByUser.equalsIgnoreCase("español")) {
										Toast.makeText(getActivity(),
												"El limite del Boost ha sido alcanzado.",
														Toast.LENGTH_LONG).show();
									}
									
									else if (setByUser.equalsIgnoreCase("")) {
										Toast.makeText(getActivity(),
												"Лимит кнопки усиления достигнут.",
														Toast.LENGTH_LONG).show();										
										
									} 
									else if (setByUser.equalsIgnoreCase("português")) {
										
										Toast.makeText(getActivity(),
												"Limite do botão de energia alcançado.",
														Toast.LENGTH_LONG).show();
									}
									
									else 
					{
							Toast.makeText(getActivity(),
									getActivity().getString(
											R.string.power_limit),
											Toast.LENGTH_LONG).show();
						}

			}

					Toast.makeText(
							getActivity(),
							getActivity()
									.getString(R.string.power_limit),
									Toast.LENGTH_LONG).show();

					powerButton
							.setBackgroundResource(R.drawable.power_button_desable);
					powerButton.setAlpha(0.5F);
					powerStage = 4;
				}

				// Points go to "MyPREFS" under "key" and to login_check under "points_left".
				// onStart and onPrepareOptionsMenu read points_left, so the action bar shows the
				// balance after a restart.
				menuPrefs = getActivity().getSharedPreferences("MyPREFS",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = menuPrefs.edit();
				editor.putString("key", pointsText);

				counterEditor.putInt("SaveCounterValue", powerStage);
				counterEditor.apply();
				editor.apply();
				loginPrefs = getActivity().getSharedPreferences("login_check",
						Context.MODE_PRIVATE);
				loginEditor = loginPrefs.edit();
				loginEditor.putString("points_left", pointsText);
				loginEditor.apply();
			}
		});

		// Opens a cancelable help dialog whose text is an HTML string resource rendered through
		// Html.fromHtml.
		helpImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				messageDialog = new Dialog(getActivity());
				messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				messageDialog.setContentView(R.layout.helpforgame);
				messageDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				TextView view = (TextView) messageDialog
						.findViewById(R.id.congo_txt);

				TextView you_won_msg_txt = (TextView) messageDialog
						.findViewById(R.id.you_won_msg_txt);

				String newtext1 = getActivity().getString(R.string.GameDesc);

				you_won_msg_txt.setText(Html.fromHtml(newtext1));

				Button claim = (Button) messageDialog
						.findViewById(R.id.claim_btn);
				messageDialog.setCancelable(true);
				claim.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();

					}
				});
				messageDialog.show();
			}
		});

	}

	/**
	 * Shows a 10-second countdown that cannot be cancelled and then opens the gesture captcha,
	 * unless one is already open. It also draws the next prompt delay.
	 */
	private void showBotCountdown() {
		messageDialog = new Dialog(getActivity());
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.counttimer);
		final TextView texttimer = (TextView) messageDialog
				.findViewById(R.id.timer);

		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		messageDialog.show();

		// nextInt(540001) gives 0 to 540000, so the delay is 120000 to 660000 ms, between two and
		// eleven minutes.
		botCheckDelay = new Random().nextInt(540001) + 120000;
		new CountDownTimer(10000, 1000) {

			public void onTick(long millisUntilFinished) {
				// The int cast comes before the division. For example, 9500 ms becomes 9500 / 1000
				// = 9 in the label.
				texttimer.setText(String.valueOf((int) millisUntilFinished
						/ 1000));
				messageDialog.setCancelable(false);
			}

			public void onFinish() {
				messageDialog.dismiss();
				if (!captchaDialog.isShowing()) {
					showCaptchaDialog();
				}
			}
		}.start();

	}

	/**
	 * Builds the captcha that cannot be cancelled: a random target label is shown, and strokes
	 * drawn on the overlay are recognised against the raw gesture library. If the library fails to
	 * load, the hosting activity is finished.
	 */
	private void showCaptchaDialog() {
		captchaDialog = new Dialog(getActivity());

		captchaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		captchaDialog.setContentView(R.layout.captchappopup);
		captchaDialog.getWindow().setGravity(Gravity.CENTER);
		TextView textViewForWrite = (TextView) captchaDialog
				.findViewById(R.id.textViewForWrite);

		captchaDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		String[] arOfStrings = {
				"2", "6", "", "", "", "3", "", "", "",
				"7" };

		List<String> mListOfStrings = new ArrayList<String>(
				Arrays.asList(arOfStrings));
		// Shuffling and taking the first entry picks an element uniformly, so a label that appears
		// twice in the array is twice as likely.
		Collections.shuffle(mListOfStrings);
		captchaAnswer = mListOfStrings.get(0);

		// Redraws the prompt delay as 120000 to 420000 ms, overriding the value just drawn in
		// showBotCountdown, so this range applies to the next botCheckTask post.
		botCheckDelay = new Random().nextInt(300001) + 120000;

		captchaHintView = (TextView) captchaDialog.findViewById(R.id.textView2);
		gestureLibrary = GestureLibraries.fromRawResource(getActivity(),
				R.raw.gestures);
		
		captchaHintView.setTypeface(boldItalicFont);
		textViewForWrite.setTypeface(regularFont);
		textViewForWrite.setText(captchaAnswer);

		if (!gestureLibrary.load()) {
			getActivity().finish();
		}

		gestureOverlay = (GestureOverlayView) captchaDialog
				.findViewById(R.id.gestures);
		gestureOverlay.setGestureStrokeAngleThreshold(90.0f);
		gestureOverlay.addOnGesturePerformedListener(this);
		gestureOverlay.addOnGestureListener(this);
		captchaDialog.setCancelable(false);
		captchaDialog.show();
	}

	/**
	 * Six-second countdown that cannot be cancelled, followed by the prize dialog unless one is
	 * already open.
	 */
	private void showPrizeCountdown() {
		timerDialog = new Dialog(getActivity());
		timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timerDialog.setContentView(R.layout.counttimer);
		Random randomDelay = new Random();
		prizeDelay = randomDelay.nextInt(180000);
		final TextView texttimer = (TextView) timerDialog
				.findViewById(R.id.timer);

		timerDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		timerDialog.show();
		new CountDownTimer(6000, 1000) {

			public void onTick(long millisUntilFinished) {
				texttimer.setText(String.valueOf((int) millisUntilFinished
						/ 1000));
				timerDialog.setCancelable(false);
			}

			public void onFinish() {
				timerDialog.dismiss();
				if (!prizeDialog.isShowing()) {
					showPrizeDialog();
				}
			}
		}.start();
	}

	/**
	 * Prize dialog. Its claim button closes it, builds a new interstitial whose preload listener
	 * shows the ad once ready, and opens the bonus-tap reward dialog at once.
	 */
	private void showPrizeDialog() 
	{
		prizeDialog = new Dialog(getActivity());
		prizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prizeDialog.setContentView(R.layout.addmobprize);
		
		prizeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
		prizeDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		Random randomDelay = new Random();
		prizeDelay = randomDelay.nextInt(180000);
		ImageView img = (ImageView) prizeDialog.findViewById(R.id.app_image);
		Button claimbtn = (Button) prizeDialog.findViewById(R.id.prizebtn);
		img.setImageResource(R.drawable.red_box_icon);

		claimbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				prizeDialog.dismiss();			
				interstitialAd = new AerServInterstitial(adConfig);
				interstitialAd.show();
				showRewardDialog();
			}
		});
		prizeDialog.show();		
	}

	/**
	 * Cancels every countdown and removes the posted tasks, so no callback touches views after the
	 * activity goes. It then clears the child fragment manager through reflection.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		
		if (botHandler != null)
			botHandler.removeCallbacks(botCheckTask);
		if (adHandler != null)
			adHandler.removeCallbacks(adPrizeTask);
		if (winnerHandler != null) {
			winnerHandler.removeCallbacks(winnerCheckTask);
		}
		if (spareHandler != null)
			spareHandler.removeCallbacks(spareTask);
		if (restoreTimerOne != null) {
			restoreTimerOne.cancel();
		}
		if (restoreTimerTwo != null) {
			restoreTimerTwo.cancel();
		}
		if (restoreTimerThree != null) {
			restoreTimerThree.cancel();
		}
		if (spareTimer != null) {
			spareTimer.cancel();
		}
		if (timeLeftTimer != null) {
			timeLeftTimer.cancel();
		}
		if (winnerEndTimer != null) {
			winnerEndTimer.cancel();
		}
		if (winnerWaitTimer != null) {
			winnerWaitTimer.cancel();
		}
		if (restoreTimerFour != null) {
			restoreTimerFour.cancel();
		}

		if (powerTimerOne != null) {
			powerTimerOne.cancel();
		}
		if (powerTimerTwo != null) {
			powerTimerTwo.cancel();
		}
		if (powerTimerThree != null) {
			powerTimerThree.cancel();
		}
		if (powerTimerFour != null) {
			powerTimerFour.cancel();
		}

		if (null != childFragmentManagerField) {
            try {
                childFragmentManagerField.set(this, null);

            } catch (Exception e) {
                Log.e("Exception", "Error setting mChildFragmentManager field", e);
            }
        }

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// The points item is made visible and kept in pointsMenuItem, which the power button uses
		// to refresh the balance after each purchase.
		menu.findItem(R.id.action_settings).setVisible(true);

		pointsMenuItem = menu.findItem(R.id.action_settings);

		getActivity().getSharedPreferences("MyPREFS",
				Context.MODE_PRIVATE);

		loginPrefs = getActivity().getSharedPreferences("login_check",
				Context.MODE_PRIVATE);

		// The balance shown in the action bar comes from login_check "points_left", written by the
		// power button.
		pointsText = loginPrefs.getString("points_left", "");
		TextView actionBarPoints = (TextView) pointsMenuItem
				.getActionView().findViewById(R.id.actionBarMenuPoints);

		pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
				: pointsText;
		pointsMenuItem.setTitle(pointsText);
		actionBarPoints.setText(pointsText);
		actionBarPoints.setGravity(Gravity.CENTER_VERTICAL);
		actionBarPoints.setTextColor(getActivity().getResources().getColor(
				R.color.veryLightGray2));
		actionBarPoints.setTypeface(boldFont);
		Activity act = getActivity();
		if (act != null && isAdded()) {
			if (act.getActionBar() != null) {
				act.getActionBar().setCustomView(actionBarPoints);
			} else {
				onPrepareOptionsMenu(menu);
			}
		} else {
			super.onStart();
		}

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Fetches the round overview. doInBackground returns the body only when the last response code
	 * is "200", and "FALSE" otherwise. handleResult then updates timers, winner state, points,
	 * ban, rank and the tap counter, and restarts the upload thread.
	 */
	private void fetchServerState() {
		new AsyncTask<Void, Void, String>() {

			@SuppressLint("ResourceAsColor")
			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");
					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);

					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					// The call sends the saved authorization token and the device registration id
					// from SHARED_PREF_DATA.
					syncResponse = NordatoApi
							.fetchGameOverview(appContext,
									authorizationToken, c2dmRegId);

					System.out.println("" + syncResponse);

					// The response code is read from a static field on the API class right after
					// the call, and a missing code counts as a failure.
					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return syncResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;

			}

			@SuppressLint("ResourceAsColor")
			protected void handleResult(String result) {
				if (result == null)
					result = "";
				if (!result.equalsIgnoreCase("FALSE")) {

					String time_left = JsonUtils.getJsonString(result,
							"time_left");
					serverDate = JsonUtils
							.getJsonString(result, "server_date");
					String user_taps = JsonUtils.getJsonString(result,
							"user_taps");
					winnerDeclared = JsonUtils.getJsonString(result,
							"winner_declare");

					String winnertime_left = JsonUtils.getJsonString(result,
							"winner_timeout");
					long whole_mili_sec_winner = 0;

					System.out.println("winner time" + winnertime_left);
					// winner_timeout comes as "h:m:s" when present. For example, "01:02:03" gives
					// 3600000 + 120000 + 3000 = 3723000 ms.
					if (winnertime_left != null && !winnertime_left.equals("false")) {
						String[] waittime = winnertime_left.split(":");
						long waittimehrs = Long.valueOf(waittime[0]);
						long waittimehrs_into_milisec = waittimehrs * 60 * 60
								* 1000;
						long waittimemnt_into_milisec = Long
								.valueOf(waittime[1]) * 60 * 1000;
						long waittimesec_into_milisec = Long
								.valueOf(waittime[2]) * 1000;
						whole_mili_sec_winner = waittimehrs_into_milisec
								+ waittimemnt_into_milisec
								+ waittimesec_into_milisec;
						winnerWaitMillis = whole_mili_sec_winner;
						System.out.println("winner time log" + winnerWaitMillis);

					}
					tapUpdatePrefs = appContext.getSharedPreferences(
							"userTapsForUpdate", Context.MODE_PRIVATE);
					SharedPreferences.Editor userTapsUpdate = tapUpdatePrefs
							.edit();
					userTapsUpdate.putString("userTapsUpdate", user_taps);
					userTapsUpdate.apply();

					// When the winner is declared, the game layout is hidden behind the winner
					// layout until winnerWaitMillis runs out. Any earlier winner countdowns are
					// cancelled first so only one drives timerTitleText.
					if (winnerDeclared == "true"
							|| winnerDeclared.equals("true")) {
						System.out.println("waitning time in winnerghalt");
						if (winnerEndTimer != null) {
							winnerEndTimer.cancel();
						}
						if (winnerWaitTimer != null) {
							winnerWaitTimer.cancel();
						}
						mainLayout.setVisibility(View.INVISIBLE);
						winnerLayout.setVisibility(View.VISIBLE);
						winnerWaitTimer = new CountDownTimer(winnerWaitMillis,
								1000) {

							public void onTick(long waittimemillisUntilFinished) 
							{

								long seconds = waittimemillisUntilFinished / 1000 % 60;
								long minutes = waittimemillisUntilFinished / (60 * 1000) % 60;
								long hours = waittimemillisUntilFinished / (60 * 60 * 1000) % 24;
								System.out.println("winner time log in counter "+winnerWaitMillis);
								timerTitleText.setText(String.format(Locale.ENGLISH, "", hours, minutes, seconds));
							}

							public void onFinish() {
								// Timers keep running after the fragment leaves its activity, so
								// this check stops getActivity from being used once detached.
								if (!isAdded()) return;

								mainLayout.setVisibility(View.VISIBLE);
								winnerLayout
										.setVisibility(View.GONE);
								Fragment currentFragment = getActivity()
										.getFragmentManager().findFragmentById(
												R.id.content_frame);
								// Detaching and reattaching the same fragment re-runs onCreateView
								// and rebuilds the view. commitAllowingStateLoss lets this work
								// even after the activity has saved its state.
								if (currentFragment instanceof GameFragment) {
									FragmentTransaction fragTransaction = getActivity()
											.getFragmentManager().beginTransaction();
									fragTransaction.detach(currentFragment);
									fragTransaction.attach(currentFragment);
									fragTransaction.commitAllowingStateLoss();
								}
								fetchServerState();

							}
						};
						winnerWaitTimer.start();

					}

					if (time_left.isEmpty() == false) {

						// time_left uses the same "h:m:s" form. For example, "00:45:10" gives
						// 2710000 ms for the round countdown.
						String[] parts = time_left.split(":");
						long hrs = Long.valueOf(parts[0]);
						long hrs_into_milisec = (hrs * 60 * 60 * 1000);
						long mnt_into_milisec = Long.valueOf(parts[1]) * 60
								* 1000;
						long sec_into_milisec = Long.valueOf(parts[2]) * 1000;
						long whole_mili_sec = hrs_into_milisec
								+ mnt_into_milisec + sec_into_milisec;
						if (timeLeftTimer != null) {
							timeLeftTimer.cancel();
						}
						timeLeftTimer = new CountDownTimer(whole_mili_sec, 1000) {

							public void onTick(long millisUntilFinished) {

								long seconds = millisUntilFinished / 1000 % 60;
								long minutes = millisUntilFinished / (60 * 1000)
										% 60;
								long hours = millisUntilFinished
										/ (60 * 60 * 1000) % 24;

								// In the last 30 minutes of the final hour (hours 0, minutes 30 or
								// less) the label turns red.
								if (hours == 0 && minutes <= 30) {
									timeLeftText.setText(String.format(
											Locale.ENGLISH, "", hours, minutes,
											seconds));
									timeLeftText.setTextColor(Color.RED);
								} else {
									timeLeftText.setText(String.format(
											Locale.ENGLISH, "", hours, minutes,
											seconds));
								}

							}

							public void onFinish() {

								timeLeftText.setText("");

								Log.d("GET WINNER POPUP", "YOUR WINNER POPUP");

								if (winnerWaitTimer != null) {
									winnerWaitTimer.cancel();
								}

								// When the round ends, the flag is set to "true" locally so the
								// periodic tasks stop prompting. The winner layout then stays for
								// 480000 ms (eight minutes) before the view is rebuilt and the
								// state fetched again.
								winnerDeclared = "true";

								mainLayout.setVisibility(View.INVISIBLE);
								winnerLayout.setVisibility(View.VISIBLE);
								winnerEndTimer = new CountDownTimer(480000, 1000) {

									public void onTick(
											long waittimemillisUntilFinished) {
										long seconds1 = waittimemillisUntilFinished / 1000 % 60;
										long minutes1 = waittimemillisUntilFinished / (60 * 1000) % 60;
										long hours1 = waittimemillisUntilFinished / (60 * 60 * 1000) % 24;
										timerTitleText
												.setText(String
														.format(Locale.ENGLISH,
																"", hours1,
																minutes1,
																seconds1));
									}

									public void onFinish() {
										if (!isAdded()) return;

										mainLayout
												.setVisibility(View.VISIBLE);
										winnerLayout
												.setVisibility(View.GONE);
										Fragment currentFragment = getActivity()
												.getFragmentManager()
												.findFragmentById(
														R.id.content_frame);
										if (currentFragment instanceof GameFragment) {
											FragmentTransaction fragTransaction = getActivity()
													.getFragmentManager()
													.beginTransaction();
											fragTransaction
													.detach(currentFragment);
											fragTransaction
													.attach(currentFragment);
											fragTransaction
													.commitAllowingStateLoss();
										}
										fetchServerState();

									}
								};

								winnerEndTimer.start();

							}
						};
						timeLeftTimer.start();
					}

					String user_points = JsonUtils.getJsonString(
							result, "user_points");
					if (user_points.isEmpty() == false) {
						userPointsText = user_points;
						userPointsValue = Float.parseFloat(user_points);
						DecimalFormatSymbols seprator = new DecimalFormatSymbols();
						seprator.setDecimalSeparator('.');
						// The points are shown with two decimals and a '.' separator, for example
						// "7.5" becomes "7.50".
						DecimalFormat df1 = new DecimalFormat("0.00", seprator);
						df1.getDecimalFormatSymbols();
						userPointsFormatted = String.valueOf(df1
								.format(userPointsValue));

						userPointsFormatted = toWesternDigits(userPointsFormatted) != null ? toWesternDigits(userPointsFormatted)
								: userPointsFormatted;
						winPointsView.setText(userPointsFormatted);
					}
					String current_rank = JsonUtils.getJsonString(result,
							"current_rank");

					botBanStatus = JsonUtils.getJsonString(result,
							"isbot_ban");

					if (botBanStatus == null) {
						botBanStatus = "";
					}
					// Any ban value other than "false" counts as a ban, including a missing field,
					// which was mapped to an empty string above. The message dialog opens, captcha
					// prompts stop, and the local counter is reset only when the server reports
					// zero taps.
					if (botBanStatus != null
							&& botBanStatus.equalsIgnoreCase("false") == false) {

						videoPublisher.clearEventListeners();
						String msg = "";
						
						showMessageDialog(botBanStatus, msg);
						if (botHandler != null)
							botHandler.removeCallbacks(botCheckTask);
						Log.d("testrying", "");

						tapPrefs = appContext.getSharedPreferences(
								"MyPrefsForTaps", Context.MODE_PRIVATE);
						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();

						try {
							if (user_taps.equals("0") && (botBanStatus != null)) {
								tapEditor.clear();
								tapEditor.apply();
								try {
									savedTapCount = Base64
											.encodeToString(
													Encryptor.encrypt("", ""),
													Base64.NO_WRAP);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								tapCountText.setText("0");
								tapEditor.putString("userTaps", savedTapCount);
								tapEditor.apply();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						botBanStatus = "true";
					}
					if (appContext == null)
						appContext = getActivity()
								.getApplicationContext();

					SharedPreferences ranUpdatecheck = appContext
							.getSharedPreferences("ranUpdate",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editrankUpdate = ranUpdatecheck
							.edit();
					// The previous rank is stored in "ranUpdate". A new rank equal to or above the
					// old one shows red with " -" for three seconds, and a lower one shows green
					// with " +". Empty ranks default to 500 for the new one and 1400 for the old
					// one.
					if (ranUpdatecheck.contains("ranUpdate")) {
						String oldRank = ranUpdatecheck.getString("ranUpdate",
								"");
						Log.d("oldrankcheck", "" + oldRank);
						Log.d("currentrankcheck", "" + current_rank);

						System.out.println("currentrank" + current_rank);
						if (current_rank.isEmpty() || current_rank.equals("")) {
							current_rank = "500";
						}

						if (oldRank.isEmpty() || oldRank.equals("")) {
							oldRank = "1400";
						}
						System.out.println("random chk");
						if (Integer.parseInt(current_rank) >= Integer
								.parseInt(oldRank)) {
							final String finalCurrent_rank = current_rank;
							CountDownTimer cdt = new CountDownTimer(3000, 1000) {

								public void onTick(long millisUntilFinished) {
									rankDisplayText.setText(finalCurrent_rank+" -");
									rankDisplayText.setTextColor(Color.RED);
								}

								public void onFinish() {
									rankDisplayText.setText(finalCurrent_rank);
									rankDisplayText.setTextColor(Color.WHITE);
								}
							};
							cdt.start();

						} else {
							final String finalCurrent_rank1 = current_rank;
							CountDownTimer cdt = new CountDownTimer(3000, 1000) {
								public void onTick(long millisUntilFinished) {
									rankDisplayText.setText(finalCurrent_rank1+" +");
									rankDisplayText.setTextColor(Color.GREEN);
								}
								public void onFinish() {
									rankDisplayText.setText(finalCurrent_rank1);
									rankDisplayText.setTextColor(Color.WHITE);
								}
							};
							cdt.start();

						}

						// Both puts use the same key on one editor, and the putString that comes
						// later is the value that gets stored.
						editrankUpdate.putBoolean("ranUpdate", true);
						editrankUpdate.putString("ranUpdate", current_rank);
						editrankUpdate.apply();
					} else {
						editrankUpdate.putBoolean("ranUpdate", true);
						editrankUpdate.putString("ranUpdate", current_rank);
						editrankUpdate.apply();
						rankDisplayText.setText(current_rank+" +");
						rankDisplayText.setTextColor(Color.GREEN);
					}

					SharedPreferences preferenceForCurrentDate = appContext
							.getSharedPreferences("MyPrefsForCurrentDate",
									Context.MODE_PRIVATE);
					System.out.println("pref date::"
							+ preferenceForCurrentDate);
					SharedPreferences.Editor editDate = preferenceForCurrentDate
							.edit();
					// The current server date goes into MyPrefsForCurrentDate and
					// storedCurrentDate. serverCurrentDate then gets the date of the last reset
					// from MyPrefsForDate, so the test below compares those two.
					editDate.putString("ServerCurrentDate", serverDate);
					editDate.apply();
					storedCurrentDate = preferenceForCurrentDate.getString(
							"ServerCurrentDate", "");

					SharedPreferences prefereceForDate = appContext
							.getSharedPreferences("MyPrefsForDate",
									Context.MODE_PRIVATE);
					serverCurrentDate = prefereceForDate.getString("ServerDate",
							"");
					tapPrefs = appContext.getSharedPreferences(
							"MyPrefsForTaps", Context.MODE_PRIVATE);
					tapEditor = tapPrefs.edit();
					encodedTaps = tapPrefs.getString("userTaps", "")
							.trim();

					if (encodedTaps.equals("")) {
						encodedTaps = "";
					}
					// A server tap value of "null", together with a last-reset date that differs
					// from the current server date, resets the counter. Saving the current date as
					// the last reset makes this happen once per server date.
					if (user_taps.equals("null")
							&& (!serverCurrentDate.equals(storedCurrentDate))) {
						SharedPreferences.Editor editForServerDate = appContext
								.getSharedPreferences("MyPrefsForDate",
										Context.MODE_PRIVATE).edit();
						editForServerDate.putString("ServerDate", serverDate);
						editForServerDate.apply();
						tapEditor.clear();
						tapEditor.apply();
						try {
							savedTapCount = Base64.encodeToString(
									Encryptor.encrypt("", ""), Base64.NO_WRAP);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						tapCountText.setText("0");
						tapEditor.putString("userTaps", savedTapCount);

						tapEditor.apply();
						Log.d("TAP Count", savedTapCount);
					} else {
						// With no local counter, the server's user_taps is encrypted and used.
						// Otherwise the local value is encrypted again. If parsing fails,
						// savedTapCount keeps its previous value, and that value is what gets
						// stored.
						if (encodedTaps.equals("0") || encodedTaps.equals("")) {
							try {
								encodedTaps = Base64.encodeToString(
										Encryptor.encrypt("", user_taps),
										Base64.NO_WRAP);
								savedTapCount = Base64.encodeToString(
										Encryptor.encrypt(
												"",
												String.valueOf(Integer.parseInt(
														new String(Encryptor.decrypt(
																"", encodedTaps))
																.trim()))),
										Base64.NO_WRAP);
								tapCountText
										.setText(String.valueOf(Integer.parseInt(new String(
												Encryptor.decrypt("",
														encodedTaps)).trim())));
								String.valueOf(Integer.parseInt(
										new String(Encryptor.decrypt("",
												encodedTaps)).trim()));
							} catch (Exception ex) {
							}
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();

						} else {
							try {
								savedTapCount = Base64.encodeToString(
										Encryptor.encrypt(
												"",
												String.valueOf(Integer.parseInt(
														new String(Encryptor.decrypt(
																"", encodedTaps))
																.trim()))),
										Base64.NO_WRAP);

								tapCountText
										.setText(String.valueOf(Integer.parseInt(new String(
												Encryptor.decrypt("",
														encodedTaps)).trim())));
								String.valueOf(Integer.parseInt(
										new String(Encryptor.decrypt("",
												encodedTaps)).trim()));
							} catch (Exception ex) {

							}
							tapEditor.putString("userTaps", savedTapCount);
							tapEditor.apply();

						}
					}
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					refreshTask = new Runnable() {
						public void run() {
							while (true) {
								System.out.println("");
								sendTapUpdate();
								try {
									Thread.sleep(refreshInterval);
								} catch (InterruptedException e) {
									return;
								}

							}
						}
					};
					// Each successful fetch interrupts the previous upload thread before starting
					// a new one, so only one loop keeps running. The new loop uploads immediately
					// on its first pass.
					if (refreshThread != null) {
						refreshThread.interrupt();
					}
					refreshThread = new Thread(refreshTask);

					refreshThread.start();

				} else if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Uploads savedTapCount, the encrypted count, with the token and device id. The result is used
	 * only to close the loading dialog.
	 */
	private void sendTapUpdate() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");

					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					tapSyncResponse = NordatoApi
							.submitGameTaps(appContext,
									authorizationToken, c2dmRegId,
									savedTapCount);

					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return tapSyncResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		}.execute(null, null, null);
	}

	/**
	 * Reports a power purchase to the server. If the call fails, the stage text is encrypted and
	 * stored as a pending pair under the user id. reportEmulatorStatus later sends it again and
	 * deletes it on success.
	 */
	private void sendPowerUpdate() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					powerStageText = "";
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");
					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);

					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					powerResponse = NordatoApi.addGamePower(appContext,
							authorizationToken, powerStageText, c2dmRegId);

					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return powerResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {

				if (result == null)
					result = "";
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result.equalsIgnoreCase("FALSE")) {

					try {
						powerStageText = Base64.encodeToString(
								Encryptor.encrypt("", powerStageText),
								Base64.NO_WRAP);
					} catch (Exception e) {
						e.printStackTrace();

					}
					EmulatorCheckHomeActivity.deviceChecker
							.insertContact(new StringPair(userId, powerStageText));

				}

			}

		}.execute(null, null, null);
	}

	/**
	 * Fetches past results from "won_point". Each entry with is_point_claimed "0" plays a sound
	 * (one for rank under 100, another otherwise), opens a winner dialog and starts a claim.
	 * Several unclaimed entries give several dialogs and claims.
	 */
	private void fetchWinnings() {
		new AsyncTask<Void, Void, String>() {

			@SuppressLint("ResourceAsColor")
			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				// Without an activity, the request is skipped and the shared lastResult is
				// returned. handleResult then either sees "FALSE" or fails to parse JSON, and that
				// exception is caught.
				Activity act = getActivity();
				if (act != null) {

					try {
						loginPrefs = getActivity().getSharedPreferences("login_check",
								Context.MODE_PRIVATE);
						loginEditor = loginPrefs.edit();
						String authorizationToken = loginPrefs.getString(
								"Authorization", "");
						SharedPreferences prefForDeviceToken = getActivity()
								.getSharedPreferences("SHARED_PREF_DATA",
										Context.MODE_PRIVATE);
						String c2dmRegId = prefForDeviceToken.getString(
								"SHARED_PREF_DETAIL", "");
						winResponse = NordatoApi.fetchGameWinner(getActivity(),
								authorizationToken, c2dmRegId);

						lastResult = NordatoApi.lastResponseCode;
						if (lastResult == null)
							lastResult = "";

						if (lastResult.equalsIgnoreCase("200")) {
							return winResponse;
						} else {
							lastResult = "FALSE";
						}

					} catch (Exception ex) {
						lastResult = "FALSE";
						ex.printStackTrace();
					}
				}
				return lastResult;
			}

			@SuppressLint("ResourceAsColor")
			protected void handleResult(String result) {

				DecimalFormatSymbols seprator = new DecimalFormatSymbols();
				seprator.setDecimalSeparator('.');
				DecimalFormat df = new DecimalFormat("0.00", seprator);
				df.getDecimalFormatSymbols();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result == null) {
					result = "";
				}
				if (!result.equalsIgnoreCase("FALSE")) {

					JSONObject finalJson;
					JSONArray finalArray;
					try {
						finalJson = new JSONObject(result);
						finalArray = finalJson.getJSONArray("won_point");

						for (int i = 0; i < finalArray.length(); i++) {
							JSONObject jonj = finalArray.getJSONObject(i);

							pointClaimedFlag = jonj
									.getString("is_point_claimed");
							String get_win_points = jonj
									.getString("user_points");
							double user_win_points = Double
									.parseDouble(get_win_points);
							winPointsText = String.valueOf(df
									.format(user_win_points));
							userRank = jonj.getString("user_rank");
							rankText = userRank;
							drawDate = jonj.getString("draw_date");
							if (pointClaimedFlag == null)
								pointClaimedFlag = "";

							if (pointClaimedFlag.equalsIgnoreCase("0")) {
								if (Integer.parseInt(userRank) < 100) {

									if (coinSound != null) {
										coinSound.stop();
										coinSound.reset();
										coinSound.release();
									}

									if (soundStatus.equals("")) {
										coinSound = MediaPlayer
												.create(getActivity(),
														R.raw.winnerovertop);
										coinSound.start();
									}

									showWinnerDialog(winPointsText, rankText);
									claimWinnings();

								} else {
									
									if (coinSound != null) {
										coinSound.stop();
										coinSound.reset();
										coinSound.release();
									}

									if (soundStatus.equals("")) {
										coinSound = MediaPlayer.create(
												getActivity(),
												R.raw.winnerundertop);
										coinSound.start();
									}
									showWinnerDialog(winPointsText, rankText);
									claimWinnings();
								}

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}.execute(null, null, null);
	}

	private void claimWinnings() {
		// The draw date and points are copied when the call is made, because the loop in
		// fetchWinnings overwrites those fields for the next entry before this task runs.
		final String claimDate = drawDate, claimPoints = winPointsText;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");
					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);

					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					claimResponse = NordatoApi.claimGamePoints(
							appContext, authorizationToken, c2dmRegId,
							claimDate, claimPoints);

					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return claimResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result == null)
					result = "";
				if (!result.equalsIgnoreCase("FALSE")) {

					// The success toast needs getResources, so it is shown only while the fragment
					// is still attached.
					if (isAdded()) {
						Toast.makeText(
								appContext,
								getResources().getString(
										R.string.claim_game_points),
								Toast.LENGTH_LONG).show();
					}

				}

			}

		}.execute(null, null, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("123.....");
			if (botHandler != null) {
			System.out.println("1234.....");
			botHandler.removeCallbacks(botCheckTask);
			
		}
		if (getActivity() != null) {
			fragmentPrefs = getActivity().getSharedPreferences("fragmentopn",
					Context.MODE_PRIVATE);
			fragmentEditor = fragmentPrefs.edit();
			fragmentEditor.putString("open", "CLOSE");
			// commit writes "CLOSE" synchronously, so the flag is on disk before teardown goes on.
			fragmentEditor.commit();
			System.out.println("closed fragment  view.....");

		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("");
		// The player is released only while it is still playing.
		if (coinSound != null && coinSound.isPlaying()) {

			coinSound.stop();
			coinSound.reset();
			coinSound.release();
				}

		if (botHandler != null)
			botHandler.removeCallbacks(botCheckTask);
		if (adHandler != null)
			adHandler.removeCallbacks(adPrizeTask);
		if (extraHandler != null)
			extraHandler.removeCallbacks(extraTask);
		if (refreshThread != null) {
			// Interrupting the upload thread ends its loop, because the sleep throws
			// InterruptedException and run returns.
			refreshThread.interrupt();
		}
		if (winnerEndTimer != null) {
			winnerEndTimer.cancel();
		}
		if (winnerWaitTimer != null) {
			winnerWaitTimer.cancel();
		}
		if (getActivity() != null && fragmentEditor != null) {
			fragmentEditor.putString("open", "CLOSE");
			fragmentEditor.commit();
			System.out.println("closed fragment.....");
			videoPublisher.clearEventListeners();
			// Before the fragment goes away, any pending power record is sent again through
			// reportEmulatorStatus.
			reportEmulatorStatus();
		}
		if (bannerAd != null) {
			bannerAd.kill();
		}
		if (interstitialAd != null) {
			interstitialAd.kill();
			
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Applies the saved language again in the same way as onCreateView, so the locale set
		// there also holds after returning from another screen.
		languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		languageEditor = languagePrefs.edit();

		String setByUser = languagePrefs.getString("English", "");
		String localeSet = Locale.getDefault().getDisplayLanguage();
		Log.d("Game LOCALE::", localeSet);
		if (!setByUser.isEmpty()) {
		if (setByUser.equalsIgnoreCase("English")) {
			languageEditor.putString("English", "English");
			
			Locale locale = new Locale(
			"");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources()
			.updateConfiguration(config,
			getActivity().getBaseContext()
			.getResources()
			.getDisplayMetrics());
		}
		else if (setByUser.equalsIgnoreCase("español")) {
		languageEditor.putString("English", "español");
			
			Locale locale = new Locale(
			"");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getBaseContext().getResources()
			.updateConfiguration(config,
			getActivity().getBaseContext()
			.getResources()
			.getDisplayMetrics());
		} else if (setByUser.equalsIgnoreCase("")) {
		languageEditor.putString("English", "");
		
		Locale locale = new Locale(
		"");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources()
		.updateConfiguration(config,
		getActivity().getBaseContext()
		.getResources()
		.getDisplayMetrics());
		} else if (setByUser.equalsIgnoreCase("português")) {
		languageEditor.putString("English", "português");
		
		Locale locale = new Locale("");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources()
		.updateConfiguration(config,
		getActivity().getBaseContext()
		.getResources()
		.getDisplayMetrics());
		}
		
		else
		{														
		
		String localeForDefault = Locale.getDefault().getDisplayLanguage();
		Log.d("LOCALE", localeForDefault);
		if (localeForDefault.equalsIgnoreCase("español")) {
		
		Locale locale = new Locale(
		"");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources()
		.updateConfiguration(config,
		getActivity().getBaseContext()
		.getResources()
		.getDisplayMetrics());
		
		}
		
		else if (localeForDefault.equalsIgnoreCase("")) {									
		
			Locale locale = new Locale(
				"");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
				.updateConfiguration(config,
				getActivity().getBaseContext()
				.getResources()
				.getDisplayMetrics());	
			
			
		}
		else if (localeForDefault.equalsIgnoreCase("português")) {
		
		Locale locale = new Locale(
		"");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity()
		.getResources()
		.updateConfiguration(config,
		getActivity().getResources()
		.getDisplayMetrics());
		}
		
		else {
		Locale locale = new Locale(
		"");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources()
		.updateConfiguration(config,
		getActivity().getBaseContext()
		.getResources()
		.getDisplayMetrics());		
		
		}
		
		}
		
		languageEditor.apply();	
		
		}	
		// Restarts the background rotation that onStop paused, and resumes the banner.
		spiralRunning = true;
		updateSpiralAnimation();
		if (bannerAd != null) {
			bannerAd.play();
		}

	}

	/**
	 * Shows a loading dialog and starts the server fetch. It then resumes or clears the saved
	 * power window, syncs the tap counter from preferences, and posts the winner, captcha and
	 * prize tasks.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onStart() {
		super.onStart();
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.please_wait));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (isAdded()) {
			loadingDialog.show();
		}
		Random random = new Random();
		System.out.println("");
		fetchServerState();
		// nextInt(300001) + 60000 gives 60000 to 360000 ms, so the first captcha prompt comes
		// between one and six minutes after start.
		botInitialDelay = random.nextInt(300001) + 60000;
		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);

		pointsText = loginPrefs.getString("points_left", "");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		todayDate = appContext.getSharedPreferences("TODAYS DATE",
				Context.MODE_PRIVATE).getString("tadayDate", "");

		pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
				: pointsText;

		if (pointsText == null || pointsText.equals("")) {
			pointsText = "0";
		}
		float updateuser = Float.parseFloat(pointsText);
		// The button gets its enabled look only with at least one point and when stage 4 is not
		// already in use.
		if (updateuser >= 1 && powerStage != 4) {
			powerButton
					.setBackgroundResource(R.drawable.power_button_enable);
		} else {
			powerButton
					.setBackgroundResource(R.drawable.power_button_desable);
			powerButton.setAlpha(0.5F);
		}

		counterEditor = appContext.getSharedPreferences(COUNTER_PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		SharedPreferences prf = appContext.getSharedPreferences(COUNTER_PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences prfforFirstTap = appContext.getSharedPreferences(
				"MY_PREFS_NAME_FOR_FIRST_TAP", Context.MODE_PRIVATE);
		powerStage = prf.getInt("SaveCounterValue", powerStage);
		firstTapTime = prfforFirstTap.getLong("saveTimeValue", 0);

		// When no stage 1 start has been saved, firstTapTime is 0, so the elapsed time equals the
		// current epoch millis, far above 560000, and the stage is reset to 0.
		long currentTime = System.currentTimeMillis();

		elapsedSinceFirstTap = currentTime - firstTapTime;

		// A window is resumed only while its time has not run out. Stage 3 saved 200000 ms ago,
		// for example, resumes with 450000 − 200000 = 250000 ms left. A stage whose window has
		// passed drops to 0.
		if (elapsedSinceFirstTap <= 560000 && elapsedSinceFirstTap > 0) {

			if (powerStage == 1 && elapsedSinceFirstTap < 150000) {
				Log.d("GAME", elapsedSinceFirstTap + "@" + powerStage);

				tapsTotalText.setText("");

				counterEditor.putInt("SaveCounterValue", powerStage);
				restoreTimerOne = new CountDownTimer(
						150000 - elapsedSinceFirstTap, 1000) {

					public void onTick(long millisUntilFinished) {

						int seconds = (int) (millisUntilFinished / 1000) % 60;
						int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

						powerTimerText.setText(String.format(Locale.ENGLISH,
								"", minutes, seconds));
					}

					public void onFinish() {

						powerTimerText.setText("00:00");
						tapsTotalText.setText("");
						powerStage = 0;
						counterEditor.putInt("SaveCounterValue", powerStage);
						counterEditor.apply();
						if (powerTimerOne != null)
							powerTimerOne.cancel();
					}
				}.start();

			}

			else if (powerStage == 2 && elapsedSinceFirstTap < 300000) {
				tapsTotalText.setText("");

				counterEditor.putInt("SaveCounterValue", powerStage);
				restoreTimerTwo = new CountDownTimer(
						300000 - elapsedSinceFirstTap, 1000) {

					public void onTick(long millisUntilFinished) {

						int seconds = (int) (millisUntilFinished / 1000) % 60;
						int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

						powerTimerText.setText(String.format(Locale.ENGLISH,
								"", minutes, seconds));
					}

					public void onFinish() {

						powerTimerText.setText("00:00");
						tapsTotalText.setText("");
						finalTimeTwo = powerTimerText.getText().toString();
						powerStage = 0;
						counterEditor.putInt("SaveCounterValue", powerStage);
						counterEditor.apply();
					}
				}.start();

			}

			else if (powerStage == 3 && elapsedSinceFirstTap < 450000) {
				tapsTotalText.setText("");
				counterEditor.putInt("SaveCounterValue", powerStage);
				restoreTimerThree = new CountDownTimer(450000
						- elapsedSinceFirstTap, 1000) {

					public void onTick(long millisUntilFinished) {

						int seconds = (int) (millisUntilFinished / 1000) % 60;
						int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

						powerTimerText.setText(String.format(Locale.ENGLISH,
								"", minutes, seconds));
					}

					public void onFinish() {

						powerTimerText.setText("00:00");
						tapsTotalText.setText("");
						finalTimeThree = powerTimerText.getText().toString();
						
						powerStage = 0;
						counterEditor.putInt("SaveCounterValue", powerStage);
						counterEditor.apply();
						if (powerTimerOne != null)
							powerTimerOne.cancel();
						if (powerTimerTwo != null)
							powerTimerTwo.cancel();
						if (powerTimerThree != null)
							powerTimerThree.cancel();
					}
				}.start();

			}

			else if (powerStage == 4 && elapsedSinceFirstTap < 560000) {
				power4Time = System.currentTimeMillis();
				powerButton
						.setBackgroundResource(R.drawable.power_button_desable);
				// While the resumed stage 4 window runs, the button is disabled as well as greyed
				// out. onFinish enables it again.
				powerButton.setEnabled(false);
				powerButton.setAlpha(0.5F);

				if (pointsText.equals("")) {
					pointsText = "0";
				}
				pointsValue = Float.parseFloat(pointsText);
				tapsTotalText.setText("");
				counterEditor.putInt("SaveCounterValue", powerStage);
				restoreTimerFour = new CountDownTimer(560000
						- elapsedSinceFirstTap, 1000) {

					public void onTick(long millisUntilFinished) {

						int seconds = (int) (millisUntilFinished / 1000) % 60;
						int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

						powerTimerText.setText(String.format(Locale.ENGLISH,
								"", minutes, seconds));
					}

					public void onFinish() {

						powerTimerText.setText("00:00");
						tapsTotalText.setText("");
						powerButton
								.setBackgroundResource(R.drawable.power_button_enable);
						powerButton.setEnabled(true);
						powerButton.setAlpha(1F);
						
						powerStage = 0;
						counterEditor.putInt("SaveCounterValue", powerStage);
						counterEditor.apply();
					
					}
				}.start();

			}
			else{
				powerStage = 0;
				counterEditor.putInt("SaveCounterValue", powerStage);
				counterEditor.apply();
			}

		}
		else {
			powerStage = 0;
			counterEditor.putInt("SaveCounterValue", powerStage);
			counterEditor.apply();
		}
		counterEditor.putInt("SaveCounterValue", powerStage);
		counterEditor.apply();

		tapPrefs = appContext.getSharedPreferences("MyPrefsForTaps",
				Context.MODE_PRIVATE);
		tapEditor = tapPrefs.edit();

		tapUpdatePrefs = appContext.getSharedPreferences(
				"userTapsForUpdate", Context.MODE_PRIVATE);
		String taps = tapUpdatePrefs.getString("userTapsUpdate", "");

		// fetchServerState has only just started on a background thread, so userTapsForUpdate here
		// still holds the value from the previous fetch. The same date rule as in handleResult
		// decides the reset.
		if (taps.equals("null")
				&& (!serverCurrentDate.equalsIgnoreCase(storedCurrentDate))) {
			tapEditor.clear();
			tapEditor.apply();
			try {
				savedTapCount = Base64.encodeToString(Encryptor.encrypt("", ""),
						Base64.NO_WRAP);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			tapCountText.setText("0");
			tapEditor.putString("userTaps", savedTapCount);
			tapEditor.apply();
			Log.d("TAP Count", savedTapCount);
		} 
		else {

			encodedTaps = tapPrefs.getString("userTaps", "").trim();

			if (encodedTaps.equals("0") || encodedTaps.equals("")) {
				try {
					encodedTaps = Base64.encodeToString(
							Encryptor.encrypt("", taps), Base64.NO_WRAP);
					savedTapCount = Base64.encodeToString(
							Encryptor.encrypt(
									"",
									String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()))),
							Base64.NO_WRAP);
					tapCountText.setText(String.valueOf(Integer.parseInt(new String(
												Encryptor.decrypt("", encodedTaps))
												.trim())));
					String.valueOf(Integer.parseInt(new String(Encryptor.decrypt(
							"", encodedTaps)).trim()));
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				tapEditor.putString("userTaps", savedTapCount);
				tapEditor.apply();

			} else {
				try 
				{
					savedTapCount = Base64.encodeToString(
							Encryptor.encrypt(
									"",
									String.valueOf(Integer.parseInt(
											new String(Encryptor.decrypt("",
													encodedTaps)).trim()))),
							Base64.NO_WRAP);
					tapCountText.setText(String.valueOf(Integer.parseInt(new String(Encryptor.decrypt("", encodedTaps))
												.trim())));
					String.valueOf(Integer.parseInt(new String(Encryptor.decrypt("", encodedTaps)).trim()));
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				tapEditor.putString("userTaps", savedTapCount);
				tapEditor.apply();
			}
		}

		if (rotationCount > 0) {
			RotateAnimation rotate = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotate.setDuration(3000);
			coinImage.setAnimation(rotate);
		}

		winnerHandler = new Handler();
		// Checks the server again every 283250 ms (about 4 min 43 s) while no winner is declared,
		// and reposts itself every time.
		winnerCheckTask = new Runnable() {
			public void run() {
				System.out.println("");
				if (winnerDeclared == "false" || winnerDeclared.equals("false")) 
				{
					fetchServerState();
				}
				
				winnerHandler.postDelayed(this, 283250);
			}

		};
		winnerHandler.postDelayed(winnerCheckTask, 283250);
		botHandler = new Handler();
		// Periodically asks the user to solve a gesture captcha
		botCheckTask = new Runnable() {
			// Each run vibrates for 800 ms and opens the captcha countdown if none is showing, but
			// only while the round is open.
			public void run() {
				if (winnerDeclared == "false" || winnerDeclared.equals("false")) {
					((Vibrator) appContext
							.getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(800);

					if (isAdded() && !captchaDialog.isShowing()) {
						showBotCountdown();

					}
				}

				botCountdownMillis -= 1000;
				if (botCountdownMillis > 0) {
					// The delay is the last value drawn by showBotCountdown or showCaptchaDialog.
					// If no prompt has been shown yet, it is still 0, so the next run is posted at
					// once and uses up the budget.
					botHandler.postDelayed(this, botCheckDelay);
				}
			}
		};
		botHandler.postDelayed(botCheckTask, botInitialDelay);

		adHandler = new Handler();
		// Periodically offers the prize dialog
		adPrizeTask = new Runnable() {
			// Every 360000 ms (six minutes) it vibrates and offers the prize countdown while the
			// round is open and no prize dialog is showing.
			public void run() {
				if (winnerDeclared == "false" || winnerDeclared.equals("false")) {
					((Vibrator) appContext
							.getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(800);
					if (!prizeDialog.isShowing()) {
						showPrizeCountdown();
					}
				}
				long addtimeremaing = 20000;
				if (addtimeremaing - 1000 > 0) {
					adHandler.postDelayed(this, 360000);
				}
			}
		};
		adHandler.postDelayed(adPrizeTask, 360000);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Same points display as onPrepareOptionsMenu, built on the context menu's own copy of the
		// main menu.
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		MenuItem pointsMenu = menu.findItem(R.id.action_settings);

		pointsText = toWesternDigits(pointsText) != null ? toWesternDigits(pointsText)
				: pointsText;
		pointsMenu.setTitle(pointsText);
		TextView actionBarPoints = (TextView) pointsMenu
				.getActionView()
				.findViewById(R.id.actionBarMenuPoints);
		actionBarPoints.setText(pointsText);
		actionBarPoints.setGravity(Gravity.CENTER_VERTICAL);
		actionBarPoints.setTextColor(appContext.getResources().getColor(
				R.color.veryLightGray2));
		actionBarPoints.setTypeface(boldFont);
		Activity act = getActivity();
		if (act != null && isAdded()) {
			if (act.getActionBar() != null) {
				act.getActionBar().setCustomView(actionBarPoints);
			} else {
				onPrepareOptionsMenu(menu);
			}
		} else {
			super.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag means the next updateSpiralAnimation call stops the rotation. onResume
		// sets it again and restarts it.
		spiralRunning = false;
		// The three periodic tasks are removed. onStart creates new handlers and runnables and
		// posts them again.
		adHandler.removeCallbacks(adPrizeTask);
		botHandler.removeCallbacks(botCheckTask);
		winnerHandler.removeCallbacks(winnerCheckTask);

	}

	/**
	 * Drops a coin from its start margin: a value from 0 to 1 over 3000 ms, accelerating, after a
	 * random start delay of 0 to 199 ms, drives rotation, sideways drift and fall together. The
	 * view is removed from the layout and from floatingViews when it ends.
	 */
	public void animateCoinFall(final ImageView aniView) {
		aniView.setPivotX(aniView.getWidth());
		aniView.setPivotY(aniView.getHeight());
		Random rn = new Random();
		long delay = rn.nextInt(200);
		final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f); 
		animator.setDuration(3000);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setStartDelay(delay);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// rotationSpeed ranges from 60 to 159, and the rotation reaches rotationSpeed × 3
			// degrees at the end. For example, 100 gives a spin of 300°.
			int rotationSpeed = (int) (100 * Math.random()) + 60;
			int targetX = new Random().nextInt(screenRect.right);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float value = (Float) animation.getAnimatedValue();

				aniView.setRotation(rotationSpeed * value * 3);
				// Drift ends at targetX − 300 px from the start. A target of 800, for example,
				// ends 500 px to the right. A target below 300 moves the coin left.
				aniView.setTranslationX((targetX - 300) * value);
				// The fall distance is the screen height plus 150 dp, so the coin leaves the
				// bottom edge before it is removed.
				aniView.setTranslationY((screenRect.bottom + (150 * screenDensity)) * value);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				aniView.setVisibility(View.GONE);
				aniView.setAnimation(null);
				mainLayout.removeView(aniView);
				floatingViews.remove(aniView);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adHandler != null) {
		}
		// The loading dialog is closed so it is not left showing over a paused activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (bannerAd != null) {
			bannerAd.pause();
		}

	}

	/**
	 * Server fraud check after too many wrong captcha answers. On success, it takes 5000 taps off
	 * the stored count when the saved count is 5000 or more and resets the count otherwise, then
	 * shows the server's message.
	 */
	private void submitBotCheck() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");

					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					botResponse = NordatoApi.fetchFraudBanStatus(
							appContext, authorizationToken, c2dmRegId);

					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return botResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result != null) {
					if (!result.equalsIgnoreCase("FALSE")) {
						String msg = JsonUtils.getJsonString(
								botResponse, ResponseKeys.MESSAGE);
						JsonUtils.getJsonString(
								result, "user_taps");

						if (getActivity() != null) {
							tapPrefs = getActivity().getSharedPreferences(
									"MyPrefsForTaps", Context.MODE_PRIVATE);
						} else {
							tapPrefs = appContext.getSharedPreferences(
									"MyPrefsForTaps", Context.MODE_PRIVATE);
						}

						encodedTaps = tapPrefs.getString("userTaps", "")
								.trim();

						try 
						{
							// The test uses savedTapCount, but the subtraction uses the ciphertext
							// just read from preferences. For example, a stored 7200 becomes 2200.
							if (Integer.parseInt(new String(Encryptor.decrypt("", savedTapCount)).trim()) >= 5000)
							{
								savedTapCount = Base64.encodeToString(Encryptor.encrypt("",String.valueOf(Integer.parseInt(new String(
														Encryptor.decrypt("",encodedTaps)).trim()) - 5000)),
										Base64.NO_WRAP);
								tapEditor.putString("userTaps", savedTapCount);
								tapEditor.apply();
								tapCountText.setText(String.valueOf(Integer
										.parseInt(new String(Encryptor
												.decrypt("", encodedTaps))
												.trim()) - 5000));

							} else {
								tapEditor.clear();
								tapEditor.apply();
								try 
								{
									savedTapCount = Base64.encodeToString(Encryptor.encrypt("", ""),
											Base64.NO_WRAP);
								} catch (Exception ex) 
								{
									ex.printStackTrace();
								}
								tapCountText.setText("0");
								tapEditor.putString("userTaps", savedTapCount);
								tapEditor.apply();
							}
						} catch (Exception ex) 
						{
							ex.printStackTrace();
						}

						showMessageDialog(
								msg,
								getString(R.string.bot_detection1));
					}

				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Tells the server a captcha was solved. The result is used only to close the loading dialog.
	 */
	private void submitCaptchaSuccess() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");

					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");
					captchaResponse = NordatoApi.fetchGesturePoints(
							appContext, authorizationToken, c2dmRegId);

					lastResult = NordatoApi.lastResponseCode;
					if (lastResult == null)
						lastResult = "";

					if (lastResult.equalsIgnoreCase("200")) {
						return captchaResponse;
					} else {
						lastResult = "FALSE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		}.execute(null, null, null);
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		// The toast comes at exactly nine failures. Above nine, every finished stroke triggers the
		// server fraud check.
		if (gestureFailCount > 9) {
			submitBotCheck();
		} else if (gestureFailCount == 9) {
			Toast.makeText(appContext, "You reached maximum limit.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		overlay.setGestureColor(R.color.black);
		ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);

		// Only a best prediction with a score above 1.0 counts. Weaker matches are ignored and do
		// not add to the failure count.
		if (predictions.size() > 0 && predictions.get(0).score > 1.0) {

			Prediction prediction = predictions.get(0);
			String result = prediction.name;

			System.out.println("TouchGesture in onGesture" + "::" + result);
			System.out.println("TouchGesture in onGesture" + " prediction::"
					+ predictions.get(0).score);
			System.out.println("TouchGesture in onGesture"
					+ " strGesture::" + captchaAnswer);

			// A match reports success, closes the captcha and resets the failure count.
			if (captchaAnswer.equals(result)) {
				submitCaptchaSuccess();
				captchaDialog.dismiss();

				gestureFailCount = 0;
			} else {
				// A confident wrong match adds one to the count. The tenth such failure, the first
				// above nine, triggers the fraud check from here.
				gestureFailCount++;
				Toast.makeText(appContext,
						"Oops! Letter didn't match. Try again.",
						Toast.LENGTH_SHORT).show();
				System.out
						.println("counterForTouchGesture :: " + gestureFailCount);
				if (gestureFailCount > 9)
					submitBotCheck();

			}

		}

	}

	/**
	 * Blocking dialog with a title and a message. Its OK button starts the hosting activity again
	 * from its own intent, with the no-animation flag added and transitions overridden, and then
	 * closes.
	 */
	public void showMessageDialog(String msg, String title) {

		messageDialog = new Dialog(getActivity());
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.custom_icon_title_dialog);
		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		messageDialog.setCancelable(false);

		TextView titleView = (TextView) messageDialog
				.findViewById(R.id.txt_titlr_dialog);
		titleView.setText(title);

		TextView msgView = (TextView) messageDialog
				.findViewById(R.id.txt_msg_dialog);
		msgView.setText(msg);

		Button okBtn = (Button) messageDialog
				.findViewById(R.id.btn_img_dialog);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().overridePendingTransition(0, 0);
				getActivity()
						.getIntent()
						.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
				new Intent(appContext,
						HomePageActivity.class).putExtra(
						"open_fragment", "0");
				getActivity().overridePendingTransition(0, 0);
				startActivity(getActivity().getIntent());

				messageDialog.cancel();

			}

		});

		messageDialog.show();

	}

	/**
	 * Reads the pending power count stored for this user. If it is not "0", it sends it again
	 * through addGamePower and deletes the record when the call succeeds. It returns "TRUE" when
	 * nothing is pending.
	 */
	private void reportEmulatorStatus() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences(
							"login_check", Context.MODE_PRIVATE);
					loginEditor = loginPrefs.edit();
					String authorizationToken = loginPrefs.getString(
							"Authorization", "");
					SharedPreferences prefForDeviceToken = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);

					String c2dmRegId = prefForDeviceToken.getString(
							"SHARED_PREF_DETAIL", "");

					userId = loginPrefs.getString(ResponseKeys.USER_ID, "");

					// powerStageText is a shared field, so handleResult reads the value set here
					// to decide which record to delete.
					powerStageText = EmulatorCheckHomeActivity.deviceChecker
							.getUserPowerCount(new StringPair(userId, null));

					if (!powerStageText.equals("0")) {
						powerResponse = NordatoApi.addGamePower(
								appContext, authorizationToken,
								powerStageText, c2dmRegId);

						lastResult = NordatoApi.lastResponseCode;
						if (lastResult == null)
							lastResult = "";

						if (lastResult.equalsIgnoreCase("200")) {
							return powerResponse;
						} else {
							lastResult = "FALSE";
						}
					} else {
						lastResult = "TRUE";
					}

				} catch (Exception ex) {
					lastResult = "FALSE";
					ex.printStackTrace();
				}
				return lastResult;
			}

			protected void handleResult(String result) {
				if (result == null)
					result = "";
				if (!result.equalsIgnoreCase("FALSE")) {
					if (!powerStageText.equals("0")) {
						EmulatorCheckHomeActivity.deviceChecker
								.deleteContact(new StringPair(userId, powerStageText));
					}

				}

			}

		}.execute(null, null, null);
	}

	/**
	 * Slides the numbered coin upward from its margin using offsets relative to its own size. It
	 * runs for 3000 ms and keeps its end position until it is faded and removed.
	 */
	public void animateCoinSlide(final ImageView aniView) 
	{

		Random rand = new Random();
		// rangeX is 0 to 6 widths, and rangeC, the start X, is −2 to 1 widths. With a roll of 0.5,
		// rangeX = 3, toXposX = 3 − 1.01 = 1.99, and toYposY = −(5 − 1.01) = −3.99 heights, which
		// is upward.
		float rangeX = rand.nextFloat() * (6 - 0) + 0;
		float rangeC = rand.nextFloat() * 3 + -2;
		float toXposX = rangeX - (rand.nextFloat() + (float) 0.51);
		float toYposY = -(5 - (rand.nextFloat() + (float) 0.51));

		// Each call flips slideDirection, so successive coins go to alternate sides.
		if (slideDirection) {
			toXposX = -toXposX;
			slideDirection = false;
		} else {

			slideDirection = true;
		}

		TranslateAnimation slide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, rangeC,
				TranslateAnimation.RELATIVE_TO_SELF, toXposX,
				TranslateAnimation.RELATIVE_TO_SELF, slideOffsetY,
				TranslateAnimation.RELATIVE_TO_SELF, toYposY);
		slide.setDuration(3000);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		aniView.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation) 
			{
			}

			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Alpha is set to 0 at once so the view disappears before it is cleared and
				// removed.
				aniView.animate().alpha(0.0f).setDuration(0);
				aniView.clearAnimation();
				// removed after the draw pass that ends the animation
				mainLayout.post(new Runnable() {
					public void run() {
						mainLayout.removeView(aniView);
						floatingViews.remove(aniView);
					}
				});
			}
		});

	}
	
	

	/**
	 * Reward dialog with its claim button hidden. It adds a random bonus of taps to the stored
	 * counter, shows a toast in the saved language, and closes itself after two seconds.
	 */
	private void showRewardDialog() 
	{
		if (getActivity() != null) {
			rewardDialog = new Dialog(getActivity());
			rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rewardDialog.setContentView(R.layout.addmobprize);
			rewardDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
			rewardDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Random randomDelay = new Random();
			prizeDelay = randomDelay.nextInt(180000);
			ImageView img = (ImageView) rewardDialog.findViewById(R.id.app_image);
			Button claimbtn = (Button) rewardDialog.findViewById(R.id.prizebtn);
			img.setImageResource(R.drawable.clicksadd);
			
			claimbtn.setVisibility(View.INVISIBLE);
			
			rewardDialog.show();
			
			tapPrefs = appContext.getSharedPreferences("MyPrefsForTaps",
					Context.MODE_PRIVATE);
			String USER_TAPS = tapPrefs.getString("userTaps", "");	
			int randomClicks[] = new int[10];			
			randomClicks[0] = 250;
			randomClicks[1] = 500;
			randomClicks[2] = 1000;
			randomClicks[3] = 250;
			randomClicks[4] = 250;
			randomClicks[5] = 250;
			randomClicks[6] = 250;
			randomClicks[7] = 250;
			randomClicks[8] = 250;
			randomClicks[9] = 250;
			
			// Math.random() × 9 truncates to 0 to 8, so one of the first nine entries is chosen:
			// 250 with odds 7 in 9, and 500 or 1000 with 1 in 9 each.
			int no = (int) ((Math.random() * (9 - 0)) + 0);
			
			try{
				// The bonus is added to the value read straight from preferences. savedTapCount is
				// not changed here, so the next tap reads the stored total and the bonus then
				// reaches savedTapCount and the upload.
				tapCountText.setText(String.valueOf(Integer.parseInt(new String(Encryptor.decrypt("",USER_TAPS)).trim())+randomClicks[no]));
				String counterClic = Base64.encodeToString(
						Encryptor.encrypt(
								"",
								String.valueOf(Integer.parseInt(
										new String(Encryptor.decrypt("",
												USER_TAPS)).trim())+randomClicks[no])),
						Base64.NO_WRAP);
				tapEditor.putString("userTaps", counterClic);
				
			}catch (Exception ex){
				ex.printStackTrace();
			}
			// apply runs even when decryption failed. In that case no new value was put, so the
			// stored counter is unchanged.
			tapEditor.apply();
			
			String newText = "Congrats! You won "+randomClicks[no]+" Clicks!";
			Locale.getDefault().getLanguage();
			
			languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			languageEditor = languagePrefs.edit();

			String setByUser = languagePrefs.getString("English", "");
			
			if (!setByUser.isEmpty()) {
				if (setByUser.equalsIgnoreCase("English")) {
					Toast.makeText(appContext,newText, Toast.LENGTH_LONG).show();
					
				}
				else if (setByUser.equalsIgnoreCase("español")) {
					
					Toast.makeText(appContext,"Felicitaciones! Has Ganado "+randomClicks[no]+" Clicks!", Toast.LENGTH_LONG).show();
					
				}
				
				else if (setByUser.equalsIgnoreCase("")) {
					
					Toast.makeText(getActivity(), "Поздравляем! Вы выиграли "+randomClicks[no]+" кликов!",
							Toast.LENGTH_LONG).show();			
				} 
				else if (setByUser.equalsIgnoreCase("português")) {
					
					Toast.makeText(getActivity(), "Parabéns! Você ganhou "+randomClicks[no]+" Cliques!",
							Toast.LENGTH_LONG).show();
				}
				
				else 

				{
					
					Toast.makeText(getActivity(), newText,
							Toast.LENGTH_LONG).show();
				}												

		}
			else
			{
				Toast.makeText(appContext, newText, Toast.LENGTH_LONG).show();
			}
			
			// The dialog is made impossible to cancel while it shows and is closed after 2000 ms.
			new CountDownTimer(2000, 1000) {

				public void onTick(long millisUntilFinished) {
					rewardDialog.setCancelable(false);
				}
	
				public void onFinish() {
					rewardDialog.dismiss();
				}
			}.start();
			
		}

		
	}

	// Spinning spiral background image
	private ImageView spiralView;

	/**
	 * The current rotation. It is cancelled and replaced on each restart so two rotations never
	 * run on the same view.
	 */
	private RotateAnimation spiralAnimation;

	// Multiplier applied to 3000 ms per full rotation; larger is slower
	private int spiralSpeed=6;

	/**
	 * Whether the rotation should be running. updateSpiralAnimation reads it; onActivityCreated
	 * and onResume set it true, and onStop sets it false.
	 */
	private boolean spiralRunning=false;

	/**
	 * Filled again in onActivityCreated with the display metrics used to size the background
	 * square.
	 */
	private DisplayMetrics displayMetrics=new DisplayMetrics();


	/**
	 * Starts or stops the background rotation according to spiralRunning, and does nothing before
	 * the view exists. One full turn from 270° to 630° around the centre takes 6 × 3000 = 18000 ms
	 * and repeats forever.
	 */
	private void updateSpiralAnimation() 
	{
		if (spiralView != null) 
		{
			if (spiralRunning) 
			{
				if (spiralAnimation != null) 
				{
					spiralAnimation.cancel();
					spiralAnimation = null;
				}
				spiralAnimation=new RotateAnimation(270, 270 + 360,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				spiralAnimation.setInterpolator(new LinearInterpolator());
				spiralAnimation.setFillAfter(true); // Needed to keep the result
													// of the animation
				spiralAnimation.setRepeatMode(Animation.RESTART);
				spiralAnimation.setDuration(spiralSpeed*3000);
				spiralAnimation.setRepeatCount(Animation.INFINITE);
				spiralAnimation.start();
				spiralView.startAnimation(spiralAnimation);
			} 
			else 
			{
				if (spiralAnimation != null) 
				{
					spiralAnimation.cancel();
				}
				spiralView.clearAnimation();
			}
		}
	}
	
	
	/**
	 * Builds the winner dialog with the given points and rank and applies fonts from assets to its
	 * labels. adShown only chooses which line is logged.
	 */
	public void showWinnerDialog(String points_usr, String rank) 
	{
		Log.i("WasIt","Called showWinner()");
		if(adShown)
		{
			Log.i("AdOver","Yes Ad over");
		}
		else
		{
			Log.i("AdOver","Ad did not show");
		}
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
		
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		dialogPoints = (TextView) dialog.findViewById(R.id.points);
		dialogFont = Typeface.createFromAsset(getActivity().getAssets(),
				"");
		dialogPoints.setTypeface(dialogFont);
		dialogRank = (TextView) dialog.findViewById(R.id.pRank);
		dialogRank.setTypeface(dialogFont);
		dialogRank.setText(rank);
		dialogPoints.setText(points_usr);

		dialogPointsWon = (TextView) dialog.findViewById(R.id.pointsWon);
		titilliumFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Titillium-Regular.otf");

		dialogPointsWon.setTypeface(titilliumFont);

		dialogYourRank = (TextView) dialog.findViewById(R.id.yourRank);
		dialogYourRank.setTypeface(titilliumFont);
		
		dialog.show();

	}
	

	private Menu optionsMenu;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// Keeps the menu passed in by the framework in optionsMenu.
		optionsMenu = menu;

	}

	/**
	 * Runs on the Timer's own thread and only posts a message. animationHandler does the view work
	 * on the main thread and does not read the message code.
	 */
	private class TapTickTask extends TimerTask {
		@Override
		public void run() {
			animationHandler.sendEmptyMessage(1);
		}
	}
	
}
