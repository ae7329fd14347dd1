// Plain stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.reward;

/**
 * Only show is declared here, while the Google interface also has loadAd, isLoaded and
 * setRewardedVideoAdListener.
 */
public interface RewardedVideoAd {
    void show();
}
