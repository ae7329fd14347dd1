/*
 * Enumerates wall kinds together with the number sent for each.
 */
package com.veldavex.sdk.model.type;

/**
 * The kind of wall a request is for; its value is sent as the tool_type parameter.
 */
public enum ToolType {
    /**
     * Sent as tool_type=1.
     */
    OFFERWALL(1);

    private final int value;

    ToolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
