// Plain stand-in for the Vungle SDK.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    public String appId;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    /**
     * Empty in this stub, unlike Vungle's, which removes listeners.
     */
    public void clearEventListeners() {
    }
}
