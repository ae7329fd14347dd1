// Plain stand-in for the AerServ SDK.
package com.aerserv.sdk;

import android.content.Context;

public class AerServConfig {
    public final String placement;
    public AerServEventListener eventListener;
    public boolean preload;

    public AerServConfig(Context context, String placement) {
        this.placement = placement;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        eventListener = listener;
        return this;
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }
}
