/*
 * Runs a profile and settings screen. It shows the stored name and email, saves the sound,
 * notification and language choices to shared preferences, and sends name, password and
 * account-verification requests through NordatoApi on AsyncTasks. onAttach and onCreateView bind
 * the activity, views and preference files. onActivityCreated then copies the stored Authorization
 * header and email into static fields and hooks both buttons to onClick, which reads them later,
 * so these callbacks must run in that order. Each request task reads its outcome from
 * NordatoApi.lastResponseCode right after the call and treats "200" as success. A language choice
 * changes the default locale and swaps in a fresh instance of this fragment, which keeps the
 * static fields.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.util.Locale;

/**
 * Handles both the update and verify buttons through its own onClick. Three AsyncTask types run
 * network calls off the UI thread, and their onPostExecute steps touch views only after checking
 * that getActivity() is not null.
 */
public class UserProfileFragment extends Fragment implements OnClickListener{

    static final String placeholder = null;
    /**
     * The static request values are filled on the UI thread, by validation or onActivityCreated,
     * and then read inside doInBackground. Being static, they are shared by every instance,
     * including the replacement fragment created after a language change.
     */
    private static String userName;
    private static String oldPasswordValue;
    private static String newPasswordValue;
    private static String confirmPasswordValue;
    private static String authHeader;
    private static String emailAddress;
    private static String savedPassword;
    /**
     * Loaded from USER_VERIFIED in onResume, and set true after a code is accepted in
     * showVerifyCodeDialog.
     */
    public static boolean userVerified;

    EditText userNameField;
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    TextView profileTitle,userNameHeading,emailHeading,oldPasswordHeading,newPasswordHeading,confirmPasswordHeading;
    SwitchButton appNotifySwitch,soundSwitch;
    Button updateButton,verifyButton,selectLangButton;
    Typeface semiboldTypeface,boldTypeface,regularTypeface;
    TextView emailField;
    /**
     * Both editors write to the login_check file. They are reassigned in onCreateView and logout,
     * and the name and password tasks commit through loginEditor from a background thread.
     */
    SharedPreferences.Editor loginEditor;
    SharedPreferences.Editor editor;
    SharedPreferences loginPrefs;
    View confirmPasswordLayout;
    View newPasswordLayout;
    View oldPasswordLayout;
    /**
     * Kept as fields so that onPause and onDestroy can dismiss whichever spinner is still showing.
     */
    ProgressDialog updateProgress;
    ProgressDialog passwordProgress;
    String soundStatus;
    /**
     * Written in doInBackground and read in onPostExecute. They hold the MESSAGE value of the last
     * send-code or verify-code response.
     */
    String userMessage;
    String codeResponseMessage;
    SharedPreferences audioPrefs,profilePrefs;
    final String audioPrefName = "AUDIOPREF";
    /**
     * The SHARED_PREF_DETAIL value from SHARED_PREF_DATA, or "" when it is unset. It is passed to
     * every API call, and when it is non-empty the password section is hidden and no password
     * change is sent.
     */
    String sharedDetail;
    /**
     * Set in onAttach and again in onCreateView. The language radio listener and the password task
     * use this stored reference rather than getActivity().
     */
    Activity activity;
    TextView selectLangText;
    RadioGroup languageRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
        View view= inflater.inflate(R.layout.settings_fragment, container, false);
        // Reports a screen view named "Profile" through the application's analytics tracker each
        // time the view is built.
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
        t.setScreenName("Profile");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        SharedPreferences sharedPref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
        // Read once per view creation. The password task and the verification tasks read the
        // preference again themselves instead of using this copy.
        sharedDetail = sharedPref.getString("SHARED_PREF_DETAIL", "");
        // Sets up the ad banner with its placement id. The banner field is declared at the end of
        // the class and is later played in onResume and paused in onPause.
        AerServConfig aerServConfig = new AerServConfig(getActivity(), "AERSERV_PLACEMENT_ID");
        banner = (AerServBanner) view.findViewById(R.id.banner);
        banner.configure(aerServConfig).show();
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");

        // Initialize view objects.
        profileTitle=(TextView)view.findViewById(R.id.myprfile);
        oldPasswordHeading = (TextView)view.findViewById(R.id.oldPasswordHeading);
        newPasswordHeading = (TextView)view.findViewById(R.id.newPasswordHeading);
        confirmPasswordHeading = (TextView)view.findViewById(R.id.confirmPasswordHeading);
        emailHeading = (TextView)view.findViewById(R.id.emailHeading);
        userNameHeading = (TextView)view.findViewById(R.id.userNameHeading);
        confirmPasswordLayout = view.findViewById(R.id.viewconfirm_new_user_password);
        newPasswordLayout = view.findViewById(R.id.viewnew_password);
        oldPasswordLayout = view.findViewById(R.id.viewuser_password);
        userNameField = (EditText) view.findViewById(R.id.user_name);
        oldPasswordField = (EditText)view.findViewById(R.id.user_password);
        newPasswordField = (EditText)view.findViewById(R.id.new_password);
        confirmPasswordField = (EditText)view.findViewById(R.id.confirm_new_user_password);
        updateButton = (Button)view.findViewById(R.id.update);
        emailField = (TextView) view.findViewById(R.id.emailId);
        verifyButton = (Button) view.findViewById(R.id.verify);
        // Starts hidden; onResume hides it again on every resume.
        verifyButton.setVisibility(View.GONE);
        TextView textNotify=(TextView)view.findViewById(R.id.Allow_notification_txtv);
        textNotify.setTypeface(regularTypeface);
        // toggle switch
        soundSwitch=(SwitchButton)view.findViewById(R.id.sound_radio);
        audioPrefs = getActivity().getSharedPreferences(audioPrefName, Context.MODE_PRIVATE);
        // The AUDIOPREF file keeps the sound state as the text "ON" or "OFF" under aStatus, and
        // defaults to "ON" when nothing is stored.
        soundStatus = audioPrefs.getString("aStatus", "ON");

        // ON checks the switch and OFF clears it. Any other stored text is treated as ON and
        // rewritten as "ON", so the stored value settles to one of the two known strings.
        if (soundStatus.equals("ON"))
        {
            soundSwitch.setChecked(true);


        }
        else if (soundStatus.equals("OFF"))
        {
            soundSwitch.setChecked(false);

        }
        else
        {
            soundSwitch.setChecked(true);

            editor = audioPrefs.edit();
            editor.putString("aStatus", "ON");
            editor.apply();
        }
        // The listener is attached only after the initial setChecked call, so showing the stored
        // state neither rewrites the preference nor shows a toast. Each user toggle writes aStatus
        // with apply() and confirms the new state with a toast.
        soundSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (soundSwitch.isChecked()) {

					editor = audioPrefs.edit();
                    editor.putString("aStatus", "ON");
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(),"Sound Enabled" , Toast.LENGTH_SHORT);
                    toast.show();
                } else {

					editor = audioPrefs.edit();
                    editor.putString("aStatus", "OFF");
                    editor.apply();

                    Toast toast = Toast.makeText(getActivity(),"Sound Disabled" , Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        selectLangButton = (Button) view.findViewById(R.id.select_lang);
        // MyPrefe holds the language choice under the key "English" and the notification flag
        // under appnotify.
        profilePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        editor = profilePrefs.edit();

        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        loginEditor = loginPrefs.edit();

        // Logged only; the label below uses its own lookup.
        final String localeSet = Locale.getDefault().getDisplayLanguage();
        Log.d("Settings LOCALE::", localeSet);


        // The value stored under "English" is the chosen language's name, one of "English",
        // "español", "português" or "Русский", written by the radio listener below.
        final String english = profilePrefs.getString("English","");
        Log.d("outside oncreate view:", english);

        // A saved name labels the button directly, and any unrecognised non-empty value shows
        // "Русский". With nothing saved, the device language decides the label instead.
        if (!english.isEmpty())
        {
            if(english.equalsIgnoreCase("English"))
            {
                selectLangButton.setText("English");
            }
            else if (english.equalsIgnoreCase("español"))
            {
                selectLangButton.setText("español");

            }
            else if (english.equalsIgnoreCase("português"))
            {
                selectLangButton.setText("português");
            }
            else
            {
                selectLangButton.setText("Русский");
            }
        }
        else
        {
            // No saved language: show the device language.
            String localeForDefault = Locale.getDefault().getDisplayLanguage();
            Log.d("LOCALE", localeForDefault);

            if (localeForDefault.equalsIgnoreCase("español"))
            {
                selectLangButton.setText("español");
            }
            else if (localeForDefault.equalsIgnoreCase("English"))
            {
                selectLangButton.setText("English");
            }
            else if (localeForDefault.equalsIgnoreCase("português"))
            {
                selectLangButton.setText("português");
            }
            else
            {
                selectLangButton.setText("Русский");
            }
        }

        // Opens a custom dialog with four language radio buttons. The selected one is marked with
        // the ic_ch1_01 background and the others with ic_ch2.
        selectLangButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.language_radiolayout);

                selectLangText = (TextView) dialog.findViewById(R.id.select_lang_txtv);

                final RadioButton rdbtnEng = (RadioButton) dialog.findViewById(R.id.radio_eng);
                final RadioButton rdbtnSpa = (RadioButton) dialog.findViewById(R.id.radio_spa);
                final RadioButton rdbtnRussia = (RadioButton) dialog.findViewById(R.id.radio_rusia);
                final RadioButton rdbtnPortugese = (RadioButton) dialog.findViewById(R.id.radio_portuguese);

                Button dialogButton = (Button) dialog.findViewById(R.id.cancel_Ok);
                dialogButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });// if button is clicked, close the custom dialog

                // Read again on each open, so the marker reflects a choice made since the view was
                // built.
                String english = profilePrefs.getString("English","");

                if (!english.isEmpty())
                {

                    if (english.equalsIgnoreCase("English"))
                    {
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                    }
                    else if (english.equalsIgnoreCase("español"))
                    {
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                    }
                    else if (english.equalsIgnoreCase("português"))
                    {
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                    }
                    else
                    {
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);
                    }

                }
                else
                {
                    // With no saved choice, opening the dialog both marks the device language and
                    // applies the matching locale to the base context's resources. The choice is
                    // not stored in MyPrefe until a radio button is checked.
                    String localeForDefault = Locale.getDefault().getDisplayLanguage();
                    Log.d("LOCALE", localeForDefault);

                    if (localeForDefault.equalsIgnoreCase("español"))
                    {
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                        Locale locale = new Locale("es");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    }
                    else if (localeForDefault.equalsIgnoreCase("English"))
                    {
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());

                    }
                    else if (localeForDefault.equalsIgnoreCase("português"))
                    {
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);

                        Locale locale = new Locale("pt");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());

                    }
                    else
                    {
                        rdbtnRussia.setBackgroundResource(R.drawable.ic_ch1_01);
                        rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                        rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                        Locale locale = new Locale("ru");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    }
                }





                // Each checked button stores its language name, marks itself, and makes the locale
                // the JVM default and the base context's resource configuration. It then replaces
                // content_frame with a new UserProfileFragment, so every string is loaded again in
                // the new language.
                languageRadioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup2);


                Log.d("Out Side of radio::", ".........");
                // Fetched again so that the listener writes to the MyPrefe file even if the field
                // was reassigned since the view was built.
                profilePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {


                    public void onCheckedChanged(RadioGroup group, int checkedID)
                    {

                        Log.d("Inside of Radio::", ".........");

                        editor = profilePrefs.edit();

                        Log.d("inside shared pref::", ".........");
                        // checkedId is the RadioButton selected

                        if (checkedID == R.id.radio_eng)
                        {
                            Log.d("Radio english::", ".........");

                            editor.putString("English", "English");
                            rdbtnEng.setBackgroundResource(R.drawable.ic_ch1_01);
                            rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                            Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            activity.getBaseContext().getResources().updateConfiguration(config,
                                    activity.getBaseContext().getResources().getDisplayMetrics());

                            // The itemName argument "SettingsFragment" goes with the replacement
                            // instance; nothing in this class reads it.
                            Bundle args = new Bundle();
                            UserProfileFragment updateFragment = new UserProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            updateFragment.setArguments(args);
                            FragmentManager frgMgrEarnPoints = activity.getFragmentManager();
                            // FragmentTransaction.commit only schedules the swap, so the
                            // preference commit after the if chain completes before the new
                            // fragment's onCreateView reads the language key.
                            frgMgrEarnPoints.beginTransaction().replace(R.id.content_frame, updateFragment).commit();
                        }
                        else if (checkedID == R.id.radio_spa)
                        {
                            Log.d("Radio spanish::", ".........");

                            editor.putString("English", "español");

                            rdbtnSpa.setBackgroundResource(R.drawable.ic_ch1_01);
                            rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);

                            Locale locale = new Locale("es");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            activity.getBaseContext().getResources().updateConfiguration(config,
                                    activity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            UserProfileFragment updateFragment = new UserProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            updateFragment.setArguments(args);
                            FragmentManager frgMgrEarnPoints = activity.getFragmentManager();
                            frgMgrEarnPoints.beginTransaction().replace(R.id.content_frame, updateFragment).commit();

                        }
                        else if (checkedID == R.id.radio_rusia)
                        {
                            Log.d("Radio russia::", ".........");

                            editor.putString("English", "Русский");
                            rdbtnRussia.setBackgroundResource(R.drawable.ic_ch1_01);
                            rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch2);



                            Locale locale = new Locale("ru");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            activity.getBaseContext().getResources().updateConfiguration(config,
                                    activity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            UserProfileFragment updateFragment = new UserProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            updateFragment.setArguments(args);
                            FragmentManager frgMgrEarnPoints = activity.getFragmentManager();
                            frgMgrEarnPoints.beginTransaction().replace(R.id.content_frame,updateFragment).commit();

                        } else if (checkedID == R.id.radio_portuguese)
                        {
                            Log.d("Radio russia::", ".........");

                            editor.putString("English", "português");
                            rdbtnPortugese.setBackgroundResource(R.drawable.ic_ch1_01);
                            rdbtnSpa.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnEng.setBackgroundResource(R.drawable.ic_ch2);
                            rdbtnRussia.setBackgroundResource(R.drawable.ic_ch2);



                            Locale locale = new Locale("pt");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            activity.getBaseContext().getResources().updateConfiguration(config,
                                    activity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            UserProfileFragment updateFragment = new UserProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            updateFragment.setArguments(args);
                            FragmentManager frgMgrEarnPoints = activity.getFragmentManager();
                            frgMgrEarnPoints.beginTransaction().replace(R.id.content_frame,updateFragment).commit();

                        }

                        // Runs for every check change. If the checked id matches none of the four
                        // buttons, it commits an editor with no changes.
                        editor.commit();

                    }
                });

                dialog.show();

            }
        });



        // True when sharedDetail is non-empty; both clauses give the same answer for any non-null
        // value. In that case the three password rows, their headings and their inputs are hidden,
        // matching the skip in validatePasswords and onClick.
        if(!(sharedDetail.isEmpty()) || !(sharedDetail.equals("")))
        {
            oldPasswordLayout.setVisibility(View.GONE);
            newPasswordLayout.setVisibility(View.GONE);
            confirmPasswordLayout.setVisibility(View.GONE);
            oldPasswordHeading.setVisibility(View.GONE);
            newPasswordHeading.setVisibility(View.GONE);
            confirmPasswordHeading.setVisibility(View.GONE);
            oldPasswordField.setVisibility(View.GONE);
            newPasswordField.setVisibility(View.GONE);
            confirmPasswordField.setVisibility(View.GONE);
        }
        oldPasswordHeading.setTypeface(regularTypeface);
        newPasswordHeading.setTypeface(regularTypeface);
        confirmPasswordHeading.setTypeface(regularTypeface);
        emailHeading.setTypeface(regularTypeface);
        userNameHeading.setTypeface(regularTypeface);
        emailField.setTypeface(regularTypeface);
        userNameField.setTypeface(regularTypeface);
        oldPasswordField.setTypeface(regularTypeface);
        newPasswordField.setTypeface(regularTypeface);
        confirmPasswordField.setTypeface(regularTypeface);
        updateButton.setTypeface(semiboldTypeface);
        verifyButton.setTypeface(semiboldTypeface);

        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        loginEditor = loginPrefs.edit();

        appNotifySwitch=(SwitchButton)view.findViewById(R.id.radioGroup1);

        profilePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        // Defaults to true, so notifications start enabled until the user turns them off.
        Boolean appnotifystate = profilePrefs.getBoolean("appnotify", true);

        if(appnotifystate)
        {
            appNotifySwitch.setChecked(appnotifystate);
            Log.d("kmkm",appnotifystate.toString());
        }
        else
        {
            appNotifySwitch.setChecked(appnotifystate);
            Log.d("kmkm123",appnotifystate.toString());
        }

        // Writes appnotify with a synchronous commit on each toggle. Because the listener is
        // attached after the initial setChecked, loading the stored value does not trigger a
        // write.
        appNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                profilePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                editor = profilePrefs.edit();
                if (isChecked) {
                    editor.putBoolean("appnotify", true);
                }
                else
                {
                    editor.putBoolean("appnotify", false);
                }
                editor.commit();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for listeners that run after the view is built.
        this.activity=activity;
    }



    @Override
    public void onResume() {
        super.onResume();

        // loginPrefs is assigned in onCreateView, which runs before onResume, so it is already set
        // here. The flag defaults to false when the file was cleared by logout.
        userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
        verifyButton.setVisibility(View.GONE);
        // For a verified user the notification switch is synced from MyPrefe again on each resume.
        // That picks up a value changed while the fragment was paused.
        if(userVerified){
            verifyButton.setVisibility(View.GONE);
            profilePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
            Boolean appnotifystate = profilePrefs.getBoolean("appnotify", true);
            if(appnotifystate){
                appNotifySwitch.setChecked(appnotifystate);
            }
            else {
                appNotifySwitch.setChecked(appnotifystate);
            }
        }

        // Resumes the banner paused in onPause.
        if(banner != null) {
            banner.play();
        }

        Globals.getInstance().sendScreenView( "SettingFragmentUserProfile Fragment");


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Runs after onCreateView, so loginPrefs and the views are already bound when the saved
        // values are copied below.
        super.onActivityCreated(savedInstanceState);

        //Retrieve saved values from login preferences file
        authHeader = loginPrefs.getString("Authorization", "");
        // The email is kept statically because the password task builds the new credentials from
        // it and the verify-code task sends it.
        emailAddress = loginPrefs.getString("email", "");
        savedPassword = loginPrefs.getString("password", "");

        //Populate fields with saved values
        emailField.setText(emailAddress);
        userNameField.setText(buildFullName());

        // Both buttons share this fragment's onClick. Registering them here means a tap cannot
        // reach onClick before authHeader and emailAddress are loaded.
        updateButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    /**
     * Joins the stored first, middle and last names with single spaces. A missing, blank or
     * literal "null" middle or last name is left out. Example: "Ana", "null", "Ruiz" gives "Ana" +
     * "" + " Ruiz" = "Ana Ruiz". The final trim removes a leading space when the first name is
     * empty.
     */
    private String buildFullName(){
        String firstName = loginPrefs.getString("firstname", "");
        String middleName = loginPrefs.getString("middlename", "");
        String lastName = loginPrefs.getString("lastname", "");
        if(middleName==null || middleName.equalsIgnoreCase("null") || middleName.trim().equalsIgnoreCase(""))
        middleName="";
        else
            middleName = " "+middleName;
        if(lastName == null || lastName.equalsIgnoreCase("null")|| lastName.trim().equalsIgnoreCase(""))
            lastName="";
        else
            lastName = " "+lastName;

        return (firstName+middleName+lastName).trim();
    }

    /**
     * Stores the trimmed input in the static userName for the update task, and also returns
     * whether it is usable. An empty name fails without an error message. A name over 10
     * characters fails with the userexceed error, so "Maria Lopez" (11 characters) is rejected and
     * "Ana Ruiz" (8) passes.
     */
    private Boolean validateUserName(){
        Boolean result = true;
        userName = userNameField.getText().toString().trim();

        if (userName.length() == 0) {
            result = false;
        }
        if(userName.length()>10){
            userNameField.setError(getActivity().getString(R.string.userexceed));
            result=false;
        }
        return result;
    }

    /**
     * Returns true without reading the fields when sharedDetail is non-empty. Otherwise it stores
     * the three trimmed values statically for the password task and applies three independent
     * checks. All three blank fails silently, since blank new and confirm values still match. That
     * lets a user update only the name.
     */
    private Boolean validatePasswords(){
        Boolean result = true;
        if( sharedDetail.isEmpty() || sharedDetail==null || sharedDetail.equals("") ) {

            oldPasswordValue = oldPasswordField.getText().toString().trim();
            newPasswordValue = newPasswordField.getText().toString().trim();
            confirmPasswordValue = confirmPasswordField.getText().toString().trim();

            // A blank old password always fails, but it is flagged only when both new fields were
            // filled. Example: old "", new "x", confirm "x" shows the blank error on the old
            // field.
            if (oldPasswordValue.length() == 0) {
                if (newPasswordValue.length() != 0 && confirmPasswordValue.length() != 0)
                    oldPasswordField.setError(getString(R.string.blank_password));
                result = false;
            }

            // A blank new password fails, and it is flagged only when an old password was typed.
            // Example: old "a", new "", confirm "" marks the new field, while the confirm check
            // passes.
            if (newPasswordValue.length() == 0) {
                if (oldPasswordValue.length() != 0)
                    newPasswordField.setError(getString(R.string.blank_password));
                result = false;
            }

            // New and confirm values are compared exactly, and a mismatch flags the confirm
            // field.
            if (!(newPasswordValue.equals(confirmPasswordValue))) {
                confirmPasswordField.setError(getActivity().getString(R.string.password_not_match));
                result = false;
            }
        }
        return result;
    }

    /**
     * Either button reaches the name update and the password check below. Only the verification
     * dialog depends on the clicked id, and nothing is sent without a network connection.
     */
    public void onClick(View v) {
        if (v instanceof Button) {
            if (DeviceInfo.isNetworkAvailable(getActivity())) {
                // When the name is valid, the name update is sent. A spinner blocks the screen
                // until the task finishes or the fragment pauses.
                if (validateUserName()) {

                    updateProgress = new ProgressDialog(getActivity());
                    updateProgress.setMessage(getString(R.string.please_wait));
                    updateProgress.setCancelable(false);
                    updateProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    updateProgress.show();

                    new AsyncTask<Void, Void, String>() {
                        protected String runTask(Void... params) {

                            String returnStatus = "FALSE";

                            try {

                                // The name is sent with the static authHeader read in
                                // onActivityCreated. Any exception leaves the status "FALSE".
                                String jsonResponse = NordatoApi.updateProfileName(getActivity().getApplicationContext(), authHeader, userName, sharedDetail);


                                // On success the server's three name parts replace the stored
                                // ones, each committed synchronously. buildFullName can then read
                                // them back in onPostExecute.
                                if (NordatoApi.lastResponseCode.equalsIgnoreCase("200")) {
                                    String firstName = JsonUtils.getProfileString(jsonResponse,"firstname");
                                    String middleName = JsonUtils.getProfileString(jsonResponse,"middlename");
                                    String lastName = JsonUtils.getProfileString(jsonResponse,"lastname");

                                    loginEditor.putString("firstname", firstName).commit();
                                    loginEditor.putString("middlename", middleName).commit();
                                    loginEditor.putString("lastname", lastName).commit();

                                    returnStatus = "TRUE";
                                }else{
                                    returnStatus = "FALSE";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return returnStatus;
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            return runTask(params);
                        }

                        protected void onPostExecute(String result) {
                            handleResult(result);
                        }

                        // The result value is not inspected. The field is simply refilled from the
                        // stored names, so a failed update shows the previous name again.
                        protected void handleResult(String result){
                            if (getActivity() != null) {
                                if (updateProgress!=null && updateProgress.isShowing())
                                    updateProgress.dismiss();
                                userNameField.setText(buildFullName());
                            }
                        }

                    }.execute(null, null, null);
                }

                // The emptiness check comes first, so validatePasswords and its field errors only
                // run when the password section is shown.
                if( (sharedDetail == null || sharedDetail.isEmpty() || sharedDetail.equals("")) && validatePasswords()) {

                    passwordProgress = new ProgressDialog(getActivity());
                    passwordProgress.setMessage(getString(R.string.please_wait));
                    passwordProgress.setCancelable(false);
                    passwordProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    passwordProgress.show();

                    new AsyncTask<Void, Void, String>() {
                        protected String runTask(Void... params) {

                            SharedPreferences sharedPref = activity.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                            // This local copy shadows the field and is re-read from preferences
                            // via the stored activity reference.
                            String sharedDetail = sharedPref.getString("SHARED_PREF_DETAIL", "");


                            String returnStatus = "FALSE";

                            try {

                                String changePasswordResponse = NordatoApi.changePassword(getActivity().getApplicationContext(), authHeader, oldPasswordValue, newPasswordValue,
                                        confirmPasswordValue, sharedDetail);


                                if (NordatoApi.lastResponseCode.equalsIgnoreCase("200")) {

                                    String userCredentials = emailAddress + ":" + confirmPasswordValue;
                                    String base64UserCredentials = Base64.encodeToString(userCredentials.getBytes("UTF-8"), Base64.NO_WRAP);
                                    String newAuthHeader = "Basic " + base64UserCredentials;
                                    loginEditor.putString("Authorization", newAuthHeader).commit();
                                    returnStatus = "TRUE";
                                }else{

                                    returnStatus = "FALSE";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return returnStatus;
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            return runTask(params);
                        }

                        protected void onPostExecute(String result) {
                            handleResult(result);
                        }

                        // A failure is shown on the old-password field, which gets focus and the
                        // soft keyboard. An exception during the request also counts as a failure.
                        // Success opens the message dialog, whose OK button then logs the user
                        // out.
                        protected void handleResult(String result){
                            if (getActivity() != null) {
                                if (passwordProgress!=null && passwordProgress.isShowing())
                                    passwordProgress.dismiss();
                                if (result.equalsIgnoreCase("FALSE")) {
                                    oldPasswordField.setError(getActivity().getString(R.string.password_not_match));
                                    oldPasswordField.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(oldPasswordField, InputMethodManager.SHOW_IMPLICIT);
                                }
                                else{
                                    showMessageDialog(getActivity().getString(R.string.password_change_success), getString(R.string.alert_success));
                                }
                            }
                        }

                    }.execute(null, null, null);

                }
                // Proceed goes straight to code entry. The other button asks the server to send a
                // code, using the Authorization value currently stored, which may be newer than
                // the static authHeader.
                if (v.getId() == R.id.verify)
                {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),4);
                    alertDialog.setTitle(R.string.alert_title_user_verification);
                    alertDialog.setIcon(R.drawable.ic_action_eye);
                    alertDialog.setMessage(R.string.send_verify_code);
                    alertDialog.setPositiveButton(R.string.button_proceed, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showVerifyCodeDialog();
                        }
                    });
                    alertDialog.setNegativeButton(R.string.button_send_code, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            new AsyncTask<Void, Void, String>() {

                                protected String runTask(Void... params) {

                                    String returnStatus = "FALSE";

                                    try {
                                        String UserEmailAuthCode = loginPrefs.getString("Authorization", "");

                                        SharedPreferences sharedPref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                                        String sharedDetail = sharedPref.getString("SHARED_PREF_DETAIL", "");

                                        String jsonResponseUserMessage = NordatoApi.sendVerificationToken(getActivity().getApplicationContext(), UserEmailAuthCode, sharedDetail);
                                        // The server's MESSAGE text is kept in userMessage and is
                                        // toasted whether the request succeeded or not.
                                        userMessage = JsonUtils.getJsonString(jsonResponseUserMessage, ResponseKeys.MESSAGE);
                                        if (NordatoApi.lastResponseCode.equalsIgnoreCase("200")) {
                                            returnStatus = "TRUE";
                                        } else {
                                            returnStatus = "FALSE";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return returnStatus;
                                }

                                @Override
                                protected String doInBackground(Void... params) {
                                    return runTask(params);
                                }

                                public void onPostExecute(String result) {
                                    handleResult(result);
                                }

                                public void handleResult(String result) {
                                    if (getActivity() != null) {
                                        if (result.equalsIgnoreCase("TRUE")) {
                                            // The "" + prefix always yields a String, turning a
                                            // null message into the text "null".
                                            Toast.makeText(getActivity(), "" + userMessage, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(), "" + userMessage, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                            }.execute(null, null, null);
                        }
                    });
                    alertDialog.show();
                }

            } else {
                // This exact message text is what showMessageDialog checks to dismiss rather than
                // log out.
                showMessageDialog("No internet connection", "Oops!");
            }
        }
    }

    /**
     * Asks for the emailed code in a password-style input. A non-empty code is checked with the
     * server. An empty one closes the dialog and shows the empty_code toast.
     */
    public void showVerifyCodeDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), 4);

        alertDialog.setMessage(R.string.write_code);
        alertDialog.setTitle(R.string.enter_code);

        final EditText getcode = new EditText(getActivity());

        getcode.setTextColor(getResources().getColorStateList(R.color.white));
        getcode.setHint(R.string.hint_code);
        getcode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Context context = getActivity().getApplicationContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(getcode);
        alertDialog.setView(layout);

        alertDialog.setIcon(R.drawable.ic_action_eye);
        alertDialog.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // getText().toString() returns a String even for an empty field, so the emptiness
                // test is what decides the branch.
                final String code = getcode.getText().toString();

                if (code != null && !code.isEmpty()) {

                    new AsyncTask<Void, Void, String>() {

                        protected String runTask(Void... params) {

                            String returnStatus = "FALSE";
                            try {

                                String UserEmailAuthCode = loginPrefs.getString("Authorization", "");

                                SharedPreferences sharedPref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                                String sharedDetail = sharedPref.getString("SHARED_PREF_DETAIL", "");

                                // The code is checked together with the stored Authorization value
                                // and the static emailAddress read in onActivityCreated.
                                String jsonResponseUserMessage = NordatoApi.verifyAccountToken(getActivity().getApplicationContext(), UserEmailAuthCode, emailAddress, code, sharedDetail);
                                String status = NordatoApi.lastResponseCode;
                                codeResponseMessage = JsonUtils.getJsonString(jsonResponseUserMessage, ResponseKeys.MESSAGE);
                                if (status.equalsIgnoreCase("200")) {
                                    returnStatus = "TRUE";
                                } else {
                                    returnStatus = "FALSE";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            return returnStatus;
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            return runTask(params);
                        }

                        protected void onPostExecute(String result) {
                            handleResult(result);
                        }

                        // On success the button is hidden and the flag is set both statically and
                        // in USER_VERIFIED, so onResume keeps it. The static authHeader is also
                        // written back to Authorization, replacing whatever value is stored at
                        // that moment. The server message is toasted in both cases.
                        public void handleResult(String result) {
                            if (getActivity() != null) {
                                if (result.equalsIgnoreCase("TRUE")) {
                                    verifyButton.setVisibility(View.GONE);
                                    userVerified = true;
                                    loginEditor.putString("Authorization", authHeader).commit();
                                    loginEditor.putBoolean("USER_VERIFIED", true).commit();

                                    Toast.makeText(getActivity(), "" + codeResponseMessage, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), "" + codeResponseMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }.execute(null, null, null);
                }else {

                    dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.empty_code, Toast.LENGTH_LONG).show();
                }

            }
        });
        alertDialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Shows a custom title-and-message dialog. msg is final because the OK listener compares it
     * later.
     */
    public void showMessageDialog(final String msg, String title){

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//prevent title to appear on custom dialog
        dialog.setContentView(R.layout.custom_icon_title_dialog);
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = (TextView)dialog.findViewById(R.id.txt_titlr_dialog);
        TextView msgText = (TextView)dialog.findViewById(R.id.txt_msg_dialog);
        titleText.setText(title);
        msgText.setText(msg);

        Button okBtn = (Button)dialog.findViewById(R.id.btn_img_dialog);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK logs out for every message except the no-connection notice, which only
                // closes the dialog.
                if (msg.equals("No internet connection"))
                    dialog.dismiss();
                else
                    logout();
            }
        });
        dialog.show();
    }

    /**
     * Clears every key in login_check, including the auth header, email, names and USER_VERIFIED,
     * with a synchronous commit. It then starts MainActivity, so the next screen finds no saved
     * login.
     */
    public void logout()
    {
        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        loginEditor = loginPrefs.edit();
        loginEditor.clear();
        loginEditor.commit();

        Intent i = new Intent(getActivity(),MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Dismissing the spinners here stops them outliving the fragment. A background task that
     * finishes later skips its view updates when getActivity() returns null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateProgress!=null && updateProgress.isShowing())
            updateProgress.dismiss();
        if (passwordProgress!=null && passwordProgress.isShowing())
            passwordProgress.dismiss();
    }


    /**
     * Spinners are closed on pause as well, so a running task's onPostExecute may find them
     * already dismissed, which its isShowing check allows.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (updateProgress!=null && updateProgress.isShowing())
            updateProgress.dismiss();
        if (passwordProgress!=null && passwordProgress.isShowing())
            passwordProgress.dismiss();

        if(banner != null) {
            banner.pause();
        }
    }

    /**
     * Assigned in onCreateView and checked for null before play and pause.
     */
    private AerServBanner banner;}
