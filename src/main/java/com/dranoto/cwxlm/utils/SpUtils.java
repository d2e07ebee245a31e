/*
 * Static access to the default SharedPreferences through a context that init stores; init must run
 * before any get or put.
 */
package com.dranoto.cwxlm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, reachable without a Context once the application has set it.
 */
public class SpUtils {
    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is not retained after it
        // finishes.
        SpUtils.context = context.getApplicationContext();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while the new value is readable from memory at
        // once.
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
