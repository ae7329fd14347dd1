/*
 * Robolectric tests of the offers screens: the chooser of offer walls opened from the drawer, the
 * app's own campaign list, the extra campaigns, and the hand-over to each wall's SDK. Each test
 * first seeds the fake backend (accounts, campaigns, OfferRoutes lists) and signs in through
 * home(). It then drives the UI with the walls(), open() and tap() helpers, which click list rows,
 * idle the main looper and dismiss first-run dialogs. walls() has to run before open() each time a
 * wall has replaced the chooser. Results are read back from the backend's recorded state, started
 * intents, dialogs, toasts, shared preferences and static fields of the wall SDK classes.
 */
package com.nordato.activity;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.uento.R;
import com.nordato.backend.Backend;
import com.nordato.backend.OfferRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AppCase {
    /**
     * Fixed address used for every sign-in in this class, so account() can always look the same
     * account up again.
     */
    static final String EMAIL = "ann@example.com";
    /**
     * The walls are expected to receive this Base64 form of the email, without line breaks, as the
     * user's id.
     */
    static final String USER_ID = Base64.encodeToString(EMAIL.getBytes(), Base64.NO_WRAP);

    /** Signs in through the form and opens the home screen the sign-in starts. */
    HomePageActivity home(boolean verified) throws Exception {
        // A non-null verifiedAt marks the account as verified; null leaves it unverified, which is
        // the case the verify-message test exercises.
        backend.store.createAccount(EMAIL, "secret1", "Ann Lee").verifiedAt = verified ? "2024-01-02 10:00:00" : null;
        HomePageActivity home = signInHome(EMAIL, "secret1");
        waitFor(() -> true);
        return home;
    }

    Backend.Account account() {
        return backend.store.account(EMAIL);
    }

    /**
     * Builds one campaign row in the server's JSON shape; keywords and link may be null, and the
     * image URL is derived from the id, e.g. id "7" gives baseUrl + "/img/7.png".
     */
    JSONObject campaign(String id, String pkg, String name, int points, String keywords, String link) {
        return Backend.obj("id", id, "app_name", name, "package_name", pkg, "image_url", backend.baseUrl + "/img/" + id + ".png", "is_fast_install", "1",
                "retention_period", 0, "points", points, "affiliate_link", link, "keywords", keywords);
    }

    /**
     * Builds one extra campaign; its link keeps the {click_id} placeholder, which a later test
     * expects to be replaced by the click id the server stored, and rules may be null (the app
     * then shows its default rules text).
     */
    JSONObject extra(String pkg, String name, int points, String rules) {
        return Backend.obj("package_name", pkg, "app_name", name, "image_url", backend.baseUrl + "/img/" + pkg + ".png",
                "affiliate_link", "http://aff.example/" + pkg + "?c={click_id}", "points", points, "offer_provider", "net1", "user_flow", rules);
    }

    /** Usage access as a new device has it: not allowed until the user allows it in the system settings. */
    @Before
    public void newDevice() {
        // Runs before every test, so any test that needs usage stats has to call
        // allowUsageAccess() itself.
        usageAccess(AppOpsManager.MODE_DEFAULT);
    }

    static void usageAccess(int mode) {
        // Sets the usage-stats app-op for this process's uid and package in Robolectric's
        // AppOpsManager shadow, which is where the app's permission check reads it.
        shadowOf((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context().getPackageName(), mode);
    }

    /** The user allows usage access in the system settings. */
    static void allowUsageAccess() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    /** Taps the drawer row "OFFERS" and closes the first-run welcome dialog; returns the list of walls. */
    static ListView walls(HomePageActivity home) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Drawer position 2 is the offers row; getView with a null convertView builds a fresh row
        // only to pass it to the click.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        // Idling runs the fragment change and lets the welcome dialog appear before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog welcome = dialogWith(R.id.msgtext1);
        // The welcome dialog appears only on the first visit, so its absence is not an error.
        if (welcome != null) {
            welcome.findViewById(R.id.dialogButtonOK).performClick();
        }
        return (ListView) home.findViewById(R.id.listView);
    }

    /** Taps a row, waits for the server's answer and goes through a wall's intro dialog. */
    static void open(ListView list, int position) throws Exception {
        tap(list, position);
        // The wall's status request is done once the newest dialog is no longer a visible
        // ProgressDialog.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        shadowOf(Looper.getMainLooper()).idle();
        // Only some walls show an intro dialog with a claim button; for the others dialogWith
        // returns null and nothing is clicked.
        Dialog intro = dialogWith(R.id.claim_btn);
        if (intro != null) {
            intro.findViewById(R.id.claim_btn).performClick();
        }
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Dialog dialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is showing and contains the given view, otherwise
        // null, so callers can test for presence without a cast or a second lookup.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    static Fragment shown(HomePageActivity home) {
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the chooser's row "UENTO" and waits for the campaigns. */
    static ListView ownCampaigns(HomePageActivity home) throws Exception {
        open(walls(home), 0);
        // The adapter is set only after the campaigns arrive, so waiting for the fragment type
        // alone would return an empty list.
        waitFor(() -> shown(home) instanceof OffersFragment2 && ((ListView) home.findViewById(R.id.list)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) home.findViewById(R.id.list);
    }

    /** Opens the chooser's row "UENTO EXTRA", waits for the extra campaigns and closes the first-run rules dialog. */
    static ListView extraCampaigns(HomePageActivity home) throws Exception {
        open(walls(home), 1);
        waitFor(() -> shown(home) instanceof OffersFragment && ((ListView) home.findViewById(R.id.list)).getAdapter() != null);
        // Every shown dialog is checked because the rules dialog need not be the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv1) != null) d.findViewById(R.id.dialogButtonOK).performClick();
        }
        return (ListView) home.findViewById(R.id.list);
    }

    static Intent started(HomePageActivity home, String action) throws Exception {
        // A one-element array lets the lambda store its find; each poll consumes one started
        // activity, and those with another action are dropped.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(home).getNextStartedActivity();
            if (i != null && action.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void chooserListsTheWallsAndOpensOneOnlyWhenItsSwitchIsOn() throws Exception {
        HomePageActivity home = home(false);
        ListView walls = walls(home);
        // Eleven walls; their positions 0 to 10 are the ones the later tests open.
        assertEquals(11, walls.getAdapter().getCount());
        // Row 2's label, with the START button text stripped from the row's texts.
        assertEquals("FYBER\n", texts(walls.getAdapter().getView(2, null, walls)).replace("START\n", ""));

        // Cleared first so the next assertion can only pass if this tap started the wall.
        com.fyber.a_2.lastStarted = null;
        tap(walls, 2);
        // The first tap is followed by an explicit wait for the claim dialog instead of open(),
        // then the claim button is pressed.
        waitFor(() -> dialogWith(R.id.claim_btn) != null);
        dialogWith(R.id.claim_btn).findViewById(R.id.claim_btn).performClick();
        assertEquals(USER_ID, com.fyber.a_2.lastStarted.userId);
        com.fyber.a_2.lastStarted = null;
        open(walls, 2);
        assertEquals(USER_ID, com.fyber.a_2.lastStarted.userId);

        // Turning off the status switch for the wall in row 3 makes the app show its maintenance
        // dialog with the blocked text.
        backend.store.offerwallStatus.put("trailpay_status", "0");
        open(walls, 3);
        Dialog maintenance = dialogWith(R.id.maintenance);
        assertEquals(home.getString(R.string.blocked), texts(maintenance.findViewById(R.id.addtext2)).trim());

        walls = walls(home);
        assertNull("the welcome dialog shows once", dialogWith(R.id.msgtext1));
        // Changing the password on the server makes the app's stored credentials fail, and opening
        // a wall then only shows the no-offers toast.
        account().password = "changed elsewhere";
        open(walls, 2);
        assertEquals(home.getString(R.string.noOffers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWallWhoseStatusComesAfterHomeWasLeftStillOpens() throws Exception {
        HomePageActivity home = home(false);
        // Row 0 is tapped without waiting, so its status answer is still outstanding.
        tap(walls(home), 0); // UENTO: its status request is on its way when the user leaves the app
        android.app.Instrumentation host = new android.app.Instrumentation();
        // Pause, save-state and stop put the activity in the stopped state before
        // finishBackgroundTasks lets the status request finish.
        host.callActivityOnPause(home);
        host.callActivityOnSaveInstanceState(home, new android.os.Bundle());
        host.callActivityOnStop(home);
        finishBackgroundTasks();
        assertTrue(shown(home) instanceof NoOffersFragment); // the wall opened, found no campaigns and handed on
    }

    @Test
    public void everyWallTheChooserOpensEndsAtThatWallWithTheUsersId() throws Exception {
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, null));
        OfferRoutes.of(backend.store).extraCampaigns.add(extra("com.shop.gamma", "Gamma Shop", 40, "Install and sign up"));
        // These static fields are reset so each assertion below sees only what this test's wall
        // opened.
        com.fyber.a_2.lastStarted = null;
        com.trialpay.android.e_2.lastOpenedSid = null;
        com.nativex.monetization.MonetizationManager.userId = null;
        com.pollfish.main.PollFish.requestUUID = null;
        ly.persona.sdk.e.userId = null;
        com.ayetstudios.publishersdk.AyetSdk.userId = null;
        HomePageActivity home = home(false);
        ListView walls = walls(home);
        open(walls, 0);
        waitFor(() -> shown(home) instanceof OffersFragment2);
        // Rows 0 and 1 replace the chooser with a campaign list, so walls(home) is called again to
        // reopen it.
        open(walls(home), 1);
        waitFor(() -> shown(home) instanceof OffersFragment);
        open(walls = walls(home), 2);
        assertEquals(USER_ID, com.fyber.a_2.lastStarted.userId);
        open(walls, 3);
        assertEquals(USER_ID, com.trialpay.android.e_2.lastOpenedSid);
        open(walls, 4);
        assertEquals(USER_ID, com.nativex.monetization.MonetizationManager.userId);
        open(walls, 5);
        assertEquals(USER_ID, com.pollfish.main.PollFish.requestUUID);
        open(walls, 6);
        waitFor(() -> shown(home) instanceof PeanutsOfferwallFragment);
        // Row 6 shows its wall in a WebView whose URL has to end with the URL-encoded user id.
        assertTrue(shadowOf((WebView) shown(home).getView()).getLastLoadedUrl().endsWith("userId=" + Uri.encode(USER_ID)));
        open(walls = walls(home), 7);
        // Row 7 only starts the SDK's activity; the test checks its class name, not a user id.
        assertEquals(com.privinex.sdk.ui.OffersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        open(walls, 8);
        assertEquals(USER_ID, ly.persona.sdk.e.userId);
        open(walls, 9);
        // Row 9 opens a browser link carrying the user id as its user_id query parameter.
        assertEquals(USER_ID, started(home, Intent.ACTION_VIEW).getData().getQueryParameter("user_id"));
        open(walls, 10);
        // Row 10 receives the wall id the server issued for this account rather than USER_ID.
        assertEquals(OfferRoutes.of(backend.store).wallIds.get(account().id), com.ayetstudios.publishersdk.AyetSdk.userId);
        assertTrue(com.ayetstudios.publishersdk.AyetSdk.offerwallShown);
    }

    @Test
    public void ownCampaignsShowOneRowPerPackageWithTheMostPointsAndNoInstalledApp() throws Exception {
        // Installing this package in the shadow PackageManager makes its campaign count as already
        // installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tool.installed";
        shadowOf(context().getPackageManager()).installPackage(installed);
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, null));
        // Same package as campaign 7 with 8 points against 5, so this row is expected to win.
        backend.store.campaigns.add(campaign("8", "com.game.alpha", "Alpha Plus", 8, null, null));
        backend.store.campaigns.add(campaign("9", "com.tool.installed", "Installed Tool", 9, null, null));
        backend.store.campaigns.add(campaign("10", "com.tool.beta", "Beta", 3, null, null));
        ListView list = ownCampaigns(home(true));
        // Four campaigns give two rows: the package with two campaigns collapses to the 8-point
        // one and the installed app is dropped.
        assertEquals(2, list.getAdapter().getCount());
        // Removing the lines that read only INSTALL leaves the name, the campaign type and the
        // points text.
        assertEquals("Alpha Plus\nInstall only\nEarn 8 Points Now\n", texts(list.getAdapter().getView(0, null, list)).replaceAll("(?m)^INSTALL\n", ""));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).startsWith("Beta\n"));
    }

    @Test
    public void noCampaignsShowTheNoOffersScreen() throws Exception {
        HomePageActivity home = home(true);
        open(walls(home), 0);
        waitFor(() -> shown(home) instanceof NoOffersFragment);
        // The no-offers text is compared after Html.fromHtml, because the screen shows it
        // rendered, without markup.
        assertTrue(screen(home.getWindow().getDecorView().getRootView() == null ? null : home).contains(
                android.text.Html.fromHtml(home.getString(R.string.nooffersfromnow)).toString()));
    }

    @Test
    public void tappingACampaignRegistersTheInstallStoresItsIdAndOpensTheLink() throws Exception {
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, "http://track.example/c?id={click_id}"));
        HomePageActivity home = home(true);
        ListView list = ownCampaigns(home);
        tap(list, 0);
        // The first tap happens without usage access, so the app shows its permission dialog
        // instead of starting an install.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog usage = dialogWith(R.id.switchButton);
        assertEquals(home.getString(R.string.usageTitle), texts(usage.findViewById(R.id.permissionTitle)).trim());
        usage.findViewById(R.id.button_ok).performClick();
        // OK on that dialog sends the user to the system's usage-access settings, and no install
        // is recorded.
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(account().installs.isEmpty());
        allowUsageAccess();
        tap(list, 0);
        Intent link = started(home, Intent.ACTION_VIEW);
        // After access is allowed, a second tap records the install on the server with status
        // INSTALLING.
        JSONObject install = account().installs.get(0);
        assertEquals("INSTALLING", install.getString("status"));
        // The install id is stored in the login_check preferences under the campaign's package
        // name.
        assertEquals(install.getString("id"), prefs("login_check").getString("com.game.alpha", ""));
        // The {click_id} placeholder in the campaign link is replaced with the click id the server
        // recorded for the install.
        assertEquals("http://track.example/c?id=" + install.getString("click_id"), link.getDataString());
        // The tapped campaign is removed from the list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anUnverifiedUserGetsTheVerifyMessageAndNoInstall() throws Exception {
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, null));
        HomePageActivity home = home(false);
        allowUsageAccess();
        tap(ownCampaigns(home), 0);
        // Without verification the tap only shows the verify message, and no install reaches the
        // server.
        assertEquals(home.getString(R.string.alert_user_verification_message),
                texts(dialogWith(R.id.txt_msg_dialog).findViewById(R.id.txt_msg_dialog)).trim());
        waitFor(() -> true);
        assertTrue(account().installs.isEmpty());
    }

    @Test
    public void aRunOfTheInstalledCampaignAppCreditsItsPoints() throws Exception {
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, null));
        HomePageActivity home = home(true);
        allowUsageAccess();
        tap(ownCampaigns(home), 0);
        started(home, Intent.ACTION_VIEW);
        long now = System.currentTimeMillis();
        // A daily usage record for the campaign package, used in the last minute, is what the app
        // reads as the installed app having been run.
        shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.game.alpha")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        // Advancing the main looper's clock by five seconds runs the work the app posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> prefs("AppInstallRes").getBoolean("AppInstalled", false));
        // The campaign's 5 points are credited to the server account and the install is marked
        // DONE.
        assertEquals(5.0, account().appPoints, 0);
        assertEquals("DONE", account().installs.get(0).getString("status"));
        waitFor(() -> home.getString(R.string.appStatusDone).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheCampaignListSendsTheShownCampaigns() throws Exception {
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 5, null, null));
        backend.store.campaigns.add(campaign("10", "com.tool.beta", "Beta", 3, null, null));
        HomePageActivity home = home(true);
        ownCampaigns(home);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Drawer row 0 leaves the campaign list, and leaving it sends the ids of the campaigns
        // that were shown.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        waitFor(() -> OfferRoutes.of(backend.store).impressions.get(account().id) != null);
        // Ids arrive in the order the campaigns were listed.
        assertEquals(java.util.Arrays.asList("7", "10"), OfferRoutes.of(backend.store).impressions.get(account().id));
    }

    @Test
    public void anExtraCampaignOpensItsLinkWithTheClickIdAfterItsRules() throws Exception {
        OfferRoutes.Offers offers = OfferRoutes.of(backend.store);
        // put overrides the points with 55.0, checking that a fractional points value is accepted.
        offers.extraCampaigns.add(extra("com.shop.gamma", "Gamma Shop", 40, "Install and sign up").put("points", 55.0));
        offers.extraCampaigns.add(extra("com.news.delta", "Delta News", 20, null));
        HomePageActivity home = home(true);
        // An earlier click by this account on the second campaign keeps that campaign out of the
        // list, so only one row is expected.
        offers.extraClicks.add(Backend.obj("account_id", account().id, "offer_identifier", "com.news.delta", "click_id", "earlier"));
        allowUsageAccess();
        ListView list = extraCampaigns(home);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        Dialog rules = dialogWith(R.id.dialogButtonCancel);
        assertEquals("Install and sign up", texts(rules.findViewById(R.id.msgtext)).trim());
        rules.findViewById(R.id.dialogButtonOK).performClick();
        Intent link = started(home, Intent.ACTION_VIEW);
        // extraClicks index 0 is the click seeded above; index 1 is the one the app's tap created,
        // whose id must appear in the link.
        assertEquals("http://aff.example/com.shop.gamma?c=" + offers.extraClicks.get(1).getString("click_id"), link.getDataString());
    }

    @Test
    public void aKeywordCampaignAsksForAStoreSearchAndTheBellOpensTheCampaigns() throws Exception {
        // An empty image_url makes the app fall back to its own drawable in the search dialog.
        backend.store.campaigns.add(campaign("7", "com.game.alpha", "Alpha", 7, "photo+editor", null).put("image_url", ""));
        HomePageActivity home = home(true);
        allowUsageAccess();
        // The bell button is pressed only after the app has stored isGold as false.
        waitFor(() -> !prefs("apps").getBoolean("isGold", true));
        home.findViewById(R.id.action_barbell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("myapp", shown(home).getTag());
        waitFor(() -> ((ListView) home.findViewById(R.id.list)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.list);
        // A keyword campaign's row starts with five question marks instead of the app name.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("?????\n"));
        tap(list, 0);
        Dialog search = dialogWith(R.id.tv_line2_keyword);
        // The keywords are shown quoted, with the plus sign turned into a space.
        assertEquals("\"photo editor\"", texts(search.findViewById(R.id.tv_line2_keyword)).trim());
        assertEquals(R.drawable.user1, shadowOf(((android.widget.ImageView) search.findViewById(R.id.app_image)).getDrawable()).getCreatedFromResId());
        search.findViewById(R.id.button_ok).performClick();
        // OK opens a Play Store search for the keywords, and an install is still recorded on the
        // server.
        assertEquals("market://search?q=photo editor", started(home, Intent.ACTION_VIEW).getDataString());
        waitFor(() -> account().installs.size() == 1);
    }
    @Test
    public void anExtraCampaignTheServerWithdrewShowsTheErrorAndOpensNoLink() throws Exception {
        OfferRoutes.of(backend.store).extraCampaigns.add(extra("com.shop.gamma", "Gamma Shop", 40, null));
        HomePageActivity home = home(true);
        allowUsageAccess();
        ListView list = extraCampaigns(home);
        // The server withdraws the offer after the list is already shown, so the app's click
        // request fails.
        OfferRoutes.of(backend.store).extraCampaigns.clear();
        tap(list, 0);
        Dialog rules = dialogWith(R.id.dialogButtonCancel);
        // With null rules the dialog shows the app's default rules text.
        assertEquals("No Rules! Just Download", texts(rules.findViewById(R.id.msgtext)).trim());
        rules.findViewById(R.id.dialogButtonOK).performClick();
        waitFor(() -> dialogWith(R.id.btn_img_dialog) != null);
        assertEquals(home.getString(R.string.refresh_app_list), texts(dialogWith(R.id.txt_msg_dialog).findViewById(R.id.txt_msg_dialog)).trim());
        // Drains every started activity and checks none was a link being opened.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        // The withdrawn offer stays in the list.
        assertEquals(1, list.getAdapter().getCount());
    }
}
