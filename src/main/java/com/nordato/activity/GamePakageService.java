/*
 * Runs as a started service: when the "open" value in the "fragmentopn" preferences equals OPEN
 * (ignoring case), it starts a background check for four automation and game-modding packages.
 * checkRepetitouch scans installed packages only on rooted devices, then scans running processes
 * only after an installed match. On detection, the background task calls NordatoApi.disablePayment
 * with the stored Authorization token and SHARED_PREF_DETAIL value. START_STICKY asks the system
 * to restart the service if it is killed.
 */
package com.nordato.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.nordato.api.NordatoApi;
import com.nordato.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GamePakageService extends Service {

    /**
     * Set true on a process match and set false only when the process list is null, so a true
     * value persists into later checks by this service instance.
     */
    boolean repetitouchDetected = false;
    Context appContext;
    SharedPreferences loginPrefs,fragmentPrefs;
    Handler handler;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // Handler, context and preferences are reassigned on every start command, and each command
        // with the flag open launches another AsyncTask.
        handler = new Handler();
        appContext= GamePakageService.this;
        loginPrefs = appContext.getSharedPreferences("login_check", MODE_PRIVATE);
        fragmentPrefs=appContext.getSharedPreferences("fragmentopn", MODE_PRIVATE);
        String gameopnyese=fragmentPrefs.getString("open", "");
        
        // Any other stored value, including the empty default for a missing key, starts no check.
        if(gameopnyese.equalsIgnoreCase("OPEN")) {
        runRepetitouchCheck();
        }
        else if(gameopnyese.equalsIgnoreCase("")){
        	//do nothing
        		}
        
        return START_STICKY;
    }

    private void runRepetitouchCheck() {
        // Package scans and the network call stay off the main thread; onPostExecute does nothing,
        // so no result reaches the UI.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Empty strings are passed on when either preference key is missing.
                String encode =loginPrefs.getString("Authorization", "");
                String defaultValue = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA",
                        MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                boolean res=checkRepetitouch();
                if (res) {
                    try {
                        NordatoApi.disablePayment(appContext,encode,defaultValue);
                        // The status is read from a static field after the call returns; a value
                        // other than "200" is only logged, and nothing is retried.
                        String status = NordatoApi.lastResponseCode;
                        if (!status.equalsIgnoreCase("200")) {

                            System.out.println("Unexpected behaviour...:" + status);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    System.out.println("repetivetouch not found");
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
            }
        }.execute(null, null, null);
    }

    /**
     * Returns the repetitouchDetected field, not a local result, so on non-rooted devices it
     * returns whatever an earlier check left there.
     */
    boolean checkRepetitouch() {
        List<PackageInfo> install_pkg;
        PackageInfo p;
        boolean repetiveFoundCheck = false;
        String packagename;
        String repetitouchPro = "com.cygery.repetitouch.pro";
        String repetitouchFree = "com.cygery.repetitouch.free";
        String xmod = "com.xmodgame";
        String hackgame = "com.gotleep.gameguardian";
        boolean rootCheck = DeviceInfo.isRooted();
        PackageManager pm = appContext.getPackageManager();

        if (rootCheck) {
            // Uses the fallback-capable helper below rather than calling PackageManager directly.
            install_pkg = getInstalledPackages(appContext, 0);

            List<String> banAppsPkgNameList = new ArrayList<String>();
            for (int j = 0; j < install_pkg.size(); j++) {
                p = install_pkg.get(j);
                packagename = p.packageName;
                // Exact package-name comparisons; the first match stops the scan.
                if (packagename.equals(repetitouchPro) || packagename.equals(repetitouchFree) || packagename.equals(xmod) || packagename.equals(hackgame)) {
                    System.out.println("device is roooted : repetive touch found");
                    repetiveFoundCheck = true;
                    break;
                }
            }
        }
        if (repetiveFoundCheck) {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null, and that case sets the field to false.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            System.out.println("123"+appProcesses);
            if (appProcesses != null) {
                final String packageName = appContext.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    System.out.println("**123"+repetitouchPro);
                    if ((appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && (appProcess.processName.equals(repetitouchPro)) || appProcess.processName.equals(repetitouchFree) || appProcess.processName.equals(xmod) || appProcess.processName.equals(hackgame))) {
                        repetitouchDetected = true;
                        break;
                    }
                }
            }
            else {
                repetitouchDetected = false;
            }

        }
        return repetitouchDetected;
    }

    /**
     * Tries PackageManager.getInstalledPackages first. If that throws, it runs "pm list packages"
     * and looks each name up. For a line "package:x.y", the cut after the first ':' keeps "x.y"; a
     * line without a colon gives indexOf -1 + 1 = 0 and is kept whole. The catch sits outside the
     * loop, so one failed getPackageInfo stops the loop and the packages found so far are
     * returned.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flag) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> result;
            try {
                result = pm.getInstalledPackages(flag);
            } catch (Exception listException) {
                result = new ArrayList<>();

                BufferedReader reader = null;
                try {

                    Process process = Runtime.getRuntime().exec("pm list packages"); //like:  /system/bin/pm list packages
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));


                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.substring(line.indexOf(':') + 1);
                        PackageInfo pi = pm.getPackageInfo(line, flag);
                        result.add(pi);
                    }
                    // Called only after all output has been read.
                    process.waitFor();

                } catch (Exception err) {
                    err.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            return result;
        } catch (Throwable t) {
            throw t;
        }
    }
}
