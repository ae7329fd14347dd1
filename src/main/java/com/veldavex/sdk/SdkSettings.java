/*
 * Holds the app id, secret key and user id in one process-wide instance that URL building and
 * requests read.
 */
package com.veldavex.sdk;

/**
 * The configuration set through c_2.a(appId, secretKey, userId).
 */
public class SdkSettings {

    /**
     * Created on the first getInstance call. The fields are package-private, so only code in
     * com.veldavex.sdk, such as c_2, sets them, and the getters return null until it has.
     */
    private static SdkSettings instance;

    String appId;
    String secretKey;
    String userId;

    public static SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserId() {
        return userId;
    }
}
