/*
 * Reports an app's removal to the backend and then forgets that app's stored install id. The
 * package name comes from the intent's data URI. The wake lock held for the intent is released
 * before any network work starts. The report is sent only when a non-empty install id is stored
 * for the package under login_check and the removal is not part of an update. It uses the saved
 * Authorization token and the SHARED_PREF_DETAIL value. Only a 200 code with status UNINSTALLED
 * deletes the package's entries from both login_check and installed_apps_data.
 */
package com.nordato.activity;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

public class HighRetentionRemoveIntentService extends IntentService {
    SharedPreferences loginCheckPrefs;
    public HighRetentionRemoveIntentService() {
        // The string names the worker thread on which onHandleIntent runs, one intent at a time.
        super("HighRetentionRemoveIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        String pkg = null;
        Uri data = intent.getData();
        // REPLACING is true when the package is removed as part of an update, and such removals
        // are never reported.
        boolean isReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
        if (data != null) {
            // For a package URI the scheme-specific part is the bare package name; pkg stays null
            // if the intent carries no data.
            pkg = data.getSchemeSpecificPart();
            }
            /*
             * Finish the wake-up that was held for this intent
             */
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            loginCheckPrefs = getSharedPreferences("login_check",     MODE_PRIVATE);
            String authToken = loginCheckPrefs.getString("Authorization","");
            SharedPreferences dataPrefs = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", MODE_PRIVATE);
            String uniqueId = dataPrefs.getString("SHARED_PREF_DETAIL","");

            // login_check keys each install id by its package name, so the same key later removes
            // it.
            String applicationInstallId = loginCheckPrefs.getString(pkg,"");
            if((loginCheckPrefs.getString(pkg, null) != null) && (!loginCheckPrefs.getString(pkg, "").isEmpty()) && (applicationInstallId != null) && (!applicationInstallId.isEmpty()) && (!isReplacing)) {
                try {
                    String response = NordatoApi.reportAppUninstall(HighRetentionRemoveIntentService.this, authToken,applicationInstallId, uniqueId);
                    // The HTTP code comes from a static field on NordatoApi, which is read right
                    // after the call that set it.
                    String code = NordatoApi.lastResponseCode;
                    SharedPreferences appInstalledData = getSharedPreferences("installed_apps_data", MODE_PRIVATE);

                    if (code.equalsIgnoreCase("200")) {
                        String status = JsonUtils.getJsonString(response, "status");

                        if(!status.isEmpty() && status!= null && status.equalsIgnoreCase("UNINSTALLED")){
                            // Forget the install id of the removed app
                            loginCheckPrefs.edit().remove(pkg).commit();
                            // Remove Previous App Installed Data from Local Database
                            appInstalledData.edit().remove(pkg).commit();
                        }
                    }
                }catch (Exception ex){
                    // Any failure leaves both preference entries in place.
                    ex.printStackTrace();
                }
            }
    }
}
