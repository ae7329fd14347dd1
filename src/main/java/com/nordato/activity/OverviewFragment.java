/*
 * Drives the app's overview screen. It binds the layout and fonts, wires the lock-screen switch,
 * the game tiles, the help icons, the five daily-bonus buttons and the goal card, and then fills
 * them with data from the server. onCreate applies the saved language, onCreateView binds the
 * views and starts the message fetch, and onActivityCreated shows a spinner, starts loadOverview
 * and attaches the click handlers. loadOverview's onPostExecute later draws the level bar, the
 * lock-screen points and the bonus row, and may open the referral or rating prompts. Network work
 * runs in AsyncTasks that read NordatoApi's shared lastResponseCode into the static
 * lastStatusCode, while state is kept in several SharedPreferences files and in fields shared by
 * tasks, dialogs and click handlers.
 */
package com.nordato.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate calls setRetainInstance(true), so this instance survives configuration changes. Fields
 * such as currentLevelValue, bonusClaimedFlags, messageDismissed and the message arrays keep their
 * values while onCreateView rebuilds the views around them.
 */
public class OverviewFragment extends Fragment 
{

	// Converts Arabic-Indic and Persian digits to ASCII digits; returns null for English.
	private static String toAsciiDigits(String number) 
	{
	    // The comma becomes a dot before the locale check, but an English default returns null and
	    // every caller then keeps its own unchanged string. English text therefore keeps its
	    // commas. Example: "2,50" under a Spanish default comes back as "2.50".
	    number = number.replaceAll(",",".");
	 	
		// Reads the JVM default locale at call time. onCreate may already have replaced it with
		// Locale.setDefault, so the result follows the language chosen inside the app.
		String curLan = Locale.getDefault().getLanguage();
		String s1;
		if( curLan.equals("en"))
		{
		    s1 = null;
		}
		else
		{
		    char[] chars = new char[number.length()];
		    for (int i = 0; i < number.length(); ++i) {
		        char ch = number.charAt(i);
		        // Two digit blocks are handled: U+0660–U+0669 and U+06F0–U+06F9. Subtracting
		        // (block start − '0') moves each digit into '0'–'9'; for example U+0663 minus
		        // 0x0630 is 0x33, which is '3'. Every other character, separators included, passes
		        // through unchanged.
		        if (ch >= 0x0660 && ch <= 0x0669) {
		            ch -= 0x0660 - '0';
		        } else if (ch >= 0x06f0 && ch <= 0x06f9) {
		            ch -= 0x06f0 - '0';
		        }
		        chars[i] = ch;
		    }
		    s1 =  new String(chars);
		}
			
	    return s1;

	}
	/**
	 * levelProgressPercent holds the 0–100 value that loadOverview animates onto the level bar.
	 */
	private int levelProgressPercent = 0, unusedProgress=0;
	/**
	 * These three values are parsed from the overview response and, together with
	 * currentLevelPoints, feed the level progress calculation.
	 */
	float userTotalPoints  ;
    float previousLevelPoints  ;
    float nextLevelPoints ;
	/**
	 * Percent of the current goal amount that pointsFloat reaches, animated onto goalProgressBar.
	 * It can exceed 100; ProgressBar then holds the bar at its maximum.
	 */
	private int goalProgressPercent = 0;
	private long ratingTimeoutMs = 9000;
	private Handler mainHandler = new Handler();
	private Handler backgroundHandler = new Handler();
	boolean goalReached = false;
	/**
	 * loginPrefs normally points at login_check, but loadOverview and the rating dialogs reassign
	 * it to MY_PREFS_. Code that reads keys such as points_left or bouns_time_left through it
	 * depends on which file it was last pointed at.
	 */
	SharedPreferences loginPrefs, sharedPrefsData, menuPrefs, levelValuePrefs;
	/**
	 * Created once in onCreateView from login_check. loadMessages, syncPendingPoints, the message
	 * icon and WithdrawBonusTask all stage and apply their changes through this single editor.
	 */
	SharedPreferences.Editor prefsEditor;
	String currentLevel, previousLevel, nextLevel, userTotalPointsText, currentLevelPointsText, previousLevelPointsText, nextLevelPointsText;
	float currentLevelPoints;
	Typeface boldTypeface,regularTypeface,semiboldTypeface,extraboldTypeface;
	float pointsFloat;
	private TextView actionBarPointsText;
	private MenuItem settingsMenuItem;
	private MediaPlayer pointsSound;
	ImageView moreGameImage,wheelGameImage,flipGameImage,scratchGameImage,lockImage, bonusTickImage1,bonusTickImage2,bonusTickImage3, bonusTickImage4,bonusTickImage5,chestGameImage;
	TextView gameCounterText,lockText;
	SwitchButton lockScreenSwitch;
	Button bonusButton1,bonusButton2,bonusButton3,bonusButton4,bonusButton5;
	LinearLayout dayOneLayout,dayTwoLayout,dayThreeLayout,dayFourLayout,dayFiveLayout;
	int defaultLevelCap = 10;
	/**
	 * Level read back from LEVEL_VALUE after each overview load. It gates the game tiles (5
	 * betting, 10 wheel, 15 scratch, 20 chest, 30 flip) and the rating prompt. It starts at 0, so
	 * every gated tile opens the level dialog until the first load finishes.
	 */
	int currentLevelValue = 0;
	/**
	 * Set in onCreateOptionsMenu; updatePointsDisplay reads the settings item from it, so that
	 * callback must have run first.
	 */
	private Menu optionsMenu;
	/**
	 * messageTexts, messageTitles and messageUpdatedAt are parallel arrays filled by loadMessages,
	 * and index 0 feeds both the message dialog and the badge timestamp. bonusIds holds the daily
	 * bonus ids by their position in the daily_bonus array, and the five buttons pass those ids to
	 * WithdrawBonusTask.
	 */
	String[] messageTexts,messageTitles,messageUpdatedAt,bonusIds;
	JSONObject bonusJson;
	/**
	 * oldTimestamp is the timestamp stored when the user last opened a message, and
	 * latestTimestamp, declared below, is the first message's updated_at from the most recent
	 * load. The badge colour is chosen by comparing the two.
	 */
	String todayDate,bonusTimeLeft,pointsLeft,levelValueString,oldTimestamp = null;
	TextView dayOnePointsText,dayTwoPointsText,dayThreePointsText,dayFourPointsText,dayFivePointsText,pointOneText,pointTwoText,pointThreeText,pointFourText,pointFiveText,dayOneText,dayTwoText,dayThreeText,dayFourText,dayFiveText;
	TextView referralText, bonusText,lastSevenLockText,yesterdayLockText,todayLockText,lastSevenLockPoints,yesterdayLockPoints,todayLockPoints;
	ImageView goalCardImage,goalArrowImage,messageImage,messageImage1;
	String lastMessageKey;
	/**
	 * msgShown mirrors the persisted msgShown flag. messageDismissed is set only by a click on the
	 * message icon and lasts as long as this instance, so it keeps the badge plain for the rest of
	 * the session.
	 */
	boolean msgShown = false,messageDismissed = false;
	ProgressBar mainProgressBar,goalProgressBar, goalCompleteProgressBar;
	String userPointsString,lockScreenPointsJson,dailyBonusJson;
	String  unlockPointsLast7Days,unlockPointsYesterday,unlockPointsToday,latestTimestamp = null,soundStatus;
	SharedPreferences overviewPrefs;
	TextView bonusButtonImage,gameCenterImage, lockScreenImage, referralImage, referralCodeText;
	ProgressDialog progressDialog;
	TextView levelNumberText,levelText;
	Context appContext;
	EditText referralEditText;
	String referralCode, userPointsValue, pointsWithdrawn,pointsLeftText,bonusTimeLeftResult, referralStatus,  referralCodeInput, isReferral, referralChoice;
	String withdrawMessage;
	float userPointsFloat;
	/**
	 * A one-element array used as a mutable flag. Slot 0 becomes true when day 5 is seen claimed
	 * or is claimed through its button, and it changes how day 1 is drawn on later loads.
	 */
	boolean[] bonusClaimedFlags = new boolean[1];
	private AerServBanner bannerAd;
	private AerServConfig adConfig;
	/**
	 * Static and shared by every task in this class. Each task copies NordatoApi.lastResponseCode
	 * here and then overwrites it with either a response body or "FALSE", so its value depends on
	 * which task ran last.
	 */
	private static String lastServerResponse, lastStatusCode = "FALSE";
	/**
	 * Kept apart from lastServerResponse so that loadOverview's error branch can read the
	 * overview's error message even after other tasks have reused the shared response field.
	 */
	private static String lastOverviewResponse;
	SharedPreferences.Editor lockScrnEditor;
	 SharedPreferences lockScrnPrefs;
	 SharedPreferences myPrefePrefs;
	 SharedPreferences.Editor myPrefeEditor;
	 String userRating,ratingResponse, ratingStatus,withdrawResponse;
	/**
	 * Whole days between the stored rattingdate and now. loadOverview computes it and compares it
	 * with 10 or 20 to decide whether to prompt again.
	 */
	long daysSinceRating;
	/**
	 * Most show methods overwrite dialog with their new dialog so onStop can dismiss it.
	 * referralDialog is kept separately so that submitReferralCode can close the referral prompt
	 * when its reply arrives.
	 */
	Dialog dialog, referralDialog;
	/**
	 * All view setup runs only when an application context exists. After that the method clears
	 * MediationDone and fetches messages if a network is available. onActivityCreated relies on
	 * the views, loginPrefs and sharedPrefsData assigned here, so this method must complete first.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The application context is kept in appContext. Later code uses it for preferences,
		// services, colours and the network check.
		appContext = getActivity().getApplicationContext();		      
		// Inflated without attaching to the container; the framework adds the returned view
		// itself.
		View view = inflater.inflate(com.app.uento.R.layout.overview, container, false);
		// Without this call onCreateOptionsMenu is not invoked, and updatePointsDisplay needs the
		// menu that callback stores.
		setHasOptionsMenu(true);

		// The sound setting is read once per view creation. updatePointsDisplay plays the points
		// sound only while this value equals "ON".
		SharedPreferences audioPref = getActivity().getSharedPreferences("AUDIOPREF",Context.MODE_PRIVATE);
		soundStatus = audioPref.getString("aStatus", "ON");
		if(appContext!=null)
		{
			// The result is ignored here. When offline, the call still shows the no-internet
			// dialog, and the check at the end of this method runs again before the message fetch.
			isNetworkAvailable();
			// The banner is configured and shown straight away; onResume and onPause later play
			// and pause it.
			adConfig = new AerServConfig(getActivity(), "YOUR_AERSERV_PLACEMENT_ID");
		    bannerAd = (AerServBanner) view.findViewById(com.app.uento.R.id.banner);
		    bannerAd.configure(adConfig).show();
			// Four typefaces are loaded from assets on each view creation. Every label below and
			// every dialog built later reuses them.
			boldTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Bold.ttf");
			regularTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Regular.ttf");
			semiboldTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Semibold.ttf");	
			extraboldTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/proximanova-extrabold.ttf");
			levelNumberText 	= (TextView)view.findViewById(com.app.uento.R.id.levelNumber_txtv);
			levelNumberText.setTypeface(boldTypeface);
			levelText 	= (TextView)view.findViewById(com.app.uento.R.id.level_txtv);
			levelText.setTypeface(boldTypeface);
			// The current date as yyyy-MM-dd in the default time zone; it is assigned again with
			// the same value further down.
			todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			lastSevenLockText 	= (TextView)view.findViewById(com.app.uento.R.id.lastsevenlock_txtv);
			yesterdayLockText 	= (TextView)view.findViewById(com.app.uento.R.id.yesterdaylock_txtv);
			todayLockText 	= (TextView)view.findViewById(com.app.uento.R.id.todaylock_txtv);
			lastSevenLockText.setTypeface(regularTypeface);
			yesterdayLockText.setTypeface(regularTypeface);
			todayLockText.setTypeface(regularTypeface);
			lastSevenLockPoints 	= (TextView)view.findViewById(com.app.uento.R.id.lastsevenlockPoint);
			yesterdayLockPoints 	= (TextView)view.findViewById(com.app.uento.R.id.yesterdaylockPoint);
			todayLockPoints 	= (TextView)view.findViewById(com.app.uento.R.id.todaylockPoint);
			lastSevenLockPoints.setTypeface(boldTypeface);
			yesterdayLockPoints.setTypeface(boldTypeface);
			todayLockPoints.setTypeface(boldTypeface);
			dayOnePointsText 	= (TextView)view.findViewById(com.app.uento.R.id.dayonepoints);
			dayOnePointsText.setTypeface(boldTypeface);
			dayTwoPointsText 	= (TextView)view.findViewById(com.app.uento.R.id.daytwopoints);
			dayTwoPointsText.setTypeface(boldTypeface);
			dayThreePointsText 	= (TextView)view.findViewById(com.app.uento.R.id.daythreepoints);
			dayThreePointsText.setTypeface(boldTypeface);
			dayFourPointsText 	= (TextView)view.findViewById(com.app.uento.R.id.dayfourpoints);
			dayFourPointsText.setTypeface(boldTypeface);
			dayFivePointsText 	= (TextView)view.findViewById(com.app.uento.R.id.dayfivepoints);
			dayFivePointsText.setTypeface(boldTypeface);
			dayOneText 	= (TextView)view.findViewById(com.app.uento.R.id.dayone);
			dayOneText.setTypeface(regularTypeface);
			dayTwoText 	= (TextView)view.findViewById(com.app.uento.R.id.daytwo);
			dayTwoText.setTypeface(regularTypeface);
			dayThreeText 	= (TextView)view.findViewById(com.app.uento.R.id.daythree);
			dayThreeText.setTypeface(regularTypeface);
			dayFourText 	= (TextView)view.findViewById(com.app.uento.R.id.dayfour);
			dayFourText.setTypeface(regularTypeface);
			dayFiveText 	= (TextView)view.findViewById(com.app.uento.R.id.dayfive);
			dayFiveText.setTypeface(regularTypeface);
			pointOneText 	= (TextView)view.findViewById(com.app.uento.R.id.pointone);
			pointOneText.setTypeface(regularTypeface);
			pointTwoText 	= (TextView)view.findViewById(com.app.uento.R.id.pointtwo);
			pointTwoText.setTypeface(regularTypeface);
			pointThreeText 	= (TextView)view.findViewById(com.app.uento.R.id.pointthree);
			pointThreeText.setTypeface(regularTypeface);
			pointFourText 	= (TextView)view.findViewById(com.app.uento.R.id.pointfour);
			pointFourText.setTypeface(regularTypeface);
			pointFiveText 	= (TextView)view.findViewById(com.app.uento.R.id.pointfive);
			pointFiveText.setTypeface(regularTypeface);
			bonusButton1 	= (Button)view.findViewById(com.app.uento.R.id.button_withdraw);
			bonusButton1.setTypeface(boldTypeface);
			bonusButton2 	= (Button)view.findViewById(com.app.uento.R.id.button_withdraw1);
			bonusButton2.setTypeface(boldTypeface);
			bonusButton3 	= (Button)view.findViewById(com.app.uento.R.id.button_withdraw2);
			bonusButton3.setTypeface(boldTypeface);
			bonusButton4 	= (Button)view.findViewById(com.app.uento.R.id.button_withdraw3);
			bonusButton4.setTypeface(boldTypeface);
			bonusButton5 	= (Button)view.findViewById(com.app.uento.R.id.button_withdraw4);
			bonusButton5.setTypeface(boldTypeface);
			gameCounterText = (TextView)view.findViewById(com.app.uento.R.id.gamescntr);
			gameCounterText.setTypeface(extraboldTypeface);
			lockText = (TextView)view.findViewById(com.app.uento.R.id.lockText);
			lockText.setTypeface(extraboldTypeface);
			referralCodeText = (TextView)view.findViewById(com.app.uento.R.id.referralPoint_txtv);
			referralCodeText.setTypeface(boldTypeface);
			bonusText 	= (TextView)view.findViewById(com.app.uento.R.id.bonus_txtv);
			bonusText.setTypeface(extraboldTypeface);
			referralText 	= (TextView)view.findViewById(com.app.uento.R.id.referral_txtv);
			referralText.setTypeface(boldTypeface);
			final HorizontalScrollView horizantalscroll = (HorizontalScrollView)view. findViewById(com.app.uento.R.id.hsv);
			final HorizontalScrollView GameCenterhorizantalscroll = (HorizontalScrollView)view. findViewById(com.app.uento.R.id.gamecenterScrollview);
			levelValuePrefs = appContext.getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
			// Runs for about three seconds. Each tick, the first at start and then one per second,
			// scrolls both horizontal rows fully left and then fully right. onFinish returns the
			// game row to its left edge.
			new CountDownTimer(3000, 1000) {
				public void onTick(long millisUntilFinished) 
				{
					horizantalscroll.fullScroll(View.FOCUS_LEFT);
					horizantalscroll.fullScroll(View.FOCUS_RIGHT);
					GameCenterhorizantalscroll.fullScroll(View.FOCUS_LEFT);
					GameCenterhorizantalscroll.fullScroll(View.FOCUS_RIGHT);
					System.out.println("not complite123");		            
				}
		            public void onFinish() {
						System.out.println("comlete");
						GameCenterhorizantalscroll.fullScroll(View.FOCUS_LEFT);
					}	        	
				}.start();
		
			
			//Initial Settings of Lock Screen
			lockScreenSwitch = (SwitchButton)view.findViewById(com.app.uento.R.id.lockscrnbtn);
			lockScreenSwitch.setTypeface(boldTypeface);
			lockScrnPrefs = getActivity().getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
			lockScrnEditor = lockScrnPrefs.edit();
			// The switch and the service are matched to the saved applock flag, which defaults to
			// off. setChecked runs before the listener below is attached, so restoring the state
			// does not trigger a second start or stop or an analytics event.
			Boolean applockstate =	lockScrnPrefs.getBoolean("applock", false);
			Log.d("before", applockstate.toString());
			if(applockstate){
				appContext.startService(new Intent(getActivity(), LockScreenService.class));
				lockScreenSwitch.setChecked(applockstate);
			}else{
				appContext.stopService(new Intent(getActivity(), LockScreenService.class));
				lockScreenSwitch.setChecked(applockstate);
			}
			lockScreenSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					// The file and editor are fetched again on every toggle. commit is
					// synchronous, so the new flag is on disk before the handler returns.
					lockScrnPrefs = getActivity().getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
					lockScrnEditor = lockScrnPrefs.edit();
					if(!isChecked){
						appContext.stopService(new Intent(getActivity(), LockScreenService.class));
						lockScrnEditor.putBoolean("applock", false);
						trackEvent("lockscreenbtn on overviewpage", "click on off btn", "success");
					}else{
						appContext.startService(new Intent(getActivity(), LockScreenService.class));
						lockScrnEditor.putBoolean("applock", true);	
						trackEvent("lockscreenbtn on overviewpage", "click on On btn", "success");
					}
					lockScrnEditor.commit();
				}            
			});
			mainProgressBar = (ProgressBar)view.findViewById(com.app.uento.R.id.progressBar);
			todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// Three files are kept in fields. login_check holds the token and points,
			// SHARED_PREF_DATA holds the session detail sent with every request, and MY_PREFS_ is
			// kept as menuPrefs.
			loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
			sharedPrefsData = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
			menuPrefs = getActivity().getSharedPreferences("MY_PREFS_",Context.MODE_PRIVATE);

			prefsEditor = loginPrefs.edit();

			// Falls back to a single space when no code is stored. loadOverview shows this value
			// only from level 20 upward.
			referralCode = loginPrefs.getString("referral_code"," ");
			loginPrefs.getString("points_left","");
			bonusButtonImage 	= (TextView)view.findViewById(com.app.uento.R.id.question_img);		
			gameCenterImage 	= (TextView)view.findViewById(com.app.uento.R.id.msg_img2);
			referralImage 	 	= (TextView)view.findViewById(com.app.uento.R.id.ref_img);
			lockScreenImage 	= (TextView)view.findViewById(com.app.uento.R.id.lockscrnqstn);
			messageImage 		= (ImageView)view.findViewById(com.app.uento.R.id.msg_img);
			messageImage1 		= (ImageView)view.findViewById(com.app.uento.R.id.msg_img1);
			moreGameImage 		= (ImageView)view.findViewById(com.app.uento.R.id.moregame);
			wheelGameImage 		= (ImageView)view.findViewById(com.app.uento.R.id.wheelgame);
			chestGameImage 		= (ImageView)view.findViewById(com.app.uento.R.id.chestgame);

			scratchGameImage 		= (ImageView)view.findViewById(com.app.uento.R.id.scratchgame);
			flipGameImage		= (ImageView)view.findViewById(com.app.uento.R.id.flipgame);
			lockImage 		= (ImageView)view.findViewById(com.app.uento.R.id.lockimg);
			bonusTickImage1 	= (ImageView)view.findViewById(com.app.uento.R.id.button_withdrawtik);
			bonusTickImage2 	= (ImageView)view.findViewById(com.app.uento.R.id.button_withdrawtik1);
			bonusTickImage3 	= (ImageView)view.findViewById(com.app.uento.R.id.button_withdrawtik2);
			bonusTickImage4 	= (ImageView)view.findViewById(com.app.uento.R.id.button_withdrawtik3);
			bonusTickImage5 	= (ImageView)view.findViewById(com.app.uento.R.id.button_withdrawtik4);
			dayOneLayout  		= (LinearLayout)view.findViewById(com.app.uento.R.id.isdayone);
			dayTwoLayout		= (LinearLayout)view.findViewById(com.app.uento.R.id.isdaytwo);
			dayThreeLayout 		= (LinearLayout)view.findViewById(com.app.uento.R.id.isdaythree);
			dayFourLayout		= (LinearLayout)view.findViewById(com.app.uento.R.id.isdayfour);
			dayFiveLayout		= (LinearLayout)view.findViewById(com.app.uento.R.id.isdayfive);
			referralCodeText.setGravity(Gravity.CENTER_VERTICAL);	
			// The referral user points are stored as text. An empty or non-numeric value makes
			// parseFloat throw, and the value then becomes 0.
			userPointsString = loginPrefs.getString("ref_user_points", "");

			try {
				userPointsFloat = Float.parseFloat(userPointsString);
			}
			catch (NumberFormatException e)
			{
				userPointsFloat = 0;
			}
			System.out.println(" before overview goals");
			mainProgressBar 		= (ProgressBar)view.findViewById(com.app.uento.R.id.progressBar);
			goalCardImage 		= (ImageView)view.findViewById(com.app.uento.R.id.gftmsz);
			goalArrowImage 		= (ImageView)view.findViewById(com.app.uento.R.id.arrow);
			goalProgressBar	    = (ProgressBar)view.findViewById(com.app.uento.R.id.progressBargift);
			goalCompleteProgressBar	    = (ProgressBar)view.findViewById(com.app.uento.R.id.progressBargift1);
			// Persisted flag telling whether the latest message was opened; loadMessages reads it
			// again when its response arrives.
			msgShown = loginPrefs.getBoolean("msgShown", false);

			referralCodeText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copies whatever text is visible. That is the referral code only from level
					// 20; below that it is the level hint string. The toast appears only while the
					// fragment is attached, but the clipboard is written either way.
					ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					String refcode = referralCodeText.getText().toString();
					ClipData clip = ClipData.newPlainText("Success!",refcode );
					Activity act = getActivity();
					if( act != null && isAdded())
					{
						Toast.makeText(getActivity(), getResources().getString(com.app.uento.R.string.referalstrcopy), Toast.LENGTH_LONG).show();
					}
					clipboard.setPrimaryClip(clip);
				}
			});
		}
		if(getActivity() != null)
		{
			// Resets MediationDone in login_check on every view creation, written synchronously
			// with commit.
			SharedPreferences loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
			loginPrefs.edit().putBoolean("MediationDone", false).commit();
			Log.d("MediationDone","Yes");
		}
		// Messages load only when a network is available. Until a load succeeds the message arrays
		// stay null, and the message icon click returns early.
		if(isNetworkAvailable())
		{
			loadMessages();
		}

		return view;
	}

	/**
	 * Applies the language saved under the key "English" in MyPrefe before the views are inflated,
	 * so getString calls in this fragment use it. An empty value leaves the locale untouched. The
	 * four known names select en, es, ru or pt, and any other stored value falls back to the
	 * device's display language, with English as the last resort.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Keeps this instance across configuration changes, so values from earlier loads stay in
		// the fields while the views are recreated.
		setRetainInstance(true);		
		myPrefePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		myPrefeEditor= myPrefePrefs.edit(); 
		// The key is fixed as "English" whatever language is stored; the value is the language's
		// own name, such as "español".
		String setByUser=	myPrefePrefs.getString("English", "");				
		if(!setByUser.isEmpty())
		{
			if(setByUser.equalsIgnoreCase("English")){
				// Writes back the value that was just read; the editor is applied once, at the end
				// of the block.
				myPrefeEditor.putString("English", "English");	        		
				Locale locale = new Locale("en"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
			}
			else if(setByUser.equalsIgnoreCase("español")){
				myPrefeEditor.putString("English", "español");	        		
				Locale locale = new Locale("es"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
			}
			else if(setByUser.equalsIgnoreCase("Русский")){
				myPrefeEditor.putString("English", "Русский");	        		
				Locale locale = new Locale("ru"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
			}
			else if(setByUser.equalsIgnoreCase("português")){
				myPrefeEditor.putString("English", "português");	        		
				Locale locale = new Locale("pt"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
			}
			else{
				// getDisplayLanguage names the language in the current default locale, so a
				// Spanish device yields "español" and matches the next check. Any unmatched name
				// selects English.
				String localeForDefault = Locale.getDefault().getDisplayLanguage();
				Log.d("LOCALE",localeForDefault);
				if(localeForDefault.equalsIgnoreCase("español")){
					Locale locale = new Locale("es"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				}
				else if(localeForDefault.equalsIgnoreCase("Русский")){
					Locale locale = new Locale("ru"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				}
				else if(localeForDefault.equalsIgnoreCase("português")){
					Locale locale = new Locale("pt"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getResources().updateConfiguration(config, 
							getActivity().getResources().getDisplayMetrics());
				}
				else{
					Locale locale = new Locale("en"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config, 
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				}
			}
		
			// apply writes asynchronously. Because it stores the same value that was read, the
			// lasting effect of this method is the changed default Locale and resource
			// configuration.
			myPrefeEditor.apply();
		}
	}

	/**
	 * Refreshes the points shown in the action bar and stores them as points_left.
	 * WithdrawBonusTask calls it after a successful claim. It needs optionsMenu from
	 * onCreateOptionsMenu and a settings item whose action view contains actionBarMenuPoints.
	 */
	private void updatePointsDisplay(String newPoints)
	{
		System.out.println("LoadWithdrawCalled points update");
		// A new MediaPlayer is created on every call. It starts playing only when sound is "ON"
		// and the fragment is attached.
		pointsSound = MediaPlayer.create(getActivity(), R.raw.pointssound);
		if(soundStatus.equals("ON") && isAdded())
		{
			pointsSound.start();
		}
		// The item title and its action view both get the new value, so the menu title and the
		// visible counter match.
		settingsMenuItem  = optionsMenu.findItem(R.id.action_settings);
		settingsMenuItem.setTitle(newPoints);

		actionBarPointsText = (TextView)settingsMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
		actionBarPointsText.setEnabled(true);
		actionBarPointsText.setText(newPoints);
		actionBarPointsText.setGravity(Gravity.CENTER_VERTICAL);
		actionBarPointsText.setTextColor(appContext.getResources().getColor(R.color.veryLightGray2));
		actionBarPointsText.setTextSize(15);

		// Points loginPrefs back at login_check before writing, so points_left goes to the same
		// file that onActivityCreated reads it from.
		loginPrefs = appContext.getSharedPreferences("login_check",Context.MODE_PRIVATE);
		SharedPreferences.Editor editSharedPreferences= loginPrefs.edit();
		editSharedPreferences.putString("points_left", newPoints);
		editSharedPreferences.apply();
	}	

	/**
	 * This async task loads the messages shown behind the message icon.
	 */
	private void loadMessages()
	{
		// The task returns the raw body when NordatoApi reports 200, and "FALSE" otherwise,
		// including when the call throws. onPostExecute then parses the body on the main thread.
		System.out.println("Starting...");
		(new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params)
			{	
				try
				{	
					// Reads the token from login_check and the session detail from
					// SHARED_PREF_DATA; both default to an empty string when missing.
					loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
					String authorizationToken = loginPrefs.getString("Authorization","");
					String sharedPref = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
					lastServerResponse = NordatoApi.fetchMessages(appContext, authorizationToken,sharedPref);
					// lastResponseCode belongs to NordatoApi and is read immediately after the
					// call, before another request can replace it.
					lastStatusCode = NordatoApi.lastResponseCode;
					if ( lastStatusCode.equalsIgnoreCase("200") ) 
					{
						return lastServerResponse;
					}
					else
					{
						lastStatusCode = "FALSE";
					}
				}
				catch (Exception ex)
				{
					lastStatusCode = "FALSE";
					ex.printStackTrace();
				}


				return lastStatusCode;
			}

			@SuppressLint("NewApi") @Override
			protected void onPostExecute(String result)
			{

				Log.d("SimpleMsg","Called me");
				// Dismisses the spinner that onActivityCreated shows; whichever of this task and
				// loadOverview finishes first closes it.
				if ( progressDialog != null)
				{
					if ( progressDialog.isShowing() )
					{
						progressDialog.dismiss();
					}
				}
				if ( lastStatusCode.equals("401"))
				{
					SharedPreferences session = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
					session.edit().remove("SHARED_PREF_DETAIL").apply();
				}
				// A "FALSE", null or empty result leaves the arrays and the badge as they were.
				if(result == null || result.equalsIgnoreCase("FALSE") || result.isEmpty()){

				}
				else
				{
					/*-----------------------------simple message title table-----------------------------------------*/
					messageTexts = JsonUtils.getJsonArrayValues(result, "message");
					// JsonUtils returns one array per key. The code below reads index 0 of
					// messageUpdatedAt directly, so an empty array throws
					// ArrayIndexOutOfBoundsException at that point.
					messageTitles =  JsonUtils.getJsonArrayValues(result, "title");
					messageUpdatedAt =  JsonUtils.getJsonArrayValues(result, "updated_at");

					msgShown = loginPrefs.getBoolean("msgShown", false);
					// new_timestamp is applied at once, so the read below returns the newest
					// message's timestamp of this load.
					prefsEditor.putString("new_timestamp", messageUpdatedAt[0]).apply();
					latestTimestamp = loginPrefs.getString("new_timestamp",messageUpdatedAt[0]);
					oldTimestamp = loginPrefs.getString("old_timestamp","");
					// Badge rules, where red means unseen. The badge is red when the message is
					// neither opened nor dismissed this session, and plain when it was dismissed
					// or when the stored old timestamp equals the latest one and it was opened. It
					// turns red again when the latest timestamp differs from the stored one.
					// Example: old "A", latest "B", msgShown true and not dismissed takes the
					// third case, which removes msgShown so the next load reaches the first case.
					if(msgShown == false && messageDismissed == false)
					{
						messageImage.setVisibility(View.VISIBLE);
						messageImage.setImageResource(com.app.uento.R.drawable.whitebox);
						messageImage.setBackgroundResource(com.app.uento.R.drawable.add_mszbackgroundred);
					}
					else
					{
						if((oldTimestamp != null && oldTimestamp.equals(latestTimestamp) && msgShown == true) || messageDismissed == true)
						{
							messageImage.setImageResource(com.app.uento.R.drawable.whitebox);
							messageImage.setBackgroundResource(com.app.uento.R.drawable.add_mszbackground);
						}
						else
						{
							if(oldTimestamp != null && !(oldTimestamp.equals(latestTimestamp)) && messageDismissed == false)
							{					
								prefsEditor.remove("msgShown");
								messageImage.setVisibility(View.VISIBLE);
								messageImage.setImageResource(com.app.uento.R.drawable.whitebox);
								messageImage.setBackgroundResource(com.app.uento.R.drawable.add_mszbackgroundred);
							}
						}	
					}
					// This apply() persists any msgShown removal.
					prefsEditor.apply();
				}	
			}

		}).execute(null, null, null);
	}
	/**
	 * Every help dialog follows the same pattern. It builds a title-less dialog with a transparent
	 * window, renders a string resource as HTML, applies the fonts and stores the dialog in the
	 * shared field so onStop can dismiss it. Nothing happens while the fragment is detached.
	 */
	public void showBonusDialog() {
		Activity act = getActivity();
		if( act != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.bonus_point);

			
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView text_tilte=  (TextView)dialog.findViewById(com.app.uento.R.id.bonusBold_txtv);
			TextView text1=  (TextView)dialog.findViewById(com.app.uento.R.id.bonusText_txtv);
			
			Button btn_ok=  (Button)dialog.findViewById(com.app.uento.R.id.button_ok);
			String newtext1 = getString(R.string.bonus_point);
			// Html.fromHtml renders any HTML tags in the string resource instead of showing them
			// as text.
			text1.setText(Html.fromHtml(newtext1));
			text_tilte.setTypeface(boldTypeface);
			text1.setTypeface(regularTypeface);
			btn_ok.setTypeface(regularTypeface);

			dialog.setCancelable(true);
			btn_ok.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}

			});


			dialog.show();   
		}
	}
	/**
	 * Opened from the game center icon. It is built like showBonusDialog, with the game_center
	 * layout and the gamecentertextdesc text, and its OK button only dismisses it.
	 */
	public void showGameCenterDialog() {
		Activity act = getActivity();
		if( act != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.game_center);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView text_tilte=  (TextView)dialog.findViewById(com.app.uento.R.id.gameBold_txtv);
			TextView text1=  (TextView)dialog.findViewById(com.app.uento.R.id.gameText_txtv);
			Button btn_ok=  (Button)dialog.findViewById(com.app.uento.R.id.button_ok);

			text_tilte.setTypeface(boldTypeface);
			String textdesc = getString(R.string.gamecentertextdesc);
			text1.setText(Html.fromHtml(textdesc));
			text1.setTypeface(regularTypeface);
			btn_ok.setTypeface(regularTypeface);

			dialog.setCancelable(true);
			btn_ok.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}

			});


			dialog.show();  
		}

	}
	/**
	 * Opened from the referral icon. It fills four body views from four HTML string resources, and
	 * the OK button only dismisses it.
	 */
	public void showBuildTeamDialog() {
		Activity activity = getActivity();
		if( activity != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.build_team);
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
			TextView text_tilte=  (TextView)dialog.findViewById(com.app.uento.R.id.buildTitle_txtv);
			TextView text1=  (TextView)dialog.findViewById(com.app.uento.R.id.buildText_txtv);
			TextView text2=  (TextView)dialog.findViewById(com.app.uento.R.id.buildReferal_txtv);
			TextView text3=  (TextView)dialog.findViewById(com.app.uento.R.id.buildReachLevel_txtv);
			TextView text4=  (TextView)dialog.findViewById(com.app.uento.R.id.buildHowToReachLevel_txtv);
			Button btn_ok=  (Button)dialog.findViewById(com.app.uento.R.id.button_ok);
			String newtext1 = getString(R.string.buildTeam);
			text1.setText(Html.fromHtml(newtext1));
			String newtext2 = getString(R.string.buildTeamReferral);
			text2.setText(Html.fromHtml(newtext2));
			String newtext3 = getString(R.string.buildTeamreachReferral);
			text3.setText(Html.fromHtml(newtext3));
			String newtext4 = getString(R.string.buildTeamreachReferrallevel);
			text4.setText(Html.fromHtml(newtext4));
			text_tilte.setTypeface(boldTypeface);
			text1.setTypeface(regularTypeface);
			text2.setTypeface(regularTypeface);
			text3.setTypeface(regularTypeface);
			text4.setTypeface(regularTypeface);
			btn_ok.setTypeface(regularTypeface);
			dialog.setCancelable(true);
			btn_ok.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			dialog.show();  
		}

	}
	/**
	 * Opened from the lock-screen help icon; three HTML strings fill its three body views.
	 */
	public void showLockScreenDialog() {
		Activity activity = getActivity();
		if( activity != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.lockscreen_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView text_tilte=  (TextView)dialog.findViewById(com.app.uento.R.id.lockTitle_txtv);
			TextView text1=  (TextView)dialog.findViewById(com.app.uento.R.id.lockheaddescText_txtv);
			TextView text2=  (TextView)dialog.findViewById(com.app.uento.R.id.lockdesc_txtv);
			TextView text3=  (TextView)dialog.findViewById(com.app.uento.R.id.locktextlast);
			Button btn_ok=  (Button)dialog.findViewById(com.app.uento.R.id.button_ok);
			String newtext1 = getString(R.string.lockHeadtextdesc);
			text1.setText(Html.fromHtml(newtext1));
			String newtext2 = getString(R.string.lockscnmedimum);
			text2.setText(Html.fromHtml(newtext2));
			String newtext3 = getString(R.string.lockHeadtextlast);
			text3.setText(Html.fromHtml(newtext3));
			text_tilte.setTypeface(boldTypeface);
			text1.setTypeface(regularTypeface);
			text2.setTypeface(regularTypeface);
			text3.setTypeface(regularTypeface);
			btn_ok.setTypeface(regularTypeface);

			dialog.setCancelable(true);
			btn_ok.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			dialog.show();  
		}

	}

	/**
	 * Shows the first loaded message's title and body. The caller must make sure loadMessages has
	 * filled messageTitles and messageTexts, because index 0 is read directly.
	 * ScrollingMovementMethod lets a long body scroll inside its text view. Unlike the help
	 * dialogs, it keeps the default cancelable setting.
	 */
	public void showCustomTitleDialog() {
		Activity activity = getActivity();
		if( activity != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.customize_title);
			dialog.getWindow().setBackgroundDrawable(  new ColorDrawable(Color.TRANSPARENT));
			TextView text_title=  (TextView)dialog.findViewById(com.app.uento.R.id.customTitle_txtv);
			text_title.setText(messageTitles[0]);
			TextView text1=  (TextView)dialog.findViewById(com.app.uento.R.id.customTextUpper_txtv);
			text1.setText(messageTexts[0]);
			text1.setMovementMethod(new ScrollingMovementMethod());
			Button btn_ok=  (Button)dialog.findViewById(com.app.uento.R.id.button_ok);
			text_title.setTypeface(boldTypeface);
			text1.setTypeface(regularTypeface);
			btn_ok.setTypeface(regularTypeface);
			btn_ok.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			dialog.show();  
		}

	}

	/**
	 * Runs after onCreateView and does nothing when that method found no application context,
	 * because the views used here would not be bound. Otherwise it shows a blocking spinner,
	 * starts loadOverview, syncs pending points, wires every click handler and draws the goal card
	 * from the stored goal and points.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if(appContext!=null)
		{
			// Non-cancelable spinner. It is dismissed by the onPostExecute of loadMessages or
			// loadOverview, or by onStop.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			/*************		 Load the overview 	*******************/
			loadOverview();
			/************** The click events defined for different buttons***************/
			pointsLeftText = loginPrefs.getString("points_left","");
			System.out.println("overview points12" + pointsLeftText);
			// Points left by a notification are stored under "points". A non-empty value is sent
			// to the server, and syncPendingPoints removes the key on a 200 or 400 reply.
			final String notifatciontrans = loginPrefs.getString("points", "");
			System.out.println("overview notification points" + notifatciontrans);
			if(!notifatciontrans.isEmpty())
			{
				System.out.println("overview notification points123" + notifatciontrans);
				syncPendingPoints(notifatciontrans);
			}
			referralImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					showBuildTeamDialog();
					trackEvent("referal on overviewpage", "click of referal dialog", "success");
				}
			});
			messageImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Until loadMessages has succeeded the arrays are null, and the click is
					// ignored.
					if (messageTitles == null || messageTexts == null) {return;}
					{
						// Opening the message marks it as seen. msgShown becomes true,
						// old_timestamp takes the latest timestamp, and messageDismissed keeps the
						// badge plain for later loads in this session.
						System.out.println("Message Btn");
						showCustomTitleDialog();
						prefsEditor.putBoolean("msgShown", true);
						oldTimestamp = latestTimestamp;
						prefsEditor.putString("old_timestamp", oldTimestamp);
						messageDismissed = true;
						prefsEditor.apply();
						messageImage.setImageResource(com.app.uento.R.drawable.whitebox);
						messageImage.setBackgroundResource(com.app.uento.R.drawable.add_mszbackground);
						messageImage.setVisibility(View.VISIBLE);
						trackEvent("new message", "new message show", "success");
					}
					
				}
			});
			messageImage1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Each tile opens its screen by replacing content_frame and adding the
					// transaction to the back stack, so Back returns to this overview.
					Fragment fragment = new GameFragment();
					FragmentManager fragmentManager = getActivity().getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
					trackEvent("moneymaker on overviewpage", "click of moneymaker", "success");
					
				}
			});

			/*************	Implementing levelling system on Betting Click Events	 *******************/
			moreGameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The level checked here must match the string passed to
					// showLevelRequiredDialog, which picks its message by that exact value.
					if(currentLevelValue >= 5)
					{
						Fragment fragment = new BettingGame();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						trackEvent("bettinggame on overviewpage", "click of bettinggame", "success");
					}
					else
					{
						showLevelRequiredDialog("5");
					}
				}
			});
			/*************	Implementing levelling system on Wheel Click Events	 *******************/
			wheelGameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(currentLevelValue >= 10)
					{					
						Fragment fragment = new WheelGameFragment();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						trackEvent("wheelgame on overviewpage", "click of wheelgame", "success");
					}
					else
					{
						showLevelRequiredDialog("10");
					}
				}
			});
			/*************	Implementing levelling system on Chest Click Events	 *******************/
			chestGameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(currentLevelValue >= 20)
					{					
						Fragment fragment = new SecretChestFragment();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						trackEvent("chestgame on overviewpage", "click of chestgame", "success");
					}
					else
					{
						showLevelRequiredDialog("20");
					}
				}
			});

			scratchGameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(currentLevelValue >= 15)
					{					
						Fragment fragment = new ScratchCenter();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						trackEvent("scratchgame on overviewpage", "click of scratchgame", "success");
					}
					else
					{
						showLevelRequiredDialog("15");
					}
				}
			});
			/*************	Implementing levelling system on Flip Click Events	 *******************/
			flipGameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(currentLevelValue >= 30)
					{					
						Fragment fragment = new FlipStarFragment();
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						trackEvent("flipgame on overviewpage", "click of flipgame", "success");
					}
					else
					{
						showLevelRequiredDialog("30");
					}
				}
			});

			/*			 Show Bonus Buttons				 */	        	        			
			bonusButtonImage.setOnClickListener(new OnClickListener()
			{
				// The help icons only open their dialogs and report an event; unlike the game
				// tiles, they do not depend on the level.
				@Override
				public void onClick(View v)
				{
					showBonusDialog();
					trackEvent("bonus button on overviewpage", "click of bonusbtn", "success");
				}
			});
			/*-----------------GameCenter Img -----------------*/
			gameCenterImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showGameCenterDialog();
					trackEvent("gamecenter btn on overviewpage", "click of gamecenter btn", "success");
				}
			});

			lockScreenImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLockScreenDialog();
					trackEvent("lockscreen on overviewpage", "click of lockscreendialog", "success");
				}
			});

			// MyPrefe holds the language preference as well; here it is read for the stored goal
			// string.
			overviewPrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			// toAsciiDigits is evaluated twice, and a null result, which an English default
			// produces, keeps the original text. Example: under Russian "12,5" becomes "12.5",
			// while under English "12,5" stays as it is and the parse below fails.
			pointsLeftText = toAsciiDigits(pointsLeftText) != null ? toAsciiDigits(pointsLeftText) : pointsLeftText;

			if(pointsLeftText == null || pointsLeftText.equals("") )
			{
				pointsLeftText = "0";
			}
			System.out.println("overview points" + pointsLeftText);
			// When parsing fails, pointsFloat keeps its previous value, which is 0 for a new
			// instance.
			try {
				pointsFloat = Float.parseFloat(pointsLeftText);                       
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}                  
			// The goal arrow opens the redeem screen whether or not the goal has been reached.
			goalArrowImage.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					Fragment fragment = new RedeemFragment();
					FragmentManager fragmentManager = getActivity().getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(com.app.uento.R.id.content_frame, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
					trackEvent("goal on overviewpage", "click of goalbtn", "success");
				}
			});

			// The goal is stored as a card key and an amount joined by "-", for example
			// "card-500". The literal string "null" is the default and means no goal has been set.
			String goals = overviewPrefs.getString("goals", "null");
			if(!(goals.equalsIgnoreCase("null")))
			{
				goalCompleteProgressBar.setVisibility(View.GONE);
				goalProgressBar.setVisibility(View.VISIBLE);
				// split("-") puts the card key at index 0 and the amount at index 1. A stored
				// string without "-" has no index 1 and throws, and an amount that is not numeric
				// makes parseFloat throw.
				String[] totalCardName = goals.split("-");
				String cardName = totalCardName[0];
				String goalAmount = totalCardName[1];
				System.out.println("overview goals" + goals);
				System.out.println("green progress bar");
				float finalgoalAmount = Float.parseFloat(goalAmount);
				if(goals.equals("null"))
				{
					goalProgressPercent = 0; 
				}
				else 	{
					// Points are scaled by 100 and truncated to int before dividing. Example:
					// pointsFloat 120.5 and a goal of 500 give 12050 / 500 = 24.1, which is cast
					// to 24 percent.
					goalProgressPercent = (int) ((int) (pointsFloat * 100) / finalgoalAmount);
				}               
				if(getActivity() != null)
				{
					int progressColor = appContext.getResources().getColor(R.color.gftcardprogress);
					// PorterDuff DST keeps the destination pixels, so this filter leaves the
					// drawable's colours unchanged.
					goalProgressBar.getProgressDrawable().setColorFilter(progressColor, Mode.DST);
					goalProgressBar.setMax(100);
				}
				ObjectAnimator animation = ObjectAnimator.ofInt(goalProgressBar, "progress", goalProgressPercent);
				animation.setDuration(1000); 
				animation.setInterpolator(new AccelerateInterpolator());
				animation.start();
				// Each known card key selects its image. An unknown key leaves goalCardImage with
				// the image from the layout.
				if(cardName.equalsIgnoreCase("paypal"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.paypal);
				}
				else if(cardName.equalsIgnoreCase("facebookcard"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.fbgiftcard);
				}
				else if(cardName.equalsIgnoreCase("bestbuy"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.bestbuy);
				}
				else if(cardName.equalsIgnoreCase("prepaidvisa"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.visa);
				}
				else if(cardName.equalsIgnoreCase("amazonus"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazon);
				}
				else if(cardName.equalsIgnoreCase("amazonca"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazonca);
				}
				else if(cardName.equalsIgnoreCase("amazonuk"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazonuk);
				}

				else if(cardName.equalsIgnoreCase("amazonfr"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazonfr);
				}
				else if(cardName.equalsIgnoreCase("amazonit"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazonit);
				}
				else if(cardName.equalsIgnoreCase("amazonge"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazongermny);
				}
				else if(cardName.equalsIgnoreCase("amazonsp"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.amazones);
				}
				else if(cardName.equalsIgnoreCase("googleplay"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.googleplay1);
				}
				else if(cardName.equalsIgnoreCase("playstation"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.playstation);
				}
				else if(cardName.equalsIgnoreCase("steamcard"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.steam);
				}
				else if(cardName.equalsIgnoreCase("targetcard"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.target);
				}
				else if(cardName.equalsIgnoreCase("xboxlive"))
				{
					goalCardImage.setImageResource(com.app.uento.R.drawable.xbox1);
				}

				// Reaching the goal swaps the plain bar for the complete bar and gives the arrow a
				// white glow from blurBitmap. The complete bar fades between full and zero alpha
				// each second, repeating in reverse without end.
				if(pointsFloat >= finalgoalAmount){
					System.out.println("animated1");
					goalArrowImage.setImageBitmap(blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.arrowgft)));
					goalProgressBar.setVisibility(View.GONE);
					goalCompleteProgressBar.setVisibility(View.VISIBLE);
					Animation glowanimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
					glowanimation.setDuration(1000);
					int progressColor = appContext.getResources().getColor(R.color.gftcardprogress);
					goalCompleteProgressBar.getProgressDrawable().setColorFilter(progressColor, Mode.DST);
					goalCompleteProgressBar.setMax(100);
					glowanimation.setInterpolator(new LinearInterpolator());
					glowanimation.setRepeatCount(Animation.INFINITE);
					glowanimation.setRepeatMode(Animation.REVERSE);
					goalCompleteProgressBar.startAnimation(glowanimation);
				}
			}
			else 
				if(pointsFloat >= 1000){
					System.out.println("animated progress bar");
					goalProgressBar.setVisibility(View.GONE);
					goalCompleteProgressBar.setVisibility(View.VISIBLE);
					Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
					animation.setDuration(1000);
					int progressColor = appContext.getResources().getColor(R.color.gftcardprogress);
					goalCompleteProgressBar.getProgressDrawable().setColorFilter(progressColor, Mode.DST);
					goalCompleteProgressBar.setMax(100);
					animation.setInterpolator(new LinearInterpolator());
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.REVERSE);
					goalCompleteProgressBar.startAnimation(animation);
					goalCardImage.setImageResource(com.app.uento.R.drawable.paypal);
				}
				else{
					goalProgressBar.setVisibility(View.VISIBLE);
					goalCompleteProgressBar.setVisibility(View.GONE);
					int progressColor = appContext.getResources().getColor(R.color.gftcardprogress);
					goalCompleteProgressBar.getProgressDrawable().setColorFilter(progressColor, Mode.DST);
					goalCompleteProgressBar.setMax(100);
					// Default goal of 250 points. For example, 100 points give 10000 / 250 = 40
					// percent. The default goal string is saved just below, so the next visit
					// takes the stored-goal branch.
					goalProgressPercent = (int) (pointsFloat * 100) / 250;
					ObjectAnimator animation1 = ObjectAnimator.ofInt(goalProgressBar, "progress", goalProgressPercent);
					animation1.setDuration(1000); 
					animation1.setInterpolator(new AccelerateInterpolator());
					animation1.start();
					goalCardImage.setImageResource(com.app.uento.R.drawable.paypal);
					SharedPreferences.Editor editorcountry=overviewPrefs.edit();
					editorcountry.putString("goals","paypal-250");
					editorcountry.apply();
					// From 250 up to 999 points the default goal is met, so the arrow glows and
					// pulses while the plain bar stays visible.
					if(pointsFloat >= 250){

						System.out.println("animated1");
						goalArrowImage.setImageBitmap(blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.arrowgft)));
						Animation glowanimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
						glowanimation.setDuration(1000);
						glowanimation.setInterpolator(new LinearInterpolator());
						glowanimation.setRepeatCount(Animation.INFINITE);
						glowanimation.setRepeatMode(Animation.REVERSE);
						goalArrowImage.startAnimation(glowanimation);
					}
				}
		}

	}

	/**
	 * This async task sends pending notification points to the backend.
	 */
	private void syncPendingPoints(final String notifatciontrans)
	{
		(new AsyncTask<Void, Void, String>() {

			// Sends the pending points string through NordatoApi.registerPushToken. A 200 reply
			// removes the "points" key with a synchronous commit, so the value is not sent again
			// on the next visit.
			@Override
			protected String doInBackground(Void... params)
			{	
				try
				{	
					String authorizationToken = loginPrefs.getString("Authorization","");
					// The session detail is read through the activity, so the fragment must still
					// be attached when this background step runs.
					SharedPreferences preferences=getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
					String defaultValue="";
					String sharedPref = preferences.getString("SHARED_PREF_DETAIL", defaultValue);

					NordatoApi.registerPushToken(appContext, authorizationToken, sharedPref,notifatciontrans);
					lastStatusCode = NordatoApi.lastResponseCode;
					if ( lastStatusCode.equalsIgnoreCase("200") ) 
					{

						prefsEditor.remove("points");
						prefsEditor.commit();
					}
					else
					{
						lastStatusCode = "FALSE";
					}
				}
				catch (Exception ex)
				{
					lastStatusCode = "FALSE";
					ex.printStackTrace();
				}


				return lastStatusCode;
			}

			protected void onPostExecute(String result)
			{
				// Reads NordatoApi.lastResponseCode directly instead of result. A 400 also clears
				// the key, so a rejected value is dropped rather than sent again.
				if (NordatoApi.lastResponseCode.equalsIgnoreCase("400"))
				{
					prefsEditor.remove("points");
					prefsEditor.commit();
				}

			}

		}).execute(null, null, null);
	}


	/**
	 * Returns a copy of src with a white glow. The alpha mask is blurred with a 15-pixel SOLID
	 * blur, painted opaque white at the offset that extractAlpha reports, and then the original is
	 * drawn on top at 0,0. The output has src's size, so glow that falls at negative offsets is
	 * cut off at the edges. The temporary alpha bitmap is recycled; src is left to the caller.
	 */
	public Bitmap blurBitmap (Bitmap src) {
		Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOut);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint ptBlur = new Paint();
		ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
		int[] offsetXY = new int[2];
		Bitmap bmAlpha = src.extractAlpha(ptBlur, offsetXY);
		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(0xFFFFFFFF);
		canvas.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], ptAlphaColor);
		bmAlpha.recycle();
		canvas.drawBitmap(src, 0.0f, 0.0f, null);
		return bmOut;
	}  

	// Custom alert dialog for the levelling system
	public void showLevelRequiredDialog(String levelReq) {
		// Uses a local dialog that is never stored in the dialog field, so onStop does not dismiss
		// it. It is not cancelable, so only its button closes it.
		final Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		TextView titleText =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
		TextView msgText =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
		titleText.setText(R.string.alert_error);
		// Only "5", "10", "15", "20" and "30" set a message. Any other value leaves the layout's
		// default text under the error title.
		if(levelReq.equals("5"))
			msgText.setText(R.string.betting_min_level_msg);
		if(levelReq.equals("10"))
			msgText.setText(R.string.wheel_min_level_msg);
		if(levelReq.equals("15"))
			msgText.setText(R.string.scratch_min_level_msg);
		if(levelReq.equals("20"))
			msgText.setText(R.string.chest_min_level_msg);
		if(levelReq.equals("30"))
			msgText.setText(R.string.flip_min_level_msg);
		Button okBtn = (Button)dialog.findViewById(com.app.uento.R.id.btn_img_dialog);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * This async task loads the overview of the user.
	 */
	private void loadOverview()
	{
		(new AsyncTask<Void, Void, String>() {

			// Fetches the overview with NordatoApi.fetchBonusHistory. It returns the body on a 200
			// reply and "FALSE" otherwise, and also keeps the body in lastOverviewResponse for the
			// error branch.
			@Override
			protected String doInBackground(Void... params)
			{
				try
				{	
					// Send request to server
					String authorizationToken = loginPrefs.getString("Authorization", "");
					String defaultValue="";
					String sharedPref = sharedPrefsData.getString("SHARED_PREF_DETAIL", defaultValue);
					lastOverviewResponse = NordatoApi.fetchBonusHistory(appContext, authorizationToken, sharedPref);

					// lastStatusCode first holds the HTTP code and is then replaced by the body on
					// success, so the same variable carries the return value.
					lastStatusCode = NordatoApi.lastResponseCode;
					System.out.println("kfragmnt wellcome" + lastOverviewResponse);
					if ( lastStatusCode.equalsIgnoreCase("200") ) 
					{
						lastStatusCode = lastOverviewResponse;
					}
					else
					{
						lastStatusCode = "FALSE";
					}

				}
				catch (Exception ex)
				{
					lastStatusCode = "FALSE";
					ex.printStackTrace();
				}


				return lastStatusCode;
			}

			@Override
			protected void onPostExecute(String result)
			{
				// The spinner from onActivityCreated closes before any parsing, so a parse
				// exception further down does not leave it on screen.
				if ( progressDialog != null)
				{
					if ( progressDialog.isShowing() )
					{
						progressDialog.dismiss();
					}
				}
				// The success path expects JSON with a numeric current_level, user_points and
				// level point fields. Integer.parseInt and Float.parseFloat throw on anything
				// else, and nothing in this method catches those exceptions.
				if(!result.equalsIgnoreCase("FALSE") )
				{             	              	 
					userPointsValue = JsonUtils.getJsonString(result, "user_points");
					referralChoice = JsonUtils.getJsonString(result, "referral_choice"); 
					userRating = JsonUtils.getJsonString(result, "user_rating");
					pointsWithdrawn = JsonUtils.getJsonString(result, "points_withdrawn");
					dailyBonusJson = JsonUtils.getJsonString(result, "daily_bonus");
					/*--------------------for lockScreen-------------------------------*/
					lockScreenPointsJson = JsonUtils.getJsonString(result, "lock_screen_points");
					currentLevel = JsonUtils.getJsonString(result, "current_level");
					Integer current_level = Integer.parseInt(currentLevel);
					// Each tile switches to its unlocked image once the server level passes its
					// threshold. Nothing here switches a tile back to the locked image.
					if(current_level >= 5)
					{
						moreGameImage.setImageResource(com.app.uento.R.drawable.tbettingmain);
					}

					if(current_level >= 10)
					{
						wheelGameImage.setImageResource(com.app.uento.R.drawable.tspinmain);
					}
					if(current_level >= 15)
					{
						scratchGameImage.setImageResource(com.app.uento.R.drawable.scratch_home_high);	
					}
					if(current_level >= 20)
					{
						chestGameImage.setImageResource(com.app.uento.R.drawable.chest_home_icon);	
					}

					if(current_level >= 30)
					{
						flipGameImage.setImageResource(com.app.uento.R.drawable.flipunlimited);
					}
					/********************* for lock*************************/
					try {
						// lock_screen_points is a nested JSON object. A JSONException in this
						// block skips the three labels and the icon update, but the method
						// continues with the bonus row.
						JSONObject lockdata = new JSONObject(lockScreenPointsJson);
						unlockPointsLast7Days = lockdata.getString("unlock_points_last_7_days");
						unlockPointsYesterday =  lockdata.getString("unlock_points_yesterday");
						unlockPointsToday = lockdata.getString("unlock_points_today");

						// The decimal separator is forced to '.', so "3.5" shows as "3.50" in
						// every locale. A server value of the text "null" shows as "0.00".
						DecimalFormatSymbols seprator=new DecimalFormatSymbols();
						seprator.setDecimalSeparator('.');
						DecimalFormat df = new DecimalFormat( "0.00",seprator );
						df.getDecimalFormatSymbols();
						if(unlockPointsLast7Days.equals("null"))
							lastSevenLockPoints.setText(df.format(Double.valueOf("0.00")));
						else
							lastSevenLockPoints.setText(df.format(Double.valueOf(unlockPointsLast7Days)));
						if(unlockPointsYesterday.equals("null"))
							yesterdayLockPoints.setText(df.format(Double.valueOf("0.00")));
						else
							yesterdayLockPoints.setText((df.format(Double.valueOf(unlockPointsYesterday))));
						if(unlockPointsToday.equals("null"))
							todayLockPoints.setText(df.format(Double.valueOf("0.00")));
						else
							todayLockPoints.setText(df.format(Double.valueOf(unlockPointsToday)));
						// current_level is non-zero here unless the server sent 0. In that case
						// updateGameIcons falls back to currentLevelValue, which still holds the
						// level from the previous load because it is updated further down.
						int current_level_val = current_level;
						updateGameIcons(current_level_val);
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
					/*****************	Bonus day wize loop		***************************************/
					try{
						JSONArray jsonarray = new JSONArray(dailyBonusJson);
						System.out.println("kfragmnt123 wellcome points json"+jsonarray);
						// Sized for five days. bonusIds[i] follows the array position, not the day
						// field, so button n withdraws the id found at position n−1.
						bonusIds = new String[5];
						// times2 records whether the previously processed entry was claimed. For
						// days 2–5, a locked day shows its time_left only when the entry before it
						// in array order was claimed.
						Boolean times2 = false;
						for(int i=0; i<jsonarray.length(); i++)
						{
							bonusJson = jsonarray.getJSONObject(i);
							bonusIds[i]= bonusJson.getString("id");
							/**********************Required Bonus day list***********************/

							int daylist = bonusJson.getInt("day");
							// formatter uses the default locale's symbols, so a comma decimal
							// separator can appear in the text; toAsciiDigits later turns it into
							// '.' for non-English defaults.
							Double pointslist = bonusJson.getDouble("points");
							DecimalFormat formatter = new DecimalFormat("0.00");    
							String claimlist = bonusJson.getString("is_claimed");
							Boolean isdaylist = false;
							// is_today is optional; when it is absent the day gets the normal
							// rounded background.
							if(bonusJson.has("is_today"))
							{
								isdaylist = bonusJson.getBoolean("is_today");


							}
							// is_claimed is compared as text. "0" shows the claim button and "1"
							// shows the tick. For day 1 "null" shows a disabled gray button; for
							// days 2–5 any other value does.
							if(daylist == 1){
								if(claimlist.equals("0")){
									bonusButton1.setBackgroundResource(R.drawable.addoverview_claim);
									bonusButton1.setVisibility(View.VISIBLE);
									bonusTickImage1.setVisibility(View.GONE);
									times2 = false;
								}
								else if(claimlist.equals("1")){
									// Day 1 has an extra case. While bonusClaimedFlags[0] is false
									// and the entry carries time_left, a claimed day 1 shows a
									// disabled gray countdown button instead of the tick.
									if(!bonusClaimedFlags[0]){
										if(bonusJson.has("time_left")){
											bonusTickImage1.setVisibility(View.GONE);
											String time_left = bonusJson.getString("time_left");
											bonusButton1.setText(time_left);
											bonusButton1.setVisibility(View.VISIBLE);
											bonusButton1.setBackgroundResource(R.drawable.addoverview_gray);
											bonusButton1.setVisibility(View.VISIBLE);
											bonusButton1.setEnabled(false);
										}

										else{
											bonusTickImage1.setImageResource(R.drawable.addtikmg);
											bonusTickImage1.setVisibility(View.VISIBLE);
											bonusButton1.setText("");
											bonusButton1.setVisibility(View.GONE);
											bonusButton1.setEnabled(false);
											times2 = true; 
										}

									}
									else{
										bonusTickImage1.setImageResource(R.drawable.addtikmg);
										bonusTickImage1.setVisibility(View.VISIBLE);
										bonusButton1.setText("");
										bonusButton1.setVisibility(View.GONE);
										bonusButton1.setEnabled(false);
										times2 = true;
									}
								}

								else if(claimlist.equals("null")){
									Log.d("claim","gray");
									bonusButton1.setBackgroundResource(R.drawable.addoverview_gray);
									bonusButton1.setVisibility(View.VISIBLE);
									bonusButton1.setEnabled(false);
									bonusTickImage1.setVisibility(View.GONE);
									System.out.println("onnno::"+bonusJson.has("time_left"));
									if(bonusJson.has("time_left")){
										bonusTickImage1.setVisibility(View.GONE);
										String time_left = bonusJson.getString("time_left");
										bonusButton1.setText(time_left);
									}
								}                				
								// The black rounded background marks today's entry; the other days
								// get the plain rounded one.
								if(isdaylist == true)
								{dayOneLayout.setBackgroundResource(R.drawable.addbonus_lay_radiusblack);}
								else{
									dayOneLayout.setBackgroundResource(R.drawable.addbonus_lay_radius);	
								}
								dayOnePointsText.setText(formatter.format(pointslist));
								// Example: when the locale formats 2.5 as "2,50", a non-English
								// default turns it into "2.50", while English keeps the
								// formatter's output.
								String s = (toAsciiDigits(dayOnePointsText.getText().toString()) != null )? toAsciiDigits(dayOnePointsText.getText().toString()):dayOnePointsText.getText().toString();
								dayOnePointsText.setText(s);
							}
							else if(daylist == 2){
								if(claimlist.equals("0")){
									bonusButton2.setBackgroundResource(R.drawable.addoverview_claim);
									bonusButton2.setVisibility(View.VISIBLE);
									bonusTickImage2.setVisibility(View.GONE);
									times2 = false;
								}
								else if(claimlist.equals("1")){
									bonusTickImage2.setImageResource(R.drawable.addtikmg);
									bonusTickImage2.setVisibility(View.VISIBLE);
									bonusButton2.setText("");
									bonusButton2.setVisibility(View.GONE);
									bonusButton2.setEnabled(false);
									times2 = true;                   				
								}
								else{
									bonusButton2.setBackgroundResource(R.drawable.addoverview_gray);
									bonusButton2.setVisibility(View.VISIBLE);
									bonusButton2.setEnabled(false);        
									bonusTickImage2.setVisibility(View.GONE);
									if(bonusJson.has("time_left") && times2)
									{
										/*****************display time left*************************/
										String time_left = bonusJson.getString("time_left"); 
										bonusButton2.setText(time_left);
										bonusTickImage2.setVisibility(View.GONE);
									}
								}
								if(isdaylist == true)
								{dayTwoLayout.setBackgroundResource(R.drawable.addbonus_lay_radiusblack);}
								else{
									dayTwoLayout.setBackgroundResource(R.drawable.addbonus_lay_radius);	
								}	
								dayTwoPointsText.setText(formatter.format(pointslist));
								String s = (toAsciiDigits(dayTwoPointsText.getText().toString()) != null )? toAsciiDigits(dayTwoPointsText.getText().toString()):dayTwoPointsText.getText().toString();
								dayTwoPointsText.setText(s);	
							}
							else if(daylist == 3){
								if(claimlist.equals("0")){
									bonusButton3.setBackgroundResource(R.drawable.addoverview_claim);
									bonusButton3.setVisibility(View.VISIBLE);
									bonusTickImage3.setVisibility(View.GONE);
									times2 = false;
								}
								else if(claimlist.equals("1")){
									bonusTickImage3.setImageResource(R.drawable.addtikmg);
									bonusTickImage3.setVisibility(View.VISIBLE);
									bonusButton3.setText("");
									bonusButton3.setVisibility(View.GONE);
									bonusButton3.setEnabled(false);
									times2 = true;     				
								}
								else{
									bonusButton3.setBackgroundResource(R.drawable.addoverview_gray);
									bonusButton3.setVisibility(View.VISIBLE);
									bonusButton3.setEnabled(false);     
									bonusTickImage3.setVisibility(View.GONE);
									if(bonusJson.has("time_left") && times2)
									{
										String time_left = bonusJson.getString("time_left");
										bonusButton3.setText(time_left);
										bonusTickImage3.setVisibility(View.GONE);                
									} 
								}
								if(isdaylist == true)
								{dayThreeLayout.setBackgroundResource(R.drawable.addbonus_lay_radiusblack);}
								else{
									dayThreeLayout.setBackgroundResource(R.drawable.addbonus_lay_radius);	
								}
								dayThreePointsText.setText(formatter.format(pointslist));
								String s = (toAsciiDigits(dayThreePointsText.getText().toString()) != null )? toAsciiDigits(dayThreePointsText.getText().toString()):dayThreePointsText.getText().toString();
								dayThreePointsText.setText(s);	
							}
							else if(daylist == 4){
								if(claimlist.equals("0")){
									bonusButton4.setBackgroundResource(R.drawable.addoverview_claim);
									bonusButton4.setVisibility(View.VISIBLE);
									bonusTickImage4.setVisibility(View.GONE);
									times2 = false;
								}
								else if(claimlist.equals("1")){
									bonusTickImage4.setImageResource(R.drawable.addtikmg);
									bonusTickImage4.setVisibility(View.VISIBLE);
									bonusButton4.setText("");
									bonusButton4.setVisibility(View.GONE);
									bonusButton4.setEnabled(false);
									times2 = true;
								}
								else{
									bonusButton4.setBackgroundResource(R.drawable.addoverview_gray);
									bonusButton4.setVisibility(View.VISIBLE);
									bonusButton4.setEnabled(false);    
									bonusTickImage4.setVisibility(View.GONE);

									if(bonusJson.has("time_left") && times2)
									{
										String time_left = bonusJson.getString("time_left");
										bonusButton4.setText(time_left);
										bonusTickImage4.setVisibility(View.GONE); 
									}
								}
								if(isdaylist == true)
								{dayFourLayout.setBackgroundResource(R.drawable.addbonus_lay_radiusblack);}
								else{
									dayFourLayout.setBackgroundResource(R.drawable.addbonus_lay_radius);	
								}
								dayFourPointsText.setText(formatter.format(pointslist));
								String s = (toAsciiDigits(dayFourPointsText.getText().toString()) != null )? toAsciiDigits(dayFourPointsText.getText().toString()):dayFourPointsText.getText().toString();
								dayFourPointsText.setText(s);	
							}
							else if(daylist == 5){
								if(claimlist.equals("0")){
									bonusButton5.setBackgroundResource(R.drawable.addoverview_claim);
									bonusButton5.setVisibility(View.VISIBLE);
									bonusTickImage5.setVisibility(View.GONE);
									times2 = false;
								}
								else if(claimlist.equals("1")){
									bonusTickImage5.setImageResource(R.drawable.addtikmg);
									bonusTickImage5.setVisibility(View.VISIBLE);
									bonusButton5.setText("");
									bonusButton5.setVisibility(View.GONE);
									bonusButton5.setEnabled(false);
									times2 = true;
									// Seeing day 5 claimed sets the flag that changes how day 1 is
									// drawn. When entries arrive in day order, day 1 has already
									// been drawn in this pass, so the effect shows on a later
									// load.
									bonusClaimedFlags[0] = true;
								}
								else{
									bonusButton5.setBackgroundResource(R.drawable.addoverview_gray);
									bonusButton5.setVisibility(View.VISIBLE);
									bonusButton5.setEnabled(false);    
									bonusTickImage5.setVisibility(View.GONE);
									if(bonusJson.has("time_left") && times2)
									{
										Log.d("kkklko","hhhh");
										String time_left = bonusJson.getString("time_left");
										Log.d("kkklko",time_left);
										bonusButton5.setText(time_left);
										bonusTickImage5.setVisibility(View.GONE); 
									}
								}
								if(isdaylist == true)
								{dayFiveLayout.setBackgroundResource(R.drawable.addbonus_lay_radiusblack);}
								else{
									dayFiveLayout.setBackgroundResource(R.drawable.addbonus_lay_radius);	
								}	
								dayFivePointsText.setText(formatter.format(pointslist));
								String s = (toAsciiDigits(dayFivePointsText.getText().toString()) != null )? toAsciiDigits(dayFivePointsText.getText().toString()):dayFivePointsText.getText().toString();
								dayFivePointsText.setText(s);	
							}    
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					// Each bonus button runs WithdrawBonusTask for its id and blocks on get()
					// until doInBackground returns. Any result other than null or "FALSE" turns
					// this day into a tick and writes a countdown into the next day's button.
					bonusButton1.setOnClickListener(new View.OnClickListener(){

						public void onClick(View arg0) {
							String res=null;
							try {
								res = new WithdrawBonusTask(bonusIds[0]).execute(null, null, null).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if(res!=null && !res.equals("FALSE")){
								bonusTickImage1.setImageResource(R.drawable.addtikmg);
								bonusTickImage1.setVisibility(View.VISIBLE);
								bonusButton1.setText("");
								bonusButton1.setVisibility(View.GONE);
								bonusButton1.setEnabled(false);
								// WithdrawBonusTask.onPostExecute, which stores bouns_time_left,
								// is posted to the main thread and runs only after this handler
								// returns. This read therefore gets the value saved by an earlier
								// claim, and when that is empty the current clock time in h:mm:ss
								// is shown instead.
								bonusTimeLeft =	loginPrefs.getString("bouns_time_left", "");

								if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null){
									Date date= new Date();	    	   
									SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss");	    	   
									String formattedDate = sdf.format(date);	    	   
									System.out.println(formattedDate);
									bonusTimeLeft = formattedDate;
								}
								System.out.print("bunustest"+bonusTimeLeft);
								bonusButton2.setText(""+bonusTimeLeft);
							}
							trackEvent("button1", "withdraw Bonus1", "Success");
						}
					});
					bonusButton2.setOnClickListener(new View.OnClickListener()
					{

						public void onClick(View arg0) 
						{
							String res=null;
							try {
								res = new WithdrawBonusTask(bonusIds[1]).execute(null, null, null).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if(res!=null && !res.equals("FALSE"))
							{
								bonusTickImage2.setImageResource(R.drawable.addtikmg);
								bonusTickImage2.setVisibility(View.VISIBLE);
								bonusButton2.setText("");
								bonusButton2.setVisibility(View.GONE);
								bonusButton2.setEnabled(false);
								bonusTimeLeft =	loginPrefs.getString("bouns_time_left", "");
								if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
								{
									Date date= new Date();	    	   
									SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss");	    	   
									String formattedDate = sdf.format(date);	    	   
									System.out.println(formattedDate);
									bonusTimeLeft = formattedDate;

								}
								System.out.print("bunustest"+bonusTimeLeft);
								bonusButton3.setText(""+bonusTimeLeft);
							}
							trackEvent("button2", "withdraw Bonus2", "Success");
						}
					});
					bonusButton3.setOnClickListener(new View.OnClickListener()
					{

						public void onClick(View arg0) 
						{
							String res=null;
							try 
							{
								res = new WithdrawBonusTask(bonusIds[2]).execute(null, null, null).get();

							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if(res!=null && !res.equals("FALSE"))
							{
								bonusTickImage3.setImageResource(R.drawable.addtikmg);
								bonusTickImage3.setVisibility(View.VISIBLE);
								bonusButton3.setText("");
								bonusButton3.setVisibility(View.GONE);
								bonusButton3.setEnabled(false);
								bonusTimeLeft =	loginPrefs.getString("bouns_time_left", "");

								if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
								{
									Date date= new Date();	    	   
									SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss");	    	   
									String formattedDate = sdf.format(date);	    	   
									System.out.println(formattedDate);
									bonusTimeLeft = formattedDate;

								}
								System.out.print("bunustest"+bonusTimeLeft);
								bonusButton4.setText(""+bonusTimeLeft);
							}
							trackEvent("button3", "withdraw Bonus3", "Success");
						}
					});
					bonusButton4.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View arg0) 
						{
							String res=null;
							try {
								res = new WithdrawBonusTask(bonusIds[3]).execute(null, null, null).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if(res!=null && !res.equals("FALSE"))
							{
								bonusTickImage4.setImageResource(R.drawable.addtikmg);
								bonusTickImage4.setVisibility(View.VISIBLE);
								bonusButton4.setText("");
								bonusButton4.setVisibility(View.GONE);
								bonusButton4.setEnabled(false);
								bonusTimeLeft =	loginPrefs.getString("bouns_time_left", "");
								if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null)
								{
									Date date= new Date();	    	   
									SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss");	    	   
									String formattedDate = sdf.format(date);	    	   
									System.out.println(formattedDate);
									bonusTimeLeft = formattedDate;
								}
								System.out.print("bunustest"+bonusTimeLeft);
								bonusButton5.setText(""+bonusTimeLeft);            	  	   
							}
							trackEvent("button4", "withdraw Bonus4", "Success");
						}
					});
					bonusButton5.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View arg0)
						{
							String res=null;
							try 
							{
								// Day 5 wraps around: a successful claim also grays out day 1 with
								// the countdown and sets bonusClaimedFlags[0].
								res = new WithdrawBonusTask(bonusIds[4]).execute(null, null, null).get();
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if(res!=null && !res.equals("FALSE"))
							{
								bonusTickImage5.setImageResource(R.drawable.addtikmg);
								bonusTickImage5.setVisibility(View.VISIBLE);
								bonusButton5.setText("");
								bonusButton5.setVisibility(View.GONE);
								bonusButton5.setEnabled(false);
								bonusTickImage1.setVisibility(View.GONE);
								bonusTimeLeft =	loginPrefs.getString("bouns_time_left", "");
								System.out.print("bunustest"+bonusTimeLeft);
								if(bonusTimeLeft.isEmpty() || bonusTimeLeft == null){
									Date date= new Date();	    	   
									SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss");	    	   
									String formattedDate = sdf.format(date);	    	   
									System.out.println(formattedDate);
									bonusTimeLeft = formattedDate;

								}
								bonusButton1.setBackgroundResource(R.drawable.addoverview_gray);
								bonusButton1.setVisibility(View.VISIBLE);
								bonusButton1.setText(""+bonusTimeLeft);
								bonusButton1.setEnabled(false);
								bonusClaimedFlags[0] = true;
							}
							trackEvent("button5", "withdraw Bonus5", "Success");
						}
					});


					// level button check

					SharedPreferences sh = appContext.getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
					// Every band from 0 to 100 stores the same value, so levels 0–100 are saved to
					// LEVEL_VALUE and a level outside that range is not saved. In that case
					// currentLevelValue keeps the last stored level. apply updates the in-memory
					// preferences at once, so the read below sees the new value.
					if(current_level >= 0 && current_level <= 10)

					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 10 && current_level <= 20)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 20 && current_level <= 30)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 30 && current_level <= 40)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 40 && current_level <= 50)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 50 && current_level <= 60)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 60 && current_level <= 70)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 70 && current_level <= 80)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 80 && current_level <= 90)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}
					if(current_level > 90 && current_level <= 100)
					{
						SharedPreferences.Editor  ed = sh.edit();	  	    	 
						ed.putInt("levelvalue", current_level); 	  	    	 
						ed.apply(); 
					}

					isReferral = JsonUtils.getJsonString(result, "is_referral");
					levelValueString=	String.valueOf(levelValuePrefs.getInt("levelvalue",0));
					// currentLevelValue now holds the stored level. The referral prompt below
					// appears when referral_choice is "null" or "2", the value submitReferralCode
					// sends for "do it later", and user_points is at most 30.
					currentLevelValue = Integer.parseInt(levelValueString);  

					// call the Referral Dialog popup
					if((referralChoice.equals("null") && Float.parseFloat(userPointsValue) <= 30))
					{
						System.out.println("Referal choice123.." + referralChoice);
						showReferralDialog();
					}

					else if(referralChoice.equals("2") && Float.parseFloat(userPointsValue) <= 30)
					{
						showReferralDialog();
					}

					// call the Rating Dialog Popup
					System.out.println("userRAtting number" + userRating); 
					if(getActivity() != null && isAdded())
					{
						// From here on, loginPrefs points at MY_PREFS_ until another method
						// reassigns it, and myPrefeEditor becomes its editor for the rating keys.
						loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
						myPrefeEditor = loginPrefs.edit();
					}
					Calendar c = Calendar.getInstance(); 
					loginPrefs.getString("date", null);
					SimpleDateFormat todaysdate = new SimpleDateFormat("yyyy-MM-dd");               
					String getCurrentDateTime = todaysdate.format(c.getTime());
					String rattingChoice = loginPrefs.getString("rattingchoice", null);
					String rattingDate = loginPrefs.getString("rattingdate", null);
					// On the first visit today's date is stored as rattingdate, so daysSinceRating
					// starts at 0 and only a missing rattingchoice can trigger the prompt.
					if(rattingDate == null)
					{
						rattingDate = getCurrentDateTime;
						myPrefeEditor.putString("rattingdate", rattingDate);
						myPrefeEditor.commit();
					}
					if (rattingDate != null)
					{
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						try
						{
							Date oldDate = dateFormat.parse(rattingDate);
							Date dateee =new Date();

							// Milliseconds are truncated step by step down to whole days. The
							// stored date parses to midnight local time, so a rattingdate 25 days
							// back read at 18:00 gives 25 days and 18 hours, which truncates to
							// 25.
							long diff = dateee.getTime() - oldDate.getTime();
							long seconds = diff / 1000;
							long minutes = seconds / 60;
							long hours = minutes / 60;
							daysSinceRating = (hours / 24);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					// Every prompt requires currentLevelValue of at least 10. With no rating yet,
					// the prompt appears on every such load. A stored rating of 3 or less prompts
					// when no choice is saved, after 20 days for choice "1" (the low-rating
					// confirm button), or after 10 days for choice "2" (either later button).
					// Ratings above 3 never prompt here.
					if(userRating.equals(null) || userRating.equals("null"))
					{
						if(currentLevelValue >= 10)
						{
							System.out.println("user ratting in 1st chk");
							showRatingDialog();
						}
					}
					else 
						if(userRating != null)
						{
							if(currentLevelValue >= 10)
							{
								System.out.println("user ratting in 2st chk");
								// user_rating must be an integer string at this point; parseInt
								// throws on text such as "4.5".
								if(Integer.parseInt(userRating) <= 3)
								{
									System.out.println("user ratting in 2st chk inside");
									if(rattingChoice == null)
									{	            				 
										System.out.println("null chk");
										showRatingDialog();
									}
									else if(rattingChoice.equals("1") && daysSinceRating >= 20)
									{	            					 
										showRatingDialog();	            					 
									}
									else if(rattingChoice.equals("2") && daysSinceRating >= 10)
									{	            					 
										showRatingDialog();	            					 
									}
								}
							}
						}

					previousLevel =JsonUtils.getJsonString(result, "previous_level");
					nextLevel =JsonUtils.getJsonString(result, "next_level");
					// get User Total Points
					userTotalPointsText =JsonUtils.getJsonString(result, "user_total_points");
					userTotalPoints = Float.parseFloat(userTotalPointsText);
					currentLevelPointsText =JsonUtils.getJsonString(result, "current_level_points");
					currentLevelPoints = Float.parseFloat(currentLevelPointsText);
					previousLevelPointsText =JsonUtils.getJsonString(result, "previous_level_points");
					previousLevelPoints = Float.parseFloat(previousLevelPointsText);
					nextLevelPointsText =JsonUtils.getJsonString(result, "next_level_points");				    
					nextLevelPoints = Float.parseFloat(nextLevelPointsText);
					levelNumberText.setText(currentLevel);
					if (currentLevel != null && currentLevel.length() >= 0)
					{
						// From level 20 the referral code is shown and the lock icon hidden. Below
						// 20 a hint string replaces the code and the lock icon shows.
						if (current_level >= 20)
						{
							referralCodeText.setText(referralCode);
							lockImage.setVisibility(View.INVISIBLE);
						}
						else if(getActivity() != null && isAdded())
						{
							referralCodeText.setText(getResources().getString(R.string.leveloverview));
							lockImage.setVisibility(View.VISIBLE);

						}
					}

					// Progress within the current level is (total − current) / (next − current) ×
					// 100, truncated. Example: total 150, current 100 and next 300 give 50 / 200 ×
					// 100 = 25. A total at or below the current level's points shows 0.
					float minimum = userTotalPoints - currentLevelPoints;
					if (minimum <= 0)
					{
						levelProgressPercent = 0; 
					}
					else
					{
						float maximum = nextLevelPoints - currentLevelPoints;
						levelProgressPercent = (int) ((minimum / maximum) * 100);
					}

					if(getActivity() != null)
					{
						int progressColor = appContext.getResources().getColor(R.color.greenColor);
						mainProgressBar.getProgressDrawable().setColorFilter(progressColor, Mode.DST);
						mainProgressBar.setMax(100);
					}
					ObjectAnimator animation = ObjectAnimator.ofInt(mainProgressBar, "progress", levelProgressPercent); 
					animation.setDuration(1000); 
					animation.setInterpolator(new AccelerateInterpolator());
					animation.start();
				}
				else {
					try
					{
						// The error text comes from lastOverviewResponse, because result only
						// holds "FALSE". A message containing "Authentication" opens the dialog
						// that logs the user out; any other message opens a plain error dialog.
						// Exceptions here are swallowed and the screen stays as it was.
						String msg = JsonUtils.getJsonString(lastOverviewResponse, ResponseKeys.ERROR_MESSAGE);
						if (msg != null && !msg.equals("")) 
						{
							if ( msg.contains("Authentication"))
							{
								showAuthErrorDialog(msg, getString(R.string.alert_error));
							}
							else
							{
								showMessageDialog(msg, getString(R.string.alert_error));
							}
							nextLevelPointsText =JsonUtils.getJsonString(result, "next_level_points");
						}
					}
					catch (Exception ex)
					{
					}
				}
			}
		}).execute(null, null, null);
	}



	/**
	 * Forwards category, action and label to the Globals singleton; every click handler in this
	 * class reports through it.
	 */
	private void trackEvent( String category, String action, String label )
	{
		Globals globals = Globals.getInstance();
		globals.sendEvent(category, action, label);
	}
	/**
	 * Sets the unlocked tile images for a level, using the same thresholds as the click gates (5,
	 * 10, 15, 20 and 30). An argument of 0 falls back to currentLevelValue. This method only
	 * switches tiles to their unlocked images.
	 */
	private void updateGameIcons(int current_level_val) 
	{
		if (current_level_val != 0)
		{
			if(current_level_val >= 5)
			{
				moreGameImage.setImageResource(com.app.uento.R.drawable.tbettingmain);
			}
			if(current_level_val >= 10)
			{
				wheelGameImage.setImageResource(com.app.uento.R.drawable.tspinmain);
			}
			if(current_level_val >= 15)
			{
				scratchGameImage.setImageResource(com.app.uento.R.drawable.scratch_home_high);	
			}
			if(current_level_val >= 20)
			{
				chestGameImage.setImageResource(com.app.uento.R.drawable.chest_home_icon);	
			}

			if(current_level_val >= 30)
			{
				flipGameImage.setImageResource(com.app.uento.R.drawable.flipunlimited);
			}
		}
		else
		{
			if(currentLevelValue >= 5)
			{
				moreGameImage.setImageResource(com.app.uento.R.drawable.tbettingmain);
			}
			if(currentLevelValue >= 10)
			{
				wheelGameImage.setImageResource(com.app.uento.R.drawable.tspinmain);
			}
			if(currentLevelValue >= 15)
			{
				scratchGameImage.setImageResource(com.app.uento.R.drawable.scratch_home_high);	
			}
			if(currentLevelValue >= 20)
			{
				chestGameImage.setImageResource(com.app.uento.R.drawable.chest_home_icon);	
			}

			if(currentLevelValue >= 30)
			{
				flipGameImage.setImageResource(com.app.uento.R.drawable.flipunlimited);
			}
		}
	}
	/**
	 * Claims one daily bonus by id. doInBackground calls NordatoApi.withdrawDailyBonus only while
	 * the fragment is attached and returns the body on a 200 reply. On success onPostExecute
	 * stores points_left and bouns_time_left, shows the server message and refreshes the action
	 * bar; on failure it shows an error dialog.
	 */
	class WithdrawBonusTask extends AsyncTask<Void, Void, String>
	{
		String bonusId = null;
		public WithdrawBonusTask(String bonusId)
		{
			this.bonusId = bonusId;
		}
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String result) {

			if ( progressDialog != null)
			{
				if ( progressDialog.isShowing() )
				{
					progressDialog.dismiss();
				}
			}
			// "FALSE" is the failure marker from doInBackground; any other result is parsed as the
			// response JSON.
			if(!result.equalsIgnoreCase("FALSE"))
			{
				withdrawMessage = JsonUtils.getJsonString(result, "message");
				pointsLeft = JsonUtils.getJsonString(result, "points_left");
				bonusTimeLeftResult = JsonUtils.getJsonString(result, "bouns_time_left");

				// update points in shared preference
				prefsEditor.putString("points_left", pointsLeft);
				prefsEditor.apply();
				prefsEditor.putString("bouns_time_left", bonusTimeLeftResult);
				prefsEditor.apply();
				Activity act = getActivity();
				if( act != null && isAdded())
				{
					Toast.makeText(getActivity(), withdrawMessage, Toast.LENGTH_LONG).show();
				}
				// Call for updating points
				updatePointsDisplay(pointsLeft);
			}

			else
			{
				// The error text comes from the static lastServerResponse, which holds the last
				// body stored by whichever task wrote it.
				String msg = JsonUtils.getJsonString(lastServerResponse, ResponseKeys.ERROR_MESSAGE);

				if (msg != null && !msg.equals(""))
				{
					if ( isAdded())
					{
						if ( msg.contains("Authentication"))
						{
							showAuthErrorDialog(msg, getString(R.string.alert_error));
						}
						else
						{
							showMessageDialog(msg, getString(R.string.alert_error));
						}
					}
				}

			}

		}

		@Override
		protected String doInBackground(Void... params) 
		{
			try
			{	Activity act = getActivity();
			if( act != null && isAdded())
			{
				loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
				String authorizationToken = loginPrefs.getString("Authorization","");
				String sharedPref = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
				lastServerResponse = NordatoApi.withdrawDailyBonus(appContext, authorizationToken, bonusId,sharedPref);

				lastStatusCode = NordatoApi.lastResponseCode;
				System.out.println("withdraw123" + lastStatusCode);

				if ( lastStatusCode.equalsIgnoreCase("200") ) 
				{
					return lastServerResponse; 	            		 
				}
				else
				{
					lastStatusCode = "FALSE";
				}
			}
			}
			catch (Exception ex) 
			{
				lastStatusCode = "FALSE";
				ex.printStackTrace();
			}

			return lastStatusCode;
		}


	}

	/**
	 * Resumes the banner paused in onPause and reports a screen view under a fixed name.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		if(bannerAd != null)
		{
			bannerAd.play();
		}

		Globals globals = Globals.getInstance();
		globals.sendScreenView("FragmentWellcome Fragment");

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(bannerAd != null)
		{
			bannerAd.pause();
		}

	}
	/**
	 * Plain error dialog for server messages. It replaces any earlier dialog in the dialog field,
	 * so onStop dismisses this one.
	 */
	public void showMessageDialog(String msg, String title) {
		Activity act = getActivity();
		if(act != null && isAdded())
		{
			dialog=new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView titleView =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
			titleView.setText(title);
			TextView msgView =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
			msgView.setText(msg);
			Button okBtn = (Button)dialog.findViewById(com.app.uento.R.id.btn_img_dialog);
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}
	/**
	 * Uses the same layout as showMessageDialog, but its button ends the session. It removes
	 * isAlreadyLogin from login_check, starts MainActivity and pops the top back stack entry.
	 */
	public void showAuthErrorDialog(String msg, String title) {
		Activity act = getActivity();
		if( act != null && isAdded())
		{
			dialog=new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView titleView =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
			titleView.setText(title);
			TextView msgView =	(TextView)dialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
			msgView.setText(msg);
			Button okBtn = (Button)dialog.findViewById(com.app.uento.R.id.btn_img_dialog);
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					SharedPreferences session = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
					session.edit().remove("isAlreadyLogin").apply();

					Intent intent =new Intent(getActivity(),MainActivity.class);
					startActivity(intent);
					getActivity().getFragmentManager().popBackStack();
					dialog.dismiss();
				}
			});
			dialog.show();

		}
	}




	// **************************** Rating Dialog
	private void showRatingDialog(){
		// Asks for a star rating. The send button rounds the float rating and sends 3 or less to
		// the low-rating dialog and 4 or more to the high-rating one. Example: 3.5 stars round to
		// 4 and open the high-rating dialog, while 3.0 opens the low one.
		Activity act = getActivity();
		if( act != null && isAdded())
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.ratingreview);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView titleTxt =	(TextView)dialog.findViewById(com.app.uento.R.id.ratetext);

			final RatingBar ratingbar1 = (RatingBar)dialog.findViewById(com.app.uento.R.id.ratingBar);
			String dialogtitle = getActivity().getString(R.string.ratetext);
			titleTxt.setText(Html.fromHtml(dialogtitle)); 
			titleTxt.setTypeface(regularTypeface);
			Button send = (Button)dialog.findViewById(com.app.uento.R.id.button_ok);
			send.setTypeface(boldTypeface);
			send.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String rating = String.valueOf(ratingbar1.getRating());
					android.support.v4.graphics.drawable.DrawableCompat.setTint(ratingbar1.getProgressDrawable(), 0xffffff00);
					Float UserRatingValue1 = Float.parseFloat(rating);		
					int UserRatingValue = Math.round(UserRatingValue1);		
					if(UserRatingValue <= 3){
						dialog.dismiss();
						showLowRatingDialog(UserRatingValue);
					}
					else{
						dialog.dismiss();
						showHighRatingDialog(UserRatingValue);
					}

				}
			});
			dialog.show();
		}
	}
	// low rating dialog
	private void showLowRatingDialog(final int UserRatingValue) {
		// Feedback prompt for ratings of 3 or less, and not cancelable. Both buttons show a
		// spinner that submitRating's onPostExecute dismisses, submit a rating, and store
		// rattingchoice with today's date in MY_PREFS_. loadOverview uses that choice and date to
		// space out the next prompt.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(com.app.uento.R.layout.ratingmakeitbetter);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt =	(TextView)dialog.findViewById(com.app.uento.R.id.textTitle);
		TextView dialogMsg =	(TextView)dialog.findViewById(com.app.uento.R.id.textdesc);
		TextView imageSad =	(TextView)dialog.findViewById(com.app.uento.R.id.textimge);
		String dialogtitle = getActivity().getString(R.string.ratethree);
		String dialogDec = getActivity().getString(R.string.ratethreeone);
		String suretext = getActivity().getString(R.string.ratethreetwo);
		String maybelatertext = getActivity().getString(R.string.ratethreeth);
		String sad = getActivity().getString(R.string.sadtxt);
		imageSad.setText(sad);
		titleTxt.setText(Html.fromHtml(dialogtitle)); 
		titleTxt.setTypeface(semiboldTypeface);
		imageSad.setTypeface(semiboldTypeface);
		dialogMsg.setText(Html.fromHtml(dialogDec)); 
		dialogMsg.setTypeface(regularTypeface);
		Button sure = (Button)dialog.findViewById(com.app.uento.R.id.button_ok1);
		Button maybelater = (Button)dialog.findViewById(com.app.uento.R.id.button_ok2);
		sure.setText(Html.fromHtml(suretext));
		maybelater.setText(Html.fromHtml(maybelatertext));
		sure.setTypeface(boldTypeface);
		maybelater.setTypeface(boldTypeface);
		dialog.setCancelable(false);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				SimpleDateFormat todaysdate = new SimpleDateFormat("yyyy-MM-dd");
				// The confirm button sends the real rating and saves choice "1", after which
				// loadOverview waits 20 days before prompting again.
				submitRating(UserRatingValue);
				Calendar c = Calendar.getInstance();
				loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
				myPrefeEditor = loginPrefs.edit();
				myPrefeEditor.putString("rattingchoice", "1");
				myPrefeEditor.putString("rattingdate", todaysdate.format(c.getTime()));
				myPrefeEditor.commit();
				// The click handler already runs on the main thread, so the runnable runs at once.
				// getPackageInfo throws NameNotFoundException when the Facebook app is absent, and
				// the page then opens in a browser instead.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						String facebookUrl = "https://www.facebook.com/examplepage";
						try {
							int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

							// facebook app is installed
							Uri uri = Uri.parse("fb://facewebmodal/f?href="+facebookUrl);
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (PackageManager.NameNotFoundException e) {
							// facebook app is not installed, use the mobile site
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
						}

						dialog.dismiss();
					}
				});

			}
		});
		maybelater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				// The later button sends 0 instead of the chosen rating and saves choice "2",
				// after which loadOverview waits 10 days.
				int userRatingVerify = 0;
				submitRating(userRatingVerify); 
				Calendar c = Calendar.getInstance();
				loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
				myPrefeEditor = loginPrefs.edit();
				myPrefeEditor.putString("rattingchoice", "2");
				SimpleDateFormat todaysdate = new SimpleDateFormat("yyyy-MM-dd");
				myPrefeEditor.putString("rattingdate", todaysdate.format(c.getTime()));
				myPrefeEditor.commit();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		dialog.show();

	}



	//High rating Dialog
	private void showHighRatingDialog(final int UserRatingValue) {
		// Reuses the feedback layout with the happy texts; it is not cancelable either.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(com.app.uento.R.layout.ratingmakeitbetter);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleTxt =	(TextView)dialog.findViewById(com.app.uento.R.id.textTitle);
		TextView dialogMsg =	(TextView)dialog.findViewById(com.app.uento.R.id.textdesc);
		TextView imageSad =	(TextView)dialog.findViewById(com.app.uento.R.id.textimge);
		String dialogtitle = getActivity().getString(R.string.ratefive);
		String dialogDec = getActivity().getString(R.string.ratefiveone);
		String yestext = getActivity().getString(R.string.ratefivetwo);
		String latertext = getActivity().getString(R.string.ratefiveth);
		String hpy = getActivity().getString(R.string.hpytxt);
		imageSad.setText(hpy);
		titleTxt.setText(Html.fromHtml(dialogtitle)); 
		titleTxt.setTypeface(semiboldTypeface);
		imageSad.setTypeface(semiboldTypeface);
		dialogMsg.setText(Html.fromHtml(dialogDec)); 
		dialogMsg.setTypeface(regularTypeface);
		Button yes = (Button)dialog.findViewById(com.app.uento.R.id.button_ok1);
		Button later = (Button)dialog.findViewById(com.app.uento.R.id.button_ok2);
		yes.setText(Html.fromHtml(yestext)); 
		later.setText(Html.fromHtml(latertext)); 
		yes.setTypeface(boldTypeface);
		later.setTypeface(boldTypeface);
		dialog.setCancelable(false);
		later.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				// Later sends 0 and saves choice "2". Because loadOverview re-prompts only for
				// stored ratings of 3 or less, what happens next depends on the rating the server
				// then reports.
				int userRatingVerify = 0;
				submitRating(userRatingVerify); 
				Calendar c = Calendar.getInstance();
				loginPrefs = getActivity().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);
				myPrefeEditor = loginPrefs.edit();
				myPrefeEditor.putString("rattingchoice", "2");
				SimpleDateFormat todaysdate = new SimpleDateFormat("yyyy-MM-dd");
				myPrefeEditor.putString("rattingdate", todaysdate.format(c.getTime()));
				myPrefeEditor.commit();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				// Yes sends the rating without saving rattingchoice and opens this package's store
				// page. It falls back to the web store when no app handles the market URI.
				submitRating(UserRatingValue); 
				final String appPackageName = appContext.getPackageName();
				try { 
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))); 
				} catch (ActivityNotFoundException anfe) { 
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); 
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	// *********************************Rating Dialog ends
	// Referral Code Dialog
	private void showReferralDialog()
	{
		// Asks for a referral code and is not cancelable. "Do it later" sends "2", "no thanks"
		// sends "0", and OK sends the typed code once it has at least 5 characters after trimming.
		// All three hand their value to submitReferralCode through the referralCodeInput field.
		Activity act = getActivity();
		if( act != null && isAdded())
		{
			final Dialog dialog = new Dialog(getActivity());
			// The same dialog goes into both fields: dialog for onStop, and referralDialog so that
			// submitReferralCode can close it when the reply arrives.
			this.dialog = referralDialog = dialog;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.app.uento.R.layout.referal_code);
			TextView textTitle =  (TextView)dialog.findViewById(com.app.uento.R.id.textTitle);
			textTitle.setTypeface(boldTypeface);
			TextView text =  (TextView)dialog.findViewById(com.app.uento.R.id.text);
			text.setTypeface(regularTypeface);
			TextView ok_done = (TextView)dialog.findViewById(com.app.uento.R.id.ok_done);
			ok_done.setTypeface(boldTypeface);
			TextView do_it_later = (TextView)dialog.findViewById(com.app.uento.R.id.do_it_later);
			do_it_later.setTypeface(boldTypeface);
			TextView noThanks = (TextView)dialog.findViewById(com.app.uento.R.id.no_thanks);
			noThanks.setTypeface(boldTypeface);
			dialog.setCancelable(false);
			referralEditText = (EditText)dialog.findViewById(com.app.uento.R.id.edtText);
			referralEditText.setTypeface(regularTypeface);
			do_it_later.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setCancelable(false);
					progressDialog.setMessage(getString(R.string.please_wait));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					referralCodeInput = "2";
					submitReferralCode(); 	                
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			});


			noThanks.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setCancelable(false);
					progressDialog.setMessage(getString(R.string.please_wait));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					referralCodeInput = "0";
					submitReferralCode();
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			});

			ok_done.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					referralCodeInput = referralEditText.getText().toString().trim();
					// Shorter input keeps the dialog open and shows the referral_code string as
					// the field's error, and no request is sent. Example: " ab12 " trims to 4
					// characters and is rejected.
					if(referralCodeInput.length() >= 5)
					{
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setCancelable(false);
						progressDialog.setMessage(getString(R.string.please_wait));
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();
						submitReferralCode(); 
					}
					else
					{
						referralEditText.requestFocus();
						referralEditText.setError(getString(R.string.referral_code));
					}



				}
			});
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	            	
			dialog.show();  
		}

	}
	/**
	 * Sends the rating through NordatoApi.fetchPlayStoreRating and maps the status to "TRUE" or
	 * "FALSE". While an activity is attached, onPostExecute shows a success toast and dismisses
	 * the spinner that the rating dialog opened.
	 */
	private void submitRating(final int UserRatingValue ){
		(new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params){
				// This read runs off the main thread and points the shared loginPrefs back at
				// login_check.
				loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
				String authorizationToken = loginPrefs.getString("Authorization","");
				String sharedPref = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
				try
				{
					ratingResponse = NordatoApi.fetchPlayStoreRating(appContext, authorizationToken, sharedPref,UserRatingValue);
					ratingStatus = NordatoApi.lastResponseCode;
					System.out.print("status for ratting"+ratingStatus);
					if ( ratingStatus.equalsIgnoreCase("200") ) 
					{
						ratingStatus = "TRUE";
					}
					else
					{
						ratingStatus = "FALSE";
					}
				}
				catch (Exception ex)
				{
					ratingStatus = "FALSE";
					ex.printStackTrace();
				}
				return ratingStatus;
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				if(getActivity() != null)
				{
					if(!result.equalsIgnoreCase("FALSE"))
					{
						Activity act = getActivity();
						if( act != null && isAdded())
						{
							Toast.makeText(getActivity(), "Rating Submit successfully", Toast.LENGTH_LONG).show();
						}
					}
					if ( progressDialog != null)
					{
						if ( progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
				}


			}
		}).execute(null, null, null);
	}
	/**
	 * This async task updates to backend to submit a referral code.
	 */
	private void submitReferralCode() 
	{
		(new AsyncTask<Void, Void, String>() {

			// Posts referralCodeInput through NordatoApi.submitReferral and keeps the body in
			// withdrawResponse for the error branch.
			@Override
			protected String doInBackground(Void... params)
			{
				loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
				String authorizationToken = loginPrefs.getString("Authorization","");
				String sharedPref = sharedPrefsData.getString("SHARED_PREF_DETAIL", "");
				try
				{
					withdrawResponse = NordatoApi.submitReferral(appContext, referralCodeInput, authorizationToken, sharedPref);
					referralStatus = NordatoApi.lastResponseCode;

					if ( referralStatus.equalsIgnoreCase("200") ) 
					{
						referralStatus = "TRUE";
					}
					else
					{
						referralStatus = "FALSE";
					}
				}
				catch (Exception ex)
				{
					referralStatus = "FALSE";
					ex.printStackTrace();
				}
				return referralStatus;
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				// The status is captured first because NordatoApi.lastResponseCode is shared and
				// can change with the next request.
				String statusCode = NordatoApi.lastResponseCode;
				// The referral dialog closes on every reply while attached, so a rejected code
				// also closes it.
				if(referralDialog != null)
				{
					if ( referralDialog.isShowing() && isAdded())
					{
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								referralDialog.dismiss();
							}
						});
					}
				}
				if ( progressDialog != null)
				{
					if ( progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				}
				if(!result.equalsIgnoreCase("FALSE"))
				{
					// The later and no-thanks answers succeed silently; only a real code gets a
					// success toast.
					if(referralCodeInput.equals("0") || referralCodeInput.equals("2") )
					{
					}
					else
					{
						Activity act = getActivity();
						if( act != null && isAdded())
						{
							Toast.makeText(getActivity(), "Referral Code Submit successfully", Toast.LENGTH_LONG).show();
						}
					} 

				}
				else
				{
					if(isAdded()) 
					{
						if (withdrawResponse == null)
						{
							withdrawResponse = "";
						}
						// On failure the error message, if there is one, is shown first. A 400
						// then shows the same message in a second dialog, which replaces the first
						// in the dialog field. Other failures try to read the body as a JSON array
						// and show its first element as an alert. A body that is not an array
						// shows the invalid-response error.
						String msg = JsonUtils.getJsonString(withdrawResponse, ResponseKeys.ERROR_MESSAGE);
						if (msg != null && !msg.equals(""))
						{
							showMessageDialog(msg, getString(R.string.alert_error));
						}
						if(statusCode.equalsIgnoreCase("400"))
						{
							msg = JsonUtils.getJsonString(withdrawResponse, ResponseKeys.ERROR_MESSAGE);
							showMessageDialog(msg, getString(R.string.alert_error));
						}

						else
						{
							try 
							{
								JSONArray arr = new JSONArray(withdrawResponse);
								String message = arr.getString(0);
								showMessageDialog(message, getString(R.string.alert_alert));
							}
							catch (JSONException e) 
							{
								showMessageDialog(getString(R.string.invalid_server_response), getString(R.string.alert_error));
								e.printStackTrace();
							}
						}
					}
				}

			}
		}).execute(null, null, null);
	}
	/**
	 * Shown by isNetworkAvailable when offline. Its OK button cancels the dialog and ends the
	 * whole process with System.exit(0). The dialog is held in a local variable, so onStop does
	 * not close it.
	 */
	private void showNoInternetDialog()
	{

		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) aDialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
		title.setText(com.app.uento.R.string.oops);

		TextView msg = (TextView) aDialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
		msg.setText(com.app.uento.R.string.no_internet);

		Button ok_btn = (Button) aDialog.findViewById(com.app.uento.R.id.btn_img_dialog);
		ok_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				aDialog.cancel();
				System.exit(0);
			}
		}); 

		if(!aDialog.isShowing())
			aDialog.show();
	}

	/**
	 * Returns true when the active network is connected or connecting. Otherwise it shows the
	 * no-internet dialog as a side effect and returns false; having no active network at all
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm =
				(ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
		boolean netStatus;
		if(!isConnected)
		{
			showNoInternetDialog();
			netStatus =  false;
		}
		else
		{
			netStatus =  true;
		}
		return netStatus;

	}
	/**
	 * Stores the menu for updatePointsDisplay; setHasOptionsMenu in onCreateView is what makes
	 * this callback run.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		optionsMenu = menu;

	}
	@Override
	public void onStart() {
		super.onStart();

	}
	/**
	 * Dismisses the dialog last stored in the dialog field and the spinner, so neither outlives
	 * the stopped fragment. Dialogs held only in local variables, such as the level-required and
	 * no-internet dialogs, are not touched here.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(dialog != null)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if ( progressDialog != null)
		{
			if ( progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
		}
	}
}
