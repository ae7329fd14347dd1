/*
 * Robolectric tests of the app's start-up path. The launcher starts a check activity for a result,
 * reads the GL strings sent back, then opens the login form. A first run with permissions denied
 * shows a gate dialog. A partly granted set sends the user to the app settings instead. A stored
 * language preference sets the locale. Permission and preference setup uses grantPermissions,
 * PERMISSIONS, context() and prefs from AppCase, and must happen before each MainActivity is
 * built.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.uento.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppCase {

    @Test
    public void launcherRunsTheEmulatorCheckThenOpensTheLoginForm() {
        EmulatorCheckHomeActivity home = Robolectric.buildActivity(EmulatorCheckHomeActivity.class).setup().get();
        // Robolectric does not really launch started activities; this pops the recorded for-result
        // start so the test can answer it with the same intent and check its request code.
        ShadowActivity.IntentForResult probe = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EmulatorCheckActivity.class.getName(), probe.intent.getComponent().getClassName());
        assertEquals(1001, probe.requestCode);
        // A for-result start is also recorded as a plain started activity, so it is drained here;
        // otherwise the next getNextStartedActivity would return the probe again and not what the
        // launcher starts after the result.
        shadowOf(home).getNextStartedActivity();
        // -1 is Activity.RESULT_OK; the GLInfo extra holds newline-separated Model and Vendor
        // lines, and the vendor line's value is what the assertion below expects back.
        shadowOf(home).receiveResult(probe.intent, -1, new Intent().putExtra("GLInfo", "Model:llvmpipe\nVendor:Mesa"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mesa", com.nordato.util.DeviceInfo.getGraphicsVendor()); // no cpuinfo here: the GL strings decide

        // Permissions are granted before MainActivity is built so that the gate dialog, tested
        // separately below, never opens over the form.
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.user_email, R.id.user_password, R.id.get_login, R.id.get_forget_password,
                R.id.custom_loginfb, R.id.login_buttonfb}) {
            assertNotNull(main.findViewById(id));
        }
        // isShown is true only if the button and every ancestor are visible and attached, so this
        // checks that the form is really on screen.
        assertTrue(main.findViewById(R.id.get_login).isShown());
    }

    @Test
    public void deniedPermissionsShowTheGateAndGrantingThemGoesOn() {
        // Without grantPermissions every permission is denied, so setup() opens the gate dialog,
        // which is the latest dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.button_ok).performClick();
        assertFalse(gate.isShowing());
        // Tapping OK must both dismiss the gate and issue the permission request, recorded here
        // with request code 123.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);

        grantPermissions();
        // One 0 (PackageManager.PERMISSION_GRANTED) for each permission, five in all; the activity
        // must go on to the form and not finish.
        main.onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
        // Runs the work the result handler posted to the main looper before the form is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.get_login).isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    public void someDeniedPermissionsSendTheUserToTheAppSettings() {
        // Only the first permission is granted, so OK on the gate opens the app's details settings
        // screen instead of asking again.
        shadowOf(context()).grantPermissions(PERMISSIONS[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void storedLanguageSetsTheLocale() {
        // The language is stored under the key "English" in the "MyPrefe" file; "español" must
        // become both the default locale and the base context's configuration locale, "es" in
        // each.
        prefs("MyPrefe").edit().putString("English", "español").commit();
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", main.getBaseContext().getResources().getConfiguration().locale.getLanguage());
    }
}
