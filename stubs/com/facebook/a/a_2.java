// Plain stand-in for the Facebook SDK (AppEventsLogger, named as the code calls it).
package com.facebook.a;

import android.content.Context;

public class a_2 {
    public static boolean active;

    public static void a(Context context) {
        active = true;
    }

    public static void b(Context context) {
        active = false;
    }
}
