// Plain stand-in for the Google Analytics SDK.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    public int dispatches;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored and every tracker is blank, while Google Analytics reads the
     * tracker's settings from that XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void dispatchLocalHits() {
        dispatches++;
    }
}
