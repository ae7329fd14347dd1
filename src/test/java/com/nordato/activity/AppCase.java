/*
 * Base class for the Robolectric tests in this package. Before each test it marks the app's
 * package as signed, writes a fixed secure device id, starts a local Backend and puts the address
 * it returns in the uento.api.base property. After each test it drains background work, restores
 * the default locale, stops the backend and clears the static instance field of AnalyticsTrackers.
 * Subclasses sign in with typeLogin or signInHome, poll with waitFor (which pumps the main
 * looper), and read what is shown with texts and screen.
 */
package com.nordato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordato.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend replacement on this machine and ways to drive the screens. */
public abstract class AppCase {
    /**
     * AppStart passes this array to onRequestPermissionsResult along with five grant results, so
     * its length must stay at five.
     */
    public static final String[] PERMISSIONS = {
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created fresh in startBackend for every test; subclasses use its store and routes to seed
     * accounts and to check server-side state.
     */
    protected Backend backend;
    /**
     * Read when the test instance is built, before any test changes the default, so stopBackend
     * can restore it.
     */
    private final java.util.Locale locale = java.util.Locale.getDefault();

    @Before
    public void startBackend() throws Exception {
        // the host installs the app signed, as a device does
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0123456789abcdef")};
        // A fixed value in the secure settings, written before any activity is built, so every run
        // sees the same device id.
        android.provider.Settings.Secure.putString(context().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        backend = new Backend();
        // The property must be set before an activity is built in the test, so that the app picks
        // up the backend's address.
        System.setProperty("uento.api.base", backend.start());
    }

    @After
    public void stopBackend() throws Exception {
        finishBackgroundTasks(); // within their own test, before the server goes
        java.util.Locale.setDefault(locale); // the language choice sets the JVM's default locale
        backend.stop();
        // one process runs many tests: the next test's Application initialises the trackers anew
        java.lang.reflect.Field trackers = AnalyticsTrackers.class.getDeclaredField("instance");
        trackers.setAccessible(true);
        // A static field is set with a null target; clearing it means no instance is carried over
        // into the next test.
        trackers.set(null, null);
    }

    protected static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second budget: the assertion fails the test rather than looping forever when the
        // condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what is queued on the main looper, and the sleep gives worker threads
            // time to post more; the condition is checked again after each 20 ms round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the app's background tasks (and those their results start) finish. */
    protected static void finishBackgroundTasks() throws Exception {
        // A marker queued on the serial executor runs only after every task queued before it.
        // Idling then runs their results, which may queue more tasks for the next round, so three
        // rounds reach two levels of follow-up tasks.
        for (int i = 0; i < 3; i++) {
            // The one-element array lets the lambda set a flag that a local variable could not be
            // reassigned to hold.
            final boolean[] done = {false};
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
            waitFor(() -> done[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in through the login form, as a user does; returns the activity the app opened. */
    protected MainActivity typeLogin(String email, String password) {
        // setup() takes the activity through create, start and resume, so the form's fields exist
        // before they are filled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(com.app.uento.R.id.user_email)).setText(email);
        ((EditText) main.findViewById(com.app.uento.R.id.user_password)).setText(password);
        // Only the click happens here; the sign-in answer comes later, so callers must wait for
        // its effect.
        main.findViewById(com.app.uento.R.id.get_login).performClick();
        return main;
    }

    /** Signs in through the login form, permissions granted, and opens Home as the sign-in does. */
    protected HomePageActivity signInHome(String email, String password) throws Exception {
        grantPermissions();
        final MainActivity main = typeLogin(email, password);
        // Peeking leaves the started intent queued, so getNextStartedActivity below can take it
        // and start Home with it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The texts of the visible views under v, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there for both
        // GONE and INVISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no blank line; buttons and edit texts are included because they
        // extend TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
