/*
 * Robolectric tests of the app's background behaviour: the lock-screen service, the alarm-started
 * services for retention, run detection, notifications and the game check, the receivers for boot,
 * connectivity and package removal, and the push-token service. The helpers act as the system
 * would. run builds the service the app last started, alarm fires the app's scheduled
 * PendingIntent for a service and runs it, and broadcast delivers an intent to both
 * manifest-declared and runtime-registered receivers. pendingInstall registers a campaign install
 * with the backend and leaves the preferences and installed package the services look for. Results
 * are checked in the preferences, in toasts and on the account's install records.
 */
package com.nordato.activity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.backend.Backend;
import com.nordato.backend.Backend.Account;
import com.nordato.util.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppCase {

    /**
     * The account as the server holds it; tests read its points and installs, flip its password
     * and check paymentDisabled.
     */
    Account ann;

    @Before
    public void account() {
        // the device plays the app's raw sounds (Home's points sound)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Permissions are granted and the account is created with 100 points before each test, so
        // every point check starts from 100.
        grantPermissions();
        ann = backend.store.createAccount("ann@example.com", "secret", "Ann Lee");
        backend.store.setPoints("ann@example.com", 100);
    }

    private HomePageActivity signInHome() throws Exception {
        return signInHome("ann@example.com", "secret");
    }

    /** The system starts the service the app last asked for: returns it running. */
    private static <T extends Service> ServiceController<T> run(Class<T> service) {
        // Drains the whole started-service queue and keeps the last intent for this class, so
        // older starts cannot be picked up by a later call.
        Intent intent, found = null;
        while ((intent = shadowOf(context()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) found = intent;
        }
        assertTrue(service.getSimpleName() + " was started", found != null);
        // The service is created and started with flags 0 and startId 1; handled waits for that
        // same id.
        return Robolectric.buildService(service, found).create().startCommand(0, 1);
    }

    /** Waits until the intent service has handled its intent. */
    private static void handled(ServiceController<? extends Service> service) throws Exception {
        // An intent service stops itself with the start id once its intent is done, and run always
        // passes 1.
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);
    }

    /** The alarm the app set for the service goes off, and the system runs the service. */
    private static <T extends Service> void alarm(Class<T> service) throws Exception {
        // Scheduled alarms are matched on the class name of the component in their PendingIntent,
        // and only the first match is fired. Sending queues the start, which run then picks up and
        // executes.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (service.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                a.operation.send();
                run(service);
                return;
            }
        }
        // Fails when the app never scheduled an alarm for the service.
        throw new AssertionError("no alarm for " + service.getSimpleName());
    }

    /**
     * The system delivers a broadcast: to the receivers the manifest declares for it (resolved by their filters, as
     * the host does not register them itself) and to those registered at run time.
     */
    private static void broadcast(Intent intent) throws Exception {
        // The copy with setPackage limits the lookup to this app's receivers without changing the
        // intent delivered. Each match is created fresh through its no-argument constructor and
        // called directly.
        for (ResolveInfo r : context().getPackageManager().queryBroadcastReceivers(new Intent(intent).setPackage(context().getPackageName()), 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(context(), intent);
        }
        // Receivers registered in code get the intent through the normal path, and idling the main
        // looper runs the work they post.
        context().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A campaign app the user installed from the own-campaigns list: the server registered the install, the app keeps
     * its id under the package and in installed_apps_data (as OffersFragment2's InstallVerifier leaves them), and
     * the app is on the device.
     */
    private String pendingInstall(String campaignId, String pkg, int retentionDays) {
        // The campaign must be in the store before the install is registered, because the
        // registration names its id. Its retention period decides whether the install can finish
        // after a single run.
        backend.store.campaigns.add(Backend.obj("id", campaignId, "app_name", pkg, "package_name", pkg, "image_url", "",
                "is_fast_install", "1", "retention_period", retentionDays, "points", 5, "affiliate_link", "null", "keywords", "null"));
        // Registers the install with the signed-in user's stored Authorization. The id parsed from
        // the reply is what the services and the server records both key on.
        String reply = NordatoApi.registerAppInstall(context(), prefs("login_check").getString("Authorization", ""), campaignId,
                "9774d56d682e549c", "", "us", "robolectric", "robolectric");
        String id = JsonUtils.getJsonString(reply, "id");
        prefs("login_check").edit().putString(pkg, id).commit();
        prefs("installed_apps_data").edit().putString(pkg, id).commit();
        shadowOf(context().getPackageManager()).addPackage(pkg);
        return id;
    }

    /**
     * Returns null when the account has no install with this id, and callers dereference the
     * result at once.
     */
    private JSONObject serverInstall(String id) throws Exception {
        for (JSONObject i : ann.installs) if (i.getString("id").equals(id)) return i;
        return null;
    }

    /**
     * A daily usage entry spanning all time with a nonzero last-used time makes the package look
     * used in the foreground.
     */
    private static void foreground(String pkg) {
        shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(1).build());
    }

    @Test
    public void lockScreenOnScreenOffShowsTheBalanceAndASwipeCreditsTheUnlock() throws Exception {
        HomePageActivity home = signInHome();
        // The lockscrnbtn toggle starts LockScreenService; a second click later stops it.
        home.findViewById(R.id.lockscrnbtn).performClick();
        ServiceController<LockScreenService> service = run(LockScreenService.class);
        // The points change on the server after the service is running, so the 140 shown later
        // must come from a fresh fetch by the lock screen.
        backend.store.setPoints("ann@example.com", 140);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent shown = shadowOf(context()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        waitFor(() -> prefs("login_check").getString("points_left", "").startsWith("140"));
        String screen = screen(lock);
        assertTrue(screen, screen.contains(TimeUtils.getCurrentTime(context())));
        assertTrue(screen, screen.contains(TimeUtils.getFormattedDate(context()).toUpperCase()));

        // A mostly horizontal swipe from x 20 to x 300 unlocks. The unlock finishes the activity
        // and credits one point: 140 → 141.
        lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 400, 0));
        lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 410, 0));
        assertTrue(lock.isFinishing());
        waitFor(() -> "true".equals(prefs("login_check").getString("LockPointsStatus", "")));
        assertEquals(141, ann.pointsLeft(), 0);

        // switched off: the service stops and screen-off no longer opens the lock screen
        home.findViewById(R.id.lockscrnbtn).performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
        // Once the controller has destroyed the service, screen-off starts no activity.
        service.destroy();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(context()).getNextStartedActivity());
    }

    @Test
    public void anUnlockTheServerRefusesToastsItsMessage() throws Exception {
        signInHome();
        // Changing the password on the server makes the stored credentials fail, so the credit
        // request is refused.
        ann.password = "changed";
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ((com.cyratra.android.TaboolaWidget) lock.findViewById(R.id.taboolaview)).clickItem("http://www.example.com/item", false);
        assertTrue(lock.isFinishing());
        // The lock screen closes at once and the refusal arrives later as a toast; the balance
        // stays at 100.
        waitFor(() -> "Authentication failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, ann.pointsLeft(), 0);
    }

    @Test
    public void aCampaignAppInTheForegroundHasItsRunReported() throws Exception {
        signInHome();
        // A retention period of 0 lets one reported run finish the install.
        String id = pendingInstall("7", "com.game.alpha", 0);
        alarm(CallRetentionService.class);
        // The retention alarm stores the install id under AppInstallRes before any run is
        // detected.
        waitFor(() -> id.equals(prefs("AppInstallRes").getString("InstalledId", "")));
        foreground("com.game.alpha");
        // After the boot broadcast, firing the PackageRunDetectService alarm finds the foreground
        // package and reports its run. On success it toasts appStatusDone, forgets the package in
        // both preference files and sets last_run_at on the server.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        alarm(PackageRunDetectService.class);
        waitFor(() -> context().getString(R.string.appStatusDone).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs("login_check").contains("com.game.alpha"));
        assertFalse(prefs("installed_apps_data").contains("com.game.alpha"));
        assertFalse(serverInstall(id).isNull("last_run_at"));
    }

    @Test
    public void aRunTheServerRefusesToastsAnInvalidResponseAndStaysPending() throws Exception {
        signInHome();
        String id = pendingInstall("7", "com.game.alpha", 0);
        alarm(CallRetentionService.class);
        waitFor(() -> id.equals(prefs("AppInstallRes").getString("InstalledId", "")));
        // Marking the install FAILED on the server makes the run report fail. The toast is
        // invalidResponseMsg, and both preference entries stay, so a later run can report again.
        serverInstall(id).put("status", "FAILED");
        foreground("com.game.alpha");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        alarm(PackageRunDetectService.class);
        waitFor(() -> context().getString(R.string.invalidResponseMsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(id, prefs("login_check").getString("com.game.alpha", ""));
        assertEquals(id, prefs("installed_apps_data").getString("com.game.alpha", ""));
    }

    @Test
    public void theRetentionAlarmUpdatesEveryPendingInstallAndForgetsTheFinishedOnes() throws Exception {
        signInHome();
        // One install needs no retention days and is reported run straight through the API; the
        // other has 3 days and cannot finish yet.
        String done = pendingInstall("7", "com.game.alpha", 0);
        String kept = pendingInstall("8", "com.game.beta", 3);
        NordatoApi.reportAppRun(context(), prefs("login_check").getString("Authorization", ""), done, "");
        alarm(CallRetentionService.class);
        // The finished install is dropped from both preference files, while the pending one keeps
        // its entry and becomes INSTALLED on the server.
        waitFor(() -> !prefs("installed_apps_data").contains("com.game.alpha"));
        assertFalse(prefs("login_check").contains("com.game.alpha"));
        waitFor(() -> "INSTALLED".equals(serverInstall(kept).getString("status")));
        assertEquals(kept, prefs("login_check").getString("com.game.beta", ""));
        // 105 is the starting 100 plus one campaign's 5 points.
        assertEquals(105, ann.pointsLeft(), 0);
    }

    @Test
    public void theNetworkComingUpSyncsThePendingInstallsAndNothingWhileItIsDown() throws Exception {
        signInHome();
        String id = pendingInstall("8", "com.game.beta", 3);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the connectivity broadcast still starts ConnectionSendDataToServer. It
        // handles its intent and leaves the install INSTALLING.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        handled(run(ConnectionSendDataToServer.class));
        assertEquals("INSTALLING", serverInstall(id).getString("status"));

        // A connected Wi-Fi network makes the same broadcast send the pending install, which the
        // server then marks INSTALLED.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        run(ConnectionSendDataToServer.class);
        waitFor(() -> "INSTALLED".equals(serverInstall(id).getString("status")));
    }

    @Test
    public void aNewCampaignPostsTheNotificationThatOpensTheOwnCampaigns() throws Exception {
        // The campaign is in the store before sign-in, so the home screen loads it and sets
        // apps/isExist, which the test waits for.
        backend.store.campaigns.add(Backend.obj("id", "7", "app_name", "Alpha", "package_name", "com.game.alpha", "image_url", "",
                "is_fast_install", "1", "retention_period", 0, "points", 5, "affiliate_link", "null", "keywords", "null"));
        signInHome();
        waitFor(() -> prefs("apps").getBoolean("isExist", false));
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // With appnotify false the alarm posts no notification under id 1; with it true it posts
        // one.
        prefs("MyPrefe").edit().putBoolean("appnotify", false).commit();
        alarm(CallNotificationService.class);
        assertNull(shadowOf(nm).getNotification(1));

        prefs("MyPrefe").edit().putBoolean("appnotify", true).commit();
        alarm(CallNotificationService.class);
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        // The notification's content intent, run as an activity, must open home with
        // OffersFragment2 in the content frame.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, open).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof OffersFragment2);
    }

    @Test
    public void aRemovedCampaignAppIsReportedUninstalledUnlessItIsReplaced() throws Exception {
        signInHome();
        String id = pendingInstall("7", "com.game.alpha", 3);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.game.alpha"));
        // EXTRA_REPLACING marks an update rather than a removal, so the install stays INSTALLING
        // on the server.
        broadcast(new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        handled(run(HighRetentionRemoveIntentService.class));
        assertEquals("INSTALLING", serverInstall(id).getString("status"));

        // The same removal without the extra is reported UNINSTALLED, and the package is forgotten
        // in both preference files.
        broadcast(removed);
        run(HighRetentionRemoveIntentService.class);
        waitFor(() -> !prefs("installed_apps_data").contains("com.game.alpha"));
        assertFalse(prefs("login_check").contains("com.game.alpha"));
        assertEquals("UNINSTALLED", serverInstall(id).getString("status"));
    }

    @Test
    public void aCheatToolRunningOnARootedDeviceDuringAGameDisablesPayments() throws Exception {
        HomePageActivity home = signInHome();
        // The msg_img1 tap leads the app to store OPEN under fragmentopn; the check below acts
        // only while that is set.
        home.findViewById(R.id.msg_img1).performClick();
        waitFor(() -> "OPEN".equals(prefs("fragmentopn").getString("open", "")));
        // The tool package is installed and in the foreground process list, and the build tags
        // read test-keys. The GamePakageService alarm must then disable payments on the server,
        // and a redeem request gets 403.
        shadowOf(context().getPackageManager()).addPackage("com.cygery.repetitouch.pro");
        ActivityManager.RunningAppProcessInfo tool = new ActivityManager.RunningAppProcessInfo("com.cygery.repetitouch.pro", 4242, null);
        tool.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(tool));
        ShadowBuild.setTags("test-keys");
        alarm(GamePakageService.class);
        waitFor(() -> ann.paymentDisabled);
        NordatoApi.redeemPoints(context(), prefs("login_check").getString("Authorization", ""), "ann@example.com", "300", "");
        assertEquals("403", NordatoApi.lastResponseCode);
    }

    @Test
    public void aRefreshedPushTokenIsStored() {
        // Starting the token service with the refresh action stores the current Firebase token
        // under regToken.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), prefs("login_check").getString("regToken", ""));
    }
}
