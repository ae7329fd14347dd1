// Plain stand-in for the NativeX SDK.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;

public class MonetizationManager {
    public static String appId;
    public static String userId;
    public static SessionListener sessionListener;
    public static NativeXAdPlacement fetched;
    public static NativeXAdPlacement shown;

    public static void createSession(Context context, String appId, String userId, SessionListener listener) {
        MonetizationManager.appId = appId;
        MonetizationManager.userId = userId;
        sessionListener = listener;
    }

    /**
     * Only records the placement and never calls the listener, which the NativeX SDK notifies of
     * the fetch result.
     */
    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        fetched = placement;
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        shown = placement;
    }
}
