package com.cyratra.android.callbacks;

import com.cyratra.android.TaboolaWidget;

/**
 * Handle this callback to receive Widget lifecycle and error events.
 */
public interface WidgetCallback {

    /**
     * Called with the updated taboola widget.
     * @param pTaboolaWidget - the taboola widget instance.
     */
    void onWidgetUpdated(TaboolaWidget pTaboolaWidget);

    /**
     * Called with a message.
     * @param pMessage a message.
     */
    void onMessage(String pMessage);

}
