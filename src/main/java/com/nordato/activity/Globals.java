/*
 * Sets up process-wide state when the application starts: a static context and instance, the
 * analytics trackers, and a snapshot of installed package names. The snapshot is saved both in
 * "login_check" preferences under "installed_apps" and in a static list. getDefaultTracker,
 * sendEvent and sendScreenView send through the APP tracker of AnalyticsTrackers. getTracker keeps
 * a separate per-instance map keyed by TrackerId. attachBaseContext installs MultiDex, and it runs
 * before onCreate.
 */
package com.nordato.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.app.uento.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Globals extends Application{
    /**
     * Null until onCreate runs, so callers reaching it earlier get null; the same holds for
     * instance.
     */
    private static Context appContext;
    private static ArrayList<String> installedAppNames;

    private static Globals instance;

    public static Context getAppContext() {
        return appContext;
    }


    public static synchronized Globals getInstance() {
        return instance;
    }

    /**
     * Synchronized on the class; it depends on AnalyticsTrackers.initialize2 having been called,
     * which onCreate does.
     */
    public static synchronized Tracker getDefaultTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance2();
        return analyticsTrackers.getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }

    public static void sendEvent(String category, String action, String label) {
        Tracker t = getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate executes.
        MultiDex.install(this);
    }

    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER
    }

    /**
     * Filled lazily per TrackerId, and every id builds its tracker from the same R.xml.app_tracker
     * configuration.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    /**
     * Synchronized on the instance, guarding the non-thread-safe HashMap across the check and the
     * put.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t = analytics.newTracker(R.xml.app_tracker);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    public void setInstalledAppNames(ArrayList<String> appNames) {
        installedAppNames = appNames;

    }

    @Override
	public void onCreate() {
	    super.onCreate();

        appContext = getApplicationContext();

        instance = this;


		// Initialization must come before getInstance2, which the next line and getDefaultTracker
		// rely on.
		AnalyticsTrackers.initialize2(this);
		AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.AnalyticsTarget.APP);

        PackageManager packageManager = getApplicationContext().getPackageManager(); /* get a list of installed apps.*/
        List<PackageInfo> packslist = packageManager.getInstalledPackages(0);
        ArrayList<String> installedApps = new ArrayList<>();
        for (int j = 0; j < packslist.size(); j++) {
            PackageInfo p = packslist.get(j);
            installedApps.add(p.packageName);

        }
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("login_check", MODE_PRIVATE);
        SharedPreferences.Editor editSharedPref = sharedPref.edit();
        // The HashSet drops duplicates and order, while the static list keeps the order
        // PackageManager returned.
        Set<String> iaSet = new HashSet<String>(installedApps);
        editSharedPref.putStringSet("installed_apps", iaSet);
        // commit writes synchronously on the main thread, so the set is on disk before onCreate
        // continues.
        editSharedPref.commit();

        setInstalledAppNames(installedApps);
	 }

    public void sendScreenView(String screenName) {
        Tracker t = getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Forces queued hits to be sent now instead of at the library's next dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }


}
