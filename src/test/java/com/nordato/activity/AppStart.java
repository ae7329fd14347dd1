/*
 * Walks the app from its launcher through each screen it opens, printing every screen's texts and
 * saving a PNG of it. The launcher starts the emulator check for a result. The check activity's
 * renderer is fed a proxy GL, and the result is handed back to the launcher. After that, each
 * started intent is built into the next activity until one starts nothing more. When MainActivity
 * shows its permission dialog, the test confirms it, grants the permissions and replays the
 * permission callback, then captures the screen again.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: the launcher activity in Robolectric, with the backend replacement on this
 * machine. The host answers what the app asks the device (the GL strings of this machine's software renderer,
 * the user's answer in the system's permission dialog); each screen's texts are printed and a PNG of it is
 * saved under target/screens/. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppCase {
    /**
     * Counts the saved screens, so file names sort in the order the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        EmulatorCheckHomeActivity home = Robolectric.buildActivity(EmulatorCheckHomeActivity.class).setup().get();
        show(home.getWindow().getDecorView(), "EmulatorCheckHomeActivity");
        // The intent is kept both to build the check activity and to address its result back to
        // the launcher.
        Intent probe = shadowOf(home).getNextStartedActivityForResult().intent;
        // Drops the same start from the plain started-activity queue, so the loop below does not
        // open the check a second time.
        shadowOf(home).getNextStartedActivity();
        EmulatorCheckActivity check = Robolectric.buildActivity(EmulatorCheckActivity.class, probe).setup().get();
        // Called by hand with the proxy GL and a null config; idling the main looper next lets
        // work posted from it run before the result code is read.
        check.renderer.onSurfaceCreated(hostGl(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the check's code and data to the launcher, whose next started activity the loop
        // then picks up.
        shadowOf(home).receiveResult(probe, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        Activity current = home;
        Intent next;
        // Stops when an activity starts nothing, or when it starts an intent without a component,
        // which can't be turned into an activity class here.
        while ((next = shadowOf(current).getNextStartedActivity()) != null && next.getComponent() != null) {
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            waitFor(() -> true);
            show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && current instanceof MainActivity) {
                show(dialog.getWindow().getDecorView(), "MainActivity permission dialog");
                dialog.findViewById(com.app.uento.R.id.button_ok).performClick();
                shadowOf(current).getNextStartedActivity(); // the system's permission dialog: the user allows
                // Grants the same permissions that the callback below reports, so any later check
                // of the permission state agrees with it.
                grantPermissions();
                // The five zeros are PERMISSION_GRANTED, one for each entry of PERMISSIONS; 123 is
                // passed as the request code.
                current.onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
                show(current.getWindow().getDecorView(), "MainActivity after the permissions are granted");
            }
        }
    }

    /** This machine's GL as the app would read it: Mesa's software renderer. */
    private static GL10 hostGl() {
        // Every proxied method returns null except glGetString, which answers GL_RENDERER with one
        // string and any other name with the other.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? ((Integer) args[0] == GL10.GL_RENDERER ? "llvmpipe" : "Mesa") : null);
    }

    private void show(View root, String name) throws Exception {
        // A window never laid out has zero width, and dialogs are always laid out again. Both get
        // an exact 480-pixel width and a spec of 0 (unspecified) for height, so the view chooses
        // its own height.
        if (root.getWidth() == 0 || name.contains("dialog")) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            root.layout(0, 0, 480, root.getMeasuredHeight());
        }
        System.out.println("==== " + name + "\n" + texts(root));
        // Sized from the layout above; a width or height still at zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen, named "MainActivity permission dialog", becomes
        // target/screens/3-MainActivity_permission_dialog.png relative to the working directory.
        File file = new File("target/screens/" + (++shot) + "-" + name.replace(' ', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + file + ")");
    }
}
