// Plain stand-in for the AerServ SDK.
package com.aerserv.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AerServBanner extends FrameLayout {
    public AerServConfig config;
    public boolean shown;
    public boolean playing;

    public AerServBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only sets the two flags, while the AerServ SDK's banner requests and displays an ad.
     */
    public void show() {
        shown = true;
        playing = true;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void kill() {
        shown = false;
        playing = false;
    }
}
