/*
 * Configures the SDK by writing into the shared SdkSettings instance.
 */
package com.veldavex.sdk;

/**
 * Entry point that configures the SDK: a().a(appId, secretKey, userId).
 */
public class c_2 {

    private static c_2 instance;

    public static c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /**
     * Every call overwrites all three values, and URLs built afterwards use the new ones.
     */
    public void a(String appId, String secretKey, String userId) {
        SdkSettings settings = SdkSettings.getInstance();
        settings.appId = appId;
        settings.secretKey = secretKey;
        settings.userId = userId;
    }
}
