// Plain stand-in for the Facebook SDK (Profile, members named as the code calls them).
package com.facebook;

public class Profile {
    public static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile a() {
        return current;
    }

    public String c() {
        return id;
    }
}
