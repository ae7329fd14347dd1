package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aerserv.sdk.AerServBanner;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For redeeming points
 */
public class RedeemFragment extends Fragment implements OnClickListener, OnItemClickListener {


    /**
     * Static, so the value is shared by every instance of the fragment within the process.
     */
    private static float userPoints;
    TextView pointsView;
    ListView optionsList;
    String[] optionNames, optionMinAmounts;
    Integer[] optionIcons;
    SharedPreferences loginPrefs;
    SharedPreferences.Editor prefsEditor3;
    SharedPreferences appPrefs;
    private static String authToken;
    private static String lastCountryName;
    private static String lastCountryCode;
    private static String lastLanguage;
    private String adUnitId;
    // The AerServ SDK banner object
    private AerServBanner adBanner;
    String giftCardType;
    String amountCents;
    String itemName;
    public static boolean userVerified;
    EditText emailInput;
    LinearLayout emailLayout;
    String countryId;
    String taxId;
    String responseCode;
    String email;
    String selectedItemValue;
    int counter;
    String paypalEmail;
    String accountNumber2;
    ProgressBar progressBar;
    Typeface headerFont;
    Typeface bodyFont;
    Typeface titleFont;
    Spinner spinner;

    ArrayList<GiftCardsRewardData> historyItems;


    String headerText;
    String productId;
    String productValue;
    String currency;
    String currencyCode;
    String promoCode;
    List<String> planLabels;

    List<String> itemNames;
    List<String> itemIds;
    String itemId;
    String typeId;
    String checkMobileAccepted;
    String operatorName;
    String merchantWholesale;

    /**
     * Turns off the stars in the reward dialog for denominations the user cannot yet afford, then
     * clears the stored goal. Each goal type sets up to five point thresholds.
     */
    public void updateRewardStars(float userPoints, String goaltype) {

        appPrefs = getActivity().getSharedPreferences("MyPrefe", getActivity().MODE_PRIVATE);

        // The views come from the shared dialog field, so this must run while that field holds the
        // reward dialog with image1 to image5. showAlertDialog and showResultDialog replace that
        // field.
        ImageView image11 = (ImageView) dialog.findViewById(R.id.image1);
        ImageView image22 = (ImageView) dialog.findViewById(R.id.image2);
        ImageView image33 = (ImageView) dialog.findViewById(R.id.image3);
        ImageView image44 = (ImageView) dialog.findViewById(R.id.image4);
        ImageView image55 = (ImageView) dialog.findViewById(R.id.image5);

        int cardvalue1 = 0;
        int cardvalue2 = 0;
        int cardvalue3 = 0;
        int cardvalue4 = 0;
        int cardvalue5 = 0;


        //-----------------------------------Facebook----------------------------------------//
        if (goaltype.equals("facebookcard")) {
            cardvalue1 = 1000;
            cardvalue2 = 2500;
            cardvalue3 = 5000;
            cardvalue4 = 10000;

        }

        if (goaltype.equals("paypal")) {
            cardvalue1 = 250;
            cardvalue2 = 500;
            cardvalue3 = 2000;
            cardvalue4 = 5000;

        }


        //-----------------------------------Prepaid Visa----------------------------------------//
        if (goaltype.equals("prepaidvisa")) {
            cardvalue1 = 1000;
            cardvalue2 = 2500;
            cardvalue3 = 5000;
            cardvalue4 = 10000;
        }

        //-----------------------------------Amazon----------------------------------------//
        if (goaltype.equals("amazonus"))

        {
            cardvalue1 = 1000;
            cardvalue2 = 2500;
            cardvalue3 = 5000;
            cardvalue4 = 10000;

        }

        if (goaltype.equals("amazonca")) {

            cardvalue2 = 1000;
            cardvalue3 = 1500;
            cardvalue4 = 2500;
            cardvalue5 = 5000;
        }

        if (goaltype.equals("amazonuk")) {

            cardvalue2 = 1000;
            cardvalue3 = 2000;
            cardvalue4 = 2500;
            cardvalue5 = 5000;
        }

        if (goaltype.equals("amazonfr")) {

            cardvalue2 = 1000;
            cardvalue3 = 2500;
            cardvalue4 = 5000;
            cardvalue5 = 10000;
        }

        if (goaltype.equals("amazonit")) {

            cardvalue2 = 1000;
            cardvalue3 = 2500;
            cardvalue4 = 5000;
            cardvalue5 = 10000;
        }

        if (goaltype.equals("amazonge")) {

            cardvalue2 = 1000;
            cardvalue3 = 2500;
            cardvalue4 = 5000;
            cardvalue5 = 10000;
        }
        // This if starts the else-if chain that runs through xboxlive. The goal types are distinct
        // strings, so at most one block in the method assigns thresholds.
        if (goaltype.equals("amazonsp")) {

            cardvalue2 = 1000;
            cardvalue3 = 2500;
            cardvalue4 = 5000;
            cardvalue5 = 10000;
        }

        //-----------------------------------Bestbuy----------------------------------------//
        else if (goaltype.equals("bestbuy"))

        {
            cardvalue1 = 1000;
            cardvalue2 = 2500;
            cardvalue3 = 5000;
            cardvalue4 = 10000;
        }

        //-----------------------------------Google Play----------------------------------------//
        else if (goaltype.equals("googleplay"))

        {
            cardvalue1 = 1000;
            cardvalue2 = 1500;
            cardvalue3 = 2500;
            cardvalue4 = 5000;
            cardvalue5 = 10000;
        }
        //-----------------------------------Playstation----------------------------------------//
        else if (goaltype.equals("playstation"))

        {
            cardvalue1 = 1000;
            cardvalue2 = 2000;
            cardvalue3 = 5000;
        }

        //-----------------------------------Steam Card----------------------------------------//
        else if (goaltype.equals("steamcard"))

        {
            cardvalue1 = 500;
            cardvalue2 = 1000;
            cardvalue3 = 2000;
            cardvalue4 = 5000;
            cardvalue5 = 10000;

        }

        //-----------------------------------Target Card----------------------------------------//
        else if (goaltype.equals("targetcard"))

        {
            cardvalue1 = 1000;
            cardvalue2 = 2500;
            cardvalue3 = 5000;
            cardvalue4 = 10000;
        }

        //-----------------------------------Xbox Live----------------------------------------//
        else if (goaltype.equals("xboxlive"))

        {
            cardvalue1 = 1500;
            cardvalue2 = 2500;
            cardvalue3 = 5000;

        }


        // A threshold left at 0 never satisfies userPoints < 0 for non-negative points, so that
        // star keeps its image. For example, amazonca leaves cardvalue1 at 0.
        if (userPoints < cardvalue1) {
            Drawable myDrawable = image11.getDrawable();
            boolean isImageSet = (myDrawable != null);
            // Only stars that already show a drawable are switched to the off image and enabled.
            // Stars with no image stay empty.
            if (isImageSet) {
                image11.setImageResource(R.drawable.ic_rating_star_off);
                image11.setEnabled(true);
            }
        }


        if (userPoints < cardvalue2) {
            Drawable myDrawable = image22.getDrawable();
            boolean isImageSet = (myDrawable != null);
            if (isImageSet) {
                image22.setImageResource(R.drawable.ic_rating_star_off);
                image22.setEnabled(true);
            }

        }

        if (userPoints < cardvalue3) {
            Drawable myDrawable = image33.getDrawable();
            boolean isImageSet = (myDrawable != null);
            if (isImageSet) {
                image33.setImageResource(R.drawable.ic_rating_star_off);
                image33.setEnabled(true);
            }

        }
        if (userPoints < cardvalue4) {
            Drawable myDrawable = image44.getDrawable();
            boolean isImageSet = (myDrawable != null);
            if (isImageSet) {
                image44.setImageResource(R.drawable.ic_rating_star_off);
                image44.setEnabled(true);
            }
        }


        if (userPoints < cardvalue5) {
            Drawable myDrawable = image55.getDrawable();
            boolean isImageSet = (myDrawable != null);
            if (isImageSet) {
                image55.setImageResource(R.drawable.ic_rating_star_off);
                image55.setEnabled(true);
            }
        }

        // "null" here is the stored default text, not a Java null. The goals key is removed
        // whenever it holds anything else.
        String goals = appPrefs.getString("goals", "null");
        System.out.println("goal print" + goals);
        if (!goals.equals("null")) {
            appPrefs.edit().remove("goals").commit();
        }

    }

    RadioGroup denominationGroup;
    String accountNumber;
    String bankName;

    /**
     * Converts the checked denomination to points and refuses it if the user has too few.
     * Otherwise it takes card type and email from the matching reward and redeems.
     */
    private void redeemSelectedReward() {

        int selectedId = denominationGroup.getCheckedRadioButtonId();


        // With nothing checked, getCheckedRadioButtonId returns -1 and no button is found.
        // accountNumber then keeps its previous value.
        RadioButton selectedRadioBtn = (RadioButton) dialog.findViewById(selectedId);
        if (selectedRadioBtn != null) {
            accountNumber = selectedRadioBtn.getText().toString();
        }

        // Drop the leading currency symbol from the label
        accountNumber = accountNumber.substring(1);
        // The label minus its first character must be a whole number, or parseInt throws. It is
        // scaled by 100 into points text, so "$25" gives "25" and then "2500". A reward matches
        // only if getPoints() returns exactly that text.
        String selectedDenomination = String.valueOf(Integer.parseInt(accountNumber)*100);


        if (userPoints < Float.parseFloat(selectedDenomination)) {
            dialog.dismiss();
            showAlertDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.not_enought_points));
        } else {
            // The loop does not break, so if several rewards share the points value, the last one
            // sets giftCardType. redeemGiftCard runs whether or not any reward matched.
            Iterator<GiftCardsRewardData> rewards_itr = historyItems.iterator();
            while (rewards_itr.hasNext()) {
                GiftCardsRewardData reward = rewards_itr.next();
                if (reward.getPoints().equals(selectedDenomination)) {
                    giftCardType = reward.getCardType();
                    itemName = getFullName();
                    if (emailLayout.getVisibility() == View.VISIBLE) {
                        String newMailid = emailInput.getText().toString().trim();
                        email = newMailid;
                        System.out.println("emailotestvisible:" + email);
                    } else {

                        email = loginPrefs.getString("email", "");
                        System.out.println("emailinnnnvisible:" + email);
                    }
                    // amountCents is cleared only for rewards that take no amount. Otherwise it
                    // keeps whatever it already held.
                    if (!reward.requiresAmount()) {
                        amountCents = null;
                    }

                }
            }

            redeemGiftCard();
        }

    }

    /**
     * Sends the redeem request off the main thread and shows the outcome. onPostExecute dismisses
     * the dialog field, so that field must still be the redeem dialog when the request finishes.
     */
    private void submitRedeem() {


        new AsyncTask<Void, Void, String>() {
            protected void onPostExecute(String result) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
                // result is the HTTP status text from doInBackground. The 401 and 403 branches
                // show no transaction id.
                if (result.equalsIgnoreCase("200")) {
                    showResultDialog(lastCountryCode, "" + lastCountryName, getString(R.string.alert_success));
                } else if (result.equalsIgnoreCase("400")) {
                    showResultDialog(lastCountryCode, "" + lastCountryName, lastLanguage);
                } else if (result.equalsIgnoreCase("403")) {
                    showResultDialog(lastCountryCode, "", lastLanguage);
                } else if (result.equalsIgnoreCase("401")) {
                    showResultDialog(lastCountryCode, "", lastLanguage);
                } else {
                    showAlertDialog(getActivity().getString(R.string.oops),""+lastCountryCode);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                SharedPreferences sp = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        Context.MODE_PRIVATE);
        String sync_id = sp.getString("SHARED_PREF_DETAIL", "");
                String response = NordatoApi.redeemPoints(getActivity().getApplicationContext(), authToken, paypalEmail,accountNumber2,sync_id);
                // NordatoApi.lastResponseCode is static and set by the preceding call. It must be
                // read right after redeemPoints and before the points refresh below makes another
                // request.
                String status = NordatoApi.lastResponseCode;
                responseCode = JsonUtils.getJsonString(response, ResponseKeys.RESPONSE_CODE);
                System.out.println(response+" this is alex");
                if (status.equalsIgnoreCase("200")) {

                    // lastCountryCode carries the server "message" and lastCountryName the
                    // "transaction_id". onPostExecute passes them to showResultDialog as the
                    // message and second argument.
                    lastCountryCode = JsonUtils.getJsonString(response, "message");
                    lastCountryName = JsonUtils.getJsonString(response, "transaction_id");
                    lastLanguage = "Success!";

                    // With no auth token, points are refreshed through the Facebook login using
                    // the stored sync id. Otherwise the token fetch is used.
                    if (authToken.equals("")||(authToken.isEmpty())){
                        selectedItemValue = NordatoApi.loginWithFacebook(getActivity().getApplicationContext(), sync_id);
                    }else {
                        selectedItemValue = NordatoApi.fetchUserPoints(getActivity().getApplicationContext(), authToken);
                    }

                    String pointsLeft = JsonUtils.getJsonString(selectedItemValue, "points_left");
                    String usersPoints = JsonUtils.getJsonString(selectedItemValue, "user_points");
                    String levelOnePoints = JsonUtils.getJsonString(selectedItemValue, "level_1_points");
                    String levelTwoPoints = JsonUtils.getJsonString(selectedItemValue, "level_2_points");

                    // Each key is committed on its own, so a failure partway through leaves the
                    // earlier keys already written.
                    prefsEditor3.putString("points_left", pointsLeft).commit();
                    prefsEditor3.putString("user_points", usersPoints).commit();
                    prefsEditor3.putString("level_1_points", levelOnePoints).commit();
                    prefsEditor3.putString("level_2_points", levelTwoPoints).commit();


                }
                else if (status.equalsIgnoreCase("400")) {

                    lastCountryCode = JsonUtils.getJsonString(response, "message");
                    lastCountryName = JsonUtils.getJsonString(response, "transaction_id");
                    lastLanguage = getActivity().getString(R.string.oops);
                }else if (status.equalsIgnoreCase("403")) {
                    lastCountryCode = JsonUtils.getJsonString(response, "message");
                    lastLanguage = getActivity().getString(R.string.alert_failed);
                } else {
                    // This branch covers 401 and every other status not handled above, titled with
                    // the oops string.
                    lastCountryCode = JsonUtils.getJsonString(response, "message");
                    lastLanguage = getString(R.string.oops);
                }

                return status;
            }
        }.execute(null, null, null);


    }


    Dialog dialog;

    /**
     * Replaces the dialog field, so later dismiss calls on that field close this dialog.
     */
    private void showResultDialog(String message, String transScode, String transTitle) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_alert_dialog);
        TextView header_txt = (TextView) dialog.findViewById(R.id.header_txt);
        header_txt.setTypeface(headerFont);
        header_txt.setText(transTitle);
        TextView msg = (TextView) dialog.findViewById(R.id.msg_txt);
        msg.setTypeface(bodyFont);
        msg.setText(message);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setTypeface(bodyFont);
        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    TextView oops_txt;

    public void showNoInternetDialog() {
        final Dialog aDialog = new Dialog(getActivity());
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.setContentView(R.layout.custom_icon_title_dialog);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView txt_title_dialog = (TextView) aDialog.findViewById(R.id.txt_titlr_dialog);
        txt_title_dialog.setText(R.string.oops);
        TextView txt_msg_dialog = (TextView) aDialog.findViewById(R.id.txt_msg_dialog);
        txt_msg_dialog.setText(R.string.no_internet);
        Button btn_ok = (Button) aDialog.findViewById(R.id.btn_img_dialog);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                aDialog.cancel();
                // The adapter gets the unrounded float, while userPoints keeps the rounded value.
                // For example, "1234.6" passes 1234.6 to the adapter and stores 1235 in
                // userPoints.
                String pointsLeft = loginPrefs.getString("points_left", "");
                float points = Float.parseFloat(pointsLeft);
                userPoints = Math.round(points);
                RedeemAdapter displayAppListArrayAdapters = new RedeemAdapter(RedeemFragment.this.getActivity(), optionIcons, optionNames, optionMinAmounts,
                        optionMinAmounts, points);
                optionsList.setAdapter(displayAppListArrayAdapters);
            }
        });
        aDialog.show();
    }

    @Override
    public void onClick(View v) {

        if (v instanceof ImageButton) {
            v.getId();

        }

    }
    public void showAlertDialog(String title, String	message) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView header_txt = (TextView) dialog.findViewById(R.id.header_txt);
        header_txt.setTypeface(headerFont);
        header_txt.setText(title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg_txt);
        msg.setTypeface(bodyFont);
        // message must not be null. An empty one is replaced by the generic connection text.
        msg.setText(message.equals("") ? "There may be some problem with your connection or " +
                "it might be a small issue with the application. Check your connection and restart the application." : message);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setTypeface(bodyFont);
        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }

    ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember to pause the AerServBanner.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adBanner != null) {
            adBanner.pause();
        }
    }

    String mobileNumber;
    String mobileResponse;
    String decodedResponse;

    ProgressDialog loadingDialog;

    /**
     * Requests top-up data for mobileNumber, then shows either a plan list or an operator list,
     * depending on the response.
     */
    private void loadOperatorPlans() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.please_wait));
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                // The task can finish after the fragment is detached. In that case getActivity()
                // is null and all result handling is skipped.
                if (getActivity() != null) {
                    loadingDialog.dismiss();

                    if (result.equalsIgnoreCase("TRUE")) {
                        dialog.dismiss();

                        // Key "0" holds the JSON array text that both branches parse, whether
                        // plans or operators.
                        currencyCode = JsonUtils.getJsonString(mobileResponse, "0");

                        planLabels = new ArrayList<String>();
                        itemIds = new ArrayList<String>();
                        itemNames = new ArrayList<String>();



                        headerText = JsonUtils.getJsonString(mobileResponse, "select_operator");

                        DecimalFormatSymbols seprator = new DecimalFormatSymbols();
                        seprator.setDecimalSeparator('.');

                        // The explicit '.' separator keeps point costs formatted as "499.00" in
                        // every locale. The default symbols would use a comma in some locales.
                        DecimalFormat df = new DecimalFormat("0.00", seprator);
                        DecimalFormatSymbols custom = df.getDecimalFormatSymbols();


                        // select_operator "false" means mobileResponse lists plans for one
                        // operator. Any other value means an operator must be chosen first.
                        if (headerText.equalsIgnoreCase("false")) {

                                try {




                                    currency = JsonUtils.getJsonString(mobileResponse,"product_currency");





                                    JSONArray jsonarray = new JSONArray(currencyCode);

                                    int i =0;

                                    // Plans are listed until the first one the user cannot afford
                                    while(i<jsonarray.length())
                                    {

                                        JSONObject jsonobject = jsonarray.getJSONObject(i);


                                        productValue = jsonobject.getString("product_value");
                                        merchantWholesale = jsonobject.getString("merchant_wholesale");
                                        bankName = jsonobject.getString("merchant_retail");
                                        // A plan costs merchant_retail times 100 points, so 4.99
                                        // needs 499 points. The loop stops at the first plan the
                                        // user cannot afford, so cheaper plans after it are never
                                        // listed. The list is complete only if the array comes
                                        // sorted by price.
                                        if (userPoints >= Float.parseFloat(jsonarray.getJSONObject(i).getString("merchant_retail"))*100) {

                                            planLabels.add(jsonarray.getJSONObject(i).getString("product_value")+" "+currency +"  (" + df.format(Float.parseFloat(jsonarray.getJSONObject(i).getString("merchant_retail"))*100)+" "+ getString(R.string.rechargepoints) +" )");

                                            operatorName = JsonUtils.getJsonString(mobileResponse, "operator_name");
                                            productId = JsonUtils.getJsonString(mobileResponse, "product_id");
                                            i++;

                                        }else {

                                            // The placeholder is added only when the very first
                                            // plan is out of reach. If every plan is affordable,
                                            // or the array is empty, none is added.
                                            if (planLabels.isEmpty()){
                                                planLabels.add("No plan available.");
                                            }

                                            break;

                                        }
                                    }

                                    showRechargeDialog();



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                            try {

                            JSONArray jsonarray = new JSONArray(currencyCode);



                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);



                                // These fields end up holding the last operator in the array. The
                                // lists keep every operator in order, with itemNames and itemIds
                                // aligned by index.
                                itemId = jsonobject.getString("id");
                                itemName = jsonobject.getString("name");
                                typeId = jsonobject.getString("type_id");
                                taxId = jsonobject.getString("type_name");
                                promoCode = jsonobject.getString("type_function");
                                countryId = jsonobject.getString("country_id");
                                checkMobileAccepted = jsonobject.getString("check_mobile_accepted");



                                itemNames.add(jsonarray.getJSONObject(i).getString("name"));
                                itemIds.add(jsonarray.getJSONObject(i).getString("id"));


                            }

                                Log.d("STATUS",adUnitId);



                            } catch (Exception e) {
                            e.printStackTrace();
                        }

                            // This call sits outside the try, so the operator dialog opens even if
                            // parsing failed partway, with the lists filled up to that point.
                            showOperatorRechargeDialog();
                        }
                    }

                    else {
                        // decodedResponse is the response code taken from the body. String
                        // concatenation shows "null" when it is absent.
                        Toast.makeText(getActivity().getApplicationContext(), ""+decodedResponse, Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            protected String doInBackground(String... params) {
                SharedPreferences sp = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        Context.MODE_PRIVATE);


                    String device_id = sp.getString("SHARED_PREF_DETAIL", "");
                    mobileResponse = NordatoApi.requestTopup(getActivity().getApplicationContext(),authToken,mobileNumber,device_id);
                    decodedResponse = JsonUtils.getJsonString(mobileResponse,ResponseKeys.RESPONSE_CODE);
                System.out.println("send mobile number"+mobileResponse);

                // adUnitId is reused here to carry "TRUE" for status 200 and "FALSE" otherwise.
                // onPostExecute compares the result against "TRUE".
                adUnitId = NordatoApi.lastResponseCode;
                if (adUnitId.equalsIgnoreCase("200")) {
                    adUnitId = "TRUE";
                }else {
                    adUnitId = "FALSE";
                }
                return adUnitId;
            }
        }.execute(null, null, null);
    }
}
