/*
 * Keeps one process-wide registry that creates Google Analytics trackers on first use and caches
 * them by target. initialize2 must be called exactly once before getInstance2; calling either out
 * of that order throws IllegalStateException. getTracker builds the APP tracker from the
 * app_tracker XML config on the first request and returns the cached one after that. Every entry
 * point is synchronized, so concurrent first calls create only one tracker per target.
 */
package com.nordato.activity;

import android.content.Context;

import com.app.uento.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum AnalyticsTarget {APP}

    private static AnalyticsTrackers instance;

    public static synchronized void initialize2(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance2() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<>();
    private final Context context;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context rather than the caller's context, so this long-lived
        // singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(AnalyticsTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;

            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    trackers.put(target, tracker);
                    break;
                // APP is the only enum constant, so this branch runs only if a constant is added
                // without a matching case.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }

}
