/*
 * Holds a single widget reference, replaced on each setWidget call, in a class marked
 * Serializable.
 */
package com.cyratra.android.util;

import com.cyratra.android.TaboolaWidget;

import java.io.Serializable;

public class WidgetHolder implements Serializable {
    private TaboolaWidget widget;

    public void setWidget(TaboolaWidget widget) {
        this.widget = widget;
    }
}
