package com.privinex.sdk.offers.model;

/**
 * Marks an entry of an offer wall list (an offer or a survey).
 */
public interface OfferItem {
}
