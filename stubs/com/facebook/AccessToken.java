// Plain stand-in for the Facebook SDK (AccessToken, members named as the code calls them).
package com.facebook;

public class AccessToken {
    public static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken a() {
        return current;
    }

    public String b() {
        return token;
    }
}
