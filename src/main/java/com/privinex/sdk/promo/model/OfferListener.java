package com.privinex.sdk.promo.model;

import com.privinex.sdk.offers.model.Offer;

import java.util.List;

public interface OfferListener {
    void onSuccess(int code, List<Offer> offers, int offsetSize);

    void onFailure(int code, String message);
}
