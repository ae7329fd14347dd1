/*
 * Runs the sign-in screen: it applies a saved language, checks five runtime permissions, and skips
 * to HomePageActivity when the "login_check" preferences say the user is already logged in. Email
 * and password sign-in runs a background task with a Basic header; a 404 reply hands the same
 * credentials to a second task that registers the account. Facebook sign-in sends the SDK access
 * token through a third task. Every successful path copies profile fields into "login_check", sets
 * "isAlreadyLogin" and finishes into HomePageActivity. The tasks share static credential fields
 * that validateInputs fills, the progressDialog that the click path shows and onPostExecute
 * dismisses, and NordatoApi.lastResponseCode, which is read right after each API call.
 */
package com.nordato.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServSdk;
import com.app.uento.R;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.constants.ResponseKeys;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends Activity implements OnClickListener {
    /**
     * userEmail and userPassword are static and are filled by validateInputs on the UI thread. The
     * credential and fallback tasks read them later on a background thread, so validateInputs must
     * run before either task starts.
     */
    private static String userEmail = "";
    /**
     * Holds the status string that the credential and Facebook tasks return. It is the HTTP code
     * as text, "TRUE" for a Facebook success, or "FALSE" for a failure. onPostExecute reads both
     * this field and its own argument.
     */
    private static String lastLoginStatus;
    private static String userPassword = "";
    /**
     * validateInputs gives this a new "user N" value on every call. Only the registration request
     * in loginWithFallback sends it.
     */
    private static String deviceUserTag = "";
    private static String mediationResponse;
    private static String deviceId = "";
    /**
     * A boxed Boolean that only the login-button path sets to true. Both credential post-execute
     * steps unbox it, so they rely on that path having set it first.
     */
    private static Boolean loginRequested;
    private static String pendingCodeText = "";
    private static String pendingNameText = "";
    Button customFbLoginButton;
    LoginButton fbLoginButton;
    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;
    private String loginResponse;
    private String fbLoginResponse;
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginPrefsEditor;
    ActionBar actionBar;
    String lastStatusCode;
    Activity activity;
    Context appContext;
    ProgressDialog progressDialog;
    Typeface boldFont;
    Typeface regularFont;
    Typeface semiboldFont;
    String fbAccessToken;
    TextView forgotPasswordText;
    TextView termsText;
    /**
     * onActivityResult forwards every activity result to this object, and the login callback is
     * registered against it in onCreate.
     */
    com.facebook.e callbackManager;
    com.facebook.d accessTokenTracker;
    AccessToken currentAccessToken;
    Button secondaryButton;
    SharedPreferences sharedPrefsData;
    SharedPreferences myPrefs;
    Editor myPrefsEditor;
    Dialog messageDialog;
    /**
     * Passed to requestPermissions so that onRequestPermissionsResult can recognise the reply to
     * this request and ignore other replies.
     */
    private final int permissionRequestCode = 123;
    private final int settingsRequestCode = 124;
    String logTag = MainActivity.class.getSimpleName();
    /**
     * Set by the first back press and cleared by a 3000 ms timer, so only a second press inside
     * that window leaves the screen.
     */
    boolean exitPending = false;
    /**
     * Kept as fields so that onDestroy can dismiss them and onRequestPermissionsResult can cancel
     * the request dialog once every permission is granted.
     */
    Dialog permissionDialog = null;
    Dialog settingsDialog = null;
    Dialog unusedDialog = null;
    /**
     * The background tasks outlive the click that started them, so their onPostExecute checks this
     * reference for a live, non-finishing activity before they show a dialog.
     */
    private final WeakReference<MainActivity> activityRef = new WeakReference<MainActivity>(this);

    /**
     * nextInt(9901) yields 0..9900 and adding 100 shifts the range to 100..10000 inclusive. For
     * example, a draw of 0 gives 100 and a draw of 9900 gives 10000.
     */
    public static int randomUserNumber() {
        int randomNum = new Random().nextInt(((10000 - 100) + 1)) + 100;
        return randomNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.m.a(this.getApplicationContext());
        AerServSdk.init(this, "YOUR_AERSERV_APP_ID");
        System.out.println("Main Activity Man!!!");
        appContext = getApplicationContext();
        // Sends a screen-view hit named after this class. onStart sends the same kind of hit, so a
        // fresh launch reports two.
        Tracker t = ((Globals) this.getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName(MainActivity.class.getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // If none of the five permissions is granted, the request dialog opens; if only some are
        // granted, the dialog that leads to app settings opens. Only when all are granted is the
        // stored login flag checked, which may start the home page and finish. onCreate goes on to
        // build the layout in every case.
        if (areAllPermissionsDenied()) {
            showPermissionDialog();
        } else if (isAnyPermissionDenied()) {
            showSettingsDialog();
        } else {
            checkLoginAndRedirect();
        }
        // The "MyPrefe" file stores the chosen language name under the key "English". An empty
        // value means no choice was saved, and then this block leaves the locale untouched.
        myPrefs = this.getSharedPreferences("MyPrefe", MODE_PRIVATE);
        myPrefsEditor = myPrefs.edit();

        String setByUser = myPrefs.getString("English", "");
        if (!setByUser.isEmpty()) {


            // Each recognised name sets the matching language code as the default locale and
            // writes the name back unchanged. The resource configuration is updated before
            // setContentView below, so the layout inflates its strings in that language.
            if (setByUser.equalsIgnoreCase("English")) {

                myPrefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


            } else if (setByUser.equalsIgnoreCase("español")) {

                myPrefsEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


            } else if (setByUser.equalsIgnoreCase("Русский")) {

                myPrefsEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


            } else if (setByUser.equalsIgnoreCase("português")) {

                myPrefsEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


            } else {

                // A saved value that matches none of the four names falls through to the device's
                // default language display name. Anything other than the three non-English names
                // becomes "en"; for example, a display name of "Deutsch" gives English.
                String localeForDefault = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE", localeForDefault);
                if (localeForDefault.equalsIgnoreCase("español")) {


                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


                } else if (localeForDefault.equalsIgnoreCase("Русский")) {


                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


                } else if (localeForDefault.equalsIgnoreCase("português")) {


                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


                } else {


                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                }
            }
            // commit writes synchronously. In the fallback branch nothing new was put, so this
            // writes nothing.
            myPrefsEditor.commit();
        }


        setContentView(R.layout.activity_logged_in);
        callbackManager = com.facebook.e.a_2.a();
        fbLoginButton = (LoginButton) findViewById(R.id.login_buttonfb);
        // The visible Facebook control. A tap on it reaches onClick, which forwards it to the SDK
        // LoginButton through performClick.
        customFbLoginButton = (Button) findViewById(R.id.custom_loginfb);
        customFbLoginButton.setText(Html.fromHtml(getString(R.string.get_login_fb)));
        customFbLoginButton.setTypeface(semiboldFont);
        // Sets the read permissions that the hidden LoginButton requests when performClick
        // triggers it.
        fbLoginButton.setReadPermissions("email", "public_profile");
        activity = this;
        actionBar = getActionBar();
        actionBar.hide();
        loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        termsText = (TextView) findViewById(R.id.terms_condition);
        termsText.setTypeface(regularFont);
        // Loads the three typefaces from assets into fields. The dialogs built later read these
        // fields when they style their text.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.ttf");
        emailField = (EditText) findViewById(R.id.user_email);
        passwordField = (EditText) findViewById(R.id.user_password);
        if (emailField != null) {
            emailField.setTypeface(regularFont);
        }
        if (passwordField != null) {
            passwordField.setTypeface(regularFont);
        }
        loginButton = (Button) findViewById(R.id.get_login);
        loginButton.setText(Html.fromHtml(getString(R.string.get_login)));
        loginButton.setTypeface(semiboldFont);
        forgotPasswordText = (TextView) findViewById(R.id.get_forget_password);
        try {
            // For each signing certificate of the package, logs a Base64 SHA digest, which is the
            // key-hash form that Facebook login setup uses. Nothing else reads the value, and a
            // lookup failure is only printed.
            for (Signature signature : getPackageManager().getPackageInfo("com.app.uento", PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Again KeyHash:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Registers three callbacks against callbackManager. The one that takes a login result
        // starts sign-in, the one with no arguments does nothing, and the one that takes an error
        // logs its message.
        com.facebook.login.f.a().a(callbackManager, new com.facebook.h<com.facebook.login.g>() {
                    @Override
                    public void a(com.facebook.login.g loginResult) {
                        // Reads the token string out of the result. When it is not empty, the
                        // callback shows a non-cancelable spinner. On API below 23, or with all
                        // five permissions granted, it starts loginWithFacebookToken. Otherwise it
                        // opens the permission or settings dialog, following the same rule as
                        // onCreate.
                        fbAccessToken = loginResult.a().b();
                        if (!fbAccessToken.isEmpty()) {
                            progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.verify_info_fb));
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            if (Build.VERSION.SDK_INT >= 23 && areAllPermissionsGranted()) {
                                loginWithFacebookToken();
                            } else if (Build.VERSION.SDK_INT < 23) {
                                loginWithFacebookToken();
                            } else if (Build.VERSION.SDK_INT >= 23) {
                                if (areAllPermissionsDenied()) {
                                    showPermissionDialog();
                                } else if (isAnyPermissionDenied()) {
                                    showSettingsDialog();
                                }
                            }
                        }


                        AccessToken.a();
                        // onDestroy calls b() on the tracker stored here. Its override has an
                        // empty body.
                        accessTokenTracker = new com.facebook.d() {
                            @Override
                            protected void a(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                            }
                        };
                        currentAccessToken = AccessToken.a();

                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(com.facebook.j error) {
                        Log.e("FB Error", error.getMessage());

                    }
                }

        );
        // The terms link opens a title-less dialog built from alert_dialog_title. The dialog's
        // "update" view only dismisses it.
        termsText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog_title);
                dialog.show();
                TextView title = (TextView) dialog.findViewById(R.id.title);
                TextView message = (TextView) dialog.findViewById(R.id.message);
                title.setTypeface(semiboldFont);
                message.setTypeface(regularFont);
                TextView update = (TextView) dialog.findViewById(R.id.update);
                update.setTypeface(semiboldFont);
                update.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
            }
        });
        // The activity itself handles clicks on the login button, and onClick tells the buttons
        // apart by view id or identity.
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(this);
        }
        forgotPasswordText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent_for_forget = new Intent(MainActivity.this, ForgetPassword.class);
                startActivity(intent_for_forget);
            }
        });
    }

    /**
     * Resets "MediationDone" to false on every call. When "isAlreadyLogin" is true, it starts
     * HomePageActivity and finishes; otherwise the login screen stays. Both flags live in
     * "login_check".
     */
    private void checkLoginAndRedirect() {
        SharedPreferences prefs1 = getSharedPreferences("login_check", MODE_PRIVATE);
        prefs1.edit().putBoolean("MediationDone", false).commit();
        Log.d("MediationDone", "false Closed");
        Boolean isAlreadyLogin = isAlreadyLoggedIn();
        if (isAlreadyLogin) {
            Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads "isAlreadyLogin" with a default of false, so a fresh install counts as logged out. It
     * also reassigns loginPrefs to the same preferences file.
     */
    private Boolean isAlreadyLoggedIn() {
        Boolean loggedIn = false;
        loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE);
        loggedIn = loginPrefs.getBoolean("isAlreadyLogin", false);
        return loggedIn;
    }

    public boolean isValidEmail(String contact) {
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher EmailMatcher = pattern.matcher(contact);
        Boolean validation = EmailMatcher.matches();
        return validation;
    }

    private Boolean validateInputs() {
        Boolean isValid = true;
        MainActivity.deviceUserTag = "user " + Integer.toString(MainActivity.randomUserNumber());
        userPassword = passwordField.getText().toString().trim();
        userEmail = emailField.getText().toString().trim();
        if (userEmail.length() == 0) {
            isValid = false;
            emailField.requestFocus();
            emailField.setError(getString(R.string.blank_email));

        } else if (isValidEmail(emailField.getText().toString().trim()) && userEmail.length() >= 4) {

            if (userPassword.length() == 0) {
                isValid = false;
                passwordField.requestFocus();
                passwordField.setError(getString(R.string.blank_password));
            } else {
                if (userPassword.length() < 0) {
                    isValid = false;
                    passwordField.requestFocus();
                    passwordField.setError(getString(R.string.blank_password));
                    DeviceInfo.showToast(activity, "Please enter valid Password");

                }
            }
        } else {
            isValid = false;
            emailField.requestFocus();
            emailField.setError("Please enter valid email-id");
        }
        return isValid;
    }

    /**
     * Any touch that no child view consumes hides the soft keyboard from the focused view.
     * Returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Only Button clicks act, and only when the network is available. The login button validates,
     * sets loginRequested and shows a "Signing In" spinner. It then starts the credential task,
     * using the same API-level and permission rule as the Facebook callback. The analytics event
     * below is sent for every click, including non-button views.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            if (DeviceInfo.isNetworkAvailable(activity)) {
                if (v.getId() == R.id.get_login) {
                    if (validateInputs()) {
                        loginRequested = true;

                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Signing In");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        if (Build.VERSION.SDK_INT >= 23 && areAllPermissionsGranted()) {
                            loginWithCredentials();
                        } else if (Build.VERSION.SDK_INT < 23) {
                            loginWithCredentials();
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            if (areAllPermissionsDenied()) {
                                showPermissionDialog();
                            } else if (isAnyPermissionDenied()) {
                                showSettingsDialog();
                            }
                        }
                    }
                } else if (v == customFbLoginButton) {
                    fbLoginButton.performClick();
                }
            } else {
                showErrorDialog("No internet connection.", getString(R.string.alert_alert));
            }
            if (!DeviceInfo.isNetworkAvailable(activity)) {
                showErrorDialog("No internet connection.", getString(R.string.alert_alert));
            }
        }
        Globals.getInstance();
        Globals.sendEvent("logininfo", "Login", "loginsend event example");
    }

    private void loginWithCredentials() {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... param) {
                String userNamePassword = MainActivity.userEmail + ":" + MainActivity.userPassword;
                try {
                    byte[] data = userNamePassword.getBytes("UTF-8");
                    String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    String headerString = "Basic " + base64;
                    // The reply body is kept in loginResponse so that onPostExecute can pull an
                    // error message from it. The status must be read from the static
                    // lastResponseCode right after the call, before another request replaces it.
                    loginResponse = NordatoApi.fetchUserPoints(appContext, headerString);
                    lastLoginStatus = NordatoApi.lastResponseCode;
                    // A 404 returns "404" without touching preferences. onPostExecute then hands
                    // over to loginWithFallback and leaves the spinner showing.
                    if (lastLoginStatus.equals("404")) {
                        // fallback login is started from onPostExecute
                    } else if (lastLoginStatus.equalsIgnoreCase("200")) {
                        // On 200, every profile field, the Basic header, the password and the user
                        // id are copied into "login_check" and committed together. The method then
                        // returns "200", which onPostExecute treats as success.
                        String jsonReferral_code = JsonUtils.getJsonString(loginResponse, "referral_code");
                        String jsonUsers_points = JsonUtils.getJsonString(loginResponse, "user_points");
                        String jsonUser_level_1_points = JsonUtils.getJsonString(loginResponse, "level_1_points");
                        String jsonUser_level_2_points = JsonUtils.getJsonString(loginResponse, "level_2_points");
                        String jsonfname = JsonUtils.getJsonString(loginResponse, "firstname");
                        String jsonmname = JsonUtils.getJsonString(loginResponse, "middlename");
                        String jsonlname = JsonUtils.getJsonString(loginResponse, "lastname");
                        String jsonuemail = JsonUtils.getJsonString(loginResponse, "email");
                        String jsonppoints_left = JsonUtils.getJsonString(loginResponse, "points_left");
                        String verifiedAt = JsonUtils.getJsonString(loginResponse, "verified_at");
                        String jrefpoint = JsonUtils.getJsonString(loginResponse, "ref_user_points");
                        String juserid = JsonUtils.getJsonString(loginResponse, ResponseKeys.USER_ID);
                        loginPrefsEditor.putString("referral_code", jsonReferral_code);
                        loginPrefsEditor.putString("points_left", jsonppoints_left);
                        loginPrefsEditor.putString("user_points", jsonUsers_points);
                        loginPrefsEditor.putString("level_1_points", jsonUser_level_1_points);
                        loginPrefsEditor.putString("level_2_points", jsonUser_level_2_points);
                        loginPrefsEditor.putString("Authorization", headerString);
                        loginPrefsEditor.putString("firstname", jsonfname);
                        loginPrefsEditor.putString("middlename", jsonmname);
                        loginPrefsEditor.putString("lastname", jsonlname);
                        loginPrefsEditor.putString("email", jsonuemail);
                        loginPrefsEditor.putString("password", MainActivity.userPassword);
                        loginPrefsEditor.putString("ref_user_points", jrefpoint);
                        loginPrefsEditor.putString(ResponseKeys.USER_ID, juserid);
                        loginPrefsEditor.commit();
                        // verified_at is read as a string, and only the literal "null" counts as
                        // unverified. Any other value, including a timestamp, stores USER_VERIFIED
                        // true.
                        if (verifiedAt.equalsIgnoreCase("null")) {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", true).commit();
                        }
                    } else {
                        // Every status other than 404 and 200 becomes "FALSE", which sends
                        // onPostExecute down the error path.
                        lastLoginStatus = "FALSE";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NumberFormatException ex) {
                    // A NumberFormatException keeps the raw status code as the result, while any
                    // other exception gives "FALSE".
                    lastLoginStatus = NordatoApi.lastResponseCode;
                    ex.printStackTrace();
                } catch (Exception ex) {
                    lastLoginStatus = "FALSE";
                    ex.printStackTrace();
                }
                return lastLoginStatus;
            }

            protected void onPostExecute(String result) {
                // Returning before the dismiss lets the same spinner cover the registration task,
                // whose onPostExecute dismisses it.
                if ("404".equals(result)) {
                    loginWithFallback();
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A "FALSE" result picks its message from the raw status code. For 406, an upgrade
                // dialog shows the server message. For "0", the generic connection message appears
                // only when the message is an empty string. For any other code, a non-empty server
                // message appears. Any result other than "FALSE" counts as success.
                if (result.equalsIgnoreCase("FALSE") || lastLoginStatus.equalsIgnoreCase("404")) {
                    String statusCode = NordatoApi.lastResponseCode;
                    if (statusCode.equalsIgnoreCase("406")) {
                        String upgradeMSG = JsonUtils.getJsonString(loginResponse, ResponseKeys.MESSAGE);
                        if (upgradeMSG != null && !upgradeMSG.equals("")) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showUpgradeDialog(upgradeMSG, getString(R.string.alert_error));
                        }
                    } else if (statusCode.equalsIgnoreCase("0")) {
                        String msgo = JsonUtils.getJsonString(loginResponse, ResponseKeys.MESSAGE);
                        if (msgo != null && msgo.equals("")) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showErrorDialog(getString(R.string.internetButNoConnection),
                                        getString(R.string.alert_error));
                        }
                    } else {
                        String msgo = JsonUtils.getJsonString(loginResponse, ResponseKeys.MESSAGE);
                        if (msgo != null && !msgo.equals("")) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showErrorDialog(msgo, getString(R.string.alert_error));
                        }
                    }
                } else {
                    // Stores the logged-in flag only when the login button started this attempt.
                    // It then opens the home page and finishes, so that back does not return here.
                    if (loginRequested) {
                        loginPrefsEditor.putBoolean("isAlreadyLogin", true).commit();
                    }
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.execute();
    }

    private void loginWithFallback() {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... param) {
                String userNamePassword = MainActivity.userEmail + ":" + MainActivity.userPassword;
                try {
                    byte[] data = userNamePassword.getBytes("UTF-8");
                    String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    String headerString = "Basic " + base64;
                    // Sends the same Basic header along with the device tag, the email, the
                    // password twice, deviceId and "yes" to the registration call. The reply is
                    // kept in the static mediationResponse for onPostExecute.
                    mediationResponse = NordatoApi.registerUser(appContext, headerString,
                            MainActivity.deviceUserTag, MainActivity.userEmail, MainActivity.userPassword,
                            MainActivity.userPassword, MainActivity.deviceId, "yes");
                    lastStatusCode = NordatoApi.lastResponseCode;
                    if (lastStatusCode.equalsIgnoreCase("200")) {
                        // On 200, the same fields as the credential path are stored, apart from
                        // the user id. The verified flag follows the same literal-"null" rule.
                        String jsonReferral_code = JsonUtils.getJsonString(mediationResponse, "referral_code");
                        String jsonUsers_points = JsonUtils.getJsonString(mediationResponse, "user_points");
                        String jsonUser_level_1_points = JsonUtils.getJsonString(mediationResponse, "level_1_points");
                        String jsonUser_level_2_points = JsonUtils.getJsonString(mediationResponse, "level_2_points");
                        String jsonfname = JsonUtils.getJsonString(mediationResponse, "firstname");
                        String jsonmname = JsonUtils.getJsonString(mediationResponse, "middlename");
                        String jsonlname = JsonUtils.getJsonString(mediationResponse, "lastname");
                        String jsonuemail = JsonUtils.getJsonString(mediationResponse, "email");
                        String jsonppoints_left = JsonUtils.getJsonString(mediationResponse, "points_left");
                        String verifiedAt = JsonUtils.getJsonString(mediationResponse, "verified_at");
                        String jrefpoint = JsonUtils.getJsonString(mediationResponse, "ref_user_points");
                        loginPrefsEditor.putString("referral_code", jsonReferral_code);
                        loginPrefsEditor.putString("points_left", jsonppoints_left);
                        loginPrefsEditor.putString("user_points", jsonUsers_points);
                        loginPrefsEditor.putString("level_1_points", jsonUser_level_1_points);
                        loginPrefsEditor.putString("level_2_points", jsonUser_level_2_points);
                        loginPrefsEditor.putString("Authorization", headerString);
                        loginPrefsEditor.putString("firstname", jsonfname);
                        loginPrefsEditor.putString("middlename", jsonmname);
                        loginPrefsEditor.putString("lastname", jsonlname);
                        loginPrefsEditor.putString("email", jsonuemail);
                        loginPrefsEditor.putString("password", MainActivity.userPassword);
                        loginPrefsEditor.putString("ref_user_points", jrefpoint);
                        loginPrefsEditor.commit();
                        if (verifiedAt.equalsIgnoreCase("null")) {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", true).commit();
                        }
                    } else {
                        // Any non-200 status, or any exception, makes the result "FALSE".
                        lastStatusCode = "FALSE";
                    }
                } catch (Exception ex) {
                    lastStatusCode = "FALSE";
                    ex.printStackTrace();
                }
                return lastStatusCode;
            }

            protected void onPostExecute(String result) {
                // The status code is read here, after the background call has finished, because
                // nothing else stores it for this task.
                String statusCode = NordatoApi.lastResponseCode;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result.equalsIgnoreCase("FALSE")) {
                    // A non-empty server message is shown first. Then the status code picks
                    // further handling: for "0", the connection message appears only if the
                    // message is an empty string. For "400", the message is fetched again and
                    // shown. For any other code, the body is parsed as a JSON array.
                    String msg = JsonUtils.getJsonString(mediationResponse, ResponseKeys.MESSAGE);
                    if (msg != null && !msg.equals("")) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing())
                            showErrorDialog(msg, getString(R.string.alert_error));
                    }
                    if (statusCode.equalsIgnoreCase("0")) {
                        if (msg != null && msg.equals("")) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showErrorDialog(getString(R.string.internetButNoConnection),
                                        getString(R.string.alert_error));
                        }

                    } else if (statusCode.equalsIgnoreCase("400") && activityRef.get() != null
                            && !activityRef.get().isFinishing()) {
                        msg = JsonUtils.getJsonString(mediationResponse, ResponseKeys.MESSAGE);
                        showErrorDialog(msg, getString(R.string.alert_error));
                    } else {
                        try {
                            // The first element of the array is shown as the message; for example,
                            // the body ["Name taken"] shows "Name taken". A body that is not an
                            // array shows the invalid-response message instead.
                            JSONArray jobj = new JSONArray(mediationResponse);
                            String message = jobj.getString(0);
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showErrorDialog(message, getString(R.string.alert_alert));
                        } catch (JSONException e) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showErrorDialog(getString(R.string.invalid_server_response),
                                        getString(R.string.alert_error));
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Success follows the same rule as the credential path: the stored flag
                    // depends on loginRequested, and the activity then moves on to the home page.
                    if (loginRequested) {
                        loginPrefsEditor.putBoolean("isAlreadyLogin", true).commit();
                    }
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.execute();
    }

    private void loginWithFacebookToken() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            protected String doInBackground(Void... param) {
                // The Facebook access token is sent as the only credential. It is stored under
                // "SHARED_PREF_DETAIL" in both "login_check" and "SHARED_PREF_DATA".
                String userNamePassword = fbAccessToken;
                try {
                    fbLoginResponse = NordatoApi.loginWithFacebook(appContext, userNamePassword);
                    lastLoginStatus = NordatoApi.lastResponseCode;
                    // A 200 reply turns into "TRUE" so that onPostExecute treats it as success.
                    // Unlike the credential path, neither a Basic header nor a password is stored,
                    // and verified_at is also kept as a raw string.
                    if (lastLoginStatus.equalsIgnoreCase("200")) {
                        lastLoginStatus = "TRUE";
                        String jsonReferral_code = JsonUtils.getJsonString(fbLoginResponse, "referral_code");
                        String jsonUsers_points = JsonUtils.getJsonString(fbLoginResponse, "user_points");
                        String jsonUser_level_1_points = JsonUtils.getJsonString(fbLoginResponse, "level_1_points");
                        String jsonUser_level_2_points = JsonUtils.getJsonString(fbLoginResponse, "level_2_points");
                        String jsonfname = JsonUtils.getJsonString(fbLoginResponse, "firstname");
                        String jsonmname = JsonUtils.getJsonString(fbLoginResponse, "middlename");
                        String jsonlname = JsonUtils.getJsonString(fbLoginResponse, "lastname");
                        String jsonuemail = JsonUtils.getJsonString(fbLoginResponse, "email");
                        String jsonppoints_left = JsonUtils.getJsonString(fbLoginResponse, "points_left");
                        String verifiedAt = JsonUtils.getJsonString(fbLoginResponse, "verified_at");
                        String jrefpoint = JsonUtils.getJsonString(fbLoginResponse, "ref_user_points");
                        String juserid = JsonUtils.getJsonString(fbLoginResponse, ResponseKeys.USER_ID);
                        loginPrefsEditor.putString("referral_code", jsonReferral_code);
                        loginPrefsEditor.putString("user_points", jsonUsers_points);
                        loginPrefsEditor.putString("level_1_points", jsonUser_level_1_points);
                        loginPrefsEditor.putString("level_2_points", jsonUser_level_2_points);
                        loginPrefsEditor.putString("firstname", jsonfname);
                        loginPrefsEditor.putString("middlename", jsonmname);
                        loginPrefsEditor.putString("lastname", jsonlname);
                        loginPrefsEditor.putString("SHARED_PREF_DETAIL", userNamePassword);
                        loginPrefsEditor.putString("email", jsonuemail);
                        loginPrefsEditor.putString("points_left", jsonppoints_left);
                        loginPrefsEditor.putString("verified_at", verifiedAt);
                        loginPrefsEditor.putString("ref_user_points", jrefpoint);
                        loginPrefsEditor.putString(ResponseKeys.USER_ID, juserid);
                        loginPrefsEditor.commit();
                        sharedPrefsData =
                                getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", MODE_PRIVATE);
                        Editor editor = sharedPrefsData.edit();
                        editor.putString("SHARED_PREF_DETAIL", fbAccessToken);
                        editor.commit();
                        if (verifiedAt.equalsIgnoreCase("null")) {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginPrefsEditor.putBoolean("USER_VERIFIED", true).commit();
                        }
                    } else {
                        lastLoginStatus = "FALSE";
                    }
                } catch (NumberFormatException ex) {
                    // Both exception types, and any status other than 200, produce "FALSE".
                    lastLoginStatus = "FALSE";

                    ex.printStackTrace();
                } catch (Exception ex) {
                    lastLoginStatus = "FALSE";

                    ex.printStackTrace();
                }
                return lastLoginStatus;
            }

            protected void onPostExecute(String result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure, the status code chooses between an upgrade dialog for 406, the
                // connection message for "0" with an empty body message, and the server message
                // otherwise.
                if (result.equalsIgnoreCase("FALSE")) {
                    String statusCode = NordatoApi.lastResponseCode;
                    if (statusCode.equalsIgnoreCase("406")) {
                        String upgradeMSG = JsonUtils.getJsonString(fbLoginResponse, ResponseKeys.MESSAGE);
                        if (upgradeMSG != null && !upgradeMSG.equals("")) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing())
                                showUpgradeDialog(upgradeMSG, getString(R.string.alert_error));
                        }
                    } else {
                        String message = JsonUtils.getJsonString(fbLoginResponse, ResponseKeys.MESSAGE);
                        if (statusCode.equalsIgnoreCase("0")) {
                            if (message != null && message.equals("")) {
                                if (activityRef.get() != null && !activityRef.get().isFinishing())
                                    showErrorDialog(getString(R.string.internetButNoConnection),
                                            getString(R.string.alert_error));
                            }
                        } else {
                            if (message != null && !message.equals("")) {
                                if (activityRef.get() != null && !activityRef.get().isFinishing())
                                    showErrorDialog(message, getString(R.string.alert_error));
                            }
                        }
                    }
                } else {
                    // Unlike the credential paths, this sets "isAlreadyLogin" without checking
                    // loginRequested, because only the Facebook callback starts this task.
                    loginPrefsEditor.putBoolean("isAlreadyLogin", true).commit();
                    Intent gotoHomePage = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(gotoHomePage);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Each call replaces messageDialog with a new dialog. Its OK button finishes this activity and
     * restarts it from the same intent without animation, so the form comes back with empty
     * fields.
     */
    public void showErrorDialog(String message, String status) {
        messageDialog = new Dialog(MainActivity.this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.custom_icon_title_dialog);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView DialogTitle = (TextView) messageDialog.findViewById(R.id.txt_titlr_dialog);
        TextView DialogMessage = (TextView) messageDialog.findViewById(R.id.txt_msg_dialog);
        DialogTitle.setText(status);
        DialogMessage.setText(message);
        Button okbtn = (Button) messageDialog.findViewById(R.id.btn_img_dialog);
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                overridePendingTransition(0, 0);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());

                messageDialog.dismiss();

            }
        });
        messageDialog.show();
    }

    /**
     * The button label changes to the upgrade text. OK finishes this activity and opens the app's
     * store listing through a market: URI.
     */
    public void showUpgradeDialog(String message, String status) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_icon_title_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView DialogTitle = (TextView) dialog.findViewById(R.id.txt_titlr_dialog);
        TextView DialogMessage = (TextView) dialog.findViewById(R.id.txt_msg_dialog);
        DialogTitle.setText(status);
        DialogMessage.setText(message);
        Button okbtn = (Button) dialog.findViewById(R.id.btn_img_dialog);
        okbtn.setText(R.string.button_ok_upgrade);
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                overridePendingTransition(0, 0);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.uento"));
                startActivity(intent);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Stops the tracker and dismisses any dialog still attached, so that no window outlives the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessTokenTracker != null) {
            accessTokenTracker.b();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (null != permissionDialog) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (null != settingsDialog) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running task's onPostExecute checks isShowing before it dismisses, so dismissing here
        // causes no error later.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        com.facebook.a.a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.facebook.a.a_2.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker t = ((Globals) this.getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName(getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, which is how the Facebook login screen's answer reaches the
        // callback registered in onCreate.
        callbackManager.a(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms of the first exits. Otherwise, a toast shows and a timer
        // clears the flag again.
        if (exitPending) {
            super.onBackPressed();
        } else {
            this.exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.exit_uento), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    private void requestPermissions() {
        // Requests the same five permissions that the check methods inspect.
        // onRequestPermissionsResult reads grantResults by position in this order.
        String[] permissios = {
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.GET_ACCOUNTS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        android.support.v4.app.ActivityCompat.requestPermissions(this, permissios, permissionRequestCode);
    }

    /**
     * Opens the system details page for this package, where the user can grant permissions by
     * hand.
     */
    private void openAppSettings() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + appContext.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Returns true when at least one of the five permissions is not granted, so it is the exact
     * opposite of areAllPermissionsGranted.
     */
    public boolean isAnyPermissionDenied() {
        int hasPhoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int hasGetAccountsPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (hasPhoneStatePermission != android.content.pm.PackageManager.PERMISSION_GRANTED || hasFineLocationPermission != android.content.pm.PackageManager.PERMISSION_GRANTED || hasCoarseLocationPermission != android.content.pm.PackageManager.PERMISSION_GRANTED || hasGetAccountsPermission != android.content.pm.PackageManager.PERMISSION_GRANTED || hasWriteStoragePermission != android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    public boolean areAllPermissionsGranted() {
        int hasPhoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int hasGetAccountsPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (hasPhoneStatePermission == android.content.pm.PackageManager.PERMISSION_GRANTED && hasFineLocationPermission == android.content.pm.PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == android.content.pm.PackageManager.PERMISSION_GRANTED && hasGetAccountsPermission == android.content.pm.PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only when none of the five permissions is granted. With partial grants, this is
     * false while isAnyPermissionDenied is true, which is the case that routes to the settings
     * dialog.
     */
    public boolean areAllPermissionsDenied() {
        int hasPhoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int hasGetAccountsPermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (hasPhoneStatePermission != android.content.pm.PackageManager.PERMISSION_GRANTED && hasFineLocationPermission != android.content.pm.PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission != android.content.pm.PackageManager.PERMISSION_GRANTED && hasGetAccountsPermission != android.content.pm.PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission != android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the reply to this class's own request is handled. Every grant counts, across the
        // five positions in requestPermissions order.
        switch (requestCode) {
            case permissionRequestCode:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED) && (grantResults[3] == PackageManager.PERMISSION_GRANTED) && (grantResults[4] == PackageManager.PERMISSION_GRANTED)) {
                    // permissionDialog is set at this point, because only its button calls
                    // requestPermissions. Once all five are granted, the stored login check runs,
                    // as in onCreate.
                    permissionDialog.cancel();
                    checkLoginAndRedirect();

                } else {
                    // If the user still grants nothing, the request dialog opens again. A partial
                    // grant switches to the settings dialog instead.
                    if (areAllPermissionsDenied()) {
                        showPermissionDialog();
                    } else {
                        showSettingsDialog();
                    }
                }
                break;
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and replaces the field. Its button dismisses
     * the dialog and then requests the five permissions.
     */
    public void showPermissionDialog() {
        permissionDialog = new Dialog(MainActivity.this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.permission);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        permissionDialog.setCancelable(false);
        TextView perm_text_tilte = (TextView) permissionDialog.findViewById(R.id.permissionTitle);
        TextView per_text = (TextView) permissionDialog.findViewById(R.id.permissionText);
        Button btn_perm = (Button) permissionDialog.findViewById(R.id.button_ok);
        String newtext1 = getString(R.string.permissionText);

        per_text.setText(Html.fromHtml(newtext1));

        perm_text_tilte.setTypeface(boldFont);
        per_text.setTypeface(regularFont);
        btn_perm.setTypeface(regularFont);

        btn_perm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                permissionDialog.dismiss();
                requestPermissions();
            }
        });
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * Uses the same layout and text as the request dialog, but the button says settings and opens
     * the app's system settings page instead of requesting permissions.
     */
    public void showSettingsDialog() {
        settingsDialog = new Dialog(MainActivity.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.permission);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        settingsDialog.setCancelable(false);
        TextView perm_text_tilte = (TextView) settingsDialog.findViewById(R.id.permissionTitle);
        TextView per_text = (TextView) settingsDialog.findViewById(R.id.permissionText);
        Button btn_perm = (Button) settingsDialog.findViewById(R.id.button_ok);
        String newtext1 = getString(R.string.permissionText);

        per_text.setText(Html.fromHtml(newtext1));

        perm_text_tilte.setTypeface(boldFont);
        per_text.setTypeface(regularFont);
        btn_perm.setTypeface(regularFont);
        btn_perm.setText(getString(R.string.permissionsettings));

        btn_perm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                settingsDialog.dismiss();
                openAppSettings();
            }
        });
        if (!settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }
}
