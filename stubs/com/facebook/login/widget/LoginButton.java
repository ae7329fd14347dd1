// Plain stand-in for the Facebook SDK login button.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.f;

public class LoginButton extends Button {
    public String[] readPermissions = new String[0];

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions;
    }

    /**
     * A click here only records the read permissions on f.a() and starts no sign-in, unlike the
     * Facebook login button, which launches the login flow.
     */
    @Override
    public boolean performClick() {
        f.a().requestedPermissions = readPermissions;
        return super.performClick();
    }
}
