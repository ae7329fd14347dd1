// Plain stand-in for the AerServ SDK.
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY, AD_LOADED, AD_FAILED
}
