package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.app.uento.R;
import com.nordato.util.DeviceInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Fragment that lists the redemption options and builds one dialog per option. It also implements
 * view clicks and list item clicks. The point balance, the option gates and the gift-card
 * catalogue are held in fields read by every dialog.
 */
public class RedeemFragment extends Fragment implements
		OnClickListener, OnItemClickListener {

	Typeface headerFont, bodyFont, accentFont;
	TextView noteTextView, hintTextView, errorTextView, infoTextView,
			pointsView, statusView;
	RadioGroup amountRadioGroup;
	RadioButton firstRadio, secondRadio, thirdRadio, fourthRadio,
			fifthRadio;
	EditText amountEditText, emailEditText;
	Button nextButton, backButton;

	Button okButton, cancelButton;

	/**
	 * One slot for whichever option dialog is open. Each option replaces it, and the listeners
	 * dismiss through the field rather than a captured reference.
	 */
	Dialog dialog;
	boolean isLoaded = false;
	/**
	 * Static, so every instance of this fragment shares one balance. All thresholds in this class
	 * are compared against it in points, at one point per cent of the payout.
	 */
	private static float userPoints;

	SharedPreferences appPrefs;
	/**
	 * amountCents and accountNumber2 hold point costs as decimal strings (dollars × 100, "$25"
	 * gives "2500"). accountHolder holds the checked gift-card radio label, not a person.
	 */
	String amountCents, accountHolder, paymentTitle, fullName, giftCardType, accountNumber2;
    public static boolean userVerified = false;
	String email, decodedData, paypalEmail;
	TextView rechargeMobileLabel, rechargeHeader;
	SharedPreferences loginPrefs;

	String mobileNumber;
	/**
	 * Filled by the country spinner's selection listener; index 0 is the dialing code used when
	 * building mobileNumber.
	 */
	String[] countryCodeParts;
	LinearLayout emailLayout;
	/**
	 * Catalogue searched by description each time a gift-card dialog opens. Its order matters
	 * because the last match wins.
	 */
	ArrayList<GiftCardData> giftCards = new ArrayList<GiftCardData>();
	/**
	 * Reward list of the card matched by the most recent gift-card dialog. The redeem handlers
	 * read it after the dialog opens, index 0 supplies the SKU, and the entries supply the
	 * denominations.
	 */
	ArrayList<GiftCardsRewardData> historyItems;
	/**
	 * selectedPaypalLabel keeps the last checked payout label between clicks, because it is a
	 * field.
	 */
	String selectedPaypalLabel, mobileResponse, countryCode;
	ProgressDialog progressDialog;
	/**
	 * giftCardsEnabled, counter and optionCount gate the gift-card ids, the id-0 option and the
	 * id-1 option. Only the value 1 opens them; anything else leads to the unavailable message.
	 */
	int giftCardsEnabled, counter, optionCount;

	ListView optionsList;
	TextView giftCardHeader, balanceTextView, giftCardDescText;
	RadioGroup denominationGroup;
	Button cancelButton2, redeemButton;
    EditText emailInput;

	/**
	 * Opens the redemption dialog for the list row at position. The row's item id picks the payout
	 * kind, and for id 4 the row label picks the store. Every branch writes into the same dialog,
	 * radio, text and button fields. The click listeners read those fields when they fire, so they
	 * act on whatever the most recent call stored.
	 */
	public void showPaymentOption(int position, View view) {
        String clickedItemName = (String) optionsList.getItemAtPosition(position);
        int clickedItemId = (int) optionsList.getItemIdAtPosition(position);
        countryCode = appPrefs.getString("countrycode", "");
        System.out.print("countr chk.." + countryCode);
        // The connectivity check comes before any id test, so every option is refused offline. It
        // dismisses whatever Dialog the field holds at that moment, which is the one left from an
        // earlier call, before it shows the no-internet dialog.
        if (!DeviceInfo.isNetworkAvailable(getActivity())) {
            dialog.dismiss();
            showNoInternetDialog();
        } else if ((clickedItemId == 0) && (counter == 1)) {
            // mobile recharge
            if (userPoints < 250) {
                // Recharge needs at least 250 points. With fewer, only this alert appears and the
                // entry dialog is never built.
                showAlertDialog(
                        getActivity().getString(R.string.oops),
                        getActivity().getString(R.string.not_enought_points));
            } else {
                // This replaces the shared dialog field. The cancel and OK listeners below dismiss
                // through the field, so they act on this dialog as long as no other option has
                // been opened since.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recharge_first_popupss);

                rechargeHeader = (TextView) dialog.findViewById(R.id.header_txt);
                rechargeHeader.setTypeface(headerFont);
                rechargeMobileLabel = (TextView) dialog.findViewById(R.id.mob_txt);
                rechargeMobileLabel.setTypeface(bodyFont);
                infoTextView = (TextView) dialog.findViewById(R.id.desc_txt);
                infoTextView.setTypeface(bodyFont);
                // Despite its name, emailEditText here is the mobile digits field (R.id.edt_mob).
                // The dialing code is prefixed separately from the spinner.
                emailEditText = (EditText) dialog.findViewById(R.id.edt_mob);
                String[] recourseList = this.getResources().getStringArray(R.array.CountryCodes);
                Spinner countryListwithCode = (Spinner) dialog.findViewById(R.id.countrycode);
                //adding country code
                TelephonyManager telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String countryId = telephonyManager.getSimCountryIso();
                Log.d("locale in fragment:", countryId);
                countryListwithCode.setAdapter(new CountryFlagAdapter(getActivity(), R.layout.country_list_item, recourseList));
                String defaultLocale = Locale.getDefault().getDisplayLanguage();
                Locale currentLocale = getResources().getConfiguration().locale;
                String country = getResources().getConfiguration().locale.getCountry();
                // The network country ISO is uppercased below and searched for inside each entry
                // of the code list.
                String countryCodeValue = telephonyManager.getNetworkCountryIso();
                // This is a substring test with no break, so the last entry whose text contains
                // the ISO wins, and a short code can also appear inside another entry's text. When
                // nothing matches, countryCodeValue keeps the ISO itself.
                for (String spinValue2 : recourseList) {
                    if (spinValue2.contains(countryCodeValue.toUpperCase())) {
                        countryCodeValue = spinValue2;
                    }
                }
                // The position is looked up on a second adapter built over the same array, not on
                // the adapter attached to the spinner.
                int spinPosition = new CountryFlagAdapter(getActivity(), R.layout.country_list_item, recourseList).getPosition(countryCodeValue);
                countryListwithCode.setSelection(spinPosition);
                // The spinner reports its initial selection through this listener once the dialog
                // is laid out, which fills countryCodeParts before OK is normally pressed.
                countryListwithCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view1, int i, long l) {
                        EditText countrycode = (EditText) dialog.findViewById(R.id.edtcode);
                        // Entries are split on commas, and index 0, the text before the first
                        // comma, is taken as the dialing code shown after a "+".
                        countryCodeParts = adapterView.getItemAtPosition(i).toString().split(",");
                        countrycode.setText("+" + countryCodeParts[0]);
                        // The code field is made non-focusable so that it changes only through the
                        // spinner.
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

                        // This reads countryCodeParts as set by the most recent spinner selection,
                        // so it depends on the selection callback having run.
                        mobileNumber = "+" + countryCodeParts[0] + emailEditText.getText().toString();
                        Log.d("mobile no:::", mobileNumber);

                        // mobileNumber always starts with "+", so isEmpty() never holds and only
                        // the length test can fail. For example, "+1" with "234" is 5 characters
                        // and refused, while "+1" with "2345" is 6 and accepted.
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
            // The tracking event is sent whether or not the recharge dialog opened, since it sits
            // after both outcomes.
            trackEvent("RECHARGE of WithDrawHistory", "Click on RECHARGE",
                    "success");
        } else if ((clickedItemId == 1)
                && (optionCount == 1)) {
            // PayPal
            dialog = new Dialog(getActivity());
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

            // These exact strings are compared in the click handler below to pick the point cost,
            // so any change here must be repeated there.
            firstRadio.setText("$2.50");
            secondRadio.setText("$5.00");
            thirdRadio.setText("$20.00");
            fourthRadio.setText("$50.00");

            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.VISIBLE);

            // Point costs for the four radios in label order, at one point per cent: 250, 500,
            // 2000 and 5000. They must stay aligned with the labels and with the table in the
            // click handler.
            setupRewardItem(userPoints, 250, image1, "paypal");
            setupRewardItem(userPoints, 500, image2, "paypal");
            setupRewardItem(userPoints, 2000, image3, "paypal");
            setupRewardItem(userPoints, 5000, image4, "paypal");

            updateRewardImages(userPoints, "paypal");

            errorTextView = (TextView) dialog.findViewById(R.id.desc_txt);
            errorTextView.setTypeface(bodyFont);
            hintTextView = (TextView) dialog.findViewById(R.id.mob_txt);
            hintTextView.setTypeface(bodyFont);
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

                    if (DeviceInfo.isNetworkAvailable(getActivity())) {
                        // amountEditText is the address field of this dialog (R.id.email_paypal),
                        // and its text becomes the payout address.
                        paypalEmail = amountEditText.getText().toString();
                        int selectedId = amountRadioGroup
                                .getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) dialog
                                .findViewById(selectedId);
                        // With no radio checked the lookup yields null, and the label read in the
                        // previous click stays in selectedPaypalLabel.
                        if (radioButton != null) {
                            selectedPaypalLabel = radioButton.getText().toString();
                        }

                        // This maps the radio labels set above to point costs at one point per
                        // cent: "$2.50" gives "250" and "$50.00" gives "5000". The two lists must
                        // be edited together, or an unmatched label leaves accountNumber2 unset
                        // for this click.
                        if (selectedPaypalLabel.equals("$2.50")) {
                            accountNumber2 = "250";
                        } else if (selectedPaypalLabel.equals("$5.00")) {
                            accountNumber2 = "500";
                        } else if (selectedPaypalLabel.equals("$20.00")) {
                            accountNumber2 = "2000";
                        } else if (selectedPaypalLabel.equals("$50.00")) {
                            accountNumber2 = "5000";
                        }

                        // Only emptiness is checked. Any non-empty text, even one without an @,
                        // goes on to the points check.
                        if ((paypalEmail != null) && (paypalEmail.length() > 0)) {

                            // The balance is compared as a float with the parsed cost, so 500
                            // points are enough for the "$5.00" option and 499.9 are not. A
                            // refusal dismisses the payout dialog first.
                            if (userPoints < Float
                                    .parseFloat(accountNumber2)) {
                                // The payout dialog is closed before the alert, so the user
                                // returns to the list rather than to the form.
                                dialog.dismiss();
                                showAlertDialog(
                                        getActivity().getString(R.string.oops),
                                        getActivity().getString(
                                                R.string.not_enought_points));

                            } else {
                                // The progress dialog cannot be cancelled by the user and is shown
                                // before submitRedeem starts. Nothing in this method dismisses it
                                // afterwards.
                                progressDialog = new ProgressDialog(
                                        getActivity());
                                progressDialog.setMessage(getString(R.string.please_wait));
                                progressDialog.setCancelable(false);
                                progressDialog
                                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                                // Reached only with a non-empty address and enough points. The
                                // progress dialog is already showing when the request starts.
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
            // Recorded when the dialog opens, not when a payout is requested.
            trackEvent("Paypal of WithDrawHistory", "PaypalOption is showing",
                    "success");
        } else if (giftCardsEnabled == 1 && clickedItemId >= 2) {
            // gift cards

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
                emailLayout = (LinearLayout) dialog.findViewById(R.id.lnrmail);
                emailInput = (EditText) dialog.findViewById(R.id.emailforgiftcard);
                email = loginPrefs.getString("email", "");
                // This decides where the redeem handler takes the email from. The input row is
                // shown only when the stored login email contains that domain, and the handler
                // reads the typed text only while the row is visible.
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

                // There is no break, so when several cards contain the text, the rewards of the
                // last match in giftCards are kept. The description test is a case-sensitive
                // substring match.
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
                            // submitGiftCardRequest.
                            int selectedId = denominationGroup
                                    .getCheckedRadioButtonId();
                            // getCheckedRadioButtonId returns -1 when nothing is checked, and
                            // findViewById(-1) returns null, hence the guard before reading the
                            // label.
                            RadioButton radioButton = (RadioButton) dialog
                                    .findViewById(selectedId);
                            if (radioButton != null) {
                                accountHolder = radioButton.getText().toString();
                            }

                            if (historyItems != null) {
                                // The SKU always comes from the first reward of the matched card,
                                // whichever denomination is checked. The amount itself is carried
                                // separately in amountCents.
                                giftCardType = historyItems.get(0).getSku();
                            }
                            fullName = getFullName();

                            // The typed address is used only while the email row is visible, which
                            // the setup above ties to the stored login email containing the
                            // checked domain. Otherwise the stored email is read again here. Any
                            // typed text is trimmed, and an empty value is not rejected at this
                            // point.
                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // The label texts compared here must match exactly those set on the
                            // radios when the dialog was built. The cost is dollars × 100, one
                            // point per cent, so "$25" gives "2500" and "$100" gives "10000".
                            // Renaming a label without this table leaves the cost unset.
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            // Points are compared as floats against the cost. A balance of 2499.5
                            // is refused for a 2500 cost, and exactly 2500 passes. Refusal closes
                            // the card dialog before the alert is shown.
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

                // The card for this id is matched by exact, case-sensitive equality of the whole
                // description, unlike the substring tests used for other ids.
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
                    // An exact equals test: any change in the catalogue's wording, case or spacing
                    // leaves historyItems as it was before this loop.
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

                // Fixed costs of 1000, 2500, 5000 and 10000 points, matching the "$10" to "$100"
                // labels at one point per cent.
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

                            if (historyItems != null) {
                                // The SKU is taken from index 0 of the matched rewards regardless
                                // of the checked radio.
                                giftCardType = historyItems.get(0).getSku();
                            }
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // These label strings must equal the radio texts set when the dialog
                            // was built; "$50" gives 5000 points.
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            // A float comparison of the balance with the cost. Exactly the cost is
                            // enough; one point less is refused and closes this dialog.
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
            // Id 4 is shared by several regional stores, told apart only by the row label through
            // a case-insensitive match. This test starts a new if rather than an else-if, so after
            // the id 2 or id 3 dialog the id-4 tests still run and fail. An id-4 label that
            // matches none of them opens no dialog and shows no message.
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

                // The description must contain the text checked below, case-sensitive, and the
                // last matching card wins.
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

                // The same fixed four-tier costs as the other fixed-denomination cards: dollars ×
                // 100 points.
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

                            if (historyItems != null) {
                                giftCardType = historyItems.get(0).getSku();
                            }
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // The table maps labels to point costs, one point per cent. It must
                            // change together with the radio texts above.
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }
                            // Refusal dismisses the dialog before alerting. Success goes straight
                            // to redeemGiftCard with no progress dialog shown here.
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
            // Variable denominations come from the catalogue. The first reward entry gets no
            // radio, and the labels carry a "$" prefix.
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
                // Only image2 to image5 are made visible, matching the rule that index 0 of the
                // rewards gets no radio.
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
                    // This is a case-insensitive match on the whole description; the last equal
                    // card in giftCards wins.
                    if (card.getDescription().equalsIgnoreCase("Amazon.ca")) {

                        historyItems = card.getRewards();
                    }
                }

                // A list of n entries fills n-1 radios starting from index 1, with at most four
                // radios. This branch never changes the fifth radio's visibility, so entries
                // beyond index 4 get no radio.
                System.out.println("amazone.ca::::" + historyItems);

                // denominations are listed in cents; the first reward entry is skipped
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    // Denominations arrive as decimal strings in cents and are turned into whole
                    // dollars by integer division. For example, "2500" gives 25 and is shown as
                    // "$25", while "1099" is truncated to 10. Text that is not a base-10 integer
                    // makes parseInt throw NumberFormatException before dialog.show() is reached.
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
                    fourthRadio.setVisibility(View.VISIBLE);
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

                    // Costs go back into points by multiplying the truncated dollar value by 100,
                    // so 2500 cents gives 25 and then 2500 points. Each radio pairs with the image
                    // one slot higher (first radio with image2), and image1 is not used here.
                    // Reward images are set up only when the list has exactly six entries.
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
                            // are not read here but left to submitGiftCardRequest.
                            submitGiftCardRequest();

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
            // Same structure as the other regional branches: index 0 is skipped, and up to four
            // radios are labelled in whole dollars.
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

                // image1 stays untouched here; image2 to image5 pair with the four radios.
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

                    // A case-insensitive full match, and with no break the last equal entry in
                    // giftCards is kept.
                    if (card.getDescription().equalsIgnoreCase("Amazon.co.uk")) {

                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazone.c0.uk::::" + historyItems);

                // Size n fills n-1 radios from index 1. Six entries still fill only four radios,
                // so index 5 is not offered.
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    // Integer division by 100 turns cents into whole dollars: "2000" gives 20 and
                    // is shown as "$20".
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
                    // Same pairing as the other regional stores: usdcost2 goes with image2 and so
                    // on, with each cost as dollars × 100. Reward images are prepared only for a
                    // six-entry list; shorter lists get labels but no setupRewardItem calls.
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
                            // submitGiftCardRequest.
                            submitGiftCardRequest();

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
            // Regional branch: labels come from reward indexes 1 to 4, and reward images are set
            // up only for the five-entry case.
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
                // image2 to image5 serve the four radios, and image1 is not made visible here.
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

                    // Exact match ignoring case, and the last such card wins.
                    if (card.getDescription().equalsIgnoreCase("Amazon.fr")) {

                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon france::::" + historyItems);

                // Size n fills n-1 radios from index 1. The list must hold at least two entries
                // for any radio to appear.
                if (historyItems != null && historyItems.size() == 2) {
                    firstRadio.setVisibility(View.VISIBLE);
                    // "1000" cents gives 10 and is shown as "$10". Any remainder below a dollar is
                    // dropped.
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
                    // In this branch the reward images are prepared for a five-entry list, not
                    // six. Four costs from indexes 1 to 4 are paired with image2 to image5.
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

                            submitGiftCardRequest();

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
            // Regional branch with denominations from the catalogue. Index 0 is skipped and up to
            // four radios are filled.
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

                // Visibility is set for image2 to image5 only, matching the radios that start at
                // reward index 1.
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

                    // Case-insensitive whole-description match, keeping the last card that
                    // matches.
                    if (card.getDescription().equalsIgnoreCase("Amazon.it")) {
                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon italy::::" + historyItems);

                // n entries give n-1 labelled radios, from index 1 onward, capped at four.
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
                    // Reward images are set up here when the list holds five entries. The first
                    // radio's cost goes to image2, because index 0 has no radio.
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

                            submitGiftCardRequest();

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
            // Regional branch: reward index 0 gets no radio, and labels are whole dollars from
            // cents.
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
                // image2 to image5 pair with the four radios, and image1 is left as the layout
                // sets it.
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

                    // Matched ignoring case on the full description, with the last match kept.
                    if (card.getDescription().equalsIgnoreCase("Amazon.de")) {
                        historyItems = card.getRewards();
                    }
                }

                System.out.println("amazon germany::::" + historyItems);
                // In the two-entry case two radios are made visible but only the first is
                // labelled, from index 1.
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
                    // Setup runs for the five-entry case, pairing indexes 1 to 4 with image2 to
                    // image5. For example, a denomination of "5000" gives 50 and a cost of 5000
                    // points.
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

                            submitGiftCardRequest();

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
            // Ids 5 to 10 hang off the else of this single test, not off the earlier id-4 tests.
            // They are reached whenever this condition is false. Other ids are not affected,
            // because every id-4 test above also requires clickedItemId == 4 and so fails for
            // them.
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
                // Only image2 to image5 are made visible, in line with the radios starting at
                // reward index 1.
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

                    // A case-insensitive equality test, and the last equal card in giftCards
                    // supplies historyItems.
                    if (card.getDescription().equalsIgnoreCase("Amazon.es")) {
                        historyItems = card.getRewards();
                    }
                }
                System.out.println("amazon spain::::" + historyItems);
                // Radios are filled from index 1, so n entries label n-1 radios, at most four.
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
                    // Five-entry lists get reward images, pairing indexes 1 to 4 with image2 to
                    // image5. Any other size leaves the images visible but without
                    // setupRewardItem.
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
                            // to submitGiftCardRequest.
                            submitGiftCardRequest();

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
                // A fixed-denomination card: four labels and costs are hard-coded, and the
                // catalogue supplies only the SKU.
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
                    // Substring match, case-sensitive; the last card containing the text supplies
                    // the SKU list.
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
                // The label texts are compared verbatim in the redeem handler to derive
                // amountCents.
                firstRadio.setText("$10");
                secondRadio.setText("$25");
                thirdRadio.setText("$50");
                fourthRadio.setText("$100");


                // Costs are 1000, 2500, 5000 and 10000 points, one per cent of the "$10" to "$100"
                // labels.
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
                            if (historyItems != null) {
                                // The SKU always comes from the first reward, whichever radio is
                                // checked.
                                giftCardType = historyItems.get(0).getSku();
                            }
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // The label-to-cost table must match the radio texts above: "$10"
                            // gives "1000".
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }

                            // Float comparison: a balance equal to the cost passes, and anything
                            // lower closes the dialog and alerts.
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
                // Variable denominations from index 0, with up to five radios and five images.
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
                    // Case-sensitive substring match; the last matching card wins.
                    if (card.getDescription().contains("Google Play")) {

                        historyItems = card.getRewards();
                    }
                }

                // All five images are made visible before the list size is known, but costs are
                // assigned only for five entries.
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                // Unlike the regional stores, entries here start at index 0, and sizes 1 to 5 fill
                // that many radios in order. Reward images are set up only when exactly five
                // entries exist.
                if (historyItems != null && (historyItems.size() == 1)) {

                    firstRadio.setVisibility(View.VISIBLE);
                    // Cents to whole dollars by integer division: "1500" gives 15 and is shown as
                    // "$15". Fractional cents are dropped, so "1550" also shows "$15".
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

                    // Each cost is the truncated dollar value × 100. With "2000" at index 0,
                    // image1 gets a cost of 2000 points.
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
                            // No radio, email or points are read here; submitGiftCardRequest
                            // receives everything through the fields.
                            submitGiftCardRequest();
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
                // Denominations come from index 0 of the matched rewards, filling up to five
                // radios.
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
                    // Substring match on the description; the last match in giftCards is kept.
                    if (card.getDescription().contains("PlayStation Store")) {
                        historyItems = card.getRewards();
                    }
                }

                // Only three images are made visible, in line with the three-entry case being the
                // only one that assigns costs.
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);

                // Index 0 maps to the first radio here. Only image1 to image3 are made visible
                // above, which matches the three-entry case being the only one that prepares
                // reward images.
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
                    // Reward images are set up only for a three-entry list, pairing image1 to
                    // image3 with indexes 0 to 2.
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
                            // submitGiftCardRequest.
                            submitGiftCardRequest();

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
                // Variable denominations from index 0, with up to five radios.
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
                    // Case-sensitive substring test, keeping the last card that contains the text.
                    if (card.getDescription().contains("Steam")) {

                        historyItems = card.getRewards();
                    }
                }
                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;

                // All five images are shown up front, while the reward costs are assigned only in
                // the five-entry case below.
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                image5.setVisibility(View.VISIBLE);

                // Entries from index 0 fill up to five radios. All five images were made visible
                // above, but they get costs only in the five-entry case.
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

                    // Five-entry case only: each image gets its radio's dollar value × 100 as a
                    // point cost, so "1000" cents gives 10 and then 1000 points.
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

                            // Selection and balance are not checked in this handler; only
                            // connectivity is.
                            submitGiftCardRequest();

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
                // Fixed four-tier card: hard-coded labels and costs, with the catalogue used only
                // for the SKU.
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
                    // Substring match, case-sensitive; the last matching card wins.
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

                // Point costs equal the label's cents: 1000, 2500, 5000 and 10000.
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
                            if (historyItems != null) {
                                // Index 0's SKU is used for every denomination.
                                giftCardType = historyItems.get(0).getSku();
                            }
                            fullName = getFullName();

                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                String newMailid = emailInput.getText().toString().trim();
                                email = newMailid;
                                System.out.println("emailotestvisible:" + email);

                            } else {
                                email = loginPrefs.getString("email", "");
                                System.out.println("emailinnnnvisible:" + email);
                            }

                            // The labels must equal the radio texts set above for amountCents to
                            // be assigned.
                            if (accountHolder.equals("$10")) {

                                amountCents = "1000";

                            } else if (accountHolder.equals("$25")) {

                                amountCents = "2500";

                            } else if (accountHolder.equals("$50")) {

                                amountCents = "5000";
                            } else if (accountHolder.equals("$100")) {

                                amountCents = "10000";

                            }

                            // Equal balance and cost passes. A lower balance closes the dialog
                            // before the alert.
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
                // Variable denominations from index 0. Only image1 to image3 are made visible.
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
                // Three images only, matching the three-entry case, which is the only one that
                // prepares them.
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
                    // Substring match on the description; the last match supplies historyItems.
                    if (card.getDescription().contains("Xbox")) {

                        historyItems = card.getRewards();
                    }
                }
                int usdcost1, usdcost2, usdcost3, usdcost4, usdcost5;
                System.out.println("xBoz rewards" + historyItems);
                // Up to five entries from index 0 fill the radios in order. Only image1 to image3
                // are visible, and only the three-entry case prepares them.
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

                    // Costs for the first three entries, as dollars × 100. For example, "2500"
                    // cents gives 25 and then 2500 points.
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

                            // Only connectivity is checked before submitGiftCardRequest; the radio
                            // and balance are left to it.
                            submitGiftCardRequest();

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
            // Reached when the device is online but no gate above matched. That covers id 0 while
            // counter is not 1, id 1 while optionCount is not 1, and any id of 2 or more while
            // giftCardsEnabled is not 1.
            showResultDialog(
                    "This Payment option is currently unavailable. Please try again later. Check our facebook page for more information and updates! Thanks so much.", "", "Oops");
        }
    }

	/**
	 * List adapter for the redemption rows. Each row binds one entry of pointsPerApp, with the
	 * image and lower text taken from parallel arrays at the same index.
	 */
	public class RedeemAdapter extends ArrayAdapter<String> {

		Context context;
		Integer[] imageIds;
		String[] appPoints;
		/**
		 * This shadows the fragment's static userPoints, and the copy is fixed when the adapter is
		 * built.
		 */
		float userPoints;
		String[] redeemTextBelow;

		RedeemAdapter(Context context, Integer[] imgs, String[] pointsPerApp,
                      String[] redeemTextBelow, String[] redeemTextUpper, float userPoints) {
			// The row count comes from pointsPerApp's length. The id passed here belongs to the
			// image view, but getView is overridden, so the base class never binds text into it.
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
			// A recycled row already holds a view holder in its tag; only new rows are inflated.
			if (row == null) {
				// The cast requires the context to be an Activity; any other Context throws
				// ClassCastException here.
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(R.layout.withdraw_point_single_layout,
						parent, false);
				// The holder is stored in the row's tag so later calls can skip the findViewById
				// lookups.
				holder = new RedeemViewHolder(row);
				row.setTag(holder);
			} else {
				// The tag is always a RedeemViewHolder, because only rows inflated above are
				// handed back as convertView.
				holder = (RedeemViewHolder) row.getTag();
			}
			float availablePoints = userPoints;
			// The enabled state and background are reset on every bind, because a recycled row
			// keeps whatever an earlier position set.
			holder.redeemButton.setEnabled(true);
			holder.redeemButton.setBackgroundResource(R.drawable.redeem_button_enable);
			// The fonts are read from the enclosing fragment at bind time, so they must be set
			// before the list draws.
			holder.pointsText.setTypeface(headerFont);
			// imgs and redeemTextBelow are indexed by the same position, so each needs at least as
			// many entries as pointsPerApp or getView throws ArrayIndexOutOfBoundsException.
			holder.pointsText.setText(appPoints[pos]);
			holder.pointsSubText.setTypeface(bodyFont);
			holder.pointsSubText.setText(redeemTextBelow[pos]);
			holder.appImage.setImageResource(imageIds[pos]);
			return row;
		}

		/**
		 * Caches the four child views of one row so binding does no view lookups.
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
