// Plain stand-in for the AerServ SDK.
package com.aerserv.sdk;

public class AerServInterstitial {
    public final AerServConfig config;
    public int showCalls;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
    }

    /**
     * Only counts calls, while the SDK displays the ad.
     */
    public void show() {
        showCalls++;
    }

    public void kill() {
    }
}
