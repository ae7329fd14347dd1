/*
 * Runs the main screen of a points-and-rewards client: a navigation drawer whose rows swap
 * fragments into R.id.content_frame, and an action-bar item that shows the user's points and a
 * bell for new offers. onCreate sets up the ad SDKs, analytics, locale, fonts and drawer, then
 * logs in again with either the stored shared detail or the stored Authorization token. onResume
 * repeats that login and also starts the referral, installed-app, version and game-power sync
 * tasks. Each network task is an AsyncTask that reads NordatoApi.lastResponseCode right after its
 * own call. Results come back through the "login_check" preferences, which the menu callbacks read
 * to redraw the points and the drawer header.
 */
package com.nordato.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vungle.publisher.VunglePub;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.DatabaseHelper;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Several preference files carry state between this activity, its background tasks and the menu
 * callbacks. "login_check" holds the token, profile fields and point values. "apps" holds the bell
 * flags "isGold" and "isExist" and the last seen app names. "SHARED_PREF_DATA" holds the shared
 * login detail, "AUDIOPREF" holds the sound switch, and "MyPrefe" holds the chosen language.
 */
public class HomePageActivity extends Activity {
    public DatabaseHelper databaseHelper;
    SharedPreferences loginPrefs, levelPrefs, languagePrefs, appsPrefs;
    SharedPreferences.Editor loginEditor, settingsEditor;
    /**
     * These fields are static, so they outlive any one activity instance and are shared by every
     * task below. responseStatus is overwritten by each background task right after its own API
     * call, so its value only means something to the task that has just written it.
     */
    private static String loginResponse, accountsResponse, responseStatus, userPoints, firstName, itemName, levelOnePoints, levelTwoPoints, levelValue;
    MenuItem pointsMenuItem;
    Context context;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    boolean backPressedOnce = false;
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence drawerTitle;
    private CharSequence screenTitle;
    private String audioStatus;
    /**
     * Set by the drawer toggle callbacks: true in onDrawerOpened and false in onDrawerClosed.
     */
    private static Boolean isDrawerOpen = false;
    private Menu optionsMenu;
    /**
     * Raw list of lists. initDrawerChildren fills it with one empty list per drawer row, and it is
     * handed to NavDrawerAdapter together with drawerItems.
     */
    ArrayList drawerChildren = new ArrayList();
    /**
     * Holds the de-duplicated app names from the latest successful campaigns response. findNewApps
     * clears and refills it on every run, and it is saved as JSON under "package_name" for the
     * next comparison.
     */
    private static ArrayList<String> newAppNames = new ArrayList<String>();
    String campaignsResponse;
    ImageView bellIcon;
    final VunglePub vunglePub = VunglePub.getInstance();
    private AdColonyAdOptions adOptions;
    /**
     * This is a final field with a constant initializer, which makes it a constant expression, so
     * it can serve as a case label in onRequestPermissionsResult. requestPermissions sends the
     * same value.
     */
    private final int requestCodePermissions = 123;
    private final int requestCodeSecondary = 124;
    private final int requestCodeTertiary = 125;
    private final String adColonyAppId = "YOUR_ADCOLONY_APP_ID";
    private final String adColonyZoneId = "YOUR_ADCOLONY_ZONE_ID";
    String accountsJson, pointsLeft, powerCount, gamePowerResponse, userId;
    Typeface fontBold, fontRegular, fontSemibold, fontBoldItalic, fontRegularItalic, fontMono;
    TextView pointsText, pointsLabel;
    Dialog permissionDialog = null;
    Dialog permissionSettingsDialog = null;
    Dialog updateDialog, pendingDialog = null;
    /**
     * Stores the last drawer row passed to selectDrawerItem. onBackPressed uses it to choose
     * between returning to the overview (any non-zero value) and starting the double-press exit
     * (zero).
     */
    int selectedPosition = 0;
    MediaPlayer mediaPlayer;
    ProgressDialog progressDialog;
    /**
     * Holds ten rows when the user is logged in: the overview header at index 0, then nine fixed
     * rows. Without a login it holds only the nine rows, because the header is added only for a
     * logged-in user.
     */
    List<DrawerItem> drawerItems;
    NavDrawerAdapter drawerAdapter;
    String profileImageUrl;

    AlarmManager alarmManager;
    /**
     * Loaded from "MediationDone" in login_check on every onResume.
     */
    private Boolean mediationDone = false;

    /**
     * Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits, but only when the
     * default locale language is "ar" or "fa". Characters that are not in either digit range are
     * copied unchanged.
     */
    private static String getWesternNumber(String s) {
        String choosen_language = Locale.getDefault().getLanguage()
                .toString();
        if (choosen_language.equals("ar") || choosen_language.equals("fa")) {
            char[] numbers = new char[s.length()];
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch >= '\u0660' && ch <= '\u0669') {
                    ch -= 1584;
                } else if (ch >= '\u06F0' && ch <= '\u06F9') {
                    ch -= 1728;
                }
                numbers[i] = ch;
            }
            return new String(numbers);
        }
        // Null tells the caller that no conversion applies. Every caller therefore writes
        // "getWesternNumber(x) != null ? getWesternNumber(x) : x", which keeps the original string
        // in other locales.
        return null;
    }
    /**
     * Returns the PackageInfo list for the given flags. When PackageManager.getInstalledPackages
     * throws, it falls back to the shell command "pm list packages" and looks each listed name up
     * one by one. If the fallback also fails partway, the caller still gets the entries collected
     * up to that point, or an empty list.
     */
    public static List<PackageInfo> listInstalledPackages(Context context, int flags) {
        try {
            PackageManager pm = context.getPackageManager();
            try {
                return pm.getInstalledPackages(flags);
            } catch (Exception e) {
                e.printStackTrace();
                List<PackageInfo> result = new ArrayList<>();
                BufferedReader br = null;
                try {
                    // Each output line of the command has the form "package:name". The whole
                    // stream is read before waitFor, so the process cannot block on a full output
                    // pipe while this thread waits.
                    Process process = Runtime.getRuntime().exec("pm list packages");
                    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String packageName = "";
                    while ((packageName = br.readLine()) != null) {
                        // Takes the text after the first colon, so "package:com.a.b" becomes
                        // "com.a.b". A line with no colon gives indexOf -1, plus 1 makes 0, and
                        // the whole line is kept.
                        packageName = packageName.substring(packageName.indexOf(':') + 1);
                        // If a listed name cannot be resolved, getPackageInfo throws
                        // NameNotFoundException. That ends the loop through the e1 catch, and the
                        // list gathered so far is returned at the end.
                        PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                        result.add(packageInfo);
                    }
                    process.waitFor();
                    return result;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        if (br != null) br.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return result;
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }
    /**
     * Appends ten empty child lists in the same order as the drawer rows. It is called once from
     * onCreate, and a second call would double the list to twenty entries.
     */
    public void initDrawerChildren() {
        ArrayList overview = new ArrayList();
        drawerChildren.add(overview);
        ArrayList gameCenter = new ArrayList();
        drawerChildren.add(gameCenter);
        ArrayList appDiscover = new ArrayList();
        drawerChildren.add(appDiscover);
        ArrayList activity = new ArrayList();
        drawerChildren.add(activity);
        ArrayList redeemRewards = new ArrayList();
        drawerChildren.add(redeemRewards);
        ArrayList watch = new ArrayList();
        drawerChildren.add(watch);
        ArrayList profile = new ArrayList();
        drawerChildren.add(profile);
        ArrayList help = new ArrayList();
        drawerChildren.add(help);
        ArrayList share = new ArrayList();
        drawerChildren.add(share);
        ArrayList gotoFB = new ArrayList();
        drawerChildren.add(gotoFB);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.home_page);

        // The ad SDKs are set up first. adOptions is stored in a field so that code outside
        // onCreate can use it.
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setUserID("unique_user_id");
        AdColonyUserMetadata userMetadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation("bachelors_degree")
                .setUserGender("male");
        adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false)
                .setUserMetadata(userMetadata);


        AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        // Every activity creation sends a screen-view hit named "HomePageActivity". onResume sends
        // the same hit again, so one launch records two views.
        Tracker t = ((Globals) getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName("HomePageActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // check Interner Connection
        if (!DeviceInfo.isNetworkAvailable(context)) {
            showAlertDialog("No internet connection.", getString(R.string.alert_alert));
        }


        final String AUDIOPREF = "AUDIOPREF";
        SharedPreferences audioPrefer = getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
        // The sound defaults to "ON" when nothing is stored. updatePointsView plays the points
        // sound only when this value equals "ON".
        audioStatus = audioPrefer.getString("aStatus", "ON");
        // audio is ON unless a status was stored
        if (audioStatus.equals("") || audioStatus.isEmpty() || audioStatus == null) {
            settingsEditor = audioPrefer.edit();
            settingsEditor.putString("aStatus", "ON");
            settingsEditor.commit();
        }

        // Each device account becomes a map with one entry, type to name. For example, two
        // accounts give a list of two one-entry maps. The list is serialized into accountsJson
        // further down and uploaded by fetchReferralStatus. It stays empty, and serializes as
        // "[]", when the permission is missing.
        List<Map<String , String>> accountMapList2 = new ArrayList<Map<String , String>>();

        // read the device accounts only when the permission is granted
        try {
            // The accounts are read only when GET_ACCOUNTS is granted. Any exception is logged,
            // and the list stays as far as it got.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                Account[] accounts = AccountManager.get(this).getAccounts();
                for (Account acc : accounts) {
                    Map<String , String> accountMap2 = new HashMap<String , String>();
                    accountMap2.put(acc.type , acc.name);
                    accountMapList2.add(accountMap2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // syncUserPoints uses this helper to read and delete the locally stored game power count.
        databaseHelper = new DatabaseHelper(context);
        String strName = Locale.getDefault().getDisplayLanguage();
        Log.d("Homepage LOCALE::",strName);

        appsPrefs = context.getSharedPreferences("apps",  MODE_PRIVATE);

        // In "MyPrefe", the key "English" holds the display name of the language the user picked,
        // for example "español", whatever that language is.
        languagePrefs = getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);


        settingsEditor = languagePrefs.edit();
        // An empty value skips the whole block, so the device locale is kept and nothing is
        // written back.
        String setByuser = languagePrefs.getString("English", "");
        // get the language which is set by user from prefes
        if (!setByuser.isEmpty()) {
            // Each recognised choice sets the JVM default Locale and updates the base context's
            // resource configuration. The drawer titles and the other strings resolved later in
            // onCreate then come from that language.
            if (setByuser.equalsIgnoreCase("English")) {
                settingsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

            } else if (setByuser.equalsIgnoreCase("español")) {
                settingsEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            } else if (setByuser.equalsIgnoreCase("Русский")) {
                settingsEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            } else if (setByuser.equalsIgnoreCase("português")){
                settingsEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }else {
                // A stored value that matches none of the four names falls back to the device's
                // display language, compared against the same native names. Anything else, such as
                // "Deutsch", ends in the English branch.
                String gerLanguage = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE",gerLanguage);

                if (gerLanguage.equalsIgnoreCase("español")){
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                }else if (gerLanguage.equalsIgnoreCase("Русский")){
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                } else if (gerLanguage.equalsIgnoreCase("português")){
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                }else {
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                }

            }
            // Writes back the value that was just read, or leaves the key unchanged in the
            // fallback branch.
            settingsEditor.commit();
        }

        accountsJson = new Gson().toJson(accountMapList2);

        loginPrefs = getSharedPreferences("login_check", Context.MODE_PRIVATE);

        // Runs the VPN check on each creation. onResume builds another DeviceCheckActivity and
        // runs the check again.
        DeviceCheckActivity deviceCheckActivity =  new DeviceCheckActivity(this);
        deviceCheckActivity.checkVpn();
        //=====================Custom fonts==========//
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.ttf");
        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        fontSemibold = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.ttf");
        fontBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-BoldIt.ttf");
        fontRegularItalic = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-RegIt.ttf");
        fontMono = Typeface.createFromAsset(getAssets(), "fonts/DroidSansMono.ttf");
        drawerItems = new ArrayList<DrawerItem>();
        // Both titles start as the activity title. The drawer toggle shows screenTitle when the
        // drawer opens and drawerTitle when it closes, and setTitle updates screenTitle.
        screenTitle = drawerTitle = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        SharedPreferences shared = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
        String facebook_shared_detail = shared.getString("SHARED_PREF_DETAIL", "");
        loginEditor = loginPrefs.edit();
        userPoints = loginPrefs.getString("user_points", "");
        // get western Number for userpoints
        userPoints = getWesternNumber(userPoints) != null ? getWesternNumber(userPoints) : userPoints;
        levelOnePoints = loginPrefs.getString("level_1_points", "");
        // get western Number for level 1 points
        levelOnePoints = getWesternNumber(levelOnePoints) != null ? getWesternNumber(levelOnePoints) : levelOnePoints;
        levelTwoPoints = loginPrefs.getString("level_2_points", "");
        // get western Number for level 2 points
        levelTwoPoints = getWesternNumber(levelTwoPoints) != null ? getWesternNumber(levelTwoPoints) : levelTwoPoints;
        firstName = loginPrefs.getString("firstname", "");
        levelPrefs = getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
        // The level is stored as an int and turned into text for the drawer header. A missing
        // value becomes "0".
        levelValue = String.valueOf(levelPrefs.getInt("levelvalue", 0));
        itemName = loginPrefs.getString(ResponseKeys.U_ITEM_NAME, "");
        System.out.println("itemname in main" + itemName);
        // The default "null" is a string literal. When the key is absent, getString returns that
        // same object, and the reference check below then picks the placeholder image.
        profileImageUrl = loginPrefs.getString(ResponseKeys.UENTO_ID, "null");
        shared = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);

        String facebook_shared_detail2 = shared.getString("SHARED_PREF_DETAIL", "");
        if (profileImageUrl == null || profileImageUrl == "null") {
            profileImageUrl = "https://cdn.example/uploads/demo.png";
        }
        // The header row exists only for a logged-in user. Both branches build the same item,
        // whatever the shared detail contains.
        if (loginPrefs.getBoolean("isAlreadyLogin", false)) {
            if (!facebook_shared_detail2.equals("") && !facebook_shared_detail2.isEmpty() && facebook_shared_detail2 != null) {
                drawerItems.add(new DrawerItem(getResources().getString(R.string.overview), firstName.toUpperCase(), levelValue, profileImageUrl, R.drawable.ic_overviewnew, Color.rgb(24, 24, 24)));
            } else {
                drawerItems.add(new DrawerItem(getResources().getString(R.string.overview), firstName.toUpperCase(), levelValue, profileImageUrl, R.drawable.ic_overviewnew, Color.rgb(24, 24, 24)));
            }
        }
        // The nine rows that follow keep the order that selectDrawerItem's cases 1 to 9 expect, as
        // long as the header sits at index 0.
        drawerItems.add(new DrawerItem(getResources().getString(R.string.gameCenter), R.drawable.ic_gamenew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.appDiscover), R.drawable.ic_getpointsnew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.myactivity), R.drawable.ic_activity, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.withdrawReward), R.drawable.ic_withdrawnew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.youtube_watch), R.drawable.ic_watch, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.myprofile), R.drawable.ic_profilenew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.help), R.drawable.ic_helpnew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.share), R.drawable.ic_sharenew, Color.rgb(24, 24, 24)));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.gotofb), R.drawable.ic_gotofbnew, Color.rgb(24, 24, 24)));
        initDrawerChildren();
        // The adapter receives both the row list and the child lists. Later changes to drawerItems
        // become visible through notifyDataSetChanged in onPrepareOptionsMenu.
        drawerAdapter = new NavDrawerAdapter(this, R.layout.custom_drawer_item, drawerItems, drawerChildren);
        drawerList.setAdapter(drawerAdapter);
        // The "open_fragment" extra is read here but acted on only at the end of onCreate. Its
        // fragment therefore replaces the default overview chosen by selectDrawerItem(0).
        String openAppList = getIntent().getStringExtra("open_fragment");
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // Opening or closing the drawer calls invalidateOptionsMenu, which makes
        // onPrepareOptionsMenu run. That is where the header row is rebuilt and the points view
        // refreshed.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                getActionBar().setTitle(screenTitle);
                isDrawerOpen = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(drawerTitle);
                isDrawerOpen = false;
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Only a fresh start selects row 0. After recreation, the fragment manager restores the
        // previous content itself.
        if (savedInstanceState == null) {
            selectDrawerItem(0);
        }
        // From API 23, a login is started only when all five permissions are granted. Below 23 it
        // is always started for a logged-in user. With the shared detail present it goes through
        // loginWithSharedDetail, otherwise through loginWithAuthorization. On API 23 and up with
        // permissions missing, the request dialog appears when all five are denied and the
        // settings dialog when only some are.
        if (Build.VERSION.SDK_INT >= 23 && areAllPermissionsGranted()) {

            if (loginPrefs.getBoolean("isAlreadyLogin", false)) {
                if (!facebook_shared_detail.equals("") && !facebook_shared_detail.isEmpty() && facebook_shared_detail != null) {
                    loginWithSharedDetail();
                } else {
                    loginWithAuthorization();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT < 23) {

                if (loginPrefs.getBoolean("isAlreadyLogin", false)) {
                    if (!facebook_shared_detail.equals("") && !facebook_shared_detail.isEmpty() && facebook_shared_detail != null) {
                        loginWithSharedDetail();
                    } else {
                        loginWithAuthorization();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (areAllPermissionsDenied()) {
                        showPermissionDialog();
                    } else if (isAnyPermissionDenied()) {
                        showPermissionSettingsDialog();
                    }
                }
            }
        }

        /**
         * Schedule the retention service every 15 minutes and the game package service every hour
         **/
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Both alarms use request code 1 but target different service classes, so they are
        // separate PendingIntents. FLAG_CANCEL_CURRENT replaces the one left by an earlier launch,
        // which means each onCreate restarts the schedule instead of adding another. Both first
        // fire at the current time.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 900000L, PendingIntent.getService(getApplicationContext(),
                1, new Intent(getApplicationContext(), CallRetentionService.class),
                PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 3600000L, PendingIntent.getService(getApplicationContext(),
                1, new Intent(getApplicationContext(), GamePakageService.class),
                PendingIntent.FLAG_CANCEL_CURRENT));


        // Open the fragment requested by the launching intent
        if (openAppList != null) {
            // "2" opens OffersFragment2 with the header row's title and icon. "0" opens the
            // overview. The two checks are independent ifs, so "2" also reaches the else below and
            // logs the message.
            if (openAppList.equalsIgnoreCase("2")) {
                Bundle args = new Bundle();
                android.app.Fragment fragment = new OffersFragment2();
                args.putString("itemName", drawerItems.get(0).getTitle());
                args.putInt("iconResourceID", drawerItems.get(0).getIconRes());
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                drawerList.setItemChecked(0, true);
                drawerLayout.closeDrawer(drawerList);
            }
            if (openAppList.equalsIgnoreCase("0")) {
                Bundle args = new Bundle();
                OverviewFragment fragment = new OverviewFragment();
                // The extra "0" is parsed into the row index 0, which picks the header row's title
                // and icon.
                Integer possition = Integer.parseInt(openAppList);
                args.putString("itemName", drawerItems.get(possition).getTitle());
                args.putInt("iconResourceID", drawerItems.get(possition).getIconRes());
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            } else {
                Log.d("openappList", "Not open appList");
            }
        } else {
            Log.d("openappList", "Not open appList");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        pointsLeft = loginPrefs.getString("points_left", "");
        Log.d("pointsleft", "points from onCreate OptionsMenu" + pointsLeft);
        getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu = menu;
        pointsMenuItem = menu.findItem(R.id.action_settings);
        // The menu item title receives the raw stored text. The TextView gets the western-digit
        // form after the conversion further down.
        pointsMenuItem.setTitle(pointsLeft);
        pointsText = (TextView) pointsMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
        pointsLabel = (TextView) pointsMenuItem.getActionView().findViewById(R.id.actionBarPointtext);
        pointsLabel.setTypeface(fontRegular);
        bellIcon = (ImageView) pointsMenuItem.getActionView().findViewById(R.id.action_barbell);
        // a gray bell looks for new apps, a gold bell opens the offers
        if (appsPrefs.getBoolean("isGold",true)) {
            bellIcon.setImageResource(R.drawable.bellgry);
            Log.d("devuser","bell is gray going to call find new app");
            // Each menu creation while "isGold" is true starts another campaigns fetch. That
            // includes the rebuild requested by invalidateOptionsMenu after each login.
            findNewApps();
        } else {
            bellIcon.setImageResource(R.drawable.bellgold);
            Log.d("devuser","Bell is golden");
            // A click on the gold bell clears "isExist" and sets "isGold" back to true, so the
            // next menu creation shows the gray bell and checks again. It then pops the top
            // back-stack entry and replaces the content with OffersFragment2 tagged "myapp".
            bellIcon.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         Log.d("devuser", "called from onCreateOptions Menu");
                                         SharedPreferences.Editor editor_ = appsPrefs.edit();
                                         editor_.putBoolean("isExist", false);
                                         editor_.putBoolean("isGold", true);
                                         editor_.commit();
                                         Log.d("devuser", "called from if");
                                         Fragment newFragment = new OffersFragment2();
                                         FragmentManager fm = getFragmentManager();
                                         fm.popBackStack();
                                         FragmentTransaction ft = fm.beginTransaction();
                                         ft.replace(R.id.content_frame, newFragment, "myapp");
                                         ft.commit();
                                         System.out.print("Clicked img app");
                                     }
                                 }
            );
        }

        // The conversion runs before updatePointsView, so the TextView and the long-press dollar
        // parse both see ASCII digits.
        pointsLeft = getWesternNumber(pointsLeft) != null ? getWesternNumber(pointsLeft) : pointsLeft;
        Log.d("pointsleft", "pointsleft after arabic to decimal " + pointsLeft);
        updatePointsView();
        setPointsLongClick();
        return true;
    }
    /**
     * Fetch the campaigns and turn the bell gold when they list apps not seen before
     */
    private void findNewApps() {
        AsyncTask<Void , Void , String> task = new AsyncTask<Void , Void , String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String Authorization = loginPrefs.getString("Authorization", "");
                    String shared_detail = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    // The campaigns request sends the stored token, the device's Android id and
                    // the shared detail. Only a "200" code returns the body. Every other code, and
                    // any exception, returns the sentinel "FALSE".
                    campaignsResponse = NordatoApi.fetchCampaigns(context, Authorization, DeviceInfo.getAndroidId(HomePageActivity.this), shared_detail);
                    responseStatus = NordatoApi.lastResponseCode;
                    if (responseStatus.equalsIgnoreCase("200")) {
                        return campaignsResponse;
                    } else {
                        responseStatus = "FALSE";
                    }
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    e.printStackTrace();
                }
                return "FALSE";
            }

            @SuppressLint("ResourceAsColor")
            @Override
            protected void onPostExecute(String result) {
                Log.d("devuser","called from findNewApp onPostExecute");
                // On the sentinel, or before the menu exists, the bell and the stored names stay
                // as they were.
                if (!result.equalsIgnoreCase("FALSE")){
                    if (pointsMenuItem != null) {
                        Boolean status = false;
                        ArrayList<String> previousPackageList = new ArrayList<String>();
                        previousPackageList.clear();
                        bellIcon = (ImageView) pointsMenuItem.getActionView().findViewById(R.id.action_barbell);
                        SharedPreferences.Editor editor = appsPrefs.edit();
                        Gson gson = new Gson();

                        // Without a stored "package_name", the previous list stays empty, so every
                        // name in the response counts as new on the first run.
                        if (appsPrefs.contains("package_name")) {
                            String previousPackageNameList = appsPrefs.getString("package_name", null);
                            previousPackageList = gson.fromJson(previousPackageNameList, new TypeToken<ArrayList<String>>(){}.getType());

                        }

                            Log.d("devuser", String.valueOf(previousPackageList.size()));
                            // Names are de-duplicated while they are copied. For example,
                            // ["A","B","A"] becomes ["A","B"]. A null array leaves newAppNames
                            // empty, and then nothing is stored.
                            String[] new_app = JsonUtils.getJsonArrayValues(campaignsResponse, "app_name");
                            newAppNames.clear();
                            if (new_app != null){
                                for (int j = 0; j < new_app.length; j++) {
                                    if (!newAppNames.contains(new_app[j]))
                                        newAppNames.add(new_app[j]);
                                }
                            }
                            // Example: the stored list is ["A"] and the response gives ["A","B"].
                            // "B" is unseen, so status becomes true and "isExist" is set. The
                            // stored list is then overwritten with ["A","B"], so "B" no longer
                            // counts as new next time. "isExist" stays true until the bell is
                            // clicked.
                            if (!newAppNames.isEmpty()) {
                                for (String name : newAppNames) {
                                    if (!previousPackageList.contains(name)) {
                                        status = true;
                                        break;
                                    }

                                }
                                Log.d("devuser", String.valueOf(newAppNames.size()));
                                String data = gson.toJson(newAppNames);
                                editor.putString("package_name", data);//save packageName after comparison
                                Log.d("devuser", String.valueOf(data));
                                if (status) {
                                    editor.putBoolean("isExist", true);
                                }
                                editor.commit();
                            }
                        // Schedule the new apps notification every 30 minutes
                        if (Boolean.valueOf(appsPrefs.getBoolean("isExist", false))){
                            // The notification service gets request code 3, which keeps its
                            // PendingIntent apart from the two alarms set in onCreate.
                            // FLAG_CANCEL_CURRENT swaps in a fresh schedule each time the bell
                            // turns gold.
                            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1800000L, PendingIntent.getService(getApplicationContext(),
                                    3, new Intent(getApplicationContext(), CallNotificationService.class),
                                    PendingIntent.FLAG_CANCEL_CURRENT));

                            bellIcon.setImageResource(R.drawable.bellgold);

                            editor.putBoolean("isGold", false);//verify that bell is gold
                            editor.commit();
                            Log.d("devuser","bell is gold after comparison");
                            bellIcon.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         Log.d("devuser","onClock is called from findNewApp and bell is gold");
                                                         SharedPreferences.Editor editor_ = appsPrefs.edit();
                                                         editor_.putBoolean("isExist", false);
                                                         editor_.putBoolean("isGold",true);
                                                         editor_.commit();
                                                         Log.d("devuser","called from if");
                                                         Fragment newFragment = new OffersFragment2();
                                                         FragmentManager fm = getFragmentManager();
                                                         fm.popBackStack();
                                                         FragmentTransaction ft = fm.beginTransaction();
                                                         ft.replace(R.id.content_frame, newFragment,"myapp");
                                                         ft.commit();
                                                         System.out.print("Clicked img app");

                                                     }
                                                 }
                            );
                        }
                        else {
                            // The gray bell still opens the offers fragment when clicked, and it
                            // resets the same two flags as the gold bell does.
                            bellIcon.setImageResource(R.drawable.bellgry);
                            editor.putBoolean("isGold",true);
                            editor.commit();
                            Log.d("devuser", "gray after comparison");
                            Log.d("bell","gray");
                            bellIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    SharedPreferences.Editor editor_ = appsPrefs.edit();
                                    editor_.putBoolean("isExist", false);
                                    editor_.putBoolean("isGold",true);
                                    editor_.commit();
                                    Log.d("devuser","onClick from findNewApp and bell is gray");
                                    Log.d("devuser","callde from else");
                                    Fragment newFragment = new OffersFragment2();
                                    FragmentManager fm = getFragmentManager();
                                    fm.popBackStack();
                                    FragmentTransaction ft = fm.beginTransaction();
                            				ft.replace(R.id.content_frame, newFragment,"myapp");
                            				ft.commit();
                                                     }
                                                 }

                            );

                        }
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }
        };
        // The three nulls only fill the varargs parameter. doInBackground ignores them.
        Void[] params = {null, null, null};
        task.execute(params);
    }
    /**
     * Update  and show the points in menu
     */
    public void updatePointsView() {
        SharedPreferences myapp = context.getSharedPreferences("AppInstallRes",
                Context.MODE_PRIVATE);
        boolean isfound = myapp.getBoolean("AppInstalled", false);
        String pointsStatus = loginPrefs.getString("LockPointsStatus","");
        String NotiPointsStatus = loginPrefs.getString("NotificationStatus","");

        System.out.println("AppInsta status: "+ (isfound ? "true":"false"));
        // Any of three markers triggers the points sound: "LockPointsStatus" or
        // "NotificationStatus" equal to "true" in login_check, or "AppInstalled" in
        // "AppInstallRes". All three are reset afterwards, so each event plays the sound once.
        if(pointsStatus.equals("true") || NotiPointsStatus.equals("true") || isfound){
            // Each trigger creates a new player. The handler stops and releases it after 5000 ms
            // if it is still playing.
            mediaPlayer = MediaPlayer.create(this, R.raw.pointssound);
            if (audioStatus.equals("ON")) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    Handler audoplay = new Handler();
                    audoplay.postDelayed(new Runnable() {
                        public void run() {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()){
                                    mediaPlayer.stop();
                                    mediaPlayer.release();}
                            }
                        }
                    }, 5000);
                }
            }
            loginEditor.putString("LockPointsStatus", "false");
            loginEditor.putString("NotificationStatus", "false");
            loginEditor.apply();
            SharedPreferences.Editor editorPoints = myapp.edit();
            editorPoints.putBoolean("AppInstalled", false);
            editorPoints.apply();
        }
        // Enabling the TextView again and showing the label undoes what the long-press display
        // changed. That is why the timer's onFinish calls this method.
        pointsText.setEnabled(true);
        System.out.println("testing points on finish");
        pointsText.setText(pointsLeft);
        Log.d("pointsleft", "pointsleft in pointShow " + pointsLeft);
        pointsLabel.setVisibility(View.VISIBLE);
        pointsText.setGravity(Gravity.CENTER_VERTICAL);
        pointsText.setTextColor(context.getResources().getColor(R.color.veryLightGray2));
        pointsText.setTextSize(15);
        pointsText.setTypeface(fontBold);
        // The points TextView is also placed as the action bar's custom view.
        getActionBar().setCustomView(pointsText);


    }
    public void setPointsLongClick() {
        // A long press swaps the points for their dollar value for about two seconds, then
        // restores the normal view.
        pointsText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a 2000 ms total and a 1000 ms interval, onTick runs at the start and about
                // one second later, and onFinish runs at about two seconds.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        System.out.println("testing points");

                        // An empty value is treated as "0" and shown as "$.00", because the
                        // pattern "#.00" prints no leading zero. Example: 250 points / 100 = 2.5,
                        // shown as "$2.50".
                        if (pointsLeft.equals("")) {
                            pointsLeft = "0";
                        }
                        float kfloat = Float.parseFloat(pointsLeft);
                        float dollars = kfloat / 100;
                        DecimalFormat decim = new DecimalFormat("#.00");

                        System.out.print(decim.format(dollars));
                        pointsText.setText("$" + decim.format(dollars));
                        Log.d("pointsleft", "pointsleft after changePointTodollar" + decim.format(dollars));
                        pointsText.setGravity(Gravity.CENTER_VERTICAL);
                        pointsText.setTextColor(context.getResources().getColor(R.color.veryLightGray2));
                        pointsText.setTextSize(15);
                        pointsText.setTypeface(fontBold);
                        // The view is disabled and the label hidden while the dollar amount is
                        // shown. updatePointsView reverses both.
                        pointsText.setEnabled(false);
                        pointsLabel.setVisibility(View.INVISIBLE);
                        getActionBar().setCustomView(pointsText);

                    }

                    @Override
                    public void onFinish() {
                        updatePointsView();

                    }
                }.start();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawer = drawerLayout.isDrawerOpen(drawerList);
        if (drawer && drawerItems.size() == 10 && loginPrefs.getBoolean("isAlreadyLogin", false)) {
            userPoints = loginPrefs.getString("user_points", "");
            // get western Number for userpoints
            userPoints = getWesternNumber(userPoints) != null ? getWesternNumber(userPoints) : userPoints;
            levelOnePoints = loginPrefs.getString("level_1_points", "");
            // get western Number for level 1 points
            levelOnePoints = getWesternNumber(levelOnePoints) != null ? getWesternNumber(levelOnePoints) : levelOnePoints;
            levelTwoPoints = loginPrefs.getString("level_2_points", "");
            // get western Number for level 2 points
            levelTwoPoints = getWesternNumber(levelTwoPoints) != null ? getWesternNumber(levelTwoPoints) : levelTwoPoints;
            firstName = loginPrefs.getString("firstname", "");
            levelPrefs = getSharedPreferences("LEVEL_VALUE", Context.MODE_PRIVATE);
            levelValue = String.valueOf(levelPrefs.getInt("levelvalue", 0));
            // Re-read with the same "null" literal default as in onCreate, so the reference check
            // below catches a missing key.
            profileImageUrl = loginPrefs.getString(ResponseKeys.UENTO_ID, "null");
            SharedPreferences shared = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
            loginEditor = loginPrefs.edit();
            String facebook_shared_detail2 = shared.getString("SHARED_PREF_DETAIL", "");

            // Index 0 is removed and re-added, since this runs only for a logged-in user. The
            // fixed indexes that follow rely on the list still holding ten entries.
            drawerItems.remove(0);
            if (profileImageUrl == null || profileImageUrl == "null") {
                profileImageUrl = "http://qa.example/uploads/demo.png";
            }
            if (loginPrefs.getBoolean("isAlreadyLogin", false)) {

                if (!facebook_shared_detail2.equals("") && !facebook_shared_detail2.isEmpty() && facebook_shared_detail2 != null) {
                    drawerItems.add(0, new DrawerItem(getResources().getString(R.string.overview), firstName.toUpperCase(), levelValue, profileImageUrl, R.drawable.ic_overviewnew, Color.rgb(24, 24, 24)));
                } else {
                    drawerItems.add(0, new DrawerItem(getResources().getString(R.string.overview), firstName.toUpperCase(), levelValue, profileImageUrl, R.drawable.ic_overviewnew, Color.rgb(24, 24, 24)));
                }
            }

            // Each row is removed and re-inserted at the same index. The list size stays at ten,
            // and every row gets a fresh title string from the current resources.
            drawerItems.remove(1);
            drawerItems.add(1, new DrawerItem(getResources().getString(R.string.gameCenter), R.drawable.ic_gamenew, Color.rgb(24, 24, 24)));
            drawerItems.remove(2);
            drawerItems.add(2, new DrawerItem(getResources().getString(R.string.appDiscover), R.drawable.ic_getpointsnew, Color.rgb(24, 24, 24)));

            drawerItems.remove(3);
            drawerItems.add(3, new DrawerItem(getResources().getString(R.string.myactivity), R.drawable.ic_activity, Color.rgb(24, 24, 24)));
            drawerItems.remove(4);
            drawerItems.add(4, new DrawerItem(getResources().getString(R.string.withdrawReward), R.drawable.ic_withdrawnew, Color.rgb(24, 24, 24)));

            drawerItems.remove(5);
            drawerItems.add(5, new DrawerItem(getResources().getString(R.string.youtube_watch), R.drawable.ic_watch, Color.rgb(24, 24, 24)));

            drawerItems.remove(6);
            drawerItems.add(6, new DrawerItem(getResources().getString(R.string.myProfile), R.drawable.ic_profilenew, Color.rgb(24, 24, 24)));
            drawerItems.remove(7);
            drawerItems.add(7, new DrawerItem(getResources().getString(R.string.help), R.drawable.ic_helpnew, Color.rgb(24, 24, 24)));
            drawerItems.remove(8);
            drawerItems.add(8, new DrawerItem(getResources().getString(R.string.share), R.drawable.ic_sharenew, Color.rgb(24, 24, 24)));
            drawerItems.remove(9);
            drawerItems.add(9, new DrawerItem(getResources().getString(R.string.gotofb), R.drawable.ic_gotofbnew, Color.rgb(24, 24, 24)));

            // The adapter is notified of the changes and then set on the list again.
            drawerAdapter.notifyDataSetChanged();
            drawerList.setAdapter(drawerAdapter);

        }
        // This runs on every menu preparation, whatever the drawer state, so the points view
        // follows the latest "points_left" held in pointsLeft.
        updatePointsView();
        setPointsLongClick();
        return true;
    }
    /**
     * Maps a row position to an action. Positions 0 and 1 open the overview. 2 opens the offer
     * list, 3 the points list, 4 redeem, 6 the profile and 7 help. 5 and 9 open external pages,
     * and 8 opens a share chooser. The fragment cases replace content_frame without adding to the
     * back stack, then check the row and close the drawer.
     */
    public void selectDrawerItem(int position) {
        selectedPosition = position;
        Bundle args;
        switch (position) {
            case 0: {
                System.out.println("position" + position);
                args = new Bundle();
                android.app.Fragment frgOverview = new OverviewFragment();

                // Each fragment receives the row's title and icon under the keys "itemName" and
                // "iconResourceID".
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgOverview.setArguments(args);

                android.app.FragmentManager frgMgrOverview = getFragmentManager();

                frgMgrOverview
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                frgOverview).commit();

                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 1: {
                System.out.println("position1" + position);
                Bundle bundle = new Bundle();
                android.app.Fragment frg = new OverviewFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());
                frg.setArguments(args);
                frg.setArguments(bundle);
                android.app.FragmentManager frgMgrshare = getFragmentManager();

                frgMgrshare.beginTransaction()
                        .replace(R.id.content_frame, frg)
                        .commit();
                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 2: {
                android.app.Fragment frgEarnPoints = new OfferListFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgEarnPoints.setArguments(args);
                android.app.FragmentManager frgMgrEarnPoints = getFragmentManager();
                frgMgrEarnPoints.beginTransaction()
                        .replace(R.id.content_frame, frgEarnPoints)
                        .commit();

                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 3: {
                android.app.Fragment frgmypoints = new PointsFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgmypoints.setArguments(args);
                android.app.FragmentManager frgMgrMyPoints = getFragmentManager();
                frgMgrMyPoints.beginTransaction()
                        .replace(R.id.content_frame, frgmypoints)
                        .commit();

                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);

                break;
            }
            case 4: {
                android.app.Fragment frgwithdraw = new RedeemFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgwithdraw.setArguments(args);
                android.app.FragmentManager frgMgrWithdrawRewards = getFragmentManager();
                frgMgrWithdrawRewards.beginTransaction()
                        .replace(R.id.content_frame, frgwithdraw)
                        .commit();

                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 5: {
                String url = "https://www.youtube.com/c/ExampleChannel";
                try {
                    PackageManager pm = getPackageManager();
                    // Looking up the package only tests whether it is installed. Both the success
                    // path and the NameNotFoundException path start the same ACTION_VIEW on the
                    // channel URL.
                    int versionCode = pm.getPackageInfo("com.google.android.youtube", 0).versionCode;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);

                break;
            }
            case 6: {
                android.app.Fragment frgProfile = new UserProfileFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgProfile.setArguments(args);
                android.app.FragmentManager frgMgrMyProfile = getFragmentManager();
                frgMgrMyProfile.beginTransaction()
                        .replace(R.id.content_frame, frgProfile)
                        .commit();

                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 7: {
                android.app.Fragment frgHelp = new HelpFragment();
                args = new Bundle();
                args.putString("itemName", drawerItems.get(position)
                        .getTitle());
                args.putInt("iconResourceID", drawerItems
                        .get(position).getIconRes());

                frgHelp.setArguments(args);
                android.app.FragmentManager frgMgrHelp = getFragmentManager();
                frgMgrHelp.beginTransaction()
                        .replace(R.id.content_frame, frgHelp)
                        .commit();
                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 8: {
                // The share text is a localized message followed by the store listing URL for this
                // app's own package name.
                String shareBody = getResources().getString(R.string.sharemsg) + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                try {
                    startActivity(Intent.createChooser(sharingIntent, getResources()
                            .getString(R.string.shareusing)));

                } catch (ActivityNotFoundException ex) {
                    // Without any app that can take the share intent, a short toast is shown
                    // instead.
                    Toast toast = Toast.makeText(getApplication(), getResources().getString(R.string.noemailclient), Toast.LENGTH_SHORT);
                    toast.show();
                }
                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);
                break;
            }
            case 9: {
                String url = "https://www.facebook.com/examplepage";
                try {
                    PackageManager pm = getPackageManager();
                    // If the social app's package is installed, the page opens through its
                    // facewebmodal URI. Otherwise NameNotFoundException leads to the plain web
                    // URL.
                    int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;

                    Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                drawerList.setItemChecked(position, true);
                drawerLayout.closeDrawer(drawerList);

                break;
            }
            default:
                break;
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        screenTitle = title;
        getActionBar().setTitle(screenTitle);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences login_check = getSharedPreferences("login_check", MODE_PRIVATE);

        // The flag is only read and logged here.
        mediationDone = login_check.getBoolean("MediationDone", false);
        Log.d("MediationStatusRes", mediationDone.toString());

        // check Interner Connection
        if (!DeviceInfo.isNetworkAvailable(context)) {
            showAlertDialog("No internet connection.", getString(R.string.alert_alert));
        }
        String facebook_shared_detail = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
        //analytics
        Tracker t = ((Globals) getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName("HomePageActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        fetchReferralStatus();
        // This first sync uses whatever token is already stored. A successful login starts another
        // sync with the refreshed data.
        syncInstalledApps();

        // The permission and login branching repeats onCreate's, so a first launch starts one
        // login from onCreate and another from onResume.
        if (Build.VERSION.SDK_INT >= 23 && areAllPermissionsGranted()) {

            if (login_check.getBoolean("isAlreadyLogin", false)) {
                if (!facebook_shared_detail.equals("") && !facebook_shared_detail.isEmpty() && facebook_shared_detail != null) {
                    loginWithSharedDetail();
                } else {
                    loginWithAuthorization();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT < 23) {

                if (login_check.getBoolean("isAlreadyLogin", false)) {
                    if (!facebook_shared_detail.equals("") && !facebook_shared_detail.isEmpty() && facebook_shared_detail != null) {
                        loginWithSharedDetail();
                    } else {
                        loginWithAuthorization();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (areAllPermissionsDenied()) {
                        showPermissionDialog();
                    } else if (isAnyPermissionDenied()) {
                        showPermissionSettingsDialog();
                    }
                }
            }
        }
        checkAppVersion();

        DeviceCheckActivity deviceCheckActivity = new DeviceCheckActivity(this);
        deviceCheckActivity.checkVpn();
        syncUserPoints();
    }
    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return true;
    }
    /**
     * Refreshes the user's data with the stored Authorization token. On "200", it writes the
     * profile and point fields into login_check, and the menu and drawer then read them from
     * there.
     */
    private void loginWithAuthorization() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            private String errorMessage, loginStatus;
            // The token is read when the task object is built on the main thread, and it is
            // written back unchanged on success.
            String Authorization = loginPrefs.getString("Authorization", "");

            private void setErrorMessage(String msg) {
                errorMessage = msg;
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    loginResponse = NordatoApi.fetchUserPoints(context, Authorization);
                    Log.d("HomePageActivity", loginResponse);
                    // loginStatus keeps the raw code for onPostExecute, because responseStatus may
                    // be changed to "FALSE" below. A code of "0" is treated as no response, and
                    // the error text depends on whether the network is up.
                    responseStatus = loginStatus = NordatoApi.lastResponseCode;
                    if (responseStatus.equalsIgnoreCase("0")) {
                        if (!DeviceInfo.isNetworkAvailable(context)) {
                            setErrorMessage(getResources().getString(R.string.no_internet));
                        } else {
                            setErrorMessage(getResources().getString(R.string.internal_server_error));
                        }
                    } else if (!responseStatus.equalsIgnoreCase("200")) {
                        responseStatus = "FALSE";
                        setErrorMessage(JsonUtils.getJsonString(loginResponse, ResponseKeys.RESPONSE_DESC));
                    }
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    setErrorMessage(getString(R.string.unexpected_error));
                    e.printStackTrace();
                }
                // The body is returned even on failure, so onPostExecute can read the server's
                // description.
                return loginResponse;
            }
            @Override
            protected void onPostExecute(String result) {
                // The menu is invalidated first, so onCreateOptionsMenu and onPrepareOptionsMenu
                // redraw the points and the header from the stored values.
                invalidateOptionsMenu();
                String statusCode = loginStatus;
                // A null status means an exception occurred before the response code was read. In
                // that case nothing is shown.
                if (statusCode == null) return;
                // "406" shows the update dialog with the server's description, but only when there
                // is one.
                if (statusCode.equalsIgnoreCase("406")) {
                    String upgradeMSG = JsonUtils.getJsonString(result, ResponseKeys.RESPONSE_DESC);
                    if (upgradeMSG != null && !upgradeMSG.equals("")) {
                        showUpdateDialog(upgradeMSG, getString(R.string.alert_error));
                    }
                } else if (statusCode.equalsIgnoreCase("200")) {
                    loginEditor.putString("referral_code", JsonUtils.getJsonString(result, "referral_code"));
                    loginEditor.putString("points_left", JsonUtils.getJsonString(result, "points_left"));
                    loginEditor.putString("user_points", JsonUtils.getJsonString(result, "user_points"));
                    loginEditor.putString("level_1_points", JsonUtils.getJsonString(result, "level_1_points"));
                    loginEditor.putString("level_2_points", JsonUtils.getJsonString(result, "level_2_points"));
                    loginEditor.putString("Authorization", Authorization);
                    loginEditor.putString("firstname", JsonUtils.getJsonString(result, "firstname"));
                    loginEditor.putString("middlename", JsonUtils.getJsonString(result, "middlename"));
                    loginEditor.putString("lastname", JsonUtils.getJsonString(result, "lastname"));
                    loginEditor.putBoolean("USER_VERIFIED", false);
                    loginEditor.putString("email", JsonUtils.getJsonString(result, "email"));
                    loginEditor.putString(ResponseKeys.U_ITEM_NAME, JsonUtils.getJsonString(result, ResponseKeys.U_ITEM_NAME));
                    loginEditor.putString(ResponseKeys.UENTO_ID, JsonUtils.getJsonString(result, ResponseKeys.UENTO_ID));
                    // The text "null" in "verified_at" means the user is not verified. Any other
                    // value marks the user verified. apply below writes all the staged fields.
                    if (JsonUtils.getJsonString(result, "verified_at").equalsIgnoreCase("null")) {
                        loginEditor.putBoolean("USER_VERIFIED", false).commit();
                    } else {
                        loginEditor.putBoolean("USER_VERIFIED", true);
                    }
                    loginEditor.apply();
                    //  Call Sync installed apps
                    syncInstalledApps();
                } else {
                    // Any other code shows the server's description in the alert dialog. That
                    // dialog's OK button exits the process.
                    String msg = JsonUtils.getJsonString(result, ResponseKeys.RESPONSE_DESC);
                    if (msg != null && !msg.equals("")) {
                        showAlertDialog(msg, getString(R.string.alert_error));
                    }
                }
            }
        };
        Void[] params = {null, null, null};
        task.execute(params);
    }
    /**
     * Follows the same flow as loginWithAuthorization, but logs in with the stored shared detail
     * through NordatoApi.loginWithFacebook. On success it stores that detail in login_check
     * instead of the token.
     */
    private void loginWithSharedDetail() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            private String errorMessage, loginStatus;
            SharedPreferences shared = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
            // The shared detail is read once, when the task is built on the main thread, and the
            // same value is sent and then stored.
            String facebook_shared_detail = shared.getString("SHARED_PREF_DETAIL", "");

            private void setErrorMessage(String msg) {
                errorMessage = msg;
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    loginResponse = NordatoApi.loginWithFacebook(context, facebook_shared_detail);
                    Log.d("HomePageActivity", loginResponse);
                    responseStatus = loginStatus = NordatoApi.lastResponseCode;
                    if (responseStatus.equalsIgnoreCase("0")) {
                        if (!DeviceInfo.isNetworkAvailable(context)) {
                            setErrorMessage(getString(R.string.no_internet));
                        } else {
                            setErrorMessage(getString(R.string.internal_server_error));
                        }
                    } else if (!responseStatus.equalsIgnoreCase("200")) {
                        responseStatus = "FALSE";
                        setErrorMessage(JsonUtils.getJsonString(loginResponse, ResponseKeys.RESPONSE_DESC));
                    }
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    setErrorMessage(getString(R.string.unexpected_error));
                    e.printStackTrace();
                }
                return loginResponse;
            }
            @Override
            protected void onPostExecute(String result) {
                invalidateOptionsMenu();
                String statusCode = loginStatus;
                if (statusCode == null) return;
                if (statusCode.equalsIgnoreCase("406")) {
                    String upgradeMSG = JsonUtils.getJsonString(result, ResponseKeys.RESPONSE_DESC);
                    if (upgradeMSG != null && !upgradeMSG.equals("")) {
                        showUpdateDialog(upgradeMSG, getString(R.string.alert_error));
                    }
                } else if (statusCode.equalsIgnoreCase("200")) {
                    loginEditor.putString("referral_code", JsonUtils.getJsonString(result, "referral_code"));
                    loginEditor.putString("points_left", JsonUtils.getJsonString(result, "points_left"));
                    loginEditor.putString("user_points", JsonUtils.getJsonString(result, "user_points"));
                    loginEditor.putString("level_1_points", JsonUtils.getJsonString(result, "level_1_points"));
                    loginEditor.putString("level_2_points", JsonUtils.getJsonString(result, "level_2_points"));
                    loginEditor.putString("SHARED_PREF_DETAIL", facebook_shared_detail);
                    loginEditor.putString("firstname", JsonUtils.getJsonString(result, "firstname"));
                    loginEditor.putString("middlename", JsonUtils.getJsonString(result, "middlename"));
                    loginEditor.putString("lastname", JsonUtils.getJsonString(result, "lastname"));
                    loginEditor.putBoolean("USER_VERIFIED", false);
                    loginEditor.putString("email", JsonUtils.getJsonString(result, "email"));
                    loginEditor.putString(ResponseKeys.U_ITEM_NAME, JsonUtils.getJsonString(result, ResponseKeys.U_ITEM_NAME));
                    loginEditor.putString(ResponseKeys.UENTO_ID, JsonUtils.getJsonString(result, ResponseKeys.UENTO_ID));
                    if (JsonUtils.getJsonString(result, "verified_at").equalsIgnoreCase("null")) {
                        loginEditor.putBoolean("USER_VERIFIED", false).commit();
                    } else {
                        loginEditor.putBoolean("USER_VERIFIED", true);
                    }
                    loginEditor.commit();
                    // Call Sync installed apps

                    syncInstalledApps();
                } else {
                    String msg = JsonUtils.getJsonString(result, ResponseKeys.RESPONSE_DESC);
                    if (msg != null && !msg.equals("")) {
                        showAlertDialog(msg, getString(R.string.alert_error));
                    }
                }
            }
        };
        Void[] params = {null, null, null};
        task.execute(params);
    }
    // Notify the user when the server reports a newer app version
    private void checkAppVersion() {
        // Compares the installed versionName with the version the server reports, and posts an
        // update notification when they differ.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            private String latestVersion;
            public String getLatestVersion() {
                return latestVersion;
            }
            public void setLatestVersion(String latestVersion) {
                this.latestVersion = latestVersion;
            }
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String Authorization = loginPrefs.getString("Authorization", "");
                    String facebook_shared_detail = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    String versionResponse = NordatoApi.fetchAppVersion(context, Authorization, facebook_shared_detail);
                    responseStatus = NordatoApi.lastResponseCode;
                    if (responseStatus.equalsIgnoreCase("200")) {
                        // latestVersion holds either the server's "version" field or an error
                        // text, depending on the code.
                        setLatestVersion(JsonUtils.getJsonString(versionResponse,"version"));
                    } else if (responseStatus.equalsIgnoreCase("0")) {
                        if (!DeviceInfo.isNetworkAvailable(context)) {
                            setLatestVersion(getResources().getString(R.string.no_internet));
                        } else {
                            setLatestVersion(getResources().getString(R.string.internal_server_error));
                        }
                    } else {
                        setLatestVersion(JsonUtils.getJsonString(versionResponse, "message"));
                        responseStatus = "FALSE";
                    }
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    setLatestVersion(getString(R.string.unexpected_error));
                    e.printStackTrace();
                }
                // The return value is the status string: "200", "0", or "FALSE" for other codes
                // and exceptions. onPostExecute receives it as result.
                return responseStatus;
            }
            @Override
            protected void onPostExecute(String result) {
                try {
                    // The version name of this app's own package, as installed.
                    String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    String updateVersion = getLatestVersion();
                    if (!DeviceInfo.isNetworkAvailable(context)) {
                        Log.d("Not", "Internet Connection");

                    } else {
                        if (result != "FALSE" && !currentVersion.equalsIgnoreCase(updateVersion)) {
                        /* Display notification when the app having old version */

                            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.customnotificationnewversion);
                            String strtitle = getString(R.string.update_uento);
                            String strtext = getString(R.string.new_version_available);
                            Intent intent = new Intent(getApplication(), NotificationActivity.class);
                            intent.putExtra("title", strtitle);
                            intent.putExtra("text", strtext);
                            PendingIntent pIntent = PendingIntent.getActivity(getApplication(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(getApplication()).setSmallIcon(R.drawable.ic_notification)
                                    .setTicker(getString(R.string.update_new_version))
                                    .setAutoCancel(true)
                                    .setContentIntent(pIntent)
                                    .setContent(remoteViews);

                            remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.notify);
                            remoteViews.setTextViewText(R.id.title, getString(R.string.update_uento));
                            remoteViews.setTextViewText(R.id.text, getString(R.string.new_version_available));
                            Intent appsintent = new Intent("android.intent.action.VIEW");
                            appsintent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                            PendingIntent mgrPendingIntent = PendingIntent.getActivity(context, 0, appsintent, PendingIntent.FLAG_CANCEL_CURRENT);
                            // This later setContentIntent replaces the NotificationActivity
                            // intent, so tapping the notification opens the store listing for this
                            // package.
                            builder.setContentIntent(mgrPendingIntent);
                            builder.setAutoCancel(true);
                            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // The fixed id 0 makes each new update notification replace the
                            // previous one.
                            mgr.notify(0, builder.build());
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        Void[] params = {null, null, null};
        task.execute(params);
    }

    /**
     * For each installed package that has a key of the same name in login_check, it reports that
     * key's install id to the retention API. Once the server reports a finished state, it removes
     * the key from both login_check and "installed_apps_data".
     */
    private void syncInstalledApps() {
        AsyncTask<Void , Void , String> task = new AsyncTask<Void , Void , String>() {
            @Override
            protected String doInBackground(Void... params) {
                String resMsg = "";
                // A background thread collects the package list, which may use the shell fallback
                // in listInstalledPackages.
                List<PackageInfo> install_pkg = listInstalledPackages(context , 0);
                String Authorization = loginPrefs.getString("Authorization", "");
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                String facebook_shared_detail = prefs.getString("SHARED_PREF_DETAIL", "");
                String packname;
                for (PackageInfo pk : install_pkg) {
                    String packageName = pk.packageName.toString();
                    if (loginPrefs.contains(packageName)) {
                        String installId = loginPrefs.getString(packageName, "");
                        packname = loginPrefs.getString(packageName, "");
                        if (packname != null) {
                            try {
                                resMsg = NordatoApi.updateAppInstallRetention(context, Authorization, installId, facebook_shared_detail);
                                String statusCode = NordatoApi.lastResponseCode;
                                SharedPreferences installed_apps_data = getSharedPreferences("installed_apps_data", Context.MODE_PRIVATE);
                                if (statusCode.equalsIgnoreCase("200")) {
                                    String status = JsonUtils.getJsonString(resMsg, "status");
                                    String last_run_at = JsonUtils.getJsonString(resMsg, "last_run_at");
                                    // A package counts as finished when the status is "DONE",
                                    // "FAILED" or "UNINSTALLED" and "last_run_at" holds a real
                                    // value rather than "" or "null". Only finished packages stop
                                    // being reported.
                                    if (!status.isEmpty() && status != null && (status.equalsIgnoreCase("DONE") || status.equalsIgnoreCase("FAILED") || status.equalsIgnoreCase("UNINSTALLED")) && !last_run_at.isEmpty() && !last_run_at.equals("null")) {
                                        loginPrefs.edit().remove(packageName).apply();
                                        installed_apps_data.edit().remove(packageName).apply();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return resMsg;
            }
            @Override
            protected void onPostExecute(String resMsg) {
            }
        };
        // Uses the thread pool, so this long per-package loop runs alongside the other tasks,
        // which are started with execute and share the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Uploads accountsJson, built in onCreate, with the token and the shared detail. The outcome
     * is kept only in the static responseStatus and accountsResponse, because there is no
     * onPostExecute.
     */
    private void fetchReferralStatus() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String Authorization = loginPrefs.getString("Authorization", "");
                    String shared_detail = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    accountsResponse = NordatoApi.updateAccounts(context, Authorization, shared_detail, accountsJson);
                    responseStatus = NordatoApi.lastResponseCode;
                    if (responseStatus.equalsIgnoreCase("200")) {
                        responseStatus = "TRUE";
                    } else {
                        responseStatus = "FALSE";
                    }
                } catch (NumberFormatException e) {
                    responseStatus = NordatoApi.lastResponseCode;
                    e.printStackTrace();
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    e.printStackTrace();
                }
                return responseStatus;
            }
        };
        Void[] params = {null, null, null};
        task.execute(params);
    }
    /**
     * Posts to the UI thread, so it can be called from background code as well. The dialog cannot
     * be cancelled, and its OK button finishes the activity and calls System.exit(0), which ends
     * the whole process.
     */
    public void showAlertDialog(final String msg, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog adialog = new Dialog(HomePageActivity.this);
                adialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adialog.setContentView(R.layout.custom_icon_title_dialog);
                adialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                adialog.setCancelable(false);

                TextView titleText = (TextView) adialog
                        .findViewById(R.id.txt_titlr_dialog);
                TextView msgText = (TextView) adialog
                        .findViewById(R.id.txt_msg_dialog);

                titleText.setText(title);
                msgText.setText(msg);
                Log.d("msgsts3", msg);

                Button okBtn = (Button) adialog
                        .findViewById(R.id.btn_img_dialog);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePageActivity.this.overridePendingTransition(0, 0);
                        HomePageActivity.this.getIntent()
                                .addFlags(
                                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        HomePageActivity.this.finish();
                        System.exit(0);
                        HomePageActivity.this.overridePendingTransition(0, 0);
                        HomePageActivity.this.startActivity(HomePageActivity.this
                                .getIntent());
                        adialog.dismiss();
                        System.exit(0);
                    }
                });
                adialog.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        FragmentManager fgmgr = getFragmentManager();
        if (fgmgr.getBackStackEntryCount() != 0) {
            super.onBackPressed();
        } else if (fgmgr.getBackStackEntryCount() == 0) {


                // The overview receives the title and icon of the row being left, not row 0's.
                // selectedPosition is then reset to 0, so the next press goes to the exit check.
                if (selectedPosition != 0) {
                    android.app.Fragment frgOverview = new OverviewFragment();
                    Bundle args = new Bundle();
                    args.putString("itemName", drawerItems.get(selectedPosition)
                            .getTitle());
                    args.putInt("iconResourceID", drawerItems
                            .get(selectedPosition).getIconRes());

                    frgOverview.setArguments(args);

                    android.app.FragmentManager frgMgrOverview = getFragmentManager();

                    frgMgrOverview
                            .beginTransaction()
                            .replace(R.id.content_frame,
                                    frgOverview).commit();

                    drawerList.setItemChecked(selectedPosition, true);
                    drawerLayout.closeDrawer(drawerList);
                    selectedPosition = 0;
                } else {
                    if (backPressedOnce) {
                        super.onBackPressed();
                    } else {
                        backPressedOnce = true;
                        Toast.makeText(this, getResources().getString(R.string.exit_uento), Toast.LENGTH_SHORT).show();
                        // The flag is cleared after 3000 ms, and a later press then shows the
                        // toast again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        }, 3000);
                    }
                }
            }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    private void requestPermissions() {
        // The order of this array matters. onRequestPermissionsResult reads grantResults[0] to [4]
        // in this same order.
        String[] permissios = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The same request code is the case in onRequestPermissionsResult.
        android.support.v4.app.ActivityCompat.requestPermissions(this, permissios, requestCodePermissions);

    }
    private void openAppSettings() {
        // Opens the system app-details screen for this package, where the user can grant
        // permissions by hand. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent i = new Intent(Intent.ACTION_VIEW);
        final String APP_PACKAGE_SETTING = "android.settings.APPLICATION_DETAILS_SETTINGS";
        i.setAction(APP_PACKAGE_SETTING);
        i.setData(Uri.parse("package:" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    public boolean isAnyPermissionDenied() {
        // if any of permission is denied
        int phoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int locationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int accountPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED ||
                locationPermission != PackageManager.PERMISSION_GRANTED ||
                coarseLocationPermission != PackageManager.PERMISSION_GRANTED ||
                accountPermission != PackageManager.PERMISSION_GRANTED ||
                storagePermission != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    public boolean areAllPermissionsGranted() {
        // if all of permission is granted
        int phoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int locationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int accountPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED &&
                locationPermission == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED &&
                accountPermission == PackageManager.PERMISSION_GRANTED &&
                storagePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    public boolean areAllPermissionsDenied() {
        // if all of permission is denied
        int phoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int locationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int accountPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED &&
                locationPermission != PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission != PackageManager.PERMISSION_GRANTED &&
                accountPermission != PackageManager.PERMISSION_GRANTED &&
                storagePermission != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        // grantResults follows the order of the array in requestPermissions. When all five are
        // granted the request dialog is dismissed. Otherwise the same all-denied or partly-denied
        // choice as in onCreate picks the next dialog.
        switch (requestCode) {
            case requestCodePermissions:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    permissionDialog.dismiss();
                } else {
                    if (areAllPermissionsDenied()) {
                        showPermissionDialog();
                    } else {
                        showPermissionSettingsDialog();
                    }
                }
                break;
        }
    }
    // Permission message dialog for the first time
    public void showPermissionDialog() {
        // Each call builds a new dialog into permissionDialog. onDestroy dismisses whichever one
        // the field holds last. The dialog cannot be cancelled, and its button dismisses it before
        // showing the system permission prompt.
        permissionDialog = new Dialog(this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.permission);
        permissionDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setCancelable(false);

        TextView perm_text_tilte = (TextView) permissionDialog
                .findViewById(R.id.permissionTitle);
        TextView per_text = (TextView) permissionDialog
                .findViewById(R.id.permissionText);
        Button btn_perm = (Button) permissionDialog.findViewById(R.id.button_ok);
        String newtext1 = getString(R.string.permissionText);
        per_text.setText(Html.fromHtml(newtext1));

        // Custom fonts
        perm_text_tilte.setTypeface(fontBold);
        per_text.setTypeface(fontRegular);
        btn_perm.setTypeface(fontRegular);

        btn_perm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                requestPermissions();

            }
        });

        permissionDialog.show();

    }
    // show permission setting dialog
    public void showPermissionSettingsDialog() {
        // Uses the same layout and text as the request dialog, but the button is relabeled and
        // leads to the app's settings screen instead of the system prompt.
        permissionSettingsDialog = new Dialog(this);
        permissionSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionSettingsDialog.setContentView(R.layout.permission);
        permissionSettingsDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        permissionSettingsDialog.setCancelable(false);

        TextView perm_text_tilte = (TextView) permissionSettingsDialog
                .findViewById(R.id.permissionTitle);
        TextView per_text = (TextView) permissionSettingsDialog
                .findViewById(R.id.permissionText);
        Button btn_perm = (Button) permissionSettingsDialog.findViewById(R.id.button_ok);
        String newtext1 = getString(R.string.permissionText);
        per_text.setText(Html.fromHtml(newtext1));
        // Custom fonts
        perm_text_tilte.setTypeface(fontBold);
        per_text.setTypeface(fontRegular);
        btn_perm.setTypeface(fontRegular);
        btn_perm.setText(getString(R.string.permissionsettings));
        btn_perm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionSettingsDialog.dismiss();
                openAppSettings();

            }
        });
        permissionSettingsDialog.show();
    }

    /**
     * Send the locally stored game power count to the server and remove it once accepted
     */
    private void syncUserPoints() {
        AsyncTask<Void , Void , String> task = new AsyncTask<Void , Void , String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    loginEditor = loginPrefs.edit();
                    String Authorization = loginPrefs.getString("Authorization", "");
                    String shared_detail = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                    userId = loginPrefs.getString(ResponseKeys.U_ITEM_NAME, "");
                    System.out.println("User ID : " + userId);
                    // The count is read from the local database for the stored item-name user id.
                    // The string "0" means there is nothing to send, and the task then returns
                    // "TRUE".
                    powerCount = databaseHelper.getUserPowerCount(new StringPair(userId , null));
                    if (!powerCount.equals("0")) {
                        gamePowerResponse = NordatoApi.addGamePower(context, Authorization, powerCount, shared_detail);
                        responseStatus = NordatoApi.lastResponseCode;
                        if (responseStatus.equalsIgnoreCase("200")) {
                            // On "200" the server's body is returned. That value is never "FALSE",
                            // so onPostExecute deletes the local record.
                            return gamePowerResponse;
                        } else {
                            responseStatus = "FALSE";
                        }
                    }else{
                        responseStatus = "TRUE";
                    }
                } catch (Exception e) {
                    responseStatus = "FALSE";
                    e.printStackTrace();
                }
                return responseStatus;
            }
            @Override
            protected void onPostExecute(String omr) {
                // The local row is deleted only after a successful upload of a non-zero count.
                // This relies on userId and powerCount, which the background step stored in
                // fields.
                if (!omr.equalsIgnoreCase("FALSE") && !powerCount.equals("0") ){
                    databaseHelper.deleteContact(new StringPair(userId, powerCount));
                }

            }
        };
        Void[] params = {null, null, null};
        task.execute(params);

    }
    /**
     * Unlike showAlertDialog, this dialog can be cancelled. Its OK button finishes the activity
     * and opens the store listing for a fixed package id.
     */
    public void showUpdateDialog(final String msg, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDialog = new Dialog(HomePageActivity.this);
                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                updateDialog.setContentView(R.layout.custom_icon_title_dialog);
                updateDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));


                TextView titleText = (TextView) updateDialog
                        .findViewById(R.id.txt_titlr_dialog);
                TextView msgText = (TextView) updateDialog
                        .findViewById(R.id.txt_msg_dialog);

                titleText.setText(title);
                msgText.setText(msg);
                Log.d("msgsts", msg);
                Button okBtn = (Button) updateDialog
                        .findViewById(R.id.btn_img_dialog);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePageActivity.this.overridePendingTransition(0, 0);
                        HomePageActivity.this.getIntent()
                                .addFlags(
                                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        HomePageActivity.this.finish();
                        HomePageActivity.this.overridePendingTransition(0, 0);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + "com.example.app"));
                        startActivity(intent1);
                        updateDialog.dismiss();
                    }
                });
                updateDialog.show();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        syncInstalledApps();
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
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
     * Passes the clicked row position straight to selectDrawerItem.
     */
    private class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            selectDrawerItem(position);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        drawerAdapter.handleActivityResult(requestCode, resultCode, data);
        System.out.println("ima");
    }
}
