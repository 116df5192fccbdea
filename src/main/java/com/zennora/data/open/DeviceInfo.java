/*
 * Collects device and environment traits as indexed boolean flags in a FlagArray. getDeviceFlags
 * builds one shared 9-flag array: indices 0 to 4 (emulator, root, GPS, BLE, fingerprint) are
 * computed once under a lock. Indices 5 to 8 (lock, Wi-Fi, Bluetooth connection, debug build) are
 * rewritten on every call into that same object. getBaseFlags returns a fresh 4-flag array each
 * call. Each probe returns false when it lacks a context, a permission, an API level or the
 * service, or when it throws.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.zennora.openapi.common.permission.PermissionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class DeviceInfo {
    private static volatile FlagArray flags;

    /**
     * Tri-state cache for isDebugBuild: -1 not yet checked, 0 not debug, 1 debug.
     */
    private static int debugCache = -1;

    private static boolean isEmulator() {
        boolean isEm = false;
        try {
            // Any one of the three build-string matches marks an emulator; an exception leaves the
            // flag false.
            if (Build.HARDWARE.contains("goldfish") || Build.PRODUCT.contains("sdk") || Build.FINGERPRINT.contains("generic")) {
                isEm = true;
            }
        } catch (Exception ignored) {
        }
        return isEm;
    }

    public static FlagArray getDeviceFlags(Context context) {
        FlagArray deviceFlags;
        // Double-checked locking on the volatile field, so the static part is computed once per
        // process.
        if (flags == null) {
            synchronized (DeviceInfo.class) {
                if (flags == null) {
                    deviceFlags = new FlagArray(9);
                    // 0. isEmulator
                    deviceFlags.set(0, isEmulator());
                    // 1. isRooted
                    String tags = Build.TAGS;
                    // A build signed with test keys counts as rooted without checking files.
                    // Otherwise the first of the listed su or superuser paths that exists sets the
                    // flag and stops the scan.
                    if (tags != null && tags.contains("test-keys")) {
                        deviceFlags.set(1, true);
                    } else {
                        String[] paths = new String[]{"/system/app/Superuser.apk", "/system/app/Kinguser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
                        boolean isRooted = false;
                        int length = paths.length;
                        for (int i = 0; i < length; i++) {
                            String path = paths[i];
                            if ((new File(path)).exists()) {
                                isRooted = true;
                                break;
                            }
                        }
                        deviceFlags.set(1, isRooted);
                    }
                    // 2. gpsStatus
                    boolean gps = false;
                    // True only with location permission and a GPS provider present in
                    // getAllProviders. A provider that exists but is switched off still counts.
                    if (context != null && PermissionUtils.checkLocationPermissionGranted(context)) {
                        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        if (manager != null) {
                            List providers = manager.getAllProviders();
                            if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
                                gps = true;
                            }
                        }
                    }
                    deviceFlags.set(2, gps);
                    // 3. bleFeature
                    deviceFlags.set(3, hasBleFeature(context));
                    // 4. fingerPrintStatus
                    deviceFlags.set(4, isFingerprintReady(context));

                    // Published only after indices 0 to 4 are set, so other threads never see a
                    // half-built array.
                    DeviceInfo.flags = deviceFlags;

                }
            }
        }

        // Indices 5 to 8 are written into the shared array on every call, so all callers hold the
        // same object and see the latest values.
        deviceFlags = DeviceInfo.flags;
        // 5. lockStatus
        deviceFlags.set(5, DeviceState.isLocked(context));
        // 6. isWifiConnect
        deviceFlags.set(6, DeviceState.isWifiConnected(context));
        // 7. isBleConnect
        deviceFlags.set(7, false);
        // 8. isDebugBuild
        deviceFlags.set(8, isDebugBuild(context));

        // Returns the shared instance, not a copy.
        return DeviceInfo.flags;
    }

    public static FlagArray getBaseFlags(Context context) {
        // Unlike getDeviceFlags, nothing is cached here; every call queries all four values again.
        FlagArray barray = new FlagArray(4);
        // 0. isMainProcess
        barray.set(0, ProcessUtils.isMainProcess(context));
        // 1. lockStatus
        barray.set(1, DeviceState.isLocked(context));
        // 2. bluetoothStatus
        barray.set(2, isBluetoothOn(context));
        // 3. flightStatus
        barray.set(3, Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        // Airplane mode counts as on only when the setting reads 1; a missing setting defaults to
        // 0, which is off.
        return barray;
    }

    @SuppressLint("MissingPermission")
    private static boolean isBluetoothOn(Context context) {
        if (context == null) {
            return false;
        }
        if (!PermissionUtils.checkBluetoothPermissionGranted(context)) {
            return false;
        }
        // BluetoothManager needs API 18, so older devices report false.
        if (!(Build.VERSION.SDK_INT >= 18)) {
            return false;
        }

        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager.getAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private static boolean isFingerprintReady(Context context) {
        if (context == null) {
            return false;
        }
        if (!PermissionUtils.checkUseFingerprintPermissionGranted(context)) {
            return false;
        }
        // Fingerprint is true on API 23 and later when the hardware is detected, whether or not
        // any fingerprint is enrolled.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                return manager != null && manager.isHardwareDetected();
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    private static boolean hasBleFeature(Context context) {
        boolean supported = false;
        try {
            PackageManager pm = context.getPackageManager();
            // A null context throws inside the try, so the result is false.
            supported = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception ignored) {
        }
        return supported;
    }

    private static boolean isDebugBuild(Context context) {
        // Once set, the cached answer is returned without reflection.
        if (debugCache != -1) {
            return debugCache == 1;
        }

        boolean isDebug = false;
        try {
            // Reads the DEBUG field of BuildConfig in the app's package by reflection. A missing
            // class or field leaves the result false.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            isDebug = (boolean) field.get(null);
        } catch (Throwable ignored) {
        }
        // A false result, including a failed lookup, is cached as 0 and never retried.
        if (isDebug) {
            debugCache = 1;
            return true;
        }
        debugCache = 0;
        return false;
    }
}
