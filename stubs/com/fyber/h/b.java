// Plain stand-in for the Fyber SDK (offer wall requester, named as the code calls it).
package com.fyber.h;

import android.app.Activity;

public class b {
    public static b lastRequested;
    public final c callback;

    private b(c callback) {
        this.callback = callback;
    }

    public static b a(c callback) {
        return new b(callback);
    }

    public void a(Activity activity) {
        lastRequested = this;
    }
}
