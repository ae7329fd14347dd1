/*
 * A checked exception that carries a numeric code and a severity besides its message.
 */
package com.veldavex.sdk.error;

/**
 * An SDK failure with its code (1000 generic, 1005 unknown host, 1006 timeout, 1007 parse) and level.
 */
public class SdkException extends Exception {

    /**
     * Both are fixed at construction, so callers branch on getCode.
     */
    private final int code;
    private final ErrorLevel level;

    public SdkException(int code, String message, ErrorLevel level) {
        super(message);
        this.code = code;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public ErrorLevel getLevel() {
        return level;
    }
}
