// Plain stand-in for the TrialPay SDK (named as the code calls it).
package com.trialpay.android;

import android.app.Activity;

public class d_2 {
    public static String appKey;
    public static String sid;

    public static void a(Activity activity, String appKey) {
        d_2.appKey = appKey;
    }

    public static void a(String sid) {
        d_2.sid = sid;
    }

    public static e_2 b(String touchpoint) {
        return new e_2(touchpoint);
    }
}
