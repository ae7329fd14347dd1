// Plain stand-in for the recommendation widget SDK (one-letter members named as the code calls them).
package com.cyratra.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyratra.android.a.c;

public class TaboolaWidget extends FrameLayout {
    public String publisher;
    public String mode;
    public String placement;
    public String pageType;
    public String targetType;
    public String pageUrl;
    public boolean scrollEnabled = true;
    public boolean autoResizeHeight = true;
    public boolean itemClickEnabled = true;
    public c listener;
    public boolean fetched;

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        return this;
    }

    public TaboolaWidget setAutoResizeHeight(boolean enabled) {
        autoResizeHeight = enabled;
        return this;
    }

    public TaboolaWidget setItemClickEnabled(boolean enabled) {
        itemClickEnabled = enabled;
        return this;
    }

    public String getPlacement() {
        return placement;
    }

    public TaboolaWidget b(String publisher) {
        return setPublisher(publisher);
    }

    public TaboolaWidget c(String mode) {
        return setMode(mode);
    }

    public TaboolaWidget d(String placement) {
        return setPlacement(placement);
    }

    public TaboolaWidget e(String pageType) {
        return setPageType(pageType);
    }

    public TaboolaWidget g(String pageUrl) {
        return setPageUrl(pageUrl);
    }

    public TaboolaWidget a(c listener) {
        this.listener = listener;
        return this;
    }

    public void c() {
        fetched = true;
    }

    public boolean clickItem(String url, boolean isOrganic) {
        if (!itemClickEnabled) {
            return false;
        }
        return listener == null || listener.a(url, isOrganic);
    }
}
