/*
 * Shows the points-redemption list for the stored country and runs each payout flow through
 * dialogs and AsyncTask calls to NordatoApi. A row tap first fetches server enable flags in
 * onItemClick, then showPaymentOption opens that row's dialog: mobile top-up (loadOperatorPlans,
 * loadPlans, submitRecharge), the id-1 email payout (submitRedeem), or a gift card
 * (redeemGiftCard, directly or through redeemSelectedReward) whose rewards come from the giftCards
 * list that loadGiftCards fills. The flows share state through fields: one dialog reference,
 * response strings, requestStatus and the selection values each step sets before the next request
 * reads them. Balance, login data and a saved "goals" star choice live in SharedPreferences.
 */
package com.nordato.activity;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Balance in points, parsed from the "points_left" preference in onCreateView and compared
     * against every price in this class, where a reward costs its dollar value times 100, so a $25
     * card needs 2500. It is static, so every instance shares it. After a redemption only the
     * stored preference is updated, so this value changes again only on the next onCreateView or
     * when the no-internet dialog's OK button rounds the stored value into it.
     */
    private static float userPoints;
    ListView optionsList;
    RedeemAdapter operatorAdapter;

    /**
     * Rewards of the gift card whose dialog is open. showPaymentOption resets it to an empty list,
     * then replaces it with the rewards of the last card in giftCards whose description matches
     * the dialog's literal. Fixed-price handlers take the SKU of its first entry, and
     * redeemSelectedReward searches all of its entries for the chosen denomination.
     */
    ArrayList<GiftCardsRewardData> historyItems;
    ArrayList<PendingRechargeFragdata> pendingRechargeList = new ArrayList<>();
    /**
     * Scratch values passed between the steps of a flow, with meanings set by the code:
     * accountNumber is the chosen catalog label without its first character, accountNumber2 the
     * points of the chosen id-1 payout, accountHolder the chosen fixed gift-card label,
     * amountCents its points, expiryDate the chosen operator id, bankName a plan's
     * merchant_retail, currencyCode the plan or operator JSON array text, and paypalEmail the
     * address typed in the id-1 dialog.
     */
    String itemId, currencyCode, type, taxId, promoCode, productId, productValue, amountCents, typeId,
            mobileNumber, accountNumber, accountHolder, bankName, cardNumber, countryId, email,
            addressLine, cityName, taxcode, expiryDate, accountNumber2, headerText, mobileResponse, checkMobileAccepted, responseCode,
            currency, giftCardType, pendingValue, selectedPaypalLabel, selectedItemValue, paypalEmail, paymentTitle;
    String operatorName = "";
    String planName = "";
    String rechargeAmount = "";
    /**
     * Result of splitting the selected entry of the top-up dialog's country-code spinner on
     * commas. Element 0 is the dialing code that the OK handler prefixes with "+". It is assigned
     * only from that spinner's selection listener, so the OK handler relies on a selection having
     * been reported before it runs.
     */
    String[] countryCodeParts;
    TextView infoTextView, noteTextView, giftCardHeader, rechargeHeader, rechargeMobileLabel, hintTextView, errorTextView,
            giftCardDescText, balanceTextView;
    /**
     * Whether "login_check" marks the account as verified, default false. It is read in
     * onCreateView and again in onResume so that a change made on another screen is seen when this
     * one returns. onItemClick opens a payout dialog only when it is true.
     */
    public static boolean userVerified;
    LinearLayout emailLayout;
    Button cancelButton, backButton, nextButton, transactionButton, redeemButton, cancelButton2, okButton;
    EditText emailInput, emailEditText, amountEditText;
    RadioGroup denominationGroup, amountRadioGroup;
    RadioButton firstRadio, secondRadio, thirdRadio, fourthRadio, fifthRadio;
    List<String> itemIds, itemNames, planLabels;
    Spinner planSpinner;
    Dialog rewardDialog;
    boolean isLoading = false;
    /**
     * Value of "Authorization" in "login_check", read in onActivityCreated and passed to every
     * NordatoApi call here. It is static and shared between instances. submitRedeem treats an
     * empty token as the cue to refresh the balance through loginWithFacebook with the stored sync
     * id instead of fetchUserPoints.
     */
    private static String authToken;
    /**
     * Enable flags parsed in onItemClick: counter from "recharge_status" and giftCardsEnabled from
     * "giftcard_status". showPaymentOption opens the top-up dialog only when counter is 1 and any
     * gift-card dialog only when giftCardsEnabled is 1. A missing or non-numeric status becomes 0,
     * which leads to the unavailable message.
     */
    int counter, giftCardsEnabled;
    /**
     * Enable flag from "withdraw_status"; the id-1 row opens its dialog only when this is 1.
     */
    int optionCount;
    /**
     * lastMessage, lastTransactionId and lastDialogTitle carry the outcome of submitRedeem from
     * its background thread to its onPostExecute. Being static, they keep the values of an earlier
     * request whenever a status branch does not set one, for example lastTransactionId on a 403.
     */
    private static String lastMessage;
    private static String lastTransactionId;
    private static String lastDialogTitle;
    Spinner countrySpinner;
    /**
     * Editors for the three preference files. prefsEditor writes the language choice to "MyPrefe".
     * prefsEditor2 is reassigned by the country spinner (default preferences) and by
     * setupRewardItem ("MyPrefe", for "goals"), so its target is whichever file was opened last.
     * prefsEditor3 writes refreshed balance values to "login_check".
     */
    SharedPreferences.Editor prefsEditor, prefsEditor2, prefsEditor3;
    /**
     * prefs is "MyPrefe", loginPrefs is "login_check", and appPrefs switches between the default
     * preferences, which hold "countrycode" and "countryname", and "MyPrefe", which holds "goals".
     * A read through appPrefs sees the file from the latest assignment, so most methods that use
     * it reopen the file they need just before reading.
     */
    SharedPreferences prefs, appPrefs, loginPrefs;
    String[] countryOptions;
    TextView pointsView, countryLabel;
    String countryCode, countryName;
    ImageView flagImage;
    /**
     * progressDialog covers only the id-1 payout request and is closed in submitRedeem, onPause
     * and onDestroy. loadingDialog is recreated by the other requests' onPreExecute and dismissed
     * in their result handlers, so only the newest one is reachable through the field.
     */
    ProgressDialog progressDialog, loadingDialog;
    ProgressBar progressBar;
    Typeface headerFont, bodyFont, accentFont;
    /**
     * Outcome of the latest background request, rewritten by every AsyncTask here: a
     * NordatoApi.lastResponseCode of "200" becomes "TRUE" and anything else "FALSE", and that word
     * is returned to onPostExecute.
     */
    private String requestStatus;
    private AerServBanner adBanner;
    /**
     * Icon resources parallel to optionNames and optionMinAmounts. The show methods rebuild all
     * three arrays together, and they must have the same length because RedeemAdapter indexes each
     * of them by row position.
     */
    Integer[] optionIcons;
    /**
     * Row titles and the text shown under them. showPaymentOption reads the title at the tapped
     * position and compares it with literal store names to pick among the id-4 dialogs, so those
     * string resources must equal the literals exactly, ignoring case.
     */
    String[] optionNames, optionMinAmounts;
    /**
     * serverResponse holds the raw body of the latest flag, catalog or order request.
     * decodedResponse holds one field taken from the latest top-up request, and loadOperatorPlans
     * shows it in a toast when its request fails.
     */
    String serverResponse, decodedResponse;
    String selectedCountry;
    String message;
    /**
     * The one dialog reference shared by every flow. Each new dialog overwrites it, so dismiss
     * calls, the star lookups in updateRewardImages and updateRewardStars, and the radio lookups
     * in the redeem handlers and redeemSelectedReward all act on whichever dialog was assigned
     * most recently.
     */
    Dialog dialog;
    String itemName;
    Typeface titleFont;
    Spinner spinner;
    TextView oops_txt;
    public static boolean operatorClick;
    /**
     * planResponse is the JSON array text under key "0" of the first top-up response, holding
     * either plans or operators, and the spinner listeners index into it by position.
     * planListResponse is the plan array that loadPlans fetches for the chosen operator.
     */
    String planResponse, planListResponse;
    /**
     * Fields of the last plan examined in loadPlans' loop, overwritten on each pass.
     */
    String planProductValue, merchantWholesale, merchantRetail;
    String sku;
    /**
     * Catalog that loadGiftCards appends to, one entry per card with its reward list. The dialogs
     * search it by description. Nothing here clears it, and every lookup keeps the last matching
     * card.
     */
    ArrayList<GiftCardData> giftCards = new ArrayList<GiftCardData>();
    /**
     * Goal type, goal points and server-derived key, compared in redeemGiftCard's result handler
     * to decide whether a redemption fulfilled the saved "goals" entry.
     */
    String goalCardName = "";
    String goalDenomination = "";
    String goalCardKey = "";
    TextView statusView;
    boolean isLoaded = false;
    String fullName, decodedData;

    /**
     * Inflates the screen, starts the banner, loads fonts and builds the option list for the
     * stored country, wires the two buttons, and reads the verification flag and balance before
     * applying the stored language. The option list is built before the locale change at the end,
     * so its labels come from resources in the locale that was active on entry.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.paypal_fragment, container, false);
        if (getActivity() != null) {
            // configure and show the AerServ banner
            AerServConfig aerServConfig = new AerServConfig(getActivity(), "YOUR_AERSERV_PLACEMENT_ID");
            // The banner lives in the inflated layout. configure must run before show, and
            // onResume and onPause later play and pause this same instance.
            adBanner = (AerServBanner) rootView.findViewById(R.id.banner);
            adBanner.configure(aerServConfig).show();

            // Typefaces are loaded from assets each time the view is created. headerFont, bodyFont
            // and accentFont are used by the adapter and every dialog, and createFromAsset throws
            // if a file is missing.
            headerFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
            bodyFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
            accentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
            optionsList = (ListView) rootView.findViewById(R.id.redeemPointsListView);
            pointsView = (TextView) rootView.findViewById(R.id.frag2_withdrawtitle);
            countryLabel = (TextView) rootView.findViewById(R.id.countrytext);
            flagImage = (ImageView) rootView.findViewById(R.id.imgflag);
            countrySpinner = (Spinner) rootView.findViewById(R.id.spinner1);
            // Country state lives in the default preferences, apart from the "MyPrefe" and
            // "login_check" files used below. The spinner listener in onActivityCreated writes the
            // same "countrycode" and "countryname" keys.
            appPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
            /*---------Recharge Reward Flow------------*/
            countryCode = appPrefs.getString("countrycode", "");
            // The stored code is the spinner item id written by the selection listener. "0" or an
            // empty string means no country has been chosen: the spinner is shown and the four-row
            // default list appears without a flag. Codes "1" to "7" pick a country list below, and
            // any other value leaves the list without an adapter.
            if (countryCode.equalsIgnoreCase("0") ||
                    countryCode.equals(null) || countryCode.isEmpty()) {
                countrySpinner.setVisibility(View.VISIBLE);
                countryOptions = getActivity().
                        getResources().getStringArray(R.array.CountrySelect);
                // Every branch fills the spinner from the same CountrySelect array, so the
                // change-country button can reopen it whatever code is stored.
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                showDefaultRewards();
            } else if (countryCode.equalsIgnoreCase("1")) {    // United States
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                // For code "1" the label comes from the stored "countryname" used as a region
                // code. With "US" stored, new Locale("", "US").getDisplayCountry() returns that
                // region's name in the current default language, which is then upper-cased.
                Locale loc = new Locale("", countryName);
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showUnitedStatesRewards();
            } else if (countryCode.equalsIgnoreCase("2")) {  //Canada
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                // Codes "2" to "7" each pair a fixed region code with one show method. The label
                // is that region's display name in the default locale at this moment, and
                // Locale.setDefault from an earlier visit persists for the whole process, so the
                // label can already be in the language chosen then.
                Locale loc = new Locale("", "CA");
                System.out.println("canada chk locel" + loc);
                System.out.println("canada chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showCanadaRewards();
            } else if (countryCode.equalsIgnoreCase("3")) { //UK
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                Locale loc = new Locale("", "GB");
                System.out.println("united kindom chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showUnitedKingdomRewards();
            } else if (countryCode.equalsIgnoreCase("4")) { //France
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                Locale loc = new Locale("", "FR");
                System.out.println("France chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showFranceRewards();
            } else if (countryCode.equalsIgnoreCase("5")) { //Italy
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                Locale loc = new Locale("", "IT");
                System.out.println("Italy chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showItalyOptions();
            } else if (countryCode.equalsIgnoreCase("6")) { // Germany
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                Locale loc = new Locale("", "DE");
                System.out.println("Italy chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showGermanyOptions();
            } else if (countryCode.equalsIgnoreCase("7")) { // Spain
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                Locale loc = new Locale("", "ES");
                System.out.println("Italy chk" + loc.getDisplayCountry().toUpperCase());
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showSpainOptions();
            }
        /*---------/Recharge Reward Flow------------*/
            // change country Button
            Button changeCountryButton = (Button) rootView.findViewById(R.id.spinnerbtn);
            changeCountryButton.setTypeface(bodyFont);
            // Reopens the country spinner. With nothing selected it just opens it; otherwise it
            // first moves the selection to the stored code, parsed as a spinner position, so the
            // drop-down opens on the current country. performClick opens the drop-down without a
            // touch.
            changeCountryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countrySpinner.getSelectedItem() == null) {
                        countrySpinner.performClick();
                        countrySpinner.setVisibility(View.VISIBLE);
                    } else if (countrySpinner.getSelectedItem() != null) {
                        appPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        countryCode = appPrefs.getString("countrycode", "");
                        countrySpinner.setSelection(Integer.parseInt(countryCode));
                        countrySpinner.setVisibility(View.VISIBLE);
                        countrySpinner.performClick();
                    }
                    trackEvent("ChangeCountry of WithDrawHistory", "Click on Changecountry Btn", "success");
                }
            });

            // Swaps this screen for WithdrawHistoryFragment in the activity's content_frame;
            // addToBackStack lets the Back key return here.
            transactionButton = (Button) rootView.findViewById(R.id.transactionBtn);
            transactionButton.setTypeface(bodyFont);
            transactionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment currentFragment = new WithdrawHistoryFragment();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, currentFragment);
                    fragmentTransaction.addToBackStack(null).commit();
                    trackEvent("WithDraw History of WithDrawHistory", "Click on WithDrawHistory Btn", "success");
                }
            });

            // Session data file. It supplies the balance, verification flag, Authorization token,
            // name parts and email used by the redemption flows, and receives the refreshed
            // balance after a successful redemption.
            loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
            prefsEditor3 = loginPrefs.edit();
            String points_left = loginPrefs.getString("points_left", "");
            userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
            // localizeDigits returns null unless the default language is Arabic or Persian, so the
            // stored text is replaced only in those locales, where digits such as U+0661 U+0662
            // U+0660 become "120" that Float.parseFloat can read.
            if(localizeDigits(points_left)!= null) {
                points_left = localizeDigits(points_left);
            }
            // Float.parseFloat needs a number here: an empty or missing "points_left" throws
            // NumberFormatException, which onCreateView does not catch.
            float d = Float.parseFloat(points_left);
            userPoints = d;
        }
        // apply the language chosen by the user
        prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The "English" key stores the name of the language the user picked. Empty means no choice
        // was made, and the whole block is skipped. Each of the four recognised names maps to a
        // language code and is written back unchanged for the commit at the end. Locale.setDefault
        // plus updateConfiguration make later getString calls use that language; views already
        // inflated keep their text.
        String setByUser = prefs.getString("English", "");
        if (!setByUser.isEmpty()) {
            if (setByUser.equalsIgnoreCase("English")) {
                prefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByUser.equalsIgnoreCase("español")) {
                prefsEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByUser.equalsIgnoreCase("Русский")) {
                prefsEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (setByUser.equalsIgnoreCase("português")) {
                prefsEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else {
                // An unrecognised stored name falls back on the device default, compared by
                // display name: a default whose display language is "español" keeps Spanish, and
                // anything outside the three names ends in English. Nothing new is put under the
                // "English" key in this path, so the commit below stores nothing new.
                String localeForDefault = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE", localeForDefault);
                if (localeForDefault.equalsIgnoreCase("español")) {
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (localeForDefault.equalsIgnoreCase("Русский")) {
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (localeForDefault.equalsIgnoreCase("português")) {
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
                } else {
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }
            // commit writes synchronously on the UI thread before the view is returned.
            prefsEditor.commit();
        }
        return rootView;
    }

    /**
     * Forwards one analytics event to Globals.sendEvent. The button handlers and dialog openers
     * here pass a category, an action and the label "success".
     */
    private void trackEvent(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    // Converts Arabic-Indic and Persian digits to ASCII digits; returns null for other languages
    private static String localizeDigits(String number) {
       String curLan = Locale.getDefault().getLanguage().toString();
        String s = null;
        // Only the "ar" and "fa" language codes trigger conversion; for any other default language
        // the method returns null and onCreateView keeps the original text.
        if(curLan.equals("ar") || curLan.equals("fa")){
            char[] chars = new char[number.length()];
            for (int i = 0; i < number.length(); i++) {
                char ch = number.charAt(i);
                // Each digit is moved from its block to ASCII by subtracting the block start minus
                // '0'. For U+0663: 0x0663 - (0x0660 - 0x30) = 0x33, which is '3'. The U+06F0 to
                // U+06F9 block is handled the same way, and every other character, such as '.', is
                // copied unchanged, so a decimal balance keeps its point.
                if (ch >= 0x0660 && ch <= 0x0669)
                    ch -= 0x0660 - '0';
                else if (ch >= 0x06f0 && ch <= 0x06F9)
                    ch -= 0x06f0 - '0';
                chars[i] = ch;
            }
            s = new String(chars);
        }
        return s;
    }

    /**
     * Builds the four-row list used when no country is stored, without touching the flag. Position
     * in these arrays is the row id that showPaymentOption tests: 0 opens the top-up flow, 1 the
     * id-1 payout, and 2 and 3 gift cards. The minimum texts go in as the fourth argument, which
     * RedeemAdapter shows under each title.
     */
    private void showDefaultRewards() {
        optionNames = new String[]{getString(R.string.mobrecharge),
                getString(R.string.get_paypal), getString(R.string.get_FACEBOOK),
                getString(R.string.get_visa)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal),
                getString(R.string.get_minFacebook), getString(R.string.get_minVisa)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa};
        // A new adapter replaces the old one on every country change, because RedeemAdapter is
        // created from fixed arrays and has no method to swap them.
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * Eleven rows whose positions match the ids showPaymentOption handles: 4 opens the dialog
     * chosen by the row title, and 5 to 10 open the remaining fixed dialogs in the order of the
     * names below. Adding, removing or reordering entries here changes which dialog a row opens.
     */
    private void showUnitedStatesRewards() {
        flagImage.setImageResource(R.drawable.unitedstates);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZON),
                getString(R.string.get_bestbuy), getString(R.string.get_GPLAY), getString(R.string.get_playstation),
                getString(R.string.get_staem), getString(R.string.get_target), getString(R.string.get_XBOX)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal), getString(R.string.get_minFacebook),
                getString(R.string.get_minVisa), getString(R.string.get_minAmazon), getString(R.string.get_minBestBuy),
                getString(R.string.get_mingplay), getString(R.string.get_minPlaystation), getString(R.string.get_minSteam),
                getString(R.string.get_minTarget), getString(R.string.get_minXbox)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
                R.drawable.amazon, R.drawable.bestbuy, R.drawable.googleplay1,
                R.drawable.playstation, R.drawable.steam, R.drawable.target, R.drawable.xbox1
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * Five rows shared by codes "2" to "7": the first four match the default list, and position 4
     * holds the country's own title, which showPaymentOption compares with its store literal to
     * pick a dialog. The methods below differ only in flag, title, minimum text and icon.
     */
    private void showCanadaRewards() {
        flagImage.setImageResource(R.drawable.canada);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZONCA)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal), getString(R.string.get_minFacebook),
                getString(R.string.get_minVisa), getString(R.string.get_minAmazonca)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa, R.drawable.amazonca
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * Same five-row layout as showCanadaRewards; the row-4 title is the one showPaymentOption
     * matches for this country.
     */
    private void showUnitedKingdomRewards() {
        flagImage.setImageResource(R.drawable.unitedkingdom);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZONUK)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal),
                getString(R.string.get_minFacebook), getString(R.string.get_minVisa), getString(R.string.get_minAmazonuk)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa, R.drawable.amazonuk
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * Same five-row layout; the row-4 title must equal the literal that showPaymentOption tests
     * for this country.
     */
    private void showFranceRewards() {
        flagImage.setImageResource(R.drawable.france);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZONFR)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal),
                getString(R.string.get_minFacebook), getString(R.string.get_minVisa), getString(R.string.get_minAmazonfr)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa, R.drawable.amazonfr
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }


	/**
	 * Same five-row layout with the Italian row-4 title and icon.
	 */
	private void showItalyOptions() {
		flagImage.setImageResource(R.drawable.italy);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONIIT) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonit) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazonit };
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	/**
	 * Same five-row layout with the German row-4 title and icon.
	 */
	private void showGermanyOptions() {
		flagImage.setImageResource(R.drawable.germany);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONGE) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonge) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazongermny };
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	/**
	 * Same five-row layout with the Spanish row-4 title and icon.
	 */
	private void showSpainOptions() {
		flagImage.setImageResource(R.drawable.spain);
		optionNames = new String[] { getString(R.string.mobrecharge),
				getString(R.string.get_paypal),
				getString(R.string.get_FACEBOOK),
				getString(R.string.get_visa),
				getString(R.string.get_AMAZONSP) };
		optionMinAmounts = new String[] { getString(R.string.get_minRecharge),
				getString(R.string.get_minPaypal),
				getString(R.string.get_minFacebook),
				getString(R.string.get_minVisa),
				getString(R.string.get_minAmazonsp) };
		optionIcons = new Integer[] { R.drawable.recharge1,
				R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
				R.drawable.amazones };
		operatorAdapter = new RedeemAdapter(getActivity(), optionIcons,
				optionNames, optionMinAmounts, optionMinAmounts, userPoints);
		operatorAdapter.notifyDataSetChanged();
		optionsList.setAdapter(operatorAdapter);
	}

	/**
	 * setRetainInstance keeps this object, and so its fields such as giftCards, across activity
	 * recreation; onCreateView still runs again and rebuilds the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * Refreshes the verification flag so a change made on another screen takes effect when this
	 * one resumes, restarts the banner paused in onPause, and reports a screen view. loginPrefs
	 * must already be set, which onCreateView does when it has an activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
		// AerServ Ad
		if (adBanner != null)
			adBanner.play();

		Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs once the activity exists: registers the country spinner listener, reads the auth token,
	 * makes this fragment the list's click handler and starts loading the catalog. All of it sits
	 * in one try, so an exception in any step skips the steps after it and is only printed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		try {
			super.onActivityCreated(savedInstanceState);

			// country spinner listener
			countrySpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Each branch matches the selected item text against a region code
							// ("US", "CA", "GB", "FR", "IT", "DE", "ES") or "INTERNATIONAL",
							// stores the item id as "countrycode" for onCreateView on the next
							// visit, sets the label and flag, reports the event and rebuilds the
							// list. An item matching none of them changes nothing.
							if (parent.getItemAtPosition(position).toString()
									.equals("US")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								// Only this branch stores "countryname"; onCreateView reads it for
								// code "1" alone.
								prefsEditor2.putString("countryname", parent
										.getItemAtPosition(position)
										.toString());
								// apply returns at once and writes to disk in the background;
								// reads of the same preferences object see the new value
								// immediately.
								prefsEditor2.apply();
								// The label is the selected region's display name in the default
								// language, upper-cased; for "CA" under an English default it
								// reads "CANADA".
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("US of WithDrawHistory",
										"Click on US Btn", "success");
								showUnitedStatesRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("INTERNATIONAL")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								// The globe image replaces the flag, and the label is the item
								// text itself upper-cased, since "INTERNATIONAL" is not a region
								// code.
								flagImage.setImageResource(R.drawable.globe);
								countryLabel.setText(parent
										.getItemAtPosition(position)
										.toString().toUpperCase());
								trackEvent(
										"INTERNATIONAL of WithDrawHistory",
										"Click on INTERNATIONAL Btn", "success");
								showDefaultRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("CA")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("CANADA of WithDrawHistory",
										"Click on CANADA Btn", "success");
								showCanadaRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("GB")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("UK of WithDrawHistory",
										"Click on UK Btn", "success");
								showUnitedKingdomRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("FR")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("FRANCE of WithDrawHistory",
										"Click on FRANCE Btn", "success");
								showFranceRewards();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("IT")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("ITALY of WithDrawHistory",
										"Click on ITALY Btn", "success");
								showItalyOptions();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("DE")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("GERMANY of WithDrawHistory",
										"Click on GERMANY Btn", "success");
								showGermanyOptions();
							} else if (parent.getItemAtPosition(position)
									.toString().toUpperCase()
									.equalsIgnoreCase("ES")) {
								appPrefs = PreferenceManager
										.getDefaultSharedPreferences(getActivity());
								prefsEditor2 = appPrefs.edit();
								prefsEditor2
										.putString(
												"countrycode",
												String.valueOf(parent
														.getItemIdAtPosition(position)));
								prefsEditor2.apply();
								Locale loc = new Locale("", parent
										.getItemAtPosition(position).toString());
								countryLabel.setText(loc.getDisplayCountry()
										.toUpperCase());
								trackEvent("SPAIN of WithDrawHistory",
										"Click on SPAIN Btn", "success");
								showSpainOptions();
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// get auth token
			authToken = loginPrefs.getString("Authorization", "");

			// attach click listener
			optionsList.setOnItemClickListener(this);
			// Starts the catalog download that the gift-card dialogs search. A dialog opened
			// before it finishes finds no card, and its Request button then returns without
			// sending.
			loadGiftCards();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the display name sent with gift-card orders from "firstname", "middlename" and
	 * "lastname" in "login_check". Middle and last parts get a leading space only when they are
	 * non-empty, not blank and not the text "null", and trim drops the leading space when the
	 * first name is empty. Example: "A", "null", "B" gives "A B"; "", "", "C" gives "C".
	 */
	private String getFullName() {

		String fname = loginPrefs.getString("firstname", "");
		String mname = loginPrefs.getString("middlename", "");
		String lname = loginPrefs.getString("lastname", "");
		mname = (mname != null && !mname.equalsIgnoreCase("null")
				&& !mname.trim().equalsIgnoreCase("")) ? " " + mname : "";
		lname = (lname != null && !lname.equalsIgnoreCase("null")
				&& !lname.trim().equalsIgnoreCase("")) ? " " + lname : "";
		return (fname + mname + lname).trim();
	}

	/**
	 * Every tap re-fetches the enable flags before anything opens. The AsyncTask shows a blocking
	 * spinner, calls recordImpressionByCampaignCheck in the background, and on the UI thread
	 * parses the recharge, withdraw and gift-card statuses into counter, optionCount and
	 * giftCardsEnabled, which showPaymentOption then reads for the tapped position.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				return checkProxyStatus(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The spinner is modal and not cancelable, so the list cannot take another tap
				// until handleResult dismisses it.
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			protected String checkProxyStatus(String... args) {
				// This runs on the background thread. The stored value under "SHARED_PREF_DETAIL"
				// is passed to recordImpressionByCampaignCheck, and it is an empty string if nothing was saved.
				SharedPreferences myPrefs = getActivity()
						.getSharedPreferences("SHARED_PREF_DATA",
								Context.MODE_PRIVATE);
				String oldUrl = myPrefs.getString("SHARED_PREF_DETAIL", "");
				serverResponse = NordatoApi.recordImpressionByCampaignCheck(
						getActivity().getApplicationContext(), authToken,
						oldUrl);
				System.out.println("server log" + serverResponse);

				// The status comes from NordatoApi.lastResponseCode, a static value that each call
				// overwrites, so it is read right after this call returns.
				requestStatus = NordatoApi.lastResponseCode;
				if (requestStatus.equalsIgnoreCase("200"))
					requestStatus = "TRUE";
				else
					requestStatus = "FALSE";

				return requestStatus;
			}

			protected void handleResult(String result) {

				if (getActivity() != null) {
					appPrefs = getActivity().getSharedPreferences("MyPrefe",
							Context.MODE_PRIVATE);
					// Close loading dialog
					loadingDialog.dismiss();

					JsonUtils.getJsonString(serverResponse, ResponseKeys.RESULT_KEY);
					// The flags are nested: the value under "offerwall_status" is passed back into
					// JsonUtils.getJsonString, so it must itself be JSON text holding
					// "giftcard_status", "withdraw_status" and "recharge_status". Each holds a
					// number as text, and "1" enables the matching option.
					String offerwallStatus = JsonUtils.getJsonString(serverResponse,
							"offerwall_status");
					String giftcardStatus = JsonUtils.getJsonString(offerwallStatus,
							"giftcard_status");
					String withdrawStatus = JsonUtils.getJsonString(offerwallStatus,
							"withdraw_status");
					String rechargeStatus = JsonUtils.getJsonString(offerwallStatus,
							"recharge_status");

					// unparsable status values count as disabled
					try {
						giftCardsEnabled = Integer.parseInt(giftcardStatus);
					} catch (Exception ex) {
						giftCardsEnabled = 0;
					}

					try {
						counter = Integer.parseInt(rechargeStatus);
					} catch (Exception ex) {
						counter = 0;
					}

					try {
						optionCount = Integer.parseInt(withdrawStatus);
					} catch (Exception ex) {
						optionCount = 0;
					}

					// check if user is verified
					if (userVerified) {
						// An unverified user gets no dialog and no message; the spinner closes and
						// the tap ends here.
						showPaymentOption(pos, view);
					}
				}

			}

		}.execute(null, null, null);
		// These prints run as soon as execute returns, before the request finishes, so they show
		// the flags left by the previous tap.
		System.out.print("item click" + pos);
		System.out.print("item click" + optionCount + ":" + giftCardsEnabled
				+ ":" + counter);
	}

    /**
     * Restores the saved goal star when a dialog opens. It reads "goals" from "MyPrefe", where the
     * literal "null" default means no goal, splits it into type and points, and only when the type
     * equals goaltype and the balance is still below those points marks the star at the matching
     * tier and disables it. Call it after the dialog's setupRewardItem calls so this icon wins.
     * Example: "paypal-2000" with 1200 points marks image3.
     */
    public void updateRewardImages (float userPoints, String goaltype){
        appPrefs = getActivity().getSharedPreferences("MyPrefe",
                getActivity().MODE_PRIVATE);
        String goals = appPrefs.getString("goals","null");
        ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
        ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
        ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
        ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
        ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);
        // The stars are looked up in the dialog field, so it must already hold the dialog being
        // set up when this runs.
        if(!goals.equals("null")){
            // saved goal has the form "<cardtype>-<denomination>"
            String parts[] = goals.split("-");
            System.out.println("parts" +parts);
            String cardtype = parts[0];
            System.out.println("cardtype" +cardtype);
            String denomination  =parts[1];
            System.out.println("denomination" +denomination);
            if(goaltype.equals("paypal")) {
                System.out.println("inside paypal");
                // parseInt needs the saved points to be a whole number, which holds for values
                // written by setupRewardItem since it appends an int.
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("paypal")) && userPoints < 250 && denominationValue == 250){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints <  500 && denominationValue == 500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("facebookcard")) {
                System.out.println("inside facebookcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("facebookcard")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints <  2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("prepaidvisa")) {
                System.out.println("inside prepaid");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("prepaidvisa")) &&  userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonus")) {
                System.out.println("inside amazon usa");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonus")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonca")) {
                // The country-specific types start at image2 because their dialogs leave the first
                // star unused and put the catalog's denominations on stars 2 to 5. Only the fixed
                // tiers listed in each branch can be restored, so a saved value matching none of
                // them leaves every star as setupRewardItem drew it.
                System.out.println("inside amazon canada");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonca")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 1500 && denominationValue == 1500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 2500 && denominationValue == 2500){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 5000 && denominationValue == 5000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonuk")) {
                System.out.println("inside amazonuk");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonuk")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 2500 && denominationValue == 2500){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 5000 && denominationValue == 5000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonfr")) {
                System.out.println("inside amazonfrance");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonfr")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonit")) {
                System.out.println("inside amazon italy");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonit")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonge")) {
                System.out.println("inside amazon germany");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonge")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonsp")) {
                System.out.println("inside amazonspain");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonsp")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }

            else if(goaltype.equals("bestbuy")) {
                System.out.println("inside bestbuy");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("bestbuy")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("googleplay")) {
                // Five tiers fill image1 to image5, matching the five stars the "googleplay"
                // dialog wires when the catalog returns five rewards.
                System.out.println("inside goggle play");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("googleplay")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 1500 && denominationValue == 1500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("playstation")) {
                // Three tiers on image1 to image3, matching the three stars the "playstation"
                // dialog wires.
                System.out.println("inside playstation store");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("playstation")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("playstation")) &&  userPoints < 2000 && denominationValue == 2000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("playstation")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
            }
            else if(goaltype.equals("steamcard")) {
                System.out.println("inside steamcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("steamcard")) && userPoints < 500 && denominationValue == 500){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }


            else if(goaltype.equals("targetcard")) {
                System.out.println("inside targetcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("targetcard")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("xboxlive")) {
                // Three tiers on image1 to image3, matching the three stars the "xboxlive" dialog
                // wires when three rewards come back.
                System.out.println("inside xboxlive");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("xboxlive")) &&  userPoints < 1500 && denominationValue == 1500){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("xboxlive")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("xboxlive")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
            }

        }
    }

    /**
     * Draws one reward star and decides what tapping it does. With enough points the star is green
     * and a tap only shows a toast; otherwise it is off and a tap makes this reward the goal.
     * gitcardPoint is the price in points, dollars times 100, and goaltype is the key later
     * written into "goals".
     */
    public void setupRewardItem(final float userPoints, final int gitcardPoint,
                                final ImageView image, final String goaltype) {
        System.out.println("bot msx chk333"+ gitcardPoint);
        appPrefs = getActivity().getSharedPreferences("MyPrefe",
                getActivity().MODE_PRIVATE);
        prefsEditor2 = appPrefs.edit();
        // The test uses the float balance, so 999.5 points still counts as below a 1000-point
        // reward.
        if (userPoints >= gitcardPoint) {
            image.setImageResource(R.drawable.ic_rating_star_grn);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "You already have enough points to claim this reward.",
                            Toast.LENGTH_LONG).show();
                    System.out.println("click gft");
                }
            });
        } else {
            image.setImageResource(R.drawable.ic_rating_star_off);
            // Order matters on tap: updateRewardStars first resets the unaffordable stars of this
            // dialog and removes the old goal with a synchronous commit, then this star is marked
            // and disabled and the new goal is written. Example: goaltype "steamcard" with 2000
            // points stores "steamcard-2000". The write goes through whatever editor the
            // prefsEditor2 field holds at tap time.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //makes the click change the icon and saves the chosen goal
                    updateRewardStars(userPoints, goaltype);
                    image.setImageResource(R.drawable.ic_rating_star);
                    image.setEnabled(false);
                    prefsEditor2.putString("goals", goaltype + "-" + gitcardPoint);
                    prefsEditor2.apply();
                }
            });
        }
    }

    /**
     * Clears the previous goal before a new one is saved. It looks up the five stars, picks fixed
     * thresholds for goaltype, and for each star whose threshold is above the balance and that has
     * a drawable, sets the off icon and re-enables it; affordable stars keep their green icon. A
     * threshold left at 0 is never above a non-negative balance, so unused slots are skipped.
     * Finally it removes "goals".
     */
    public void updateRewardStars(float userPoints, String goaltype) {

        appPrefs = getActivity().getSharedPreferences("MyPrefe", getActivity().MODE_PRIVATE);

        ImageView image11 = (ImageView) dialog.findViewById(R.id.image1);
        ImageView image22 = (ImageView) dialog.findViewById(R.id.image2);
        ImageView image33 = (ImageView) dialog.findViewById(R.id.image3);
        ImageView image44 = (ImageView) dialog.findViewById(R.id.image4);
        ImageView image55 = (ImageView) dialog.findViewById(R.id.image5);

        // Example for "amazonca" with 1200 points: slot 1 stays 0 and is skipped, slot 2 at 1000
        // is affordable and kept, and slots 3 to 5 at 1500, 2500 and 5000 are reset to the off
        // icon.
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


        if (userPoints < cardvalue1) {
            Drawable myDrawable = image11.getDrawable();
            // getDrawable is null for an ImageView that never received an image, so such a view is
            // left alone.
            boolean isImageSet = (myDrawable != null);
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

        String goals = appPrefs.getString("goals", "null");
        System.out.println("goal print" + goals);
        if (!goals.equals("null")) {
            // commit is synchronous, so the removal is complete before setupRewardItem's click
            // applies the new goal.
            appPrefs.edit().remove("goals").commit();
        }

    }

    /**
     * Redeem handler for the dialogs whose radios are filled from the catalog. It turns the
     * checked label back into points, rejects the request when the balance is lower, and otherwise
     * scans historyItems for the reward with that denomination, setting giftCardType, fullName and
     * email before redeemGiftCard sends the order. A denomination that is not a multiple of 100
     * cannot match, because the label was built by integer division.
     */
    private void redeemSelectedReward() {

        int selectedId = denominationGroup.getCheckedRadioButtonId();


        // With nothing checked, getCheckedRadioButtonId returns -1 and no button is found.
        // Nothing is redeemed then.
        RadioButton selectedRadioBtn = (RadioButton) dialog.findViewById(selectedId);
        if (selectedRadioBtn == null) {
            return;
        }
        accountNumber = selectedRadioBtn.getText().toString();

        // Drop the leading currency symbol from the label
        accountNumber = accountNumber.substring(1);
        // The label minus its first character must be a whole number, or parseInt throws. It is
        // scaled by 100 into points text, so "$25" gives "25" and then "2500". A reward matches
        // only if getDenomination() returns exactly that text.
        String selectedDenomination = String.valueOf(Integer.parseInt(accountNumber)*100);


        // Example: a balance of 2400 with "$25" checked compares 2400 < 2500, so the form closes
        // and the not-enough-points alert shows; nothing is sent.
        if (userPoints < Float.parseFloat(selectedDenomination)) {
            dialog.dismiss();
            showAlertDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.not_enought_points));
        } else {
            // The loop does not break, so if several rewards share the points value, the last one
            // sets giftCardType. redeemGiftCard runs only when some reward matched.
            boolean rewardMatched = false;
            Iterator<GiftCardsRewardData> rewards_itr = historyItems.iterator();
            while (rewards_itr.hasNext()) {
                GiftCardsRewardData reward = rewards_itr.next();
                if (reward.getDenomination().equals(selectedDenomination)) {
                    giftCardType = reward.getSku();
                    rewardMatched = true;
                    fullName = getFullName();
                    // The email row is visible only when the stored login email contains
                    // "facebook.com"; then the typed address is sent, otherwise the stored one.
                    if (emailLayout.getVisibility() == View.VISIBLE) {
                        String newMailid = emailInput.getText().toString().trim();
                        email = newMailid;
                        System.out.println("emailotestvisible:" + email);
                    } else {

                        email = loginPrefs.getString("email", "");
                        System.out.println("emailinnnnvisible:" + email);
                    }
                    // A fixed-denomination reward sends no amount, so redeemGiftCard passes null;
                    // for a variable reward amountCents keeps whatever an earlier handler left in
                    // it.
                    if (!reward.isVariable()) {
                        amountCents = null;
                    }

                }
            }

            // When no reward matches, nothing is sent and no message shows; the dialog stays open.
            if (rewardMatched) {
                redeemGiftCard();
            }
        }

    }

    /**
     * Sends the id-1 payout. The background step posts the typed email and the chosen points with
     * the stored sync id, saves message, transaction id and title in the static fields, and on
     * status 200 also refreshes the balance values in "login_check". The UI step closes the
     * progress and form dialogs and shows a dialog chosen by the status. userPoints and the list
     * are not updated here.
     */
    private void submitRedeem() {


        new AsyncTask<Void, Void, String>() {
            protected void onPostExecute(String result) {

                // progressDialog was shown by the id-1 Next handler just before this task started;
                // the isShowing check skips it when onPause already closed it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
                // Statuses 200, 400, 403 and 401 open showResultDialog with the stored message and
                // title; any other status opens showAlertDialog, which replaces an empty message
                // with a generic connection notice.
                if (result.equalsIgnoreCase("200")) {
                    showResultDialog(lastMessage, "" + lastTransactionId, getString(R.string.alert_success));
                } else if (result.equalsIgnoreCase("400")) {
                    showResultDialog(lastMessage, "" + lastTransactionId, lastDialogTitle);
                } else if (result.equalsIgnoreCase("403")) {
                    showResultDialog(lastMessage, "", lastDialogTitle);
                } else if (result.equalsIgnoreCase("401")) {
                    showResultDialog(lastMessage, "", lastDialogTitle);
                } else {
                    showAlertDialog(getActivity().getString(R.string.oops),""+lastMessage);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // The sync id comes from "SHARED_PREF_DETAIL" in "SHARED_PREF_DATA" and is an
                // empty string when nothing was saved there.
                SharedPreferences sp = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        Context.MODE_PRIVATE);
        String sync_id = sp.getString("SHARED_PREF_DETAIL", "");
                // redeemPoints receives the typed email and the points string the Next handler
                // chose, for example "2000" for "$20.00".
                String response = NordatoApi.redeemPoints(getActivity().getApplicationContext(), authToken, paypalEmail,accountNumber2,sync_id);
                // NordatoApi.lastResponseCode is static and set by the preceding call. It must be
                // read right after redeemPoints and before the points refresh below makes another
                // request.
                String status = NordatoApi.lastResponseCode;
                responseCode = JsonUtils.getJsonString(response, ResponseKeys.RESPONSE_CODE);
                System.out.println(response+" this is alex");
                if (status.equalsIgnoreCase("200")) {

                    // onPostExecute passes these to showResultDialog as the message and second
                    // argument.
                    lastMessage = JsonUtils.getJsonString(response, "message");
                    lastTransactionId = JsonUtils.getJsonString(response, "transaction_id");
                    lastDialogTitle = "Success!";

                    // An empty token takes the loginWithFacebook call with the sync id; the
                    // response of either call is read for the same four balance keys below.
                    if (authToken.equals("")||(authToken.isEmpty())){
                        selectedItemValue = NordatoApi.loginWithFacebook(getActivity().getApplicationContext(), sync_id);
                    }else {
                        selectedItemValue = NordatoApi.fetchUserPoints(getActivity().getApplicationContext(), authToken);
                    }

                    String pointsLeft = JsonUtils.getJsonString(selectedItemValue, "points_left");
                    String usersPoints = JsonUtils.getJsonString(selectedItemValue, "user_points");
                    String levelOnePoints = JsonUtils.getJsonString(selectedItemValue, "level_1_points");
                    String levelTwoPoints = JsonUtils.getJsonString(selectedItemValue, "level_2_points");

                    // Each put is committed separately and synchronously; these values become the
                    // stored balance that onCreateView reads on the next visit.
                    prefsEditor3.putString("points_left", pointsLeft).commit();
                    prefsEditor3.putString("user_points", usersPoints).commit();
                    prefsEditor3.putString("level_1_points", levelOnePoints).commit();
                    prefsEditor3.putString("level_2_points", levelTwoPoints).commit();


                }
                else if (status.equalsIgnoreCase("400")) {

                    lastMessage = JsonUtils.getJsonString(response, "message");
                    lastTransactionId = JsonUtils.getJsonString(response, "transaction_id");
                    lastDialogTitle = getActivity().getString(R.string.oops);
                }else if (status.equalsIgnoreCase("403")) {
                    lastMessage = JsonUtils.getJsonString(response, "message");
                    lastDialogTitle = getActivity().getString(R.string.alert_failed);
                } else {
                    // Every other status, 401 included, gets the generic title, and
                    // lastTransactionId keeps whatever an earlier request stored.
                    lastMessage = JsonUtils.getJsonString(response, "message");
                    lastDialogTitle = getString(R.string.oops);
                }

                return status;
            }
        }.execute(null, null, null);


    }

    /**
     * Builds the common alert into the shared dialog field, replacing whatever it referenced, with
     * the title in the header font and the message in the body font; OK just dismisses it.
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

    /**
     * Shown when a network check fails. It uses a local dialog, not the shared field, with a
     * transparent window background. OK closes it and rebuilds the option list from the stored
     * "points_left", setting userPoints to that value rounded to the nearest whole number, so
     * 1234.6 becomes 1235, while the new adapter receives the unrounded value.
     */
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

    /**
     * Like showResultDialog but with a transparent window background, and an empty message is
     * replaced by a generic connection notice, so a server reply without a "message" field still
     * shows text.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog belongs to the activity window, so it is closed here rather than
        // left showing after the fragment is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pausing also closes the id-1 progress dialog, so a payout result arriving later finds it
     * closed, which submitRedeem's isShowing check allows for; the banner is paused to match the
     * play call in onResume.
     */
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

    /**
     * First step of the mobile top-up. The background call sends the entered number with the sync
     * id. On status 200 the UI step closes the phone dialog and reads key "0" as a JSON array:
     * when "select_operator" is "false" the array lists plans and showRechargeDialog opens;
     * otherwise it lists operators and showOperatorRechargeDialog opens, whose selection then
     * loads plans. Any other status shows a toast.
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
                if (getActivity() != null) {
                    loadingDialog.dismiss();

                    if (result.equalsIgnoreCase("TRUE")) {
                        dialog.dismiss();

                        // The array text is kept in planResponse for the spinner listeners and in
                        // currencyCode for the parsing below; new JSONArray throws if key "0" held
                        // no array, and the catch then skips the dialog.
                        planResponse = currencyCode = JsonUtils.getJsonString(mobileResponse, "0");

                        planLabels = new ArrayList<String>();
                        itemIds = new ArrayList<String>();
                        itemNames = new ArrayList<String>();



                        headerText = JsonUtils.getJsonString(mobileResponse, "select_operator");

                        // The symbols force '.' as decimal separator, so prices format as "250.00"
                        // even in locales that write a comma.
                        DecimalFormatSymbols seprator = new DecimalFormatSymbols();
                        seprator.setDecimalSeparator('.');

                        DecimalFormat df = new DecimalFormat("0.00", seprator);
                        DecimalFormatSymbols custom = df.getDecimalFormatSymbols();


                        if (headerText.equalsIgnoreCase("false")) {

                                try {




                                    currency = JsonUtils.getJsonString(mobileResponse,"product_currency");





                                    JSONArray jsonarray = new JSONArray(currencyCode);

                                    int i =0;

                                    // Plans are listed until the first one the user cannot afford
                                    while(i<jsonarray.length())
                                    {

                                        JSONObject jsonobject = jsonarray.getJSONObject(i);


                                        // The loop stops at the first plan priced above the
                                        // balance, so plans after it are not listed even if
                                        // cheaper. Price in points is merchant_retail times 100:
                                        // "2.50" costs 250, so with 300 points it is listed and a
                                        // following "5.00" plan at 500 ends the loop.
                                        productValue = jsonobject.getString("product_value");
                                        merchantWholesale = jsonobject.getString("merchant_wholesale");
                                        bankName = jsonobject.getString("merchant_retail");
                                        if (userPoints >= Float.parseFloat(jsonarray.getJSONObject(i).getString("merchant_retail"))*100) {

                                            // Label format is product_value, currency, then the
                                            // price in points with two decimals and the localized
                                            // points word, for example "10 USD  (250.00 <points
                                            // word> )" for product_value "10", currency "USD" and
                                            // retail "2.50".
                                            planLabels.add(jsonarray.getJSONObject(i).getString("product_value")+" "+currency +"  (" + df.format(Float.parseFloat(jsonarray.getJSONObject(i).getString("merchant_retail"))*100)+" "+ getString(R.string.rechargepoints) +" )");

                                            // operator_name and product_id are read from the top
                                            // level of the response, not from the plan being
                                            // listed.
                                            operatorName = JsonUtils.getJsonString(mobileResponse, "operator_name");
                                            productId = JsonUtils.getJsonString(mobileResponse, "product_id");
                                            i++;

                                        }else {

                                            // When not even the first plan is affordable, one
                                            // placeholder label is listed, so the dialog still
                                            // opens with a single entry.
                                            if (planLabels.isEmpty()){
                                                planLabels.add("No plan available.");
                                            }

                                            break;

                                        }
                                    }

                                    // Called inside the try, so a parse error skips the dialog and
                                    // only prints the stack trace.
                                    showRechargeDialog();



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                            try {

                            JSONArray jsonarray = new JSONArray(currencyCode);



                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);



                                // These fields are overwritten on each pass and end with the last
                                // operator's values; the operator spinner later reads the chosen
                                // operator's id from planResponse by position instead.
                                itemId = jsonobject.getString("id");
                                itemName = jsonobject.getString("name");
                                typeId = jsonobject.getString("type_id");
                                taxId = jsonobject.getString("type_name");
                                promoCode = jsonobject.getString("type_function");
                                countryId = jsonobject.getString("country_id");
                                checkMobileAccepted = jsonobject.getString("check_mobile_accepted");



                                // itemNames and itemIds follow array order, which is what lets a
                                // spinner position index back into planResponse.
                                itemNames.add(jsonarray.getJSONObject(i).getString("name"));
                                itemIds.add(jsonarray.getJSONObject(i).getString("id"));


                            }

                                Log.d("STATUS",requestStatus);



                            } catch (Exception e) {
                            e.printStackTrace();
                        }

                            // Outside the try, so the operator dialog opens even when parsing
                            // failed part-way, listing the names collected up to that point.
                            showOperatorRechargeDialog();
                        }
                    }

                    else {
                        // decodedResponse holds the response-code field of the body, read in
                        // doInBackground.
                        Toast.makeText(getActivity().getApplicationContext(), ""+decodedResponse, Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            protected String doInBackground(String... params) {
                SharedPreferences sp = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        Context.MODE_PRIVATE);


                    String device_id = sp.getString("SHARED_PREF_DETAIL", "");
                    // mobileNumber was built by the phone dialog's OK handler as "+", the dialing
                    // code and the typed digits.
                    mobileResponse = NordatoApi.topupRecharge(getActivity().getApplicationContext(),authToken,mobileNumber,device_id);
                    decodedResponse = JsonUtils.getJsonString(mobileResponse,ResponseKeys.RESPONSE_CODE);
                System.out.println("send mobile number"+mobileResponse);

                // requestStatus is reused here to carry "TRUE" for status 200 and "FALSE" otherwise.
                // onPostExecute compares the result against "TRUE".
                requestStatus = NordatoApi.lastResponseCode;
                if (requestStatus.equalsIgnoreCase("200")) {
                    requestStatus = "TRUE";
                }else {
                    requestStatus = "FALSE";
                }
                return requestStatus;
            }
        }.execute(null, null, null);
    }

	/**
	 * Plan dialog for the direct branch. The spinner shows planLabels, and choosing a label stores
	 * product_value from planResponse at the same position, which lines up because labels were
	 * added in array order until the first unaffordable plan. Recharge calls submitRecharge with
	 * mobileNumber, productId and productValue; Cancel or Back closes the dialog.
	 */
	private void showRechargeDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_amount_and_all);
		final TextView header_for_recharge_txt = (TextView) dialog.findViewById(R.id.header_for_recharge_txt);
		header_for_recharge_txt.setTypeface(headerFont);
		final TextView congo_txt = (TextView) dialog.findViewById(R.id.header_txt);
		congo_txt.setTypeface(bodyFont);
		final TextView heade_txt = (TextView) dialog.findViewById(R.id.heade_txt);
		heade_txt.setTypeface(bodyFont);
		final TextView header_spin = (TextView) dialog.findViewById(R.id.header_spin);
		header_spin.setTypeface(bodyFont);
		congo_txt.setText(this.headerText);
		final Spinner spinMobilePlan = (Spinner) dialog
				.findViewById(R.id.mobile_plan_list);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, planLabels);

		// attaching data adapter to spinner
		spinMobilePlan.setAdapter(dataAdapter);
		spinMobilePlan
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						try {
							JSONArray jsonarray = new JSONArray(planResponse);
							JSONObject jsonobject = jsonarray
									.getJSONObject(position);
							productValue = jsonobject
									.getString("product_value");
							System.out.println("mobile rechrge:" + productValue);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		final Button recharge = (Button) dialog.findViewById(R.id.recharge_btn);
		recharge.setTypeface(bodyFont);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setTypeface(bodyFont);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitRecharge();
			}
		});
		dialog.show();
	}

	/**
	 * Operator dialog. The first spinner lists itemNames; each selection shows the progress bar,
	 * hides the plan spinner, stores that operator's "id" from planResponse in expiryDate and
	 * calls loadPlans, whose result swaps the two back and fills the plan spinner. Recharge sends
	 * whatever productId and productValue the plan spinner stored last.
	 */
	private void showOperatorRechargeDialog() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_amount_and_all_without_0perator);
		final TextView text_header = (TextView) dialog
				.findViewById(R.id.text_header);
		text_header.setTypeface(headerFont);
		final TextView text_operator = (TextView) dialog
				.findViewById(R.id.text_operator);
		final TextView text_value = (TextView) dialog
				.findViewById(R.id.text_value);
		text_value.setTypeface(bodyFont);
		text_operator.setTypeface(bodyFont);
		final Spinner congo_txt = (Spinner) dialog.findViewById(R.id.header_txt);
		// planSpinner and progressBar are kept in fields because loadPlans' result handler,
		// running later, toggles and fills them.
		planSpinner = (Spinner) dialog.findViewById(R.id.mobile_plan_list);

		progressBar = (ProgressBar) dialog.findViewById(R.id.progerss);

		ArrayAdapter<String> dataAdapterForOperator = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, itemNames);

		// attaching data adapter to spinner
		congo_txt.setAdapter(dataAdapterForOperator);
		congo_txt
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// The progress bar stays visible until loadPlans' result handler hides
							// it on success.
							progressBar.setVisibility(View.VISIBLE);
							planSpinner.setVisibility(View.GONE);
							JSONArray jsonarray = new JSONArray(planResponse);
							JSONObject jsonobject = jsonarray
									.getJSONObject(position);
							// The operator spinner is filled from itemNames but indexed into
							// planResponse, so both must list operators in the same order. The
							// "id" read here is sent as the operator key to fetchTopupOperator.
							expiryDate = jsonobject
									.getString("id");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// loadPlans runs for every selection, even when the id could not be read,
						// in which case the previous expiryDate is sent.
						loadPlans();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		final Button recharge = (Button) dialog.findViewById(R.id.recharge_btn);
		recharge.setTypeface(bodyFont);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setTypeface(bodyFont);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitRecharge();
			}
		});
		dialog.show();
	}

	/**
	 * Loads the plans of the selected operator and lists the ones the user
	 * has enough points for
	 */
	private void loadPlans() {
		// Background fetch of the chosen operator's plans, sending expiryDate as the operator id
		// with the sync id. On failure the toast shows the whole planListResponse body.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						Context.MODE_PRIVATE)
						.getString("SHARED_PREF_DETAIL", "");
				planListResponse = NordatoApi.fetchTopupOperator(
						getActivity().getApplicationContext(), authToken,
						expiryDate, userid);
				decodedResponse = JsonUtils.getJsonString(planListResponse,
						ResponseKeys.MESSAGE);
				requestStatus = NordatoApi.lastResponseCode;
				// The outcome comes from the static NordatoApi.lastResponseCode, read right after
				// the call. Only "200" counts as success.
				if (requestStatus.equalsIgnoreCase("200")) {
					requestStatus = "TRUE";
				} else {
					requestStatus = "FALSE";
				}
				return requestStatus;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
					if (result.equalsIgnoreCase("TRUE")) {
						// Success hides the progress bar shown by the operator selection and
						// reveals the plan spinner; on failure both stay as they were.
						progressBar.setVisibility(View.GONE);
						planSpinner.setVisibility(View.VISIBLE);
						planLabels = new ArrayList<String>();
						DecimalFormatSymbols seprator = new DecimalFormatSymbols();
						seprator.setDecimalSeparator('.');
						DecimalFormat df = new DecimalFormat("0.00", seprator);
						df.getDecimalFormatSymbols();
						try {
							JSONArray jsonarray = new JSONArray(planListResponse);
							int i = 0;
							while (i < jsonarray.length()) {
								JSONObject jsonobject = jsonarray
										.getJSONObject(i);
								// These fields are overwritten on every pass, so after the loop
								// they hold the last plan examined, which can be the first
								// unaffordable one. Only productId and productValue follow the
								// user's spinner choice.
								productId = jsonobject.getString("product_id");
								checkMobileAccepted = jsonobject
										.getString("check_mobile_accepted");
								currencyCode = jsonobject
										.getString("product_currency");
								planProductValue = jsonobject
										.getString("product_value");
								merchantWholesale = jsonobject
										.getString("merchant_wholesale");
								merchantRetail = jsonobject
										.getString("merchant_retail");
								typeId = jsonobject.getString("type_id");
								// Same affordability rule as in loadOperatorPlans: merchant_retail
								// times 100 against the balance, stopping at the first plan that
								// costs more. Example: product_value "10", product_currency "USD"
								// and retail "2.50" give the label "10 USD (250.00 POINTS )".
								if (userPoints >= Float.parseFloat(jsonarray
										.getJSONObject(i).getString("merchant_retail")) * 100.0F) {
									planLabels.add(jsonarray.getJSONObject(i).getString("product_value")
											+ " "
											+ jsonarray.getJSONObject(i).getString("product_currency")
											+ " ("
											+ df.format(Float.parseFloat(jsonarray.getJSONObject(i)
													.getString("merchant_retail")) * 100.0F)
											+ " POINTS )");
									i++;
									continue;
								}
								// listing stops at the first plan the user cannot afford
								if (planLabels.isEmpty()) {
									planLabels.add("No any plan ");
								}
								break;
							}
							// The plan spinner gets a fresh adapter for each operator, so
							// switching operators replaces the plan list.
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item,
									planLabels);
							planSpinner.setAdapter(dataAdapter);
							planSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Re-parses planListResponse on each selection and
											// stores product_id and product_value from the chosen
											// position; for the listed plans, label position
											// equals array position.
											try {
												JSONArray jsonarray = new JSONArray(
														planListResponse);
												JSONObject jsonobject = jsonarray
														.getJSONObject(position);
												productId = jsonobject
														.getString("product_id");
												productValue = jsonobject
														.getString("product_value");
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity().getApplicationContext(),
								"" + planListResponse, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Final top-up step: sends the number with the chosen productId and productValue and the sync
	 * id. The result handler closes the loader and the current dialog, then shows the server's
	 * message in the success or the error dialog.
	 */
	private void submitRecharge() {
		new AsyncTask<String, Void, String>() {


			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						Context.MODE_PRIVATE)
						.getString("SHARED_PREF_DETAIL", "");
				mobileResponse = NordatoApi.requestTopup(
						getActivity().getApplicationContext(), authToken,
						mobileNumber, productId, productValue, userid);
				System.out.println("mobile rechrge1234:" + mobileResponse);
				decodedResponse = JsonUtils.getJsonString(mobileResponse,
						ResponseKeys.MESSAGE);
				requestStatus = NordatoApi.lastResponseCode;
				if (requestStatus.equalsIgnoreCase("200")) {
					requestStatus = "TRUE";
				} else {
					requestStatus = "FALSE";
				}
				return requestStatus;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
					// The message is read from the body whatever the status, so the error dialog
					// shows the server's explanation when one is present.
					String msg = JsonUtils.getJsonString(
							mobileResponse, ResponseKeys.MESSAGE);
					dialog.dismiss();
					if (result.equalsIgnoreCase("TRUE")) {
						showSuccessDialog(msg);
					} else {
						showErrorDialog(msg);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Success confirmation dialog after a request
	 */
	public void showSuccessDialog(String msg) {
		// Replaces the shared dialog field with the confirmation layout; only the message text is
		// set here.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_confirmation);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final TextView congo_txt = (TextView) dialog
				.findViewById(R.id.header_txt);
		congo_txt.setTypeface(headerFont);
		final TextView message = (TextView) dialog.findViewById(R.id.desc_txt);
		message.setTypeface(bodyFont);
		message.setText(msg);
		final Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Error confirmation dialog after a failed request
	 */
	public void showErrorDialog(String msg) {
		// Same as showSuccessDialog but with the error layout.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recharge_confirmation_with_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final TextView congo_txt = (TextView) dialog
				.findViewById(R.id.header_txt);
		congo_txt.setTypeface(headerFont);
		final TextView message = (TextView) dialog.findViewById(R.id.desc_txt);
		message.setTypeface(bodyFont);
		message.setText(msg);
		final Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Load available gift cards from the server
	 */
	private void loadGiftCards() {
		// Downloads the catalog with the token and sync id. The body must be a JSON array of
		// cards, each with "description", "image_url" and a "rewards" array; every reward needs
		// "type", "description", "sku", "is_variable", "currency_code", "available" and
		// "countries", plus "min_price" and "max_price" when variable or "denomination" otherwise.
		// A missing key stops parsing, keeping cards already added.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						Context.MODE_PRIVATE)
						.getString("SHARED_PREF_DETAIL", "");
				serverResponse = NordatoApi.fetchGiftCardList(
						getActivity().getApplicationContext(), authToken, userid);
				requestStatus = NordatoApi.lastResponseCode;
				if (requestStatus.equalsIgnoreCase("200")) {
					requestStatus = "TRUE";
				} else {
					requestStatus = "FALSE";
				}
				return requestStatus;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			private void handleResult(String result) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
					String msg = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.MESSAGE);
					// Failure shows the server message in an alert and leaves the catalog as it
					// was.
					if (result.equalsIgnoreCase("TRUE")) {
						try {
							JSONArray jsonarray = new JSONArray(serverResponse);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsonobject = jsonarray
										.getJSONObject(i);
								String description = jsonobject
										.getString("description");
								String image_url = jsonobject
										.getString("image_url");
								JSONArray rewards = jsonobject
										.getJSONArray("rewards");

								ArrayList<GiftCardsRewardData> giftCardRewardDataList = new ArrayList<GiftCardsRewardData>();
								for (int j = 0; j < rewards.length(); j++) {
									JSONObject jsonobject1 = rewards
											.getJSONObject(j);
									String type = jsonobject1
											.getString("type");
									String desc = jsonobject1
											.getString("description");
									String sku = jsonobject1
											.getString("sku");
									String is_variable = jsonobject1
											.getString("is_variable");
									String min_price = null;
									String max_price = null;
									String denomination = null;
									// is_variable "true" in any letter case reads a price range
									// and leaves denomination null; a fixed reward gets a
									// denomination in cents, which the catalog-labelled dialogs
									// divide by 100 for their radios.
									if (is_variable.equalsIgnoreCase("true")) {
										min_price = jsonobject1
												.getString("min_price");
										max_price = jsonobject1
												.getString("max_price");
									} else {
										denomination = jsonobject1
												.getString("denomination");
									}
									String currency = jsonobject1
											.getString("currency_code");
									String available = jsonobject1
											.getString("available");
									jsonobject1.getJSONArray("countries");

									GiftCardsRewardData rewardData = new GiftCardsRewardData(
											type, desc, sku, Boolean
													.parseBoolean(is_variable),
											Boolean.parseBoolean(available),
											min_price, max_price, currency,
											null, denomination);
									giftCardRewardDataList.add(rewardData);
								}

								GiftCardData giftCardData = new GiftCardData(
										description, image_url,
										giftCardRewardDataList);
								// Cards are appended, not replaced: a second load adds the same
								// cards again, and dialog lookups then use the later copy.
								giftCards.add(giftCardData);
							}

							System.out.println("giftCardDataList :: "
									+ giftCards);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						showAlertDialog(
								getActivity().getString(R.string.oops), msg);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Send the requests for generating gift cards to the server
	 */
	private void redeemGiftCard() {
		// giftCardType, fullName, email and amountCents must be set before calling. The server's
		// points_left then becomes the stored balance.
		new AsyncTask<String, Void, String>() {

			// Sends the order with the token, sync id, giftCardType (a SKU), fullName, email and
			// amountCents; amountCents is null for a fixed reward chosen through
			// redeemSelectedReward.
			@Override
			protected String doInBackground(String... params) {

				String userid = getActivity().getSharedPreferences("SHARED_PREF_DATA",
						Context.MODE_PRIVATE)
						.getString("SHARED_PREF_DETAIL", "");
				serverResponse = NordatoApi.orderGiftCard(
						getActivity().getApplicationContext(), authToken,
						userid, giftCardType, fullName, email, amountCents);
				System.out.println("server log" + serverResponse);
				requestStatus = NordatoApi.lastResponseCode;
				if (requestStatus.equalsIgnoreCase("200")) {
					requestStatus = "TRUE";
				} else {
					requestStatus = "FALSE";
				}
				return requestStatus;
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setCancelable(false);
				loadingDialog.setMessage(getString(R.string.please_wait));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
			}

			// Handles the order result. It reads message, denomination, card name and
			// "points_left" from the body. If a goal is saved, the card name is mapped to a goal
			// key; on success with a non-empty balance the goal is removed only when both key and
			// denomination match it, the success dialog opens and the new balance is stored.
			// Anything else shows the error dialog.
			private void handleResult(String result) {
				if (getActivity() != null) {
					appPrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
					loadingDialog.dismiss();
					String msg = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.MESSAGE);
					String serverdenomitation = JsonUtils
							.getJsonString(serverResponse, ResponseKeys.DENOMINATION);
					String servercardName = JsonUtils.getJsonString(
							serverResponse, ResponseKeys.CARD_NAME);
					String afterresponse_points = JsonUtils
							.getJsonString(serverResponse,
									"points_left");
					System.out.println("server amount" + serverdenomitation);
					System.out.println("server card name" + servercardName);
					System.out.println("userpoints after reedem"
							+ afterresponse_points);
					String goals = appPrefs.getString("goals", "null");
					if (!goals.equalsIgnoreCase("null")) {
						String[] totalCardName = goals.split("-");

						goalCardName = totalCardName[0];
						goalDenomination = totalCardName[1];
						goalCardKey = "";

						// Some names are matched exactly and others by substring; later matches
						// override earlier ones, and a name matching none leaves the key empty so
						// no goal is cleared. Example: goal "bestbuy-2500" is removed only if the
						// card name maps to "bestbuy" and the denomination is "2500".
						if (servercardName.equals("AMZN-E-V-STD"))
							goalCardKey = "amazonus";

						if (servercardName.contains("AMCA-E"))
							goalCardKey = "amazonca";

						if (servercardName.contains("AMUK-E"))
							goalCardKey = "amazonuk";

						if (servercardName.contains("AMFR-E"))
							goalCardKey = "amazonfr";

						if (servercardName.contains("AMIT-E"))
							goalCardKey = "amazonit";

						if (servercardName.contains("AMDE-E"))
							goalCardKey = "amazonge";

						if (servercardName.contains("AMES-E"))
							goalCardKey = "amazonsp";

						if (servercardName.equals("BSTB1-E-V-STD"))
							goalCardKey = "bestbuy";

						if (servercardName.equals("FBOOK-E-V-STD"))
							goalCardKey = "facebookcard";

						if (servercardName.equals("GOOG-E"))
							goalCardKey = "googleplay";

						if (servercardName.equals("PS-STORE-E"))
							goalCardKey = "playstation";

						if (servercardName.equals("PPVV-E-V-STD"))
							goalCardKey = "prepaidvisa";

						if (servercardName.equals("STEAM-E"))
							goalCardKey = "steamcard";

						if (servercardName.equals("TRGT-E-V-STD"))
							goalCardKey = "targetcard";

						if (servercardName.equals("XBOX1-E"))
							goalCardKey = "xboxlive";

					}

					// The form dialog is closed before the success or error dialog takes over the
					// shared field.
					dialog.dismiss();

					if (result.equalsIgnoreCase("TRUE")
							&& !afterresponse_points.isEmpty()
							&& !afterresponse_points.equals("")) {
						if (!goals.equalsIgnoreCase("null")) {
							if (goalCardKey.equals(goalCardName)
									&& serverdenomitation
											.equals(goalDenomination)) {
								appPrefs.edit().remove("goals").commit();
							}
						}

						showSuccessDialog(msg);
						// The new balance is written to "login_check" only; userPoints and the
						// list keep the old value until onCreateView reads it again.
						loginPrefs = getActivity().getSharedPreferences(
								"login_check", Context.MODE_PRIVATE);
						Editor editSharedPreferences = loginPrefs.edit();
						editSharedPreferences.putString("points_left",
								afterresponse_points);
						editSharedPreferences.commit();
					} else {
						showErrorDialog(msg);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Opens the dialog for the tapped row. With no network it shows the no-internet dialog; row 0
	 * needs counter 1, row 1 needs optionCount 1, and rows 2 and up need giftCardsEnabled 1, with
	 * row 4 further told apart by its title. A disabled option, such as row 0 while counter is 0,
	 * falls through to the unavailable message.
	 */
	public void showPaymentOption(int position, View view) {
        String clickedItemName = (String) optionsList.getItemAtPosition(position);
        // RedeemAdapter does not override getItemId, so ArrayAdapter returns the position and the
        // id equals the row index.
        int clickedItemId = (int) optionsList.getItemIdAtPosition(position);
        countryCode = appPrefs.getString("countrycode", "");
        System.out.print("countr chk.." + countryCode);
        // An open dialog is closed first so the no-internet notice is not stacked on top of it.
        if (!DeviceInfo.isNetworkAvailable(getActivity())) {
            if (dialog != null) dialog.dismiss();
            showNoInternetDialog();
        } else if ((clickedItemId == 0) && (counter == 1)) {
            // mobile recharge
            if (userPoints < 250) {
                // Top-up needs at least 250 points; with fewer only an alert shows.
                showAlertDialog(
                        getActivity().getString(R.string.oops),
                        getActivity().getString(R.string.not_enought_points));
            } else {
                // The phone dialog replaces the shared dialog field, which loadOperatorPlans
                // dismisses on success.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recharge_first_popupss);

                rechargeHeader = (TextView) dialog.findViewById(R.id.header_txt);
                rechargeHeader.setTypeface(headerFont);
                rechargeMobileLabel = (TextView) dialog.findViewById(R.id.mob_txt);
                rechargeMobileLabel.setTypeface(bodyFont);
                infoTextView = (TextView) dialog.findViewById(R.id.desc_txt);
                infoTextView.setTypeface(bodyFont);
                emailEditText = (EditText) dialog.findViewById(R.id.edt_mob);
                // CountryCodes entries hold the dialing code before the first comma, so an entry
                // starting "44," yields "+44" in the code box. The SIM country is only logged; the
                // network country picks the initial entry.
                String[] recourseList = this.getResources().getStringArray(R.array.CountryCodes);
                Spinner countryListwithCode = (Spinner) dialog.findViewById(R.id.countrycode);
                //adding country code
                TelephonyManager telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Both TelephonyManager country methods return lower-case two-letter codes, so the
                // network one is upper-cased before the entries are searched.
                String countryId = telephonyManager.getSimCountryIso();
                Log.d("locale in fragment:", countryId);
                countryListwithCode.setAdapter(new CountryFlagAdapter(getActivity(), R.layout.country_list_item, recourseList));
                String defaultLocale = Locale.getDefault().getDisplayLanguage();
                Locale currentLocale = getResources().getConfiguration().locale;
                String country = getResources().getConfiguration().locale.getCountry();
                String countryCodeValue = telephonyManager.getNetworkCountryIso();
                // The last entry containing the upper-cased network country becomes the selection
                // text, and getPosition on a second adapter over the same array then finds its
                // index.
                for (String spinValue2 : recourseList) {
                    if (spinValue2.contains(countryCodeValue.toUpperCase())) {
                        countryCodeValue = spinValue2;
                    }
                }
                int spinPosition = new CountryFlagAdapter(getActivity(), R.layout.country_list_item, recourseList).getPosition(countryCodeValue);
                countryListwithCode.setSelection(spinPosition);
                countryListwithCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view1, int i, long l) {
                        // The code box is filled from the selection and made non-focusable, so the
                        // prefix can only change through the spinner.
                        EditText countrycode = (EditText) dialog.findViewById(R.id.edtcode);
                        countryCodeParts = adapterView.getItemAtPosition(i).toString().split(",");
                        countrycode.setText("+" + countryCodeParts[0]);
                        countrycode.setFocusable(false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                okButton = (Button) dialog.findViewById(R.id.ok_btn);
                okButton.setTypeface(bodyFont);
                cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelButton.setTypeface(bodyFont);

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);

                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // The number is "+", the selected dialing code and the typed digits with
                        // nothing stripped: code "44" and "123456" give "+44123456". More than
                        // five characters passes and starts loadOperatorPlans; shorter input puts
                        // an error on the field.
                        mobileNumber = "+" + countryCodeParts[0] + emailEditText.getText().toString();
                        Log.d("mobile no:::", mobileNumber);

                        if ((mobileNumber.length() > 5) && !mobileNumber.isEmpty()) {
                            loadOperatorPlans();
                        } else {
                            emailEditText.requestFocus();
                            emailEditText.setError("Please enter valid mobile number");
                        }
                    }
                });
                dialog.show();

            }
            trackEvent("RECHARGE of WithDrawHistory", "Click on RECHARGE",
                    "success");
        } else if ((clickedItemId == 1)
                && (optionCount == 1)) {
            // PayPal
            dialog = new Dialog(getActivity());
            // Id-1 payout dialog with four fixed choices: "$2.50", "$5.00", "$20.00" and "$50.00"
            // cost 250, 500, 2000 and 5000 points, the same tiers as the "paypal" stars. Next
            // checks the network, the selection, the email field and the balance before
            // submitRedeem.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.paypal);
            noteTextView = (TextView) dialog.findViewById(R.id.header_txt);
            noteTextView.setTypeface(accentFont);

            amountRadioGroup = (RadioGroup) dialog.findViewById(R.id.radios);
            firstRadio = (RadioButton) dialog.findViewById(R.id.first);
            secondRadio = (RadioButton) dialog.findViewById(R.id.second);
            thirdRadio = (RadioButton) dialog.findViewById(R.id.third);
            fourthRadio = (RadioButton) dialog.findViewById(R.id.forth);

            ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
            ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
            ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
            ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);

            firstRadio.setTypeface(bodyFont);
            secondRadio.setTypeface(bodyFont);
            thirdRadio.setTypeface(bodyFont);
            fourthRadio.setTypeface(bodyFont);

            firstRadio.setText("$2.50");
            secondRadio.setText("$5.00");
            thirdRadio.setText("$20.00");
            fourthRadio.setText("$50.00");

            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.VISIBLE);

            // The stars are drawn first, and updateRewardImages then restores a saved "paypal"
            // goal over them.
            setupRewardItem(userPoints, 250, image1, "paypal");
            setupRewardItem(userPoints, 500, image2, "paypal");
            setupRewardItem(userPoints, 2000, image3, "paypal");
            setupRewardItem(userPoints, 5000, image4, "paypal");

            updateRewardImages(userPoints, "paypal");

            errorTextView = (TextView) dialog.findViewById(R.id.desc_txt);
            errorTextView.setTypeface(bodyFont);
            hintTextView = (TextView) dialog.findViewById(R.id.mob_txt);
            hintTextView.setTypeface(bodyFont);
            // amountEditText is this layout's email field; Next copies its text into paypalEmail.
            amountEditText = (EditText) dialog.findViewById(R.id.email_paypal);
            amountEditText.setTypeface(bodyFont);
            nextButton = (Button) dialog.findViewById(R.id.request_btn);
            nextButton.setTypeface(bodyFont);
            backButton = (Button) dialog.findViewById(R.id.cancel_btn);
            backButton.setTypeface(bodyFont);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            nextButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Connectivity is checked again at Next, since it may have changed while the
                    // form was open; without it the form closes and the no-internet dialog opens.
                    if (DeviceInfo.isNetworkAvailable(getActivity())) {
                        paypalEmail = amountEditText.getText().toString();
                        int selectedId = amountRadioGroup
                                .getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) dialog
                                .findViewById(selectedId);
                        // With no radio checked, the label from an earlier selection stays in the
                        // field; only when none was ever chosen does the handler return without
                        // feedback.
                        if (radioButton != null) {
                            selectedPaypalLabel = radioButton.getText().toString();
                        }
                        if (selectedPaypalLabel == null) {
                            return;
                        }

                        // Label to points: "$20.00" becomes "2000". A label matching none of these
                        // literals leaves accountNumber2 at its earlier value.
                        if (selectedPaypalLabel.equals("$2.50")) {
                            accountNumber2 = "250";
                        } else if (selectedPaypalLabel.equals("$5.00")) {
                            accountNumber2 = "500";
                        } else if (selectedPaypalLabel.equals("$20.00")) {
                            accountNumber2 = "2000";
                        } else if (selectedPaypalLabel.equals("$50.00")) {
                            accountNumber2 = "5000";
                        }

                        // A non-empty email is the only check on the address; an empty one puts an
                        // error on the field.
                        if ((paypalEmail != null) && (paypalEmail.length() > 0)) {

                            // Example: 1800 points with "$20.00" compares 1800 < 2000, closes the
                            // form and shows the not-enough alert; with 2000 points the request is
                            // sent.
                            if (userPoints < Float
                                    .parseFloat(accountNumber2)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {
                                // The progress dialog is shown on the UI thread before the task
                                // starts and closed in its onPostExecute.
                                progressDialog = new ProgressDialog(
                                        getActivity());
                                progressDialog.setMessage(getString(R.string.please_wait));
                                progressDialog.setCancelable(false);
                                progressDialog
                                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                                submitRedeem();
                            }

                        } else {
                            amountEditText.requestFocus();
                            amountEditText.setError(getString(R.string.paypalEmailError));
                        }
                    } else {
                        dialog.dismiss();
                        showNoInternetDialog();
                    }

                }
            });
            dialog.show();
            trackEvent("Paypal of WithDrawHistory", "PaypalOption is showing",
                    "success");
        } else if (giftCardsEnabled == 1 && clickedItemId >= 2) {
            // gift cards
            historyItems = new ArrayList<GiftCardsRewardData>();

            // Ids 2, 3, 5 and 9 and the "Amazon.com" row-4 dialog use fixed radios of $10, $25,
            // $50 and $100, each costing dollars times 100 points, and send the first reward's SKU
            // with that amount. The other row-4 dialogs and ids 6, 7, 8 and 10 label their radios
            // from the catalog and redeem through redeemSelectedReward.
            if (clickedItemId == 2) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.facebookGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.fbgiftcard);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                // emailLayout and emailInput are fields because the redeem handler, or
                // redeemSelectedReward for other dialogs, reads them when Request is tapped.
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                // The email row is shown only when the stored email contains "facebook.com", so
                // the user can type another address for the card.
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.FBgiftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descFacebook);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                // The last card whose description contains the literal wins; with no match
                // historyItems stays the empty list created above, and Request returns without
                // sending.
                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr.hasNext(); ) {
                    GiftCardData card = xbox_itr.next();
                    if (card.getDescription().contains("Facebook")) {

                        historyItems = card.getRewards();

                    }
                }

                firstRadio.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                secondRadio.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                thirdRadio.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                fourthRadio.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");

                // Tiers 1000 to 10000 match the four radios; updateRewardImages then restores a
                // saved "facebookcard" goal.
                setupRewardItem(userPoints, 1000, image1,
                        "facebookcard");
                setupRewardItem(userPoints, 2500, image2,
                        "facebookcard");
                setupRewardItem(userPoints, 5000, image3,
                        "facebookcard");
                setupRewardItem(userPoints, 10000, image4,
                        "facebookcard");

                updateRewardImages(userPoints, "facebookcard");
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {
                            // This handler reads the radio, SKU, name and email itself and
                            // compares points before calling redeemGiftCard. The
                            // variable-denomination branches leave all of that to
                            // redeemSelectedReward.
                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }

                            // Returns quietly when no label was ever chosen or the card was not in
                            // the catalog; a label left from an earlier dialog counts as chosen.
                            if (accountHolder == null || historyItems.isEmpty()) {
                                return;
                            }
                            // The SKU is taken from the first reward whatever amount is picked;
                            // the amount itself travels as amountCents, which also serves as the
                            // point price.
                            giftCardType = historyItems.get(0).getSku();
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // Label to amount: "$50" gives "5000". A label matching none leaves
                            // the previous amountCents.
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            // Example: 2400 points with "$25" compares 2400 < 2500, so the form
                            // closes and the alert shows. Otherwise redeemGiftCard sends the order
                            // and closes the form when the result arrives.
                            if (userPoints < Float
                                    .parseFloat(amountCents)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {

                                redeemGiftCard();

                            }
                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("FacebookCard of WithDrawHistory",
                        "FacebookGiftCard is showing", "success");

            } else if (clickedItemId == 3) {

                // Id 3 mirrors id 2 with its own title, icon, description and goal type
                // "prepaidvisa", and finds its card by exact description instead of a substring.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);
                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                giftCardHeader.setText(R.string.visaGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.visa);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);

                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }
                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.FBgiftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descVirtualVisa);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr.hasNext(); ) {
                    GiftCardData card = xbox_itr.next();
                    if (card.getDescription().equals("Visa Prepaid Card USD Wallet Choice 3-Unit Diff")) {
                        historyItems = card.getRewards();

                    }
                }

                System.out.println("rewards:::" + historyItems);
                firstRadio.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                secondRadio.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                thirdRadio.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                fourthRadio.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");

                setupRewardItem(userPoints, 1000, image1,
                        "prepaidvisa");
                setupRewardItem(userPoints, 2500, image2,
                        "prepaidvisa");
                setupRewardItem(userPoints, 5000, image3,
                        "prepaidvisa");
                setupRewardItem(userPoints, 10000, image4,
                        "prepaidvisa");

                updateRewardImages(userPoints, "prepaidvisa");
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {
                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }

                            if (accountHolder == null || historyItems.isEmpty()) {
                                return;
                            }
                            giftCardType = historyItems.get(0).getSku();
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            if (userPoints < Float
                                    .parseFloat(amountCents)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {

                                redeemGiftCard();

                            }
                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("PrepaidVisa of WithDrawHistory",
                        "PrepaidVisaGiftcard is showing", "success");
            }
            // The row-4 checks are separate ifs, and the row title picks one; a title matching
            // none of the literals opens nothing. For ids 2 and 3 these checks also run and fail.
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.com")) {
                System.out.println("in else chk");
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazon);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazon);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                // Same fixed radios and handler as id 2; the card is found by a description
                // containing the store literal.
                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();
                    if (card.getDescription().contains("Amazon.com")) {

                        historyItems = card.getRewards();

                    }
                }

                firstRadio.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                secondRadio.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                thirdRadio.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                fourthRadio.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");

                setupRewardItem(userPoints, 1000, image1,
                        "amazonus");
                setupRewardItem(userPoints, 2500, image2,
                        "amazonus");
                setupRewardItem(userPoints, 5000, image3,
                        "amazonus");
                setupRewardItem(userPoints, 10000, image4,
                        "amazonus");

                updateRewardImages(userPoints, "amazonus");
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {
                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }

                            if (accountHolder == null || historyItems.isEmpty()) {
                                return;
                            }
                            giftCardType = historyItems.get(0).getSku();
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            if (userPoints < Float
                                    .parseFloat(amountCents)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {

                                redeemGiftCard();

                            }
                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonUs of WithDrawHistory",
                        "AmazonUsGiftCard is showing", "success");
            }
            // Catalog-labelled variant: the Request button checks only the network and leaves
            // selection, balance check and lookup to redeemSelectedReward. Stars 2 to 5 line up
            // with radios 1 to 4, and the title literal must match the row text.
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.ca")) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGCA);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazonca);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                int usdcost2, usdcost3, usdcost4, usdcost5;
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }
                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.canda_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazonca);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();
                    if (card.getDescription().equalsIgnoreCase("Amazon.ca")) {

                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazone.ca::::" + historyItems);

                // denominations are listed in cents; the first reward entry is skipped
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    // Example: a denomination of "2500" divided by 100 gives 25, so the radio
                    // reads "$25", which redeemSelectedReward turns back into "2500" to find the
                    // reward.
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;

                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.GONE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));

                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                } else if (historyItems.size() == 6) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));
                    System.out.println("in canada" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);

                    // Stars are wired only when the catalog returns exactly six rewards; with
                    // other counts they keep the layout's icon and get no click handler here.
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonca");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonca");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonca");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonca");
                    updateRewardImages(userPoints, "amazonca");
                }

                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            // This handler checks only connectivity. The radio, email and points
                            // are not read here but left to redeemSelectedReward.
                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonCanada of WithDrawHistory",
                        "AmazonCanadaGiftcard is showing", "success");
            }
            // Same structure as the "Amazon.ca" dialog with its own title, description and goal
            // type "amazonuk".
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.co.uk")) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGUk);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazonuk);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);

                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);
                int usdcost2, usdcost3, usdcost4, usdcost5;
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.uk_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazonuk);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();

                    if (card.getDescription().equalsIgnoreCase("Amazon.co.uk")) {

                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazone.c0.uk::::" + historyItems);

                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));

                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                } else if (historyItems.size() == 6) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));
                    System.out.println("in uk" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                    // Star prices are derived from the labels, dollars times 100, so a tapped star
                    // saves the same point value redeemSelectedReward would compute for that
                    // radio.
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonuk");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonuk");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonuk");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonuk");
                    updateRewardImages(userPoints, "amazonuk");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            // This handler reads no radio, email or balance itself before calling
                            // redeemSelectedReward.
                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonUKGiftCard of WithDrawHistory",
                        "AmazonUKGiftCard is showing", "success");

            }
            // France variant with the same handling, except that its stars are wired when the
            // catalog returns five rewards.
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.fr")) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGFR);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazonfr);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);
                int usdcost2, usdcost3, usdcost4, usdcost5;
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.france_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazonfr);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();

                    if (card.getDescription().equalsIgnoreCase("Amazon.fr")) {

                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon france::::" + historyItems);

                // With five rewards, radios 1 to 4 show rewards 2 to 5 and stars 2 to 5 follow
                // them: denominations "1000", "2500", "5000" and "10000" after the first entry
                // give $10, $25, $50 and $100 and star prices 1000 to 10000.
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));

                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                    System.out.println("in france" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonfr");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonfr");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonfr");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonfr");
                    updateRewardImages(userPoints, "amazonfr");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonFrance of WithDrawHistory",
                        "AmazonFranceGiftCard is showing", "success");

            }
            // Italy variant, matching the France dialog apart from resources, the title literal
            // and goal type "amazonit".
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.it")) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGIT);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazonit);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                int usdcost2, usdcost3, usdcost4, usdcost5;

                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.italy_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazonit);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();

                    if (card.getDescription().equalsIgnoreCase("Amazon.it")) {
                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon italy::::" + historyItems);

                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                    System.out.println("in italy" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonit");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonit");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonit");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonit");
                    updateRewardImages(userPoints, "amazonit");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonItaly of WithDrawHistory",
                        "AmazonItalyGiftcard is showing", "success");

            }
            // Germany variant with goal type "amazonge"; a two-reward catalog also reveals the
            // second radio, which keeps its layout text.
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.de")) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGDE);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazongermny);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);
                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);
                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);
                int usdcost2, usdcost3, usdcost4, usdcost5;

                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.germany_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazonge);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();

                    if (card.getDescription().equalsIgnoreCase("Amazon.de")) {
                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon germany::::" + historyItems);
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));

                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                    System.out.println("in germany" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonge");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonge");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonge");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonge");
                    updateRewardImages(userPoints, "amazonge");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonGermany of WithDrawHistory",
                        "AmazonGermanyGiftcard is showing", "success");

            }
            // Spain variant with goal type "amazonsp". This if is chained with ids 5 to 10 below,
            // so those are tested only when this title check fails.
            if (clickedItemId == 4 && clickedItemName.equalsIgnoreCase("Amazon.es")) {

                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.amazonGSP);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.amazones);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                int usdcost2, usdcost3, usdcost4, usdcost5;
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.spain_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descAmazones);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();

                    if (card.getDescription().equalsIgnoreCase("Amazon.es")) {
                        historyItems = card.getRewards();
                    }
                }
                System.out.println("amazon spain::::" + historyItems);
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));

                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);

                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost2));
                    secondRadio.setText("$" + String.valueOf(usdcost3));
                    thirdRadio.setText("$" + String.valueOf(usdcost4));
                    fourthRadio.setText("$" + String.valueOf(usdcost5));

                    System.out.println("in spain" + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "amazonsp");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "amazonsp");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "amazonsp");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "amazonsp");
                    updateRewardImages(userPoints, "amazonsp");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            // Connectivity is the only check here, and selection handling is left
                            // to redeemSelectedReward.
                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("AmazonSpain of WithDrawHistory",
                        "AmazonSpainGiftCard is Showing", "success");
            } else if (clickedItemId == 5) {
                // Id 5 uses the fixed $10 to $100 radios like id 2, with goal type "bestbuy" and
                // the card found by a description substring.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.bestbuyGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.bestbuy);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }
                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descBestBuy);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();
                    if (card.getDescription().contains("Best Buy")) {

                        historyItems = card.getRewards();
                    }
                }

                firstRadio.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                secondRadio.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                thirdRadio.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                fourthRadio.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");


                setupRewardItem(userPoints, 1000, image1,
                        "bestbuy");
                setupRewardItem(userPoints, 2500, image2,
                        "bestbuy");
                setupRewardItem(userPoints, 5000, image3,
                        "bestbuy");
                setupRewardItem(userPoints, 10000, image4,
                        "bestbuy");

                updateRewardImages(userPoints, "bestbuy");
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }
                            if (accountHolder == null || historyItems.isEmpty()) {
                                return;
                            }
                            // Same rule as the other fixed dialogs: the first reward's SKU, with
                            // the amount taken from the label.
                            giftCardType = historyItems.get(0).getSku();
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }

                            if (userPoints < Float
                                    .parseFloat(amountCents)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {

                                redeemGiftCard();

                            }


                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }

                    }

                });

                dialog.show();

                trackEvent("BestBuyGiftCard of WithDrawHistory",
                        "BestBuyGiftCard is showing", "success");

            } else if (clickedItemId == 6) {
                // Id 6 labels up to five radios from the catalog starting at the first reward,
                // unlike the row-4 variants that skip it; stars are wired when exactly five
                // rewards come back.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.gplayGC);

                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ll_list);
                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.googleplay1);

                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;

                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descGooglePlay);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext(); ) {
                    GiftCardData card = xbox_itr.next();
                    if (card.getDescription().contains("Google Play")) {

                        historyItems = card.getRewards();
                    }
                }

                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                // Example: denominations "1000", "1500", "2500", "5000" and "10000" give $10 to
                // $100 and star prices 1000 to 10000, matching the fixed "googleplay" tiers that
                // updateRewardImages restores.
                if (historyItems != null && (historyItems.size() == 1)) {

                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));

                } else if (historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    fifthRadio.setVisibility(View.VISIBLE);

                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                    fifthRadio.setText("$" + String.valueOf(usdcost5));

                    setupRewardItem(userPoints, usdcost1 * 100, image1,
                            "googleplay");
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "googleplay");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "googleplay");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "googleplay");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "googleplay");
                    updateRewardImages(userPoints, "googleplay");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {
                            // No radio, email or points are read here; redeemSelectedReward
                            // receives everything through the fields.
                            redeemSelectedReward();
                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("GogglePlayCard of WithDrawHistory",
                        "GogglePlayGiftCard is Showing", "success");
            } else if (clickedItemId == 7) {
                // Id 7 shows up to five catalog rewards from the first one, but only three stars,
                // which are wired when exactly three rewards come back.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.playstationGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.playstation);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descPlayStation);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();
                    if (card.getDescription().contains("PlayStation Store")) {
                        historyItems = card.getRewards();
                    }
                }

                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);

                if ((historyItems != null)
                        && (historyItems.size() == 1)) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    System.out.println("usd value in playstation1" + usdcost1);

                } else if (historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    System.out.println("usd value in playstation2" + usdcost1 + "\n" + usdcost2);
                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    System.out.println("usd value in playstation3" + usdcost1 + "\n" + usdcost2 + "\n" + usdcost3);
                    // The three stars follow radios 1 to 3; with denominations "1000", "2000" and
                    // "5000" they match the fixed "playstation" tiers.
                    setupRewardItem(userPoints, usdcost1 * 100, image1,
                            "playstation");
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "playstation");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "playstation");
                    updateRewardImages(userPoints, "playstation");
                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                    System.out.println("usd value in playstation4" + usdcost1 + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n");
                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    fifthRadio.setVisibility(View.VISIBLE);

                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                    fifthRadio.setText("$" + String.valueOf(usdcost5));
                    System.out.println("usd value in playstation5" + usdcost1 + "\n" + usdcost2 + "\n" + usdcost3 + "\n" + usdcost4 + "\n" + usdcost5);
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            // This handler checks connectivity only before handing off to
                            // redeemSelectedReward.
                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("PlayStationGiftcard of WithDrawHistory",
                        "PlayStationGiftcard is showing", "success");
            } else if (clickedItemId == 8) {
                // Id 8 labels radios from the first reward on and wires five stars for goal type
                // "steamcard" when five rewards come back.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.steamGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.steam);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }
                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descSteam);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext();) {
                    GiftCardData card = (GiftCardData) xbox_itr.next();
                    if (card.getDescription().contains("Steam")) {

                        historyItems = card.getRewards();
                    }
                }
                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;

                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                if ((historyItems != null)
                        && (historyItems.size() == 1)) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));

                } else if (historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));

                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    fifthRadio.setVisibility(View.VISIBLE);

                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                    fifthRadio.setText("$" + String.valueOf(usdcost5));

                    setupRewardItem(userPoints, usdcost1 * 100, image1,
                            "steamcard");
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "steamcard");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "steamcard");
                    setupRewardItem(userPoints, usdcost4 * 100, image4,
                            "steamcard");
                    setupRewardItem(userPoints, usdcost5 * 100, image5,
                            "steamcard");
                    updateRewardImages(userPoints, "steamcard");
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick (View arg0){

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            redeemSelectedReward();

                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("SteamCard of WithDrawHistory",
                        "SteamCard is showing", "success");
            } else if (clickedItemId == 9) {
                // Id 9 is a fixed dialog like id 5, with goal type "targetcard" and the card found
                // by a description substring.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);

                giftCardHeader.setText(R.string.targetGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.target);

                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descTarget);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext(); ) {
                    GiftCardData card = xbox_itr.next();
                    if (card.getDescription().contains("Target")) {

                        historyItems = card.getRewards();
                    }
                }

                firstRadio.setVisibility(View.VISIBLE);
                secondRadio.setVisibility(View.VISIBLE);
                thirdRadio.setVisibility(View.VISIBLE);
                fourthRadio.setVisibility(View.VISIBLE);
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);

                setupRewardItem(userPoints, 1000, image1,
                        "targetcard");
                setupRewardItem(userPoints, 2500, image2,
                        "targetcard");
                setupRewardItem(userPoints, 5000, image3,
                        "targetcard");
                setupRewardItem(userPoints, 10000, image4,
                        "targetcard");

                updateRewardImages(userPoints, "targetcard");
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }
                            // Returns without a message when nothing was ever chosen or the
                            // catalog held no matching card.
                            if (accountHolder == null || historyItems.isEmpty()) {
                                return;
                            }
                            giftCardType = historyItems.get(0).getSku();
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }

                            if (userPoints < Float
                                    .parseFloat(amountCents)) {
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {

                                redeemGiftCard();

                            }


                        } else {
                            dialog.dismiss();
                            showNoInternetDialog();
                        }

                    }

                });

                dialog.show();

                trackEvent("TargetGiftCard of WithDrawHistory",
                        "TargetGiftCard is showing", "success");

            } else if (clickedItemId == 10) {
                // Id 10 labels radios from the catalog and wires three stars for goal type
                // "xboxlive" when exactly three rewards come back.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_card);

                giftCardHeader = (TextView) dialog
                        .findViewById(R.id.giftCard_header_txt);
                giftCardHeader.setTypeface(accentFont);
                giftCardHeader.setText(R.string.xboxGC);

                ImageView amzImage = (ImageView) dialog
                        .findViewById(R.id.giftCard_icon);
                amzImage.setImageResource(R.drawable.xbox1);
                denominationGroup = (RadioGroup) dialog
                        .findViewById(R.id.giftCard_rg);
                firstRadio = (RadioButton) dialog.findViewById(R.id.firstRB);
                secondRadio = (RadioButton) dialog.findViewById(R.id.secondRB);
                thirdRadio = (RadioButton) dialog.findViewById(R.id.thirdRB);
                fourthRadio = (RadioButton) dialog.findViewById(R.id.forthRB);
                fifthRadio = (RadioButton) dialog.findViewById(R.id.fifthRB);

                ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
                ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
                ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);

                firstRadio.setTypeface(bodyFont);
                secondRadio.setTypeface(bodyFont);
                thirdRadio.setTypeface(bodyFont);
                fourthRadio.setTypeface(bodyFont);
                fifthRadio.setTypeface(bodyFont);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                if (!email.contains("facebook.com")) {
                    System.out.println("required email1233" + email);
                    emailLayout.setVisibility(View.GONE);
                } else {
                    emailLayout.setVisibility(View.VISIBLE);
                }

                balanceTextView = (TextView) dialog
                        .findViewById(R.id.giftcard_desc_txt);
                balanceTextView.setTypeface(bodyFont);

                balanceTextView.setText(R.string.giftcard_important);
                giftCardDescText = (TextView) dialog
                        .findViewById(R.id.giftcard_desc);
                giftCardDescText.setTypeface(bodyFont);
                giftCardDescText.setText(R.string.descXbox);
                redeemButton = (Button) dialog.findViewById(R.id.requestgiftCard_btn);
                redeemButton.setTypeface(bodyFont);
                cancelButton2 = (Button) dialog.findViewById(R.id.cancelgiftCard_btn);
                cancelButton2.setTypeface(bodyFont);

                for (Iterator<GiftCardData> xbox_itr = giftCards.iterator(); xbox_itr
                        .hasNext(); ) {
                    GiftCardData card = xbox_itr.next();
                    if (card.getDescription().contains("Xbox")) {

                        historyItems = card.getRewards();
                    }
                }
                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;
                System.out.println("xBoz rewards" + historyItems);
                if ((historyItems != null)
                        && (historyItems.size() == 1)) {
                    firstRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));

                } else if (historyItems.size() == 2) {

                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));

                } else if (historyItems.size() == 3) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));

                    // With denominations "1500", "2500" and "5000" the star prices are 1500, 2500
                    // and 5000, the same tiers updateRewardImages uses for "xboxlive".
                    setupRewardItem(userPoints, usdcost1 * 100, image1,
                            "xboxlive");
                    setupRewardItem(userPoints, usdcost2 * 100, image2,
                            "xboxlive");
                    setupRewardItem(userPoints, usdcost3 * 100, image3,
                            "xboxlive");
                    updateRewardImages(userPoints, "xboxlive");
                } else if (historyItems.size() == 4) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                } else if (historyItems.size() == 5) {
                    firstRadio.setVisibility(View.VISIBLE);
                    secondRadio.setVisibility(View.VISIBLE);
                    thirdRadio.setVisibility(View.VISIBLE);
                    fourthRadio.setVisibility(View.VISIBLE);
                    fifthRadio.setVisibility(View.VISIBLE);

                    usdcost1 = Integer.parseInt((historyItems.get(0).getDenomination())) / 100;
                    usdcost2 = Integer.parseInt((historyItems.get(1).getDenomination())) / 100;
                    usdcost3 = Integer.parseInt((historyItems.get(2).getDenomination())) / 100;
                    usdcost4 = Integer.parseInt((historyItems.get(3).getDenomination())) / 100;
                    usdcost5 = Integer.parseInt((historyItems.get(4).getDenomination())) / 100;
                    firstRadio.setText("$" + String.valueOf(usdcost1));
                    secondRadio.setText("$" + String.valueOf(usdcost2));
                    thirdRadio.setText("$" + String.valueOf(usdcost3));
                    fourthRadio.setText("$" + String.valueOf(usdcost4));
                    fifthRadio.setText("$" + String.valueOf(usdcost5));
                }
                cancelButton2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);

                redeemButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (DeviceInfo.isNetworkAvailable(getActivity())) {

                            // Only connectivity is checked before redeemSelectedReward; the radio
                            // and balance are left to it.
                            redeemSelectedReward();

                        } else { dialog.dismiss();
                            showNoInternetDialog();
                        }
                    }
                });

                dialog.show();

                trackEvent("XBOXGiftCard of WithDrawHistory",
                        "XBOXGiftCard is showing", "success");
            }
        } else {
            // Reached when the tapped row's option is disabled by its server flag, for example row
            // 1 while optionCount is 0, or any gift-card row while giftCardsEnabled is 0.
            showResultDialog(
                    "This Payment option is currently unavailable. Please try again later. Check our facebook page for more information and updates! Thanks so much.", "", "Oops");
        }
    }

	/**
	 * List adapter for the option rows. It extends ArrayAdapter over the titles, so getCount,
	 * getItem and getItemId come from there, and getView draws the title, the text below and the
	 * icon for each position from arrays that must be at least as long as the titles.
	 */
	public class RedeemAdapter extends ArrayAdapter<String> {

		Context context;
		Integer[] imageIds;
		String[] appPoints;
		float userPoints;
		String[] redeemTextBelow;

		RedeemAdapter(Context context, Integer[] imgs, String[] pointsPerApp,
                      String[] redeemTextBelow, String[] redeemTextUpper, float userPoints) {
			// The titles array is handed to ArrayAdapter, so getItemAtPosition returns a title,
			// which showPaymentOption reads as the row name.
			super(context, R.layout.withdraw_point_single_layout,
					R.id.appImageId, pointsPerApp);
			this.context = context;
			this.imageIds = imgs;
			this.appPoints = pointsPerApp;
			this.userPoints = userPoints;
			this.redeemTextBelow = redeemTextBelow;

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View row = convertView;
			RedeemViewHolder holder;
			// Rows are recycled: a new one is inflated only when none is offered, and its view
			// holder is stored as the tag so later binds skip the findViewById lookups.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(R.layout.withdraw_point_single_layout,
						parent, false);
				holder = new RedeemViewHolder(row);
				row.setTag(holder);
			} else {
				holder = (RedeemViewHolder) row.getTag();
			}
			float availablePoints = userPoints;
			// The button is reset to enabled with the enabled background on every bind, so a
			// recycled row does not carry another row's button state.
			holder.redeemButton.setEnabled(true);
			holder.redeemButton.setBackgroundResource(R.drawable.redeem_button_enable);
			holder.pointsText.setTypeface(headerFont);
			holder.pointsText.setText(appPoints[pos]);
			holder.pointsSubText.setTypeface(bodyFont);
			holder.pointsSubText.setText(redeemTextBelow[pos]);
			holder.appImage.setImageResource(imageIds[pos]);
			return row;
		}

		/**
		 * Caches the four child views of one row; it is created once per inflated row.
		 */
		class RedeemViewHolder {
			TextView pointsText, pointsSubText;
			Button redeemButton;
			ImageView appImage;

			RedeemViewHolder(View v) {
				pointsText = (TextView) v.findViewById(R.id.appPoints);
				pointsSubText = (TextView) v.findViewById(R.id.appPoints_text);
				redeemButton = (Button) v.findViewById(R.id.redeemText);
				appImage = (ImageView) v.findViewById(R.id.appImageId);
			}
		}
	}
}
