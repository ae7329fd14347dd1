/*
 * Shows a signed-in user's level-1 referral point totals above a paged list of level-1 referral
 * history, with an ad banner. onCreateView inflates the layout and starts loadLevel1Points, which
 * fetches a summary off the main thread and fills the totals labels. onActivityCreated applies a
 * saved language choice, shows a progress dialog, resets the static page cursor and row lists,
 * then calls loadHistory; the "load more" button calls loadHistory again. Each history response is
 * appended to the static lists that ReferralAdapter reads by position. A row count stored in
 * preferences decides whether a notice dialog about received referral points appears.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment with Referral Level 1 activity data
 *
 */
public class ReferralLevel1Fragment extends Fragment {

    /**
     * These lists are static and emptied when the screen opens (onActivityCreated). Each loaded
     * page is appended to them, and the adapter reads them directly.
     */
    private static List<String> dates = new ArrayList<String>();
    private static List<String> appNames = new ArrayList<String>();
    private static List<String> points = new ArrayList<String>();
    private static List<String> statuses = new ArrayList<String>();
    /**
     * Written by the summary task's background thread. A missing response code becomes "" and any
     * non-200 code or exception becomes "FALSE".
     */
    private static String statusCode;
    private static String serverResponse;
    /**
     * Written by the history task's background thread. historyStatus ends as "FALSE" on any
     * non-200 code or exception, and onPostExecute treats that exact string as the failure marker.
     */
    private static String historyResponse;
    private static String historyStatus;
    /**
     * Static page cursor for the history request. It starts at 1 when the screen opens, and
     * advances after any response while the accumulated list holds entries.
     */
    private static Integer pageNumber = 1;
    /**
     * Holds the "login_check" preferences that supply the Authorization value for both requests;
     * the summary task reassigns it from the application context.
     */
    SharedPreferences loginPrefs;
    SharedPreferences.Editor myPrefsEditor;

    /**
     * Played in onResume and paused in onPause; the null checks there cover any call made before
     * onCreateView has assigned it.
     */
    private AerServBanner adBanner;

    /**
     * Created in onActivityCreated; loadHistory's onPreExecute re-shows it, so loadHistory relies
     * on onActivityCreated having already run.
     */
    ProgressDialog progressDialog;
    ListView listView;
    /**
     * Rebuilt on every successful history response that leaves rows, always over the same static
     * lists.
     */
    ReferralAdapter adapter;
    View rootView;
    Typeface regularFont;
    Typeface semiboldFont;
    Typeface boldFont;
    SharedPreferences myPrefs;
    SharedPreferences refCountPrefs;
    SharedPreferences dialogStatusPrefs;
    SharedPreferences.Editor refCountEditor;
    SharedPreferences.Editor dialogStatusEditor;
    Dialog dialog;
    TextView appPointsLabel;
    TextView appPointsNo;
    TextView gamePointsLabel;
    TextView gamePointsNo;
    TextView level1Label;
    TextView level1Points;
    /**
     * Application context captured in onCreateView; the summary task reads preferences and calls
     * the API through it rather than through getActivity().
     */
    Context appContext;
    /**
     * Keys under which onCreate reads optional string arguments from the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String argument1;
    private String argument2;



    //Converts Arabic/Persian digits to ASCII digits; returns null unless the language is ar or fa
    private static String getLocalNumber(String number){
        String localizedNumber = null;
        String myString = number;
        String curLan = Locale.getDefault().getLanguage();
        // The language is read from the default Locale on every call, so a change made in
        // onActivityCreated affects later conversions.
        if(curLan.equals("ar")||curLan.equals("fa")){
            char[] result = new char[myString.length()];
            for (int i = 0; i < myString.length(); i++) {
                char c = myString.charAt(i);
                // Arabic-Indic digits U+0660–U+0669 and extended ones U+06F0–U+06F9 are shifted
                // down to ASCII; e.g. U+0663 minus (0x0660 - 0x30) gives 0x33, which is '3'. Every
                // other character is copied unchanged.
                if (c >= 0x0660 && c <= 0x0669)
                    c -= 0x0660 - '0';
                else if (c >= 0x06f0 && c <= 0x06F9)
                    c -= 0x06f0 - '0';
                result[i] = c;
            }
            localizedNumber = new String(result);
        }
        // Null for any other language, so callers keep their original string whenever the result
        // is null.
        return(localizedNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both argument fields stay null.
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.referralpoint_list_level1, container, false);
        AerServConfig config = new AerServConfig( getActivity(),"YOUR_AERSERV_PLACEMENT_ID");

        adBanner = (AerServBanner) rootView.findViewById(R.id.banner);

        adBanner.configure(config).show();

        appContext = getActivity().getApplicationContext();
        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        Button loadMoreBtn = (Button) rootView.findViewById(R.id.myPointsListBtnLoad);
        appPointsLabel = (TextView) rootView.findViewById(R.id.referalAppPointText);
        appPointsNo = (TextView) rootView.findViewById(R.id.referalappPointNo);
        gamePointsLabel = (TextView) rootView.findViewById(R.id.referalGamePointText);
        gamePointsNo = (TextView) rootView.findViewById(R.id.referalGamePointNo);
        level1Label = (TextView) rootView.findViewById(R.id.level1Text);
        level1Points = (TextView) rootView.findViewById(R.id.level1point);
        // Only starts the request. onPostExecute runs on the main thread, so it cannot run before
        // onCreateView returns, and the label fields are assigned by then.
        loadLevel1Points();
        // Each tap asks for the page held in the static pageNumber, which advances only after a
        // successful response while the list holds rows.
        loadMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory();
                trackEvent("ShowMore of Refferal1","Click on ShowMore Btn","success");

            }
        });
        listView = (ListView) rootView.findViewById(R.id.myPointsList);
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        String ref1Points=loginPrefs.getString("level_1_points","");
        // The converted value replaces ref1Points only when getLocalNumber returned non-null, i.e.
        // when the language is ar or fa.
        String checkRef1Points=getLocalNumber(ref1Points);
        if(checkRef1Points!=null){
            ref1Points=getLocalNumber(ref1Points);
        }
        // Labels get the bold face and the number fields the regular face.
        appPointsLabel.setTypeface(boldFont);
        appPointsNo.setTypeface(regularFont);
        gamePointsLabel.setTypeface(boldFont);
        gamePointsNo.setTypeface(regularFont);
        level1Label.setTypeface(boldFont);
        level1Points.setTypeface(regularFont);
        return rootView;
    }


    /**
     * Sends a tracking event for a user action
     */
    private void trackEvent(String eventCatageory,String eventAction,String eventLabel){
        // Forwards the category, action and label unchanged to the Globals singleton.
        Globals globals=Globals.getInstance();
        globals.sendEvent(eventCatageory,eventAction,eventLabel);

    }
    /**
     * Applies the saved language, then starts the first history page. The language is set before
     * the progress dialog reads R.string.please_wait, so that string follows the chosen language.
     */
    @SuppressLint("CommitPrefEdits")
    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is kept across configuration changes instead of being recreated.
        setRetainInstance(true);
        myPrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        myPrefsEditor = myPrefs.edit();
        // The "English" key stores the chosen language name, whatever language it is. An empty
        // value means no choice was saved; the whole locale block and its commit are then skipped.
        String setByuser = myPrefs.getString("English", "");
        if (!setByuser.isEmpty()) {
            // Names are matched case-insensitively and written back in fixed spelling; e.g. a
            // stored "ESPAÑOL" selects "es" and is rewritten as "español". Each branch sets the
            // default Locale and updates the resources' configuration so later getString calls use
            // that language.
            if (setByuser.equalsIgnoreCase("English")) {
                myPrefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByuser.equalsIgnoreCase("español")) {
                myPrefsEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByuser.equalsIgnoreCase("Русский")) {
                myPrefsEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByuser.equalsIgnoreCase("português")) {
                myPrefsEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else {
                // For any other saved value, the default locale's display language name is
                // compared against the same three names, and English is the fallback.
                String mData= Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE",mData);
                if (mData.equalsIgnoreCase("español")){
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if(mData.equalsIgnoreCase("Русский")){
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if(mData.equalsIgnoreCase("português")){
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
                } else{
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }


            // Synchronous write, reached only when a saved choice existed.
            myPrefsEditor.commit();
        }

        // Not cancelable by the user; loadHistory's onPreExecute swaps its message and
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The cursor and lists are static and outlive this fragment. They must be reset before
        // loadHistory starts, because its task reads pageNumber in the background and appends to
        // these lists when it finishes.
        pageNumber = 1;
        dates.clear();
        appNames.clear();
        points.clear();
        statuses.clear();
        loadHistory();

    }


    /**
     * Function to fetch the referral point summary and show the level 1 totals
     */
    private String loadLevel1Points() {
        // Summary request. Its result goes straight to the labels and is not combined with the
        // history lists.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String auth_key = loginPrefs.getString("Authorization", "");
                    SharedPreferences pref = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String uuid = pref.getString("SHARED_PREF_DETAIL", "");
                    // The device identifier comes from the "SHARED_PREF_DATA" preferences and is
                    // sent along with the auth key.
                    serverResponse = NordatoApi.fetchTotalPointsSummary(appContext, auth_key,uuid);
                    // Read right after the call. A null code becomes "" so the comparison below
                    // cannot throw.
                    statusCode = NordatoApi.lastResponseCode;
                    if (statusCode == null)statusCode = "";
                    if (statusCode.equalsIgnoreCase("200"))  return serverResponse;
                    statusCode = "FALSE";
                } catch (Exception e) {
                    statusCode = "FALSE";
                    e.printStackTrace();
                }
                // On a non-200 code the body is still returned, so onPostExecute receives it (or
                // null) either way; only statusCode records the failure.
                return serverResponse;

            }

            @Override
            protected void onPostExecute(String serverResponse) {
                super.onPostExecute(serverResponse);
                // Parsing is skipped for a null body, an empty body, or the literal text "null".
                if (serverResponse != null && !serverResponse.equals("")&&!serverResponse.equals("null")) {
                    // parse the point totals from the server response
                    String lastAppPoint1="";
                    // Seven keys are extracted, but only app points, game points and level-1
                    // active users reach the screen.
                    String query1 = "app_points_level1";
                    lastAppPoint1=JsonUtils.getJsonString(serverResponse,query1);
                    String lastGamePoint1="";
                    String query2 = "game_level1_points";
                    lastGamePoint1=JsonUtils.getJsonString(serverResponse,query2);
                    String lastLockPoint;
                    String query3 = "lckscreen_points";
                    lastLockPoint=JsonUtils.getJsonString(serverResponse,query3);

                    String lastLevel1;
                    String query4 = "level1_points";
                    lastLevel1=JsonUtils.getJsonString(serverResponse,query4);

                    String lastLevel2;
                    String query5 = "level2_points";
                    lastLevel2=JsonUtils.getJsonString(serverResponse,query5);

                    String lastLevel1users;
                    String query6 = "level1_active_users";
                    lastLevel1users=JsonUtils.getJsonString(serverResponse,query6);

                    String lastLevel2users;
                    String query7 = "level2_active_users";
                    lastLevel2users=JsonUtils.getJsonString(serverResponse,query7);

                    // Each value is converted to ASCII digits only when the language is ar or fa,
                    // as in onCreateView.
                    String checkForLocal1=getLocalNumber(lastAppPoint1);
                    String checkForLocal2=getLocalNumber(lastGamePoint1);

                    if (checkForLocal1!=null){
                        lastAppPoint1=getLocalNumber(lastAppPoint1);
                    }
                    if (checkForLocal2!=null){
                        lastGamePoint1=getLocalNumber(lastGamePoint1);
                    }
                    // An empty value shows "0.00". The level1Points view displays the active-user
                    // count, not the level1_points value.
                    if (!lastAppPoint1.isEmpty()) {
                        appPointsNo.setText(lastAppPoint1);
                    }
                    else{
                        appPointsNo.setText("0.00");
                    }
                    if (!lastGamePoint1.isEmpty()) {
                        gamePointsNo.setText(lastGamePoint1);
                    }
                    else{
                        gamePointsNo.setText("0.00");
                    }


                    if (!lastLevel1users.isEmpty()) {
                        level1Points.setText(lastLevel1users);
                    }
                    else{
                        level1Points.setText("0.00");
                    }
                } else {
                    System.out.println("Server did not return ay winner");
                }
            }
        }.execute(null, null, null);
        // The task runs asynchronously, so this returns whatever the static field held at call
        // time: a previous run's body or null.
        return serverResponse;
    }


    /**
     * Function to fetch the next page of the user's level 1 referral history
     */

    public void loadHistory() {
        // Fetches one page of ten history entries and appends it to the static lists.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    String auth_key = loginPrefs.getString("Authorization", "");
                    SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String uuid = pref.getString("SHARED_PREF_DETAIL", "");
                    // The page number is sent as text, and "10" is the page size.
                    historyResponse = NordatoApi.fetchReferralLevel1History(getActivity().getApplicationContext(), auth_key, Integer.toString(pageNumber), "10",uuid);
                    historyStatus = NordatoApi.lastResponseCode;
                    // A null response code throws NullPointerException on this line, which the
                    // catch also turns into "FALSE".
                    if (historyStatus.equalsIgnoreCase("200")) return historyResponse;
                    historyStatus = "FALSE";
                } catch (Exception e) {
                    historyStatus = "FALSE";
                    e.printStackTrace();
                }
                // Reached only on failure; it returns the "FALSE" marker, not the body.
                return historyStatus;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground, re-showing the same dialog with
                // the history message.
                progressDialog.setMessage(getResources().getString(R.string.getAppHistoryMsg));
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String response) {

                // If the fragment is detached when the result arrives, the result is dropped and
                // pageNumber does not advance.
                if (getActivity() != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A null result is handled as an empty non-failure response rather than as
                    // "FALSE".
                    if (response == null) response = "";
                    if (!response.equalsIgnoreCase("FALSE")) {
                        // The four arrays are appended in parallel, and the adapter reads all four
                        // lists at the same position. Each key must therefore yield the same
                        // number of values, or rows would mismatch or go out of range.
                        Collections.addAll(dates, JsonUtils.getJsonArrayValues(response, "date"));
                        Collections.addAll(appNames, JsonUtils.getJsonArrayValues(response, "name"));
                        Collections.addAll(points, JsonUtils.getJsonArrayValues(response, "points"));
                        Collections.addAll(statuses, JsonUtils.getJsonArrayValues(response, "status"));

                        //No history entries
                        if(dates.isEmpty())
                        {
                            TextView t = (TextView) rootView.findViewById(android.R.id.empty);
                            listView.setEmptyView(t);
                            System.out.println("referal1 dates"+String.valueOf(dates));

                        }
                        else {
                            // A fresh adapter is set on each page; it wraps the same static lists,
                            // so it shows every page loaded so far.
                            adapter = new ReferralAdapter(getActivity(), dates, appNames, points, statuses);
                            TextView t = (TextView) rootView.findViewById(android.R.id.empty);
                            listView.setEmptyView(t);
                            listView.setAdapter(adapter);
                            System.out.println("referal1 in else"+String.valueOf(dates));

                        }

                        //use to keep track of last entries
                        refCountPrefs = getActivity().getSharedPreferences("RefCount", Context.MODE_PRIVATE);
                        refCountEditor=refCountPrefs.edit();
                        // Row count recorded when the notice was last shown or when the list was
                        // empty; 0 when nothing has been stored yet.
                        int lastResult=refCountPrefs.getInt("ref_count_no",0);

                        dialogStatusPrefs = getActivity().getSharedPreferences("dialogStatus", Context.MODE_PRIVATE);
                        // A "dialog_status" of "TRUE" asks for the notice; it is set just below
                        // and cleared once the notice is shown.
                        dialogStatusEditor=dialogStatusPrefs.edit();

                        // Flag the dialog when new entries appeared within the first 10
                        if(listView.getCount()>10 || lastResult>=listView.getCount())

                        {}

                        else
                        {
                            // Reached when the list has at most 10 rows and more than lastResult.
                            // E.g. lastResult 3 with 7 rows sets the flag; 12 rows, or lastResult
                            // 7 with 7 rows, leaves it alone.
                            dialogStatusEditor.putString("dialog_status","TRUE");
                            dialogStatusEditor.apply();
                            System.out.println("referal1 lastresult"+lastResult);
                            System.out.println("referal1 listview count"+listView.getCount());
                        }
                        // apply() updates the in-memory preferences at once, so this read already
                        // sees a "TRUE" written just above. A "TRUE" left from an earlier run that
                        // was never cleared is also seen.
                        String dialogstatus=dialogStatusPrefs.getString("dialog_status","");
                        System.out.println("referal1 dialogue status outsided"+dialogstatus);

                        //Show Dialogue with Last received more referal point
                        if(listView.getCount()>0)
                        {
                            // The notice needs both at least one row and the flag.
                            if(dialogstatus.equalsIgnoreCase("TRUE"))
                            {
                                System.out.println("referal1 dialogue status inside"+dialogstatus);
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.customize_title);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // textview_title
                                TextView txt_title = (TextView) dialog.findViewById(R.id.customTitle_txtv);
                                txt_title.setVisibility(View.GONE);
                                TextView textView_msg = (TextView) dialog.findViewById(R.id.customTextUpper_txtv);
                                // The message comes from R.string.ref1_got and is rendered as
                                // HTML.
                                String referal1_point = getActivity().getString(R.string.ref1_got);
                                textView_msg.setText(Html.fromHtml(referal1_point));
                                Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
                                button_ok.setText("OK");

                                dialog.setCancelable(true);


                                // Button listener
                                button_ok.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Clearing the flag here repeats the clearing done right
                                        // after show(), so the flag ends "FALSE" whether or not OK
                                        // is tapped.
                                        dialog.dismiss();
                                        dialogStatusEditor.putString("dialog_status","FALSE");
                                        dialogStatusEditor.apply();

                                    }
                                });
                                dialog.show();
                                // Recording the current count means these same rows do not set the
                                // flag again, since the count check above fails until the list
                                // grows past it.
                                refCountEditor.putInt("ref_count_no",listView.getCount());
                                dialogStatusEditor.putString("dialog_status","FALSE");
                                refCountEditor.apply();
                                dialogStatusEditor.apply();
                                System.out.println("referal1 dialogue status outsidebtn"+dialogstatus);
                            }


                        }

                        else
                        {
                            // With an empty list the stored count is reset to 0.
                            refCountEditor.putInt("ref_count_no",listView.getCount());
                            refCountEditor.apply();
                            System.out.println("referal1 dialogue in esle"+listView.getCount());
                        }

                    } else {
                        // Failure path: existing rows are refreshed and the list scrolls to its
                        // last row. The scroll is posted so it runs after the current layout pass.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        listView.post(new Runnable() {

                            @Override
                            public void run() {
                                listView.setSelection(listView.getCount() - 1);
                            }
                        });


                    }

                    // The page advances when rows have been loaded and this response succeeded.
                    // With no rows, the empty view is set instead.
                    if (dates.size() > 0) {
                        // E.g. page 1 returns 10 rows, so pageNumber becomes 2 and the next tap
                        // requests page 2. A failed response leaves it unchanged, so the next tap
                        // retries the same page.
                        if (!response.equalsIgnoreCase("FALSE")) {
                            pageNumber++;
                        }
                    } else {
                        // With no rows at all, the empty view is attached and whatever adapter
                        // exists is set again.
                        View emptyView = rootView.findViewById(android.R.id.empty);
                        listView.setEmptyView(emptyView);
                        listView.setAdapter(adapter);


                    }


                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause already dismisses the dialog, so it reappears only when the next loadHistory's
        // onPreExecute shows it.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if(adBanner != null){
            // The banner is resumed, and a screen-view event is sent on every resume, not only the
            // first.
            adBanner.play();
        }
        Globals globals=Globals.getInstance();
        globals.sendScreenView("ReferalLevel1 Fragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        if(adBanner != null){
            // Pausing also dismisses the progress dialog; a request still in flight dismisses
            // nothing further when it completes.
            adBanner.pause();
        }

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Adapter to display history in the listview
     */

    public class ReferralAdapter extends ArrayAdapter<String> {
        Context context;
        List<String> dates;
        List<String> apps;
        List<String> points;
        List<String> statuses;

        /**
         * dates is passed to ArrayAdapter as its backing list, so the row count follows dates. The
         * other three lists must be at least as long. getView inflates its own layout, so the
         * layout given to super is not used for rows.
         */
        ReferralAdapter(Context context, List<String> dates, List<String> apps, List<String> points, List<String> statuses) {
            super(context, R.layout.referal1_custome, R.id.myPointsListDate, dates);
            this.context = context;
            this.dates = dates;
            this.apps = apps;
            this.points = points;
            this.statuses = statuses;
        }

        /**
         * Caches the row's child views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView dateView;
            TextView appNameView;
            TextView pointsView;
            TextView statusView;
            Button opButton;

            ViewHolder(View v) {
                dateView = (TextView) v.findViewById(R.id.myPointsListDate);
                appNameView = (TextView) v.findViewById(R.id.myPointsListAppName);
                pointsView = (TextView) v.findViewById(R.id.myPointsListAppPoints);
                statusView = (TextView) v.findViewById(R.id.myPointsListAppStatus);
                opButton = (Button) v.findViewById(R.id.myPointsListOpButton);

            }
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its holder; only new rows are inflated and
            // tagged.
            View row = convertView;
            ViewHolder holder = null;
            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.my_points_single_layout, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.dateView.setTypeface(regularFont);
            holder.appNameView.setTypeface(regularFont);
            holder.pointsView.setTypeface(regularFont);
            holder.statusView.setTypeface(regularFont);
            holder.dateView.setText(dates.get(position));
            String name = apps.get(position);
            // Names of 22 or more characters are cut to 20 plus "...", e.g. 25 characters become
            // 23. Shorter names are right-padded to at least 9, e.g. "Chess" becomes "Chess"
            // followed by four spaces.
            if (name.length() >= 22) {
                name = name.substring(0, 20) + "...";
            } else if (name.length() < 22) {
                name = String.format("%-9s", name);
            }
            holder.appNameView.setText(name);
            holder.pointsView.setText(points.get(position));
            holder.statusView.setText(statuses.get(position));
            // INVISIBLE hides the button but keeps its space in the row layout.
            holder.opButton.setVisibility(View.INVISIBLE);
            return row;
        }
    }
}
