// Plain stand-in for the recommendation widget SDK.
package com.cyratra.android;

public interface LogConnector {
    void log(String message);
}
