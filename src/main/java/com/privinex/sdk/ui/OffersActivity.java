/*
 * Copies the launch Intent's publisher id, wall id, sub id and options into AdwallApi's static
 * fields, then wires the buttons and loads the wall. The profile is requested first, and either of
 * its outcomes starts the offers request. Both use one shared OfferListener that rebuilds the list
 * adapter. The buttons put fragments on the back stack, and a back-stack listener swaps the main
 * list out for them and back again.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.adwall.response.ProfileResponse;
import com.privinex.sdk.offers.model.Offer;
import com.privinex.sdk.promo.model.OfferListener;
import com.privinex.sdk.promo.model.ResponseCallback;
import com.privinex.sdk.ui.survey.FaqFragment;
import com.privinex.sdk.ui.survey.OfferHistoryFragment;
import com.privinex.sdk.ui.survey.SupportFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The offer wall: lists the offers of AdwallApi.getOffers with their currency and opens an offer's
 * click URL on tap. Buttons lead to the surveys (when the profile enables them), the offer
 * history, the FAQ and the support form.
 */
public class OffersActivity extends FragmentActivity {

    /** Options key: a second sub id, sent as a query parameter with every offers request. */
    public static String b = "subid2";

    /**
     * Stays empty until a profile with currencyVisible arrives, so labels then end in the count
     * and a lone space. The profile callback sets it before it calls getOffers, so labels are
     * always built after any currency name is known.
     */
    private String currencyName = "";

    /**
     * The extra keys here must match the getStringExtra and getSerializableExtra calls in
     * onCreate. The Hashtable travels as a Serializable extra and is cast back there.
     */
    public static Intent a(Activity activity, String pubId, String adwallId, String subId, Hashtable<String, String> options) {
        return new Intent(activity, OffersActivity.class)
                .putExtra("pub_id", pubId)
                .putExtra("adwall_id", adwallId)
                .putExtra("sub_id", subId)
                .putExtra("options", options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in force when the window and the
        // content views are created.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_offers);

        final String pubId = getIntent().getStringExtra("pub_id");
        final String adwallId = getIntent().getStringExtra("adwall_id");
        final String subId = getIntent().getStringExtra("sub_id");
        // The cast is unchecked, and the value is null when no "options" extra was put. It is
        // passed on to getOffers unchanged.
        final Hashtable<String, String> options = (Hashtable<String, String>) getIntent().getSerializableExtra("options");
        // These statics are shared by every AdwallApi call in the process, so a later
        // OffersActivity overwrites them. The wall id is stored twice, as sessionId and as
        // userPathSegment.
        AdwallApi.sessionToken = pubId;
        AdwallApi.sessionId = adwallId;
        AdwallApi.subId = subId;
        AdwallApi.userPathSegment = adwallId;
        AdwallApi.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        final ListView listView = (ListView) findViewById(R.id.adscend_activity_offers_list);
        final TextView statusText = (TextView) findViewById(R.id.adscend_activity_offers_status);
        final View surveysButton = findViewById(R.id.adscend_activity_offers_surveys_btn);
        // Because statusText is the list's empty view, the texts set in the callbacks are visible
        // only while the list has no rows. Before any response it shows whatever the layout gives
        // it.
        listView.setEmptyView(statusText);

        // The button's visibility comes from the layout until the profile answer sets it.
        surveysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OffersActivity.this, MarketResearchActivity.class));
            }
        });
        findViewById(R.id.adscend_activity_offers_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(OfferHistoryFragment.newInstance());
            }
        });
        findViewById(R.id.adscend_activity_offers_faq_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(FaqFragment.newInstance());
            }
        });
        findViewById(R.id.adscend_activity_offers_support_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(SupportFragment.newInstance());
            }
        });
        // The offer list hides while a page is shown; Back pops the page and shows the list again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The main list shows only at zero back-stack entries. Opening the FAQ makes the
                // count 1 and hides the list, and Back pops to 0 and shows it again.
                findViewById(R.id.adscend_activity_offers_main).setVisibility(
                        getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Both profile outcomes pass this same listener, so offers are rendered one way whether or
        // not the profile loaded.
        final OfferListener offerListener = new OfferListener() {
            @Override
            public void onSuccess(int code, final List<Offer> offers, int offsetSize) {
                // Labels are built in the order of offers, so a list position is also the index
                // into offers used by the click listener below.
                List<String> labels = new ArrayList<String>();
                for (Offer offer : offers) {
                    labels.add(offer.getTitle() + "\n" + offer.getCurrencyCount() + " " + currencyName);
                }
                // Each success installs a fresh adapter, replacing any earlier one.
                listView.setAdapter(new ArrayAdapter<String>(OffersActivity.this, android.R.layout.simple_list_item_1, labels));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click URL is handed to whichever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offers.get(position).clickUrl)));
                    }
                });
                // After a success this text can only be seen when offers was empty, because any
                // rows hide the empty view.
                statusText.setText(R.string.adscend_no_offers);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure keeps any adapter already set; the failure text shows only while the
                // list is empty.
                statusText.setText(R.string.adscend_offers_failed);
            }
        };

        // The profile (currency name, surveys on/off) is read first, then the offers are listed.
        AdwallApi.getInstance().getProfile(pubId, adwallId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                ProfileResponse profile = (ProfileResponse) response;
                // When currencyVisible is false, currencyName keeps its "" value.
                if (profile.currencyVisible) {
                    currencyName = profile.currencyName;
                }
                surveysButton.setVisibility(profile.profileSurveysEnabled ? View.VISIBLE : View.GONE);
                // The offers are requested only here, after currencyName is set, so no label is
                // built before it.
                AdwallApi.getInstance().getOffers(OffersActivity.this, pubId, adwallId, subId, "0", options, offerListener);
            }

            @Override
            public void onFailure(int code, Object message) {
                // A failed profile still lists the offers, with an empty currency name and the
                // surveys button as the layout left it.
                AdwallApi.getInstance().getOffers(OffersActivity.this, pubId, adwallId, subId, "0", options, offerListener);
            }
        });
    }

    /**
     * Each call replaces the page container's content and adds a back-stack entry. Opening FAQ and
     * then Support gives two entries, so Back must be pressed twice before the list returns.
     */
    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.adscend_activity_offers_page, page)
                .addToBackStack(null)
                .commit();
    }
}
