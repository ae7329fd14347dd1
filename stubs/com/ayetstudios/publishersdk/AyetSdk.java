// Plain stand-in for the ayeT SDK.
package com.ayetstudios.publishersdk;

import android.content.Context;

import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;

public class AyetSdk {
    public static String userId;
    public static UserBalanceCallback callback;
    public static boolean offerwallShown;

    public static void init(Context context, String userId, UserBalanceCallback callback) {
        AyetSdk.userId = userId;
        AyetSdk.callback = callback;
    }

    /**
     * Only sets a flag, while the ayeT SDK opens its offerwall screen.
     */
    public static void showOfferwall(Context context) {
        offerwallShown = true;
    }
}
