// Plain stand-in for the Facebook SDK (AccessTokenTracker, named as the code calls it).
package com.facebook;

public abstract class d {
    public boolean tracking = true;

    protected abstract void a(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void b() {
        tracking = false;
    }
}
