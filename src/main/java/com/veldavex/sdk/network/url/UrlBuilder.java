/*
 * Builds the wall server's URLs from a base address. Most go through forUser, which appends the
 * app_id and user_id from SdkSettings, so c_2's configuration must run before they are built.
 */
package com.veldavex.sdk.network.url;

import android.net.Uri;

import com.veldavex.sdk.SdkSettings;
import com.veldavex.sdk.model.type.ToolType;

/**
 * Builds the URLs of the wall server. The server base comes from the system property
 * "veldavex.api.base".
 */
public class UrlBuilder {

    private static String base() {
        // The property is read on every call, so a value set later applies to URLs built after
        // that.
        return System.getProperty("veldavex.api.base", "https://api.veldavex.example");
    }

    public static String getCreditsUrl(ToolType toolType) {
        // For OFFERWALL this gives <base>/credits?app_id=…&user_id=…&tool_type=1.
        return forUser("credits").appendQueryParameter("tool_type", String.valueOf(toolType.getValue())).toString();
    }

    public static String getStatusUrl(String secretKey, String appId, int toolType) {
        // The status URL skips forUser: it takes the app id and secret key as arguments and
        // carries no user_id.
        return Uri.parse(base()).buildUpon().appendEncodedPath("status")
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("secret_key", secretKey)
                .appendQueryParameter("tool_type", String.valueOf(toolType)).toString();
    }

    public static String getSurveyUrl(String offerId) {
        // appendEncodedPath leaves its input as it is, so the offer id is encoded first. "a/b"
        // becomes "a%2Fb" and stays one path segment.
        return forUser("survey/" + Uri.encode(offerId)).toString();
    }

    public static String getQuestionnaireUrl() {
        return forUser("questionnaire").toString();
    }

    public static String getOfferResponseUrl(String offerId, boolean isVideoSdk) {
        // For ("42", true) this gives <base>/offer/42/response?app_id=…&user_id=…&video_sdk=1.
        return forUser("offer/" + Uri.encode(offerId) + "/response").appendQueryParameter("video_sdk", isVideoSdk ? "1" : "0").toString();
    }

    public static String getLogEventUrl() {
        // This one and getMissingFormUrl are plain concatenations and carry no query parameters.
        return base() + "/event";
    }

    public static String getMissingFormUrl() {
        return base() + "/missing-form";
    }

    public static String getOfferWallUrl() {
        return forUser("offerwall").toString();
    }

    private static Uri.Builder forUser(String path) {
        SdkSettings settings = SdkSettings.getInstance();
        return Uri.parse(base()).buildUpon().appendEncodedPath(path)
                .appendQueryParameter("app_id", settings.getAppId())
                .appendQueryParameter("user_id", settings.getUserId());
    }
}
