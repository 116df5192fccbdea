/*
 * Permission checks for this process that answer false instead of throwing.
 */
package com.zennora.openapi.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

    /**
     * False for a null context or when the check itself throws.
     */
    private static boolean granted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean checkLocationPermissionGranted(Context context) {
        // The couldGetLocation switch gates both location permissions, even when they are granted.
        return PermissionConfig.couldGetLocation
                && (granted(context, "android.permission.ACCESS_FINE_LOCATION")
                || granted(context, "android.permission.ACCESS_COARSE_LOCATION"));
    }

    public static boolean checkBluetoothPermissionGranted(Context context) {
        // From API 31 only BLUETOOTH_CONNECT is checked; older releases check BLUETOOTH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, "android.permission.BLUETOOTH_CONNECT");
        }
        return granted(context, "android.permission.BLUETOOTH");
    }

    public static boolean checkUseFingerprintPermissionGranted(Context context) {
        // USE_BIOMETRIC is tried only from API 28, and only after USE_FINGERPRINT is not granted.
        return granted(context, "android.permission.USE_FINGERPRINT")
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && granted(context, "android.permission.USE_BIOMETRIC"));
    }

    public static boolean checkReadPhoneStatePermissionGranted(Context context) {
        return granted(context, "android.permission.READ_PHONE_STATE");
    }
}
