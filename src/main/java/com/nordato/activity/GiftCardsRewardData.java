/*
 * Holds one reward option of a gift card as given to the constructor, with getters for
 * denomination, sku and the variable flag, and a toString that lists every field.
 */
package com.nordato.activity;

import java.util.ArrayList;

public class GiftCardsRewardData {

    String type;
    String description;
    String sku;
    boolean isVariable, available;
    /**
     * Prices and currency stay as the strings passed in, so no parsing or rounding happens here.
     */
    String minPrice, maxPrice, currencyCode;
    ArrayList<String> countries;
    String denomination;

    /**
     * Most parameters are Strings in a fixed order, so arguments passed in the wrong order still
     * compile and land in the wrong fields.
     */
    public GiftCardsRewardData(String type, String description, String sku, boolean is_variable, boolean available, String min_price, String max_price, String currency_code, ArrayList<String> countries, String denomination) {
        this.type = type;
        this.description = description;
        this.sku = sku;
        this.isVariable = is_variable;
        this.available = available;
        this.minPrice = min_price;
        this.maxPrice = max_price;
        this.currencyCode = currency_code;
        // Keeps the caller's list reference, not a copy.
        this.countries = countries;
        this.denomination = denomination;
    }

    public String getDenomination() {
        return denomination;
    }

    public boolean isVariable() {
        return isVariable;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        // Labels use snake_case keys such as is_variable and min_price rather than the field
        // names.
        return "GiftCardsRewardData{" +
                "type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", sku='" + sku + '\'' +
                ", is_variable=" + isVariable +
                ", available=" + available +
                ", min_price='" + minPrice + '\'' +
                ", max_price='" + maxPrice + '\'' +
                ", currency_code='" + currencyCode + '\'' +
                ", countries=" + countries +
                ", denomination='" + denomination + '\'' +
                '}';
    }
}
