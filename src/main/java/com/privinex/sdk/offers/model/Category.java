/*
 * Holds one category that Gson reads from the "id" and "name" keys; the constructor sets only the
 * name, so categoryId stays null.
 */
package com.privinex.sdk.offers.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
	public String categoryId;

    @SerializedName("name")
	public String categoryName;

    public Category(String categoryName) {
        this.categoryName = categoryName;
    }
}
