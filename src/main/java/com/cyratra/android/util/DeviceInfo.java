/*
 * Collects app, device, network, screen and optional location facts into a JSON string of the form
 * {"sdkd": {...}}. getSdkData delegates to buildSdkData, which calls the private helpers in turn
 * and fills one inner object. Any exception from a helper or a JSON put is caught, and the outer
 * object is then returned without the "sdkd" key, which serialises as "{}".
 */
package com.cyratra.android.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONObject;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();
    /**
     * Private constructor, since the class only has static members.
     */
    private DeviceInfo() {

    }

    public static String getSdkData(Context pContext, String pMediationString) {
        return buildSdkData(pContext, pMediationString).toString();
    }

    private static JSONObject buildSdkData(Context pContext, String pMediationString) {

        JSONObject lSdkDataJsonObject = new JSONObject();
        JSONObject lSdkdJsonObject = new JSONObject();

        try {

            // Throws NameNotFoundException if the app's own package lookup fails, which jumps
            // straight to the catch and yields the empty result.
            PackageInfo lInfo = getPackageInfo(pContext);

            lSdkdJsonObject.put("sdkt", "Taboola Android SDK"); // SDK type
            lSdkdJsonObject.put("sdkv", "1.1.11"); // Taboola SDK version
            // Free-text values are HTML-encoded, so an app name such as A&B is stored as A&amp;B.
            lSdkdJsonObject.put("app", TextUtils.htmlEncode(getAppName(pContext)));//App name as displayed to user
            lSdkdJsonObject.put("appv", lInfo.versionName);//Application version
            lSdkdJsonObject.put("appid", lInfo.packageName);//Application bundle ID
            lSdkdJsonObject.put("model", TextUtils.htmlEncode(getDeviceModel())); //Device model
            lSdkdJsonObject.put("os", "Android"); //mobile operating system
            lSdkdJsonObject.put("osv", Build.VERSION.RELEASE); // Mobile operating system version


            // The "mdtd" key is left out entirely when no mediation string is given.
            if (pMediationString != null) {
               lSdkdJsonObject.put("mdtd", pMediationString); // optional: set in case of mediation
            }

            //network type
            lSdkdJsonObject.put("net", getNetworkType(pContext));//cellular or wifi


            JSONObject lScreenJSONObject = new JSONObject();

            Display lDisplay = getDisplay(pContext);

            int lWidth, lHeight;

            // On API 13 and later Display.getSize fills a Point; older levels use the deprecated
            // width and height getters instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point lSize = getDisplaySize(lDisplay);
                lWidth = lSize.x;
                lHeight = lSize.y;
            } else {
                lWidth = lDisplay.getWidth();
                lHeight = lDisplay.getHeight();
            }

            //screen size
            lScreenJSONObject.put("wd", lWidth);   // width
            lScreenJSONObject.put("ht", lHeight);

            lSdkdJsonObject.put("scr", lScreenJSONObject);

            //location
            LocationManager lLocationManager = (LocationManager)pContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Location is added only when coarse location permission is granted; it uses the last
            // known fix from the network provider without requesting a new one, and "loc" is
            // omitted when there is none.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(pContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location lLocation = lLocationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (null != lLocation) {
                    double lLat = lLocation.getLatitude();
                    double lLong = lLocation.getLongitude();
                    JSONObject lLocationJSONObject = new JSONObject();
                    lLocationJSONObject.put("lat", lLat);
                    lLocationJSONObject.put("lng", lLong);
                    lSdkdJsonObject.put("loc", lLocationJSONObject);
                    Logger2.debug(TAG, "location available");
                } else {
                    Logger2.debug(TAG, "location not available");
                }
            } else {
                Logger2.debug(TAG, "location permission is not granted");
            }

            //sdkd object
            lSdkDataJsonObject.put("sdkd", lSdkdJsonObject);
        } catch (Exception pException) {
            pException.printStackTrace();
        }
        return lSdkDataJsonObject;
    }

    private static String getDeviceModel() {

        String lManufacturer = Build.MANUFACTURER;
        String lModel = Build.MODEL;
        // startsWith is case-sensitive. Example: manufacturer "abc" with model "abc Z1" returns
        // "Abc Z1" from this branch, while manufacturer "abc" with model "Z1" returns "Abc Z1"
        // through the else branch.
        if (lModel.startsWith(lManufacturer)) {
            return capitalizeFirst(lModel);
        } else {
            return capitalizeFirst(lManufacturer) + " " + lModel;
        }
    }

    private static String capitalizeFirst(String pString) {
        // Null or empty input gives an empty string; only the first character changes, so "xY"
        // becomes "XY".
        if (pString == null || pString.length() == 0) {
            return "";
        }
        char lFirst = pString.charAt(0);
        if (Character.isUpperCase(lFirst)) {
            return pString;
        } else {
            return Character.toUpperCase(lFirst) + pString.substring(1);
        }
    }

    /**
     * Kept separate so the newer getSize call sits behind the API-level check in buildSdkData.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySize(Display pDisplay) {
        Point lSize = new Point();
        pDisplay.getSize(lSize);
        return lSize;
    }

    private static Display getDisplay(Context pContext) {
        WindowManager lWindowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        return lWindowManager.getDefaultDisplay();
    }

    private static String getAppName(Context pContext) {
        ApplicationInfo lInfo = pContext.getApplicationInfo();
        int lStringId = lInfo.labelRes;
        // labelRes is 0 when the manifest label was given as literal text rather than as a string
        // resource; nonLocalizedLabel then holds that text.
        if (lStringId == 0) {
            return lInfo.nonLocalizedLabel.toString();
        } else {
            return pContext.getString(lStringId);
        }
    }

    private static PackageInfo getPackageInfo(Context pContext) throws PackageManager.NameNotFoundException {
        String lPackageName = pContext.getPackageName();
        PackageManager lPackageManager = pContext.getPackageManager();
        return lPackageManager.getPackageInfo(lPackageName, 0);
    }

    private static String getNetworkType(Context pContext) {
        TelephonyManager lTelephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        int lNetworkType = lTelephonyManager.getNetworkType();
        String lNetworkTypeString = null;
        // Maps the telephony network type to a label, for example NETWORK_TYPE_HSPA to "3g"; any
        // value not listed, including NETWORK_TYPE_UNKNOWN, falls to the default "wifi".
        switch (lNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                lNetworkTypeString = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                lNetworkTypeString = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                lNetworkTypeString = "4g";
                break;
            default:
                lNetworkTypeString = "wifi";
                break;
        }

        return lNetworkTypeString;
    }
}
