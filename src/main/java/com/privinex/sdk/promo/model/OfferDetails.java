/*
 * Holds a promotional offer that Gson parses, with its name, click and postback URLs, a nested
 * RatingInfo and a nested CreativeUrls group of background, icon and video URLs.
 */
package com.privinex.sdk.promo.model;

import com.google.gson.annotations.SerializedName;

public class OfferDetails {

    @SerializedName("name")
    public String offerName;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("postback_url")
    public String postbackUrl;

    @SerializedName("rating")
    public RatingInfo rating;

    @SerializedName("creative_urls")
    public CreativeUrls creativeUrls;

    /**
     * An inner, non-static class filled during parsing. Stars is an int and count a long here,
     * whereas OfferMedia.Rating keeps both as strings.
     */
    public class RatingInfo {
        @SerializedName("stars")
        public int stars;

        @SerializedName("count")
        public long count;
    }

    public class CreativeUrls {
        @SerializedName("background")
        public String backgroundUrl;

        @SerializedName("icon")
        public String iconUrl;

        @SerializedName("video")
        public String videoUrl;
    }
}
