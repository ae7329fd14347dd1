package com.nordato.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.backend.Backend.Account;
import com.nordato.backend.GameRoutes;
import com.nordato.util.Encryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppCase {

    private HomePageActivity home;
    private Account ann;

    @Before
    public void sounds() {
        // the device plays the app's raw sounds
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Signs Ann in through the login form with this balance (and earlier withdrawals) and opens the home screen. */
    private void signIn(double balance, double withdrawn) throws Exception {
        ann = backend.store.createAccount("ann@example.com", "pw", "Ann Lee");
        backend.store.setPoints("ann@example.com", balance + withdrawn);
        ann.withdrawn = withdrawn;
        grantPermissions();
        final MainActivity main = typeLogin("ann@example.com", "pw");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
    }

    /** Opens a game through its overview tile once the overview has the user's level. */
    private void tile(int id) throws Exception {
        waitFor(() -> home.findViewById(id) != null && prefs("LEVEL_VALUE").contains("levelvalue"));
        home.findViewById(id).performClick();
        waitFor(() -> home.findViewById(id) == null);
    }

    private String text(int id) {
        View v = home.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The balance in the action bar. */
    private String balance() {
        return ((TextView) home.getWindow().getDecorView().findViewById(R.id.actionBarMenuPoints)).getText().toString();
    }

    private String server() {
        return String.format(java.util.Locale.US, "%.2f", ann.pointsLeft());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    private static void press(View button, int times) {
        button.setPressed(true);
        for (int i = 0; i < times; i++) button.performClick();
        button.setPressed(false);
    }

    @Test
    public void wheelSpinsTheServersOutcomeForTheEncryptedBet() throws Exception {
        signIn(1000, 0);
        tile(R.id.wheelgame);
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").isEmpty());
        String nonce = prefs("login_check").getString("NOUNCEPREF", "");
        press(home.findViewById(R.id.plusbtn), 2);
        assertEquals("0.30", text(R.id.incTxt));
        assertEquals("1.50", text(R.id.blueBtnTxt));

        home.findViewById(R.id.blueBtn).performClick();
        waitFor(() -> ann.pointsLeft() != 1000);
        boolean won = ann.pointsLeft() > 1000;
        assertEquals(won ? 1001.50 : 999.70, ann.pointsLeft(), 1e-9);
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").equals(nonce));
        for (int t = 0; t <= 7000; t += 500) { idle(500); System.out.println("DBG " + t + " " + dialogText()); }
        assertTrue(dialogText(), dialogText().contains(won ? "YOU WIN\n1.50" : "YOU LOSE"));
        idle(3200);
        assertEquals(server(), balance());
        assertEquals(server(), prefs("login_check").getString("points_left", ""));
    }

    @Test
    public void wheelRefusesABetOverTheBalance() throws Exception {
        signIn(0.20, 1000);
        tile(R.id.wheelgame);
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").isEmpty());
        press(home.findViewById(R.id.plusbtn), 1);
        assertEquals("0.20", text(R.id.incTxt));
        press(home.findViewById(R.id.plusbtn), 1);
        assertEquals("0.20", text(R.id.incTxt));
        assertTrue(dialogText().contains(context().getString(R.string.not_enough_points)));
    }

    @Test
    public void dailyPrizeSellsEntriesAndShowsTheDrawsWinner() throws Exception {
        signIn(250, 0);
        tile(R.id.moregame);
        waitFor(() -> text(R.id.userLevel).length() > 0);
        assertEquals("0", text(R.id.myEntries));
        press(home.findViewById(R.id.plus), 2);
        assertEquals("0.75", text(R.id.count_points));
        home.findViewById(R.id.enter_now).performClick();
        waitFor(() -> text(R.id.myEntries).equals("3"));
        assertEquals(3, GameRoutes.entries(backend, ann));
        assertEquals("249.25", server());
        assertEquals(server(), balance());
        assertEquals("You booked 3 entries.", ShadowToast.getTextOfLatestToast());

        GameRoutes.advanceClock(backend, Duration.ofDays(1));
        home.onBackPressed();
        tile(R.id.moregame);
        waitFor(() -> dialogText().contains("50"));
        assertEquals("299.25", server());
        assertEquals(server(), balance());
        assertEquals("ANN LEE", text(R.id.win_user_name));
    }
}
