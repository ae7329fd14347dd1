/*
 * Makes a new SdkException for the given code, message and level on each call.
 */
package com.veldavex.sdk.core;

import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;

public class ErrorFactory {

    public static SdkException create(int code, String message, ErrorLevel level) {
        return new SdkException(code, message, level);
    }
}
