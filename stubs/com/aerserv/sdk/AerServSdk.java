// Plain stand-in for the AerServ SDK.
package com.aerserv.sdk;

import android.app.Activity;

public class AerServSdk {
    public static String appId;

    public static void init(Activity activity, String siteId) {
        appId = siteId;
    }
}
