// Plain stand-in for the Facebook SDK (FacebookException, named as the code calls it).
package com.facebook;

public class j extends RuntimeException {
    public j(String message) {
        super(message);
    }
}
