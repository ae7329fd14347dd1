/*
 * Runs one round of a six-tile scratch card. onCreateView shows a blocking spinner and sets up the
 * banner, fonts and tiles, then, with a network, fetchScratchResult calls the server in the
 * background and onPostExecute parses message, random_no and user_points into the winning, message
 * and points fields, saves the points and has setCombination paint the tiles. Scratching past 80%
 * reveals the card, and showResultDialog opens the win or lose dialog after one second and writes
 * the points into the options menu. Play again swaps in a fresh copy of this fragment; cancel and
 * the error and no-internet dialogs move to ScratchCenter.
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
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchFruitFragment extends Fragment {
    ScratchImageView scratchImage;
    private final String logTag = "AdColonyDemo";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the arguments in onCreate; they stay null when the fragment has no arguments.
     */
    private String param1Value;
    private String param2Value;
    private ImageView overlayImage;
    private GridLayout scratchBox;
    private ImageView backgroundImage1, backgroundImage2, backgroundImage3, backgroundImage4, backgroundImage5, backgroundImage6;
    private TextView menuPoints, pointsTitle, questionImage;
    private Random random;
    private String arrayNumber;
    private ArrayList<String> values = new ArrayList<String>();
    /**
     * The three digits of arrayNumber; setCombination turns each into the number of a tile from 1
     * to 6 that shows a fruit.
     */
    private int digit1, digit2, digit3;
    private ProgressDialog loadingDialog;
    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor loginPrefsEditor;
    private Set<String> seenValues;
    private Context appContext;
    private Typeface titleFont, textFont;
    /**
     * Filled by the background task and onPostExecute, then read by the result dialog and
     * updatePoints; points starts as "0" in onCreateView.
     */
    private String serverResponse, responseCode, points, message;
    private MediaPlayer pointsSound;
    private String audioStatus;
    private Button okButton;
    /**
     * Set in onCreateOptionsMenu and read by updatePoints, so the menu must exist before the
     * result dialog fires.
     */
    private Menu optionsMenu;
    /**
     * True only when the server message is "Win"; it picks both the tile pattern in setCombination
     * and which dialog the reveal opens.
     */
    private boolean winning;
    private AerServBanner adBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getArguments is checked first because a fragment made without a Bundle returns null
            // here.
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scratch_fruit, container, false);

        //GA
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        // Screen views are reported under this fixed name for every round.
        t.setScreenName("Scratch Fruit 10");
        t.send(new HitBuilders.ScreenViewBuilder().build());


        //Start scratch card
        setHasOptionsMenu(true);

        // The background task and isNetworkAvailable both use appContext, so it must be set before
        // the network check further down.
        appContext = getActivity().getApplicationContext();
        // Reset for each new view, so until a response says "Win" the round counts as a loss.
        winning = false;
        scratchImage = (ScratchImageView) view.findViewById(R.id.scrImg2);
        String AUDIOPREF = "AUDIOPREF";
        SharedPreferences audioOptions = getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
        // Audio counts as on when no preference has been saved.
        audioStatus = audioOptions.getString("aStatus", "ON");

        loadingDialog = new ProgressDialog(getActivity());
        // Non-cancelable. Only onPostExecute, showErrorDialog or a missing network dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.please_wait));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();

        // The points shown if the result dialog fires before any response has set them.
        points = "0";
        questionImage = (TextView) view.findViewById(R.id.question_img);
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });

        /** Starts Aer Serv banner **/
        AerServConfig aerServConfig = new AerServConfig(getActivity(), "1025608");
        adBanner = (AerServBanner) view.findViewById(R.id.banner);
        // adBanner is later resumed and paused in onResume and onPause.
        adBanner.configure(aerServConfig).show();

        titleFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
        textFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");

        pointsTitle = (TextView) view.findViewById(R.id.scratch_title_points);
        pointsTitle.setTypeface(titleFont);

        seenValues = new HashSet<String>();

        random = new Random();
        overlayImage = (ImageView) view.findViewById(R.id.overlayImage);

        scratchBox = (GridLayout) view.findViewById(R.id.scratchBox);
        backgroundImage1 = (ImageView) view.findViewById(R.id.scrImgbg1);
        backgroundImage2 = (ImageView) view.findViewById(R.id.scrImgbg2);
        backgroundImage3 = (ImageView) view.findViewById(R.id.scrImgbg3);
        backgroundImage4 = (ImageView) view.findViewById(R.id.scrImgbg4);
        backgroundImage5 = (ImageView) view.findViewById(R.id.scrImgbg5);
        backgroundImage6 = (ImageView) view.findViewById(R.id.scrImgbg6);

        // Starts the scratch layer from a transparent image; the tile images underneath are set
        // later by setCombination.
        scratchImage.setImageResource(R.drawable.trasparent_bg);

        // onReveal does nothing; all result handling runs from onProgress once the scratched share
        // passes the threshold.
        scratchImage.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView siv) {

            }

            @Override
            public void onProgress(ScratchImageView siv, float percent) {

                // percent is a fraction, so 0.8 means more than 80% of the card has been
                // scratched.
                if (percent > 0.8) {
                    scratchImage.reveal();
                    // The dialog opens only when isRevealed confirms the reveal took effect.
                    if (scratchImage.isRevealed()) {
                        // winning is only up to date after onPostExecute has run; before that the
                        // lose dialog is chosen.
                        if (winning) {
                            showResultDialog("Win");
                        } else {
                            showResultDialog("Lose");
                        }

                    }
                }

            }

        });


        //Check network connections and fetch scratch card result from server
        if (isNetworkAvailable() && isAdded() && getActivity() != null)
            fetchScratchResult();
        else
            loadingDialog.dismiss();

        return view;
    }


    /**
     * Builds the end-of-round dialog: "Win" (any case) gets the zoom animation, the win layout and
     * the win text, and every other status gets the lose layout. The remaining lookups run on
     * whichever layout was set, so both layouts need the scratch_win_popup text view and both
     * buttons.
     */
    public void showResultDialog(String status) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (status.equalsIgnoreCase("Win")) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
            dialog.setContentView(R.layout.scratch_win_dialog);
            TextView textMsg = (TextView) dialog.findViewById(R.id.scratch_win_popup_txt);
            textMsg.setText(getResources().getString(R.string.scratch_win_text_te));
        } else {
            dialog.setContentView(R.layout.scratch_lose_popup);

        }
        TextView text = (TextView) dialog.findViewById(R.id.scratch_win_popup);
        text.setTypeface(textFont);

        Button playAgain = (Button) dialog.findViewById(R.id.scratch_play_again_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.scratch_cancel_btn);
        playAgain.setTypeface(titleFont);
        playAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses only while the fragment is still attached.
                if (ScratchFruitFragment.this != null && ScratchFruitFragment.this.isAdded()) {
                    dialog.dismiss();
                }

                overlayImage.setVisibility(View.INVISIBLE);
                // reload(true) makes the overlay visible again at once and swaps in a new round
                // after 100 ms.
                reload(true);
            }
        });

        cancelBtn.setTypeface(titleFont);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScratchFruitFragment.this != null && ScratchFruitFragment.this.isAdded()) {
                    dialog.dismiss();
                }

                // reload(false) goes straight back to ScratchCenter.
                reload(false);
            }
        });
        // Back cannot close this dialog; the user must pick play again or cancel.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            final Handler handler = new Handler();
            // Waits one second before showing, and checks isShowing again inside the runnable so
            // the dialog is not shown twice.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing()) {
                        System.out.println("Check for dialog : " + dialog.isShowing());
                        dialog.show();
                        // Reads the points field when the runnable runs, so it shows the server's
                        // user_points if the response has arrived by then.
                        updatePoints(points);
                    }
                }
            }, 1000);
        }

    }

    /**
     * Maps a three-digit number onto the six tiles: digit n lights tile n. For example 135 lights
     * tiles 1, 3 and 5 and grays out 2, 4 and 6.
     */
    public void setCombination(int randVal) {

        // On a win, the server number is replaced by one of these codes, each naming three
        // different tiles from 1 to 6 in ascending order.
        int[] vals = {123, 124, 125, 126, 134, 135, 136, 145, 146, 156, 234, 235, 236, 245, 246, 345, 346, 456};
        if (winning) {
            Random random = new Random();
            int randPlace = random.nextInt((vals.length - 1) - 0) + 0;
            randVal = vals[randPlace];

        }

        // Pads to three digits, so 7 becomes "007" and 42 becomes "042"; a number above 999 keeps
        // all its digits, and only the first three are read.
        arrayNumber = String.format("%03d", randVal);

        System.out.println("Array number : " + arrayNumber);
        // Each character is parsed back to its single digit.
        digit1 = Integer.parseInt(String.valueOf(arrayNumber.charAt(0)));
        digit2 = Integer.parseInt(String.valueOf(arrayNumber.charAt(1)));
        digit3 = Integer.parseInt(String.valueOf(arrayNumber.charAt(2)));

        if (winning) {
            // Tile n shows the fruit when any digit equals n and the gray fruit otherwise; the
            // same test repeats for tiles 1 to 6.
            if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
                backgroundImage1.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage1.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
                backgroundImage2.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage2.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
                backgroundImage3.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage3.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
                backgroundImage4.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage4.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
                backgroundImage5.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage5.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
                backgroundImage6.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage6.setImageResource(R.drawable.scratch_fruit_gray);
            }
        } else {
            // Zeroing digit1 leaves only two digits able to match, so a losing card shows at most
            // two fruits; for 135 only tiles 3 and 5 light up.
            digit1 = 0;
            if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
                backgroundImage1.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage1.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
                backgroundImage2.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage2.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
                backgroundImage3.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage3.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
                backgroundImage4.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage4.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
                backgroundImage5.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage5.setImageResource(R.drawable.scratch_fruit_gray);
            }
            if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
                backgroundImage6.setImageResource(R.drawable.scratch_item_fruit);
            } else {
                backgroundImage6.setImageResource(R.drawable.scratch_fruit_gray);
            }

        }
    }


    /**
     * Starts the request and returns the current serverResponse at once, before the task finishes,
     * so the result reaches the screen only through onPostExecute.
     */
    private String fetchScratchResult() {


        new AsyncTask<Void, Void, String>() {
            String access_Token;

            @Override
            protected String doInBackground(Void... voids) {
                try {

                    // The auth token comes from the login_check preferences and is "" when none
                    // has been saved.
                    loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    access_Token = loginPrefs.getString("Authorization", "");
                    SharedPreferences sharedPref7 = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    // The price sent with the request comes from SHARED_PREF_DATA and is "" when
                    // absent.
                    String price = sharedPref7.getString("SHARED_PREF_DETAIL", "");
                    //Fetching scratch result from server
                    serverResponse = NordatoApi.fetchScratchFreshVeg(appContext, access_Token, price);

                    // Reads the status code left by the API call just made; null is treated as "".
                    responseCode = NordatoApi.lastResponseCode;
                    if (responseCode == null)
                        responseCode = "";
                    // A non-200 status sets responseCode to "FALSE" but still falls through to
                    // return serverResponse, so that body also reaches onPostExecute.
                    if (responseCode.equalsIgnoreCase("200")) {
                        return serverResponse;
                    } else {
                        responseCode = "FALSE";
                    }

                } catch (Exception ex) {
                    // After an exception the task returns whatever serverResponse currently holds.
                    responseCode = "FALSE";
                    ex.printStackTrace();
                }
                return serverResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                String response_message;
                String response_num;
                String response_points;
                System.out.println("Response : " + result);
                // A null or empty result shows the error dialog, and the spinner and overlay are
                // still cleared below.
                if ((result!=null)&&(!result.equals(""))) {
                    response_message = JsonUtils.getJsonString(result, "message");
                    response_num = JsonUtils.getJsonString(result, "random_no");
                    response_points = JsonUtils.getJsonString(result, "user_points");
                    System.out.println("Msg : " + response_message);
                    // The round goes ahead only when message, random_no and user_points are all
                    // non-empty; otherwise the error dialog shows the server message if there is
                    // one, or the generic no-response text.
                    if ((!response_message.equalsIgnoreCase("")) && (!response_num.equalsIgnoreCase("")) && (!response_points.equalsIgnoreCase(""))) {
                        message = response_message;
                        points = response_points;
                        // Only "Win" (any case) counts as a win; any other message is a loss.
                        if (response_message.equalsIgnoreCase("Win")) {
                            winning = true;
                        } else {
                            winning = false;
                        }

                        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        // Saves the new balance under points_left before the tiles are painted.
                        editor.putString("points_left", response_points);
                        editor.commit();
                        // random_no must be an integer; any other text makes parseInt throw
                        // NumberFormatException on the UI thread.
                        setCombination(Integer.parseInt(response_num));
                    } else if (isAdded()) {
                        if (!response_message.equals("")) {
                            showErrorDialog(response_message);
                        } else {
                            showErrorDialog(getResources().getString(R.string.no_server_response));
                        }

                    }


                } else if (isAdded()) {
                    showErrorDialog(getResources().getString(R.string.no_server_response));
                }

                // Runs on every path, so the spinner and overlay are cleared whether the response
                // was used or rejected.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                overlayImage.setVisibility(View.INVISIBLE);

            }
        }.execute(null, null, null);

        return serverResponse;
    }

    /**
     * Shows the scratch help text in the shared customize_title layout; back or OK only closes it,
     * and the round stays as it is.
     */
    private void showHelpDialog() {
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView errorSubject = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
        errorSubject.setText(R.string.help);
        TextView alertUpperText = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
        alertUpperText.setText(R.string.scratch_help);

        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.cancel();
            }
        });
        aDialog.show();
    }

    /**
     * Checks the active network and, as a side effect, shows the no-internet dialog when there is
     * none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        // A connection that is still connecting also counts as available.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        boolean netStatus = true;
        // Without a connection, show the no-internet dialog
        if (!isConnected) {
            netStatus = false;
            showNoInternetDialog();
        }
        return netStatus;
    }

    /**
     * Tells the user there is no connection; OK moves to ScratchCenter, but since the dialog is
     * cancelable, back only closes it and leaves this fragment showing.
     */
    private void showNoInternetDialog() {
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView errorSubject = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
        errorSubject.setText(R.string.oops);
        TextView alertUpperText = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
        alertUpperText.setText(R.string.no_internet);

        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.cancel();
                Fragment fragment = new ScratchCenter();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });
        aDialog.show();

    }


    /**
     * Shows msg in a dialog that cannot be cancelled, so OK, which moves to ScratchCenter, is the
     * only way out.
     */
    private void showErrorDialog(String msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customize_title);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView errorSubject = (TextView) dialog.findViewById(R.id.customTitle_txtv);
        errorSubject.setText(R.string.oops);
        TextView msgtxt = (TextView) dialog.findViewById(R.id.customTextUpper_txtv);
        msgtxt.setText(msg);
        dialog.setCancelable(false);
        okButton = (Button) dialog.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Fragment fragment = new ScratchCenter();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();


            }
        });
        if (!dialog.isShowing()) {
            // Clears the spinner and overlay first so the error dialog is not hidden behind them.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            overlayImage.setVisibility(View.INVISIBLE);
            dialog.show();
        }
    }

    /**
     * Writes newPoints into the options menu on the UI thread and saves it as points_left.
     */
    private void updatePoints(final String newPoints) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Creates a new MediaPlayer on each call; the sound plays only when audio is "ON",
                // the fragment is attached and the last message was "Win".
                pointsSound = MediaPlayer.create(getActivity(), R.raw.pointssound);
                if (audioStatus.equals("ON") && isAdded() && "Win".equalsIgnoreCase(message))
                    pointsSound.start();

                // Needs optionsMenu from onCreateOptionsMenu, and the action_settings item must
                // have an action view that holds actionBarMenuPoints.
                MenuItem bedMenuItem = optionsMenu.findItem(R.id.action_settings);
                bedMenuItem.setTitle(newPoints);
                menuPoints = (TextView) bedMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
                menuPoints.setEnabled(true);
                System.out.println("After response is OK");
                menuPoints.setText(newPoints);
                menuPoints.setGravity(Gravity.CENTER_VERTICAL);
                menuPoints.setTextColor(appContext.getResources().getColor(R.color.veryLightGray2));
                menuPoints.setTextSize(15);

            }
        });
        // This save does not wait for the UI runnable, so the preference is written even while the
        // menu update is still queued.
        loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        loginPrefsEditor.putString("points_left", newPoints);
        loginPrefsEditor.commit();
    }


    /**
     * Shows the overlay at once, then replaces this fragment. With true, a new
     * ScratchFruitFragment is added after 100 ms; with false, ScratchCenter is added immediately.
     * Each way uses separate remove and add transactions on content_frame.
     */
    public void reload(boolean status) {

        overlayImage.setVisibility(View.VISIBLE);
        if (status) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Checks this because the fragment may have been detached during the 100 ms
                    // delay.
                    if (getActivity() != null && isAdded()) {

                        Fragment fragment = new ScratchFruitFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().remove(ScratchFruitFragment.this).commit();
                        fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();
                    }
                }
            }, 100);
        } else {
            Fragment fragment = new ScratchCenter();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(ScratchFruitFragment.this).commit();
            fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view each time the fragment resumes, in addition to the one sent from
        // onCreateView.
        Globals.getInstance().sendScreenView("ScratchFruit Fragment");
        // adBanner is assigned in onCreateView; the null check skips the banner if that has not
        // happened.
        if (adBanner != null) {
            adBanner.play();
        }

    }
    @Override
    public void onPause(){
        super.onPause();
        // Pauses the banner while the fragment is not in the foreground; onResume starts it again.
        if (adBanner != null) {
            adBanner.pause();
        }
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Keeps the menu so updatePoints can find the points item; this is called because
        // onCreateView sets setHasOptionsMenu(true).
        optionsMenu = menu;
    }


}
