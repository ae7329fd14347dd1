/*
 * Robolectric tests for Home after a sign-in through the login form. They cover the action bar
 * points, the drawer header and rows, and the profile fetch, version check and device checks on
 * resume. They also cover the overview's level, progress, daily bonus, messages, and referral and
 * rating prompts, plus profile edits to the name, password, sound, language and photo. signIn
 * creates the account on the fake backend, logs in and builds Home from the started intent. It
 * then waits until the level is stored and background tasks have finished, and sets the fields the
 * helpers read. Checks read views through the decor view, shadow dialogs and toasts, shared
 * preferences and the backend account.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.backend.Backend.Account;
import com.nordato.backend.HomeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppCase {

    /**
     * Set by signIn and read by the helpers; the controller lets tests pause and resume Home.
     */
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity home;
    private Account ann;

    /** Signs Ann in through the login form and opens Home as the app does; returns once the overview has loaded. */
    private HomePageActivity signIn(double points) throws Exception {
        // The stored points are the whole balance here, with nothing withdrawn; the tests expect
        // 100 points at level 3, 300 at level 5 and 4000 at level 20.
        ann = backend.store.createAccount("ann@example.com", "pw", "Ann Lee");
        backend.store.setPoints("ann@example.com", points);
        grantPermissions();
        final MainActivity main = typeLogin("ann@example.com", "pw");
        // Consuming the queued intent and running setup() opens Home with the extras the login
        // screen passes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(HomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        home = controller.get();
        // The level is stored under LEVEL_VALUE once the overview has loaded; draining the
        // background tasks afterwards lets its other requests finish before the test acts.
        waitFor(() -> prefs("LEVEL_VALUE").contains("levelvalue"));
        finishBackgroundTasks();
        return home;
    }

    /** The device plays the app's sounds (the host has no media decoder: it is told the sound's length). */
    @Before
    public void device() {
        // Only the points sound's resource URI gets a 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.app.uento/" + R.raw.pointssound), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock on by the given seconds; 0 runs only the tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        // Reads through the decor view so that action bar views are found too; the view has to be
        // a TextView.
        return ((TextView) home.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        // Pending fragment transactions run first, so a screen switch that a click committed is
        // already in the content frame.
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void drawerRow(int position) {
        ListView list = home.findViewById(R.id.left_drawer);
        // The position doubles as the row id, and the pending transactions run so the row's screen
        // is in place when this returns.
        list.performItemClick(null, position, position);
        home.getFragmentManager().executePendingTransactions();
    }

    private View view(int id) {
        return home.getWindow().getDecorView().findViewById(id);
    }

    private static int resOf(Drawable d) {
        // The resource id a drawable was created from, which shows which image or background a
        // view has.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Opens the overview again from the drawer and lets it load. */
    private void reopenOverview() throws Exception {
        // Row 0 brings the overview back, and draining its requests makes it show the server's
        // current state.
        drawerRow(0);
        finishBackgroundTasks();
    }

    private boolean referralDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The referral prompt is recognised by its code field and counts only while it is showing.
        return d != null && d.isShowing() && d.findViewById(R.id.edtText) != null;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the latest one is closed.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void homeShowsThePointsAndTheUserInTheDrawerHeader() throws Exception {
        signIn(100);
        assertEquals("100.00", text(R.id.actionBarMenuPoints));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false); // the user swipes it open
        // The drawer opens without animation, and a second of looper time lets its header bind.
        idleFor(1);
        View header = ((ListView) home.findViewById(R.id.left_drawer)).getChildAt(0);
        // The header holds the upper-cased first name, LEVEL and the level, which is 3 for 100
        // points; the photo's URL sits in a text view under the backend's base URL.
        assertEquals("ANN\nLEVEL\n 3\n", texts(header).replace("OVERVIEW\n", ""));
        assertEquals(backend.baseUrl + "/uploads/demo.png", ((TextView) header.findViewById(R.id.drawer_itemName4)).getText());

        // A long press shows 100.00 points as $1.00 at once, and the points come back after 3 s.
        home.getWindow().getDecorView().findViewById(R.id.actionBarMenuPoints).performLongClick();
        idleFor(0);
        assertEquals("$1.00", text(R.id.actionBarMenuPoints));
        idleFor(3);
        assertEquals("100.00", text(R.id.actionBarMenuPoints));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndPages() throws Exception {
        signIn(100);
        // Rows 6 and 7 open the profile and help screens, and rows 1 and 0 both show the overview
        // with its game tiles.
        drawerRow(6);
        assertTrue(shown() instanceof UserProfileFragment);
        drawerRow(7);
        assertTrue(shown() instanceof HelpFragment);
        assertTrue(screen(home).contains("HELP"));
        drawerRow(1);
        assertTrue(shown() instanceof OverviewFragment); // the games center: the overview's game tiles
        drawerRow(0);
        assertTrue(shown() instanceof OverviewFragment);

        // Rows 5 and 9 start view intents for web pages; row 8 starts a chooser whose wrapped
        // share intent ends its text with the app's store link.
        drawerRow(5);
        assertEquals("https://www.youtube.com/c/ExampleChannel", shadowOf(home).getNextStartedActivity().getDataString());
        drawerRow(8);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.app.uento"));
        drawerRow(9);
        assertEquals("https://www.facebook.com/examplepage", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void resumeFetchesTheProfileAgainAndAnInvalidSessionShowsTheServersText() throws Exception {
        signIn(100);
        // The points change on the backend behind the app; a pause and resume fetch the profile
        // again, which stores and shows 480.00.
        backend.store.setPoints("ann@example.com", 480);
        controller.pause().resume();
        waitFor(() -> "480.00".equals(prefs("login_check").getString("points_left", "")));
        assertEquals("480.00", text(R.id.actionBarMenuPoints));

        // Once the password changes on the server, the next resume's fetch fails and the server's
        // text appears in a dialog.
        ann.password = "changed-elsewhere";
        controller.pause().resume();
        waitFor(() -> dialogText().contains("Authentication failed: the password is incorrect."));
    }

    @Test
    public void aNewerVersionOnTheServerPostsTheUpdateNotification() throws Exception {
        signIn(100);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification exists before; a server version of 1.1 on resume posts one whose content
        // intent opens the store page of the app's package.
        assertEquals(0, shadowOf(nm).size());
        backend.store.appVersion = "1.1";
        controller.pause().resume();
        waitFor(() -> shadowOf(nm).getNotification(0) != null);
        assertEquals("market://details?id=com.app.uento",
                shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aBlacklistedAppOrAMalformedAndroidIdGetsTheWarning() throws Exception {
        // A listed app on the device brings the device_id_app_found alert at sign-in, with the
        // message wrapped in newlines.
        PackageInfo vpn = new PackageInfo();
        vpn.packageName = "com.finchvpn.android";
        shadowOf(context().getPackageManager()).installPackage(vpn);
        signIn(100);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("\n" + home.getString(R.string.device_id_app_found) + "\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the package removed and the alert record cleared, an ANDROID_ID the app rejects
        // brings the improper_device_id alert on the next resume.
        shadowOf(context().getPackageManager()).deletePackage("com.finchvpn.android");
        ShadowAlertDialog.reset();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "emulator-id");
        controller.pause().resume();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("\n" + home.getString(R.string.improper_device_id) + "\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theOverviewShowsTheLevelItsProgressTheUnlockedGamesAndTheGoal() throws Exception {
        signIn(300); // level 5: from 250 to 360 points
        idleFor(2);
        assertEquals("5", text(R.id.levelNumber_txtv));
        // Progress is the share of the level's span reached: (300 − 250) / (360 − 250) = 50 / 110
        // ≈ 45.5, shown as 45.
        assertEquals(45, ((ProgressBar) view(R.id.progressBar)).getProgress());
        // At level 5 the daily prize tile shows its unlocked image, while the wheel still refuses
        // with its minimum level message.
        assertEquals(R.drawable.tbettingmain, resOf(((ImageView) view(R.id.moregame)).getDrawable()));
        view(R.id.wheelgame).performClick();
        assertTrue(dialogText().contains(home.getString(R.string.wheel_min_level_msg)));

        // The stored goal's bar is full at 300 points, and the arrow opens the redeem screen.
        assertEquals("paypal-250", prefs("MyPrefe").getString("goals", ""));
        assertEquals(100, ((ProgressBar) view(R.id.progressBargift)).getProgress());
        view(R.id.arrow).performClick();
        assertTrue(shown() instanceof RedeemFragment);
    }

    @Test
    public void theDailyBonusIsCreditedOnceADay() throws Exception {
        signIn(100);
        // Both activities share one intent. The second one claims the day 1 bonus of 5 points,
        // taking 100 to 105, and shows its tick.
        HomePageActivity phone = home; // the same user's overview on another device, opened before the claim
        home = Robolectric.buildActivity(HomePageActivity.class, phone.getIntent()).setup().get();
        finishBackgroundTasks();
        view(R.id.button_withdraw).performClick();
        waitFor(() -> toast() != null);
        assertEquals("You got 5.00 bonus points for day 1.", toast());
        assertEquals("105.00", text(R.id.actionBarMenuPoints));
        assertEquals(View.VISIBLE, view(R.id.button_withdrawtik).getVisibility());

        // The first activity still shows the bonus as unclaimed. The server refuses its claim and
        // adds nothing, and the tick appears only after a reload, with day 2 shown as a disabled
        // countdown.
        home = phone;
        view(R.id.button_withdraw).performClick();
        waitFor(() -> dialogText().contains("You already claimed today's bonus."));
        assertEquals(View.GONE, view(R.id.button_withdrawtik).getVisibility());
        assertEquals(105, ann.pointsLeft(), 0.001);
        reopenOverview();
        assertEquals(View.VISIBLE, view(R.id.button_withdrawtik).getVisibility());
        assertTrue(text(R.id.button_withdraw1).matches("\\d\\d:\\d\\d:\\d\\d")); // day 2 opens tomorrow
        assertFalse(view(R.id.button_withdraw1).isEnabled());
    }

    @Test
    public void anUnreadMessageMarksTheBadgeUntilItIsOpened() throws Exception {
        signIn(100);
        // A message sent from the backend turns the badge red once the overview reloads. Opening
        // it shows the title and body and restores the normal background, which stays that way
        // after another reload.
        HomeRoutes.broadcast(backend, "Maintenance", "Offers are back tonight.");
        reopenOverview();
        assertEquals(R.drawable.add_mszbackgroundred, resOf(view(R.id.msg_img).getBackground()));
        view(R.id.msg_img).performClick();
        assertEquals("Maintenance\nOffers are back tonight.\n", dialogText().replace("OK\n", ""));
        assertEquals(R.drawable.add_mszbackground, resOf(view(R.id.msg_img).getBackground()));

        reopenOverview();
        assertEquals(R.drawable.add_mszbackground, resOf(view(R.id.msg_img).getBackground()));
    }

    @Test
    public void theReferralPromptCanBePutOffAndDeclined() throws Exception {
        signIn(20); // a new user (30 points or less) is asked for the code of whoever invited him
        assertTrue(referralDialogShown());
        // Do it later closes the prompt, but it comes back with the next overview load; No thanks
        // closes it for good.
        click(ShadowDialog.getLatestDialog(), R.id.do_it_later);
        waitFor(() -> !referralDialogShown());
        reopenOverview();
        assertTrue(referralDialogShown());
        click(ShadowDialog.getLatestDialog(), R.id.no_thanks);
        waitFor(() -> !referralDialogShown());
        reopenOverview();
        assertFalse(referralDialogShown());
    }

    @Test
    public void theReferralPromptClosesAlsoWhenTheRatingPromptOpenedOverIt() throws Exception {
        signIn(20);
        // Reaching level 10 on the next load opens the rating prompt over the referral prompt, so
        // the referral dialog is found among the shown dialogs rather than as the latest one.
        ann.level1Points = 1000; // the friends' points raise the level to 10; the own points stay at 20
        reopenOverview();
        Dialog referral = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.edtText) != null) referral = d;
        }
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 followed by later closes the rating dialogs; Do it later on the referral
        // prompt must then still close it.
        click(rating, R.id.button_ok);
        click(ShadowDialog.getLatestDialog(), R.id.button_ok2); // rate it in the store later
        click(referral, R.id.do_it_later);
        assertFalse(referral.isShowing());
    }

    @Test
    public void aReferralCodeLinksTheInviterAndAnUnknownOneIsRefused() throws Exception {
        // A second account supplies a valid code. An unknown code is refused with the server's
        // text, the prompt returns on the next load, and the valid code links the inviter.
        Account bob = backend.store.createAccount("bob@example.com", "pw", "Bob Stone");
        signIn(20);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edtText)).setText("NOPE1");
        click(prompt, R.id.ok_done);
        waitFor(() -> dialogText().contains("The referral code NOPE1 is not valid."));

        reopenOverview();
        prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edtText)).setText(bob.referralCode);
        click(prompt, R.id.ok_done);
        waitFor(() -> "Referral Code Submit successfully".equals(toast()));
        assertEquals(bob, ann.referrer);
    }

    @Test
    public void atLevelTwentyTheCodeIsCopiedAndTheRatingReachesTheServer() throws Exception {
        signIn(4000); // level 20; from level 10 on, a user who never rated is asked for a rating
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 with yes opens the app's store page and sends the rating; a rating above 3
        // keeps the prompt from coming back.
        click(rating, R.id.button_ok);
        click(ShadowDialog.getLatestDialog(), R.id.button_ok1); // "yes": rate it in the store
        assertEquals("market://details?id=com.app.uento", shadowOf(home).getNextStartedActivity().getDataString());
        waitFor(() -> "Rating Submit successfully".equals(toast()));
        reopenOverview();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // rated above 3: not asked again

        // The overview shows the user's own referral code; tapping it puts the code on the
        // clipboard and toasts the copy message.
        assertEquals(ann.referralCode, text(R.id.referralPoint_txtv));
        view(R.id.referralPoint_txtv).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ann.referralCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.referalstrcopy), toast());
    }

    @Test
    public void theProfileRenamesTheUserAndRefusesANameTooLong() throws Exception {
        signIn(100);
        drawerRow(6);
        assertEquals("Ann Lee", text(R.id.user_name));
        // The name splits at the space: Annie B stores Annie as the first name and B as the last
        // name in preferences.
        type(R.id.user_name, "Annie B");
        view(R.id.update).performClick();
        waitFor(() -> "Annie".equals(ann.firstname));
        waitFor(() -> "B".equals(prefs("login_check").getString("lastname", "")));
        assertEquals("Annie B", text(R.id.user_name));

        // Annabelle Lee gets the too-long error, and an empty name leaves the first name at Annie.
        type(R.id.user_name, "Annabelle Lee");
        view(R.id.update).performClick();
        assertEquals(home.getString(R.string.userexceed), ((TextView) view(R.id.user_name)).getError().toString());
        type(R.id.user_name, "");
        view(R.id.update).performClick();
        finishBackgroundTasks();
        assertEquals("Annie", ann.firstname);
    }

    @Test
    public void aNewPasswordSignsInAfterwardsAndItsDialogLogsOut() throws Exception {
        signIn(100);
        drawerRow(6);
        // An old password alone shows an error on the new password field, and a confirmation that
        // differs only in case shows an error on the confirmation.
        type(R.id.user_password, "pw");
        view(R.id.update).performClick(); // no new password typed: nothing is changed
        assertNotNull(((TextView) view(R.id.new_password)).getError());
        type(R.id.new_password, "pw2");
        type(R.id.confirm_new_user_password, "PW2");
        view(R.id.update).performClick();
        assertNotNull(((TextView) view(R.id.confirm_new_user_password)).getError());

        // A wrong old password passes the local checks, but the server refuses it with an error on
        // that field, and the stored password stays pw.
        type(R.id.user_password, "guess");
        type(R.id.new_password, "pw2");
        type(R.id.confirm_new_user_password, "pw2");
        view(R.id.update).performClick();
        waitFor(() -> ((TextView) view(R.id.user_password)).getError() != null); // the server refuses a wrong old password
        assertEquals("pw", ann.password);

        type(R.id.user_password, "pw");
        view(R.id.update).performClick();
        waitFor(() -> dialogText().contains(home.getString(R.string.password_change_success)));
        assertEquals("pw2", ann.password);
        // The success dialog's button logs out: the login preferences are emptied and the login
        // screen starts. After that the old password is refused and the new one signs in.
        click(ShadowDialog.getLatestDialog(), R.id.btn_img_dialog);
        assertTrue(prefs("login_check").getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        typeLogin("ann@example.com", "pw");
        waitFor(() -> dialogText().contains("Authentication failed: the password is incorrect."));
        typeLogin("ann@example.com", "pw2");
        waitFor(() -> prefs("login_check").getBoolean("isAlreadyLogin", false));
    }

    @Test
    public void soundNotificationsAndLanguageAreSetInTheProfile() throws Exception {
        signIn(100);
        drawerRow(6);
        // Turning sound off stores OFF in AUDIOPREF with a toast, and the notification switch
        // stores appnotify as false.
        view(R.id.sound_radio).performClick();
        assertEquals("OFF", prefs("AUDIOPREF").getString("aStatus", ""));
        assertEquals("Sound Disabled", toast());
        view(R.id.radioGroup1).performClick();
        assertFalse(prefs("MyPrefe").getBoolean("appnotify", true));

        // Choosing Spanish stores the language name and sets the default locale to es, while the
        // profile screen stays open.
        view(R.id.select_lang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_spa).performClick();
        assertEquals("español", prefs("MyPrefe").getString("English", ""));
        assertEquals("es", Locale.getDefault().getLanguage());
        assertTrue(shown() instanceof UserProfileFragment);
        assertEquals("español", text(R.id.select_lang));

        // A Home built without an intent after the change labels the profile row in Spanish with
        // its icon, while row 3 still reads ACTIVITY.
        HomePageActivity next = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        finishBackgroundTasks();
        ListView drawer = next.findViewById(R.id.left_drawer);
        View profileRow = drawer.getAdapter().getView(6, null, drawer);
        assertEquals("MI PERFIL", ((TextView) profileRow.findViewById(R.id.drawer_itemName)).getText().toString());
        assertEquals(R.drawable.ic_profilenew, resOf(((ImageView) profileRow.findViewById(R.id.drawer_icon)).getDrawable()));
        assertEquals("ACTIVITY", ((TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.drawer_itemName)).getText().toString());
    }

    @Test
    public void aRefusedSessionLogsOutOfTheOverview() throws Exception {
        signIn(100);
        // With the password changed on the server, the bonus claim is refused and nothing is
        // claimed; the dialog's button removes the login flag and starts the login screen.
        ann.password = "changed-elsewhere";
        view(R.id.button_withdraw).performClick();
        waitFor(() -> dialogText().contains("Authentication failed."));
        assertEquals(View.GONE, view(R.id.button_withdrawtik).getVisibility()); // nothing was claimed
        click(ShadowDialog.getLatestDialog(), R.id.btn_img_dialog);
        assertFalse(prefs("login_check").contains("isAlreadyLogin"));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picture in the device's gallery app: size × size pixels of noise, as PNG. */
    private static Uri picture(int id, int size) {
        // The pixels come from a Random seeded with the id, so a given picture is the same on each
        // run; the alpha byte is forced to opaque.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        Random random = new Random(id);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt();
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        // Noise compresses poorly, so 1000 × 1000 pixels give a PNG over 1 MB, while the 200 × 200
        // picture is accepted.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery/images/" + id);
        // Each open of the URI hands out a fresh stream over the same bytes.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps the photo in the drawer header and picks the picture in the gallery the app opens. */
    private void pickPhoto(Uri picture) {
        // The header photo starts a chooser for a result; the wrapped intent is a pick, and the
        // picked picture's URI comes back as the result's data.
        View header = ((ListView) home.findViewById(R.id.left_drawer)).getChildAt(0);
        header.findViewById(R.id.drawer_icon2).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoPickedInTheDrawerHeaderBecomesTheProfilePhotoUnlessItIsTooLarge() throws Exception {
        signIn(100);
        pickPhoto(picture(1, 1000)); // a PNG file of over 1 MB
        // The oversized picture is refused with a toast, and after the background tasks the
        // account still has no photo.
        assertEquals(home.getString(R.string.pic_uploadedsizemax), toast());
        finishBackgroundTasks();
        assertNull(ann.profilePic);

        // The small picture is uploaded; its URL lies under the backend's uploads/profile path and
        // is stored in preferences too.
        pickPhoto(picture(2, 200));
        waitFor(() -> home.getString(R.string.pic_uploaded).equals(toast()));
        assertTrue(ann.profilePic.startsWith(backend.baseUrl + "/uploads/profile/"));
        assertEquals(ann.profilePic, prefs("login_check").getString("profile_pic", ""));
    }
}
