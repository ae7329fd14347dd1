/*
 * Turns credits and status replies into Java values; any missing or wrongly typed key is a
 * JSONException.
 */
package com.veldavex.sdk.network.parser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferJsonParser {

    /**
     * {"credits": n, "total_credits": n} to [credits, total credits].
     */
    public ArrayList<Double> parseCredits(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ArrayList<Double> credits = new ArrayList<Double>();
        // Index 0 is always credits and index 1 total credits. getDouble also accepts numeric
        // strings, so {"credits": 5, "total_credits": "12.5"} gives [5.0, 12.5].
        credits.add(object.getDouble("credits"));
        credits.add(object.getDouble("total_credits"));
        return credits;
    }

    /**
     * {"status": "..."} to the status string.
     */
    public String parseStatus(String json) throws JSONException {
        // A reply without "status" throws instead of returning null.
        return new JSONObject(json).getString("status");
    }
}
