// Plain stand-in for the Fyber SDK (named as the code calls it).
package com.fyber;

import android.app.Activity;

public class a_2 {
    public static a_2 lastStarted;
    public final String appId;
    public String userId;
    public String securityToken;

    private a_2(String appId) {
        this.appId = appId;
    }

    public static a_2 a(String appId, Activity activity) {
        return new a_2(appId);
    }

    public a_2 a(String userId) {
        this.userId = userId;
        return this;
    }

    public a_2 b(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void b() {
        lastStarted = this;
    }
}
