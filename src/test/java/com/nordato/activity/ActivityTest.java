/*
 * Runs the Activity screen end to end under Robolectric. Each test creates accounts in
 * backend.store, signs in through MainActivity, opens HomePageActivity from the Intent the sign-in
 * started and taps the drawer's Activity row. Buttons one, two and three switch among the points
 * history and the two referral levels. The click and swipe helpers idle the main looper so posted
 * work has run, and waitFor polls for results that arrive later.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.backend.Backend;
import com.nordato.backend.Backend.Account;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends AppCase {
    /**
     * Set by openActivity; every view helper reads it, so they work only after openActivity has
     * run.
     */
    private HomePageActivity home;

    @Before
    public void permissionsGrantedAndSoundsPlay() {
        grantPermissions();
        // Every data source reports a 100 ms duration and no preparation delay, so the screens'
        // sounds can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the host has no decoder
    }

    /** Signs in through the form; returns the sign-in screen, which has started Home. */
    private MainActivity signIn(String email) throws Exception {
        // "secret" matches the password that account() stores, so the sign-in succeeds.
        MainActivity main = typeLogin(email, "secret");
        // Peeking leaves the Intent queued, so openActivity can take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** Opens Home as the sign-in does and taps the drawer row "Activity". */
    private void openActivity(MainActivity main) {
        // Home is built from the very Intent the sign-in started, extras included, and setup()
        // carries it through to resumed.
        home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Position 3 is the drawer's "Activity" row; the position and id arguments are both 3.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        // Lets the fragment transaction and anything the click posted run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openActivity(String email) throws Exception {
        openActivity(signIn(email));
    }

    private Fragment tab() {
        // The shown tab is whichever fragment sits in tabMain, found through the framework
        // FragmentManager.
        return home.getFragmentManager().findFragmentById(R.id.tabMain);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idling makes the tab switch and its posted work complete before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the open tab once it holds n rows. */
    private ListView rows(int n) throws Exception {
        // Waits until the list exists, has an adapter and holds exactly n rows. rows(10) and
        // rows(11) thus tell the first page apart from the page after loading more.
        waitFor(() -> {
            ListView l = (ListView) home.findViewById(R.id.myPointsList);
            return l != null && l.getAdapter() != null && l.getCount() == n;
        });
        return (ListView) home.findViewById(R.id.myPointsList);
    }

    private static String row(ListView list, int position) {
        // A fresh row view is built and its texts are joined. The assertions below show every text
        // followed by "\n".
        return texts(list.getAdapter().getView(position, null, list));
    }

    private void swipe(float fromX, float toX) {
        // Touches go to the root view of the fragment in content_frame.
        View root = home.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        long t = SystemClock.uptimeMillis();
        // DOWN and UP come 100 ms apart at y 5. Moving right from 50 to 400 goes back one tab, and
        // moving left from 400 to 50 goes forward.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the custom text view counts. Otherwise the result is null, so
        // waitFor keeps polling, and a dismissed popup also reads as none.
        return d != null && d.isShowing() && d.findViewById(R.id.customTextUpper_txtv) != null ? d : null;
    }

    private Account account(String email, String name) {
        // Uses "secret", the password signIn types.
        return backend.store.createAccount(email, "secret", name);
    }

    /** Another user signs up, on his own device, with the given referral code. */
    private void signUp(String name, String email, String referralCode) {
        // Registers directly through NordatoApi rather than the UI, and checks that the server
        // answered "200".
        NordatoApi.registerUser(context(), "", name, email, "pw", "pw", referralCode, "yes");
        assertEquals("200", NordatoApi.lastResponseCode);
    }

    /** A campaign of the store (to be kept a day); the user installs it the way the own-campaigns list does. */
    private void install(String id, String pkg, int points) throws Exception {
        // retention_period 1 is the one day an install must be kept; points becomes the amount
        // shown on its row.
        backend.store.campaigns.add(Backend.obj("id", id, "app_name", "Game " + id, "package_name", pkg, "image_url", "",
                "is_fast_install", "0", "retention_period", 1, "points", points, "affiliate_link", "null", "keywords", "null"));
        // Uses the Authorization token saved in "login_check" at sign-in, so install must follow a
        // sign-in.
        String reply = NordatoApi.registerAppInstall(context(), prefs("login_check").getString("Authorization", ""), id,
                "9774d56d682e549c", "", "us", "maker", "model");
        // The install id is kept under the package name; a later assertion checks that this key is
        // gone after crediting.
        prefs("login_check").edit().putString(pkg, new JSONObject(reply).getString("id")).commit(); // as the list stores it
    }

    /** The app of the package is on the device, with a launcher activity. */
    private ComponentName installOnDevice(String pkg) {
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // Adds a launcher activity with a MAIN/LAUNCHER filter, so the package manager resolves
        // the app's launch Intent.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    @Test
    public void headerTotalsComeFromTheServerAndTabsAndSwipesSwitchTheLists() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        me.appPoints = 1250;
        me.level1Points = 150000.5;
        me.level2Points = 12.5;
        openActivity("ann@example.com");
        // Header values arrive after opening, so the test waits on one before reading the others.
        waitFor(() -> text(R.id.rv2Text).equals("12.50"));
        assertEquals("1250.00", text(R.id.pointText));
        // The large level-one total is shown abbreviated with a K suffix.
        assertEquals("151K", text(R.id.rv1Text));
        assertTrue(tab() instanceof MyPointsFragment);

        click(R.id.two);
        assertTrue(tab() instanceof ReferralLevel1Fragment);
        click(R.id.three);
        assertTrue(tab() instanceof ReferralLevel2Fragment);
        swipe(50, 400);
        assertTrue("a swipe back from the third tab", tab() instanceof ReferralLevel1Fragment);
        swipe(50, 400);
        assertTrue(tab() instanceof MyPointsFragment);
        // A leftward swipe moves forward a tab.
        swipe(400, 50);
        assertTrue(tab() instanceof ReferralLevel1Fragment);
    }

    @Test
    public void myPointsShowsTheSummaryAndThePagedHistoryOfInstalls() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        me.appPoints = 100;
        me.gamePoints = 20.5;
        me.lockScreenPoints = 3;
        openActivity("ann@example.com");
        // Waiting for the empty history first lets the initial load finish before any install
        // exists.
        rows(0);
        // Eleven installs worth 10 to 110 points.
        for (int i = 1; i <= 11; i++) {
            install(String.valueOf(i), "com.example.game" + i, 10 * i);
        }
        // Leaving the tab and coming back reloads it, so the new installs are fetched.
        click(R.id.two);
        click(R.id.one);
        waitFor(() -> text(R.id.lockScreenPoint).equals("3.00"));
        assertEquals("100.00", text(R.id.appPointNo));
        assertEquals("20.50", text(R.id.gamepointNo));

        ListView list = rows(10);
        // installs.get(10) is the eleventh, newest install, worth 110. It heads the list because
        // rows run newest first, ten to a page.
        String date = me.installs.get(10).getString("install_date");
        assertEquals(date + "\n110.00\nINSTALLING\n", row(list, 0));
        // Loading more brings the oldest install, worth 10, as row 10.
        click(R.id.myPointsListBtnLoad);
        list = rows(11);
        assertTrue(row(list, 10).contains("10.00\nINSTALLING"));
    }

    @Test
    public void runningAnInstalledAppLaunchesItAndTheServerCreditsItOnce() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        MainActivity main = signIn("ann@example.com");
        install("7", "com.example.puzzle", 50);
        ComponentName launcher = installOnDevice("com.example.puzzle");
        openActivity(main); // Home's start tells the server the app is on the device: INSTALLED
        ListView list = rows(1);
        View row = list.getAdapter().getView(0, null, list);
        // An install present on the device offers RUN.
        assertTrue(texts(row).endsWith("50.00\nRUN\n"));

        me.installs.get(0).put("install_date", "2020-01-01 10:00:00"); // the campaign's day has passed
        // The run launches the app and, once the day has passed, the server credits it.
        row.findViewById(R.id.myPointsListOpButton).performClick();
        assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());
        waitFor(() -> home.getString(R.string.appStatusDone).equals(ShadowToast.getTextOfLatestToast()));
        // The stored install id is removed after crediting.
        assertFalse(prefs("login_check").contains("com.example.puzzle"));

        row.findViewById(R.id.myPointsListOpButton).performClick(); // the row still offers RUN: the app opens again
        assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());
        click(R.id.two);
        click(R.id.one);
        list = rows(1);
        // After a reload the row shows DONE.
        assertTrue(row(list, 0).endsWith("50.00\nDONE\n"));
        // 50 points after two runs means the server credited the install once.
        assertEquals(50, me.appPoints, 0);
    }

    @Test
    public void referralsOfBothLevelsShowInTheirListsAndANewOneBringsThePopup() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        // Bob uses Ann's code, which makes him a level-one referral.
        signUp("Bob Stone", "bob@example.com", me.referralCode);
        // Cid uses Bob's code, which makes him Ann's level-two referral.
        signUp("Cid Moss", "cid@example.com", backend.store.account("bob@example.com").referralCode);
        backend.store.account("bob@example.com").appPoints = 30;
        backend.store.account("cid@example.com").gamePoints = 4;
        openActivity("ann@example.com");

        click(R.id.two);
        ListView list = rows(1);
        assertTrue(row(list, 0).contains("Bob Stone"));
        // Bob's 30 app points show on his row with ACTIVE.
        assertTrue(row(list, 0).endsWith("30.00\nACTIVE\n"));
        // level1point counts the level-one referrals.
        waitFor(() -> text(R.id.level1point).equals("1"));
        assertEquals("30.00", text(R.id.referalappPointNo));
        waitFor(() -> popup() != null);
        assertEquals(home.getString(R.string.ref1_got), ((TextView) popup().findViewById(R.id.customTextUpper_txtv)).getText().toString());
        // Dismissing clears the way, so the next popup() check sees only a newly shown dialog.
        popup().findViewById(R.id.button_ok).performClick();

        for (int i = 1; i <= 10; i++) {
            signUp("Friend " + i, "friend" + i + "@example.com", me.referralCode);
        }
        click(R.id.one);
        click(R.id.two);
        // The first page holds ten rows, newest first, so Friend 10 comes first.
        list = rows(10);
        assertTrue(row(list, 0).contains("Friend 10"));
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.button_ok).performClick();
        click(R.id.myPointsListBtnLoad);
        list = rows(11);
        // Loading more brings Bob, the oldest referral, as row 10.
        assertTrue(row(list, 10).contains("Bob Stone"));

        click(R.id.three);
        list = rows(1);
        assertTrue(row(list, 0).contains("Cid Moss"));
        waitFor(() -> popup() != null);
        // Cid's 4 game points show in the level-two header.
        waitFor(() -> text(R.id.referal2GamePointNo).equals("4.00"));
    }

    @Test
    public void refusedRequestsLeaveTheScreensOpenWithTheirEmptyTexts() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        me.appPoints = 80;
        openActivity("ann@example.com");
        me.password = "changed on another device"; // every request of this device is now refused (401)
        click(R.id.two);
        click(R.id.one);
        // Each refused list request leaves the empty view showing.
        waitFor(() -> home.findViewById(android.R.id.empty).isShown());
        assertEquals("No history yet.", text(android.R.id.empty));
        click(R.id.two);
        waitFor(() -> home.findViewById(android.R.id.empty).isShown());
        click(R.id.three);
        waitFor(() -> home.findViewById(android.R.id.empty).isShown());
        // The screen stays open after the refusals.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aRunTheServerRefusesShowsItsMessage() throws Exception {
        Account me = account("ann@example.com", "Ann Lee");
        MainActivity main = signIn("ann@example.com");
        install("7", "com.example.puzzle", 50);
        installOnDevice("com.example.puzzle");
        openActivity(main);
        ListView list = rows(1);
        me.installs.get(0).put("status", "UNINSTALLED"); // meanwhile the server learnt the app was removed
        list.getAdapter().getView(0, null, list).findViewById(R.id.myPointsListOpButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is shown as the toast.
        assertEquals("This install is uninstalled: its runs no longer count.", ShadowToast.getTextOfLatestToast());
        // A refused run credits nothing.
        assertEquals(0, me.appPoints, 0);
    }
}
