/*
 * Runs a 5×5 card-flip game screen. The player marks up to five of 25 cells, and the cost label
 * follows the count. The Flip button sends the marked positions, numbered from 1, to the server in
 * a background task. The returned system_grid cells are then revealed with a delayed animation,
 * and a win or lose dialog is shown, after which the fragment replaces itself with a fresh
 * instance to start the next round. Selection arrays, response-derived point strings, the
 * main-thread handler and the shared flipRunnable tie these steps together. updatePoints needs
 * onCreateOptionsMenu to have stored the menu first.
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
import android.os.Handler;
import android.os.Looper;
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class FlipStarFragment extends Fragment {

    /**
     * Written by the background task: it holds the server code while the request runs, then is
     * left as "200" on success or "FALSE" on any other code or exception.
     */
    private String statusCode;
    /**
     * Static, so one value is shared by every instance of this fragment, including the fresh ones
     * restartGame creates; each request overwrites it.
     */
    private static String lastResponse;
    /**
     * Cell n in the layout is cellImage n. Its selection flag lives at cellSelected[n-1], and both
     * the server and revealCell refer to it as position n.
     */
    private ImageView cellImage1,cellImage2, cellImage3, cellImage4, cellImage5, cellImage6, cellImage7, cellImage8, cellImage9, cellImage10, cellImage11,
            cellImage12, cellImage13, cellImage14, cellImage15, cellImage16, cellImage17, cellImage18, cellImage19, cellImage20,
            cellImage21, cellImage22, cellImage23, cellImage24, cellImage25;
    private GridLayout gridLayout;
    /**
     * One-element array holding the number of true entries in cellSelected; toggleCell is the only
     * code here that changes it and keeps the two in step.
     */
    final int[] selectedCount = new int[1];
    /**
     * Selection flag per cell, indexed 0 to 24. All start false and are only reset by restartGame
     * building a new fragment.
     */
    final boolean[] cellSelected = new boolean[25];
    private String firstArgument;
    private String secondArgument;
    /**
     * "ON" unless the AUDIOPREF preferences say otherwise; updatePoints plays its sound only for
     * exactly "ON".
     */
    private String audioStatus;
    /**
     * totalPoints starts as "0" in onCreateView and is replaced by the response's points_left when
     * handleResult accepts a reply; updatePoints later pushes it to the action bar.
     */
    private String totalPoints, systemGrid;
    /**
     * Set true only when handleResult finds system_grid, win_points and loose_points all
     * non-empty.
     */
    private boolean gameRequestOk;
    /**
     * One non-cancelable spinner shared by the Flip flow, the ad listener and every dialog method.
     * Each of those dismisses it before showing its own content.
     */
    private ProgressDialog progressDialog;
    private Typeface slantFont,slantFontAlt,yukariFont,titilliumRegular,titilliumBold,proximaBold;
    private TextView flipCost,pointsTitle1,pointsTitle2,flipCostNo,flipCostPoints,questionImage,actionBarPoints;
    private Button dialogButton;
    /**
     * Holds the most recent runnable built by createFlipRunnable. It is replaced on each
     * startFlipAnimation call, so removeCallbacks through this field only reaches the latest one.
     */
    Runnable flipRunnable;
    /**
     * Filled from the result JSON in the Flip callback and then passed to showResultDialog.
     * gameStatus is recomputed locally from paidPoints and discoverPoints whenever both are
     * present.
     */
    String requestJson,winPoints,loosePoints,paidPoints,discoverPoints,balancePoints,gameStatus;
    /**
     * Stored by onCreateOptionsMenu and read by updatePoints. If the menu has not been created
     * yet, updatePoints has no menu to update.
     */
    private Menu optionsMenu;
    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor loginPrefsEditor;
    private Context context;
    private MediaPlayer soundPlayer;
    private Handler handler;
    /**
     * Replaced on each startFlipAnimation call. A pending flipRunnable reads this field only when
     * it runs, so it uses the FlipAnimation created last.
     */
    private FlipAnimation flipAnimation;
    private ImageView boardContainer;
    /**
     * Reused for each request: putting "grids" again replaces the earlier list, so the JSON body
     * always holds a single "grids" key.
     */
    Map<String, List<Integer>> gridData = new HashMap<>();

    public FlipStarFragment() {
        // Required empty public constructor
    }

    private AerServBanner banner;
    private RewardedVideoAd rewardedVideoAd;
    private final String logTag = "AdColonyDemo";
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";


    /**
     * Listener for rewarded video events. Most callbacks only log, but a load failure restarts the
     * game and a successful load records a flag and shows the ad at once.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLeftApplication() {
            logMessage("onRewardedVideoAdLeftApplication");
        }
        @Override
        public void onRewardedVideoAdClosed() {
            logMessage("onRewardedVideoAdClosed");
        }
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The spinner is dismissed before restartGame(true) so it does not stay on screen
            // while the fragment is replaced 100 ms later.
            logMessage("onRewardedVideoAdFailedToLoad: error " + errorCode);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            restartGame(true);
        }
        @Override
        public void onRewardedVideoAdLoaded() {
            logMessage("onRewardedVideoAdLoaded");
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The flag goes into the same "login_check" preferences that hold the authorization
            // and points_left. commit() writes it synchronously before the ad is shown.
            if (getActivity() != null) {
                SharedPreferences prefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("MediationDone", true).commit();
                Log.d("MediationDone", "Yes");
            }
            showRewardedAd();
        }
        @Override
        public void onRewardedVideoAdOpened() {
            logMessage("onRewardedVideoAdOpened");
        }
        @Override
        public void onRewarded(RewardItem reward) {
            logMessage("onRewarded! currency: " + reward.getType() + ", amount: " +
                    reward.getAmount());
        }

        @Override
        public void onRewardedVideoStarted() {
            logMessage("onRewardedVideoStarted");
        }
    };


    public void showRewardedAd() {
        logMessage("Showing reward-based ad…");
        // Any exception from show() is swallowed, so a failed show leaves the screen unchanged
        // with nothing logged beyond the earlier message.
        try {
            rewardedVideoAd.show();
        } catch (Exception e) {
        }
    }
    private void logMessage(CharSequence text) {
        Log.d(logTag, text.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 are read only when the fragment was created with an arguments bundle;
        // otherwise both fields stay null.
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentflipstar, container, false);
        // Casts the host activity's application to Globals and sends a screen view for this game
        // each time the view is built.
        Tracker mTracker = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        mTracker.setScreenName("Flip Star game");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        setHasOptionsMenu(true);
        // The application context is kept for preferences, the connectivity service and resource
        // colors. It outlives the activity, so background work does not hold the activity through
        // it.
        context = getActivity().getApplicationContext();
        gameRequestOk = false;
        String AUDIOPREF="AUDIOPREF";
        SharedPreferences settingsPref=getActivity().getSharedPreferences(AUDIOPREF,context.MODE_PRIVATE);
        // Reads the sound switch once per view creation. A change to the preference takes effect
        // only when a new fragment is built.
        audioStatus=settingsPref.getString("aStatus","ON");
        // setCancelable(false) means back cannot dismiss the spinner. Every path after a Flip tap
        // must dismiss it explicitly, through the result, box, error or no-internet branches.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Placeholder balance until a successful response sets points_left.
        totalPoints="0";
        questionImage=(TextView)view.findViewById(R.id.question_img);
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
        String AERSERV_STUDIO_ID = "YOUR_AERSERV_PLACEMENT_ID";
        AerServConfig config = new AerServConfig(getActivity(), AERSERV_STUDIO_ID);
        // This banner is a local variable, so the lifecycle calls in onResume and onPause act on
        // the banner field instead.
        AerServBanner banner = (AerServBanner) view.findViewById(R.id.banner);
        banner.configure(config).show();

        slantFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SLANT.TTF");
        slantFontAlt = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SLANT.TTF");
        yukariFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");
        titilliumRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Titillium-Regular.otf");
        titilliumBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Titillium-Bold.otf");
        proximaBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");

        pointsTitle1=(TextView)view.findViewById(R.id.flip_title_points1);
        pointsTitle2=(TextView)view.findViewById(R.id.flip_title_points2);
        pointsTitle1.setTypeface(slantFont);
        pointsTitle2.setTypeface(slantFont);

        flipCost=(TextView)view.findViewById(R.id.flip_cost);
        flipCostNo=(TextView)view.findViewById(R.id.flip_costno);
        flipCostPoints=(TextView)view.findViewById(R.id.flip_costpoints1);

        boardContainer=(ImageView)view.findViewById(R.id.container);
        gridLayout=(GridLayout)view.findViewById(R.id.grid);
        cellImage1=(ImageView) view.findViewById(R.id.scrImgbg1);
        cellImage2=(ImageView) view.findViewById(R.id.scrImgbg2);
        cellImage3=(ImageView) view.findViewById(R.id.scrImgbg3);
        cellImage4=(ImageView) view.findViewById(R.id.scrImgbg4);
        cellImage5=(ImageView) view.findViewById(R.id.scrImgbg5);
        cellImage6=(ImageView) view.findViewById(R.id.scrImgbg6);
        cellImage7=(ImageView) view.findViewById(R.id.scrImgbg7);
        cellImage8=(ImageView) view.findViewById(R.id.scrImgbg8);
        cellImage9=(ImageView) view.findViewById(R.id.scrImgbg9);
        cellImage10=(ImageView) view.findViewById(R.id.scrImgbg10);
        cellImage11=(ImageView) view.findViewById(R.id.scrImgbg11);
        cellImage12=(ImageView) view.findViewById(R.id.scrImgbg12);
        cellImage13=(ImageView) view.findViewById(R.id.scrImgbg13);
        cellImage14=(ImageView) view.findViewById(R.id.scrImgbg14);
        cellImage15=(ImageView) view.findViewById(R.id.scrImgbg15);
        cellImage16=(ImageView) view.findViewById(R.id.scrImgbg16);
        cellImage17=(ImageView) view.findViewById(R.id.scrImgbg17);
        cellImage18=(ImageView) view.findViewById(R.id.scrImgbg18);
        cellImage19=(ImageView) view.findViewById(R.id.scrImgbg19);
        cellImage20=(ImageView) view.findViewById(R.id.scrImgbg20);
        cellImage21=(ImageView) view.findViewById(R.id.scrImgbg21);
        cellImage22=(ImageView) view.findViewById(R.id.scrImgbg22);
        cellImage23=(ImageView) view.findViewById(R.id.scrImgbg23);
        cellImage24=(ImageView) view.findViewById(R.id.scrImgbg24);
        cellImage25=(ImageView) view.findViewById(R.id.scrImgbg25);

        // Indices passed here are 0-based and match cellSelected. The same cell is numbered one
        // higher when sent to the server, so the first cell is index 0 here and position 1 in the
        // request.
        bindCellClick(cellImage1, 0);
        bindCellClick(cellImage2, 1);
        bindCellClick(cellImage3, 2);
        bindCellClick(cellImage4, 3);
        bindCellClick(cellImage5, 4);
        bindCellClick(cellImage6, 5);
        bindCellClick(cellImage7, 6);
        bindCellClick(cellImage8, 7);
        bindCellClick(cellImage9, 8);
        bindCellClick(cellImage10, 9);
        bindCellClick(cellImage11, 10);
        bindCellClick(cellImage12, 11);
        bindCellClick(cellImage13, 12);
        bindCellClick(cellImage14, 13);
        bindCellClick(cellImage15, 14);
        bindCellClick(cellImage16, 15);
        bindCellClick(cellImage17, 16);
        bindCellClick(cellImage18, 17);
        bindCellClick(cellImage19, 18);
        bindCellClick(cellImage20, 19);
        bindCellClick(cellImage21, 20);
        bindCellClick(cellImage22, 21);
        bindCellClick(cellImage23, 22);
        bindCellClick(cellImage24, 23);
        bindCellClick(cellImage25, 24);

        // Bound to the main looper so the delayed flip runnables run on the UI thread, where views
        // may be animated.
        handler = new Handler(Looper.getMainLooper());

        // Declared final so the click listener below can disable this button once a request has
        // started.
        final Button flip = (Button) view.findViewById(R.id.flip);
        flip.setEnabled(true);

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the network check. It is dismissed later by the
                // result, box or error dialogs, or at once when offline.
                if(progressDialog!=null && !progressDialog.isShowing())
                 progressDialog.show();
                // When offline, isNetworkConnected has already shown the no-internet dialog, and
                // only the spinner is dismissed here.
                if(isNetworkConnected()) {
                    // With no cell marked, showBoxPopup(0) shows the "select a cell" text and
                    // dismisses the spinner instead of sending a request.
                    if (selectedCount[0] >= 1) {
                        // Converts the flags to 1-based positions. For example, cells at indices 2
                        // and 7 marked give [3, 8].
                        final List<Integer> totalGridPosition = selectedPositions(cellSelected);

                        // Disabled to block a second request. Nothing in this class enables it
                        // again, and the next round comes from restartGame building a fresh
                        // fragment with a new button.
                        flip.setEnabled(false);
                        // Anonymous subclass: its onPostExecute first runs handleResult via super,
                        // which may show an error dialog. It then parses the same response again
                        // to drive the reveal and the result dialog.
                        new FlipResultTask(totalGridPosition) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                try {
                                    // get() returns at once here, because doInBackground has finished.
                                    // handleResult has already run through super.onPostExecute.
                                    String res = get();
                                    System.out.println("res chk " + res);
                                    if (res == null) throw new JSONException("No response");
                                    JSONObject jsonObj = new JSONObject(res);
                                    // Each number in system_grid is a 1-based cell position.
                                    // revealCell ignores values outside 1 to 25.
                                    for (int i = 0; i < jsonObj.getJSONArray("system_grid").length(); i++) {
                                        int cellNumber = jsonObj.getJSONArray("system_grid").getInt(i);
                                        revealCell(cellNumber);
                                        // Re-posting the newest runnable restarts its one-second
                                        // delay after each reveal. Runnables posted for earlier
                                        // cells in the loop stay queued.
                                        handler.removeCallbacks(flipRunnable);
                                        handler.postDelayed(flipRunnable, 1000);

                                    }

                                    // If system_grid is missing, the JSONException is thrown
                                    // before these lines, so all six fields keep their earlier
                                    // values, which are null in a fresh fragment.
                                    winPoints = jsonObj.getString("win_points");
                                    loosePoints = jsonObj.getString("loose_points");
                                    paidPoints = jsonObj.getString("you_paid");
                                    discoverPoints = jsonObj.getString("discover_points");
                                    balancePoints = jsonObj.getString("balance_point");
                                    gameStatus = jsonObj.getString("game_status");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                System.out.print("paidPoints " + paidPoints + "discoverPoints " + discoverPoints);
                                // The server's game_status is overridden whenever both amounts
                                // parse. For paid 1.50 and discovered 2.00 the result is "Win";
                                // for paid 2.00 and discovered 2.00 it is "loose", since only a
                                // strict gain counts as a win.
                                if (paidPoints != null && discoverPoints != null) {

                                    // Both strings must be numeric here, because Float.parseFloat
                                    // throws NumberFormatException on anything else and this call
                                    // is outside the try block.
                                    if (Float.parseFloat(paidPoints) < Float.parseFloat(discoverPoints)) {
                                        gameStatus = "Win";
                                    } else {

                                        gameStatus = "loose";
                                    }
                                }
                                // With a null or unrecognized gameStatus, showResultDialog only
                                // dismisses the spinner. For example, when result was null, no
                                // dialog appears.
                                showResultDialog(winPoints, loosePoints, paidPoints, discoverPoints, balancePoints, gameStatus);
                            }
                        }.execute(null, null, null);
                    } else {
                        // Reached only when selectedCount is zero, so the popup shows the first of
                        // its two texts.
                        showBoxPopup(selectedCount[0]);
                    }
                } else if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });



        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        return view;
    }

    private void showBoxPopup(final int boxSelection) {
        // Posted to the UI thread because toggleCell and the Flip listener can both call it. The
        // dialog is shown only while the fragment is still attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.wheel_game_popup);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                final TextView popUptext = (TextView) dialog.findViewById(R.id.wheelpopUptext);
                System.out.println("box selection" + boxSelection);
                // toggleCell calls this with a count of 5 or more when the limit is hit, which
                // selects the second text; a count of zero selects the first.
                if (boxSelection <= 0) {
                    popUptext.setText(R.string.flipstartext);
                } else {
                    popUptext.setText(R.string.flipstartext1);
                }
                // dialogButton is a field shared with showErrorDialog, so it points to whichever
                // dialog's button was looked up last.
                dialogButton = (Button) dialog.findViewById(R.id.wheel_pop_btn);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // isAdded() avoids showing a dialog for a fragment that has been replaced, for
                // example by restartGame, before this runnable ran.
                if (!dialog.isShowing() && isAdded()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Each cell keeps its own 0-based index in the listener, so toggleCell can update the matching
     * cellSelected entry.
     */
    public void bindCellClick(final ImageView selectedview, final int item){
        selectedview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       toggleCell(selectedview, item);
            }
        });
    }
    /**
     * Toggles one cell and keeps cellSelected, selectedCount and the cost label consistent.
     * Unmarking always succeeds. Marking succeeds while fewer than five cells are marked, so a
     * fifth mark is accepted (4 to 5) and a sixth attempt shows the limit popup.
     */
    public void toggleCell(ImageView imgview, int selection) {
        // Unmarking restores the background color and lowers the count before the cost is
        // recomputed, so the label always matches the new count.
        if (cellSelected[selection]) {
            cellSelected[selection] = false;
            --selectedCount[0];

            imgview.setImageResource(R.color.flipcell_bg);
            updateCostText(selectedCount[0]);
        } else if(selectedCount[0] <= 4) {
            imgview.setImageResource(R.color.flipgrn);
            cellSelected[selection] = true;
            ++selectedCount[0];
            updateCostText(selectedCount[0]);
        }else if(selectedCount[0] >= 4){
            showBoxPopup(selectedCount[0]);
        }
    }


    /**
     * Maps the marked count to a fixed cost string: 1 gives 0.50, 2 gives 1.00, 3 gives 1.50, 4
     * gives 2.00 and 5 gives 3.00, so five cells cost 1.00 more than four. Any other count,
     * including 0, shows 0.00.
     */
    private void updateCostText(int i) {
        if (i == 1){
            flipCostNo.setText(" 0.50");
        }else if (i == 2) {
            flipCostNo.setText(" 1.00");
        }else if (i == 3) {
            flipCostNo.setText(" 1.50");
        }else if (i == 4) {
            flipCostNo.setText(" 2.00");
        }else if (i == 5) {
            flipCostNo.setText(" 3.00");
        }else
            flipCostNo.setText(" 0.00");
    }


    /**
     * Takes a 1-based position from the server's system_grid and starts the flip on the matching
     * cell. Position 1 is cellImage1, which is index 0 in cellSelected; values below 1 or above 25
     * do nothing.
     */
    public void revealCell(int indx){
        if(indx==1){
            startFlipAnimation(cellImage1);

        }else if(indx==2){
            startFlipAnimation(cellImage2);
        }else if(indx==3){
            startFlipAnimation(cellImage3);
        }else if(indx==4){
            startFlipAnimation(cellImage4);
        }else if(indx==5){
            startFlipAnimation(cellImage5);
        }else if(indx==6){
            startFlipAnimation(cellImage6);
        }else if(indx==7){
            startFlipAnimation(cellImage7);
        }else if(indx==8){
            startFlipAnimation(cellImage8);
        }else if(indx==9){
            startFlipAnimation(cellImage9);
        }else if(indx==10){
            startFlipAnimation(cellImage10);
        }else if(indx==11){
            startFlipAnimation(cellImage11);
        }else if(indx==12){
            startFlipAnimation(cellImage12);
        }else if(indx==13){
            startFlipAnimation(cellImage13);
        }else if(indx==14){
            startFlipAnimation(cellImage14);
        }else if(indx==15){
            startFlipAnimation(cellImage15);
        }else if(indx==16){
            startFlipAnimation(cellImage16);
        }else if(indx==17){
            startFlipAnimation(cellImage17);
        }else if(indx==18){
            startFlipAnimation(cellImage18);
        }else if(indx==19){
            startFlipAnimation(cellImage19);
        }else if(indx==20){
            startFlipAnimation(cellImage20);
        }else if(indx==21){
            startFlipAnimation(cellImage21);
        }else if(indx==22){
            startFlipAnimation(cellImage22);
        }else if(indx==23){
            startFlipAnimation(cellImage23);
        }else if(indx==24){
            startFlipAnimation(cellImage24);
        }else if(indx==25){
            startFlipAnimation(cellImage25);
        }
    }

    /**
     * Walks the flags in order and records each true slot as its index plus one, so the list is
     * ascending and 1-based. An all-false array gives an empty list.
     */
    public  List<Integer> selectedPositions(boolean[]temps){
        int index=0;
        List<Integer> list=new ArrayList<>();
        // Each boolean is autoboxed into a Boolean here. index is incremented before the test,
        // which makes the first slot position 1.
        for (Boolean temp : temps) {
            index++;
            if(temp){
                list.add(index);
            }
        }
        return list;
    }






    /**
     * Replaces the shared FlipAnimation, builds a runnable for this cell and schedules it one
     * second later on the main handler.
     */
    private void startFlipAnimation(ImageView imageView1) {
        flipAnimation = new FlipAnimation(imageView1,boardContainer);
        createFlipRunnable(imageView1);

            // removeCallbacks runs after createFlipRunnable has replaced the field, so it targets
            // the new, not yet posted runnable. Runnables posted for earlier cells stay queued.
            handler.removeCallbacks(flipRunnable);
            handler.postDelayed(flipRunnable, 1000);

    }
    /**
     * Each runnable captures its own ImageView but reads the flipAnimation field only when it
     * runs.
     */
    public void createFlipRunnable(final ImageView img){
        flipRunnable = new Runnable() {
            @Override
            public void run() {
                // The animation starts and the star image is set in the same frame, so the flip
                // shows the star face.
                img.startAnimation(flipAnimation);
                img.setImageResource(R.drawable.flipstar);
            }
        };

    }


    // This task fetches the Flip result
    class FlipResultTask extends AsyncTask<Void, Void, String> {
        /**
         * 1-based positions from selectedPositions, sent to the server as the "grids" list.
         */
        List<Integer> gridPositions;
        public FlipResultTask(List<Integer> totalGridPositions) {
            gridPositions=totalGridPositions;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Runs on a background thread. It writes the shared loginPrefs and
                // loginPrefsEditor fields, which updatePoints and handleResult also assign.
                loginPrefs = context.getSharedPreferences("login_check",
                        context.MODE_PRIVATE);

                loginPrefsEditor = loginPrefs.edit();

                // Authorization string of user to get access to API services
                String auth = loginPrefs.getString("Authorization", "");

                String SHARED_PREF_DETAIL = "SHARED_PREF_DETAIL";
                String SHARED_PREF_DATA = "SHARED_PREF_DATA";
                SharedPreferences preferencesRecords;
                preferencesRecords = context.getSharedPreferences(SHARED_PREF_DATA, context.MODE_PRIVATE);
                String cookies = preferencesRecords.getString(SHARED_PREF_DETAIL, "");

                // The body becomes a JSON object such as {"grids":[3,8]}, serialized by Gson from
                // the map.
                gridData.put("grids", gridPositions);
                requestJson = new Gson().toJson(gridData);

                // Hit the API service to achieve result
                lastResponse = NordatoApi.submitFlipStarFlip(context, auth, requestJson, cookies);
                // The response code is read from a static on NordatoApi right after the call, so
                // it belongs to the request just made only while no other request runs between the
                // two lines.
                statusCode = NordatoApi.lastResponseCode;

                // Treats a missing code as empty so the comparison below cannot throw.
                if (statusCode == null) {
                    statusCode = "";
                }
                // lastResponse is returned on every path. The field is static, so it is cleared
                // when the request throws, leaving no earlier response in it.
                if (statusCode.equalsIgnoreCase("200")){
                    return lastResponse;

                }else{
                    // A non-200 reply still returns its body through the final return, so
                    // handleResult may see a server error message and show it.
                    statusCode="FALSE";

                }

            } catch (Exception ex) {
                // Any failure, including a request that throws, yields null, which handleResult
                // ignores and the caller turns into a JSONException.
                statusCode="FALSE";
                lastResponse = null;
                ex.printStackTrace();
            }
            return lastResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Routed through handleResult so subclasses that override onPostExecute and call super
            // still get the shared success and error handling.
            handleResult(result);
        }

        protected void handleResult(String result) {
            // Calls AsyncTask's own onPostExecute, not this class's override, so there is no
            // recursion back into handleResult.
            super.onPostExecute(result);

            System.out.println("Response : " + result);
            // A null or empty result skips all handling here: no points are stored and no error
            // dialog appears.
            if (result != null && !result.equals("")) {
                // JsonUtils.getJsonString returns the raw value text. Only emptiness is checked
                // here, not the content.
                String response_ingridno = JsonUtils.getJsonString(result, "system_grid");
                String response_winpoints = JsonUtils.getJsonString(result, "win_points");
                String response_loosepoints = JsonUtils.getJsonString(result, "loose_points");
                String responsetotalpoints = JsonUtils.getJsonString(result, "points_left");
                JsonUtils.getJsonString(result, "you_paid");
                JsonUtils.getJsonString(result, "discover_points");
                JsonUtils.getJsonString(result, "balance_point");
                String response_message = JsonUtils.getJsonString(result, "message");

                System.out.println("flip response: " + response_ingridno);
                // Success requires non-empty system_grid, win_points and loose_points. Otherwise
                // an error dialog appears, and it leads back to OverviewFragment.
                if (!response_ingridno.equalsIgnoreCase("") && !response_winpoints.equalsIgnoreCase("") && !response_loosepoints.equalsIgnoreCase("")) {
                    // systemGrid keeps the raw system_grid text. The caller reads the cell numbers
                    // again from its own JSONObject.
                    systemGrid = response_ingridno;
                    totalPoints = responsetotalpoints;
                    gameRequestOk = true;
                    // Store the remaining points
                    loginPrefs = context.getSharedPreferences("login_check",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editSharedPreferences = loginPrefs.edit();
                    // Stored with commit(), so the value is on disk before the result dialog and
                    // updatePoints write the same key again.
                    editSharedPreferences.putString("points_left", responsetotalpoints);
                    editSharedPreferences.commit();
                } else {
                    // The server's message is shown when present; otherwise a generic no-response
                    // text. Either dialog leads back to OverviewFragment.
                    if (!response_message.equals("")) {
                        gameRequestOk = false;
                        showErrorDialog(response_message);
                    } else {

                        gameRequestOk = false;
                        showErrorDialog(getResources().getString(R.string.no_server_response));
                    }
                }
            }
        }
    }


    /**
     * Shows the win or lose summary for gameWinStatus "Win" or "loose", compared without case.
     * Each dialog appears after one second along with the points update, and a five-second timer
     * then dismisses it and restarts the game. For any other status only the spinner is dismissed.
     */
    public void showResultDialog(String winPoints,String loosePoints, String paidPoint, String discoverPoint, String exactPoint, String gameWinStatus) {

        System.out.println("game status"+gameWinStatus);
        // The spinner is dismissed first in every branch, including the one where no result dialog
        // is shown.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Both branches build the same three rows: paid, discovered and net. Only the layout, the
        // third label and the sign of the difference change.
        if(gameWinStatus!=null && gameWinStatus.equalsIgnoreCase("Win")) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
            dialog.setContentView(R.layout.flip_win_dialog);

            TextView textHeading = (TextView) dialog.findViewById(R.id.flip_win_popup);
            textHeading.setTypeface(yukariFont);

            LetterSpacingTextView paidText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt1);
            paidText1.setLetterSpacing(5);
            paidText1.setText(getString(R.string.flippaid));
            paidText1.setTypeface(titilliumRegular);
            TextView paidText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno1);
            paidText2.setText(" " + paidPoint + " ");
            paidText2.setTypeface(titilliumBold);
            LetterSpacingTextView paidText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints1);
            paidText3.setLetterSpacing(5);
            paidText3.setText(getString(R.string.flipwinpointsno));
            paidText3.setTypeface(titilliumBold);


            LetterSpacingTextView discoverText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt2);
            discoverText1.setLetterSpacing(5);
            discoverText1.setText(getString(R.string.flipdiscover));
            discoverText1.setTypeface(titilliumRegular);
            TextView discoverText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno2);
            discoverText2.setText(" " + discoverPoint + " ");
            discoverText2.setTypeface(titilliumBold);
            LetterSpacingTextView discoverText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints2);
            discoverText3.setLetterSpacing(5);
            discoverText3.setText(getString(R.string.flipwinpointsno));
            discoverText3.setTypeface(titilliumBold);


            LetterSpacingTextView winText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt3);
            DecimalFormatSymbols seprator = new DecimalFormatSymbols();
            seprator.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("0.00", seprator);
            df.getDecimalFormatSymbols();
            winText1.setLetterSpacing(5);
            winText1.setText(getString(R.string.flipwinpoints));
            winText1.setTypeface(titilliumBold);
            TextView winText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno3);
            // Net gain is discovered minus paid, shown as a raw float string. For 2.00 and 1.50
            // the text is "0.5", not "0.50".
            winText2.setText(String.valueOf(Float.parseFloat(discoverPoint)-Float.parseFloat(paidPoints)) + "  ");
            winText2.setTypeface(titilliumBold);
            LetterSpacingTextView winText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints3);
            winText3.setLetterSpacing(5);

            // Only a gain strictly above 1 uses the flipwinpointsno text; a gain of exactly 1 or
            // less uses flipwinpointsString.
            if ((Float.parseFloat(discoverPoint) - Float.parseFloat(paidPoints)) > 1)
                winText3.setText(getString(R.string.flipwinpointsno));
            else {
                winText3.setText(getString(R.string.flipwinpointsString));
            }
            winText3.setTypeface(titilliumBold);

            if (this != null && (isAdded()))
                dialog.dismiss();
            // The timer starts before the dialog is shown. It fires five seconds from now, so with
            // the one-second show delay the dialog stays up about four seconds. onTick is empty,
            // so the interval has no effect.
            new CountDownTimer(5000, 4000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    dialog.dismiss();
                    restartGame(true);
                }

            }.start();
            // The dialog was just created, so this is always true here; the inner check is what
            // runs after the delay.
            if (!dialog.isShowing()) {
                // new Handler() binds to the calling thread's looper. This runs from onPostExecute
                // on the main thread, so the post goes to the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        if (!dialog.isShowing()) {
                            System.out.println("Check for dialog : " + dialog.isShowing());
                            dialog.show();
                            // Points are pushed to the action bar and preferences at the same
                            // moment the dialog appears, not when it closes.
                            updatePoints(totalPoints);
                        }
                    }
                }, 1000);
            }
        }else if(gameWinStatus!=null && gameWinStatus.equalsIgnoreCase("loose")){
            // Same construction as the win branch, with the lose layout and label. The net row
            // shows paid minus discovered.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
            dialog.setContentView(R.layout.flip_lose_dialog);

            TextView textHeading = (TextView) dialog.findViewById(R.id.flip_win_popup);
            textHeading.setTypeface(yukariFont);

            LetterSpacingTextView paidText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt1);
            paidText1.setLetterSpacing(5);
            paidText1.setText(getString(R.string.flippaid));
            paidText1.setTypeface(titilliumRegular);
            TextView paidText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno1);
            paidText2.setText(" " + paidPoint + " ");
            paidText2.setTypeface(titilliumBold);
            LetterSpacingTextView paidText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints1);
            paidText3.setLetterSpacing(5);
            paidText3.setText(getString(R.string.flipwinpointsno));
            paidText3.setTypeface(titilliumBold);


            LetterSpacingTextView discoverText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt2);
            discoverText1.setLetterSpacing(5);
            discoverText1.setText(getString(R.string.flipdiscover));
            discoverText1.setTypeface(titilliumRegular);
            TextView discoverText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno2);
            discoverText2.setText(" " + discoverPoint + " ");
            discoverText2.setTypeface(titilliumBold);
            LetterSpacingTextView discoverText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints2);
            discoverText3.setLetterSpacing(5);
            discoverText3.setText(getString(R.string.flipwinpointsno));
            discoverText3.setTypeface(titilliumBold);


            LetterSpacingTextView winText1 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popup_txt3);
            DecimalFormatSymbols seprator = new DecimalFormatSymbols();
            seprator.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("0.00", seprator);
            df.getDecimalFormatSymbols();
            winText1.setLetterSpacing(5);
            winText1.setText(getString(R.string.fliploosepoints));
            winText1.setTypeface(titilliumBold);
            TextView winText2 = (TextView) dialog.findViewById(R.id.flip_win_popupno3);
            // Net loss is paid minus discovered. For paid 2.00 and discovered 1.50 it shows "0.5".
            winText2.setText(String.valueOf(Float.parseFloat(paidPoints)-Float.parseFloat(discoverPoint)) + "  ");
            winText2.setTypeface(titilliumBold);
            LetterSpacingTextView winText3 = (LetterSpacingTextView) dialog.findViewById(R.id.flip_win_popuppoints3);
            winText3.setLetterSpacing(5);

            // A loss strictly greater than 1 uses the flipwinpointsno label; otherwise
            // flipwinpointsString, the same cutoff as in the win branch.
            if ((Float.parseFloat(paidPoints) - Float.parseFloat(discoverPoint)) > 1)
                winText3.setText(getString(R.string.flipwinpointsno));
            else {
                winText3.setText(getString(R.string.flipwinpointsString));
            }
            winText3.setTypeface(titilliumBold);

            if (this != null && (isAdded()))
                dialog.dismiss();

            // Same five-second lifetime as the win branch. The one-second tick interval changes
            // nothing because onTick is empty.
            new CountDownTimer(5000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    dialog.dismiss();
                    restartGame(true);
                }

            }.start();
            if (!dialog.isShowing()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!dialog.isShowing()) {
                            System.out.println("Check for dialog : " + dialog.isShowing());
                            dialog.show();
                            updatePoints(totalPoints);
                        }
                    }
                }, 1000);
            }
        }

    }


    // Method to show the instructions for button
    private void showInfoDialog() {
        // The info dialog is cancelable and only closes itself; it leaves the board and selection
        // untouched.
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Title for the popup
        ((TextView) aDialog.findViewById(R.id.customTitle_txtv)).setText(R.string.flip_title);
        // Info text
        ((TextView) aDialog.findViewById(R.id.customTextUpper_txtv)).setText(R.string.flip_text);
        // Close button
        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.cancel();
            }
        });
        aDialog.show();
    }


    /**
     * Returns whether an active network is connected or connecting. As a side effect it shows the
     * no-internet dialog when it is not, so callers must not show their own.
     */
    private boolean isNetworkConnected() {
        boolean netStatus;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, meaning no network at all, counts as disconnected rather than
        // throwing.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            showNoInternetDialog();
            netStatus = false;
        } else {
            netStatus = true;
        }
        return netStatus;
    }
    // When internet is not connected this popup will appear
    private void showNoInternetDialog() {

        // Uses the same customize_title layout as the info and error dialogs, filled with the oops
        // title and the no-internet text.
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.customize_title);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Dialog Title
        ((TextView) aDialog.findViewById(R.id.customTitle_txtv)).setText(R.string.oops);
        // Dialog Description
        ((TextView) aDialog.findViewById(R.id.customTextUpper_txtv)).setText(R.string.no_internet);
        // To navigate back to OverviewFragment
        Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
        // Leaving the no-internet dialog through its button replaces this screen with
        // OverviewFragment. Cancelling with back leaves the game screen in place.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.cancel();
                Fragment fragment = new OverviewFragment();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commit();
            }
        });
        aDialog.show();
    }
    /**
     * Shows a non-cancelable error popup with the given text. Its button dismisses it and replaces
     * this screen with OverviewFragment.
     */
    private void showErrorDialog(String msg) {
        final Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customize_title);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Dialog Title
        ((TextView) dialog.findViewById(R.id.customTitle_txtv)).setText(R.string.oops);

        TextView msgtxt = (TextView) dialog.findViewById(R.id.customTextUpper_txtv);
        msgtxt.setText(msg);
        // Not cancelable, so the only way out is the button, which goes to OverviewFragment.
        dialog.setCancelable(false);

        dialogButton = (Button) dialog.findViewById(R.id.button_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Fragment fragment = new OverviewFragment();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commit();

            }
        });

        // Dismissing the spinner right before showing the dialog keeps the spinner from staying
        // above the error dialog.
        if (!dialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dialog.show();
        }
    }

    /**
     * Plays the points sound when audio is on, writes the new balance into the action-bar menu
     * item, and saves it as points_left. optionsMenu must already be set by onCreateOptionsMenu.
     */
    private void updatePoints(final String newPoints) {
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                // A new MediaPlayer is created on each call and kept in soundPlayer, replacing the
                // earlier reference.
                soundPlayer=MediaPlayer.create(getActivity(), R.raw.pointssound);
                // Compared case-sensitively, so only "ON" plays the sound; "on" does not.
                if(audioStatus.equals("ON")) {
                    soundPlayer.start();
                }
                // The action_settings item must have an action view containing
                // actionBarMenuPoints. Both its title and that TextView get the balance string.
                MenuItem bedMenuItem = optionsMenu.findItem(R.id.action_settings);
                bedMenuItem.setTitle(newPoints);
                actionBarPoints = (TextView) bedMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
                actionBarPoints.setEnabled(true);
                actionBarPoints.setText(newPoints);
                actionBarPoints.setGravity(Gravity.CENTER_VERTICAL);
                actionBarPoints.setTextColor(context.getResources().getColor(R.color.veryLightGray2));
                actionBarPoints.setTextSize(15);
            }
        });

        // Preference writing happens on the calling thread, outside the runOnUiThread block, so it
        // can finish before the menu text is updated.
        loginPrefs = context.getSharedPreferences("login_check",
                context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        loginPrefsEditor.putString("points_left", newPoints);
        loginPrefsEditor.commit();
    }


    // Method to refresh the FlipStarFragment again for next game
    public void restartGame(boolean status) {
        // true starts a new round by replacing this fragment after 100 ms. false adds an
        // OverviewFragment to content_frame at once, with add rather than replace.
        if(status) {
            Handler handler = new Handler();
            // The 100 ms delay runs on the calling thread's looper. Callers here use the main
            // thread, either a dialog timer or an ad callback.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Skips the swap if this fragment was already detached, for example by an
                    // error dialog's navigation, since getFragmentManager would not be usable
                    // then.
                    if (!isAdded()) return;
                    // To update current Fragment UI
                    Fragment fragment = new FlipStarFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().remove(fragment);
                    // A fresh FlipStarFragment resets every instance field: selections, counts,
                    // points strings and the Flip button. Only the static lastResponse carries
                    // over.
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }, 100);
        }else{
            // To navigate back to OverviewFragment
            Fragment fragment = new OverviewFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(fragment);
            // add places OverviewFragment into content_frame without removing the current fragment
            // from it.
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
        // banner is the field, which this class never assigns, so the null check keeps play() from
        // being called on nothing.
        if (banner != null) {
            banner.play();
        }
        Globals.getInstance().sendScreenView("FlipStar Fragment");
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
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
        // The menu reference is kept for updatePoints, which looks up action_settings in it after
        // each round.
        optionsMenu=menu;
    }



}
