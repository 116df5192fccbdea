/*
 * Static helpers that read the process name and device id from system services; each returns a
 * fixed fallback string instead of throwing.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

public final class DeviceIds {

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // Looks for this process's pid in the running-process list; if nothing matches, or the
            // lookup throws, the fixed name below is returned.
            List<ActivityManager.RunningAppProcessInfo> apps = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : apps) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
        }

        return "mda_process";
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = ((TelephonyManager) context.getApplicationContext().getSystemService("phone"));
            // `getDeviceId` is called twice, and a null from the first call returns the fallback;
            // a `SecurityException`, such as when the phone-state permission is missing, is caught
            // below and returns the same fallback.
            return manager.getDeviceId() == null ? "1234567890" : manager.getDeviceId();
        } catch (Exception e) {
            return "1234567890";
        }
    }

}
