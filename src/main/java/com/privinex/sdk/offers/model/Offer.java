/*
 * Models one offer that Gson fills from JSON keys, with an optional nested OfferMedia describing
 * its rewarded video. It implements OfferItem, so it can be used wherever that type is expected,
 * alongside OfferSummary. Getters cover only some fields, so the rest are read as public fields.
 */
package com.privinex.sdk.offers.model;

import com.google.gson.annotations.SerializedName;

public class Offer implements OfferItem {

    @SerializedName("offer_id")
    public String offerId;

    public String title;

    public String description;

    @SerializedName("currency_count")
    public String currencyCount;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("rewarded_video")
    public OfferMedia rewardedVideo;

    /**
     * Unlike the other fields, this one is bound to a camelCase JSON key.
     */
    @SerializedName("videoAssociatedOffer")
    public boolean videoAssociatedOffer;

    /**
     * Read from "is_watch" on parsing; setWatched lets the caller change the flag afterwards.
     */
    @SerializedName("is_watch")
    public boolean watched;

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrencyCount() {
        return currencyCount;
    }

    public OfferMedia getRewardedVideo() {
        return rewardedVideo;
    }

    public boolean isVideoAssociatedOffer() {
        return videoAssociatedOffer;
    }
}
