/*
 * Runs a daily prize entry screen: the user picks how many entries to buy at 0.25 points each,
 * with at most 100 entries per user counting those already booked, and submits them to the server.
 * onCreateView wires the views and buttons, then starts two background requests, one for the round
 * info (countdown, own entries, level, last winner) and one for the winner record, whose results
 * fill the views on the main thread. The point balance lives in the title of an options menu item:
 * onCreateOptionsMenu stores the menu, hasEnoughPoints reads the title and updatePoints rewrites
 * it, so the menu must exist before any button click or server result touches it. Counts are kept
 * only as TextView text and parsed back on each click through toLatinDigits, and the three
 * requests share the progress dialog and the response, preference and editor fields.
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
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * {@link BettingGame} showing betting game of a user
 *
 *
 */
public class BettingGame extends Fragment{

	private Context appContext;
	private TextView timerText;
	/**
	 * myEntriesText holds entries already booked this round, entriesText the entries currently
	 * selected to buy, and countPointsText their cost; the click handlers read these texts back as
	 * their only state.
	 */
	private TextView myEntriesText,winnerNameText,userLevelText,entriesValueText,rulesText,countPointsText;
	private TextView myEntriesLabelText,timeLeftLabelText,levelText,lastWinnerLabelText,winnerText,entriesText,pointsLabelText;
	private Button plusButton,minusButton,maxEntryButton,enterButton,popupButton;
	/**
	 * Stored by onCreateOptionsMenu; its action_settings item title is the balance that
	 * hasEnoughPoints compares against, so it must be set before any click or result handler runs.
	 */
	private Menu optionsMenu;
	/**
	 * actionBarPointsView is assigned only inside updatePoints, so it stays null until the first
	 * points update.
	 */
	private TextView actionBarPointsView,popupText;
	/**
	 * sharedPrefs is reassigned by each background request and by updatePoints, and loadLastWinner
	 * points it at the "WinnerPop" file, so its current target depends on which code ran last.
	 */
	private SharedPreferences sharedPrefs ,levelPrefs , loginPrefs;
	/**
	 * Rebound together with sharedPrefs; a write through it goes to whichever preference file was
	 * opened most recently.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Set from the API class's static lastResponseCode after each request, and forced to "FALSE"
	 * on a non-200 code or an exception.
	 */
	private String responseCode;
	/**
	 * Written by both the booking and the round info requests, so it holds the body of whichever
	 * finished last.
	 */
	private String serverResponse ;
    private String winnerResponse ;
	private String userId;
	private CountDownTimer countDownTimer;
	private String firstParam;
	private String secondParam;
	/**
	 * Kept so a new toast is shown only when the previous one is no longer visible.
	 */
	private Toast toast;
	private LinearLayout lastWinnerLayout;
	private MediaPlayer mediaPlayer;
	/**
	 * "ON" or another value from the audio preferences; only "ON" lets the winner and points
	 * sounds play.
	 */
	private String soundStatus;
    private ProgressDialog progressDialog;
    private AerServBanner bannerAd;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Typeface extraBoldTypeface;
    private Typeface lightTypeface;
    private Typeface lightItalicTypeface;
    private Typeface extraBoldItalicTypeface;
    private ImageView winnerPicView;

    /**
     * Translate Arabic or Persian digits to Latin and commas to dots.
     * Returns null when the device language is English.
     *
     * @param number the number text to translate
     * @return the translated text, or null for English
     */
    private static String toLatinDigits(String number) {
        // Every language other than "en" takes the conversion branch below, so only English
        // returns null.
        String curLan = Locale.getDefault().getLanguage();
        String endNumber = null;
        // Commas become dots first so a decimal written as "0,25" parses as 0.25 with
        // Double.parseDouble.
        number = number.replaceAll(",", ".");

        if (curLan.equals("ar") || curLan.equals("fa") || !curLan.equals("en")) {
            char[] chars = new char[number.length()];
            for (int i = 0; i < number.length(); i++) {
                char ch = number.charAt(i);
                // Arabic-Indic digits start at U+0660 and Extended Arabic-Indic at U+06F0;
                // subtracting the block start minus '0' maps each onto ASCII, e.g. U+0663 gives
                // 0x663 - (0x660 - 0x30) = 0x33, which is '3'. Other characters pass through
                // unchanged.
                if (ch >= 0x0660 && ch <= 0x0669)
                    ch -= 0x0660 - '0';
                else if (ch >= 0x06f0 && ch <= 0x06F9)
                    ch -= 0x06f0 - '0';
                chars[i] = ch;
            }
            endNumber = new String(chars);
        }
        return endNumber;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Arguments "param1" and "param2" are stored only when the fragment was created with a
        // Bundle.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }

    }
    @Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,Bundle aSavedInstance) {
    	// Inflate the layout for this fragment
    	setHasOptionsMenu(true);
    	View bettingView = aInflater.inflate(com.app.uento.R.layout.fragment_betting_game, aContainer, false); 
    	// Records a Google Analytics screen view each time the view is created.
    	Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName("Betting Game");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        System.out.println("Language:" + Locale.getDefault().getLanguage());

    	// Non-cancelable spinner that stays up until one of the startup requests finishes and
    	// dismisses it.
    	progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(com.app.uento.R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        String AUDIOPREF = "AUDIOPREF";
        SharedPreferences sPrefs =getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
		// Defaults to "ON" when the audio preference was never saved.
		soundStatus = sPrefs.getString("aStatus", "ON");

        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        extraBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-ExtraBold.ttf");

        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
        lightItalicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-LightItalic.ttf");
        extraBoldItalicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-ExtraBoldItalic.ttf");

    	lastWinnerLayout=(LinearLayout) bettingView.findViewById(com.app.uento.R.id.lastWinnerLayout);
    	appContext =getActivity().getApplicationContext();
        
    	
    	
    	timerText=(TextView)bettingView.findViewById(com.app.uento.R.id.betting_timer);

        myEntriesText=(TextView)bettingView.findViewById(com.app.uento.R.id.myEntries);
    	
    	winnerPicView=(ImageView)bettingView.findViewById(com.app.uento.R.id.betting_winner_pic);
    	
    	winnerNameText=(TextView)bettingView.findViewById(com.app.uento.R.id.win_user_name);

        winnerText=(TextView)bettingView.findViewById(com.app.uento.R.id.winnerTxt);

        entriesText=(TextView)bettingView.findViewById(com.app.uento.R.id.no_of_entries);
        entriesValueText=(TextView)bettingView.findViewById(com.app.uento.R.id.entriesValTxtBold);
        entriesValueText.setTypeface(regularTypeface);
        entriesText.setTypeface(regularTypeface);

    	
    	plusButton=(Button)bettingView.findViewById(com.app.uento.R.id.plus);
    	
    	minusButton=(Button)bettingView.findViewById(com.app.uento.R.id.minus);
    	
    	maxEntryButton=(Button)bettingView.findViewById(com.app.uento.R.id.max_entry);
    	
    	countPointsText=(TextView)bettingView.findViewById(com.app.uento.R.id.count_points);

        pointsLabelText=(TextView)bettingView.findViewById(com.app.uento.R.id.count_pointstxt);

        enterButton=(Button)bettingView.findViewById(com.app.uento.R.id.enter_now);
        
        levelText=(TextView)bettingView.findViewById(com.app.uento.R.id.leveltxtBold);

        lastWinnerLabelText=(TextView)bettingView.findViewById(com.app.uento.R.id.lastTxtBold);

    	rulesText = (TextView)bettingView.findViewById(com.app.uento.R.id.bettingRules);
    	
        // The banner is configured and shown once here, then resumed in onResume and paused in
        // onPause.
        AerServConfig config=new AerServConfig(getActivity(),"YOUR_AERSERV_PLACEMENT_ID");
        bannerAd =(AerServBanner)bettingView.findViewById(com.app.uento.R.id.banner);
        bannerAd.configure(config).show();
    	
    	loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		// The logged-in user's id, or "" if missing; loadLastWinner compares it with the winner id
		// to decide whether to show the winner popup.
		userId = loginPrefs.getString(ResponseKeys.userIdKey, "");

		levelPrefs=appContext.getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
		
		userLevelText=(TextView)bettingView.findViewById(com.app.uento.R.id.userLevel);

        myEntriesLabelText=(TextView)bettingView.findViewById(com.app.uento.R.id.myEntriesTxtbold);
        timeLeftLabelText=(TextView)bettingView.findViewById(com.app.uento.R.id.timeLeftTxtBold);

        myEntriesLabelText.setTypeface(boldTypeface);
        timeLeftLabelText.setTypeface(boldTypeface);
        maxEntryButton.setTypeface(boldTypeface);
        enterButton.setTypeface(boldTypeface);

        levelText.setTypeface(extraBoldTypeface);
        userLevelText.setTypeface(extraBoldTypeface);

        entriesValueText.setTypeface(regularTypeface);
        countPointsText.setTypeface(regularTypeface);
        pointsLabelText.setTypeface(regularTypeface);
        entriesText.setTypeface(regularTypeface);

        //Italic Typefaces
        lastWinnerLabelText.setTypeface(extraBoldItalicTypeface);
        winnerText.setTypeface(lightItalicTypeface);
        winnerNameText.setTypeface(regularTypeface);

    	// Initial target of sharedPrefs and editor; the background requests and updatePoints
    	// rebind them later.
    	sharedPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        editor =sharedPrefs.edit();
        
        SpannableStringBuilder SS = new SpannableStringBuilder(getResources().getString(com.app.uento.R.string.betting_rule));
        // The first six characters of the rule text are drawn extra-bold italic and the rest
        // light, so the string must be at least six characters long or setSpan throws.
        SS.setSpan(new CustomTypefaceSpan("", extraBoldItalicTypeface), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", lightTypeface), 6, getResources().getString(com.app.uento.R.string.betting_rule).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        rulesText.setText(SS);



        plusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View bettingView) {
			// Each text is run through toLatinDigits and, when that returns null (English), parsed
			// as is; parsing the text twice per field is how the ternary chooses between the two.
			int noOfEntriesDone = Integer.parseInt(toLatinDigits(myEntriesText.getText().toString()) != null? toLatinDigits(myEntriesText.getText().toString()) :myEntriesText.getText().toString());
			int noOfEntriesTxt=Integer.parseInt(toLatinDigits(entriesText.getText().toString()) != null? toLatinDigits(entriesText.getText().toString()) :entriesText.getText().toString());
			double countPointsTxt=Double.parseDouble(toLatinDigits(countPointsText.getText().toString()) != null? toLatinDigits(countPointsText.getText().toString()) :countPointsText.getText().toString());

			boolean checkEnterTxtIsGreater=(noOfEntriesTxt<100);
		    // Adding one more entry is allowed only while the selection is below 100 and booked
		    // plus new selection stays within 100: with 97 booked and 3 selected, 100 - 97 - 4 =
		    // -1, so the max-entries toast is shown instead.
		    boolean checkConditionForNoOfEntries=((100-noOfEntriesDone-(noOfEntriesTxt+1))>=0)&checkEnterTxtIsGreater;

		    if(checkConditionForNoOfEntries){
		    	// The balance check uses the new count, so with a balance of 1.0 and 4 selected
		    	// the step to 5 (1.25 points) opens the not-enough-points dialog.
		    	if(hasEnoughPoints(noOfEntriesTxt+1)){
		    		noOfEntriesTxt++;
			    	entriesText.setText(String.valueOf(noOfEntriesTxt));
					countPointsTxt+=0.25;

                    // English symbols keep the dot as separator so the text parses back on the
                    // next click; "0.00" turns 0.5 into "0.50", while the Arabic branch writes
                    // String.valueOf, e.g. "0.5".
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
                    {

                        countPointsText.setText(String.valueOf(countPointsTxt));
                    }else
                    {
                        countPointsText.setText(df.format(countPointsTxt));
                    }
		    	}else{
		    		showNotEnoughPointsDialog();
		    	}
		    }else{
		    	// A new toast is created only when none is on screen, so repeated clicks do not
		    	// queue a stack of toasts. A text toast has no view to ask from API 30 on.
		    	if (toast == null || toast.getView() == null || !(toast.getView().getWindowVisibility()==View.VISIBLE)) {
					toast = Toast.makeText(getActivity(), getResources().getString(com.app.uento.R.string.ur_max_entries), Toast.LENGTH_SHORT);
					toast.show();
                }

		    }

                // The analytics event is sent on every click, whether or not the count changed.
                trackEvent("Plus Btn of DailyWinner","Click on Plus btn","success");

            }
		});
        
        minusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View bettingView) {
				int noOfEntriesTxt=Integer.parseInt(toLatinDigits(entriesText.getText().toString()) != null? toLatinDigits(entriesText.getText().toString()) :entriesText.getText().toString());
				double countPointsTxt=Double.parseDouble(toLatinDigits(countPointsText.getText().toString()) != null? toLatinDigits(countPointsText.getText().toString()) :countPointsText.getText().toString());
				
				
				// The selection never drops below one entry; at 1 the click changes nothing.
				if(noOfEntriesTxt>1){
					noOfEntriesTxt--;
					entriesText.setText(String.valueOf(noOfEntriesTxt));
					countPointsTxt-=0.25;

                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
                    {

                        countPointsText.setText(String.valueOf(countPointsTxt));
                    }else
                    {
                        countPointsText.setText(String.valueOf(df.format(countPointsTxt)));
                    }
				}
                trackEvent("Minus Btn of DailyWinner","Click on Minus btn","success");
            }
		});
        
        maxEntryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View bettingView) {

				// Only the booked count matters here: the selection is replaced by whatever is
				// left of the 100-entry allowance.
				int noOfEntriesTxt=Integer.parseInt(toLatinDigits(myEntriesText.getText().toString()) != null? toLatinDigits(myEntriesText.getText().toString()) :myEntriesText.getText().toString());

				if(noOfEntriesTxt<100){
					if(noOfEntriesTxt!=0){
						if(hasEnoughPoints(100-noOfEntriesTxt)){
							entriesText.setText(String.valueOf(100-noOfEntriesTxt));
							// Cost is the remaining allowance times 0.25 written with
							// String.valueOf, e.g. 40 booked gives 60 entries and "15.0".
							countPointsText.setText(String.valueOf((100-noOfEntriesTxt)*0.25));
						}else{
							showNotEnoughPointsDialog();
						}
					}else{
						// With nothing booked yet the full 100 entries (25 points) are selected,
						// if the balance covers them.
						if(hasEnoughPoints(100)){
							entriesText.setText("100");
							countPointsText.setText("25");
						}else{
							showNotEnoughPointsDialog();
						}
					}
				}else{
					if (toast == null || toast.getView() == null || !(toast.getView().getWindowVisibility()==View.VISIBLE)) {
						toast = Toast.makeText(getActivity(), getResources().getString(com.app.uento.R.string.ur_max_entries), Toast.LENGTH_SHORT);
						toast.show();
	                }
			    }

                trackEvent("MaxEntries Btn of DailyWinner","Click on MaxEntries btn","success");

            }
		});
        
        enterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View bettingView) {
			
				
				int noOfEntriesDone=Integer.parseInt(toLatinDigits(myEntriesText.getText().toString()) != null? toLatinDigits(myEntriesText.getText().toString()) :myEntriesText.getText().toString());
				int noOfEntriesTxt=Integer.parseInt(toLatinDigits(entriesText.getText().toString()) != null? toLatinDigits(entriesText.getText().toString()) :entriesText.getText().toString());
				double countPointsTxt=Double.parseDouble(toLatinDigits(countPointsText.getText().toString()) != null? toLatinDigits(countPointsText.getText().toString()) :countPointsText.getText().toString());
                // Booked plus selected must not exceed 100; the `&` evaluates both sides, which
                // has no side effects here.
                boolean checkConditionForNoOfEntries=((100-noOfEntriesDone-noOfEntriesTxt)>=0)&(noOfEntriesTxt<=100);

				
			    if(checkConditionForNoOfEntries&&hasEnoughPoints(noOfEntriesTxt)){

			    	// When offline, checkNetwork shows the no-internet dialog and nothing is
			    	// booked or reset.
			    	if(checkNetwork()){
                        if(progressDialog!=null){
                            progressDialog.show();
                        }else{
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getString(com.app.uento.R.string.please_wait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }

                        // Runs in the background; the booked count and balance are updated later
                        // in its result handler, not here.
                        bookEntries(String.valueOf(noOfEntriesTxt));

						try {
							// actionBarPointsView is null until updatePoints has run; any
							// exception is caught and printed so the selection reset below still
							// happens.
							getActivity().getActionBar().setCustomView(actionBarPointsView);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The selection goes back to one entry costing 0.25 right after the
						// request is started, before the server answers.
						countPointsText.setText("0.25");

                        if(noOfEntriesDone<=100){
                            entriesText.setText("1");

                        }
						
			    	 }
					
			    }else{

                    // Re-running the balance check tells which condition failed: if points
                    // suffice, the failure was the 100-entry cap.
                    if(hasEnoughPoints(noOfEntriesTxt)){
                        if (toast == null || toast.getView() == null || !(toast.getView().getWindowVisibility()==View.VISIBLE)) {
                            toast = Toast.makeText(getActivity(), getResources().getString(com.app.uento.R.string.ur_max_entries), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }else{
                        showNotEnoughPointsDialog();
                    }

			    }

                trackEvent("Enter Btn of DailyWinner","Click on Enter btn","success");
			}
		});
        
        // Both requests start together; the progress dialog from onCreateView is dismissed by
        // whichever finishes first.
        loadBettingInfo();
		loadLastWinner();



		return bettingView;
	}


	/**
	 * Sends a category, action and label triple through the application's Globals instance.
	 */
	private void trackEvent(String category, String action, String label){
		Globals.getInstance().sendEvent(category, action, label);
	}

	private void showNoInternetDialog() {
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView aTile = (TextView) aDialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
        aTile.setText(com.app.uento.R.string.oops);

        TextView msg_text = (TextView) aDialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
        msg_text.setText(com.app.uento.R.string.no_internet);

        Button aImageView = (Button) aDialog.findViewById(com.app.uento.R.id.btn_img_dialog);
        aImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aDialog.cancel();
                // Confirming the no-internet dialog ends the whole process, not just this screen.
                System.exit(0);
            }
        });
        if (!aDialog.isShowing()) {
            aDialog.show();
        }
    }


    private void showServerErrorDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.app.uento.R.layout.custom_icon_title_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user can only leave through the button, which navigates away.
        dialog.setCancelable(false);
        TextView aTile = (TextView) dialog.findViewById(com.app.uento.R.id.txt_titlr_dialog);
        aTile.setText(com.app.uento.R.string.oops);

        TextView msg_text = (TextView) dialog.findViewById(com.app.uento.R.id.txt_msg_dialog);
        msg_text.setText(com.app.uento.R.string.no_server_response);

        Button aImageView = (Button) dialog.findViewById(com.app.uento.R.id.btn_img_dialog);
        aImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // Navigation runs only while the fragment is attached, since getActivity()
                    // would be null otherwise; commitAllowingStateLoss avoids an exception if the
                    // activity state was already saved.
                    if (isAdded() && BettingGame.this != null) {
                        dialog.dismiss();
                        OverviewFragment home = new OverviewFragment();
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        fragmentManager.beginTransaction().replace(com.app.uento.R.id.content_frame, home).commitAllowingStateLoss();
                    }
                }
            }
        });
        dialog.show();

    }

    private boolean checkNetwork() {
        boolean netstatus = true;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline; a network still connecting counts as online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            showNoInternetDialog();
            netstatus = false;
        }
        return netstatus;
    }


    /**
     * Compares the balance in the menu title against ticket times 0.25: with a balance of 10.0, 40
     * tickets (10.0) passes and 41 (10.25) fails. optionsMenu must already be set.
     */
    private boolean hasEnoughPoints(int ticket) {
    	boolean status = true;

        MenuItem bedMenuItem = optionsMenu.findItem(com.app.uento.R.id.action_settings);

        double currentMenuValue=Double.parseDouble(toLatinDigits(bedMenuItem.getTitle().toString()) != null? toLatinDigits(bedMenuItem.getTitle().toString()) :bedMenuItem.getTitle().toString());
        System.out.println("Current menu value :"+currentMenuValue);
        System.out.println("ticket value:"+ticket*0.25);

    	if(currentMenuValue < (ticket*0.25)){
    		status = false;
    	}else{
    		status = true;
    	}
    	return status;
	}
    
    private void showNotEnoughPointsDialog() {

    	final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the wheel game popup layout for the not-enough-points message.
		dialog.setContentView(com.app.uento.R.layout.wheel_game_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		popupText =(TextView)dialog.findViewById(com.app.uento.R.id.wheelpopUptext);
		popupText.setText(com.app.uento.R.string.not_enough_points);


		popupButton=(Button) dialog.findViewById(com.app.uento.R.id.wheel_pop_btn);
		popupButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});

        if(!dialog.isShowing()) {
            dialog.show();
        }
	}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	int countMyEntries=Integer.parseInt(myEntriesText.getText().toString());
    
    }
    

    private void bookEntries(String ticket){
		final String tickets = ticket;
		// Raw AsyncTask: doInBackground and onPostExecute forward to the typed helpers below,
		// casting the Void array and the String result.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return runRequest((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected String runRequest(Void... params) {
				try {
					sharedPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
					// The stored Authorization token and the user id from "SHARED_PREF_DATA" are
					// sent with the booking; missing values are sent as empty strings.
					String oAuth = sharedPrefs.getString("Authorization", "");
					String userId = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
					serverResponse = NordatoApi.enterDailyPrize(appContext, oAuth, userId, tickets);
					// The API class reports the HTTP status through a static field read right
					// after the call, so it reflects the most recent request made through that
					// class.
					responseCode = NordatoApi.lastResponseCode;
					if (responseCode == null) {
						responseCode = "";
					}
					// On a non-200 code the body is still returned, so the result handler decides
					// success from the "message" field alone.
					if (responseCode.equalsIgnoreCase("200")) {
						return serverResponse;
					} else {
						responseCode = "FALSE";
					}
				} catch (Exception e) {
					responseCode = "FALSE";
					serverResponse = null;
					e.printStackTrace();
				}
				return serverResponse;
			}

			protected void handleResult(String serverResponse) {
				super.onPostExecute(serverResponse);

				String message = serverResponse == null ? "" : JsonUtils.getJsonString(serverResponse, "message");
				// Only a "message" of "OK" counts as a successful booking; a null response becomes
				// "" and takes the error path.
				if(message.equalsIgnoreCase("OK")){

					// The new balance comes back under the key "user_ponits" and is shown and
					// stored as is.
					String response_points =JsonUtils.getJsonString(serverResponse, "user_ponits");
					updatePoints(response_points , false);

					// updatePoints has just rebound editor to "login_check", so this write lands
					// there even if loadLastWinner pointed it elsewhere.
					editor.putString("points_left", response_points);
					editor.commit();
							Log.i("Res_points",response_points );
					Log.i("saved_points",sharedPrefs.getString("points_left", "Null"));

					Integer.parseInt(myEntriesText.getText().toString());
					if (toast == null || toast.getView() == null || !(toast.getView().getWindowVisibility()==View.VISIBLE)) {

						toast = Toast.makeText(getActivity(), getResources().getString(com.app.uento.R.string.start_booked_entries)+" "+ ticket+" "+getResources().getString(com.app.uento.R.string.end_booked_entries), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
					}
					// The booked count grows by the requested tickets, e.g. 20 booked plus 10
					// gives 30.
					int myEntriesCount = Integer.parseInt(toLatinDigits(myEntriesText.getText().toString()) != null? toLatinDigits(myEntriesText.getText().toString()) :myEntriesText.getText().toString()) + Integer.parseInt(ticket);
					myEntriesText.setText(String.valueOf(myEntriesCount));

                    if(progressDialog!=null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // The dialog is dismissed only if still showing, and the network check
                            // runs only in that case.
                            checkNetwork();
                        }
                    }
				}else{
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showServerErrorDialog();
				}
				}
		}.execute(new Void[]{null, null, null});
    }
    @Override
    public void onResume() {
    	super.onResume();
        if( bannerAd != null ) {
            bannerAd.play();
        }
        Globals.getInstance().sendScreenView("DailyWinnerBettingGame Fragment");
    }

    /**
     * Requests the current round's info and fills the views when it arrives; the returned value is
     * the serverResponse field at call time, not this request's result, since the task finishes
     * later.
     */
    private String loadBettingInfo(){

		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return runRequest((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected String runRequest(Void... params) {
				try {
					sharedPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
					String oAuth = sharedPrefs.getString("Authorization", "");
					String userId = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
					serverResponse = NordatoApi.fetchDailyPrize(appContext, oAuth, userId);
					responseCode = NordatoApi.lastResponseCode;
					if (responseCode == null) {
						responseCode = "";
					}
					if (responseCode.equalsIgnoreCase("200")) {
						return serverResponse;
					} else {
						responseCode = "FALSE";
					}
				} catch (Exception e) {
					responseCode = "FALSE";
					e.printStackTrace();
				}
				// On a non-200 code or an exception the field is returned unchanged, so a body
				// left from an earlier request may reach the handler.
				return serverResponse;
			}

			protected void handleResult(String serverResponse) {
				super.onPostExecute(serverResponse);

			// A null or empty response skips all view updates and only the progress dialog is
			// handled.
			if(serverResponse ==null || serverResponse.equals("")){

			}else{
                String response_time =JsonUtils.getJsonString(serverResponse, "time_left");
                String response_entries =JsonUtils.getJsonString(serverResponse, "my_entries");
                String response_last_winner  =JsonUtils.getJsonString(serverResponse, "last_winner");
                String response_user_level =JsonUtils.getJsonString(serverResponse, "user_level");
                String response_profile_pic = JsonUtils.getJsonString(serverResponse,"profile_pic");
                String response_date =JsonUtils.getJsonString(serverResponse, "server_date");

				// When every expected field is empty the server error dialog is shown, but the
				// code below still runs with the empty values.
				if(response_time.equals("")&&response_entries.equals("")&&response_last_winner.equals("")&&response_user_level.equals("")
						&&response_profile_pic.equals("")&&response_date.equals(""))
				{
					showServerErrorDialog();
				}

                System.out.println("Time left : "+response_time+"\nEntries : "+response_entries+"\nLast Winner : "+response_last_winner+"\nUser Level : "+response_user_level+
                        "\nProfile pic : "+response_profile_pic+"\nDate : "+response_date);

                // A missing winner name falls back to a fixed default name; a present one is shown
                // in upper case.
                if(response_last_winner.equals("")||response_last_winner.equals("null")){
                    winnerNameText.setText("ARIEL");
                }else{
                    winnerNameText.setText(response_last_winner.toUpperCase());
                }
                if(!response_profile_pic.isEmpty()&&!response_profile_pic.equals("")){
                    // Picasso loads the winner picture and scales it to fill the image view,
                    // cropping the center.
                    com.squareup.picasso.Picasso.with(appContext).load(String.valueOf(response_profile_pic)).fit().centerCrop().into(winnerPicView);
                }

                // A missing level is shown as "100".
                if(response_user_level.equals("")||response_user_level.equals("null")){
                    userLevelText.setText("100");

                }else{
                    userLevelText.setText(response_user_level);

                }
                // A missing entries value leaves the current text, which is what the click
                // handlers parse as the booked count.
                if(response_entries.equals("")||response_entries.equals("null")){

                }else{
                    myEntriesText.setText(response_entries);

                }

                if(!response_time.equals("") && !response_time.isEmpty()){

                    // time_left is "hh:mm:ss"
                    String[] part = response_time.split(":");
                    // 60 serves both as minutes per hour and seconds per minute in the conversions
                    // below.
                    long durationInHour = 60;


                    // "02:15:30" gives 2*3,600,000 + 15*60,000 + 30*1,000 = 8,130,000 ms; the
                    // string needs three colon-separated numeric parts or parsing throws.
                    long hrs_into_milisec = Long.valueOf(part[0]) * durationInHour * durationInHour * 1000;


                    long mnt_into_milisec = Long.valueOf(part[1]) * durationInHour * 1000;

                    long sec_into_milisec = Long.valueOf(part[2]) * 1000;


                    long whole_mili_sec = hrs_into_milisec + mnt_into_milisec + sec_into_milisec;


                    countDownTimer = new CountDownTimer(whole_mili_sec, 1000) {

                        public void onTick(long millisUntilFinished) {

                            // Splits the remaining time back into fields, with hours taken modulo
                            // 24; 8,130,000 ms shows as 02:15:30.
                            long seconds = millisUntilFinished / 1000 % durationInHour;
                            long minutes = millisUntilFinished / (durationInHour * 1000) % durationInHour;
                            long hours = millisUntilFinished / (durationInHour * durationInHour * 1000) % 24;

                            // In the last 30 minutes of the final hour the timer turns red;
                            // English formatting keeps Latin digits.
                            if (hours == 0 && minutes <= 30){
                                timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
                                timerText.setTextColor(Color.RED);
                            } else{
                                timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
                            }

                        }

                        public void onFinish() {
                            timerText.setText("00:00:00");

                            if(!response_time.isEmpty()){
                            }
                        }
                    };
                    countDownTimer.start();
                    // The last-winner row is made visible only when a time was received.
                    lastWinnerLayout.setVisibility(View.VISIBLE);


                }

			}
                if(progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        checkNetwork();
                    }
                }
				
				}
		}.execute(new Void[]{null, null, null});
    	
		return serverResponse;
    }

    /**
     * Fetches the latest winner record, credits the points it carries and shows the winner popup
     * once per win date when the winner is the logged-in user; returns the winnerResponse field at
     * call time, not this request's result.
     */
    private String loadLastWinner(){

		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return runRequest((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}

			protected String runRequest(Void... params) {
				try {
					sharedPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
					String oAuth = sharedPrefs.getString("Authorization", "");
					// This local userId shadows the field; the field, read from the login
					// preferences, is the one compared with the winner id below.
					String userId = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
					winnerResponse = NordatoApi.fetchDailyPrizeWinner(appContext, oAuth, userId);
					responseCode = NordatoApi.lastResponseCode;
					if (responseCode == null) {
						responseCode = "";
					}
					if (responseCode.equalsIgnoreCase("200")) {
						return winnerResponse;
					} else {
						responseCode = "FALSE";
					}
				} catch (Exception e) {
					responseCode = "FALSE";
					e.printStackTrace();
				}
				return winnerResponse;
			}

			protected void handleResult(String userWinnerId) {
				super.onPostExecute(userWinnerId);

				// A null, empty or "null" response means no winner was returned.
				if(userWinnerId == null || userWinnerId.equals("")|| userWinnerId.equals("null")){
					System.out.println("Server did not return ay winner");

				}
				else {
                    String response_winner_id =JsonUtils.getJsonString(userWinnerId, "user_id");
                    String response_winner_points =JsonUtils.getJsonString(userWinnerId, "user_points");
                    String response_date =JsonUtils.getJsonString(userWinnerId, "win_date");

                    if(response_winner_points.equals("")|| response_winner_points.equals("null")){

                    }else{

                        // The "user_points" value replaces the shown balance and plays the points
                        // sound.
                        updatePoints(response_winner_points, true);
                    }

					if (userId.equals(response_winner_id)) {
						sharedPrefs=appContext.getSharedPreferences("WinnerPop", Context.MODE_PRIVATE);
						editor=sharedPrefs.edit();

						System.out.println("winner date "+response_date);
						System.out.println("winner date pref "+sharedPrefs.getString("WinnerPopUpDate", ""));

						// The popup appears once per win date: the stored date is updated before
						// showing, so a later fetch with the same date is skipped.
						if(!sharedPrefs.getString("WinnerPopUpDate", "").equals(response_date)){
							
							editor.putString("WinnerPopUpDate", response_date);
							editor.commit();
                            showWinnerPopup();
						}
						
					} 

				}
                if(progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        checkNetwork();
                    }
                }
                }
		}.execute(new Void[]{null, null, null});
    
		return winnerResponse;
    }

    /**
     * Called from the winner result handler on the main thread, so the Handler below posts its
     * dismissal to that thread.
     */
    private void showWinnerPopup(){
        mediaPlayer=MediaPlayer.create(getActivity(), com.app.uento.R.raw.winnerundertop);
        // The sound is prepared every time but only started when sound is "ON" and the fragment is
        // attached.
        if(soundStatus.equals("ON")&&isAdded()) {
            mediaPlayer.start();
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.app.uento.R.layout.betting_winner_popup);
        dialog.getWindow().getAttributes().windowAnimations = com.app.uento.R.style.DialogZoomAnim;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Typeface yukari = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");
        TextView bettingWinnerPoints =(TextView)dialog.findViewById(com.app.uento.R.id.bettingWonPoints);
        // The popup always shows a fixed 50 points, independent of the server values.
        bettingWinnerPoints.setText("50");
        bettingWinnerPoints.setTypeface(yukari);

        dialog.show();

        Handler handler = new Handler();
        // The popup closes itself after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);
    }

    /**
     *
     * @param newPoints String to be updated as points
     * @param playSOund boolean to play the points sound or not
     */
    private void updatePoints(String newPoints,boolean playSOund){
        // A new MediaPlayer is created on every call, even when no sound is played.
        mediaPlayer=MediaPlayer.create(getActivity(), com.app.uento.R.raw.pointssound);
        if(soundStatus.equals("ON")&&isAdded()) {
            if(playSOund) {
                mediaPlayer.start();
            }
        }

        MenuItem bedMenuItem = optionsMenu.findItem(com.app.uento.R.id.action_settings);
        // The menu title is the value hasEnoughPoints reads back, so this line sets the balance
        // used by later checks.
        bedMenuItem.setTitle(newPoints);

        // The action_settings item must have an action view containing actionBarMenuPoints; its
        // text mirrors the title.
        actionBarPointsView= (TextView) bedMenuItem.getActionView().findViewById(com.app.uento.R.id.actionBarMenuPoints);
        actionBarPointsView.setEnabled(true);

        System.out.println("After response is OK");
        actionBarPointsView.setText(newPoints);
        actionBarPointsView.setGravity(Gravity.CENTER_VERTICAL);
        actionBarPointsView.setTextColor(appContext.getResources().getColor(com.app.uento.R.color.veryLightGray2));
        actionBarPointsView.setTextSize(15);

        // Rebinds sharedPrefs and editor to "login_check" before saving the balance as
        // "points_left".
        sharedPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        editor =sharedPrefs.edit();

        editor.putString("points_left", newPoints);
        editor.commit();
    }

	@Override
	public void onDetach() {
		super.onDetach();	
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Stores the menu for hasEnoughPoints and updatePoints; until this runs both would find
		// optionsMenu null.
		optionsMenu = menu;
	}

    @Override
    public void onPause() {
        if(bannerAd!=null) {
            // Pairs with play() in onResume so the banner pauses while the screen is not in the
            // foreground.
            bannerAd.pause();
        }
        super.onPause();
    }

    @SuppressLint("ParcelCreator")
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Applied both when drawing and when measuring, so layout widths match the drawn
            // glyphs.
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        private void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits the old paint had but the new typeface lacks are simulated: old
            // BOLD_ITALIC (3) with a NORMAL typeface (0) gives fake = 3, so both fake bold and a
            // -0.25 skew are applied.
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

}
