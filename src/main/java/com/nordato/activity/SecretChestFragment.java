/*
 * Runs a timed "secret chest" game screen. Each resume checks connectivity and asks the server for
 * the chest timer. A non-zero time starts a countdown with the chest locked; "00:00:00" unlocks
 * it. Tapping an unlocked chest asks the server for a result, a dash-separated string. That result
 * drives the opened chest image, the win text and dialog, the points in the options menu and the
 * saved points. The two background tasks share the response field and the progress spinner.
 * chestUnlocked connects the timer to the tap handler. optionsMenu must be set by
 * onCreateOptionsMenu before any result reaches updatePoints.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.vungle.publisher.VunglePub;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.List;
import java.util.Locale;

/**
 * A framework android.app.Fragment. Its view fields are bound in onCreateView and read by every
 * later method, so those methods need the view to exist first.
 */
public class SecretChestFragment extends Fragment {

    final VunglePub vunglePub = VunglePub.getInstance();


    private TextView pointsView;
    private TextView userNameView;
    private TextView userLevelView;
    private TextView winTimeView;
    private TextView winTextView;
    private TextView timerText;
    private TextView actionBarPointsView;
    private ImageView chestImage;
    private MediaPlayer pointsSoundPlayer;
    /**
     * Read from the AUDIOPREF "aStatus" key and defaulting to "ON". Only the exact string "ON"
     * lets updatePoints play the points sound.
     */
    private String soundSetting;
    private Context appContext;
    /**
     * loginPrefs is reassigned between the "login_check" and "video_pref" files. It holds
     * whichever file was loaded last, so each use reloads the file it needs first.
     */
    private SharedPreferences loginPrefs; private SharedPreferences.Editor prefsEditor;
    private final String packageName = "com.app.uento";
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Typeface italicTypeface;
    /**
     * Replaced each time updateChestState gets a non-zero time. onPause and onResume cancel it, so
     * a fresh server time always restarts it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created and shown as soon as the view is built, and shown again on a chest tap. The result
     * handlers and showWinResult dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true only by updateChestState("00:00:00"), either directly or through the timer's
     * onFinish. It decides whether a chest tap asks the server for a result.
     */
    private boolean chestUnlocked;
    private String param1;
    private String param2;
    /**
     * Captured in onCreateOptionsMenu. updatePoints reads its action_settings item to show the new
     * points.
     */
    private Menu optionsMenu;
    private AerServBanner bannerAd;
    private AerServInterstitial interstitialAd;
    private TextView questionImage;

    private final String appId = "YOUR_APP_ID";
    private final String vungleAppId = "YOUR_VUNGLE_APP_ID";
    private final Object lock = new Object();
    private final String adColonyAppId = "AdColonyDemo";
    private String admobUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Written by the background step of both fetch tasks. Each task reads it back, so the two
     * tasks share one slot.
     */
    private String response;
    private Boolean pendingFlag = false;

    public SecretChestFragment() {
        // Required empty public constructor
    }

    /**
     * Forwards a category, action and label triple to the Globals singleton's event sender.
     */
    private void trackEvent(String category, String action, String label) {
        Globals g = Globals.getInstance();
        g.sendEvent(category, action, label);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values stay null when the fragment was created without arguments.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu would not run, optionsMenu would stay null and
        // updatePoints would fail.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_secret_chest, container, false);
        // Records a screen view on the application tracker each time the view is created.
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName("SecretChest");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        userNameView = (TextView) view.findViewById(R.id.userId);
        userLevelView = (TextView) view.findViewById(R.id.userLevel);
        pointsView = (TextView) view.findViewById(R.id.pointsWon);
        winTimeView = (TextView) view.findViewById(R.id.winTime);
        // Every new view starts locked until the server's time_left says otherwise.
        chestUnlocked = false;
        appContext = getActivity().getApplicationContext();
        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
//interstitial
        AerServEventListener listener = new AerServEventListener() {
            @Override
            public void onAerServEvent(AerServEvent aerServEvent, List<Object> list) {

                // The config enables preloading, so the ad is shown once its asset reports ready.
                // The load and failure events are only logged.
                switch (aerServEvent) {
                    case PRELOAD_READY:
                        // asset is loaded, display
                        interstitialAd.show();
                        break;
                    case AD_LOADED:
                        System.out.println("ads are  loading");
                        break;
                    case AD_FAILED:
                        System.out.println("ads are  not loading");
                        break;
                    default:
                }
            }
        };
        AerServConfig aerServInterstitalConfig =
                new AerServConfig(getActivity(), "YOUR_INTERSTITIAL_PLC")
                        .setEventListener(listener).setPreload(true);

        interstitialAd = new AerServInterstitial(aerServInterstitalConfig);

        // The spinner cannot be cancelled by the user. It stays up until a server result arrives
        // and a handler dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        String AUDIOPREF = "AUDIOPREF";
        // Read once per view creation, so a change to the setting takes effect the next time the
        // view is built.
        soundSetting = getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE).getString("aStatus", "ON");
        // These three faces are loaded here and reused by the timer, the result texts and all the
        // dialogs.
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Regular.ttf");
        italicTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-RegIt.ttf");

        // banner
        AerServConfig aerServConfig =
                new AerServConfig(getActivity(), "YOUR_BANNER_PLC");

        // Configured and shown at once. onResume plays it, onPause pauses it and onDestroy kills
        // it.
        bannerAd = (AerServBanner) view.findViewById(R.id.banner);
        bannerAd.configure(aerServConfig).show();


        winTextView = (TextView) view.findViewById(R.id.winTxt);
        chestImage = (ImageView) view.findViewById(R.id.chestImg);
        timerText=(TextView)view.findViewById(R.id.timerView);
        questionImage = (TextView) view.findViewById(R.id.question_img);

        // Passing false makes the help dialog's OK button only close it, leaving the user on this
        // screen.
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.chest_help_title), getString(R.string.chest_help_msg), false);
                trackEvent("Btn Help of SecretChest", "Click on Help btn", "success");
            }
        });

        chestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an unlocked chest triggers a request, and only when a connection exists.
                // Otherwise isNetworkAvailable has already opened the dialog that leaves for the
                // overview.
                if (chestUnlocked) {

                    if (isNetworkAvailable()) {
                        progressDialog.show();
                        fetchUserDetails();
                    }

                } else {

                    // This replaces the loginPrefs field with the "video_pref" file. Within this
                    // class "video_dialog" is only ever written as false, by fetchUserDetails.
                    loginPrefs = getActivity().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
                    boolean video_dialog = loginPrefs.getBoolean("video_dialog", false);

                    // When the flag is true, a locked tap opens the message dialog, whose OK
                    // button leaves for OverviewFragment. When it is false, the tap does nothing
                    // beyond tracking.
                    if(video_dialog) {
                        showMessageDialog("You will have to wait till chest is ready to unlock again.");
                    }
                }
                // Sent on every tap, whichever branch ran.
                trackEvent("Point get in SecretChest", "Click on Image btn", "success");
            }
        });


        return view;
    }


    /**
     * Returns false without any dialog when the fragment has no activity. When there is no active
     * connection it shows the no-internet dialog, whose OK button goes to OverviewFragment.
     */
    private boolean isNetworkAvailable() {
        boolean netStatus = false;
        if (getActivity() != null) {

            // The application context is refreshed here because this check can run before
            // onCreateView has set it, for example from a dialog button.
            appContext = getActivity().getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnectedOrConnecting());

            if (!isConnected) {
                showNoInternetDialog();
                netStatus = false;
            } else {
                netStatus = true;
            }
        }
        return netStatus;
    }

    /**
     * The OK button cancels the dialog and goes to OverviewFragment, so the chest screen is left
     * whenever the network check fails.
     */
    private void showNoInternetDialog() {

        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        aDialog.setCancelable(true);
        // The transparent window background lets the custom layout's own shape show through.
        aDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView header_txt = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
        header_txt.setText(R.string.oops);

        TextView msgtxt = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
        msgtxt.setText(R.string.no_internet);
        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aDialog.cancel();
                Fragment fragment = new OverviewFragment();
                FragmentManager fragmentManager = getFragmentManager();
                // Replacing content_frame removes this fragment, and onPause and onDestroy then
                // stop its timer and ads.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        aDialog.show();

    }

    /**
     * Asks the server for the chest timer. The background step yields "" unless NordatoApi
     * reports response code "200", so a failed or non-200 call skips all parsing below.
     */
    private String fetchChestStatus() {
        // doInBackground and onPostExecute only delegate. The request runs off the UI thread, and
        // handleResult runs on the UI thread, where it may touch views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return requestInBackground(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }

            protected String requestInBackground(Void... params) {

                try {
                    // The auth token comes from "login_check" and the detail string from
                    // "SHARED_PREF_DATA". Both default to "" when absent.
                    String encode = getActivity().getApplicationContext().getSharedPreferences("login_check", Context.MODE_PRIVATE).getString("Authorization", "");
                    String defaultValue = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    // The result is kept in the shared response field rather than a local
                    // variable.
                    response = NordatoApi.fetchChestGameTimer(getActivity().getApplicationContext(), encode, defaultValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This check runs even when the request threw, so the outcome depends on the code
                // NordatoApi last recorded.
                if (NordatoApi.lastResponseCode.equalsIgnoreCase("200")) {
                    return response;
                } else {
                    return "";
                }
            }

            protected void handleResult(String result) {

                // AsyncTask's own onPostExecute does nothing, so this call has no effect on the
                // result.
                super.onPostExecute(result);
                System.out.println("Response : " + result);
                if (result != null && result != "") {

                    // Each field read here is checked below against both "" and the literal "null"
                    // before it is used.
                    String response_time_left = JsonUtils.getJsonString(result, "time_left");
                    JsonUtils.getJsonString(result, "server_date");
                    String response_win_time = JsonUtils.getJsonString(result, "win_time");
                    String response_win_ponits = JsonUtils.getJsonString(result, "win_ponits");
                    String response_user_level = JsonUtils.getJsonString(result, "user_level");
                    String response_last_winner = JsonUtils.getJsonString(result, "last_winner");
                    System.out.print(result);

                    // isAdded guards updateChestState, which calls getString and getResources;
                    // those need an attached fragment.
                    if (!response_time_left.equals("") && isAdded()) {
                        // Calling onFinish runs updateChestState("00:00:00") and briefly shows the
                        // unlocked state. The call on the next line then overwrites it with the
                        // server's time.
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                        updateChestState(response_time_left);
                    }

                    // The last-winner line is drawn only when all four fields are present.
                    // Argument order matters: winner name, level, points won, then elapsed win
                    // time.
                    if (!response_win_time.equals("") && !response_win_time.equals("null") && !response_win_ponits.equals("") && !response_win_ponits.equals("null") && !response_last_winner.equals("") && !response_last_winner.equals("null") && !response_user_level.equals("") && !response_user_level.equals("null")) {
                        showUserInfo(response_last_winner, response_user_level, response_win_ponits, response_win_time);
                    }

                }
                // Reached for empty results too, so the spinner never outlives this response.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }.execute(null, null, null);

        return response;
    }

    /**
     * Takes the chest's result on an unlocked tap and uses the same credentials as
     * fetchChestStatus. Unlike fetchChestStatus, it does not filter on the response code.
     */
    private String fetchUserDetails() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return requestInBackground(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }


            protected String requestInBackground(Void... params) {

                try {
                    String encode = getActivity().getApplicationContext().getSharedPreferences("login_check", Context.MODE_PRIVATE).getString("Authorization", "");
                    String defaultValue = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    response = NordatoApi.fetchChestGame(getActivity().getApplicationContext(), encode, defaultValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the shared field even when the call threw, so the handler may see
                // whatever value was stored earlier.
                return response;

            }

            protected void handleResult(String result) {
                super.onPostExecute(result);

                System.out.println("Response in chest: " + result);

                if (result != null && !result.equals("")) {
                    String response_user_all_detail = JsonUtils.getJsonString(result, "user_all_detail");

                    // user_all_detail is split on "-". Index 0 is the timer flag, 3 the points won
                    // and 4 the user's new total. For example, "false-a-b-2-150" gives flag
                    // "false", win "2" and total "150".
                    String[] response_message = response_user_all_detail.split("-");

                    for (int i = 0; i < response_message.length; i++) {
                        System.out.println("UserRes" + response_message[i]);
                    }

                    // Fewer than five parts counts as no usable answer. It shows a toast and
                    // clears the "video_dialog" flag, so a later locked tap stays silent.
                    if (response_message.length > 4) {
                        String response_user_timer = response_message[0];
                        String response_server_time_date = response_message[1];
                        String response_random_no = response_message[2];
                        String response_win_point = response_message[3];
                        String response_user_points = response_message[4];


                        System.out.println("timer : " + response_user_timer);
                        // The flag is compared case-insensitively. "false" clears "video_dialog"
                        // in the same way as the malformed case.
                        if (response_user_timer.equalsIgnoreCase("false")) {
                            loginPrefs = getActivity().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
                            prefsEditor = loginPrefs.edit();
                            prefsEditor.putBoolean("video_dialog", false);
                            prefsEditor.apply();
                        }

                        // showWinResult dismisses the spinner. Float.parseFloat throws
                        // NumberFormatException on the UI thread if the points value is not
                        // numeric.
                        showWinResult(response_win_point);
                        // The sound plays only for a positive win. A "0" win still updates the
                        // total, but silently.
                        if (Float.parseFloat(response_win_point) > 0) {

                            updatePoints(response_user_points, true);
                        } else {
                            updatePoints(response_user_points, false);
                        }

                        System.out.println("Msg1 : " + response_random_no);
                        System.out.println("Msg2 : " + response_win_point);
                        System.out.println("Msg3 : " + response_user_points);
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_server_response), Toast.LENGTH_SHORT).show();
                        loginPrefs = getActivity().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
                        prefsEditor = loginPrefs.edit();
                        prefsEditor.putBoolean("video_dialog", false);
                        prefsEditor.apply();
                    }
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }.execute(null, null, null);

        return response;
    }

    public void showUserInfo(String uName, String uLevel, String uPoint, String uWinPoint) {
        // Upper-cases only the first character; "winner" becomes "Winner". An empty name would
        // make substring throw.
        String userName = uName.substring(0, 1).toUpperCase() + uName.substring(1, uName.length());
        userNameView.setText(userName + " ");
        userNameView.setTypeface(boldTypeface);
        userLevelView.setText("(Level " + uLevel + ") ");
        userLevelView.setTypeface(regularTypeface);
        // Above 1 gets the plural; "3" shows " 3 Points! ", while "1" or "0.5" shows " Point! ".
        if (Float.parseFloat(uPoint) > 1) {
            pointsView.setText(" " + uPoint + " Points! ");
        } else if (Float.parseFloat(uPoint) > 0 || Float.parseFloat(uPoint) <= 1) {
            pointsView.setText(" " + uPoint + " Point! ");
        }
        pointsView.setTypeface(boldTypeface);
        System.out.println("WinPoint : " + uWinPoint);
        // Expects "hh:mm:ss", and a missing part falls back to the hours text. "00:05:12" shows
        // "05 minutes ago", "00:00:01" shows "01 second ago" and "02:10:00" shows "02 hours ago".
        String[] wTime = uWinPoint.split(":");
        String hrs = wTime[0];
        String min;
        if (wTime.length > 1) min = wTime[1];
        else min = wTime[0];
        String sec;
        if (wTime.length > 2) sec = wTime[2];
        else sec = wTime[0];

        // Zero is recognised only as the literal strings "0" or "00", since these checks compare
        // text, not numbers.
        if ((min.equals("00") || min.equals("0")) && (hrs.equals("00") || hrs.equals("0"))) {

            if (sec.equals("01") || sec.equals("1")) winTimeView.setText(sec + " second ago");
            else winTimeView.setText(sec + " seconds ago");

        } else if (hrs.equals("00") || hrs.equals("0")) {

            if (min.equals("01") || min.equals("1")) winTimeView.setText(min + " minute ago");
            else winTimeView.setText(min + " minutes ago");
        } else {
            if (hrs.equals("01") || hrs.equals("1")) winTimeView.setText(hrs + " hour ago");
            else winTimeView.setText(hrs + " hours ago");
        }
        winTimeView.setTypeface(italicTypeface);
    }

    public void updateChestState(String time) {

        // "00:00:00" is the only value treated as ready. The image stays boxlocked in both
        // branches; only showWinResult switches to the opened image.
        if (time.equals("00:00:00")) {
            chestUnlocked = true;
            timerText.setVisibility(View.GONE);
            winTextView.setText(getString(R.string.unlock_the_secret_chest));
            winTextView.setTypeface(boldTypeface);
            winTextView.setTextColor(Color.YELLOW);
            chestImage.setImageResource(R.drawable.boxlocked);
        } else {
            chestUnlocked = false;
            chestImage.setImageResource(R.drawable.boxlocked);
            timerText.setVisibility(View.VISIBLE);
            timerText.setTypeface(boldTypeface);
            winTextView.setText(getResources().getString(R.string.chest_msg_str));
            winTextView.setTypeface(regularTypeface);
            winTextView.setTextColor(Color.WHITE);

            // Needs three colon-separated numeric parts. Fewer parts throws
            // ArrayIndexOutOfBoundsException, and non-digits make Long.valueOf throw
            // NumberFormatException.
            String[] parts = time.split(":");
            String part1 = parts[0];
            long hrs = Long.valueOf(part1);
            long hrs_into_milisec = ((hrs * 60) * 60) * 1000;

            String part2 = parts[1];
            long mnt_into_milisec =  Long.valueOf(part2) * 60000;
            String part3 = parts[2];
            long sec_into_milisec = Long.valueOf(part3) * 1000;

            // "01:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
            long whole_mili_sec = hrs_into_milisec + mnt_into_milisec + sec_into_milisec;


            // Ticks once per second and counts down the total computed from the server time.
            countDownTimer = new CountDownTimer(whole_mili_sec, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    //update some view here wih duration
                    long seconds = (millisUntilFinished / 1000) % 60;
                    // Only minutes and seconds are displayed. With 3,723,000 ms left the text
                    // reads "02:03" and the hour is dropped.
                    long minutes = (millisUntilFinished / (1000 * 60)) % 60;
                    long hrs1 = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                    // The text turns green once, when no hours remain and exactly 2:00 is left.
                    // Nothing in the tick resets the colour afterwards.
                    if(hrs1 == 0 && minutes == 2 && seconds <= 0) {
                        timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
                        timerText.setTextColor(Color.GREEN);
                    } else {
                        timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
                    }

                }

                @Override
                public void onFinish() {
                    timerText.setText("00:00");
                    chestUnlocked = true;
                    // Re-entering with "00:00:00" switches the views to the ready state, so the
                    // next tap requests a result.
                    updateChestState("00:00:00");
                }

            };
            countDownTimer.start();

        }
    }

    /**
     * Shows the opened chest. Above 1 gives a plural message, above 0 a singular one, and 0 or
     * less a no-win message. It then opens the win dialog.
     */
    public void showWinResult(String wNum) {
        timerText.setVisibility(View.GONE);
        if (Float.parseFloat(wNum) > 1) {
            winTextView.setText("YOU WIN " + wNum + " POINTS!");
        } else if (Float.parseFloat(wNum) > 0) {
            winTextView.setText("YOU WIN " + wNum + " POINT!");
        } else {
            winTextView.setText("YOU DIDN'T WIN POINTS");
        }
        winTextView.setTextColor(Color.GREEN);
        chestImage.setImageResource(R.drawable.boxopened);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The spinner is dismissed before the dialog opens, so the dialog is not shown beneath it.
        showWinDialog(wNum);
    }

    /**
     * An "Oops" dialog whose OK button closes it and replaces the content with OverviewFragment.
     */
    public void showMessageDialog(String msg) {
        final Dialog mdialog = new Dialog(getActivity());
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.common_alert_dialog);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        TextView titleView = (TextView) mdialog.findViewById(R.id.header_txt);
        titleView.setTypeface(boldTypeface);
        titleView.setText(R.string.oops);
        TextView detailView = (TextView) mdialog.findViewById(R.id.msg_txt);
        detailView.setText(msg);
        detailView.setTypeface(regularTypeface);
        Button dialogBtn = (Button) mdialog.findViewById(R.id.ok_btn);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mdialog.dismiss();
                Fragment fragment = new OverviewFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        if(!mdialog.isShowing())
            mdialog.show();
    }


    /**
     * Above 1 is plural, above 0 singular, and otherwise the title becomes "OOPS!".
     * Float.parseFloat throws on a non-numeric string.
     */
    private void showWinDialog(final String winPoints) {
        final Dialog wdialog = new Dialog(getActivity());
        wdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wdialog.setContentView(R.layout.secret_chest_win_dialog);
        wdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleView = (TextView) wdialog.findViewById(R.id.win_dialog_title);
        titleView.setTypeface(boldTypeface);
        TextView winTextView = (TextView) wdialog.findViewById(R.id.chestWinData);
        if (Float.parseFloat(winPoints) > 1) {
            winTextView.setText("You win " + winPoints + " points!");
        } else if (Float.parseFloat(winPoints) > 0) {
            // Only the exact string "0.5" is padded to "0.50"; other fractions are shown as
            // received.
            winTextView.setText("You win " + ((winPoints.equals("0.5")) ? "0.50" : winPoints) +  " point!");
        } else {
            titleView.setText("OOPS!");
            winTextView.setText("YOU DIDN'T WIN POINTS!");
            winTextView.setTextSize(18);
        }
        Button dialogBtn = (Button) wdialog.findViewById(R.id.win_dialog_btn_watch_video);
        // The layout's watch-video button is relabelled "Done" and given the only action in this
        // dialog.
        dialogBtn.setText("Done");
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wdialog.dismiss();
                // Done asks the server for the chest status again, which restarts the countdown.
                // Offline, the no-internet dialog takes the user to the overview.
                if (isNetworkAvailable()) {
                    fetchChestStatus();
                }
            }
        });
        if(!wdialog.isShowing())
            wdialog.show();
    }

    /**
     * When exitOrNot is true the dialog cannot be cancelled and OK goes to OverviewFragment. Otherwise
     * OK only closes it. An empty title hides the header.
     */
    private void showInfoDialog(String title, String msg, final boolean exitOrNot) {
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        // The dialog starts cancellable, and exitOrNot later turns that off, so back-press can
        // only close the non-exiting variant.
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView header_txt = (TextView) aDialog
                .findViewById(R.id.customTitle_txtv);
        if (!title.equals("")) {
            header_txt.setText(title);
        } else {
            header_txt.setVisibility(View.GONE);
        }
        TextView msgtxt = (TextView) aDialog
                .findViewById(R.id.customTextUpper_txtv);
        msgtxt.setText(msg);
        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (exitOrNot) {

                    aDialog.cancel();
                    Fragment fragment = new OverviewFragment();
                    FragmentManager frgMgrshare = getFragmentManager();
                    frgMgrshare.beginTransaction().replace(R.id.content_frame, fragment)
                            .commit();

                } else {
                    aDialog.cancel();
                }
            }
        });

        if (exitOrNot) {
            aDialog.setCancelable(false);
        }
        if (!aDialog.isShowing()) {
            aDialog.show();
        }
    }


    private void updatePoints(String newPoints, boolean soundStatus) {
        // A new MediaPlayer is created on each call, even when no sound is played. The sound needs
        // the "ON" setting, an attached fragment and soundStatus all true.
        pointsSoundPlayer = MediaPlayer.create(getActivity(), R.raw.pointssound);
        if (soundSetting.equals("ON") && isAdded() && soundStatus) {
            pointsSoundPlayer.start();
        }
        // Relies on optionsMenu and on the action_settings item having an action view that holds
        // actionBarMenuPoints. Without either, a NullPointerException follows.
        MenuItem bedMenuItem = optionsMenu.findItem(R.id.action_settings);
        bedMenuItem.setTitle(newPoints);
        actionBarPointsView = (TextView) bedMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
        actionBarPointsView.setEnabled(true);
        actionBarPointsView.setText(newPoints);
        actionBarPointsView.setGravity(Gravity.CENTER_VERTICAL);
        actionBarPointsView.setTextColor(appContext.getResources().getColor(
                R.color.veryLightGray2));
        actionBarPointsView.setTextSize(15);
        // Stores the new total under "points_left" in "login_check". commit writes synchronously,
        // unlike the apply calls used for "video_pref".
        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        SharedPreferences.Editor editSharedPreferences = loginPrefs.edit();
        editSharedPreferences.putString("points_left", newPoints);
        editSharedPreferences.commit();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Both ads are killed before the fragment is destroyed, releasing what they hold.
        if (bannerAd != null)
            bannerAd.kill();
        if(interstitialAd!=null)
            interstitialAd.kill();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so updatePoints can reach the points item later.
        optionsMenu = menu;
    }

    @Override
    public void onResume() {
        super.onResume();
        Globals g = Globals.getInstance();
        g.sendScreenView("SecreatChestGame Fragment");

        // The old countdown is stopped, and the status fetch starts a new one from the server's
        // time. Offline, no timer runs, and the no-internet dialog leaves the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        if (bannerAd != null) bannerAd.play();
        if (isNetworkAvailable()) {
            fetchChestStatus();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (bannerAd != null)
            bannerAd.pause();
        // Stopping the timer keeps ticks from updating views while paused. onResume later rebuilds
        // the countdown from server time.
        if (countDownTimer != null) countDownTimer.cancel();
    }

}
