// Plain stand-in for the Facebook SDK (LoginManager, named as the code calls it).
package com.facebook.login;

import com.facebook.e;
import com.facebook.h;

public class f {
    private static final f INSTANCE = new f();
    public e callbackManager;
    public h<g> callback;
    public String[] requestedPermissions;

    public static f a() {
        return INSTANCE;
    }

    public void a(e callbackManager, h<g> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }
}
