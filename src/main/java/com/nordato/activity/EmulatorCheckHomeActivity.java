/*
 * Starts a GL-probing activity and, once its result arrives, joins the returned GL text with
 * /proc/cpuinfo output to decide whether the app runs on an emulator. If either detectEmulator or
 * checkCpuModel reports one, the process exits. Otherwise device IDs are fetched, the graphics
 * vendor and model are stored in DeviceInfo, and MainActivity is started. onCreate also encrypts
 * and Base64-encodes the DeviceModel names and saves them through DatabaseHelper; later checks
 * load and decrypt them again. The static fields are shared state: detectEmulator and
 * checkCpuModel write vendorName and modelName, and onActivityResult reads them afterwards.
 */
package com.nordato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.data.DeviceData.DeviceModel;
import com.nordato.util.DatabaseHelper;
import com.nordato.util.DeviceInfo;
import com.nordato.util.Encryptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EmulatorCheckHomeActivity extends Activity {

    /**
     * Static, so the cached values outlive the activity instance. modelName is reassigned by
     * checkCpuModel when cpuinfo has a "model name" line, so after that call it may hold that line
     * rather than the GL model line.
     */
    private static String deviceId, androidId, vendorName, modelName;
    /**
     * Assigned in onCreate after the probe activity is launched; checkCpuModel and
     * onActivityResult dereference it, which works because results are delivered only after
     * onCreate has returned.
     */
    public static DatabaseHelper deviceChecker;


    /**
     * Overwrites the cache on every call, unlike getDeviceId, which fetches only when the cache is
     * empty.
     */
    public static void fetchDeviceId(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tManager.getDeviceId();
    }

    public static String getDeviceId(Context context) {
        // A null or empty cached value triggers a new system query on every call, so a device with
        // no ID is queried each time.
        if (deviceId == null || deviceId.equals("")) {
            fetchDeviceId(context);
        }
        return deviceId;
    }

    public static void fetchAndroidId(Context context) {
        androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId(Context context) {
        // Same lazy pattern as getDeviceId, reading Settings.Secure.ANDROID_ID through the content
        // resolver.
        if (androidId == null || androidId.equals("")) {
            fetchAndroidId(context);
        }
        return androidId;
    }

    /**
     * Combines two signals. The processor signal comes from cpuinfo text ("Goldfish" hardware or a
     * "Virtual CPU" model name). The GL signal comes from name matches on the "Model:" and
     * "Vendor:" lines. Returns true if either is set, and throws when the GL markers are absent.
     */
    private boolean detectEmulator(String glInfo) throws Exception {
        boolean isEmulatorProcessorData = false;
        boolean isEmulatorGLInfo = false;
        String temp;

        if (glInfo.contains("Hardware\t: ")) {
            // Cutting from the marker lets indexOf("\n") find the end of that line; if the marker
            // line has no trailing newline, substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            temp = glInfo.substring(glInfo.indexOf("Hardware\t: "));
            if (temp.substring(0, temp.indexOf("\n")).contains("Goldfish")) {
                isEmulatorProcessorData = true;
            }
        }
        else if (glInfo.contains("model name\t: ")) {
            temp = glInfo.substring(glInfo.indexOf("model name\t: "));
            modelName= temp.substring(0, temp.indexOf("\n"));
            System.out.println("modelName ::" + modelName);
            if (modelName.contains("Virtual CPU")) {
                isEmulatorProcessorData = true;
            }
        }
        // Both markers are required; the exception thrown otherwise is caught in onActivityResult,
        // which then skips the DeviceInfo updates but still starts MainActivity.
        if (glInfo.contains("Model:") && glInfo.contains("Vendor:")) {
            temp = glInfo.substring(glInfo.indexOf("Model:"));
            // The stored line keeps its "Model:" prefix; onActivityResult strips it later with
            // replace.
            modelName = temp.substring(0, temp.indexOf("\n"));
            temp = glInfo.substring(glInfo.indexOf("Vendor:"));
            vendorName = temp.substring(0, temp.indexOf("\n"));
            System.out.println("modelName ::" + modelName);
            System.out.println("vendorName ::" + vendorName);

        }
        else {
            throw new Exception("Unexpected behaviour, model or vendor is not present. glInfo:" + glInfo);
        }
        //Here you can adjust your deteciton logic with some additional criteria
        //Like if your user installing a game, want to support only knows GLES vendors and so on......
        if (modelName.contains("Android") || modelName.contains("Bluestacks") || modelName.contains("Intel") || modelName.contains("OpenGL ES Translator") || modelName.contains("TiantianVM") || vendorName.contains("Android") || vendorName.contains("Bluestacks") || vendorName.contains("Intel") || vendorName.contains("TiantianVM") || vendorName.contains("Andy")) {
            System.out.println("isEmulatorGLInfo = true");
            System.out.println("isEmulatorGLInfo modelName ::" + modelName);
            System.out.println("isEmulatorGLInfo vendorName ::" + vendorName);
            isEmulatorGLInfo = true;
        }
        if (modelName.contains("Andy") && vendorName.contains("Andy")) {
            isEmulatorGLInfo = true;
        }
        if (isEmulatorGLInfo || isEmulatorProcessorData) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The probe is started before deviceChecker and the model list are prepared;
        // onActivityResult cannot run until this method returns, so both are in place by then.
        setContentView(R.layout.emulator_check_activity);
        launchCheckActivity();
        deviceChecker = new DatabaseHelper(EmulatorCheckHomeActivity.this);
        try {
            // One entry per DeviceModel index 0 to 28, each encrypted and then Base64-encoded with
            // flag 2 (NO_WRAP), so no line breaks are stored. If DeviceModel has fewer than 29
            // constants, the index exception lands in the catch below and nothing is saved.
            String[] device_Array = {Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[0].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[1].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[2].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[3].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[4].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[5].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[6].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[7].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[8].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[9].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[10].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[11].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[12].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[13].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[14].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[15].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[16].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[17].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[18].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[19].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[20].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[21].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[22].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[23].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[24].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[25].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[26].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[27].getModelName()), 2), Base64.encodeToString(Encryptor.encrypt("", DeviceModel.values()[28].getModelName()), 2)};
            // Runs on every creation of this activity, so the stored list is rewritten each
            // launch.
            deviceChecker.saveDeviceModels(device_Array);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1001 is what onActivityResult filters on. The no-animation flag and
     * overridePendingTransition(0, 0) together suppress both the launch and the transition
     * animations.
     */
    private void launchCheckActivity() {
        Intent i = new Intent(this, EmulatorCheckActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 1001);
        overridePendingTransition(0, 0);
    }

    /**
     * The font is applied only when the activity is restarted, not on its first creation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        TextView textView = (TextView) findViewById(R.id.textViewLoading);
        Typeface loadingtxt = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        textView.setTypeface(loadingtxt);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result for 1001 ends in MainActivity being started, even a cancelled result or one
        // where detection threw; only a positive detection stops it, by exiting the process.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String mobileConfig = intent.getStringExtra("GLInfo");
                CpuInfoReader cpuInfo = new CpuInfoReader();
                // readCpuInfo returns an empty string at worst, because runCommand catches its own
                // failures and returns whatever it read.
                String cpuDetail = cpuInfo.readCpuInfo();
                //General Information like GLESVendor & GLESModel Info (has a lot of parameters and pads)
                mobileConfig += "\n" + cpuDetail;
                System.out.println("mobileConfig ::" + mobileConfig);

                try {
                    boolean isEmulator = detectEmulator(mobileConfig);
                    // Short-circuit: checkCpuModel runs only when detectEmulator returned false.
                    // System.exit ends the process, so MainActivity is never started in that case.
                    if (isEmulator || checkCpuModel(cpuDetail)) {
                        System.exit(0);
                    }
                    else {
                        System.out.println("cpuDetail ::" + cpuDetail);
                        fetchDeviceId(this);
                        fetchAndroidId(this);
                        // vendorName is set here, since detectEmulator returned without throwing;
                        // the "Vendor:" prefix is removed before storing.
                        String temp = vendorName.replace("Vendor:", "");
                        DeviceInfo.setGraphicsVendor(temp);
                        temp = modelName.replace("Model:", "");
                        String[] devices = deviceChecker.loadDeviceModels();
                        if (modelName.contains("Intel") || modelName.contains("") || modelName.contains("intel") || modelName.contains("")) {

                            // Each stored entry is decrypted on its own; a failing entry is
                            // printed and skipped. A match replaces temp with a fixed label, so
                            // later entries are then compared against that label rather than the
                            // model line.
                            for (String device: devices) {
                                try {
                                    device = new String(Encryptor.decrypt("", device)).trim();

                                    if (temp.contains(device)) {
                                        temp = "valid asus device";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Stored whether or not any entry matched, so DeviceInfo gets either the
                        // stripped model line or the label.
                        DeviceInfo.setGraphicsModel(temp);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }


    /**
     * Returns true only when cpuinfo has a "model name" line that passes the guard and no stored
     * model is contained in it. For example, with stored entries {A, B} and a line containing B,
     * the loop reaches B, sets false and breaks. An empty stored list leaves false. A decrypt
     * failure here propagates to the catch in onActivityResult.
     */
    private boolean checkCpuModel(String cpuDetail) throws Exception {
        boolean isNewEmulatorModel = false;
        String temp;
        int index = cpuDetail.indexOf("model name\t: ");
        if (index != -1) {
            String[] devices = deviceChecker.loadDeviceModels();
            temp = cpuDetail.substring(index);
            // Overwrites the shared modelName that detectEmulator set, including the "model
            // name\t: " prefix.
            modelName = temp.substring(0, temp.indexOf("\n"));
            System.out.println("modelName ::" + modelName);
            if (modelName.contains("Intel") || modelName.contains("") || modelName.contains("intel") || modelName.contains("")) {
                for (String device: devices) {
                    device = new String(Encryptor.decrypt("", device)).trim();

                    if (modelName.contains(device)) {
                        isNewEmulatorModel = false;
                        System.out.println("isNewEmulatorModel ::" + isNewEmulatorModel);
                        break;
                    }
                    else {
                        isNewEmulatorModel = true;
                    }
                    System.out.println("isNewEmulatorModel ::" + isNewEmulatorModel);
                }
            }
        }
        return isNewEmulatorModel;
    }

    class CpuInfoReader {
        public String readCpuInfo() {
            String result = null;
            // A fresh CommandRunner per call, so its synchronized method does not serialize
            // separate readCpuInfo calls.
            CommandRunner cmdexe = new CommandRunner();
            try {
                String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
                result = cmdexe.runCommand(args, "/system/bin/");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }

    class CommandRunner {
        /**
         * Each 1024-byte chunk is decoded separately with the default charset, so a multi-byte
         * character split across two chunks is decoded wrongly. Any exception is printed and the
         * text read so far is returned. The process exit is not waited for.
         */
        public synchronized String runCommand(String[] cmd, String workdirectory) throws IOException {
            String result = "";
            try {
                ProcessBuilder builder = new ProcessBuilder(cmd);
                // set working directory
                if (workdirectory != null)
                    builder.directory(new File(workdirectory));
                // Merging stderr into stdout means error messages from the command end up in the
                // returned text.
                builder.redirectErrorStream(true);
                Process process = builder.start();
                InputStream in = process.getInputStream();
                byte[] re = new byte[1024];
                int count;
                while ((count = in.read(re)) != -1) {
                    result = result + (new String(re, 0, count));
                }
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }


}
