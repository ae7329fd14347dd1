// Plain stand-in for the Facebook SDK (FacebookSdk, named as the code calls it).
package com.facebook;

import android.content.Context;

public class m {
    public static boolean initialized;

    public static void a(Context context) {
        initialized = true;
    }
}
