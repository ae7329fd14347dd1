package com.nordato.activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This is the redeem screen. It lists the reward options available for the saved country, and
 * offers buttons to change the country and to open the withdraw history.
 */
public class RedeemFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static float userPoints;
    ListView optionsList;
    RedeemAdapter operatorAdapter;

    ArrayList<GiftCardsRewardData> historyItems;
    ArrayList<PendingRechargeFragdata> pendingRechargeList = new ArrayList<>();
    String itemId, currencyCode, type, taxId, promoCode, productId, productValue, amountCents, typeId,
            mobileNumber, accountNumber, accountHolder, bankName, cardNumber, countryId, email,
            addressLine, cityName, taxcode, expiryDate, accountNumber2, headerText, mobileResponse, checkMobileAccepted, responseCode,
            currency, giftCardType, pendingValue, selectedPaypalLabel, selectedItemValue, paypalEmail, paymentTitle;
    String operatorName = "";
    String planName = "";
    String rechargeAmount = "";
    String[] countryCodeParts;
    TextView infoTextView, noteTextView, giftCardHeader, rechargeHeader, rechargeMobileLabel, hintTextView, errorTextView,
            giftCardDescText, balanceTextView;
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
    private static String authToken;
    int counter, giftCardsEnabled;
    int optionCount;
    private static String lastCountryCode;
    private static String lastCountryName;
    private static String lastLanguage;
    Spinner countrySpinner;
    SharedPreferences.Editor prefsEditor, prefsEditor2, prefsEditor3;
    SharedPreferences prefs, appPrefs, loginPrefs;
    String[] countryOptions;
    TextView pointsView, countryLabel;
    String countryCode, countryName;
    ImageView flagImage;
    ProgressDialog progressDialog, loadingDialog;
    ProgressBar progressBar;
    Typeface headerFont, bodyFont, accentFont;
    private String adUnitId;
    private AerServBanner adBanner;
    Integer[] optionIcons;
    String[] optionNames, optionMinAmounts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.paypal_fragment, container, false);
        // Views, preferences and the country list are set up only while the fragment is attached
        // to an activity.
        if (getActivity() != null) {
            // configure and show the AerServ banner
            AerServConfig aerServConfig = new AerServConfig(getActivity(), "YOUR_AERSERV_PLACEMENT_ID");
            // The banner view comes from the layout and is configured with the placement ID before
            // being shown.
            adBanner = (AerServBanner) rootView.findViewById(R.id.banner);
            adBanner.configure(aerServConfig).show();

            headerFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
            bodyFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
            accentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
            optionsList = (ListView) rootView.findViewById(R.id.redeemPointsListView);
            pointsView = (TextView) rootView.findViewById(R.id.frag2_withdrawtitle);
            countryLabel = (TextView) rootView.findViewById(R.id.countrytext);
            flagImage = (ImageView) rootView.findViewById(R.id.imgflag);
            countrySpinner = (Spinner) rootView.findViewById(R.id.spinner1);
            // appPrefs is the app-wide default preference file, which holds "countrycode" and
            // "countryname".
            appPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
            /*---------Recharge Reward Flow------------*/
            countryCode = appPrefs.getString("countrycode", "");
            // An empty code or "0" means no country has been saved yet. In that case the spinner
            // is shown and only the four country-independent rewards are listed.
            if (countryCode.equalsIgnoreCase("0") ||
                    countryCode.equals(null) || countryCode.isEmpty()) {
                countrySpinner.setVisibility(View.VISIBLE);
                countryOptions = getActivity().
                        getResources().getStringArray(R.array.CountrySelect);
                // Every branch builds the same country adapter, so the spinner is ready whichever
                // code was saved.
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                showDefaultRewards();
            } else if (countryCode.equalsIgnoreCase("1")) {    // United States
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                // Only the United States branch builds its region from the saved country name; the
                // others use fixed region codes. getDisplayCountry returns the region string
                // unchanged when it does not recognise it, and the result is upper-cased for the
                // label.
                Locale loc = new Locale("", countryName);
                countryLabel.setText(loc.getDisplayCountry().toUpperCase());
                showUnitedStatesRewards();
            } else if (countryCode.equalsIgnoreCase("2")) {  //Canada
                countryOptions = getActivity().getResources().getStringArray(R.array.CountrySelect);
                countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.country_list_itemgftcard, countryOptions));
                countryName = appPrefs.getString("countryname", "");
                // The label is rendered in whatever default locale is in force here. The language
                // block further down runs after this point.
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
            changeCountryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no selection there is nothing to restore, so the spinner is simply
                    // opened.
                    if (countrySpinner.getSelectedItem() == null) {
                        countrySpinner.performClick();
                        countrySpinner.setVisibility(View.VISIBLE);
                    } else if (countrySpinner.getSelectedItem() != null) {
                        // Preferences are re-read here so the spinner reflects the code as stored
                        // at click time, not as it was when the view was built.
                        appPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        countryCode = appPrefs.getString("countrycode", "");
                        // The saved country code doubles as the spinner position, so code "1"
                        // selects row 1. The CountrySelect array must therefore list countries in
                        // the same order as the codes 1 to 7 handled above.
                        countrySpinner.setSelection(Integer.parseInt(countryCode));
                        countrySpinner.setVisibility(View.VISIBLE);
                        countrySpinner.performClick();
                    }
                    // The event is sent after either branch, whether or not a selection existed.
                    trackEvent("ChangeCountry of WithDrawHistory", "Click on Changecountry Btn", "success");
                }
            });

            transactionButton = (Button) rootView.findViewById(R.id.transactionBtn);
            transactionButton.setTypeface(bodyFont);
            transactionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment currentFragment = new WithdrawHistoryFragment();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The history screen replaces the contents of content_frame.
                    fragmentTransaction.replace(R.id.content_frame, currentFragment);
                    // Adding the transaction to the back stack lets Back return to this screen.
                    fragmentTransaction.addToBackStack(null).commit();
                    trackEvent("WithDraw History of WithDrawHistory", "Click on WithDrawHistory Btn", "success");
                }
            });

            // "login_check" holds the point balance as a string and the verification flag.
            loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
            prefsEditor3 = loginPrefs.edit();
            String points_left = loginPrefs.getString("points_left", "");
            userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
            // A null result means no conversion applied, so points_left is left as read from
            // preferences.
            if(localizeDigits(points_left)!= null) {
                points_left = localizeDigits(points_left);
            }
            // Float.parseFloat accepts only ASCII digits, which is why the conversion above runs
            // first.
            float d = Float.parseFloat(points_left);
            // userPoints is static, so it is shared by every instance of this fragment. It is what
            // the show* methods hand to RedeemAdapter.
            userPoints = d;
        }
        // apply the language chosen by the user
        prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String setByUser = prefs.getString("English", "");
        // When nothing is stored under "English", the locale is left alone and no preference is
        // written.
        if (!setByUser.isEmpty()) {
            if (setByUser.equalsIgnoreCase("English")) {
                // This rewrites the value it just read. The edit only reaches storage at the
                // commit below.
                prefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                // Locale.setDefault changes the default for the whole process. Later calls to
                // localizeDigits and getDisplayCountry read this new default.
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
                // The stored value matched none of the four names, so the device's default
                // language is used instead. getDisplayLanguage names the language in that language
                // itself, so a Spanish default yields "español". That is why the comparisons below
                // use native spellings.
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
            // A single commit covers every branch above, including the fallback branches, which
            // write nothing.
            prefsEditor.commit();
        }
        return rootView;
    }

    /**
     * This forwards category, action and label unchanged to Globals.sendEvent.
     * Globals.getInstance() is called first, and its return value is not used.
     */
    private void trackEvent(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    // Converts Arabic-Indic and Persian digits to ASCII digits; returns null for other languages
    private static String localizeDigits(String number) {
       String curLan = Locale.getDefault().getLanguage().toString();
        String s = null;
        // Digits are converted only when the default language is Arabic or Persian. For any other
        // language the method returns null, and the caller then keeps its own string.
        if(curLan.equals("ar") || curLan.equals("fa")){
            char[] chars = new char[number.length()];
            for (int i = 0; i < number.length(); i++) {
                char ch = (char)number.charAt(i);
                // Each digit is shifted down to its ASCII form. For example, Arabic-Indic three
                // (0x0663) becomes 0x0663 - (0x0660 - 0x30) = 0x33, which is '3'. Extended
                // (Persian) five (0x06F5) becomes '5' the same way. All other characters,
                // including the decimal point, are copied unchanged.
                if (ch >= 0x0660 && ch <= 0x0669)
                    ch -= 0x0660 - '0';
                else if (ch >= 0x06f0 && ch <= 0x06F9)
                    ch -= 0x06f0 - '0';
                chars[i] = ch;
            }
            s = new String(chars);
        }
        // The return value is null exactly when the language check above fails.
        return s;
    }

    /**
     * This is shown when no country is saved: mobile recharge, PayPal, Facebook and Visa. Names,
     * minimums and icons are parallel arrays, so index i in each one describes the same option.
     */
    private void showDefaultRewards() {
        optionNames = new String[]{getString(R.string.mobrecharge),
                getString(R.string.get_paypal), getString(R.string.get_FACEBOOK),
                getString(R.string.get_visa)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal),
                getString(R.string.get_minFacebook), getString(R.string.get_minVisa)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa};
        // The minimums array is passed to the adapter twice, along with userPoints as it stands at
        // this moment.
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * The United States list has eleven options. All three arrays must keep the same length and
     * order, or a row's icon and minimum will belong to another reward.
     */
    private void showUnitedStatesRewards() {
        // The flag is set only by the country branches. The default list leaves the image as the
        // layout defines it.
        flagImage.setImageResource(R.drawable.unitedstates);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZON),
                getString(R.string.get_bestbuy), getString(R.string.get_GPLAY), getString(R.string.get_playstation),
                getString(R.string.get_staem), getString(R.string.get_target), getString(R.string.get_XBOX)};
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal), getString(R.string.get_minFacebook),
                getString(R.string.get_minVisa), getString(R.string.get_minAmazon), getString(R.string.get_minBestBuy),
                getString(R.string.get_mingplay), getString(R.string.get_minPlaystation), getString(R.string.get_minSteam),
                getString(R.string.get_minTarget), getString(R.string.get_minXbox)};
        // The icon order follows optionNames exactly, starting with recharge and ending with Xbox.
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa,
                R.drawable.amazon, R.drawable.bestbuy, R.drawable.googleplay1,
                R.drawable.playstation, R.drawable.steam, R.drawable.target, R.drawable.xbox1
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * Canada gets the four common options plus the Canadian Amazon card, in the same
     * parallel-array order.
     */
    private void showCanadaRewards() {
        flagImage.setImageResource(R.drawable.canada);
        optionNames = new String[]{getString(R.string.mobrecharge), getString(R.string.get_paypal),
                getString(R.string.get_FACEBOOK), getString(R.string.get_visa), getString(R.string.get_AMAZONCA)};
        // Each minimum must sit at the same index as its option name in optionNames.
        optionMinAmounts = new String[]{getString(R.string.get_minRecharge), getString(R.string.get_minPaypal), getString(R.string.get_minFacebook),
                getString(R.string.get_minVisa), getString(R.string.get_minAmazonca)};
        optionIcons = new Integer[]{R.drawable.recharge1, R.drawable.paypal, R.drawable.fbgiftcard, R.drawable.visa, R.drawable.amazonca
        };
        operatorAdapter = new RedeemAdapter(getActivity(), optionIcons, optionNames, optionMinAmounts, optionMinAmounts, userPoints);
        operatorAdapter.notifyDataSetChanged();
        optionsList.setAdapter(operatorAdapter);
    }

    /**
     * The United Kingdom gets the four common options plus the UK Amazon card.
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
     * France gets the four common options plus the French Amazon card.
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

}
