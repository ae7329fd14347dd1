/*
 * Records one currency transaction that Gson reads from snake_case keys. The class implements
 * Serializable, so Java serialization can write it whole. Only the offer name and the adjustment
 * have getters.
 */
package com.privinex.sdk.offers.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {

    public String getOfferName(){
        return offerName;
    }

    public String getCurrencyAdjustment(){
        return currencyAdjustment;
    }


    @SerializedName("offer_name")
    public String offerName;

    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("currency_adjustment")
    public String currencyAdjustment;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Parsed as an int, unlike the string fields around it.
     */
    @SerializedName("notification")
    public int notification;
}
