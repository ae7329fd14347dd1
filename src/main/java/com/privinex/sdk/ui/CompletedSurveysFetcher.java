package com.privinex.sdk.ui;

import android.content.Context;

import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.offers.model.Transaction;
import com.privinex.sdk.prefs.CompletedOffersListener;
import com.privinex.sdk.promo.model.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the completion notices and hands each on as a map of offer name to currency earned.
 */
public class CompletedSurveysFetcher {

    public static void getCompletedSurveys(Context context, String pubId, String adwallId, String subId, final CompletedOffersListener listener) {
        AdwallApi.getInstance().getCompletedOffers(context, pubId, adwallId, subId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Transaction transaction : (List<Transaction>) response) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(transaction.getOfferName(), transaction.getCurrencyAdjustment());
                    list.add(map);
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFailure(int code, Object message) {
                listener.onFailure(message);
            }
        });
    }
}
