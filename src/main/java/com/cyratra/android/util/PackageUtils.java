/*
 * Reports whether a package with the given name is installed, by asking PackageManager for its
 * info and treating NameNotFoundException as absent.
 */
package com.cyratra.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isPackageInstalled(Context pContext, String pPackageName) {
        PackageManager lPackageManager = pContext.getPackageManager();
        try {
            lPackageManager.getPackageInfo(pPackageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException pException) {
            return false;
        }
    }
}
