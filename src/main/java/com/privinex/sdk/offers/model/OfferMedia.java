/*
 * Carries the media fields of a rewarded-video offer: the app icon and click URLs, the video URL,
 * the URL under "get_video_watch_postback_url", and a nested Rating.
 */
package com.privinex.sdk.offers.model;

import com.google.gson.annotations.SerializedName;

public class OfferMedia {

    @SerializedName("app_icon_url")
    public String appIconUrl;

    @SerializedName("rating")
    public Rating rating;

    @SerializedName("app_click_url")
    public String appClickUrl;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("get_video_watch_postback_url")
    public String videoWatchPostbackUrl;

    public Rating getRating() {
        return rating;
    }

    /**
     * Rating is an inner, non-static class that Gson fills while parsing the outer object. Stars
     * and count stay strings and are package-private, so other code reads them through the
     * getters.
     */
    public class Rating {

        @SerializedName("stars")
        String stars;

        @SerializedName("count")
        String count;

        public String getStars(){
            return stars;
        }

        public String getCount(){
            return count;
        }
    }
}
