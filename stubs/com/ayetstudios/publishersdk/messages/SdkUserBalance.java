// Plain stand-in for the ayeT SDK.
package com.ayetstudios.publishersdk.messages;

public class SdkUserBalance {
    private final int available;
    private final int spent;
    private final int pending;

    public SdkUserBalance(int available, int spent, int pending) {
        this.available = available;
        this.spent = spent;
        this.pending = pending;
    }

    public int getAvailableBalance() {
        return available;
    }

    public int getSpentBalance() {
        return spent;
    }

    public int getPendingBalance() {
        return pending;
    }
}
