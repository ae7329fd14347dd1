// Plain stand-in for the TrialPay SDK (touchpoint, named as the code calls it).
package com.trialpay.android;

public class e_2 {
    public static e_2 lastOpened;
    public static String lastOpenedSid;
    public final String touchpoint;

    e_2(String touchpoint) {
        this.touchpoint = touchpoint;
    }

    public void a() {
        lastOpened = this;
        lastOpenedSid = d_2.sid;
    }
}
