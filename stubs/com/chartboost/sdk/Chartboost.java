// Plain stand-in for the Chartboost SDK.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    /**
     * These lifecycle hooks do nothing in this stub, while Chartboost uses them to follow the host
     * activity's lifecycle.
     */
    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
