/*
 * Robolectric tests that sign a test account in through the login form and then play the wheel,
 * daily prize, flip star and money maker games by clicking and drawing on their views. Each test
 * then checks the fake backend's balance, entries and tap counts against what the screen shows.
 * signIn must run first, since it sets the controller, home and account fields that every helper
 * reads. Timers and server replies move forward through the main looper with idle, waitFor and
 * finishBackgroundTasks. server() gives the expected balance as a two-decimal US string, and the
 * tests compare it with the action bar and the stored preferences.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.content.Intent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Looper;
import android.view.MotionEvent;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppCase {

    /**
     * Set by signIn and read by the helpers; the controller lets a test pause, stop, start and
     * resume Home.
     */
    private org.robolectric.android.controller.ActivityController<HomePageActivity> controller;
    private HomePageActivity home;
    private Account ann;

    /**
     * Every data source gets a 100 ms duration with no preparation delay, so the shadow player can
     * prepare and finish any sound a game plays.
     */
    @Before
    public void sounds() {
        // the device plays the app's raw sounds
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Signs Ann in through the login form with this balance (and earlier withdrawals) and opens the home screen. */
    private void signIn(double balance, double withdrawn) throws Exception {
        // The backend holds the balance plus the withdrawn amount, and pointsLeft() then reports
        // the balance alone: signIn(0.40, 9000) stores 9000.40, yet server() still reads "0.40".
        ann = backend.store.createAccount("ann@example.com", "pw", "Ann Lee");
        backend.store.setPoints("ann@example.com", balance + withdrawn);
        ann.withdrawn = withdrawn;
        grantPermissions();
        final MainActivity main = typeLogin("ann@example.com", "pw");
        // The login screen only queues the Home intent; getNextStartedActivity consumes it, and
        // setup() runs Home through create, start, resume and visible with the same extras a real
        // login passes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        home = controller.get();
    }

    /** Opens a game through its overview tile once the overview has the user's level. */
    private void tile(int id) throws Exception {
        // The regex "0?" matches both an empty level and "0", so the click waits for the fetched
        // level; the second wait holds until the game's screen has replaced the overview and the
        // tile is gone.
        waitFor(() -> home.findViewById(id) != null && !text(R.id.levelNumber_txtv).matches("0?"));
        home.findViewById(id).performClick();
        waitFor(() -> home.findViewById(id) == null);
    }

    private String text(int id) {
        View v = home.findViewById(id);
        // A missing view gives an empty string, so waitFor conditions can poll before the game's
        // screen exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The balance in the action bar. */
    private String balance() {
        // The points sit in the action bar, which is reached through the window's decor view
        // rather than the activity content.
        return ((TextView) home.getWindow().getDecorView().findViewById(R.id.actionBarMenuPoints)).getText().toString();
    }

    private String server() {
        // The US locale keeps a period as the decimal sign whatever the default locale is, so
        // 259.25 reads "259.25".
        return String.format(java.util.Locale.US, "%.2f", ann.pointsLeft());
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on, running each task posted within that span, such as the
        // 3200 ms a spin's result takes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the latest one is closed, so it can be polled with
        // length() > 0.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    private static String dialogView(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The view stays pressed while it is clicked the given number of times and is released
     * afterwards.
     */
    private static void press(View button, int times) {
        button.setPressed(true);
        for (int i = 0; i < times; i++) button.performClick();
        button.setPressed(false);
    }

    @Test
    public void wheelSpinsTheServersOutcomeForTheEncryptedBet() throws Exception {
        signIn(1000, 0);
        tile(R.id.wheelgame);
        // The wheel stores a nonce when it opens; bets wait for it, and a changed nonce after the
        // spin shows the server answered.
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").isEmpty());
        String nonce = prefs("login_check").getString("NOUNCEPREF", "");
        press(home.findViewById(R.id.plusbtn), 2);
        // Two presses raise the bet to 0.30, and the blue button shows 1.50, the amount the test
        // expects a win to add.
        assertEquals("0.30", text(R.id.incTxt));
        assertEquals("1.50", text(R.id.blueBtnTxt));

        home.findViewById(R.id.blueBtn).performClick();
        waitFor(() -> ann.pointsLeft() != 1000);
        boolean won = ann.pointsLeft() > 1000;
        // A win adds 1.50, so 1000 becomes 1001.50; a loss takes the 0.30 bet, so 1000 becomes
        // 999.70.
        assertEquals(won ? 1001.50 : 999.70, ann.pointsLeft(), 1e-9);
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").equals(nonce));
        waitFor(() -> dialogText().length() > 0);
        assertTrue(dialogText(), dialogText().contains(won ? "YOU WIN\n1.50" : "YOU LOSE"));
        // After 3200 ms the result has played out, so the action bar and the stored points_left
        // can be compared with the server.
        idle(3200);
        assertEquals(server(), balance());
        assertEquals(server(), prefs("login_check").getString("points_left", ""));
    }

    @Test
    public void wheelRefusesABetOverTheBalance() throws Exception {
        // With 0.20 the first press raises the bet to 0.20; a second press would exceed the
        // balance, so the bet stays and the not-enough-points dialog shows.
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
    public void wheelSendsNoBetWhenLeftAfterATapItRefused() throws Exception {
        signIn(0.10, 1000);
        tile(R.id.wheelgame);
        waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").isEmpty());
        double lastBet = 0;
        // Each round stakes the whole shown balance with the yellow button. A lost round brings
        // the balance to 0 and ends the loop, and the 20-round bound stops a run of wins.
        for (int round = 0; ann.pointsLeft() > 0; round++) { // the whole balance, until a bet is lost
            assertTrue(round < 20);
            while (!text(R.id.incTxt).equals(balance())) press(home.findViewById(R.id.plusbtn), 1);
            // Taken before the bet, so after the loop it holds the stake of the losing round.
            lastBet = ann.pointsLeft();
            String nonce = prefs("login_check").getString("NOUNCEPREF", "");
            home.findViewById(R.id.yellowBtn).performClick();
            waitFor(() -> !prefs("login_check").getString("NOUNCEPREF", "").equals(nonce));
            idle(3200);
        }
        // The server balance goes back up to the last bet while the app still shows 0, so the next
        // tap has to be refused on the app's own balance.
        backend.store.setPoints("ann@example.com", lastBet + 1000); // points the app doesn't show yet
        ann.withdrawn = 1000;
        home.findViewById(R.id.yellowBtn).performClick();
        assertTrue(dialogText().contains(context().getString(R.string.not_enough_points)));
        // Leaving the game and draining background work would let a queued bet reach the server; a
        // balance still equal to lastBet shows none was sent.
        home.selectDrawerItem(0);
        finishBackgroundTasks();
        assertEquals(lastBet, ann.pointsLeft(), 1e-9);
    }

    @Test
    public void dailyPrizeSellsEntriesAndShowsTheDrawsWinner() throws Exception {
        signIn(260, 0);
        tile(R.id.moregame);
        waitFor(() -> text(R.id.userLevel).length() > 0);
        assertEquals("0", text(R.id.myEntries));
        // Two presses make 3 entries at 0.25 each, so the cost reads 0.75 and booking takes 260 to
        // 259.25; the next tap books one more entry, leaving 259.00.
        press(home.findViewById(R.id.plus), 2);
        assertEquals("0.75", text(R.id.count_points));
        home.findViewById(R.id.enter_now).performClick();
        waitFor(() -> text(R.id.myEntries).equals("3"));
        assertEquals(3, GameRoutes.entries(backend, ann));
        assertEquals("259.25", server());
        assertEquals(server(), balance());
        assertEquals("You booked 3 entries.", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.enter_now).performClick();
        waitFor(() -> text(R.id.myEntries).equals("4"));
        assertEquals("259.00", server());

        // A day later the draw is decided; reopening the prize screen shows the winner dialog with
        // 50, and the server adds it: 259.00 + 50 = 309.00.
        GameRoutes.advanceClock(backend, Duration.ofDays(1));
        home.selectDrawerItem(0);
        tile(R.id.moregame);
        waitFor(() -> dialogText().contains("50"));
        assertEquals("309.00", server());
        assertEquals(server(), balance());
        assertEquals("ANN LEE", text(R.id.win_user_name));
    }

    @Test
    public void dailyPrizeCountsThePointsOnAPhoneInPersian() throws Exception {
        signIn(260, 0);
        tile(R.id.moregame);
        waitFor(() -> text(R.id.userLevel).length() > 0);
        // The default locale turns Persian only after the screen has loaded; the cost is still
        // expected as "0.75" with Latin digits and a period.
        java.util.Locale.setDefault(new java.util.Locale("fa"));
        press(home.findViewById(R.id.plus), 2);
        assertEquals("0.75", text(R.id.count_points));
    }

    @Test
    public void dailyPrizeRefusesEntriesOverTheBalance() throws Exception {
        signIn(0.50, 250);
        tile(R.id.moregame);
        waitFor(() -> text(R.id.userLevel).length() > 0);
        // At 0.25 an entry, 0.50 covers 2 entries, so the second press keeps the count at 2 and
        // shows the not-enough-points dialog; booking spends the balance to 0.00.
        press(home.findViewById(R.id.plus), 2);
        assertEquals("2", text(R.id.no_of_entries));
        assertTrue(dialogText().contains(context().getString(R.string.not_enough_points)));
        home.findViewById(R.id.enter_now).performClick();
        waitFor(() -> text(R.id.myEntries).equals("2"));
        assertEquals("0.00", server());
    }

    /**
     * The board's 25 cell image views, in the order the tests index them.
     */
    private static final int[] CELLS = {R.id.scrImgbg1, R.id.scrImgbg2, R.id.scrImgbg3, R.id.scrImgbg4, R.id.scrImgbg5,
            R.id.scrImgbg6, R.id.scrImgbg7, R.id.scrImgbg8, R.id.scrImgbg9, R.id.scrImgbg10, R.id.scrImgbg11,
            R.id.scrImgbg12, R.id.scrImgbg13, R.id.scrImgbg14, R.id.scrImgbg15, R.id.scrImgbg16, R.id.scrImgbg17,
            R.id.scrImgbg18, R.id.scrImgbg19, R.id.scrImgbg20, R.id.scrImgbg21, R.id.scrImgbg22, R.id.scrImgbg23,
            R.id.scrImgbg24, R.id.scrImgbg25};

    /**
     * Counts the cells whose current image was created from the star drawable.
     */
    private int stars(android.app.Fragment board) {
        int n = 0;
        for (int id : CELLS) {
            android.widget.ImageView cell = (android.widget.ImageView) board.getView().findViewById(id);
            if (shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.flipstar) n++;
        }
        return n;
    }

    @Test
    public void flipStarPaysTheStarsDiscoveredInTheServersGrid() throws Exception {
        signIn(9000, 0);
        tile(R.id.flipgame);
        android.app.Fragment board = home.getFragmentManager().findFragmentById(R.id.content_frame);
        // Indices 0, 4, 8, 12, 16 and 20 select six cells, and the flip costs 3.00, or 0.50 a
        // cell, shown with a leading space.
        for (int i = 0; i < 6; i++) home.findViewById(CELLS[i * 4]).performClick();
        assertTrue(dialogText().contains(context().getString(R.string.flipstartext1)));
        assertEquals(" 3.00", text(R.id.flip_costno));

        home.findViewById(R.id.flip).performClick();
        finishBackgroundTasks();
        idle(1000);
        // The payout is the balance change plus the 3.00 stake: a balance of 9002.00 after the
        // flip gives 9002 - 9000 + 3 = 5.00, a win because it exceeds 3.
        double discovered = ann.pointsLeft() - 9000 + 3;
        assertEquals(5, stars(board));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(discovered > 3 ? "YOU WIN!" : "YOU LOSE", dialogView(result, R.id.flip_win_popup));
        assertEquals(" 3.00 ", dialogView(result, R.id.flip_win_popupno1));
        assertEquals(String.format(java.util.Locale.US, " %.2f ", discovered), dialogView(result, R.id.flip_win_popupno2));
        assertEquals(server(), balance());

        // After 4200 ms a new board fragment fills the content frame, and it starts with no stars.
        idle(4200);
        android.app.Fragment next = home.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(next instanceof FlipStarFragment && next != board);
        assertEquals(0, stars(next));
    }

    @Test
    public void flipStarShowsTheServersRefusal() throws Exception {
        // 0.40 is too little for one cell, so the server's refusal text shows and nothing is
        // charged; the OK button leads back to the overview.
        signIn(0.40, 9000);
        tile(R.id.flipgame);
        home.findViewById(R.id.scrImgbg1).performClick();
        home.findViewById(R.id.flip).performClick();
        waitFor(() -> dialogText().contains("You don't have enough points to flip 1 cells."));
        assertEquals("0.40", server());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof OverviewFragment);
    }

    private static String decoded(String base64) throws Exception {
        // Turns the stored tap count back into trimmed plain text for comparison with the shown
        // count.
        return new String(Encryptor.decrypt("", base64), "UTF-8").trim();
    }

    /** Opens the money maker (the overview's tile, no level needed) and waits for the race's state. */
    private void moneyMaker() throws Exception {
        // This tile needs no level; the rank text filling in shows that the race's state has
        // arrived.
        waitFor(() -> home.findViewById(R.id.msg_img1) != null);
        home.findViewById(R.id.msg_img1).performClick();
        waitFor(() -> text(R.id.yourRankNo).length() > 0);
    }

    private void tap(int times) {
        // Each click on the coin counts as taps at the current power stage.
        for (int i = 0; i < times; i++) home.findViewById(R.id.coinImg).performClick();
    }

    /** The money maker's tap-sync threads that run now. */
    private static java.util.Set<Thread> tapSyncThreads() {
        // Gathers each live thread whose stack has a run frame in a nested or anonymous class of
        // GameFragment.
        java.util.Set<Thread> found = new java.util.HashSet<Thread>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith(GameFragment.class.getName() + "$") && e.getMethodName().equals("run")) {
                    found.add(t.getKey());
                }
            }
        }
        return found;
    }

    @Test
    public void moneyMakerCountsTapsByPowerStageAndSyncsThemEncoded() throws Exception {
        signIn(20, 0);
        // Threads already running before the screen opened are set aside, so only the ones the
        // screen starts are counted.
        java.util.Set<Thread> earlier = tapSyncThreads();
        moneyMaker();
        assertEquals("0", text(R.id.tapNo));
        tap(3);
        assertEquals("3", text(R.id.tapNo));
        String stored = prefs("MyPrefsForTaps").getString("userTaps", "");
        // The preference holds the count encoded rather than as the plain "3".
        assertNotEquals("3", stored);
        assertEquals("3", decoded(stored));

        // The power button costs 1 point and shows 19.00 at once, before the server reaches 19;
        // afterwards each tap counts twice, so 3 + 2 × 2 = 7.
        home.findViewById(R.id.pwrBtn).performClick();
        assertEquals("19.00", balance());
        waitFor(() -> ann.pointsLeft() == 19);
        tap(2);
        assertEquals("7", text(R.id.tapNo));
        assertEquals(1, prefs("MY_PREF_").getInt("SaveCounterValue", 0));

        // 283250 ms of looper time let the periodic check run and send the local count of 7.
        idle(283250);
        waitFor(() -> GameRoutes.taps(backend, ann) == 7);
        // the periodic check fetched the state again: its sync thread replaces the one of the first fetch
        waitFor(() -> { java.util.Set<Thread> t = tapSyncThreads(); t.removeAll(earlier); return t.size() == 1; });

        // while Home is stopped the check doesn't run; it starts again with Home
        tap(1);
        // With Home stopped, the same span, the drained tasks and a short real sleep for thread
        // work must leave the server at 7; after the restart the next sync reaches 8.
        controller.pause().stop();
        idle(283250);
        finishBackgroundTasks();
        Thread.sleep(300);
        finishBackgroundTasks();
        assertEquals(7, GameRoutes.taps(backend, ann));
        controller.start().resume();
        waitFor(() -> GameRoutes.taps(backend, ann) == 8);
    }

    /**
     * Several dialogs can be open at once, so this returns the first shown one that holds the
     * view, or null.
     */
    private static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /** Draws a stroke on the captcha's board as a finger does. */
    private static void draw(View board, float[] xy) {
        // xy holds x, y pairs: DOWN at the first pair, a MOVE for each later pair 5 ms per array
        // index on, UP at the last pair. Six values give DOWN at t, MOVEs at t + 10 and t + 20 ms,
        // and UP at t + 30 ms. The 1 s idle lets the board judge the stroke.
        long t = android.os.SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 5, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle(1000);
    }

    @Test
    public void moneyMakerBansAfterTooManyMissedRobotChecks() throws Exception {
        signIn(20, 0);
        moneyMaker();
        tap(3);
        // Up to 40 steps of 10 s, 400 s in all, wait for the robot check dialog with its drawing
        // board.
        for (int i = 0; i < 40 && shown(R.id.gestures) == null; i++) idle(10000);
        Dialog captcha = shown(R.id.gestures);
        // The dialog shows the character to draw. The stroke used is the first one of the library
        // gesture "7" when that character is "2", and of "2" otherwise, so it never matches.
        String answer = ((TextView) captcha.findViewById(R.id.textViewForWrite)).getText().toString();
        GestureLibrary letters = GestureLibraries.fromRawResource(context(), R.raw.gestures);
        letters.load();
        float[] wrong = letters.getGestures(answer.equals("2") ? "7" : "2").get(0).getStrokes().get(0).points;

        // Nine misses only toast a retry and show no ban dialog. The tenth opens the ban dialog,
        // and the ban clears the tap count on the screen and on the server.
        for (int i = 0; i < 9; i++) draw(captcha.findViewById(R.id.gestures), wrong);
        assertEquals("Oops! Letter didn't match. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shown(R.id.txt_msg_dialog));
        draw(captcha.findViewById(R.id.gestures), wrong);
        waitFor(() -> shown(R.id.txt_msg_dialog) != null);
        Dialog ban = shown(R.id.txt_msg_dialog);
        assertEquals(context().getString(R.string.bot_detection1), dialogView(ban, R.id.txt_titlr_dialog));
        assertTrue(dialogView(ban, R.id.txt_msg_dialog).contains("out of today's race"));
        assertEquals("0", text(R.id.tapNo));
        assertEquals(0, GameRoutes.taps(backend, ann));
    }

    @Test
    public void moneyMakersPrizeBoxAddsClicksThatTheNextSyncReports() throws Exception {
        signIn(20, 0);
        moneyMaker();
        tap(3);
        // The prize box appears within 400 s of looper time; its button grants 250, 500 or 1000
        // clicks, which the test reads from the toast.
        for (int i = 0; i < 40 && shown(R.id.prizebtn) == null; i++) idle(10000);
        shown(R.id.prizebtn).findViewById(R.id.prizebtn).performClick();
        java.util.regex.Matcher won = java.util.regex.Pattern.compile("Congrats! You won (250|500|1000) Clicks!")
                .matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(won.matches());
        // The won clicks add to the 3 taps, so a prize of 500 gives 503 both on screen and in the
        // encoded preference.
        int taps = 3 + Integer.parseInt(won.group(1));
        assertEquals(String.valueOf(taps), text(R.id.tapNo));
        assertEquals(String.valueOf(taps), decoded(prefs("MyPrefsForTaps").getString("userTaps", "")));
        idle(2000);
        assertEquals(null, shown(R.id.prizebtn));

        // The next periodic sync sends the raised count.
        idle(283250);
        waitFor(() -> GameRoutes.taps(backend, ann) == taps);
    }

    @Test
    public void moneyMakerClaimsTheUnclaimedWinOfAPastRace() throws Exception {
        signIn(20, 0);
        moneyMaker();
        tap(3);
        idle(283250);
        waitFor(() -> GameRoutes.taps(backend, ann) == 3);
        GameRoutes.advanceClock(backend, Duration.ofDays(1)); // the next day's race, with the screen still open
        tap(2);
        // The second race gets the 2 taps made after the day changed.
        idle(283250);
        waitFor(() -> GameRoutes.taps(backend, ann) > 0);

        // A third day makes both races past. Reopening shows the rank dialog with rank 1 and 10.00
        // points, and two claims of 10 raise the 20 points to 40.
        GameRoutes.advanceClock(backend, Duration.ofDays(1));
        home.selectDrawerItem(0);
        moneyMaker();
        waitFor(() -> shown(R.id.pRank) != null);
        assertEquals("10.00", dialogView(shown(R.id.pRank), R.id.points));
        assertEquals("1", dialogView(shown(R.id.pRank), R.id.pRank));
        waitFor(() -> context().getString(R.string.claim_game_points).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ann.pointsLeft() == 40); // both wins claimed, each with its own date
        assertEquals("40.00", server());
    }
}
