package com.privinex.sdk.adwall;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Common request setup of the adwall calls.
 */
public class BaseApi {

    /**
     * Sets the headers every adwall request carries; must run before connect().
     */
    protected void applyHeaders(Context context, HttpURLConnection connection) {
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("User-Agent", "PriviNex-Android/" + context.getPackageName());
    }
}
