// Plain stand-in for the Adxmi SDK.
package net.adxmi.android.os;

import android.content.Context;

public class OffersManager {
    private static final OffersManager INSTANCE = new OffersManager();
    public boolean launched;
    public String customUserId;

    public static OffersManager getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppLaunch() {
        launched = true;
    }

    public void setCustomUserId(String userId) {
        customUserId = userId;
    }
}
