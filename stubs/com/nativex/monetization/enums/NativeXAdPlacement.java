// Plain stand-in for the NativeX SDK.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Game_Launch
}
