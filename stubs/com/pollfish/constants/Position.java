// Plain stand-in for the Pollfish SDK.
package com.pollfish.constants;

public enum Position {
    BOTTOM_RIGHT
}
