/*
 * Runs a wheel betting game inside a fragment: the user sets a stake, picks one of three colours,
 * and the server decides where the wheel stops and whether the bet won. When the view is created,
 * refreshSession fetches a nonce from the server and stores it under NOUNCEPREF in the login_check
 * preferences. placeBet encrypts the bet string together with that nonce and submits it, then
 * saves the nonce from the reply for the next request. A good reply drives spinWheel, then
 * showResult, then updatePoints, which writes the new balance into the action bar item whose title
 * the bet and plus handlers parse as the balance. onCreateOptionsMenu must have stored the menu
 * before any of those handlers run.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.util.Encryptor;
import com.nordato.util.JsonUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WheelGameFragment extends Fragment {

    /**
     * Ad banner from the AerServ SDK; onResume plays it and onPause pauses it.
     */
    private AerServBanner banner;
    private ImageView helpImage;
    private Context appContext;
    private ImageView pet;
    /**
     * p2 is bound to the minus button and m2 to the plus button; popB2 is reused for the close
     * button of whichever popup was built last.
     */
    private Button p2, m2, popB2;
    /**
     * cb holds the current stake as parsed from txt. ya and ba are cb times 1 and bl is cb times
     * 5; they are shown in txt2, txt3 and txt4.
     */
    private double ya, ba, bl, cb;
    private int i;
    private Menu menu;
    /**
     * ready2bet is false only while a placeBet request is outstanding. spinfinished becomes true
     * when the spin animation ends, and updatePoints uses it to choose its delay.
     */
    private boolean betFlag, spinfinished, ready2bet;
    private boolean betInProgress = false;
    private TextView txt, txt2, txt3, txt4, txtpop, wwpt, incTxtPoint, mtext_points;
    private LinearLayout ll, ll2, ll3;
    private SharedPreferences prefs, loginp;
    private SharedPreferences.Editor edits;
    private MenuItem items;
    private DecimalFormat df;
    /**
     * pendingBet is the formatted win amount shown in the win popup. betRequest is the
     * colon-separated bet string that is encrypted and sent. payout holds the stake rounded to two
     * decimals in the plus handlers.
     */
    private String pendingBet, betRequest, payout;
    /**
     * Fields parsed from the spin reply JSON; responseStatus is set to "FALSE" whenever a request
     * does not return HTTP 200.
     */
    private String message, angle, winOrLose, user_points, nonce, responseStatus, win = "WIN";
    private String sessionResponse;
    private String encodedRequest;
    private String spinResponse;
    private String storedNonce;
    /**
     * Only the most recently created MediaPlayer is kept, so each create replaces the spin, result
     * or points player held here.
     */
    private MediaPlayer mp;
    private Typeface tf2, tf, tf3;
    private ProgressDialog mProgressDialog;
    private String soundStatus;
    private Toast toast;
    /**
     * Repeat timer for long presses on the plus and minus buttons; its task runs on the Timer's
     * own thread, not the UI thread.
     */
    private Timer timerObj;
    private TimerTask timerTaskObj;

    // Replaces commas with dots and converts Arabic-Indic digits to ASCII digits.
    private static String normalizeDigits(String arabic) {
        // The comma swap is what lets labels like "0,10" go through Double.parseDouble; every
        // caller parses the result directly.
        arabic = arabic.replaceAll(",", ".");
        String current = Locale.getDefault().getLanguage();
        if (!(current.equals(""))
                && !(current.equals("")) && (current.equals(""))) {
            return null;
        }
        // The output keeps the input length, because each character maps to exactly one character.
        char[] symbols = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); ++i) {
            char ch = arabic.charAt(i);
            // Arabic-Indic digits U+0660 to U+0669 are shifted down by the gap to '0'; for example
            // U+0665 minus (0x660 minus 0x30) gives 0x35, which is '5'.
            if (ch >= '\u0660' && ch <= '\u0669') {
                ch -= '\u0660'-'0';
            } else if (ch >= '\u06f0' && ch <= '\u06F9') {
                ch -= '\u06f0'-'0';
            }
            symbols[i] = ch;
        }
        return new String(symbols);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sends one screen view hit to the app tracker each time the view is built.
        Tracker janalytics = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        janalytics.setScreenName("Wheel Game");
        janalytics.send(new HitBuilders.ScreenViewBuilder().build());

        // Each new view starts ready for a bet, with no finished spin and a zero win amount.
        ready2bet = true;
        spinfinished = false;
        pendingBet = "0";

        setHasOptionsMenu(true);
        View jcon = inflater.inflate(R.layout.activity_wheel_game, container, false);
        appContext = getActivity().getApplicationContext();
        helpImage = (ImageView) jcon.findViewById(R.id.help_wheel);
        incTxtPoint = (TextView) jcon.findViewById(R.id.incTxtPoint);

        tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-RegIt.ttf");
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        tf3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        incTxtPoint.setTypeface(tf2);

        i = 0;

        String AUDIOPREF = "AUDIOPREF";
        SharedPreferences audiopref = this.getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
        // The audio preference is read once here; the spin, result and points sounds all check
        // this value before playing.
        soundStatus = audiopref.getString("aStatus", "");


        prefs = getActivity().getSharedPreferences("WHEEL_LOC", Context.MODE_PRIVATE);
        edits = prefs.edit();
        // The spinner cannot be cancelled and stays up until refreshSession's onPostExecute
        // dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();


        AerServConfig config = new AerServConfig(getActivity(),"");
        banner = (AerServBanner) jcon.findViewById(R.id.banner);
        banner.configure(config).show();
        // The minus button starts disabled because the stake starts at the 0.10 minimum;
        // increaseBet and showResult enable it again.
        p2 = (Button) jcon.findViewById(R.id.minusbtn);
        p2.setEnabled(false);
        pet = (ImageView) jcon.findViewById(R.id.masterRoter);
        String current = Locale.getDefault().getLanguage();
        System.out.print("Current language : " + current + "\n");
        txt = (TextView) jcon.findViewById(R.id.incTxt);
        txt.setTypeface(tf2);
        m2 = (Button) jcon.findViewById(R.id.plusbtn);
        ll = (LinearLayout) jcon.findViewById(R.id.yellowBtn);
        ll2 = (LinearLayout) jcon.findViewById(R.id.blackBtn);
        ll3 = (LinearLayout) jcon.findViewById(R.id.blueBtn);
        txt2 = (TextView) jcon.findViewById(R.id.yellowBtnTxt);
        txt3 = (TextView) jcon.findViewById(R.id.blackBtnTxt);
        txt4 = (TextView) jcon.findViewById(R.id.blueBtnTxt);
        txt2.setTypeface(tf3);
        txt4.setTypeface(tf3);
        txt3.setTypeface(tf3);

        // When this locale check matches, the labels start with comma separators; every later
        // parse goes through normalizeDigits, which turns the comma back into a dot.
        if (current.equals("") || current.equals("")) {
            String s1 = "0,10";
            txt.setText(s1);
            String s2 = "0,10";
            txt2.setText(s2);
            String s3 = "0,50";
            txt4.setText(s3);
            String s4 = "0,10";
            txt3.setText(s4);
        }


        // The starting payouts follow the multipliers used everywhere else: yellow and black equal
        // the 0.10 stake, and blue is five times it, 0.50.
        ya = 0.10;
        ba = 0.10;
        bl = 0.50;
        // This null-or-fallback pattern repeats throughout: the normalized text is used when
        // normalizeDigits returns a string, otherwise the raw text. For example "0,10" becomes
        // "0.10" and parses to 0.1.
        cb = Double.parseDouble(normalizeDigits(txt.getText().toString()) != null ? normalizeDigits(txt.getText().toString()) : txt.getText().toString());
        // Two fixed decimals; every label and pendingBet is written through this format, for
        // example 0.3 becomes "0.30".
        df = new DecimalFormat("#0.00");
        df.format(ya);
        df.format(ba);
        df.format(bl);
        df.format(cb);


        // Yellow bet: the balance is parsed from the action bar item's title and must be at least
        // the stake; otherwise the not-enough-points popup appears.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int yellowBet = 1;
                // menu is only set by onCreateOptionsMenu, so a click before the options menu
                // exists would find no menu here.
                items = menu.findItem(R.id.action_settings);
                double df3 = Double.parseDouble(normalizeDigits(items.getTitle().toString()) != null ? normalizeDigits(items.getTitle().toString()) : items.getTitle().toString());
                cb = Double.parseDouble(normalizeDigits(txt.getText().toString()) != null ? normalizeDigits(txt.getText().toString()) : txt.getText().toString());
                if (df3 >= cb) {
                    // isNetworkAvailable shows the no-internet dialog itself when offline, so
                    // nothing else is needed in that case.
                    if (isNetworkAvailable() && WheelGameFragment.this != null && isAdded()) {
                        pendingBet = String.valueOf(df.format(cb));
                        // The request reads betFlag, colour code and stake; with stake 0.10 the
                        // tail is ":1:0.1", because Double's string form drops the trailing zero.
                        betRequest =betFlag+":"+ yellowBet +":"+ Double.parseDouble(normalizeDigits(txt.getText().toString())!=null?normalizeDigits(txt.getText().toString()):txt.getText().toString());
                        // The spinner is shown only if it is not already up; placeBet's
                        // onPostExecute dismisses it on both success and failure.
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.setMessage(getString(R.string.please_wait));
                            mProgressDialog.show();
                        }
                        placeBet(betRequest, yellowBet);
                    }
                } else {
                    showNotEnoughPointsDialog();
                }
                // The analytics event is sent whether or not a bet was actually placed.
                logEvent("Btn yellow of wheelGame","Click on Yellow btn","success");
            }

        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Black uses colour code 3; the rest of the flow matches the yellow handler.
                final int blackBet = 3;
                items = menu.findItem(R.id.action_settings);
                double df3 = Double.parseDouble(normalizeDigits(items.getTitle().toString()) != null ? normalizeDigits(items.getTitle().toString()) : items.getTitle().toString());
                cb = Double.parseDouble(normalizeDigits(txt.getText().toString()) != null ? normalizeDigits(txt.getText().toString()) : txt.getText().toString());
                if (df3 >= cb) {
                    if (isNetworkAvailable() && WheelGameFragment.this != null && isAdded()) {
                        pendingBet = String.valueOf(df.format(cb));
                        betRequest = String.valueOf(betFlag+":"+ blackBet +":"+ Double.parseDouble(normalizeDigits(txt.getText().toString())!=null?normalizeDigits(txt.getText().toString()):txt.getText().toString()));
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.setMessage(getString(R.string.please_wait));
                            mProgressDialog.show();
                        }
                        placeBet(betRequest, blackBet);
                    }
                } else {
                    showNotEnoughPointsDialog();
                }
                logEvent("Btn Black of wheelGame","Click on Black btn","success");
            }

        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blue uses colour code 2.
                final int blueBet = 2;
                items = menu.findItem(R.id.action_settings);
                double df3 = Double.parseDouble(normalizeDigits(items.getTitle().toString()) != null ? normalizeDigits(items.getTitle().toString()) : items.getTitle().toString());
                cb = Double.parseDouble(normalizeDigits(txt.getText().toString()) != null ? normalizeDigits(txt.getText().toString()) : txt.getText().toString());
                if (df3 >= cb) {

                    if (isNetworkAvailable() && WheelGameFragment.this != null && isAdded()) {
                        // The blue win amount is five times the stake, matching the blue label; a
                        // 0.20 stake gives "1.00".
                        pendingBet = String.valueOf(df.format(cb * 5));
                        betRequest = String.valueOf(betFlag+":"+ blueBet +":"+ Double.parseDouble(normalizeDigits(txt.getText().toString())!=null?normalizeDigits(txt.getText().toString()):txt.getText().toString()));
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.setMessage(getString(R.string.please_wait));
                            mProgressDialog.show();
                        }
                        placeBet(betRequest, blueBet);
                    }
                } else {
                    showNotEnoughPointsDialog();
                }
                logEvent("Btn Blue of wheelGame","Click on Blue btn","success");
            }
        });


        View.OnClickListener decrease = new View.OnClickListener() {
            @Override
            public void onClick(View jaview) {
                decreaseBet();
            }
        };
        p2.setOnClickListener(decrease);
        // A long press starts decreaseBet at once and repeats it every 150 ms until decreaseBet
        // sees the button released and cancels the timer.
        p2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timerTaskObj = new TimerTask() {
                    @Override
                    public void run() {
                        decreaseBet();
                    }
                };
                timerObj = new Timer();
                timerObj.schedule(timerTaskObj, 0, 150);
                // Returning false leaves the long press unconsumed, so the normal click listener
                // also runs when the finger lifts.
                return false;
            }
        });
        // Each 150 ms tick of a long press on plus rechecks the balance and the 50-point cap
        // before stepping up.
        m2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timerTaskObj = new TimerTask() {
                    @Override
                    public void run() {
                        items = menu.findItem(R.id.action_settings);
                        double df3 = Double.parseDouble(normalizeDigits(items.getTitle().toString()) != null ? normalizeDigits(items.getTitle().toString()) : items.getTitle().toString());
                        // Formatting to two decimals and parsing back removes drift from repeated
                        // 0.10 additions; for example 0.30000000000000004 becomes 0.3.
                        payout = normalizeDigits(String.valueOf(df.format(cb))) != null ? normalizeDigits(String.valueOf(df.format(cb))) : String.valueOf(df.format(cb));
                        cb = Double.parseDouble(payout);
                        // The stake may step up only while it is below 50, and only if the balance
                        // covers the stake after another 0.10.
                        if (cb < 50) {
                            if (df3 >= cb + 0.10) {
                                increaseBet();
                            } else {
                                showNotEnoughPointsDialog();
                                // Cancelling here stops the repeat, so the popup is raised once
                                // rather than every tick.
                                timerObj.cancel();
                            }
                        } else {
                            WheelGameFragment.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // A new toast is made only when none is visible, which stops a
                                    // toast from piling up every 150 ms.
                                    if (toast == null || toast.getView() == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                                        toast = Toast.makeText(WheelGameFragment.this.getActivity().getApplicationContext(), "Maximum Reached", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });
                            timerObj.cancel();
                        }
                    }
                };
                timerObj = new Timer();
                timerObj.schedule(timerTaskObj, 0, 150);
                return false;
            }
        });
        // A single tap on plus applies the same balance check and 50 cap as one long-press tick,
        // but there is no timer to cancel.
        m2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View jaview) {
                items = menu.findItem(R.id.action_settings);
                double df3 = Double.parseDouble(normalizeDigits(items.getTitle().toString()) != null ? normalizeDigits(items.getTitle().toString()) : items.getTitle().toString());
                payout = normalizeDigits(String.valueOf(df.format(cb))) != null ? normalizeDigits(String.valueOf(df.format(cb))) : String.valueOf(df.format(cb));
                cb = Double.parseDouble(payout);
                if (cb < 50) {
                    if (df3 >= cb + 0.10)
                        increaseBet();
                    else
                        showNotEnoughPointsDialog();
                } else {
                    WheelGameFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (toast == null || toast.getView() == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                                toast = Toast.makeText(WheelGameFragment.this.getActivity().getApplicationContext(), "Maximum Reached", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    });
                }

            }

        });
        // The help popup uses the shared wheel popup layout with its default text; its button only
        // dismisses it.
        helpImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View jaview) {
                final Dialog jaDialog1 = new Dialog(getActivity());
                jaDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                jaDialog1.setContentView(R.layout.wheel_game_popup);
                jaDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                popB2 = (Button) jaDialog1.findViewById(R.id.wheel_pop_btn);
                popB2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        jaDialog1.dismiss();


                    }
                });
                jaDialog1.show();
                logEvent("Btn Helpof wheelGame","Click on Help btn","success");
            }

        });


        // Starts the nonce fetch; the spinner shown above stays up until it completes.
        refreshSession();

        return jcon;
    }

    /**
     * Forwards a category, action and label event through the Globals singleton.
     */
    private void logEvent(String category, String action, String label) {
        Globals global = Globals.getInstance();
        global.sendEvent(category, action, label);
    }

    @Override
    public void onResume() {
        super.onResume();
        Globals global = Globals.getInstance();
        global.sendScreenView("WheelGame Fragment");
        if (banner != null) {
            banner.play();
        }
    }

    // Lowers the bet by 0.10 while the minus button is held; otherwise stops the repeat timer.
    public void decreaseBet() {
        // The pressed check is what ends a long press: once the finger lifts, the next timer tick
        // cancels the timer instead of stepping.
        if (p2.isPressed()) {
            // The work is posted to the UI thread because this method also runs on the Timer
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    cb = Double.parseDouble(normalizeDigits(txt.getText().toString()) != null ? normalizeDigits(txt.getText().toString()) : txt.getText().toString());
                    // The stake never goes below 0.10; for example 0.20 becomes 0.10, and the next
                    // call disables the minus button instead of subtracting.
                    if (cb > 0.10) {
                        cb = cb - 0.10;
                        txt.setText(df.format(cb));
                        ya = (cb * 1.00);
                        txt2.setText(df.format(ya));
                        bl = (cb * 5.00);
                        txt4.setText(df.format(bl));
                        ba = (cb * 1.00);
                        txt3.setText(df.format(ba));
                    } else {
                        p2.setEnabled(false);
                    }
                }
            });
        } else {
            if (timerObj != null)
                timerObj.cancel();
        }
    }

    // Raises the bet by 0.10 while the plus button is held; otherwise stops the repeat timer.
    public void increaseBet() {
        // The stake limits are checked by the plus handlers before this is called; this method
        // only adds the step and refreshes the labels.
        if (m2.isPressed()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The stake is rebuilt from its own string form before 0.10 is added, so any
                    // digit conversion applies here too.
                    cb = Double.parseDouble(normalizeDigits(String.valueOf(cb)) != null ? normalizeDigits(String.valueOf(cb)) : String.valueOf(cb));
                    cb = cb + 0.10;
                    txt.setText(df.format(cb));
                    ya = (cb * 1.00);
                    txt2.setText(df.format(ya));
                    bl = (cb * 5);
                    txt4.setText(df.format(bl));
                    ba = (cb * 1.00);
                    txt3.setText(df.format(ba));
                    // Any stake above the minimum makes decreasing possible again.
                    p2.setEnabled(true);

                }
            });
        } else {
            if (timerObj != null)
                timerObj.cancel();
        }
    }

    // Looks for an installed CA certificate whose issuer is marked DO_NOT_TRUST.
    public boolean hasDoNotTrustCert() {
        boolean retVal = false;
        try {
            // AndroidCAStore lists the CA certificates installed on the device, and load(null,
            // null) is how that store is opened.
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (null != keyStore) {
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    X509Certificate cert = (X509Certificate) keyStore.
                            getCertificate(alias);
                    // The first matching issuer shows the invalid-response popup and ends the
                    // search; placeBet sends nothing when this returns true.
                    if (cert.getIssuerDN().getName().contains("DO_NOT_TRUST")) {
                        retVal = true;
                        showErrorDialog(getResources().getString(R.string.invalidResponseMsg));
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    private void showNotEnoughPointsDialog() {
        // This is posted to the UI thread because the plus long-press timer calls it from its own
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog jaDialog1 = new Dialog(getActivity());
                jaDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                jaDialog1.setContentView(R.layout.wheel_game_popup);
                jaDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                txtpop = (TextView) jaDialog1.findViewById(R.id.wheelpopUptext);
                txtpop.setText(R.string.not_enough_points);
                popB2 = (Button) jaDialog1.findViewById(R.id.wheel_pop_btn);
                popB2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        jaDialog1.dismiss();

                    }
                });
                // The popup is shown only while the fragment is still attached to its activity.
                if (!jaDialog1.isShowing()) {
                    if (isAdded())
                        jaDialog1.show();
                }
            }
        });
    }

    /**
     * Locks every bet and stake button for the spin; showResult unlocks them 3100 ms after the
     * animation ends.
     */
    public void spinWheel(int deg, final boolean won, final String userPoints) {
        spinfinished = false;
        ll.setEnabled(false);
        ll2.setEnabled(false);
        ll3.setEnabled(false);
        m2.setEnabled(false);
        p2.setEnabled(false);
        mp = MediaPlayer.create(getActivity(), R.raw.spin);
        Random rand = new Random();
        // divx is in the range 0 to 7; a 0 or 1 triggers one redraw, which can still return 0 or
        // 1.
        int divx = rand.nextInt(8);
        if (divx == 1 || divx == 0)
            divx = rand.nextInt(8);
        if (divx < 0)
            divx = rand.nextInt(8);
        // The rotation makes ten full turns plus the server angle minus divx, around the image
        // centre; for example deg 90 and divx 5 give 3685 degrees.
        RotateAnimation rotate = new RotateAnimation(0, (3600 + deg - divx), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        // The spin takes six seconds, speeding up and then slowing down; fillAfter keeps the end
        // pose until clearAnimation runs.
        rotate.setDuration(6000);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        pet.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                if(soundStatus.equals("") && isAdded())
                    mp.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The spin player is stopped and released under the same check that started it.
                if(soundStatus.equals("") && isAdded()){
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
                pet.clearAnimation();
                spinfinished = true;
                // Setting spinfinished before showResult makes the later updatePoints call use its
                // 1 ms delay.
                showResult(won,userPoints);
            }
        });

    }


    /**
     * Besides returning connectivity, an offline result shows the no-internet dialog as a side
     * effect, so callers do not show one themselves.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isConnected) {
            showNoInternetDialog();
            return false;
        }
        return true;
    }

    private void showNoInternetDialog() {

        final Dialog aDialog = new Dialog(getActivity());

        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.custom_icon_title_dialog);
        aDialog.setCancelable(true);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        TextView text_title = (TextView) aDialog.findViewById(R.id.txt_titlr_dialog);
        text_title.setText(R.string.oops);

        TextView text_msg = (TextView) aDialog.findViewById(R.id.txt_msg_dialog);
        text_msg.setText(R.string.no_internet);

        Button ok_btn = (Button) aDialog.findViewById(R.id.btn_img_dialog);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's OK button ends the whole process with System.exit(0), not just this
                // screen.
                aDialog.cancel();
                System.exit(0);
            }

        });

        aDialog.show();
    }

    /**
     * Builds a non-cancelable win or loss popup; the win popup shows pendingBet as the amount won.
     */
    public void showResult(boolean won, String points) {

        if (this != null && isAdded()) {


            final Dialog dialogPop = new Dialog(getActivity());
            dialogPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPop.setCancelable(false);
            if (won) {
                dialogPop.setContentView(R.layout.wheelwinpopup);
                dialogPop.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
                dialogPop.setCancelable(false);
                wwpt = (TextView) dialogPop.findViewById(R.id.wheelWonPoints);
                wwpt.setText(pendingBet);
                Typeface yukari = Typeface.createFromAsset(getActivity().getAssets(), "");
                wwpt.setTypeface(yukari);
                // This result sound replaces the spin player in mp; the delayed task below resets
                // and releases it.
                mp = MediaPlayer.create(getActivity(), R.raw.wheelwin);
            } else {
                dialogPop.setContentView(R.layout.wheellooselay);
                mp = MediaPlayer.create(getActivity(), R.raw.wheelloss);
            }

            dialogPop.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if (this != null && isAdded()) {
                dialogPop.show();
            }
            if(soundStatus.equals("") && isAdded())
                mp.start();
            Handler handler = new Handler();

            final String finalPoints = points;
            // After 3100 ms the popup closes, the buttons unlock, the player is released, and the
            // new balance from the server is applied.
            handler.postDelayed(new Runnable() {
                public void run() {

                    if (WheelGameFragment.this != null && isAdded()) {
                        dialogPop.dismiss();
                    }


                    ll.setEnabled(true);
                    ll2.setEnabled(true);
                    ll3.setEnabled(true);
                    m2.setEnabled(true);
                    p2.setEnabled(true);
                    mp.reset();
                    mp.release();

                    updatePoints(finalPoints);
                }
            }, 3100);
        }

    }

    private String refreshSession() {

        // Background work runs through runInBackground, which doInBackground delegates to;
        // onPostExecute then handles the reply on the UI thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            protected String runInBackground(Void... params) {

                try {
                    loginp = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    // Both the authorization value and the detail string default to empty when
                    // missing from preferences.
                    String authorization = loginp.getString("Authorization", "");
                    String detail = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    sessionResponse = NordatoApi.startSpinGame(appContext, authorization, detail);
                    // The HTTP status is read from a static field on NordatoApi after the call
                    // returns.
                    responseStatus = NordatoApi.lastResponseCode;
                    if (responseStatus == null) {
                        responseStatus = "";
                    }
                    if (responseStatus.equalsIgnoreCase("200")) {
                        return sessionResponse;
                    } else {
                        responseStatus = "FALSE";
                    }

                } catch (final Exception e) {
                    responseStatus = "FALSE";
                    e.printStackTrace();
                }
                // A non-200 reply still returns sessionResponse; only responseStatus records the
                // failure, so onPostExecute still parses whatever body came back.
                return sessionResponse;
            }

            @Override
            protected String doInBackground(Void... nothing) {
                return runInBackground(nothing);
            }

            @Override
            protected void onPostExecute(String gid) {

                super.onPostExecute(gid);
                // A null or empty reply skips the parse entirely, leaving any previously stored
                // nonce in place.
                if (gid != null && !gid.equals("")) {
                    String response_nounce = JsonUtils.getJsonString(gid, "nounce");
                    String response_is_blocked = JsonUtils.getJsonString(gid, "is_blocked");
                    String response_message = JsonUtils.getJsonString(gid, "message");
                    // Only an is_blocked value of "false", in any letter case, stores the new
                    // nonce; any other value shows the server's message or the generic
                    // invalid-response text.
                    if (response_is_blocked.equalsIgnoreCase("false")) {
                        loginp = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginp.edit();
                        editor.putString("NOUNCEPREF", response_nounce);
                        editor.commit();
                    } else {
                        if (!response_message.equals(""))
                            showErrorDialog(response_message);
                        else {
                            if (mProgressDialog != null && mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            showErrorDialog(getResources().getString(R.string.invalidResponseMsg));
                        }
                    }
                }
                // After the spinner closes, this call shows the no-internet dialog if the device
                // went offline.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    isNetworkAvailable();

                }

            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task runs asynchronously, so this returns whatever sessionResponse held before the
        // fetch; onCreateView ignores the value.
        return sessionResponse;

    }

    public void placeBet(String mainValue, int yellowBet) {

        // No request is sent when a DO_NOT_TRUST certificate is installed; hasDoNotTrustCert has
        // already shown the error popup in that case.
        if (!hasDoNotTrustCert()) {
            final String tempStatus1 = mainValue;
            // Cleared before the request starts so onPause can tell a bet is outstanding;
            // onPostExecute sets it back.
            ready2bet = false;

            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

                protected String runInBackground(Void... params) {

                    try {
                        loginp = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        String authorization = loginp.getString("Authorization", "");
                        String detail = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                        // Each bet uses the nonce saved from the previous server reply, either the
                        // session start or the last bet.
                        storedNonce = loginp.getString("NOUNCEPREF", "");
                        try {
                            // The bet string and the nonce are joined and encrypted, then
                            // Base64-encoded without line breaks so they travel as a single
                            // request value.
                            encodedRequest = Base64.encodeToString(Encryptor.encrypt("", tempStatus1 + "" + storedNonce + ""), Base64.NO_WRAP);
                            spinResponse = NordatoApi.submitSpinResult(appContext, authorization, detail, encodedRequest);
                        } catch (Exception e) {
                            // An encryption or network failure leaves an empty response, which
                            // onPostExecute turns into the no-server-response popup.
                            spinResponse = "";
                            e.printStackTrace();
                        }
                        responseStatus = NordatoApi.lastResponseCode;
                        if (responseStatus == null) {
                            responseStatus = "";
                        }
                        if (responseStatus.equalsIgnoreCase("200")) {
                            return spinResponse;
                        } else {
                            responseStatus = "FALSE";
                        }

                    } catch (final Exception e) {
                        responseStatus = "FALSE";
                        e.printStackTrace();
                    }
                    return spinResponse;
                }

                @Override
                protected String doInBackground(Void... nothing) {
                    return runInBackground(nothing);
                }

                @Override
                protected void onPostExecute(String mascot) {
                    super.onPostExecute(mascot);
                    ready2bet = true;

                    message = JsonUtils.getJsonString(mascot, "message");
                    angle = JsonUtils.getJsonString(mascot, "angle_pointer");
                    winOrLose = JsonUtils.getJsonString(mascot, "winorlose");
                    user_points = JsonUtils.getJsonString(mascot, "user_points");
                    nonce = JsonUtils.getJsonString(mascot, "nounce");


                    System.out.println("Lolalopaaaa");
                    // Success means an empty message and a non-empty user_points; anything else is
                    // treated as a failed bet.
                    if ((message.equalsIgnoreCase("")) && !(user_points.isEmpty()) && !(user_points.equals(""))) {
                        loginp = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginp.edit();
                        // The reply's nonce replaces the stored one before the spin starts, ready
                        // for the next bet.
                        editor.putString("NOUNCEPREF", nonce);
                        editor.commit();
                        // Only "true", in any letter case, counts as a win under
                        // Boolean.parseBoolean; the angle must be a whole number string or
                        // parseInt throws.
                        spinWheel(Integer.parseInt(angle), Boolean.parseBoolean(winOrLose), user_points);
                    } else {
                        if (WheelGameFragment.this != null && isAdded()) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            showNoServerResponseDialog();
                        }
                    }
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
            };

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showErrorDialog(String msg) {

        // Any running spin is stopped before the popup appears.
        if (pet != null)
            pet.clearAnimation();

        // When offline, the no-internet dialog from isNetworkAvailable appears instead of this
        // popup.
        if (isNetworkAvailable()) {
            final Dialog dse = new Dialog(getActivity());
            dse.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dse.setContentView(R.layout.wheel_game_popup);
            dse.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dse.setCancelable(false);
            txtpop = (TextView) dse.findViewById(R.id.wheelpopUptext);
            txtpop.setText(msg);

            popB2 = (Button) dse.findViewById(R.id.wheel_pop_btn);
            popB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dse != null && isAdded() && WheelGameFragment.this != null) {
                        dse.dismiss();
                        // Closing the popup leaves the game by replacing this fragment with
                        // OverviewFragment in the content frame.
                        Fragment fragment = new OverviewFragment();
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }
            });
            dse.show();

        }
    }

    private void showNoServerResponseDialog() {
        if (pet != null)
            pet.clearAnimation();

        // Same pattern as showErrorDialog, but with the fixed no-server-response text.
        if (isNetworkAvailable()) {
            final Dialog dse = new Dialog(getActivity());
            dse.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dse.setContentView(R.layout.wheel_game_popup);
            dse.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dse.setCancelable(false);
            txtpop = (TextView) dse.findViewById(R.id.wheelpopUptext);
            txtpop.setText(R.string.no_server_response);
            popB2 = (Button) dse.findViewById(R.id.wheel_pop_btn);
            popB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (dse != null && isAdded() && WheelGameFragment.this != null) {
                        dse.dismiss();
                        Fragment fragment = new OverviewFragment();
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }

                }
            });

            dse.show();
        }

    }

    private void updatePoints(final String newPoints) {
        // The delay is 11100 ms unless the spin has finished, and showResult only calls this after
        // the spin ends, so that path waits 1 ms.
        int time = 11100;
        if(spinfinished)
            time=1;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                mp = MediaPlayer.create(getActivity(), R.raw.pointssound);
                // The points sound plays only when betFlag is set, in addition to the audio
                // preference check.
                if(soundStatus.equals("") && isAdded() && betFlag)
                    mp.start();
                MenuItem menuItem = menu.findItem(R.id.action_settings);
                // The menu title is updated because the bet and plus handlers parse it as the
                // balance; the action view text is what the user sees.
                menuItem.setTitle(newPoints);
                mtext_points = (TextView) menuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
                mtext_points.setEnabled(true);
                mtext_points.setText(newPoints);
                mtext_points.setGravity(Gravity.CENTER_VERTICAL);
                mtext_points.setTextColor(appContext.getResources().getColor(R.color.veryLightGray2));
                mtext_points.setTextSize(15);
                mtext_points.setTypeface(tf3);
                loginp = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginp.edit();
                // The new balance is also kept under points_left in the login_check preferences.
                editor.putString("points_left", newPoints);


                editor.commit();
            }
        },time);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This stored menu is what the bet handlers, plus handlers and updatePoints read the
        // balance from.
        this.menu = menu;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pause();
        }
        // If the fragment pauses while a bet request is outstanding, the same betRequest is
        // submitted again and ready2bet stays false until that reply arrives.
        if (!ready2bet) {
            try {
                placeBet(betRequest,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the last player held in mp is reset; any exception from that is printed.
            if (mp != null)
                mp.reset();

        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
