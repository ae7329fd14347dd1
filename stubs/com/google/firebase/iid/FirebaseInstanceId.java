// Plain stand-in for the Firebase instance id SDK.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null in this stub, while Firebase's getToken returns null until a token has been
     * generated.
     */
    public String getToken() {
        return token;
    }
}
