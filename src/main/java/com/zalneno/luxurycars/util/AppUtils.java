/*
 * Reads the app's versionName from the package manager's info on its own package; flags 0 ask for
 * nothing extra.
 */
package com.zalneno.luxurycars.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app.
 */
public class AppUtils {

    /** The versionName of the manifest, or "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
