/*
 * Severity attached to an SdkException; ERROR is its only value.
 */
package com.veldavex.sdk.error;

public enum ErrorLevel {
    ERROR
}
