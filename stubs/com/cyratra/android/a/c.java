// Plain stand-in for the recommendation widget SDK (event listener, named as the code calls it).
package com.cyratra.android.a;

import com.cyratra.android.TaboolaWidget;

public interface c {
    boolean a(String url, boolean isOrganic);

    void a(TaboolaWidget widget, int height);
}
