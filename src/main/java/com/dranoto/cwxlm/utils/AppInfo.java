/*
 * Reads this app's own PackageInfo from the package manager and returns its version code or
 * version name.
 */
package com.dranoto.cwxlm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public class AppInfo {

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found, so NameNotFoundException is rethrown
            // unchecked and no value is ever returned for it.
            throw new IllegalStateException(e);
        }
    }
}
