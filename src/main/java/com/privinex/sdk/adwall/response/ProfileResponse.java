package com.privinex.sdk.adwall.response;

/**
 * Profile settings read by AdwallApi.getProfile.
 */
public class ProfileResponse {
    public String currencyName;
    public boolean currencyVisible;
    public boolean profileSurveysEnabled;
}
