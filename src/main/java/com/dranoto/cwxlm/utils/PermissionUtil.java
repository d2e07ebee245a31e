package com.dranoto.cwxlm.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions a screen needs and sorts out the answer.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 0x100;

    public interface PermissionCallback {
        void onResult(boolean isAllGranted, Map<String, Integer> permissionMap);
    }

    /** True when all are granted; otherwise asks for the missing ones and returns false. */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }

    /** Reports whether all were granted, with the ones that were not and their results. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Map<String, Integer> denied = new HashMap<>();
        for (int i = 0; i < Math.min(permissions.length, grantResults.length); i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.put(permissions[i], grantResults[i]);
            }
        }
        callback.onResult(denied.isEmpty(), denied);
    }
}
