/*
 * A lighter OfferItem with an id, title, currency count and click URL; unlike Offer, offerId
 * carries no SerializedName annotation.
 */
package com.privinex.sdk.offers.model;

import com.google.gson.annotations.SerializedName;

public class OfferSummary implements OfferItem {
    public String offerId;

    public String title;

    @SerializedName("currency_count")
    public String currencyCount;

    @SerializedName("click_url")
    public String clickUrl;
}
