// Plain stand-in for the Facebook SDK (LoginResult, named as the code calls it).
package com.facebook.login;

import com.facebook.AccessToken;

public class g {
    private final AccessToken token;

    public g(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }
}
