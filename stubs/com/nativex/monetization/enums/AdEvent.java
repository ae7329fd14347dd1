// Plain stand-in for the NativeX SDK.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, NO_AD, ERROR
}
