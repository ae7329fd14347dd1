// Plain stand-in for the Facebook SDK (CallbackManager, named as the code calls it).
package com.facebook;

import android.content.Intent;

public interface e {
    boolean a(int requestCode, int resultCode, Intent data);

    class a_2 {
        public static e a() {
            return new e() {
                @Override
                public boolean a(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
