package com.cyratra.android.callbacks;

import com.cyratra.android.TaboolaWidget;

/**
 * Handle this callback to receive additional Widget events.
 */
public interface WidgetEventCallback {

    /**
     * Will be triggered on each widget item selected
     * @param widget - the selected widget.
     * @param position - selected item position.
     */
    void onWidgetItemSelected(TaboolaWidget widget, int position);

    /**
     * Triggered each time the Taboola SDK needs to extract some property.
     * @param key - Taboola's SDK requested property key.
     * @param defaultValue - a default value
     */
    boolean onPropertyRequested(String key, boolean defaultValue);
}
