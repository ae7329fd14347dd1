// Plain stand-in for the Fyber SDK (request callback, named as the code calls it).
package com.fyber.h;

import android.content.Intent;

public interface c {
    void a(Intent intent);

    void a(d error);
}
