/*
 * Checks the sign-in screen against the test backend. It covers the email form, registration of
 * unknown emails, the saved-session shortcut, token sign-in, the password-reset request and the
 * terms dialog. Success is read from the isAlreadyLogin flag in the login_check preferences.
 * Errors are read from the message view of the latest shown dialog, and navigation from the next
 * intent the activity started.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.backend.Backend.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppCase {

    @Before
    public void permissionsGranted() {
        // Granted before every test, ahead of any activity being built.
        grantPermissions();
    }

    private static boolean signedIn() {
        return prefs("login_check").getBoolean("isAlreadyLogin", false);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and has txt_msg_dialog, so a progress
        // dialog never counts as a message.
        return d != null && d.isShowing() && d.findViewById(R.id.txt_msg_dialog) != null
                ? ((TextView) d.findViewById(R.id.txt_msg_dialog)).getText().toString() : null;
    }

    private static void assertOpened(Class<?> screen, MainActivity main) {
        // Takes the next started intent off the queue, so each call checks a fresh start.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSignInStoresTheProfileAndOpensHome() throws Exception {
        Account a = backend.store.createAccount("ann@example.com", "secret", "Ann Lee");
        backend.store.setPoints("ann@example.com", 1250);
        MainActivity main = typeLogin("ann@example.com", "secret");
        waitFor(LoginTest::signedIn);
        // The profile is stored as strings: 1250 points as 1250.00, the first word of the full
        // name as firstname, and the numeric id as its decimal text.
        assertEquals("1250.00", prefs("login_check").getString("points_left", ""));
        assertEquals(a.referralCode, prefs("login_check").getString("referral_code", ""));
        assertEquals("Ann", prefs("login_check").getString("firstname", ""));
        assertEquals(String.valueOf(a.id), prefs("login_check").getString("user_id", ""));
        assertOpened(HomePageActivity.class, main);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        backend.store.createAccount("ann@example.com", "secret", "Ann Lee");
        typeLogin("ann@example.com", "guess");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Authentication failed: the password is incorrect.", dialogMessage());
        assertFalse(signedIn());
    }

    @Test
    public void theFormRefusesAMalformedEmailOrAnEmptyPasswordWithoutARequest() {
        // Neither input reaches the server. The malformed email gets an error on its field, the
        // empty password gets blank_password, and no progress dialog ever appears.
        MainActivity main = typeLogin("ann.example.com", "secret");
        assertNotNull(((EditText) main.findViewById(R.id.user_email)).getError());
        main = typeLogin("ann@example.com", "");
        assertEquals(main.getString(R.string.blank_password),
                ((EditText) main.findViewById(R.id.user_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog()); // no "Signing In" progress: no request went out
    }

    @Test
    public void anUnknownEmailRegistersTheAccountAndSignsIn() throws Exception {
        // An email with no account gets one created with the typed password, and sign-in then
        // completes as usual.
        MainActivity main = typeLogin("new@example.com", "secret");
        waitFor(LoginTest::signedIn);
        Account a = backend.store.account("new@example.com");
        assertEquals("secret", a.password);
        assertEquals(a.referralCode, prefs("login_check").getString("referral_code", ""));
        assertOpened(HomePageActivity.class, main);
    }

    @Test
    public void aSignedInUserGoesStraightHome() {
        // With the flag already set, MainActivity finishes during setup and starts Home without
        // showing the form.
        prefs("login_check").edit().putBoolean("isAlreadyLogin", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertOpened(HomePageActivity.class, main);
    }

    @Test
    public void facebookSignInCreatesTheAccountTiedToTheToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.facebook.login.f.a().callback.a(new com.facebook.login.g(new com.facebook.AccessToken("fb-token-1")));
        // Sign-in completes from the token alone: the backend then holds an account for
        // fb-token-1, and the token is saved under SHARED_PREF_DATA.
        waitFor(LoginTest::signedIn);
        assertNotNull(backend.store.facebookAccount("fb-token-1", false));
        assertEquals("fb-token-1", prefs("SHARED_PREF_DATA").getString("SHARED_PREF_DETAIL", ""));
        assertOpened(HomePageActivity.class, main);
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetToken() throws Exception {
        final Account a = backend.store.createAccount("ann@example.com", "secret", "Ann Lee");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.get_forget_password).performClick();
        // The forgot-password link starts ForgetPassword, which is built from that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class, next).setup().get();
        ((EditText) forget.findViewById(R.id.get_token_email_edit)).setText("ann@example.com");
        forget.findViewById(R.id.gettoken_btn).performClick();
        // A known email gets a reset token on the backend; an unknown one gets the server's
        // message in a dialog.
        waitFor(() -> a.resetToken != null);

        ((EditText) forget.findViewById(R.id.get_token_email_edit)).setText("who@example.com");
        forget.findViewById(R.id.gettoken_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("We can't find a user with that e-mail address.", dialogMessage());
    }

    @Test
    public void tappingTheTermsShowsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.terms_condition).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertNotNull(terms.findViewById(R.id.message));
        // The dialog's update button dismisses it.
        terms.findViewById(R.id.update).performClick();
        assertFalse(terms.isShowing());
    }
}
