// Plain stand-in for the AdColony SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public String userId;

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
