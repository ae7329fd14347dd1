// Plain stand-in for the AdColony SDK.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    public static String appId;
    public static String[] zoneIds;

    /**
     * Only stores the ids and always returns true, unlike AdColony, whose configure returns false
     * when configuration fails.
     */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
        return true;
    }
}
