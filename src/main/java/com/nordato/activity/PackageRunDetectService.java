/*
 * Runs as a sticky started service that, on each start command, finds the package currently in the
 * foreground and, if that package is listed in installed_apps_data and mapped in login_check to
 * the same install id stored in AppInstallRes, reports a run through NordatoApi after a two-second
 * pause. Detection and the network call both happen in RunDetectTask's background step. The
 * response's status and last_run_at fields pick an outcome that may clear the package's preference
 * entries and sets a message, localized from a stored language choice or the device language.
 * onPostExecute then hands that message to the handler made in onStartCommand, which shows it
 * through ToastRunnable as a long toast.
 */
package com.nordato.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class PackageRunDetectService extends Service {

    /**
     * Replaced on every start command before the task is built; the task's showResult posts toasts
     * through it.
     */
    Handler handler;
    /**
     * Reassigned by the task each time it picks a message, always to the MyPrefe preferences.
     */
    SharedPreferences prefs;
    /**
     * Set in onStartCommand before the task is constructed; the task and ToastRunnable read
     * preferences and show toasts through this context.
     */
    Context appContext;

    public PackageRunDetectService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Created on the thread that runs onStartCommand, the main thread, so runnables posted to
        // it run there.
        handler = new Handler();
        appContext = super.getApplicationContext();
        // Every start command launches a fresh task, and the null parameters reach doInBackground
        // unused.
        new RunDetectTask().execute(null, null, null);
        // START_STICKY asks the system to restart the service after it is killed, and this method
        // never reads the intent, which can be null on such a restart.
        return Service.START_STICKY;
    }

    class RunDetectTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * These field initializers run when the task is constructed in onStartCommand, so
         * authorization is a snapshot of login_check at that moment, or an empty string if none is
         * stored.
         */
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        SharedPreferences installedAppsPrefs = getSharedPreferences("installed_apps_data", MODE_PRIVATE);
        SharedPreferences loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE);
        String authorization = loginPrefs.getString("Authorization", "");

        SharedPreferences sharedPrefData;
        String sharedPrefDetail;

        {
            // Read once per task; the value is passed unchanged as the last argument of
            // reportAppRun.
            sharedPrefData = PackageRunDetectService.this.getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
            sharedPrefDetail = sharedPrefData.getString("SHARED_PREF_DETAIL", "");
        }

        /**
         * Stays null unless a reporting branch sets it, and a null or empty message makes
         * showResult show nothing.
         */
        private String message = null;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The Void array is passed along but checkAppRunStatus never reads it.
            return checkAppRunStatus(voids);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns true only for the DONE outcome or the other-status outcome; a skipped report, a
         * failed status, a non-200 code or an exception all give false.
         */
        protected Boolean checkAppRunStatus(Void[] voids) {
            boolean result = false;
            String packageName = null;
            try {
                // API 17 to 20 uses running processes, above 21 uses usage stats, and every other
                // level, including 21 itself and 16 or lower, goes to getRunningTasks.
                if (android.os.Build.VERSION.SDK_INT > 16 && android.os.Build.VERSION.SDK_INT < 21) {
                    List<String> activePackages = new ArrayList<String>();
                    List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                        // Only processes of foreground importance count; one process can list
                        // several packages, and the first package of the first such process is
                        // taken.
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            activePackages.addAll(Arrays.asList(processInfo.pkgList));
                        }
                    }
                    if(!activePackages.isEmpty()) {
                        packageName = activePackages.get(0);
                        String getAppInstallId = loginPrefs.getString(packageName, "");
                    }
                } else if (android.os.Build.VERSION.SDK_INT > 21) {
                    // Without usage access granted to this app the query can yield no data, in
                    // which case packageName stays null.
                    UsageStatsManager usm = (UsageStatsManager) PackageRunDetectService.this.getSystemService(USAGE_STATS_SERVICE);
                    long time = System.currentTimeMillis();
                    // The window is 1000 * 1000 ms = 1,000,000 ms, about 16.7 minutes back from
                    // now, queried in daily buckets.
                    List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

                    if (appList != null && appList.size() > 0) {
                        //TreeMap as TimeStamp will sort all the saved data based on the key so that the most recently used app will be stored as last one in the map
                        SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                        for (UsageStats usageStats : appList) {
                            // Stats with an equal lastTimeUsed overwrite each other, so the later
                            // one in appList wins; lastKey is the largest time, e.g. keys 1000 and
                            // 5000 give the package used at 5000.
                            mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                        }
                        if (mySortedMap != null && !mySortedMap.isEmpty()) {
                            packageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                            String getAppInstallId = loginPrefs.getString(packageName, "");
                        }
                    }
                } else {
                    // Asks for at most the top task; an empty list makes get(0) throw, which the
                    // catch below absorbs, leaving packageName null.
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    packageName = componentInfo.getPackageName();
                    String getAppInstallId = loginPrefs.getString(packageName, "");
                }

            } catch(Exception e) {
                    // Detection failures are only logged; the method goes on with packageName
                    // possibly still null.
                    e.printStackTrace();
                    Log.d("it DOES not getAppName", "Its not getting");
            }

            SharedPreferences sharedPreferencesAppRes = appContext.getSharedPreferences("AppInstallRes", Context.MODE_PRIVATE);
            // The install id stored under InstalledId, compared below with the id recorded for the
            // detected package.
            String installId = sharedPreferencesAppRes.getString("InstalledId", "");
            // Reporting happens only when an install id exists and installed_apps_data holds a
            // non-empty entry for the detected package; otherwise the method returns false without
            // a message, so no toast appears.
            if(installId!=null && !installId.isEmpty() && installedAppsPrefs.getString(packageName, "")!=null && !installedAppsPrefs.getString(packageName, "").isEmpty() ) {
                try {
                    new Thread();
                    // The two-second pause runs on the AsyncTask worker thread, not the UI thread;
                    // an interruption is only logged and the report still proceeds.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            // login_check maps package names to install ids; on a case-insensitive mismatch with
            // installId nothing is sent, no message is set and the result stays false.
            String getAppInstallId = loginPrefs.getString(packageName, "");

            if(installId.equalsIgnoreCase(getAppInstallId)) {
                try {
                    // Sends the snapshot taken at task construction, authorization and detail,
                    // together with the matched install id, and keeps the returned body for JSON
                    // parsing.
                    String response = NordatoApi.reportAppRun(PackageRunDetectService.this.appContext, authorization, installId, sharedPrefDetail);

                    // The status code comes from a static field of NordatoApi rather than from the
                    // return value; any code other than "200" leads to the invalid-response
                    // message.
                    String responseCode = NordatoApi.lastResponseCode;
                    if(responseCode.equalsIgnoreCase("200")) {
                        String appStatus = JsonUtils.getJsonString(response, "status");
                        String lastRunAt = JsonUtils.getJsonString(response, "last_run_at");

                        // DONE with a real last_run_at counts as completion: both preference
                        // entries for the package are removed, so later starts neither pass the
                        // gate above nor match the install id.
                        if (!appStatus.isEmpty() && appStatus != null && appStatus.equalsIgnoreCase("DONE") && !lastRunAt.equals("null") ){
                            installedAppsPrefs.edit().remove(packageName).commit();
                            loginPrefs.edit().remove(packageName).commit();
                            // Message language comes from the stored choice under the key
                            // "English" in MyPrefe; when that is empty the default locale's
                            // language name is used instead. Either is compared ignoring case with
                            // English, español, Русский and português, and anything else falls
                            // back to the string resource; every outcome below repeats this
                            // selection.
                            prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                            String language = prefs.getString("English","");

                            // getDisplayLanguage names the language in the default locale itself,
                            // e.g. "español" for a Spanish locale, which is why native names are
                            // compared.
                            String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                            if(!language.isEmpty()) {
                                if(language.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusDone));
                                } else if(language.equalsIgnoreCase("español")) {
                                    setMessage("UENTO ha marcado esta app como LISTO.");
                                }else if(language.equalsIgnoreCase("Русский")){
                                    setMessage("UENTO отметил приложение как ВЫПОЛНЕННОЕ.");
                                }else if(language.equalsIgnoreCase("português")){
                                    setMessage("UENTO marcou o aplicativo como FEITO.");
                                } else {
                                    setMessage(getResources().getString(R.string.appStatusDone));
                                }
                            } else {
                                if(deviceLanguage.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusDone));
                                } else if(deviceLanguage.equalsIgnoreCase("español")) {
                                    setMessage("UENTO ha marcado esta app como LISTO.");
                                }else if(deviceLanguage.equalsIgnoreCase("Русский")){
                                    setMessage("UENTO отметил приложение как ВЫПОЛНЕННОЕ.");
                                }else if(deviceLanguage.equalsIgnoreCase("português")){
                                    setMessage("UENTO marcou o aplicativo como FEITO.");
                                } else {
                                    setMessage(getResources().getString(R.string.appStatusDone));
                                }
                            }
                            result = true;
                        } else if((appStatus.isEmpty() || appStatus == null) || (lastRunAt.equalsIgnoreCase("null") || lastRunAt.isEmpty() )){
                            prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                            String language = prefs.getString("English","");
                            String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                            if(!language.isEmpty()){
                                if(language.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusFailed));
                                }else if(language.equalsIgnoreCase("español")) {
                                    setMessage("UENTO no pudo marcar el estado de la app.");
                                }else if(language.equalsIgnoreCase("Русский")){
                                    setMessage("UENTO не удалось отметить статус приложения.");
                                }else if(language.equalsIgnoreCase("português")){
                                    setMessage("UENTO não conseguiu marcar o status do aplicativo.");
                                }else {
                                    setMessage(getResources().getString(R.string.appStatusFailed));
                                }
                            } else{
                                if(deviceLanguage.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusFailed));
                                } else if(deviceLanguage.equalsIgnoreCase("español")) {
                                    setMessage("UENTO no pudo marcar el estado de la app.");
                                }else if(deviceLanguage.equalsIgnoreCase("Русский")){
                                    setMessage("UENTO не удалось отметить статус приложения.");
                                }else if(deviceLanguage.equalsIgnoreCase("português")){
                                    setMessage("UENTO não conseguiu marcar o status do aplicativo.");
                                } else {
                                    setMessage(getResources().getString(R.string.appStatusFailed));
                                }
                            }
                            // Only the installed_apps_data entry is dropped, keeping the
                            // login_check mapping, yet the gate above now blocks further reports
                            // for this package until the entry is stored again.
                            installedAppsPrefs.edit().remove(packageName).commit();
                        } else{
                            // Any other status with a set last_run_at lands here: the
                            // installed_apps_data entry is removed, so this package is not
                            // reported again, while the result is true with an encouragement
                            // message.
                            installedAppsPrefs.edit().remove(packageName).commit();

                            prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                            String language = prefs.getString("English","");
                            String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                            if(!language.isEmpty()){
                                if(language.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusForHighRetention));
                                }else if(language.equalsIgnoreCase("español")) {
                                    setMessage("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
                                }else if(language.equalsIgnoreCase("Русский")) {
                                    setMessage("ЗДОРОВО! Продолжайте больше играть с UENTO и получайте дополнительные Будущие Бонусные Очки!");
                                } else if(language.equalsIgnoreCase("português")){
                                    setMessage("INCRÍVEL! Continue a jogar um pouco mais com UENTO e obtenha Pontos extras Futuros de Bônus!");
                                }else {
                                    setMessage(getResources().getString(R.string.appStatusForHighRetention));
                                }
                            } else{
                                if(deviceLanguage.equalsIgnoreCase("English")) {
                                    setMessage(getResources().getString(R.string.appStatusForHighRetention));
                                } else if(deviceLanguage.equalsIgnoreCase("español")) {
                                    setMessage("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
                                }else if(deviceLanguage.equalsIgnoreCase("Русский")) {
                                    setMessage("ЗДОРОВО! Продолжайте больше играть с UENTO и получайте дополнительные Будущие Бонусные Очки!");
                                } else if(deviceLanguage.equalsIgnoreCase("português")){
                                    setMessage("INCRÍVEL! Continue a jogar um pouco mais com UENTO e obtenha Pontos extras Futuros de Bônus!");
                                }else {
                                    setMessage(getResources().getString(R.string.appStatusForHighRetention));
                                }
                            }
                            result = true;
                        }
                    } else{
                        // A non-200 response changes no preferences, only sets the
                        // invalid-response message, and leaves the result false.
                        prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                        String language = prefs.getString("English","");
                        String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                        if(!language.isEmpty()) {
                            if(language.equalsIgnoreCase("English")) {
                                setMessage(getResources().getString(R.string.invalidResponseMsg));
                            }else if(language.equalsIgnoreCase("español")) {
                                setMessage("UENTO ha detectado a respuesta invalida.");
                            }else if(language.equalsIgnoreCase("Русский")) {
                                setMessage("UENTO обнаружил неверный ответ.");
                            } else if(language.equalsIgnoreCase("português")){
                                setMessage("UENTO detectou resposta inválida.");
                            }else {
                                setMessage(getResources().getString(R.string.invalidResponseMsg));
                            }
                        } else {
                            if(deviceLanguage.equalsIgnoreCase("English")) {
                                setMessage(getResources().getString(R.string.invalidResponseMsg));
                            }else if(deviceLanguage.equalsIgnoreCase("español")) {
                                setMessage("UENTO ha detectado a respuesta invalida.");
                            }else if(deviceLanguage.equalsIgnoreCase("Русский")) {
                                setMessage("UENTO обнаружил неверный ответ.");
                            } else if(deviceLanguage.equalsIgnoreCase("português")){
                                setMessage("UENTO detectou resposta inválida.");
                            }else{
                                setMessage(getResources().getString(R.string.invalidResponseMsg));
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from the API call, the JSON reads or the comparisons ends
                    // here; preferences keep whatever removals were already committed, and the
                    // result becomes false.
                    ex.printStackTrace();
                    prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
                    String language = prefs.getString("English","");
                    String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                    if(!language.isEmpty()){
                        if(language.equalsIgnoreCase("English")) {
                            setMessage(getResources().getString(R.string.encounterException));
                        } else if(language.equalsIgnoreCase("español")) {
                            setMessage("UENTO se encontrado con una excepcion.");
                        }else if(language.equalsIgnoreCase("Русский")){
                            setMessage("UENTO возникло исключение.");
                        }else if(language.equalsIgnoreCase("português")){
                            setMessage("UENTO encontrou uma exceção.");
                        }else{
                            setMessage(getResources().getString(R.string.encounterException));
                        }
                    } else {
                        if(deviceLanguage.equalsIgnoreCase("English")) {
                            setMessage(getResources().getString(R.string.encounterException));
                        } else if(deviceLanguage.equalsIgnoreCase("español")) {
                            setMessage("UENTO se encontrado con una excepcion.");
                        }else if(deviceLanguage.equalsIgnoreCase("Русский")){
                            setMessage("UENTO возникло исключение.");
                        }else if(deviceLanguage.equalsIgnoreCase("português")){
                            setMessage("UENTO encontrou uma exceção.");
                        }else{
                            setMessage(getResources().getString(R.string.encounterException));
                        }
                    }
                    result = false;
                }
            }
            }
            // False also covers every path where the gate or the install-id match failed and no
            // message was set.
            return result;
        }
        /**
         * The result argument is not consulted: any non-empty message is posted to the handler, so
         * failures are toasted as well, and any exception here is swallowed.
         */
        protected void showResult(Boolean result) {
            try {
                if (getMessage() != null && !getMessage().isEmpty()) {
                    handler.post(new PackageRunDetectService.ToastRunnable(getMessage()));
                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Carries one message to the handler so the toast is made on the handler's thread.
     */
    private class ToastRunnable implements Runnable {
        String text;

        public ToastRunnable(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            // Uses the application context kept in appContext and the long toast duration.
            Toast.makeText(PackageRunDetectService.this.appContext, text, Toast.LENGTH_LONG).show();
        }
    }
}
