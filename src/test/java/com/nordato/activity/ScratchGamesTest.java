/*
 * Robolectric tests, with native graphics, of the scratch-card hub, its five cards and the secret
 * chest. signIn() seeds a server account with points and takes the ScratchRoutes.Games object
 * whose prices, win chance and chest prizes each test sets before it plays. tap() and settle()
 * click a view and wait past progress dialogs, scratch() wipes a card's cover with touch strokes
 * and waits for the result dialog, and click() presses a dialog button. Each outcome is checked in
 * three places: the action-bar balance, the points_left value in login_check preferences, and the
 * server account's points.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.backend.Backend.Account;
import com.nordato.backend.ScratchRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scratching wipes real pixels off the card's cover, so these tests draw with the native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchGamesTest extends AppCase {

    /**
     * Set by signIn(); each test has to call signIn() before using these fields.
     */
    private HomePageActivity home;
    private Account ann;
    private ScratchRoutes.Games games;

    /** The sounds of a win play as on a device. */
    @Before
    public void mediaPlays() {
        // Gives every media source a 100 ms length, so the win sounds can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Signs in a user with these points (level = floor(sqrt(points / 10))) and waits for the overview's level. */
    private void signIn(double points) throws Exception {
        // Examples of the level rule: 2250 points give sqrt(225) = 15, and 4000 give sqrt(400) =
        // 20.
        ann = backend.store.createAccount("ann@example.com", "pw", "Ann Lee");
        backend.store.setPoints("ann@example.com", points);
        games = ScratchRoutes.of(backend);
        home = signInHome("ann@example.com", "pw");
        // A stored level above zero shows that the overview has loaded the user's data.
        waitFor(() -> prefs("LEVEL_VALUE").getInt("levelvalue", 0) > 0);
    }

    private Fragment shown() {
        // Runs committed fragment transactions first, so the lookup sees the fragment just shown.
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a view and waits until the dialog it opened (or the spinner of the screen it opened) is gone or shown. */
    private Dialog tap(int id) throws Exception {
        // The dialog present before the click lets the wait recognise only a newly opened one.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(id).performClick();
        shown();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return settle();
    }

    /** Waits until the newest dialog is not a "please wait" spinner that is still up; returns it. */
    private static Dialog settle() throws Exception {
        // A ProgressDialog that has already closed counts as settled, so the call returns whatever
        // dialog came after the spinner.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** Wipes the card's cover row by row as a finger does; the result dialog follows a second later. */
    private Dialog scratch() {
        View cover = shown().getView().findViewById(R.id.scrImg2);
        Dialog before = ShadowDialog.getLatestDialog();
        long t = SystemClock.uptimeMillis();
        // Strokes every 15 pixels from the top to the bottom edge, each one a down, a move across
        // the full width and an up at the same height.
        for (int y = 0; y <= cover.getHeight(); y += 15) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cover.getWidth(), y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cover.getWidth(), y, 0));
        }
        assertTrue(((ScratchImageView) cover).isRevealed());
        // The result dialog must not appear straight after the reveal.
        assertSame(before, ShadowDialog.getLatestDialog());
        // Advancing the main looper by one second brings the delayed result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private String balance() {
        // The balance is read from the action bar in the window's decor view.
        return ((TextView) home.getWindow().getDecorView().findViewById(R.id.actionBarMenuPoints)).getText().toString();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idles 100 ms so the work a button posts has run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theHubShowsTheServersPricesAndWelcomesUntilOk() throws Exception {
        // Only prices 1 and 3 are changed; the 0.20 price checked below is the server's own
        // unchanged value.
        signIn(2250); // level 15
        games.price[1] = 0.15;
        games.price[3] = 0.50;
        Dialog welcome = tap(R.id.scratchgame);
        assertTrue(shown() instanceof ScratchCenter);
        assertEquals(home.getString(R.string.scratcher_wel_title), text(welcome, R.id.customTitle_txtv));
        String hub = texts(shown().getView());
        assertTrue(hub, hub.contains("Cost: 0.15 points") && hub.contains("Cost: 0.20 points") && hub.contains("Cost: 0.50 points"));
        welcome.findViewById(R.id.button_ok).performClick();
        assertFalse(welcome.isShowing());
        // OK on the welcome dialog stores dStatus, so later visits to the hub show no welcome.
        assertTrue(prefs("ScratcherWelcom").getBoolean("dStatus", false));
    }

    @Test
    public void aCardIsChargedScratchedCreditedAndThenCoolsDown() throws Exception {
        signIn(2250);
        // A win chance of 1 makes every game a win.
        games.winChance = 1;
        click(tap(R.id.scratchgame), R.id.button_ok);
        tap(R.id.scratch_blue_layout);
        assertTrue(shown() instanceof ScratchFragment);
        // Opening the card already settles it on the server: 2250 minus the 0.10 price plus the
        // 1.00 prize.
        assertEquals(2250 - 0.10 + 1.00, ann.pointsLeft(), 1e-9);

        Dialog result = scratch();
        assertEquals("YOU WIN!", text(result, R.id.scratch_win_popup));
        // The balance is shown with two decimals: 2250 - 0.10 + 1.00 gives "2250.90".
        assertEquals("2250.90", balance());
        assertEquals("2250.90", prefs("login_check").getString("points_left", ""));

        // "Play again" plays the same card again: the server refuses it during its cooldown
        click(result, R.id.scratch_play_again_btn);
        Dialog refused = settle();
        // The cooldown shows as either the full hour or a time within its first minute, depending
        // on how much time the test has taken.
        assertTrue(text(refused, R.id.customTextUpper_txtv), text(refused, R.id.customTextUpper_txtv).matches("You can play this card again in (01:00:00|00:59:\\d\\d)\\."));
        // The refused game charges nothing.
        assertEquals(2250 - 0.10 + 1.00, ann.pointsLeft(), 1e-9);

        // back in the hub (no welcome any more), the blue card shows its cooldown instead of its price
        click(refused, R.id.button_ok);
        assertFalse(settle().isShowing());
        View hub = shown().getView();
        assertTrue(shown() instanceof ScratchCenter);
        // During the cooldown the blue tile hides its price and shows a running timer.
        assertEquals(View.GONE, hub.findViewById(R.id.points_cost).getVisibility());
        assertTrue(hub.findViewById(R.id.timer_layout1).isShown());
        assertTrue(((TextView) hub.findViewById(R.id.scratch_timer1)).getText().toString().matches("01:00:00|00:59:\\d\\d"));
    }

    @Test
    public void everyCardPlaysAndItsDialogTellsTheOutcome() throws Exception {
        signIn(2250);
        click(tap(R.id.scratchgame), R.id.button_ok);
        int[] tiles = {R.id.scratch_yellow_layout, R.id.scratch_green_layout, R.id.scratch_king_layout, R.id.scratch_fruit_layout};
        Class<?>[] cards = {ScratchYellowFragment.class, ScratchGreenFragment.class, ScratchKingFragment.class, ScratchFruitFragment.class};
        int[] winTexts = {R.string.scratch_win_text_nn, R.string.scratch_win_text_ss, R.string.scratch_win_text_ft, R.string.scratch_win_text_te};
        games.winChance = 1;
        // Each tile must open its own card fragment and show that card's win text; cancel goes
        // back to the hub.
        for (int i = 0; i < tiles.length; i++) {
            tap(tiles[i]);
            assertEquals(cards[i], shown().getClass());
            Dialog result = scratch();
            assertEquals(home.getString(winTexts[i]), text(result, R.id.scratch_win_popup_txt));
            click(result, R.id.scratch_cancel_btn);
            assertTrue(shown() instanceof ScratchCenter);
            settle();
        }
        // yellow 3.00 - 0.30, green 2.00 - 0.20, king 0.30 - 0.03, fruit 0.10 for free
        assertEquals(2250 + 2.70 + 1.80 + 0.27 + 0.10, ann.pointsLeft(), 1e-9);
        // 2250 + 2.70 + 1.80 + 0.27 + 0.10 = 2254.87, shown with two decimals.
        assertEquals("2254.87", balance());

        // a lost King card, then "Play again" charges and plays it once more
        games.winChance = 0;
        tap(R.id.scratch_king_layout);
        Dialog lost = scratch();
        assertEquals("NO LUCK THIS TIME", text(lost, R.id.scratch_win_popup));
        // its title (ScratchCustomText) is white text drawn over a black outline, the colours its layout gives
        View title = lost.findViewById(R.id.scratch_win_popup);
        // Draws the title into a bitmap and collects its pixel colours to find both opaque white
        // and opaque black.
        Bitmap drawn = Bitmap.createBitmap(title.getWidth(), title.getHeight(), Bitmap.Config.ARGB_8888);
        title.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
        for (int p : pixels) colours.add(p);
        assertTrue(colours.contains(0xFFFFFFFF) && colours.contains(0xFF000000));
        // The lost King card cost 0.03: 2254.87 - 0.03 = 2254.84.
        assertEquals("2254.84", balance());
        click(lost, R.id.scratch_play_again_btn);
        settle();
        // Play again charges the card once more: 2254.84 - 0.03 = 2254.81.
        assertEquals("2254.81", prefs("login_check").getString("points_left", ""));
        // The second game's result dialog again offers play again.
        assertNotNull(scratch().findViewById(R.id.scratch_play_again_btn));
    }

    @Test
    public void aCardsFailedRequestIsToldUnlessTheUserHasLeftTheCard() throws Exception {
        signIn(2250);
        click(tap(R.id.scratchgame), R.id.button_ok);
        // the server can't be reached: the green card shows the no-response dialog, whose OK returns to the hub
        String api = System.getProperty("uento.api.base");
        // Binding a free loopback port and then closing it gives an address where nothing listens,
        // so the app's requests fail to connect.
        java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        gone.close();
        System.setProperty("uento.api.base", "http://" + gone.getInetAddress().getHostAddress() + ":" + gone.getLocalPort());
        Dialog failed = tap(R.id.scratch_green_layout);
        assertEquals(home.getString(R.string.no_server_response), text(failed, R.id.customTextUpper_txtv));
        // The API base is restored straight away so that later requests reach the fake backend
        // again.
        System.setProperty("uento.api.base", api);
        click(failed, R.id.button_ok);
        assertTrue(shown() instanceof ScratchCenter);

        // the blue card cools down after a game: its refusal comes after the user has gone back to the overview
        tap(R.id.scratch_blue_layout);
        // One game puts the blue card into its cooldown, so the next attempt will be refused.
        click(scratch(), R.id.scratch_cancel_btn);
        settle();
        // The card is opened without waiting, so its request is still running when the user goes
        // back.
        home.findViewById(R.id.scratch_blue_layout).performClick();
        assertTrue(shown() instanceof ScratchFragment);
        home.selectDrawerItem(0);
        assertTrue(shown() instanceof OverviewFragment);
        // Letting the request finish after the switch to the overview must neither move the screen
        // nor show the cooldown dialog.
        finishBackgroundTasks();
        assertTrue(shown() instanceof OverviewFragment);
        for (Dialog d : ShadowDialog.getShownDialogs()) { // no error dialog follows the user
            assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("You can play this card again"));
        }
    }

    @Test
    public void theSecretChestOpensOnceThenLocksWithACountdown() throws Exception {
        signIn(4000); // level 20
        // The chest's only prize is 2 points.
        games.chestPrizes = new String[]{"2"};
        tap(R.id.chestgame);
        View chest = shown().getView();
        assertTrue(shown() instanceof SecretChestFragment);
        assertEquals(home.getString(R.string.unlock_the_secret_chest), ((TextView) chest.findViewById(R.id.winTxt)).getText().toString());

        Dialog won = tap(R.id.chestImg);
        assertEquals("You win 2 points!", text(won, R.id.chestWinData));
        assertEquals("YOU WIN 2 POINTS!", ((TextView) chest.findViewById(R.id.winTxt)).getText().toString());
        // 4000 + 2 shown with two decimals.
        assertEquals("4002.00", balance());
        assertEquals("4002.00", prefs("login_check").getString("points_left", ""));
        assertEquals(4002, ann.pointsLeft(), 1e-9);

        // Done asks the server again: the chest is locked and counts down; the last winner is shown
        won.findViewById(R.id.win_dialog_btn_watch_video).performClick();
        waitFor(() -> chest.findViewById(R.id.timerView).isShown());
        assertEquals(home.getString(R.string.chest_msg_str), ((TextView) chest.findViewById(R.id.winTxt)).getText().toString());
        // The countdown starts at 30 minutes, or just under if a second has already gone.
        assertTrue(((TextView) chest.findViewById(R.id.timerView)).getText().toString().matches("30:00|29:5\\d"));
        // A minute of looper time brings the countdown down to 29 minutes or a little less.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(((TextView) chest.findViewById(R.id.timerView)).getText().toString().matches("29:00|28:5\\d"));
        // The last winner's name, level and prize, read from three views and joined as the test
        // expects them.
        assertEquals("Ann \n(Level 20) \n 2 Points! \n", texts(chest.findViewById(R.id.userId)) + texts(chest.findViewById(R.id.userLevel))
                + texts(chest.findViewById(R.id.pointsWon)));
        // Clicking a locked chest changes no points.
        home.findViewById(R.id.chestImg).performClick(); // a locked chest does nothing
        assertEquals(4002, ann.pointsLeft(), 1e-9);
    }

    @Test
    public void withoutAConnectionTheScreensShowTheAppsDialog() throws Exception {
        signIn(4000);
        click(tap(R.id.scratchgame), R.id.button_ok);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows its offline dialog without contacting the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.scratch_blue_layout).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.no_internet), text(offline, R.id.txt_msg_dialog));
        // The blue card did not open; the hub is still shown.
        assertTrue(shown() instanceof ScratchCenter); // its OK ends the app: not pressed here

        offline.cancel();
        // The offline dialog is cancelled and the back stack popped, clearing what the first click
        // left behind before the chest is tried.
        home.getFragmentManager().popBackStack();
        shown();
        home.findViewById(R.id.chestgame).performClick();
        shown();
        offline = ShadowDialog.getLatestDialog();
        // The chest screen shows the no-internet text in a different dialog layout, and its OK
        // returns to the overview.
        assertEquals(home.getString(R.string.no_internet), text(offline, R.id.customTextUpper_txtv));
        click(offline, R.id.button_ok);
        assertTrue(shown() instanceof OverviewFragment);
    }
}
