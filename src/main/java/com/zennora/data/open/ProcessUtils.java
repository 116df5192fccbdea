/*
 * Reads device and app facts from Android services: Android ID, screen size, app version, whether
 * this is the main process, and GSM operator and cell data. The ID, screen size, version and
 * main-process state are cached in static fields only when the lookup gives a usable value, so
 * failures are retried on the next call. The telephony methods are not cached and turn exceptions,
 * nulls and non-GSM locations into an empty string.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public final class ProcessUtils {
    private static String androidId;
    private static int versionCode = -1;
    private static String versionName;
    private static String screenResolution;
    private static int mainProcessState = -1;

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        // A null or blank cached ID counts as missing, so it is read again.
        if (androidId != null && !TextUtils.isEmpty(androidId.trim())) {
            return androidId;
        }
        if (context == null) {
            return null;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            return androidId;
        } catch (Throwable throwable) {
            Logger.w("can't read android id");
            // A failed read returns "-1" without caching it, so the next call tries again.
            return "-1";
        }
    }

    public static String getScreenResolution(Context context) {
        try {
            if (!TextUtils.isEmpty(screenResolution)) {
                return screenResolution;
            }
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService("window");
            // From API 17 the real display size is read, including areas taken by system bars.
            // Older versions use getMetrics instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            // Longer side first
            if (dm.widthPixels > dm.heightPixels) {
                screenResolution = new StringBuilder().append(dm.widthPixels).append("*").append(dm.heightPixels).toString();
            } else {
                // In portrait, a width of 1080 and a height of 2340 give "2340*1080".
                screenResolution = new StringBuilder().append(dm.heightPixels).append("*").append(dm.widthPixels).toString();
            }
            return screenResolution;
        } catch (Exception e) {
            // Any exception, including one caused by a null context, yields an empty string that
            // is not cached.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        // Only a positive code is cached. The method returns -1 for a null context, -998 when the
        // package is not found and -999 for any other failure, and stores none of these.
        if (versionCode > 0) {
            return versionCode;
        }
        if (context == null) {
            return -1;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -998;
        } catch (Throwable throwable) {
            return -999;
        }
    }

    public static String getVersionName(Context context) {
        if (versionName != null && !TextUtils.isEmpty(versionName.trim())) {
            return versionName;
        }
        if (context == null) {
            return null;
        }
        try {
            String currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(currentVersionName)) {
                versionName = currentVersionName;
            }
            // Returns the fetched value even when it is empty or null. Only a non-empty name is
            // cached.
            return currentVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "err2";
        } catch (Throwable throwable) {
            return "err";
        }
    }

    public static boolean isMainProcess(Context context) {
        // Only a positive answer is cached in mainProcessState. A false result is computed again
        // on every call.
        if (mainProcessState != -1) {
            return mainProcessState == 1;
        }
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            boolean isSamePid = runningAppProcessInfo.pid == myPid;
            // The main process is the one whose process name equals the package name. A
            // "pkg:remote" process with this pid does not match.
            boolean isSamePackage = context.getPackageName().equals(runningAppProcessInfo.processName);
            if (isSamePid && isSamePackage) {
                mainProcessState = 1;
                return true;
            }
        }
        return false;
    }

    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            String operator = tm.getNetworkOperator();
            return TextUtils.isEmpty(operator) ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCellId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            CellLocation c = tm.getCellLocation();
            if (c == null) {
                return "";
            }
            // Only GSM locations give a cell ID. Other location types, a missing permission and
            // other exceptions all return an empty string.
            if (c instanceof GsmCellLocation) {
                return String.valueOf(((GsmCellLocation) c).getCid());
            }
            return "";
        } catch (SecurityException e) {
            return "";
        } catch (Exception e2) {
            return "";
        }
    }

    public static String getLocationAreaCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            CellLocation c = tm.getCellLocation();
            if (c == null) {
                return "";
            }
            if (c instanceof GsmCellLocation) {
                // Does the same lookup as getCellId but returns the GSM location area code.
                return String.valueOf(((GsmCellLocation) c).getLac());
            }
            return "";
        } catch (SecurityException e) {
            return "";
        } catch (Exception e2) {
            return "";
        }
    }
}
